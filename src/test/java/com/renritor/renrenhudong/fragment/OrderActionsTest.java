/*
 * Robolectric tests, on a 360x720dp screen, of acting on orders: confirming receipt, rating an
 * order in OrderEvaluatedAty with stars, text and a photo, and viewing voucher codes in
 * VipCouponAty. Each test gets a StandInServer for user "1" from OrderTesting.start. Most tests
 * open the all tab (index 0) through OrderTesting.ordersTab and pick a row of WholeFragment's list
 * by position. Results are checked in the server's store, read under its lock, and through toasts,
 * dialogs and started intents. ChatTesting.next takes a screen's next started intent, and launch
 * turns it into the activity that is then driven.
 */
package com.renritor.renrenhudong.fragment;

import static com.renritor.renrenhudong.testing.ChatTesting.launch;
import static com.renritor.renrenhudong.testing.ChatTesting.next;
import static com.renritor.renrenhudong.testing.OrderTesting.list;
import static com.renritor.renrenhudong.testing.OrderTesting.row;
import static com.renritor.renrenhudong.testing.OrderTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.activity.OrderEvaluatedAty;
import com.renritor.renrenhudong.activity.VipCouponAty;
import com.renritor.renrenhudong.testing.OrderTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.Map;

import standin.server.StandInServer;

