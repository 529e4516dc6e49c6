/*
 * Builds the four drop-down panels of a filter menu and turns each panel's confirm or cancel into
 * updates of one shared parameter map keyed by panel index 0–3. getView picks a builder by index:
 * area double list (0), price and star picker (1), sort double list (2) and grid filter (3); a
 * builder that lacks data returns null, and an empty layout is shown instead. Each button handler
 * writes the panel index and display title into the FilterUrl singleton, calls onFilterDone, marks
 * or resets the panel through setPos/onResetPos, stores or removes its map entry, then calls
 * onChangeParams and onDateCallBack, both with the same map.
 */
package com.baiiu.dropdownmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baiiu.dropdownmenu.entity.FilterType;
import com.baiiu.dropdownmenu.entity.FilterUrl;
import com.baiiu.dropdownmenu.entity.GirdModel;
import com.baiiu.dropdownmenu.entity.ItemModel;
import com.baiiu.dropdownmenu.view.betterDoubleGrid.BetterDoubleGridView;
import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter1;
import com.baiiu.filter.adapter.SimpleTextAdapter4;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.interfaces.OnSearchDonListener;
import com.baiiu.filter.typeview.DoubleListView;
import com.baiiu.filter.typeview.DoubleListView1;
import com.baiiu.filter.typeview.PriceStartView;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.brivitia.winshop.R;
import com.brivitia.winshop.model.AreaParamesMode;
import com.brivitia.winshop.model.ScreenModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropMenuAdapter implements MenuAdapter {
    private final Context mContext;
    /**
     * The menu count comes from this array's length, but getView builds panels only for indexes 0
     * to 3.
     */
    private String[] titles;
    private OnFilterDoneListener onFilterDoneListener;
    private List<FilterType> sortTypeList;
    private ScreenModel screenModel;
    /**
     * Last confirmed display text of panels 0 to 3; title3 alone starts as an empty string, the
     * others start as null.
     */
    private String title1, title2, title3 = "", title4;
    /**
     * Values differ by key: 0 holds an area name, 1 a "min;max" string, 2 the chosen sort value
     * and 3 a List of ItemModel. Created once in the constructor, so the null checks in putParams
     * and removeParams never find it null.
     */
    private Map<Integer, Object> paramsMap;
    private OnSearchDonListener onSearchDonListener;
    private List<AreaParamesMode> areaParams;
    /**
     * Name of the last left area clicked, set only in provideRightList; confirm falls back to it
     * when no right-side child was picked.
     */
    private String leftDefault;

    public DropMenuAdapter(Context context, String[] titles, OnFilterDoneListener onFilterDoneListener,
                           OnSearchDonListener onSearchDonListener,
                           List<FilterType> sortTypeList, ScreenModel screenModel,
                           List<AreaParamesMode> areaParams) {
        mContext = context;
        this.titles = titles;
        this.onFilterDoneListener = onFilterDoneListener;
        this.sortTypeList = sortTypeList;
        this.screenModel = screenModel;
        paramsMap = new HashMap<>();
        this.areaParams = areaParams;
        this.onSearchDonListener = onSearchDonListener;
    }

    @Override
    public int getMenuCount() {
        // Sizes the menu from the titles passed in.
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // The grid panel (3) gets no bottom margin; every other panel leaves 140 dp, converted to
        // pixels for this context.
        if (position == 3) {
            return 0;
        } else {
            return UIUtil.dp(mContext, 140);
        }
    }

    @Override
    public View getView(final int position, FrameLayout parentContainer) {
        // Overwritten for indexes 0–3; any other index returns the container's existing child at
        // that position, which may be null.
        View contentView = parentContainer.getChildAt(position);
        // Inflated on every call, even when a panel is built, because it is the fallback for a
        // builder that returns null.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.search_default_layout, null);
        switch (position) {
            case 0:
                // Null here means no area data was supplied.
                contentView = createAddressListView();
                if (contentView != null) {
                    break;
                } else {
                    return emptyView;
                }
            case 1:
                contentView = createPriceStartView();
                if (contentView != null) {
                    break;
                } else {
                    return emptyView;
                }
            case 2:
                contentView = createSingleLayoutListView();
                if (contentView != null) {
                    break;
                } else {
                    return emptyView;
                }
            case 3:
                contentView = createBetterDoubleGrid();
                if (contentView != null) {
                    break;
                } else {
                    return emptyView;
                }
        }
        return contentView;
    }


    /**
     * Public, unlike the other builders; the returned view calls back with a title and two integer
     * bounds.
     */
    public View createPriceStartView() {
        final PriceStartView mPriceStartView = new PriceStartView(mContext);
        List<String> flowList = new ArrayList<>();
        flowList.add("经济型");
        flowList.add("舒适/三星");
        flowList.add("高档/四星");
        flowList.add("豪华/五星");
        mPriceStartView.setFlowTag(flowList);
        mPriceStartView.setOkListener(new PriceStartView.OkListener() {
            @Override
            public void okBtnClick(String title, int p1, int p2) {
                // Every handler writes the panel index and title into the shared FilterUrl
                // instance before notifying, so listeners can read which tab changed.
                FilterUrl.instance().position = 1;
                title2 = title;
                //显示的title
                FilterUrl.instance().positionTitle = "价格";
                // The default price label stays unless the picker returned a non-empty title.
                if (title2 != null && !"".equals(title2))
                    FilterUrl.instance().positionTitle = title2;
                //筛选回调
                onFilterDone(1, paramsMap);
                // An empty title clears the panel even when p1 and p2 hold values; the map entry
                // for 1 is updated only after onFilterDone has run.
                if (title2 != null && !"".equals(title2)) {
                    setPos(1);
                    // Bounds are joined with a semicolon, e.g. p1 = 100 and p2 = 300 store
                    // "100;300" under key 1.
                    putParams(1, p1 + ";" + p2);
                } else {
                    onResetPos(1);
                    removeParams(1);
                }
                onChangeParams();
                if (onSearchDonListener != null) {
                    onSearchDonListener.onDateCallBack(paramsMap);
                }

            }

            // Cancel always resets: it empties title2, restores the default label and removes key
            // 1 before notifying the map listeners.
            @Override
            public void cancleClick() {
                title2 = "";
                FilterUrl.instance().position = 1;
                FilterUrl.instance().positionTitle = "价格";
                onFilterDone(1, paramsMap);
                onResetPos(1);
                removeParams(1);
                onChangeParams();
                if (onSearchDonListener != null) {
                    onSearchDonListener.onDateCallBack(paramsMap);
                }
            }
        });

        return mPriceStartView;
    }

    private View createAddressListView() {
        //创建第一个ListView
        List<FilterType> list = new ArrayList<>();
        // Null or empty area data yields null, which getView swaps for the empty layout.
        if (areaParams == null || areaParams.size() == 0) {
            return null;
        }
        for (AreaParamesMode areaParamesMode : areaParams) {
            FilterType type = new FilterType();
            type.desc = areaParamesMode.getAreaName();
            List<AreaParamesMode> sonList = areaParamesMode.getChildren();
            // Only areas with at least one child get a child name list; other entries keep
            // whatever child value FilterType starts with.
            if (sonList != null && sonList.size() > 0) {
                List<String> sonNameList = new ArrayList<>();
                for (AreaParamesMode areaParamesMode1 : sonList) {
                    sonNameList.add(areaParamesMode1.getAreaName());
                }
                type.child = sonNameList;
            }

            list.add(type);
        }

        // Created with null data; the rows arrive later through setLeftList, and each row shows
        // the area's desc.
        SimpleTextAdapter4<FilterType> mFileAdapter = new SimpleTextAdapter4<FilterType>(null, mContext) {
            @Override
            public String provideText(FilterType filterType) {
                return filterType.desc;
            }

            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                checkedTextView.setPadding(UIUtil.dp(mContext, 44), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext, 15));
            }
        };


        //创建ListView
        DoubleListView<FilterType, String> filterTypeDoubleListView = new DoubleListView<FilterType, String>(mContext)
                .leftAdapter(mFileAdapter)
                .rightAdapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setBackgroundResource(android.R.color.white);
                    }

                    @Override
                    public String provideText(String s) {
                        return s;
                    }
                })
                .onRightItemClickListener(new DoubleListView.OnRightItemClickListener<FilterType, String>() {
                    @Override
                    public void onRightItemClick(FilterType item, String selectR) {
                        // Remembers the right-side pick immediately, but confirm uses the selectR
                        // it receives, not this value.
                        title1 = selectR;

                    }
                })
                .onLeftItemClickListener(new DoubleListView.OnLeftItemClickListener<FilterType, String>() {
                    @Override
                    public List<String> provideRightList(FilterType item, int position) {
                        List<String> children = item.child;
                        // Records the clicked area so confirm can use it when no child is chosen.
                        leftDefault = item.desc;
                        return children;
                    }
                });
        filterTypeDoubleListView.setBtnClickListener(new DoubleListView.BtnClickListener<FilterType, String>() {
            @Override
            public void confirmClick(String selectR) {
                // Picks the title: e.g. left "A" clicked and right child "A1" chosen gives "A1";
                // with no child chosen it gives "A". If no left item was clicked, leftDefault is
                // still null and the panel is reset and key 0 removed.
                FilterUrl.instance().position = 0;
                if (selectR != null && !"".equals(selectR))
                    title1 = selectR;
                else
                    title1 = leftDefault;
                //显示的title
                FilterUrl.instance().positionTitle = "位置区域";
                if (title1 != null && !"".equals(title1))
                    FilterUrl.instance().positionTitle = title1;
                //筛选回调
                onFilterDone(0, paramsMap);
                if (title1 != null && !"".equals(title1)) {
                    setPos(0);
                    putParams(0, title1);
                } else {
                    removeParams(0);
                    onResetPos(0);
                }
                onChangeParams();
                if (onSearchDonListener != null) {
                    onSearchDonListener.onDateCallBack(paramsMap);
                }
            }

            @Override
            public void cancleClick() {
                // Here key 0 is removed and onChangeParams runs before onFilterDone, the reverse
                // of the confirm order; notifyDataSetChanged redraws the left list.
                FilterUrl.instance().position = 0;
                title1 = "";
                //显示的title
                FilterUrl.instance().positionTitle = "位置区域";
                mFileAdapter.notifyDataSetChanged();
                removeParams(0);
                onResetPos(0);
                onChangeParams();
                //筛选回调
                onFilterDone(0, paramsMap);
                if (onSearchDonListener != null) {
                    onSearchDonListener.onDateCallBack(paramsMap);
                }
            }
        });

        // Left list starts at index 0, and the first area's children fill the right list with -1
        // passed as its selection; list.get(0) is reached only after the empty check above.
        filterTypeDoubleListView.setLeftList(list, 0);
        filterTypeDoubleListView.setRightList(list.get(0).child, -1);
        filterTypeDoubleListView.getLeftListView().setBackgroundColor(mContext.getResources().getColor(R.color.b_c_fafafa));
        return filterTypeDoubleListView;
    }

    /**
     * 创建排序类型的列表
     *
     * @return View
     */
    private View createSingleLayoutListView() {
        // Left column rows show each sort type's desc; data arrives through setLeftList below.
        SimpleTextAdapter<FilterType> mFileAdapter = new SimpleTextAdapter<FilterType>(null, mContext) {
            @Override
            public String provideText(FilterType filterType) {
                return filterType.desc;
            }

            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                checkedTextView.setPadding(UIUtil.dp(mContext, 44), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext, 15));
            }
        };


        //创建ListView
        final DoubleListView1<FilterType, String> comTypeDoubleListView = new DoubleListView1<FilterType, String>(mContext)
                .leftAdapter(mFileAdapter);

        // Right rows get a smaller left padding than the left rows, 30 dp against 44 dp.
        comTypeDoubleListView.rightAdapter(new SimpleTextAdapter1<String>(null, mContext) {
            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                checkedTextView.setPadding(UIUtil.dp(mContext, 30), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext, 15));
            }

            @Override
            public String provideText(String title) {
                return title;
            }

        })
                .onLeftItemClickListener(new DoubleListView1.OnLeftItemClickListener<FilterType, String>() {
                    @Override
                    public List<String> provideRightList(FilterType item, int position) {
                        // The right list is the clicked sort type's child list as is.
                        return item.child;
                    }
                });

        comTypeDoubleListView.setBtnClickListener(new DoubleListView1.BtnClickListener<FilterType, String>() {
            @Override
            public void confirmClick(String leftTitle, String rightT) {
                FilterUrl.instance().position = 2;
                // The left title drives the label and the active state, while the stored parameter
                // is the right value: left "X" with right "x1" shows "X" and stores "x1" under key
                // 2.
                title3 = leftTitle;
                //显示的title
                FilterUrl.instance().positionTitle = "智能排序";
                if (title3 != null && !"".equals(title3))
                    FilterUrl.instance().positionTitle = title3;
                //筛选回调
                onFilterDone(2, paramsMap);
                if (title3 != null && !"".equals(title3)) {
                    setPos(2);
                    // The view's tag is set to "t" while a sort is active and "f" after reset or
                    // cancel.
                    comTypeDoubleListView.setTag("t");
                    putParams(2, rightT);
                } else {
                    onResetPos(2);
                    comTypeDoubleListView.setTag("f");
                    removeParams(2);
                }
                onChangeParams();
                if (onSearchDonListener != null) {
                    onSearchDonListener.onDateCallBack(paramsMap);
                }
            }

            @Override
            public void cancleClick() {
                FilterUrl.instance().position = 2;
                title3 = "";
                //显示的title
                FilterUrl.instance().positionTitle = "智能排序";
                mFileAdapter.notifyDataSetChanged();
                onFilterDone(2, paramsMap);
                onResetPos(2);
                comTypeDoubleListView.setTag("f");
                removeParams(2);
                onChangeParams();
                if (onSearchDonListener != null) {
                    onSearchDonListener.onDateCallBack(paramsMap);
                }

            }
        });

        // Left list comes from the constructor's sort types with -1 passed as the selection;
        // unlike the area panel, no right list is filled up front.
        comTypeDoubleListView.setLeftList(sortTypeList, -1);
        comTypeDoubleListView.getLeftListView().setBackgroundColor(mContext.getResources().getColor(R.color.b_c_fafafa));
        return comTypeDoubleListView;
    }


    private View createBetterDoubleGrid() {

        // Without a screen model there is no grid, so getView shows the empty layout.
        if (screenModel == null) {
            return null;
        }

        List<String> leftDate = screenModel.getTitles();
        final List<GirdModel> rightDate = screenModel.getGirdModelList();

        final BetterDoubleGridView doubleGridView = new BetterDoubleGridView(mContext)
                .setLeftListViewList(leftDate).showListView()
                .setOnFilterDoneListener(onFilterDoneListener).setRecyDates(rightDate).build();
        // Reused list for a single filtered group, cleared on each left click before it is
        // refilled.
        final List<GirdModel> curGirdModelList = new ArrayList<>();
        doubleGridView.setLeftItemClickListener(new BetterDoubleGridView.LeftItemClickListener() {
            @Override
            public void leftItemClick(String selectStr) {
                // Left click: "全部" shows every grid group; any other label shows only the first
                // group whose title equals it. If no title matches, the list is cleared and the
                // grid is not refreshed.
                if (curGirdModelList != null && curGirdModelList.size() > 0) {
                    curGirdModelList.clear();
                }

                if ("全部".equals(selectStr)) {
                    doubleGridView.refreshRightDates(rightDate);
                    return;
                }

                for (int i = 0; i < rightDate.size(); i++) {
                    GirdModel girdModel = rightDate.get(i);
                    if (selectStr.equals(girdModel.getTitle())) {
                        curGirdModelList.add(girdModel);
                        doubleGridView.refreshRightDates(curGirdModelList);
                        break;
                    }
                }
            }
        });

        doubleGridView.setBtnClickListener(new BetterDoubleGridView.BtnClickListener() {
            @Override
            public void confirmClickListener() {
                // Confirm calls onFilterDone before key 3 is updated, then stores the selected
                // items, not the joined strings.
                FilterUrl.instance().position = 3;
                //显示的title
                FilterUrl.instance().positionTitle = "筛选";
                //筛选回调
                onFilterDone(3, paramsMap);

                // Two views of the selection: strings for the display text and ItemModel objects
                // for the parameter map.
                List<String> list = doubleGridView.getSelectedDates();
                List<ItemModel> params = doubleGridView.getItemListSelected();
                StringBuffer paramBuF = new StringBuffer();
                // The active check uses the string list; with none selected the panel is reset and
                // key 3 is removed.
                if (list != null && list.size() > 0) {
                    for (String str : list) {
                        paramBuF.append(str);
                        paramBuF.append(";");
                    }
                    setPos(3);
                    putParams(3, params);
                } else {
                    onResetPos(3);
                    removeParams(3);
                }
                // Each string is followed by a semicolon, e.g. ["A","B"] gives "A;B;"; with
                // nothing selected title4 becomes "".
                title4 = paramBuF.toString();
                onChangeParams();
                if (onSearchDonListener != null) {
                    onSearchDonListener.onDateCallBack(paramsMap);
                }


            }

            @Override
            public void clearClickListenr() {
                FilterUrl.instance().position = 3;
                // With no grid data, clearing only sets the position and sends no callbacks.
                if (rightDate == null || rightDate.size() == 0) {
                    return;
                }

                // Unchecks every item of every group, skipping groups without items, and then
                // redraws the grid through rightNotify.
                for (GirdModel girdModel : rightDate) {
                    List<ItemModel> itemModels = girdModel.getItemArray();
                    if (itemModels == null || itemModels.size() == 0) {
                        continue;
                    }

                    for (ItemModel itemModel : itemModels) {
                        itemModel.setChecked(false);
                    }
                }

                //显示的title
                FilterUrl.instance().positionTitle = "筛选";
                doubleGridView.rightNotify();

                //筛选回调
                onFilterDone(3, paramsMap);

                removeParams(3);
                onChangeParams();
                if (onSearchDonListener != null) {
                    onSearchDonListener.onDateCallBack(paramsMap);
                }
            }
        });

        return doubleGridView;
    }


    /**
     * 设置
     *
     * @param pos
     * @param param
     */
    private void putParams(int pos, Object param) {
        // Overwrites any earlier entry for the same panel index.
        if (paramsMap != null) {
            paramsMap.put(pos, param);
        }
    }

    //清除
    private void removeParams(int pos) {
        // Removing an absent index does nothing.
        if (paramsMap != null && paramsMap.containsKey(pos)) {
            paramsMap.remove(pos);
        }
    }


    /**
     * 筛选监听，
     */
    private void onFilterDone(int position, Map<Integer, Object> map) {
        if (onFilterDoneListener != null) {
            // Both text arguments are always empty strings here; the panel is identified only by
            // its index and the shared map.
            onFilterDoneListener.onFilterDone(position, "", "", map);
        }
    }

    //回调
    public void onChangeParams() {
        if (onFilterDoneListener != null) {
            // Passes the whole map, so listeners see every panel's current selection, not only the
            // one that changed.
            onFilterDoneListener.callBack(paramsMap);
        }
    }

    // 清空位置
    private void onResetPos(int pos) {
        if (onFilterDoneListener != null) {
            // Forwards the panel index so the listener can clear that tab's selected state.
            onFilterDoneListener.resetPos(pos);
        }

    }

    // 设置参数有效
    private void setPos(int pos) {
        if (onFilterDoneListener != null) {
            onFilterDoneListener.setPos(pos);
        }
    }

}
