package com.renritor.renrenhudong.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renritor.renrenhudong.R;

/**
 * A toast of the dinner screens, in the middle of the screen, drawn by the given layout with the
 * text in its TextView toast_text.
 */
public class ToastAboutRiceUtil {
    private final Toast toast;

    public ToastAboutRiceUtil(Context context, int layoutId, String text) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) view.findViewById(R.id.toast_text)).setText(text);
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void show() {
        toast.show();
    }
}
