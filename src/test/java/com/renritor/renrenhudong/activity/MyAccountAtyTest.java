package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.activity.PlatformBalanceAtyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.SeekBar;

import com.luozm.captcha.Captcha;
import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.Screens;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.util.UserUtil;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import standin.server.StandInServer;

/** My account (from the mine tab's head): nickname, avatar, a new phone number, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * This tracks each screen opened through open, so closeAll in stopBackend destroys them all.
     */
    private final Screens screens = new Screens();

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() throws Exception {
        TestBackend.settle();
        // Screens are closed after settle and before the server stops, so pending work ends while
        // the server can still answer.
        screens.closeAll();
        server.stop();
    }

    private MyAccountAty account() throws Exception {
        return open(MyAccountAty.class, new Intent(app, MyAccountAty.class));
    }

    /** Opens the screen as Android does; it is destroyed at the test's end (its EventBus subscription too). */
    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T screen = screens.open(type, intent).get();
        TestBackend.until(() -> true);
        return screen;
    }

    private String user(String field) {
        synchronized (server.store()) {
            // str reads the named field from the users row with id "1".
            return str(server.store().find("users", "id", "1"), field);
        }
    }

    /** In the start command's graphics mode: the picker's crop decodes the photo natively. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewNicknameAndAvatarAreSaved() throws Exception {
        MyAccountAty account = account();
        assertEquals("张三", text(account, R.id.tv_name));
        // The phone is shown with its middle four digits masked: 13800000001 becomes 138****0001.
        assertEquals("138****0001", text(account, R.id.tv_phone));
        ChatTesting.click(account, R.id.iv_nick_name);
        ModifyActivity modify = open(ModifyActivity.class, ChatTesting.next(account));
        ((EditText) modify.findViewById(R.id.modify_et_nick_name)).setText("张小三");
        ChatTesting.click(modify, R.id.modify_btn_done);
        // The modify screen finishes once its save is done, so the server row can be checked after
        // this.
        TestBackend.until(modify::isFinishing);
        assertEquals("张小三", user("user_name"));
        // UserUtil holds the new nickname too, not only the server.
        assertEquals("张小三", UserUtil.getUserName());

        pickHead(account);
        // The upload is asynchronous. The server row must point to an uploaded file under
        // server.url() + "img/id_", and the cached user must hold the same path.
        TestBackend.until(() -> user("img_path").startsWith(server.url() + "img/id_")
                && user("img_path").equals(UserUtil.getUser().getQm_user().getImg_path()));
    }

    /** Picks the device's photo in the picker (after its camera cell) as the avatar once the screen has its
     *  upload token, and waits for the upload of the crop. */
    private void pickHead(MyAccountAty account) throws Exception {
        // The photo goes into the public Pictures directory so that the image selector lists it.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "head.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 40x30 bitmap is written as a JPEG at quality 90, which is enough for the
            // crop to decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PlatformBalanceAtyTest.loaded();
        ChatTesting.click(account, R.id.rl_head_image);
        Intent picker = ChatTesting.next(account);
        ImgSelActivity list = open(ImgSelActivity.class, picker);
        // The grid is the second child of the selector's root view.
        ViewGroup root = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(1)).performItemClick(null, 1, 1);
        ArrayList<String> cropped = shadowOf(list).getResultIntent().getStringArrayListExtra("result");
        // The result path differs from the written photo, so the returned file is the crop, not
        // the original.
        assertTrue(!cropped.get(0).equals(photo.getPath()));
        // The selector's result is handed back with the picker intent, so the account screen's
        // onActivityResult starts the upload.
        shadowOf(account).receiveResult(picker, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        PlatformBalanceAtyTest.loaded();
    }

    /** After registering: avatar, nickname and sex are each asked for, then sent together. */
    @Test
    public void theFirstSetupSendsAvatarNicknameAndSexTogether() throws Exception {
        // The "isFirst" extra of "1" puts the screen in first-setup mode, where finish checks the
        // avatar, then the nickname.
        MyAccountAty account = open(MyAccountAty.class, new Intent(app, MyAccountAty.class).putExtra("isFirst", "1"));
        ChatTesting.click(account, R.id.tv_finish);
        // With nothing set, the avatar is asked for first.
        assertEquals("请设置头像", ShadowToast.getTextOfLatestToast());
        pickHead(account);
        ChatTesting.click(account, R.id.tv_finish);
        assertEquals("请设置昵称", ShadowToast.getTextOfLatestToast());
        ChatTesting.click(account, R.id.iv_nick_name);
        ModifyActivity nick = open(ModifyActivity.class, ChatTesting.next(account));
        ((EditText) nick.findViewById(R.id.modify_et_nick_name)).setText("小张");
        ChatTesting.click(nick, R.id.modify_btn_done);
        ChatTesting.click(account, R.id.iv_sex);
        ModifyActivity sex = open(ModifyActivity.class, ChatTesting.next(account));
        ChatTesting.click(sex, R.id.ll_female);
        ChatTesting.click(sex, R.id.modify_btn_done);
        assertEquals("女", text(account, R.id.tv_sex));
        // The server still has the old name, so nothing is sent before finish.
        assertEquals("张三", user("user_name"));
        ChatTesting.click(account, R.id.tv_finish);
        TestBackend.until(account::isFinishing);
        assertEquals(MainActivity.class.getName(), ChatTesting.next(account).getComponent().getClassName());
        assertEquals("小张", user("user_name"));
        // Female is stored as sex "2".
        assertEquals("2", user("sex"));
        // At finish, avatar, nickname and sex all arrive in the same server row.
        assertTrue(user("img_path").startsWith(server.url() + "img/id_"));
        assertEquals(user("img_path"), UserUtil.getUser().getQm_user().getImg_path());
    }

    @Test
    public void aNewPhoneNumberAfterTheOldOnesCodeEndsTheSession() throws Exception {
        MyAccountAty account = account();
        ChatTesting.click(account, R.id.iv_huanbang);
        // This is the rebind dialog. Sending a code opens the captcha as a newer dialog on top of
        // it.
        Dialog rebind = ShadowDialog.getLatestDialog();
        rebind.findViewById(R.id.btn_send_vercode).performClick();
        solveCaptcha((Captcha) ShadowDialog.getLatestDialog().findViewById(R.id.captCha));
        // The first code goes to the current number, 13800000001.
        TestBackend.until(() -> server.lastSms("13800000001") != null);
        ((EditText) rebind.findViewById(R.id.et_ver)).setText(server.lastSms("13800000001"));
        rebind.findViewById(R.id.btnOK).performClick();
        // Once the old code is accepted, the same dialog changes its title and asks for the new
        // number.
        TestBackend.until(() -> "请绑定新的手机号".equals(((TextView) rebind.findViewById(R.id.tvTitle)).getText().toString()));
        ((EditText) rebind.findViewById(R.id.et_newphone)).setText("13900000009");
        rebind.findViewById(R.id.btn_send_newver).performClick();
        TestBackend.until(() -> server.lastSms("13900000009") != null);
        ((EditText) rebind.findViewById(R.id.et_newver)).setText(server.lastSms("13900000009"));
        rebind.findViewById(R.id.btnOK).performClick();
        // The server now stores the new number for user 1.
        TestBackend.until(() -> user("mobile").equals("13900000009"));
        // The session ends: the cached user loses its qm_user.
        TestBackend.until(() -> UserUtil.getUser().getQm_user() == null);
        // Rebinding opens the code login, while logging out opens the password login.
        assertEquals(LoginAty.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    /** A code request the server refuses (too many codes lately) says so and leaves the button for a retry. */
    @Test
    public void aRefusedCodeRequestIsShownAndStartsNoCountdown() throws Exception {
        synchronized (server.store()) {
            // Five bind codes are issued to this number ahead of time, so the server refuses the
            // screen's next request.
            for (int i = 0; i < 5; i++) {
                server.store().issueSms("13800000001", "bind");
            }
        }
        MyAccountAty account = account();
        ChatTesting.click(account, R.id.iv_huanbang);
        Dialog rebind = ShadowDialog.getLatestDialog();
        rebind.findViewById(R.id.btn_send_vercode).performClick();
        solveCaptcha((Captcha) ShadowDialog.getLatestDialog().findViewById(R.id.captCha));
        // settle lets the refused request and its reply finish before the toast and the button are
        // checked.
        TestBackend.settle();
        assertEquals("请稍等10分钟后再次获取", ShadowToast.getTextOfLatestToast());
        // The button stays enabled, so no countdown has started.
        assertTrue(rebind.findViewById(R.id.btn_send_vercode).isEnabled());
    }

    @Test
    public void loggingOutEndsTheSessionAndOpensTheLogin() throws Exception {
        synchronized (server.store()) {
            // A session is created for user 1 so that there is one for logout to end.
            server.store().newToken("1");
        }
        MyAccountAty account = account();
        ChatTesting.click(account, R.id.tv_Account);
        TestBackend.until(() -> UserUtil.getUser().getQm_user() == null);
        synchronized (server.store()) {
            // Logging out removes user 1's session row on the server.
            assertNull(server.store().find("sessions", "user_id", "1"));
        }
        assertEquals(LoginPwdAty.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    /** Slides the captcha's piece onto its gap, as the user does. */
    static void solveCaptcha(Captcha captcha) throws Exception {
        // The captcha is measured at exactly 600 px wide and at most 1000 px high, then laid out.
        // The gap and the slider math need real view sizes.
        captcha.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        captcha.layout(0, 0, 600, captcha.getMeasuredHeight());
        Method placeGap = Captcha.class.getDeclaredMethod("placeGap");
        placeGap.setAccessible(true);
        // The private placeGap method is called to set gapX for the current size.
        placeGap.invoke(captcha);
        Field gap = Captcha.class.getDeclaredField("gapX");
        gap.setAccessible(true);
        Method block = Captcha.class.getDeclaredMethod("blockSize");
        block.setAccessible(true);
        View puzzle = captcha.getChildAt(0);
        float size = (Float) block.invoke(captcha);
        SeekBar bar = (SeekBar) captcha.getChildAt(1);
        // This maps the gap's x position onto the bar's range: progress = gapX * max / (puzzle
        // width - block size). For example, with gapX 250, max 100, width 600 and block 100,
        // progress is 50.
        bar.setProgress(Math.round(gap.getFloat(captcha) * bar.getMax() / (puzzle.getWidth() - size)));
        // setProgress does not call onStopTrackingTouch. This reads SeekBar's private listener and
        // calls it directly, as lifting the finger would, so the captcha checks the position.
        Field listener = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
        listener.setAccessible(true);
        ((SeekBar.OnSeekBarChangeListener) listener.get(bar)).onStopTrackingTouch(bar);
    }
}
