/*
 * Coupon-grab dialog. It first shows a panel with the given name. Tapping the panel shakes it, and
 * after a one-second timer rob() posts the user id to the rob_coupon endpoint. The JSON reply is
 * parsed into a RobBean, the shake is stopped, and the status picks the outcome: a result panel
 * naming the coupon, or a toast and dismissal. The result icon opens RobGetAty. btnSexAnimatorSet
 * is shared state: onClick uses it as a busy guard, and every network callback except the
 * unparseable-success path cancels it.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.bean.RobBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.web.RobGetAty;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RobDialog extends Dialog implements View.OnClickListener{

    private Activity context;
    private RelativeLayout bgRob;
    private TextView tvName;
    private RelativeLayout bgRobResult;
    private TextView tvResult;
    private ImageView icRobResult;
    private ImageView ivClose;
    private LinearLayout btnUse;
    private TextView tvMoney;
    private UserInfoBean userInfoBean;
    /**
     * Defaults to an empty string; the constructor replaces it with the caller's value.
     */
    private String name = "";
    /**
     * Null until the first tap on bgRob. Because its animators repeat forever, isStarted stays
     * true until a callback cancels it.
     */
    private AnimatorSet btnSexAnimatorSet;


    public RobDialog(Activity context, String name) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rob);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setCancelable(true);
        // Back still closes the dialog because it is cancelable, but touches outside do not.
        setCanceledOnTouchOutside(false);

        userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(context, "FUN_CODE", "userInfo");

        bgRob = findViewById(R.id.bgRob);
        tvName = findViewById(R.id.tvName);

        bgRobResult = findViewById(R.id.bgRobResult);
        tvResult = findViewById(R.id.tvResult);
        icRobResult = findViewById(R.id.ic_rob_result);

        // Initial state is the grab panel shown and the result panel hidden; only a status of 1
        // swaps them.
        bgRob.setVisibility(View.VISIBLE);
        bgRobResult.setVisibility(View.GONE);

        // Only these two views have click handling, so onClick sees just bgRob and ic_rob_result.
        bgRob.setOnClickListener(this);
        icRobResult.setOnClickListener(this);


        tvName.setText(name);





    }

    @SuppressLint("WrongConstant")
    private void floatAnim(View view, int startDelay) {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, "translationX", -6, 6, -6);    // 位移动画
        translationXAnim.setDuration(150);
        translationXAnim.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
        translationXAnim.setRepeatMode(ValueAnimator.RESTART); // 循环模式
        translationXAnim.start();
        animatorList.add(translationXAnim);

        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(view, "translationY", -3, 3, -3);    // 位移动画
        translationYAnim.setDuration(100);
        translationYAnim.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
        translationYAnim.setRepeatMode(ValueAnimator.RESTART); // 循环模式
        translationYAnim.start();
        animatorList.add(translationYAnim);
        btnSexAnimatorSet = new AnimatorSet();
        btnSexAnimatorSet.playTogether(animatorList);
        btnSexAnimatorSet.setStartDelay(startDelay);
        btnSexAnimatorSet.start();
    }

    /**
     * Plays a 200 ms press effect: alpha and both scales drop from 1.0 to 0.9, hold for one
     * keyframe, then climb back in 0.01 steps to 1.0, across 13 keyframes each.
     */
    public void propertyValuesHolderDown(View view) {
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.0f);
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.0f);
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.0f);
        android.animation.ObjectAnimator.ofPropertyValuesHolder(view, pvh1, pvh2, pvh3).setDuration(200).start();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.bgRob:
                // While the shake is running a grab is pending, so further taps are ignored. Once
                // a callback cancels the set, the panel can be tapped again.
                if (btnSexAnimatorSet != null && btnSexAnimatorSet.isStarted()) {
                    break;
                }
                floatAnim(bgRob,50);
                // The timer is used only as a one-second delay; onTick does nothing, and rob()
                // runs once when it finishes, so the shake shows for at least that long before the
                // request goes out.
                new CountDownTimer(1000,1000) {

                    public void onTick(long millisUntilFinished) {

                    }
                    public void onFinish() {
                        rob();
                    }
                }.start();
                break;
            case R.id.ic_rob_result:
                // Reachable only after a successful grab, because the result panel holding this
                // icon is hidden until then.
                Intent intent = new Intent(context, RobGetAty.class);
                context.startActivity(intent);
                dismiss();
                break;

        }
    }

    /**
     * 抢券
     */
    private void rob() {
        // The request is tagged with this dialog and sends only the current user id as a POST
        // parameter.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .post()
                .addParam("user_id", UserUtil.getUserId())
                .url(UrlConfig.POST_URL+"index.php/appindex/rob_coupon.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object tag) {
                        // Any parse exception is printed and leaves robBean null, which the check
                        // below treats as failure.
                        RobBean robBean = null;
                        try {
                            Gson gson = GsonUtil.getInstance().buildGson();
                            robBean = gson.fromJson(tag.toString(), RobBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (robBean == null) {
                            ToastUtil.warning("抢券失败");
                            dismiss();
                            return;
                        }
                        // Cancelling here, before the branches, stops the shake for every parsed
                        // reply and clears the busy guard in onClick.
                        btnSexAnimatorSet.cancel();
                        //0没抢到 1抢到了 2之前抢过
                        if (robBean.getCode() == 200) {
                            int status = robBean.getStatus();
                            if (status == 0) {
                                ToastUtil.warning("很遗憾！您未能抢到优惠券");
                                dismiss();
                            } else if (status == 1){

                                bgRob.setVisibility(View.GONE);
                                bgRobResult.setVisibility(View.VISIBLE);
                                // For a coupon named "X" the text reads "恭喜您！\n获得X一张", on two
                                // lines.
                                tvResult.setText("恭喜您！\n获得"+robBean.getList().getActivit_coupon_name()+"一张");

                            } else if (status == 2){
                                ToastUtil.warning("您已抢过优惠券");
                                dismiss();
                            }
                        } else {
                            // The dialog stays open here, and since the shake was cancelled the
                            // user can tap the panel to try again.
                            ToastUtil.warning("抢券失败，请重试");
                        }

                    }

                    @Override
                    public void onError(int code) {
                        // Network and HTTP errors also stop the shake and keep the dialog open, so
                        // the grab can be retried.
                        btnSexAnimatorSet.cancel();
                        ToastUtil.warning("抢券失败，请重试");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        btnSexAnimatorSet.cancel();
                        ToastUtil.warning("抢券失败，请重试");
                    }
                });
    }
}
