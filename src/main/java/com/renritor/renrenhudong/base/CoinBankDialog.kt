/*
 * Shows a full-screen, centered dialog for entering bank card details, built from an inflated
 * layout wrapped in a DiaLogBuilder. showDialog inflates the view, configures the builder, wires
 * the send, submit and close clicks, then shows the dialog. It returns the same instance so a
 * caller can keep it and later call dismiss. The builder sits in one field shared by showDialog
 * and dismiss, so dismiss has an effect only after showDialog has run.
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
 * Describe:银行卡信息弹框
 */
class CoinBankDialog {
    /**
     * Stays null until showDialog assigns it. Each showDialog call replaces it, so dismiss acts
     * only on the most recently built dialog.
     */
    private var dialog: DiaLogBuilder? = null

    companion object {
        fun newInstance(): CoinBankDialog {
            return CoinBankDialog()
        }
    }

    fun showDialog(mContext:Context,timeLineModel: TimeLineModel): CoinBankDialog {
        // Inflated with a null parent, so the layout reaches the dialog only through
        // setContentView below.
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_modifybankmessage,null)
        // Outside touches are set not to cancel, which leaves the close icon as the exit this code
        // handles.
        dialog = DiaLogBuilder(mContext)
                .setContentView(view)
                .setAniMo(R.anim.popup_in)
                .setFullScreen()
                .setCanceledOnTouchOutside(false)
                .setGrvier(Gravity.CENTER)
        val dismissView = view.findViewById<ImageView>(R.id.disMiss)
        val bankName = view.findViewById<EditText>(R.id.tv_bankname)
        val bankNumber = view.findViewById<EditText>(R.id.tv_banknumber)
        val openUserName = view.findViewById<EditText>(R.id.tv_openusername)
        val idCard = view.findViewById<EditText>(R.id.tv_idcard)
        val openBankName = view.findViewById<EditText>(R.id.tv_openbankname)
        val userNumber = view.findViewById<EditText>(R.id.tv_usernumber)
        val code = view.findViewById<EditText>(R.id.tv_code)
        val sendView = view.findViewById<TextView>(R.id.tv_send)
        val submitView = view.findViewById<TextView>(R.id.tv_submit)
        sendView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ToastUtil.warning("发送验证码")
            }

        })
        submitView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (bankName.text.toString().equals("")){
                    if (bankNumber.text.toString().equals("")){
                        if (openUserName.text.toString().equals("")){
                            if (idCard.text.toString().equals("")){
                                if (openBankName.text.toString().equals("")){
                                    if (userNumber.text.toString().equals("")){
                                        if (code.text.toString().equals("")){
                                            ToastUtil.warning("请填写相关信息")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
        // Dismisses first, then broadcasts the bare action string hideCoinDialog so any receiver
        // registered for that action can react. The intent carries no extras.
        dismissView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                mContext.sendBroadcast(Intent("hideCoinDialog"))
            }
        })
        dialog!!.show()
        return this
    }

    /**
     * Does nothing when showDialog has not run yet, because the field is still null.
     */
    fun dismiss() {
        dialog?.apply {
            setDismiss()
        }
    }
}
