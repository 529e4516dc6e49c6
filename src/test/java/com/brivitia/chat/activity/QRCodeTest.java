/*
 * Exercises showing, scanning and acting on personal and group QR codes under Robolectric, with a
 * server started for whichever user each test names. Codes drawn on screen are decoded back with
 * ZXing by read, which checks for the fixed prefix and strips it so the rest parses as JSON into
 * the app's code models. Scanning is simulated by scan. It launches the capture screen, checks
 * that the screen starts the scanner activity, and returns a result whose codedContent is the
 * prefix plus the given text. Tests follow each started Intent with next and launch, then check
 * views, toasts, the store's tables and chat history.
 */
package com.brivitia.chat.activity;

import static com.renritor.renrenhudong.testing.ChatTesting.answer;
import static com.renritor.renrenhudong.testing.ChatTesting.click;
import static com.renritor.renrenhudong.testing.ChatTesting.launch;
import static com.renritor.renrenhudong.testing.ChatTesting.next;
import static com.renritor.renrenhudong.testing.ChatTesting.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.chat.model.GroupQRCodeMsgModel;
import com.brivitia.chat.model.QRCodeMsgModel;
import com.brivitia.commonlibrary.util.FileUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * QR codes: mine (J12), scanning one (J13), joining a group from its code (J14) and a group's
 * code (J18).
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {
    /**
     * The prefix that every shown or scanned code text carries; the JSON payload follows it.
     */
    private static final String TAG = "https://app.quma.example/download?qrcode=";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by start, which each test calls first, because stop relies on it.
     */
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    private void start(String userId) throws Exception {
        server = TestBackend.start(app, userId);
        ChatTesting.init(app, server);
    }

    /**
     * What a scanner reads from the code the screen shows. The bitmap is drawn with no quiet zone
     * (the screen's white around it gives one), which the finder-pattern search misses for some
     * contents, such as a few random reset codes: it is read as the pure code it is.
     */
    private static String read(Activity screen) throws Exception {
        // Assumes the image view holds a BitmapDrawable; any other drawable fails the cast.
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qr_code_show)).getDrawable()).getBitmap();
        // Copies the ARGB pixels row by row, with the stride equal to the width, into an array of
        // width × height entries.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        // decode throws when it finds no code, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded text is used as the failure message, so a wrong prefix shows what was
        // actually read.
        assertTrue(text, text.startsWith(TAG));
        return text.substring(TAG.length());
    }

    /**
     * Reads the user's current random code from the store under its lock.
     */
    private String qrRandomCode(String userId) {
        synchronized (server.store()) {
            return Store.str(server.store().find("chat_users", "id", userId), "qrRandomCode");
        }
    }

    /** The scanner screen that QRCodeCaptureActivity opens at once, reading the text. */
    private QRCodeCaptureActivity scan(String text) throws Exception {
        // The capture screen starts the external scanner at once, so the first started Intent must
        // be the scanner.
        QRCodeCaptureActivity capture = launch(QRCodeCaptureActivity.class, new Intent(app, QRCodeCaptureActivity.class));
        Intent scanner = next(capture);
        assertEquals("com.yzq.zxinglibrary.android.CaptureActivity", scanner.getComponent().getClassName());
        // Delivers the scan as a successful result carrying the prefixed text.
        shadowOf(capture).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", TAG + text));
        // The capture screen acts on the result asynchronously, so the test waits until it has
        // started something.
        TestBackend.until(() -> shadowOf(capture).peekNextStartedActivity() != null);
        return capture;
    }

    @Test
    public void myCodeCarriesMyIdAndIsResetOrSaved() throws Exception {
        start("1");
        FriendQRCodeShowActivity mine = launch(FriendQRCodeShowActivity.class, new Intent(app, FriendQRCodeShowActivity.class));
        TestBackend.until(() -> ((ImageView) mine.findViewById(R.id.iv_qr_code_show)).getDrawable() != null);
        assertEquals("趣ID：zhangsan", ((TextView) mine.findViewById(R.id.tv_friend_id)).getText().toString());
        // User 1's code holds the id, the current random code and quCode.
        QRCodeMsgModel code = new Gson().fromJson(read(mine), QRCodeMsgModel.class);
        assertEquals("1", code.getUserId());
        assertEquals("5f1c9a", code.getQrRandomCode());
        assertEquals("zhangsan", code.getQuCode());

        // The first menu entry resets the code. The store changes first and the image is redrawn
        // later, hence two separate waits.
        click(mine, R.id.iv_more);
        pick(0);
        TestBackend.until(() -> !qrRandomCode("1").equals("5f1c9a"));
        TestBackend.until(() -> read(mine).contains(qrRandomCode("1")));

        // The second menu entry saves the image, leaving exactly one .jpg in the chat_cache
        // directory.
        click(mine, R.id.iv_more);
        pick(1);
        String[] saved = FileUtil.getRootFileCacheDir(app, "chat_cache").list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith(".jpg"));
    }

    @Test
    public void aScannedPersonalCodeOpensTheProfileAndOnlyItsLiveCodeAddsAFriend() throws Exception {
        start("1");
        // User 4 with the random code the server holds for him, so this scan counts as live.
        QRCodeCaptureActivity capture = scan("{\"id\":\"4\",\"qrRandomCode\":\"c37b41\",\"quCode\":\"zhaoliu\"}");
        Intent profile = next(capture);
        // Source 3 marks a profile reached by scanning.
        assertEquals(3, profile.getIntExtra("source", 0));
        // The capture screen finishes once it has handed off to the profile.
        assertTrue(capture.isFinishing());
        PersonalCenterActivity person = launch(PersonalCenterActivity.class, profile);
        TestBackend.until(() -> ((TextView) person.findViewById(R.id.tv_name)).getText().toString().equals("赵六"));
        click(person, R.id.rl_add_delete_friend);
        // Fills in and confirms the verification screen that the profile opened.
        answer(person, FriendVerificationActivity.class, screen -> {
            ((EditText) screen.findViewById(R.id.et_text)).setText("扫码加你");
            click(screen, R.id.tv_confirm);
        });
        // The waiting label shows once the friend request is pending.
        TestBackend.until(() -> ((TextView) person.findViewById(R.id.tv_wait)).isShown());
        synchronized (server.store()) {
            JsonObject request = server.store().find("chat_requests", "from_id", "1");
            // The scan's source 3 travels with the request to the server.
            assertEquals("3", Store.str(request, "source"));
            // Cleared so that the second scan can show whether it creates any request.
            server.store().table("chat_requests").clear();
        }

        // The same user with a random code other than his current one: the profile still opens,
        // but confirming adds no request.
        QRCodeCaptureActivity old = scan("{\"id\":\"4\",\"qrRandomCode\":\"000000\",\"quCode\":\"zhaoliu\"}");
        PersonalCenterActivity again = launch(PersonalCenterActivity.class, next(old));
        TestBackend.until(() -> ((TextView) again.findViewById(R.id.tv_name)).getText().toString().equals("赵六"));
        click(again, R.id.rl_add_delete_friend);
        answer(again, FriendVerificationActivity.class, screen -> click(screen, R.id.tv_confirm));
        synchronized (server.store()) {
            assertTrue(server.store().table("chat_requests").isEmpty());
        }
    }

    @Test
    public void aCodeOfSomethingElseOnlyClosesTheScanScreen() throws Exception {
        start("1");
        // Both a foreign link without the prefix and an empty string are tried.
        for (String content : new String[]{"https://example.com/menu", ""}) {
            QRCodeCaptureActivity capture = launch(QRCodeCaptureActivity.class, new Intent(app, QRCodeCaptureActivity.class));
            shadowOf(capture).receiveResult(next(capture), Activity.RESULT_OK, new Intent().putExtra("codedContent", content));
            assertTrue(capture.isFinishing());
            // The capture screen closes without starting anything.
            assertNull(shadowOf(capture).getNextStartedActivity());
        }
    }

    @Test
    public void theProfileOfAnUnknownCodeSaysSoAndIgnoresTaps() throws Exception {
        start("1");
        // User 99 has no row, so the profile shows a toast and its buttons start nothing.
        PersonalCenterActivity person = launch(PersonalCenterActivity.class, next(scan("{\"id\":\"99\",\"qrRandomCode\":\"c37b41\"}")));
        TestBackend.until(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(person, R.id.ll_send_msg);
        click(person, R.id.ll_follow);
        click(person, R.id.rl_add_delete_friend);
        assertNull(shadowOf(person).getNextStartedActivity());
    }

    @Test
    public void aMemberScanningItsGroupCodeIsBackInTheGroupChat() throws Exception {
        start("1");
        // Needed here because the test reads the group's history through RongIM afterwards.
        ChatTesting.connect(app);
        QRCodeCaptureActivity capture = scan("{\"groupId\":\"1001\",\"groupAvatar\":\"\",\"groupName\":\"周末爬山群\",\"count\":2}");
        Intent chat = next(capture);
        // User 1 is already in group 1001, so scanning goes straight to its chat, whose newest
        // history entry is the notice about returning.
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1001", chat.getStringExtra("id"));
        List<Message> messages = RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, "1001");
        assertEquals("你已回到群聊", messages.get(0).getContent().getSummary());
    }

    @Test
    public void anOutsiderJoinsAGroupFromItsCode() throws Exception {
        // User 4 is not in group 1001, so the scan leads to the join screen.
        start("4");
        QRCodeCaptureActivity capture = scan("{\"groupId\":\"1001\",\"groupAvatar\":\"\",\"groupName\":\"周末爬山群\",\"count\":2}");
        JoinGroupChatActivity join = launch(JoinGroupChatActivity.class, next(capture));
        assertEquals("周末爬山群", ((TextView) join.findViewById(R.id.tv_name)).getText().toString());
        // The name and member count come from the scanned payload (count 2).
        assertEquals("共2人", ((TextView) join.findViewById(R.id.tv_count)).getText().toString());
        click(join, R.id.tv_join);
        TestBackend.until(join::isFinishing);
        assertEquals("1001", next(join).getStringExtra("id"));
        synchronized (server.store()) {
            // The group had two members, and one join makes three.
            assertEquals(3, server.store().where("chat_group_members", "groupId", "1001").size());
        }
    }

    @Test
    public void aGroupsCodeCarriesTheGroupAndItsMemberCount() throws Exception {
        start("1");
        // Captures the Intent that the static helper starts, so the group chat can be launched
        // from it.
        Activity caller = ChatTesting.caller();
        SingleChatActivity.startGroupActivity(caller, "周末爬山群", "1001");
        SingleChatActivity chat = launch(SingleChatActivity.class, next(caller));
        click(chat, R.id.iv_people);
        MyGroupSetActivity settings = launch(MyGroupSetActivity.class, next(chat));
        // Waits for the group's name to load before opening its code.
        TestBackend.until(() -> ((TextView) settings.findViewById(R.id.tv_group_name)).length() > 0);
        click(settings, R.id.rl_set_group_qr_code);
        GroupQRCodeShowActivity code = launch(GroupQRCodeShowActivity.class, next(settings));
        GroupQRCodeMsgModel group = new Gson().fromJson(read(code), GroupQRCodeMsgModel.class);
        assertEquals("1001", group.getGroupId());
        assertEquals("周末爬山群", group.getGroupName());
        // The code's member count is 2, matching the group's two members.
        assertEquals(2, group.getGroupUserCount());
        assertEquals("周末爬山群", ((TextView) code.findViewById(R.id.tv_name)).getText().toString());
    }
}
