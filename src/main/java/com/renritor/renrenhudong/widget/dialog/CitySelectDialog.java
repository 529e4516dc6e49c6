/*
 * Bottom dialog that wraps a QumaAddressSelector and uses its view as the content. Setup runs in
 * the constructor rather than in onCreate, so the selector exists as soon as the dialog is built.
 * Every setter can therefore be called before show(), and each one just forwards to the selector.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.widget.OnAddressSelectedListener;
import com.renritor.renrenhudong.widget.QumaAddressSelector;

public class CitySelectDialog extends Dialog {
    private QumaAddressSelector selector;
    public CitySelectDialog(Context context) {
        super(context, R.style.dialogTransparent);
        init(context);
    }

    /**
     * Called from the constructor, so the content, size and gravity are set before onCreate.
     */
    private void init(Context context) {
        selector =new QumaAddressSelector(context);
        setContentView(selector.getView());
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        // The height is the screen height divided by 1.7 and truncated, so 1920 px gives about
        // 1129.4, stored as 1129, which is roughly 59% of the screen.
        params.height = (int)(dm.heightPixels/1.7);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);

    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener mOnAddressSelectedListener) {
        selector.setOnAddressSelectedListener(mOnAddressSelectedListener);
    }

    /**
     * This only registers the listener on the selector; nothing in this class calls dismiss.
     */
    public void setDialogDismisListener(QumaAddressSelector.OnDialogCloseListener listener){
        selector.setOnDialogCloseListener(listener);
    }

    public void setSelectorAreaPositionListener(QumaAddressSelector.onSelectorAreaPositionListener listener){
        this.selector.setOnSelectorAreaPositionListener(listener);
    }

    public void setTextSelectedColor(int color) {
        selector.setTextSelectedColor(color);
    }

    public void setTextUnSelectedColor(int color) {
        selector.setTextUnSelectedColor(color);
    }

    public void setTextSize(float size) {
        selector.setTextSize(size);
    }

    public void setBackgroundColor(int color) {
        selector.setBackgroundColor(color);
    }

    public void setIndicatorBackgroundColor(int color) {
        selector.setIndicatorBackgroundColor(color);
    }

    /**
     * The String overload is passed to the selector unchanged.
     */
    public void setIndicatorBackgroundColor(String color) {
        selector.setIndicatorBackgroundColor(color);
    }
}
