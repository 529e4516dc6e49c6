/*
 * Shows one flight segment per row of a list view, reusing recycled rows through a ViewHolder kept
 * in each row's tag. getView cuts the date and the clock time out of the departure and arrival
 * strings at fixed character positions. It numbers the row title only when there is more than one
 * segment. It builds the airport line and the carrier line by joining fields, adding the meal
 * after a "|" when one is present. The list is kept as passed in, so changing it changes what the
 * adapter reports once the host redraws.
 */
package com.brivitia.goonmodules.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.segmentinfo;

import java.util.List;

public class AdapterFlightInfo extends BaseAdapter {
    /**
     * This list is stored without copying. getCount, getItem and getView all read it directly.
     */
    private final List<segmentinfo> questionOptions;
    public AdapterFlightInfo(List<segmentinfo> questionOptions) {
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
        // The row id is just the position, so ids do not follow an item when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only when there is no recycled row. A recycled row
        // brings its holder back through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_order_flight_info, null);
            viewHolder.title = convertView.findViewById(R.id.tv_flight);               //航班信息
            viewHolder.startTitle = convertView.findViewById(R.id.tv_start_title);     //起飞日期
            viewHolder.startTime = convertView.findViewById(R.id.startTimeText);       //起飞时间
            viewHolder.startPort = convertView.findViewById(R.id.startAirportText);    //起飞地点
            viewHolder.duration = convertView.findViewById(R.id.durationText);         //飞行时长
            viewHolder.endTitle = convertView.findViewById(R.id.tv_end_title);         //到达日期
            viewHolder.endTime = convertView.findViewById(R.id.endTimeText);           //到达时间
            viewHolder.endPort = convertView.findViewById(R.id.endAirportText);        //到达地点
            viewHolder.des = convertView.findViewById(R.id.airDesc);                      //航班公司名

            // Keeping the holder in the tag lets later binds skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The fixed offsets expect text laid out as "yyyy-MM-dd HH:mm...", so substring(5, 10)
        // gives "MM-dd" and substring(11, 16) gives "HH:mm". A string shorter than 16 characters
        // throws StringIndexOutOfBoundsException.
        String startTitle = questionOptions.get(position).getDeparttime().substring(5, 10);
        String startTime = questionOptions.get(position).getDeparttime().substring(11, 16);
        String endTitle = questionOptions.get(position).getArrivetime().substring(5, 10);
        String endTime = questionOptions.get(position).getArrivetime().substring(11, 16);
        // With two segments the rows read "航班信息1" and "航班信息2". A single segment gets the title
        // without a number.
        if (questionOptions.size() > 1) {
            viewHolder.title.setText("航班信息" + (position + 1));
        } else {
            viewHolder.title.setText("航班信息");
        }
        viewHolder.startTitle.setText(startTitle);
        viewHolder.startTime.setText(startTime);
        // Airport name and terminal are joined with no separator. A null terminal is left out.
        viewHolder.startPort.setText(questionOptions.get(position).getStartairportname() +
                (questionOptions.get(position).getStartterimal() == null ? "" : questionOptions.get(position).getStartterimal()));
        viewHolder.duration.setText(questionOptions.get(position).getDuration());
        viewHolder.endTitle.setText(endTitle);
        viewHolder.endTime.setText(endTime);
        // The arrival line uses the same join as the departure line, and a null terminal adds
        // nothing.
        viewHolder.endPort.setText(questionOptions.get(position).getArriveairportname() +
                (questionOptions.get(position).getArriveterimal() == null ? "" : questionOptions.get(position).getArriveterimal()));

        // TextUtils.isEmpty treats null and "" the same, so the "|meal" suffix is added only when
        // the meal has text. Company name and code are joined with no separator in both branches.
        if (TextUtils.isEmpty(questionOptions.get(position).getMeal())) {
            viewHolder.des.setText(questionOptions.get(position).getAircompanyname() +
                    questionOptions.get(position).getAircompanycode());
        } else {
            viewHolder.des.setText(questionOptions.get(position).getAircompanyname() +
                    questionOptions.get(position).getAircompanycode() + "|" + questionOptions.get(position).getMeal());
        }

        return convertView;
    }

    /**
     * Holds the nine TextViews of one inflated row so a recycled row can be filled without looking
     * them up again.
     */
    protected static class ViewHolder {
        TextView title;
        TextView startTitle;
        TextView startTime;
        TextView startPort;
        TextView duration;
        TextView endTitle;
        TextView endTime;
        TextView endPort;
        TextView des;
    }
}
