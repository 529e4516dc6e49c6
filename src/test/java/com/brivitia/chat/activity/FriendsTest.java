/*
 * Robolectric tests that drive the chat module's friend screens for user 1 against an in-process
 * server, then check both what the screens show and the rows the server's store holds afterwards.
 * Each test starts a freshly seeded server in start() and stops it in stop(), so store contents
 * never carry over from one test to the next. The helpers read the store under its lock and copy
 * the result, so a read never overlaps a write made under the same lock. Each screen is launched
 * from the intent the previous screen started, so a test follows the same navigation a user would.
 */
package com.brivitia.chat.activity;

import static com.renritor.renrenhudong.testing.ChatTesting.answer;
import static com.renritor.renrenhudong.testing.ChatTesting.click;
import static com.renritor.renrenhudong.testing.ChatTesting.confirm;
import static com.renritor.renrenhudong.testing.ChatTesting.launch;
import static com.renritor.renrenhudong.testing.ChatTesting.next;
import static com.renritor.renrenhudong.testing.ChatTesting.pick;
import static com.renritor.renrenhudong.testing.ChatTesting.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.chat.adapter.MyFriendListAdapter;
import com.brivitia.chat.adapter.PhoneContactsAdapter;
import com.brivitia.chat.dialog.ChatMoreActionDialog;
import com.brivitia.chat.event.AddFriendNotificationEvent;
import com.brivitia.chat.model.QRCodeMsgModel;
import com.brivitia.chat.model.response.GetFriendListResponse;
import com.brivitia.chat.model.response.GetRegisteredPhoneContactsResponse;
import com.brivitia.chat.util.ChatSPUtils;
import com.brivitia.commonlibrary.util.ACache;
import com.google.gson.JsonObject;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Reply;
import standin.server.StandInServer;
import standin.server.Store;

