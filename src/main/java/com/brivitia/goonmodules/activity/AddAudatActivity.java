/*
 * Collects a traveller's details (full name, surname and given name, birth date, sex, ID type, ID
 * number, ID expiry, mobile) and either creates a new record or edits an existing one through
 * PassengerPrensent. initData reads "addType" from the intent: "3" prefills the form from a
 * serialized PersonsBean and later sends a modify request, while any other value sends an add
 * request. onClick checks the fields in a fixed order and opens AddConfirmDialog, and the dialog's
 * AddInfoConfirm callback builds and sends the request map. Results come back through the
 * PassengerView callbacks, which hide the loading indicator and then close the screen or show the
 * error. DataUtil.getType() equal to "1" selects the layout, the stricter checks and the longer
 * ID-type list.
 */
package com.brivitia.goonmodules.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.brivitia.commonlibrary.base.BaseApplication;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.SimpleDateUtil;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.base.BaseMVPActivity;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.dialog.AddConfirmDialog;
import com.brivitia.goonmodules.model.PassengeDate;
import com.brivitia.goonmodules.model.PassengerModel;
import com.brivitia.goonmodules.model.PersonsBean;
import com.brivitia.goonmodules.model.RemoveModel;
import com.brivitia.goonmodules.presenter.PassengerPrensent;
import com.brivitia.goonmodules.utils.AddConfirm;
import com.brivitia.goonmodules.utils.DataUtil;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.view.PassengerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description :  添加联系人
 */
public class AddAudatActivity extends BaseMVPActivity<PassengerPrensent> implements View.OnClickListener, OnSureLisener, PassengerView, AddConfirm {

    /**
     * Set to this activity in initView and used as the context for the warning toasts.
     */
    private Context mContext;
    private Button backBtn;
    private TextView titleText;
    private TextView birDayText;
    private TextView idCardText;
    private TextView cardDateText;

    private EditText cardNoEdit;
    /**
     * Kept from createPresenter so addPassenger and modifyPassenger can send their requests
     * through it.
     */
    private PassengerPrensent passengerPrensent;
    /**
     * Raw "addType" intent extra. "3" routes confirmation to modifyPassenger, and addPassenger
     * sends this value as persontype.
     */
    private String addType;
    private String memberId;
    private TextView boyText;
    private TextView girlText;
    private TextView confirmText;
    private TextView phoneEdit;
    private TextView nameEdit;
    private TextView familyNameEdit;
    private TextView userNameEdit;
    private ImageView boyImg;
    private ImageView girImg;
    /**
     * Birth date as yyyy-MM-dd; validation reads this field, not the label, so it must be set by
     * the picker or by showData.
     */
    private String birDate;
    /**
     * ID expiry date, set only by an accepted pick or by showData; the expiry check in onClick
     * reads this field.
     */
    private String cardDate;
    /**
     * Only set in edit mode, from the loaded record, and sent as persontype by modifyPassenger.
     */
    private String mPersonType;       // 成人传1，儿童传2
    /**
     * 0 means the open picker is for ID expiry and 1 means birth date; onSure reads it when the
     * user confirms.
     */
    private int curSelectFlag;           // 选择的是哪个日期的标志
    /**
     * Taken from the "source" intent extra and sent as "bid" in both requests.
     */
    private String mBid;
    /**
     * Held so onDestroy can dismiss a dialog that is still showing.
     */
    private AddConfirmDialog mDialog;
    /**
     * Only assigned in edit mode; modifyPassenger reads its id, so that path needs this to be
     * non-null.
     */
    private PersonsBean model;
    /**
     * 1：男   0：女
     */
    private int selectTag = 1;
    /**
     * 证件类型，默认值 身份证 = 1
     * 身份证 = 1 , 护照 = 2 军官证 = 3 港澳通行证 = 4 台胞证 = 7
     * 回乡证 = 8 户口簿 = 9 出生证明 = 10 台湾通行证 = 11 港澳居民居住证 = 14 台湾居民居住证 = 15
     */
    private int cardType = 1;


