/*
 * Signs a user in by posting a LoginEvent, opens MineActivity and taps its logout button twice.
 * The first time, the dialog's confirm_tv is tapped, which closes it and keeps the token. The
 * second time, tv_outlogin is tapped, which must clear the token, user id and phone, start
 * LoginActivity and make the server refuse the old token.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.evribex.app.config.AppConfig;
import com.seltalio.host.doctor_assistant.dialog.OutLoginDialog;
import com.seltalio.host.doctor_assistant.event.EventBusUtil;
import com.seltalio.host.doctor_assistant.event.LoginEvent;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.host.doctor_assistant.login.LoginActivity;
import com.seltalio.host.doctor_assistant.mine.MineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Leaving the account from the settings of the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.startWithHosts();
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    @Test
    public void logoutAsksFirstThenEndsTheSession() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The session comes from StandIn.login; idle lets the event's subscribers store the token
        // before it is read.
        EventBusUtil.getEventBusUtil().post(new LoginEvent(true, StandIn.login("13800000001", "abc12345")));
        idle();
        String token = FinalKit.fetchString(AppConfig.Companion.getTOKEN());
        MineActivity settings = Robolectric.buildActivity(MineActivity.class).setup().get();

        settings.findViewById(R.id.out_login_btn).performClick();
        Dialog ask = LoginSteps.shown(OutLoginDialog.class);
        ask.findViewById(R.id.confirm_tv).performClick();
        assertFalse(ask.isShowing());
        // Closing the dialog this way must leave the session as it was.
        assertEquals(token, FinalKit.fetchString(AppConfig.Companion.getTOKEN()));

        settings.findViewById(R.id.out_login_btn).performClick();
        LoginSteps.shown(OutLoginDialog.class).findViewById(R.id.tv_outlogin).performClick();
        waitUntil(() -> FinalKit.fetchString(AppConfig.Companion.getTOKEN()).isEmpty());
        // Logging out stores empty strings rather than leaving the old values.
        assertEquals("", FinalKit.fetchString(AppConfig.Companion.getUSER_ID()));
        assertEquals("", FinalKit.fetchString(AppConfig.Companion.getPHONE()));
        LoginSteps.awaitStarted(LoginActivity.class);
        // The token kept from before is sent again, and the server answers it with status -999.
        assertTrue(LoginSteps.api("/userController/userDetail", "{}", token).contains("\"status\":\"-999\""));
    }
}
