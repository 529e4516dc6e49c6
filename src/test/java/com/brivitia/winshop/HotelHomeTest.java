package com.brivitia.winshop;

import static com.brivitia.winshop.HotelScreens.openHome;
import static com.brivitia.winshop.HotelScreens.rows;
import static com.brivitia.winshop.HotelScreens.tap;
import static com.brivitia.winshop.HotelScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HotelHomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void theHomeListsTheCitysHotelsBestRatedFirstAndDialsOpensOrdersAndAHotel() throws Exception {
        MainActivity home = openHome(app);
        RecyclerView hotels = rows(home.findViewById(R.id.win_shop_recycler), 2);
        assertEquals("深圳福田悦居酒店", ((TextView) hotels.getChildAt(0).findViewById(R.id.shop_item_shop)).getText());
        assertEquals("深圳南山海景公寓", ((TextView) hotels.getChildAt(1).findViewById(R.id.shop_item_shop)).getText());

        tap(hotels.getChildAt(0).findViewById(R.id.shop_item_call));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "0755-81230002"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-81230002", dial.getDataString());

        tap(home.findViewById(R.id.orderList1));
        assertEquals(HotelOrderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tap(hotels.getChildAt(1));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(WinShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("hotelId"));
    }
}
