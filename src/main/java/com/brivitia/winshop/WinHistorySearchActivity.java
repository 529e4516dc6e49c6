/*
 * Runs a search screen that puts the "keyWords" intent extra into its text field, shows past
 * searches stored with LitePal as single-select tags, and asks the presenter for a brand list that
 * fills a four-column grid. Submitting the field, tapping a tag and tapping a brand all go through
 * toSearch. toSearch stores the text in history unless it is already there, posts a MessageEvent
 * with code "101" carrying that text, and finishes. The isClear flag is set by clearing the field
 * or deleting all history, and a submitted search resets it. While it is set, leaving by back
 * first posts an event with code "102".
 */
package com.brivitia.winshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiiu.dropdownmenu.entity.GirdModel;
import com.baiiu.dropdownmenu.entity.ItemModel;
import com.model.SearHoistoryModel;
import com.brivitia.commonlibrary.dialog.CommonTipDialog;
import com.brivitia.commonlibrary.util.StringUtils;
import com.brivitia.winshop.adapter.CountSectionAdapter;
import com.brivitia.winshop.base.BaseMVPActivity;
import com.brivitia.winshop.model.AdvertisementModel;
import com.brivitia.winshop.model.FilterParamsModel;
import com.brivitia.winshop.model.HotelModel;
import com.brivitia.winshop.model.MessageEvent;
import com.brivitia.winshop.presenter.WinShopSearchPrensent;
import com.brivitia.winshop.view.WinShopSearchlView;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * Serves as the view for its presenter, but of the presenter callbacks only loadHotBrandOk does
 * anything on this screen.
 */
