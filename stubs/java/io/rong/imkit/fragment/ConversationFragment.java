// Stand-in for RongCloud IMKit's ConversationFragment (see io.rong.imkit.RongIM): the messages of
// the conversation named by its rong://<package>/conversation/<type>?targetId= URI, with an input
// and a send button that stores the message and updates the conversation. While it shows, the
// conversation's messages count as read.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * Shows every message of one conversation as a vertical list of text rows, with a plain text box
 * and a send button below it. setUri takes the type from the URI's last path segment, upper-cased,
 * which must match a ConversationType constant, and the target from its targetId query parameter.
 * run does nothing until both the view and the URI are set. Otherwise it clears unread status
 * (only while resumed), rebuilds every row from RongIM's history, then scrolls to the bottom. The
 * fragment is a RongIM change listener between onResume and onPause. Each row shows only the
 * content summary, and taps on the name or content go to the app's ConversationClickListener.
 */
public class ConversationFragment extends Fragment implements Runnable {
    private Conversation.ConversationType type;
    private String targetId;
    private ScrollView scroll;
    private LinearLayout list;

    public void setUri(Uri uri) {
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        run();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(dp(12), dp(8), dp(12), dp(8));
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        inputBar.setPadding(dp(8), dp(4), dp(8), dp(4));
        final EditText input = new EditText(context);
        input.setHint(R.string.rc_input_hint);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText(R.string.rc_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (type != null && !TextUtils.isEmpty(text)
                        && RongIM.getInstance().sendMessage(type, targetId, TextMessage.obtain(text)) != null) {
                    input.setText("");
                }
            }
        });
        inputBar.addView(send);
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addChangeListener(this);
        run();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.getInstance().removeChangeListener(this);
    }

    @Override
    public void run() {
        if (list == null || type == null) {
            return;
        }
        if (isResumed()) {
            RongIM.getInstance().clearMessagesUnreadStatus(type, targetId);
        }
        list.removeAllViews();
        for (Message message : RongIM.getInstance().getHistoryMessages(type, targetId)) {
            list.addView(row(message));
        }
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /** The name of a message's sender: attached info, group nickname, cached user info, or the id. */
    private String senderName(Message message) {
        String sender = message.getSenderUserId();
        UserInfo attached = message.getContent().getUserInfo();
        if (attached != null && !TextUtils.isEmpty(attached.getName())) {
            return attached.getName();
        }
        if (type == Conversation.ConversationType.GROUP) {
            GroupUserInfo member = RongIM.getInstance().getGroupUserInfo(targetId, sender);
            if (member != null && !TextUtils.isEmpty(member.getNickname())) {
                return member.getNickname();
            }
        }
        UserInfo user = RongIM.getInstance().getUserInfo(sender);
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : sender;
    }

    private View row(final Message message) {
        Context context = list.getContext();
        ProviderTag template = RongIM.getMessageTemplate(message.getContent().getClass());
        boolean notice = template != null ? template.centerInHorizontal()
                : message.getContent() instanceof InformationNotificationMessage;
        boolean showName = template != null ? template.showPortrait() : !notice;
        boolean mine = message.getMessageDirection() == Message.MessageDirection.SEND;

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(notice ? Gravity.CENTER_HORIZONTAL : mine ? Gravity.END : Gravity.START);
        row.setPadding(0, dp(6), 0, dp(6));
        if (showName) {
            TextView name = new TextView(context);
            name.setText(senderName(message));
            name.setTextColor(Color.rgb(0x1e, 0x6f, 0xb8));
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
                    if (listener != null) {
                        String sender = message.getSenderUserId();
                        UserInfo user = RongIM.getInstance().getUserInfo(sender);
                        listener.onUserPortraitClick(v.getContext(), type,
                                user != null ? user : new UserInfo(sender, senderName(message), null), targetId);
                    }
                }
            });
            row.addView(name);
        }
        TextView content = new TextView(context);
        content.setText(message.getContent().getSummary());
        content.setPadding(dp(10), dp(6), dp(10), dp(6));
        if (notice) {
            content.setTextColor(Color.rgb(0x77, 0x77, 0x77));
            content.setTextSize(12);
        } else {
            content.setTextColor(Color.rgb(0x22, 0x22, 0x22));
            content.setBackgroundColor(mine ? Color.rgb(0xc8, 0xe6, 0xc9) : Color.rgb(0xee, 0xee, 0xee));
        }
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
                if (listener != null) {
                    listener.onMessageClick(v.getContext(), v, message);
                }
            }
        });
        row.addView(content);
        return row;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
