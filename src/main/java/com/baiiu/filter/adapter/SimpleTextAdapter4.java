/*
 * Abstract adapter that binds each list item's provideText result to a FilterCheckedTextView from
 * lv_item_filter. Each new row gets the selector_filter_left2 background and 15 dp vertical
 * padding in code. Rows are recycled through a tag holder, so background, padding and
 * initCheckedTextView are applied once per inflated row, while provideText runs on each getView.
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

public abstract class SimpleTextAdapter4<T> extends BaseBaseAdapter<T> {

	private final LayoutInflater inflater;

	public SimpleTextAdapter4(List<T> list, Context context) {
		super(list, context);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_item_filter, parent, false);
			holder = new FilterItemHolder();
			holder.checkedTextView = (FilterCheckedTextView) convertView;
			// Set before initCheckedTextView runs, so a subclass hook can still replace this
			// background.
			holder.checkedTextView.setBackgroundResource(R.drawable.selector_filter_left2);
			holder.checkedTextView.setPadding(0, UIUtil.dp(context, 15), 0, UIUtil.dp(context, 15));

			initCheckedTextView(holder.checkedTextView);
			convertView.setTag(holder);
		} else {
			holder = (FilterItemHolder) convertView.getTag();
		}

		// position must lie within the inherited list, which is read by index here.
		T item = list.get(position);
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
	public abstract String provideText(T obj);

	static public class FilterItemHolder {
		FilterCheckedTextView checkedTextView;
	}
}
