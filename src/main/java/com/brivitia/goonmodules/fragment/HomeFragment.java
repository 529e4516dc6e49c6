/*
 * Drives a flight search form that keeps two separate sets of origin, destination, airport codes
 * and date: one for ticketType 0, held in the intetation fields, and one for ticketType 1, held in
 * the international fields. City choices arrive as MessageEvent posts. The date arrives through
 * the calendar dialog's singleSelected callback, and the cabin class through a list popup. Tapping
 * the plane image plays an animation, and the animation's end swaps origin and destination. Search
 * checks both city names and then hands a FlightParams to one of two list activities, chosen by
 * mode.
 */
package com.brivitia.goonmodules.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitia.commonlibrary.util.PhonePlayUtils;
import com.brivitia.commonlibrary.util.SimpleDateUtil;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.commonlibrary.widget.calendarlist.CalendarList;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.activity.FlightStationActivity;
import com.brivitia.goonmodules.activity.FlightlistsActivity;
import com.brivitia.goonmodules.activity.FlightlistsOutActivity;
import com.brivitia.goonmodules.model.FlightParams;
import com.brivitia.goonmodules.model.MessageEvent;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick handles every tappable view and switches on the view id. The
 * CalendarList.OnDateSelected callbacks receive picks from the date dialog that showSelectDate
 * opens.
 */
public class HomeFragment extends Fragment implements View.OnClickListener , CalendarList.OnDateSelected {
	private RelativeLayout completLayout;
	private TextView setOutText;
	private TextView destinationText;
	private TextView setOutDate;
	private RelativeLayout tickTypeLayout;
	private LinearLayout dateLayout;
	private TextView ticket_type_text;
	private Context mContext;
	private FlightParams flightParams;
	private TextView tv_search;
	private TextView line1;
	private TextView line2;
	private ImageView planeImg;
	private Animation operatingAnim;
	private TextView weekText;

	/**
	 * Each intetation and international field is read and written only in the branches for its own
	 * mode, so switching mode through attachTag shows the other set without losing either one.
	 */
	private String intetationDestination;

	private String intetationSetOut;
	private String intetationDate;
	private String intetationCityCodeOut;
	private String intetationCityCodeDestination;


	private String internationalSetOut;
	private String internationalDestination;
	private String internationalDate;
	private String internationalCityCodeDestination;
	private String internationalCityCodeOut;
	//头等舱：F；商务舱：C；经济舱：Y
	private String flightTypeCode = "";

