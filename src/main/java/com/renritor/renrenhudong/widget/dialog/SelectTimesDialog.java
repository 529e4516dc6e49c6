/*
 * Shows a full-width dialog pinned to the bottom of the screen where the user picks weekdays with
 * seven OnCheckBox views and a start and end time with four wheel pickers. Each wheel offers
 * two-digit strings, and onItemSelected copies the chosen value into one of four string fields.
 * Each checkbox toggle updates the label of the select-all button. Pressing next runs complete(),
 * which reads the checked boxes in Monday-to-Sunday order from cbs, builds a day label, a
 * comma-separated day-id string and an "HH:mm-HH:mm" range, then dismisses and reports them
 * through OnCompeletedListener. Every view field and cbs are assigned in onCreate, so no handler
 * can run before it.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.widget.OnCheckBox;
import com.itheima.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 营业日期
 */
public class SelectTimesDialog extends Dialog implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, OnCheckBox.OnCheckClick, WheelPicker.OnItemSelectedListener {

    /**
     * Kept as an Activity because it is used for the screen width and for resolving the red
     * indicator color.
     */
    private Activity context;
    private ImageView ivClose;
    private OnCheckBox cbMonday, cbTuesDay, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday;
    private Button btnAll, btnNext;
    private WheelPicker wpStartHour, wpStartTime, wpEndHour, wpEndTime;
    private TimePicker tpStart, tpEnd;
    /**
     * Each picker value starts as "00", which is index 0 of the hour and minute lists, and changes
     * only in onItemSelected.
     */
    private String startHour = "00";
    private String startTime = "00";
    private String endHour = "00";
    private String endTime = "00";
    private OnCompeletedListener onCompeletedListener;
    /**
     * Holds the boxes in Monday-to-Sunday order. complete() depends on this order when it checks
     * the first and last selected box for a consecutive run.
     */
    private ArrayList<OnCheckBox> cbs;

