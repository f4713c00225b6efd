package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.seltalio.host.doctor_assistant.controller.ApplicationController;
import com.seltalio.host.doctor_assistant.event.EventBusUtil;
import com.seltalio.host.doctor_assistant.event.LoginEvent;
import com.seltalio.host.doctor_assistant.projectx.InviteInForProjectActivity;
import com.seltalio.host.doctor_assistant.projectx.agreement.ROFAgreementActivity;
import com.seltalio.host.doctor_assistant.wxapi.WXShareEmptyActivity;
import com.seltalio.plugin.flutter.page.contract.EQBWebViewActivity;
import com.seltalio.plugin.wallet.WithdrawalActivity;
import com.seltalio.plugin.wallet.bill.BillDetailActivity;
import com.seltalio.plugin.web.common.EWebviewHand;
import com.seltalio.plugin.web.faceid.FaceIDWebActivity;
import com.seltalio.plugin.web.other.KSXWebXActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import backend.BackendServer;

/** The web plugin: H5 pages for each project type, their JS bridge, and the face check of the withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * The backend of the running test, set in startBackend and handed to StandIn.stop after it.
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

    /** The main screen of user 13800000001, signed in as the login screen does. */
    static MainActivity signedIn() throws Exception {
        ApplicationController.getInstance().setAgreePrivacy(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The login result reaches the screen through the event bus, as a LoginEvent, rather than
        // by opening a login screen. The idle() calls on either side let main-thread work queued
        // before and after the post run first.
        EventBusUtil.getEventBusUtil().post(new LoginEvent(true, StandIn.login("13800000001", "abc12345")));
        idle();
        return main;
    }

    private static String loaded(com.seltalio.plugin.web.MainActivity web) {
        // The last URL the plugin screen's WebView was told to load. Bridge answers loaded as
        // javascript: URLs count too, so this also reads the last callback made into the page.
        return shadowOf(web.getMWP().getWebView()).getLastLoadedUrl();
    }

    @Test
    public void eachProjectTypeLoadsItsPage() throws Exception {
        MainActivity main = signedIn();
        PluginApi.Companion.builder().openTools(main, 6, "2001", "随访");
        String url = loaded((com.seltalio.plugin.web.MainActivity) StandIn.next(main));
        // The t= value is not pinned: the check only needs the index path with t= somewhere and
        // the exact hash route at the end. That route carries the signed-in user's id 1001 and
        // fromcode=android.
        assertTrue(url, url.contains("/html/index.html?t=") && url.endsWith("#/zoneHome?projectId=2001&projectType=6&userId=1001&fromcode=android"));

        // openToolsTask with type 21 goes to the v3 page instead, and puts the record id where the
        // zone route put the user id.
        PluginApi.Companion.builder().openToolsTask(main, 21, "2001", "55");
        url = loaded((com.seltalio.plugin.web.MainActivity) StandIn.next(main));
        assertTrue(url, url.contains("/v3/index.html?t=") && url.endsWith("#/digital-questionnaire/detail?projectId=2001&projectType=21&recordId=55"));

        // The string arguments land in this order as projectType 20, projectId 2001, sceneId 9,
        // answerId 8001, isPreview 1 and auditStatus 2 in the configure route.
        HostAppApi.Companion.bulider().openWeb(main, "20", "2001", "9", "8001", "1", "2");
        url = loaded((com.seltalio.plugin.web.MainActivity) StandIn.next(main));
        assertTrue(url, url.endsWith("#/configure?projectId=2001&projectType=20&sceneId=9&answerId=8001&isPreview=1&fromcode=android&auditStatus=2"));

        // A full URL is loaded unchanged, and the title argument becomes the text of title_id.
        PluginApi.Companion.builder().openWeb(main, "我的任务", "http://h5.example/task.html");
        com.seltalio.plugin.web.MainActivity web = (com.seltalio.plugin.web.MainActivity) StandIn.next(main);
        assertEquals("http://h5.example/task.html", loaded(web));
        assertEquals("我的任务", ((TextView) web.findViewById(R.id.title_id)).getText().toString());

        // The customer service page opens in KSXWebXActivity, whose WebView is read through its
        // own MWP.
        PluginApi.Companion.builder().gotoKsxPage(main, "在线客服", "http://h5.example/kf.html");
        KSXWebXActivity ksx = (KSXWebXActivity) StandIn.next(main);
        assertEquals("http://h5.example/kf.html", shadowOf(ksx.getMWP().getWebView()).getLastLoadedUrl());
        assertEquals("在线客服", ((TextView) ksx.findViewById(R.id.title_id)).getText().toString());
    }

    @Test
    public void bridgeCallsDriveTheScreen() throws Exception {
        MainActivity main = signedIn();
        PluginApi.Companion.builder().openTools(main, 6, "2001", "随访");
        com.seltalio.plugin.web.MainActivity web = (com.seltalio.plugin.web.MainActivity) StandIn.next(main);
        // Calling this object from the test stands in for the page calling the bridge.
        EWebviewHand page = web.getMWP().geteWebviewHand();

        page.titleName("随访专区");
        page.showShare("true");
        page.showBack("false");
        // Lets any work the three bridge calls posted to the main looper run before the views are
        // read.
        idle();
        assertEquals("随访专区", ((TextView) web.findViewById(R.id.title_id)).getText().toString());
        assertEquals(View.VISIBLE, web.findViewById(R.id.share_id).getVisibility());
        // A false showBack makes the back button INVISIBLE, keeping its space, not GONE.
        assertEquals(View.INVISIBLE, web.findViewById(R.id.back_id).getVisibility());

        // The share payload; show is true here, while the share screen test passes false.
        page.initData("{\"title\":\"随访\",\"webpageUrl\":\"http://h5.example/s\",\"query\":\"?id=1\",\"show\":true}");
        page.share();
        idle();
        // After share, the page is told through javascript:shareSuccess(), which is the last URL
        // loaded.
        assertEquals("javascript:shareSuccess()", loaded(web));
        // getNextStartedActivity removes the intent it returns. Each later call therefore sees the
        // next screen started, in the order the bridge calls were made.
        Intent share = shadowOf(web).getNextStartedActivity();
        assertEquals(WXShareEmptyActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("data").contains("\"webpageUrl\":\"http://h5.example/s\""));

        page.jumpProject();
        idle();
        Intent home = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // jumpProject starts MainActivity again, with the PROJECT tab in its new-tab extra.
        assertEquals(MainIndex.PROJECT, home.getSerializableExtra(MainActivity.Companion.getNEW_INTENT_TAB_TYPE()));

        page.gotoSettledPage("2004");
        idle();
        Intent settle = shadowOf(web).getNextStartedActivity();
        assertEquals(InviteInForProjectActivity.class.getName(), settle.getComponent().getClassName());
        // gotoSettledPage passes the project id as an int extra, while gotoTaxCheck below passes
        // it as a string. Each assertion reads the extra in its own type.
        assertEquals(2004, settle.getIntExtra("projectId", 0));

        page.newWebviewIntent("http://h5.example/sign");
        idle();
        Intent eqb = shadowOf(web).getNextStartedActivity();
        assertEquals(EQBWebViewActivity.class.getName(), eqb.getComponent().getClassName());
        assertEquals("http://h5.example/sign", eqb.getStringExtra("weburl"));
        page.gotoTaxCheck("2004");
        idle();
        Intent tax = shadowOf(web).getNextStartedActivity();
        assertEquals(ROFAgreementActivity.class.getName(), tax.getComponent().getClassName());
        assertEquals("2004", tax.getStringExtra("projectId"));

        page.goTabBarController();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        page.goBack();
        idle();
        // goBack closes the page's own screen.
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPhotoFromTheGalleryOrTheCameraGoesBackToThePage() throws Exception {
        MainActivity main = signedIn();
        // Granted up front so the permission checks in the photo and camera calls below pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PluginApi.Companion.builder().openTools(main, 6, "2001", "随访");
        com.seltalio.plugin.web.MainActivity web = (com.seltalio.plugin.web.MainActivity) StandIn.next(main);
        web.getMWP().geteWebviewHand().taskPhoto();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(web.getCacheDir(), "card.jpg");
        // The three bytes 0x01 0x02 0x03 stand for the chosen picture; in Base64 they are the four
        // characters AQID expected below.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Delivers the pick result with the file's Uri as data, as the gallery would. The page
        // then gets the file's bytes in Base64.
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("javascript:getBase64PhotoByNative('AQID')", loaded(web));

        web.getMWP().geteWebviewHand().camera();
        idle();
        ShadowActivity.IntentForResult capture = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera result carries no data, so the screen reads the photo from the Uri it put in
        // EXTRA_OUTPUT. The test writes the bytes there before answering.
        try (OutputStream out = web.getContentResolver().openOutputStream(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[]{4, 5, 6}); // what the camera app writes
        }
        shadowOf(web).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Bytes 4, 5, 6 encode to BAUG, so the page receives exactly what was written to the
        // output Uri.
        assertEquals("javascript:getBase64PhotoByNative('BAUG')", loaded(web));
    }

    @Test
    public void theShareScreenOffersMomentsOnlyWhenThePageAllowsIt() throws Exception {
        MainActivity main = signedIn();
        PluginApi.Companion.builder().openTools(main, 6, "2001", "随访");
        com.seltalio.plugin.web.MainActivity web = (com.seltalio.plugin.web.MainActivity) StandIn.next(main);
        // show is false in this payload, which the share screen uses to hide the Moments row.
        web.getMWP().geteWebviewHand().initData("{\"title\":\"随访\",\"webpageUrl\":\"http://h5.example/s\",\"query\":\"?id=1\",\"show\":false}");
        web.getMWP().geteWebviewHand().share();
        idle();
        Activity share = StandIn.next(web);
        // With show false, the Moments row is GONE.
        assertEquals(View.GONE, share.findViewById(R.id.pengyouquan_rl).getVisibility());
        share.findViewById(R.id.xiaochengxu_rl).performClick();
        assertTrue(share.isFinishing()); // the share service answers (here: none), the screen goes back to the page

        // Built with no intent extras, so it has no data to share; it shows the failure toast and
        // finishes at once.
        Activity empty = Robolectric.buildActivity(WXShareEmptyActivity.class).setup().get();
        assertEquals("初始化数据失败", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void theFaceCheckOfAWithdrawalPostsTheCashOut() throws Exception {
        // Only the session matters here; the returned main screen is not used.
        signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        // Waits for the pay passage loaded from the backend; its code reappears as
        // payPassagewayCode in the face page URL.
        StandIn.waitUntil(() -> withdrawal.getPayPassageWayBean() != null);
        withdrawal.permissionFaceID("张明"); // what the risk check answers when the server asks for a face check
        idle();
        // Clicks tv_rit on the dialog the call above opened, which leads to the face screen being
        // started for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rit).performClick();
        StandIn.waitUntil(() -> shadowOf(withdrawal).peekNextStartedActivityForResult() != null);
        Intent toFace = shadowOf(withdrawal).getNextStartedActivityForResult().intent;
        shadowOf(withdrawal).clearNextStartedActivities(); // the face screen's start, so only the bill's is waited for

        // Built from the captured intent, so the face screen gets exactly the extras the
        // withdrawal screen sent.
        FaceIDWebActivity face = Robolectric.buildActivity(FaceIDWebActivity.class, toFace).setup().get();
        String url = shadowOf(face.getMWP().getWebView()).getLastLoadedUrl();
        // No amount was typed on this screen, and the expected URL carries amount=0 after the
        // name, id and passage code.
        assertTrue(url, url.endsWith("/v3/index.html#/face/face-agreement?name=%E5%BC%A0%E6%98%8E&id=1&payPassagewayCode=zbBank&amount=0"));
        // An empty business id counts as a failed check: the screen shows a toast, finishes and
        // returns RESULT_CANCELED.
        face.getMWP().geteWebviewHand().faceComplete("");
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        assertTrue(face.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(face).getResultCode());

        // A new instance is built from the same intent, because the first one has already
        // finished.
        face = Robolectric.buildActivity(FaceIDWebActivity.class, toFace).setup().get();
        face.getMWP().geteWebviewHand().faceComplete("BIZ-20240601");
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        // receiveResult delivers the face screen's result intent to the withdrawal screen's
        // onActivityResult, as the system would between two screens.
        shadowOf(withdrawal).receiveResult(toFace, Activity.RESULT_OK, shadowOf(face).getResultIntent());
        // The cash-out is posted after the result arrives, and the bill screen is started once the
        // backend answers.
        StandIn.waitUntil(() -> shadowOf(withdrawal).peekNextStartedActivity() != null);
        assertEquals(BillDetailActivity.class.getName(), shadowOf(withdrawal).getNextStartedActivity().getComponent().getClassName());
    }
}
