/*
 * Loads one saved shipping address from the server into editable fields, lets the user pick a
 * region in a bottom dialog, and posts the edited address back. The "id" and "type_id" intent
 * extras pick the record to load, and "id" is sent again on save. The areas field holds the region
 * ids joined by "_" and is filled from the loaded record or from the dialog choice. On save it is
 * sent along with the region text. After a successful save the screen closes one second later.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.City;
import com.renritor.renrenhudong.bean.County;
import com.renritor.renrenhudong.bean.EditAddressBean;
import com.renritor.renrenhudong.bean.Province;
import com.renritor.renrenhudong.bean.Street;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.AddressSelector;
import com.renritor.renrenhudong.widget.BottomDialog;
import com.renritor.renrenhudong.widget.OnAddressSelectedListener;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/*编辑收货地址*/
public class EditAddressAty extends BaseAty {

    private LinearLayout head_left;
    private EditText et_name, et_phone, et_email, et_address;
    private TextView tv_area, tv_saveUse;
    private CheckBox ck_all;

    /**
     * Record id from the "id" intent extra, or null if the extra is absent; both the load and the
     * save request send it.
     */
    private String id;
    private UserInfoBean userInfoBean;
    private String type_id;
    /**
     * Region ids joined by "_", e.g. "11_1101_110101"; it starts empty, so a save before any load
     * or selection sends "".
     */
    private String areas = "";