public class WinHistorySearchActivity extends BaseMVPActivity<WinShopSearchPrensent> implements WinShopSearchlView {
    @BindView(R.id.backBtn)
    Button backBtn;
    @BindView(R.id.contentEdit)
    EditText contentEdit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.historyTag)
    TagFlowLayout historyTag;
    @BindView(R.id.closeSearchBtn)
    Button closeSearchBtn;
    @BindView(R.id.searchOpration)
    TextView searchOpration;
    @BindView(R.id.delBtn)
    Button delBtn;
    @BindView(R.id.rl_history)
    RelativeLayout rl_history;
    /**
     * Holds the same object that createPresenter hands to the base class, kept with its concrete
     * type for loadHotBrandList.
     */
    private WinShopSearchPrensent searchPrensent;
    private List<GirdModel> girdModelList;
    private CountSectionAdapter adapter;
    /**
     * Holds the tag texts shown in historyTag; the tag adapter wraps this list, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<String> tagsArray;
    private TagAdapter tagAdapter;
    private Context mContext;
    /**
     * Holds the history rows read once in onCreate; toSearch checks duplicates against this list,
     * and rows saved later are not added to it.
     */
    private List<SearHoistoryModel> allHistoryArrys;
    /**
     * True after the field is cleared or all history is deleted, false after a submitted search;
     * it decides whether leaving by back posts code "102" first.
     */
    private boolean isClear;


    @Override
    protected WinShopSearchPrensent createPresenter() {
        searchPrensent = new WinShopSearchPrensent(this);
        return searchPrensent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.history_search_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen first because initDate and initHistoryTags use the bound views.
        ButterKnife.bind(this);
        girdModelList = new ArrayList<>();
        tagsArray = new ArrayList<>();
        // Loaded before initHistoryTags, which builds the tags from this list.
        allHistoryArrys = LitePal.findAll(SearHoistoryModel.class);
        // Set before initHistoryTags, whose LayoutInflater is taken from it.
        mContext = this;
        initDate();
        initHistoryTags();
        loadHotBrandList();

    }

    private void initDate() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String keyWords = intent.getStringExtra("keyWords");
        // A null or empty extra leaves the field as the layout defines it.
        if (null!=keyWords&&!"".equals(keyWords)){
            contentEdit.setText(keyWords);
        }

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s and trims it, so text made only of spaces
                // still hides the clear button.
                String content = contentEdit.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    closeSearchBtn.setVisibility(View.GONE);
                } else {
                    closeSearchBtn.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void loadHotBrandList() {
        searchPrensent.loadBrandList();
    }


    private void initHistoryTags() {
        setTagsDates();
        // Final so that the anonymous adapter can use it to inflate each tag view.
        final LayoutInflater   mInflater = LayoutInflater.from(mContext);
        tagAdapter = new TagAdapter<String>(tagsArray) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tag_item_search_layout,
                        historyTag, false);
                tv.setText(o);
                return tv;
            }
        };
        // Only one tag can be selected at a time, so a tap yields at most one position.
        historyTag.setMaxSelectCount(1);
        historyTag.setAdapter(tagAdapter);
        historyTag.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Keeps the last position the loop visits; it stays null when the set is empty,
                // and then no search runs.
                Integer pos = null;

                if (selectPosSet!=null&&selectPosSet.size()>0){
                    for (Integer p : selectPosSet) {
                        pos=p;
                    }
                 }
                if (null!=pos){
                    if(null!=tagsArray&&tagsArray.size()>0){
                        String content = tagsArray.get(pos);
                        toSearch(content);
                    }

                }

            }
        });

    }

    private void setTagsDates() {
        // With no stored history it returns before refreshHistory, so rl_history keeps the
        // visibility set in the layout.
        if (null == allHistoryArrys || allHistoryArrys.size() == 0) {
            return;
        }
        if (null != tagsArray && tagsArray.size() > 0) {
            tagsArray.clear();
        }
        // Tags follow the order in which LitePal returned the rows.
        for (SearHoistoryModel val : allHistoryArrys) {
            tagsArray.add(val.getSearchContent());
        }
        refreshHistory();
    }


    private void refreshHistory(){

        if(tagsArray.size()>0&&null!=tagsArray){
            rl_history.setVisibility(View.VISIBLE);
        }else{
            rl_history.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a single section with one item per brand name; a null list leaves the grid untouched.
     */
    private void initRecycle(List<String> strings) {
        if (null == strings) {
            return;
        }
        List<GirdModel> list = new ArrayList<>();
        GirdModel model = new GirdModel();
        List<ItemModel> itemArray = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            ItemModel itemModel = new ItemModel();
            itemModel.setTitle(strings.get(i));
            itemArray.add(itemModel);
        }
        model.setItemArray(itemArray);
        model.setTitle("热门品牌");
        list.add(model);
        // Each call builds a new adapter, replacing any earlier one on the grid.
        adapter = new CountSectionAdapter(mContext, list);
        adapter.setSingleSelected(true);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new CountSectionAdapter.ItemClickListener() {
            @Override
            public void selectedCallBack(ItemModel model) {
                if (model == null) {
                    return;
                }
                toSearch(model.getTitle());

            }
        });
        // Four items per row, so 10 brands fill rows of 4, 4 and 2; the sectioned lookup takes
        // each item's span from the adapter.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, manager));
        recyclerView.setLayoutManager(manager);
    }


    @OnClick({R.id.backBtn, R.id.closeSearchBtn, R.id.searchOpration, R.id.delBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                // Both the back button and the back key use this branch, so the two exits behave
                // alike.
                if (isClear){
                    backAction();
                }else{
                    finish();
                }
                break;
            case R.id.closeSearchBtn:
                // Only marks the state; once the text is emptied, the text watcher hides this
                // button.
                isClear=true;
                contentEdit.setText("");
                break;
            case R.id.searchOpration:
                // An empty or blank field is rejected; the text is passed to toSearch untrimmed.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())){
                    return;
                }
                isClear=false;
                // Passes the untrimmed text, so " shoes" and "shoes" end up as separate history
                // entries.
                toSearch(String.valueOf(contentEdit.getText()));
                break;
            case R.id.delBtn:
                //删除历史
                CommonTipDialog tipDialog = new CommonTipDialog(this);
                tipDialog.showDoubleButtonDialog("确认删除全部历史记录", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the tags and their view first, then every stored history row,
                        // then the in-memory list, and only after that sets isClear and updates
                        // the history area.
                        if(null==tagsArray){
                            return;
                        }
                        if(tagsArray.size()<=0){
                            return;
                        }
                        tagsArray.clear();
                        tagAdapter.notifyDataChanged();
                        LitePal.deleteAll(SearHoistoryModel.class);
                        if(null==allHistoryArrys){
                            return;
                        }
                        if(allHistoryArrys.size()<=0){
                            return;
                        }
                        allHistoryArrys.clear();
                        isClear=true;
                        refreshHistory();
                        tipDialog.dismiss();
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                });
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isClear){
                backAction();
            }else{
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode,event);
    }


    /**
     * Called only while isClear is set; the event goes out before finish.
     */
    private void backAction() {
        //当前状态处理
        MessageEvent event = new MessageEvent();
        event.setCode("102");
        event.setMessage("");
        EventBus.getDefault().post(event);
        finish();
    }

    private void toSearch(String content) {
        // Empty text ends the call without saving, posting or finishing.
        if (null == content || "".equals(content)) {
            return;
        }
        boolean isSave=false;
        // For example, with history ["a", "b"], searching "b" saves nothing, while searching "c"
        // saves a new row.
        if (null == allHistoryArrys || allHistoryArrys.size() == 0) {
            saveHistroy(content);
        } else {
            for (SearHoistoryModel val : allHistoryArrys) {
                if (content.equals(val.getSearchContent())) {
                    isSave=true;
                    break;
                }
            }
            if (!isSave){
                saveHistroy(content);
            }

        }
        // Posted whether or not the text was new to history; the message carries the searched
        // text.
        MessageEvent event = new MessageEvent();
        event.setCode("101");
        event.setMessage(content);
        EventBus.getDefault().post(event);

        finish();

    }

    /**
     * Each call inserts a new row, and duplicates are kept out only by the check in toSearch.
     */
    private void saveHistroy(String content) {
        SearHoistoryModel model = new SearHoistoryModel();
        model.setSearchContent(content);
        model.save();
    }

    /**
     * These view callbacks are required by the interface and do nothing on this screen.
     */
    @Override
    public void loadWinShopOk(HotelModel model) {

    }

    @Override
    public void loadHotBrandOk(List<String> list) {
        // A null or empty list leaves the grid as it is.
        if (null != list && list.size() > 0) {
            initRecycle(list);
        }
    }

    @Override
    public void loadParamsOk(FilterParamsModel model) {

    }

    @Override
    public void loadIndexImgOk(String img) {

    }

    @Override
    public void loadIndexImgFail(String message) {

    }

    @Override
    public void loadAdvertisementOk(List<AdvertisementModel> list) {

    }
}
