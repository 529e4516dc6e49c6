/*
 * Lists the passengers of a change request using the same row layout as the passenger list. The
 * status label is always hidden. Every row shows the one phone number passed to the constructor,
 * masked, instead of a number per passenger. Rows are recycled through a tag-held ViewHolder.
 * setCardName maps ID type codes to labelled lines the same way as the passenger list.
 */
package com.brivitia.goonmodules.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivitia.commonlibrary.util.HideDataUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.ChangePassenger;

import java.util.List;

public class ChangePassengerAdapter extends BaseAdapter {
    /**
     * This single number is shared by all rows and is masked through hidePhoneNo each time a row
     * is bound.
     */
    private String mobile;
    /**
     * This list is kept as passed, not copied, and read on every call.
     */
    private List<ChangePassenger> questionOptions;
    public ChangePassengerAdapter(String mobile, List<ChangePassenger> questionOptions) {
        this.mobile = mobile;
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
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up views only when there is no recycled row to reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_passenger_layout, null);
            viewHolder.name = convertView.findViewById(R.id.tv_name);
            viewHolder.status = convertView.findViewById(R.id.tv_status);
            viewHolder.number = convertView.findViewById(R.id.tv_num_card);
            viewHolder.phone = convertView.findViewById(R.id.tv_phone);

            // The holder is stored in the tag for later binds to reuse.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The shared layout has a status TextView. It is hidden on every bind because this list
        // never shows a status.
        viewHolder.status.setVisibility(View.GONE);
        viewHolder.name.setText(questionOptions.get(position).getPassengername());
        // Writes each passenger's name to the debug log under the tag "PassengerLog" every time a
        // row is bound.
        Log.d("PassengerLog","Passengernames:" + questionOptions.get(position).getPassengername());
        // A null ID type throws when setCardName switches on it.
        setCardName(viewHolder.number, questionOptions.get(position).getIdtype(), questionOptions.get(position).getIdnumber());
        // Every row gets the same masked mobile, whichever passenger it shows.
        viewHolder.phone.setText(HideDataUtil.hidePhoneNo(mobile));
        return convertView;
    }

    /**
     * Same mapping as the passenger list adapter. A null type throws NullPointerException.
     * Unlisted codes clear the text, and only type 1 goes through hideCardNo.
     */
    public void setCardName(TextView mCard, String mIDType, String mIDNumber) {
        //证件	字符串	1：身份证；2：护照；3：军官证；4：港澳通行证；7：台胞证；8：回乡证；9：户口薄；10：出生证明；11：台湾通行证；14：港澳居住证；15：台湾居住证
        switch (mIDType) {
            case "1":    //身份证
                // Type "1" is the only code whose number goes through hideCardNo. The other listed
                // codes print the number as given.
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
                mCard.setText("港澳居民居住证: " + mIDNumber);
                break;
            case "15":    //台湾居住证
                mCard.setText("台湾居民居住证: " + mIDNumber);
                break;
            default:
                // Clearing the text stops a recycled row from showing the previous passenger's
                // card for an unknown code.
                mCard.setText("");
                break;
        }
    }

    /**
     * Holds the four TextViews of one row, with status hidden on every bind.
     */
    protected static class ViewHolder {
        TextView name;
        TextView status;
        TextView number;
        TextView phone;
    }
}