    @Override
    public void initView() {
        // Binds the views and registers this activity as the click listener on every interactive
        // one; onClick then dispatches on the view id.
        super.initView();
        mContext = this;
        backBtn = findViewById(R.id.backBtn);
        titleText = findViewById(R.id.titleText);
        userNameEdit = findViewById(R.id.userNameEdit);
        familyNameEdit = findViewById(R.id.familyNameEdit);
        nameEdit = findViewById(R.id.nameEdit);
        birDayText = findViewById(R.id.birDayText);
        idCardText = findViewById(R.id.idCardText);
        cardDateText = findViewById(R.id.cardDateText);
        phoneEdit = findViewById(R.id.phoneEdit);
        confirmText = findViewById(R.id.confirmText);
        boyImg = findViewById(R.id.boyImg);
        girImg = findViewById(R.id.girImg);
        cardNoEdit = findViewById(R.id.cardNoEdit);
        boyText = findViewById(R.id.boyText);
        girlText = findViewById(R.id.girlText);
        boyText.setOnClickListener(this);
        girlText.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        girImg.setOnClickListener(this);
        boyImg.setOnClickListener(this);
        cardDateText.setOnClickListener(this);
        idCardText.setOnClickListener(this);
        birDayText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        memberId = CommomUtil.getId(BaseApplication.context);
        Intent intent = getIntent();
        // With no intent the title is left at the layout default and nothing is prefilled.
        if (intent == null) {
            return;
        }

        addType = intent.getStringExtra("addType");  // 1：成人   2：儿童   3：信息完善
        mBid = intent.getStringExtra("source");
        // An addType outside "1" to "3" sets no title, and confirming later still goes through
        // addPassenger.
        if ("1".equals(addType)) {
            titleText.setText("新增成人");
        } else if ("2".equals(addType)) {
            titleText.setText("新增儿童");
        } else if ("3".equals(addType)) {
            titleText.setText("信息完善");
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            model = (PersonsBean) bundle.getSerializable("data");
            if (model != null) {
                showData(model);
                // The numeric person type is turned into a string here, for example 2 becomes "2",
                // for use in the modify request.
                mPersonType = model.getPersontype() + "";
            }
        }
    }

    /**
     * Also fills birDate and cardDate, because validation reads those fields; without them a
     * prefilled record would fail the checks until the dates were picked again.
     */
    private void showData(PersonsBean personsBean) {
        userNameEdit.setText(personsBean.getName());
        familyNameEdit.setText(personsBean.getFirstname());
        nameEdit.setText(personsBean.getLastname());
        birDayText.setText(personsBean.getBirthday());
        birDate = personsBean.getBirthday();
        // An idtype with no matching case leaves the label unchanged.
        setCardName(personsBean.getIdtype() + "", idCardText);
        cardType = personsBean.getIdtype();
        cardNoEdit.setText(personsBean.getIdnumber());
        cardDateText.setText(personsBean.getIdenddate());
        cardDate = personsBean.getIdenddate();
        phoneEdit.setText(personsBean.getMobile());
        // Only "F" selects female (0); any other value, null included, falls back to male (1).
        if ("F".equals(personsBean.getSex())) {
            selectTag = 0;
        } else {
            selectTag = 1;
        }
        changeImgSrc();
    }

    @Override
    protected PassengerPrensent createPresenter() {
        passengerPrensent = new PassengerPrensent(this);
        return passengerPrensent;
    }

    @Override
    protected int getLayoutId() {
        // Type "1" uses add_audat_layout and every other type uses train_add_passenger. The same
        // check gates the surname, given-name and expiry checks and the full ID-type list.
        return "1".equals(DataUtil.getType()) ? R.layout.add_audat_layout : R.layout.train_add_passenger;
    }

    private void showDateSelect(String title) {
        // Year-month-day picker with an 80-year range, titled by the caller. Confirmation goes to
        // this activity's onSure, and no change listener is set.
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(80);
        //设置标题
        dialog.setTitle(title);
        //设置类型
        dialog.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(this);
        dialog.show();
    }


