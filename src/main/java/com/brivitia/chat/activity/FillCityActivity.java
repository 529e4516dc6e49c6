/*
 * Lists the cities handed in by the caller under a title row, lets the user mark one, and returns
 * its code. startActivityForResult puts the list into the intent and initData reads it back.
 * initEvent builds a MultiTypeAdapter that shows String items with AddressTitleItemView and city
 * beans with AddressCityItemView. Taps on city rows come back through onCityItemClick, and confirm
 * returns the last tapped code.
 */
package com.brivitia.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.chat.adapter.AddressCityItemView;
import com.brivitia.chat.adapter.AddressTitleItemView;
import com.brivitia.chat.model.response.GetAreaResponse;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;
import com.wenld.multitypeadapter.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class FillCityActivity extends BaseMvpActivity<BasePresenter> implements View.OnClickListener,
        AddressCityItemView.onCityItemClickListener {

    /**
     * Result key for the chosen city's value, read by the caller after RESULT_OK.
     */
    public static final String EXTRA_SELECTED_CITY_CODE = "selectedCity";

    private static final String EXTRA_CITY_LIST = "cities";

    private TextView mTvConfirm;
    private RecyclerView mRcyList;
    private List<Object> mItems;
    private MultiTypeAdapter mAdapter;
    private List<GetAreaResponse.ChildrenBean> cities;
    private String mSelectedCityCode;

    public static void startActivityForResult(Activity activity, List<GetAreaResponse.ChildrenBean> cities,
                                              int requestCode) {
        Intent intent = new Intent(activity, FillCityActivity.class);
        // With no list the extra is left out rather than sent as null.
        if (null != cities) {
            intent.putExtra(EXTRA_CITY_LIST, new ArrayList<>(cities));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_fill_city_layout;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        cities = intent.getParcelableArrayListExtra(EXTRA_CITY_LIST);
    }

    @Override
    public void initView() {
        mTvConfirm = $(R.id.iv_confirm);
        mRcyList = $(R.id.rcy_list);
        // Confirm stays disabled until a city is tapped, so a confirmed result always follows a
        // tap.
        mTvConfirm.setEnabled(false);
        mTvConfirm.setOnClickListener(this);
        $(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // The null checks stop a repeated initEvent from rebuilding the list. A missing city list
        // leaves only the title row.
        if (null == mItems) {
            mItems = new ArrayList<>();
            mItems.add(getString(R.string.label_whole));
            if (null != cities) {
                mItems.addAll(cities);
            }
        }
        if (null == mAdapter) {
            mAdapter = new MultiTypeAdapter();
            mAdapter.setItems(mItems);
            // Items are matched to views by class, so the label string becomes the title row and
            // each bean a city row.
            mAdapter.register(String.class, new AddressTitleItemView());
            mAdapter.register(GetAreaResponse.ChildrenBean.class, new AddressCityItemView(this));
            mRcyList.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_confirm) {
            // Only confirm sets RESULT_OK; back leaves the screen without a result.
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SELECTED_CITY_CODE, mSelectedCityCode);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCityItemClick(String cityCode) {
        mTvConfirm.setEnabled(true);
        mSelectedCityCode = cityCode;
        // Marks only the cities whose value equals the tapped code and clears the rest, then
        // redraws every row so the earlier highlight disappears.
        for (GetAreaResponse.ChildrenBean item : cities) {
            item.setSelected(TextUtils.equals(cityCode, item.getValue()));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
