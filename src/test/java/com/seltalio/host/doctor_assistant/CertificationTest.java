/*
 * Exercises the physician certification flow in Robolectric against a local backend, and checks
 * each submission by reading the certification record back through the API. form() signs a new
 * user in by code and reaches the form from the certification list. The form holds its modes as
 * fragments found by tag: "os" is the automatic form, "art" the certificate pictures, and
 * "art_next" the details that follow them. fillWork fills the shared work fields through the
 * pickers. The third test has the server refuse an existing record, then resubmits it from a
 * project's execute button.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static com.seltalio.host.doctor_assistant.UserSteps.find;
import static com.seltalio.host.doctor_assistant.UserSteps.next;
import static com.seltalio.host.doctor_assistant.UserSteps.pick;
import static com.seltalio.host.doctor_assistant.UserSteps.popup;
import static com.seltalio.host.doctor_assistant.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.seltalio.host.doctor_assistant.projectx.ProjectDetailsActivity;
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatActivity;
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatListActivity;
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatMessageActivity;
import com.seltalio.host.doctor_assistant.user.certification.ui.main.ProfessCertificatARTFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/** The physician certification: its list, the automatic and the manual form, and the status screen. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    /**
     * Set up and torn down around each test; the third test edits a user record held on it
     * directly.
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

    /** The list's 医师认证 row, tapped by a user with no certification yet: the form. */
    private FragmentActivity form(String phone) throws Exception {
        StandIn.signIn(UserSteps.codeLogin(server, phone));
        Activity list = UserSteps.open(ProfessCertificatListActivity.class, new Intent());
        tap(list, "医师认证");
        // The form hosts its mode fragments by tag, so it is cast to FragmentActivity to reach its
        // fragment manager.
        return (FragmentActivity) next(list);
    }

    /** Fills a form's province, hospital, department and title with the pickers, as a user does. */
    private static void fillWork(View form) throws Exception {
        form.findViewById(R.id.tv_select_sf).performClick();
        // Fixed picker positions: pick(0) takes the first province, pick(0, 0) the first entry of
        // a two-level department list, and pick(1) the second title. These produce the department
        // and title that the automatic test finds saved.
        pick(0);
        form.findViewById(R.id.tv_select_hsp).performClick();
        tap(popup(), "朝阳社区卫生服务中心");
        form.findViewById(R.id.tv_select_ks).performClick();
        pick(0, 0);
        form.findViewById(R.id.tv_select_zc).performClick();
        pick(1);
    }

    private static JSONObject auth() {
        // Returns the signed-in user's stored certification record, so the tests check what the
        // server received rather than what the screen shows.
        return StandIn.api("/occupationAuth/authDetail", "").getJSONObject("data");
    }

    @Test
    public void automaticCertificationNeedsEveryFieldThenIsUnderReview() throws Exception {
        FragmentActivity form = form("13900000031");
        View os = form.getSupportFragmentManager().findFragmentByTag("os").requireView();
        tap(os, "提交认证");
        // Submitting with every field empty is refused with the complete-the-information toast,
        // and no status screen starts.
        waitUntil(() -> "请完善信息".equals(ShadowToast.getTextOfLatestToast()));

        fillWork(os);
        ((EditText) os.findViewById(R.id.tv_select_code)).setText("110110105000999");
        tap(os, "提交认证");
        Activity status = next(form);
        assertTrue(status instanceof ProfessCertificatMessageActivity);
        waitUntil(() -> find(status, "医师身份认证中，预计一个工作日完成审核，请耐心等待") != null);
        JSONObject saved = auth();
        // Status 1 means under review, matching the status text; mode 1 is the automatic form,
        // while the manual form saves mode 2.
        assertEquals(1, saved.getIntValue("authStatus"));
        assertEquals(1, saved.getIntValue("occupationAuthMode"));
        assertEquals("110110105000999", saved.getString("certificatesNo"));
        assertEquals("朝阳社区卫生服务中心", saved.getString("organizationName"));
        assertEquals("心血管内科", saved.getString("departmentName"));
        assertEquals("主治医师", saved.getString("dutyName"));
    }

    /** Taps a certificate side and picks a picture from the gallery. */
    private static void pickPicture(FragmentActivity form, View art, int side) throws Exception {
        // A tap on a certificate side opens a chooser dialog, whose tv_file entry starts a gallery
        // pick for a result.
        art.findViewById(side).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_file).performClick();
        idle();
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The file is named after the side's view id, so the two sides get separate 8×8 PNG files.
        File picture = new File(form.getCacheDir(), side + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file URI as the gallery's answer, which the form then uploads.
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void manualCertificationSendsBothCertificatePictures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity form = form("13900000032");
        // The mode picker's second entry switches the form to the manual, picture-based fragment.
        form.findViewById(R.id.tv_select).performClick();
        pick(1);
        ProfessCertificatARTFragment pictures = (ProfessCertificatARTFragment) form.getSupportFragmentManager().findFragmentByTag("art");
        View art = pictures.requireView();
        tap(art, "下一步");
        // Pressing next with no pictures is refused with the same toast as an empty automatic
        // form.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        pickPicture(form, art, R.id.iv_content_zheng);
        art.findViewById(R.id.iv_content_fan).performClick(); // the other side is tapped before the upload answers
        waitUntil(() -> !pictures.getUrlZheng().isEmpty()); // the picture shows once uploaded
        assertTrue(pictures.getUrlFan().isEmpty());
        pickPicture(form, art, R.id.iv_content_fan);
        waitUntil(() -> !pictures.getUrlFan().isEmpty());
        tap(art, "下一步");

        View details = form.getSupportFragmentManager().findFragmentByTag("art_next").requireView();
        fillWork(details);
        shadowOf(form).clearNextStartedActivities(); // the gallery picks, read last first, would end next()'s wait at once
        tap(details, "提交认证");
        assertTrue(next(form) instanceof ProfessCertificatMessageActivity);
        JSONObject saved = auth();
        assertEquals(2, saved.getIntValue("occupationAuthMode"));
        assertTrue(saved.getString("certificatesZhengUrl").startsWith("http"));
        assertTrue(saved.getString("certificatesFanUrl").startsWith("http"));
        // Different URLs show that each side was uploaded and stored separately, not one picture
        // used twice.
        assertFalse(saved.getString("certificatesZhengUrl").equals(saved.getString("certificatesFanUrl")));
    }

    @Test
    public void refusedCertificationIsSubmittedAgainAutomaticallyFromTheProjectFlow() throws Exception {
        StandIn.signIn("13800000001", "abc12345");
        // Setting status 3 on the server's own record stands for the refusal, so the project flow
        // sees a failed certification.
        server.user("13800000001").getJSONObject("occupationAuth").put("authStatus", 3); // the back office refuses it
        Activity project = UserSteps.open(ProjectDetailsActivity.class, new Intent().putExtra("id", 2001));
        tap(project, "执行项目"); // a joined project checks the certification first
        Activity status = next(project);
        assertTrue(status instanceof ProfessCertificatMessageActivity);
        waitUntil(() -> find(status, "医师身份认证失败") != null);
        tap(status, "重新系统自动认证");
        FragmentActivity form = (FragmentActivity) next(status);
        assertTrue(form instanceof ProfessCertificatActivity);
        View os = form.getSupportFragmentManager().findFragmentByTag("os").requireView();
        // The resubmission form is prefilled from the refused record, so the test waits until its
        // hospital appears before editing it.
        waitUntil(() -> find(os, "朝阳社区卫生服务中心") != null);
        EditText code = os.findViewById(R.id.tv_select_code);
        code.setText(""); // an emptied code is refused as on the first submit
        tap(os, "提交认证");
        waitUntil(() -> "请完善信息".equals(ShadowToast.getTextOfLatestToast()));
        fillWork(os); // the refused 全科 becomes 心血管内科
        code.setText("110110105000456");
        tap(os, "提交认证");
        Activity again = next(form);
        assertTrue(again instanceof ProfessCertificatMessageActivity);
        // The status screen opened from a resubmission carries source 1 in its intent.
        assertEquals(1, again.getIntent().getIntExtra("source", 0));
        waitUntil(() -> find(again, "医师身份认证中，预计一个工作日完成审核，请耐心等待") != null);
        assertEquals(1, auth().getIntValue("authStatus"));
        assertEquals("110110105000456", auth().getString("certificatesNo")); // what the form shows, not the refused record
        assertEquals("心血管内科", auth().getString("departmentName"));
    }
}
