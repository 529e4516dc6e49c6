/*
 * Shows a train booking tip with three lines built from a TrainListBean passed to setData. The
 * first line is the departure date with its weekday, the second the train number with the seat,
 * and the third the times with the stations. setData must come before the first show, because
 * onCreate calls reFreshView once. Without a bean the text views keep their layout contents.
 */
package com.brivitia.goonmodules.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.brivitia.commonlibrary.util.SimpleDateUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.TrainListBean;
import com.brivitia.goonmodules.utils.MyProgressbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TrainBookDialog extends Dialog{

    private TextView mTop;
    private TextView mMiddle;
    private TextView mBottom;
    private MyProgressbar mPb;
    private TrainListBean mModel;

    public TrainBookDialog(@NonNull Context context) {
        super(context, R.style.cancleTipDialog);
    }
    public void setData(TrainListBean bean){
        mModel = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_train_book_tip);
        mTop = findViewById(R.id.tv_data);
        mMiddle = findViewById(R.id.tv_train_num);
        mBottom = findViewById(R.id.tv_trace);
        mPb = findViewById(R.id.pb_info);
        reFreshView();
    }

    private void reFreshView() {
        // With no bean, nothing is filled, and the progress bar is left untouched too.
        if (mModel == null){
            return;
        }
        showTopDate(mModel.getDepartTime());
        mMiddle.setText(mModel.getTrainNo() + " " + mModel.getCurrentSeat());
        mBottom.setText(mModel.getDepartShortTime() + " " + mModel.getFromStation() + "  --  " +
                mModel.getArriveShortTime() + " " + mModel.getToStation() );
        mPb.setProgress(100,100);
    }

    private void showTopDate(String dateStr) {
        try {
            // The first ten characters are parsed as yyyy-MM-dd. A null string or one shorter than
            // ten characters throws an uncaught exception, because only ParseException is caught.
            String date = dateStr.substring(0, 10);
            String yearAndMonth = SimpleDateUtil.getYearAndMonth(date);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String week = SimpleDateUtil.getWeekOfDate1(format.parse(date));
            mTop.setText(yearAndMonth + " " +  week + "      出发");
        } catch (ParseException e) {
            // A parse failure only logs the stack trace and leaves mTop unchanged.
            e.printStackTrace();
        }
    }
}
