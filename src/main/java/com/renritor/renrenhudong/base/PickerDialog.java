/*
 * Supplies a custom bottom-sheet dialog for the pickerview library's BasePicker through
 * IPickerDialog. onCreate receives the picker and inserts its root view into
 * dialog_pickerview_custom. It then builds the Dialog, so it must run before showDialog, getDialog
 * or either button handler can work. Button taps go to onClick. Confirm can be vetoed by the
 * listener; otherwise the dialog is dismissed and the picker is told to confirm. Cancel dismisses
 * first, then notifies the listener.
 */
package com.renritor.renrenhudong.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.dialog.OnPickerChooseListener;
import org.jaaksi.pickerview.picker.BasePicker;

/**
 * 自定义Picker样式
 *
 */
public class PickerDialog implements IPickerDialog, View.OnClickListener {

    /**
     * 默认点击外部是否消失 */
    public static boolean sDefaultCanceledOnTouchOutside = true;
    private BasePicker picker;
    /**
     * Optional. When null, confirm always proceeds and cancel only dismisses.
     */
    protected OnPickerChooseListener mOnPickerChooseListener;
    private TextView mBtnCancel, mBtnConfirm;
    private TextView mTvTitle;
    private Dialog dialog;

    public void setOnPickerChooseListener(OnPickerChooseListener onPickerChooseListener) {
        mOnPickerChooseListener = onPickerChooseListener;
    }

    /**
     * 获取dialog实例
     *
     * @return
     */
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void onCreate(BasePicker basePicker) {
        // The picker is kept so onClick can check canSelected and call onConfirm.
        picker = basePicker;
        // picker的根布局
        LinearLayout root = basePicker.view();

        Context context = root.getContext();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pickerview_custom, null);
        mBtnCancel = layout.findViewById(R.id.btn_cancel);
        mBtnConfirm = layout.findViewById(R.id.btn_confirm);
        mTvTitle = layout.findViewById(R.id.tv_title);

        // Both buttons route to this class's onClick. The picker root is then inserted at child
        // index 2, so the custom layout must already hold at least two children or addView rejects
        // the index.
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        // 此处为自定义的核心部分，根据自己的布局文件自行定制即可
        layout.addView(root,2);

        dialog = new Dialog(context, R.style.dialog_pickerview) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The window is styled when the Dialog is first created by show. It is anchored to
                // the bottom, full width and as tall as its content.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_dialog_anim);
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM);
                }
            }
        };
        // The static default is read here, so changing it affects only dialogs created afterwards.
        dialog.setCanceledOnTouchOutside(sDefaultCanceledOnTouchOutside);
        dialog.setContentView(layout);
    }

    @Override
    public void showDialog() {
        dialog.show();
    }

    @Override
    @CallSuper
    public void onClick(View v) {
        // While the picker reports it cannot select, both buttons are ignored.
        if (!picker.canSelected()) return;
        //noinspection ConstantConditions
        if (v == getBtnConfirm()) {
            // The listener returning false keeps the dialog open and skips picker.onConfirm.
            // Returning true, or having no listener, dismisses and then confirms.
            if (mOnPickerChooseListener == null || mOnPickerChooseListener.onConfirm()) {
                dialog.dismiss();
                picker.onConfirm();
            }
        } else if (v == getBtnCancel()) {
            // Dismissal goes through onCancel, so an override can change it. The listener is
            // notified after that.
            onCancel();
            if (mOnPickerChooseListener != null) {
                mOnPickerChooseListener.onCancel();
            }
        }
    }

    public View getBtnCancel() {
        return mBtnCancel;
    }

    public View getBtnConfirm() {
        return mBtnConfirm;
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    public void onCancel() {
        dialog.dismiss();
    }
}
