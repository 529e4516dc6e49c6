/*
 * Shows the user's collected shops, their total and invalid counts and an advert banner, and lets
 * the user delete selected shops or clear invalid ones. initView reads the location from the
 * intent and starts the collect and advert requests; the results are shown by onCollectData,
 * onCollectListData and onAd. onCollectListData builds a fresh adapter for each list and wires row
 * clicks plus the manage and done buttons that switch edit mode. Selection is kept by hand in two
 * places: each CollectModel's selected flag and the delStores id list. After a delete or clear
 * succeeds, the list is requested again and selection is reset.
 */
package com.brivitia.catering.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.brivitia.catering.R;
import com.brivitia.catering.adapter.CollectAdapter;
import com.brivitia.catering.base.BaseMVPActivity;
import com.brivitia.catering.model.CollectBean;
import com.brivitia.catering.model.CollectModel;
import com.brivitia.catering.model.PlatAdvertModel;
import com.brivitia.catering.presenter.CollectionPresenter;
import com.brivitia.catering.util.ToastUtil;
import com.brivitia.catering.view.CollectionView;
import com.brivitia.commonlibrary.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseMVPActivity<CollectionPresenter> implements CollectionView, View.OnClickListener {

    private ImageView collectionBack, collectDelRb, collectAdClose;
    private TextView collectionManage, collectionSuccess, collectNum, collectDelNum, collectInvalidBt, collectDelBt;
    private RecyclerView collectionRecycler;
    private View collectLine, collectItem;
    private RadioButton collectItemRb;
    private LinearLayout collectDelLy, removeInvalid;
    private CollectAdapter collectAdapter;
    /**
     * Filled in initView and passed on to every request and to ShopDetailActivity.
     */
    private double lat = 0, lon = 0;
    private String city, district;
    private CardView collectBanner;
    private ImageView collectAd;
    /**
     * Ids of the shops chosen for deletion. They are added by row taps or select-all and joined
     * with commas when the delete button is pressed.
     */
    private List<String> delStores = new ArrayList<>();
    /**
     * Holds the list last given to onCollectListData, so that the success handlers can reset its
     * show flags.
     */
    private List<CollectModel> collectModelList = new ArrayList<>();
    /**
     * Select-all toggle state: 1 means the next press selects every row, and 0 means the next
     * press clears them.
     */
    private int imgClick = 1;
    private int click = 1;

    @Override
    protected CollectionPresenter createPresenter() {
        return new CollectionPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
    }

    @Override
    public void initView() {
        // Longitude is stored under the key "lng", not "lon". Both coordinates default to 0 when
        // the intent lacks them.
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lng", 0);
        city = getIntent().getStringExtra("city");
        district = getIntent().getStringExtra("district");
        collectionBack = findViewById(R.id.collection_back);
        collectionManage = findViewById(R.id.collection_manage);
        collectionSuccess = findViewById(R.id.collection_success);
        collectNum = findViewById(R.id.collect_num);
        collectDelNum = findViewById(R.id.collect_del_num);
        collectionRecycler = findViewById(R.id.collection_recycler);
        collectDelRb = findViewById(R.id.collect_del_rb);
        collectInvalidBt = findViewById(R.id.collect_invalid_bt);
        collectDelBt = findViewById(R.id.collect_del_bt);
        collectAdClose = findViewById(R.id.collect_ad_close);
        collectLine = findViewById(R.id.collect_line);
        collectDelLy = findViewById(R.id.collect_del_ly);
        collectAd = findViewById(R.id.collect_ad);
        removeInvalid = findViewById(R.id.collect_remove_invalid);
        collectBanner = findViewById(R.id.collect_banner);
        // Manage and done first reach onClick, which has no branch for them. onCollectListData
        // later replaces these listeners with its own.
        collectionBack.setOnClickListener(this);
        collectionManage.setOnClickListener(this);
        collectionSuccess.setOnClickListener(this);
        collectDelRb.setOnClickListener(this);
        collectInvalidBt.setOnClickListener(this);
        collectDelBt.setOnClickListener(this);
        collectAdClose.setOnClickListener(this);
        removeInvalid.setOnClickListener(this);
        Log.e("-------------经纬度", lat + "||" + lon);
        presenter.collect(lat, lon);
        // adUrl takes longitude before latitude, the reverse of the order collect uses just above.
        presenter.adUrl(city, district, lon, lat);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.collection_back) {
            finish();
        } else if (id == R.id.collect_remove_invalid || id == R.id.collect_invalid_bt) {  //清除失效店铺
            // Compares against the invalid count that onCollectData writes into collectDelNum.
            // When it reads "0", only a toast is shown and no request is sent.
            if ("0".equals(collectDelNum.getText())) {
                ToastUtil.info(CollectionActivity.this, "您暂无失效店铺~");
            } else {
                presenter.removeInvalid();
            }
        } else if (id == R.id.collect_del_bt) {
            Log.e("-----------storeId", delStores.toString());
            if (delStores.size() <= 0) {
                ToastUtil.error(CollectionActivity.this,"无选中店铺");
            }else {
                // Sends all chosen ids in one request; for example, ids 12 and 15 become "12,15".
                String ids = StringUtils.join(",", (ArrayList) delStores);
                presenter.delectStore(ids);
            }
            // The id list is emptied as soon as the request is sent, before any answer arrives.
            // The models' selected flags are not changed here.
            delStores.clear();
        } else if (id == R.id.collect_del_rb) {
            // First press: sets imgClick to 0, marks every row selected and adds each id. Second
            // press: restores 1, unmarks every row and removes each id.
            if (imgClick==1) {
                imgClick=0;
                collectDelRb.setImageResource(R.drawable.rb_click);
                if (collectAdapter!=null){
                    for (CollectModel c :collectAdapter.getData()){
                        c.setSelected(true);
                        // Skips ids already added by individual row taps, so the joined list never
                        // repeats an id.
                        if (!delStores.contains(c.getId())) {
                            delStores.add(c.getId());
                        }
                    }
                    collectAdapter.notifyDataSetChanged();
                }
            } else if (imgClick==0){
                imgClick=1;
                collectDelRb.setImageResource(R.drawable.rb_unclick);
                if (collectAdapter!=null){
                    for (CollectModel c :collectAdapter.getData()){
                        c.setSelected(false);
                        delStores.remove(c.getId());
                    }
                    collectAdapter.notifyDataSetChanged();                    }
            }
        } else if (id == R.id.collect_ad_close) {
            // Only hides the banner card for this screen's life; no request is made.
            collectBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCollectData(CollectBean collectBean) {
        Log.e("-----------collectData", collectBean.getBanner());
        // A negative count from the response is shown as "0", so -1 displays "0"; any other value
        // is shown as its number.
        if (collectBean.getTotalCollectCount() < 0) {
            collectNum.setText("0");
        } else {
            collectNum.setText(collectBean.getTotalCollectCount() + "");
        }
        if (collectBean.getInvalidCollectCount() < 0) {
            collectDelNum.setText("0");
        } else {
            collectDelNum.setText(collectBean.getInvalidCollectCount() + "");
        }
    }

    /**
     * Edit-mode flag. It is set by the manage and done buttons and applied to each new adapter
     * built in onCollectListData.
     */
    private boolean isShow = false;

    @Override
    public void onCollectListData(List<CollectModel> collectModels) {
        // A new layout manager and adapter are created on every call, and each new adapter starts
        // with the current isShow value.
        collectModelList = collectModels;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        collectionRecycler.setLayoutManager(linearLayoutManager);
        collectAdapter = new CollectAdapter(R.layout.collection_item, collectModels, this);
        if (collectAdapter != null) {
            collectAdapter.setShow(isShow);
        }
        collectionRecycler.setAdapter(collectAdapter);
        // Opens ShopDetailActivity with the store id and location only when getIsEffect() is 1.
        // Any other value shows the invalid-shop toast instead.
        collectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollectModel disCollectModel = collectModels.get(position);
                Intent intent = new Intent(CollectionActivity.this, ShopDetailActivity.class);
                intent.putExtra("storeId", disCollectModel.getId());
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lon);
                intent.putExtra("district", district);
                intent.putExtra("city", city);
                if (disCollectModel.getIsEffect() == 1) {
                    startActivity(intent);
                } else {
                    ToastUtil.error(CollectionActivity.this, "店铺已失效");
                }

            }


        });
        // Enters edit mode: sets show on every model, redraws the list, and swaps manage for done
        // while revealing the divider and delete bar.
        collectionManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i=0;i<collectModels.size();i++){
                    collectModels.get(i).setShow(true);
                }
                collectAdapter.notifyDataSetChanged();
                collectionManage.setVisibility(View.GONE);
                collectionSuccess.setVisibility(View.VISIBLE);
                collectLine.setVisibility(View.VISIBLE);
                collectDelLy.setVisibility(View.VISIBLE);
                isShow = true;
                if (collectAdapter != null) {
                    collectAdapter.setShow(isShow);
                }

            }
        });
        // Leaves edit mode by reversing every step of the manage listener.
        collectionSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i=0;i<collectModels.size();i++){
                    collectModels.get(i).setShow(false);
                }
                collectAdapter.notifyDataSetChanged();
                collectionSuccess.setVisibility(View.GONE);
                collectionManage.setVisibility(View.VISIBLE);
                collectLine.setVisibility(View.GONE);
                collectDelLy.setVisibility(View.GONE);
                isShow = false;
                if (collectAdapter != null) {
                    collectAdapter.setShow(isShow);
                }

            }
        });
        // Toggles the tapped row's selection and keeps delStores in step. The row's image is
        // swapped directly on the row view, without notifying the adapter.
        collectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ImageView imgView = view.findViewById(R.id.collect_item_rb);
                CollectModel model = (CollectModel) adapter.getData().get(position);
                model.setSelected(model.isSelected());
                if (model.isSelected()) {
                    model.setSelected(false);
                    imgView.setImageResource(R.drawable.rb_unclick);
                    delStores.remove(model.getId());
                } else {
                    model.setSelected(true);
                    imgView.setImageResource(R.drawable.rb_click);
                    delStores.add(model.getId());
                }
            }
        });


    }

    @Override
    public void onRemoveInvalid() {
        ToastUtil.success(CollectionActivity.this, "清除失效店铺成功");
        presenter.collect(lat, lon);
        collectDelRb.setImageResource(R.drawable.rb_unclick);
        imgClick = 1;
        delStores.clear();
        // Only while the clear-invalid bar is visible: clears the show flag on the kept list,
        // redraws it, then sets the adapter's show flag to true.
        if (removeInvalid.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < collectModelList.size(); i++) {
                collectModelList.get(i).setShow(false);
            }
            collectAdapter.notifyDataSetChanged();
            collectAdapter.setShow(true);
        }
    }

    @Override
    public void onDelectStore() {
        ToastUtil.success(CollectionActivity.this, "删除店铺成功");
        presenter.collect(lat, lon);
        collectDelRb.setImageResource(R.drawable.rb_unclick);
        imgClick = 1;
        delStores.clear();
        if (removeInvalid.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < collectModelList.size(); i++) {
                collectModelList.get(i).setShow(false);
            }
            collectAdapter.notifyDataSetChanged();
            collectAdapter.setShow(true);
        }
    }

    @Override
    public void onAd(PlatAdvertModel model) {
        Log.e("---------collectImg", model.getImg());
        Glide.with(CollectionActivity.this)
                .load(model.getImg())
                .into(collectAd);
    }
}
