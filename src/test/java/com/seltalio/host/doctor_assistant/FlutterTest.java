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

import com.evribex.app.config.AppConfig;
import com.idlefish.flutterboost.FlutterBoost;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.plugin.afinal.kits.ApplicationKit;
import com.seltalio.plugin.flutter.SFlutterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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
        server = StandIn.start();
        FinalKit.putString(AppConfig.Companion.getHOST(), "http://api.example");
        FinalKit.putString(AppConfig.Companion.getWEB_HOST(), "http://h5.example");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    /** The survey list of project 2001 (type 5), a Flutter page. */
    private static SFlutterActivity surveyPage() throws Exception {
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
        assertEquals("1001", params.get("userId"));
        assertFalse(((String) params.get("token")).isEmpty());

        FlutterBoost.instance().pushNativeRoute("FN_WebPageActivity", args("webUrl", "http://h5.example/rule.html", "webTitle", "规则"));
        Intent web = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(com.seltalio.plugin.web.MainActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.example/rule.html", web.getStringExtra("mWebUrl"));

        FlutterBoost.instance().pushNativeRoute("FN_NoSuchPage", args("id", 7));
        SFlutterActivity error = (SFlutterActivity) StandIn.next(page);
        assertEquals("FN_error", error.getUrl());
        assertEquals(404, error.getUrlParams().get("errorCode"));
        assertEquals("FN_NoSuchPage", error.getUrlParams().get("title"));
    }

    @Test
    public void eventsOfAPageReachTheApp() throws Exception {
        SFlutterActivity page = surveyPage();
        FlutterBoost boost = FlutterBoost.instance();
        boost.sendEventToNative("abNormal", args("status", "-2", "message", "项目已结束"));
        assertEquals("项目已结束", ShadowToast.getTextOfLatestToast());
        boost.sendEventToNative("sensorPage", args("pageName", "问卷列表"));
        assertTrue(ApplicationKit.getLableList().contains("问卷列表"));
        boost.sendEventToNative("kefu", args());
        assertEquals("客服暂不可用", ShadowToast.getTextOfLatestToast()); // no service link in this test's config
        boost.sendEventToNative("pullHomeCheck", args());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        boost.sendEventToNative("finish", args());
        assertTrue(page.isFinishing());
    }

    @Test
    public void photosOfAPageAreUploadedAndTheirAddressSentToIt() throws Exception {
        SFlutterActivity page = surveyPage();
        FlutterBoost.instance().sendEventToNative("pickFromGallery", args("watermark", false, "projectId", "", "sceneImages", ""));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(page.getCacheDir(), "record.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> shown(page).matches("(?s).*event getImageUrl: \\{.*url=http://\\S+/files/\\S+}.*"));

        FlutterBoost.instance().sendEventToNative("pickFromCapture", args("watermark", true, "projectId", "2001", "sceneImages", "1"));
        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream out = page.getContentResolver().openOutputStream(output)) { // what the camera app writes
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, null);
        waitUntil(() -> shown(page).split("event getImageUrl").length == 3);
    }
}
