package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.idlefish.flutterboost.FlutterBoost;
import com.seltalio.plugin.flutter.SFlutterActivity;
import com.seltalio.plugin.ocr.IDCardActivity;
import com.seltalio.plugin.wallet.fragment.main.MainModel;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import backend.BackendServer;

/** The OCR plugin: ID card sides recognised and uploaded for the wallet's account opening, pictures for a Flutter page. */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.startWithHosts();
        // Storage and camera permissions are granted up front, so both pick paths go straight to
        // their pick intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
        // Clearing the property keeps an answer scripted in one test from reaching the next.
        System.clearProperty("baidu.ocr.idcard.answer");
    }

    /** A small JPEG, as a camera or the gallery gives it. */
    private static File photo(File file) throws Exception {
        // The try-with-resources closes the stream, so the file is complete before the activity
        // reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 64x40 bitmap saved as JPEG at quality 90. What is recognised comes from the
            // scripted answer, not from the pixels.
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** What the OCR service answers for the next card (the stand-in reads it from this setting). */
    private static void ocrAnswers(String json) throws Exception {
        // Each call writes a new temp file, deleted when the JVM exits, and repoints the property,
        // so the latest call's answer is the one used.
        File answer = File.createTempFile("idcard", ".json");
        answer.deleteOnExit();
        Files.write(answer.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("baidu.ocr.idcard.answer", answer.getAbsolutePath());
    }

    /**
     * Builds a normal-status answer from alternating key and value arguments. For example,
     * words("a","b","c","d") gives
     * {"imageStatus":"normal","words_result":{"a":{"words":"b"},"c":{"words":"d"}}}. Values go in
     * unescaped, so they must not contain quotes, and an odd count fails at pairs[i + 1].
     */
    private static String words(String... pairs) {
        StringBuilder s = new StringBuilder("{\"imageStatus\":\"normal\",\"words_result\":{");
        for (int i = 0; i < pairs.length; i += 2) {
            // A comma goes before every pair except the first.
            s.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":{\"words\":\"").append(pairs[i + 1]).append("\"}");
        }
        return s.append("}}").toString();
    }

    /** Adds one side of the card on the account opening screen (the gallery, or the camera) and hands the result back. */
    private static void addSide(com.seltalio.plugin.wallet.MainActivity wallet, int addView, boolean camera) throws Exception {
        wallet.findViewById(addView).performClick();
        // The latest dialog is the source chooser opened by the add button. tv_camera or tv_file
        // picks the source.
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.tv_camera : R.id.tv_file).performClick();
        idle();
        // The request is kept so the OCR result can later be handed back to the wallet against the
        // same intent.
        ShadowActivity.IntentForResult toOcr = shadowOf(wallet).getNextStartedActivityForResult();
        IDCardActivity ocr = Robolectric.buildActivity(IDCardActivity.class, toOcr.intent).setup().get();
        // The OCR screen starts its own picker: CameraActivity with an output path for the camera,
        // or ACTION_PICK for the gallery.
        ShadowActivity.IntentForResult pick = shadowOf(ocr).getNextStartedActivityForResult();
        if (camera) {
            assertEquals(CameraActivity.class.getName(), pick.intent.getComponent().getClassName());
            // The camera path reads the file named in the intent, so the JPEG is written there and
            // an empty OK result is returned. The gallery path gets the file's URI as data
            // instead.
            photo(new File(pick.intent.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH)));
            shadowOf(ocr).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        } else {
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            File card = photo(new File(ocr.getCacheDir(), "card.jpg"));
            shadowOf(ocr).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));
        }
        // Recognition and upload finish asynchronously. The wait ends when the screen is
        // finishing, and idle() runs what it posted.
        waitUntil(ocr::isFinishing);
        idle();
        // Only a finish that set a result intent is handed back to the wallet. With a null one,
        // nothing reaches it.
        if (shadowOf(ocr).getResultIntent() != null) {
            shadowOf(wallet).receiveResult(toOcr.intent, shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());
        }
    }

    @Test
    public void idCardSidesAreRecognisedCheckedAndStored() throws Exception {
        WebTest.signedIn();
        com.seltalio.plugin.wallet.MainActivity wallet = Robolectric.buildActivity(com.seltalio.plugin.wallet.MainActivity.class,
                new Intent().putExtra("tdCode", "zbBank")).setup().get();
        waitUntil(() -> "张医生".contentEquals(((TextView) wallet.findViewById(R.id.tv_0_select)).getText()));
        // Read once: the later asserts check this same map object, so they depend on the model
        // updating it in place.
        Map<String, String> images = new ViewModelProvider(wallet).get(MainModel.class).getIDImage().getValue();

        ocrAnswers("{\"imageStatus\":\"blurred\"}");
        addSide(wallet, R.id.tv_add_zheng, false);
        assertEquals("身份证识别信息错误，请再次识别", ShadowToast.getTextOfLatestToast());
        // showedToast checks every toast shown, not only the latest, so both messages from the
        // blurred answer are verified.
        assertTrue(ShadowToast.showedToast("身份证模糊"));

        ocrAnswers(words("姓名", "李四", "公民身份号码", "110105198503120019"));
        addSide(wallet, R.id.tv_add_zheng, false);
        assertEquals("请上传实名认证本人的身份证照片", ShadowToast.getTextOfLatestToast());
        // The refused front side leaves the stored image empty.
        assertEquals("", images.get("zheng"));

        ocrAnswers(words("姓名", "张医生", "公民身份号码", "110105198503120019"));
        addSide(wallet, R.id.tv_add_zheng, false);
        // The value is the assertion message, so a failure prints what was stored.
        assertTrue(images.get("zheng"), images.get("zheng").contains("/files/"));

        // The back side arrives by camera, with dates as yyyyMMdd shown as yyyy-MM-dd, e.g.
        // 20160501 becomes 2016-05-01. The two stored paths must differ, so each side kept its own
        // upload.
        ocrAnswers(words("签发机关", "北京市公安局朝阳分局", "签发日期", "20160501", "失效日期", "20360501"));
        addSide(wallet, R.id.tv_add_fan, true);
        assertEquals("北京市公安局朝阳分局", ((TextView) wallet.findViewById(R.id.et_4_subtitle)).getText().toString());
        assertEquals("2016-05-01", ((TextView) wallet.findViewById(R.id.tv_5_select)).getText().toString());
        assertEquals("2036-05-01", ((TextView) wallet.findViewById(R.id.tv_6_select)).getText().toString());
        assertTrue(images.get("fan"), images.get("fan").contains("/files/") && !images.get("fan").equals(images.get("zheng")));
    }

    /** All the text a screen shows. */
    static String shown(Activity activity) {
        // Collects every TextView's text under the window, one per line, depth first. The tests
        // also use it as assertion messages.
        return shown(activity.getWindow().getDecorView());
    }

    private static String shown(android.view.View v) {
        // A view that is not a TextView adds nothing itself but may still add its children's text.
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) s.append(shown(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** Opens a native picture page from the Flutter page and hands its result back to the page. */
    private static void picture(SFlutterActivity page, String route, Map<String, Object> args) throws Exception {
        // The route is pushed as the Flutter page would push it. After idle() the page should have
        // started the picture activity for result.
        FlutterBoost.instance().pushNativeRoute(route, args);
        idle();
        ShadowActivity.IntentForResult toPictures = shadowOf(page).getNextStartedActivityForResult();
        // The activity class is taken from the started intent, so any picture route can be driven.
        Activity pictures = Robolectric.buildActivity(Class.forName(toPictures.intent.getComponent().getClassName()).asSubclass(Activity.class),
                toPictures.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(pictures).getNextStartedActivityForResult();
        // A true "camera" argument takes the camera path, and anything else takes the gallery
        // path.
        if (Boolean.TRUE.equals(args.get("camera"))) {
            photo(new File(pick.intent.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH)));
            shadowOf(pictures).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        } else {
            File file = photo(new File(pictures.getCacheDir(), "report.jpg"));
            shadowOf(pictures).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        waitUntil(pictures::isFinishing);
        idle();
        // Unlike addSide, the result is always handed back, even if the intent is null.
        shadowOf(page).receiveResult(toPictures.intent, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
    }

    @Test
    public void picturesOfAFlutterPageAreUploadedAndHandedBack() throws Exception {
        MainActivity main = WebTest.signedIn();
        PluginApi.Companion.builder().openSingin(main, 1, true); // the certificates page (Flutter)
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        SFlutterActivity page = (SFlutterActivity) StandIn.next(main);
        assertTrue(shown(page), shown(page).contains("FN_ContractOperatorPerfectInfoView"));

        picture(page, "FN_OCR_PicturesActivity", Map.of("camera", false));
        // (?s) lets . match newlines, so the result line can sit anywhere in the page text. It
        // must report RESULT_OK=true and an imageUrl under /files/.
        assertTrue(shown(page), shown(page).matches("(?s).*result FN_OCR_PicturesActivity: \\{RESULT_OK=true, imageUrl=http://\\S+/files/\\S+}.*"));

        picture(page, "FN_OCR_PicturesDuplicateActivity", Map.of("camera", true, "watermark", true, "projectId", "2001", "sceneImgs", "2"));
        // The duplicate route's result carries only the imageUrl.
        assertTrue(shown(page), shown(page).matches("(?s).*result FN_OCR_PicturesDuplicateActivity: \\{imageUrl=http://\\S+/files/\\S+}.*"));
    }
}
