/*
 * Robolectric tests of the wallet's payment settings on a tall h1400dp screen, each against a
 * fresh backend and with its own sign-in. The settings screen gets a boolean extra for whether a
 * pay password exists. Each password screen in the chain is used only once getExtendId is positive
 * and its prompt shows; the digits go into the circle input, and a toast or the next started
 * screen shows the outcome. The identity checks fill five rows, each of which shows one of two
 * input fields depending on the screen, and they read the SMS code back from the backend.
 * Auto-withdrawal is switched on in one settings screen and off in a new one.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static com.seltalio.host.doctor_assistant.WalletTests.dialog;
import static com.seltalio.host.doctor_assistant.WalletTests.open;
import static com.seltalio.host.doctor_assistant.WalletTests.shows;
import static com.seltalio.host.doctor_assistant.WalletTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.seltalio.plugin.wallet.WalletActivity;
import com.seltalio.plugin.wallet.password.ChangerForgetPassWordActivity;
import com.seltalio.plugin.wallet.password.ComponentAuthenticationActivity;
import com.seltalio.plugin.wallet.password.NewPayPassWordActivity;
import com.seltalio.plugin.wallet.setting.WalletSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Payment settings: the pay password (set after the identity check, changed with the old one), auto-withdrawal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class WalletSettingTest {
    /**
     * Replaced in startBackend for each test; sentCode reads the SMS codes it has sent.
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

    private static WalletSettingActivity settings(boolean passwordSet) {
        // The extra key is used exactly as spelled; the tests pass true for an account whose
        // password is set, and check the label the screen shows.
        return open(WalletSettingActivity.class, new Intent().putExtra("seting", passwordSet));
    }

    /** Types the six digits into the password boxes of the screen. */
    private static void digits(Activity screen, String six) {
        ((EditText) screen.findViewById(R.id.c_edit_text_view_circle)).setText(six);
    }

    /**
     * Finds the field inside the given row, because every row holds both an et_content and an
     * edit_content field under the same ids.
     */
    private static void item(Activity a, int row, int field, String text) {
        ((EditText) a.findViewById(row).findViewById(field)).setText(text);
    }

    /** Each row of the identity check shows the one field its screen reads. */
    private static void oneFieldPerRow(Activity a, int shown, int hidden) {
        // In each of the five rows the shown field must be visible and the hidden one not; for
        // example, the pay-password identity screen passes et_content as shown, and the
        // phone-change check passes the reverse.
        for (int row : new int[] {R.id.item_name, R.id.item_card_id, R.id.item_bank_code, R.id.item_phone, R.id.item_verify}) {
            assertTrue(a.findViewById(row).findViewById(shown).isShown());
            assertFalse(a.findViewById(row).findViewById(hidden).isShown());
        }
    }

    private String sentCode(String phone) throws Exception {
        // The code exists only after the screen's request has reached the backend, so the test
        // waits for it before reading it.
        waitUntil(() -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }

    @Test
    public void payPasswordIsChangedWithTheOldOne() throws Exception {
        WalletTests.signIn("13800000001", "abc12345");
        WalletSettingActivity settings = settings(true);
        assertTrue(shows(settings, "已设置 "));
        tap(settings, "支付密码");
        Activity menu = StandIn.next(settings);
        tap(menu, "\t修改支付密码");
        ChangerForgetPassWordActivity old = (ChangerForgetPassWordActivity) StandIn.next(menu);
        // A screen is filled only once its getExtendId is positive and its prompt shows.
        waitUntil(() -> old.getExtendId() > 0 && shows(old, "请输入当前支付密码"));
        digits(old, "111111");
        waitUntil(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong old password toasts and leaves the same screen open, so the correct digits go
        // into that same screen.
        digits(old, "135790");
        waitUntil(() -> WalletTests.nextName(old) != null);
        ChangerForgetPassWordActivity fresh = (ChangerForgetPassWordActivity) StandIn.next(old);
        waitUntil(() -> fresh.getExtendId() > 0 && shows(fresh, "请设置新的支付密码"));
        digits(fresh, "123456");
        // 123456 is rejected as too simple, so the next digits go into the same screen.
        waitUntil(() -> "支付密码过于简单，请勿使用连续或重复的数字".equals(ShadowToast.getTextOfLatestToast()));
        digits(fresh, "246810");
        waitUntil(() -> WalletTests.nextName(fresh) != null);
        ChangerForgetPassWordActivity confirm = (ChangerForgetPassWordActivity) StandIn.next(fresh);
        waitUntil(() -> confirm.getExtendId() > 0 && shows(confirm, "请再次确认输入新的支付密码"));
        digits(confirm, "246810");
        waitUntil(() -> "支付密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming the matching password toasts success and starts WalletActivity.
        assertEquals(WalletActivity.class.getName(), WalletTests.nextName(confirm));
    }

    @Test
    public void payPasswordIsSetAfterTheIdentityCheck() throws Exception {
        WalletTests.signIn("13800000008", "abc12345");
        WalletSettingActivity settings = settings(false);
        assertTrue(shows(settings, "未设置 "));
        tap(settings, "支付密码");
        Activity identity = StandIn.next(settings);
        waitUntil(StandIn::quiet); // the wallet account it checks against has come
        // The pay-password identity screen reads et_content in every row.
        oneFieldPerRow(identity, R.id.et_content, R.id.edit_content);
        item(identity, R.id.item_name, R.id.et_content, "王医生");
        item(identity, R.id.item_card_id, R.id.et_content, "110105198807080099");
        item(identity, R.id.item_bank_code, R.id.et_content, "6222000000004444444");
        item(identity, R.id.item_phone, R.id.et_content, "13700000008");
        tap(identity, "获取验证码");
        // A mismatched ID number is refused before any code is sent.
        waitUntil(() -> "身份证号与开户信息不一致".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(1000); // the screen takes a second tap within a second for a double tap
        item(identity, R.id.item_card_id, R.id.et_content, "110105198807080026");
        tap(identity, "获取验证码");
        // The code is typed only after the backend has sent it to the phone the screen holds.
        item(identity, R.id.item_verify, R.id.et_content, sentCode("13700000008"));
        tap(identity, "下一步");
        waitUntil(() -> WalletTests.nextName(identity) != null);
        NewPayPassWordActivity fresh = (NewPayPassWordActivity) StandIn.next(identity);
        waitUntil(() -> fresh.getExtendId() > 0 && shows(fresh, "请设置新的支付密码"));
        digits(fresh, "111111");
        waitUntil(() -> "支付密码过于简单，请勿使用连续或重复的数字".equals(ShadowToast.getTextOfLatestToast()));
        digits(fresh, "192837");
        waitUntil(() -> WalletTests.nextName(fresh) != null);
        NewPayPassWordActivity confirm = (NewPayPassWordActivity) StandIn.next(fresh);
        waitUntil(() -> confirm.getExtendId() > 0);
        digits(confirm, "192838");
        // A confirmation that doesn't match is rejected at once, so the toast is asserted without
        // waiting.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        digits(confirm, "192837");
        waitUntil(() -> "支付密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void identityCheckForAPhoneChangeHandsBackThePhone() throws Exception {
        WalletTests.signIn("13800000001", "abc12345");
        // The phone extra is the number that the check must hand back when it finishes.
        Activity check = open(ComponentAuthenticationActivity.class, new Intent().putExtra("phone", "13800000001"));
        oneFieldPerRow(check, R.id.edit_content, R.id.et_content);
        item(check, R.id.item_name, R.id.edit_content, "张医生");
        item(check, R.id.item_card_id, R.id.edit_content, "110105198503120019");
        item(check, R.id.item_bank_code, R.id.edit_content, "6222000000001234567");
        item(check, R.id.item_phone, R.id.edit_content, "13900000001");
        tap(check, "获取验证码");
        waitUntil(() -> "手机号与银行预留手机号不一致".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(1000); // the screen takes a second tap within a second for a double tap
        item(check, R.id.item_phone, R.id.edit_content, "13800000001");
        tap(check, "获取验证码");
        item(check, R.id.item_verify, R.id.edit_content, sentCode("13800000001"));
        tap(check, "下一步");
        waitUntil(check::isFinishing);
        // The check finishes with result code 30005 and the checked phone as an extra.
        assertEquals(30005, shadowOf(check).getResultCode());
        assertEquals("13800000001", shadowOf(check).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void autoWithdrawalSwitchesOnAndOff() throws Exception {
        WalletTests.signIn("13800000001", "abc12345");
        WalletSettingActivity settings = settings(true);
        View button = settings.findViewById(R.id.tv_button);
        assertFalse(button.isSelected());
        button.performClick();
        waitUntil(() -> shows(dialog(), "已开启自动提现"));
        // Switching on selects the button and shows a dialog that must be dismissed.
        assertTrue(button.isSelected());
        tap(dialog().getWindow().getDecorView(), "我知道了");

        WalletSettingActivity again = settings(true);
        View switched = again.findViewById(R.id.tv_button);
        // A new settings screen must load the switched-on state; switching off then toasts and
        // deselects the button.
        waitUntil(switched::isSelected);
        switched.performClick();
        waitUntil(() -> "已关闭自动提现".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(switched.isSelected());
    }
}
