/*
 * Lets the user pick a category or a nearby area and street, or send back a search keyword.
 * initView reads the city, nearby_click and key extras, wires the header tabs and close paths, and
 * calls presenter.typeData(city). The presenter answers through onAllTypeData with categories and
 * through onNearbyData with areas, and each callback rebuilds its RecyclerView. The "all" tab
 * shows the category list with its total store count, the "nearby" tab shows a two-level
 * area/street panel, and both reload the data. A picked category or street is written with
 * ShareUtils.putString before finish(), while the search button sends its text back in the result
 * intent.
 */
package com.brivitia.catering.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.brivitia.catering.R;
import com.brivitia.catering.adapter.NearbyRecyclerAdapter;
import com.brivitia.catering.adapter.StreetAdapter;
import com.brivitia.catering.adapter.TypeRecyclerAdapter;
import com.brivitia.catering.base.BaseMVPActivity;
import com.brivitia.catering.model.CategoryParamVosModel;
import com.brivitia.catering.model.NearbyParamVosModel;
import com.brivitia.catering.model.StreetModel;
import com.brivitia.catering.presenter.TypePresenter;
import com.brivitia.catering.view.TypeView;
import com.brivitia.commonlibrary.util.ActivityHook;
import com.brivitia.commonlibrary.util.ShareUtils;
import com.brivitia.commonlibrary.util.StringUtils;

import java.util.List;

public class TypeActivity extends BaseMVPActivity<TypePresenter> implements TypeView, View.OnClickListener{

    public ImageView backImg;
    public EditText searchEdit;
    public TextView searchText;
    /**
     * Header tabs; only allTypeLy and nearbyLy get click listeners below.
     */
    public LinearLayout allTypeLy,nearbyLy,priceLy,recommendLy;
    public RecyclerView typeRecycler,nearbyRecycler;
    private TypeRecyclerAdapter typeRecyclerAdapter;
    private NearbyRecyclerAdapter nearbyRecyclerAdapter;
    /**
     * Arrow icons swapped to show which tab is active: up_red_click marks the open tab,
     * cater_down_gry marks the other.
     */
    private ImageView typeImg, nearbyImg,priceImg;
    private RecyclerView nearbyRecyclerChild;
    /**
     * Wraps both the area list and its street list, so the nearby panel is shown or hidden as a
     * unit.
     */
    private LinearLayout nearbyRecyclerLy;
    private StreetAdapter streetAdapter;
    private String city;
    /**
     * Default value only; initView overwrites it with the nearby_click extra, and the code later
     * compares it with "nearbyClick" and "allClick".
     */
    private String nClick = "click";//判断是不是点击的附近
    private String key;
    private TextView allNum;
    /**
     * allStore closes the screen without writing any selection; allNum shows the summed store
     * count beside it.
     */
    private LinearLayout allStore,llContent;

    @Override
    protected TypePresenter createPresenter() {
        return new TypePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarAlpha(0.3f).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.all_type_layout;
    }

