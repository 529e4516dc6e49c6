/*
 * Lets the user pick a departure station, a destination, a travel date and the checkFlag toggle,
 * then opens the train list screen with these values. Stations arrive as EventBus messages, which
 * fill setOutStr and detationStr and their labels. The date comes from a CalendarList in a bottom
 * dialog through the singleSelected callback, which updates startDateStr and both date labels.
 * Tapping the train icon runs an animation, and the two stations swap when it ends. The search
 * click checks both stations and packs all four values into a TrainParams extra.
 */
package com.brivitia.goonmodules.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitia.commonlibrary.util.SimpleDateUtil;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.commonlibrary.widget.calendarlist.CalendarList;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.activity.TrainStationActivity;
import com.brivitia.goonmodules.activity.TranListActivity;
import com.brivitia.goonmodules.model.MessageEvent;
import com.brivitia.goonmodules.model.TrainParams;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 火车票查询 界面
 */
public class TrainFragment extends Fragment implements View.OnClickListener, CalendarList.OnDateSelected {
    private TextView set_out_text, destination_text, weekText,gaoTieTrainText;
    private LinearLayout ticketDateLayout;  // 日期选择
    private ImageView trainImg,checkStatusIcon;  //切换图标  是否勾选 动车
    private TextView set_out_date ;
    //起始时间
    private String startDateStr;

    /**
     * Departure station name; only EventBus messages and the swap set it, and set_out_text is kept
     * in step with it.
     */
    private String setOutStr ;
    //目的地
    private String detationStr;
    private TextView tv_search;
    /**
     * Both the label and the icon toggle this flag, and search passes its value unchanged to
     * TrainParams.setIsDG.
     */
    private int checkFlag;  //选中高铁 0未选， 1 选中

    /**
     * Loaded from R.anim.tip with a linear interpolator. Its end listener performs the station
     * swap, so the swap happens only after the animation finishes.
     */
    private Animation operatingAnim;

    private RelativeLayout completLayout;