/** Acting on an order of the all tab: confirming receipt, rating a finished order, showing voucher codes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class OrderActionsTest {
    /**
     * The Robolectric application used for permissions, the cache dir and the intents launched
     * directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        // Each test gets a new server, so the store changes a test makes are gone for the next
        // one.
        server = OrderTesting.start(app, "1");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * The id must name a TextView inside view; anything else fails the cast.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns a deep copy taken under the lock, so the caller can read the row after the lock is
     * released while the server keeps changing it.
     */
    private JsonObject order(String id) {
        synchronized (server.store()) {
            return server.store().find("orders", "id", id).deepCopy();
        }
    }

    @Test
    public void confirmsReceiptOfAShippedOrder() throws Exception {
        OrderTesting.ordersTab(app, 0);
        // The tests use rows by position: 0 is order 1001, still unpaid; 2 is the voucher order; 3
        // is shipped order 1003; 4 is the finished order that is rated as 2002.
        ListView all = list(WholeFragment.wholeFragment, 10);
        // Two handles on row 3. shipped is clicked and watched until its button hides. shown is
        // later passed back to the adapter as convertView, so the rebound content can be read from
        // it.
        View shipped = row(all, 3);
        View shown = row(all, 3); // the list's own row, rebound after the refresh
        assertEquals("已发货", text(shipped, R.id.tv_status));
        shipped.findViewById(R.id.tv_tixingfahuo).performClick();
        OrderTesting.confirm();

        until(() -> shipped.findViewById(R.id.tv_tixingfahuo).getVisibility() == View.GONE);
        // 11 is the order_status the server holds after receipt. The next test writes the same
        // value beforehand so that the server refuses.
        assertEquals(11, order("1003").get("order_status").getAsInt());
        ((SmartRefreshLayout) WholeFragment.wholeFragment.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        // getView(3, shown, all) rebinds the held view with position 3's data; the test polls
        // until that binding shows "已完成".
        until(() -> "已完成".equals(text(all.getAdapter().getView(3, shown, all), R.id.tv_status)));
        // Once received, the order offers neither the return button nor the receipt button.
        assertEquals(View.GONE, shown.findViewById(R.id.tvSalesReturn).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.tv_tixingfahuo).getVisibility());
    }

    @Test
    public void aReceiptTheServerRefusesIsNotReportedAsDone() throws Exception {
        OrderTesting.ordersTab(app, 0);
        View shipped = row(list(WholeFragment.wholeFragment, 10), 3);
        synchronized (server.store()) { // already received, on the order's own page
            // With status 11 already stored, the confirm is refused, and the latest toast must not
            // be "确认收货成功".
            server.store().find("orders", "id", "1003").addProperty("order_status", 11);
        }
        shipped.findViewById(R.id.tv_tixingfahuo).performClick();
        OrderTesting.confirm();
        TestBackend.settle();
        assertNotEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratesAFinishedVoucherOrderWithStarsTextAndAPhoto() throws Exception {
        // The photo flow is exercised with both storage permissions already granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = OrderTesting.ordersTab(app, 0);
        View finished = row(list(WholeFragment.wholeFragment, 10), 4);
        // Row 4's tv button reads "立即评价"; clicking it starts the rating screen, which launch then
        // brings up.
        assertEquals("立即评价", text(finished, R.id.tv));
        finished.findViewById(R.id.tv).performClick();
        OrderEvaluatedAty rating = launch(OrderEvaluatedAty.class, next(main));
        // tv_name shows the shop once the order has loaded; the stars are clicked only after that.
        until(() -> text(rating.getWindow().getDecorView(), R.id.tv_name).equals("老街面馆"));

        // The stored message shows what these two clicks give: iv5 sets star1 to 5 and iv9 sets
        // star2 to 4.
        rating.findViewById(R.id.iv5).performClick();
        rating.findViewById(R.id.iv9).performClick();
        ((TextView) rating.findViewById(R.id.et_pingjia)).setText("面很筋道");
        rating.findViewById(R.id.tv_shangchuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick(); // 相册
        Intent pick = next(rating);
        // A 64x48 JPEG written to the cache dir is the picked photo; its file URI is returned as
        // the picker's result.
        File photo = new File(app.getCacheDir(), "noodles.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult delivers the pick to the rating screen as if the picker had answered with
        // RESULT_OK.
        shadowOf(rating).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        rating.findViewById(R.id.tv_tijiao).performClick();

        // message_id appearing on order 2002 marks the rating as stored; the matching
        // order_messages row holds its stars, text and one image.
        until(() -> order("2002").has("message_id"));
        synchronized (server.store()) {
            JsonObject message = server.store().find("order_messages", "order_id", "2002");
            assertEquals(5, message.get("star1").getAsInt());
            assertEquals(4, message.get("star2").getAsInt());
            assertEquals("面很筋道", message.get("talk_con").getAsString());
            assertEquals(1, message.getAsJsonArray("imgs").size());
        }
        // After success the static ConstantsUtil.orderFinish must become 1.
        until(() -> ConstantsUtil.orderFinish == 1);
    }

    @Test
    public void aPhotoThatCannotBeUploadedEndsTheLoadingWithAMessage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Launched directly with the orderId extra, without going through the list.
        OrderEvaluatedAty rating = launch(OrderEvaluatedAty.class, new Intent(app, OrderEvaluatedAty.class).putExtra("orderId", "2002"));
        until(() -> text(rating.getWindow().getDecorView(), R.id.tv_name).equals("老街面馆"));
        rating.findViewById(R.id.iv5).performClick();
        rating.findViewById(R.id.iv9).performClick();
        rating.findViewById(R.id.tv_shangchuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick(); // 相册
        File gone = new File(app.getCacheDir(), "deleted.jpg"); // removed from the phone after it was picked
        // The result names a file that is never written, so there is no photo data to upload.
        shadowOf(rating).receiveResult(next(rating), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        rating.findViewById(R.id.tv_tijiao).performClick(); // the stand-in stores no photo: []
        // The loading dialog must close before the "图片上传失败" toast is checked.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        server.stop(); // and with no connection
        // Without a server the submit fails on the network, and the loading dialog must still
        // close.
        rating.findViewById(R.id.tv_tijiao).performClick();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLargeSquareCameraPhotoTakenWhileTheScreenIsRecreatedIsUploadedScaledDown() throws Exception {
        // The camera path also needs CAMERA in addition to the two storage permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<OrderEvaluatedAty> rating = Robolectric.buildActivity(OrderEvaluatedAty.class,
                new Intent(app, OrderEvaluatedAty.class).putExtra("orderId", "2002")).setup();
        // Uses reflection to reach FileProvider's private static sCache map, so it can be emptied
        // before the camera intent builds its output URI.
        Field roots = FileProvider.class.getDeclaredField("sCache"); // kept from an earlier test's storage folder
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        rating.get().findViewById(R.id.tv_shangchuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv3).performClick(); // 拍照
        Intent camera = next(rating.get());
        // EXTRA_OUTPUT is where the camera is told to write. The test writes a 2000x2000 JPEG
        // under external storage's temp folder, using the same last path segment.
        Uri taken = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp/" + taken.getLastPathSegment()))) {
            Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The activity is destroyed and rebuilt before the result arrives, so the rebuilt screen
        // must still know where the photo was written.
        rating.recreate();
        // The camera result carries no data; the photo is taken from the output file.
        shadowOf(rating.get()).receiveResult(camera, Activity.RESULT_OK, null);
        until(() -> text(rating.get().getWindow().getDecorView(), R.id.tv_name).equals("老街面馆"));
        rating.get().findViewById(R.id.iv5).performClick();
        rating.get().findViewById(R.id.iv9).performClick();
        rating.get().findViewById(R.id.tv_tijiao).performClick();
        until(() -> order("2002").has("message_id"));
        BitmapFactory.Options uploaded = new BitmapFactory.Options();
        uploaded.inJustDecodeBounds = true;
        synchronized (server.store()) {
            // The first upload row holds the JPEG as Base64. Decoding with inJustDecodeBounds
            // reads only its size, not its pixels.
            byte[] jpeg = Base64.getDecoder().decode(server.store().table("uploads").get(0).get("data").getAsString());
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, uploaded);
        }
        // The 2000-pixel-wide photo must reach the server scaled to 500, a quarter of its width.
        assertEquals(500, uploaded.outWidth);
    }

    @Test
    public void aRatingTheServerRefusesIsNotReportedAsDone() throws Exception {
        synchronized (server.store()) { // rated already, from another phone
            // With message_id already set, the server refuses the rating, and "该订单已评价" must be the
            // toast.
            server.store().find("orders", "id", "2002").addProperty("message_id", "9");
        }
        OrderEvaluatedAty rating = launch(OrderEvaluatedAty.class, new Intent(app, OrderEvaluatedAty.class).putExtra("orderId", "2002"));
        until(() -> text(rating.getWindow().getDecorView(), R.id.tv_name).equals("老街面馆"));
        rating.findViewById(R.id.iv5).performClick();
        rating.findViewById(R.id.iv9).performClick();
        rating.findViewById(R.id.tv_tijiao).performClick();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该订单已评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheCodesOfAPaidVoucherOrder() throws Exception {
        MainActivity main = OrderTesting.ordersTab(app, 0);
        // Row 2 is the paid voucher order, shown as "待使用"; its tv_quanma button opens the codes
        // screen.
        View voucher = row(list(WholeFragment.wholeFragment, 10), 2);
        assertEquals("待使用", text(voucher, R.id.tv_status));
        voucher.findViewById(R.id.tv_quanma).performClick();
        VipCouponAty codes = launch(VipCouponAty.class, next(main));
        ListView list = codes.findViewById(R.id.listView);
        // The adapter is set only after loading, so the test polls for it and for the order's 3
        // codes.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("趣味烘焙坊", text(codes.getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    public void voucherCodesThatCannotBeLoadedCloseTheLoadingAndTheTitleWaits() throws Exception {
        // POST_URL is a static field; pointing it at port 1 on loopback makes the voucher request
        // fail to connect.
        UrlConfig.POST_URL = "http://127.0.0.1:1/"; // nothing listens there
        VipCouponAty codes = launch(VipCouponAty.class, new Intent(app, VipCouponAty.class).putExtra("order_id", "1"));
        TestBackend.settle();
        // After the failure the loading dialog must already be closed.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        codes.findViewById(R.id.rl_title).performClick(); // the shop's page needs the loaded order
        // null means the title click started no screen.
        assertEquals(null, shadowOf(codes).getNextStartedActivity());
    }
}
