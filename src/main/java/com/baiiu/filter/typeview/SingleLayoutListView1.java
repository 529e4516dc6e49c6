/*
 * Builds a two-pane filter panel: a single-choice left ListView and a multiple-choice right
 * GridView whose contents depend on the tapped left row, with reset and OK buttons below. A left
 * tap asks OnLeftItemClickListener for the right list and swaps it into the right adapter; a right
 * tap records which left row and right cell were chosen and reports both items to
 * OnRightItemClickListener. Three position fields carry state between taps so the right check is
 * shown again only when its left row is tapped again. Taps do nothing until both adapters are
 * attached.
 */
package com.baiiu.filter.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.BaseBaseAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter1;
import com.baiiu.filter.util.CommonUtil;
import com.brivitia.winshop.R;

import java.util.List;

public class SingleLayoutListView1<LEFTD, RIGHTD> extends LinearLayout implements AdapterView.OnItemClickListener {

    private Button resetBtn, okBtn;
    private ListView lv_left;
    private GridView lv_right;

    private BtnClickListener<LEFTD, RIGHTD> btnClickListener;
    public SingleLayoutListView1<LEFTD, RIGHTD> setBtnClickListener(BtnClickListener<LEFTD, RIGHTD> btnClickListener) {
        this.btnClickListener = btnClickListener;
        return this;
    }


    private BaseBaseAdapter<LEFTD> mLeftAdapter;
    private BaseBaseAdapter<RIGHTD> mRightAdapter;

    /**
     * Left row most recently tapped; it starts at 0.
     */
    private int mLeftLastPosition;
    /**
     * Left row that owned the last right tap; set to -1 by a reset or when a left row yields an
     * empty right list.
     */
    private int mLeftLastCheckedPosition;

    /**
     * Grid cell of the last right tap; a reset does not clear it.
     */
    private int mRightLastChecked;

    private OnLeftItemClickListener<LEFTD, RIGHTD> mOnLeftItemClickListener;
    private OnRightItemClickListener<LEFTD, RIGHTD> mOnRightItemClickListener;

    public SingleLayoutListView1(Context context) {
        this(context, null);
    }

    public SingleLayoutListView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleLayoutListView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface BtnClickListener<LEFTD, RIGHTD> {
        void confirmClick();

        void cancleClick();
    }

    public interface OnLeftItemClickListener<LEFTD, RIGHTD> {
        List<RIGHTD> provideRightList(LEFTD item, int position);
    }


    public interface OnRightItemClickListener<LEFTD, RIGHTD> {
        void onRightItemClick(LEFTD item, RIGHTD t);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        inflate(context, R.layout.merge_filter_list, this);

        lv_left = findViewById(R.id.lv_left);
        lv_right = findViewById(R.id.lv_right);

        resetBtn = findViewById(R.id.resetBtn);
        okBtn = findViewById(R.id.okBtn);
        lv_left.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // In multiple-choice mode setItemChecked adds a check without removing others, unlike the
        // left list.
        lv_right.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        lv_left.setOnItemClickListener(this);
        lv_right.setOnItemClickListener(this);

        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.confirmClick();
                }
            }
        });


        resetBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.cancleClick();
                    // Only with a listener set, this clears both panes' checks, redraws the grid,
                    // and sets mLeftLastCheckedPosition to -1 so that no later left tap, whose
                    // position is never negative, re-checks mRightLastChecked.
                    lv_left.setItemChecked(-1, true);
                    lv_right.clearChoices();
                    lv_right.requestLayout();
                    mLeftLastCheckedPosition = -1;
                }

            }
        });
    }

    public SingleLayoutListView1<LEFTD, RIGHTD> leftAdapter(SimpleTextAdapter<LEFTD> adapter) {
        this.mLeftAdapter = adapter;
        lv_left.setAdapter(mLeftAdapter);
        return this;
    }

    public SingleLayoutListView1<LEFTD, RIGHTD> rightAdapter(SimpleTextAdapter1<RIGHTD> adapter) {
        this.mRightAdapter = adapter;
        lv_right.setAdapter(mRightAdapter);
        return this;
    }

    /**
     * Requires leftAdapter first; a check_position of -1 skips checking.
     */
    public void setLeftList(List<LEFTD> list,int check_position){
        mLeftAdapter.setList(list);

        if (check_position!=-1){
            lv_left.setItemChecked(check_position,true);
        }
    }


    /**
     * Requires rightAdapter first. Because the grid is multiple-choice, the given cell is checked
     * on top of any cells already checked.
     */
    public void setRightList(List<RIGHTD> list,int check_position){
        mRightAdapter.setList(list);

        if (check_position!=-1){
            lv_right.setItemChecked(check_position,true);
        }
    }

    public SingleLayoutListView1<LEFTD, RIGHTD> onLeftItemClickListener(OnLeftItemClickListener<LEFTD, RIGHTD> listener) {
        this.mOnLeftItemClickListener = listener;
        return this;
    }

    public SingleLayoutListView1<LEFTD, RIGHTD> onRightItemClickListener(OnRightItemClickListener<LEFTD, RIGHTD> listener) {
        this.mOnRightItemClickListener = listener;
        return this;
    }

    public ListView getLeftListView() {
        return lv_left;
    }


    public GridView getRightListView() {
        return lv_right;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that come too close together are dropped before any state changes.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        // Without both adapters a tap is ignored, since either branch may read from both.
        if (mLeftAdapter == null || mRightAdapter == null) {
            return;
        }

        if (parent == lv_left) {
            mLeftLastPosition = position;

            if (mOnLeftItemClickListener != null) {
                LEFTD leftD = mLeftAdapter.getItem(position);
                List<RIGHTD> rightDs = mOnLeftItemClickListener.provideRightList(leftD, position);
                // The grid now holds the new left row's items, so the stored right position refers
                // to a cell in this new list.
                mRightAdapter.setList(rightDs);

                // Empty right list: forget the checked left position
                if (CommonUtil.isEmpty(rightDs)) {
                    mLeftLastCheckedPosition = -1;
                }
            }

            // Shows mRightLastChecked only if this left row owned the last right tap. Example: tap
            // left 2 then right 4, so mLeftLastCheckedPosition is 2 and mRightLastChecked is 4;
            // tapping left 0 calls setItemChecked(4, false), and tapping left 2 again calls
            // setItemChecked(4, true).
            lv_right.setItemChecked(mRightLastChecked, mLeftLastCheckedPosition == position);
        } else {
            // A right tap binds the choice to the left row last tapped; before any left tap that
            // is row 0.
            mLeftLastCheckedPosition = mLeftLastPosition;
            mRightLastChecked = position;

            if (mOnRightItemClickListener != null) {
                // The left item is taken from the row just recorded, so it matches the list the
                // grid was filled from.
                LEFTD leftD = mLeftAdapter.getItem(mLeftLastCheckedPosition);
                RIGHTD rightD = mRightAdapter.getItem(mRightLastChecked);
                mOnRightItemClickListener.onRightItemClick(leftD, rightD);
            }
        }
    }
}
