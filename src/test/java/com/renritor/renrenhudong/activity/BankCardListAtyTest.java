/*
 * Exercises fast-pay bank cards for user "1" against the local server. The list screen shows the
 * seeded card, and a card added through AddFastBankCardAty and the SMS screen FastBankCardVerAty
 * appears in the list and the store; deleting one removes it. Other tests check the add form's
 * validation order, the extra credit-card fields, a wrong SMS code, and a number edited after its
 * lookup. fill triggers the card lookup by the focus listener and waits for it before typing the
 * phone.
 */
package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.google.gson.JsonObject;

import standin.server.StandInServer;

/** The fast-pay bank cards (from my account): listed, one added with the bank's SMS code, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class BankCardListAtyTest {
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

    /**
     * Rows of the bank_cards table for user 1, read while holding the store's monitor.
     */
    private List<JsonObject> cards() {
        synchronized (server.store()) {
            return server.store().where("bank_cards", "user_id", "1");
        }
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The card number is looked up when the field loses the focus, as when the user moves on. */
    private static void fill(AddFastBankCardAty add, String number) throws Exception {
        View root = add.getWindow().getDecorView();
        type(root, R.id.etName, "张三");
        type(root, R.id.etIdCard, "44030119900101123X");
        EditText card = add.findViewById(R.id.etBankNum);
        card.setText(number);
        // Calls the focus listener directly with hasFocus false, which starts the number's lookup
        // without moving focus.
        card.getOnFocusChangeListener().onFocusChange(card, false);
        TestBackend.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the lookup's loading
        type(root, R.id.etPhone, "13800000001");
    }

    @Test
    public void aCardIsAddedWithTheBanksCodeAndDeleted() throws Exception {
        BankCardListAty list = ChatTesting.launch(BankCardListAty.class, new Intent(app, BankCardListAty.class));
        ViewGroup stack = list.findViewById(R.id.csv);
        // One card is already on the server before the test starts.
        TestBackend.until(() -> stack.getChildCount() == 1);
        ChatTesting.click(list, R.id.llAdd);
        // Nested answers drive the add screen, then the SMS screen that saving starts, using the
        // code the server last sent to the phone typed in fill.
        AddFastBankCardAty add = ChatTesting.answer(list, AddFastBankCardAty.class, screen -> {
            fill(screen, "6222021234567890");
            // For this number the lookup leaves the CV2 field hidden.
            assertEquals(View.GONE, screen.findViewById(R.id.tilCV2).getVisibility());
            ChatTesting.click(screen, R.id.btnSave);
            TestBackend.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
            ChatTesting.answer(screen, FastBankCardVerAty.class, ver -> {
                ((EditText) ver.findViewById(R.id.etVer)).setText(server.lastSms("13800000001"));
                ChatTesting.click(ver, R.id.btnSave);
            });
        });
        TestBackend.until(() -> stack.getChildCount() == 2);
        // The stored pan keeps the first and last four digits: 6222021234567890 becomes 6222 ****
        // **** 7890.
        assertEquals("6222 **** **** 7890", str(cards().get(1), "pan"));
        assertEquals("中国工商银行", str(cards().get(1), "bankname"));

        // Deletes the card shown first; after confirming, one card remains on the screen and in
        // the store.
        stack.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.until(() -> stack.getChildCount() == 1);
        assertEquals(1, cards().size());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCreditCardNeedsItsValidityAndCodeAndAWrongCodeAddsNoCard() throws Exception {
        AddFastBankCardAty add = ChatTesting.launch(AddFastBankCardAty.class, new Intent(app, AddFastBankCardAty.class));
        ChatTesting.click(add, R.id.btnSave);
        // With an empty form the first complaint is the missing name.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        fill(add, "4392251234567890");
        // This number's lookup reveals the CV2 field, and the validity then becomes required.
        assertEquals(View.VISIBLE, add.findViewById(R.id.tilCV2).getVisibility());
        ChatTesting.click(add, R.id.btnSave);
        assertEquals("请输入信用卡有效期", ShadowToast.getTextOfLatestToast());
        type(add.getWindow().getDecorView(), R.id.etValidity, "1228");
        type(add.getWindow().getDecorView(), R.id.etCV2, "123");
        ChatTesting.click(add, R.id.btnSave);
        TestBackend.until(() -> shadowOf(add).peekNextStartedActivity() != null);
        // Opens the verification screen from the started intent and types a code that cannot
        // match: 111111 if the last SMS was 000000, otherwise 000000.
        FastBankCardVerAty ver = ChatTesting.launch(FastBankCardVerAty.class, ChatTesting.next(add));
        ((EditText) ver.findViewById(R.id.etVer)).setText("000000".equals(server.lastSms("13800000001")) ? "111111" : "000000");
        ChatTesting.click(ver, R.id.btnSave);
        TestBackend.until(() -> "银行卡添加失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cards().size());
        // A failed check sets no result, and the card count stays at one.
        assertNull(shadowOf(ver).getResultIntent());
    }

    @Test
    public void aNumberChangedAfterItsLookupIsLookedUpAgainOnSave() throws Exception {
        AddFastBankCardAty add = ChatTesting.launch(AddFastBankCardAty.class, new Intent(app, AddFastBankCardAty.class));
        fill(add, "6222021234567890");
        ((EditText) add.findViewById(R.id.etBankNum)).setText("4392251234567890");
        // The number was changed without a focus change, so its lookup has not run yet.
        ChatTesting.click(add, R.id.btnSave);
        TestBackend.settle();
        // Saving looks the new number up again: the CV2 field appears and no verification screen
        // is started.
        assertEquals(View.VISIBLE, add.findViewById(R.id.tilCV2).getVisibility());
        assertNull(shadowOf(add).peekNextStartedActivity());
    }
}
