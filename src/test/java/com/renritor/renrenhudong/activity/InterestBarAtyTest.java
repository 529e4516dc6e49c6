/*
 * Robolectric tests of the 趣条 activation flow, run as user "4". qutiao() hosts MineFragment, taps
 * its 趣条 row and returns the class that the row starts; the target depends on the user's qutiao
 * row in the store, and a user whose group is not above three gets a toast instead. photo() fills
 * a picture slot with a generated JPEG through the gallery picker, idScreen() types an identity,
 * and smsDialog() walks the ID screen, then the bank screen, up to a sent SMS code, saving the
 * bank screen in the bank field. The other tests stop the server at different steps to check that
 * the loading ends and the user is told.
 */
package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.fragment.MineFragment;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.web.WebInterestBarAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import standin.server.Reply;
import standin.server.StandInServer;

/**
 * 趣条: the mine tab's entry goes by the audit of the activation; the activation with the ID card,
 * the bank card and an SMS code (its intro, InterestBarAty, is started by nothing in the app).
 */
@RunWith(RobolectricTestRunner.class)
public class InterestBarAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        // User "4" is the account whose qutiao row and group the tests read and change.
        server = TestBackend.start(app, "4");
        ChatTesting.init(app, server);
        // Storage is granted for every test so that picking and reading photo files is not stopped
        // by a permission prompt; the camera is granted only in the test that uses it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() throws Exception {
        TestBackend.settle();
        server.stop();
    }

    /** Where the mine tab's 趣条 row leads the user. */
    private String qutiao() throws Exception {
        // A bare FragmentActivity hosts the fragment, and commitNow attaches it at once, so
        // getView() already returns the view before the tap.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = MineFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        TestBackend.until(() -> true);
        mine.getView().findViewById(R.id.rl_qutiao).performClick();
        TestBackend.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        // Only the class name is returned, which is what the tests compare.
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    /** Picks a photo from the gallery for the picture slot behind the button. */
    private void photo(Activity screen, int button) throws Exception {
        ChatTesting.click(screen, button);
        // In the picker dialog tv2 is the gallery choice; the camera test uses tv3.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        TestBackend.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pick = ChatTesting.next(screen);
        // Naming the file after the button id gives each slot its own file, so a later pick cannot
        // overwrite an earlier slot's photo.
        File file = new File(app.getCacheDir(), "card" + button + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries the file's Uri as its data, the way a gallery pick returns it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestBackend.until(() -> true);
    }

    /** The ID screen opened by the intent, with a name and an ID number typed in. */
    private RealNameAty idScreen(Intent intent) throws Exception {
        RealNameAty id = ChatTesting.launch(RealNameAty.class, intent);
        ((EditText) id.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) id.findViewById(R.id.et_number)).setText("44030119900101123X");
        return id;
    }

    /** The bank card screen that smsDialog filled in. */
    private RealNameBankAty bank;

    /** Fills in the ID and the bank card screens and sends the SMS code: the dialog that takes it. */
    private Dialog smsDialog(Intent idIntent) throws Exception {
        // All three ID slots are filled before tv_next, since with one photo the screen refuses
        // with a toast, as the last test shows.
        RealNameAty id = idScreen(idIntent);
        photo(id, R.id.tv1);
        photo(id, R.id.tv2);
        photo(id, R.id.tv3);
        ChatTesting.click(id, R.id.tv_next);
        TestBackend.until(() -> shadowOf(id).peekNextStartedActivity() != null);
        // The screen launched is the one whose intent the ID screen started, so it carries what
        // the ID step passed on.
        bank = ChatTesting.launch(RealNameBankAty.class, ChatTesting.next(id));
        PlatformBalanceAtyTest.loaded();
        ((EditText) bank.findViewById(R.id.et_bankNum)).setText("6225880000004444");
        ((EditText) bank.findViewById(R.id.et_bankPhone)).setText("13800000004");
        ChatTesting.click(bank, R.id.tv_bankType);
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Clicking row 0 of the list dialog picks the first bank the server returned.
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        photo(bank, R.id.tv1);
        photo(bank, R.id.tv2);
        // The tick is set before tv_next, which then opens the SMS dialog.
        ChatTesting.click(bank, R.id.iv_gouxuan);
        ChatTesting.click(bank, R.id.tv_next);
        TestBackend.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_code) != null);
        Dialog sms = ShadowDialog.getLatestDialog();
        ((EditText) sms.findViewById(R.id.phone)).setText("13800000004");
        sms.findViewById(R.id.tv_send).performClick();
        // The SMS is sent to the same number entered as the bank phone, and the wait ends once the
        // server has recorded a code for it.
        TestBackend.until(() -> server.lastSms("13800000004") != null);
        return sms;
    }

    @Test
    public void anActivationIsSentForReviewAndTheEntryThenShowsTheReview() throws Exception {
        // With no qutiao row for the user yet, the entry leads to the web intro.
        assertEquals(WebInterestBarAty.class.getName(), qutiao());
        InterestBarAty intro = ChatTesting.launch(InterestBarAty.class, new Intent(app, InterestBarAty.class));
        ChatTesting.click(intro, R.id.tv_activation);
        Dialog sms = smsDialog(ChatTesting.next(intro));
        ((EditText) sms.findViewById(R.id.et_code)).setText(server.lastSms("13800000004") + "9");
        sms.findViewById(R.id.queding).performClick();
        TestBackend.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("a wrong code keeps the user on the dialog", bank.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        ((EditText) sms.findViewById(R.id.et_code)).setText(server.lastSms("13800000004"));
        sms.findViewById(R.id.queding).performClick();
        TestBackend.until(bank::isFinishing);
        assertEquals(ActivationResultAty.class.getName(), ChatTesting.next(bank).getComponent().getClassName());
        synchronized (server.store()) {
            // After a successful submit the row has audit_status "1" and the card number typed in,
            // and the entry then leads to the result screen.
            assertEquals("1", str(server.store().find("qutiao", "user_id", "4"), "audit_status"));
            assertEquals("6225880000004444", str(server.store().find("qutiao", "user_id", "4"), "bank_card"));
        }
        assertEquals(ActivationResultAty.class.getName(), qutiao());
    }

    @Test
    public void anActivationSentWithoutTheNetworkEndsTheLoadingAndSaysSo() throws Exception {
        Dialog sms = smsDialog(new Intent(app, RealNameAty.class));
        ((EditText) sms.findViewById(R.id.et_code)).setText(server.lastSms("13800000004"));
        // The code is correct; the server is stopped only after the dialog is filled, so the
        // failure comes from the submit itself.
        server.stop();
        sms.findViewById(R.id.queding).performClick();
        TestBackend.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRejectedActivationMayBeAskedAgainAndTheIntroExplains() throws Exception {
        synchronized (server.store()) {
            // A row with audit_status "3" and a memo marks a rejected activation; the entry then
            // leads to ActivationRejectAty.
            server.store().insert("qutiao", Reply.obj("user_id", "4", "audit_status", "3", "memo", "身份证照片不清晰"));
        }
        assertEquals(ActivationRejectAty.class.getName(), qutiao());
        ActivationRejectAty rejected = ChatTesting.launch(ActivationRejectAty.class, new Intent(app, ActivationRejectAty.class));
        // tv_goOn sends a rejected user back to the web intro to apply again.
        ChatTesting.click(rejected, R.id.tv_goOn);
        assertEquals(WebInterestBarAty.class.getName(), ChatTesting.next(rejected).getComponent().getClassName());
        InterestBarAty intro = ChatTesting.launch(InterestBarAty.class, new Intent(app, InterestBarAty.class));
        ChatTesting.click(intro, R.id.tv_shuoming);
        UseShuoMingAty rules = ChatTesting.launch(UseShuoMingAty.class, ChatTesting.next(intro));
        // The rules screen shows a bundled asset page; findWebView locates the WebView inside the
        // decor view tree.
        assertEquals("file:///android_asset/agree_debt.html",
                shadowOf(YuEChongZhiAtyTest.findWebView(rules.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void aCameraCardPhotoGoesToTheAppsOwnFolderAndFillsItsSlotAfterTheScreenIsRecreated() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The same camera flow is checked on both the ID screen and the bank screen.
        for (Class<? extends Activity> type : Arrays.asList(RealNameAty.class, RealNameBankAty.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, new Intent(app, type)).setup();
            ChatTesting.click(screen.get(), R.id.tv1);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv3).performClick();
            TestBackend.until(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
            Intent camera = ChatTesting.next(screen.get());
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera must write into the app's own external_files/temp folder.
            assertTrue(out.getPath(), out.getPath().contains("/external_files/temp/"));
            // Recreating the screen before the result arrives means the photo path has to outlive
            // the first instance.
            screen.recreate();
            // The camera writes its picture to EXTRA_OUTPUT, so the result carries no data intent.
            shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, null);
            TestBackend.until(() -> true);
            ViewGroup.LayoutParams slot = screen.get().findViewById(R.id.iv1).getLayoutParams();
            assertEquals("the slot is made square for the photo", slot.width, slot.height);
        }
    }

    @Test
    public void theBankFieldWithoutTheBankListDoesNotCrash() throws Exception {
        // With the server down before the screen opens, the bank list never loads; tapping the
        // bank field must not crash and must end the loading with a toast.
        server.stop();
        RealNameBankAty bank = ChatTesting.launch(RealNameBankAty.class, new Intent(app, RealNameBankAty.class));
        TestBackend.settle();
        ChatTesting.click(bank, R.id.tv_bankType);
        assertFalse("the loading ends", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedIdPhotoUploadEndsTheLoading() throws Exception {
        RealNameAty id = idScreen(new Intent(app, RealNameAty.class));
        photo(id, R.id.tv1);
        photo(id, R.id.tv2);
        photo(id, R.id.tv3);
        // The photos are picked while the server is up, so only the upload at tv_next fails.
        server.stop();
        ChatTesting.click(id, R.id.tv_next);
        TestBackend.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onlyGroupsAboveThreeMayAskAndTheIdPhotosAreNeeded() throws Exception {
        RealNameAty id = idScreen(new Intent(app, RealNameAty.class));
        photo(id, R.id.tv1);
        // Only one of the three ID photos is set, so the screen refuses to continue and shows this
        // toast.
        ChatTesting.click(id, R.id.tv_next);
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());

        synchronized (server.store()) {
            // Group "3" is not above three, so the user may not ask for an activation.
            server.store().find("users", "id", "4").addProperty("group_id", "3");
        }
        // ChatTesting is set up again and the user refreshed so that the app reads the changed
        // group.
        ChatTesting.init(app, server);
        UserUtil.refreshUser();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = MineFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.getView().findViewById(R.id.rl_qutiao).performClick();
        assertEquals("尚未达到要求", ShadowToast.getTextOfLatestToast());
    }
}
