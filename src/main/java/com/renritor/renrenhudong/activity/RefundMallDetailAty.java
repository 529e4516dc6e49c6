/*
 * Shows the progress of one mall refund or return order as a vertical timeline of steps. initView
 * reads the order id from the "refund_order_id" intent extra and sends it to the
 * Goodsrefund/progress endpoint. The success callback parses the JSON into RefundMallDetailBean,
 * writes the amount, and branches on refund_status to set step texts, highlight colours and which
 * step rows, connector lines and icons stay visible. It then wires tv_backlist to open
 * BackListtActivity for a result, and that result can relabel the button. A customer-service
 * button offers dialing, copying or saving one fixed number, with dialing and contact saving gated
 * by runtime permissions requested through XXPermissions.
 */
package com.renritor.renrenhudong.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
 * The view fields make up the timeline: show_rltwo to show_rlsix, xian1 to xian5 and iv2 to iv6
 * are hidden together in per-step groups by the status branches in getdate, so any view not named
 * in a branch keeps the visibility it had in aty_refundmalldetail.
 */
public class RefundMallDetailAty extends BaseAty {
    private LinearLayout head_left;
    private TextView tv_money, tv_kefu;
    private UserInfoBean userInfoBean;
    /**
     * Stays 0 when the activity has no intent or the extra is absent, and 0 is then sent to the
     * server as order_id.
     */
    private int refund_order_id;
    private View xian1, xian2;
    private TextView tv_time1, chulizhong, neirong, tv_name, tv_phone, tv_adress, tv_time2, ruzhang, tv_content;
    private ImageView iv2, iv3;
    private TextView tv_backlist, head_title;//退款详情顶部布局
    private TextView shenhezhong, tv_showone;//2退款详情
    private RelativeLayout show_rltwo, show_rlthree, show_rlfour, show_rlfive, show_rlsix;
    private View xian3, xian4, xian5;
    private ImageView iv4, iv5, iv6;
    private TextView tv_show1, tv_contentone, tv_show2, tv_showredone;