    @Override
    public void initView() {
        city = getIntent().getStringExtra("city");
        nClick = getIntent().getStringExtra("nearby_click");
        key = getIntent().getStringExtra("key");

        backImg = findViewById(R.id.type_back);
        searchEdit = findViewById(R.id.type_search_edit);
        searchText = findViewById(R.id.type_search_text);
        allTypeLy = findViewById(R.id.type_all_category);
        nearbyLy = findViewById(R.id.type_nearby);
        priceLy = findViewById(R.id.type_price);
        recommendLy = findViewById(R.id.type_recommend);
        typeRecycler = findViewById(R.id.type_recycler);
        nearbyRecycler = findViewById(R.id.nearby_recycler);
        typeImg = findViewById(R.id.type_all_img);
        nearbyImg = findViewById(R.id.type_nearby_img);
        priceImg = findViewById(R.id.type_price_img);
        nearbyRecyclerChild = findViewById(R.id.nearby_recycler_child);
        nearbyRecyclerLy = findViewById(R.id.nearby_ly);
        llContent = findViewById(R.id.llContent);
        allStore = findViewById(R.id.all_store);
        allNum = findViewById(R.id.all_num);

        // Prefills the search box with the keyword the caller passed, or leaves it blank.
        searchEdit.setText(StringUtils.isNotEmpty(key) ? key : "");
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The only path that sets a result: the typed text goes back as "key" with RESULT_OK.
        // Back, llContent and allStore just finish, so the caller gets Android's default
        // RESULT_CANCELED.
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("key", searchEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The indicator is shown once here; the later typeData calls do not show it again, but
        // both callbacks hide it.
        showLoading();
        presenter.typeData(city);


        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Category tab: shows the category list and the total count, hides the nearby panel,
        // resets the arrows and asks for the data again.
        allTypeLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeRecycler.setVisibility(View.VISIBLE);
                nearbyRecyclerLy.setVisibility(View.GONE);
                typeImg.setImageResource(R.mipmap.up_red_click);
                nearbyImg.setImageResource(R.mipmap.cater_down_gry);
                priceImg.setImageResource(R.mipmap.cater_price);
                allStore.setVisibility(View.VISIBLE);
                allNum.setVisibility(View.VISIBLE);
                presenter.typeData(city);
            }
        });
        // When opened from the nearby entry, the screen starts on the nearby panel. This makes
        // another typeData request on top of the one above.
        if (nClick.equals("nearbyClick")){
            typeRecycler.setVisibility(View.GONE);
            nearbyRecyclerLy.setVisibility(View.VISIBLE);
            typeImg.setImageResource(R.mipmap.cater_down_gry);
            nearbyImg.setImageResource(R.mipmap.up_red_click);
            priceImg.setImageResource(R.mipmap.cater_price);
            allStore.setVisibility(View.GONE);
            allNum.setVisibility(View.GONE);
            presenter.typeData(city);
        }

        nearbyLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeRecycler.setVisibility(View.GONE);
                nearbyRecyclerLy.setVisibility(View.VISIBLE);
                typeImg.setImageResource(R.mipmap.cater_down_gry);
                nearbyImg.setImageResource(R.mipmap.up_red_click);
                priceImg.setImageResource(R.mipmap.cater_price);
                allStore.setVisibility(View.GONE);
                allNum.setVisibility(View.GONE);
                presenter.typeData(city);
            }
        });

        allStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs at the end of setup, before any item tap below can write the selection keys with
        // ShareUtils.putString.
        ShareUtils.deleAll(this);

    }

    @Override
    public void onAllTypeData(final List<CategoryParamVosModel> list) {
        hideLoading();
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        typeRecycler.setLayoutManager(linearLayout);
        typeRecyclerAdapter = new TypeRecyclerAdapter(R.layout.type_item,list);
        typeRecycler.setAdapter(typeRecyclerAdapter);
        // This local int shadows the allNum TextView field, so the field is reached as
        // this.allNum. Example: store counts 3, 5 and 2 give the text "(10)".
        int allNum = 0;
        for (int i = 0;i < list.size();i++){
            allNum += list.get(i).getStoreCount();
        }
        this.allNum.setText("("+allNum+")");

        typeRecyclerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TextView textView = view.findViewById(R.id.type_item_name);
                TextView num = view.findViewById(R.id.type_item_num);
                // Only the tapped row is turned red; it is never reset, because the screen
                // finishes right after.
                textView.setTextColor(getResources().getColor(R.color.text_red));
                num.setTextColor(getResources().getColor(R.color.text_red));
                // The "categoryId" key receives the displayed category name, while "category_id"
                // receives the model's id.
                ShareUtils.putString(TypeActivity.this,"categoryId",textView.getText().toString());
                ShareUtils.putString(TypeActivity.this,"category_id",list.get(position).getCategoryId());

                finish();
            }
        });
    }

    @Override
    public void onNearbyData(final List<NearbyParamVosModel> list) {
        hideLoading();
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        nearbyRecycler.setLayoutManager(linearLayout);
        nearbyRecyclerAdapter = new NearbyRecyclerAdapter(R.layout.nearby_item,list);
        nearbyRecycler.setAdapter(nearbyRecyclerAdapter);

        // Preselects the first area and shows its streets, but only when the launch flag is
        // "nearbyClick" or "allClick" and the list has at least one area.
        if ((nClick.equals("nearbyClick") || nClick.equals("allClick")) && !list.isEmpty()){

            // Marks only the model; the row's look follows from what the adapter reads from this
            // flag.
            list.get(0).setSelect(true);
            LinearLayoutManager linearLayoutChild = new LinearLayoutManager(this);
            linearLayoutChild.setOrientation(LinearLayoutManager.VERTICAL);
            nearbyRecyclerChild.setLayoutManager(linearLayoutChild);
            streetAdapter = new StreetAdapter(R.layout.nearby_recycler_item,list.get(0).getStreets());
            nearbyRecyclerChild.setAdapter(streetAdapter);
            streetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    TextView second = view.findViewById(R.id.nearby_second);
                    TextView secondNum = view.findViewById(R.id.nearby_second_num);
                    second.setTextColor(getResources().getColor(R.color.text_red));
                    secondNum.setTextColor(getResources().getColor(R.color.text_red));

                    ShareUtils.putString(TypeActivity.this, "streetName", second.getText().toString());
                    // The street is looked up by position in area 0's street list, the same list
                    // this adapter was built from.
                    ShareUtils.putString(TypeActivity.this, "adCode", list.get(0).getStreets().get(position).getAdCode());

                    finish();

                }
            });
        }

        nearbyRecyclerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int nearbyPosition) {
                // Single selection: tapping position 2 of 4 areas leaves the flags as false,
                // false, true, false.
                for (int i = 0;i < list.size();i++){
                    if (nearbyPosition != i){
                        list.get(i).setSelect(false);
                    }else {
                        list.get(i).setSelect(true);
                    }
                }
                // Redraws the area rows so the old highlight clears and the new one shows.
                nearbyRecyclerAdapter.notifyDataSetChanged();
                LinearLayoutManager linearLayoutChild = new LinearLayoutManager(TypeActivity.this);
                linearLayoutChild.setOrientation(LinearLayoutManager.VERTICAL);
                nearbyRecyclerChild.setLayoutManager(linearLayoutChild);
                // A new street adapter replaces the old one on every area tap, so the item
                // listener has to be attached again below.
                streetAdapter = new StreetAdapter(R.layout.nearby_recycler_item,list.get(nearbyPosition).getStreets());
                nearbyRecyclerChild.setAdapter(streetAdapter);
                streetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        TextView second = view.findViewById(R.id.nearby_second);
                        TextView secondNum = view.findViewById(R.id.nearby_second_num);
                        second.setTextColor(getResources().getColor(R.color.text_red));
                        secondNum.setTextColor(getResources().getColor(R.color.text_red));

                        ShareUtils.putString(TypeActivity.this, "streetName", second.getText().toString());
                        // nearbyPosition is final and captured here, so street taps resolve inside
                        // the area chosen by this tap.
                        ShareUtils.putString(TypeActivity.this, "adCode", list.get(nearbyPosition).getStreets().get(position).getAdCode());

                        finish();

                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
