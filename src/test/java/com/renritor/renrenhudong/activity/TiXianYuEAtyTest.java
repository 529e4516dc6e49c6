/*
 * Tests the income screen and withdrawing from it, for user "1" who holds 300.00 of withdrawable
 * income. withdrawScreen goes from the income screen to the withdraw screen by launching the
 * intent the first one started, waiting for each to load. A test then types an amount, which the
 * screen checks as it is typed, and confirms through an SMS-code dialog. The server's store is
 * written under its lock to set up records, and read under it to check the balance the backend
 * keeps. text and row come from PlatformBalanceAtyTest.
 */
package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.activity.PlatformBalanceAtyTest.text;
import static org.junit.Assert.assertEquals;
import static standin.server.Store.str;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.server.Reply;
import standin.server.StandInServer;

/** My income, and withdrawing it to the bound card with the fee and the SMS check of the device. */
@RunWith(RobolectricTestRunner.class)
public class TiXianYuEAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
        synchronized (server.store()) {
            // The balance is seeded before init, so the income screen's first load already shows
            // 300.00.
            server.store().find("users", "id", "1").addProperty("u_cash_money", "300.00");
        }
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() throws Exception {
        // settle lets outstanding requests finish before the server is stopped.
        TestBackend.settle();
        server.stop();
    }

    private TiXianYuEAty withdrawScreen() throws Exception {
        MyIncomeAty income = ChatTesting.launch(MyIncomeAty.class, new Intent(app, MyIncomeAty.class));
        // The balance is awaited first, so the click lands on a loaded screen.
        TestBackend.until(() -> text(income, R.id.tv_money).equals("300.00"));
        ChatTesting.click(income, R.id.tv_tixian);
        // next returns the intent the income screen started, and launching it builds the withdraw
        // screen.
        TiXianYuEAty withdraw = ChatTesting.launch(TiXianYuEAty.class, ChatTesting.next(income));
        // tv_queren is awaited as visible; after the daily limit is reached it stays GONE instead.
        TestBackend.until(() -> withdraw.findViewById(R.id.tv_queren).getVisibility() == View.VISIBLE);
        return withdraw;
    }

    @Test
    public void aWithdrawalPassesTheSmsCheckAndLeavesTheIncome() throws Exception {
        TiXianYuEAty withdraw = withdrawScreen();
        assertEquals("可提现 ¥300.00", text(withdraw, R.id.tv_ketixian));
        ((EditText) withdraw.findViewById(R.id.et_Number)).setText("200");
        // The fee is 8%: 200 × 0.08 = 16.00.
        assertEquals("(手续费16.00元)", text(withdraw, R.id.tv_shuoming));
        ChatTesting.click(withdraw, R.id.tv_queren);
        // Confirming opens the SMS dialog. btnSend asks the server to send a code, and lastSms
        // reads back the code sent to that phone.
        Dialog check = ShadowDialog.getLatestDialog();
        check.findViewById(R.id.btnSend).performClick();
        TestBackend.until(() -> server.lastSms("13800000001") != null);
        ((EditText) check.findViewById(R.id.etVer)).setText(server.lastSms("13800000001"));
        check.findViewById(R.id.btnOK).performClick();
        // Once the code is accepted, the withdraw screen finishes and starts the details of the
        // new withdrawal.
        TestBackend.until(withdraw::isFinishing);
        TiXianDetailsAty record = ChatTesting.launch(TiXianDetailsAty.class, ChatTesting.next(withdraw));
        // The amount received is 200 − 16 = 184.00, and the balance left is 300 − 200 = 100.00,
        // both on screen and in the store.
        TestBackend.until(() -> text(record, R.id.tv_money).equals("184.00"));
        assertEquals("100.00", text(record, R.id.tv_yue));
        assertEquals("**** 1234", text(record, R.id.tv_weihao));
        synchronized (server.store()) {
            assertEquals("100.00", str(server.store().find("users", "id", "1"), "u_cash_money"));
        }
        // head_right_text on the withdraw screen opens the withdrawal records, whose first row is
        // the one just made.
        ChatTesting.click(withdraw, R.id.head_right_text);
        TiXianDetaileAty records = ChatTesting.launch(TiXianDetaileAty.class, ChatTesting.next(withdraw));
        View latest = PlatformBalanceAtyTest.row((ListView) records.findViewById(R.id.listView), 0);
        assertEquals("-184.00", text(latest, R.id.tv_money));
        assertEquals("余额：100.00", text(latest, R.id.tv_yue));
    }

    @Test
    public void aWrongSmsCodeIsToldAsFailedOnly() throws Exception {
        TiXianYuEAty withdraw = withdrawScreen();
        ((EditText) withdraw.findViewById(R.id.et_Number)).setText("200");
        ChatTesting.click(withdraw, R.id.tv_queren);
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.etVer)).setText("000000");
        // Counting toasts before and after shows that a wrong code gives exactly one toast, the
        // failure message.
        int shown = ShadowToast.shownToastCount();
        check.findViewById(R.id.btnOK).performClick();
        TestBackend.settle();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("验证失败,请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFrozenWithdrawalShowsItIsFrozen() throws Exception {
        synchronized (server.store()) {
            // The seeded withdrawal 1 is set to status "0" and is_frozen "1".
            server.store().find("withdrawals", "id", "1").addProperty("status", "0");
            server.store().find("withdrawals", "id", "1").addProperty("is_frozen", "1");
        }
        // The details screen is opened directly with the extra Id, without going through the
        // withdraw flow.
        TiXianDetailsAty record = ChatTesting.launch(TiXianDetailsAty.class, new Intent(app, TiXianDetailsAty.class).putExtra("Id", "1"));
        TestBackend.until(() -> text(record, R.id.tv_money).equals("92.00"));
        assertEquals(View.VISIBLE, record.findViewById(R.id.tv3).getVisibility());
        assertEquals("已冻结", text(record, R.id.tv3));
    }

    @Test
    public void aLoneDecimalPointIsNoAmountYet() throws Exception {
        TiXianYuEAty withdraw = withdrawScreen();
        ((EditText) withdraw.findViewById(R.id.et_Number)).setText(".");
        // A lone "." is not yet an amount, so the fee line stays hidden.
        assertEquals(View.GONE, withdraw.findViewById(R.id.tv_shuoming).getVisibility());
    }

    @Test
    public void theAmountIsCheckedAgainstTheMinimumAndTheIncomeAndOneWithdrawalADay() throws Exception {
        TiXianYuEAty withdraw = withdrawScreen();
        EditText amount = withdraw.findViewById(R.id.et_Number);
        amount.setText("50");
        // Amounts are checked as they are typed: first below the 100 minimum, then above the
        // 300.00 available.
        assertEquals("提现金额必须>=100元", text(withdraw, R.id.tv_shuoming));
        amount.setText("400");
        assertEquals("提现金额不能超过可提现金额", text(withdraw, R.id.tv_shuoming));
        amount.setText("290");
        // For 290, the fee is 290 × 0.08 = 23.20 and the amount received is 290 − 23.20 = 266.8.
        assertEquals("手续费23.20元，实际到账266.8元", text(withdraw, R.id.tv_shuoming));
        ChatTesting.click(withdraw, R.id.tv_chakanfeilv);
        assertEquals("1、默认费率：8%(含增值税和个人所得税)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv1)).getText().toString());
        synchronized (server.store()) {
            // Inserts a withdrawal for user 1 with today's create_time, formatted as yyyy-MM-dd
            // HH:mm:ss in the default time zone. With it, the next withdraw screen reports the
            // daily limit and keeps confirm hidden.
            server.store().insert("withdrawals", Reply.obj("user_id", "1",
                    "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date())));
        }
        MyIncomeAty income = ChatTesting.launch(MyIncomeAty.class, new Intent(app, MyIncomeAty.class));
        ChatTesting.click(income, R.id.tv_tixian);
        TiXianYuEAty again = ChatTesting.launch(TiXianYuEAty.class, ChatTesting.next(income));
        TestBackend.until(() -> text(again, R.id.tv_hint).equals("今日提现次数已达上限"));
        assertEquals(View.GONE, again.findViewById(R.id.tv_queren).getVisibility());
    }
}
