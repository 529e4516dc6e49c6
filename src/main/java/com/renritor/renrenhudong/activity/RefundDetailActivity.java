/*
 * Shows the detail of one refund record. initView reads the record id and a flag from the Intent,
 * and getData posts the id to the refund item endpoint. When the response arrives, the flag picks
 * which of two bean types it is parsed into. Header fields, payout-account panels and a
 * newest-first timeline are then filled from the parsed bean. A single shared list backs whichever
 * timeline adapter is installed, so initListener must have created it before the response arrives.
 * For new-style records in status 7, a link opens an account-editing dialog chosen by the payout
 * method.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.TimeLineAdapter;
import com.renritor.renrenhudong.adapter.TimeLineOthersAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.base.CoinBankDialogg;
import com.renritor.renrenhudong.base.CoinDialogg;
import com.renritor.renrenhudong.bean.RefundsDetailBean;
import com.renritor.renrenhudong.bean.RefundsDetailOthersBean;
import com.renritor.renrenhudong.bean.TimeLineModel;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.NumberUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.TimeUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * 退款详情
 */
public class RefundDetailActivity extends BaseAty {
    private LinearLayout head_left;
    private TextView head_title;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvPrice;
    private TextView tvOrder;
    private TextView tv_show;
    private TextView tv_waytozhang;
    private RecyclerView rvList;
    private LinearLayout ll_pay;//提现支付宝
    private LinearLayout ll_bank;//银行卡

    private TextView tv_name;
    private TextView tv_payname;//支付宝账号

    private TextView tv_cardname;
    private TextView tv_idcard;
    private TextView tv_banknumber;
    private TextView tv_openbankname;

    private TextView tv_modifymessage;//修改账户信息
    /**
     * Created anew on each tap of the modify link, and only for type-5 records with a nonzero bank
     * value; receives the whole detail bean.
     */
    public CoinBankDialogg coinbankDialog;
    /**
     * Created anew on each tap of the modify link, and only for type-5 records whose bank value is
     * 0; receives only the record id.
     */
    public CoinDialogg coinDialog;

