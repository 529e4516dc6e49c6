/*
 * Shows the progress of one refund request as a two-step timeline. initView reads the refund id
 * from the "refund_order_id" intent extra and posts it with the user id to the refund_info
 * endpoint. The success callback parses the reply into a RefundDetailBean and restyles the lines,
 * icons and texts according to its status. A loading indicator is shown before the request and
 * dismissed in every callback, whether or not the reply parses. The customer-service label opens a
 * dialog to dial, copy or save the fixed phone number; the dialing and contacts actions first ask
 * XXPermissions for the permission they need.
 */
package com.renritor.renrenhudong.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.RefundDetailBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class RefundDetailAty extends BaseAty {
    /**
     * Refund id read from the launching intent in initView; it stays null when the extra is absent
     * and is still passed to refundDetail.
     */
    private String refund_order_id;
    private LinearLayout head_left;
    private TextView tv_money;
    private TextView tv_kefu;
    private View xian1,xian2;
    private TextView tv_time1,chulizhong,neirong,tv_time2,ruzhang,tv_content;
    private UserInfoBean userInfoBean;
    private ImageView iv2,iv3;
    /**
     * Labels of the customer-service dialog. Their positions 0, 1 and 2 are the which values
     * handled in the dialog's switch (call, copy, add to contacts), so reordering them changes
     * which action runs.
     */
    private String[] info=new String[]{"呼叫", "复制", "添加到手机通讯录"};
    /**
     * Second-level choices shown after option 2: position 0 creates a new contact, position 1 adds
     * the number to an existing one.
     */
    private final String[] addInfo=new String[]{"新建联系人","添加到已有联系人"};
    /**
     * Number used by every dialog action: the dialer intent, the clipboard copy and both contact
     * inserts.
     */
    private final String phone="01000000000".trim();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the context field is already set when the base class's
        // creation runs; the dialogs built in onClick are also created from it.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_refunddetail);
        // Makes the status bar white with dark icons so they stay readable on the light bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        // Binds every view that the status rendering and click handling touch; initView and the
        // network callback assume these fields are non-null.
        head_left = V.f(this, R.id.head_left);
        tv_money = V.f(this, R.id.tv_money);
        tv_kefu = V.f(this, R.id.tv_kefu);
        xian1=V.f(this,R.id.xian1);
        xian2=V.f(this,R.id.xian2);
        tv_time1=V.f(this,R.id.tv_time1);
        chulizhong=V.f(this,R.id.chulizhong);
        neirong=V.f(this,R.id.neirong);
        tv_time2=V.f(this,R.id.tv_time2);
        ruzhang=V.f(this,R.id.ruzhang);
        tv_content=V.f(this,R.id.tv_content);
        iv2=V.f(this,R.id.iv2);
        iv3=V.f(this,R.id.iv3);
    }

    @Override
    protected void initListener() {
        // Both clicks are routed to this activity's onClick, which tells them apart by view id.
        head_left.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Reads the refund id, then starts the detail request with the current user id;
        // showLoading here is matched by dismissLoading in each of the three callbacks.
        if (getIntent() != null) {
            refund_order_id = getIntent().getStringExtra("refund_order_id");
        }
        userInfoBean= UserUtil.getUser();
        showLoading();
        refundDetail(UserUtil.getUserId(),refund_order_id);
    }

    /**
     * Posts user_id and the refund id, which the second parameter carries under the key "id", to
     * the refund_info endpoint; the request is tagged with this activity.
     */
    private void refundDetail(String userId,String status){
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id",userId)
                .addParam("id",status)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appuserorder/refund_info")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure only hides the loading indicator; the timeline keeps its
                // layout defaults and no message is shown.
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                // Parsing errors are caught and leave bean null, so a malformed reply ends the
                // callback after hiding the loader instead of crashing.
                RefundDetailBean bean=null;
                try {
                    bean=GsonUtil.getInstance().buildGson().fromJson(data.toString(),RefundDetailBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                dismissLoading();
                if (bean==null){
                    return;
                }
                // The amount is shown exactly as the server's string, with no formatting.
                tv_money.setText(bean.getRefund_price());
                // Status selects the timeline look. "0" draws both connector lines in
                // base_background with jiangjinxing icons and hides the second time. "1" draws
                // them in base_red with jinxingzhong icons and shows update_time. "2" shows the
                // failure reason and hides the final step. Any other status leaves everything but
                // the amount at its layout defaults.
                if(bean.getStatus().equals("0")){
                    xian1.setBackground(getResources().getDrawable(R.color.base_background));
                    tv_time1.setText(bean.getCreate_time());
                    iv2.setBackground(getResources().getDrawable(R.mipmap.jiangjinxing));
                    chulizhong.setText("退款处理中");
                    chulizhong.setTextColor(getResources().getColor(R.color.gray_text_color));
                    xian2.setVisibility(View.VISIBLE);
                    xian2.setBackground(getResources().getDrawable(R.color.base_background));
                    neirong.setText("平台审核完成，将在1个工作日之内处理退款");
                    // INVISIBLE rather than GONE keeps the space of the second time, so the row
                    // keeps the same size it has when status "1" fills it.
                    tv_time2.setVisibility(View.INVISIBLE);
                    iv3.setVisibility(View.VISIBLE);
                    iv3.setBackground(getResources().getDrawable(R.mipmap.jiangjinxing));
                    ruzhang.setVisibility(View.VISIBLE);
                    ruzhang.setTextColor(getResources().getColor(R.color.gray_text_color));
                    // Visibility of the later steps is set explicitly in this branch, so the final
                    // step shows regardless of its layout default.
                    tv_content.setVisibility(View.VISIBLE);
                    // Payment id "999" selects wording with 趣豆 before the amount and no 元 unit;
                    // every other payment id gets the amount followed by 元. Example: refund_price
                    // "12.50" with payment_id "1" gives "…将12.50元原路退回".
                    if (bean.getPayment_id().equals("999")){
                        tv_content.setText("退款处理成功,1到7个工作日将趣豆"+bean.getRefund_price()+"原路退回");
                    }else {
                        tv_content.setText("退款处理成功,1到7个工作日将"+bean.getRefund_price()+"元原路退回");
                    }
                }else if(bean.getStatus().equals("1")){
                    xian1.setBackground(getResources().getDrawable(R.color.base_red));
                    tv_time1.setText(bean.getCreate_time());
                    iv2.setBackground(getResources().getDrawable(R.mipmap.jinxingzhong));
                    chulizhong.setText("退款处理中");
                    chulizhong.setTextColor(getResources().getColor(R.color.base_red));
                    xian2.setVisibility(View.VISIBLE);
                    xian2.setBackground(getResources().getDrawable(R.color.base_red));
                    neirong.setText("平台审核完成，将在1个工作日之内处理退款");
                    tv_time2.setVisibility(View.VISIBLE);
                    // Statuses "1" and "2" show the server's update_time in the second time slot;
                    // status "0" leaves it hidden.
                    tv_time2.setText(bean.getUpdate_time());
                    iv3.setVisibility(View.VISIBLE);
                    iv3.setBackground(getResources().getDrawable(R.mipmap.jinxingzhong));
                    ruzhang.setVisibility(View.VISIBLE);
                    ruzhang.setTextColor(getResources().getColor(R.color.base_red));
                    tv_content.setVisibility(View.VISIBLE);
                    if (bean.getPayment_id().equals("999")){
                        tv_content.setText("退款处理成功,1到7个工作日将趣豆"+bean.getRefund_price()+"原路退回");
                    }else {
                        tv_content.setText("退款处理成功,1到7个工作日将"+bean.getRefund_price()+"元原路退回");
                    }

                }else if(bean.getStatus().equals("2")){
                    xian1.setBackground(getResources().getDrawable(R.color.base_red));
                    tv_time1.setText(bean.getCreate_time());
                    iv2.setBackground(getResources().getDrawable(R.mipmap.jinxingzhong));
                    // For a failed refund the second step keeps the red styling used by status
                    // "1", but its title is replaced by the failure label.
                    chulizhong.setText("退款失败");
                    chulizhong.setTextColor(getResources().getColor(R.color.base_red));
                    // The second connector becomes INVISIBLE, and the third step's icon, title and
                    // content become GONE, so the failure text in neirong ends the timeline.
                    xian2.setVisibility(View.INVISIBLE);
                    // neirong holds the server's fail_reason here instead of the fixed review
                    // message used by statuses "0" and "1".
                    neirong.setText(bean.getFail_reason());
                    tv_time2.setVisibility(View.VISIBLE);
                    tv_time2.setText(bean.getUpdate_time());
                    iv3.setVisibility(View.GONE);
                    ruzhang.setVisibility(View.GONE);
                    tv_content.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code) {
                // Error codes from BaseCallBack are not shown to the user; only the loader is
                // hidden.
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // head_left closes the screen; tv_kefu builds the three-option dialog from info.
        switch (v.getId()){
            case R.id.head_left:
                finish();
                break;
            case R.id.tv_kefu:
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(info, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped entry in info.
                        switch (which){
                            case 0:
                                // Requests CALL_PHONE at runtime; the dialer is started only when
                                // isAll reports that every requested permission was granted.
                                XXPermissions.with(RefundDetailAty.this)
                                        .permission("android.permission.CALL_PHONE")
                                        .request(new OnPermission() {
                                            @Override
                                            public void hasPermission(List<String> granted, boolean isAll) {
                                                if (isAll) {
                                                    // ACTION_DIAL opens the dialer with "tel:" plus the
                                                    // number already filled in, and the user still
                                                    // confirms the call; the intent carries
                                                    // FLAG_ACTIVITY_NEW_TASK.
                                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                }
                                            }

                                            @Override
                                            public void noPermission(List<String> denied, boolean quick) {
                                                // When quick is true the toast says the permission
                                                // was permanently refused and must be granted
                                                // manually; otherwise it reports that obtaining the
                                                // permission failed.
                                                if(quick){
                                                    ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                                }else{
                                                    ToastUtil.warning("获取权限失败");
                                                }
                                            }
                                        });

                                break;
                            case 1:
                                // Copies the number with the plain-text ClipboardManager API, then
                                // reads it back from the clipboard for the confirmation toast.
                                ClipboardManager cmb = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(phone);
                                ToastUtil.success("已复制"+cmb.getText().toString().trim());
                                break;
                            case 2:
                                // Opens a second dialog built from addInfo; both of its choices
                                // request the CONTACTS permission group before starting the
                                // contacts app.
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);
                                builder2.setItems(addInfo, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case 0:
                                                XXPermissions.with(RefundDetailAty.this)
                                                        .permission(Permission.Group.CONTACTS)
                                                        .request(new OnPermission() {
                                                            @Override
                                                            public void hasPermission(List<String> granted, boolean isAll) {
                                                                if (isAll) {
                                                                    // ACTION_INSERT on the contacts URI with the person
                                                                    // directory type opens a new-contact form, with the
                                                                    // number filled in as the secondary phone.
                                                                    Intent intent = new Intent(Intent.ACTION_INSERT,
                                                                            Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                                                                    intent.setType("vnd.android.cursor.dir/person");
                                                                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, phone);
                                                                    startActivity(intent);
                                                                }
                                                            }

                                                            @Override
                                                            public void noPermission(List<String> denied, boolean quick) {
                                                                if(quick){
                                                                    ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                                                }else{
                                                                    ToastUtil.warning("获取权限失败");
                                                                }
                                                            }
                                                        });

                                                break;
                                            case 1:
                                                XXPermissions.with(RefundDetailAty.this)
                                                        .permission(Permission.Group.CONTACTS)
                                                        .request(new OnPermission() {
                                                            @Override
                                                            public void hasPermission(List<String> granted, boolean isAll) {
                                                                if (isAll) {
                                                                    // ACTION_INSERT_OR_EDIT lets the user pick an
                                                                    // existing contact or create one; the number is
                                                                    // added as a work phone.
                                                                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                                                                    intent.setType("vnd.android.cursor.item/contact");
                                                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                                                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                                                                    startActivity(intent);
                                                                }
                                                            }

                                                            @Override
                                                            public void noPermission(List<String> denied, boolean quick) {
                                                                if(quick){
                                                                    ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                                                }else{
                                                                    ToastUtil.warning("获取权限失败");
                                                                }
                                                            }
                                                        });

                                                break;
                                        }
                                    }
                                });
                                builder2.create().show();
                                break;
                        }
                    }
                });
                builder.create().show();
                break;
        }
    }
}
