package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.api;
import static com.seltalio.host.doctor_assistant.MineTest.row;
import static com.seltalio.host.doctor_assistant.MineTest.text;
import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.host.doctor_assistant.PopupWindow.ProjectInfoPopWindow;
import com.seltalio.host.doctor_assistant.dialog.TaskExitMessage;
import com.seltalio.host.doctor_assistant.mine.project.MyProjectActivity;
import com.seltalio.host.doctor_assistant.mine.task.TaskDetailsActivity;
import com.seltalio.host.doctor_assistant.mine.task.ui.main.TaskDetailsFragment;
import com.seltalio.host.doctor_assistant.mine.task.ui.main.TaskDetalisSelectFragment;
import com.seltalio.host.doctor_assistant.mine.task.ui.main.TaskListFragment;
import com.seltalio.host.doctor_assistant.mine.task.ui.main.TaskViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** My projects (figures, service details, giving a project up) and my tasks (withdrawing submitted ones). */
@RunWith(RobolectricTestRunner.class)
public class MyProjectsTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // The server has to be up before the screens are started and the user signs in, since the
        // sign-in goes to it. The field keeps the instance so the @After step stops the same one.
        server = StandIn.start();
        MineTest.startScreens();
        StandIn.signIn("13800000001", "abc12345");
    }

    @After
    public void stopBackend() {
        // Each test starts its own server in startBackend and stops it here.
        StandIn.stop(server);
    }

    @Test
    public void myProjectShowsItsFiguresAndDetailAndIsGivenUp() throws Exception {
        MyProjectActivity screen = Robolectric.buildActivity(MyProjectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlv_view);
        // Waiting for a bound content view as well as a child means row() below runs on filled
        // rows, not just laid-out ones.
        waitUntil(() -> list.getChildCount() > 0 && list.findViewById(R.id.item_tv_centent0) != null);
        View project = row(list, "社区慢病随访调研");
        assertEquals("3", text(project, R.id.item_tv_centent1)); // submitted tasks: the one not yet submitted is left out
        assertEquals("1", text(project, R.id.item_tv_centent4));
        assertEquals("申请放弃项目", text(project, R.id.tv_zhixing));

        // The popup is fetched through getInstance(screen) rather than from the click. The wait
        // therefore only passes if the click showed that same instance.
        project.findViewById(R.id.item_tv_call0).performClick();
        ProjectInfoPopWindow detail = ProjectInfoPopWindow.getInstance(screen);
        waitUntil(detail::isShowing);
        detail.dismiss();

        // Giving up goes through a confirmation dialog. The test checks its question text, clicks
        // confirm_tv1 and then waits for the row's label to change.
        project.findViewById(R.id.tv_zhixing).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof TaskExitMessage && ask.isShowing());
        assertTrue(MineTest.has(ask.getWindow().getDecorView(), "确定提交以下操作吗？"));
        ask.findViewById(R.id.confirm_tv1).performClick();
        // row() is called afresh on each poll instead of reusing project, so a row view rebound
        // after the request is still found.
        waitUntil(() -> "放弃项目申请审核中".equals(text(row(list, "社区慢病随访调研"), R.id.tv_zhixing)));
        // The backend side: with an empty projectName filter, page 1 of size 10, the first exit
        // request must carry auditStatus 1.
        assertEquals(1, api("/exitProject/exitProjectList", "projectName=&pageNo=1&pageSize=10")
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getIntValue("auditStatus"));
    }

    /**
     * Returns the first fragment of the given type that is not hidden, in the fragment manager's
     * order, or null. The recreation test relies on the list fragment coming back null once the
     * details fragment is shown, so being added is not enough and hidden ones are skipped.
     */
    private static <T extends Fragment> T shown(TaskDetailsActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) return type.cast(f);
        }
        return null;
    }

    @Test
    public void aTaskOpensAfterTheTaskScreenIsRecreated() throws Exception {
        // setup() takes the activity to resumed. Keeping the controller is what lets recreate() be
        // called on the same screen later.
        ActivityController<TaskDetailsActivity> controller = Robolectric.buildActivity(TaskDetailsActivity.class).setup();
        RecyclerView loaded = shown(controller.get(), TaskListFragment.class).requireView().findViewById(R.id.mRv);
        // The first load has to finish so the screen is recreated with cards already shown.
        waitUntil(() -> loaded.findViewById(R.id.zhixing_tv) != null);
        controller.recreate(); // e.g. turned
        TaskDetailsActivity screen = controller.get();
        // After recreate(), controller.get() is the new activity, so its fragment and list are
        // looked up again instead of reusing loaded.
        RecyclerView cards = shown(screen, TaskListFragment.class).requireView().findViewById(R.id.mRv);
        waitUntil(() -> cards.findViewById(R.id.zhixing_tv) != null);
        cards.findViewById(R.id.zhixing_tv).performClick();
        // idle() lets the posted fragment switch run before the visibility check.
        idle();
        assertTrue(shown(screen, TaskDetailsFragment.class) != null && shown(screen, TaskListFragment.class) == null);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aPickedTaskIsWithdrawnAndNothingPickedDoesNothing() throws Exception {
        String withdrawable = "/userTask/taskDetailListAuditStatusOneAndTwoJfz";
        // The withdrawable count for the project before anything happens. The last assertion
        // expects exactly one fewer, e.g. 4 before and 3 after.
        int before = api(withdrawable, "projectId=2001&pageNo=1&pageSize=20").getJSONObject("data").getIntValue("total");
        TaskDetailsActivity screen = Robolectric.buildActivity(TaskDetailsActivity.class).setup().get();
        RecyclerView cards = shown(screen, TaskListFragment.class).requireView().findViewById(R.id.mRv);
        waitUntil(() -> cards.findViewById(R.id.zhixing_tv) != null);
        waitUntil(() -> ((ImageView) cards.findViewById(R.id.item_iv)).getDrawable() != null); // the project's picture
        cards.findViewById(R.id.zhixing_tv).performClick();
        idle();
        View details = shown(screen, TaskDetailsFragment.class).requireView();
        // The activity-scoped TaskViewModel is read only so the wait can tell when get_time()
        // holds a month.
        TaskViewModel tasksOfMonth = ViewModelProviders.of(screen).get(TaskViewModel.class);
        waitUntil(() -> details.findViewById(R.id.app_bottom_bar).getVisibility() == View.VISIBLE
                && tasksOfMonth.get_time().getValue() != null); // the month is shown before the user withdraws
        RecyclerView month = details.findViewById(R.id.rv_view); // June: two submitted, none passed
        waitUntil(() -> "2".equals(text(details, R.id.tv_nuber_content)) && "0".equals(text(details, R.id.tv_pass_content))
                && row(month, "T7003") != null);
        // The task's date must not start with 1970, the year a zero timestamp formats to.
        assertFalse(text(row(month, "T7003"), R.id.tv_task_item_chanpin_content).startsWith("1970"));
        details.findViewById(R.id.tv_chehui).performClick();
        idle();
        View select = shown(screen, TaskDetalisSelectFragment.class).requireView();
        RecyclerView tasks = select.findViewById(R.id.task_recycler_view);
        waitUntil(() -> tasks.getChildCount() > 0);

        select.findViewById(R.id.tv_btoom1).performClick(); // nothing picked
        // With nothing picked, the button must not bring up a showing TaskExitMessage.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TaskExitMessage && ShadowDialog.getLatestDialog().isShowing());

        // Picking the first row is what makes tv_btoom1 selected, and only then does its click
        // open the confirmation.
        tasks.getChildAt(0).performClick();
        idle();
        assertTrue(select.findViewById(R.id.tv_btoom1).isSelected());
        select.findViewById(R.id.tv_btoom1).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof TaskExitMessage && ask.isShowing());
        ask.findViewById(R.id.confirm_tv1).performClick();
        // The withdrawal is finished once its success toast appears, so the backend checks below
        // run after it.
        waitUntil(() -> "撤回任务成功".equals(ShadowToast.getTextOfLatestToast()));
        // The withdrawn task must appear exactly once under auditStatus 5, and the withdrawable
        // total must drop by one.
        assertEquals(1, api("/userTask/taskDetailListJfz_24", "projectId=2001&auditStatus=5&pageNo=1&pageSize=20")
                .getJSONObject("data").getIntValue("total"));
        assertEquals(before - 1, api(withdrawable, "projectId=2001&pageNo=1&pageSize=20")
                .getJSONObject("data").getIntValue("total"));
    }
}
