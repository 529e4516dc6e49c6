/*
 * Lets the user bind or change the bank card used for withdrawals. On setup it takes bank_id from
 * the stored user, then posts the user id to fetch the list of selectable banks along with any
 * saved card details. It fills the form from that response and builds a bottom dialog for picking
 * a bank. Picking a bank updates the shared bank_id, bankName and bankImg fields. The next button
 * checks that all four inputs are filled, submits them, posts a PayEvent and returns bankName and
 * bankImg to the caller one second later.
 */
package com.renritor.renrenhudong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.AddBankCardAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.AddBankCardBean;
import com.renritor.renrenhudong.bean.AddBankCardModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 *    添加银行卡
 */

public class AddBankCardAty extends BaseAty {

    private LinearLayout head_left;
    private TextView head_title;
    /**
     * Shows the chosen bank name; tapping it opens the bank picker, and submit treats empty text
     * as missing.
     */
    private TextView tv_bank;
    private EditText et_chikaren;
    private EditText et_kahao;
    private EditText et_zhihang;
    private TextView tv_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_addbankcard);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        tv_bank = V.f(this, R.id.tv_bank);
        et_chikaren = V.f(this, R.id.et_chikaren);
        et_kahao = V.f(this, R.id.et_kahao);
        et_zhihang = V.f(this, R.id.et_zhihang);
        tv_next = V.f(this, R.id.tv_next);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        tv_bank.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }
    /**
     * Stored user, read once in initView.
     */
    private UserInfoBean userInfoBean;
    /**
     * Bank id sent on submit. It is set from the stored user in initView and changed only by a
     * choice in the picker, never by the fetch response.
     */
    private String bank_id = "";
    /**
     * bankName and bankImg are filled from the fetch response or the picker, and are returned in
     * the result intent.
     */
    private String bankName = "";
    private String bankImg = "";

    @Override
    protected void initView() {
        head_title.setText("添加银行卡");
        userInfoBean= UserUtil.getUser();
        // A null or an empty stored bank id both become "", so submit never sends null for it.
        if (userInfoBean.getQm_user().getBank_id() ==null || userInfoBean.getQm_user().getBank_id().equals("")){
            bank_id = "";
        }else {
            bank_id = userInfoBean.getQm_user().getBank_id();
        }
        // Every callback of addBankCard dismisses this loading indicator.
        showLoading();
        addBankCard(UserUtil.getUserId());
    }

    private void addBankCard(String user_id){
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id",user_id)
                .post()
                .url(UrlConfig.POST_URL+"index.php/appwithdraw/bank_add.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        AddBankCardBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), AddBankCardBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismissed before the null check, so the indicator also clears when
                        // parsing fails.
                        dismissLoading();
                        if (bean == null){
                            return;
                        }
                        // The code is compared as a string; any other code leaves the form empty
                        // and the picker unbuilt, so taps on tv_bank do nothing.
                        if (bean.getCode().equals("200")){
                            // The picker is built from this response's bank list, and this is the
                            // only place the dialog is created.
                            dialog = new AddBankCardDialog(mContext,bean.getBank());
                            if (bean.getUser() != null){
                                // An empty saved bank name clears the bank label and the returned
                                // name and image together.
                                if (!bean.getUser().getBank_name().equals("")){
                                    tv_bank.setText(bean.getUser().getBank_name());
                                    bankName = bean.getUser().getBank_name();
                                    bankImg = bean.getUser().getBank_images();
                                }else {
                                    tv_bank.setText("");
                                    bankName = "";
                                    bankImg = "";
                                }
                                // Each text field takes the saved value, or is cleared when the
                                // server sends an empty string.
                                if (!"".equals(bean.getUser().getCash_name())){
                                    et_chikaren.setText(bean.getUser().getCash_name());
                                }else {
                                    et_chikaren.setText("");
                                }
                                if (!"".equals(bean.getUser().getCash_account())){
                                    et_kahao.setText(bean.getUser().getCash_account());
                                }else {
                                    et_kahao.setText("");
                                }
                                if (!"".equals(bean.getUser().getBank_address())){
                                    et_zhihang.setText(bean.getUser().getBank_address());
                                }else {
                                    et_zhihang.setText("");
                                }
                            }
                        }
                    }
                    // Errors and failures of this request only dismiss the loading indicator.
                    @Override
                    public void onError(int code) {
                        dismissLoading();
                    }
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }
    private AddBankCardDialog dialog;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_left:
                finish();
                break;
            case R.id.tv_bank:
                // Null until the fetch succeeds, so taps before that are ignored.
                if (dialog != null){
                    dialog.show();
                }
                break;
            case R.id.tv_next:
                // All four inputs must be non-empty as typed; the values sent below are trimmed.
                if (tv_bank.getText().toString().equals("") || et_chikaren.getText().toString().equals("")
                     || et_kahao.getText().toString().equals("") || et_zhihang.getText().toString().equals("")){
                    ToastUtil.warning("请输入正确信息");
                }else {
                    showLoading();
                    // bank_id comes from the field, not from tv_bank's text, so it holds either
                    // the stored user's value or the last choice in the picker.
                    BaseOkHttpClient.newBuilder()
                            .tag(this)
                            .addParam("user_id",UserUtil.getUserId())
                            .addParam("cash_name",et_chikaren.getText().toString().trim())
                            .addParam("cash_account",et_kahao.getText().toString().trim())
                            .addParam("bank_id",bank_id)
                            .addParam("bank_address",et_zhihang.getText().toString().trim())
                            .post()
                            .url(UrlConfig.POST_URL+"index.php/appwithdraw/bank_add_ajax.html")
                            .build()
                            .enqueue(new BaseCallBack() {
                                @Override
                                public void onSuccess(Object response) {
                                    // The response body is not read; reaching onSuccess counts as
                                    // a completed change.
                                    dismissLoading();
                                    ToastUtil.success("变更成功");
                                    // PayEvent(1) lets subscribers on the default EventBus react
                                    // to the new card.
                                    EventBus.getDefault().post(new PayEvent(1));
                                    // Closing waits one second, so the success toast is still
                                    // visible when the screen closes.
                                    TimerTask timerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            // The caller receives the chosen bank's name and image
                                            // as the extras bankName and bankImg, with RESULT_OK.
                                            Intent mIntent = new Intent();
                                            mIntent.putExtra("bankName", bankName);
                                            mIntent.putExtra("bankImg", bankImg);
                                            // 设置结果，并进行传送
                                            setResult(RESULT_OK, mIntent);
                                            finish();
                                        }
                                    };
                                    Timer timer = new Timer();
                                    // A new Timer runs the task once after 1000 ms, on the timer's
                                    // own thread.
                                    timer.schedule(timerTask, 1000);
                                }
                                @Override
                                public void onError(int code) {
                                    // On failure the screen stays open with the entered data, so
                                    // the user can try again.
                                    dismissLoading();
                                    ToastUtil.warning("变更失败");
                                }
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    dismissLoading();
                                    ToastUtil.warning("变更失败");
                                }
                            });
                }
                break;
        }
    }
    /**
     *   选择银行弹窗
     */
    private class AddBankCardDialog extends Dialog {
        private Context                  context;
        private List<AddBankCardModel> bank;
        private          AddBankCardAdapter          adapter;

        /**
         * Keeps the bank list from the fetch; the adapter and the item clicks both index into this
         * same list.
         */
        public AddBankCardDialog(@NonNull Context context, List<AddBankCardModel> banks) {
            // Uses the dialogTransparent style; width and position are set in onCreate.
            super(context, R.style.dialogTransparent);
            this.context = context;
            this.bank = banks;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_addbankcard);
            Window window = getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // Full screen width in pixels and anchored to the bottom, so the list opens as a
            // bottom sheet.
            wl.width = context.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(wl);
            window.setGravity(Gravity.BOTTOM);
            ListView listView = findViewById(R.id.listView);
            adapter = new AddBankCardAdapter(context, bank);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // As an inner class, the dialog writes the activity's own fields. position
                    // indexes the list shown by the adapter, e.g. tapping the third row takes
                    // bank.get(2).
                    dismiss();
                    tv_bank.setText(bank.get(position).getName());
                    bank_id = bank.get(position).getId();
                    bankName = bank.get(position).getName();
                    bankImg = bank.get(position).getImages();
                }
            });
        }
    }

}
