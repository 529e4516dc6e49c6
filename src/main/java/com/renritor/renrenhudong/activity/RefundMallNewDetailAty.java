/*
 * Shows the after-sales detail of one mall refund or return and lets the user contact customer
 * service. initView reads the refund id from the launching intent and calls getdate, which posts
 * it with the user id and turns the response's status code into a step timeline by colouring the
 * current step and hiding later rows, icons and connector lines. The tv_kefu dialog offers to
 * dial, copy or save the fixed phone number, asking for runtime permissions first. The tv_backlist
 * button opens BackListtNewActivity for a result, and onActivityResult relabels the button when
 * that screen reports flag "1".
 */
package com.renritor.renrenhudong.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.RefundMallDetailBean;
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

/**
 * 商城售后详情
 */
public class RefundMallNewDetailAty extends BaseAty {

    private LinearLayout head_left;
    private TextView head_title;
    private TextView tv_kefu;
    private TextView tv_money;
    private TextView tv_backlist;
    //申请中
    private TextView shenhezhong;
    //处理中
    private TextView chulizhong;
    //收货人信息
    private TextView neirong;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_adress;
    //退款入账
    private TextView ruzhang;
    private TextView tv_content;
    private TextView tv_showone;
    private TextView tv_show1;
    private TextView tv_contentone;
    private TextView tv_show2;
    private TextView tv_showredone;


    /**
     * Timeline icons and the connector lines between them; status branches in getdate hide the
     * ones past the reached step.
     */
    private ImageView iv2, iv3, iv4, iv5, iv6;
    private View xian1, xian2, xian3, xian4, xian5;
    private TextView tv_time1, tv_time2;

    /**
     * Timeline rows for the later steps; show_rltwo to show_rlsix are bound in findViewById and
     * hidden or shown per status.
     */
    private RelativeLayout show_rlone, show_rltwo, show_rlthree, show_rlfour, show_rlfive, show_rlsix;

    /**
     * Item order matters: the dialog's which index 0 dials, 1 copies and 2 opens the
     * add-to-contacts submenu.
     */
    private String[] info = {"呼叫", "复制", "添加到手机通讯录"};
    /**
     * Submenu items: index 0 inserts a new contact, index 1 inserts into or edits an existing one.
     */
    private final String[] addInfo = {"新建联系人", "添加到已有联系人"};
    /**
     * The single number used by the dial, copy and both contact actions in onClick.
     */
    private final String phone = "01000000000".trim();
    private UserInfoBean userInfoBean;

    /**
     * Holds the "flag" extra returned by BackListtNewActivity; only the value "1" changes the UI.
     */
    private String flag = "";
    /**
     * Refund record id sent as the "id" parameter of the detail request; stays 0 if the intent
     * lacks the extra.
     */
    private int refund_order_id;
    /**
     * Request code passed to startActivityForResult from the tv_backlist listener and checked in
     * onActivityResult, so both must use this same constant.
     */
    private static final int RESULT_FOR_ORDER = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so mContext already refers to this activity while the
        // base class's onCreate runs; the dialogs and clipboard code later use it.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_refundmalldetail);
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        // Binds every view that getdate's response handler touches; the callback assumes these
        // fields are already set when it runs.
        head_left = V.f(this, R.id.head_left);
        tv_money = V.f(this, R.id.tv_money);
        tv_kefu = V.f(this, R.id.tv_kefu);
        xian1 = V.f(this, R.id.xian1);
        xian2 = V.f(this, R.id.xian2);
        tv_time1 = V.f(this, R.id.tv_time1);
        chulizhong = V.f(this, R.id.chulizhong);
        neirong = V.f(this, R.id.neirong);
        tv_name = V.f(this, R.id.tv_name);
        tv_phone = V.f(this, R.id.tv_phone);
        tv_adress = V.f(this, R.id.tv_adress);
        tv_time2 = V.f(this, R.id.tv_time2);
        ruzhang = V.f(this, R.id.ruzhang);
        tv_content = V.f(this, R.id.tv_content);
        iv2 = V.f(this, R.id.iv2);
        iv3 = V.f(this, R.id.iv3);
        tv_backlist = V.f(this, R.id.tv_backlist);
        head_title = V.f(this, R.id.head_title);
        // The title is fixed here rather than in the layout, so every status shows the same
        // heading.
        head_title.setText("退款详情");

