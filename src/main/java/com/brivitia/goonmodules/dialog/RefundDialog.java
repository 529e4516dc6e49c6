/*
 * Lets the user check passengers and pick a cancellation reason, then posts a Close event with
 * code 2, the reason and the checked ticket numbers on the default EventBus. setData must supply
 * the passenger list before the first show, because initAdapter gives it to the adapter inside
 * onCreate. Ticket numbers collect in mPassenge as check icons are toggled. The cancel and confirm
 * buttons both reset every passenger's selected flag and clear that list before dismissing. Keys
 * are consumed and outside touches are ignored, so within the dialog only these buttons close it.
 */
package com.brivitia.goonmodules.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.adapter.ReasonListAdapter;
import com.brivitia.goonmodules.model.CancelReason;
import com.brivitia.goonmodules.model.Close;
import com.brivitia.goonmodules.model.Passenger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RefundDialog extends Dialog {
    private Button mCancel;
    private Button mSure;
    private UniversalAdapter<Passenger> mPadapter;
    private RecyclerView passengeRecycle;
    private List<Passenger> mPassengeList;
    private Context mContext;
    private List<CancelReason> mReasonList = new ArrayList<>();
    private RecyclerView reasonRecycle;
    /**
     * Ticket numbers of the currently checked passengers, in click order.
     */
    private List<String> mPassenge = new ArrayList<>();
    /**
     * Set to true when any reason is found selected and never reset, so it stays true for later
     * confirm clicks on the same instance.
     */
    private boolean selected;
    private String reason;

    public RefundDialog(@NonNull Context context) {
        super(context,R.style.cancleTipDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_refund_option);
        passengeRecycle = findViewById(R.id.rv_passenger);
        reasonRecycle = findViewById(R.id.rv_reason);
        mCancel = findViewById(R.id.bt_cancel);
        mSure = findViewById(R.id.bt_sure);
        initAdapter();
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws NullPointerException if setData was never called, because mPassengeList
                // is then null.
                for (int i = 0; i <mPassengeList.size() ; i++) {
                    mPassengeList.get(i).setSelected(false);
                }
                mPassenge.clear();
                dismiss();
            }
        });
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If more than one reason is marked selected, the last one in list order becomes
                // the reason.
                for (int i = 0; i <mReasonList.size() ; i++) {
                    if (mReasonList.get(i).isSelected()){
                        selected = true;
                        reason = mReasonList.get(i).getReason();
                    }
                }
                // Both a reason and at least one ticket are required. Otherwise a warning toast
                // shows and the dialog stays open with the checks kept.
                if (!selected || mPassenge.size() == 0){
                    ToastUtil.warning(mContext,"请勾选相关信息");
                    return;
                }
                Log.d("RefundDialog","passenge:" + mPassenge.size() + "reason:" +reason);
                for (int i = 0; i < mPassengeList.size() ; i++) {
                    mPassengeList.get(i).setSelected(false);
                }
                Close close = new Close(2);
                close.setReason(reason);
                // Copies the list so that clearing mPassenge below does not empty the list held by
                // the posted event.
                close.setTicketsNumder(new ArrayList<String>(mPassenge));
                EventBus.getDefault().post(close);
                mPassenge.clear();
                dismiss();
            }
        });

        // Returning true consumes every key event, including back, so the dialog cannot be
        // dismissed by keys.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    /**
     * The list is shared with the adapter, and the click handlers change each Passenger's selected
     * flag in place, so the caller's objects see those changes.
     */
    public void setData(List<Passenger> list){
        mPassengeList = list;
    }
    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        passengeRecycle.setLayoutManager(linearLayoutManager);
        // Binds each passenger row with name, id label, status label and check icon. It attaches a
        // fresh click listener on every bind, and that listener captures the row's model.
        mPadapter = new UniversalAdapter<Passenger>(mContext,mPassengeList,R.layout.item_refund_passenge) {
            @Override
            public void convert(ViewHolder helper, Passenger model) {
                if (model == null) return;
                TextView tvName = helper.getView(R.id.titleText);
                TextView tvStatus = helper.getView(R.id.tv_status);
                TextView tvIdCard = helper.getView(R.id.smallTitleText);
                ImageView img = helper.getView(R.id.checkImg);
                tvName.setText(model.getPassengername());
                setCardName(tvIdCard,model.getIdtype(),model.getIdnumber());
                // Status 0 hides the label, 1 marks an existing refund request and 2 an existing
                // change request. Any other value hides the label too.
                if (model.getStatus() != 1 && model.getStatus() != 2){
                    tvStatus.setVisibility(View.GONE);
                }else if (1 == model.getStatus()){
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("(已申请退票)");
                }else if (2 == model.getStatus()){
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("(已申请改签)");
                }
                if (model.isSelected()){
                    img.setImageResource(R.mipmap.checked_icon_bg);
                }else {
                    img.setImageResource(R.mipmap.not_checked_bg);
                }
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A passenger without a ticket number cannot be checked, and the toast
                        // says it was already applied for.
                        if (model.getTicketnumber() == null){
                            ToastUtil.warning(mContext,"已申请过了");
                            return;
                        }
                        // Passengers with status 1 or 2 can't be checked, matching the status
                        // labels shown above.
                        if (1 == model.getStatus()){
                            ToastUtil.warning(mContext,"已有退票申请");
                            return;
                        }else if (2 == model.getStatus()){
                            ToastUtil.warning(mContext,"已有改签申请");
                            return;
                        }
                        // Toggles the flag and keeps mPassenge in step. Removal drops the first
                        // equal ticket number.
                        if (model.isSelected()){
                            model.setSelected(false);
                            mPassenge.remove(model.getTicketnumber());
                        }else {
                            model.setSelected(true);
                            mPassenge.add(model.getTicketnumber());
                        }
                        // Rebinds the whole list so that the check icon reflects the new flag.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        passengeRecycle.setAdapter(mPadapter);
        // Three fixed reasons, all starting unselected. ReasonListAdapter shares this list, and
        // the confirm button later reads its isSelected flags.
        CancelReason reason = new CancelReason();
        reason.setReason("临时有事");
        reason.setSelected(false);
        mReasonList.add(reason);
        reason = new CancelReason();
        reason.setReason("天气原因");
        reason.setSelected(false);
        mReasonList.add(reason);
        reason = new CancelReason();
        reason.setReason("时间问题");
        reason.setSelected(false);
        mReasonList.add(reason);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        reasonRecycle.setLayoutManager(manager);
        ReasonListAdapter adapter = new ReasonListAdapter(mContext,mReasonList);
        reasonRecycle.setAdapter(adapter);
    }

    /**
     * Writes the id type label followed by the number. For example, type "2" with code "X1" gives
     * "护照: X1".
     */
    public void setCardName(TextView textView, String type, String code){
        // A null type throws NullPointerException in the string switch. Unlisted codes clear the
        // text view.
        switch (type){
            case  "1":
                textView.setText("身份证: "+ code);
                break;
            case "2":
                textView.setText("护照: "+ code);
                break;
            case "3":
                textView.setText("军官证: "+ code);
                break;
            case "4":
                textView.setText("港澳通行证: "+ code);
                break;
            case "7":
                textView.setText("台胞证: "+ code);
                break;
            case "8":
                textView.setText("回乡证: "+ code);
                break;
            case "9":
                textView.setText("户口薄: "+ code);
                break;
            case "10":
                textView.setText("出生证明: "+ code);
                break;
            case "11":
                textView.setText("台湾通行证: "+ code);
                break;
            case "14":
                textView.setText("港澳居民居住证: "+ code);
                break;
            case "15":
                textView.setText("台湾居民居住证: "+ code);
                break;
            default:
                textView.setText("");
                break;
        }
    }
}
