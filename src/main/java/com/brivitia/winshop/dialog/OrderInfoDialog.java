/*
 * Shows a booking summary before payment: onCreate themes the window, findViews binds the views,
 * and initData derives stay length, room fees, discount, total deposit and service fee from the
 * OrderHotelDTO and writes them as text. initData also starts a countdown that keeps the public
 * confirmBtn disabled and gray, then turns it red and enabled. The caller attaches the payment
 * action to that button, and the back button only dismisses.
 */
package com.brivitia.winshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brivitia.winshop.R;
import com.brivitia.winshop.model.OrderHotelDTO;
import com.brivitia.winshop.utils.SimpleDateUtil;

public class OrderInfoDialog extends Dialog {
    private OrderHotelDTO hotelDTO;
    /**
     * Nights between check-in and check-out from SimpleDateUtil.getGapCount; initData overwrites
     * the initial 1.
     */
    private int dayCount = 1;
    private Button backBtn;
    /**
     * Public so the caller can set the payment click listener; the countdown controls its enabled
     * state.
     */
    public Button confirmBtn;


    /**
     * Room fee after the per-room discount; the notice text reports it as the amount paid at the
     * hotel.
     */
    private double actualTotalFee = 0;
    private double originTotalFee = 0;
    private TextView orderDate;
    private TextView orderPrice;
    private TextView orderNum;
    private TextView singleRoomFee;
    private TextView orderTimeAndNum;
    private TextView orderTime;
    private TextView totalOrderPrice;
    private TextView totalRoomFee;
    private Window win;
    private TextView orderDiscount;
    private TextView serviceFee;
    private TextView noticeText;
    private Context context;

    public OrderInfoDialog(@NonNull Context context, OrderHotelDTO hotelDTO) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.hotelDTO = hotelDTO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        win = this.getWindow();
        win.setContentView(R.layout.dialog_order_info);
        WindowManager.LayoutParams windowParams = win.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0.6f;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(windowParams);
        findViews();

        initData();

    }

    private void findViews() {
        orderDate = findViewById(R.id.order_date);
        orderTimeAndNum = findViewById(R.id.order_time_and_num);
        orderPrice = findViewById(R.id.order_price);
        orderNum = findViewById(R.id.order_room_num);
        singleRoomFee = findViewById(R.id.room_price);
        orderTime = findViewById(R.id.order_room_time);
        orderDiscount =  findViewById(R.id.order_discount);
        totalOrderPrice = findViewById(R.id.order_total_price);
        totalRoomFee = findViewById(R.id.order_total_fee);
        serviceFee = findViewById(R.id.service_fee);
        noticeText = findViewById(R.id.notice_text);
        backBtn = findViewById(R.id.btn_back);
        confirmBtn = findViewById(R.id.btn_confirm);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Fills every view from hotelDTO and starts the countdown; it runs from onCreate after
     * findViews, because every view reference is null before that.
     */
    private void initData() {
        dayCount = SimpleDateUtil.getGapCount(hotelDTO.getCheckInTime(), hotelDTO.getCheckOutTime());
        // The refund is rounded to whole units here, then cast to int for the notice, so 250.6
        // becomes 251.
        double rebackPrice = Math.round(hotelDTO.getRebackPrice());
        // Deposits under 1 keep their decimals, so 0.5 shows as ¥0.5; larger deposits are rounded,
        // so 99.6 shows as ¥100.
        if (hotelDTO.getDeposit()<1){
            orderPrice.setText("¥" + hotelDTO.getDeposit());
        }else {
            orderPrice.setText("¥" + Math.round(hotelDTO.getDeposit()));
        }
        orderNum.setText("x" + hotelDTO.getProductNum() + "间");
        singleRoomFee.setText("¥" + Math.round(hotelDTO.getProductPrice()));
//         2是钟点房
        if (hotelDTO.getHotelType() == 2) {
            // Type 2 is charged once and ignores dayCount: a price of 80 for 2 rooms with a
            // discount of 10 gives 160 before the discount and 140 after, labelled as a single
            // use.
            orderDate.setText("预订时间: " + SimpleDateUtil.getYearAndMonth(hotelDTO.getCheckInTime()));

            originTotalFee = hotelDTO.getProductPrice() * hotelDTO.getProductNum();
            actualTotalFee = originTotalFee - hotelDTO.getDiscountPrice() * hotelDTO.getProductNum();
            orderTime.setText("x1次");
            orderTimeAndNum.setText("共1次" + hotelDTO.getProductNum() + "间");
            orderDiscount.setText("-¥"+Math.round(hotelDTO.getDiscountPrice() * hotelDTO.getProductNum()));
        } else {
            orderDate.setText("预订时间: "
                    + SimpleDateUtil.getYearAndMonth(hotelDTO.getCheckInTime())
                    + "-"
                    + SimpleDateUtil.getYearAndMonth(hotelDTO.getCheckOutTime())
            );
            // Other types are charged per night: a price of 200 for 3 nights and 2 rooms with a
            // discount of 20 gives 1200 before the discount and 1200 - 120 = 1080 after.
            originTotalFee = hotelDTO.getProductPrice() * dayCount * hotelDTO.getProductNum();
            actualTotalFee = originTotalFee - hotelDTO.getDiscountPrice() * dayCount * hotelDTO.getProductNum();
            orderTime.setText("x" + dayCount + "晚");
            orderTimeAndNum.setText("共" + dayCount + "晚" + hotelDTO.getProductNum() + "间");
            orderDiscount.setText("-¥"+Math.round(hotelDTO.getDiscountPrice() * dayCount * hotelDTO.getProductNum()));
        }
        // The deposit total applies the same under-1 rule to deposit times rooms, so 0.3 x 2 = 0.6
        // shows unrounded.
        if (hotelDTO.getDeposit()*hotelDTO.getProductNum()<1){
            totalOrderPrice.setText("¥" + hotelDTO.getDeposit()*hotelDTO.getProductNum());
        }else {
            totalOrderPrice.setText("¥" + Math.round(hotelDTO.getDeposit()*hotelDTO.getProductNum()));
        }
        totalRoomFee.setText("¥" + (Math.round(actualTotalFee)));
        // The service fee is the rounded deposit total minus the rounded refund: 150.4 x 2 = 300.8
        // rounds to 301, the refund is 251, so the fee is 50.
        int depositPrice = (int) Math.round(hotelDTO.getDeposit()*hotelDTO.getProductNum());
        int fee = (int) (depositPrice - rebackPrice);
        serviceFee.setText("¥"+fee);
        String countDownNotice = "注：您预订的房费共计" + Math.round(originTotalFee)
                + "元，到店只需支付"
                + Math.round(actualTotalFee)
                + "元.离店时,将收取"
                + fee
                +"元服务费后，原路退回订金"
                + (int) rebackPrice
                +"元至原支付账户";
        noticeText.setText(countDownNotice);

        // With 3500 ms and 1000 ms ticks, the label counts down 3, 2, 1 in whole seconds before
        // onFinish.
        PayCountDownTimer payCountDownTimer = new PayCountDownTimer(3500, 1000);
        payCountDownTimer.start();
    }

    private class PayCountDownTimer extends CountDownTimer {

        PayCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            confirmBtn.setEnabled(false);
            confirmBtn.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_bac_gray));
            confirmBtn.setText("确认支付(" + millisUntilFinished / 1000 + ")s");
        }

        @Override
        public void onFinish() {
            confirmBtn.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_bac_red));
            confirmBtn.setText("确认支付");
            confirmBtn.setEnabled(true);
        }
    }
}
