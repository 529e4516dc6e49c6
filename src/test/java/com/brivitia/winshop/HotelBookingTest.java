/*
 * Drives the hotel screens against a test backend and checks the results in the server's
 * hotel_orders and hotel_payments tables, read under the store's lock. Each test must call logIn
 * first, because it assigns the server that orders() and stopBackend use; it also limits images to
 * local ones. bookFirstRoom goes from the home list through the first hotel's detail screen to its
 * first room's booking form. It waits for the deposit and the arrival time to load, then fills in
 * a resident, a phone and a price, and each test does the submitting. The order list tests seed an
 * unpaid order before opening the home screen.
 */
package com.brivitia.winshop;

import static com.brivitia.winshop.HotelScreens.localImagesOnly;
import static com.brivitia.winshop.HotelScreens.next;
import static com.brivitia.winshop.HotelScreens.niceDialog;
import static com.brivitia.winshop.HotelScreens.openHome;
import static com.brivitia.winshop.HotelScreens.rows;
import static com.brivitia.winshop.HotelScreens.tap;
import static com.brivitia.winshop.HotelScreens.until;
import static com.brivitia.winshop.HotelScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivitia.winshop.dialog.OrderInfoDialog;
import com.brivitia.winshop.dialog.VIPWinShopHintDialog;
import com.brivitia.winshop.utils.SelectPhoneActivity;
import com.google.gson.JsonObject;
import com.renritor.renrenhudong.testing.TestBackend;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Reply;
import standin.server.StandInServer;