    public SelectTimesDialog(@NonNull Activity context, OnCompeletedListener onCompeletedListener) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.onCompeletedListener = onCompeletedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_times);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Sets the width to the full screen width in pixels, so the dialog spans edge to edge.
        p.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度为屏幕宽度
        window.setAttributes(p); // 设置生效
        window.setGravity(Gravity.BOTTOM); // 设置对话框的位置，可以是底边或顶边

        ivClose = findViewById(R.id.ivClose);
        btnAll = findViewById(R.id.btnAll);
        btnNext = findViewById(R.id.btnNext);
        cbMonday = findViewById(R.id.cbMonday);
        cbTuesDay = findViewById(R.id.cbTuesDay);
        cbWednesday = findViewById(R.id.cbWednesday);
        cbThursday = findViewById(R.id.cbThursday);
        cbFriday = findViewById(R.id.cbFriday);
        cbSaturday = findViewById(R.id.cbSaturday);
        cbSunday = findViewById(R.id.cbSunday);
        wpStartHour = findViewById(R.id.wpStartHour);
        wpStartTime = findViewById(R.id.wpStartTime);
        wpEndHour = findViewById(R.id.wpEndHour);
        wpEndTime = findViewById(R.id.wpEndTime);

        // Zero-pads to two digits, giving "00" to "23". For example, i = 7 gives "0" + 7 = "07".
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add((i < 10 ? "0" : "") + i);
        }
        // Builds the minute list "00" to "59" with the same padding, for example i = 5 gives "05".
        List<String> tiems = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            tiems.add((i < 10 ? "0" : "") + i);
        }
        wpStartHour.setData(hours);
        wpEndHour.setData(hours);
        wpStartTime.setData(tiems);
        wpEndTime.setData(tiems);

        // All four wheels get the same style: a red indicator of size 5, item spacing 68 and 2
        // visible items.
        wpStartHour.setIndicator(true);
        wpStartHour.setIndicatorColor(ActivityCompat.getColor(context, R.color.base_red));
        wpStartHour.setIndicatorSize(5);
        wpStartHour.setItemSpace(68);
        wpStartHour.setVisibleItemCount(2);
        wpEndHour.setIndicator(true);
        wpEndHour.setIndicatorColor(ActivityCompat.getColor(context, R.color.base_red));
        wpEndHour.setIndicatorSize(5);
        wpEndHour.setItemSpace(68);
        wpEndHour.setVisibleItemCount(2);
        wpStartTime.setIndicator(true);
        wpStartTime.setIndicatorColor(ActivityCompat.getColor(context, R.color.base_red));
        wpStartTime.setIndicatorSize(5);
        wpStartTime.setItemSpace(68);
        wpStartTime.setVisibleItemCount(2);
        wpEndTime.setIndicator(true);
        wpEndTime.setIndicatorColor(ActivityCompat.getColor(context, R.color.base_red));
        wpEndTime.setIndicatorSize(5);
        wpEndTime.setItemSpace(68);
        wpEndTime.setVisibleItemCount(2);


        // All four wheels share one listener, which updates the matching field by view id.
        wpStartHour.setOnItemSelectedListener(this);
        wpStartTime.setOnItemSelectedListener(this);
        wpEndHour.setOnItemSelectedListener(this);
        wpEndTime.setOnItemSelectedListener(this);

        // Each box reports toggles to onCheckChange, which keeps the select-all label in step with
        // the boxes.
        cbMonday.setOnCheckClick(this);
        cbTuesDay.setOnCheckClick(this);
        cbWednesday.setOnCheckClick(this);
        cbThursday.setOnCheckClick(this);
        cbFriday.setOnCheckClick(this);
        cbSaturday.setOnCheckClick(this);
        cbSunday.setOnCheckClick(this);

        cbs = new ArrayList<>();
        cbs.add(cbMonday);
        cbs.add(cbTuesDay);
        cbs.add(cbWednesday);
        cbs.add(cbThursday);
        cbs.add(cbFriday);
        cbs.add(cbSaturday);
        cbs.add(cbSunday);

        btnAll.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Branches by view id. The select-all button clears every box when all seven are checked
        // and checks every box otherwise.
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.btnAll:
                if (!isAllChecked()) {
                    selectAll(true);
                } else {
                    selectAll(false);
                }
                break;
            case R.id.btnNext:
                complete();
                break;


        }
    }

    /**
     * Collects the checked boxes in cbs order, turns them into a day label and id string, and
     * appends the picked time range.
     */
    private void complete() {
        ArrayList<OnCheckBox> cbSelected = new ArrayList<>();
        for (int i = 0; i < cbs.size(); i++) {
            if (cbs.get(i).isChecked()) {
                cbSelected.add(cbs.get(i));
            }
        }
        String dateTime = "";
        String dateIds = "";
        // With no day checked, only a warning toast appears. The dialog stays open and the
        // listener is not called.
        if (cbSelected.size() == 0) {
            ToastUtil.warning("请选择营业日期!");
            return;
        }
        // For 3 to 6 days, the shorter range label is used only if the first box is Monday and the
        // last is the n-th day. Because cbs is ordered, that means a consecutive run: Mon, Tue,
        // Wed gives "周一至周三" and "1,2,3". Mon, Tue, Fri ends on Friday, so it is listed out as
        // "周一,周二,周五" with "1,2,5". Seven days are always the full week, and 1 or 2 days fall to
        // default and are listed individually.
        switch (cbSelected.size()) {
            case 3:
                if (cbSelected.get(0) == cbMonday && cbSelected.get(cbSelected.size() - 1) == cbWednesday) {
                    dateTime = "周一至周三";
                    dateIds = "1,2,3";
                } else {
                    dateTime = getWeek(cbSelected);
                    dateIds = getWeekId(cbSelected);
                }
                break;
            case 4:
                if (cbSelected.get(0) == cbMonday && cbSelected.get(cbSelected.size() - 1) == cbThursday) {
                    dateTime = "周一至周四";
                    dateIds = "1,2,3,4";
                } else {
                    dateTime = getWeek(cbSelected);
                    dateIds = getWeekId(cbSelected);
                }
                break;
            case 5:
                if (cbSelected.get(0) == cbMonday && cbSelected.get(cbSelected.size() - 1) == cbFriday) {
                    dateTime = "周一至周五";
                    dateIds = "1,2,3,4,5";
                } else {
                    dateTime = getWeek(cbSelected);
                    dateIds = getWeekId(cbSelected);
                }
                break;
            case 6:
                if (cbSelected.get(0) == cbMonday && cbSelected.get(cbSelected.size() - 1) == cbSaturday) {
                    dateTime = "周一至周六";
                    dateIds = "1,2,3,4,5,6";
                } else {
                    dateTime = getWeek(cbSelected);
                    dateIds = getWeekId(cbSelected);
                }
                break;
            case 7:
                dateTime = "周一至周日";
                dateIds = "1,2,3,4,5,6,7";
                break;
            default:
                dateTime = getWeek(cbSelected);
                dateIds = getWeekId(cbSelected);
                break;
        }
        // Joins the four picker strings. A start of 09:30 and an end of 18:00 give "09:30-18:00",
        // and businessHour then becomes, for example, "周一至周五 09:30-18:00".
        String time = startHour + ":" + startTime + "-" + endHour + ":" + endTime;
        String businessHour = dateTime + " " + time;
        // Dismisses and reports only when a listener was supplied. Otherwise the dialog stays open
        // and nothing is reported.
        if (onCompeletedListener != null) {
            dismiss();
            onCompeletedListener.onCompeleted(businessHour, dateIds, time);
        }
    }

    /**
     * Maps each box's view id to its day label and appends a trailing comma, then strips the final
     * comma. The output follows the order of the input list, an empty list returns "", and a box
     * whose id matches no case adds nothing.
     */
    private String getWeek(ArrayList<OnCheckBox> l) {
        String week = "";
        Iterator<OnCheckBox> it = l.iterator();
        while (it.hasNext()) {
            OnCheckBox b = it.next();
            switch (b.getId()) {
                case R.id.cbFriday:
                    week += "周五,";
                    break;
                case R.id.cbMonday:
                    week += "周一,";
                    break;
                case R.id.cbSaturday:
                    week += "周六,";
                    break;
                case R.id.cbSunday:
                    week += "周日,";
                    break;
                case R.id.cbThursday:
                    week += "周四,";
                    break;
                case R.id.cbTuesDay:
                    week += "周二,";
                    break;
                case R.id.cbWednesday:
                    week += "周三,";
                    break;
            }
        }
        if (week.endsWith(","))
            week = week.substring(0, week.length() - 1);
        return week;
    }

    /**
     * Works like getWeek but emits day numbers, Monday = 1 through Sunday = 7. For example, the
     * boxes for Tuesday and Sunday give "2,7".
     */
    private String getWeekId(ArrayList<OnCheckBox> l) {
        String weekId = "";
        Iterator<OnCheckBox> it = l.iterator();
        while (it.hasNext()) {
            OnCheckBox b = it.next();
            switch (b.getId()) {
                case R.id.cbFriday:
                    weekId += "5,";
                    break;
                case R.id.cbMonday:
                    weekId += "1,";
                    break;
                case R.id.cbSaturday:
                    weekId += "6,";
                    break;
                case R.id.cbSunday:
                    weekId += "7,";
                    break;
                case R.id.cbThursday:
                    weekId += "4,";
                    break;
                case R.id.cbTuesDay:
                    weekId += "2,";
                    break;
                case R.id.cbWednesday:
                    weekId += "3,";
                    break;

            }
        }
        if (weekId.endsWith(","))
            weekId = weekId.substring(0, weekId.length() - 1);
        return weekId;
    }

    /**
     * Sets every one of the seven boxes to the same checked state.
     */
    private void selectAll(boolean b) {
        cbMonday.setChecked(b);
        cbTuesDay.setChecked(b);
        cbWednesday.setChecked(b);
        cbThursday.setChecked(b);
        cbFriday.setChecked(b);
        cbSaturday.setChecked(b);
        cbSunday.setChecked(b);
    }

    /**
     * Returns true only when all seven boxes are checked. A single unchecked day makes it false.
     */
    private boolean isAllChecked() {
        if (
                cbMonday.isChecked() &&
                        cbTuesDay.isChecked() &&
                        cbWednesday.isChecked() &&
                        cbThursday.isChecked() &&
                        cbFriday.isChecked() &&
                        cbSaturday.isChecked() &&
                        cbSunday.isChecked()
                ) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Keeps the select-all button label in step with the boxes: "取消全选" once all are checked, "全选"
     * otherwise.
     */
    @Override
    public void onCheckChange(OnCheckBox view, boolean check) {
        if (isAllChecked()) {
            btnAll.setText("取消全选");
        } else {
            btnAll.setText("全选");
        }
    }

    /**
     * Routes each wheel's selection to its field by view id. The data items are the padded strings
     * from onCreate, so toString() keeps values such as "08".
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        switch (picker.getId()) {
            case R.id.wpEndHour:
                endHour = data.toString();
                break;
            case R.id.wpEndTime:
                endTime = data.toString();
                break;
            case R.id.wpStartHour:
                startHour = data.toString();
                break;
            case R.id.wpStartTime:
                startTime = data.toString();
                break;
        }
    }

    /**
     * The first argument receives the combined day and time label, the second the comma-separated
     * day ids, and the third the bare "HH:mm-HH:mm" range.
     */
    public interface OnCompeletedListener {
        void onCompeleted(String dateTime, String weekId, String time);
    }
}
