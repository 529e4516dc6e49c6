/*
 * Shows a full-screen, centered dialog for entering a payment account and a real name. It follows
 * the same inflate, configure, wire and show sequence as the bank card dialog in this package. The
 * single builder field links showDialog to dismiss. Closing through the icon also sends the
 * hideCoinDialog broadcast.
 */
package com.renritor.renrenhudong.base

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.renritor.renrenhudong.R
import com.renritor.renrenhudong.base.screenshoot.DiaLogBuilder
import com.renritor.renrenhudong.bean.TimeLineModel
import com.renritor.renrenhudong.util.ToastUtil

/**
 * Describe:支付宝账号信息弹框
 */
class CoinDialog {
    /**
     * Null until showDialog runs; dismiss reads it with a safe call.
     */
    private var dialog: DiaLogBuilder? = null

    companion object {
        fun newInstance(): CoinDialog {
            return CoinDialog()
        }
    }

    fun showDialog(mContext:Context,timeLineModel: TimeLineModel): CoinDialog {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_modifymessage,null)
        dialog = DiaLogBuilder(mContext)
                .setContentView(view)
                .setAniMo(R.anim.popup_in)
                .setFullScreen()
                .setCanceledOnTouchOutside(false)
                .setGrvier(Gravity.CENTER)
        val dismissView = view.findViewById<ImageView>(R.id.disMiss)
        val userPay = view.findViewById<EditText>(R.id.tv_userpay)
        val userName = view.findViewById<EditText>(R.id.tv_username)
        val submitView = view.findViewById<TextView>(R.id.tv_submit)
        submitView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (userPay.text.toString().equals("")){
                    if (userName.text.toString().equals("")){
                        ToastUtil.warning("请填写支付宝账号和真实姓名")
                    }
                }
            }
        })
        // Same order as the bank card dialog: close this dialog, then broadcast hideCoinDialog
        // with no extras.
        dismissView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                mContext.sendBroadcast(Intent("hideCoinDialog"))
            }
        })
        // The non-null assertion holds because the field was assigned a few lines above in this
        // same call.
        dialog!!.show()
        return this
    }

    fun dismiss() {
        dialog?.apply {
            setDismiss()
        }
    }
}
