/*
 * Checks that the login screens' help and agreement links open the right pages, and that the
 * privacy dialog shown on the main screen's mine tab does the same. Links inside styled text are
 * reached through tapLink, which searches the view tree for the span covering a label. opens()
 * then builds the started agreement page and checks its title, the URL its WebView loaded, and
 * that back closes it.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evribex.app.config.AppConfig;
import com.seltalio.host.doctor_assistant.dialog.AgreementDialog;
import com.seltalio.host.doctor_assistant.login.HelpListActivity;
import com.seltalio.host.doctor_assistant.login.LoginActivity;
import com.seltalio.host.doctor_assistant.login.LoginPswActivity;
import com.seltalio.host.doctor_assistant.login.UserAgreementActivity;
import com.seltalio.host.doctor_assistant.user.account.ReplacePhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The help page of the login screens and the agreement pages their links open. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndAgreementTest {
    /**
     * The help page and the main screen run against this backend, started and stopped around each
     * test.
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

    /** Taps the link of a text whose words contain the label (a ClickableSpan). */
    private static boolean tapLink(View v, String label) {
        // Depth-first over the view tree: a styled TextView is searched for the label with
        // indexOf, and the first ClickableSpan overlapping it is clicked. For a label found at 10
        // with length 6, spans within [10, 16) are asked for.
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) v).getText();
            int at = text.toString().indexOf(label);
            // A missing label gives an empty array instead of asking for spans at a negative
            // range.
            ClickableSpan[] links = at < 0 ? new ClickableSpan[0] : text.getSpans(at, at + label.length(), ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(v);
                return true;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // The search stops at the first child that took the tap, so at most one link is
                // clicked.
                if (tapLink(((ViewGroup) v).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    /** Opens the agreement page an intent names and checks its title and page. */
    private static void opens(Intent intent, String title, String url) {
        assertEquals(UserAgreementActivity.class.getName(), intent.getComponent().getClassName());
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The WebView's shadow records the URL the page loaded, which is compared with the
        // configured agreement address.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.findViewById(R.id.tv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void helpAnswerLeadsToChangingThePhone() {
        HelpListActivity help = Robolectric.buildActivity(HelpListActivity.class).setup().get();
        idle();
        // The help answer's link starts the phone-change screen and closes the help page.
        assertTrue(tapLink(help.getWindow().getDecorView(), "换绑新手机号"));
        assertEquals(ReplacePhoneActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.xieyi_tv).performClick();
        // The login screen's link and the privacy dialog's link open the same address but under
        // different titles, as the later check shows.
        opens(shadowOf(login).getNextStartedActivity(), "向日葵平台服务协议", AppConfig.Companion.getUserArereement());
        login.findViewById(R.id.tv_hp).performClick();
        assertEquals(HelpListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        Activity password = Robolectric.buildActivity(LoginPswActivity.class).setup().get();
        password.findViewById(R.id.xieyi_pri_tv).performClick();
        opens(shadowOf(password).getNextStartedActivity(), "隐私政策", AppConfig.Companion.getPrivacyAgereement());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Tapping the mine tab brings up the agreement dialog, whose service-agreement link opens
        // the agreement page through LoginSteps.started().
        main.findViewById(R.id.v_tab_mine_bg).performClick();
        idle();
        AgreementDialog privacy = LoginSteps.shown(AgreementDialog.class);
        assertNotNull(privacy);
        assertTrue(tapLink(privacy.getWindow().getDecorView(), "《平台服务协议》"));
        opens(LoginSteps.started(), "平台服务协议", AppConfig.Companion.getUserArereement());
    }
}
