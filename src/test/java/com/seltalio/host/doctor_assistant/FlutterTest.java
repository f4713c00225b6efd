/*
 * Robolectric tests of the Flutter plugin as reached from the signed-in host. They cover the route
 * name and arguments of a Flutter page, routes pushed through FlutterBoost that open native pages
 * or an error page, and events a page sends to the app. The photo test checks picked and captured
 * images, whose upload is reported back to the page. The last two tests check the web pages the
 * plugin opens for contracts and customers, whose EWebviewHand calls are made directly, as the
 * page would make them. Each test starts its own BackendServer and grants storage and camera
 * permissions to the application before it runs.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.OcrTest.shown;
import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.idlefish.flutterboost.FlutterBoost;
import com.seltalio.host.doctor_assistant.projectx.InviteInForProjectActivity;
import com.seltalio.plugin.afinal.kits.ApplicationKit;
import com.seltalio.plugin.flutter.SFlutterActivity;
import com.seltalio.plugin.flutter.page.contract.EQBWebViewActivity;
import com.seltalio.plugin.flutter.page.digital.CustomerWebActivity;
import com.seltalio.plugin.wallet.offline.OfflineTraActivity;
import com.seltalio.plugin.web.common.EWebviewHand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** The Flutter plugin: pages and their arguments, events from a page, native pages it opens (contract and customer web pages). */
@RunWith(RobolectricTestRunner.class)
public class FlutterTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.startWithHosts();
        // Grants storage and camera permission up front, so permission checks made during a test
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    /**
     * Builds a map from alternating key and value arguments, such as args("id", 7) giving {id=7};
     * each key must be a String, an odd count throws, and a repeated key keeps its last value.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    /** The survey list of project 2001 (type 5), a Flutter page. */
    private static SFlutterActivity surveyPage() throws Exception {
        // Type 5 opens project 2001 as a Flutter page, the survey list.
        MainActivity main = WebTest.signedIn();
        PluginApi.Companion.builder().openTools(main, 5, "2001", "社区慢病随访调研");
        return (SFlutterActivity) StandIn.next(main);
    }

    @Test
    public void routesOpenWithTheirArgumentsAndAnUnknownOneShowsAnError() throws Exception {
        SFlutterActivity page = surveyPage();
        assertEquals("FN_DY_DYListViewPage", page.getUrl());
        Map<String, Object> params = page.getUrlParams();
        assertEquals("2001", params.get("projectId"));
        assertEquals("5", params.get("projectType"));
        // The page's arguments carry the signed-in user's id, 1001, and a token that is not empty.
        assertEquals("1001", params.get("userId"));
        assertFalse(((String) params.get("token")).isEmpty());

        // A native route pushed from Flutter is started for a result, and its webUrl argument
        // becomes the web page's mWebUrl extra.
        FlutterBoost.instance().pushNativeRoute("FN_WebPageActivity", args("webUrl", "http://h5.example/rule.html", "webTitle", "规则"));
        Intent web = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(com.seltalio.plugin.web.MainActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.example/rule.html", web.getStringExtra("mWebUrl"));

        // A route with no native page opens a new Flutter page, FN_error, with the unknown route
        // name as its title.
        FlutterBoost.instance().pushNativeRoute("FN_NoSuchPage", args("id", 7));
        SFlutterActivity error = (SFlutterActivity) StandIn.next(page);
        assertEquals("FN_error", error.getUrl());
        // The boxed 404 is compared with equals, so errorCode must be an Integer.
        assertEquals(404, error.getUrlParams().get("errorCode"));
        assertEquals("FN_NoSuchPage", error.getUrlParams().get("title"));
    }

    @Test
    public void eventsOfAPageReachTheApp() throws Exception {
        SFlutterActivity page = surveyPage();
        FlutterBoost boost = FlutterBoost.instance();
        // Each event is sent straight to the native side, and its effect is checked right after
        // it.
        boost.sendEventToNative("abNormal", args("status", "-2", "message", "项目已结束"));
        assertEquals("项目已结束", ShadowToast.getTextOfLatestToast());
        boost.sendEventToNative("sensorPage", args("pageName", "问卷列表"));
        // sensorPage adds the page name to ApplicationKit's label list.
        assertTrue(ApplicationKit.getLableList().contains("问卷列表"));
        boost.sendEventToNative("kefu", args());
        assertEquals("客服暂不可用", ShadowToast.getTextOfLatestToast()); // no service link in this test's config
        boost.sendEventToNative("pullHomeCheck", args());
        // pullHomeCheck starts the host's main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        boost.sendEventToNative("finish", args());
        assertTrue(page.isFinishing());
    }

    @Test
    public void photosOfAPageAreUploadedAndTheirAddressSentToIt() throws Exception {
        SFlutterActivity page = surveyPage();
        // The gallery event starts ACTION_PICK for a result.
        FlutterBoost.instance().sendEventToNative("pickFromGallery", args("watermark", false, "projectId", "", "sceneImages", ""));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 32x32 JPEG in the cache directory serves as the chosen photo.
        File photo = new File(page.getCacheDir(), "record.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // (?s) lets the dot match line breaks, so the getImageUrl event with an http URL under
        // /files/ may appear anywhere in the page's text.
        waitUntil(() -> shown(page).matches("(?s).*event getImageUrl: \\{.*url=http://\\S+/files/\\S+}.*"));

        // The camera event, this time with a watermark, starts ACTION_IMAGE_CAPTURE with a content
        // Uri in EXTRA_OUTPUT.
        FlutterBoost.instance().sendEventToNative("pickFromCapture", args("watermark", true, "projectId", "2001", "sceneImages", "1"));
        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream out = page.getContentResolver().openOutputStream(output)) { // what the camera app writes
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result has no data intent; the image is read from the output Uri written above.
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Three pieces mean the marker appears twice, once for the gallery photo and once for the
        // camera photo.
        waitUntil(() -> shown(page).split("event getImageUrl").length == 3);
    }

    @Test
    public void theContractPageOfTheIncomeConfirmAnswersTheCallsOfItsPage() throws Exception {
        WebTest.signedIn();
        // The income screen is built directly after sign-in rather than through the host.
        OfflineTraActivity incomes = Robolectric.buildActivity(OfflineTraActivity.class).setup().get();
        waitUntil(StandIn::quiet); // this month's list has come (a later answer would replace the chosen month's)
        incomes.findViewById(R.id.tv_select).performClick(); // the incomes of May 2024
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first wheel takes the year and the second the month, and "确定" confirms them.
        ConfigurableTest.wheels(picker).get(0).setValue(2024);
        ConfigurableTest.wheels(picker).get(1).setValue(5);
        ConfigurableTest.withText(picker, "确定").performClick();
        // The button is used only once it is selected, after the chosen month's incomes have
        // loaded.
        waitUntil(() -> incomes.findViewById(R.id.tv_goto_qiliang).isSelected());
        incomes.findViewById(R.id.tv_goto_qiliang).performClick();
        waitUntil(() -> shadowOf(incomes).peekNextStartedActivity() != null);
        EQBWebViewActivity contract = (EQBWebViewActivity) StandIn.next(incomes);
        // The contract page loads the confirm URL with the income ids, here 8101 followed by a
        // comma.
        assertTrue(shadowOf(contract.getMWP().getWebView()).getLastLoadedUrl().endsWith("/esign/confirm?ids=8101,"));
        // The bridge object of the page's WebView; its methods are called directly, as the web
        // page would call them.
        EWebviewHand page = contract.getMWP().geteWebviewHand();

        page.titleName("确认收入");
        page.showBack("false");
        // idle runs the UI updates that these calls post to the main looper.
        idle();
        assertEquals("确认收入", ((TextView) contract.findViewById(R.id.title_id)).getText().toString());
        // The back button becomes INVISIBLE, which keeps its space, while the whole title bar then
        // becomes GONE.
        assertEquals(View.INVISIBLE, contract.findViewById(R.id.back).getVisibility());
        page.showTitle("false");
        assertEquals(View.GONE, contract.findViewById(R.id.title_bar).getVisibility());
        // A new web address opens another activity that gets it in the weburl extra.
        page.newWebviewIntent("http://h5.example/esign/next");
        idle();
        assertEquals("http://h5.example/esign/next", shadowOf(contract).getNextStartedActivity().getStringExtra("weburl"));
        // gotoSettledPage opens InviteInForProjectActivity.
        page.gotoSettledPage("2004");
        assertEquals(InviteInForProjectActivity.class.getName(), shadowOf(contract).getNextStartedActivity().getComponent().getClassName());

        // pushCollectionPage finishes the page with tag 20002 in its result; getIntExtra returns 0
        // if the tag is missing.
        page.pushCollectionPage();
        idle();
        assertTrue(contract.isFinishing());
        assertEquals(20002, shadowOf(contract).getResultIntent().getIntExtra("tag", 0));
        // A second contract page is built from the same intent because the first one is finishing.
        EQBWebViewActivity again = (EQBWebViewActivity) Robolectric.buildActivity(EQBWebViewActivity.class, contract.getIntent()).setup().get();
        again.getMWP().geteWebviewHand().gotoOpenWalletPage();
        idle();
        // gotoOpenWalletPage sets RESULT_OK with tag 20003.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(20003, shadowOf(again).getResultIntent().getIntExtra("tag", 0));
    }

    @Test
    public void theCustomerPageShowsItsStepsAndHandsTheChosenCustomerBack() throws Exception {
        MainActivity main = WebTest.signedIn();
        // Type 17 opens another Flutter page, which then pushes the customer web route for a
        // result.
        PluginApi.Companion.builder().openTools(main, 17, "2001", "数字化");
        SFlutterActivity plan = (SFlutterActivity) StandIn.next(main);
        FlutterBoost.instance().pushNativeRoute("FN_CustomerWebActivity", args("webUrl", "http://h5.example/customer.html", "type", true));
        ShadowActivity.IntentForResult toCustomers = shadowOf(plan).getNextStartedActivityForResult();
        // The customer page is built by hand from the intent that was started for the result.
        CustomerWebActivity customers = Robolectric.buildActivity(CustomerWebActivity.class, toCustomers.intent).setup().get();
        idle();
        assertEquals("http://h5.example/customer.html", shadowOf(customers.getMWP().getWebView()).getLastLoadedUrl());
        TextView tab1 = customers.findViewById(R.id.tab1);
        TextView tab2 = customers.findViewById(R.id.tab2);
        // The first step tab reads "2.选择客户" and is the selected one.
        assertEquals("2.选择客户", tab1.getText().toString());
        assertTrue(tab1.isSelected() && !tab2.isSelected());
        // The web container is given a real height.
        assertTrue(customers.getMWP().getHeight() > 0);

        EWebviewHand page = customers.getMWP().geteWebviewHand();
        // hideProgress hides the whole step bar, the parent of both tabs.
        page.hideProgress();
        idle();
        assertEquals(View.GONE, ((View) tab1.getParent()).getVisibility());
        // The chosen customer's JSON finishes the page; its result is then passed back to the
        // Flutter page by hand.
        page.customerCallback("{\"customerId\":9101}");
        idle();
        assertTrue(customers.isFinishing());
        shadowOf(plan).receiveResult(toCustomers.intent, shadowOf(customers).getResultCode(), shadowOf(customers).getResultIntent());
        // The Flutter page shows the result of the route, with the JSON under the key data.
        assertTrue(shown(plan), shown(plan).contains("result FN_CustomerWebActivity: {data={\"customerId\":9101}}"));
    }
}
