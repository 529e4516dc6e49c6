/*
 * Shows a full-screen rating dialog with five tappable stars and a comment box, then posts user
 * id, record id, score and comment to the dinner comment endpoint. Each star click repaints all
 * five stars and sets the score field from 1 to 5. The comment box passes through an input filter,
 * and the send label changes color as the text changes. A successful reply clears the comment,
 * shows the server message, dismisses, and broadcasts the same hideCoinDialog action the close
 * area sends.
 */
package com.renritor.renrenhudong.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.screenshoot.DiaLogBuilder;
import com.renritor.renrenhudong.bean.InitiateSccessfulBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.okhttp.OkHttpManage;
import com.renritor.renrenhudong.util.ExpressionUtils;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastAboutRiceUtil;
import com.renritor.renrenhudong.util.UserUtil;

import java.io.IOException;

import okhttp3.Call;

public class EvaluationDialog {

    private DiaLogBuilder dialog;

    /**
     * Set on every showDialog call to the id being rated.
     */
    private String id = "";

    //分数(1 2 3 4 5是黄星)
    private int score = 0;

    private String wordsnumber = "";

    public EvaluationDialog() {
    }

    /**
     * releaseTime is shown through string concatenation, so a null value displays as the text
     * "null". score is not reset here, so reopening on the same instance keeps the previous rating
     * while the star images come fresh from the layout.
     */
    public void showDialog(final Context mContext, String releaseTime, final String id) {
        this.id = id;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ecaluation, null);
        dialog = new DiaLogBuilder(mContext)
                .setContentView(view)
                .setAniMo(R.anim.popup_in)
                .setFullScreen()
                .setCanceledOnTouchOutside(false)
                .setGrvier(Gravity.CENTER);

        LinearLayout clocoinDialog = view.findViewById(R.id.ll_close);
        TextView tv_releasetime = view.findViewById(R.id.tv_releasetime);
        ImageView onestars_one = view.findViewById(R.id.onestars_one);
        ImageView onestars_two = view.findViewById(R.id.onestars_two);
        ImageView onestars_three = view.findViewById(R.id.onestars_three);
        ImageView onestars_four = view.findViewById(R.id.onestars_four);
        ImageView onestars_five = view.findViewById(R.id.onestars_five);
        final EditText tv_message = view.findViewById(R.id.tv_message);
        final TextView tv_sendmessage = view.findViewById(R.id.tv_sendmessage);

        tv_releasetime.setText("" + releaseTime);

