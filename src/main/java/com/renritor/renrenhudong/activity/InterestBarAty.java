/*
 * Shows the activation screen and lets the user reach a fixed service number from the header's
 * right icon. A tap on that icon opens a list dialog to call, copy or save the number. Saving
 * opens a second dialog to choose between a new contact and an existing one. Calling and both
 * contact paths first ask for a runtime permission through XXPermissions and only start the system
 * activity when every requested permission is granted. The two text links open the usage-notes
 * screen and the real-name screen.
 */
package com.renritor.renrenhudong.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 功能:激活趣条
 */
public class InterestBarAty extends BaseAty {

    /**
     * Header views; the left container closes the screen and the right image opens the
     * phone-number menu.
     */
    private LinearLayout head_left;
    private TextView head_title;
    private ImageView head_right_img;

    /**
     * tv_shuoming is the underlined link to the usage notes; tv_activation leads on to
     * RealNameAty.
     */
    private TextView tv_shuoming, tv_activation;

    /**
     * Labels of the first dialog; their positions 0, 1 and 2 are the `which` values handled in the
     * dialog's switch, so reordering them changes which action each label runs.
     */
    private String[] info = {"呼叫", "复制", "添加到手机通讯录"};
    /**
     * Labels of the nested save dialog; position 0 creates a new contact and position 1 adds to an
     * existing one.
     */
    private final String[] addInfo = {"新建联系人", "添加到已有联系人"};

    /**
     * The one number used by the dial, clipboard and both contact intents.
     */
    private final String phone = "01000000000".trim();

    /**
     * Assigned the newest instance in onCreate. Cleared in onDestroy if it still holds that instance.
     */
    public static InterestBarAty aty;

    /**
     * mContext is assigned before super.onCreate runs, and the content layout is set right after
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_interestbar);


        // Gives the screen a white status bar with dark status-bar content, to match the white
        // header.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
        aty = this;
    }

    @Override
    protected void onDestroy() {
        if (aty == this) {
            aty = null;
        }
        super.onDestroy();
    }


    /**
     * Binds every view field; initListener and initView dereference these fields, so this must run
     * before them.
     */
    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        head_right_img = V.f(this, R.id.head_right_img);
        tv_shuoming = V.f(this, R.id.tv_shuoming);
        tv_activation = V.f(this, R.id.tv_activation);
    }

    /**
     * Routes all four clicks to this activity's onClick, which tells them apart by view id.
     */
    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        head_right_img.setOnClickListener(this);
        tv_shuoming.setOnClickListener(this);
        tv_activation.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("激活趣条");
        // setFlags replaces the paint's whole flag set with just the underline flag, which also
        // drops anti-aliasing; that is why the next step turns anti-aliasing back on.
        tv_shuoming.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        // 抗锯齿
        tv_shuoming.getPaint().setAntiAlias(true);

    }


    @Override
    public void onClick(View v) {
        // Only the two navigation cases use this intent; the other cases build their own intents
        // or dialogs.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right_img:
                AlertDialog.Builder builder = new AlertDialog.Builder(InterestBarAty.this);
                builder.setItems(info, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // `which` is the tapped row's index into info.
                        switch (which) {
                            case 0:
                                XXPermissions.with(InterestBarAty.this)
                                        // 申请单个权限
                                        .permission(Permission.CALL_PHONE)
                                        .request(new OnPermission() {
                                            @Override
                                            public void hasPermission(List<String> granted, boolean isAll) {
                                                // The dial intent starts only when every requested
                                                // permission was granted; a partial grant does
                                                // nothing.
                                                if (isAll) {
                                                    // Builds a URI such as "tel:" followed by the digits
                                                    // of phone, which opens the dialer with the number
                                                    // filled in.
                                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                    startActivity(intent);
                                                }
                                            }

                                            @Override
                                            public void noPermission(List<String> denied, boolean quick) {
                                                // `quick` marks a permanent denial, so the user is
                                                // told to grant the permission by hand; any other
                                                // denial gets the generic failure toast.
                                                if (quick) {
                                                    ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                                } else {
                                                    ToastUtil.warning("获取权限失败");
                                                }
                                            }
                                        });
                                break;
                            case 1:
                                //获取剪贴板管理器：
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(phone);


                                // The toast reads the text back from the clipboard, trimmed, so it
                                // shows what was actually stored.
                                ToastUtil.success("已复制" + cm.getText().toString().trim()
                                );
                                break;
                            case 2:
                                // 添加联系人到手机通讯录
                                AlertDialog.Builder builder = new AlertDialog.Builder(InterestBarAty.this);
                                builder.setItems(addInfo, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // `which` here indexes addInfo, not info.
                                        switch (which) {
                                            case 0:
                                                XXPermissions.with(InterestBarAty.this)
                                                        // 申请单个/多个权限
                                                        .permission(Permission.Group.CONTACTS)
                                                        .request(new OnPermission() {
                                                            @Override
                                                            public void hasPermission(List<String> granted, boolean isAll) {
                                                                if (isAll) {
                                                                    Intent intentContact = new Intent(
                                                                            Intent.ACTION_INSERT,
                                                                            Uri.withAppendedPath(
                                                                                    Uri.parse("content://com.android.contacts"),
                                                                                    "contacts"));
                                                                    intentContact.setType("vnd.android.cursor.dir/person");
                                                                    intentContact.putExtra("secondary_phone", phone);
                                                                    startActivity(intentContact);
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
                                                XXPermissions.with(InterestBarAty.this)
                                                        // 申请单个/多个权限
                                                        .permission(Permission.Group.CONTACTS)
                                                        .request(new OnPermission() {
                                                            @Override
                                                            public void hasPermission(List<String> granted, boolean isAll) {
                                                                if (isAll) {
                                                                    // INSERT_OR_EDIT lets the user pick an existing
                                                                    // contact or make a new one; the number is added as
                                                                    // a work phone through the ContactsContract insert
                                                                    // extras.
                                                                    Intent intentContact = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                                                                    intentContact.setType("vnd.android.cursor.item/contact");
                                                                    intentContact.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                                                                    intentContact.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                                                                            ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                                                                    startActivity(intentContact);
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
                                        }
                                    }
                                });
                                builder.create().show();
                                break;
                        }
                    }
                });
                builder.create().show();
                break;
            case R.id.tv_shuoming:
                // Opens the usage-notes screen; this screen stays on the back stack.
                intent.setClass(mContext, UseShuoMingAty.class);
                startActivity(intent);
                break;
            case R.id.tv_activation:
                // Opens real-name verification; this screen stays open underneath.
                intent.setClass(mContext, RealNameAty.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
