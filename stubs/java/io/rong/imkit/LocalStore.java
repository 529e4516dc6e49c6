// Part of the RongCloud IM stand-in (see RongIM): the device's SQLite store of conversations,
// messages and the user/group info the app supplies. Every row of conversations and messages
// belongs to one owner, the user who was connected when it was written.
package io.rong.imkit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

class LocalStore extends SQLiteOpenHelper {
    /** Received (direction 1 = RECEIVE) and not read (flag bit 1). */
    private static final String UNREAD = "direction=1 AND (flag&1)=0";
    private final Gson gson = new Gson();

    LocalStore(Context context) {
        super(context, "rong_im_standin.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE conversations(owner TEXT, type TEXT, target TEXT, updated INTEGER,"
                + " PRIMARY KEY(owner, type, target))");
        db.execSQL("CREATE TABLE messages(id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, type TEXT, target TEXT,"
                + " sender TEXT, direction INTEGER, flag INTEGER, delivered INTEGER, kind TEXT, body TEXT, sent INTEGER)");
        db.execSQL("CREATE TABLE info(kind TEXT, id TEXT, name TEXT, portrait TEXT, PRIMARY KEY(kind, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a message and brings its conversation to the top of the owner's list. */
    Message insert(String owner, Conversation.ConversationType type, String target, String sender,
                   Message.MessageDirection direction, int flag, boolean delivered, MessageContent content) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("type", type.name());
        values.put("target", target);
        values.put("sender", sender);
        values.put("direction", direction.ordinal());
        values.put("flag", flag);
        values.put("delivered", delivered ? 1 : 0);
        values.put("kind", content.getClass().getName());
        values.put("body", gson.toJson(content));
        values.put("sent", now);
        SQLiteDatabase db = getWritableDatabase();
        int id = (int) db.insert("messages", null, values);
        ContentValues conversation = new ContentValues();
        conversation.put("owner", owner);
        conversation.put("type", type.name());
        conversation.put("target", target);
        conversation.put("updated", now);
        db.insertWithOnConflict("conversations", null, conversation, SQLiteDatabase.CONFLICT_REPLACE);
        return new Message(id, type, target, sender, direction, content, now);
    }

    List<Message> messages(String owner, Conversation.ConversationType type, String target) {
        return query("owner=? AND type=? AND target=?", owner, type.name(), target);
    }

    /** The owner's received messages that no receive listener has seen yet, oldest first. */
    List<Message> undelivered(String owner) {
        List<Message> pending = query("owner=? AND delivered=0", owner);
        getWritableDatabase().execSQL("UPDATE messages SET delivered=1 WHERE owner=?", new Object[]{owner});
        return pending;
    }

    private List<Message> query(String where, String... args) {
        List<Message> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("messages",
                new String[]{"id", "type", "target", "sender", "direction", "kind", "body", "sent"},
                where, args, null, null, "id")) {
            while (c.moveToNext()) {
                MessageContent content;
                try {
                    content = (MessageContent) gson.fromJson(c.getString(6), Class.forName(c.getString(5)));
                } catch (ClassNotFoundException e) {
                    continue;
                }
                list.add(new Message(c.getInt(0), Conversation.ConversationType.valueOf(c.getString(1)),
                        c.getString(2), c.getString(3), Message.MessageDirection.values()[c.getInt(4)],
                        content, c.getLong(7)));
            }
        }
        return list;
    }

    /** The owner's conversations of the given types, the latest first, as {type, target}. */
    List<String[]> conversations(String owner, Conversation.ConversationType[] types) {
        List<String[]> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT type, target FROM conversations WHERE owner=? ORDER BY updated DESC", new String[]{owner})) {
            while (c.moveToNext()) {
                for (Conversation.ConversationType type : types) {
                    if (type.name().equals(c.getString(0))) {
                        list.add(new String[]{c.getString(0), c.getString(1)});
                    }
                }
            }
        }
        return list;
    }

    /** Unread received messages of the owner's listed conversations of a type, or of one (target given). */
    int unread(String owner, Conversation.ConversationType type, String target) {
        String sql = "SELECT COUNT(*) FROM messages JOIN conversations USING(owner, type, target)"
                + " WHERE owner=? AND type=? AND " + UNREAD;
        String[] args = target == null ? new String[]{owner, type.name()} : new String[]{owner, type.name(), target};
        try (Cursor c = getReadableDatabase().rawQuery(target == null ? sql : sql + " AND target=?", args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Marks a conversation's received messages read; returns how many were unread. */
    int markRead(String owner, Conversation.ConversationType type, String target) {
        ContentValues values = new ContentValues();
        values.put("flag", 1);
        return getWritableDatabase().update("messages", values, "owner=? AND type=? AND target=? AND " + UNREAD,
                new String[]{owner, type.name(), target});
    }

    void removeConversation(String owner, Conversation.ConversationType type, String target) {
        markRead(owner, type, target);
        getWritableDatabase().delete("conversations", "owner=? AND type=? AND target=?",
                new String[]{owner, type.name(), target});
    }

    void deleteMessages(String owner, Conversation.ConversationType type, String target) {
        getWritableDatabase().delete("messages", "owner=? AND type=? AND target=?",
                new String[]{owner, type.name(), target});
    }

    void deleteMessages(int[] ids) {
        for (int id : ids) {
            getWritableDatabase().delete("messages", "id=?", new String[]{String.valueOf(id)});
        }
    }

    void putInfo(String kind, String id, String name, String portrait) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("id", id);
        values.put("name", name);
        values.put("portrait", portrait);
        getWritableDatabase().insertWithOnConflict("info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** {name, portrait} of a cached user, group or group member, or null. */
    String[] getInfo(String kind, String id) {
        try (Cursor c = getReadableDatabase().query("info", new String[]{"name", "portrait"}, "kind=? AND id=?",
                new String[]{kind, id}, null, null, null)) {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1)} : null;
        }
    }
}
