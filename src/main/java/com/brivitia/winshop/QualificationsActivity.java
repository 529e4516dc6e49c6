/*
 * Shows a hotel's license picture. onCreate binds views, reads hotelId from the launching intent,
 * then asks the presenter for qualification data with a one-entry map keyed "hotelId". The result
 * comes back through getQualificationModel, which loads getLicensePic() into qualificationImg with
 * Glide. The other WinShopDetailView callbacks are left empty.
 */
package com.brivitia.winshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.model.QualificationModel;
import com.model.RoomDetail;
import com.brivitia.winshop.base.BaseMVPActivity;
import com.brivitia.winshop.model.HotelModel;
import com.brivitia.winshop.model.ShopDetail;
import com.brivitia.winshop.model.WinShopDetail;
import com.brivitia.winshop.model.WinShopModel;
import com.brivitia.winshop.presenter.WinShopPrensent;
import com.brivitia.winshop.view.WinShopDetailView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualificationsActivity extends BaseMVPActivity<WinShopPrensent> implements WinShopDetailView {
    @BindView(R.id.back_btn)
    Button back_btn;
    private Context mContext;
    @BindView(R.id.qualificationImg)
    ImageView qualificationImg;
    private String hotelId;
    /**
     * Same presenter instance that createPresenter returns to the base class. loadQualicationDate
     * needs createPresenter to have run first, or this is null.
     */
    private WinShopPrensent shopPrensent;

    @Override
    protected WinShopPrensent createPresenter() {
        shopPrensent = new WinShopPrensent(this);
        return shopPrensent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_hotel_qualifications;
    }

    private void loadQualicationDate(){
        // If the intent was absent or carried no such extra, hotelId is null and the map holds
        // "hotelId" mapped to null, which HashMap accepts.
        Map<String,String> map = new HashMap<>();
        map.put("hotelId",hotelId);
        shopPrensent.getQualification(map);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mContext = this;
        // initDate must come before the request so the map carries the hotelId read from the
        // intent.
        initDate();
        loadQualicationDate();
    }

    private void initDate() {
        Intent intent = getIntent();
        if (intent == null){
            return;
        }
        hotelId = intent.getStringExtra("hotelId");
    }

    /**
     * 点击按钮事件
     */
    @OnClick({R.id.back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void loadWinDetailOk(WinShopDetail bean) {
    }

    @Override
    public void loadRoomDetail(RoomDetail room) {
    }

    @Override
    public void loadShopDetailOk(ShopDetail bean) {

    }

    @Override
    public void loadNearByListOk(HotelModel bean) {

    }

    @Override
    public void loadRoomList(List<WinShopModel> list) {

    }

    @Override
    public void getQualificationModel(QualificationModel qualificationModel) {
        if (qualificationModel != null){
            // A null model leaves the image unchanged; otherwise the default placeholder shows
            // until the license picture loads.
            Glide.with(mContext).load(qualificationModel.getLicensePic()).placeholder(R.mipmap.icon_default_200x164).into(qualificationImg);
        }
    }
}
