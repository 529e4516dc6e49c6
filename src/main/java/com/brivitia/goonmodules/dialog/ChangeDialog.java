/*
 * Shows the passengers of an order with check boxes and a remark field for a ticket change
 * request. setData must supply the list before the dialog is first shown, because onCreate hands
 * it to the adapter. Taps toggle ticket numbers in mTickets and rebind the list. Confirming
 * requires at least one pick and posts Close(3), carrying the remark and those numbers, on the
 * default EventBus.
 */
package com.brivitia.goonmodules.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.model.Close;
import com.brivitia.goonmodules.model.Passenger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user pick the passengers whose tickets change and add a remark. Confirming posts a
 * Close(3) event with the remark and the picked ticket numbers.
 */
public class ChangeDialog extends Dialog {
    private Context mContext;
    private List<Passenger> mPassengeList;
    /**
     * Ticket numbers the user has checked; each row's check icon is derived from membership here.
     */
    private List<String> mTickets = new ArrayList<>();

    public ChangeDialog(@NonNull Context context) {
        super(context, R.style.cancleTipDialog);
        mContext = context;
    }

    public void setData(List<Passenger> list) {
        mPassengeList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_change_option);
        final EditText remark = findViewById(R.id.et_remark);
        RecyclerView passengeRecycle = findViewById(R.id.rv_passenger);
        passengeRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        passengeRecycle.setAdapter(new UniversalAdapter<Passenger>(mContext, mPassengeList, R.layout.item_refund_passenge) {
            @Override
            public void convert(ViewHolder helper, final Passenger model) {
                ((TextView) helper.getView(R.id.titleText)).setText(model.getPassengername());
                ((TextView) helper.getView(R.id.smallTitleText)).setText(model.getIdnumber());
                TextView tvStatus = helper.getView(R.id.tv_status);
                // Status 0 means nothing has been requested yet and hides the label. Status 1
                // shows a refund label, and any other value a change label.
                tvStatus.setVisibility(model.getStatus() == 0 ? View.GONE : View.VISIBLE);
                tvStatus.setText(model.getStatus() == 1 ? "(已申请退票)" : "(已申请改签)");
                ImageView img = helper.getView(R.id.checkImg);
                img.setImageResource(mTickets.contains(model.getTicketnumber()) ? R.mipmap.checked_icon_bg : R.mipmap.not_checked_bg);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passengers without a ticket number, or with a request already made,
                        // cannot be picked.
                        if (model.getTicketnumber() == null || model.getStatus() != 0) {
                            ToastUtil.warning(mContext, "已申请过了");
                            return;
                        }
                        // Toggle: remove returns false when the number was not picked, so it is
                        // added; a second tap removes it again.
                        if (!mTickets.remove(model.getTicketnumber())) {
                            mTickets.add(model.getTicketnumber());
                        }
                        // Rebinds all rows so the check icons follow mTickets.
                        notifyDataSetChanged();
                    }
                });
            }
        });
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTickets.isEmpty()) {
                    ToastUtil.warning(mContext, "请勾选相关信息");
                    return;
                }
                Close close = new Close(3);
                // String.valueOf turns the editable text into a plain string, so an empty remark
                // is sent as an empty string.
                close.setReason(String.valueOf(remark.getText()));
                close.setTicketsNumder(mTickets);
                EventBus.getDefault().post(close);
                dismiss();
            }
        });
    }
}
