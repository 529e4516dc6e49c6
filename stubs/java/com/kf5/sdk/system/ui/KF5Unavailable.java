// Part of the KF5 customer-service SDK stand-in: the KF5 screens the app opens (help centre,
// feedback, chat), each a plain screen that shows its title and says the service is unavailable,
// and the failure every KF5 request gets.
package com.kf5.sdk.system.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.system.internet.HttpRequestCallBack;

public class KF5Unavailable extends Activity {
    public static final String MESSAGE = "KF5 customer service is not available";

    public static void fail(final HttpRequestCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(MESSAGE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            TextView titleView = new TextView(this);
            titleView.setText(title);
            titleView.setTextSize(18);
            root.addView(titleView);
        }
        TextView message = new TextView(this);
        message.setText(R.string.kf5_unavailable);
        root.addView(message);
        setContentView(root);
    }
}
