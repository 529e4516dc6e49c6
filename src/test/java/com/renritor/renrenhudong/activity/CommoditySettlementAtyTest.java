package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.Screens;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.widget.dialog.FastPayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/** The checkout of cart goods: coupons, the address, and the payment the server offers. */
@RunWith(RobolectricTestRunner.class)
public class CommoditySettlementAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Screens screens = new Screens();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() {
        screens.closeAll();
        server.stop();
    }

    /** The checkout of cart rows, as the goods page's "buy now" opens it (AndroidtoJs.nowBuy). */
    private ActivityController<CommoditySettlementAty> checkout(Intent intent) throws Exception {
        ActivityController<CommoditySettlementAty> screen = screens.open(CommoditySettlementAty.class, intent);
        // The payable amount arrives from the server; reading the price view before this point
        // would find it empty.
        TestBackend.until(() -> !text(screen.get(), R.id.tv_zhifuPrice).isEmpty());
        return screen;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the pay dialog (once the balance is known) and pays with the row chosen. */
    static Dialog pay(CommoditySettlementAty checkout, int row) throws Exception {
        // While no dialog is showing, each poll taps tv_goPay again; the dialog opens only once
        // the balance is known, so an early tap may do nothing. The loop ends when a dialog is
        // showing.
        TestBackend.until(() -> {
            if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
                checkout.findViewById(R.id.tv_goPay).performClick();
            }
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The channel rows appear only after the server's payment channels arrive, so the chosen
        // row is clicked after that.
        TestBackend.until(() -> dialog.findViewById(R.id.rl_fast_pay).isShown()); // the server's channels
        dialog.findViewById(row).performClick();
        dialog.findViewById(R.id.tv_nowPay).performClick();
        return dialog;
    }

    private JsonObject lastOrder() {
        synchronized (server.store()) {
            // Returns a copy of the newest row in orders, so the caller can read it outside the
            // lock without later writes showing through. An empty orders table makes get(-1)
            // throw.
            return server.store().table("orders").get(server.store().table("orders").size() - 1).deepCopy();
        }
    }

    private String user1(String field) {
        synchronized (server.store()) {
            // Reads one field of user 1's row as a string, for example "money".
            return Store.str(server.store().find("users", "id", "1"), field);
        }
    }

    @Test
    public void theCartsGoodsArePaidFromTheBalanceWithTheCouponsTheBuyerKeeps() throws Exception {
        ShoppingCartAty cart = screens.open(ShoppingCartAty.class, new Intent(app, ShoppingCartAty.class)).get();
        // The store holds three cart rows for user 1, as the last test counts, but the cart lists
        // only two of them.
        TestBackend.until(() -> ((ListView) cart.findViewById(R.id.listView)).getAdapter().getCount() == 2);
        cart.findViewById(R.id.tv_settlement).performClick();
        TestBackend.until(() -> shadowOf(cart).peekNextStartedActivity() != null);
        CommoditySettlementAty checkout = checkout(shadowOf(cart).getNextStartedActivity()).get();
        assertEquals("收货人：张三", text(checkout, R.id.tv_name));
        assertEquals("广东省深圳市福田区福华路28号", text(checkout, R.id.tv_add));
        // One coupon is applied without the buyer choosing it.
        assertEquals("使用了1张券", text(checkout, R.id.tv_useQuan));
        assertEquals("193.00", text(checkout, R.id.tv_zhifuPrice)); // 45 + 2 × 79, free shipping, less the cup's coupon 10

        checkout.findViewById(R.id.tv_useQuan).performClick();
        // Robolectric records the start but does not run it, so the test opens the coupon screen
        // itself from that intent and feeds its result back with receiveResult below.
        Intent pick = shadowOf(checkout).getNextStartedActivityForResult().intent;
        CommoditySettlementCoupAty coupons = screens.open(CommoditySettlementCoupAty.class, pick).get();
        ListView list = coupons.findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl).performClick(); // not this one
        coupons.findViewById(R.id.tv_sure).performClick();
        shadowOf(checkout).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // With the preset coupon deselected and confirmed, no discount is applied: 193 + 10 =
        // 203.00.
        assertEquals("203.00", text(checkout, R.id.tv_zhifuPrice));

        pay(checkout, R.id.rl_pingtaiPay);
        TestBackend.until(checkout::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The balance starts at 520.00 here, as the other tests assert, so 520.00 − 203.00 =
        // 317.00.
        assertEquals("317.00", user1("money"));
        JsonObject order = lastOrder();
        // Status 2 marks this order as paid; the unpaid orders in the other tests keep status 0.
        assertEquals(2, order.get("pay_status").getAsInt());
        assertEquals("203.00", Store.str(order, "total_price"));
        synchronized (server.store()) {
            // Only the paid cart rows are removed; the third row, which the cart did not list,
            // remains.
            assertTrue(server.store().where("carts", "user_id", "1").size() == 1); // the lost goods stays
            // Coupon 501 was the one deselected, so it stays unused.
            assertEquals(0, server.store().find("member_coupons", "id", "501").get("used").getAsInt());
        }
    }

    @Test
    public void alipayThroughKuaiqianLeavesTheOrderUnpaidAndAsksOnReturn() throws Exception {
        // Installing a package under the payment app's name makes the app see that app as present,
        // so it takes that channel.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(app.getPackageManager()).installPackage(alipay);
        // The "id" extra checks out a single goods instead of the cart rows.
        ActivityController<CommoditySettlementAty> screen = checkout(new Intent(app, CommoditySettlementAty.class).putExtra("id", "602"));
        pay(screen.get(), R.id.rl_aliPay);
        TestBackend.until(() -> "正在前往支付".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = lastOrder();
        // The order is recorded with payment_id "55" but stays unpaid, and the balance is
        // untouched.
        assertEquals("55", Store.str(order, "payment_id"));
        assertEquals(0, order.get("pay_status").getAsInt());
        assertEquals("520.00", user1("money"));

        // Pausing and resuming stands in for the user coming back from the payment app, which
        // makes the screen ask whether the payment went through.
        screen.pause().resume(); // back from the payment app
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        ((AlertDialog) asked).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work queued on the main looper by the button, so that its toast exists before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatPayNeedsWeChatAndLeavesTheOrderUnpaid() throws Exception {
        CommoditySettlementAty checkout = checkout(new Intent(app, CommoditySettlementAty.class).putExtra("id", "602")).get();
        Dialog pay = pay(checkout, R.id.rl_wechatPay);
        // Without the chat app installed, the first attempt only shows this toast.
        assertEquals("请检查是否安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package's signature is not the real app's, so the SDK passes nothing on.
        weChat.signatures = new Signature[]{new Signature("0123")}; // not WeChat's own: its SDK hands nothing on
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // The same dialog is reused for the second attempt, which records an order with payment_id
        // "53" but leaves it unpaid with the balance at 520.00.
        pay.findViewById(R.id.tv_nowPay).performClick();
        TestBackend.until(() -> "53".equals(Store.str(lastOrder(), "payment_id")));
        assertEquals(0, lastOrder().get("pay_status").getAsInt());
        assertEquals("520.00", user1("money"));
    }

    @Test
    public void fastPayByBankCardTakesTheSmsCodeButTheBankTakesNoMoney() throws Exception {
        CommoditySettlementAty checkout = checkout(new Intent(app, CommoditySettlementAty.class).putExtra("id", "602")).get();
        assertEquals("55.00", text(checkout, R.id.tv_zhifuPrice)); // 45 and a freight of 10 under 99
        pay(checkout, R.id.rl_fast_pay);
        TestBackend.until(() -> ShadowDialog.getLatestDialog() instanceof FastPayDialog
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvBank)).getAdapter().getItemCount() > 1); // the cards and the add footer
        Dialog fastPay = ShadowDialog.getLatestDialog();
        fastPay.findViewById(R.id.btnToPay).performClick();
        assertEquals("招商银行储蓄卡（6225 **** **** 1234）", ((TextView) fastPay.findViewById(R.id.llPay).findViewById(R.id.tvBankNum)).getText().toString());
        // The dialog shows the same 55.00 that the checkout computed.
        assertEquals("55.00元", ((TextView) fastPay.findViewById(R.id.tvOrderNum)).getText().toString());
        fastPay.findViewById(R.id.btnSend).performClick();
        TestBackend.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // The code is read from the server's record of the last SMS sent to that number.
        String code = server.lastSms("13800000001");
        ((TextView) fastPay.findViewById(R.id.etVer)).setText("9" + code);
        fastPay.findViewById(R.id.btnPay).performClick();
        TestBackend.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) fastPay.findViewById(R.id.etVer)).setText(code);
        fastPay.findViewById(R.id.btnPay).performClick();
        // The correct code passes, but the bank does not complete the charge, so the order stays
        // unpaid and the balance unchanged.
        TestBackend.until(() -> "银行未完成扣款，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, lastOrder().get("pay_status").getAsInt());
        assertEquals("520.00", user1("money"));
    }

    @Test
    public void aBalanceTooLowOffersATopUpAndLeavesTheCartAsItWas() throws Exception {
        // The balance is set below the 55.00 due, and the order count is saved so the test can
        // show that no order was added.
        int orders;
        synchronized (server.store()) {
            server.store().find("users", "id", "1").addProperty("money", "10.00");
            orders = server.store().table("orders").size();
        }
        CommoditySettlementAty checkout = checkout(new Intent(app, CommoditySettlementAty.class).putExtra("id", "602")).get();
        pay(checkout, R.id.rl_pingtaiPay);
        TestBackend.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
        Dialog topUp = ShadowDialog.getLatestDialog();
        assertEquals("余额不足，无法支付", ((TextView) topUp.findViewById(R.id.title)).getText().toString());
        topUp.findViewById(R.id.sure).performClick();
        // Confirming the top-up starts YuEChongZhiAty from the application, not from the checkout,
        // so the start is read from shadowOf(app).
        assertEquals(YuEChongZhiAty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        synchronized (server.store()) {
            // All three cart rows remain and the order count is unchanged, so a refused payment
            // creates nothing.
            assertEquals(3, server.store().where("carts", "user_id", "1").size());
            assertEquals(orders, server.store().table("orders").size());
        }
    }
}
