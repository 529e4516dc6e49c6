/*
 * Fills a grid of selectable tags, showing each bean's logo text and marking selected tags with a
 * highlighted background and text color. Cells are recycled through a ViewHorder that is stored as
 * the cell's tag when the cell is first inflated.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.InitiateAboutRiceGvBean;

import java.util.List;

public class InitiateAboutRiceGrideViewAdapter extends MyAdapter {

    List<InitiateAboutRiceGvBean> list;
    Context context;

    public InitiateAboutRiceGrideViewAdapter(List<InitiateAboutRiceGvBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    int postion = 0;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grideview, null);
            // The holder is created only for a new cell; recycled cells get theirs back from the
            // tag below.
            ViewHorder horder = new ViewHorder();
            horder.title = convertView.findViewById(R.id.title);
            convertView.setTag(horder);
        }
        ViewHorder horder = (ViewHorder) convertView.getTag();
        InitiateAboutRiceGvBean aboutRiceGvBean = list.get(position);
        horder.title.setText("" + aboutRiceGvBean.getLogo());
        // Both branches set the background and the text color, so a reused cell never keeps the
        // look of its previous item.
        if (aboutRiceGvBean.isIsselected()) {
            horder.title.setBackgroundResource(R.drawable.bg_participate);
            horder.title.setTextColor(Color.parseColor("#FF8576"));
        } else {
            horder.title.setBackgroundResource(R.drawable.bg_round_gridegray);
            horder.title.setTextColor(Color.parseColor("#929292"));
        }
        return convertView;
    }

    class ViewHorder {
        TextView title;
    }

}
