/*
 * Opens one dinner's detail page as a logged-in member, then checks that joining raises the head
 * count and hides the join button. The backend starts with null as its second argument, and setup
 * then logs in through LoginPwdAtyTest.logIn before the page is built.
 */
package com.renritor.renrenhudong.activity.aboutrice;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.LoginPwdAtyTest;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** A group dinner's page, and a black-gold member joining it. */
@RunWith(RobolectricTestRunner.class)
public class MealDetailsAtyTest {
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
    public void aMemberJoinsAnOpenDinner() throws Exception {
        // ectId selects dinner 1; ismembers is passed as "1".
        Intent open = new Intent(app, MealDetailsAty.class).putExtra("ectId", "1").putExtra("ismembers", "1");
        final MealDetailsAty dinner = Robolectric.buildActivity(MealDetailsAty.class, open).setup().get();
        final TextView number = (TextView) dinner.findViewById(R.id.tv_number);
        // The count text is empty until the detail loads, so this wait guards the first assertion.
        TestBackend.until(() -> number.getText().length() > 0);
        assertEquals("饭局人数：2/4人", number.getText().toString());

        dinner.findViewById(R.id.tv_join).performClick();
        // Joining shows up as the count going from 2 to 3 of 4, after which the join button must
        // be gone.
        TestBackend.until(() -> "饭局人数：3/4人".equals(number.getText().toString()));
        assertEquals(View.GONE, dinner.findViewById(R.id.tv_join).getVisibility());
    }
}
