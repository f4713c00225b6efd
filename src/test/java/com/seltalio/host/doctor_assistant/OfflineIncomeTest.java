package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static com.seltalio.host.doctor_assistant.WalletTests.open;
import static com.seltalio.host.doctor_assistant.WalletTests.shows;
import static com.seltalio.host.doctor_assistant.WalletTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.seltalio.host.doctor_assistant.dialog.OfflineTranActivityDialog;
import com.seltalio.plugin.flutter.page.contract.EQBWebViewActivity;
import com.seltalio.plugin.wallet.offline.OfflineTraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Offline project income: the list by month, confirming by signing, the confirmation, the collection card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class OfflineIncomeTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    private static OfflineTraActivity incomesOf2024May() throws Exception {
        OfflineTraActivity incomes = open(OfflineTraActivity.class, null);
        waitUntil(StandIn::quiet); // this month's list has come (a later answer would replace the chosen month's)
        incomes.findViewById(R.id.tv_select).performClick();
        // Chooses year 2024, month 5 in the picker and confirms with the button labelled 确定.
        WalletTests.pick("确定", 2024, 5);
        waitUntil(() -> shows(incomes, "2024-05") && shows(incomes, "社区慢病随访调研"));
        return incomes;
    }

    private static String nextOf(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // The class name is joined to the extras' text, so a contains check can match a link
        // carried in any extra. The result is null when nothing was started.
        return i == null ? null : i.getComponent().getClassName() + i.getExtras();
    }

    @Test
    public void incomeIsConfirmedItsSheetShownAndTheCardChanged() throws Exception {
        WalletTests.signIn("13800000001", "abc12345");
        OfflineTraActivity incomes = incomesOf2024May();
        assertTrue(shows(incomes, "+200元") && shows(incomes, "待确认"));
        tap(incomes, "待确认");
        waitUntil(() -> EQBWebViewActivity.class.getName().equals(WalletTests.nextName(incomes)));
        // The signing link must carry the pending income's ids parameter.
        assertTrue(nextOf(incomes).contains("/esign/confirm?ids=8101"));

        // A fresh list screen is opened, since nextOf already took the first screen's started
        // intent.
        OfflineTraActivity later = incomesOf2024May();
        tap(later, "查看确认单");
        waitUntil(() -> WalletTests.nextName(later) != null);
        assertTrue(nextOf(later).contains("FN_PDFScreen"));

        tap(later, "我的银行卡");
        Activity card = StandIn.next(later);
        waitUntil(() -> shows(card, "示例商业银行"));
        tap(card, "更换银行卡");
        Activity change = StandIn.next(card);
        WalletTests.pickBank(change, R.id.tv_bank_code_content, "建设示例银行");
        ((EditText) change.findViewById(R.id.tv_bank_name_content)).setText("6222000000007777777");
        ((EditText) change.findViewById(R.id.tv_phone_content)).setText("13800000001");
        tap(change, "完成");
        // Finishing without the SMS code is refused with a toast before smsStep fills the code in.
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        WalletTests.smsStep(server, change, "13800000001", "银行卡更换成功");
    }

    @Test
    public void confirmingWithoutACollectionCardAsksForItFirst() throws Exception {
        WalletTests.signIn("13800000008", "abc12345");
        OfflineTraActivity incomes = incomesOf2024May();
        tap(incomes, "待确认");
        // The dialog is started from the application, not from the list, so it is read from the
        // application's started activities.
        waitUntil(() -> OfflineTranActivityDialog.class.getName().equals(WalletTests.nextFromApp()));
        Activity signUp = open(OfflineTranActivityDialog.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitUntil(() -> shows(signUp, "王医生") && shows(signUp, "6222000000004444444"));
        // The label is the message, so a failure names the missing one.
        for (String label : new String[] {"收款银行卡", "姓名", "开户银行", "银行卡号", "预留手机号"}) assertTrue(label, shows(signUp, label));
        signUp.findViewById(R.id.tv_botton_confirm).performClick();
        waitUntil(signUp::isFinishing);

        // Once the card is saved, a fresh list shows the card entry and confirming goes straight
        // to signing.
        OfflineTraActivity again = incomesOf2024May();
        assertTrue(shows(again, "我的银行卡"));
        tap(again, "待确认");
        waitUntil(() -> EQBWebViewActivity.class.getName().equals(WalletTests.nextName(again)));
    }
}
