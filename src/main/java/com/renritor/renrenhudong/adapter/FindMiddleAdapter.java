/*
 * Binds a fixed caller-supplied list of hot-pick goods to item_findmiddle cells, showing picture,
 * name and member price. A tap opens MallDetailsAty for that goods with its id and isAd set to
 * "no", the same extras that FindGridAdapter sends.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.FindMiddleModel;
import com.renritor.renrenhudong.web.MallDetailsAty;

import java.util.List;

/**
 * The find tab's hot picks: picture, name and member price; a tap opens the goods' detail page.
 */
public class FindMiddleAdapter extends BaseAdapter {
    private Context context;
    private List<FindMiddleModel> list;

    public FindMiddleAdapter(Context context, List<FindMiddleModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives no cells.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_findmiddle, parent, false);
        }
        final FindMiddleModel model = list.get(position);
        // On a failed load the 150x150 default icon is shown in place of the advert picture.
        Glide.with(context).load(model.getAdvert_pic()).error(R.mipmap.icon_default_150x150).into((ImageView) view.findViewById(R.id.iv));
        ((TextView) view.findViewById(R.id.name)).setText(model.getName());
        ((TextView) view.findViewById(R.id.vip_price)).setText(context.getString(R.string.find_vip_price, model.getVip_price()));
        // The listener is rebuilt at each bind around the final model, so a reused cell always
        // opens the goods it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MallDetailsAty.class);
                intent.putExtra("id", model.getId());
                intent.putExtra("isAd", "no");
                context.startActivity(intent);
            }
        });
        return view;
    }
}
