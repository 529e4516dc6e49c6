/*
 * Pops up a centered, screen-wide card for one dish: image, name, struck-through regular price,
 * member price, discount and a vertical list of parameters. The dish bean and the parameter list
 * are fixed at construction. onCreate first sizes and dims the window, then initView binds the
 * views from those fields.
 */
package com.brivitia.catering.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivitia.catering.R;
import com.brivitia.catering.adapter.DishesParameterAdapter;
import com.brivitia.catering.model.ParameterBeanX;
import com.brivitia.catering.model.ShopRecommendBean;
import com.brivitia.catering.util.glideUtil.GlideUtil;

import java.util.ArrayList;

public class DishesDetailDialog extends Dialog {
    private Context context;
    private ShopRecommendBean.RecordsBean bean;
    private ImageView iv, ivClose;
    private TextView tvName, tvVipPrice, tvPrice, tvDiscount;
    private RecyclerView rvList;
    private DishesParameterAdapter adapter;
    private Window win;
    private ArrayList<ParameterBeanX> list;
    private ArrayList<String> subTitle;

    /**
     * Both bean and list are read only in initView, so a null bean fails when the dialog is
     * created rather than here.
     */
    public DishesDetailDialog(@NonNull Context context, ShopRecommendBean.RecordsBean bean, ArrayList<ParameterBeanX> list) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.bean = bean;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        win = getWindow();
        // The layout is set on the window before its attributes are read, so the size and gravity
        // below apply to the inflated content.
        win.setContentView(R.layout.dialog_dishes_detail);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER; //设置弹窗在屏幕中显示的位置
        lp.dimAmount = 0.6f; //设置背景黑暗度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置弹窗的高度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置弹窗的宽带
        // Passing lp back is what applies the changed gravity, dim and size to the window.
        win.setAttributes(lp); //将属性设置给弹窗
        initView();
    }

    private void initView() {
        iv = findViewById(R.id.iv);
        ivClose = findViewById(R.id.ivClose);
        tvName = findViewById(R.id.tvName);
        tvVipPrice = findViewById(R.id.tvVipPrice);
        tvPrice = findViewById(R.id.tvPrice);
        tvDiscount = findViewById(R.id.tvDiscount);
        rvList = findViewById(R.id.rvList);

        Glide.with(context).load(bean.getImg()).apply(GlideUtil.getFitCenterOption(10, R.mipmap.icon_default_200x164)).into(iv);
        tvName.setText(bean.getName());
        // The price string is parsed and rounded to a whole number, so "12.5" shows as "¥13". A
        // null or non-numeric price throws here and aborts onCreate.
        tvPrice.setText("¥" + Math.round(Double.parseDouble(bean.getPrice())));
        // The strike-through flag is OR-ed into the existing flags so that the paint's other flags
        // are kept.
        tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The member price is rounded the same way but shown without a currency sign.
        // Concatenating with "" turns the long into text.
        tvVipPrice.setText(Math.round(Double.parseDouble(bean.getViPprice())) + "");
        tvDiscount.setText(bean.getDiscount() + "折");

        adapter = new DishesParameterAdapter(R.layout.item_parameter, list);
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(adapter);
        rvList.setHasFixedSize(true);
        // Disabling nested scrolling stops the list from dispatching nested scroll events to a
        // scrolling parent.
        rvList.setNestedScrollingEnabled(false);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