        shenhezhong = V.f(this, R.id.shenhezhong);
        tv_showone = V.f(this, R.id.tv_showone);

        show_rltwo = V.f(this, R.id.show_rltwo);
        show_rlthree = V.f(this, R.id.show_rlthree);
        show_rlfour = V.f(this, R.id.show_rlfour);
        show_rlfive = V.f(this, R.id.show_rlfive);
        show_rlsix = V.f(this, R.id.show_rlsix);

        xian3 = V.f(this, R.id.xian3);
        xian4 = V.f(this, R.id.xian4);
        xian5 = V.f(this, R.id.xian5);
        iv4 = V.f(this, R.id.iv4);
        iv5 = V.f(this, R.id.iv5);
        iv6 = V.f(this, R.id.iv6);

        tv_show1 = V.f(this, R.id.tv_show1);
        tv_contentone = V.f(this, R.id.tv_contentone);
        tv_show2 = V.f(this, R.id.tv_show2);
        tv_showredone = V.f(this, R.id.tv_showredone);

    }

    @Override
    protected void initListener() {
        // Only these two views route through onClick; tv_backlist gets its own listener in getdate
        // once the data has loaded.
        head_left.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        // getIntExtra falls back to 0 when "refund_order_id" is absent, and that 0 is then sent to
        // the server as-is.
        if (getIntent() != null) {
            refund_order_id = getIntent().getIntExtra("refund_order_id", 0);
        }
        userInfoBean = UserUtil.getUser();
        // The loading indicator opened here is closed by dismissLoading in each of the three
        // request callbacks.
        showLoading();
        getdate(refund_order_id);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.tv_kefu:

                // Builds the three-item contact dialog from info; the inner switch maps the tapped
                // index to an action.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                alertDialog.setItems(info, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Dialling is gated on CALL_PHONE; the intent is started only when
                                // all requested permissions are granted.
                                XXPermissions.with(RefundMallNewDetailAty.this)
                                        .permission(Manifest.permission.CALL_PHONE)
                                        .request(new OnPermission() {
                                            @Override
                                            public void hasPermission(List<String> granted, boolean all) {
                                                if (all) {
                                                    // ACTION_DIAL opens the dialer with the number
                                                    // prefilled via a tel: URI rather than placing the
                                                    // call directly.
                                                    Intent intent = new Intent(Intent.ACTION_DIAL,
                                                            Uri.parse("tel:" + phone));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                }
                                            }

                                            @Override
                                            public void noPermission(List<String> denied, boolean quick) {
                                                // quick is true when the denial is permanent, so the
                                                // user is told to grant the permission manually in
                                                // settings; otherwise a generic failure toast
                                                // appears.
                                                if (quick) {
                                                    ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                                } else {
                                                    ToastUtil.warning("获取权限失败");
                                                }
                                            }
                                        });
                                break;
                            case 1:
                                // Copies the number to the system clipboard, then the toast reads
                                // the clipboard back, so it shows what was actually stored.
                                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统剪贴板里。
                                cm.setText(phone);
                                ToastUtil.success("已复制" + cm.getText().toString().trim());
                                break;
                            case 2:
                                // A separate builder declared inside this callback, so the outer
                                // dialog's builder is not reused for the submenu.
                                AlertDialog.Builder alertDialog;
                                alertDialog = new AlertDialog.Builder(mContext);
                                alertDialog.setItems(addInfo, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                // Both submenu actions request the whole contacts
                                                // permission group and launch only when every
                                                // permission in it is granted.
                                                XXPermissions.with(RefundMallNewDetailAty.this)
                                                        .permission(Permission.Group.CONTACTS)
                                                        .request(new OnPermission() {
                                                            @Override
                                                            public void hasPermission(List<String> granted, boolean all) {
                                                                if (all) {
                                                                    Intent intent = new Intent(Intent.ACTION_INSERT);
                                                                    // Targets the contacts content URI with a directory
                                                                    // MIME type so the system opens its new-contact
                                                                    // editor; the number is passed as the
                                                                    // secondary_phone extra.
                                                                    intent.setData(Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                                                                    intent.setType("vnd.android.cursor.dir/person");
                                                                    intent.putExtra("secondary_phone", phone);
                                                                    startActivity(intent);
                                                                }
                                                            }

                                                            @Override
                                                            public void noPermission(List<String> denied, boolean quick) {
                                                                if (quick) {
                                                                    ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                                                } else {
                                                                    ToastUtil.warning("获取权限失败");
                                                                }
                                                            }
                                                        });
                                                break;
                                            case 1:
                                                XXPermissions.with(RefundMallNewDetailAty.this)
                                                        .permission(Permission.Group.CONTACTS)
                                                        .request(new OnPermission() {
                                                            @Override
                                                            public void hasPermission(List<String> granted, boolean all) {
                                                                if (all) {
                                                                    // ACTION_INSERT_OR_EDIT with a single-item contact
                                                                    // type lets the user pick an existing contact or
                                                                    // create one, prefilled with the phone and
                                                                    // phone_type extras.
                                                                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                                                                    intent.setType("vnd.android.cursor.item/contact");
                                                                    intent.putExtra("phone", phone);
                                                                    intent.putExtra("phone_type", 3);
                                                                    startActivity(intent);
                                                                }
                                                            }

                                                            @Override
                                                            public void noPermission(List<String> denied, boolean quick) {
                                                                if (quick) {
                                                                    ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                                                } else {
                                                                    ToastUtil.warning("获取权限失败");
                                                                }
                                                            }
                                                        });

                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                });
                                // Shows the submenu on top of the first dialog once its listener
                                // is set.
                                alertDialog.create().show();
                                break;
                            default:
                                break;
                        }
                    }
                });
                // The dialog is created and shown on each tap, so a fresh builder is used every
                // time.
                alertDialog.create().show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the result of the return-slip screen launched with RESULT_FOR_ORDER and
        // only when it finished with RESULT_OK and returned data.
        if (requestCode == RESULT_FOR_ORDER && resultCode == RESULT_OK) {
            if (data != null) {
                flag = data.getStringExtra("flag");
                // When the return screen reports flag "1", the button label becomes "查看回寄单" (view
                // return slip); any other value leaves the label set by the status branch.
                if (flag.equals("1")) {
                    tv_backlist.setText("查看回寄单");
                }
            }
        }
    }

    /**
     * Fetches the refund detail for refund_order_id and renders it; called once from initView, and
     * the response handler updates the amount, timeline and tv_backlist button.
     */
    private void getdate(int refund_order_id) {
        Log.e("yyyyyyyyy", "" + UserUtil.getUserId());
        Log.e("yyyyyyyyy", "" + refund_order_id);
        // Posts user_id and id to the refund_detail endpoint under UrlConfig.POST_URL, tagging the
        // request with this activity.
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("id", refund_order_id)
                .post().url(UrlConfig.POST_URL + "Appgoodsrefund/refund_detail")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object obj) {

                // Parse errors are caught and leave dataBean null, so malformed JSON ends in the
                // null check below instead of crashing the callback.
                RefundMallDetailBean dataBean = null;
                try {
                    dataBean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), RefundMallDetailBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The indicator is dismissed before any validity check, so it also closes when
                // parsing fails or the code is not 200.
                dismissLoading();
                if (dataBean == null) {
                    return;
                }
                // Only code 200 with a non-null msg is rendered; any other response leaves the
                // layout as inflated and tv_backlist without a click listener.
                if (dataBean.getCode() == 200) {
                    if (dataBean.getMsg() != null) {
                        // A non-zero coupon amount is appended to the cash amount, e.g. refund
                        // price 50 and coupon 10 give "50元+10元优惠券"; with coupon 0 only "50元" is
                        // shown. Numbers appear in their default string form.
                        if (dataBean.getMsg().getCoupon_reduce_price() != 0) {
                            tv_money.setText(dataBean.getMsg().getRefund_price() + "元" + "+" + dataBean.getMsg().getCoupon_reduce_price() + "元优惠券");
                        } else {
                            tv_money.setText(dataBean.getMsg().getRefund_price() + "元");

                        }

                        // Status 0 is a refund still at the first step: the step-one texts are
                        // highlighted in #f02832 and every later row, icon and connector is
                        // hidden.
                        if (dataBean.getMsg().getStatus() == 0) {
                            shenhezhong.setText("退款申请中");
                            tv_showone.setText("退款申请已发起，客服将在3个工作日内完成审核");
                            shenhezhong.setTextColor(Color.parseColor("#f02832"));
                            tv_showone.setTextColor(Color.parseColor("#f02832"));
                            xian2.setVisibility(View.GONE);
                            iv2.setVisibility(View.GONE);
                            xian3.setVisibility(View.GONE);
                            iv3.setVisibility(View.GONE);
                            xian4.setVisibility(View.GONE);
                            iv4.setVisibility(View.GONE);
                            xian5.setVisibility(View.GONE);
                            iv5.setVisibility(View.GONE);
                            iv6.setVisibility(View.GONE);
                            show_rltwo.setVisibility(View.GONE);
                            show_rlthree.setVisibility(View.GONE);
                            show_rlfour.setVisibility(View.GONE);
                            show_rlfive.setVisibility(View.GONE);
                            show_rlsix.setVisibility(View.GONE);
                        } else if (dataBean.getMsg().getStatus() == 3) {
                            // Status 3 reaches the second step marked "平台审核通过" (platform
                            // approved), highlighting that row and hiding rows three to six with
                            // their icons and lines.
                            shenhezhong.setText("退款申请中");
                            tv_showone.setText("退款申请已发起，客服将在3个工作日内完成审核");
                            tv_show1.setText("平台审核通过");
                            tv_contentone.setText("");
                            tv_show1.setTextColor(Color.parseColor("#f02832"));
                            tv_contentone.setTextColor(Color.parseColor("#f02832"));
                            xian3.setVisibility(View.GONE);
                            iv3.setVisibility(View.GONE);
                            xian4.setVisibility(View.GONE);
                            iv4.setVisibility(View.GONE);
                            xian5.setVisibility(View.GONE);
                            iv5.setVisibility(View.GONE);
                            iv6.setVisibility(View.GONE);
                            show_rlthree.setVisibility(View.GONE);
                            show_rlfour.setVisibility(View.GONE);
                            show_rlfive.setVisibility(View.GONE);
                            show_rlsix.setVisibility(View.GONE);
                        } else if (dataBean.getMsg().getStatus() == 5) {
                            // Status 5 renders exactly as status 3.
                            shenhezhong.setText("退款申请中");
                            tv_showone.setText("退款申请已发起，客服将在3个工作日内完成审核");
                            tv_show1.setText("平台审核通过");
                            tv_contentone.setText("");
                            tv_show1.setTextColor(Color.parseColor("#f02832"));
                            tv_contentone.setTextColor(Color.parseColor("#f02832"));
                            xian3.setVisibility(View.GONE);
                            iv3.setVisibility(View.GONE);
                            xian4.setVisibility(View.GONE);
                            iv4.setVisibility(View.GONE);
                            xian5.setVisibility(View.GONE);
                            iv5.setVisibility(View.GONE);
                            iv6.setVisibility(View.GONE);
                            show_rlthree.setVisibility(View.GONE);
                            show_rlfour.setVisibility(View.GONE);
                            show_rlfive.setVisibility(View.GONE);
                            show_rlsix.setVisibility(View.GONE);

                        } else if (dataBean.getMsg().getStatus() == 2 || dataBean.getMsg().getStatus() == 4) {
                            // Statuses 2 and 4 stop at the second step like 3, but label it
                            // "平台审核未通过" (platform not approved).
                            shenhezhong.setText("退款申请中");
                            tv_showone.setText("退款申请已发起，客服将在3个工作日内完成审核");
                            tv_show1.setText("平台审核未通过");
                            tv_contentone.setText("");
                            tv_show1.setTextColor(Color.parseColor("#f02832"));
                            tv_contentone.setTextColor(Color.parseColor("#f02832"));
                            xian3.setVisibility(View.GONE);
                            iv3.setVisibility(View.GONE);
                            xian4.setVisibility(View.GONE);
                            iv4.setVisibility(View.GONE);
                            xian5.setVisibility(View.GONE);
                            iv5.setVisibility(View.GONE);
                            iv6.setVisibility(View.GONE);
                            show_rlthree.setVisibility(View.GONE);
                            show_rlfour.setVisibility(View.GONE);
                            show_rlfive.setVisibility(View.GONE);
                            show_rlsix.setVisibility(View.GONE);
                        } else if (dataBean.getMsg().getStatus() == 1) {
                            // Status 1 hides rows three, four and six but explicitly shows row
                            // five and highlights tv_show2 and tv_showredone, so the timeline
                            // jumps from the approval step to that row. This is the only branch
                            // that sets anything to VISIBLE; all other branches depend on the
                            // layout's initial visibilities.
                            shenhezhong.setText("退款申请中");
                            tv_showone.setText("退款申请已发起，客服将在3个工作日内完成审核");
                            tv_show1.setText("平台审核通过");
                            tv_contentone.setText("");
                            xian2.setVisibility(View.GONE);
                            iv3.setVisibility(View.GONE);
                            xian3.setVisibility(View.GONE);
                            iv4.setVisibility(View.GONE);
                            iv6.setVisibility(View.GONE);
                            show_rlthree.setVisibility(View.GONE);
                            show_rlfour.setVisibility(View.GONE);
                            show_rlfive.setVisibility(View.VISIBLE);
                            tv_show2.setTextColor(Color.parseColor("#f02832"));
                            tv_showredone.setTextColor(Color.parseColor("#f02832"));
                            show_rlsix.setVisibility(View.GONE);
                        } else if (dataBean.getMsg().getStatus() == 6) {
                            // Status 6 is the return counterpart of status 0: same one-step layout
                            // but with "退货" (return) wording.
                            shenhezhong.setText("退货申请中");
                            tv_showone.setText("退货申请已发起，客服将在3个工作日内完成审核");
                            shenhezhong.setTextColor(Color.parseColor("#f02832"));
                            tv_showone.setTextColor(Color.parseColor("#f02832"));
                            xian2.setVisibility(View.GONE);
                            iv2.setVisibility(View.GONE);
                            xian3.setVisibility(View.GONE);
                            iv3.setVisibility(View.GONE);
                            xian4.setVisibility(View.GONE);
                            iv4.setVisibility(View.GONE);
                            xian5.setVisibility(View.GONE);
                            iv5.setVisibility(View.GONE);
                            iv6.setVisibility(View.GONE);
                            show_rltwo.setVisibility(View.GONE);
                            show_rlthree.setVisibility(View.GONE);
                            show_rlfour.setVisibility(View.GONE);
                            show_rlfive.setVisibility(View.GONE);
                            show_rlsix.setVisibility(View.GONE);
                        } else if (dataBean.getMsg().getStatus() == 7) {
                            // Status 7 is the return counterpart of status 3, stopping at the
                            // approved second step.
                            shenhezhong.setText("退货申请中");
                            tv_showone.setText("退货申请已发起，客服将在3个工作日内完成审核");
                            tv_show1.setText("平台审核通过");
                            tv_contentone.setText("");
                            tv_show1.setTextColor(Color.parseColor("#f02832"));
                            tv_contentone.setTextColor(Color.parseColor("#f02832"));
                            xian3.setVisibility(View.GONE);
                            iv3.setVisibility(View.GONE);
                            xian4.setVisibility(View.GONE);
                            iv4.setVisibility(View.GONE);
                            xian5.setVisibility(View.GONE);
                            iv5.setVisibility(View.GONE);
                            iv6.setVisibility(View.GONE);
                            show_rlthree.setVisibility(View.GONE);
                            show_rlfour.setVisibility(View.GONE);
                            show_rlfive.setVisibility(View.GONE);
                            show_rlsix.setVisibility(View.GONE);

                        } else if (dataBean.getMsg().getStatus() == 19 || dataBean.getMsg().getStatus() == 21) {
                            // Statuses 19 and 21 are the return counterparts of 2 and 4, stopping
                            // at the not-approved second step.
                            shenhezhong.setText("退货申请中");
                            tv_showone.setText("退货申请已发起，客服将在3个工作日内完成审核");
                            tv_show1.setText("平台审核未通过");
                            tv_contentone.setText("");
                            tv_show1.setTextColor(Color.parseColor("#f02832"));
                            tv_contentone.setTextColor(Color.parseColor("#f02832"));
                            xian3.setVisibility(View.GONE);
                            iv3.setVisibility(View.GONE);
                            xian4.setVisibility(View.GONE);
                            iv4.setVisibility(View.GONE);
                            xian5.setVisibility(View.GONE);
                            iv5.setVisibility(View.GONE);
                            iv6.setVisibility(View.GONE);
                            show_rlthree.setVisibility(View.GONE);
                            show_rlfour.setVisibility(View.GONE);
                            show_rlfive.setVisibility(View.GONE);
                            show_rlsix.setVisibility(View.GONE);
                        } else if (dataBean.getMsg().getStatus() == 9) {
                            // Status 9 reaches the processing step: it shows the supplier's
                            // receiving name, phone and address, highlights them, hides rows four
                            // to six and labels the button "填写回寄单" (fill in return slip).
                            shenhezhong.setText("退货申请中");
                            tv_showone.setText("退货申请已发起，客服将在3个工作日内完成审核");
                            tv_show1.setText("平台审核通过");
                            tv_contentone.setText("");
                            // The address lines are filled only when supplier_address is present;
                            // otherwise they keep their layout text but are still highlighted
                            // below.
                            if (dataBean.getMsg().getSupplier_address() != null) {
                                tv_name.setText("收货姓名:" + dataBean.getMsg().getSupplier_address().getUser_name());
                                tv_phone.setText("收货手机号:" + dataBean.getMsg().getSupplier_address().getPhone());
                                tv_adress.setText("收货地址:" + dataBean.getMsg().getSupplier_address().getAddress());

                            }
                            chulizhong.setTextColor(Color.parseColor("#f02832"));
                            tv_name.setTextColor(Color.parseColor("#f02832"));
                            tv_phone.setTextColor(Color.parseColor("#f02832"));
                            tv_adress.setTextColor(Color.parseColor("#f02832"));
                            xian4.setVisibility(View.GONE);
                            iv4.setVisibility(View.GONE);
                            xian5.setVisibility(View.GONE);
                            iv5.setVisibility(View.GONE);
                            iv6.setVisibility(View.GONE);
                            show_rlfour.setVisibility(View.GONE);
                            show_rlfive.setVisibility(View.GONE);
                            show_rlsix.setVisibility(View.GONE);
                            tv_backlist.setText("填写回寄单");
                        } else if (dataBean.getMsg().getStatus() == 11) {
                            // Status 11 has the same layout as 9, but the button reads "查看回执单"
                            // (view receipt).
                            shenhezhong.setText("退货申请中");
                            tv_showone.setText("退货申请已发起，客服将在3个工作日内完成审核");
                            tv_show1.setText("平台审核通过");
                            tv_contentone.setText("");
                            if (dataBean.getMsg().getSupplier_address() != null) {
                                tv_name.setText("收货姓名:" + dataBean.getMsg().getSupplier_address().getUser_name());
                                tv_phone.setText("收货手机号:" + dataBean.getMsg().getSupplier_address().getPhone());
                                tv_adress.setText("收货地址:" + dataBean.getMsg().getSupplier_address().getAddress());

                            }
                            chulizhong.setTextColor(Color.parseColor("#f02832"));
                            tv_name.setTextColor(Color.parseColor("#f02832"));
                            tv_phone.setTextColor(Color.parseColor("#f02832"));
                            tv_adress.setTextColor(Color.parseColor("#f02832"));
                            xian4.setVisibility(View.GONE);
                            iv4.setVisibility(View.GONE);
                            xian5.setVisibility(View.GONE);
                            iv5.setVisibility(View.GONE);
                            iv6.setVisibility(View.GONE);
                            show_rlfour.setVisibility(View.GONE);
                            show_rlfive.setVisibility(View.GONE);
                            show_rlsix.setVisibility(View.GONE);
                            tv_backlist.setText("查看回执单");
                        } else if (dataBean.getMsg().getStatus() == 12) {
                            // Status 12 moves the highlight to the ruzhang step and hides only row
                            // five, row six and icons five and six, so more of the timeline stays
                            // visible than for 9 or 11.
                            shenhezhong.setText("退货申请中");
                            tv_showone.setText("退货申请已发起，客服将在3个工作日内完成审核");
                            tv_show1.setText("平台审核通过");
                            tv_contentone.setText("");
                            if (dataBean.getMsg().getSupplier_address() != null) {
                                tv_name.setText("收货姓名:" + dataBean.getMsg().getSupplier_address().getUser_name());
                                tv_phone.setText("收货手机号:" + dataBean.getMsg().getSupplier_address().getPhone());
                                tv_adress.setText("收货地址:" + dataBean.getMsg().getSupplier_address().getAddress());

                            }
                            ruzhang.setTextColor(Color.parseColor("#f02832"));
                            show_rlfive.setVisibility(View.GONE);
                            iv5.setVisibility(View.GONE);
                            iv6.setVisibility(View.GONE);
                            show_rlsix.setVisibility(View.GONE);
                            tv_backlist.setText("查看回执单");
                        } else if (dataBean.getMsg().getStatus() == 13) {
                            // Status 13 highlights tv_show2 and tv_showredone and hides only the
                            // last connector, the last icon and row six, leaving all earlier steps
                            // visible. Any status not matched above leaves the timeline untouched.
                            shenhezhong.setText("退货申请中");
                            tv_showone.setText("退货申请已发起，客服将在3个工作日内完成审核");
                            tv_show1.setText("平台审核通过");
                            tv_contentone.setText("");
                            if (dataBean.getMsg().getSupplier_address() != null) {
                                tv_name.setText("收货姓名:" + dataBean.getMsg().getSupplier_address().getUser_name());
                                tv_phone.setText("收货手机号:" + dataBean.getMsg().getSupplier_address().getPhone());
                                tv_adress.setText("收货地址:" + dataBean.getMsg().getSupplier_address().getAddress());

                            }
                            tv_show2.setTextColor(Color.parseColor("#f02832"));
                            tv_showredone.setTextColor(Color.parseColor("#f02832"));
                            xian5.setVisibility(View.GONE);
                            iv6.setVisibility(View.GONE);
                            show_rlsix.setVisibility(View.GONE);
                            tv_backlist.setText("查看回执单");
                        }
                        // An effectively final copy is needed because the anonymous listener below
                        // cannot capture dataBean, which is reassigned in the try block.
                        RefundMallDetailBean finalDataBean = dataBean;
                        // Attached for every status once code 200 and msg are present, including
                        // statuses whose branch does not set a button label.
                        tv_backlist.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the refund record id, its refund_status, a "newrefund"
                                // marker of "1", and the order item id and order id as strings to
                                // the return-slip screen.
                                Intent intent = new Intent(RefundMallNewDetailAty.this, BackListtNewActivity.class);
                                intent.putExtra("order_id", finalDataBean.getMsg().getId());
                                intent.putExtra("status", finalDataBean.getMsg().getRefund_status());
                                intent.putExtra("newrefund", "1");
                                intent.putExtra("order_item_id", finalDataBean.getMsg().getOrder_item_id() + "");
                                intent.putExtra("id", finalDataBean.getMsg().getOrder_id() + "");
                                // Started for a result so that onActivityResult can update the
                                // button label when this screen reports back.
                                startActivityForResult(intent, RESULT_FOR_ORDER);

                            }
                        });
                    }

                }

            }

            @Override
            public void onError(int i) {
                // On a server error or a network failure the indicator is closed and nothing else
                // happens, so no message is shown and the layout keeps its inflated defaults.
                dismissLoading();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
            }
        });

    }

}
