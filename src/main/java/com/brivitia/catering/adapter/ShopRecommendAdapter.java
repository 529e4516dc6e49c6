/*
 * Binds recommended dish or voucher records, and can limit the list to a folded preview of at most
 * two rows. For each record, convert loads the image, shows the discount and rounded prices,
 * parses the JSON parameters into specs to build a description, picks the title by deal type and
 * opens a detail dialog with the parsed specs on click. The isUnfold flag and getItemCount work
 * together: setUnfold changes the flag and triggers a full refresh so the new count takes effect.
 */
package com.brivitia.catering.adapter;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivitia.catering.R;
import com.brivitia.catering.dialog.DishesDetailDialog;
import com.brivitia.catering.model.ParameterBeanX;
import com.brivitia.catering.model.ShopRecommendBean;
import com.brivitia.catering.util.glideUtil.GlideUtil;
import com.brivitia.commonlibrary.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.LogUtils;

public class ShopRecommendAdapter extends BaseQuickAdapter<ShopRecommendBean.RecordsBean, BaseViewHolder> {

    /**
     * False means folded; getItemCount reads this flag on every call.
     */
    private boolean isUnfold = false;

    public ShopRecommendAdapter(int layoutResId, @Nullable List<ShopRecommendBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShopRecommendBean.RecordsBean item) {
        Glide.with(mContext)
                .load(item.getImg())
                .apply(GlideUtil.getDefaultOption(10, R.mipmap.icon_default_150x150))
                .into((ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.tvDiscount, item.getDiscount() + "折");
        // The price is parsed and rounded to the nearest whole number before display, e.g. "12.5"
        // becomes 13.
        helper.setText(R.id.tvPrice, "¥" + Math.round(Double.valueOf(item.getPrice())));
        helper.setText(R.id.tvVipPrice, Math.round(Double.valueOf(item.getViPprice())) + "");
        TextView tvPrice = helper.getView(R.id.tvPrice);
        // The strike-through is added to the paint's flags, so anti-aliasing stays.
        tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//加中划线
        ArrayList<String> ParametersName = new ArrayList<>();
        ArrayList<ParameterBeanX> parameterBeans = new ArrayList<>();
        // Clearing the description first keeps a recycled row from showing another record's text
        // when this record has no parameters.
        helper.setText(R.id.tvDescreption, "");
        if (StringUtils.isNotEmpty(item.getParameters())) {
            LogUtils.e(item.getParameters());
            try {
                // The parameters string is a JSON array parsed into spec objects; if parsing
                // throws, parameterBeans keeps the empty list created above, so the loops below do
                // nothing and the dialog gets no specs.
                parameterBeans = new Gson().fromJson(item.getParameters(), new TypeToken<List<ParameterBeanX>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Collects every parameter name across all specs, in spec order, into one flat list
            // for the description.
            ArrayList<String> parameterName = new ArrayList<>();
            for (int i = 0; i < parameterBeans.size(); i++) {
                ParametersName.add(parameterBeans.get(i).getSpecs_name());
                for (int j = 0; j < parameterBeans.get(i).getParameter().size(); j++) {
                    parameterName.add(parameterBeans.get(i).getParameter().get(j).getParameter_name());
                }
            }
            String delimiter = "、";
            // Joins the names with the ideographic comma, e.g. specs holding "Large" and "Spicy"
            // give "Large、Spicy".
            String parameter = StringUtils.join(delimiter, parameterName);
            helper.setText(R.id.tvDescreption, parameter);
        }
        // Deal type "1" shows the record name with the struck-through price; "2" shows the rounded
        // price as a voucher title and hides the original price. Any other value leaves both views
        // as they were.
        if (item.getDealType().equals("1")) {
            helper.setText(R.id.tvName, item.getName());
            helper.getView(R.id.tvPrice).setVisibility(View.VISIBLE);
        } else if (item.getDealType().equals("2")) {
            helper.setText(R.id.tvName, Math.round(Double.valueOf(item.getPrice())) + "元代金券");
            helper.getView(R.id.tvPrice).setVisibility(View.GONE);
        }
        // The listener needs an effectively final variable, and parameterBeans is reassigned
        // above, so a final copy is captured.
        ArrayList<ParameterBeanX> finalParameterBeans = parameterBeans;
        helper.getView(R.id.btnReview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog from this row's record and the specs parsed
                // during this bind.
                new DishesDetailDialog(mContext, item, finalParameterBeans).show();
            }
        });
    }

    // Folded state shows at most two items
    @Override
    public int getItemCount() {
        if (isUnfold) {
            return super.getItemCount();
        } else {
            // When folded, counts of 0 or 1 pass through unchanged and anything larger is capped
            // at 2, e.g. 5 records show 2 rows.
            return super.getItemCount() <= 1 ? super.getItemCount() : 2;
        }
    }

    public boolean isUnfold() {
        return isUnfold;
    }

    public void setUnfold(boolean unfold) {
        isUnfold = unfold;
        // The full refresh makes RecyclerView call getItemCount again, so rows appear or disappear
        // as soon as the flag changes.
        notifyDataSetChanged();
    }
}