    /**
     * Item order is fixed by the switch in onClick: index 0 dials, 1 copies, 2 opens the contacts
     * submenu, so reordering this array without changing the cases sends taps to the wrong action.
     */
    private String[] info = new String[]{"呼叫", "复制", "添加到手机通讯录"};
    /**
     * Index 0 opens the new-contact insert screen and index 1 the insert-or-edit screen for an
     * existing contact, matching the inner switch in onClick.
     */
    private final String[] addInfo = new String[]{"新建联系人", "添加到已有联系人"};
    /**
     * The single number used by all three customer-service actions: the dial URI, the clipboard
     * text and both contact-insert extras.
     */
    private final String phone = "01000000000".trim();
    /**
     * Request code passed to startActivityForResult when opening BackListtActivity;
     * onActivityResult ignores any result carrying another code.
     */
    private static final int RESULT_FOR_ORDER = 9001;
    /**
     * Holds the "flag" extra returned by BackListtActivity; only the value "1" changes the
     * tv_backlist label, and the field keeps the last returned value.
     */
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so mContext is already set while that call runs; the
        // dialogs built in onClick also use it.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_refundmalldetail);
        // White status bar with dark status-bar text; the 0.2f is the second argument of
        // statusBarDarkFont.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        // The getdate success callback dereferences these fields without null checks, so every one
        // of them must be bound before a response is handled, and each id must exist in
        // aty_refundmalldetail.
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
        // Only the back arrow and the customer-service button go through onClick; tv_backlist gets
        // its own listener later, and only after a successful progress response.
        head_left.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // With no intent, refund_order_id keeps its default of 0 and the request still goes out
        // with that id.
        if (getIntent() != null) {
            refund_order_id = getIntent().getIntExtra("refund_order_id", 0);
        }
        userInfoBean = UserUtil.getUser();
        // The loading view is dismissed from getdate's callbacks: on error, on failure, or on any
        // response.
        showLoading();
        getdate(refund_order_id);
    }

    private void refundDetail(String user_id, int order_id) {
        BaseCallBack baseCallBack = new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                RefundMallDetailBean refundMallDetailBean = null;
                try {
                    refundMallDetailBean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), RefundMallDetailBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                dismissLoading();

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        };
        BaseOkHttpClient.newBuilder().tag(this).addParam("user_id", user_id).addParam("order_id", order_id).post().url(UrlConfig.POST_URL + "index.php/Goodsrefund/refund_detail").build().enqueue(baseCallBack);
    }

    /**
     * Handles the back arrow by finishing the activity and the customer-service button by showing
     * the three-item action dialog; taps on other views fall through the switch without effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.tv_kefu:
                // Item taps are delivered with their index into info, so the which value of 0, 1
                // or 2 selects the action below.
                AlertDialog.Builder dialog1 = new AlertDialog.Builder(mContext);
                dialog1.setItems(info, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The dial intent starts only when every requested permission is
                                // granted (all is true); a partial grant neither dials nor shows a
                                // toast.
                                XXPermissions.with(RefundMallDetailAty.this)
                                        .permission(Manifest.permission.CALL_PHONE)
                                        .request(new OnPermission() {
                                            @Override
                                            public void hasPermission(List<String> granted, boolean all) {
                                                if (all) {
                                                    // ACTION_DIAL opens the dialer with the number
                                                    // filled in from the "tel:" URI; the user still
                                                    // confirms the call there.
                                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                }
                                            }

                                            @Override
                                            public void noPermission(List<String> denied, boolean never) {
                                                // never is true when the user has permanently
                                                // refused, so the toast asks for a manual grant in
                                                // settings; any other refusal shows the generic
                                                // failure toast and the next tap asks again.
                                                if (never) {
                                                    ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                                } else {
                                                    ToastUtil.warning("获取权限失败");
                                                }
                                            }
                                        });
                                break;
                            case 1:
                                // The number is placed on the system clipboard, and the toast
                                // reads the clipboard back, so it shows the text actually stored
                                // rather than the constant.
                                ClipboardManager myClipboard = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
                                myClipboard.setText(phone);
                                ToastUtil.success("已复制" + myClipboard.getText().toString().trim());
                                break;
                            case 2:
                                // A second dialog over addInfo; its which index is independent of
                                // the outer dialog's index.
                                AlertDialog.Builder dialog2 = new AlertDialog.Builder(mContext);
                                dialog2.setItems(addInfo, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                // Both contact options request the whole CONTACTS
                                                // group and proceed only when all of it is granted;
                                                // refusals produce the same toasts as the dial path.
                                                XXPermissions.with(RefundMallDetailAty.this)
                                                        .permission(Permission.Group.CONTACTS)
                                                        .request(new OnPermission() {
                                                            @Override
                                                            public void hasPermission(List<String> granted, boolean all) {
                                                                if (all) {
                                                                    // ACTION_INSERT on the contacts content URI with the
                                                                    // dir/person type opens the new-contact editor;
                                                                    // "secondary_phone" is the key of
                                                                    // ContactsContract.Intents.Insert.SECONDARY_PHONE,
                                                                    // so the number pre-fills the secondary phone field.
                                                                    Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                                                                    intent.setType("vnd.android.cursor.dir/person");
                                                                    intent.putExtra("secondary_phone", phone);
                                                                    startActivity(intent);
                                                                }
                                                            }

                                                            @Override
                                                            public void noPermission(List<String> denied, boolean never) {
                                                                if (never) {
                                                                    ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                                                } else {
                                                                    ToastUtil.warning("获取权限失败");
                                                                }
                                                            }
                                                        });
                                                break;
                                            case 1:
                                                XXPermissions.with(RefundMallDetailAty.this)
                                                        .permission(Permission.Group.CONTACTS)
                                                        .request(new OnPermission() {
                                                            @Override
                                                            public void hasPermission(List<String> granted, boolean all) {
                                                                if (all) {
                                                                    // ACTION_INSERT_OR_EDIT with the item/contact type
                                                                    // lets the user pick an existing contact or create
                                                                    // one, and the number is added as a work phone
                                                                    // through the PHONE and PHONE_TYPE extras.
                                                                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                                                                    intent.setType("vnd.android.cursor.item/contact");
                                                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                                                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                                                                    startActivity(intent);
                                                                }
                                                            }

                                                            @Override
                                                            public void noPermission(List<String> denied, boolean never) {
                                                                if (never) {
                                                                    ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                                                } else {
                                                                    ToastUtil.warning("获取权限失败");
                                                                }
                                                            }
                                                        });

                                                break;
                                        }
                                    }
                                });
                                dialog2.create().show();
                                break;
                        }
                    }
                });
                dialog1.create().show();
                break;
        }
    }

    /**
     * Receives the result of the BackListtActivity launched from tv_backlist; only
     * RESULT_FOR_ORDER with RESULT_OK and a non-null intent is handled, and every other result
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_FOR_ORDER) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    //页面向回跳转传置参数的获取的值
                    flag = data.getStringExtra("flag");
                    // A returned flag of "1" switches the label to the view-return-slip wording;
                    // any other value leaves whatever label the status branch set.
                    if (flag.equals("1")) {
                        tv_backlist.setText("查看回寄单");
                    }
                }
            }
        }
    }

    //退款进度详情接口
    private void getdate(int id) {
        // Handles the progress response; every path through the three callbacks dismisses the
        // loading view shown in initView.
        BaseCallBack baseCallBack = new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                // A body that fails to parse leaves the bean null, the stack trace is printed, and
                // the screen keeps its inflated layout.
                RefundMallDetailBean refundMallDetailBean = null;
                try {
                    refundMallDetailBean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), RefundMallDetailBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs before any check, so the loading view closes even when the body is
                // unparseable, the code is not 200 or msg is null.
                dismissLoading();
                // If any guard fails (null bean, code other than 200, null msg), no text, colour
                // or visibility changes and tv_backlist gets no listener, so tapping it does
                // nothing.
                if (refundMallDetailBean != null) {
                    if (refundMallDetailBean.getCode() == 200) {
                        if (refundMallDetailBean.getMsg() != null) {
                            // The amount is shown as the total_price value followed by the yuan
                            // sign, so a total_price of 25.5 displays as "25.5元".
                            tv_money.setText(refundMallDetailBean.getMsg().getTotal_price() + "元");
                            // Exactly one branch runs for the listed statuses 10, 11 to 15 and 17
                            // to 24; an unlisted status such as 16 or 25 leaves every step as
                            // inflated, although the amount and the tv_backlist listener are still
                            // set.
                            if (refundMallDetailBean.getMsg().getRefund_status() == 10) {
                                //退款中
                                shenhezhong.setText("退款申请中");
                                tv_showone.setText("退款申请已发起，客服将在3个工作日内完成审核");
                                shenhezhong.setTextColor(Color.parseColor("#f02832"));
                                tv_showone.setTextColor(Color.parseColor("#f02832"));
                                // Status 10 hides every connector, icon and row after the first,
                                // so only the first step is shown, with its title and hint in the
                                // highlight colour #f02832.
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
                            } else if (refundMallDetailBean.getMsg().getRefund_status() == 11 || refundMallDetailBean.getMsg().getRefund_status() == 13) {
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
                            } else if (refundMallDetailBean.getMsg().getRefund_status() == 12 || refundMallDetailBean.getMsg().getRefund_status() == 14) {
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
                            } else if (refundMallDetailBean.getMsg().getRefund_status() == 15) {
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
                                // In status 15 it is the step-five texts that take the highlight
                                // colour, not the first-step title and hint.
                                tv_show2.setTextColor(Color.parseColor("#f02832"));
                                tv_showredone.setTextColor(Color.parseColor("#f02832"));
                                show_rlsix.setVisibility(View.GONE);
                            } else if (refundMallDetailBean.getMsg().getRefund_status() == 17) {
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


                            } else if (refundMallDetailBean.getMsg().getRefund_status() == 18) {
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


                            } else if (refundMallDetailBean.getMsg().getRefund_status() == 19 || refundMallDetailBean.getMsg().getRefund_status() == 21) {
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


                            } else if (refundMallDetailBean.getMsg().getRefund_status() == 20) {
                                shenhezhong.setText("退货申请中");
                                tv_showone.setText("退货申请已发起，客服将在3个工作日内完成审核");
                                tv_show1.setText("平台审核通过");
                                tv_contentone.setText("");
                                // When supplier_address is null the three labels keep their layout
                                // text, but the colour lines below still run and recolour them.
                                if (refundMallDetailBean.getMsg().getSupplier_address() != null) {
                                    tv_name.setText("收货姓名:" + refundMallDetailBean.getMsg().getSupplier_address().getUser_name());
                                    tv_phone.setText("收货手机号:" + refundMallDetailBean.getMsg().getSupplier_address().getPhone());
                                    tv_adress.setText("收货地址:" + refundMallDetailBean.getMsg().getSupplier_address().getAddress());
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

                            } else if (refundMallDetailBean.getMsg().getRefund_status() == 22) {
                                shenhezhong.setText("退货申请中");
                                tv_showone.setText("退货申请已发起，客服将在3个工作日内完成审核");
                                tv_show1.setText("平台审核通过");
                                tv_contentone.setText("");
                                if (refundMallDetailBean.getMsg().getSupplier_address() != null) {
                                    tv_name.setText("收货姓名:" + refundMallDetailBean.getMsg().getSupplier_address().getUser_name());
                                    tv_phone.setText("收货手机号:" + refundMallDetailBean.getMsg().getSupplier_address().getPhone());
                                    tv_adress.setText("收货地址:" + refundMallDetailBean.getMsg().getSupplier_address().getAddress());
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

                            } else if (refundMallDetailBean.getMsg().getRefund_status() == 23) {
                                shenhezhong.setText("退货申请中");
                                tv_showone.setText("退货申请已发起，客服将在3个工作日内完成审核");
                                tv_show1.setText("平台审核通过");
                                tv_contentone.setText("");
                                if (refundMallDetailBean.getMsg().getSupplier_address() != null) {
                                    tv_name.setText("收货姓名:" + refundMallDetailBean.getMsg().getSupplier_address().getUser_name());
                                    tv_phone.setText("收货手机号:" + refundMallDetailBean.getMsg().getSupplier_address().getPhone());
                                    tv_adress.setText("收货地址:" + refundMallDetailBean.getMsg().getSupplier_address().getAddress());
                                }
                                ruzhang.setTextColor(Color.parseColor("#f02832"));
                                // For status 23 show_rlfour stays as inflated, since this branch
                                // only hides views from row five onward.
                                show_rlfive.setVisibility(View.GONE);
                                iv5.setVisibility(View.GONE);
                                iv6.setVisibility(View.GONE);
                                show_rlsix.setVisibility(View.GONE);
                                tv_backlist.setText("查看回执单");


                            } else if (refundMallDetailBean.getMsg().getRefund_status() == 24) {
                                shenhezhong.setText("退货申请中");
                                tv_showone.setText("退货申请已发起，客服将在3个工作日内完成审核");
                                tv_show1.setText("平台审核通过");
                                tv_contentone.setText("");
                                if (refundMallDetailBean.getMsg().getSupplier_address() != null) {
                                    tv_name.setText("收货姓名:" + refundMallDetailBean.getMsg().getSupplier_address().getUser_name());
                                    tv_phone.setText("收货手机号:" + refundMallDetailBean.getMsg().getSupplier_address().getPhone());
                                    tv_adress.setText("收货地址:" + refundMallDetailBean.getMsg().getSupplier_address().getAddress());
                                }
                                tv_show2.setTextColor(Color.parseColor("#f02832"));
                                tv_showredone.setTextColor(Color.parseColor("#f02832"));
                                xian5.setVisibility(View.GONE);
                                iv6.setVisibility(View.GONE);
                                show_rlsix.setVisibility(View.GONE);
                                tv_backlist.setText("查看回执单");


                            }
                            // refundMallDetailBean is reassigned inside the try block and so
                            // cannot be captured by the anonymous listener; this final copy is
                            // what the click handler reads.
                            final RefundMallDetailBean finalBean = refundMallDetailBean;
                            // Attached for every status, including those whose layout never sets a
                            // label, and replaced on each successful response rather than stacked.
                            tv_backlist.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(RefundMallDetailAty.this, BackListtActivity.class);
                                    // Sends msg.getId() as order_id together with the current
                                    // refund_status, read from the response captured when the
                                    // listener was set, not from any later refresh.
                                    intent.putExtra("order_id", finalBean.getMsg().getId());
                                    intent.putExtra("status", finalBean.getMsg().getRefund_status());
                                    // The outcome returns through onActivityResult under
                                    // RESULT_FOR_ORDER, where a flag of "1" relabels this button.
                                    startActivityForResult(intent, RESULT_FOR_ORDER);
                                }
                            });

                        }
                    }
                }
            }

            // A server-side error only closes the loading view; the screen keeps its inflated
            // layout and tv_backlist stays without a listener.
            @Override
            public void onError(int errorCode) {
                dismissLoading();
            }

            // A network failure is handled like an error: the loading view closes and nothing else
            // on screen changes.
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
            }
        };
        // Sent as a GET with order_id as its only parameter and tagged with this activity; the
        // result arrives in the callbacks above.
        BaseOkHttpClient.newBuilder().tag(this).addParam("order_id", id).get().url(UrlConfig.POST_URL + "index.php/Goodsrefund/progress").build().enqueue(baseCallBack);
    }
}
