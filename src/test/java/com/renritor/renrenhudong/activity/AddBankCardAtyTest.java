/*
 * Checks the withdrawal card screen end to end. The screen loads the user's saved card from the
 * local server into the form. The test then picks a second bank from the dialog and types a new
 * number and branch. Submitting must finish the screen with RESULT_OK and the bank name, while the
 * server's user record gets the new account and bank id. The server is started for each test and
 * stopped after pending work settles.
 */
package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.activity.PlatformBalanceAtyTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** The withdrawal card: the saved one fills the form, another bank and number replace it. */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() throws Exception {
        TestBackend.settle();
        server.stop();
    }

    @Test
    public void theSavedCardIsShownAndReplaced() throws Exception {
        AddBankCardAty card = ChatTesting.launch(AddBankCardAty.class, new Intent(app, AddBankCardAty.class));
        // The saved card arrives asynchronously, so the test waits for the bank name before
        // reading the number.
        TestBackend.until(() -> text(card, R.id.tv_bank).equals("招商银行"));
        assertEquals("6225880000001234", text(card, R.id.et_kahao));
        ChatTesting.click(card, R.id.tv_bank);
        Dialog banks = ShadowDialog.getLatestDialog();
        ListView list = banks.findViewById(R.id.listView);
        // Clicks the list's second entry (position 1, id 1); the test expects it to be stored as
        // bank_id "2" and named 中国工商银行.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ((EditText) card.findViewById(R.id.et_kahao)).setText("6222020000005678");
        ((EditText) card.findViewById(R.id.et_zhihang)).setText("工商银行深圳福田支行");
        ChatTesting.click(card, R.id.tv_next);
        TestBackend.until(card::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertEquals("中国工商银行", shadowOf(card).getResultIntent().getStringExtra("bankName"));
        // Reads the users table while holding the store's monitor, the lock these tests take
        // whenever they read the server's store.
        synchronized (server.store()) {
            assertEquals("6222020000005678", str(server.store().find("users", "id", "1"), "cash_account"));
            assertEquals("2", str(server.store().find("users", "id", "1"), "bank_id"));
        }
    }
}
