/*
 * Collects the details of a new shared-meal invitation and posts them to the server: a message, a
 * dining time, a party size, a payment mode and a per-person spend. onCreate binds the views and
 * wires the listeners. It then reads a location and an allowed time window from the launching
 * Intent and builds the time picker from that window. A picker selection lands in diningDate, the
 * grid's single selection gives the party size, and the two pay-mode buttons set choosepayway; the
 * throttled submit handler checks all of these in a fixed order before calling sendaboutrice. When
 * the response carries a success code, the screen opens MealDetailsAty with the new id and
 * finishes.
 */
package com.renritor.renrenhudong.activity.aboutrice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.InitiateAboutRiceGrideViewAdapter;
import com.renritor.renrenhudong.bean.InitiateAboutRiceGvBean;
import com.renritor.renrenhudong.bean.InitiateSccessfulBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.okhttp.OkHttpManage;
import com.renritor.renrenhudong.util.ExpressionUtils;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastAboutRiceUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.GridViewForScrollView;
import com.renritor.renrenhudong.widget.StatusBarUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.picker.TimePicker;
import org.jaaksi.pickerview.widget.PickerView;

/**
 * Acts as its own click listener for the close, pay-mode, reset and time views, and as the
 * picker's time-select listener, so a chosen date comes back through onTimeSelect.
 */
public class InitiateAboutRiceAty extends AppCompatActivity implements View.OnClickListener, TimePicker.OnTimeSelectListener {
    private Context mContext;

    private Button btn_choose_type;

    private TimePicker mTimePicker;
    private CheckBox mCbDate, mCbYear, mCbMonth, mCbDay, mCbNoon, mCbTime, mCbHour, mCbMinute;

    private long mLoveTimes;
    private int mCurrMinyte;
    /**
     * Day of month captured when the views are bound; the picker's day-column formatter measures
     * its offsets from this value.
     */
    private int mCurrDay;
    /**
     * One static pattern serves two jobs: it parses the Intent's time window and it formats
     * diningDate for the request. It has minute precision, so seconds are dropped on format and
     * are absent on parse.
     */
    public static final DateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private LinearLayout ll_close;
    private GridViewForScrollView gv_pooplenumber;
    /**
     * Nine party-size entries built by peopledate; the grid click handler keeps at most one of
     * them selected.
     */
    private List<InitiateAboutRiceGvBean> grideviewlist = new ArrayList<>();
    private InitiateAboutRiceGrideViewAdapter initiateAboutRiceGrideViewAdapter;
    private TextView tv_treat, tv_aa;
    /**
     * 0 means no choice yet and blocks submission; tv_aa sets 1 and tv_treat sets 2, and the value
     * is sent as buy_type.
     */
    private int choosepayway = 0;

