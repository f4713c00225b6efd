/*
 * Signs in through the password screen under Robolectric against a BackendServer that each test
 * starts and stops. Both tests share agreedLoginScreen, which fills the phone and password and
 * ticks the agreement, and then they tap the login button. The right password must store a token
 * and user id and start MainActivity; the wrong one must show the server's message, store no token
 * and start nothing.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.evribex.app.config.AppConfig;
import com.seltalio.host.doctor_assistant.dialog.AgreementInfoDialog;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.host.doctor_assistant.login.LoginPswActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Signing in with a password, after agreeing to the service agreement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.start();
        // Points the app's requests at the test host before any screen is built.
        FinalKit.putString(AppConfig.Companion.getHOST(), "http://api.example");
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    /**
     * Builds the main screen first, then the password screen, and ticks the agreement through two
     * AgreementInfoDialogs, each confirmed with tv_rit; returns only once the tick and the login
     * button show selected.
     */
    private static LoginPswActivity agreedLoginScreen(String phone, String password) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginPswActivity login = Robolectric.buildActivity(LoginPswActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_code)).setText(password);
        login.findViewById(R.id.rl_agree).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AgreementInfoDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.tv_rit).performClick();
        // Runs pending work so the second dialog is showing before getLatestDialog is read;
        // otherwise it could still return the first one.
        idle();
        Dialog second = ShadowDialog.getLatestDialog();
        // The second confirm must go to a new dialog, not to the one just closed.
        assertTrue(second != first && second.isShowing());
        second.findViewById(R.id.tv_rit).performClick();
        waitUntil(() -> login.findViewById(R.id.tv_agree).isSelected());
        assertTrue(login.findViewById(R.id.login_btn).isSelected());
        return login;
    }

    @Test
    public void rightPasswordSignsInAndOpensTheMainScreen() throws Exception {
        LoginPswActivity login = agreedLoginScreen("13800000001", "abc12345");
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> !FinalKit.fetchString(AppConfig.Companion.getTOKEN()).isEmpty());
        // 1001 is the user id the server returns for this phone and password.
        assertEquals("1001", FinalKit.fetchString(AppConfig.Companion.getUSER_ID()));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        LoginPswActivity login = agreedLoginScreen("13800000001", "wrong-pass");
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(FinalKit.fetchString(AppConfig.Companion.getTOKEN()).isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
