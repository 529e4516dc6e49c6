/*
 * Shows a location picker. It loads the nationwide province and city list through the presenter,
 * then builds one mixed list: a title, the auto-detected location (or a failure row), a second
 * title and all provinces. That list goes to an adapter that picks the row type from each item's
 * class. The city code of the manually chosen location, or else of the auto location, marks its
 * province and city as selected. Tapping the auto location returns it at once; tapping a province
 * opens the city page with that province's children. The city code that page returns is matched
 * against the stored province list, and the resulting location is sent back as the result.
 */
package com.brivitia.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.brivitia.chat.R;
import com.brivitia.chat.adapter.AddressLocationFailItemView;
import com.brivitia.chat.adapter.AddressLocationItemView;
import com.brivitia.chat.adapter.AddressProvinceItemView;
import com.brivitia.chat.adapter.AddressTitleItemView;
import com.brivitia.chat.iview.IGetAreaListView;
import com.brivitia.chat.model.LocationModel;
import com.brivitia.chat.model.response.GetAreaResponse;
import com.brivitia.chat.presenter.GetAreaListPresenter;
import com.brivitia.commonlibrary.base.activity.BaseMvpActivity;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.util.CollectionUtils;
import com.wenld.multitypeadapter.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义位置页面;
 */
public class FillProvinceActivity extends BaseMvpActivity<GetAreaListPresenter> implements View.OnClickListener, IGetAreaListView, AddressProvinceItemView.OnProvinceItemClickListener, AddressLocationItemView.OnAddressLocationListener {

    /**
     * 手机自动获取的位置;
     */
    private static final String EXTRA_AUTOMATIC_LOCATION_INFO = "automaticLocation";
    /**
     * 手动选择的位置;
     */
    public static final String EXTRA_MANUAL_LOCATION_INFO = "manualLocation";
    private RecyclerView mRcyList;
    /**
     * 实体集合;
     */
    private List<Object> mItems;
    private MultiTypeAdapter mAdapter;
    /**
     * 手机自动获取的位置;
     */
    private LocationModel mAutomaticLocationModel;
    /**
     * 手动选择的位置;
     */
    private LocationModel mManualLocationModel;
    /**选择城市请求码;*/
    private static final int REQUEST_TO_CITY = 1004;
    /**
     * 全国省市列表;
     */
    private List<GetAreaResponse> mAllProvinces;

