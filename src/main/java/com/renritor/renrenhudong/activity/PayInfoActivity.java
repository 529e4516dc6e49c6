/*
 * Shows a shop's pay-bill setting fetched by shop id, and fetches it again whenever an
 * EditFinishEvent arrives. initView reads the "id" and "shopId" extras, binds three RecyclerViews
 * to lists held in fields, and calls getInfo. getInfo's callback refills those same lists in place
 * and notifies the adapters. The screen is registered with EventBus from initView until onDestroy,
 * and the edit button forwards both extras with type 1.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.GridImgAdapter;
import com.renritor.renrenhudong.adapter.RuleAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.PaysBean;
import com.renritor.renrenhudong.bean.RulesBean;
import com.renritor.renrenhudong.event.EditFinishEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.widget.MyToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * A shop's pay-bill setting (门店买单), read only: main picture, discount, dish and room pictures
 * and the rules. "编辑" opens PaySettingActivity on this item; its save reloads this screen.
 */
public class PayInfoActivity extends BaseAty {
    private MyToolBar myToolBar;
    private ImageView ivMain;
    private TextView tvDiscount;
    private RecyclerView rvFoodImgs, rvEnvImgs, rvRules;
    /**
     * These lists are final and handed to their adapters once, so getInfo must clear and refill
     * them rather than assign new lists, or the adapters would keep showing the old rows.
     */
    private final ArrayList<String> foodImgs = new ArrayList<>();
    private final ArrayList<String> envImgs = new ArrayList<>();
    private final ArrayList<RulesBean.RuleBean> rules = new ArrayList<>();
    private GridImgAdapter foodImgAdapter, envImgAdapter;
    private RuleAdapter ruleAdapter;
    /**
     * Defaults to 0 when the extra is missing; it is never sent to the server here, only passed on
     * to the edit screen.
     */
    private int id;
    /**
     * Serves both as the request parameter "id" in getInfo and as an extra for the edit screen.
     */
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pay_info);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        myToolBar = findViewById(R.id.myToolBar);
        ivMain = findViewById(R.id.ivMain);
        tvDiscount = findViewById(R.id.tvDiscount);
        rvFoodImgs = findViewById(R.id.rvFoodImgs);
        rvEnvImgs = findViewById(R.id.rvEnvImgs);
        rvRules = findViewById(R.id.rvRules);
    }

    @Override
    protected void initListener() {
        myToolBar.getBtnBack().setOnClickListener(this);
        myToolBar.getTvRight().setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Registered before the first load so that an edit finished while this screen is open
        // triggers getInfo; matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        id = getIntent().getIntExtra("id", 0);
        shopId = getIntent().getStringExtra("shopId");
        myToolBar.setmTitle("门店买单设置");
        foodImgAdapter = new GridImgAdapter(this, foodImgs);
        // Both picture grids use two columns, and all three lists have nested scrolling turned
        // off.
        rvFoodImgs.setLayoutManager(new GridLayoutManager(this, 2));
        rvFoodImgs.setNestedScrollingEnabled(false);
        rvFoodImgs.setAdapter(foodImgAdapter);
        envImgAdapter = new GridImgAdapter(this, envImgs);
        rvEnvImgs.setLayoutManager(new GridLayoutManager(this, 2));
        rvEnvImgs.setNestedScrollingEnabled(false);
        rvEnvImgs.setAdapter(envImgAdapter);
        ruleAdapter = new RuleAdapter(this, rules);
        rvRules.setLayoutManager(new LinearLayoutManager(this));
        rvRules.setNestedScrollingEnabled(false);
        rvRules.setAdapter(ruleAdapter);
        // Runs only after all three adapters exist, since the callback notifies them.
        getInfo();
    }

    /** The setting is the shop's: the server finds it by the shop's id. */
    private void getInfo() {
        // The loading indicator is shown on every call, reloads from events included, and each of
        // the three callback paths dismisses it.
        showLoading();
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("id", shopId)
                .get()
                .url(UrlConfig.POST_URL + "ck.php/PushApi/check_order_item")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoading();
                        PaysBean bean = null;
                        try {
                            // A parse error leaves bean null and is only logged, so the check
                            // below treats it like a failed response.
                            bean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), PaysBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On any of these the screen keeps whatever it last showed, and the user
                        // gets no message.
                        if (bean == null || bean.getCode() != 200 || bean.getInfo() == null) {
                            return;
                        }
                        Glide.with(PayInfoActivity.this).load(bean.getInfo().getAdvert_pic()).error(R.mipmap.icon_default_710x140).into(ivMain);
                        // The discount is read from the bean itself, not from its info, and goes
                        // into the pay_info_discount format string.
                        tvDiscount.setText(getString(R.string.pay_info_discount, bean.getDiscount()));
                        foodImgs.clear();
                        // A missing imgs array leaves the food grid empty after the clear above;
                        // the same holds for imgs_env and role below.
                        if (bean.getImgs() != null) {
                            for (PaysBean.ImgsBean img : bean.getImgs()) {
                                foodImgs.add(img.getImg());
                            }
                        }
                        envImgs.clear();
                        if (bean.getImgs_env() != null) {
                            for (PaysBean.ImgsEnvBean img : bean.getImgs_env()) {
                                envImgs.add(img.getImg());
                            }
                        }
                        rules.clear();
                        if (bean.getRole() != null) {
                            // The rules list takes the role entries themselves, while the picture
                            // lists take only each entry's img string.
                            rules.addAll(bean.getRole());
                        }
                        // The notifications follow all three refills, so each list is redrawn once
                        // per response.
                        foodImgAdapter.notifyDataSetChanged();
                        envImgAdapter.notifyDataSetChanged();
                        ruleAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code) {
                        // Server errors and network failures only hide the loading indicator; the
                        // earlier content stays.
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(EditFinishEvent event) {
        // Reloads the whole setting from the server; the event's contents are not read.
        getInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tvRight:
                Intent intent = new Intent(this, PaySettingActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("shopId", shopId);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops later events from calling getInfo on a finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
