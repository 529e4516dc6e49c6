/*
 * Shows the result of a verification. initData reads a VerifyResultBean and location extras, fills
 * in the paid and saved amounts, and asks the presenter for an ad by city, district and
 * coordinates. onAd, and also onCollectData, load the answer into ivAd. Buttons open one of two
 * external apps when it is installed, or jump to the main route and post VIPVerifySuccessEvent,
 * while the close icon hides the ad. The other CollectionView callbacks are empty.
 */
package com.brivitia.catering.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.brivitia.catering.R;
import com.brivitia.catering.base.BaseMVPActivity;
import com.brivitia.catering.model.CollectBean;
import com.brivitia.catering.model.CollectModel;
import com.brivitia.catering.model.PlatAdvertModel;
import com.brivitia.catering.model.VerifyResultBean;
import com.brivitia.catering.presenter.CollectionPresenter;
import com.brivitia.catering.util.ToastUtil;
import com.brivitia.catering.util.glideUtil.GlideUtil;
import com.brivitia.catering.view.CollectionView;
import com.brivitia.commonlibrary.event.VIPVerifySuccessEvent;
import com.brivitia.commonlibrary.util.NumberUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 核销完成
 */
public class VerifyCompeleteActivity extends BaseMVPActivity<CollectionPresenter> implements CollectionView, View.OnClickListener {
    private double lat;
    private double lon;
    private String city;
    private String district;
    private ImageView ivBack;//返回
    private TextView tvPay, tvSave;//应付、节省
    private TextView tvAli, tvWeChat;//支付宝、微信
    private Button btnToRecord;
    private ImageView ivAd,ivAdClose;//广告
    /**
     * Outcome passed in the "result" extra; it may be absent, and then the amount texts are left
     * unset.
     */
    private VerifyResultBean result;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_compelete;
    }

    @Override
    protected CollectionPresenter createPresenter() {
        return new CollectionPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).barColor(R.color.colorPrimary).statusBarDarkFont(false).init();
        initView();
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvPay = findViewById(R.id.tvPay);
        tvSave = findViewById(R.id.tvSave);
        tvAli = findViewById(R.id.tvAli);
        tvWeChat = findViewById(R.id.tvWeChat);
        btnToRecord = findViewById(R.id.btnToRecord);
        ivAd = findViewById(R.id.ivAd);
        ivAdClose = findViewById(R.id.ivAdClose);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnToRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigates to the main route by its ARouter path and then posts
                // VIPVerifySuccessEvent on the default EventBus; this activity itself is not
                // finished here.
                ARouter.getInstance().build("/quma/MainActivity").navigation();
                EventBus.getDefault().post(new VIPVerifySuccessEvent());
            }
        });

        ivAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides both the image and its close icon, so no orphan close button is left on
                // screen.
                ivAd.setVisibility(View.GONE);
                ivAdClose.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        result = (VerifyResultBean) getIntent().getSerializableExtra("result");
        // The longitude arrives under the "lng" key. Missing coordinates default to 0, and missing
        // city or district come back as null, yet the ad request below is still sent.
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lng", 0);
        city = getIntent().getStringExtra("city");
        district = getIntent().getStringExtra("district");
        if (result != null) {
            tvPay.setText(NumberUtil.formatPrice(Double.valueOf(result.getRealMoney())));
            // The saved amount is prefixed with the Chinese label, and the paid amount is shown on
            // its own, both formatted by NumberUtil.formatPrice.
            tvSave.setText("本次消费为您已省" +NumberUtil.formatPrice(Double.valueOf(result.getSaveMoney())));
        }

        tvAli.setOnClickListener(this);
        tvWeChat.setOnClickListener(this);

        presenter.adUrl(city, district, lon, lat);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tvAli) {
            // Only launches the scheme URI when some installed activity can handle it; otherwise
            // it shows a toast.
            if (isAliPayInstalled(this)) {
                Uri uri = Uri.parse("alipayqr://platformapi/startapp");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with NEW_TASK; the target
                // starts in a fresh, cleared task.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(it);
            } else {
                ToastUtil.info(this, "您未安装支付宝");
            }

        } else if (i == R.id.tvWeChat) {

            if (isWeixinAvilible(this)) {

                PackageManager packageManager = getPackageManager();// 获取packagemanager
                // Borrows only the component from the package's launch intent and wraps it in a
                // new MAIN/LAUNCHER intent, so the app opens at its launcher entry.
                Intent launchIntent = packageManager.getLaunchIntentForPackage("com.tencent.mm");// 获取启动微信的intent
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(launchIntent.getComponent());
                startActivity(intent);// 启动微信
            }else {
                ToastUtil.info(this,"您未安装微信");
            }
        }
    }


    /**
     * 判断是否安装支付宝应用
     */
    public static boolean isAliPayInstalled(Context context) {

        // Reports whether the package manager can resolve an activity for this scheme URI;
        // resolveActivity returns null when none matches.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 判断微信是否安装
     *
     * @return 是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for an exact name match and returns true at the first hit.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Left empty; this screen takes no action on these CollectionView events.
     */
    @Override
    public void onRemoveInvalid() {

    }

    @Override
    public void onDelectStore() {

    }

    @Override
    public void onCollectData(CollectBean collectBean) {
        collectBean.getBanner();
        // Draws the banner into the same ivAd used by onAd, with the same corner option and
        // default image.
        Glide.with(this)
                .load(collectBean.getBanner())
                .apply(GlideUtil.getCenterRoundOption(this, 10, R.mipmap.icon_default_710x140))
                .into(ivAd);
    }

    @Override
    public void onCollectListData(List<CollectModel> collectModels) {

    }

    @Override
    public void onAd(PlatAdvertModel result) {

        // Uses GlideUtil's rounded option with radius 10 and the 710x140 default image.
        Glide.with(this)
                .load(result.getImg())
                .apply(GlideUtil.getCenterRoundOption(this, 10, R.mipmap.icon_default_710x140))
                .into(ivAd);
    }
}
