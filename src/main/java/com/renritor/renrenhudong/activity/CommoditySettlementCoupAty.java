/*
 * Lets the user pick member coupons for an order from the static list
 * CommoditySettlementAty.coup_list and sends the choice back to the caller. Tapping a row makes
 * the adapter flip that coupon's select flag directly on the shared list, so the list itself holds
 * the selection. The confirm button then walks the list, counts the selected coupons, adds up
 * their reduce_price and joins their ids. It returns these as string extras with RESULT_OK.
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
import com.renritor.renrenhudong.bean.CommoditySettlementCoup;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

/**
 * 选择优惠券
 */
public class CommoditySettlementCoupAty extends BaseAty{
    private LinearLayout head_left;
    private TextView head_title;
    private TextView tv_content;
    private TextView tv_sure;
    private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_commoditysettlementcoup);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();

    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        tv_content = V.f(this, R.id.tv_content);
        tv_sure = V.f(this, R.id.tv_sure);
        listView = V.f(this, R.id.listView);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("使用会员券");
        // The count shown covers every coupon in the shared list, not only the selected ones.
        tv_content.setText("此订单可用会员券（" + CommoditySettlementAty.coup_list.size() + "张）");

        CommoditySettlementCoupAdapter adapter = new CommoditySettlementCoupAdapter(mContext, CommoditySettlementAty.coup_list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes without setResult, but any toggles already made stay in the shared
            // list.
            case R.id.head_left:
                finish();
                break;
            case R.id.tv_sure:
                String coupId = "";
                int num = 0;
                int price = 0;

                // Example: two selected coupons with reduce_price 5 and 10, ids 3 and 8 and deal
                // ids 21 and 22 give num "2", reducePrice "15" and coupId "3-21,8-22,".
                for (int i = 0; i < CommoditySettlementAty.coup_list.size(); i++) {
                    if (CommoditySettlementAty.coup_list.get(i).isSelect()) {
                        num = num + 1;
                        // Integer.valueOf throws NumberFormatException unless reduce_price is a
                        // whole-number string.
                        price = price + Integer.valueOf(CommoditySettlementAty.coup_list.get(i).getReduce_price());
                        // Each selected coupon adds id-dealId followed by a comma, and the
                        // trailing comma is kept.
                        coupId = coupId + CommoditySettlementAty.coup_list.get(i).getId() + "-" + CommoditySettlementAty.coup_list.get(i).getDeal_id() + ",";
                    }
                }

                // With nothing selected the extras are "0", "0" and an empty coupId.
                Intent intent = new Intent();
                intent.putExtra("num", num + "");
                intent.putExtra("reducePrice", price + "");
                intent.putExtra("coupId", coupId);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * initView builds this adapter over coup_list itself, so list and coup_list name one list and
     * reads or writes through either agree.
     */
    private class CommoditySettlementCoupAdapter extends BaseAdapter {
        private Context context;
        private List<CommoditySettlementCoup> list;

        public CommoditySettlementCoupAdapter(Context context, List<CommoditySettlementCoup> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_rushtobuycoup, parent, false);
                holder.rl = convertView.findViewById(R.id.rl);
                holder.iv_select = convertView.findViewById(R.id.iv_select);
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                holder.tv_money = convertView.findViewById(R.id.tv_money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows are recycled, so the check icon is set both ways on every call, to avoid
            // showing a previous position's state.
            CommoditySettlementCoup item = CommoditySettlementAty.coup_list.get(position);
            if (item.isSelect()) {
                holder.iv_select.setVisibility(View.VISIBLE);
            } else {
                holder.iv_select.setVisibility(View.GONE);
            }

            holder.tv_name.setText(item.getDeal_name());
            holder.tv_money.setText("¥" + item.getReduce_price());

            // The listener is set again on each getView so it captures this position. Flipping the
            // flag and then redrawing the whole list keeps the check icon in step.
            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).isSelect()) {
                        CommoditySettlementAty.coup_list.get(position).setSelect(false);
                    } else {
                        CommoditySettlementAty.coup_list.get(position).setSelect(true);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private class ViewHolder{
            private RelativeLayout rl;
            private ImageView iv_select;
            private TextView tv_name;
            private TextView tv_money;
        }
    }
}
