/*
 * Centred tip dialog whose content is set into the window and looked up in the constructor, so
 * every view exists before any public method runs. It has two button modes: a single button, or a
 * row holding confirm and cancel buttons. showCommonTipDialog is the central routine: it picks the
 * mode, sets each button's text with a fixed fallback label, and installs either the caller's
 * listener or one that dismisses. The showAlertDialog and showDoubleButtonDialog variants all
 * delegate to it, passing nulls for what they leave at default. setIslltwoBtnVisble,
 * setOnKnownButtonListen and show(String) act on the views directly instead.
 */
package com.brivitia.commonlibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitia.commonlibrary.R;
import com.brivitia.commonlibrary.util.StringUtils;

public class CommonTipDialog extends Dialog {
    /**
     * The dialog's window, captured in the constructor to set content and layout params.
     */
    private Window win;
    /**
     * Updated only by setIslltwoBtnVisble; showCommonTipDialog changes the mode without touching
     * it.
     */
    public boolean islltwoBtn = false;

    private Context context;
    public TextView textTipContent;

    public Button btnSure;
    public Button btnCancle;
    public Button btnKnown;


    public CommonTipDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
        this.context = context;
        // Only outside touches are ignored; this constructor never calls setCancelable(false).
        super.setCanceledOnTouchOutside(false);

