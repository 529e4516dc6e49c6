/*
 * Keeps each coupon's ticked state on the coupon objects in the list it was given and changes them
 * in place, so the caller's list holds the current choice. Rows only mirror that state on bind,
 * and every tap rebinds all rows because in single mode a tap can untick rows other than the
 * tapped one.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.DiscountCoupons;

import java.util.ArrayList;

/**
 * The black-gold coupons a set meal or voucher gives, each as a box to tick. With several
 * allowed each tap ticks or unticks one coupon; with one allowed a tick unticks the others. After
 * each tap the listener gets the coupons, the mode, whether the tapped coupon is now ticked, that
 * coupon (null when the single choice was unticked) and the coupons ticked before. With
 * setCanSelect(false) the boxes only show.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.Holder> {
    private Context context;
    private ArrayList<DiscountCoupons.DiscountCoupon> coupons;
    /**
     * Fixed at construction; true lets several coupons be ticked at once.
     */
    private boolean isCanMutilChoose;
    /**
     * Read only in onBindViewHolder, so a change through setCanSelect shows once the rows are
     * bound again.
     */
    private boolean canSelect = true;
    private OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onChanged(ArrayList<DiscountCoupons.DiscountCoupon> coupons, boolean isCanMutilChoose, boolean isChecked,
                       DiscountCoupons.DiscountCoupon coupon, ArrayList<DiscountCoupons.DiscountCoupon> before);

        void onCancel(ArrayList<DiscountCoupons.DiscountCoupon> coupons, boolean isCanMutilChoose);
    }

    public CouponAdapter(Context context, ArrayList<DiscountCoupons.DiscountCoupon> coupons, boolean isCanMutilChoose,
                         OnCheckedChangeListener onCheckedChangeListener) {
        this.context = context;
        this.coupons = coupons;
        this.isCanMutilChoose = isCanMutilChoose;
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_coupon_check, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final DiscountCoupons.DiscountCoupon coupon = coupons.get(position);
        holder.cb.setText(context.getString(R.string.coupon_check, coupon.getTitle(), coupon.getMoney()));
        holder.cb.setChecked(coupon.isChecked());
        holder.cb.setEnabled(canSelect);
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshot of the ticked coupons taken before any change, so the listener can
                // compare the old and new choice.
                ArrayList<DiscountCoupons.DiscountCoupon> before = new ArrayList<>();
                for (DiscountCoupons.DiscountCoupon c : coupons) {
                    if (c.isChecked()) {
                        before.add(c);
                    }
                }
                // Computed before the clearing below, so in single mode a tap on the ticked coupon
                // unticks it instead of ticking it again.
                boolean checked = !coupon.isChecked();
                // Example in single mode with A ticked: tapping B gives before [A], checked true,
                // A unticked and B ticked; tapping B again gives checked false, all unticked and a
                // null coupon.
                if (!isCanMutilChoose) {
                    for (DiscountCoupons.DiscountCoupon c : coupons) {
                        c.setChecked(false);
                    }
                }
                coupon.setChecked(checked);
                // Rebinds every row, since single mode may have unticked rows besides this one.
                notifyDataSetChanged();
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onChanged(coupons, isCanMutilChoose, checked,
                            checked || isCanMutilChoose ? coupon : null, before);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        CheckBox cb;

        Holder(View itemView) {
            super(itemView);
            cb = itemView.findViewById(R.id.cb);
        }
    }
}
