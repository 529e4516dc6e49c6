/*
 * Builds a vertical filter panel from the merge_sigle_list layout: one single-choice
 * SingleListView above a reset and an OK button. A caller attaches an adapter with leftAdapter,
 * then fills and pre-checks rows with setLeftList, and hears the two buttons through
 * BtnClickListener. Row taps only move the list's own single check, because onItemClick adds
 * nothing to it.
 */
package com.baiiu.filter.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.BaseBaseAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.brivitia.winshop.R;

import java.util.List;

public class SingleLayoutListView extends LinearLayout implements AdapterView.OnItemClickListener {

    private Button resetBtn, okBtn;
    private SingleListView lv_left;

    private BtnClickListener btnClickListener;
    /**
     * Returns this so the call can be chained with leftAdapter.
     */
    public SingleLayoutListView setBtnClickListener(BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
        return this;
    }


    private BaseBaseAdapter mLeftAdapter;

    private int mLeftLastPosition;
    private int mLeftLastCheckedPosition;

    private int mRightLastChecked;

    public SingleLayoutListView(Context context) {
        this(context, null);
    }


    public SingleListView getSingleListView(){
       return lv_left;
    }

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public SingleLayoutListView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    /**
     * Needs leftAdapter to have been called first, since mLeftAdapter is only set there. A
     * check_position of -1 leaves the check state as it is; any other value checks that row, which
     * in single-choice mode replaces the earlier check.
     */
    public void setLeftList(List list,int check_position){
        mLeftAdapter.setList(list);
        if (check_position!=-1){
            lv_left.setItemChecked(check_position,true);
        }
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        // Inflates into this view itself, so the ids below are found among this layout's own
        // children; the lookups must come after this call.
        inflate(context, R.layout.merge_sigle_list, this);

        lv_left = findViewById(R.id.singleListView);

        resetBtn = findViewById(R.id.resetBtn);
        okBtn = findViewById(R.id.okBtn);
        lv_left.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        lv_left.setOnItemClickListener(this);

        // Confirm does nothing to the list's check, so the chosen row stays checked after OK.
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
                    // Only runs when a listener is set. Checking position -1, which no row has,
                    // drops the list's single check in single-choice mode, so no row shows as
                    // chosen after a reset.
                    lv_left.setItemChecked(-1, true);
                }

            }
        });
    }

    /**
     * Installs the adapter on the list right away; setLeftList later only swaps the adapter's
     * data.
     */
    public SingleLayoutListView leftAdapter(SimpleTextAdapter adapter) {
        this.mLeftAdapter = adapter;
        lv_left.setAdapter(mLeftAdapter);
        return this;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
