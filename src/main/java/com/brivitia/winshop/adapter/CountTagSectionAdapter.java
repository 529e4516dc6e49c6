/*
 * Shows GirdModel groups as plain tag rows: section headers are bound invisible, no footers are
 * laid out, and each item row shows its title in a fixed gray color. The item rows get no click
 * listener here; selection state lives in selectItems, which initCheckModel maintains by title and
 * getSelectedList exposes.
 */
package com.brivitia.winshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baiiu.dropdownmenu.entity.GirdModel;
import com.baiiu.dropdownmenu.entity.ItemModel;
import com.brivitia.winshop.R;
import com.brivitia.winshop.viewholders.CountFooterViewHolder;
import com.brivitia.winshop.viewholders.CountHeaderViewHolder;
import com.brivitia.winshop.viewholders.CountItemViewHolder;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CountTagSectionAdapter extends SectionedRecyclerViewAdapter<CountHeaderViewHolder, CountItemViewHolder, CountFooterViewHolder> {

    private List<GirdModel> girdModelList;
    /**
     * Holds the model of the row bound last; binding a section whose item list is empty leaves it
     * unchanged.
     */
    ItemModel itemModel = null;
    protected Context context = null;
    private List<String> selectItems; // selectItems记录选着那几个item 用于辨别还有无选项

    public CountTagSectionAdapter(Context cxt, List<GirdModel> girdModelList) {
        this.context = cxt;
        this.girdModelList = girdModelList;
        selectItems = new ArrayList<>();
    }

    /**
     * Replaces the groups and redraws; selectItems is kept.
     */
    public void setDateList(List<GirdModel> dateList) {
        this.girdModelList = dateList;
        notifyDataSetChanged(); //  更新UI
    }


    @Override
    protected int getItemCountForSection(int section) { //每个section的子条目数
        // Returns 0 for a null or empty group list, or for a group with no items; section must be
        // a valid index.
        if (girdModelList != null && girdModelList.size() > 0) {
            GirdModel girdModel = girdModelList.get(section);
            if (girdModel != null && girdModel.getItemArray() != null && girdModel.getItemArray().size() > 0) {
                return girdModel.getItemArray().size();
            }
        }

        return 0;
    }

    @Override
    protected int getSectionCount() { //章节数  一级菜单的个数
        if (girdModelList != null && girdModelList.size() > 0) {
            return girdModelList.size();
        }
        return 0;
    }

    /**
     * False for every section, so footer holders are never shown.
     */
    @Override
    protected boolean hasFooterInSection(int section) { // 是否显示底部
        return false;
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    protected CountHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.view_count_header, parent, false);
        return new CountHeaderViewHolder(view);
    }

    @Override
    protected CountFooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.view_count_footer, parent, false);
        return new CountFooterViewHolder(view);
    }

    @Override
    protected CountItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.recycle_tag_item_filter3, parent, false);
        return new CountItemViewHolder(view);
    }

    /**
     * The header row still occupies its adapter position, but GONE gives it no space on screen, so
     * the items of consecutive sections run together.
     */
    @Override
    protected void onBindSectionHeaderViewHolder(CountHeaderViewHolder holder, final int section) { // 段头  隐藏不显示
        View itemView = holder.itemView;
        itemView.setVisibility(View.GONE);
    }

    @Override
    protected void onBindSectionFooterViewHolder(CountFooterViewHolder holder, final int section) {
        String footer = "Footer " + (section + 1);
        holder.render(footer);
    }

    @Override
    protected void onBindItemViewHolder(CountItemViewHolder holder, final int section, final int position) {
        // 数据填充
        if (girdModelList != null && girdModelList.size() > 0) {
            List<ItemModel> mList = girdModelList.get(section).getItemArray();
            if (mList != null && mList.size() > 0) {
                itemModel = mList.get(position);
            }
            if (itemModel == null) {
                return;
            }
            // After the title is rendered, the root view is cast to TextView to set the gray
            // color, which requires the root of recycle_tag_item_filter3 to be a TextView; the
            // color is reset on every bind, so each row looks the same whatever its checked state.
            holder.render(itemModel.getTitle());
        }

        ((TextView) holder.itemView).setTextColor(context.getResources().getColor(R.color.gray_text_mid));

    }

    // 在此处产生选中效果
    private void initCheckModel(ItemModel itemModel, List<ItemModel> mList) {
        // Toggles the first item in mList whose title matches, adding or removing the title in
        // selectItems; it records no models and fires no callback. Example: an unchecked tag B
        // becomes checked and B joins selectItems; a second call unchecks it and removes B.
        if (itemModel == null) {
            return;
        }
        if (mList == null || mList.size() == 0) {
            return;
        }


        for (ItemModel mModel : mList) {
            if (mModel.getTitle().equals(itemModel.getTitle())) {
                if (mModel.isChecked()) {
                    mModel.setChecked(false);
                    // 不选中了  要删除列表中的数据
                    if (selectItems.contains(itemModel.getTitle())) {
                        selectItems.remove(itemModel.getTitle());
                    }
                } else {
                    if (!selectItems.contains(itemModel.getTitle())) {
                        selectItems.add(itemModel.getTitle());
                    }
                    mModel.setChecked(true);
                }

                break;
            }
        }
    }

    // 对外公共方法--获得选择结果

    public List<String> getSelectedList() {
        // Returns the adapter's live list of selected titles, not a copy.
        return selectItems;
    }


}