        win = getWindow();
        // Content goes into the window here rather than in onCreate, which is why initView can
        // find the views straight away.
        win.setContentView(R.layout.jump_tip_dialog);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        // 0.6 dims the content behind on a scale from 0 (none) to 1 (fully dark).
        lp.dimAmount = 0.6f;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        initView();
    }


    /**
     * Only swaps visibility between the button row and the single button; texts and listeners stay
     * as they were.
     */
    public void setIslltwoBtnVisble(boolean islltwoBtn) {
        this.islltwoBtn = islltwoBtn;
        if (islltwoBtn) {
            twoBtnLayout.setVisibility(View.VISIBLE);
            btnKnown.setVisibility(View.GONE);
        } else {
            twoBtnLayout.setVisibility(View.GONE);
            btnKnown.setVisibility(View.VISIBLE);
        }
    }

    public interface onKonwnButtonListen {
        void onKonwnClick();
    }

    private onKonwnButtonListen mOnKonwnButtonListen;

    /**
     * This listener is called from the click handler installed in initView; showCommonTipDialog
     * replaces that handler, so it fires only when the dialog is shown some other way, such as
     * show(String).
     */
    public void setOnKnownButtonListen(onKonwnButtonListen mOnKonwnButtonListen) {
        this.mOnKonwnButtonListen = mOnKonwnButtonListen;
    }

    private TextView mTvTitle;
    private ImageView mImgClose;
    private LinearLayout twoBtnLayout;

    private void initView() {
        btnKnown = findViewById(R.id.dialog_btn_konwn);
        // The field is read at click time, so the listener may be set after construction.
        btnKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnKonwnButtonListen != null) {
                    mOnKonwnButtonListen.onKonwnClick();
                }
            }
        });
        mTvTitle = findViewById(R.id.tv_title);
        mImgClose = findViewById(R.id.img_close);
        twoBtnLayout = findViewById(R.id.ll_two_button);
        btnSure = findViewById(R.id.dialog_btn_sure);
        btnCancle = findViewById(R.id.dialog_btn_cancel);
        textTipContent = findViewById(R.id.tv_content);
    }

    /**
     * A String overload beside Dialog's own setTitle methods, writing into the layout's title
     * view.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * When shown, the close icon dismisses rather than hides.
     */
    public void showClose(boolean isShow) {
        if (isShow) {
            mImgClose.setVisibility(View.VISIBLE);
            mImgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonTipDialog.this.dismiss();
                }
            });
        } else {
            mImgClose.setVisibility(View.GONE);
        }
    }

    /**
     * Buttons and listeners keep whatever earlier configuration left on them.
     */
    public void show(String msg) {
        textTipContent.setText(msg);
        show();
    }

    /**
     * 隐藏确定按钮
     **/
    public void hideSureBtn() {
        // Hides only the single button; the two-button row keeps its own visibility.
        btnKnown.setVisibility(View.GONE);
    }

    public void showCommonTipDialog(boolean isTwoButtonDialog, String tvTip, String knownBtnText, View.OnClickListener konwnBtnClickListener,
                                    String sureBtnText, View.OnClickListener sureButtonClickListener,
                                    String cancelBtnText, View.OnClickListener cancelBtnCLickListener) {


        // True shows the row with confirm and cancel and hides the single button; false does the
        // reverse.
        if (isTwoButtonDialog) {
            twoBtnLayout.setVisibility(View.VISIBLE);
            btnKnown.setVisibility(View.GONE);
            // Empty or null text falls back to a fixed label.
            if (!StringUtils.isEmpty(sureBtnText)) {
                btnSure.setText(sureBtnText);
            } else {
                btnSure.setText("确定");
            }
            // Without a listener the button just dismisses; a supplied listener replaces that, and
            // must close the dialog itself if needed.
            if (sureButtonClickListener == null) {
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonTipDialog.this.dismiss();
                    }
                });
            } else {
                btnSure.setOnClickListener(sureButtonClickListener);
            }

            if (!StringUtils.isEmpty(cancelBtnText)) {
                btnCancle.setText(cancelBtnText);
            } else {
                btnCancle.setText("取消");
            }
            // Same rule as the confirm button: null means dismiss on click.
            if (cancelBtnCLickListener == null) {
                btnCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonTipDialog.this.dismiss();
                    }
                });
            } else {
                btnCancle.setOnClickListener(cancelBtnCLickListener);
            }
        } else {
            twoBtnLayout.setVisibility(View.GONE);
            btnKnown.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(knownBtnText)) {
                btnKnown.setText(knownBtnText);
            } else {
                btnKnown.setText("确定");
            }
            // Same fallback for the single button; this also replaces the handler set in initView.
            if (konwnBtnClickListener == null) {
                btnKnown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonTipDialog.this.dismiss();
                    }
                });
            } else {
                btnKnown.setOnClickListener(konwnBtnClickListener);
            }
        }
        // The message is set in both modes, and the same views are reused each time the dialog is
        // shown again.
        textTipContent.setText(tvTip);
        this.show();
    }

    //=======================  对话框类型   ============================

    /**
     * 默认的对话框样式(一个确定按钮,点击关闭当前对话框)
     *
     * @param msg 提示内容
     */
    public void showAlertDialog(String msg) {
        // Single button with the fallback label that dismisses on click.
        showAlertDialog(msg, null, null);
    }

    /**
     * 默认的对话框样式(一个确定按钮)
     *
     * @param msg                     提示内容
     * @param konwnButtonClickListner 确定按钮的点击事件 （null时点击关闭当前对话框）
     */
    public void showAlertDialog(String msg, View.OnClickListener konwnButtonClickListner) {
        // A null listener keeps the dismiss-on-click default.
        showAlertDialog(msg, null, konwnButtonClickListner);
    }

    /**
     * 默认的对话框样式(一个确定按钮)
     *
     * @param msg                     提示内容
     * @param confirmButtonText       确定按钮的文字
     * @param konwnButtonClickListner 确定按钮的点击事件
     */
    public void showAlertDialog(String msg, String confirmButtonText, View.OnClickListener konwnButtonClickListner) {
        // Passes false plus nulls for the two-button arguments, which the single-button branch
        // ignores.
        showCommonTipDialog(false, msg, confirmButtonText, konwnButtonClickListner, null, null, null, null);
    }

    /**
     * 双按钮对话框(点击事件为null的按钮点击时关闭当前对话框)
     *
     * @param confirmtButtonText 确定按钮文字
     * @param cancelButtonText   取消按钮文字
     * @param msg                提示内容
     */
    public void showDoubleButtonDialog(String msg, String confirmtButtonText, View.OnClickListener confirmtOnClickListener, String cancelButtonText, View.OnClickListener cancleOnClickListener) {
        // All texts and listeners are forwarded; nulls fall back to the fixed labels and
        // dismissing.
        showCommonTipDialog(true, msg, null, null, confirmtButtonText, confirmtOnClickListener, cancelButtonText, cancleOnClickListener);

    }

    /**
     * 双按钮对话框（默认的取消按钮，确定按钮自定义文字）（确定按钮点击事件可自定义，取消按钮点击关闭当前对话框）
     *
     * @param tv_cancel           确定按钮的文字
     * @param onClickCancelButton 确定按钮的点击事件 （null时默认为关闭对话框的点击事件）
     */
    public void showDoubleButtonDialogDefaultCancel(String msg, String tv_cancel, View.OnClickListener onClickCancelButton) {

        // The arguments fill the confirm-button slots of showCommonTipDialog; cancel gets its
        // fallback label and dismisses.
        showCommonTipDialog(true, msg, null, null, tv_cancel, onClickCancelButton, null, null);
    }

    /**
     * 双按钮对话框（默认的确定按钮，取消按钮自定义文字）(取消按钮点击事件可自定义,确定按钮点击关闭当前对话框)
     *
     * @param tv_ok           取消按钮的文字
     * @param onClickOkButton 取消按钮的点击事件 （null时默认为关闭对话框的点击事件）
     */
    public void showDoubleButtonDialogDefaultOk(String msg, String tv_ok, View.OnClickListener onClickOkButton) {
        // The arguments fill the cancel-button slots; the confirm button gets its fallback label
        // and dismisses.
        showCommonTipDialog(true, msg, null, null, null, null, tv_ok, onClickOkButton);
    }


}
