/*
 * Adapts a list of RefundPassenger entries to rows of a list widget, inflating one
 * item_passenger_layout row per entry. getView fills each row with the passenger name, a document
 * number labelled and formatted by setCardName, and the same masked contact phone for every row.
 * Rows are recycled through a ViewHolder kept in the view's tag, so each bind must set every field
 * it uses.
 */
package com.brivitia.goonmodules.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivitia.commonlibrary.util.HideDataUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.RefundPassenger;

import java.util.List;

public class RefundPassengerAdapter extends BaseAdapter {

    /**
     * Held by reference rather than copied, so changes the caller makes to this list show up on
     * the next getCount or getView; position indexes straight into it.
     */
    private final List<RefundPassenger> questionOptions;
    /**
     * One contact number shared by all rows; it is masked when shown, not when stored.
     */
    private String mobile;

    public RefundPassengerAdapter(List<RefundPassenger> questionOptions, String mobile) {
        this.questionOptions = questionOptions;
        this.mobile = mobile;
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
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // four views are looked up once and cached in the tag; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_passenger_layout, null);
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.status = convertView.findViewById(R.id.tv_status);
            holder.number = convertView.findViewById(R.id.tv_num_card);
            holder.phone = convertView.findViewById(R.id.tv_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, so the status view never shows in this list, even on a recycled
        // row.
        holder.status.setVisibility(View.GONE);
        holder.name.setText(questionOptions.get(position).getPassengername());
        setCardName(holder.number, questionOptions.get(position).getIdtype(), questionOptions.get(position).getIdnumber());
        holder.phone.setText(HideDataUtil.hidePhoneNo(mobile));
        return convertView;
    }

    // Shows the document type label; only the ID card number is masked
    public void setCardName(TextView number, String type, String cardNo) {
        // type must not be null, because a switch on a null String throws NullPointerException.
        // Codes not listed here clear the view.
        switch (type) {
            case "1":
                number.setText("身份证: " + HideDataUtil.hideCardNo(cardNo));
                break;
            case "2":
                number.setText("护照: " + cardNo);
                break;
            case "3":
                number.setText("军官证: " + cardNo);
                break;
            case "4":
                number.setText("港澳通行证: " + cardNo);
                break;
            case "7":
                number.setText("台胞证: " + cardNo);
                break;
            case "8":
                number.setText("回乡证: " + cardNo);
                break;
            case "9":
                number.setText("户口薄: " + cardNo);
                break;
            case "10":
                number.setText("出生证明: " + cardNo);
                break;
            case "11":
                number.setText("台湾通行证: " + cardNo);
                break;
            case "14":
                number.setText("港澳居民居住证: " + cardNo);
                break;
            case "15":
                number.setText("台湾居民居住证: " + cardNo);
                break;
            default:
                number.setText("");
                break;
        }
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    protected static class ViewHolder {
        TextView name;
        TextView status;
        TextView number;
        TextView phone;
    }
}
