package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.server.StandInServer;

/** Picking the place of a wish on the map screen, found by name. */
@RunWith(RobolectricTestRunner.class)
public class MapAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, null);
        // The map search and the wish screen run as this logged-in user.
        LoginPwdAtyTest.logIn("13800000001", "abc123");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aPlaceFoundByNameBecomesTheWishesPlace() throws Exception {
        ReleaseWishAty wish = Robolectric.buildActivity(ReleaseWishAty.class).setup().get();
        wish.findViewById(R.id.rl_map).performClick();
        // This captures the launch made with startActivityForResult. Its intent is used both to
        // build MapAty and to route the result back to the wish screen.
        ShadowActivity.IntentForResult asked = shadowOf(wish).getNextStartedActivityForResult();
        assertEquals(MapAty.class.getName(), asked.intent.getComponent().getClassName());

        // MapAty is built from the captured intent, so it sees the extras the wish screen sent.
        final MapAty map = Robolectric.buildActivity(MapAty.class, asked.intent).setup().get();
        ((EditText) map.findViewById(R.id.et_search)).setText("面馆");
        map.findViewById(R.id.tv_search).performClick();
        final ListView places = (ListView) map.findViewById(R.id.listView);
        // The search is asynchronous. "面馆" matches two places in the server's data, so this waits
        // for an adapter with two rows.
        TestBackend.until(() -> places.getAdapter() != null && places.getAdapter().getCount() == 2);
        // A row view is built from the adapter, and its ll child is clicked, as tapping the first
        // result would do.
        places.getAdapter().getView(0, null, places).findViewById(R.id.ll).performClick();

        ShadowActivity shadowMap = shadowOf(map);
        // 600 is the result code MapAty sets when a place is chosen.
        assertEquals(600, shadowMap.getResultCode());
        // Robolectric does not deliver results by itself. receiveResult matches the captured
        // intent and calls the wish screen's onActivityResult with MapAty's code and data.
        shadowOf(wish).receiveResult(asked.intent, shadowMap.getResultCode(), shadowMap.getResultIntent());
        assertEquals("园岭老街面馆(已歇业)", ((TextView) wish.findViewById(R.id.tv_map)).getText().toString());
        // The wish keeps the coordinates and city as strings in its lng, lat and city fields.
        assertEquals("114.095", wish.lng);
        assertEquals("22.552", wish.lat);
        assertEquals("深圳", wish.city);
    }
}
