/*
 * Builds a bottom-sheet region picker once in initView and keeps two results from each pick: the
 * joined names shown in tv_area and the underscore-joined ids in areas. The save button checks
 * five fields in order and stops at the first empty one. Only then are the fields, the shown
 * region text and areas posted with the user id. A JSON reply with code 200 posts
 * RefreshAddressEvent and finishes the screen; any other reply shows the server's msg and keeps
 * the form as it is.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.City;
import com.renritor.renrenhudong.bean.County;
import com.renritor.renrenhudong.bean.Province;
import com.renritor.renrenhudong.bean.Street;
import com.renritor.renrenhudong.event.RefreshAddressEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.AddressSelector;
import com.renritor.renrenhudong.widget.BottomDialog;
import com.renritor.renrenhudong.widget.OnAddressSelectedListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;

/**
 * Adds a delivery address: name, phone, e-mail, region (picked level by level) and the street
 * address. Saving posts it as EditAddressAty saves an edit, without an id; the lists of addresses
 * then reload (RefreshAddressEvent) and the screen closes.
 */
public class NewAddressAty extends BaseAty {
    private LinearLayout head_left;
    private EditText et_name, et_phone, et_email, et_address;
    private TextView tv_area, tv_saveUse;
    /**
     * Created once in initView and shown again on each tap of the region field.
     */
    private BottomDialog dialog;
    /** The area codes of the region picked, "province_city_county". */
    private String areas = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_newaddress);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        et_name = V.f(this, R.id.et_name);
        et_phone = V.f(this, R.id.et_phone);
        et_email = V.f(this, R.id.et_email);
        et_address = V.f(this, R.id.et_address);
        tv_area = V.f(this, R.id.tv_area);
        tv_saveUse = V.f(this, R.id.tv_saveUse);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        tv_saveUse.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        dialog = new BottomDialog(mContext);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = getResources().getDisplayMetrics();
        lp.width = d.widthPixels;
        // The height is the screen height divided by 1.7, cut to an int. For example, a 1920-pixel
        // screen gives 1129 pixels.
        lp.height = (int) (d.heightPixels / 1.7);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Province province, City city, County county, Street street) {
                // Lower levels may be null. Names are joined with no separator, so a province and
                // city with no county give just the two names run together.
                tv_area.setText(province.name + (city == null ? "" : city.name) + (county == null ? "" : county.name)
                        + (street == null ? "" : street.name));
                // Ids are joined with underscores for the levels present. For example, province 11
                // and city 1101 with no county or street give "11_1101", while a street adds a
                // fourth part.
                areas = province.id + (city == null ? "" : "_" + city.id) + (county == null ? "" : "_" + county.id)
                        + (street == null ? "" : "_" + street.id);
                dialog.dismiss();
            }
        });
        dialog.setDialogDismisListener(new AddressSelector.OnDialogCloseListener() {
            @Override
            public void dialogclose() {
                // Closing the picker without a choice keeps the earlier tv_area text and areas.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.tv_area:
                dialog.show();
                break;
            case R.id.tv_saveUse:
                // Only the first empty field is reported. Only emptiness is tested, so a field of
                // spaces passes.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtil.warning("请输入收货人姓名");
                } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtil.warning("请填写收货人手机号");
                } else if (TextUtils.isEmpty(et_email.getText().toString())) {
                    ToastUtil.warning("请填写邮箱");
                } else if (TextUtils.isEmpty(tv_area.getText().toString())) {
                    ToastUtil.warning("请选择所在地区");
                } else if (TextUtils.isEmpty(et_address.getText().toString())) {
                    ToastUtil.warning("请填写详细地址");
                } else {
                    save();
                }
                break;
            default:
                break;
        }
    }

    private void save() {
        showLoading();
        // area carries the shown region text and areas carries the id string; both come from the
        // same pick.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("consignee", et_name.getText().toString())
                .addParam("mobile", et_phone.getText().toString())
                .addParam("area", tv_area.getText().toString())
                .addParam("address", et_address.getText().toString())
                .addParam("areas", areas)
                .addParam("email", et_email.getText().toString())
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appmall/addressEditAjax")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissLoading();
                        JSONObject answer;
                        try {
                            answer = new JSONObject(response.toString());
                        } catch (Exception e) {
                            ToastUtil.warning("保存失败");
                            return;
                        }
                        // optInt gives 0 when code is missing, so such a reply counts as a
                        // failure. The msg falls back to the default text when it is absent.
                        if (answer.optInt("code") != 200) {
                            ToastUtil.warning(answer.optString("msg", "保存失败"));
                            return;
                        }
                        ToastUtil.success("新增成功");
                        // Sent before finish, so any subscribed address lists reload as this
                        // screen closes.
                        EventBus.getDefault().post(new RefreshAddressEvent());
                        finish();
                    }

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
}