        // Each star listener paints itself and every lower star yellow, paints every higher star
        // gray, then stores its position as score. For example, tapping the third star leaves
        // stars 1–3 yellow, 4–5 gray and score 3; tapping a lower star later lowers the score the
        // same way.
        onestars_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onestars_one.setBackground(mContext.getResources().getDrawable(R.mipmap.yellowstars));
                onestars_two.setBackground(mContext.getResources().getDrawable(R.mipmap.graystars));
                onestars_three.setBackground(mContext.getResources().getDrawable(R.mipmap.graystars));
                onestars_four.setBackground(mContext.getResources().getDrawable(R.mipmap.graystars));
                onestars_five.setBackground(mContext.getResources().getDrawable(R.mipmap.graystars));
                score = 1;
            }
        });

        onestars_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onestars_one.setBackground(mContext.getResources().getDrawable(R.mipmap.yellowstars));
                onestars_two.setBackground(mContext.getResources().getDrawable(R.mipmap.yellowstars));
                onestars_three.setBackground(mContext.getResources().getDrawable(R.mipmap.graystars));
                onestars_four.setBackground(mContext.getResources().getDrawable(R.mipmap.graystars));
                onestars_five.setBackground(mContext.getResources().getDrawable(R.mipmap.graystars));
                score = 2;
            }
        });

        onestars_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onestars_one.setBackground(mContext.getResources().getDrawable(R.mipmap.yellowstars));
                onestars_two.setBackground(mContext.getResources().getDrawable(R.mipmap.yellowstars));
                onestars_three.setBackground(mContext.getResources().getDrawable(R.mipmap.yellowstars));
                onestars_four.setBackground(mContext.getResources().getDrawable(R.mipmap.graystars));
                onestars_five.setBackground(mContext.getResources().getDrawable(R.mipmap.graystars));
                score = 3;
            }
        });

        onestars_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onestars_one.setBackground(mContext.getResources().getDrawable(R.mipmap.yellowstars));
                onestars_two.setBackground(mContext.getResources().getDrawable(R.mipmap.yellowstars));
                onestars_three.setBackground(mContext.getResources().getDrawable(R.mipmap.yellowstars));
                onestars_four.setBackground(mContext.getResources().getDrawable(R.mipmap.yellowstars));
                onestars_five.setBackground(mContext.getResources().getDrawable(R.mipmap.graystars));
                score = 4;
            }
        });

        // The fifth star paints all five yellow and sets the top score of 5. No listener sets
        // score back to 0, so once a star is tapped it stays between 1 and 5.
        onestars_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onestars_one.setBackground(mContext.getResources().getDrawable(R.mipmap.yellowstars));
                onestars_two.setBackground(mContext.getResources().getDrawable(R.mipmap.yellowstars));
                onestars_three.setBackground(mContext.getResources().getDrawable(R.mipmap.yellowstars));
                onestars_four.setBackground(mContext.getResources().getDrawable(R.mipmap.yellowstars));
                onestars_five.setBackground(mContext.getResources().getDrawable(R.mipmap.yellowstars));
                score = 5;
            }
        });

        // setFilters replaces the whole filter array, so any filters given to this EditText in the
        // layout, such as a length limit, stop applying and only the ExpressionUtils filter
        // remains.
        InputFilter[] emojiFilter = {ExpressionUtils.expression(mContext)};
        tv_message.setFilters(emojiFilter);

        tv_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                wordsnumber = s.toString();
                if (s.toString() != null) {
                    tv_sendmessage.setTextColor(Color.parseColor("#FF8576"));
                } else {
                    tv_sendmessage.setTextColor(Color.parseColor("#B9B9B9"));
                }
            }
        });

        tv_sendmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (score == 0 && tv_message.getText().toString().equals("")) {
                    new ToastAboutRiceUtil(mContext, R.layout.toast_center, "请选择饭局评分").show();
                } else {
                    // Sends the score and comment text as they are at click time, with the user id
                    // from UserUtil and the id given to showDialog.
                    BaseOkHttpClient.newBuilder()
                            .tag(this)
                            .addParam("user_id", UserUtil.getUserId())
                            .addParam("id", id)
                            .addParam("score", score)
                            .addParam("comment", tv_message.getText().toString())
                            .post()
                            .url(UrlConfig.POST_URL + "index.php/dinner/comment")
                            .build()
                            .enqueue(new BaseCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    InitiateSccessfulBean baseBean = null;
                                    try {
                                        baseBean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), InitiateSccessfulBean.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //判断非空
                                    if (baseBean == null) {
                                        // A reply that fails to parse returns here, leaving the
                                        // dialog open with no message.
                                        return;
                                    }
                                    // Codes are compared with constants in OkHttpManage. Only
                                    // requestsuccessful closes the dialog; requesterror and
                                    // requestprompt just show the server message, and any other
                                    // code does nothing.
                                    if (OkHttpManage.requestsuccessful == baseBean.getCode()) {
                                        //成功
                                        tv_message.setText("");
                                        // The comment box is already cleared at this point. After
                                        // the toast, the dialog is dismissed and hideCoinDialog is
                                        // broadcast, the same two steps the close area takes.
                                        new ToastAboutRiceUtil(mContext, R.layout.toast_center, "" + baseBean.getMsg()).show();
                                        dismiss();
                                        mContext.sendBroadcast(new Intent("hideCoinDialog"));
                                    } else if (OkHttpManage.requesterror == baseBean.getCode() || OkHttpManage.requestprompt == baseBean.getCode()) {
                                        new ToastAboutRiceUtil(mContext, R.layout.toast_center, "" + baseBean.getMsg()).show();
                                    }
                                }

                                @Override
                                public void onError(int code) {
                                    Log.e("", "");
                                }

                                @Override
                                public void onFailure(Call call, IOException e) {
                                    Log.e("", "");
                                }
                            });

                }
            }
        });

        // Closing dismisses and broadcasts hideCoinDialog without posting, so the entered comment
        // is dropped, though the score field keeps its value on this instance.
        clocoinDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mContext.sendBroadcast(new Intent("hideCoinDialog"));
            }
        });

        // Shown only after every listener is attached, so no tap can reach an unwired view.
        dialog.show();
    }

    /**
     * Valid only after showDialog, since dialog is null until then.
     */
    public void dismiss() {
        dialog.setDismiss();
    }
}
