/*
 * Shows a list of GirdModel groups as a sectioned RecyclerView: each group becomes a header row
 * with its title followed by one row per ItemModel, and no footers. Tapping a row toggles the
 * matching item's checked flag through initCheckModel, records it in selectItems (titles) and
 * selectItemModelList (models), notifies the ItemClickListener on each new selection, and redraws
 * the whole list. With isSingleSelected true, every tap first clears all recorded selections, so
 * only one item stays checked across all sections. Callers read the result through
 * getItemSelectedList and getSelectedList.
 */
package com.brivitia.winshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baiiu.dropdownmenu.entity.GirdModel;
import com.baiiu.dropdownmenu.entity.ItemModel;
import com.brivitia.winshop.R;
import com.brivitia.winshop.viewholders.CountFooterViewHolder;
import com.brivitia.winshop.viewholders.CountHeaderViewHolder;
import com.brivitia.winshop.viewholders.CountItemViewHolder;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CountSectionAdapter extends SectionedRecyclerViewAdapter<CountHeaderViewHolder, CountItemViewHolder, CountFooterViewHolder> {

    private List<GirdModel> girdModelList;
    /**
     * Shared by every bind; onBindItemViewHolder overwrites it with the row's model, so it holds
     * whatever row was bound last.
     */
    ItemModel itemModel = null;
    protected Context context = null;
    private List<String> selectItems; // selectItems记录选着那几个item 用于辨别还有无选项
    private List<ItemModel> selectItemModelList; // 记录选中的item
    private ItemClickListener itemClickListener;
    /**
     * Read at click time, so changing it affects the next tap without rebinding.
     */
    private boolean isSingleSelected; // 是否单选项

    public CountSectionAdapter(Context cxt, List<GirdModel> girdModelList) {
        this.context = cxt;
        this.girdModelList = girdModelList;
        selectItems = new ArrayList<>();
        selectItemModelList = new ArrayList<>();
    }


    // 以下代码是选中时 点击接口
    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean isSingleSelected() {
        return isSingleSelected;
    }

    public void setSingleSelected(boolean singleSelected) {
        isSingleSelected = singleSelected;
    }


    /**
     * Replaces the groups but keeps selectItems and selectItemModelList, so selections recorded
     * against the old data stay in the result lists.
     */
    public void setDateList(List<GirdModel> dateList) {
        this.girdModelList = dateList;
        notifyDataSetChanged(); //  更新UI
    }


    @Override
    protected int getItemCountForSection(int section) { //每个section的子条目数
        // Returns 0 for a null or empty group list, or for a group with no items; section must be
        // a valid index into girdModelList.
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
     * False for every section, so no footer rows are laid out.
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
        View view = getLayoutInflater().inflate(R.layout.lv_item_filter3, parent, false);
        return new CountItemViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(CountHeaderViewHolder holder, final int section) { // 绑定段头  一级标题
        if (girdModelList != null && girdModelList.size() > 0) {
            holder.render(girdModelList.get(section).getTitle());
        }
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
            holder.render(itemModel.getTitle());
        }

        // Selected state mirrors isChecked on each bind, since a recycled view may still carry the
        // state of another item.
        if (itemModel.isChecked()) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        // 每个布局的点击处理
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选中然后改变UI
                List<ItemModel> checkItemList = null;
                ItemModel checkModel = null;
                // The model is looked up again from section and position at click time instead of
                // using the itemModel field, which later binds overwrite.
                if (girdModelList != null && girdModelList.size() > 0) {
                    checkItemList = girdModelList.get(section).getItemArray();
                    if (checkItemList != null && checkItemList.size() > 0) {
                        checkModel = checkItemList.get(position);
                    }
                }

                initCheckModel(checkModel, checkItemList, isSingleSelected);

                // A full refresh is needed because single mode may have unchecked rows in other
                // sections.
                notifyDataSetChanged();
            }

        });

    }

    // 在此处产生选中效果
    private void initCheckModel(ItemModel itemModel, List<ItemModel> mList, boolean isSingle) {
        // Toggles the first item in mList whose title equals the clicked item's title. Example in
        // multi mode: tapping an unchecked item titled A adds A to selectItems and the model to
        // selectItemModelList, fires selectedCallBack and checks it; tapping A again unchecks it
        // and removes both entries. Nothing happens when the item or the list is null or empty.
        if (itemModel == null) {
            return;
        }
        if (mList == null || mList.size() == 0) {
            return;
        }

        // Single mode unchecks this section's items and every recorded item, and clears both
        // selection lists, including entries from other sections. The toggle below then always checks the clicked item,
        // because it was just unchecked.
        if (isSingle) { // 单选情况  每次遍历  都重置
            clearAll(mList);
        }


        for (ItemModel mModel : mList) {
            if (mModel.getTitle().equals(itemModel.getTitle())) {
                if (mModel.isChecked()) {
                    mModel.setChecked(false);
                    // 不选中了  要删除列表中的数据
                    if (selectItemModelList.contains(itemModel)) {
                        // Both entries are removed only when the model is found in
                        // selectItemModelList, keeping the title and model lists paired.
                        selectItems.remove(itemModel.getTitle());
                        selectItemModelList.remove(itemModel);
                    }
                } else {
                    // A title already in selectItems is not added twice, and the callback fires
                    // only for a newly recorded selection; the item is checked either way.
                    if (!selectItems.contains(itemModel.getTitle())) {
                        selectItems.add(itemModel.getTitle());
                        selectItemModelList.add(itemModel);

                        // 回调外面设置的接口
                        if (itemClickListener != null) {
                            itemClickListener.selectedCallBack(itemModel);
                        }
                    }
                    mModel.setChecked(true);
                }

                break;
            }
        }
    }

    // 清空所有记录  并且设置为没有选中的
    private void clearAll(List<ItemModel> list) {

        // Unchecks every item in the given section list and every recorded model, which may belong
        // to other sections, then empties both selection lists.
        if (list != null && list.size() > 0) { // 遍历 重置为没有选中的
            for (ItemModel item : list) {
                if (item.isChecked()) {
                    item.setChecked(false);
                }
            }
        }

        if (selectItemModelList != null && selectItemModelList.size() > 0) { // 重置选择的item
            for (ItemModel item : selectItemModelList) {
                item.setChecked(false);
            }
            selectItemModelList.clear();
        }

        if (selectItems != null && selectItems.size() > 0) {
            selectItems.clear();
        }
    }


    // 对外公共方法--获得选择结果
    public List<ItemModel> getItemSelectedList() {
        // Returns the adapter's own list, so later taps change what the caller holds.
        return selectItemModelList;
    }

    public List<String> getSelectedList() {
        return selectItems;
    }



    //选中的接口
    public interface ItemClickListener {
        /**
         * Called once for each item that becomes newly selected; deselection does not call it.
         */
        void selectedCallBack(ItemModel itemModel);
    }

}
