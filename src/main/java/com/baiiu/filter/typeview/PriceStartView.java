/*
 * A price filter panel. A range bar from 0 to 1100 drives two price labels and a range text, and
 * the OK button hands the last text and bounds to an OkListener. Reset restores the bar and labels
 * and tells the listener to cancel. setFlowTag separately fills a tag flow layout with strings,
 * all of which may be selected together.
 */
package com.baiiu.filter.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitia.commonlibrary.widget.RangeBarView;
import com.brivitia.winshop.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格
 */
public class PriceStartView extends LinearLayout {

	private TextView  rightPrice, leftPrice;
	private TagFlowLayout startTag;
	private RangeBarView mViewBar;
	private Button okBtn;
	private Button resetBtn;
	private OkListener okListener;
	private List<String> tags;
	/**
	 * Range text passed on OK; an empty string means no price limit applies.
	 */
	private String priceRangeStr;
	/**
	 * Bounds from the last bar move, sent unchanged on OK; reset sets both back to 0.
	 */
	private int leftSelectValue = 0;
	private int rightSelectValue = 0;
	private Context mContext;

	public PriceStartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PriceStartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void setOkListener(OkListener okListener) {
		this.okListener = okListener;
	}

	public OkListener getOkListener() {
		return okListener;
	}

	public PriceStartView(Context context) {
		this(context, null);
	}


	private void init(Context context) {
		setOrientation(VERTICAL);
		tags = new ArrayList<>();
		inflate(context, R.layout.price_start_search_layout, this);
		mContext = context;
		resetBtn = findViewById(R.id.resetBtn);
		rightPrice = findViewById(R.id.rightPrice);
		leftPrice = findViewById(R.id.leftPrice);
		mViewBar = findViewById(R.id.view_range_bar);
		startTag = findViewById(R.id.startTag);
		okBtn = findViewById(R.id.okBtn);
		mViewBar.setDatas(0, 1100, 1, new RangeBarView.OnMoveValueListener() {
			@Override
			public void onFinishDraw() {

			}

			@Override
			public void onMoveValue(int leftValue, int rightValue) {
				if (rightValue > 1000) {
					rightPrice.setText("\u00a51000以上");
					// With right above 1000 and left at 0, the range is unbounded, so priceRangeStr
					// is cleared as on reset.
					if (leftValue > 0) {
						priceRangeStr = "\u00a5" + leftValue + "以上";
						leftPrice.setText("\u00a5" + leftValue);
					} else {
						priceRangeStr = "";
						leftPrice.setText("\u00a50");
					}
				} else {
					priceRangeStr = "\u00a5" + leftValue + "~" + rightValue;
					leftPrice.setText("\u00a5" + leftValue);
					rightPrice.setText("\u00a5" + rightValue);
				}

				// Both ends at 0 also means no limit, which overrides the "0~0" text built above.
				if (leftValue == 0 && rightValue == 0) {
					priceRangeStr = "";
				}

				leftSelectValue = leftValue;
				rightSelectValue = rightValue;

			}
		});

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.okBtnClick(priceRangeStr, leftSelectValue, rightSelectValue);
				}
			}
		});

		resetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no listener is set, reset does nothing, not even clearing the bar.
				if (okListener != null) {
					if (mViewBar != null) {
						mViewBar.resetRangeBar();
						mViewBar.invalidate();
						leftPrice.setText("\u00a50");
						rightPrice.setText("\u00a51000以上");
						leftSelectValue = 0;
						rightSelectValue = 0;
						priceRangeStr = "";
					}
					okListener.cancleClick();
				}
			}
		});
	}

	public interface OkListener {

		void okBtnClick(String priceRange, int leftValue, int rightValue);

		void cancleClick();

	}


	public PriceStartView setFlowTag(List<String> tags) {
		this.tags = tags;
		// tags is stored before this check, and null is returned instead of this for a null or
		// empty list, so chained callers must check the result.
		if (tags == null || tags.size() == 0) return null;
		if (startTag != null) {
			final LayoutInflater mInflater = LayoutInflater.from(mContext);
			TagAdapter adapter = new TagAdapter<String>(tags) {
				@Override
				public View getView(FlowLayout parent, int position, String s) {
					TextView tv = (TextView) mInflater.inflate(R.layout.tag_item_search_layout,
							startTag, false);
					tv.setText(s);
					return tv;
				}
			};
			// Allowing as many selections as there are tags lets every tag be selected at once.
			startTag.setMaxSelectCount(tags.size());
			startTag.setAdapter(adapter);
		}

		return this;
	}

	public void clearSelected() {
	}

}
