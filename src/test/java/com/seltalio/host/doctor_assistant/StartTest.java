/*
 * Robolectric tests of the app's start screens, each run against a backend started before it and
 * stopped after it. The splash screen holds back until the agreement dialog is accepted, then
 * opens the welcome screen and records the consent, so a second splash goes straight on without a
 * dialog. The welcome screen reaches the main screen either by its skip label or when its
 * countdown runs out, and stays where it is when its configuration never arrived. The maintenance
 * screen ignores back and returns to the splash only through its button.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.seltalio.host.doctor_assistant.controller.ApplicationController;
import com.seltalio.host.doctor_assistant.dialog.AgreementDialog;
import com.seltalio.host.doctor_assistant.splash.SplashActivity;
import com.seltalio.host.doctor_assistant.splash.UnllActivity;
import com.seltalio.host.doctor_assistant.splash.WelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** The start of the app: privacy agreement, the start picture screen, the maintenance screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Replaced by startBackend for each test; one test stops it early to cut the app off from its
     * configuration.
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

    @Test
    public void firstStartAsksForConsentOnce() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The agreement dialog must be up and no screen started yet, because the splash waits for
        // consent before it moves on.
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Tapping tv_rit accepts the agreement; the asserts that follow check that the welcome
        // screen starts, the splash finishes and the consent is stored in ApplicationController.
        dialog.findViewById(R.id.tv_rit).performClick();
        idle();
        assertEquals(WelActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(ApplicationController.getInstance().isAgreePrivacy());

        // Clears the recorded dialogs so that the null check below sees only what the second
        // splash shows; without it the first agreement dialog would still count as the latest one.
        ShadowDialog.reset();
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(WelActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startPictureIsSkippedToTheMainScreen() throws Exception {
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        // The skip label is read only after the UI configuration has loaded, and tapped only once
        // it shows a countdown as one digit followed by "s".
        waitUntil(() -> App.get().getUiConfig() != null);
        TextView skip = wel.findViewById(R.id.tv_tg);
        waitUntil(() -> skip.getText().toString().matches("跳过\\ds"));

        skip.performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(wel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startPictureCountdownEndsOnTheMainScreen() throws Exception {
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        TextView skip = wel.findViewById(R.id.tv_tg);
        waitUntil(() -> skip.getText().toString().matches("跳过\\ds"));
        // Nothing has been started before the clock moves, so the later move to the main screen
        // comes from the countdown and not from setup.
        assertNull(shadowOf(wel).getNextStartedActivity());

        // Advances the main looper's clock by five seconds; by then a one-digit countdown must
        // read zero seconds and the main screen must have started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("跳过0s", skip.getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(wel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheRemoteConfigTheStartScreenStays() throws Exception {
        // Stops the backend before the welcome screen opens, so its configuration request fails
        // and the network-error toast appears.
        StandIn.stop(server);
        WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        waitUntil(() -> "网络错误,请检查网络！".equals(ShadowToast.getTextOfLatestToast()));

        // Skip now only toasts that the configuration is missing; no screen starts and the welcome
        // screen doesn't finish.
        wel.findViewById(R.id.tv_tg).performClick();
        idle();
        assertEquals("配置信息未获取.请检查网络后重新进入！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wel).getNextStartedActivity());
        assertFalse(wel.isFinishing());
    }

    @Test
    public void maintenanceScreenOnlyLeavesThroughItsButton() {
        // The message extra is the text the maintenance screen must show in tv_message.
        Intent intent = new Intent().putExtra("message", "系统维护中");
        UnllActivity unll = Robolectric.buildActivity(UnllActivity.class, intent).setup().get();
        assertEquals("系统维护中", ((TextView) unll.findViewById(R.id.tv_message)).getText().toString());

        // Back must leave the screen open; only tv_buttom leads on, and it leads to the splash
        // screen.
        unll.onBackPressed();
        assertFalse(unll.isFinishing());

        unll.findViewById(R.id.tv_buttom).performClick();
        Intent started = shadowOf(unll).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }
}
