/*
 * Robolectric tests of the wallet's collection channels, run on a tall h1400dp screen in native
 * graphics mode, each against a fresh backend with a signed-in account. Opening a channel goes
 * through a confirm screen, an account form prefilled from the account, an agreement dialog, card,
 * bank and phone fields, and both sides of the ID card. addIdCard feeds each side through the
 * gallery and an OCR screen, whose answer comes from a temporary JSON file named by a system
 * property. The tests then check the list's channel states, that withdrawals keep the first
 * channel's card, the card change by SMS code, and reopening a failed channel's form.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static com.seltalio.host.doctor_assistant.WalletTests.dialog;
import static com.seltalio.host.doctor_assistant.WalletTests.open;
import static com.seltalio.host.doctor_assistant.WalletTests.shows;
import static com.seltalio.host.doctor_assistant.WalletTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.seltalio.plugin.wallet.BankActivity;
import com.seltalio.plugin.wallet.BankInfoActivity;
import com.seltalio.plugin.wallet.MessageActivity;
import com.seltalio.plugin.wallet.WithdrawalActivity;
import com.seltalio.plugin.wallet.dialog.TongdaoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

/** The collection channels: their states, opening one (the account form with the ID card photos), changing the bank card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletChannelTest {
    /**
     * Replaced in signIn for each test; smsCode reads back the codes it sent to a phone.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = StandIn.start();
        // Each test starts signed in as this account; some then sign in again as another account
        // with a different wallet state.
        WalletTests.signIn("13800000001", "abc12345");
        // Grants storage and camera access to the app before each test, ahead of the ID card photo
        // steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
        // The OCR answer property is process-wide, so it is cleared after each test; otherwise one
        // test's last answer file would still be set in the next.
        System.clearProperty("baidu.ocr.idcard.answer");
    }

    /** Adds one side of the ID card from the gallery, the OCR answering with these words. */
    private static void addIdCard(Activity form, String side, String words) throws Exception {
        // The answer is JSON with a normal image status and the given word fields, and the
        // property points the OCR step at this file for this side only, since each call overwrites
        // it.
        File answer = File.createTempFile("ocr", ".json");
        Files.write(answer.toPath(), ("{\"imageStatus\":\"normal\",\"words_result\":{" + words + "}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("baidu.ocr.idcard.answer", answer.getPath());
        File photo = File.createTempFile("idcard", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 64 by 40 PNG serves as the photo; its pixels don't matter, because the
            // recognised words come from the answer file.
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(form, side);
        tap(dialog().getWindow().getDecorView(), "从相册选择");
        // Peeking leaves the request recorded so StandIn.next can still open the OCR screen; the
        // intent is kept so that the form can later receive the OCR result under the request it
        // sent.
        Intent toOcr = shadowOf(form).peekNextStartedActivityForResult().intent;
        Activity ocr = StandIn.next(form);
        // Answers the OCR screen's own gallery request with the photo's file URI, standing in for
        // the picker.
        shadowOf(ocr).receiveResult(shadowOf(ocr).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(ocr::isFinishing);
        // Hands the OCR screen's result code and intent back to the form by hand, after waiting
        // for the OCR screen to finish.
        shadowOf(form).receiveResult(toOcr, shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());
        idle();
    }

    private static String word(String name, String value) {
        // Builds one entry of words_result; for example word("a", "b") gives "a":{"words":"b"},
        // and entries are joined with commas by the caller.
        return "\"" + name + "\":{\"words\":\"" + value + "\"}";
    }

    @Test
    public void secondChannelOpensOnReviewAfterTheIdCardPhotos() throws Exception {
        BankInfoActivity channels = open(BankInfoActivity.class, null);
        // The list must show one opened channel and one still to open before the second one is
        // tapped.
        waitUntil(() -> shows(channels, "已开通") && shows(channels, "去开通"));
        tap(channels, "去开通");
        Activity confirm = StandIn.next(channels);
        assertEquals("是否确认开通代发通道收款通道", ((android.widget.TextView) confirm.findViewById(R.id.tv_title_1)).getText().toString());
        tap(confirm, "确认");
        Activity form = StandIn.next(confirm);
        waitUntil(() -> shows(form, "张医生") && dialog() != null);
        tap(dialog().getWindow().getDecorView(), "同意");
        ((EditText) form.findViewById(R.id.et_9_subtitle)).setText("6228480000009988776");
        WalletTests.pickBank(form, R.id.tv_10_select, "农业示例银行");
        ((EditText) form.findViewById(R.id.et_11_subtitle)).setText("13766665555");

        tap(form, "确认信息无误，下一步");
        // Without ID card photos, the form refuses to go on and only toasts.
        waitUntil(() -> "请上传身份证正反面照片".equals(ShadowToast.getTextOfLatestToast()));

        addIdCard(form, "上传人像面", word("姓名", "李四") + "," + word("公民身份号码", "110105198503120019"));
        // The front side first reads a different name from the account's, which the form rejects
        // with a toast; the side is then uploaded again with the right name.
        assertEquals("请上传实名认证本人的身份证照片", ShadowToast.getTextOfLatestToast());
        addIdCard(form, "上传人像面", word("姓名", "张医生") + "," + word("公民身份号码", "110105198503120019"));
        addIdCard(form, "上传国徽面", word("签发机关", "北京市公安局朝阳分局") + "," + word("签发日期", "20160501") + ","
                + word("失效日期", "20360501"));
        tap(form, "确认信息无误，下一步");
        // After both sides are accepted, submitting leads to the message screen, which shows the
        // account as pending.
        waitUntil(() -> MessageActivity.class.getName().equals(WalletTests.nextName(form)));
        Activity result = StandIn.next(form);
        waitUntil(() -> shows(result, "开户中，请耐心等待..."));

        BankInfoActivity again = open(BankInfoActivity.class, null);
        // A freshly opened list shows the second channel as opening, and tapping it leads to the
        // same pending message.
        waitUntil(() -> shows(again, "开通中"));
        tap(again, "开通中");
        Activity message = StandIn.next(again);
        waitUntil(() -> shows(message, "开户中，请耐心等待..."));

        // the first channel still pays out to its own card: the code goes to its phone, the bill names its bank
        WithdrawalActivity withdrawal = WithdrawalTest.amount("50");
        // The steps below check that the withdrawal's SMS code goes to the signed-in phone and
        // that the bill names the first channel's bank, even though the new form used another
        // card.
        tap(withdrawal, "下一步");
        waitUntil(() -> shows(dialog(), "使用短信验证码"));
        tap(dialog().getWindow().getDecorView(), "使用短信验证码");
        waitUntil(() -> server.smsCode("13800000001") != null);
        WithdrawalTest.type(dialog(), server.smsCode("13800000001"));
        Activity bill = WithdrawalTest.billAfter(withdrawal);
        waitUntil(() -> shows(bill, "¥50") && shows(bill, "示例商业银行"));
    }

    @Test
    public void firstChannelOpensWithTheBankSmsCode() throws Exception {
        WalletTests.signIn("13800000007", "abc12345"); // certified, no wallet yet
        // The confirm screen is opened directly, with the message it must show and a channel code
        // as extras.
        Intent offer = new Intent().putExtra("message", "是否确认开通存管通道收款通道").putExtra("code", "zbBank");
        Activity confirm = open(TongdaoDialog.class, offer);
        tap(confirm, "确认");
        Activity form = StandIn.next(confirm);
        // The form must come prefilled with the certified account's name, ID number and gender
        // before the agreement dialog is accepted.
        waitUntil(() -> shows(form, "王医生") && shows(form, "110105199009230026") && shows(form, "女") && dialog() != null);
        tap(dialog().getWindow().getDecorView(), "同意");
        addIdCard(form, "上传人像面", word("姓名", "王医生") + "," + word("公民身份号码", "110105199009230026"));
        // This back side gives a long-term expiry in place of a date.
        addIdCard(form, "上传国徽面", word("签发机关", "北京市公安局朝阳分局") + "," + word("签发日期", "20160501") + ","
                + word("失效日期", "长期"));
        ((EditText) form.findViewById(R.id.et_7_subtitle)).setText("北京市朝阳区示例路7号");
        form.findViewById(R.id.tv_8_select).performClick();
        waitUntil(() -> shows(dialog(), "请选择民族"));
        // Picks row 0 of the ethnicity picker and confirms with its button label.
        WalletTests.pick("确定", 0);
        ((EditText) form.findViewById(R.id.et_9_subtitle)).setText("6222000000007777777");
        WalletTests.pickBank(form, R.id.tv_10_select, "示例商业银行");
        ((EditText) form.findViewById(R.id.et_11_subtitle)).setText("13800000007");
        tap(form, "确认信息无误，下一步");
        // This channel continues to an SMS step on BankActivity instead of the message screen, and
        // that step must show the card and phone just entered.
        waitUntil(() -> BankActivity.class.getName().equals(WalletTests.nextName(form)));
        Activity sms = StandIn.next(form);
        assertTrue(shows(sms, "6222000000007777777") && shows(sms, "13800000007"));
        WalletTests.smsStep(server, sms, "13800000007", "恭喜您，开户成功");

        // the second channel with another card: the first keeps showing its own bank
        BankInfoActivity channels = open(BankInfoActivity.class, null);
        waitUntil(() -> shows(channels, "去开通"));
        tap(channels, "去开通");
        Activity second = StandIn.next(channels);
        tap(second, "确认");
        Activity fyForm = StandIn.next(second);
        // The second form comes prefilled with the first channel's card number, which is then
        // replaced by another card and bank.
        waitUntil(() -> shows(fyForm, "6222000000007777777") && dialog() != null);
        tap(dialog().getWindow().getDecorView(), "同意");
        ((EditText) fyForm.findViewById(R.id.et_9_subtitle)).setText("6222000000008888888");
        WalletTests.pickBank(fyForm, R.id.tv_10_select, "招商示例银行");
        tap(fyForm, "确认信息无误，下一步");
        waitUntil(() -> MessageActivity.class.getName().equals(WalletTests.nextName(fyForm)));
        BankInfoActivity again = open(BankInfoActivity.class, null);
        waitUntil(() -> shows(again, "开通中"));
        // After the second channel is submitted with a different bank, the list still shows the
        // first channel's bank.
        assertTrue(shows(again, "示例商业银行"));
    }

    @Test
    public void bankCardChangesWithTheSmsCode() throws Exception {
        BankInfoActivity channels = open(BankInfoActivity.class, null);
        waitUntil(() -> shows(channels, "示例商业银行"));
        // The change screen is reached from the list's change label and shows the account holder's
        // name before any field is filled.
        tap(channels, "更换");
        Activity change = StandIn.next(channels);
        waitUntil(() -> shows(change, "张医生"));
        WalletTests.pickBank(change, R.id.tv_bank_code_content, "招商示例银行");
        ((EditText) change.findViewById(R.id.tv_bank_name_content)).setText("6222000000009876543");
        ((EditText) change.findViewById(R.id.tv_phone_content)).setText("13800000001");
        // Bank, card number and phone are filled first, then the SMS step must end on the
        // card-changed message.
        WalletTests.smsStep(server, change, "13800000001", "银行卡更换成功");

        BankInfoActivity again = open(BankInfoActivity.class, null);
        waitUntil(() -> shows(again, "招商示例银行"));
        WithdrawalActivity withdrawal = open(WithdrawalActivity.class, null);
        // Both the channel list and the withdrawal screen must now show the new bank.
        waitUntil(() -> shows(withdrawal, "招商示例银行"));
    }

    @Test
    public void failedChannelShowsTheReasonAndOpensTheFormAgain() throws Exception {
        // This account's channel has failed, so the list shows the failed state instead of the
        // default account's channels.
        WalletTests.signIn("13800000008", "abc12345");
        BankInfoActivity channels = open(BankInfoActivity.class, null);
        waitUntil(() -> shows(channels, "开通失败"));
        tap(channels, "开通失败");
        Activity failed = StandIn.next(channels);
        waitUntil(() -> shows(failed, "抱歉，开户失败") && shows(failed, "原因:开户银行卡与身份信息不符"));
        tap(failed, "重新开户");
        Activity form = StandIn.next(failed);
        // Reopening from the failure screen must refill the form with the name, card and gender
        // that were submitted before.
        waitUntil(() -> shows(form, "王医生") && shows(form, "6222000000004444444") && shows(form, "女"));
    }
}
