/*
 * Lists coupons for the user to pick and decides for each row whether it can be picked, using
 * useType and the order amount held in fullPrice. Rows that fail are greyed and disabled. Tapping
 * an enabled row toggles the coupon's selected flag, within limit and, for useType 4, within a
 * single coupon type. After every tap the whole list rebinds, so each checkbox matches its flag.
 * getSelectedList and getSelectedType scan the current data to enforce those checks and to let
 * callers read the final choice.
 */
package com.brivitia.catering.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitia.catering.R;
import com.brivitia.catering.model.CouponBean;
import com.brivitia.catering.util.ToastUtil;
import com.brivitia.commonlibrary.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {
    /**
     * Chooses which of the four eligibility rules in convert applies. A value outside 1 to 4 skips
     * the eligibility step entirely.
     */
    private int useType;
    /**
     * Order amount compared with each coupon's own minimum-spend threshold.
     */
    private double fullPrice;
    private double realPrice;
    /**
     * Maximum number of coupons selected at once, checked in the row click handler.
     */
    private int limit;

    public CouponAdapter(int layoutResId, @Nullable List<CouponBean> data, int useType, int limit, double fullPrice, double realPrice) {
        super(layoutResId, data);
        this.useType = useType;
        this.limit = limit;
        this.fullPrice = fullPrice;
        this.realPrice = realPrice;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CouponBean item) {
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvPrice, item.getReducePrice() + "");
        helper.setText(R.id.tvHint1, item.getUseExplain());
        // A positive threshold is shown as a minimum-spend condition. Zero or below shows that any
        // amount qualifies.
        if (item.getFullPrice() > 0) {
            helper.setText(R.id.tvHint, "满" + item.getFullPrice() + "可用");
        } else {
            helper.setText(R.id.tvHint, "不限金额");
        }

        // Both times zero means the coupon never expires. Otherwise only the end time is shown,
        // formatted as yyyy-MM-dd by TimeUtil.
        if (item.getStartTime() == 0 && item.getEndTime() == 0) {
            helper.setText(R.id.tvHint2, "永久有效");
        } else {
            helper.setText(R.id.tvHint2, "有效期至" + TimeUtil.longToStr(item.getEndTime(), "yyyy-MM-dd"));
        }
        switch (useType) {
            case 1:
                // Rule 1 enables only couponType 1 whose threshold is at most fullPrice. With
                // fullPrice 100, a type-1 coupon at 100 is enabled, one at 120 is greyed, and any
                // other type is greyed.
                if (item.getCouponType() == 1 && item.getFullPrice() <= fullPrice) {
                    helper.setTextColor(R.id.tvName, ContextCompat.getColor(mContext, R.color.black_text));
                    helper.setTextColor(R.id.tvRMB, ContextCompat.getColor(mContext, R.color.colorPrimary));
                    helper.setTextColor(R.id.tvPrice, ContextCompat.getColor(mContext, R.color.colorPrimary));
                    helper.itemView.setClickable(true);
                    helper.itemView.setEnabled(true);
                } else {
                    helper.setTextColor(R.id.tvName, ContextCompat.getColor(mContext, R.color.gray_text_light));
                    helper.setTextColor(R.id.tvRMB, ContextCompat.getColor(mContext, R.color.gray_text_light));
                    helper.setTextColor(R.id.tvPrice, ContextCompat.getColor(mContext, R.color.gray_text_light));
                    helper.itemView.setClickable(false);
                    // Besides the grey colours, the row is disabled. A disabled View does not
                    // perform clicks, so the listener set below never fires for it.
                    helper.itemView.setEnabled(false);
                }
                break;
            case 2:
                // Rule 2 is inverted: it disables only couponType 1 whose threshold is at least
                // fullPrice, and enables everything else. With fullPrice 100, type 1 at 100 is
                // greyed, type 1 at 80 is enabled, and other types are always enabled.
                if (item.getCouponType() == 1 && item.getFullPrice() >= fullPrice) {
                    helper.setTextColor(R.id.tvName, ContextCompat.getColor(mContext, R.color.gray_text_light));
                    helper.setTextColor(R.id.tvRMB, ContextCompat.getColor(mContext, R.color.gray_text_light));
                    helper.setTextColor(R.id.tvPrice, ContextCompat.getColor(mContext, R.color.gray_text_light));
                    helper.itemView.setClickable(false);
                    helper.itemView.setEnabled(false);
                } else {
                    helper.setTextColor(R.id.tvName, ContextCompat.getColor(mContext, R.color.black_text));
                    helper.setTextColor(R.id.tvRMB, ContextCompat.getColor(mContext, R.color.colorPrimary));
                    helper.setTextColor(R.id.tvPrice, ContextCompat.getColor(mContext, R.color.colorPrimary));
                    helper.itemView.setClickable(true);
                    helper.itemView.setEnabled(true);
                }
                break;
            case 3:
                // Rule 3 ignores couponType: any threshold up to and including fullPrice is
                // enabled.
                if (item.getFullPrice() <= fullPrice) {
                    helper.setTextColor(R.id.tvName, ContextCompat.getColor(mContext, R.color.black_text));
                    helper.setTextColor(R.id.tvRMB, ContextCompat.getColor(mContext, R.color.colorPrimary));
                    helper.setTextColor(R.id.tvPrice, ContextCompat.getColor(mContext, R.color.colorPrimary));
                    helper.itemView.setClickable(true);
                    helper.itemView.setEnabled(true);
                } else {
                    helper.setTextColor(R.id.tvName, ContextCompat.getColor(mContext, R.color.gray_text_light));
                    helper.setTextColor(R.id.tvRMB, ContextCompat.getColor(mContext, R.color.gray_text_light));
                    helper.setTextColor(R.id.tvPrice, ContextCompat.getColor(mContext, R.color.gray_text_light));
                    helper.itemView.setClickable(false);
                    helper.itemView.setEnabled(false);
                }
                break;
            case 4:
                // Rule 4 uses a strict comparison. With fullPrice 100, a threshold of 100 is
                // greyed and 99.5 is enabled.
                if (item.getFullPrice() < fullPrice) {
                    helper.setTextColor(R.id.tvName, ContextCompat.getColor(mContext, R.color.black_text));
                    helper.setTextColor(R.id.tvRMB, ContextCompat.getColor(mContext, R.color.colorPrimary));
                    helper.setTextColor(R.id.tvPrice, ContextCompat.getColor(mContext, R.color.colorPrimary));
                    helper.itemView.setClickable(true);
                    helper.itemView.setEnabled(true);
                } else {
                    helper.setTextColor(R.id.tvName, ContextCompat.getColor(mContext, R.color.gray_text_light));
                    helper.setTextColor(R.id.tvRMB, ContextCompat.getColor(mContext, R.color.gray_text_light));
                    helper.setTextColor(R.id.tvPrice, ContextCompat.getColor(mContext, R.color.gray_text_light));
                    helper.itemView.setClickable(false);
                    helper.itemView.setEnabled(false);
                }
                break;
        }
        // The checkbox only mirrors the model flag. The click handler changes the flag and
        // rebinds.
        helper.setChecked(R.id.cb, item.isSelected());

        //设置选中模式
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.getFullPrice();
                // Deselecting is always allowed. Selecting needs room under limit: with limit 2
                // and two already selected, a third tap shows the maximum-count toast and changes
                // nothing.
                if (item.isSelected()) {
                    item.setSelected(false);
                } else {
                    if (getSelectedList().size() < limit) {
                        // Under rule 4, getSelectedType returns 0 while nothing is selected, so
                        // the first pick passes. After that, a coupon of a different type than the
                        // first selected one is refused.
                        if (useType == 4 && getSelectedType() != 0 && getSelectedType() != item.getCouponType()) {
                            ToastUtil.info(mContext, "您只能选择一种优惠券哟~");
                        } else {
                            item.setSelected(true);
                        }
                    } else {
                        ToastUtil.info(mContext, "最多只能使用" + limit + "张优惠券哟~");
                    }
                }
                // Rebinds every row so all checkboxes reflect the flags after this change.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a new list on each call, in data order. It is empty when nothing is selected.
     */
    public List<CouponBean> getSelectedList() {
        List<CouponBean> list = new ArrayList<>();
        for (CouponBean obj : getData()) {
            if (obj.isSelected()) {
                list.add(obj);
            }
        }
        return list;
    }

    /**
     * Returns the couponType of the first selected coupon in data order, or 0 when none is
     * selected.
     */
    public int getSelectedType() {
        for (CouponBean obj : getData()) {
            if (obj.isSelected()) {
                return obj.getCouponType();
            }
        }
        return 0;
    }
}
