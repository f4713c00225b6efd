/*
 * Exercises MainActivity's bottom tabs under Robolectric, with a BackendServer per test and the
 * hosts stored first. The shown helper finds the one fragment visible in fl_fragment, so each test
 * can check which tab is up after a click and idle. The tests cover switching between home and
 * mine, tabs that ask for consent while none is given, the project tab sending a guest to login
 * but opening for a signed-in user, and back pressed twice finishing the screen.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evribex.app.config.AppConfig;
import com.seltalio.host.doctor_assistant.controller.ApplicationController;
import com.seltalio.host.doctor_assistant.dialog.AgreementDialog;
import com.seltalio.host.doctor_assistant.event.EventBusUtil;
import com.seltalio.host.doctor_assistant.event.LoginEvent;
import com.seltalio.host.doctor_assistant.home.HomesFragment;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.host.doctor_assistant.login.LoginActivity;
import com.seltalio.host.doctor_assistant.mine.MineFragment;
import com.seltalio.host.doctor_assistant.projectx.ProjectXFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The main screen: its three tabs, the checks in front of them, and leaving with back. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.start();
        // what the start screens store before the main screen opens
        FinalKit.putString(AppConfig.Companion.getHOST(), "http://api.example");
        FinalKit.putString(AppConfig.Companion.getWEB_HOST(), "http://h5.example");
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    /**
     * Returns the fragment in the tab container that is not hidden, or null; a second such
     * fragment fails the test.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_fragment && !f.isHidden()) {
                assertNull("one tab at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitchBetweenHomeAndMine() {
        // Consent is given so the tabs switch without the policy dialog in between.
        ApplicationController.getInstance().setAgreePrivacy(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // With consent given, the screen opens on the home tab.
        assertTrue(shown(main) instanceof HomesFragment);

        main.findViewById(R.id.v_tab_mine_bg).performClick();
        idle();
        assertTrue(shown(main) instanceof MineFragment);

        main.findViewById(R.id.v_tab_home_bg).performClick();
        idle();
        assertTrue(shown(main) instanceof HomesFragment);
    }

    @Test
    public void withoutConsentTheTabsAskForIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.v_tab_project_bg).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without consent, the project tab opens the policy dialog and the home tab stays up.
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        assertTrue(shown(main) instanceof HomesFragment);

        // tv_left closes the dialog without giving consent, so the next tab click asks again with
        // a new dialog.
        dialog.findViewById(R.id.tv_left).performClick();
        assertFalse(dialog.isShowing());
        main.findViewById(R.id.v_tab_mine_bg).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(main) instanceof HomesFragment);
    }

    @Test
    public void projectTabSendsAGuestToLogin() {
        ApplicationController.getInstance().setAgreePrivacy(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.v_tab_project_bg).performClick();
        idle();
        // Read from the application's shadow, so that a start made from any screen is seen.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The guest stays off the project tab.
        assertFalse(shown(main) instanceof ProjectXFragment);
    }

    @Test
    public void projectTabOpensForASignedInUserAfterTheFilterCheck() throws Exception {
        ApplicationController.getInstance().setAgreePrivacy(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Signs in by posting a LoginEvent with a server session; idle lets it be stored before
        // the token check.
        EventBusUtil.getEventBusUtil().post(new LoginEvent(true, StandIn.login("13800000001", "abc12345")));
        idle();
        assertFalse(FinalKit.fetchString(AppConfig.Companion.getTOKEN()).isEmpty());
        assertTrue(shown(main) instanceof HomesFragment);

        main.findViewById(R.id.v_tab_project_bg).performClick();
        // waitUntil is used instead of idle because the tab switch can come after work that the
        // click starts.
        StandIn.waitUntil(() -> shown(main) instanceof ProjectXFragment);
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // One back press leaves the screen open; only a second one finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
