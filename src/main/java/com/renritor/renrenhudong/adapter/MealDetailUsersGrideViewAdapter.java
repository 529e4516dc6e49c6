/*
 * Fills a grid with the users of a meal detail, each cell showing a head image, a gender badge and
 * a name. Cells are recycled through a ViewHorder that is stored as the tag when a cell is first
 * inflated. Every field is set again on each bind.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.MealDetailsBean;
import com.renritor.renrenhudong.widget.RoundImageView;

import java.util.List;

public class MealDetailUsersGrideViewAdapter extends MyAdapter {

    List<MealDetailsBean.DataBean.UserBean> list;
    Context context;

    public MealDetailUsersGrideViewAdapter(List<MealDetailsBean.DataBean.UserBean> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mealdetailusersgrideview, null);
            ViewHorder horder = new ViewHorder();
            horder.users_head = convertView.findViewById(R.id.users_head);
            horder.tv_six = convertView.findViewById(R.id.tv_six);
            horder.tv_users_name = convertView.findViewById(R.id.tv_users_name);
            convertView.setTag(horder);
        }
        ViewHorder horder = (ViewHorder) convertView.getTag();
        MealDetailsBean.DataBean.UserBean users = list.get(position);
        // A non-empty image path shows a gender badge, female for sex 2 and male for sex 1, and
        // hides it for any other value. If the image fails to load, the default head image is
        // shown.
        if (!users.getImg_path().equals("")) {
            if (users.getSex() == 2) {
                horder.tv_six.setVisibility(View.VISIBLE);
                // The gender badge is set as the view's background rather than as its image
                // source.
                horder.tv_six.setBackground(context.getResources().getDrawable(R.mipmap.female_img));
            } else if (users.getSex() == 1) {
                horder.tv_six.setVisibility(View.VISIBLE);
                horder.tv_six.setBackground(context.getResources().getDrawable(R.mipmap.male_img));
            } else {
                horder.tv_six.setVisibility(View.GONE);
            }
            Glide.with(context).load(users.getImg_path()).error(R.mipmap.default_headimg).into(horder.users_head);
        } else {
            // An empty path hides the badge and loads with aboutricenumner_img as the error image
            // instead of the default head.
            horder.tv_six.setVisibility(View.GONE);
            Glide.with(context).load(users.getImg_path()).error(R.mipmap.aboutricenumner_img).into(horder.users_head);
        }
        // A null name clears the text, so a reused cell does not keep its earlier text.
        if (users.getUser_name() != null) {
            horder.tv_users_name.setText("" + users.getUser_name());
        } else {
            horder.tv_users_name.setText("");
        }
        return convertView;
    }

    class ViewHorder {
        ImageView tv_six;
        RoundImageView users_head;
        TextView tv_users_name;
    }

}
