package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static com.seltalio.host.doctor_assistant.WalletTests.open;
import static com.seltalio.host.doctor_assistant.WalletTests.shows;
import static com.seltalio.host.doctor_assistant.WalletTests.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltalio.plugin.wallet.WalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The wallet home: balance, channel row and bills, the income/spend tabs and their month. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class WalletTest {
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = StandIn.start();
        WalletTests.signIn("13800000001", "abc12345");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void homeShowsBalanceAndBillsByTabAndMonth() throws Exception {
        WalletActivity wallet = open(WalletActivity.class, null);
        waitUntil(() -> shows(wallet, "520") && shows(wallet, "+300元") && shows(wallet, "+220元"));
        assertTrue(shows(wallet, "\t项目收款通道"));

        tap(wallet, "收入");
        waitUntil(() -> shows(wallet, "本月收入:0元"));
        assertFalse(shows(wallet, "+300元"));

        tap(wallet, "本月收入:0元");
        WalletTests.pick("确定", 2024, 5);
        waitUntil(() -> shows(wallet, "本月收入:300元") && shows(wallet, "+300元"));
        assertFalse(shows(wallet, "+220元"));

        tap(wallet, "支出");
        waitUntil(() -> shows(wallet, "本月支出:0元") && !shows(wallet, "+300元"));
    }
}
