package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static com.seltalio.host.doctor_assistant.WalletTests.open;
import static com.seltalio.host.doctor_assistant.WalletTests.shows;
import static com.seltalio.host.doctor_assistant.WalletTests.tap;

import android.app.Activity;

import com.seltalio.plugin.wallet.paper.PaperListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** My papers: the invoices and tax records by month, one paper's files and the incomes it covers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class PaperTest {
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
    public void invoiceOpensWithItsIncomesAndTaxRecordsList() throws Exception {
        PaperListActivity papers = open(PaperListActivity.class, null);
        waitUntil(() -> shows(papers, "2024-05") && shows(papers, "康宁医药服务有限公司") && shows(papers, "300元"));
        tap(papers, "查看");
        // StandIn.next builds the screen the list started from the tap.
        Activity invoice = StandIn.next(papers);
        waitUntil(() -> shows(invoice, "1张发票，包含1笔收入") && shows(invoice, "24110000000000000001"));
        tap(invoice, "查看");
        Activity incomes = StandIn.next(invoice);
        waitUntil(() -> shows(incomes, "社区慢病随访调研") && shows(incomes, "2024-04"));

        // The list screen held since the start is used again. After the tab switch, the wait needs
        // the month and a view button again before opening a record.
        tap(papers, "完税证明");
        waitUntil(() -> shows(papers, "2024-05") && shows(papers, "查看"));
        tap(papers, "查看");
        Activity tax = StandIn.next(papers);
        waitUntil(() -> shows(tax, "完税证明") && shows(tax, "tax-9601.png"));
    }
}