	/**
	 * Labels for the cabin popup. onItemClick matches the chosen label text, not its position, so
	 * these strings must stay identical to the ones compared there.
	 */
	private List<String> flightTypeArray;
	//国内或者国际 类型 0 国内 1国际
	private int ticketType;
	private String startDateStr;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The EventBus registration here is paired with the unregister in onDestroy. It must
		// happen before a city event is posted, or onCallBack never sees that event.
		View basicView =inflater.inflate(R.layout.home_layout,container,false);
		mContext = getActivity();
		EventBus.getDefault().register(this);
		// Created once per view and filled again on each search, so every launched activity is
		// handed this same object.
		flightParams = new FlightParams();
		initView(basicView);
		return basicView;
	}

	//刷新入口
	public void attachTag(final int ticketType){
		this.ticketType = ticketType;
		if(tickTypeLayout == null){
			return;
		}
		setAddressText();
		setCurDateShow();
	}
	//吧出发地和目的地对调
	private void changeAddress(){
		String temp;
		switch (ticketType) {
			case 0:{
				if(intetationSetOut == null || "".equals(intetationSetOut)){

				}else if(intetationDestination == null || "".equals(intetationDestination)){

				}else if(intetationSetOut.equals(intetationDestination)){

				}else{
					temp = intetationSetOut;
					intetationSetOut = intetationDestination;
					intetationDestination = temp;

					temp = intetationCityCodeOut;
					intetationCityCodeOut = intetationCityCodeDestination;
					intetationCityCodeDestination = temp;

					setOutText.setText(intetationSetOut == null ?"" :intetationSetOut);
					destinationText.setText(intetationDestination == null ? "":intetationDestination);
				}
				break;
			}
			case 1:{
				if(internationalSetOut == null || "".equals(internationalSetOut)){

				}else if(internationalDestination == null || "".equals(internationalDestination)){

				}else if(internationalSetOut.equals(internationalDestination)){

				}else {
					temp = internationalCityCodeOut;
					internationalCityCodeOut = internationalCityCodeDestination;
					internationalCityCodeDestination = temp;

					temp = internationalSetOut;
					internationalSetOut = internationalDestination;
					internationalDestination = temp;

					setOutText.setText(internationalSetOut == null ?"" :internationalSetOut);
					destinationText.setText(internationalDestination == null ? "":internationalDestination);
				}
				break;
			}
		}
	}
	/**
	 * Mode 0 shows the cabin row and its divider line2, and mode 1 hides both. The city texts are
	 * refilled from the mode's own fields, with null shown as "".
	 */
	private void setAddressText(){
		switch (ticketType) {
			case 0:{
				tickTypeLayout.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
				setOutText.setText(intetationSetOut == null ?"" :intetationSetOut);
				destinationText.setText(intetationDestination == null ? "":intetationDestination);
				break;
			}
			case 1:{
				tickTypeLayout.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				setOutText.setText(internationalSetOut == null ?"" :internationalSetOut);
				destinationText.setText(internationalDestination == null ? "":internationalDestination);
				break;
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * 改变城市回调
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCallBack(MessageEvent event){
		if (event == null) {
			return;
		}
		String message = event.getMessage();
		String eventCode = event.getEventCode();
		// This local shadows the ticketType field inside this method.
		String ticketType = event.getTickType();
		String cityCode = event.getAirCode();

		if("0".equals(ticketType)){
			if("001".equals(event.getEventCode())) {
				intetationSetOut = message;
				intetationCityCodeOut = cityCode;
				setOutText.setText(""+message);
			}else if("002".equals(event.getEventCode())) {
				intetationDestination = message;
				intetationCityCodeDestination = cityCode;
				destinationText.setText(""+message);
			}
		}else if("1".equals(ticketType)){
			if("001".equals(event.getEventCode())) {
				internationalSetOut = message;
				internationalCityCodeOut = cityCode;
				setOutText.setText(""+message);
			}else if("002".equals(event.getEventCode())) {
				internationalDestination = message;
				internationalCityCodeDestination = cityCode;
				destinationText.setText(""+message);
			}
		}
	}
	/**
	 * 时间
	 */
	private void showSelectDate() {
		// Opens a bottom dialog dimmed to 0.3. The calendar is preselected with the current mode's
		// date. Picks reach singleSelected at once, so both buttons only dismiss the dialog.
		NiceDialog.init()
				.setLayoutId(R.layout.go_on_date_select_layout)
				.setConvertListener(new ViewConvertListener() {
					@Override
					protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
						Button closeBtn = holder.getView(R.id.closeBtn);
						Button confirmBtn = holder.getView(R.id.confirmBtn);
						CalendarList calendarList = holder.getView(R.id.calendarList);
						completLayout = holder.getView(R.id.completLayout);
						calendarList.callBackDate(calendarList.getCurDateBean(ticketType == 0 ? intetationDate:internationalDate),null);
						confirmBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						calendarList.setOnDateSelected(HomeFragment.this);
						closeBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

					}
				})
				.setDimAmount(0.3f)
				.setGravity(Gravity.BOTTOM)
				.show(getFragmentManager());

	}
	@SuppressWarnings("deprecation")
	private void initView(View view) {
		// The list is created and filled here, before any click can open the cabin popup.
		flightTypeArray = new ArrayList<>();
		setOutText = view.findViewById(R.id.set_out_text);
		planeImg = view.findViewById(R.id.planeImg);
		destinationText = view.findViewById(R.id.destination_text);
		weekText = view.findViewById(R.id.weekText);
		ticket_type_text = view.findViewById(R.id.ticket_type_text);
		setOutDate = view.findViewById(R.id.set_out_date);
		tickTypeLayout = view.findViewById(R.id.tickTypeLayout);
		dateLayout = view.findViewById(R.id.dateLayout);
		tv_search = view.findViewById(R.id.tv_search);
		line1 = view.findViewById(R.id.line1);
		line2 = view.findViewById(R.id.line2);
		// The linear interpolator keeps the plane turning at a constant speed.
		operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

		planeImg.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		setOutText.setOnClickListener(this);
		destinationText.setOnClickListener(this);
		tickTypeLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		flightTypeArray.add("全部");
		flightTypeArray.add("头等舱");
		flightTypeArray.add("商务舱");
		flightTypeArray.add("经济舱");
		// Both modes start from the same current date. These values must be set before
		// setCurDateShow, which parses them as yyyy-MM-dd.
		internationalDate = intetationDate = SimpleDateUtil.getCurDate();
		setCurDateShow();
		//监听动画

		operatingAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The swap runs when the animation ends, so the city texts change only after the
				// plane stops. A tap that restarts the animation midway may not produce its own
				// swap.
				changeAddress();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// Applies whatever mode was stored before the views existed.
		attachTag(ticketType);
	}

	/**
	 * The year and month text is set before parsing. If the date fails to parse, the stack trace
	 * is printed, setOutDate is still updated, and weekText keeps its old label.
	 */
	private void setCurDateShow(){
		setOutDate.setText(SimpleDateUtil.getYearAndMonth(ticketType == 0 ? intetationDate : internationalDate));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdf.parse(ticketType == 0 ? intetationDate : internationalDate);
			String weekOfDate = SimpleDateUtil.getWeekOfDate1(date);
			weekText.setText("出发日期 " + weekOfDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the city names are checked here. A name whose airport code is null still passes and
		// reaches FlightParams.
		if (id == R.id.tv_search) {
			switch (ticketType) {
				case 0:{
					if(intetationSetOut == null || "".equals(intetationSetOut)){
						ToastUtil.warning(mContext,"请选择出发地");
						return;
					}
					if(intetationDestination == null || "".equals(intetationDestination)){
						ToastUtil.warning(mContext,"请选择目的地");
						return;
					}
					// The name and code setters take the mode-0 fields. The cabin code is copied
					// as is, whether it is "", null or F/C/Y.
					flightParams.setFlightTypeCode(flightTypeCode);
					flightParams.setDepartAirportCode(intetationCityCodeOut);
					flightParams.setArriveAirportCode(intetationCityCodeDestination);
					flightParams.setDepartDate(intetationDate);
					flightParams.setArriveAirportName(intetationDestination);
					flightParams.setDepartAirportName(intetationSetOut);

					Intent in = new Intent(mContext, FlightlistsActivity.class);
					Bundle bundle = new Bundle();
					// FlightParams travels serialised under the "flightParams" key, which the
					// target activity must read back.
					bundle.putSerializable("flightParams", flightParams);
					in.putExtras(bundle);
					startActivity(in);
					break;
				}
				case 1:{
					if(internationalSetOut == null || "".equals(internationalSetOut)){
						ToastUtil.warning(mContext,"请选择出发地");
						return;
					}
					if(internationalDestination == null || "".equals(internationalDestination)){
						ToastUtil.warning(mContext,"请选择目的地");
						return;
					}
					// Mirrors the mode-0 branch but launches FlightlistsOutActivity. The cabin row
					// is hidden in this mode, yet the shared flightTypeCode is still sent.
					flightParams.setFlightTypeCode(flightTypeCode);
					flightParams.setDepartAirportCode(internationalCityCodeOut);
					flightParams.setArriveAirportCode(internationalCityCodeDestination);
					flightParams.setDepartDate(internationalDate);
					flightParams.setArriveAirportName(internationalDestination);
					flightParams.setDepartAirportName(internationalSetOut);

					Intent in = new Intent(mContext, FlightlistsOutActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("flightParams", flightParams);
					in.putExtras(bundle);
					startActivity(in);
					break;
				}
			}
		} else if (id == R.id.planeImg) {
			if (null != operatingAnim) {
				planeImg.startAnimation(operatingAnim);
			}
		} else if (id == R.id.set_out_text || id == R.id.destination_text) {
			if(mContext != null){
				Intent intent = new Intent(mContext,FlightStationActivity.class);
				// stationType passes the current mode as "0" or "1". addressType is "0" for the
				// origin view and "1" for the destination view.
				intent.putExtra("stationType",String.valueOf(ticketType));
				intent.putExtra("addressType",R.id.set_out_text == id ? "0":"1");
				startActivity(intent);
			}
		} else if (id == R.id.tickTypeLayout) {
			if(flightTypeArray == null || flightTypeArray.size() == 0){
				return;
			}
			new PhonePlayUtils(mContext,flightTypeArray).showPhone().setItemClickListener(new PhonePlayUtils.OnItemClickListener() {
				@Override
				public void onItemClick(String clickContent) {
					// "头等舱" maps to F, "商务舱" to C and "经济舱" to Y. Any other label, "全部" included,
					// gives null. The popup label is shown whatever the code ends up being.
					if("头等舱".equals(clickContent)){
						flightTypeCode = "F";
					}else if("商务舱".equals(clickContent)){
						flightTypeCode = "C";
					}else if("经济舱".equals(clickContent)){
						flightTypeCode = "Y";
					}else{
						flightTypeCode = null;
					}
					ticket_type_text.setText(String.valueOf(clickContent));
				}
			});
		} else if (id == R.id.dateLayout) {
			showSelectDate();
		}
	}

	@Override
	public void singleSelected(String date) {
		if(ticketType == 0){
			intetationDate = date;
		}else{
			internationalDate = date;
		}
		setCurDateShow();
	}

	@Override
	public void cancleSelected() {

	}

	@Override
	public void selected(String startDate, String endDate) {

	}
}