    private EditText ed_sendanoutrice;
    private TextView tv_diningtime;
    /**
     * Counted up inside the submit handler from the grid's selected entries.
     */
    private int ectnumber = 0;
    private RelativeLayout cd_sendaboutrice;
    /**
     * Mirrors the message text from its watcher; the submit handler checks its 10-character
     * minimum against this copy.
     */
    private String wordsnumber = "";
    private String lng;
    private String lat;
    private String city;
    private TextView tv_wordsnumber;
    /**
     * Sent as the dining time. It starts as the moment the screen is created and is replaced by
     * each picker selection.
     */
    Date diningDate = new Date();
    private EditText ed_people;
    /**
     * Raw strings from the Intent, parsed in reset to set the lower and upper bounds of the
     * picker's range.
     */
    private String time_begin, time_end;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // The calls after super must keep this order. findViewById has to run first because
        // initListener and initView both use the bound views, and initView sets time_begin and
        // time_end before its reset builds the picker.
        super.onCreate(savedInstanceState);
        StatusBarUtil.baseTransparentStatusBar(InitiateAboutRiceAty.this);
        setContentView(R.layout.aty_initiateaboutrice);
        findViewById();
        initListener();
        initView();
    }

    /**
     * Binds the form views through V.f, then looks up the picker checkboxes. It also looks up the
     * time field and type button again with findViewById and sets their click listeners, as
     * initListener does too.
     */
    protected void findViewById() {
        ll_close = V.f(InitiateAboutRiceAty.this, R.id.ll_close);
        gv_pooplenumber = V.f(InitiateAboutRiceAty.this, R.id.gv_pooplenumber);
        tv_treat = V.f(InitiateAboutRiceAty.this, R.id.tv_treat);
        tv_aa = V.f(InitiateAboutRiceAty.this, R.id.tv_aa);
        cd_sendaboutrice = V.f(InitiateAboutRiceAty.this, R.id.cd_sendaboutrice);
        ed_sendanoutrice = V.f(InitiateAboutRiceAty.this, R.id.ed_sendanoutrice);
        tv_wordsnumber = V.f(InitiateAboutRiceAty.this, R.id.tv_wordsnumber);
        ed_people = V.f(InitiateAboutRiceAty.this, R.id.ed_people);
        tv_diningtime = V.f(InitiateAboutRiceAty.this, R.id.tv_diningtime);

        // The current day and minute are read once here and are not refreshed while the screen
        // stays open.
        Calendar calendar = Calendar.getInstance();
        mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
        mCurrMinyte = calendar.get(Calendar.MINUTE);

        tv_diningtime = findViewById(R.id.tv_diningtime);
        tv_diningtime.setOnClickListener(this);
        btn_choose_type = findViewById(R.id.btn_choose_type);
        btn_choose_type.setOnClickListener(this);

        mCbDate = findViewById(R.id.cb_date);
        mCbYear = findViewById(R.id.cb_year);
        mCbMonth = findViewById(R.id.cb_month);
        mCbDay = findViewById(R.id.cb_day);
        mCbNoon = findViewById(R.id.cb_noon);
        mCbTime = findViewById(R.id.cb_time);
        mCbHour = findViewById(R.id.cb_hour);
        mCbMinute = findViewById(R.id.cb_minute);

        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(calendar1.get(Calendar.YEAR), Calendar.MAY, 20, 13, 14);
        mLoveTimes = calendar1.getTimeInMillis();

    }

    /**
     * Registers plain clicks for the pay-mode, close, time and type views, plus an Rx click stream
     * for the submit view.
     */
    protected void initListener() {
        tv_treat.setOnClickListener(this);
        tv_aa.setOnClickListener(this);
        ll_close.setOnClickListener(this);
        tv_diningtime.setOnClickListener(this);
        btn_choose_type.setOnClickListener(this);
        // A tap within two seconds of an accepted tap is dropped, so a quick double tap posts the
        // meal only once.
        RxView.clicks(cd_sendaboutrice)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // Checks run in a fixed order and stop at the first failure, each with its
                        // own centered toast: message, time text, party size, pay mode, per-person
                        // spend, then the 10-character message minimum.
                        if (StringUtils.isEmpty(ed_sendanoutrice.getText().toString())) {
                            new ToastAboutRiceUtil(InitiateAboutRiceAty.this, R.layout.toast_center, "请填写约饭留言").show();
                        } else if (StringUtils.isEmpty(tv_diningtime.getText().toString())) {
                            new ToastAboutRiceUtil(InitiateAboutRiceAty.this, R.layout.toast_center, "请选择就餐时间").show();
                        } else {
                            for (int i = 0; i < grideviewlist.size(); i++) {
                                if (grideviewlist.get(i).isIsselected()) {
                                    ectnumber++;
                                }
                            }
                            if (ectnumber == 0) {
                                new ToastAboutRiceUtil(InitiateAboutRiceAty.this, R.layout.toast_center, "请选择饭局人数").show();
                            } else if (choosepayway == 0) {
                                new ToastAboutRiceUtil(InitiateAboutRiceAty.this, R.layout.toast_center, "请选择买单方式").show();
                            } else if (StringUtils.isEmpty(ed_people.getText().toString())) {
                                new ToastAboutRiceUtil(InitiateAboutRiceAty.this, R.layout.toast_center, "请填写人均消费").show();
                            } else {
                                // Party size is the logo value of the selected entry, so the first
                                // cell sends 2 and the last sends 10; the starting value of 1
                                // survives only when no entry is selected.
                                int number = 1;

                                for (int i = 0; i < grideviewlist.size(); i++) {
                                    if (grideviewlist.get(i).isIsselected()) {
                                        number = grideviewlist.get(i).getLogo();
                                    }
                                }


                                // Measures the watcher's copy of the text, which the watcher keeps
                                // at 300 characters or fewer.
                                if (wordsnumber.length() < 10) {
                                    new ToastAboutRiceUtil(InitiateAboutRiceAty.this, R.layout.toast_center, "写下您的约饭留言，不低于10字").show();
                                } else {
                                    // The time parameter is diningDate formatted with the minute
                                    // pattern, not the label shown in tv_diningtime.
                                    sendaboutrice(UserUtil.getUserId(), lng, lat, city, ed_sendanoutrice.getText().toString(), sSimpleDateFormat.format(diningDate) + "", number, choosepayway, ed_people.getText().toString());
                                }
                            }
                        }
                    }
                });


    }

    /**
     * Copies the extras, builds the picker, fills the party-size grid, then attaches the text
     * watchers and input filters.
     */
    protected void initView() {

        // Each extra is copied only when present, so a missing extra leaves its field null.
        if (getIntent().getStringExtra("lng") != null) {

            lng = getIntent().getStringExtra("lng");
        }
        if (getIntent().getStringExtra("lat") != null) {
            lat = getIntent().getStringExtra("lat");
        }
        if (getIntent().getStringExtra("city") != null) {
            city = getIntent().getStringExtra("city");
        }
        if (getIntent().getStringExtra("time_begin") != null) {
            time_begin = getIntent().getStringExtra("time_begin");
        }
        if (getIntent().getStringExtra("time_end") != null) {
            time_end = getIntent().getStringExtra("time_end");

        }

        // reset depends on time_begin and time_end, which the lines above have just set from the
        // extras.
        reset();

        peopledate();
        ed_sendanoutrice.addTextChangedListener(new TextWatcher() {
            /*文本改变前期*/
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /*文本改变时*/
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            /*文本改变后，此处修改*/
            @Override
            public void afterTextChanged(Editable s) {
                wordsnumber = s.toString();
                if (s.toString() != null) {
                    // The counter shows the current length over the limit, for example "57/300".
                    tv_wordsnumber.setText(wordsnumber.toString().length() + "/" + "300");
                }
                if (!TextUtils.isEmpty(s)) {
                    // Deleting the tail edits the Editable in place, which fires this watcher
                    // again. That second pass sees exactly 300 characters, leaves the text alone
                    // and sets the counter to "300/300".
                    if (s.length() > 300) {
                        /*超出指定长度，进行处理*/
                        s.delete(300, wordsnumber.toString().length());
                        Toast.makeText(InitiateAboutRiceAty.this, "超出指定长度", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        ed_people.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("", "");
            }

            @Override
//editable即为输入后的字符串
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                if (editable.toString().length() >= 1) {
                    // Removes one leading zero per pass, and each replace fires the watcher again.
                    // So "007" becomes "07" and then "7", and a lone "0" becomes empty.
                    if (s.startsWith("0")) {
                        editable.replace(0, 1, "");
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The same filter array from ExpressionUtils is applied to both the message field and the
        // spend field.
        InputFilter[] filterst = {ExpressionUtils.expression(this)};
        ed_sendanoutrice.setFilters(filterst);
        ed_people.setFilters(filterst);

    }


    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                finish();
                break;

            case R.id.tv_aa:
                // Each pay-mode button gives itself the accent background and color and greys out
                // the other, so the two behave as a radio pair.
                choosepayway = 1;
                tv_aa.setBackground(getResources().getDrawable(R.drawable.bg_participate));
                tv_aa.setTextColor(Color.parseColor("#FF8576"));
                tv_treat.setBackground(getResources().getDrawable(R.drawable.bg_participatewhite));
                tv_treat.setTextColor(Color.parseColor("#929292"));
                break;
            case R.id.tv_treat:
                choosepayway = 2;
                tv_treat.setBackground(getResources().getDrawable(R.drawable.bg_participate));
                tv_treat.setTextColor(Color.parseColor("#FF8576"));
                tv_aa.setBackground(getResources().getDrawable(R.drawable.bg_participatewhite));
                tv_aa.setTextColor(Color.parseColor("#929292"));
                break;
            case R.id.btn_choose_type:
                // Rebuilds mTimePicker from the current checkbox states, which drops its previous
                // selection.
                reset();
                break;
            case R.id.tv_diningtime:
                // mTimePicker stays null when reset did not build it, for example when a time
                // bound arrived as the text "null"; a toast is shown instead of the picker.
                if (mTimePicker == null) {
                    Toast.makeText(InitiateAboutRiceAty.this, "出问题啦，请检查网络", 1).show();
                } else {
                    Date parse = null;
                    try {
                        // Presets the picker to the displayed time only when the text matches the
                        // yyyy-MM-dd HH:mm pattern. Otherwise the ParseException is caught and the
                        // picker opens on its own default.
                        parse = sSimpleDateFormat.parse(tv_diningtime.getText().toString());
                        mTimePicker.setSelectedDate(parse.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    mTimePicker.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 吃饭数量数据源
     */
    public void peopledate() {

        // Builds nine entries whose logo values, 2 through 10, are the party sizes offered.
        InitiateAboutRiceGvBean initiateAboutRiceGvBean1 = new InitiateAboutRiceGvBean();
        initiateAboutRiceGvBean1.setLogo(2);
        InitiateAboutRiceGvBean initiateAboutRiceGvBean2 = new InitiateAboutRiceGvBean();
        initiateAboutRiceGvBean2.setLogo(3);
        InitiateAboutRiceGvBean initiateAboutRiceGvBean3 = new InitiateAboutRiceGvBean();
        initiateAboutRiceGvBean3.setLogo(4);
        InitiateAboutRiceGvBean initiateAboutRiceGvBean4 = new InitiateAboutRiceGvBean();
        initiateAboutRiceGvBean4.setLogo(5);
        InitiateAboutRiceGvBean initiateAboutRiceGvBean5 = new InitiateAboutRiceGvBean();
        initiateAboutRiceGvBean5.setLogo(6);
        InitiateAboutRiceGvBean initiateAboutRiceGvBean6 = new InitiateAboutRiceGvBean();
        initiateAboutRiceGvBean6.setLogo(7);
        InitiateAboutRiceGvBean initiateAboutRiceGvBean7 = new InitiateAboutRiceGvBean();
        initiateAboutRiceGvBean7.setLogo(8);
        InitiateAboutRiceGvBean initiateAboutRiceGvBean8 = new InitiateAboutRiceGvBean();
        initiateAboutRiceGvBean8.setLogo(9);
        InitiateAboutRiceGvBean initiateAboutRiceGvBean9 = new InitiateAboutRiceGvBean();
        initiateAboutRiceGvBean9.setLogo(10);
        grideviewlist.add(initiateAboutRiceGvBean1);
        grideviewlist.add(initiateAboutRiceGvBean2);
        grideviewlist.add(initiateAboutRiceGvBean3);
        grideviewlist.add(initiateAboutRiceGvBean4);
        grideviewlist.add(initiateAboutRiceGvBean5);
        grideviewlist.add(initiateAboutRiceGvBean6);
        grideviewlist.add(initiateAboutRiceGvBean7);
        grideviewlist.add(initiateAboutRiceGvBean8);
        grideviewlist.add(initiateAboutRiceGvBean9);

        // Sets the same logo values again by position, index 0 getting 2 and index 8 getting 10.
        // This expects the list to hold exactly the nine entries just added.
        for (int i = 0; i < 9; i++) {
            grideviewlist.get(i).setLogo(i + 2);
        }
        initiateAboutRiceGrideViewAdapter = new InitiateAboutRiceGrideViewAdapter(grideviewlist, this);
        gv_pooplenumber.setAdapter(initiateAboutRiceGrideViewAdapter);
        gv_pooplenumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: the tapped position is marked and every other entry is
                // cleared, then the adapter redraws the grid.
                for (int i = 0; i < grideviewlist.size(); i++) {
                    if (i != position) {
                        grideviewlist.get(i).setIsselected(false);
                    } else {
                        grideviewlist.get(i).setIsselected(true);
                    }
                }
                initiateAboutRiceGrideViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 发起约饭接口
     *
     * @param user_id
     * @param lng
     * @param lat
     * @param city
     * @param title
     * @param time
     */
    public void sendaboutrice(String user_id, String lng, String lat, String city, String title, String time, int number, int buy_type, String money) {

        // Posts every field as a form parameter, tagged with this activity. The callback parses
        // the body into InitiateSccessfulBean and branches on its code.
        BaseOkHttpClient.newBuilder().tag(this).addParam("user_id", user_id).addParam("lng", lng).addParam("lat", lat).addParam("city", city).addParam("title", title).addParam("time", time).addParam("number", number).addParam("buy_type", buy_type).addParam("money", money).post().url(UrlConfig.POST_URL + "index.php/dinner/add").build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object object) {
                InitiateSccessfulBean initiateSccessfulBean = null;

                try {
                    initiateSccessfulBean = GsonUtil.getInstance().buildGson().fromJson(object.toString(), InitiateSccessfulBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A body that fails to parse ends the callback without any message to the user.
                if (initiateSccessfulBean == null) {
                    return;
                }
                // On success the server's message is shown, MealDetailsAty opens with the new
                // dinner id as the "ectId" extra, and this screen finishes so Back skips the form.
                if (OkHttpManage.requestsuccessful == initiateSccessfulBean.getCode()) {
                    new ToastAboutRiceUtil(InitiateAboutRiceAty.this, R.layout.toast_center, initiateSccessfulBean.getMsg() + "").show();
                    Intent intent = new Intent();
                    intent.setClass(InitiateAboutRiceAty.this, MealDetailsAty.class);
                    intent.putExtra("ectId", initiateSccessfulBean.getData().getDinner_id() + "");
                    startActivity(intent);
                    finish();
                } else if (OkHttpManage.requestprompt == initiateSccessfulBean.getCode() || OkHttpManage.requesterror == initiateSccessfulBean.getCode()) {
                    new ToastAboutRiceUtil(InitiateAboutRiceAty.this, R.layout.toast_center, initiateSccessfulBean.getMsg() + "").show();
                    // For a prompt or error code, the message field takes focus and the soft
                    // keyboard is forced visible so the user can edit the text.
                    ed_sendanoutrice.setFocusable(true);
                    ed_sendanoutrice.setFocusableInTouchMode(true);
                    ed_sendanoutrice.requestFocus();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                } else if (OkHttpManage.requestfailure == initiateSccessfulBean.getCode() || OkHttpManage.requesterror == initiateSccessfulBean.getCode()) {
                    new ToastAboutRiceUtil(InitiateAboutRiceAty.this, R.layout.toast_center, initiateSccessfulBean.getMsg() + "").show();
                }
            }

            @Override
            public void onError(int code) {
                // HTTP error codes and transport failures only write an empty log line and give no
                // feedback on screen.
                Log.e("", "");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "");

            }
        });
    }

    @Override
    public void onTimeSelect(TimePicker picker, Date date) {
        // The stored Date is what the submission sends; the label set below is for display only.
        diningDate = date;
        Date datetoday = new Date();
        datetoday.getDate();
        // Shows the today label when the year and the Date.getDay() value match the current ones,
        // and the tomorrow label otherwise. Hours are not padded and minutes under 10 get a
        // leading zero, so 9:05 shows as "9:05" and 18:30 as "18:30".
        if (datetoday.getYear() == date.getYear() && datetoday.getDay() == date.getDay()) {
            Log.e("ooooo", "相等" + date.getMinutes());
            if (date.getMinutes() < 10) {
                tv_diningtime.setText("今天 " + date.getHours() + ":0" + date.getMinutes());
            } else {
                tv_diningtime.setText("今天 " + date.getHours() + ":" + date.getMinutes());
            }
        } else {
            Log.e("ooooo", "不相等" + date.getMinutes());
            if (date.getMinutes() < 10) {
                tv_diningtime.setText("明天 " + date.getHours() + ":0" + date.getMinutes());
            } else {
                tv_diningtime.setText("明天 " + date.getHours() + ":" + date.getMinutes());
            }
        }
    }

    /**
     * Returns epoch milliseconds; used here to pass the picker's range bounds.
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }


    private void reset() {
        // Before the mask is computed, day, hour and minute are forced on and year and month off.
        // The date, noon and time boxes keep their current state.
        mCbHour.setChecked(true);
        mCbDay.setChecked(true);
        mCbMinute.setChecked(true);
        mCbMonth.setChecked(false);
        mCbYear.setChecked(false);

        // picker column flags: 1 year, 2 month, 4 day, 8 hour, 0x10 minute, 32 date, 0x40 time, 0x80 noon
        int type = 0;
        // A combined date or time column overrides its parts and unchecks them. With the date,
        // noon and time boxes unchecked, the mask is 4 | 8 | 0x10 = 28, giving day, hour and
        // minute columns.
        if (mCbDate.isChecked()) {
            type |= 32;
            mCbYear.setChecked(false);
            mCbMonth.setChecked(false);
            mCbDay.setChecked(false);
        } else {
            if (mCbYear.isChecked()) {
                type |= 1;
            }

            if (mCbMonth.isChecked()) {
                type |= 2;
            }

            if (mCbDay.isChecked()) {
                type |= 4;
            }
        }

        if (mCbNoon.isChecked()) {
            type |= 0x80;
        }

        if (mCbTime.isChecked()) {
            type |= 0x40;
            mCbHour.setChecked(false);
            mCbMinute.setChecked(false);
        } else {
            if (mCbHour.isChecked()) {
                type |= 8;
            }

            if (mCbMinute.isChecked()) {
                type |= 0x10;
            }
        }

        Date date = new Date(System.currentTimeMillis());
        Date start=null;
        Date end=null;
        try {
            // Both bounds are parsed with the minute pattern; a ParseException is caught and
            // leaves start or end null.
            start = sSimpleDateFormat.parse(time_begin);
            end = sSimpleDateFormat.parse(time_end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Builds the picker only when neither bound is the literal text "null"; otherwise
        // mTimePicker stays null.
        if (!time_begin.equals("null") && !time_end.equals("null")) {
            // The upper bound is end minus one millisecond, so the end instant itself can't be
            // selected while every earlier minute can.
            mTimePicker = new TimePicker.Builder(this, type, this).setRangDate(dateToLong(start), dateToLong(end) - 1).setTimeMinuteOffset(1).setInterceptor(new BasePicker.Interceptor() {
                @Override
                public void intercept(PickerView pickerView, LinearLayout.LayoutParams params) {
                    // Shows three rows in each picker column.
                    pickerView.setVisibleItemCount(3);
                    int type = (int) pickerView.getTag();
                }
            }).setFormatter(new TimePicker.DefaultFormatter() {
                @Override
                public CharSequence format(TimePicker picker, int type, int index, long value) {
                    // The day column (flag 4) is labelled by its offset from mCurrDay. With
                    // mCurrDay at 14, a value of 14 shows the today label, 15 the tomorrow label,
                    // and 16 shows "16天".
                    if (type == 4) {
                        long dayGap = value - mCurrDay;

                        if (dayGap == 0) {
                            return "今天";
                        } else if (dayGap == 1) {
                            return "明天";
                        } else {
                            return value + "天";
                        }


                    } else if (type == 2) {
                        // The month column (flag 2) shows the number with the month suffix, so 6
                        // becomes "6月"; every other column falls through to the default formatter.
                        return String.format("%d月", value);
                    }
                    return super.format(picker, type, index, value);
                }
            }).create();

        }

    }
}
