/*
 * Callback for two-button dialogs, one method per button.
 */
package com.brivitia.chat.dialog;

public interface OnDialogTouch {
        void onCancle();//点击取消

        void onConfirm();//点击确认
}
