/*
 * Lists the coupons held in RushToBuyAty's static coup_list so the user can pick one for an order,
 * and hands the choice back to the caller as an activity result. The intent's title and num extras
 * fill the header and a count line. The adapter is built on that same shared list, so the select
 * flags set here stay on RushToBuyAty's beans after this screen closes. Every path that returns
 * RESULT_OK first clears all flags, so at most one coupon is left selected.
 */
package com.renritor.renrenhudong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.RushToBuyCoupBean;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class RushToBuyCoupAty extends BaseAty {
    private ListView listView;
    private TextView tv_content;
    private LinearLayout head_left;
    private TextView head_title;
    private RelativeLayout head_right;
    private String num;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_rushtobuycoup);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this,R.id.head_left);
        head_right = V.f(this,R.id.head_right);
        head_title = V.f(this,R.id.head_title);
        tv_content = V.f(this,R.id.tv_content);

        listView = V.f(this,R.id.listView);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        head_right.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        if(getIntent()!=null){
            title = getIntent().getStringExtra("title");
            num = getIntent().getStringExtra("num");
        }
        // If either extra is missing, its field stays null, and string concatenation then puts the
        // word null into the count text.
        head_title.setText(title);
        tv_content.setText("此订单可用会员券（"+num+"张）");
        // The shared list itself is passed in, not a copy, so the flags written by a row click
        // land on RushToBuyAty's beans.
        RushToBuyCoupAdapter adapter = new RushToBuyCoupAdapter(mContext,RushToBuyAty.coup_list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back closes without setResult, so the caller receives RESULT_CANCELED and every
            // select flag keeps its earlier value.
            case R.id.head_left:
                this.finish();
                break;

            case R.id.head_right:
                // Declining clears every flag and returns the same three keys a row click returns:
                // a fixed label in ttii, reduce "0" and an empty coup_id.
                for (int i = 0; i < RushToBuyAty.coup_list.size(); i++) {
                    RushToBuyAty.coup_list.get(i).setSelect(false);
                }
                Intent intent = new Intent();
                intent.putExtra("ttii","不使用会员券");
                intent.putExtra("reduce","0");
                intent.putExtra("coup_id","");
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    private class RushToBuyCoupAdapter extends BaseAdapter {
        private List<RushToBuyCoupBean> list;
        private Context context;

        public RushToBuyCoupAdapter(Context context, List<RushToBuyCoupBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list shows as zero rows instead of failing.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder ;
            // Rows are recycled, and the holder kept as the view's tag saves repeated findViewById
            // calls on reused views.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_rushtobuycoup, parent, false);
                viewHolder.rl = convertView.findViewById(R.id.rl);
                viewHolder.iv_select = convertView.findViewById(R.id.iv_select);
                viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
                viewHolder.tv_money = convertView.findViewById(R.id.tv_money);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final RushToBuyCoupBean bean = list.get(position);

            // Both visibility states must be set, because a recycled row may still show the tick
            // left from another coupon.
            if(bean.isSelect()){
                viewHolder.iv_select.setVisibility(View.VISIBLE);
            }else{
                viewHolder.iv_select.setVisibility(View.GONE);
            }
            viewHolder.tv_name.setText(bean.getTitle());
            // Shows the yen sign followed by the raw reduce_price text, so a reduce_price of 5
            // shows as ¥5.
            viewHolder.tv_money.setText("¥"+bean.getDetails().getReduce_price());
            // The listener is bound again on every call, so it captures this call's position and
            // bean and not those of the row the view was first built for.
            viewHolder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loop bound comes from the adapter's list while the indices go into
                    // coup_list; initView passed that same object, so the indices line up.
                    for (int i = 0; i < list.size(); i++) {
                        RushToBuyAty.coup_list.get(i).setSelect(false);
                    }
                    RushToBuyAty.coup_list.get(position).setSelect(true);
                    // Returns the chosen coupon's title, reduce_price and id under the keys ttii,
                    // reduce and coup_id, then closes the screen.
                    Intent intent = new Intent();
                    intent.putExtra("ttii",bean.getTitle());
                    intent.putExtra("reduce",bean.getDetails().getReduce_price());
                    intent.putExtra("coup_id",bean.getId());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private RelativeLayout rl;
            private ImageView iv_select;
            private TextView tv_name;
            private TextView tv_money;

        }
    }
}
