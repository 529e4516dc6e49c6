/*
 * Lists the seat classes of one train, each with its price, availability and a button whose action
 * depends on the mode given at construction. getView turns each seat count into an availability
 * label and greys the button when no seats are left. In mode 1 a tap either shows RefuseDialog
 * when departure is under thirty minutes away or posts a TrainOperate with code 100 carrying
 * route, date, train and seat type. In any other mode a tap stores the chosen seat on the shared
 * TrainListBean and opens BookTrainTicketActivity with it.
 */
package com.brivitia.goonmodules.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brivitia.commonlibrary.util.SimpleDateUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.activity.BookTrainTicketActivity;
import com.brivitia.goonmodules.dialog.RefuseDialog;
import com.brivitia.goonmodules.model.SeatsBean;
import com.brivitia.goonmodules.model.TrainChangeApplyModel;
import com.brivitia.goonmodules.model.TrainListBean;
import com.brivitia.goonmodules.model.TrainOperate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrainSeatAdapter extends BaseAdapter {

    private String seatName;
    private List<SeatsBean> mData = new ArrayList<>();
    private Context mContext;
    /**
     * One train shared by every row; the booking path writes the chosen price, seat name and seat
     * type into it.
     */
    private TrainListBean mModel;
    private int mType;

    public TrainSeatAdapter(Context context, List<SeatsBean> data, TrainListBean model, int type) {
        this.mContext = context;
        this.mData = data;
        this.mModel = model;
        this.mType = type; // 0->预订 1->改签
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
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
            convertView = View.inflate(parent.getContext(), R.layout.item_train_seat, null);
            holder.seat = convertView.findViewById(R.id.tv_seat_type);
            holder.price = convertView.findViewById(R.id.tv_price);
            holder.status = convertView.findViewById(R.id.tv_seat_status);
            holder.book = convertView.findViewById(R.id.bt_book);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.seat.setText(mData.get(position).getSeatName());
        holder.price.setText("¥ "+ mData.get(position).getPrice());
        // Seat count strings must parse as integers or parseInt throws. Example: "25" gives the
        // first label, "7" gives "7张", and "0" or a negative count gives the last label.
        holder.status.setText(
                Integer.parseInt(mData.get(position).getSeatNum()) > 20 ? "有票" :
                        Integer.parseInt(mData.get(position).getSeatNum()) > 0 ? mData.get(position).getSeatNum()+"张" : "无票"
        );

        if (1 == mType) {
            holder.book.setText("改签");
        } else {
            holder.book.setText("预订");
        }

        // Only the look and the clickable flag change here. setOnClickListener below makes the
        // button clickable again, so the check at the start of onClick is what blocks sold-out
        // seats.
        if (Integer.parseInt(mData.get(position).getSeatNum()) > 0){
            holder.book.setClickable(true);
            holder.book.setBackgroundResource(R.drawable.train_book_bg);
        }else {
            holder.book.setClickable(false);
            holder.book.setBackgroundResource(R.drawable.train_book_no);
        }

        holder.book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(mData.get(position).getSeatNum()) <= 0) return;
                if (1 == mType) {
                    // Refuses the change within thirty minutes of departure; both helpers count
                    // milliseconds.
                    if (SimpleDateUtil.getStringToDate(mModel.getDepartTime()) - SimpleDateUtil.getCurTimeLong() < 30 * 60 * 1000) {
                        // Example: a departure 20 minutes away gives 1,200,000 ms, below
                        // 1,800,000, so the dialog shows. A departure already past gives a
                        // negative difference and is refused too.
                        new RefuseDialog(mContext).show();
                    } else {
                        TrainOperate operate = new TrainOperate(100);
                        TrainChangeApplyModel model = new TrainChangeApplyModel();
                        model.setFromStation(mModel.getFromStation());
                        model.setToStation(mModel.getToStation());
                        // Takes the first ten characters of the departure time as the date, so
                        // that string must have at least ten characters.
                        model.setTrainDate(mModel.getDepartTime().substring(0,10));
                        model.setTrainCompareData(mModel.getDepartTime());
                        model.setTrainNo(mModel.getTrainNo());
                        model.setSeatType(mData.get(position).getSeatType());
                        operate.setChangeData(model);
                        EventBus.getDefault().post(operate);
                    }
                }else {
                    Intent intent = new Intent(mContext, BookTrainTicketActivity.class);
                    Bundle  bundle =  new Bundle();
                    // The shared model is changed before it is serialized, so the intent carries
                    // the tapped row's seat. A later tap on another row overwrites these fields.
                    mModel.setCurrentPrice(mData.get(position).getPrice());
                    mModel.setCurrentSeat(mData.get(position).getSeatName());
                    mModel.setCurrentSeatType(mData.get(position).getSeatType());
                    bundle.putSerializable("model",mModel);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    protected static class ViewHolder {

        TextView seat;
        TextView price;
        TextView status;
        Button book;
    }
}
