/*
 * Shows refund orders as list rows. addList fills or replaces the data, and getView binds each
 * order's dish name and picture, refund status, item count, time, total and order number. Each row
 * has a detail link that opens RefundMallNewDetailAty for that refund's id. Row views are reused,
 * and their child views are found through a per-row tag cache.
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
import com.renritor.renrenhudong.activity.RefundMallNewDetailAty;
import com.renritor.renrenhudong.bean.ShopRefundBean;

import java.util.ArrayList;
import java.util.List;

public class ShopRefundListAdapter extends BaseAdapter {

  private List<ShopRefundBean.MsgBean> list = new ArrayList<>();

  private Context context;

  public ShopRefundListAdapter(Context context) {
    this.context = context;
  }

  /**
   * Appends when isAdd is true; otherwise the passed list object itself becomes the data. No
   * change notification is sent, so the caller must call notifyDataSetChanged.
   */
  public void addList(final List<ShopRefundBean.MsgBean> list, final boolean isAdd) {
    if (isAdd) {
      this.list.addAll(list);
    } else {
      this.list = list;
    }
  }

  @Override public int getCount() {
    return list == null ? 0 : list.size();
  }

  @Override public Object getItem(final int position) {
    return list.get(position);
  }

  @Override public long getItemId(final int position) {

    return position;
  }

  @Override public View getView(final int position, View convertView, final ViewGroup viewGroup) {
    if (convertView == null) {
      convertView =
          LayoutInflater.from(context).inflate(R.layout.item_refundlist, viewGroup, false);
    }
    final TextView name = ViewHolder.get(convertView, R.id.name);
    final TextView tvStatus = ViewHolder.get(convertView, R.id.tv_status);
    final ImageView iv1 = ViewHolder.get(convertView, R.id.iv1);
    final ImageView iv2 = ViewHolder.get(convertView, R.id.iv2);
    final TextView howmany = ViewHolder.get(convertView, R.id.howmany);
    final TextView create_time = ViewHolder.get(convertView, R.id.create_time);
    final TextView tvHeji = ViewHolder.get(convertView, R.id.tv_heji);
    final TextView tvCode = ViewHolder.get(convertView, R.id.tv_code);
    final TextView tvDetail = ViewHolder.get(convertView, R.id.tv_detail);
    final LinearLayout refundlist_details =
        ViewHolder.get(convertView, R.id.refundlist_details);

    final ShopRefundBean.MsgBean msgBean = list.get(position);

    // With a deal present, the advert picture goes into the first image and the second image is
    // hidden.
    if (msgBean.getDeal() != null) {
      name.setText(msgBean.getDeal().getName());
      if (msgBean.getDeal() != null) {
        iv2.setVisibility(View.GONE);
        Glide.with(context).load(msgBean.getDeal().getAdvert_pic()).into(iv1);
      } else {
        iv2.setVisibility(View.VISIBLE);
        Glide.with(context).load(msgBean.getDeal().getAdvert_pic()).into(iv1);
        Glide.with(context).load(msgBean.getDeal().getAdvert_pic()).into(iv2);
      }
    } else {
      // Without a deal, the name is cleared and a null load clears iv1, so a reused row keeps
      // neither the previous order's name nor its picture.
      name.setText("");
      iv2.setVisibility(View.GONE);
      Glide.with(context).load((String) null).into(iv1);
    }
    // Cleared first, so a status other than 0, 1 or 2 shows blank rather than a recycled row's
    // text.
    tvStatus.setText("");
    if (msgBean.getStatus() == 0) {
      tvStatus.setText("退款中");
    } else if (msgBean.getStatus() == 1) {
      tvStatus.setText("已退款");
    } else if (msgBean.getStatus() == 2) {
      tvStatus.setText("退款失败");
    }
    howmany.setText("共" + msgBean.getNumber() + "件");
    create_time.setText(msgBean.getCreate_time());
    // The coupon part is appended only when nonzero. A refund_price of 30 with coupon_reduce_price
    // 5 reads 合计：￥30元+5会员券; with coupon 0 it reads just 合计：￥30.
    if (msgBean.getCoupon_reduce_price() != 0) {
      tvHeji.setText("合计：￥" + msgBean.getRefund_price() + "元+"
          +
          msgBean.getCoupon_reduce_price()
          + "会员券");
    } else {
      tvHeji.setText("合计：￥" + msgBean.getRefund_price());
    }

    tvCode.setText(msgBean.getOrder_sn());
    tvDetail.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent refundMallDetailAty = new Intent(context, RefundMallNewDetailAty.class);
        // The detail screen receives the refund record's id under refund_order_id.
        refundMallDetailAty.putExtra("refund_order_id", msgBean.getId());
        context.startActivity(refundMallDetailAty);
      }
    });

    return convertView;
  }

  /**
   * Caches child views per row: a SparseArray stored as the row view's tag maps each view id to
   * its view, filled by findViewById the first time that id is requested.
   */
  private static class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
      SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();

      if (null == viewHolder) {

        viewHolder = new SparseArray<View>();

        view.setTag(viewHolder);
      }

      View childView = viewHolder.get(id);

      if (null == childView) {

        childView = view.findViewById(id);

        viewHolder.put(id, childView);
      }
      return (T) childView;
    }
  }
}
