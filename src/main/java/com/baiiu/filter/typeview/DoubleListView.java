/*
 * Shows two single-choice lists from merge_filter_list with a confirm and a reset button. A left
 * tap records mLeftPosition, clears the right pick and asks OnLeftItemClickListener for the new
 * right list; a right tap records mRightSelected and reports it together with the left item at
 * mLeftPosition. Reset clears the pick before calling cancleClick. Adapters must be set through
 * leftAdapter and rightAdapter before setLeftList, setRightList or any tap has an effect.
 */
package com.baiiu.filter.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.BaseBaseAdapter;
import com.brivitia.winshop.R;

import java.util.List;

/**
 * Two-level picker: a left list whose rows each give a right list. Confirm hands over the right
 * item picked under the current left row, or "" when none is.
 */
public class DoubleListView<LEFTD, RIGHTD> extends LinearLayout implements AdapterView.OnItemClickListener {
    private ListView lv_left;
    /**
     * Typed as AbsListView so the layout may hold a list or a grid for the right pane.
     */
    private AbsListView lv_right;
    private BaseBaseAdapter<LEFTD> mLeftAdapter;
    private BaseBaseAdapter<RIGHTD> mRightAdapter;
    private OnLeftItemClickListener<LEFTD, RIGHTD> mOnLeftItemClickListener;
    private OnRightItemClickListener<LEFTD, RIGHTD> mOnRightItemClickListener;
    private BtnClickListener<LEFTD, RIGHTD> btnClickListener;
    /**
     * Starts at 0, so a right tap before any left tap or setLeftList reports left item 0.
     */
    private int mLeftPosition;
    /**
     * Null means nothing is picked on the right.
     */
    private RIGHTD mRightSelected;

    public interface OnLeftItemClickListener<LEFTD, RIGHTD> {
        List<RIGHTD> provideRightList(LEFTD item, int position);
    }

    public interface OnRightItemClickListener<LEFTD, RIGHTD> {
        void onRightItemClick(LEFTD item, RIGHTD selectR);
    }

    public interface BtnClickListener<LEFTD, RIGHTD> {
        void confirmClick(String selectR);

        void cancleClick();
    }

    public DoubleListView(Context context) {
        this(context, null);
    }

    public DoubleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.merge_filter_list, this);
        lv_left = findViewById(R.id.lv_left);
        lv_right = findViewById(R.id.lv_right);
        // Both lists keep one checked row each, which gives the rows their checked look.
        lv_left.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_right.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_left.setOnItemClickListener(this);
        lv_right.setOnItemClickListener(this);
        findViewById(R.id.okBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    // String.valueOf uses the item's toString; e.g. a String item "100" is sent as
                    // "100".
                    btnClickListener.confirmClick(mRightSelected == null ? "" : String.valueOf(mRightSelected));
                }
            }
        });
        findViewById(R.id.resetBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mRightSelected = null;
                // clearChoices drops the checked row, and notifyDataSetChanged redraws visible
                // rows so the check mark goes away.
                lv_right.clearChoices();
                if (mRightAdapter != null) {
                    mRightAdapter.notifyDataSetChanged();
                }
                if (btnClickListener != null) {
                    btnClickListener.cancleClick();
                }
            }
        });
    }

    public DoubleListView<LEFTD, RIGHTD> leftAdapter(BaseBaseAdapter<LEFTD> adapter) {
        mLeftAdapter = adapter;
        lv_left.setAdapter(adapter);
        return this;
    }

    public DoubleListView<LEFTD, RIGHTD> rightAdapter(BaseBaseAdapter<RIGHTD> adapter) {
        mRightAdapter = adapter;
        lv_right.setAdapter(adapter);
        return this;
    }

    public DoubleListView<LEFTD, RIGHTD> onLeftItemClickListener(OnLeftItemClickListener<LEFTD, RIGHTD> listener) {
        mOnLeftItemClickListener = listener;
        return this;
    }

    public DoubleListView<LEFTD, RIGHTD> onRightItemClickListener(OnRightItemClickListener<LEFTD, RIGHTD> listener) {
        mOnRightItemClickListener = listener;
        return this;
    }

    public void setBtnClickListener(BtnClickListener<LEFTD, RIGHTD> btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    /**
     * A position of -1 checks no row.
     */
    public void setLeftList(List<LEFTD> list, int position) {
        // Needs leftAdapter to have been called; the position is stored as well as checked so
        // later right taps report this left item.
        mLeftAdapter.setList(list);
        if (position != -1) {
            mLeftPosition = position;
            lv_left.setItemChecked(position, true);
        }
    }

    /**
     * With position -1 the rows are replaced but mRightSelected is left as it was.
     */
    public void setRightList(List<RIGHTD> list, int position) {
        mRightAdapter.setList(list);
        if (position != -1) {
            // The position must lie within the new list; that item becomes the pick that confirm
            // sends.
            mRightSelected = mRightAdapter.getItem(position);
            lv_right.setItemChecked(position, true);
        }
    }

    public ListView getLeftListView() {
        return lv_left;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until both adapters are set.
        if (mLeftAdapter == null || mRightAdapter == null) return;
        if (parent == lv_left) {
            // Another left row drops the right pick made under the previous one.
            mLeftPosition = position;
            mRightSelected = null;
            lv_right.clearChoices();
            if (mOnLeftItemClickListener != null) {
                // Without this listener the right list keeps its old rows even though the pick was
                // cleared.
                mRightAdapter.setList(mOnLeftItemClickListener.provideRightList(mLeftAdapter.getItem(position), position));
            }
        } else {
            mRightSelected = mRightAdapter.getItem(position);
            if (mOnRightItemClickListener != null) {
                // The left item is the one at mLeftPosition, the row last tapped or given to
                // setLeftList.
                mOnRightItemClickListener.onRightItemClick(mLeftAdapter.getItem(mLeftPosition), mRightSelected);
            }
        }
    }
}
