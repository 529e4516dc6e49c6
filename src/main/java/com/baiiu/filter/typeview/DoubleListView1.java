/*
 * A filter panel built around one single-choice list of sort options, with confirm and reset
 * buttons. Adapters and listeners are set through chained methods, and leftAdapter must come
 * before setLeftList. Confirm reads the checked row as a FilterType and passes its desc and
 * sortType to BtnClickListener. A left-list click asks OnLeftItemClickListener for a right-hand
 * list and loads it into the right adapter. A click from any other adapter view reports the
 * remembered left item together with the clicked right item.
 */
package com.baiiu.filter.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baiiu.dropdownmenu.entity.FilterType;
import com.baiiu.filter.adapter.BaseBaseAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter1;
import com.baiiu.filter.util.CommonUtil;
import com.brivitia.winshop.R;

import java.util.List;

/**
 * description: 排序选择列表
 */
public class DoubleListView1<LEFTD, RIGHTD> extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * This is the only list this view inflates and attaches an adapter to; the confirm button
     * reads its checked row.
     */
    private ListView lv_left;
    private Button resetBtn;
    private Button okBtn;
    private BtnClickListener<LEFTD, RIGHTD> btnClickListener;

    private BaseBaseAdapter<LEFTD> mLeftAdapter;
    private BaseBaseAdapter<RIGHTD> mRightAdapter;
    private OnLeftItemClickListener<LEFTD, RIGHTD> mOnLeftItemClickListener;
    private OnRightItemClickListener<LEFTD, RIGHTD> mOnRightItemClickListener;

    /**
     * Position of the latest left click, kept so that a later right click can pair with it.
     */
    private int mLeftLastPosition;
    /**
     * Left position paired with the last right click. It is set to -1 when a left click yields an
     * empty right list.
     */
    private int mLeftLastCheckedPosition;
    private int mRightLastChecked;

    public DoubleListView1<LEFTD, RIGHTD> setBtnClickListener(BtnClickListener<LEFTD, RIGHTD> btnClickListener) {
        this.btnClickListener = btnClickListener;
        return this;
    }

    public interface BtnClickListener<LEFTD, RIGHTD> {
        void confirmClick(String sortTypeText, String sortType);

        void cancleClick();
    }

    public DoubleListView1(Context context) {
        this(context, null);
    }

    public DoubleListView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoubleListView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.merge_filter_list1, this);
        lv_left = findViewById(R.id.lv_left);
        resetBtn = findViewById(R.id.resetBtn);
        okBtn = findViewById(R.id.okBtn);

        // With single choice, at most one row reports isItemChecked, so the confirm loop below
        // finds at most one FilterType.
        lv_left.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_left.setOnItemClickListener(this);

        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {

                    StringBuffer sb = new StringBuffer();
                    int sortType = 0;
                    String sortTypeText = "";

                    if (mLeftAdapter != null) {

                        List<LEFTD> datas = mLeftAdapter.getList();
                        // Each checked left item is cast to FilterType, so the left data must hold
                        // FilterType objects; null entries are skipped.
                        if (datas != null && datas.size() > 0) {
                            for (int i = 0; i < datas.size(); i++) {
                                // 已经选中
                                if (lv_left.isItemChecked(i)) {
                                    FilterType filterType = (FilterType) datas.get(i);
                                    if (filterType != null) {
                                        sb.append(filterType.desc);
                                        sortType = filterType.sortType;
                                    }
                                }
                            }
                        }
                        if (sb.length() > 0) {
                            sortTypeText = sb.toString();
                        }
                    }
                    // With nothing checked, the listener gets an empty text and "0". A checked
                    // item with desc "Price" and sortType 3 gives ("Price", "3").
                    btnClickListener.confirmClick(sortTypeText, String.valueOf(sortType));
                }
            }
        });

        resetBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    // The listener is told before the check is cleared, and nothing is cleared
                    // when no listener is set.
                    btnClickListener.cancleClick();
                    lv_left.clearChoices();
                }

            }
        });
    }

    /**
     * Attaches the adapter to the left list as well as storing it, so it must be called before
     * setLeftList.
     */
    public DoubleListView1<LEFTD, RIGHTD> leftAdapter(SimpleTextAdapter<LEFTD> adapter) {
        this.mLeftAdapter = adapter;
        lv_left.setAdapter(adapter);
        return this;
    }

    /**
     * The right adapter is only stored here; left clicks or setRightList fill it.
     */
    public DoubleListView1<LEFTD, RIGHTD> rightAdapter(SimpleTextAdapter1<RIGHTD> adapter) {
        this.mRightAdapter = adapter;
        return this;
    }

    public void setLeftList(List<LEFTD> dataList, int position) {
        mLeftAdapter.setList(dataList);
        // Passing -1 replaces the data without checking any row.
        if (position != -1) {
            lv_left.setItemChecked(position, true);
        }
    }

    public void setRightList(List<RIGHTD> dataList, int position) {
        // The position argument is ignored.
        mRightAdapter.setList(dataList);
    }

    public DoubleListView1<LEFTD, RIGHTD> onLeftItemClickListener(OnLeftItemClickListener<LEFTD, RIGHTD> listener) {
        this.mOnLeftItemClickListener = listener;
        return this;
    }

    public DoubleListView1<LEFTD, RIGHTD> onRightItemClickListener(OnRightItemClickListener<LEFTD, RIGHTD> listener) {
        this.mOnRightItemClickListener = listener;
        return this;
    }

    public interface OnLeftItemClickListener<LEFTD, RIGHTD> {
        List<RIGHTD> provideRightList(LEFTD item, int position);
    }

    public interface OnRightItemClickListener<LEFTD, RIGHTD> {
        void onRightItemClick(LEFTD item, RIGHTD item2);
    }

    public ListView getLeftListView() {
        return lv_left;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks that CommonUtil.isFastDoubleClick reports are dropped.
        if (CommonUtil.isFastDoubleClick()) return;
        // Both adapters must be set, or every click, left clicks included, is ignored.
        if (mLeftAdapter == null || mRightAdapter == null) return;
        if (parent == lv_left) {
            mLeftLastPosition = position;
            //get rightList by leftPosition

            if (mOnLeftItemClickListener != null) {
                LEFTD item = mLeftAdapter.getItem(position);
                // The right list is loaded even when it is empty, and an empty result resets the
                // paired left position to -1. Without a left listener, the right adapter is left
                // unchanged.
                List<RIGHTD> list = mOnLeftItemClickListener.provideRightList(item, position);
                mRightAdapter.setList(list);
                if (CommonUtil.isEmpty(list)) {
                    mLeftLastCheckedPosition = -1;
                }
            }
        } else {
            // Any parent other than lv_left counts as the right list: the last left click becomes
            // the paired position, and both items go to the right listener.
            mLeftLastCheckedPosition = mLeftLastPosition;
            mRightLastChecked = position;

            if (mOnRightItemClickListener != null) {
                mOnRightItemClickListener.onRightItemClick(mLeftAdapter.getItem(mLeftLastCheckedPosition),
                        mRightAdapter.getItem(mRightLastChecked));
            }
        }
    }

}
