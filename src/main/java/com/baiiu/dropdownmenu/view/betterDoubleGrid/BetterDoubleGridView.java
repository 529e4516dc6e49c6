/*
 * Builds a two-pane filter panel: a single-choice list of group titles on the left and a
 * three-column sectioned grid on the right. The caller stores data through the chained setters,
 * then showListView fills the left pane and build creates the CountSectionAdapter and grid layout.
 * getItemListSelected reads the checked flags from the list given to setRecyDates, not from the
 * adapter. Left-row taps and the two buttons are only forwarded to the caller's listeners, which
 * decide what follows, such as pushing new data with refreshRightDates or redrawing with
 * rightNotify.
 */
package com.baiiu.dropdownmenu.view.betterDoubleGrid;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.baiiu.dropdownmenu.entity.GirdModel;
import com.baiiu.dropdownmenu.entity.ItemModel;
import com.baiiu.filter.adapter.SimpleTextAdapter2;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.brivitia.winshop.R;
import com.brivitia.winshop.adapter.CountSectionAdapter;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter panel: group titles on the left, the groups' options as a sectioned grid on the right.
 * Set the data with the chained setters, then call build(). The choice is the options checked in
 * all groups, whichever group the left list shows.
 */
public class BetterDoubleGridView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    RecyclerView recyclerView;
    ListView leftListView;
    Button okBtn;
    Button resetBtn;

    /**
     * Kept for the adapters and layout manager created later in showListView and build.
     */
    private Context mContext;
    /**
     * onItemClick uses the tapped row index directly as an index into this list, which is also the
     * list the left adapter shows, so row i is title i.
     */
    private List<String> leftDates;
    /**
     * Source for both build and getItemListSelected; a null list yields an empty selection rather
     * than an error.
     */
    private List<GirdModel> girdModelList;
    /**
     * Null until build runs, so refreshRightDates and rightNotify do nothing before then.
     */
    private CountSectionAdapter adapter;
    private BtnClickListener btnClickListener;
    private LeftItemClickListener leftItemClickListener;
    private OnFilterDoneListener mOnFilterDoneListener;

    public BetterDoubleGridView(Context context) {
        this(context, null);
    }

    public BetterDoubleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Inflates merge_filter_grid with this layout as its root, so the layout's children become
        // direct children of this view.
        inflate(context, R.layout.merge_filter_grid, this);
        mContext = context;
        ButterKnife.bind(this, this);
    }

    public void setBtnClickListener(BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public void setLeftItemClickListener(LeftItemClickListener leftItemClickListener) {
        this.leftItemClickListener = leftItemClickListener;
    }

    public BetterDoubleGridView setOnFilterDoneListener(OnFilterDoneListener onFilterDoneListener) {
        this.mOnFilterDoneListener = onFilterDoneListener;
        return this;
    }

    public BetterDoubleGridView setLeftListViewList(List<String> list) {
        this.leftDates = list;
        return this;
    }

    public BetterDoubleGridView setRecyDates(List<GirdModel> model) {
        this.girdModelList = model;
        return this;
    }

    /**
     * Fills the left list from setLeftListViewList, with its first row checked.
     */
    public BetterDoubleGridView showListView() {
        // Single-choice mode makes setItemChecked keep exactly one highlighted row, moving it on
        // each tap.
        leftListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        leftListView.setAdapter(new SimpleTextAdapter2<String>(leftDates, mContext) {
            @Override
            public String provideText(String s) {
                return s;
            }
        });
        // Row 0 is marked before any tap, so the first group shows as selected when the panel
        // opens.
        leftListView.setItemChecked(0, true);
        leftListView.setOnItemClickListener(this);
        return this;
    }

    public BetterDoubleGridView build() {
        adapter = new CountSectionAdapter(mContext, girdModelList);
        recyclerView.setAdapter(adapter);
        // Three columns; the lookup asks the adapter which positions are section rows so they can
        // get their own span size while options take one column each.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        return this;
    }

    /**
     * Only the adapter gets the new list; getItemListSelected keeps reading girdModelList.
     */
    public void refreshRightDates(List<GirdModel> list) {
        if (adapter != null) {
            adapter.setDateList(list);
        }
    }

    /**
     * For changes made in place to ItemModel flags, where the list itself stays the same.
     */
    public void rightNotify() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Titles of the checked options.
     */
    public List<String> getSelectedDates() {
        // Order follows groups, then items within a group; e.g. group A with x checked and y not,
        // and group B with z checked, gives ["x", "z"].
        List<String> titles = new ArrayList<>();
        for (ItemModel itemModel : getItemListSelected()) {
            titles.add(itemModel.getTitle());
        }
        return titles;
    }

    /**
     * Never returns null: a null group list gives an empty list, and groups with a null item array
     * are skipped.
     */
    public List<ItemModel> getItemListSelected() {
        List<ItemModel> selected = new ArrayList<>();
        if (girdModelList == null) {
            return selected;
        }
        for (GirdModel girdModel : girdModelList) {
            if (girdModel.getItemArray() == null) {
                continue;
            }
            for (ItemModel itemModel : girdModel.getItemArray()) {
                if (itemModel.isChecked()) {
                    selected.add(itemModel);
                }
            }
        }
        return selected;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, both buttons do nothing.
        if (btnClickListener == null) {
            return;
        }
        // One listener serves both buttons, so the view id picks which callback runs.
        if (v.getId() == R.id.okBtn) {
            btnClickListener.confirmClickListener();
        } else if (v.getId() == R.id.resetBtn) {
            btnClickListener.clearClickListenr();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the title string at the tapped position, not the index.
        if (leftDates != null && leftItemClickListener != null) {
            leftItemClickListener.leftItemClick(leftDates.get(position));
        }
    }

    /**
     * confirmClickListener answers okBtn and clearClickListenr answers resetBtn; this class
     * changes no checked flags on either.
     */
    public interface BtnClickListener {
        void confirmClickListener();

        void clearClickListenr();
    }

    /**
     * Receives the title of the tapped left row.
     */
    public interface LeftItemClickListener {
        void leftItemClick(String selectStr);
    }
}