/**
 * Booking a room from a hotel's detail screen, the contact phone picked from the contacts, and the
 * user's hotel orders with their cancelling.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    private void logIn(String userId) throws Exception {
        server = TestBackend.start(app, userId);
        localImagesOnly(app);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The booking form of the first hotel's first room, opened from its detail screen. */
    private ReservationsActivity bookFirstRoom() throws Exception {
        MainActivity home = openHome(app);
        // The first hotel here, and the first room below, are taken as child 0 of their lists.
        tap(rows(home.findViewById(R.id.win_shop_recycler), 2).getChildAt(0));
        WinShopDetailActivity detail = next(WinShopDetailActivity.class, app);
        RecyclerView rooms = rows(detail.findViewById(R.id.search_win_recycler), 2);
        tap(rooms.getChildAt(0).findViewById(R.id.rightImgLayout));
        ReservationsActivity form = next(ReservationsActivity.class, app);
        // The form is ready only once both the 100.0 deposit and the 14:00 hold time have come
        // from the server, so the test waits for both before typing.
        until(() -> "订金:¥100.0".equals(((TextView) form.findViewById(R.id.priceText)).getText().toString())
                && "14:00(房间将整晚保留)".equals(((TextView) form.findViewById(R.id.reservationsDate)).getText().toString()));
        RecyclerView residents = rows(form.findViewById(R.id.recycleView), 1);
        ((EditText) residents.getChildAt(0).findViewById(R.id.levelUserName)).setText("张三");
        ((EditText) form.findViewById(R.id.contactPhone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.inputPrice)).setText("398");
        return form;
    }

    private List<JsonObject> orders() {
        synchronized (server.store()) {
            return server.store().table("hotel_orders");
        }
    }

    @Test
    public void aBlackGoldMemberBooksARoomAndTheUnpaidOrderIsSavedAndOffersPayment() throws Exception {
        logIn("1");
        ReservationsActivity form = bookFirstRoom();
        // The field shows the phone grouped 3-4-4 with spaces, while the stored order keeps the
        // plain 11 digits.
        assertEquals("138 0000 0001", ((EditText) form.findViewById(R.id.contactPhone)).getText().toString());
        tap(form.findViewById(R.id.tv_find_win));
        until(() -> ShadowDialog.getLatestDialog() instanceof OrderInfoDialog);
        Dialog summary = ShadowDialog.getLatestDialog();
        View confirm = summary.findViewById(R.id.btn_confirm);
        assertEquals("¥100", ((TextView) summary.findViewById(R.id.order_total_price)).getText().toString());
        // The confirm button starts disabled; moving the main looper on by 4 seconds enables it,
        // so it is tapped only after that.
        assertFalse(confirm.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(confirm.isEnabled());
        tap(confirm);

        // Confirming opens the payment choice dialog, and finding an option's text there proves
        // its list was bound.
        View pay = niceDialog(form);
        rows(pay.findViewById(R.id.paySelectRecycle), 2);
        withText(pay, "支付宝");
        assertEquals(1, orders().size());
        JsonObject order = orders().get(0);
        assertEquals("1", order.get("userId").getAsString());
        // Status 4 is how a saved but unpaid order reads; cancelling moves it to 3, and a declined
        // payment leaves it at 4.
        assertEquals(4, order.get("status").getAsInt());
        assertEquals("张三", order.get("residentsName").getAsString());
        assertEquals("13800000001", order.get("phone").getAsString());
        assertEquals("P1001", order.get("productId").getAsString());
    }

    @Test
    public void aMemberWithoutBlackGoldIsToldSoAndNothingIsOrdered() throws Exception {
        logIn("2");
        tap(bookFirstRoom().findViewById(R.id.tv_find_win));
        // Member 2 is not black gold, so submitting shows the hint dialog and the hotel_orders
        // table stays empty.
        until(() -> ShadowDialog.getLatestDialog() instanceof VIPWinShopHintDialog);
        assertTrue(orders().isEmpty());
    }

    /** The phone's contacts, with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            cursor.addRow(new Object[]{"李四", "139-0000-0002"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return Phone.CONTENT_ITEM_TYPE;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theContactPhoneIsPickedFromTheContacts() throws Exception {
        logIn("1");
        // Registering the provider under the contacts authority lets the picker's query for the
        // returned data uri reach Contacts; reading it also needs the granted permission.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ReservationsActivity form = bookFirstRoom();
        tap(form.findViewById(R.id.contactPhoneBtn));
        SelectPhoneActivity picker = next(SelectPhoneActivity.class, app);
        // SelectPhoneActivity starts the pick itself. The test answers with a data uri, and the
        // dashed number from Contacts comes back spaced in the form.
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        // The picker finishes once it has passed the number back, so the form updates without any
        // further screen.
        assertTrue(picker.isFinishing());
        assertEquals("139 0000 0002", ((EditText) form.findViewById(R.id.contactPhone)).getText().toString());
    }

    @Test
    public void theOrdersListShowsAnUnpaidOrderWhichCanBeCancelled() throws Exception {
        logIn("1");
        synchronized (server.store()) {
            // The order is seeded under the lock before any screen opens, so the list's first
            // request already finds an unpaid order (status 4) for user 1.
            server.store().insert("hotel_orders", Reply.obj("orderNo", "H1", "userId", "1", "hotelName", "深圳福田悦居酒店", "image", "",
                    "bedTypeName", "大床1.8米", "startTime", "2030-01-01", "endTime", "2030-01-02", "dayCount", 1, "roomCount", 1,
                    "price", 398.0, "deposit", 100.0, "status", 4, "cancel", 1));
        }
        MainActivity home = openHome(app);
        tap(home.findViewById(R.id.orderList1));
        HotelOrderActivity orders = next(HotelOrderActivity.class, app);
        View row = rows(orders.findViewById(R.id.orderRecycle), 1).getChildAt(0);
        assertEquals("待付款", ((TextView) row.findViewById(R.id.statusText)).getText().toString());

        // On an unpaid row this button cancels the order. The status is read again through a fresh
        // rows call on each check until the row shows it cancelled.
        tap(row.findViewById(R.id.refundText));
        until(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> "订单取消".equals(((TextView) rows(orders.findViewById(R.id.orderRecycle), 1).getChildAt(0)
                .findViewById(R.id.statusText)).getText().toString()));
        assertEquals(3, orders().get(0).get("status").getAsInt());
    }

    @Test
    public void anUnpaidOrderIsPaidThroughTheAppsKuaiqianWhichAnswersUnpaid() throws Exception {
        logIn("1");
        synchronized (server.store()) {
            server.store().insert("hotel_orders", Reply.obj("orderNo", "H2", "userId", "1", "hotelName", "深圳福田悦居酒店", "image", "",
                    "bedTypeName", "大床1.8米", "startTime", "2030-01-01", "endTime", "2030-01-02", "dayCount", 1, "roomCount", 1,
                    "price", 398.0, "deposit", 100.0, "status", 4, "cancel", 1));
        }
        tap(openHome(app).findViewById(R.id.orderList1));
        // This test keeps the order screen's controller so that it can play the return from the
        // payment app by pausing and resuming it.
        ActivityController<HotelOrderActivity> controller = Robolectric.buildActivity(HotelOrderActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        HotelOrderActivity orders = controller.get();
        tap(rows(orders.findViewById(R.id.orderRecycle), 1).getChildAt(0).findViewById(R.id.payText));
        View pay = niceDialog(orders);
        rows(pay.findViewById(R.id.paySelectRecycle), 2);
        tap(pay.findViewById(R.id.tv_find_win)); // the first way, Alipay, through the app's /quma/PayImpl to Kuaiqian

        until(() -> "请在支付页面完成付款".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.store()) {
            // One payment record for H2 shows the pay request reached the server before the user
            // comes back.
            assertEquals(1, server.store().where("hotel_payments", "orderNo", "H2").size());
        }
        controller.pause().resume(); // back from the payment app, which answered unpaid
        AlertDialog asked = null;
        // The last AlertDialog shown is kept; the other dialogs, such as the payment choice, are
        // skipped.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            asked = shown instanceof AlertDialog ? (AlertDialog) shown : asked;
        }
        assertEquals("是否支付成功", shadowOf(asked).getMessage().toString());
        // Answering no shows the failure as a toast and leaves the order at status 4.
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(4, orders().get(0).get("status").getAsInt());
    }
}
