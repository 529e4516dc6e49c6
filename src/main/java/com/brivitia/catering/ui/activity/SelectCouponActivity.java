/*
 * Shows the coupons handed over by the caller and returns them on confirmation. initData reads the
 * coupon list and the useType, limit, fullPrice and realPrice extras and passes all of them to
 * CouponAdapter, which renders the vertical list. The confirm button sends that same list object
 * back under the key "list" with RESULT_OK, so whatever state the adapter leaves on its items
 * reaches the caller.
 */
package com.brivitia.catering.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.brivitia.catering.R;
import com.brivitia.catering.adapter.CouponAdapter;
import com.brivitia.catering.base.BaseActivity;
import com.brivitia.catering.model.CouponBean;

import java.util.ArrayList;

public class SelectCouponActivity extends BaseActivity {
    private RecyclerView rvList;
    private CouponAdapter adapter;
    private ArrayList<CouponBean> list;
    private int useType;
    private int limit;
    private double fullPrice;
    private double realPrice;
    private Button btnVer;
    private ImageView ivBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .barColor(R.color.colorPrimary)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.ivBack);
        rvList = findViewById(R.id.rvList);
        btnVer = findViewById(R.id.btnVer);
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("list",list);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Unchecked cast: the extra must be an ArrayList of CouponBean, or null when absent.
        list = (ArrayList<CouponBean>) getIntent().getSerializableExtra("list");
        // Missing extras fall back to useType 1, limit 1 and prices of 0.0.
        useType = getIntent().getIntExtra("useType", 1);
        limit = getIntent().getIntExtra("limit", 1);
        fullPrice = getIntent().getDoubleExtra("fullPrice", 0);
        realPrice = getIntent().getDoubleExtra("realPrice", 0);

        adapter = new CouponAdapter(R.layout.item_coupons, list, useType, limit, fullPrice, realPrice);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }
}