    private Context mContext;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.train_ticket_layout, container, false);
        mContext = getActivity();
        // Registration lasts until onDestroy, so station events posted while another screen is on
        // top still reach onCallBack on the main thread.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus 方式获取通知
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        String message = messageEvent.getMessage();
        messageEvent.getEventCode();
        messageEvent.getTickType();
        // Code 003 carries the departure station and 004 the destination; any other code leaves
        // both untouched.
        if("003".equals(messageEvent.getEventCode())){  //出发点
            setOutStr = message;
            set_out_text.setText(""+message);
        }else if("004".equals(messageEvent.getEventCode())){ //目的地
            detationStr = message;
            destination_text.setText(""+message);
        }
    }

    private void initView(View view) {
        set_out_text = view.findViewById(R.id.set_out_text);
        trainImg = view.findViewById(R.id.trainImg);
        checkStatusIcon = view.findViewById(R.id.checkStatusIcon);
        destination_text = view.findViewById(R.id.destination_text);
        weekText = view.findViewById(R.id.weekText);
        set_out_date = view.findViewById(R.id.set_out_date);
        gaoTieTrainText = view.findViewById(R.id.gaoTieTrainText);
        tv_search= view.findViewById(R.id.tv_search);
        ticketDateLayout = view.findViewById(R.id.ticketDateLayout);
        tv_search.setOnClickListener(this);
        checkStatusIcon.setOnClickListener(this);
        gaoTieTrainText.setOnClickListener(this);
        set_out_text.setOnClickListener(this);
        destination_text.setOnClickListener(this);
        ticketDateLayout.setOnClickListener(this);

        operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        // Sets the date to today before the first label update, so a search has a date even if the
        // dialog is never opened.
        startDateStr = SimpleDateUtil.getCurDate();
        setSetOutDate();
        trainImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatingAnim != null) {
                    trainImg.startAnimation(operatingAnim);
                }
            }
        });
        tv_search.setOnClickListener(this);
        operatingAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                changeAddress();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startDateStr = SimpleDateUtil.getCurDate();
    }

    /**
     * 切换地址
     */
    private void changeAddress() {
        // The swap waits until both stations are chosen, and equal names are left as they are
        // because swapping them would change nothing.
        if (TextUtils.isEmpty(setOutStr) || TextUtils.isEmpty(detationStr)) {
            return;
        }
        if (setOutStr.equals(detationStr)) {
            return;
        }
        String tempAddress = setOutStr;
        setOutStr = detationStr;
        detationStr = tempAddress;

        set_out_text.setText(setOutStr);
        destination_text.setText(detationStr);
    }


    private void setSetOutDate() {
        // The month label comes from SimpleDateUtil.getYearAndMonth. The weekday label needs
        // startDateStr in yyyy-MM-dd form; if parsing fails, the weekday label keeps its old text
        // while the month label has already changed.
        set_out_date.setText(SimpleDateUtil.getYearAndMonth(startDateStr));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date start_date = sdf.parse(startDateStr);
            String week = SimpleDateUtil.getWeekOfDate1(start_date);
            weekText.setText("出发日期 " +week);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示日期选择弹窗
     */
    private void showSelectDate() {
        // The dialog is rebuilt on each tap, and convertView preselects startDateStr in the
        // calendar, or nothing when it is empty.
        NiceDialog.init()
                .setLayoutId(R.layout.go_on_date_select_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        Button closeBtn = holder.getView(R.id.closeBtn);
                        Button confirmBtn = holder.getView(R.id.confirmBtn);
                        final CalendarList calendarList = holder.getView(R.id.calendarList);
                        completLayout = holder.getView(R.id.completLayout);

                        calendarList.callBackDate(startDateStr != null && !"".equals(startDateStr)
                                ? calendarList.getCurDateBean(startDateStr) : null, null);

                        // A date takes effect in singleSelected as soon as it is tapped, so
                        // confirm and close both only dismiss the dialog.
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        calendarList.setOnDateSelected(TrainFragment.this);
                        closeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                    }

                }).setDimAmount(0.3f)
                .setGravity(Gravity.BOTTOM)
                .show(getFragmentManager());
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The label and the icon both flip checkFlag between 0 and 1 and redraw the icon to match.
        if (id == R.id.gaoTieTrainText || id == R.id.checkStatusIcon) {
            if (checkFlag == 0) {
                checkFlag = 1;
            } else {
                checkFlag = 0;
            }
            checkStatusIcon.setImageResource(checkFlag == 0 ? R.mipmap.train_unselect_icon : R.mipmap.train_select_icon);
        } else if (id == R.id.tv_search) {
            // Search requires both stations; the date is not checked here because initView sets it
            // to today.
            if(setOutStr == null || "".equals(setOutStr)) {
                ToastUtil.error(mContext, "请选择出发地");
                return ;
            }
            if(detationStr == null || "".equals(detationStr)) {
                ToastUtil.error(mContext, "请选择目的地");
                return ;
            }

            TrainParams params = new TrainParams();
            params.setFromStation(setOutStr);
            params.setToStation(detationStr);
            params.setIsDG(checkFlag);
            params.setTrainDate(startDateStr);

            // TrainParams travels as a Serializable under the key trainParams for TranListActivity
            // to read.
            Intent intent = new Intent(mContext, TranListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("trainParams", params);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.set_out_text) {
            Intent intent2 = new Intent(mContext, TrainStationActivity.class);   //出发地
            // addressType tells TrainStationActivity which station is being picked: 0 for
            // departure here, 1 for destination below.
            intent2.putExtra("addressType", "0");
            startActivity(intent2);
        } else if (id == R.id.destination_text) {
            Intent intent1 = new Intent(mContext, TrainStationActivity.class);  //目的地
            intent1.putExtra("addressType", "1");
            startActivity(intent1);
        } else if (id == R.id.ticketDateLayout) {
            showSelectDate();
        }
    }

    @Override
    public void singleSelected(String singleDate) {
        // The CalendarList wired up in showSelectDate calls this; the string is stored as it is
        // and both date labels are redrawn from it.
        startDateStr = singleDate;
        setSetOutDate();
    }

    @Override
    public void selected(String startDate, String endDate) {

    }

    @Override
    public void cancleSelected() {

    }
}
