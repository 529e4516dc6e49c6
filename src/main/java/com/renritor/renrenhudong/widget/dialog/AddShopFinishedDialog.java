/*
 * Modal dialog shown after a shop is added, keyed by a shop id. At first it offers only a share
 * button with a hint. That button opens a ShareDialog for the agreement page of this id, and when
 * that dialog is dismissed this one swaps in two navigation buttons. One opens the commodity list
 * for the id; the other posts a ToShopListEvent and opens the shop list. Both finish the host
 * activity, and back or outside touches are ignored, so these buttons are the way out.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.activity.CommodityListActivity;
import com.renritor.renrenhudong.activity.ShopListActivity;
import com.renritor.renrenhudong.event.ToShopListEvent;

import org.greenrobot.eventbus.EventBus;

public class AddShopFinishedDialog extends Dialog implements View.OnClickListener {
    private Button btnShop, btnCom, btnShare;
    /**
     * Kept as an Activity rather than a plain Context because the navigation buttons call finish()
     * on it.
     */
    private Activity context;
    private TextView tv1,tv2,tvHint;
    /**
     * The shop id is used both in the agreement link query and as the shopId extra.
     */
    private String id;
    private CheckBox cbPay,cbQuan;
    private ShareDialog shareDialog;

    public AddShopFinishedDialog(@NonNull Activity context,String id) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_shop_finished);
        // Back and outside touches do nothing, so the user must share first and then pick a
        // navigation button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is 80% of the screen width, truncated, so 1080 px gives 864.
        params.width = (int) (0.8*dm.widthPixels);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        btnShop = findViewById(R.id.btnShop);
        btnCom = findViewById(R.id.btnCom);
        btnShare = findViewById(R.id.btnShare);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tvHint = findViewById(R.id.tvHint);

        // In the starting state only the share button and the hint are visible; the onDismiss
        // handler below reverses all four settings.
        btnShop.setVisibility(View.GONE);
        btnCom.setVisibility(View.GONE);
        btnShare.setVisibility(View.VISIBLE);
        tvHint.setVisibility(View.VISIBLE);

        btnShop.setOnClickListener(this);
        btnCom.setOnClickListener(this);
        btnShare.setOnClickListener(this);

    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, so each of the three buttons needs a distinct id in the
        // layout.
        if(v.getId() == btnCom.getId()){
            // The dialog is closed before its activity is finished.
            dismiss();
            Intent intent = new Intent(context,CommodityListActivity.class);
            intent.putExtra("shopId",id);
            context.startActivity(intent);
            context.finish();
        }else if(v.getId() == btnShop.getId()){
            // The event is posted on the default EventBus before the shop list opens; the
            // commodity path posts no event.
            EventBus.getDefault().post(new ToShopListEvent());
            dismiss();
            Intent intent = new Intent(context,ShopListActivity.class);
            context.startActivity(intent);
            context.finish();
        }else if(v.getId() == btnShare.getId()){
            // The link is UrlConfig's base URL plus the protocol page with the shop id as its id
            // parameter; each tap creates a new ShareDialog.
            shareDialog = new ShareDialog(context, "示例平台商户服务协议",
                    UrlConfig.POST_URL_M+"/ck.php/protocol/protocol.html?id="+id, "",
                    "示例平台-中国领先的社交餐饮会员消费服务平台",
                    false);
            shareDialog.show();
            // once sharing is done, swap the share button for the navigation buttons
            shareDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    btnShop.setVisibility(View.VISIBLE);
                    btnCom.setVisibility(View.VISIBLE);
                    btnShare.setVisibility(View.GONE);
                    tvHint.setVisibility(View.GONE);
                }
            });
        }
    }

    public interface ItemClick {
        void onItemClick(Dialog dialog, int position);
    }
}
