/*
 * Backs a ListView of refund records held in one list that addList either extends or replaces.
 * getView inflates or reuses a row, finds its children through the tag-cached ViewHolder map, and
 * then takes one of two paths on the record's refund type. Type 2 reads a single deal object and
 * six status codes. Any other type reads a deal list and a wider set of status codes, and sums the
 * returned item counts. In both paths the view-details text opens a screen chosen again by refund
 * type, passing either the order item id or the refund id.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.RefundMallDetailAty;
import com.renritor.renrenhudong.activity.ShopRefundAty;
import com.renritor.renrenhudong.bean.RefundMallListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款列表
 *
 */
public class RefundMallListAdapter extends BaseAdapter {

    /**
     * Context used to inflate rows, to drive Glide and to start the detail activities.
     */
    private Context context;

    /**
     * Starts as an empty list so getCount and getView work before any data arrives; addList with
     * isAdd false swaps in the caller's list object itself.
     */
    private List<RefundMallListBean.ListBean> list = new ArrayList<RefundMallListBean.ListBean>();

    public RefundMallListAdapter(Context context) {
        this.context = context;
    }

    /**
     * With isAdd true the new page is appended to the current list; otherwise the passed list
     * becomes the backing list. Nothing here calls notifyDataSetChanged, so the ListView sees the
     * change only once the caller notifies it.
     */
    public void addList(List<RefundMallListBean.ListBean> list, boolean isAdd) {
        if (isAdd)this.list.addAll(list);
        else this.list = list;
    }

    @Override
    public int getCount() {
        // addList(null, false) leaves list null, which is reported as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A null view means no recycled row is available; a recycled row already carries the
        // ViewHolder map in its tag, so the lookups below hit the cache.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_refundlist, viewGroup, false);
        }

        // Every child is written on each call because rows are reused; a field left untouched
        // would keep the previous record's value.
        TextView tv_name = ViewHolder.get(view, R.id.name);
        TextView tv_status = ViewHolder.get(view, R.id.tv_status);
        ImageView iv1 = ViewHolder.get(view, R.id.iv1);
        ImageView iv2 = ViewHolder.get(view, R.id.iv2);
        TextView tv_howmany = ViewHolder.get(view, R.id.howmany);
        TextView tv_time = ViewHolder.get(view, R.id.create_time);
        TextView tv_price = ViewHolder.get(view, R.id.tv_heji);
        TextView tv_code = ViewHolder.get(view, R.id.tv_code);
        TextView tv_detail = ViewHolder.get(view, R.id.tv_detail);
        LinearLayout refundlist_details = ViewHolder.get(view, R.id.refundlist_details);

        final RefundMallListBean.ListBean bean = list.get(position);

        // The total line is hidden for every row, so the price text set further down is never
        // shown.
        tv_price.setVisibility(View.GONE);

