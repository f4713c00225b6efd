/*
 * Checks what MainActivity shows when it starts, with consent to the privacy policy already given
 * and a BackendServer per test. signedIn stands for a restart after a stored login, and main
 * starts the screen and moves the clock forward so the delayed version check runs. The tests walk
 * through the policy update that must come before the account notices, the anti-fraud tip and
 * auto-withdrawal notice, the auto-withdrawal offer, and the version check, which must announce
 * only a server version newer than the installed one.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evribex.app.config.AppConfig;
import com.seltalio.host.doctor_assistant.controller.ApplicationController;
import com.seltalio.host.doctor_assistant.dialog.AgreementDialog;
import com.seltalio.host.doctor_assistant.dialog.RxDialogFyTips;
import com.seltalio.host.doctor_assistant.dialog.RxDialogMessageClear;
import com.seltalio.host.doctor_assistant.dialog.RxDialogTitleMessageClear;
import com.seltalio.host.doctor_assistant.dialog.TixianDialog;
import com.seltalio.host.doctor_assistant.dialog.VersionUpgradeDialog;
import com.seltalio.host.doctor_assistant.event.EventBusUtil;
import com.seltalio.host.doctor_assistant.event.InitiaEvent;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.plugin.wallet.ChangeBankActivity;
import com.seltalio.plugin.wallet.dialog.RxDialogAuthTx;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** What the main screen checks when it starts: the version notice, and for a signed-in user the policy and notices. */
@RunWith(RobolectricTestRunner.class)
public class MainChecksTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.startWithHosts();
        // Consent is given up front so that the start checks appear, not a consent request.
        ApplicationController.getInstance().setAgreePrivacy(true);
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    /** The app starts again with the session of an earlier login stored. */
    private static String signedIn(String phone) throws Exception {
        String token = StandIn.login(phone, "abc12345").getToken();
        // Stores the token the way an earlier login leaves it, and only then does App.loginAuth
        // run on it.
        FinalKit.putString(AppConfig.Companion.getTOKEN(), token);
        App.get().loginAuth();
        return token;
    }

    /** Starts the main screen and lets the version check run, a second after the start. */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's main looper is paused, so delayed posts run only when the test moves its
        // clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void policyUpdateMustBeAgreedBeforeTheAccountNotices() throws Exception {
        String token = signedIn("13800000007");
        MainActivity main = main();
        waitUntil(() -> LoginSteps.shown(AgreementDialog.class) != null);
        AgreementDialog policy = LoginSteps.shown(AgreementDialog.class);
        // Declining keeps the policy dialog up with a warning toast, and no account notice may
        // appear before agreement.
        policy.findViewById(R.id.tv_left).performClick();
        assertEquals(main.getString(R.string.policy_warning), ShadowToast.getTextOfLatestToast());
        assertTrue(policy.isShowing());
        assertNull(LoginSteps.shown(RxDialogMessageClear.class));

        policy.findViewById(R.id.tv_rit).performClick();
        waitUntil(() -> LoginSteps.shown(RxDialogMessageClear.class) != null && LoginSteps.shown(RxDialogTitleMessageClear.class) != null);
        assertFalse(policy.isShowing());
        // The server now reports the policy as agreed for this token.
        assertTrue(LoginSteps.api("/policy/check", "{}", token).contains("\"data\":true"));
        assertEquals("身份更新提醒", text(LoginSteps.shown(RxDialogTitleMessageClear.class), R.id.tv_title));

        Dialog bankCard = LoginSteps.shown(RxDialogMessageClear.class);
        assertEquals("点击查看", text(bankCard, R.id.tv_confirm));
        // The bank-card notice closes and opens ChangeBankActivity, which is awaited because other
        // starts may come first.
        bankCard.findViewById(R.id.tv_confirm).performClick();
        assertFalse(bankCard.isShowing());
        LoginSteps.awaitStarted(ChangeBankActivity.class);
    }

    @Test
    public void startNoticesCanBeAnsweredAndClosed() throws Exception {
        String token = signedIn("13800000007");
        main();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the home tab asks for its tip two seconds in
        waitUntil(() -> LoginSteps.shown(RxDialogFyTips.class) != null && LoginSteps.shown(RxDialogAuthTx.class) != null);

        Dialog antiFraud = LoginSteps.shown(RxDialogFyTips.class);
        assertEquals("温馨提示", text(antiFraud, R.id.tv_title));
        antiFraud.findViewById(R.id.tv_confirm).performClick();
        assertFalse(antiFraud.isShowing());
        // Polls the server until it reports isTip 0 for this user; the API's checked exception is
        // wrapped so that a failed call fails the test.
        waitUntil(() -> {
            try {
                return LoginSteps.api("/accountSys/isOpenFy", "{}", token).contains("\"isTip\":0");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        Dialog autoWithdrawal = LoginSteps.shown(RxDialogAuthTx.class);
        assertEquals("服务通知", text(autoWithdrawal, R.id.tv_logo));
        autoWithdrawal.findViewById(R.id.tv_submit).performClick();
        assertFalse(autoWithdrawal.isShowing());

        // The upgrade tip is an activity, so it is built from the awaited intent, and its tv_clean
        // button must finish it.
        Intent tip = LoginSteps.awaitStarted(VersionUpgradeDialog.class);
        assertEquals("服务升级通知", tip.getStringExtra("title"));
        VersionUpgradeDialog shown = Robolectric.buildActivity(VersionUpgradeDialog.class, tip).setup().get();
        assertEquals("已知晓", ((TextView) shown.findViewById(R.id.tv_clean)).getText().toString());
        shown.findViewById(R.id.tv_clean).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void theAutoWithdrawalOfferClosesWithItsSwitchedOnNotice() throws Exception {
        // Sets this user's autoCashOutNotice to 2 on the server before sign-in; with that value
        // the TixianDialog offer is expected to start.
        server.user("13800000001").put("autoCashOutNotice", 2);
        signedIn("13800000001");
        main();
        // Robolectric records a started activity without running it, so the offer is built from
        // its intent.
        TixianDialog offer = Robolectric.buildActivity(TixianDialog.class, LoginSteps.awaitStarted(TixianDialog.class)).setup().get();
        offer.findViewById(R.id.tv_btn).performClick();
        waitUntil(() -> LoginSteps.shown(RxDialogAuthTx.class) != null);
        Dialog notice = LoginSteps.shown(RxDialogAuthTx.class);
        assertEquals("已开启自动提现", text(notice, R.id.tv_logo));
        notice.findViewById(R.id.tv_submit).performClick();
        waitUntil(offer::isFinishing);
    }

    /** Counts the version checks that have answered (each then posts InitiaEvent appVer). */
    public static class VersionChecks {
        /**
         * Read by waitUntil from the test; the increment runs on the main thread because of
         * ThreadMode.MAIN.
         */
        int answered;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onInitia(InitiaEvent event) {
            if (event.isAppVer()) answered++;
        }
    }

    /**
     * Changes the versionName the shadow package manager reports for the app, so the next version
     * check reads it.
     */
    private static void installed(String version) {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).versionName = version;
    }

    @Test
    public void onlyANewerServerVersionIsAnnounced() throws Exception {
        VersionChecks checks = new VersionChecks();
        EventBusUtil.getEventBusUtil().register(checks);
        // Installed versions 1.0 and 1.1 are not older than the server's 1.0, as the later title
        // shows, so each check answers but neither starts a notice.
        try {
            installed("1.0");
            App.get().getAppVersion();
            // Waiting on the count makes sure the first check has answered before the installed
            // version changes.
            waitUntil(() -> checks.answered == 1);
            installed("1.1");
            App.get().getAppVersion();
            waitUntil(() -> checks.answered == 2);
            assertNull(LoginSteps.started());
        } finally {
            EventBusUtil.getEventBusUtil().unregister(checks);
        }

        // With 0.9 installed, starting the main screen leads to the notice for 1.0.
        installed("0.9");
        main();
        Intent notice = LoginSteps.awaitStarted(VersionUpgradeDialog.class);
        assertEquals("发现新版本 1.0", notice.getStringExtra("title"));
        assertEquals("优化登录体验，修复已知问题。", notice.getStringExtra("content"));
    }
}
