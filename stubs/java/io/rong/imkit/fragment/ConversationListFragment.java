// Stand-in for RongCloud IMKit's ConversationListFragment (see io.rong.imkit.RongIM): the connected
// user's conversations of the types named in its rong://<package>/conversationlist?<type>=... URI,
// each with its title, last message and unread count. A tap goes to the app's
// ConversationListBehaviorListener, or else opens the conversation's rong:// URI.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

/**
 * Lists the conversations RongIM returns for the types named as query parameters in the setUri
 * URI, with all types if no URI was set. Each row shows a portrait, a title, the last message's
 * summary and an unread badge capped at "99+". run clears and rebuilds every row, adding the
 * empty-list text when nothing comes back, and does nothing before onCreateView. It runs on
 * onStart and onRestoreUI, and the fragment is a RongIM change listener between onStart and
 * onStop. Taps and long taps on a row or portrait go to the app's
 * ConversationListBehaviorListener, and a row tap it does not consume opens the conversation
 * through startConversation.
 */
public class ConversationListFragment extends Fragment implements Runnable {
    private Uri uri;
    private LinearLayout list;
    private TextView emptyView;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /** Reloads the list. */
    public void onRestoreUI() {
        run();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        emptyView = new TextView(context);
        emptyView.setText(R.string.rc_conversation_list_empty);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0, dp(24), 0, dp(24));
        return scroll;
    }

    @Override
    public void onStart() {
        super.onStart();
        RongIM.getInstance().addChangeListener(this);
        run();
    }

    @Override
    public void onStop() {
        super.onStop();
        RongIM.getInstance().removeChangeListener(this);
    }

    /** The types the URI names as query parameters; all types without a URI. */
    private Conversation.ConversationType[] shownTypes() {
        if (uri == null) {
            return Conversation.ConversationType.values();
        }
        List<Conversation.ConversationType> types = new ArrayList<>();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (uri.getQueryParameter(type.getName()) != null) {
                types.add(type);
            }
        }
        return types.toArray(new Conversation.ConversationType[0]);
    }

    @Override
    public void run() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        List<UIConversation> items = RongIM.getInstance().getConversationList(shownTypes());
        for (UIConversation conversation : items) {
            list.addView(row(conversation));
        }
        if (items.isEmpty()) {
            list.addView(emptyView);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private View row(final UIConversation conversation) {
        Context context = list.getContext();
        final LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(12), dp(10), dp(12), dp(10));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                if (listener == null || !listener.onConversationClick(v.getContext(), v, conversation)) {
                    RongIM.getInstance().startConversation(v.getContext(), conversation.getConversationType(),
                            conversation.getConversationTargetId(), conversation.getUIConversationTitle());
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                return listener != null && listener.onConversationLongClick(v.getContext(), v, conversation);
            }
        });

        ImageView portrait = new ImageView(context);
        ColorDrawable placeholder = new ColorDrawable(Color.rgb(0x9e, 0xc5, 0xe8));
        if (conversation.getIconUrl() == null) {
            portrait.setImageDrawable(placeholder);
        } else {
            Glide.with(context).load(conversation.getIconUrl())
                    .apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(portrait);
        }
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                if (listener != null) {
                    listener.onConversationPortraitClick(v.getContext(), conversation.getConversationType(),
                            conversation.getConversationTargetId());
                }
            }
        });
        portrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                return listener != null && listener.onConversationPortraitLongClick(v.getContext(),
                        conversation.getConversationType(), conversation.getConversationTargetId());
            }
        });
        row.addView(portrait, new LinearLayout.LayoutParams(dp(44), dp(44)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(12), 0, dp(8), 0);
        TextView title = new TextView(context);
        title.setText(conversation.getUIConversationTitle());
        title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        title.setTextSize(16);
        texts.addView(title);
        TextView summary = new TextView(context);
        summary.setText(conversation.getConversationContent());
        summary.setTextColor(Color.rgb(0x88, 0x88, 0x88));
        summary.setSingleLine(true);
        summary.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(summary);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView unread = new TextView(context);
        int count = conversation.getUnReadMessageCount();
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        unread.setTextColor(Color.WHITE);
        unread.setBackgroundColor(Color.rgb(0xe5, 0x39, 0x35));
        unread.setPadding(dp(6), 0, dp(6), 0);
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        row.addView(unread);
        return row;
    }
}
