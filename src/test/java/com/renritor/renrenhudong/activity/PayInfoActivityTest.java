/*
 * Opens the pay-bill info screen for item 9 of shop 201 as a logged-in shop account and waits for
 * its discount text to load from the backend. It then checks that the edit button starts
 * PaySettingActivity and passes on id as an int extra and shopId as a String extra, unchanged.
 */
package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

import standin.server.StandInServer;

/** A shop's pay-bill setting, opened from its item list, and its way to the editor. */
@RunWith(RobolectricTestRunner.class)
public class PayInfoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, null);
        LoginPwdAtyTest.logIn("13800000004", "shop888");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void showsTheSettingAndEditsIt() throws Exception {
        // id is put as an int and shopId as a String; the started editor intent is read back with
        // those same types, getIntExtra defaulting to 0.
        Intent open = new Intent(app, PayInfoActivity.class).putExtra("id", 9).putExtra("shopId", "201");
        final PayInfoActivity info = Robolectric.buildActivity(PayInfoActivity.class, open).setup().get();
        final TextView discount = (TextView) info.findViewById(R.id.tvDiscount);
        // The text is empty until the backend answers, so waiting for any text avoids reading the
        // blank.
        TestBackend.until(() -> discount.getText().length() > 0);
        assertEquals("门店买单折扣：8.5折", discount.getText().toString());

        info.findViewById(R.id.tvRight).performClick();
        // Robolectric records the started intent without launching the editor, so only its extras
        // are checked.
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(PaySettingActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(9, edit.getIntExtra("id", 0));
        assertEquals("201", edit.getStringExtra("shopId"));
    }
}