    /**
     * 显示选择位置页面;
     */
    public static void startActivityForResult(Activity activity, LocationModel locationModel, LocationModel manualLocationModel, int requestCode) {
        // Each location is added only when it is non-null, so a missing extra reads back as null
        // in initData.
        Intent intent = new Intent(activity, FillProvinceActivity.class);
        if (locationModel != null) {
            intent.putExtra(EXTRA_AUTOMATIC_LOCATION_INFO, (Parcelable) locationModel);
        }
        if (manualLocationModel != null) {
            intent.putExtra(EXTRA_MANUAL_LOCATION_INFO, (Parcelable) manualLocationModel);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected GetAreaListPresenter createPresenter() {
        return new GetAreaListPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_fill_province_layout;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Either model may be null here. setItems then shows the failure row instead of the auto
        // location, and the selection match falls back from the manual location to the automatic
        // one.
        mAutomaticLocationModel = intent.getParcelableExtra(EXTRA_AUTOMATIC_LOCATION_INFO);
        mManualLocationModel = intent.getParcelableExtra(EXTRA_MANUAL_LOCATION_INFO);
    }

    @Override
    public void initView() {
        mRcyList = $(R.id.rcy_list);
        //取消;
        $(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        //获取省市列表;
        showDefaultLoading();
        // The list is built only after this request answers, in oGetAreaListSuc or
        // onGetAreaListFai.
        mPresenter.getAreaList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //取消;
        if (id == R.id.tv_cancel) {
            onBackPressed();
        }
    }

    @Override
    public void oGetAreaListSuc(List<GetAreaResponse> response) {
        hideDefaultLoading();
        // Kept so onActivityResult can turn the city code picked on the city page back into names
        // and ids.
        mAllProvinces = response;
        //刷新列表;
        setItems(response);
        // The adapter is bound once to the mItems list. Later calls rely on setItems refilling
        // that same list instance, so a plain notifyDataSetChanged is enough.
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter();
            mAdapter.setItems(mItems);
            // Each item's class picks its row type: String for section titles, LocationModel for
            // the detected location, Boolean for the location-failed row and GetAreaResponse for a
            // province.
            mAdapter.register(String.class, new AddressTitleItemView());
            mAdapter.register(LocationModel.class, new AddressLocationItemView(this));
            mAdapter.register(Boolean.class, new AddressLocationFailItemView(this));
            mAdapter.register(GetAreaResponse.class, new AddressProvinceItemView(this));
            mRcyList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 拼接列表数据;
     */
    private void setItems(List<GetAreaResponse> response) {
        // The list is cleared and reused rather than replaced, because the adapter keeps the
        // reference it was given.
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }
        //位置;
        mItems.add(getString(R.string.label_location_city));
        if (mAutomaticLocationModel == null) {
            // A Boolean true stands in for a missing auto location, so the adapter draws the
            // failure row.
            mItems.add(true);
        } else {
            mItems.add(mAutomaticLocationModel);
        }
        //全部;
        mItems.add(getString(R.string.label_whole));
        String city = "";
        // When deciding which city to mark, the manual choice takes priority over the detected
        // location.
        if (mManualLocationModel != null) {
            city = mManualLocationModel.getCityCode();
        } else if (mAutomaticLocationModel != null) {
            city = mAutomaticLocationModel.getCityCode();
        }
        boolean isHasSelected = false;
        int size = CollectionUtils.size(response);
        for (int i = 0; i < size; i++) {
            GetAreaResponse provinceModel = response.get(i);
            List<GetAreaResponse.ChildrenBean> children = provinceModel.getChildren();
            if (CollectionUtils.isEmpty(children)) {
                continue;
            }
            // Only the first matching city is marked, together with its province, and then both
            // loops stop.
            for (GetAreaResponse.ChildrenBean cityModel : children) {
                if (TextUtils.equals(city, cityModel.getValue())) {
                    provinceModel.setSelected(true);
                    cityModel.setSelected(true);
                    isHasSelected = true;
                    break;
                }
            }
            if (isHasSelected) {
                break;
            }
        }
        if (size > 0) {
            // Only the last province hides its divider line; with 34 provinces, only index 33 is
            // flagged.
            GetAreaResponse lastProvince = response.get(size - 1);
            lastProvince.setHiddenLine(true);
            mItems.addAll(response);
        }
    }

    @Override
    public void onGetAreaListFai(ApiException exception) {
        hideDefaultLoading();
        showToastFai(exception.getMsg());
        // Without an area list the page has nothing to show, so it closes after the toast.
        finish();
    }

    @Override
    public void onAutoLocationClick(LocationModel response) {
        Intent intent = new Intent();
        // The tapped detected location is returned under the manual key, the same key used for a
        // city picked by hand.
        intent.putExtra(EXTRA_MANUAL_LOCATION_INFO, (Parcelable) response);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onProvinceItemClick(GetAreaResponse item) {
        // Only the tapped province's cities are passed on. The choice comes back through
        // onActivityResult under REQUEST_TO_CITY.
        FillCityActivity.startActivityForResult(this, item.getChildren(), REQUEST_TO_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null || requestCode != REQUEST_TO_CITY) {
            return;
        }
        String cityCode = data.getStringExtra("selectedCity");
        // An existing manual location is updated in place, so if no city matches the code, its
        // previous values are returned unchanged.
        if (mManualLocationModel == null) {
            mManualLocationModel = new LocationModel();
        }
        boolean isHasSelected = false;
        // The province whose children contain the code supplies the province name, and the search
        // stops at the first match.
        for (GetAreaResponse province : mAllProvinces) {
            List<GetAreaResponse.ChildrenBean> children = province.getChildren();
            if (CollectionUtils.isEmpty(children)) {
                continue;
            }
            for (GetAreaResponse.ChildrenBean cityModel : children) {
                if (TextUtils.equals(cityCode, cityModel.getValue())) {
                    mManualLocationModel.setCityCode(cityCode);
                    mManualLocationModel.setCityName(cityModel.getTitle());
                    mManualLocationModel.setProvinceName(province.getTitle());
                    mManualLocationModel.setCityId(cityModel.getId());
                    isHasSelected = true;
                    break;
                }
            }
            if (isHasSelected) {
                break;
            }
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_MANUAL_LOCATION_INFO, (Parcelable) mManualLocationModel);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
