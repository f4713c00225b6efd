/*
 * Drives the SMS-code sign-in through real screens under Robolectric, with a BackendServer started
 * before each test and stopped after it, and reads back what the app stored in FinalKit. The first
 * test goes from the login screen through the slider puzzle, where one drop misses on purpose
 * before the right one, then to the code screen, where a wrong code is tried before the right one.
 * The second test gets a code straight from the API through LoginSteps.sendCode and opens the code
 * screen for a disabled account.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evribex.app.config.AppConfig;
import com.seltalio.host.doctor_assistant.dialog.RxDialogMessageClear;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.host.doctor_assistant.login.LoginActivity;
import com.seltalio.host.doctor_assistant.login.LoginCodeActivity;
import com.seltalio.host.doctor_assistant.shield.view.PuzzleViewDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Signing in with an SMS code: the slider check before the code is sent, the code screen, a disabled account. */
@RunWith(RobolectricTestRunner.class)
public class LoginCodeTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.start();
        // Points the app at the test host; LoginSteps.api also builds its URLs from this stored
        // value.
        FinalKit.putString(AppConfig.Companion.getHOST(), "http://api.example");
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    @Test
    public void sliderCheckSendsTheCodeThatSignsIn() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000002");
        LoginSteps.agree(login);
        login.findViewById(R.id.login_btn).performClick();

        PuzzleViewDialog puzzle = LoginSteps.puzzle();
        // Misses the hole by 60 picture pixels, going left when the hole is past 150 and right
        // otherwise, e.g. hole 200 drops at 140 and hole 90 at 150.
        int hole = server.slideX();
        LoginSteps.drop(puzzle, hole > 150 ? hole - 60 : hole + 60);
        TextView error = puzzle.findViewById(R.id.tv_erre_message);
        waitUntil(() -> "请控制拼图块对齐缺口".equals(error.getText().toString()));
        assertTrue(puzzle.isShowing());
        // A missed drop keeps the puzzle open and starts no screen, so no code has been asked for.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Waits for a fresh picture with the piece back at 0; the hole position is read again
        // after it, so the drop uses the server's current value.
        LoginSteps.picture(puzzle);
        LoginSteps.drop(puzzle, server.slideX());
        waitUntil(() -> !puzzle.isShowing());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        LoginCodeActivity codeScreen = (LoginCodeActivity) StandIn.next(login);

        String code = server.smsCode("13800000002");
        EditText field = codeScreen.findViewById(R.id.login_code);
        // Any code other than the sent one will do; e.g. a sent 111111 gets 222222, and anything
        // else gets 111111.
        field.setText(code.equals("111111") ? "222222" : "111111");
        codeScreen.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused code must leave no token behind.
        assertTrue(FinalKit.fetchString(AppConfig.Companion.getTOKEN()).isEmpty());

        field.setText(code);
        codeScreen.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> !FinalKit.fetchString(AppConfig.Companion.getTOKEN()).isEmpty());
        // 1002 is the user id the server gives this phone number.
        assertEquals("1002", FinalKit.fetchString(AppConfig.Companion.getUSER_ID()));
        assertEquals(MainActivity.class.getName(), shadowOf(codeScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disabledAccountGetsNoSessionButTheServiceNumber() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        String code = LoginSteps.sendCode(server, "13800000003");
        // Opened directly, the code screen gets the phone number through the "phone" extra.
        Intent intent = new Intent().putExtra("phone", "13800000003");
        LoginCodeActivity codeScreen = Robolectric.buildActivity(LoginCodeActivity.class, intent).setup().get();
        ((EditText) codeScreen.findViewById(R.id.login_code)).setText(code);
        codeScreen.findViewById(R.id.login_btn).performClick();

        waitUntil(() -> LoginSteps.shown(RxDialogMessageClear.class) != null);
        Dialog dialog = LoginSteps.shown(RxDialogMessageClear.class);
        assertEquals("该账号已被停用，请联系客服", ((TextView) dialog.findViewById(R.id.tv_title_d)).getText().toString());
        assertTrue(FinalKit.fetchString(AppConfig.Companion.getTOKEN()).isEmpty());

        // Confirming the dialog opens the dialer with the service number instead of signing in.
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent dial = shadowOf(codeScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
