/*
 * Abstract adapter that renders each entry of the inherited list through provideText into a
 * FilterCheckedTextView inflated from lv_item_filter2, with 15 dp vertical padding set in code. A
 * holder stored as the row's tag lets recycled rows skip inflation and setup, so
 * initCheckedTextView runs once per inflated row. Subclasses must implement provideText;
 * initCheckedTextView is an optional hook.
 */
package com.baiiu.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.brivitia.winshop.R;

import java.util.List;

public abstract class SimpleTextAdapter2<T> extends BaseBaseAdapter<T> {
    private final LayoutInflater inflater;

    public SimpleTextAdapter2(List<T> list, Context context) {
        super(list,context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterItemHolder holder;

        if (convertView == null) {
            // The layout root is cast to FilterCheckedTextView, so lv_item_filter2 must use one as
            // its root view.
            convertView = inflater.inflate(R.layout.lv_item_filter2, parent, false);
            holder = new FilterItemHolder();
            holder.checkedTextView = (FilterCheckedTextView) convertView;

            // solve hard code
            holder.checkedTextView.setPadding(0, UIUtil.dp(context, 15), 0, UIUtil.dp(context, 15));

            // Runs after the padding is applied, so a subclass hook can still override that
            // padding.
            initCheckedTextView(holder.checkedTextView);

            convertView.setTag(holder);
        } else {
            holder = (FilterItemHolder) convertView.getTag();
        }

        T item = list.get(position);
        // Text is reset on each call, since a recycled row still shows the text of the item it
        // last held.
        holder.checkedTextView.setText(provideText(item));

        return convertView;
    }

    /**
     * init FilterCheckedTextView
     */
    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {

    }

    /**
     * the text of FilterCheckedTextView,
     * if u want a different displaying, override toString() is recommended
     */
    public abstract String provideText(T item);

    static public class FilterItemHolder {
        FilterCheckedTextView checkedTextView;
    }
}