    /**
     * Created once in initView and shown again on every tap of the area field.
     */
    private BottomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is assigned before super.onCreate runs, so it is already set for anything that
        // reads it during the superclass call.
        mContext=this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_editaddress);

        ImmersionBar.with(this)
                .statusBarColor(R.color.base_red)
                .statusBarDarkFont(false)
                .init();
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
        // If the activity was started without these extras, id and type_id stay null and are sent
        // as such.
        if (getIntent()!=null){
            id=getIntent().getStringExtra("id");
            type_id=getIntent().getStringExtra("type_id");
        }

        userInfoBean = UserUtil.getUser();

        // The dialog is sized to the full screen width and the screen height divided by 1.7,
        // truncated to int; e.g. 1920 px tall gives 1129 px.
        dialog = new BottomDialog(mContext);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        lp.width = d.widthPixels;
        lp.height = (int) (d.heightPixels / 1.7);
        dialogWindow.setAttributes(lp);

        // Anchors the dialog to the bottom edge, so it slides over the lower part of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);

        showLoading();
        // The type is always sent as "2". Every answer and failure of the request dismisses the
        // loading indicator.
        editAddressPage(UserUtil.getUserId(),id,"2",type_id);
    }

    /*打开编辑收货地址页面*/
    private void editAddressPage(String user_id,String id,String type,String type_id) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("id", id)
                .addParam("type", type)
                .addParam("type_id", type_id)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appmall/buy_address_edit")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("网络连接失败");
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // A parse failure is only logged; addressBean stays null and the fields
                        // stay empty without any message to the user.
                        EditAddressBean addressBean = null;
                        try {
                            addressBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), EditAddressBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The loading indicator is dismissed whether or not parsing succeeded.
                        dismissLoading();
                        if (addressBean == null) {
                            return;
                        } else {
                            // Here the code is compared as the string "200"; any other code leaves
                            // the form untouched.
                            if (addressBean.getCode().equals("200")) {
                                et_name.setText(addressBean.getConsignee().getConsignee());
                                et_phone.setText(addressBean.getConsignee().getMobile());
                                et_email.setText(addressBean.getConsignee().getEmail());
                                tv_area.setText(addressBean.getConsignee().getArea());
                                et_address.setText(addressBean.getConsignee().getAddress());

                                // Each id is appended with a trailing "_" onto the current value
                                // of areas; ["11","1101"] gives "11_1101_" when areas starts
                                // empty.
                                for (int i=0;i<addressBean.getAreas().size();i++){
                                    areas = areas + addressBean.getAreas().get(i)+"_";
                                }

                                // This drops the trailing "_" left by the loop above, if it added one.
                                if (addressBean.getAreas().size() > 0) {
                                    areas = areas.substring(0,areas.length() - 1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int state) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left://返回
                finish();
                break;
            case R.id.tv_area://选择地区
                // The listeners below are set again on every tap, each time replacing the previous
                // ones on the same dialog.
                dialog.show();
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, County county, Street street) {
                        // Level names are joined with no separator, and null levels add nothing to
                        // the text.
                        String address = (province == null ? "" : province.name)
                                + (city == null ? "" : city.name)
                                + (county == null ? "" : county.name)
                                + (street == null ? "" : street.name);
                        // The ids go down to the deepest non-null level; province 11, city 1101
                        // and no county gives "11_1101". Every branch reads province.id, so a
                        // selection always needs a province.
                        if (city==null){
                            areas = province.id+"";
                        }else if (county==null){
                            areas = (province.id)+"_"+(city.id);
                        }else if (street==null){
                            areas = (province.id)+"_"+(city.id)+"_"+(county.id);
                        }else {
                            areas = (province.id)+"_"+(city.id)+"_"+(county.id)+"_"+(street.id);
                        }

                        tv_area.setText(address);

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

                // Closing the selector from its own close control also dismisses the dialog.
                dialog.setDialogDismisListener(new AddressSelector.OnDialogCloseListener() {
                    @Override
                    public void dialogclose() {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_saveUse://保存并使用
                // Fields are checked in screen order and the first empty one stops the save with a
                // toast. Only the region text is checked, not areas.
                if (TextUtils.isEmpty(et_name.getText().toString())){
                    ToastUtil.warning("请输入收货人姓名");
                    return;
                }

                if (TextUtils.isEmpty(et_phone.getText().toString())){
                    ToastUtil.warning("请填写收货人手机号");
                    return;
                }

                if (TextUtils.isEmpty(et_email.getText().toString())){
                    ToastUtil.warning("请填写邮箱");
                    return;
                }

                if (TextUtils.isEmpty(tv_area.getText().toString())){
                    ToastUtil.warning("请选择所在地区");
                    return;
                }

                if (TextUtils.isEmpty(et_address.getText().toString())){
                    ToastUtil.warning("请填写详细地址");
                    return;
                }

                // Every callback of addressSave dismisses this indicator.
                showLoading();
                addressSave(UserUtil.getUserId(),id,et_name.getText().toString(),et_phone.getText().toString(),
                        tv_area.getText().toString(),et_address.getText().toString(),areas,et_email.getText().toString());
                break;
        }
    }

    /*保存修改后的地址*/
    private void addressSave(String user_id, String id, String consignee, String mobile,
                             String area, String address, String areas, String email) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("id", id)
                .addParam("consignee", consignee)
                .addParam("mobile", mobile)
                .addParam("area", area)
                .addParam("address", address)
                .addParam("areas", areas)
                .addParam("email", email)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appmall/addressEditAjax")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("网络连接失败");
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The indicator is dismissed before parsing, so it also goes away when the
                        // response can't be read.
                        dismissLoading();
                        BaseBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), BaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A missing bean shows a generic message; a non-200 code shows the
                        // server's own msg.
                        if (bean == null || bean.getCode() != 200) {
                            ToastUtil.warning(bean == null ? "数据错误" : "" + bean.getMsg());
                            return;
                        }
                        ToastUtil.success("编辑成功");

                        // The timer waits 1000 ms so the success toast can be seen. Then the task
                        // cancels its own timer, which ends that timer's thread, and calls
                        // finish() from that thread.
                        final Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                finish();
                            }
                        };
                        timer.schedule(timerTask,1000);
                    }

                    @Override
                    public void onError(int state) {
                        dismissLoading();
                    }
                });
    }
}
