/*
 * Drives the password screens under Robolectric against a local backend that is started before
 * each test and stopped after it, then checks the outcome by logging in against that backend
 * directly. One test goes from the password login through the forgotten-password screen, a slider
 * puzzle and an SMS code to the set-password screen in its change mode. The other two reach the
 * same screen in its complete-password mode: once from the guide mask that the main screen shows
 * after a code login, and once from the password row of the mine settings. The backend also
 * supplies the puzzle's slide position and the SMS code the user would have received.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evribex.app.config.AppConfig;
import com.seltalio.host.doctor_assistant.event.EventBusUtil;
import com.seltalio.host.doctor_assistant.event.LoginEvent;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.host.doctor_assistant.login.LoginGetPswActivity;
import com.seltalio.host.doctor_assistant.login.LoginPswActivity;
import com.seltalio.host.doctor_assistant.login.LoginSetpswActivity;
import com.seltalio.host.doctor_assistant.mine.MineActivity;
import com.seltalio.host.doctor_assistant.shield.view.PuzzleViewDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** A forgotten password replaced through an SMS code, and a password set where the account has none. */
@RunWith(RobolectricTestRunner.class)
public class AccountRecoveryTest {
    /**
     * Set by startBackend and released by stopBackend; the tests also read the puzzle's slide
     * position and the sent SMS codes from it.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.startWithHosts();
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    /**
     * On the set-password screen the login_phone and login_imgcode fields hold the new password
     * and its repeat, and login_btn submits them. Each call is therefore one submit attempt, and
     * the toast read right after it belongs to that attempt.
     */
    private static void type(LoginSetpswActivity screen, String password, String again) {
        ((EditText) screen.findViewById(R.id.login_phone)).setText(password);
        ((EditText) screen.findViewById(R.id.login_imgcode)).setText(again);
        screen.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void forgottenPasswordIsReplacedThroughAnSmsCode() throws Exception {
        LoginPswActivity login = Robolectric.buildActivity(LoginPswActivity.class).setup().get();
        login.findViewById(R.id.psw_get_tv).performClick();
        LoginGetPswActivity recover = (LoginGetPswActivity) StandIn.next(login);
        TextView send = recover.findViewById(R.id.tv_min);
        // With no phone number entered yet, the send-code label starts disabled.
        assertFalse(send.isEnabled());
        ((EditText) recover.findViewById(R.id.login_phone)).setText("13800000001");
        send.performClick();
        // Sending a code first shows a puzzle dialog, and the code is only sent once the piece is
        // dropped at the position the server expects.
        PuzzleViewDialog puzzle = LoginSteps.puzzle();
        LoginSteps.drop(puzzle, server.slideX());
        // A label ending in "s" is the running countdown, which shows the code went out; the label
        // stays disabled while it runs.
        waitUntil(() -> send.getText().toString().endsWith("s"));
        assertFalse(send.isEnabled());

        ((EditText) recover.findViewById(R.id.login_code)).setText(server.smsCode("13800000001"));
        recover.findViewById(R.id.login_btn).performClick();
        waitUntil(recover::isFinishing);
        Intent next = shadowOf(recover).getNextStartedActivity();
        // The default of true makes a missing extra fail the check, so only an explicit false (the
        // change mode, as opposed to completing a missing password) passes.
        assertFalse(next.getBooleanExtra("setpsw", true));
        LoginSetpswActivity set = Robolectric.buildActivity(LoginSetpswActivity.class, next).setup().get();
        assertEquals("设置密码", ((TextView) set.findViewById(R.id.tv_name)).getText().toString());
        // The two entries differ, so the screen stops at a toast; the next call with matching
        // entries is the one that reaches the server.
        type(set, "newpass1", "newpass2");
        assertEquals("输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(set, "newpass1", "newpass1");
        waitUntil(set::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // After the change the stored token is empty and the next screen is the password login, so
        // the user must sign in again with the new password.
        assertTrue(FinalKit.fetchString(AppConfig.Companion.getTOKEN()).isEmpty());
        assertEquals(LoginPswActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // The new password yields a token, while the old abc12345 now yields no login result at
        // all.
        assertFalse(StandIn.login("13800000001", "newpass1").getToken().isEmpty());
        assertNull(StandIn.login("13800000001", "abc12345"));
    }

    @Test
    public void firstLoginGuideLeadsToSettingAPassword() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The event carries the result of a code login for an account without a password; idle()
        // lets the bus deliver it and the main screen add its guide.
        EventBusUtil.getEventBusUtil().post(new LoginEvent(true, LoginSteps.codeLogin(server, "13800000009")));
        idle();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The guide mask is the decor view's last child; a down and up pair at (10, 10) counts as
        // a tap on it and starts the set-password screen.
        View mask = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("MaskView", mask.getClass().getSimpleName());
        long now = SystemClock.uptimeMillis();
        mask.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mask.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));

        Intent next = shadowOf(main).getNextStartedActivity();
        // Here the default is false, so only an explicit true (the complete-password mode) passes.
        assertTrue(next.getBooleanExtra("setpsw", false));
        LoginSetpswActivity set = Robolectric.buildActivity(LoginSetpswActivity.class, next).setup().get();
        assertEquals("完善密码", ((TextView) set.findViewById(R.id.tv_name)).getText().toString());
        // The skip option shows in this guide flow but is gone when the same screen is opened from
        // the mine settings.
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_tiaoguo).getVisibility());
        // Five characters fall below the six-character minimum, and six characters are accepted.
        type(set, "abc12", "abc12");
        assertEquals("请输入至少6位密码", ShadowToast.getTextOfLatestToast());
        type(set, "abc123", "abc123");
        waitUntil(set::isFinishing);
        assertEquals("密码完善成功", ShadowToast.getTextOfLatestToast());
        assertFalse(StandIn.login("13800000009", "abc123").getToken().isEmpty());
    }

    @Test
    public void mineSettingsOfferToCompleteAMissingPassword() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBusUtil.getEventBusUtil().post(new LoginEvent(true, LoginSteps.codeLogin(server, "13800000002")));
        idle();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        TextView row = mine.findViewById(R.id.tv_psw_title);
        // The row's title switches to the complete-password wording once the user's details have
        // loaded and show that the account has no password; a tap on the row then opens the
        // set-password screen.
        waitUntil(() -> "完善密码".equals(row.getText().toString()));
        mine.findViewById(R.id.updata_psw).performClick();

        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(LoginSetpswActivity.class.getName(), next.getComponent().getClassName());
        LoginSetpswActivity set = Robolectric.buildActivity(LoginSetpswActivity.class, next).setup().get();
        assertEquals(View.GONE, set.findViewById(R.id.tv_tiaoguo).getVisibility());
        type(set, "abc123", "abc123");
        waitUntil(set::isFinishing);
        assertFalse(StandIn.login("13800000002", "abc123").getToken().isEmpty());
    }
}
