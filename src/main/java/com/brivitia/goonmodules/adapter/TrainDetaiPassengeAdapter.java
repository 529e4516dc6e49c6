/*
 * Builds the passenger rows of a train order detail screen and turns taps on each row's refund and
 * change buttons into EventBus posts. getView reads the passenger's status string and the order's
 * numeric status to choose between the two buttons, a status label, or neither. The order type
 * decides whether those buttons are enabled. A refund tap posts a TrainOperate with the passenger
 * id; a change tap shows a tip dialog and posts a TrainOperate carrying a change request built
 * from the order and the passenger.
 */
package com.brivitia.goonmodules.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.HideDataUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.dialog.TrainChangeTipDialog;
import com.brivitia.goonmodules.model.TrainChangeApplyModel;
import com.brivitia.goonmodules.model.TrainOperate;
import com.brivitia.goonmodules.model.TrainOrderDetailsModel;
import com.brivitia.goonmodules.model.TrainPassenge;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrainDetaiPassengeAdapter extends BaseAdapter {

    private final List<TrainPassenge> questionOptions;
    private Context mContext;
    private String mPhoneNum;
    /**
     * Order detail used for the order status check and, on a change tap, for the order id,
     * stations, departure time, train number and no-seat flag.
     */
    private TrainOrderDetailsModel mData;
    private String mTrainNum;
    /**
     * Compared against "1" only; any other value, null included, leaves the buttons disabled.
     */
    private String mOrderType;

    public TrainDetaiPassengeAdapter(Context context, TrainOrderDetailsModel model, List<TrainPassenge> questionOptions, String phone, String trainno, String orderType) {
        this.mContext = context;
        this.mData = model;
        this.questionOptions = questionOptions;
        this.mPhoneNum = phone;
        this.mTrainNum = trainno;
        this.mOrderType = orderType;
    }

    @Override
    public int getCount() {
        return questionOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return questionOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_train_passenger, null);
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.status = convertView.findViewById(R.id.tv_status);
            holder.number = convertView.findViewById(R.id.tv_num_card);
            holder.phone = convertView.findViewById(R.id.tv_phone);
            holder.trainNum = convertView.findViewById(R.id.tv_train_no);
            holder.trainSeat = convertView.findViewById(R.id.tv_train_seat);
            holder.refund = convertView.findViewById(R.id.bt_refund);
            holder.change = convertView.findViewById(R.id.bt_change);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both conditions are needed for the buttons. A passenger status of "0" on an order whose
        // status is not 3 falls through to the final branch, which hides everything.
        // getOrderDetails() is dereferenced here, so it must be non-null.
        if ("0".equals(questionOptions.get(position).getStatus()) && 3 == mData.getOrderDetails().getOrderstatus()) {
            holder.status.setVisibility(View.GONE);
            holder.refund.setVisibility(View.VISIBLE);
            holder.change.setVisibility(View.VISIBLE);
            // With order type "1" the buttons get their active colours and backgrounds and are
            // enabled. Otherwise they stay visible but take the train_book_no background and are
            // disabled, so their listeners do not fire.
            if ("1".equals(mOrderType)) {
                holder.refund.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                holder.change.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.refund.setBackgroundResource(R.drawable.refund_bg);
                holder.change.setBackgroundResource(R.drawable.chang_bg);
                holder.refund.setEnabled(true);
                holder.change.setEnabled(true);
            } else {
                holder.refund.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.change.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.refund.setBackgroundResource(R.drawable.train_book_no);
                holder.change.setBackgroundResource(R.drawable.train_book_no);
                holder.refund.setEnabled(false);
                holder.change.setEnabled(false);
            }
        } else if ("1".equals(questionOptions.get(position).getStatus())) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("(已申请退票)");
            holder.refund.setVisibility(View.GONE);
            holder.change.setVisibility(View.GONE);
        } else if ("2".equals(questionOptions.get(position).getStatus())) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("(已申请改签)");
            holder.refund.setVisibility(View.GONE);
            holder.change.setVisibility(View.GONE);
        } else {
            holder.status.setVisibility(View.GONE);
            holder.refund.setVisibility(View.GONE);
            holder.change.setVisibility(View.GONE);
        }
        // Listeners are attached again on every bind so that a recycled row acts on its current
        // position. They are set even when the buttons are hidden.
        holder.refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refund event carries only the code 0 and the passenger id.
                TrainOperate operate =  new TrainOperate(0);
                operate.setPassengeId(questionOptions.get(position).getId());
                EventBus.getDefault().post(operate);
            }
        });
        holder.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialog show() does not block, so the event below is posted at once, whatever the
                // user then does in the dialog.
                new  TrainChangeTipDialog(mContext).show();
                TrainOperate operate =  new TrainOperate(4);
                TrainChangeApplyModel model = new TrainChangeApplyModel();
                model.setMemberId(CommomUtil.getId(mContext));
                model.setOrderId(mData.getOrderDetails().getId());
                model.setPassengerIds(questionOptions.get(position).getId());
                model.setFromStation(mData.getOrderDetails().getFromstation());
                model.setToStation(mData.getOrderDetails().getTostation());
                // The train date is the first ten characters of the departure time, so that string
                // must have at least ten characters or substring throws. The full string goes into
                // the compare field.
                model.setTrainDate(mData.getOrderDetails().getDeparttime().substring(0,10));
                model.setTrainCompareData(mData.getOrderDetails().getDeparttime());
                model.setTrainNo(mData.getOrderDetails().getTrainno());
                model.setSeatType(questionOptions.get(position).getSeattype());
                model.setIsNoseat(mData.getOrderDetails().getIsnoseat());
                model.setContactName(questionOptions.get(position).getPassengername());
                // The contact mobile is the single phone number given to the adapter, not a
                // per-passenger value. The order source is always 3.
                model.setContactMobile(mPhoneNum);
                model.setOrderSource(3);
                operate.setChangeData(model);
                EventBus.getDefault().post(operate);
            }
        });

        holder.name.setText(questionOptions.get(position).getPassengername());
        // Always uses the ID card label and masking, without reading the passenger's ID type.
        holder.number.setText("身份证: "+ HideDataUtil.hideCardNo(questionOptions.get(position).getIdnumber()));
        holder.phone.setText(HideDataUtil.hidePhoneNo(mPhoneNum));
        // Example: a train number "G101" and coach "05" give the label followed by "G101 05".
        holder.trainNum.setText("车次: "+mTrainNum+" "+questionOptions.get(position).getCoach());
        holder.trainSeat.setText("座位: "+questionOptions.get(position).getSeattypename()
                +" "+questionOptions.get(position).getSeatno());
        return convertView;
    }

    protected static class ViewHolder {
        TextView name;
        TextView status;
        TextView number;
        TextView phone;
        TextView trainNum;
        TextView trainSeat;
        Button refund;
        Button change;
    }
}
