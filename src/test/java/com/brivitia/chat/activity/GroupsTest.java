/*
 * Robolectric tests of the chat and group screens for user 1, each run against a freshly seeded
 * in-process server. The assertions check three things: the screens, the RongIM client's cached
 * group data, and the rows in the server's store. groupChat opens group 1001 from a plain caller
 * activity, and groupSettings goes on through the chat's people icon to that group's settings.
 * find reaches the IM conversation's input and send button by type, since they are not looked up
 * by id here. members and group read the store under its lock, like the helpers in the friend
 * tests.
 */
package com.brivitia.chat.activity;

import static com.renritor.renrenhudong.testing.ChatTesting.answer;
import static com.renritor.renrenhudong.testing.ChatTesting.click;
import static com.renritor.renrenhudong.testing.ChatTesting.confirm;
import static com.renritor.renrenhudong.testing.ChatTesting.launch;
import static com.renritor.renrenhudong.testing.ChatTesting.next;
import static com.renritor.renrenhudong.testing.ChatTesting.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.google.gson.JsonObject;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Reply;
import standin.server.StandInServer;
import standin.server.Store;

/**
 * Chats and groups of 张三 (user 1, in 周末爬山群 with 李四): a private and a group chat (J5),
 * the IM's group and member info from the server (J23), starting a chat or a group (J15), my
 * groups (J16), managing a group (J17) and adding friends to it (J19).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // The server is seeded for user "1" before ChatTesting.init receives it, so the two calls
        // must stay in this order.
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Copies group members under the store's lock, so callers can index the list, such as get(0)
     * and get(2), after the lock is released.
     */
    private List<JsonObject> members(String groupId) {
        synchronized (server.store()) {
            return new ArrayList<>(server.store().where("chat_group_members", "groupId", groupId));
        }
    }

    /**
     * Looks up a single group row by groupId under the lock. Unlike members, it is not wrapped in
     * a new list.
     */
    private JsonObject group(String groupId) {
        synchronized (server.store()) {
            return server.store().find("chat_groups", "groupId", groupId);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private SingleChatActivity groupChat() throws Exception {
        Activity caller = ChatTesting.caller();
        // The chat is started with an empty name, so any title it shows must come from the server.
        SingleChatActivity.startGroupActivity(caller, "", "1001");
        return launch(SingleChatActivity.class, next(caller));
    }

    private MyGroupSetActivity groupSettings() throws Exception {
        SingleChatActivity chat = groupChat();
        click(chat, R.id.iv_people);
        MyGroupSetActivity settings = launch(MyGroupSetActivity.class, next(chat));
        // Cell 2 is requested before the settings are returned. The grid then holds user 1, user 2
        // and the add cell, which the tests use as cells 0, 1 and 2.
        row(settings.findViewById(R.id.rcy_header_photos), 2);
        return settings;
    }

    /** The first view of the type in the tree. */
    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search, visiting a parent before its children. The root itself is returned
        // if it matches, and the result is null when nothing in the tree has the type.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPrivateChatSendsAndTheGroupChatTakesItsNameFromTheServer() throws Exception {
        ChatTesting.connect(app);
        Activity caller = ChatTesting.caller();
        // The private chat with user 2 also starts with an empty name and waits for 李四 to be
        // filled in.
        SingleChatActivity.startSingleActivity(caller, "", "2");
        SingleChatActivity chat = launch(SingleChatActivity.class, next(caller));
        TestBackend.until(() -> text(chat, R.id.tv_name).equals("李四"));
        View conversation = chat.findViewById(R.id.conversation);
        // The first EditText and the first Button in the conversation view are taken as the input
        // and the send button.
        find(conversation, EditText.class).setText("周六去爬山吗");
        find(conversation, Button.class).performClick();
        // The sent text comes back as the summary of the first history message of the private
        // conversation with user 2.
        assertEquals("周六去爬山吗", RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "2")
                .get(0).getContent().getSummary());
        click(chat, R.id.iv_people);
        // In a private chat the people icon opens the other user's profile rather than group
        // settings.
        assertEquals(PersonalCenterActivity.class.getName(), next(chat).getComponent().getClassName());

        SingleChatActivity group = groupChat();
        TestBackend.until(() -> text(group, R.id.tv_name).equals("周末爬山群"));
        // The name received from the server is also in the IM client's group cache.
        assertEquals("周末爬山群", RongIM.getInstance().getGroupInfo("1001").getName());
    }

    @Test
    public void theImAsksTheServerForGroupsAndNicknamesItDoesNotKnow() throws Exception {
        ChatTesting.connect(app);
        // Right after connect nothing is cached, so the first lookup returns null. The test then
        // waits for the group, and afterwards for user 2's nickname in group 1001, to arrive from
        // the server.
        assertNull(RongIM.getInstance().getGroupInfo("1001"));
        TestBackend.until(() -> RongIM.getInstance().getGroupInfo("1001") != null);
        assertEquals("周末爬山群", RongIM.getInstance().getGroupInfo("1001").getName());
        assertNull(RongIM.getInstance().getGroupUserInfo("1001", "2"));
        TestBackend.until(() -> RongIM.getInstance().getGroupUserInfo("1001", "2") != null);
        assertEquals("四哥", RongIM.getInstance().getGroupUserInfo("1001", "2").getNickname());
    }

    @Test
    public void oneFriendPickedOpensAChatAndMoreMakeAGroup() throws Exception {
        StartGroupChatMainActivity start = launch(StartGroupChatMainActivity.class, new Intent(app, StartGroupChatMainActivity.class));
        RecyclerView friends = start.findViewById(R.id.rcy_list);
        TextView confirm = start.findViewById(R.id.tv_confirm);
        // Confirm is disabled while nothing is picked. The rows are Amy, 陈晨 and 李四, so row 2 is
        // user 2.
        assertFalse(confirm.isEnabled());
        row(friends, 2).findViewById(R.id.iv_select).performClick();
        assertEquals("确定(1)", confirm.getText().toString());
        // A single pick opens a private chat with that friend rather than creating a group.
        click(start, R.id.tv_confirm);
        Intent chat = next(start);
        assertEquals("2", chat.getStringExtra("id"));
        assertEquals("李四", chat.getStringExtra("name"));

        StartGroupChatMainActivity again = launch(StartGroupChatMainActivity.class, new Intent(app, StartGroupChatMainActivity.class));
        RecyclerView list = again.findViewById(R.id.rcy_list);
        // Two picks create a group. Its name joins user 1 and the picked friends, in list order,
        // with 、, and it has three members counting user 1.
        row(list, 0).findViewById(R.id.iv_select).performClick();
        row(list, 1).findViewById(R.id.iv_select).performClick();
        assertEquals("确定(2)", text(again, R.id.tv_confirm));
        click(again, R.id.tv_confirm);
        TestBackend.until(again::isFinishing);
        Intent groupChat = next(again);
        String groupId = groupChat.getStringExtra("id");
        assertEquals("张三、Amy、陈晨", Store.str(group(groupId), "groupName"));
        assertEquals(3, members(groupId).size());
        assertEquals("张三、Amy、陈晨", RongIM.getInstance().getGroupInfo(groupId).getName());
    }

    @Test
    public void friendsPickedBeforeASearchStayPicked() throws Exception {
        StartGroupChatMainActivity start = launch(StartGroupChatMainActivity.class, new Intent(app, StartGroupChatMainActivity.class));
        // The earlier pick must survive the search filter, so the count reads 确定(2) and the
        // created group has three members.
        pickAmyThenSearchChen(start);
        assertEquals("确定(2)", text(start, R.id.tv_confirm));
        click(start, R.id.tv_confirm);
        TestBackend.until(start::isFinishing);
        assertEquals(3, members(next(start).getStringExtra("id")).size());

        Activity caller = ChatTesting.caller();
        // The add-to-group picker returns the chosen IDs in its result intent: "5" for Amy and "6"
        // for 陈晨.
        AddFriendsToGroupActivity.startActivityForResult(caller, 1, null);
        AddFriendsToGroupActivity picker = launch(AddFriendsToGroupActivity.class, next(caller));
        pickAmyThenSearchChen(picker);
        click(picker, R.id.tv_confirm);
        assertEquals(java.util.Arrays.asList("5", "6"), shadowOf(picker).getResultIntent().getStringArrayListExtra("friends"));
    }

    /**
     * Picks row 0, Amy. It then types 陈, which leaves 陈晨 alone at row 0, and picks row 0 again.
     */
    private static void pickAmyThenSearchChen(Activity screen) throws Exception {
        RecyclerView friends = screen.findViewById(R.id.rcy_list);
        row(friends, 0).findViewById(R.id.iv_select).performClick();
        ((EditText) screen.findViewById(R.id.tv_search)).setText("陈");
        row(friends, 0).findViewById(R.id.iv_select).performClick();
    }

    @Test
    public void myGroupsAreListedWithTheirCountAndOpenTheirChat() throws Exception {
        MyGroupListActivity groups = launch(MyGroupListActivity.class, new Intent(app, MyGroupListActivity.class));
        ListView list = groups.findViewById(R.id.lv_group);
        TestBackend.until(() -> list.getAdapter() != null);
        // Two entries for one group: the group row at position 0 and a footer at position 1
        // reading 共1个群聊.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("共1个群聊", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Opening a group starts its chat with ID 1001 and closes the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_group).performClick();
        Intent chat = next(groups);
        assertEquals("1001", chat.getStringExtra("id"));
        assertTrue(groups.isFinishing());
    }

    @Test
    public void aGroupILeaveIsTakenOffMyGroups() throws Exception {
        synchronized (server.store()) {
            // Adds group 1002, owned by user 2, with user 1 as a member. The list then shows two
            // group rows plus the footer, three entries in all.
            server.store().table("chat_groups").add(Reply.obj("groupId", "1002", "groupName", "读书会", "groupAvatar", "", "owner", "2"));
            server.store().table("chat_group_members").add(Reply.obj("groupId", "1002", "user_id", "1", "nickName", ""));
        }
        MyGroupListActivity groups = launch(MyGroupListActivity.class, new Intent(app, MyGroupListActivity.class));
        ListView list = groups.findViewById(R.id.lv_group);
        TestBackend.until(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        MyGroupSetActivity settings = groupSettings();
        click(settings, R.id.tv_exit);
        confirm();
        // Leaving 1001 from its settings must update the group list that is still open behind
        // them, back to one group.
        TestBackend.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("共1个群聊", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
    }

    @Test
    public void aGroupIsRenamedGetsMyNicknameAndIsLeft() throws Exception {
        MyGroupSetActivity settings = groupSettings();
        assertEquals("周末爬山群", text(settings, R.id.tv_group_name));
        RecyclerView grid = settings.findViewById(R.id.rcy_header_photos);
        // Member cells show group nicknames, so user 2 appears as 四哥 in cell 1.
        assertEquals("四哥", ((TextView) row(grid, 1).findViewById(R.id.tv_user_name)).getText().toString());

        click(settings, R.id.rl_set_group_name);
        // The rename is typed on a separate text screen. The server's group row is updated, and a
        // toast confirms the change.
        answer(settings, SetContentActivity.class, screen -> {
            ((EditText) screen.findViewById(R.id.et_text)).setText("爬山小分队");
            click(screen, R.id.iv_confirm);
        });
        TestBackend.until(() -> Store.str(group("1001"), "groupName").equals("爬山小分队"));
        TestBackend.until(() -> "群聊名称已修改".equals(ShadowToast.getTextOfLatestToast()));
        click(settings, R.id.rl_set_group_qr_code);
        // A QR screen opened after the rename already shows the new name.
        assertEquals("爬山小分队", text(launch(GroupQRCodeShowActivity.class, next(settings)), R.id.tv_name));
        click(settings, R.id.rl_name_in_group);
        answer(settings, SetContentActivity.class, screen -> {
            ((EditText) screen.findViewById(R.id.et_text)).setText("老张");
            click(screen, R.id.iv_confirm);
        });
        // The nickname 老张 appears in user 1's cell 0 and in the first member row of the store.
        TestBackend.until(() -> ((TextView) row(grid, 0).findViewById(R.id.tv_user_name)).getText().toString().equals("老张"));
        assertEquals("老张", Store.str(members("1001").get(0), "nickName"));

        click(settings, R.id.tv_exit);
        confirm();
        TestBackend.until(settings::isFinishing);
        // After leaving, one member remains in the group, and the store lists user 2 as its owner.
        assertEquals(1, members("1001").size());
        assertEquals("2", Store.str(group("1001"), "owner"));
    }

    @Test
    public void friendsNotInTheGroupYetAreAdded() throws Exception {
        MyGroupSetActivity settings = groupSettings();
        RecyclerView grid = settings.findViewById(R.id.rcy_header_photos);
        // My nickname first: my cell is redrawn in another cell, so the add below reuses a member's.
        click(settings, R.id.rl_name_in_group);
        answer(settings, SetContentActivity.class, screen -> {
            ((EditText) screen.findViewById(R.id.et_text)).setText("老张");
            click(screen, R.id.iv_confirm);
        });
        TestBackend.until(() -> ((TextView) row(grid, 0).findViewById(R.id.tv_user_name)).getText().toString().equals("老张"));
        // Cell 2 is the add cell. In the picker, 李四 at row 2 is disabled because he is already a
        // member, and Amy at row 0 is picked.
        row(grid, 2).performClick();
        answer(settings, AddFriendsToGroupActivity.class, picker -> {
            RecyclerView friends = picker.findViewById(R.id.rcy_list);
            assertFalse(row(friends, 2).findViewById(R.id.iv_select).isEnabled());
            row(friends, 0).findViewById(R.id.iv_select).performClick();
            click(picker, R.id.tv_confirm);
        });
        TestBackend.until(() -> members("1001").size() == 3);
        // Amy, user 5, is stored as the third member of group 1001.
        assertEquals("5", Store.str(members("1001").get(2), "user_id"));
        // The grid grows to four cells: members at 0 to 2 and the add cell moved to 3.
        TestBackend.until(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals("Amy", ((TextView) row(grid, 2).findViewById(R.id.tv_user_name)).getText().toString());
        // Member avatars use a drawable with no background, while the add cell has a background
        // and no drawable. A reused cell must not keep the other kind of image.
        ImageView amy = row(grid, 2).findViewById(R.id.iv_header_photo), add = row(grid, 3).findViewById(R.id.iv_header_photo);
        TestBackend.until(() -> amy.getDrawable() != null);
        assertNull(amy.getBackground());
        assertNull(add.getDrawable());
        assertNotNull(add.getBackground());
    }
}
