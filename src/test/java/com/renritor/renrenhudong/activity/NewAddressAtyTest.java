package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.server.StandInServer;

import static standin.server.Store.str;

/** Adding a delivery address from the address list of the checkout, its region picked level by level. */
@RunWith(RobolectricTestRunner.class)
public class NewAddressAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, null);
        // Every address call in these tests is made as this account; the save test later looks its
        // rows up under user_id "2".
        LoginPwdAtyTest.logIn("13800000002", "qwe456");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Picks the region of that name at the selector's current level, once the level has loaded. */
    private static void pick(final ListView regions, final String name) throws Exception {
        // Each tap loads the next level asynchronously, so the name is absent until the backend
        // answers; looking it up sooner would give -1.
        TestBackend.until(() -> position(regions, name) >= 0);
        int at = position(regions, name);
        // Clicking the view the adapter builds for that position runs the dialog's item listener
        // as a tap would; both position and id are given as the index.
        regions.performItemClick(regions.getAdapter().getView(at, null, regions), at, at);
    }

    private static int position(ListView regions, String name) {
        for (int i = 0; i < regions.getAdapter().getCount(); i++) {
            // Each adapter item is a String array whose element 1 is the shown name. Returns the
            // first match, or -1 when the level is still empty or has no such name.
            if (name.equals(((String[]) regions.getAdapter().getItem(i))[1])) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aRegionWhoseSubRegionsCannotBeLoadedIsNotTakenAsTheWholeRegion() throws Exception {
        NewAddressAty page = Robolectric.buildActivity(NewAddressAty.class, new Intent(app, NewAddressAty.class)).setup().get();
        page.findViewById(R.id.tv_area).performClick();
        Dialog selector = ShadowDialog.getLatestDialog();
        ListView regions = (ListView) selector.findViewById(R.id.listView);
        // Waiting for the top level while the server is still up means only the request for the
        // next level meets the stopped server.
        TestBackend.until(() -> position(regions, "广东省") >= 0);
        server.stop(); // the connection is lost before the cities come
        pick(regions, "广东省");
        TestBackend.settle();
        // The dialog stays open and the area stays empty, so a failed load of sub-regions is not
        // taken as a region with no children to be chosen as final.
        assertTrue(selector.isShowing());
        assertEquals("", ((TextView) page.findViewById(R.id.tv_area)).getText().toString());
    }

    @Test
    public void aNewAddressIsSavedWithItsRegion() throws Exception {
        SelectReceiveAddAty list = Robolectric.buildActivity(SelectReceiveAddAty.class,
                new Intent(app, SelectReceiveAddAty.class).putExtra("id", "1")).setup().get();
        list.findViewById(R.id.tv_addNew).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(NewAddressAty.class.getName(), add.getComponent().getClassName());

        final NewAddressAty page = Robolectric.buildActivity(NewAddressAty.class, add).setup().get();
        ((EditText) page.findViewById(R.id.et_name)).setText("李四");
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) page.findViewById(R.id.et_email)).setText("lisi@example.com");
        ((EditText) page.findViewById(R.id.et_address)).setText("华强北路1号");
        page.findViewById(R.id.tv_area).performClick();
        Dialog selector = ShadowDialog.getLatestDialog();
        ListView regions = (ListView) selector.findViewById(R.id.listView);
        // Province, city, district and street in that order; each pick waits for its own level to
        // load.
        pick(regions, "广东省");
        pick(regions, "深圳市");
        pick(regions, "福田区");
        pick(regions, "华强北街道");
        // The dialog closes by itself after the last level, and the area text is final only then.
        TestBackend.until(() -> !selector.isShowing());
        assertEquals("广东省深圳市福田区华强北街道", ((TextView) page.findViewById(R.id.tv_area)).getText().toString());

        page.findViewById(R.id.tv_saveUse).performClick();
        TestBackend.until(page::isFinishing);
        // The store is read while holding its monitor, as every store read in these tests is.
        synchronized (server.store()) {
            List<JsonObject> mine = server.store().where("addresses", "user_id", "2");
            // The last of the user's address rows is taken as the one just saved.
            JsonObject saved = mine.get(mine.size() - 1);
            // The four region codes are joined with underscores in pick order: 440000, then
            // 440300, 440304 and 440304007.
            assertEquals("440000_440300_440304_440304007", str(saved, "areas"));
            assertEquals("华强北路1号", str(saved, "address"));
            // Only the start of the area text is checked, down to the city.
            assertTrue(str(saved, "area").startsWith("广东省深圳市"));
        }
    }
}
