/*
 * Lists the current user's bank cards in a stacked-card view and supports adding and deleting
 * cards. findViewById builds the adapter around the shared banks list. initView then calls
 * getList, which posts user_id to bank_list; on code 200 it replaces the list contents and pushes
 * them to the adapter. Adding opens AddFastBankCardAty with request code 1 and reloads on
 * RESULT_OK. Deleting runs from the adapter's OnDelete callback through a confirmation dialog to
 * delete(id), which reloads the list on success. Each network callback dismisses the loading
 * indicator shown before its request.
 */
package com.renritor.renrenhudong.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.BankCardsAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.BankListBean;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.loopeer.cardstack.AllMoveDownAnimatorAdapter;
import com.loopeer.cardstack.CardStackView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * The class implements CardStackView.ItemExpendListener, whose handler is empty here, and
 * BankCardsAdapter.OnDelete, through which the adapter asks for a card to be removed.
 */
public class BankCardListAty extends BaseAty implements CardStackView.ItemExpendListener, BankCardsAdapter.OnDelete {

    private LinearLayout headLeft;
    private LinearLayout llAdd;
    private TextView headTitle;
    private TextView headRightText;
    private CardStackView csv;

    /**
     * This single list instance is handed to the adapter and is only cleared and refilled, never
     * replaced.
     */
    private ArrayList<BankListBean.MsgBean> banks;
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
        setContentLayout(R.layout.aty_bank_card_list);
    }

    @Override
    protected void findViewById() {
        headTitle = findViewById(R.id.head_title);
        headLeft = findViewById(R.id.head_left);
        llAdd = findViewById(R.id.llAdd);
        headRightText = findViewById(R.id.head_right_text);
        csv = findViewById(R.id.csv);
        // The list is created before the adapter so that updateData below starts the view with an
        // empty list rather than null.
        banks = new ArrayList<>();
        csv.setItemExpendListener(this);
        // This activity is passed to the adapter, and it also serves as the adapter's OnDelete
        // listener.
        bankCardsAdapter = new BankCardsAdapter(this, this);
        csv.setAdapter(bankCardsAdapter);
        bankCardsAdapter.updateData(banks);
        csv.setAnimatorAdapter(new AllMoveDownAnimatorAdapter(csv));
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();
        headTitle.setText("银行卡");
        headLeft.setOnClickListener(this);
        llAdd.setOnClickListener(this);
        // The first load runs here, after findViewById has created both banks and the adapter.
        getList();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.llAdd:
                // Request code 1 is the value onActivityResult checks for before reloading.
                startActivityForResult(new Intent(this, AddFastBankCardAty.class), 1);
                break;
        }
    }

    private void getList() {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL + "index.php/Paychannel/bank_list")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoading();
                        BankListBean bankListBean = null;
                        try {
                            // A parse exception is swallowed and leaves bankListBean null, which
                            // the next check reports as a network error.
                            bankListBean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), BankListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bankListBean == null) {
                            ToastUtil.warning("网络错误");
                            return;
                        }
                        // Any code other than 200 is ignored silently, so the cards already on
                        // screen stay as they were.
                        if (bankListBean.getCode() == 200) {
                            // Clearing before addAll replaces the cards instead of appending
                            // duplicates on every reload.
                            banks.clear();
                            banks.addAll(bankListBean.getMsg());
                            bankCardsAdapter.updateData(banks);
                        }
                    }

                    @Override
                    public void onError(int statusCode) {
                        dismissLoading();
                        ToastUtil.warning("网络错误");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("网络错误");
                    }
                });
    }

    private void delete(int id) {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("bank_id", id)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Userbank/xyk_jb")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoading();
                        BaseBean baseBean = null;
                        try {
                            baseBean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), BaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (baseBean == null) {
                            ToastUtil.warning("网络错误");
                            return;
                        }
                        // After a successful delete the whole list is fetched again, so the
                        // removed card disappears only when that second request succeeds.
                        if (baseBean.getCode() == 200) {
                            ToastUtil.success("删除成功");
                            getList();
                        } else {
                            ToastUtil.warning("删除失败");
                        }
                    }

                    @Override
                    public void onError(int statusCode) {
                        dismissLoading();
                        ToastUtil.warning("网络错误");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("网络错误");
                    }
                });
    }

    /**
     * Expand and collapse events need no handling on this screen.
     */
    @Override
    public void onItemExpend(boolean expend) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1 and RESULT_OK triggers a reload; if the add screen is
        // cancelled, the list is not refetched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getList();
        }
    }

    /**
     * This field is assigned in findViewById and used by getList's callback.
     */
    private BankCardsAdapter bankCardsAdapter;

    @Override
    public void onDelete(BankListBean.MsgBean bankListBean) {
        // The message shows the card's getPan value so the user can tell which card will be
        // deleted.
        new AlertDialog.Builder(this)
                .setTitle("确认删除")
                .setMessage("您即将删除银行卡尾号为" + bankListBean.getPan() + "的" +
                        "银行卡，删除后将无法用此卡支付，确认删除？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id comes from the bean that the adapter passed to onDelete.
                        delete(bankListBean.getId());
                    }
                }).create().show();
    }
}
