/*
 * Shows one hotel's detail page: on creation it binds views, reads the hotel id from the launching
 * intent, shows a loading indicator and asks the presenter for the hotel detail. The presenter
 * answers through loadWinDetailOk, which hides the indicator, builds label/value rows for a
 * two-column grid, fills the text views and splits the facility list into the first ten shown and
 * the rest held back. Both adapters are created only at that point. onClick's expand toggle then
 * changes the facility grid by adding or removing the held-back items and redrawing. Other clicks
 * open a map, the dialer or a qualification screen.
 */
package com.brivitia.winshop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.model.QualificationModel;
import com.model.RecyItemModel;
import com.model.RoomDetail;
import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.winshop.arouterInter.MapInter;
import com.brivitia.winshop.base.BaseMVPActivity;
import com.brivitia.winshop.model.HotelModel;
import com.brivitia.winshop.model.ShopDetail;
import com.brivitia.winshop.model.WinShopDetail;
import com.brivitia.winshop.model.WinShopModel;
import com.brivitia.winshop.presenter.WinShopPrensent;
import com.brivitia.winshop.view.WinShopDetailView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelAmenitiesDetailActivity extends BaseMVPActivity<WinShopPrensent> implements WinShopDetailView {
    @BindView(R.id.back_btn)
    Button back_btn;
    @BindView(R.id.introduceRecycle)
    RecyclerView introduceRecycle;
    @BindView(R.id.paramsRecycle)
    RecyclerView amentiesRecy;
    @BindView(R.id.levelDateText)
    TextView levelDateText;
    @BindView(R.id.petText)
    TextView petText;
    @BindView(R.id.loadMoreText)
    TextView loadMoreText;
    @BindView(R.id.introduceDesc)
    TextView introduceDesc;
    @BindView(R.id.phoneText)
    TextView phoneText;
    @BindView(R.id.detailAddress)
    TextView detailAddress;


    /**
     * True while the held-back facilities are appended to the shown list.
     */
    private boolean isOpen;
    private Context mContext;
    private UniversalAdapter<RecyItemModel> paramsAdapter;
    private UniversalAdapter<ShopDetail.BasicFacilitysBean> baseAdtapter;
    private String hotelId;
    private WinShopDetail curWinShopDetail;
    /**
     * First phone number of the loaded hotel, or empty when it has none; null or empty blocks
     * dialing in onClick.
     */
    private String phoneNumStr;

    private List<RecyItemModel> recyItemModels;
    /**
     * Backs the facility adapter: the first ten facilities, all of them once expanded, or the
     * server's whole list when it has ten or fewer.
     */
    private List<ShopDetail.BasicFacilitysBean> baseAmentitiesArray;
    /**
     * Facilities from index 10 on, kept out of the shown list until the user expands it.
     */
    private List<ShopDetail.BasicFacilitysBean> childArrays;
    private String latitude;
    private String longitude;
    private String curretnCityName;

    @Override
    protected WinShopPrensent createPresenter() {
        // Kept in a field because loadDetailDes sends its request through it, so it must be set by
        // the time onCreate makes that call.
        shopPrensent = new WinShopPrensent(this);
        return shopPrensent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_hotel_detail;
    }

    private WinShopPrensent shopPrensent;

    private void loadDetailDes() {
        Map<String, String> stringMap = new HashMap<>();
        // hotelId comes from initDate and is null when the launching intent carried none.
        stringMap.put("hotelId", hotelId);
        shopPrensent.loadHotelDetail(stringMap);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initRecycle, which uses the bound RecyclerViews.
        ButterKnife.bind(this);
        mContext = this;
        // The lists are created before the request so loadWinDetailOk and the adapters can append
        // to them.
        baseAmentitiesArray = new ArrayList<>();
        childArrays = new ArrayList<>();
        recyItemModels = new ArrayList<>();
        initRecycle();
        showLoading("加载中...");
        // initDate runs before loadDetailDes so the request carries the id.
        initDate();
        loadDetailDes();
    }

    private void initDate() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        hotelId = intent.getStringExtra("hotelId");
    }

    @OnClick({R.id.back_btn, R.id.addressImg, R.id.loadMoreText, R.id.phoneText, R.id.hotelResourceText, R.id.tv_find_win})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {//返回
            finish();
        } else if (id == R.id.addressImg) {
            // Looks up a map implementation by route path at run time and hands it the city name
            // and coordinates, which are set only by loadWinDetailOk.
            MapInter uxshopInter = (MapInter) ARouter.getInstance().build("/quma/MapImpl").navigation();
            uxshopInter.toJumpMap(this, curretnCityName, latitude + "", longitude + "");
        } else if (id == R.id.loadMoreText) {//加载更多
            // Example: with 14 facilities the grid shows 10; the first tap appends the 4 held-back
            // items and sets isOpen, and the next tap removes them again. The containsAll checks
            // stop a tap from adding the same items twice or from flipping the flag when the lists
            // are out of step.
            if (!isOpen) {
                if (!baseAmentitiesArray.containsAll(childArrays)) {
                    baseAmentitiesArray.addAll(childArrays);
                    isOpen = true;
                }
            } else {
                if (baseAmentitiesArray.containsAll(childArrays)) {
                    baseAmentitiesArray.removeAll(childArrays);
                    isOpen = false;
                }
            }
            // Redraws the grid after the list has changed in place.
            baseAdtapter.notifyDataSetChanged();
        } else if (id == R.id.phoneText) {//打电话
            if (phoneNumStr == null || "".equals(phoneNumStr)) {
                Toasty.warning(mContext, "联系电话不正确").show();
                return;
            }
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumStr));
            startActivity(intent);
        } else if (id == R.id.hotelResourceText) {//酒店资质
            // The qualification screen gets the same hotel id to load its own data.
            Intent intent1 = new Intent(mContext, QualificationsActivity.class);
            intent1.putExtra("hotelId", hotelId);
            startActivity(intent1);
        } else if (id == R.id.tv_find_win) {
            finish();
        }
    }

    private void initRecycle() {

        // Two columns for the label/value rows and five for the facility icons. The adapters are
        // attached later, in loadWinDetailOk, once data exists.
        GridLayoutManager introducelayoutManager = new GridLayoutManager(mContext, 2);
        introduceRecycle.setLayoutManager(introducelayoutManager);

        GridLayoutManager paramLayoutManager = new GridLayoutManager(mContext, 5);
        amentiesRecy.setLayoutManager(paramLayoutManager);

    }

    private void initParamsAdapter() {
        paramsAdapter = new UniversalAdapter<RecyItemModel>(mContext, recyItemModels, R.layout.room_item_layout) {
            @Override
            public void convert(ViewHolder holder, RecyItemModel winShopModel) {
                TextView desc = holder.getView(R.id.itemDesc);
                TextView content = holder.getView(R.id.itemText);
                // String.valueOf turns a null field into the text "null" rather than throwing.
                if (winShopModel != null) {
                    desc.setText(String.valueOf(winShopModel.getTextDesc()));
                    content.setText(String.valueOf(winShopModel.getTextContent()));
                }
            }
        };
        introduceRecycle.setAdapter(paramsAdapter);
    }

    private void initBaseAdapter() {
        baseAdtapter = new UniversalAdapter<ShopDetail.BasicFacilitysBean>(mContext, baseAmentitiesArray, R.layout.hotel_amenities_item1) {
            @Override
            public void convert(ViewHolder holder, ShopDetail.BasicFacilitysBean winShopModel) {
                TextView desc = holder.getTextView(R.id.itemDesc);
                ImageView img = holder.getView(R.id.itemImg);
                String name = winShopModel.getName();
                String imgUrl = winShopModel.getIcon();
                // Visibility and colour are set on every bind because the RecyclerView reuses row
                // holders.
                img.setVisibility(View.VISIBLE);
                desc.setTextColor(HotelAmenitiesDetailActivity.this.getResources().getColor(R.color.gry_text));
                Glide.with(HotelAmenitiesDetailActivity.this.context).load(imgUrl).into(img);
                desc.setText(String.valueOf(name));
            }
        };
        amentiesRecy.setAdapter(baseAdtapter);
    }

    @Override
    public void loadShopDetailOk(ShopDetail shopDetail) {

    }

    @Override
    public void loadWinDetailOk(WinShopDetail winShopDetail) {
        // The indicator is hidden even when the detail is null, and in that case nothing else
        // changes.
        hideLoading();
        if (winShopDetail != null) {
            curWinShopDetail = winShopDetail;
            RecyItemModel recyItemModel = new RecyItemModel();
            recyItemModel.setTextDesc("装修时间");
            // Rows are appended and the list is not cleared here, so each call adds four more
            // rows.
            recyItemModel.setTextContent(winShopDetail.getDecorationTime() + "");
            recyItemModels.add(recyItemModel);

             recyItemModel = new RecyItemModel();
            recyItemModel.setTextDesc("开业时间");
            // A null or empty opening time shows the placeholder text.
            if (winShopDetail.getOpenTime() == null || "".equals(winShopDetail.getOpenTime())) {
                recyItemModel.setTextContent("暂无");
            } else {
                recyItemModel.setTextContent(winShopDetail.getOpenTime() + "");
            }
            recyItemModels.add(recyItemModel);

            latitude = winShopDetail.getLatitude() + "";


            longitude = winShopDetail.getLongitude() + "";
            // The city name is a fixed value, not taken from the detail.
            curretnCityName = "合肥市";

            //建筑层数
            recyItemModel = new RecyItemModel();
            recyItemModel.setTextDesc("楼层高度");
            // Only a negative height shows the placeholder, so 0 displays as "0 层". For the room
            // count, 0 is the placeholder case.
            if (winShopDetail.getBuildingHeight() < 0) {
                recyItemModel.setTextContent("暂无");
            } else {
                recyItemModel.setTextContent(winShopDetail.getBuildingHeight() + " 层");
            }
            recyItemModels.add(recyItemModel);


            recyItemModel = new RecyItemModel();
            recyItemModel.setTextDesc("房间总数");
            if (winShopDetail.getTotalRoom() == 0) {
                recyItemModel.setTextContent("暂无");
            } else {
                recyItemModel.setTextContent(winShopDetail.getTotalRoom() + " 间");
            }
            recyItemModels.add(recyItemModel);

            // Created after all four rows are added, so the grid's first layout sees them.
            initParamsAdapter();


            String indate = winShopDetail.getInTime();
            String outDate = winShopDetail.getOutTime();
            levelDateText.setText("入店时间" + indate + "以后   离店时间" + outDate + "以前");

            int petStatues = winShopDetail.getAllowPet();
            String petStatuesStr;
            // 1 allows pets, 0 forbids them, and any other value is shown as unknown.
            switch (petStatues) {
                case 0:
                    petStatuesStr = "不允许宠物携带";
                    break;
                case 1:
                    petStatuesStr = "允许宠物携带";
                    break;
                default:
                    petStatuesStr = "不确定是否允许宠物携带";
                    break;

            }

            petText.setText(petStatuesStr);

            //基础设施：超过10项时先显示前10项，其余由“加载更多”展开
            List<ShopDetail.BasicFacilitysBean> arrays = winShopDetail.getBasicFacilitys();
            // Example: 14 items put indices 0 to 9 in the shown list and 10 to 13 in childArrays,
            // and the expand text is shown. With 10 or fewer items, or null, the list replaces the
            // shown list outright and the expand text is hidden.
            if (arrays == null || arrays.size() <= 10) {
                baseAmentitiesArray = arrays;
                loadMoreText.setVisibility(View.GONE);
            } else {
                loadMoreText.setVisibility(View.VISIBLE);
                for (int i = 0; i < arrays.size(); i++) {
                    if (i > 9) {
                        childArrays.add(arrays.get(i));
                    } else {
                        baseAmentitiesArray.add(arrays.get(i));
                    }
                }
            }

            // Created after the split so the adapter receives the list as just assigned or filled.
            initBaseAdapter();

            String introduce = winShopDetail.getBrief();
            introduceDesc.setText(String.valueOf(introduce));

            // Only the first number is used; a null or empty list yields an empty string, which
            // onClick treats as no number.
            phoneNumStr = winShopDetail.getAppHotelPhones() == null || winShopDetail.getAppHotelPhones().size() <= 0 ?
                    "" : winShopDetail.getAppHotelPhones().get(0);

            phoneText.setText("联系电话:    " + phoneNumStr);

            detailAddress.setText(String.valueOf(winShopDetail.getAddress()));


        }

    }

    @Override
    public void loadNearByListOk(HotelModel hotelModels) {

    }

    @Override
    public void loadRoomDetail(RoomDetail roomDetail) {

    }

    @Override
    public void getQualificationModel(QualificationModel qualificationModel) {

    }

    @Override
    public void loadRoomList(List<WinShopModel> winShopModels) {
    }
}
