/*
 * Shows one passenger per row: name, a status label, an ID document line and a masked phone
 * number. Rows are recycled through a ViewHolder stored in the view tag. Every field is rewritten
 * on each bind, so a recycled row keeps nothing from the passenger it showed before. setCardName
 * turns an ID type code and an ID number into a labelled line.
 */
package com.brivitia.goonmodules.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivitia.commonlibrary.util.HideDataUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.Passenger;

import java.util.List;

/**
 * 乘机人列表Adapter
 */
public class AdapterPassengerInfo extends BaseAdapter {
    /**
     * This list is stored as passed and read directly on every call.
     */
    private final List<Passenger> questionOptions;

    public AdapterPassengerInfo(List<Passenger> questionOptions) {
        this.questionOptions = questionOptions;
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
        // The position is used as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when the list view offers no recycled one.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_passenger_layout, null);
            viewHolder.name = convertView.findViewById(R.id.tv_name);
            viewHolder.status = convertView.findViewById(R.id.tv_status);
            viewHolder.number = convertView.findViewById(R.id.tv_num_card);
            viewHolder.phone = convertView.findViewById(R.id.tv_phone);

            // The holder is kept in the tag so the else branch can get it back.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Status 0 hides the label, 1 shows refund requested and 2 shows change requested. Any
        // other value hides the label.
        if (questionOptions.get(position).getStatus() == 0) {
            viewHolder.status.setVisibility(View.GONE);
        } else if (1 == questionOptions.get(position).getStatus()) {
            // VISIBLE has to be set here because a recycled row may have been set to GONE by an
            // earlier status-0 passenger.
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setText("(已申请退票)");
        } else if (2 == questionOptions.get(position).getStatus()) {
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setText("(已申请改签)");
        } else {
            viewHolder.status.setVisibility(View.GONE);
        }
        viewHolder.name.setText(questionOptions.get(position).getPassengername());
        // The card line is rebuilt on every bind, so a recycled row never shows the previous
        // passenger's number.
        setCardName(viewHolder.number, questionOptions.get(position).getIdtype(), questionOptions.get(position).getIdnumber());
        // The phone is shown only as returned by HideDataUtil.hidePhoneNo, never as the raw value.
        viewHolder.phone.setText(HideDataUtil.hidePhoneNo(questionOptions.get(position).getMobile()));


        return convertView;
    }

    /**
     * The switch on a String throws NullPointerException when mIDType is null. Codes not listed
     * (such as 5, 6, 12, 13) clear the TextView. Only type 1 goes through hideCardNo; every other number
     * is shown as given.
     */
    public void setCardName(TextView mCard, String mIDType, String mIDNumber) {
        //证件	字符串	1：身份证；2：护照；3：军官证；4：港澳通行证；7：台胞证；8：回乡证；9：户口薄；10：出生证明；11：台湾通行证；14：港澳居住证；15：台湾居住证
        switch (mIDType) {
            // For example, type "1" shows "身份证: " followed by hideCardNo(number), while type "2"
            // shows "护照: " followed by the number unchanged.
            case "1":    //身份证
                mCard.setText("身份证: " + HideDataUtil.hideCardNo(mIDNumber));
                break;
            case "2":    //护照
                mCard.setText("护照: " + mIDNumber);
                break;
            case "3":    //军官证
                mCard.setText("军官证: " + mIDNumber);
                break;
            case "4":    //港澳通行证
                mCard.setText("港澳通行证: " + mIDNumber);
                break;
            case "7":    //台胞证
                mCard.setText("台胞证: " + mIDNumber);
                break;
            case "8":    //回乡证
                mCard.setText("回乡证: " + mIDNumber);
                break;
            case "9":    //户口薄
                mCard.setText("户口薄: " + mIDNumber);
                break;
            case "10":    //出生证明
                mCard.setText("出生证明: " + mIDNumber);
                break;
            case "11":    //台湾通行证
                mCard.setText("台湾通行证: " + mIDNumber);
                break;
            case "14":    //港澳居住证
                // The labels for codes 14 and 15 add 居民 and read 港澳居民居住证 and 台湾居民居住证, which is
                // longer than the names in the code list above.
                mCard.setText("港澳居民居住证: " + mIDNumber);
                break;
            case "15":    //台湾居住证
                mCard.setText("台湾居民居住证: " + mIDNumber);
                break;
            default:
                // The text is cleared rather than left alone because the TextView may belong to a
                // recycled row that still holds another passenger's card.
                mCard.setText("");
                break;
        }
    }

    /**
     * Holds the four TextViews of one passenger row.
     */
    protected static class ViewHolder {
        TextView name;
        TextView status;
        TextView number;
        TextView phone;
    }
}
