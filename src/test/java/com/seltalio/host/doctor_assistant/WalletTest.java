/*
 * Robolectric tests of the wallet home and of one bill, on a tall h1400dp screen, signed in as one
 * account against a fresh backend. The home must show the balance, the channel row and two income
 * bills. The income tab starts on a month that has none, picking another month through the picker
 * brings one bill back, and the spend tab shows none. The bill test opens one bill, asks for its
 * e-receipt, and sends it to an email after first a wrong and then the right picture code.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static com.seltalio.host.doctor_assistant.WalletTests.open;
import static com.seltalio.host.doctor_assistant.WalletTests.shows;
import static com.seltalio.host.doctor_assistant.WalletTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.seltalio.plugin.wallet.WalletActivity;
import com.seltalio.plugin.wallet.util.CodeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The wallet home: balance, channel row and bills, the income/spend tabs and their month; a bill and its e-receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class WalletTest {
    /**
     * Replaced in signIn for each test.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = StandIn.start();
        WalletTests.signIn("13800000001", "abc12345");
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    @Test
    public void homeShowsBalanceAndBillsByTabAndMonth() throws Exception {
        WalletActivity wallet = open(WalletActivity.class, null);
        waitUntil(() -> shows(wallet, "520") && shows(wallet, "+300元") && shows(wallet, "+220元"));
        assertTrue(shows(wallet, "\t项目收款通道"));

        tap(wallet, "收入");
        waitUntil(() -> shows(wallet, "本月收入:0元"));
        // The income tab filters to its month, and that month has no income, so the bill that
        // showed before is gone.
        assertFalse(shows(wallet, "+300元"));

        tap(wallet, "本月收入:0元");
        // Picks a year and a month on the picker's wheels, then confirms; that month shows an
        // income of 300 with only its own bill.
        WalletTests.pick("确定", 2024, 5);
        waitUntil(() -> shows(wallet, "本月收入:300元") && shows(wallet, "+300元"));
        assertFalse(shows(wallet, "+220元"));

        tap(wallet, "支出");
        waitUntil(() -> shows(wallet, "本月支出:0元") && !shows(wallet, "+300元"));
    }

    @Test
    public void billDetailSendsItsReceiptToAnEmail() throws Exception {
        WalletActivity wallet = open(WalletActivity.class, null);
        waitUntil(() -> shows(wallet, "+300元"));
        tap(wallet, "+300元");
        waitUntil(() -> WalletTests.nextName(wallet) != null);
        Activity bill = StandIn.next(wallet);
        waitUntil(() -> shows(bill, "SR202405060001") && shows(bill, "康宁医药服务有限公司") && shows(bill, "申请电子回单"));
        tap(bill, "申请\t\t");
        Activity receipt = StandIn.next(bill);
        tap(receipt, "申请回单");
        Dialog email = WalletTests.dialog();
        ((EditText) email.findViewById(R.id.et_email)).setText("doctor@example.com");
        ((EditText) email.findViewById(R.id.et_code)).setText("0000");
        tap(email.getWindow().getDecorView(), "确定");
        // The wrong picture code is rejected with a toast at once, and the dialog stays open for a
        // second try.
        assertEquals("请填写正确的图形验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) email.findViewById(R.id.et_code)).setText(CodeUtils.getInstance().getCode()); // read off the picture
        tap(email.getWindow().getDecorView(), "确定");
        waitUntil(() -> "电子回单已发送至doctor@example.com".equals(ShadowToast.getTextOfLatestToast()));
        // After the receipt is sent, the receipt screen finishes.
        assertTrue(receipt.isFinishing());
    }
}