    private void showCaradType() {
        // Eleven types, each id matching a cardType code. Rows appear in list order, so
        // tieBeans.get(position) maps the tapped row back to its code; for example, position 8 is
        // item10, which has id 11.
        final List<TieBean> tieBeans = new ArrayList<>();

        TieBean item0 = new TieBean("身份证");
        item0.setId(1);
        TieBean item1 = new TieBean("护照");
        item1.setId(2);
        TieBean item2 = new TieBean("军官证");
        item2.setId(3);
        TieBean item3 = new TieBean("港澳通行证");
        item3.setId(4);
        TieBean item4 = new TieBean("台胞证");
        item4.setId(7);
        TieBean item5 = new TieBean("回乡证");
        item5.setId(8);
        TieBean item6 = new TieBean("户口簿");
        item6.setId(9);
        TieBean item7 = new TieBean("出生证明");
        item7.setId(10);
        TieBean item10 = new TieBean("台湾通行证");
        item10.setId(11);
        TieBean item8 = new TieBean("港澳居民居住证");
        item8.setId(14);
        TieBean item9 = new TieBean("台湾居民居住证");
        item9.setId(15);
        tieBeans.add(item0);
        tieBeans.add(item1);
        tieBeans.add(item2);
        tieBeans.add(item3);
        tieBeans.add(item4);
        tieBeans.add(item5);
        tieBeans.add(item6);
        tieBeans.add(item7);
        tieBeans.add(item10);
        tieBeans.add(item8);
        tieBeans.add(item9);
        DialogUIUtils.showMdBottomSheet(this, false, "", tieBeans, 1, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                TieBean tieBean = tieBeans.get(position);
                if (tieBean != null) {
                    cardType = tieBean.getId();
                    idCardText.setText(tieBean.getTitle() == null ? "" : tieBean.getTitle());
                }
            }
        }).show();
    }

    private void showCaradTypes() {
        // Short list for the non-"1" business type: codes 1, 2, 4 and 7 only, with the same
        // position-to-id lookup.
        final List<TieBean> tieBeans = new ArrayList<>();

        TieBean item0 = new TieBean("身份证");
        item0.setId(1);
        TieBean item1 = new TieBean("护照");
        item1.setId(2);
        TieBean item3 = new TieBean("港澳通行证");
        item3.setId(4);
        TieBean item4 = new TieBean("台胞证");
        item4.setId(7);
        tieBeans.add(item0);
        tieBeans.add(item1);
        tieBeans.add(item3);
        tieBeans.add(item4);
        DialogUIUtils.showMdBottomSheet(this, false, "", tieBeans, 1, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                TieBean tieBean = tieBeans.get(position);
                if (tieBean != null) {
                    cardType = tieBean.getId();
                    idCardText.setText(tieBean.getTitle() == null ? "" : tieBean.getTitle());
                }
            }
        }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window so the focused input stays visible above the keyboard instead
        // of the layout being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.girImg || id == R.id.girlText) {
            // Tapping the sex that is already selected does nothing.
            if (selectTag == 0) {
                return;
            }
            selectTag = 0;
            changeImgSrc();
        } else if (id == R.id.boyImg || id == R.id.boyText) {
            if (1 == selectTag) {
                return;
            }
            selectTag = 1;
            changeImgSrc();
        } else if (id == R.id.confirmText) {            // 添加乘机人
            // Each check stops at the first failure with a warning toast, so no request or dialog
            // appears until every check passes.
            if (TextUtils.isEmpty(userNameEdit.getText())) {
                ToastUtil.warning(mContext, "姓名不能为空!");
                return;
            }
            // Surname and given name are required only when the business type is "1".
            if (TextUtils.isEmpty(familyNameEdit.getText()) && "1".equals(DataUtil.getType())) {
                ToastUtil.warning(mContext, "乘机人姓不能为空!");
                return;
            }
            if (TextUtils.isEmpty(nameEdit.getText()) && "1".equals(DataUtil.getType())) {
                ToastUtil.warning(mContext, "乘机人名不能为空!");
                return;
            }
            if (birDate == null || "".equals(birDate)) {
                ToastUtil.warning(mContext, "出生日期不能为空!");
                return;
            }
            if (TextUtils.isEmpty(cardNoEdit.getText())) {
                ToastUtil.warning(mContext, "证件号不能为空!");
                return;
            }
            // Only ID type 1 is format-checked, by isIDCard; other types need just a non-empty
            // number.
            if (cardType == 1 && !isIDCard(cardNoEdit.getText().toString()))
            {
                ToastUtil.warning(mContext, "请输入正确格式的身份证号");
                return;
            }
            // 只有身份证号包含出生日期
            if (cardType == 1 && !this.birDate.replace("-", "").toString().equals(getBirthday())) {
                ToastUtil.warning(mContext, "出生日期和证件号不匹配");
                return;
            }
            if (TextUtils.isEmpty(cardDate) && "1".equals(DataUtil.getType())) {
                ToastUtil.warning(mContext, "证件期限不能为空!");
                return;
            }
            if (TextUtils.isEmpty(phoneEdit.getText())) {
                ToastUtil.warning(mContext, "手机号不能为空!");
                return;
            }
            // Numbers longer than 11 characters are rejected before the format check in DataUtil.
            if (phoneEdit.getText().toString().length() > 11) {
                ToastUtil.warning(mContext, "手机号码最多11位!");
                return;
            }
            if (!DataUtil.checkPhoneNumber(phoneEdit.getText().toString())) {
                ToastUtil.warning(mContext, "手机号码格式不正确");
                return;
            }
            // Nothing is sent yet; the request is built only when the dialog calls back
            // AddInfoConfirm.
            mDialog = new AddConfirmDialog(this);
            mDialog.setListener(this);
            mDialog.show();
        } else if (id == R.id.cardDateText) {
            showDateSelect("选择证件期限");
            // Set after show() returns, but onSure only runs when the user confirms, so the flag
            // is in place by then.
            curSelectFlag = 0;
        } else if (id == R.id.birDayText) {
            showDateSelect("选择出生日期");
            curSelectFlag = 1;
        } else if (id == R.id.idCardText) {
            if ("1".equals(DataUtil.getType())) {
                showCaradType();
            } else {
                showCaradTypes();
            }
        }
    }

    // 新增成人/儿童
    private void addPassenger() {
        // Request layout: a personInfo map plus memberId, read fresh from CommomUtil. Birthday and
        // expiry are taken from the label text, which onSure and showData keep in step with
        // birDate and cardDate.
        showLoading("添加中....");
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> personMap = new HashMap<>();
        personMap.put("idtype", cardType + "");       // 证件类型   默认传1
        personMap.put("idnumber", String.valueOf(cardNoEdit.getText()));
        personMap.put("mobile", String.valueOf(phoneEdit.getText()));
        personMap.put("name", String.valueOf(userNameEdit.getText()));
        personMap.put("bid", mBid);
        personMap.put("firstname", String.valueOf(familyNameEdit.getText()));
        personMap.put("lastname", String.valueOf(nameEdit.getText()));
        personMap.put("birthday", String.valueOf(birDayText.getText()));     // 出生日期
        personMap.put("idenddate", String.valueOf(cardDateText.getText()));   // 证件有效期
        personMap.put("sex", 1 == selectTag ? "M" : "F");      // 1是男 M，0是女 F
        personMap.put("country", "CN");  // 默认传CN
        personMap.put("persontype", addType);     // 1:成人    2:儿童
        map.put("personInfo", personMap);
        map.put("memberId", CommomUtil.getId(BaseApplication.context));
        // The map is replaced by what ParamsUtils.requestTravel returns, and that result is what
        // the presenter sends.
        map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", map);
        passengerPrensent.addPerson(map);
    }

    private void modifyPassenger() {
        // Same personInfo as addPassenger, except persontype comes from mPersonType. The record's
        // key is sent as personId instead of memberId.
        showLoading("修改中....");
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> personMap = new HashMap<>();
        personMap.put("idtype", cardType + "");       // 证件类型   默认传1
        personMap.put("idnumber", String.valueOf(cardNoEdit.getText()));
        personMap.put("mobile", String.valueOf(phoneEdit.getText()));
        personMap.put("name", String.valueOf(userNameEdit.getText()));
        personMap.put("bid", mBid);
        personMap.put("firstname", String.valueOf(familyNameEdit.getText()));
        personMap.put("lastname", String.valueOf(nameEdit.getText()));
        personMap.put("birthday", String.valueOf(birDayText.getText()));     // 出生日期
        personMap.put("idenddate", String.valueOf(cardDateText.getText()));   // 证件有效期
        personMap.put("sex", 1 == selectTag ? "M" : "F");      // 1是男 M，0是女 F
        personMap.put("country", "CN");  // 默认传CN
        personMap.put("persontype", mPersonType);     // 1:成人    2:儿童
        map.put("personInfo", personMap);
        map.put("personId", model.getId());        // 要修改的乘机人的主键
        map = ParamsUtils.requestTravel("YOUR_APP_ID", "YOUR_APP_SECRET", map);
        passengerPrensent.modifyPerson(map);
    }

    private void changeImgSrc() {
        // Any selectTag other than 0 or 1 leaves both images unchanged.
        switch (selectTag) {
            case 0:
                girImg.setImageResource(R.mipmap.sex_select);
                boyImg.setImageResource(R.mipmap.sex_unselect);
                break;
            case 1:
                girImg.setImageResource(R.mipmap.sex_unselect);
                boyImg.setImageResource(R.mipmap.sex_select);
                break;
        }
    }

    @Override
    public void onSure(Date date) {
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            if (curSelectFlag == 0) {
                String picked = sdf.format(date);
                // Expiry pick: a date that SimpleDateUtil places before the current time is
                // rejected, and the previous cardDate and label are kept.
                if (SimpleDateUtil.getStringToData(picked) < SimpleDateUtil.getCurTimeLong()) {
                    ToastUtil.warning(this, "证件已过期");
                    return;
                }
                cardDate = picked;
                cardDateText.setText(sdf.format(date));
            } else {
                String picked = sdf.format(date);
                // Birth-date pick: a future date is rejected and birDate is left unchanged.
                if (SimpleDateUtil.getStringToData(picked) > SimpleDateUtil.getCurTimeLong()) {
                    ToastUtil.warning(this, "日期不当");
                } else {
                    birDate = picked;
                    birDayText.setText(sdf.format(date));
                }
                // Runs on both branches, so after a rejected pick the label shows the previous
                // birth date again.
                birDayText.setText(birDate);
            }
        }
    }

    @Override
    public void addPersonOk(PassengerModel passengerModel) {
        hideLoading();
        // A null result only hides the loading indicator; no toast is shown and the screen stays
        // open.
        if (passengerModel != null) {
            showtoast("添加成功");
            finish();
        }
    }

    @Override
    public void addPersonFail(String msg) {
        hideLoading();
        ToastUtil.warning(this, msg);
    }

    /**
     * This screen does not use the list and remove callbacks of PassengerView, so they do nothing.
     */
    @Override
    public void getMemberCollectionOk(PassengeDate date) {

    }

    @Override
    public void getMemberCollectionMoreOk(PassengeDate date) {

    }

    @Override
    public void getMemberCollectionFail(String msg) {

    }

    @Override
    public void getMemberCollectionMoreFail(String msg) {

    }

    @Override
    public void removePersonOk(RemoveModel removeModel) {

    }

    @Override
    public void removePersonFail(String msg) {

    }

    /**
     * 回调中选择服务
     */
    @Override
    public void AddInfoConfirm() {
        // Edit mode ("3") sends a modify request; every other addType sends an add request.
        if ("3".equals(addType)) {
            modifyPassenger();
        } else {
            addPassenger();
        }
    }

    /**
     * 验证身份证
     */
    public static boolean isIDCard(String str) {
        // Checks shape only: 15 digits, 18 digits, or 17 digits followed by a digit, X, x, Y or y.
        // No checksum or date check is done, and null returns false.
        if (str != null){
            String reg = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x|Y|y)$)";
            return str.matches(reg);
        }else {
            return false ;
        }
    }

    /**
     * 从身份证号中得到出生日期
     */
    public String getBirthday() {
        // Expects a number that has passed isIDCard. A 15-digit number keeps the six digits at
        // positions 6 to 11 and prefixes "19", so "110105900512123" gives "19900512"; an
        // 18-character number gives the eight characters at positions 6 to 13.
        if (cardNoEdit.getText().toString().length() == 15) {
            return "19" + cardNoEdit.getText().toString().substring(6, 12);
        } else
            return cardNoEdit.getText().toString().substring(6, 14);
    }

    //**证件类型
    //**身份证 = 1 , 护照 = 2 军官证 = 3 港澳通行证 = 4
    //**台胞证 = 7 回乡证 = 8 户口簿 = 9 出生证明 = 10
    //**台湾通行证 = 11 港澳居民居住证 = 14 台湾居民居住证 = 15
    public void setCardName(String idtype, TextView mCradName) {
        // Matches the string form of the numeric idtype; any code not listed leaves the TextView
        // as it was.
        switch (idtype) {
            case "1":
                mCradName.setText("身份证");
                break;
            case "2":
                mCradName.setText("护照");
                break;
            case "3":
                mCradName.setText("军官证");
                break;
            case "4":
                mCradName.setText("港澳通行证");
                break;
            case "7":
                mCradName.setText("台胞证");
                break;
            case "8":
                mCradName.setText("回乡证");
                break;
            case "9":
                mCradName.setText("户口薄");
                break;
            case "10":
                mCradName.setText("出生证明");
                break;
            case "11":
                mCradName.setText("台湾通行证");
                break;
            case "14":
                mCradName.setText("港澳居民居住证");
                break;
            case "15":
                mCradName.setText("台湾居民居住证");
                break;
        }
    }

    @Override
    public void modifyPersonOk(PassengerModel passengerModel) {
        hideLoading();
        // Unlike addPersonOk, this reports success and closes the screen without checking the
        // result for null.
        showtoast("修改成功");
        finish();
    }

    @Override
    public void modifyPersonFail(String msg) {
        hideLoading();
        ToastUtil.warning(this, msg);
    }

    @Override
    public void onErrorCode(BaseModel model) {
        // General error callback: stops the loading indicator and shows the server's error
        // message.
        hideLoading();
        ToastUtil.warning(this, model.getErrMsg());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog still on screen from outliving the activity's window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
