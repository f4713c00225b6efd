/*
 * Tests the Project tab's rows and search, the project square search, project details, joining
 * through an invitation and a joined project's info, on a 400 by 900 dp screen against a backend
 * started with its hosts in place. HomeTest helpers find views by shown text, tap them and read
 * the intents an activity started. photo plays the camera app by writing a JPEG into the content
 * Uri the activity passed and returning RESULT_OK, and invitation opens project 2004's invitation
 * and attaches its certificate photo through photo when asked. wheels gathers the NumberPickers of
 * a dialog so a year and month can be set directly.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.HomeTest.home;
import static com.seltalio.host.doctor_assistant.HomeTest.row;
import static com.seltalio.host.doctor_assistant.HomeTest.started;
import static com.seltalio.host.doctor_assistant.HomeTest.tap;
import static com.seltalio.host.doctor_assistant.HomeTest.text;
import static com.seltalio.host.doctor_assistant.StandIn.api;
import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.host.doctor_assistant.controller.ApplicationController;
import com.seltalio.host.doctor_assistant.dialog.ZizhiActivityDialog;
import com.seltalio.host.doctor_assistant.mine.task.TaskDetailsActivity;
import com.seltalio.host.doctor_assistant.projectx.InviteInForProjectActivity;
import com.seltalio.host.doctor_assistant.projectx.ProjectDetailsActivity;
import com.seltalio.host.doctor_assistant.projectx.ProjectInfoActivity;
import com.seltalio.host.doctor_assistant.projectx.SearchActivity;
import com.seltalio.host.doctor_assistant.projectx.search.SearchProjectActivity;
import com.seltalio.plugin.wallet.dialog.RxDialogChooseZizhiImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Projects: the Project tab's rows and search, the project square search, details, joining and a joined project's info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class ProjectsTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // The hosts come with the server start here, so only the privacy consent is set before the
        // screens are built.
        server = StandIn.startWithHosts();
        ApplicationController.getInstance().setAgreePrivacy(true);
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    private static MainActivity projectTab() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.v_tab_project_bg).performClick();
        // The tallies line of the project shows once the tab's data has arrived; it is the signal
        // that the tab has loaded.
        waitUntil(() -> text(main, "系统已接收2条/接收中1条") != null);
        return main;
    }

    /** The camera app the activity started takes a picture into the Uri it was given and returns. */
    static void photo(Activity a) throws Exception {
        // The activity must have asked for a photo, with an output Uri under the content scheme,
        // and the picture is written through the content resolver into that Uri.
        Intent camera = started(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        try (OutputStream out = a.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data: the activity has to read the picture from the Uri it passed.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The invitation of project 2004 (one certificate asked for), with its certificate photographed when asked. */
    static Activity invitation(boolean withCertificate) throws Exception {
        // Both storage and camera permissions are granted up front, so the upload path goes
        // straight to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity invite = Robolectric.buildActivity(InviteInForProjectActivity.class, new Intent().putExtra("projectId", 2004)).setup().get();
        RecyclerView sections = invite.findViewById(R.id.root_view);
        waitUntil(() -> text(invite, "高血压患者智能随访计划") != null);
        // Scrolls to the last section because only laid-out views can be found by text, and the
        // certificates are listed at the end.
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1); // down to the certificates
        waitUntil(() -> text(invite, "执业医师资格证") != null);
        if (withCertificate) {
            tap(invite, "上传");
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RxDialogChooseZizhiImage);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
            photo(invite);
            // The delete button appears only once the photo has been attached to the certificate.
            waitUntil(() -> text(invite, "删除") != null);
        }
        return invite;
    }

    /**
     * Collects pickers depth first in view order and does not look inside a picker; in the month
     * dialog index 0 is the year and index 1 the month.
     */
    private static List<NumberPicker> wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void myProjectShowsItsFiguresPerMonthItsInfoTasksAndTool() throws Exception {
        MainActivity main = projectTab();
        assertNotNull(text(main, "审核通过"));
        waitUntil(() -> ((ImageView) main.findViewById(R.id.item_iv)).getDrawable() != null); // the project's picture

        tap(main, "截止到当前");
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> yearMonth = wheels(picker.getWindow().getDecorView(), new ArrayList<>());
        // Sets the wheels to June 2024 before confirming.
        yearMonth.get(0).setValue(2024);
        yearMonth.get(1).setValue(6);
        text(picker.getWindow().getDecorView(), "确定").performClick();
        // June 2024: three tasks, one of them under review and one not submitted
        waitUntil(() -> text(main, "系统已接收1条/接收中1条") != null);
        // The month is shown without zero padding, as "2024-6".
        assertNotNull(text(main, "2024-6"));

        tap(main, "项目详情");
        Intent info = started(main);
        assertEquals(ProjectInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(2001, info.getIntExtra("projectId", -1));

        tap(main, "任务列表");
        Intent tasks = started(main);
        assertEquals(TaskDetailsActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals(2001, tasks.getIntExtra("project_id", -1));

        // The tool opens a page named by url, with projectId passed as the string "2001" in the
        // url_param map, while the screens above receive it as an int.
        tap(main, "执行");
        Intent tool = started(main);
        assertEquals("FN_DY_DYListViewPage", tool.getStringExtra("url"));
        assertEquals("2001", ((Map<?, ?>) tool.getSerializableExtra("url_param")).get("projectId"));
    }

    @Test
    public void searchingMyProjectsByName() throws Exception {
        MainActivity main = projectTab();
        row(main, "输入项目名称或关键词").performClick();
        Activity search = StandIn.next(main);
        assertTrue(search instanceof SearchActivity);
        waitUntil(() -> text(search, "系统已接收2条/接收中1条") != null);
        EditText input = search.findViewById(R.id.search_input);
        // A name that matches no project hides the tallies line; a matching name brings it back.
        input.setText("眼科");
        tap(search, "搜索");
        waitUntil(() -> text(search, "系统已接收2条/接收中1条") == null);
        input.setText("慢病");
        tap(search, "搜索");
        waitUntil(() -> text(search, "系统已接收2条/接收中1条") != null);
    }

    @Test
    public void projectSquareSearchFindsOpensSaysNoneAndKeepsHistory() throws Exception {
        home();
        Activity search = Robolectric.buildActivity(SearchProjectActivity.class).setup().recreate().get(); // a turned screen searches as well
        EditText input = search.findViewById(R.id.search_input);
        // An empty search stops at a toast straight away.
        tap(search, "搜索");
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast());

        input.setText("随访");
        tap(search, "搜索");
        row(search, "社区慢病随访调研").performClick();
        Intent details = started(search);
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the project id under the extra key id, not projectId.
        assertEquals(2001, details.getIntExtra("id", -1));

        input.setText("眼科");
        tap(search, "搜索");
        waitUntil(() -> text(search, "社区慢病随访调研") == null && text(search, "暂无搜索到项目！") != null);

        // Back from the results returns to the search history, which must list both past searches;
        // tapping one runs it again.
        search.onBackPressed();
        waitUntil(() -> text(search, "随访") != null && text(search, "眼科") != null);
        tap(search, "随访");
        row(search, "社区慢病随访调研");
    }

    @Test
    public void anOpenProjectIsUndertakenAndThenUnderReview() throws Exception {
        home();
        Activity details = Robolectric.buildActivity(ProjectDetailsActivity.class, new Intent().putExtra("id", 2002)).setup().get();
        waitUntil(() -> text(details, "承接项目").hasOnClickListeners()); // the project has come
        tap(details, "承接项目");
        Intent page = started(details);
        assertEquals("FN_ProjectUnderTakeTopicView", page.getStringExtra("url"));
        assertEquals("2002", ((Map<?, ?>) page.getSerializableExtra("url_param")).get("projectId"));

        // A new details screen for the same project now shows the under-review label instead of
        // the undertake button.
        Activity again = Robolectric.buildActivity(ProjectDetailsActivity.class, new Intent().putExtra("id", 2002)).setup().get();
        waitUntil(() -> text(again, "已申请，审核中......") != null);
        text(again, "已申请，审核中......").performClick();
        idle();
        // The under-review label starts nothing when tapped.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void anInvitedProjectOpensItsInvitation() throws Exception {
        home();
        Activity details = Robolectric.buildActivity(ProjectDetailsActivity.class, new Intent().putExtra("id", 2004)).setup().get();
        tap(details, "执行项目");
        Intent invite = started(details);
        assertEquals(InviteInForProjectActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(2004, invite.getIntExtra("projectId", -1));
    }

    @Test
    public void aJoinedProjectShowsItsInfoAndSteps() throws Exception {
        home();
        Activity info = Robolectric.buildActivity(ProjectInfoActivity.class, new Intent().putExtra("projectId", 2001)).setup().get();
        waitUntil(() -> text(info, "社区慢病随访调研") != null);
        // The price is shown per order with two decimals.
        assertNotNull(text(info, "50.00元/单"));
        tap(info, "知道了");
        // The activity is finishing, yet its views can still be tapped, which the tab switch below
        // relies on.
        assertTrue(info.isFinishing());
        ((View) text(info, "业务说明").getParent()).performClick(); // the tab
        waitUntil(() -> text(info, "执行随访任务") != null);
    }

    @Test
    public void joiningWithACertificateNeedsItsPhoto() throws Exception {
        home();
        Activity invite = invitation(false);
        // Without the certificate photo, confirming stops at a toast and nothing is started.
        tap(invite, "确认入驻");
        waitUntil(() -> "请上传证明文件".equals(ShadowToast.getTextOfLatestToast()));

        tap(invite, "上传");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RxDialogChooseZizhiImage);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        photo(invite);
        waitUntil(() -> text(invite, "删除") != null);

        tap(invite, "确认入驻");
        Intent main = started(invite);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A successful join returns to the main screen and finishes the invitation.
        assertTrue(invite.isFinishing());
        Activity details = Robolectric.buildActivity(ProjectDetailsActivity.class, new Intent().putExtra("id", 2004)).setup().get();
        // A fresh details screen for project 2004 now shows the certificate under review.
        waitUntil(() -> text(details, "资质审核中...") != null);

        // the back office refuses the photo: 去执行 answers -6001, whose 重新上传 opens the settle-in, where the refused
        // photo shows and a new one is sent with it; the project that asks for no certificate opens as before
        server.user("13800000001").put("qualificationOpinion", "证书照片不清晰");
        TaskDetailsActivity mine = Robolectric.buildActivity(TaskDetailsActivity.class).setup().get();
        ArrayList<View> go = new ArrayList<>();
        // findViewsWithText appends to the list, so it is cleared on each poll; the wait ends once
        // exactly two execute buttons show.
        waitUntil(() -> {
            go.clear();
            mine.getWindow().getDecorView().findViewsWithText(go, "去执行", View.FIND_VIEWS_WITH_TEXT);
            return go.size() == 2;
        });
        go.get(0).performClick();
        // The first button belongs to the project that asks for no certificate and opens the
        // search screen.
        assertEquals(SearchActivity.class.getName(), started(mine).getComponent().getClassName());
        go.get(1).performClick();
        // The second button starts the refusal screen, which is then built from that very intent.
        Activity refused = Robolectric.buildActivity(ZizhiActivityDialog.class, started(mine)).setup().get();
        tap(refused, "重新上传");
        // Re-uploading opens the invitation of project 2004.
        assertEquals(2004, started(refused).getIntExtra("projectId", -1));
        InviteInForProjectActivity again = (InviteInForProjectActivity) invitation(true);
        // The reopened invitation holds two files for the certificate: the refused one, which
        // already has a server address, and the new photo.
        waitUntil(() -> again.getViewModel().getZizhiList().get(0).getFileList().size() == 2);
        assertFalse(again.getViewModel().getZizhiList().get(0).getFileList().get(0).getAttachmentUrl().isEmpty());
        tap(again, "重新提交");
        assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
        // The server keeps both files for that certificate.
        assertEquals(2, api("/projectEntryAndExit/projectSettledInDetail", "projectId=2004").getJSONArray("data")
                .getJSONObject(0).getJSONArray("certificationList").getJSONObject(0).getJSONArray("fileList").size());
        Activity review = Robolectric.buildActivity(ProjectDetailsActivity.class, new Intent().putExtra("id", 2004)).setup().get();
        // After the resubmit the project is back under certificate review.
        waitUntil(() -> text(review, "资质审核中...") != null);
    }
}