/**
 * Friends of 张三 (user 1; friends 李四, Amy and 陈晨, the stranger 赵六): the friend list (J6), a
 * user's profile (J7), search by ID (J8), the add-friend hub (J9) and the chat tab's menu, phone
 * contacts (J10) and friend requests (J11).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * The application shared by the backend, the ChatTesting helpers and every intent built in
     * these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // The server is seeded for user "1" first, and ChatTesting.init then receives that same
        // server, so the two calls must stay in this order.
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Copies the matching rows while holding the store's lock, so callers can index or iterate the
     * returned list after the lock is released.
     */
    private List<JsonObject> rows(String table, String field, String value) {
        synchronized (server.store()) {
            return new ArrayList<>(server.store().where(table, field, value));
        }
    }

    /**
     * Checks one direction only: it is true when a chat_friends row of user a names b as its
     * friend_id. Tests that need both sides call it twice, for example friends("1", "5") and
     * friends("5", "1").
     */
    private boolean friends(String a, String b) {
        for (JsonObject f : rows("chat_friends", "user_id", a)) {
            if (b.equals(Store.str(f, "friend_id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not found on the screen.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theFriendListIsSortedByInitialWithItsLettersAndSearchesByName() throws Exception {
        MyFriendListActivity list = launch(MyFriendListActivity.class, new Intent(app, MyFriendListActivity.class));
        RecyclerView friends = list.findViewById(R.id.rcy_list);
        // Row 3 is requested before the adapter is read. The rows are: row 0, the header holding
        // the new-friend entry; then Amy, 陈晨 and 李四 at rows 1 to 3.
        row(friends, 3);
        MyFriendListAdapter adapter = (MyFriendListAdapter) friends.getAdapter();
        List<String> names = new ArrayList<>();
        for (GetFriendListResponse f : adapter.getFriendListResponses()) {
            names.add(f.getName());
        }
        // Names are sorted by initial letter: A for Amy, C for 陈晨, L for 李四. So the letter index
        // has three entries, with C at position 1.
        assertEquals("[Amy, 陈晨, 李四]", names.toString());
        ListView letters = list.findViewById(R.id.lv_letter);
        assertEquals(3, letters.getAdapter().getCount());
        assertEquals("C", letters.getAdapter().getItem(1));

        ((EditText) list.findViewById(R.id.et_search)).setText("李");
        // Typing 李 filters the adapter down to one friend. That friend now sits at row 1, below
        // the header, and its profile intent carries user ID "2".
        assertEquals(1, adapter.getFriendListResponses().size());
        row(friends, 1).performClick();
        Intent profile = next(list);
        assertEquals(PersonalCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.<QRCodeMsgModel>getParcelableExtra("msg").getUserId());

        // Filtering leaves the header at row 0, and its new-friend entry opens the request records
        // screen.
        row(friends, 0).findViewById(R.id.rl_new_friend_notification).performClick();
        assertEquals(FriendRecordActivity.class.getName(), next(list).getComponent().getClassName());
    }

    @Test
    public void aStrangerFoundByIdIsFollowedAndAskedToBeAFriend() throws Exception {
        AddFriendSearchActivity search = launch(AddFriendSearchActivity.class, new Intent(app, AddFriendSearchActivity.class));
        ((EditText) search.findViewById(R.id.et_search)).setText("zhao liu");
        // The query "zhao liu" contains a space and differs from the friend ID zhaoliu shown
        // later. The request stored at the end still goes to user 4.
        click(search, R.id.tv_search);
        // The profile is started only after the search gets its answer, so the test waits for a
        // started activity before taking its intent.
        TestBackend.until(() -> shadowOf(search).peekNextStartedActivity() != null);
        PersonalCenterActivity person = launch(PersonalCenterActivity.class, next(search));
        // The profile fills in its fields later, so the name is polled until it is non-empty.
        TestBackend.until(() -> text(person, R.id.tv_name).length() > 0);
        assertEquals("赵六", text(person, R.id.tv_name));
        assertEquals("创客股东", text(person, R.id.tv_vip));
        assertEquals("趣ID：zhaoliu", text(person, R.id.tv_friend_id));
        // A non-friend gets 添加到通讯录 here, whereas a friend's profile shows 删除好友, as the next test
        // waits for.
        assertEquals("添加到通讯录", text(person, R.id.tv_add_delete_friend));

        click(person, R.id.ll_follow);
        TestBackend.until(() -> text(person, R.id.tv_follow).equals("已关注"));
        click(person, R.id.ll_send_msg);
        // Sending a message to a non-friend starts no chat screen.
        assertNull(shadowOf(person).getNextStartedActivity());

        click(person, R.id.rl_add_delete_friend);
        // The request is written on a separate verification screen. The remark is typed with a
        // leading and a trailing space, and the stored remark below has them trimmed.
        answer(person, FriendVerificationActivity.class, screen -> {
            ((EditText) screen.findViewById(R.id.et_text)).setText(" 我是张三 ");
            click(screen, R.id.tv_confirm);
        });
        // The waiting label is the sign that the request was sent. The stored row then holds to_id
        // 4, the trimmed remark and source 2.
        TestBackend.until(() -> person.findViewById(R.id.tv_wait).getVisibility() == View.VISIBLE);
        JsonObject request = rows("chat_requests", "from_id", "1").get(0);
        assertEquals("4", Store.str(request, "to_id"));
        assertEquals("我是张三", Store.str(request, "remark"));
        assertEquals("2", Store.str(request, "source"));
        // The earlier follow click left exactly one attention row for user 1.
        assertEquals(1, rows("chat_attention", "user_id", "1").size());
    }

    @Test
    public void aFriendIsMessagedBlacklistedOrDeleted() throws Exception {
        MyFriendListActivity list = launch(MyFriendListActivity.class, new Intent(app, MyFriendListActivity.class));
        RecyclerView friends = list.findViewById(R.id.rcy_list);
        // Row 3 is 李四, user 2. The label 删除好友 appears once the profile has loaded as a friend's.
        row(friends, 3).performClick();
        PersonalCenterActivity lisi = launch(PersonalCenterActivity.class, next(list));
        TestBackend.until(() -> text(lisi, R.id.tv_add_delete_friend).equals("删除好友"));
        click(lisi, R.id.ll_send_msg);
        Intent chat = next(lisi);
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("id"));
        // Picking the first item of the more menu and confirming blacklists user 2. The profile
        // then hides its add/delete row.
        click(lisi, R.id.iv_more);
        pick(0);
        confirm();
        TestBackend.until(() -> lisi.findViewById(R.id.rl_add_delete_friend).getVisibility() == View.GONE);
        assertEquals("2", Store.str(rows("chat_blacklist", "user_id", "1").get(0), "black_id"));

        // The friend list is still open behind the profile, so its row 1, Amy (user 5), can be
        // opened next.
        row(friends, 1).performClick();
        PersonalCenterActivity amy = launch(PersonalCenterActivity.class, next(list));
        TestBackend.until(() -> text(amy, R.id.tv_add_delete_friend).equals("删除好友"));
        // On a friend's profile the add/delete row offers deletion. Picking its first option
        // removes the friendship and closes the profile.
        click(amy, R.id.rl_add_delete_friend);
        pick(0);
        TestBackend.until(amy::isFinishing);
        // Deletion must clear the pair in both directions.
        assertFalse(friends("1", "5"));
        assertFalse(friends("5", "1"));
    }

    @Test
    public void theHubShowsMyIdAndOpensEveryWayToFindFriends() throws Exception {
        ChatTesting.connect(app);
        AddFriendActivity hub = launch(AddFriendActivity.class, new Intent(app, AddFriendActivity.class));
        // The hub shows user 1's own friend ID, zhangsan.
        assertEquals("趣ID：zhangsan", text(hub, R.id.tv_friend_id));
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so both
        // arrays must keep the same length and order.
        int[] rows = {R.id.ll_search, R.id.rl_phone_contact, R.id.rl_nearby_friend, R.id.rl_scan, R.id.rl_shake, R.id.ll_friend_id_qr_code};
        Class<?>[] screens = {AddFriendSearchActivity.class, PhoneContactsActivity.class, NearByFriendsActivity.class,
                QRCodeCaptureActivity.class, ShakeItOffActivity.class, FriendQRCodeShowActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(hub, rows[i]);
            assertEquals(screens[i].getName(), next(hub).getComponent().getClassName());
        }
    }

    @Test
    public void theChatTabsMenuOpensTheChatScreensAndLeavesScanningToTheTab() throws Exception {
        // The dialog is attached to a plain caller activity. Its second argument is the scan
        // callback, which writes into a one-element array because a lambda cannot reassign a local
        // variable.
        android.app.Activity tab = ChatTesting.caller();
        boolean[] scan = {false};
        ChatMoreActionDialog menu = new ChatMoreActionDialog(tab, () -> scan[0] = true);
        // items[i] must start screens[i], the same pairing as in the hub test above.
        int[] items = {R.id.ll_group_chat, R.id.ll_add_friend, R.id.ll_nearby_friend, R.id.ll_shake, R.id.ll_qr_code, R.id.ll_chat_set};
        Class<?>[] screens = {StartGroupChatMainActivity.class, AddFriendActivity.class, NearByFriendsActivity.class,
                ShakeItOffActivity.class, FriendQRCodeShowActivity.class, ChatSetActivity.class};
        for (int i = 0; i < items.length; i++) {
            menu.getContentView().findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), next(tab).getComponent().getClassName());
        }
        // Scan is the only item that starts no screen of its own; it runs the callback handed to
        // the dialog.
        menu.getContentView().findViewById(R.id.ll_scan).performClick();
        assertTrue(scan[0]);
    }

    @Test
    public void aSearchWithoutMatchSaysSo() throws Exception {
        AddFriendSearchActivity search = launch(AddFriendSearchActivity.class, new Intent(app, AddFriendSearchActivity.class));
        ((EditText) search.findViewById(R.id.et_search)).setText("nobody");
        click(search, R.id.tv_search);
        // No user matches "nobody". The empty-result view is shown instead, and no profile is
        // started.
        TestBackend.until(() -> search.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** The phone's contacts: 老李 is 李四's number, 赵总 赵六's, 路人 has no account. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection, and only two values are filled per row. When
            // the first requested column is the phone number, each row is number then name;
            // otherwise it is name then number. MatrixCursor.addRow throws if the projection does
            // not have exactly two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The first number is written with spaces. The cached list checked below holds it as
            // 13800000002, so the app removes the spaces.
            String[][] people = {{"老李", "138 0000 0002"}, {"赵总", "13800000004"}, {"路人", "13900000000"}};
            for (String[] p : people) {
                cursor.addRow(ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[0])
                        ? new Object[]{p[1], p[0]} : new Object[]{p[0], p[1]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes have no effect: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneContactsWithAnAccountAreListedAndAdded() throws Exception {
        // The provider is registered under ContactsContract.AUTHORITY so the app's contact queries
        // reach it. READ_CONTACTS is granted before launch so the screen can read them.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneContactsActivity contacts = launch(PhoneContactsActivity.class, new Intent(app, PhoneContactsActivity.class));
        RecyclerView list = contacts.findViewById(R.id.rcy_list);
        // Row 1 is kept so the add click below uses this same view.
        View zhao = row(list, 1);
        List<GetRegisteredPhoneContactsResponse> shown = ((PhoneContactsAdapter) list.getAdapter()).getPhoneContacts();
        // Only contacts with an account are listed: 老李 at row 0 and 赵总 at row 1. 路人 is left out,
        // so the size is 2.
        assertEquals(2, shown.size());
        assertEquals("老李", shown.get(0).getPhoneName());
        // 老李's number belongs to a friend, so that row reads 已添加.
        assertEquals("已添加", ((TextView) row(list, 0).findViewById(R.id.tv_friend_status)).getText().toString());
        // All three numbers are cached in their original order with the spaces removed, including
        // the number that has no account.
        assertEquals("[\"13800000002\",\"13800000004\",\"13900000000\"]",
                ACache.get(app, "chat_cache").getAsString("my_phone_contacts_cache"));

        zhao.findViewById(R.id.tv_add).performClick();
        // The shown list item is updated in place, so the wait ends when friendRelation reaches 4.
        // The request then records to_id 4 and source "1", where a search recorded "2".
        TestBackend.until(() -> shown.get(1).getFriendRelation() == 4);
        assertEquals("4", Store.str(rows("chat_requests", "from_id", "1").get(0), "to_id"));
        assertEquals("1", Store.str(rows("chat_requests", "from_id", "1").get(0), "source"));
    }

    @Test
    public void theContactSearchBoxCanBeUsedBeforeTheContactsAreRead() throws Exception {
        // No provider is registered and no permission is granted here. The search box is used
        // before any contacts are read, and setting then clearing its text must leave the screen
        // open.
        PhoneContactsActivity contacts = launch(PhoneContactsActivity.class, new Intent(app, PhoneContactsActivity.class));
        EditText search = contacts.findViewById(R.id.et_search);
        search.setText("老");
        search.setText("");
        assertFalse(contacts.isFinishing());
    }

    @Test
    public void friendRequestsOfTheLastThreeDaysComeFirstAndAreAcceptedOrIgnored() throws Exception {
        // Times are relative to now, so the three-day split holds whenever the test runs. Record 1
        // is five days old (5 × 86,400,000 ms); records 2 and 3 are two minutes and one minute
        // old.
        long now = System.currentTimeMillis();
        synchronized (server.store()) {
            List<JsonObject> requests = server.store().table("chat_requests");
            requests.add(Reply.obj("recordId", 1, "from_id", "2", "to_id", "1", "remark", "", "source", 2, "status", 3, "time", now - 5 * 86400000L));
            requests.add(Reply.obj("recordId", 2, "from_id", "5", "to_id", "1", "remark", "", "source", 1, "status", 1, "time", now - 120000));
            requests.add(Reply.obj("recordId", 3, "from_id", "4", "to_id", "1", "remark", "我是赵六", "source", 2, "status", 1, "time", now - 60000));
        }
        FriendRecordActivity records = launch(FriendRecordActivity.class, new Intent(app, FriendRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.rcy_record);
        // Rows checked: row 0 is the 近三天 header, row 1 the newest request (user 4, remark 我是赵六),
        // row 2 user 5's request, row 4 the 三天前 header, and row 5 the five-day-old request with
        // status 3, shown as 已添加.
        row(list, 5);
        assertEquals("近三天", ((TextView) row(list, 0)).getText().toString());
        assertEquals("我是赵六", ((TextView) row(list, 1).findViewById(R.id.tv_describe)).getText().toString());
        assertEquals("三天前", ((TextView) row(list, 4)).getText().toString());
        assertEquals("已添加", ((TextView) row(list, 5).findViewById(R.id.tv_friend_status)).getText().toString());
        // Opening the records screen has cleared user 1's stored red-dot flag.
        AddFriendNotificationEvent dot = ChatSPUtils.getAddFriendNotification(app, "1");
        assertFalse(dot.isShowPoint());

        // Accepting user 4 creates the friendship in both directions and sets that request's
        // status to "3".
        row(list, 1).findViewById(R.id.tv_add_or_confirm).performClick();
        TestBackend.until(() -> friends("1", "4"));
        assertTrue(friends("4", "1"));
        assertEquals("3", Store.str(rows("chat_requests", "from_id", "4").get(0), "status"));
        // Ignoring row 2 sets user 5's request to status "5" and relabels the same row 已忽略.
        row(list, 2).findViewById(R.id.tv_ignore).performClick();
        TestBackend.until(() -> "5".equals(Store.str(rows("chat_requests", "from_id", "5").get(0), "status")));
        assertEquals("已忽略", ((TextView) row(list, 2).findViewById(R.id.tv_friend_status)).getText().toString());
    }

    @Test
    public void aSecondPageOfRecentRequestsGoesBelowTheFirst() throws Exception {
        long now = System.currentTimeMillis();
        synchronized (server.store()) {
            // Eleven requests one minute apart, with i = 0 the newest. All of them fall within
            // three days, under a single header.
            for (int i = 0; i < 11; i++) {
                server.store().table("chat_requests").add(Reply.obj("recordId", 1 + i, "from_id", "2", "to_id", "1",
                        "remark", "第" + i + "条", "source", 2, "status", 3, "time", now - i * 60000L));
            }
        }
        FriendRecordActivity records = launch(FriendRecordActivity.class, new Intent(app, FriendRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.rcy_record);
        row(list, 10);
        // The main looper's clock is advanced two seconds, so any work the first load posted with
        // a delay has run before load-more is triggered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((SmartRefreshLayout) records.findViewById(R.id.srl_record)).autoLoadMore();
        TestBackend.until(() -> {
            // Each poll advances the main looper by 100 ms so the refresh layout's posted work can
            // run. Twelve items means the header plus all eleven requests.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == 12;
        });
        // Row 11 is the oldest request, 第10条, appended below the first page.
        assertEquals("第10条", ((TextView) row(list, 11).findViewById(R.id.tv_describe)).getText().toString());
    }
}
