package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.testing.ChatTesting.answer;
import static com.renritor.renrenhudong.testing.ChatTesting.launch;
import static com.renritor.renrenhudong.testing.ChatTesting.next;
import static com.renritor.renrenhudong.testing.ChatTesting.row;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.OrderTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import standin.server.StandInServer;

/** Asking the platform for a refund (gift pack, VIP, coupon, top-up, activation code) and tracking it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class PlatformRefundTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = OrderTesting.start(app, "1");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static String state(RecyclerView list, int position) throws Exception {
        return ((TextView) row(list, position).findViewById(R.id.tvState)).getText().toString();
    }

    /** The refunds list as the customer-service centre opens it. */
    private RefundListActivity refunds() throws Exception {
        CustomeServiceAty service = launch(CustomeServiceAty.class, new Intent(app, CustomeServiceAty.class));
        service.findViewById(R.id.llRefund).performClick();
        return launch(RefundListActivity.class, next(service));
    }

    @Test
    public void appliesForAGiftPackRefundAndSeesItAwaitAcceptance() throws Exception {
        RefundListActivity refunds = refunds();
        RecyclerView list = refunds.findViewById(R.id.rvList);
        assertEquals("打款失败", state(list, 0));

        refunds.findViewById(R.id.btnRefund).performClick();
        answer(refunds, ApplyRefundActivity.class, apply -> {
            apply.findViewById(R.id.spinner).performClick();
            ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0); // 礼包
            apply.findViewById(R.id.llOrder).performClick();
            answer(apply, RefundOrderActivity.class, orders -> {
                RecyclerView rows = orders.findViewById(R.id.rvList);
                OrderTesting.until(() -> rows.getAdapter().getItemCount() > 0);
                row(rows, 0).performClick();
            });
            assertEquals("LB20240301100000", ((TextView) apply.findViewById(R.id.etOrder)).getText().toString());
            apply.findViewById(R.id.rb1).performClick();
            apply.findViewById(R.id.btnSave).performClick();
        });

        OrderTesting.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("待受理", state(list, 0));
        synchronized (server.store()) {
            assertEquals("0", server.store().find("platform_refunds", "order_id", "5001").get("status").getAsString());
        }
    }

    @Test
    public void givesANewAlipayPayeeAfterAFailedPayout() throws Exception {
        RefundListActivity refunds = refunds();
        RecyclerView list = refunds.findViewById(R.id.rvList);
        row(list, 0).findViewById(R.id.btnDetail).performClick();
        RefundDetailActivity detail = launch(RefundDetailActivity.class, next(refunds));
        OrderTesting.until(() -> detail.findViewById(R.id.tv_modifymessage).getVisibility() == View.VISIBLE);
        assertEquals("zhangsan@example", ((TextView) detail.findViewById(R.id.tv_payname)).getText().toString());

        detail.findViewById(R.id.tv_modifymessage).performClick();
        Dialog payee = ShadowDialog.getLatestDialog();
        ((TextView) payee.findViewById(R.id.tv_username)).setText("张三");
        ((TextView) payee.findViewById(R.id.tv_userpay)).setText("13800000001");
        payee.findViewById(R.id.tv_submit).performClick();
        OrderTesting.until(() -> !payee.isShowing());
        synchronized (server.store()) {
            JsonObject refund = server.store().find("platform_refunds", "id", "6001");
            assertEquals("9", refund.get("status").getAsString());
            assertEquals("13800000001", refund.get("card_no").getAsString());
        }
    }
}
