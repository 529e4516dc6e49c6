/*
 * Follows a user's refunds through the 我的退款 screen, reached from the orders tab. It covers a
 * finished voucher refund and its detail, and mall after-sales for a whole order and for a single
 * order line, each up to saving a return waybill. Waybill screens are driven through
 * ChatTesting.answer, which hands the screen the detail opened to a callback. The new statuses are
 * then read from the server's store under its lock. Two tests open detail screens for refunds the
 * server has no record of and check that the loading dialog comes down.
 */
package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.testing.ChatTesting.answer;
import static com.renritor.renrenhudong.testing.ChatTesting.launch;
import static com.renritor.renrenhudong.testing.ChatTesting.next;
import static com.renritor.renrenhudong.testing.OrderTesting.row;
import static com.renritor.renrenhudong.testing.OrderTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.fragment.OrderFragment;
import com.renritor.renrenhudong.fragment.RefundListFragment;
import com.renritor.renrenhudong.fragment.RefundMallListFragment;
import com.renritor.renrenhudong.testing.OrderTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** My refunds (the orders tab's header): voucher refunds, and mall after-sales up to the return waybill. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class RefundTrackingTest {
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

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list of a tab of 我的退款 once it has rows. */
    private static ListView rows(Fragment tab) throws Exception {
        // Both the fragment's view and its rows arrive after launch, so this waits for the view to
        // exist and for its list to hold at least one row.
        until(() -> tab.getView() != null && ((ListView) tab.getView().findViewById(R.id.listView)).getAdapter().getCount() > 0);
        return tab.getView().findViewById(R.id.listView);
    }

    /** Saves the waybill once the screen has its upload token (until then it says it is not ready). */
    private static void send(android.app.Activity waybill) throws Exception {
        // The toast is cleared before each tap, so each check sees only that tap's toast. A tap
        // that shows no toast gives null, which also ends the loop.
        until(() -> {
            ShadowToast.reset();
            waybill.findViewById(R.id.btnNext).performClick();
            // 数据初始化错误，请刷新页面 is the not-ready message shown until the upload token arrives; any
            // other outcome counts as sent.
            return !"数据初始化错误，请刷新页面".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    private UsersRefundListActivity myRefunds() throws Exception {
        return launch(UsersRefundListActivity.class, new Intent(app, UsersRefundListActivity.class));
    }

    @Test
    public void showsAVoucherRefundAndItsProgress() throws Exception {
        MainActivity main = OrderTesting.ordersTab(app, 0);
        OrderFragment.orderFragment.getView().findViewById(R.id.head_right).performClick(); // 我的退款
        UsersRefundListActivity refunds = launch(UsersRefundListActivity.class, next(main));
        // The voucher tab is reached through the static fragment field RefundListFragment holds.
        ListView list = rows(RefundListFragment.toBeReceivedFragment);
        assertEquals("退款成功", ((TextView) row(list, 0).findViewById(R.id.tv_status)).getText().toString());

        row(list, 0).findViewById(R.id.tv_detail).performClick();
        RefundDetailAty detail = launch(RefundDetailAty.class, next(refunds));
        // The detail screen fills its fields after a request, so the amount is awaited before the
        // message that repeats it is checked.
        until(() -> text(detail, R.id.tv_money).equals("22.00"));
        assertEquals("退款处理成功,1到7个工作日将22.00元原路退回", text(detail, R.id.tv_content));
    }

    @Test
    public void aRefundThatIsGoneLeavesNoSpinner() throws Exception {
        // 4999 is a refund id with nothing behind it; once replies settle, the loading dialog must
        // not be left showing.
        launch(RefundMallDetailAty.class, new Intent(app, RefundMallDetailAty.class).putExtra("refund_order_id", 4999));
        TestBackend.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fillsTheReturnWaybillOfAWholeOrderReturn() throws Exception {
        UsersRefundListActivity refunds = myRefunds();
        ListView list = rows(RefundMallListFragment.toBeReceivedFragment);
        row(list, 0).findViewById(R.id.tv_detail).performClick();
        RefundMallDetailAty detail = launch(RefundMallDetailAty.class, next(refunds));
        until(() -> text(detail, R.id.tv_name).equals("收货姓名:趣码优选商城"));
        // The link reads 填写回寄单 until a waybill is saved and 查看回寄单 afterwards.
        assertEquals("填写回寄单", text(detail, R.id.tv_backlist));

        detail.findViewById(R.id.tv_backlist).performClick();
        answer(detail, BackListtActivity.class, waybill -> {
            ((TextView) waybill.findViewById(R.id.ed_note)).setText("顺丰 SF1234567890");
            send(waybill);
        });
        assertEquals("查看回寄单", text(detail, R.id.tv_backlist));
        synchronized (server.store()) {
            assertEquals("22", server.store().find("mall_refunds", "id", "4001").get("status").getAsString());
            // A whole-order return moves both the after-sale row and its order to the same status,
            // 22.
            assertEquals("22", server.store().find("orders", "id", "1006").get("refund_status").getAsString());
        }
    }

    @Test
    public void fillsTheReturnWaybillOfAnOrderLineReturn() throws Exception {
        UsersRefundListActivity refunds = myRefunds();
        ListView list = rows(RefundMallListFragment.toBeReceivedFragment);
        // Row 1 of the mall tab is the order-line return. It opens a list of its item refunds
        // first, and that list must hold one entry.
        row(list, 1).findViewById(R.id.tv_detail).performClick();
        ShopRefundAty item = launch(ShopRefundAty.class, next(refunds));
        ListView itemRefunds = item.findViewById(R.id.listView);
        until(() -> itemRefunds.getAdapter().getCount() == 1);
        row(itemRefunds, 0).findViewById(R.id.tv_detail).performClick();
        RefundMallNewDetailAty detail = launch(RefundMallNewDetailAty.class, next(item));
        until(() -> text(detail, R.id.tv_name).equals("收货姓名:趣味烘焙坊"));
        assertEquals("填写回寄单", text(detail, R.id.tv_backlist));

        detail.findViewById(R.id.tv_backlist).performClick();
        answer(detail, BackListtNewActivity.class, waybill -> {
            ((TextView) waybill.findViewById(R.id.ed_note)).setText("圆通 YT99887766");
            send(waybill);
        });
        assertEquals("查看回寄单", text(detail, R.id.tv_backlist));
        synchronized (server.store()) {
            // The order-line return's after-sale row takes status 11; no order row is checked
            // here.
            assertEquals("11", server.store().find("mall_refunds", "id", "4002").get("status").getAsString());
        }
    }

    @Test
    public void anUnknownAfterSaleTakesTheLoadingDown() throws Exception {
        // 9999 is unknown to the server, yet the loading dialog must still come down once replies
        // settle.
        launch(RefundMallNewDetailAty.class, new Intent(app, RefundMallNewDetailAty.class).putExtra("refund_order_id", 9999));
        TestBackend.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
