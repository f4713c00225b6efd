/*
 * Walks a project's authorisation through three screens against a local backend, with privacy
 * consent already recorded before each test. The agreement screen starts the tax web page only
 * after its consent text has been tapped. The web page's JS-bridge handler is then called
 * directly, which starts the confirmation screen, and that screen's result is handed back to the
 * web page by hand. The second test opens the confirmation screen with no prior visit to the web
 * page, so the backend reports no authorisation, and it exercises the retry, back and cancel
 * paths.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.HomeTest.home;
import static com.seltalio.host.doctor_assistant.HomeTest.started;
import static com.seltalio.host.doctor_assistant.HomeTest.tap;
import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.seltalio.host.doctor_assistant.controller.ApplicationController;
import com.seltalio.host.doctor_assistant.projectx.agreement.AccreditConfirmationActivity;
import com.seltalio.host.doctor_assistant.projectx.agreement.ROFAgreementActivity;
import com.seltalio.plugin.web.project_agreement.TaxWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The identity-confirmation and tax authorisation of a project: agreement, the tax service's page, the confirmation of its result. */
@RunWith(RobolectricTestRunner.class)
public class AuthorisationTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.startWithHosts();
        ApplicationController.getInstance().setAgreePrivacy(true);
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    @Test
    public void agreeingOpensTheTaxPageAndItsResultIsConfirmed() throws Exception {
        home();
        Activity agreement = Robolectric.buildActivity(ROFAgreementActivity.class, new Intent().putExtra("projectId", "2001")).setup().get();
        View agree = agreement.findViewById(R.id.agree_btn);
        agree.performClick();
        idle();
        // A click while the agreement is still unticked starts nothing and leaves the screen open.
        assertNull("nothing before the agreement is ticked", shadowOf(agreement).getNextStartedActivity());
        tap(agreement, "我已阅读并同意以上授权协议");
        assertTrue(agree.isSelected());
        agree.performClick();
        Intent page = started(agreement);
        assertEquals(TaxWebActivity.class.getName(), page.getComponent().getClassName());
        // The page URL joins the projectId extra 2001 with the signed-in user's id 1001.
        assertEquals("http://h5.example/html/index.html#/taxAuth?projectId=2001&userId=1001", page.getStringExtra("url"));
        assertTrue(agreement.isFinishing());

        // the tax service's page reports back through the JS bridge once the user went through it
        TaxWebActivity tax = Robolectric.buildActivity(TaxWebActivity.class, page).setup().get();
        tax.getMWP().geteWebviewHand().gotoRecyclingAuth();
        Intent confirmation = started(tax);
        Activity confirm = Robolectric.buildActivity(AccreditConfirmationActivity.class, confirmation).setup().get();
        waitUntil(() -> HomeTest.text(confirm, "请在跳转的页面中完成身份确认授权，完成后返回本页查看授权结果。") != null);
        tap(confirm, "我已完成授权");
        waitUntil(() -> confirm.findViewById(R.id.cl_completed).getVisibility() == View.VISIBLE);
        tap(confirm, "授权完成，返回");
        assertTrue(confirm.isFinishing());
        // The two activities were built separately, so the confirmation's result code and data are
        // passed to the tax page explicitly; only on receiving them does the tax page finish.
        shadowOf(tax).receiveResult(confirmation, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertTrue(tax.isFinishing());
    }

    @Test
    public void withoutGoingThroughThePageTheResultIsMissingAndCanBeCheckedAgain() throws Exception {
        home();
        // The screen is built with no extras and the web page was never visited, so checking the
        // result finds the authorisation missing.
        Activity confirm = Robolectric.buildActivity(AccreditConfirmationActivity.class).setup().get();
        tap(confirm, "我已完成授权");
        waitUntil(() -> confirm.findViewById(R.id.cl_lose).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, confirm.findViewById(R.id.cl_completed).getVisibility());
        tap(confirm, "授权未完成，重新确认");
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.cl_confirmation).getVisibility());
        // Back is ignored while the confirmation is pending, so only the cancel choice on the
        // failure panel closes the screen.
        confirm.onBackPressed();
        assertTrue("back is held", !confirm.isFinishing());
        tap(confirm, "我已完成授权");
        waitUntil(() -> confirm.findViewById(R.id.cl_lose).getVisibility() == View.VISIBLE);
        tap(confirm, "取消");
        assertTrue(confirm.isFinishing());
    }
}
