package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static com.seltalio.host.doctor_assistant.WalletTests.dialog;
import static com.seltalio.host.doctor_assistant.WalletTests.open;
import static com.seltalio.host.doctor_assistant.WalletTests.shows;
import static com.seltalio.host.doctor_assistant.WalletTests.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.seltalio.plugin.wallet.WithdrawalActivity;
import com.seltalio.plugin.wallet.bill.BillDetailActivity;
import com.seltalio.plugin.web.faceid.FaceIDWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Withdrawal: the amount checks and the three ways to confirm it (pay password, SMS code, face check). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class WithdrawalTest {
    /**
     * The backend of the running test; the SMS path reads the code it last sent.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    static WithdrawalActivity amount(String yuan) throws Exception {
        WithdrawalActivity withdrawal = open(WithdrawalActivity.class, null);
        // Typing before both texts appear would check the amount before the balance and limits
        // were loaded.
        waitUntil(() -> shows(withdrawal, "存管通道") && shows(withdrawal, "示例商业银行"));
        ((EditText) withdrawal.findViewById(R.id.et_sub)).setText(yuan);
        return withdrawal;
    }

    private static String message(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_jine_msg)).getText().toString();
    }

    static void type(Dialog d, String digits) {
        ((EditText) d.findViewById(R.id.simplePasswordEditText)).setText(digits);
    }

    /**
     * Waits on the name of the next started screen before taking it, so a bill screen still being
     * started is not missed.
     */
    static Activity billAfter(Activity withdrawal) throws Exception {
        waitUntil(() -> BillDetailActivity.class.getName().equals(WalletTests.nextName(withdrawal)));
        return StandIn.next(withdrawal);
    }

    @Test
    public void amountIsCheckedThenPayPasswordOrSmsCodeCashesOut() throws Exception {
        WalletTests.signIn("13800000001", "abc12345");
        WithdrawalActivity withdrawal = amount("0.5");
        // With the seed balance, 0.5 is under the minimum, 600 is over what can be withdrawn, and
        // 100 fits under the 520 shown as available.
        waitUntil(() -> message(withdrawal).equals("输入金额低于最小提现额"));
        ((EditText) withdrawal.findViewById(R.id.et_sub)).setText("600");
        waitUntil(() -> message(withdrawal).equals("输入金额超出余额"));
        ((EditText) withdrawal.findViewById(R.id.et_sub)).setText("100");
        waitUntil(() -> message(withdrawal).equals("可提现金额￥520"));

        tap(withdrawal, "下一步");
        // The dialog shows the amount, ￥100, and ￥1, the figure the bill later lists as the fee.
        waitUntil(() -> shows(dialog(), "请输入支付密码") && shows(dialog(), "￥100") && shows(dialog(), "￥1"));
        // No confirm tap follows: setting the six digits alone leads to the check, as the wait for
        // the toast shows.
        type(dialog(), "111111");
        waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // 135790 is the pay password the backend accepts for this seed user, so the cash-out goes
        // through.
        type(dialog(), "135790");
        Activity bill = billAfter(withdrawal);
        waitUntil(() -> shows(bill, "提现金额") && shows(bill, "¥100") && shows(bill, "手续费") && shows(bill, "¥1"));

        // A second screen for 50, as the same user; the fee stays ¥1.
        WithdrawalActivity again = amount("50");
        tap(again, "下一步");
        waitUntil(() -> shows(dialog(), "使用短信验证码"));
        tap(dialog().getWindow().getDecorView(), "使用短信验证码");
        waitUntil(() -> shows(dialog(), "请输入短信验证码") && server.smsCode("13800000001") != null);
        String code = server.smsCode("13800000001");
        // Picks a code sure to be wrong: 111111 if the sent code is 000000, otherwise 000000.
        type(dialog(), code.equals("000000") ? "111111" : "000000");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(dialog(), code);
        Activity second = billAfter(again);
        waitUntil(() -> shows(second, "¥50") && shows(second, "¥1"));
    }

    @Test
    public void faceCheckIsAskedAndItsResultCashesOut() throws Exception {
        WalletTests.signIn("13800000008", "abc12345");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // This seed user's withdrawal of 100 brings up the risk prompt instead of the pay password
        // dialog.
        WithdrawalActivity withdrawal = amount("100");
        tap(withdrawal, "下一步");
        waitUntil(() -> shows(dialog(), "风险提示"));
        tap(dialog().getWindow().getDecorView(), "去验证");
        waitUntil(() -> FaceIDWebActivity.class.getName().equals(WalletTests.nextName(withdrawal)));
        Intent toFace = shadowOf(withdrawal).peekNextStartedActivityForResult().intent;
        FaceIDWebActivity face = (FaceIDWebActivity) StandIn.next(withdrawal);
        String page = shadowOf(face.getMWP().getWebView()).getLastLoadedUrl();
        // 100 typed on the screen appears as amount=10000, a factor of 100. The name is checked in
        // its URL-encoded form.
        assertTrue(page, page.contains("name=%E7%8E%8B%E5%8C%BB%E7%94%9F") && page.contains("amount=10000"));

        // Called on the activity itself rather than through the bridge; it sets the result the
        // withdrawal screen reads.
        face.faceComplete("face-biz-1"); // what the face page hands back when the check passes
        shadowOf(withdrawal).receiveResult(toFace, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        Activity bill = billAfter(withdrawal);
        waitUntil(() -> shows(bill, "提现金额") && shows(bill, "¥300")
                && shows(bill, "为保证客户资金安全，平台将会定期与您电话联系，未避免此类问题再次发生建议您及时接听平台电话"));
    }
}
