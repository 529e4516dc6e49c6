/*
 * Builds a white filter panel from one inflated layout: a left ListView that starts hidden, a
 * right RecyclerView laid out as a sectioned three-column grid, and OK and reset buttons. Callers
 * chain setters that only store lists. Then they call showListView and build, which create the
 * adapters from whatever was stored at that moment, so the data must be set first. Taps on a left
 * row pass its string to LeftItemClickListener. Button taps go to BtnClickListener. OK also writes
 * into the shared FilterUrl singleton and calls OnFilterDoneListener. Selected grid entries are
 * read back from the section adapter.
 */
package com.baiiu.dropdownmenu.view.betterDoubleGrid;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiiu.dropdownmenu.entity.FilterUrl;
import com.baiiu.dropdownmenu.entity.GirdModel;
import com.baiiu.filter.adapter.SimpleTextAdapter2;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.renritor.renrenhudong.R;
import com.brivitia.winshop.adapter.CountSectionAdapter;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;

import java.util.List;

public class BetterDoubleGridView1 extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	@BindView(com.brivitia.winshop.R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(com.brivitia.winshop.R.id.leftListView)
	ListView leftListView;

	@BindView(com.brivitia.winshop.R.id.okBtn)
	Button   okBtn;
	@BindView(com.brivitia.winshop.R.id.resetBtn)
	Button   resetBtn;

	private Context mContext;

	private TextView            mTopSelectedTextView;
	private TextView            mBottomSelectedTextView;
	private List<String>        mTopGridData;
	private List<String>        mBottomGridList;
	private List<String>        leftDates;
	private List<GirdModel>     girdModelList;
	private CountSectionAdapter adapter;
	private BtnClickListener           btnClickListener;
	private LeftItemClickListener      leftItemClickListener;
	private OnFilterDoneListener       mOnFilterDoneListener;

	public BtnClickListener getBtnClickListener() {
		return btnClickListener;
	}

	public void setBtnClickListener(BtnClickListener btnClickListener) {
		this.btnClickListener = btnClickListener;
	}

	public LeftItemClickListener getLeftItemClickListener() {
		return leftItemClickListener;
	}
	/**
	 * Redraws the grid after its data changed elsewhere; does nothing until build has created the
	 * adapter.
	 */
	public void rightNotify(){
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	public void setLeftItemClickListener(LeftItemClickListener leftItemClickListener) {
		this.leftItemClickListener = leftItemClickListener;
	}
	/**
	 * Returns null before build, so callers must handle a missing selection as well as an empty
	 * one.
	 */
	public List<String> getSelectedDates(){
		if (adapter!=null){
			return adapter.getSelectedList();
		}
		return null;
	}

	public BetterDoubleGridView1(Context context) {
		this(context, null);
	}

	public BetterDoubleGridView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BetterDoubleGridView1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BetterDoubleGridView1(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * Every constructor ends here. ButterKnife.bind must run after inflate, because the bound
	 * views only exist once the layout is attached to this view.
	 */
	private void init(Context context) {
		setBackgroundColor(Color.WHITE);
		inflate(context, R.layout.merge_filter_grid, this);
		mContext = context;
		ButterKnife.bind(this, this);
		leftListView.setVisibility(GONE);
	}

	@OnClick({com.brivitia.winshop.R.id.resetBtn, com.brivitia.winshop.R.id.okBtn})
	@Override
	public void onClick(View v) {
		// The OK branch fires on every OK tap, alongside clickDone, because the binding wires both
		// methods to that button.
		int id = v.getId();
		if (id == com.brivitia.winshop.R.id.okBtn) {

			if (btnClickListener != null) {
				btnClickListener.confirmClickListener();
			}

		} else if (id == com.brivitia.winshop.R.id.resetBtn) {
			if (btnClickListener != null) {
				btnClickListener.clearClickListenr();
			}
		}
	}


	public BetterDoubleGridView1 setmTopGridData(List<String> mTopGridData) {
		this.mTopGridData = mTopGridData;
		return this;
	}

	public BetterDoubleGridView1 setmBottomGridList(List<String> mBottomGridList) {
		this.mBottomGridList = mBottomGridList;
		return this;
	}
	/**
	 * 设置listviewdate
	 */
	public BetterDoubleGridView1 setLeftListViewList(List<String> list){
		this.leftDates = list;
		return this;
	}

	/**
	 * 设置recyclerviewdate
	 */
	public BetterDoubleGridView1 setRecyDates(List<GirdModel> model){
		this.girdModelList = model;
		return this;
	}

	/**
	 * Wraps leftDates in an adapter showing each string as is, so setLeftListViewList must come
	 * first. Row 0 is checked up front, so the first entry looks selected before any tap. This
	 * call does not undo the GONE set in init.
	 */
	public BetterDoubleGridView1 showListView() {
		leftListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		SimpleTextAdapter2 simpleTextAdapter =  new SimpleTextAdapter2<String>(leftDates, mContext) {
			@Override
			public String provideText(String s) {
				return s;
			}
		};
		leftListView.setAdapter(simpleTextAdapter);
		leftListView.setItemChecked(0,true);
		leftListView.setOnItemClickListener(this);
		return this;
	}
	/**
	 * Ignored before build. Afterwards it replaces the adapter's list in place rather than
	 * creating a new adapter.
	 */
	public void refreshRightDates(List<GirdModel> girdModelList){
		if (adapter == null) {
			return;
		}
		adapter.setDateList(girdModelList);
	}
	/**
	 * Creates a new adapter from girdModelList each time it is called, so calling it again drops
	 * any selection held by the old adapter. The span lookup lets section rows use a different
	 * span count than the normal three-per-row cells.
	 */
	public BetterDoubleGridView1 build() {
		adapter = new CountSectionAdapter(mContext,girdModelList);
		recyclerView.setAdapter(adapter);

		final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
		layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, layoutManager));

		recyclerView.setLayoutManager(layoutManager);
		
		return this;
	}

	/**
	 * 筛选结果
	 */
	public BetterDoubleGridView1 setOnFilterDoneListener(OnFilterDoneListener onFilterDoneListener) {
		this.mOnFilterDoneListener = onFilterDoneListener;
		return this;
	}

	/****************
	 * 以下为 butterknife 点击事件
	 *********************/
	@OnClick(com.brivitia.winshop.R.id.okBtn)
	public void clickDone() {
		// With no selected TextView, an empty string is stored. Otherwise the view's tag is cast
		// to String, which throws if the tag holds another type.
		FilterUrl.instance().doubleGridTop = mTopSelectedTextView == null ? "" : (String) mTopSelectedTextView.getTag();
		FilterUrl.instance().doubleGridBottom = mBottomSelectedTextView == null ? "" : (String) mBottomSelectedTextView.getTag();

		if (mOnFilterDoneListener != null) {
			// Reports position 3 with empty texts; the chosen values travel through FilterUrl
			// rather than these arguments.
			mOnFilterDoneListener.onFilterDone(3, "", "", null);
		}
	}

	public interface BtnClickListener{
		void confirmClickListener();
		void clearClickListenr();
	}
	public interface LeftItemClickListener{
		void leftItemClick(String date);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap with no data does nothing. For a non-empty list, the position indexes leftDates,
		// because the adapter was built from that same list.
		if (leftDates == null || leftDates.size()==0){
			return;
		}
		String date = leftDates.get(position);
		if (leftItemClickListener != null) {
			leftItemClickListener.leftItemClick(date);
		}
	}
}