        // Refund type 2 carries one deal object; every other type carries a deal list and uses
        // different status codes.
        if (bean.getRefund_type() == 2) {
            if (bean.getDeal() != null) {
                tv_name.setText(bean.getDeal().getName());
                if (bean.getDeal() != null) {
                    iv2.setVisibility(View.GONE);
                    Glide.with(context).load(bean.getDeal().getAdvert_pic()).into(iv1);
                } else {
                    iv2.setVisibility(View.VISIBLE);
                    Glide.with(context).load(bean.getDeal().getAdvert_pic()).into(iv1);
                    Glide.with(context).load(bean.getDeal().getAdvert_pic()).into(iv2);
                }
            } else {
                // With no deal the name is blanked, the first image cleared and the second hidden,
                // so a reused row shows nothing of its former record.
                tv_name.setText("");
                Glide.with(context).clear(iv1);
                iv2.setVisibility(View.GONE);
            }

            //1 退款成功 0 退款中 2 退款失败
            tv_status.setText("");
            // The status was cleared just above, so a code other than the six handled here leaves
            // the label empty instead of keeping a recycled row's text.
            if (bean.getRefund_status() == 0) {
                tv_status.setText("退款中");
            } else if ( bean.getRefund_status() == 2) {
                tv_status.setText("退款失败");
            } else if ( bean.getRefund_status() == 1) {
                tv_status.setText("退款成功");
            }

            //6 退货中 8 退货失败 13 退货成功
            else if (  bean.getRefund_status() == 6) {
                tv_status.setText("退货中");
            } else if (  bean.getRefund_status() == 8) {
                tv_status.setText("退货失败");
            } else if (  bean.getRefund_status() == 13) {
                tv_status.setText("退货成功");
            }

            // Shows the record's item count as "共N件" (N items in total).
            tv_howmany.setText("共" + bean.getNumber() + "件");
            tv_detail.setText("查看");
            tv_time.setText(bean.getCreate_time());
            tv_price.setText("合计：¥" + bean.getIng_refund_price());
            tv_code.setText(bean.getOrder_sn());
            // The listener is set again on every bind, so a click always acts on this position's
            // bean captured as final. This branch only runs for refund type 2, so the click opens
            // ShopRefundAty with the order item id.
            tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getRefund_type() == 2) {
                        Intent intent = new Intent(context, ShopRefundAty.class);
                        intent.putExtra("order_item_id", bean.getOrder_item_id());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, RefundMallDetailAty.class);
                        intent.putExtra("refund_order_id", bean.getId());
                        context.startActivity(intent);
                    }

                }
            });

        }
        else {
            // The name comes from the first deal. A single deal shows one image and hides the
            // second; two or more deals show the first two images.
            if (bean.getDeal_list() != null) {

                List<RefundMallListBean.ListBean.DealListBean> deal_list = bean.getDeal_list();

                tv_name.setText(deal_list.get(0).getName());
                if (bean.getDeal_list().size() == 1) {
                    iv2.setVisibility(View.GONE);
                    Glide.with(context).load(bean.getDeal_list().get(0).getAdvert_pic()).into(iv1);
                } else {
                    iv2.setVisibility(View.VISIBLE);
                    Glide.with(context).load(bean.getDeal_list().get(0).getAdvert_pic()).into(iv1);
                    Glide.with(context).load(bean.getDeal_list().get(1).getAdvert_pic()).into(iv2);
                }
            } else {
                tv_name.setText("");
                Glide.with(context).clear(iv1);
                iv2.setVisibility(View.GONE);
            }

            tv_status.setText("");
            // Codes 10, 11, 13, 17, 18, 20, 22 and 23 read as refund in progress, 12, 14, 19 and
            // 21 as refund failed, and 15 and 24 as refund succeeded. Any other code keeps the
            // empty text set just above. Code 13 means in progress here, while in the type-2
            // branch it means return succeeded.
            if (bean.getRefund_status() == 10 || bean.getRefund_status() == 11 || bean.getRefund_status() == 13 || bean.getRefund_status() == 17
                    || bean.getRefund_status() == 18 || bean.getRefund_status() == 20 || bean.getRefund_status() == 22 || bean.getRefund_status() == 23) {
                tv_status.setText("退款中");
            } else if (bean.getRefund_status() == 12 || bean.getRefund_status() == 14 || bean.getRefund_status() == 19 || bean.getRefund_status() == 21) {
                tv_status.setText("退款失败");
            } else if (bean.getRefund_status() == 15 || bean.getRefund_status() == 24) {
                tv_status.setText("退款成功");
            }


            // Adds bill_number across all deals; for example, deals with bill numbers 1 and 2 give
            // 3.
            int total = 0;
            if (bean.getDeal_list() != null) {
                for (int i = 0; i < bean.getDeal_list().size(); i++) {
                    total += bean.getDeal_list().get(i).getBill_number();
                }
            }

            // A total of zero shows only the deal count. Otherwise a second line adds the returned
            // count, so deal_count 5 and total 3 read "共5件" and then "退3件".
            if (total == 0) {
                tv_howmany.setText("共" + bean.getDeal_count() + "件");
            } else {
                tv_howmany.setText("共" + bean.getDeal_count() + "件" + "   \n" + "退" + total + "件");
            }

            tv_time.setText(bean.getCreate_time());
            // Uses total_price where the type-2 branch uses ing_refund_price; both end up hidden
            // by the GONE set earlier.
            tv_price.setText("合计：¥" + bean.getTotal_price());
            tv_code.setText(bean.getOrder_sn());
            tv_detail.setText("查看详情");

            // This branch runs only when the refund type is not 2, so the click reaches
            // RefundMallDetailAty with the refund id.
            tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getRefund_type() == 2) {
                        Intent intent = new Intent(context, ShopRefundAty.class);
                        intent.putExtra("order_item_id", bean.getOrder_item_id());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, RefundMallDetailAty.class);
                        intent.putExtra("refund_order_id", bean.getId());
                        context.startActivity(intent);
                    }
                }
            });
        }

        return view;

    }

    /**
     * Caches child views in a SparseArray stored as the row's tag, keyed by view id, so
     * findViewById runs once per id per inflated row. Because the tag is cast to a SparseArray,
     * the row's tag must not be used for anything else.
     */
    private static class ViewHolder {

        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            // On a miss the view is looked up in the row's hierarchy and stored for later calls on
            // the same row.
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