    /**
     * Read from the Intent extra "id", defaulting to 0 when absent, and sent as the only request
     * parameter.
     */
    private int id;//退款记录ID
    /**
     * The one backing list handed to every timeline adapter built here. Rows are only appended,
     * never cleared, so it holds a single record's timeline because getData runs once per
     * initView.
     */
    private ArrayList<TimeLineModel> list;
    private TimeLineAdapter timeLineAdapter;//新的记录adapter
    /**
     * Stays the empty string when the Intent carries no "flag" extra. In that case onSuccess
     * matches neither branch, so only the loading indicator is dismissed and no field changes.
     */
    private String flag = "";//用于判断是新老记录,值为1的是老的记录，值为2是新的记录
    private TimeLineOthersAdapter timeLineothersAdapter;//老的记录adapter
    /**
     * Starts at 0 for the placeholder adapter and is overwritten with the record's status before
     * the real adapter is built.
     */
    private int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_resfund_detail);
        // White status bar with dark icons, so the icons stay visible on the white header. The
        // 0.2f is the alpha ImmersionBar applies where dark icons are not supported.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        tvName = findViewById(R.id.tvName);
        tvTime = findViewById(R.id.tvTime);
        tvPrice = findViewById(R.id.tvPrice);
        tvOrder = findViewById(R.id.tvOrder);
        tv_waytozhang = findViewById(R.id.tv_waytozhang);
        tv_show = findViewById(R.id.tv_show);
        rvList = findViewById(R.id.rvList);
        ll_pay = V.f(this, R.id.ll_pay);
        ll_bank = V.f(this, R.id.ll_bank);
        tv_name = findViewById(R.id.tv_name);
        tv_payname = findViewById(R.id.tv_payname);
        tv_cardname = findViewById(R.id.tv_cardname);
        tv_idcard = findViewById(R.id.tv_idcard);
        tv_banknumber = findViewById(R.id.tv_banknumber);
        tv_openbankname = findViewById(R.id.tv_openbankname);
        tv_modifymessage = findViewById(R.id.tv_modifymessage);
    }

    @Override
    protected void initListener() {
        // The back arrow is the only view registered with this activity's onClick, which finishes
        // the screen.
        head_left.setOnClickListener(this);
        // The list and an empty placeholder adapter with status 0 give the RecyclerView an adapter
        // and layout manager before any data exists. onSuccess replaces both with an adapter
        // suited to the record.
        list = new ArrayList<>();//数据
        timeLineAdapter = new TimeLineAdapter(list, status);
        rvList.setAdapter(timeLineAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(RefundDetailActivity.this, LinearLayoutManager.VERTICAL, false));

    }

    @Override
    protected void initView() {
        head_title.setText("退款详情");
        // A missing extra yields id 0, which is still posted unchanged.
        id = getIntent().getIntExtra("id", 0);
        // The guard keeps flag non-null, so the later flag.equals calls in onSuccess cannot throw
        // on a missing extra.
        if (getIntent().getStringExtra("flag") != null) {
            flag = getIntent().getStringExtra("flag");
        }
        // getData only enqueues the request and returns at once; every field except tvName is
        // filled later in the callback.
        getData();
        // tvName shows the logged-in user's id from UserUtil, not a value from the refund
        // response.
        tvName.setText(UserUtil.getUserId());
    }

    private void getData() {
        // Each of the three callback paths (onSuccess, onError, onFailure) calls dismissLoading
        // first, so the indicator is always hidden once the request ends.
        showLoading();
        BaseOkHttpClient.newBuilder().tag(this).addParam("id", id).post().url(UrlConfig.POST_URL + "index.php/refund/item")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                // At most one of these two beans is filled, chosen by flag. The other stays null
                // and is never read.
                RefundsDetailBean refundsDetailBean = null;
                RefundsDetailOthersBean refundsDetailBeanothers = null;
                // Any Gson parse exception is printed and swallowed. The bean then stays null, and
                // the null checks below turn that into an error toast.
                try {
                    if (flag.equals("1")) {//老的款项
                        refundsDetailBeanothers = GsonUtil.getInstance().buildGson().fromJson(response.toString(), RefundsDetailOthersBean.class);
                    } else if (flag.equals("2")){//新的款项
                        refundsDetailBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), RefundsDetailBean.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (flag.equals("1")){//解析老的退款记录数据
                    if (refundsDetailBeanothers == null) {
                        ToastUtil.error("数据错误");
                        return;
                    }
                    // Only code 200 fills the page. Any other code shows the server's notice text,
                    // or an empty warning when the notice is empty.
                    if (refundsDetailBeanothers.getCode() == 200) {                    //获取数据成功
                        // The creation time appears twice: formatted with slashes in the header
                        // here, and with dashes as the submission time in the timeline.
                        tvTime.setText(TimeUtil.longToStr(refundsDetailBeanothers.getData().getCreate_time(), "yyyy/MM/dd HH:mm:ss"));
                        tvPrice.setText(NumberUtil.toPrice(refundsDetailBeanothers.getData().getMoney()));
                        tvOrder.setText(refundsDetailBeanothers.getData().getOrder_sn());
                        // Old-style records always refund by the original payment method, so both
                        // account panels are hidden regardless of type.
                        tv_waytozhang.setText("原支付方式返还");
                        tv_show.setText("受理完成后1-7个工作日内");
                        ll_pay.setVisibility(View.GONE);
                        ll_bank.setVisibility(View.GONE);
                        //退款类型：1=礼包；2=黑金会员；3=会员券；4=余额充值，5=激活码
                        String type = "";
                        // A type outside 1–5 leaves type empty, so the submission node is labelled
                        // with only the refund-application suffix.
                        switch (refundsDetailBeanothers.getData().getType()) {
                            case 1:
                                type = "礼包";
                                break;
                            case 2:
                                type = "黑金会员";
                                break;
                            case 3:
                                type = "会员券";
                                break;
                            case 4:
                                type = "余额充值";
                                break;
                            case 5:
                                type = "激活码";
                                break;
                        }
                        String submit_time = TimeUtil.longToStr(refundsDetailBeanothers.getData().getCreate_time(), "yyyy-MM-dd HH:mm:ss");
                        // The update and finish times are concatenated with "" rather than passed
                        // through TimeUtil, so the timeline shows whatever string form the
                        // getters' values take.
                        String examinetime_time = refundsDetailBeanothers.getData().getUpdate_time() + "";//审核时间点
                        String endtimeforgoakcount = refundsDetailBeanothers.getData().getFinish_time() + "";//退回原账户时间点
                        status = refundsDetailBeanothers.getData().getStatus();
                        // The new adapter shares the same list, but rows are appended only after
                        // it is attached, which is why notifyDataSetChanged follows the switch.
                        timeLineothersAdapter = new TimeLineOthersAdapter(list, status, refundsDetailBeanothers);
                        rvList.setAdapter(timeLineothersAdapter);
                        rvList.setLayoutManager(new LinearLayoutManager(RefundDetailActivity.this, LinearLayoutManager.VERTICAL, false));
                        //按状态从最新到最早添加时间轴节点
                        switch (refundsDetailBeanothers.getData().getStatus()) {
                            case 0:
                                list.add(new TimeLineModel("", "", "申请受理中"));
                                list.add(new TimeLineModel(submit_time, "", type + "退款申请"));
                                break;
                            case 1:
                            case 2:
                                list.add(new TimeLineModel(examinetime_time, "退款申请已受理，平台将在1-2工作日内完成审核", "申请受理中"));
                                list.add(new TimeLineModel("", "", "申请受理中"));
                                list.add(new TimeLineModel(submit_time, "", type + "退款申请"));
                                break;
                            case 3:
                                list.add(new TimeLineModel(endtimeforgoakcount, "平台审核完成，将在1-7个工作日内将退款按原方式返还", "申请受理完成"));
                                list.add(new TimeLineModel(examinetime_time, "退款申请已受理，平台将在1-2工作日内完成审核", "申请受理中"));
                                list.add(new TimeLineModel("", "", "申请受理中"));
                                list.add(new TimeLineModel(submit_time, "", type + "退款申请"));
                                break;
                            case 4:
                                list.add(new TimeLineModel("", "", "申请已撤销"));
                                list.add(new TimeLineModel("", "", "申请受理中"));
                                list.add(new TimeLineModel(submit_time, "", type + "退款申请"));
                                break;
                            case 5:
                                list.add(new TimeLineModel(endtimeforgoakcount, "平台审核完成，将在1-7个工作日内将退款按原方式返还", "申请受理完成"));
                                list.add(new TimeLineModel(examinetime_time, "退款申请已受理，平台将在1-2工作日内完成审核", "申请受理中"));
                                list.add(new TimeLineModel("", "", "申请受理中"));
                                list.add(new TimeLineModel(submit_time, "", type + "退款申请"));
                                break;
                            case 6:
                                list.add(new TimeLineModel(endtimeforgoakcount, refundsDetailBeanothers.getData().getReason(), "申请已驳回"));
                                list.add(new TimeLineModel("", "", "申请受理中"));
                                list.add(new TimeLineModel(submit_time, "", type + "退款申请"));
                                break;
                        }
                        // Required because all rows were added after the adapter was attached;
                        // without it the list would show empty.
                        timeLineothersAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.warning(!StringUtils.isEmpty(refundsDetailBeanothers.getNotice()) ? refundsDetailBeanothers.getNotice() : "");
                    }
                }else if (flag.equals("2")){//解析新的退款数据信息
                    if (refundsDetailBean == null) {
                        ToastUtil.error("数据错误");
                        return;
                    }
                    // The new-style branch mirrors the old one but adds payout-account panels,
                    // statuses 7–9 and the modify link.
                    if (refundsDetailBean.getCode() == 200) {                    //获取数据成功
                        tvTime.setText(TimeUtil.longToStr(refundsDetailBean.getData().getCreate_time(), "yyyy/MM/dd HH:mm:ss"));
                        tvPrice.setText(NumberUtil.toPrice(refundsDetailBean.getData().getMoney()));
                        tvOrder.setText(refundsDetailBean.getData().getOrder_sn());
                        //退款类型：1=礼包；2=黑金会员；3=会员券；4=余额充值，5=激活码
                        if (refundsDetailBean.getData().getType() == 5 && refundsDetailBean.getData().getBank() == 0) {
                            tv_waytozhang.setText("支付宝到账");
                            tv_show.setText("受理完成后5个工作日内");
                            ll_pay.setVisibility(View.VISIBLE);
                            ll_bank.setVisibility(View.GONE);

                            tv_name.setText(refundsDetailBean.getData().getReal_name());//支付宝姓名
                            tv_payname.setText(refundsDetailBean.getData().getCard_no());//支付宝账号
                        }else if (refundsDetailBean.getData().getType() == 5 && refundsDetailBean.getData().getBank() != 0){
                            tv_waytozhang.setText("银行卡到账");
                            tv_show.setText("受理完成后7个工作日内");

                            ll_pay.setVisibility(View.GONE);
                            ll_bank.setVisibility(View.VISIBLE);

                            tv_cardname.setText(refundsDetailBean.getData().getReal_name());//姓名
                            tv_idcard.setText(refundsDetailBean.getData().getId_card());//身份证号
                            tv_banknumber.setText(refundsDetailBean.getData().getCard_no());//银行卡号
                            // Bank name and branch address are joined with no separator between
                            // them.
                            tv_openbankname.setText(refundsDetailBean.getData().getBank_name() + refundsDetailBean.getData().getBank_address());
                        }else {
                            tv_waytozhang.setText("原支付方式返还");
                            tv_show.setText("受理完成后1-7个工作日内");

                            ll_pay.setVisibility(View.GONE);
                            ll_bank.setVisibility(View.GONE);
                        }


                        String type = "";
                        // Unlike the old-style branch, type 5 gets one of two labels, chosen by
                        // the same bank test as the panels above.
                        switch (refundsDetailBean.getData().getType()) {
                            case 1:
                                type = "礼包";
                                break;
                            case 2:
                                type = "黑金会员";
                                break;
                            case 3:
                                type = "会员券";
                                break;
                            case 4:
                                type = "余额充值";
                                break;
                            case 5:
                                if (refundsDetailBean.getData().getBank() == 0) {
                                    type = "激活码支付宝";
                                }else {
                                    type = "激活码银行卡";
                                }
                                break;
                        }
                        String submit_time = TimeUtil.longToStr(refundsDetailBean.getData().getCreate_time(), "yyyy-MM-dd HH:mm:ss");
                        String examinetime_time = refundsDetailBean.getData().getUpdate_time() + "";//审核时间点
                        String endtimeforgoakcount = refundsDetailBean.getData().getFinish_time() + "";//退回原账户时间点
                        status = refundsDetailBean.getData().getStatus();
                        // Replaces the placeholder adapter, now with the bean and the real status,
                        // and still shares list, so the rows appended below reach it through
                        // notifyDataSetChanged.
                        timeLineAdapter = new TimeLineAdapter(list, status, refundsDetailBean);
                        rvList.setAdapter(timeLineAdapter);
                        rvList.setLayoutManager(new LinearLayoutManager(RefundDetailActivity.this, LinearLayoutManager.VERTICAL, false));
                        // The modify link is shown only for status 7, the state whose timeline
                        // reports a failed payout caused by wrong account details.
                        if (refundsDetailBean.getData().getStatus() == 7) {
                            tv_modifymessage.setVisibility(View.VISIBLE);
                        }else {
                            tv_modifymessage.setVisibility(View.GONE);
                        }
                        // The anonymous listener can capture only effectively final locals, and
                        // refundsDetailBean was assigned twice, so a final copy is taken.
                        final RefundsDetailBean finalRefundsDetailBean = refundsDetailBean;
                        tv_modifymessage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The Alipay dialog receives only the record id, while the bank
                                // dialog receives the whole bean. For a status-7 record whose type
                                // is not 5, neither condition holds and a tap does nothing.
                                if (finalRefundsDetailBean.getData().getType() == 5 && finalRefundsDetailBean.getData().getBank() == 0) {//激活码支付宝
                                    coinDialog = new CoinDialogg();
                                    coinDialog.showDialog(mContext, finalRefundsDetailBean.getData().getId());
                                }else if (finalRefundsDetailBean.getData().getType() == 5 && finalRefundsDetailBean.getData().getBank() != 0){//激活码银行卡
                                    //弹窗，修改账户信息
                                    coinbankDialog = new CoinBankDialogg();
                                    coinbankDialog.showDialog(mContext, finalRefundsDetailBean);
                                }

                            }
                        });
                        //按状态从最新到最早添加时间轴节点
                        switch (refundsDetailBean.getData().getStatus()) {
                            case 0:
                                list.add(new TimeLineModel("", "", "申请受理中"));
                                list.add(new TimeLineModel(submit_time, "", type + "退款申请"));
                                break;
                            case 1:
                            case 2:
                                list.add(new TimeLineModel(examinetime_time, "退款申请已受理，平台将在1-2工作日内完成审核", "申请受理中"));
                                list.add(new TimeLineModel("", "", "申请受理中"));
                                list.add(new TimeLineModel(submit_time, "", type + "退款申请"));
                                break;
                            case 3:
                                list.add(new TimeLineModel(endtimeforgoakcount, "平台审核完成，将在1-7个工作日内将退款按原方式返还", "申请受理完成"));
                                list.add(new TimeLineModel(examinetime_time, "退款申请已受理，平台将在1-2工作日内完成审核", "申请受理中"));
                                list.add(new TimeLineModel("", "", "申请受理中"));
                                list.add(new TimeLineModel(submit_time, "", type + "退款申请"));
                                break;
                            case 4:
                                list.add(new TimeLineModel("", "", "申请已撤销"));
                                list.add(new TimeLineModel("", "", "申请受理中"));
                                list.add(new TimeLineModel(submit_time, "", type + "退款申请"));
                                break;
                            case 5:
                                list.add(new TimeLineModel(endtimeforgoakcount, "平台审核完成，将在1-7个工作日内将退款按原方式返还", "申请受理完成"));
                                list.add(new TimeLineModel(examinetime_time, "退款申请已受理，平台将在1-2工作日内完成审核", "申请受理中"));
                                list.add(new TimeLineModel("", "", "申请受理中"));
                                list.add(new TimeLineModel(submit_time, "", type + "退款申请"));
                                break;
                            case 6:
                                list.add(new TimeLineModel(endtimeforgoakcount, refundsDetailBean.getData().getReason(), "申请已驳回"));
                                list.add(new TimeLineModel("", "", "申请受理中"));
                                list.add(new TimeLineModel(submit_time, "", type + "退款申请"));
                                break;
                            case 7:
                                // The first two status-7 rows both carry the finish time. The
                                // second row shows the server's reason text, followed by a
                                // pending-acceptance row instead of a processing row.
                                list.add(new TimeLineModel(endtimeforgoakcount, "到账信息错误,导致打款失败,请修改到账信息", "到账信息错误，打款失败"));
                                list.add(new TimeLineModel(endtimeforgoakcount, refundsDetailBean.getData().getReason(),  "申请受理中"));
                                list.add(new TimeLineModel("", "", "申请待受理"));
                                list.add(new TimeLineModel(submit_time, "", type + "退款申请"));
                                break;
                            case 8:
                                list.add(new TimeLineModel(endtimeforgoakcount, "平台审核完成，将在7个工作日内将退款致银行卡", "申请受理完成"));
                                list.add(new TimeLineModel(examinetime_time, "退款申请已受理，平台将在1-2工作日内完成审核", "申请受理中"));
                                list.add(new TimeLineModel("", "", "申请待受理"));
                                list.add(new TimeLineModel(submit_time, "", type + "退款申请"));
                                break;
                            case 9:
                                list.add(new TimeLineModel(examinetime_time, "退款申请已受理，平台将在1-2工作日内完成审核", "申请受理中"));
                                list.add(new TimeLineModel("", "", "申请受理中"));
                                list.add(new TimeLineModel(submit_time, "", type + "退款申请"));
                                break;
                        }
                        // Needed for the same reason as in the old-style branch, since rows were
                        // appended after setAdapter.
                        timeLineAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.warning(!StringUtils.isEmpty(refundsDetailBean.getNotice()) ? refundsDetailBean.getNotice() : "");
                    }
                }


            }

            @Override
            public void onError(int code) {
                dismissLoading();
                ToastUtil.error("网络错误");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                ToastUtil.error("网络错误");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only head_left is registered with this listener; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }
}
