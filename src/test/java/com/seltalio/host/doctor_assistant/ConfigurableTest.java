/*
 * Robolectric tests that open the configurable plugin from a signed-in host and check its task
 * records, the detail pages it loads and the AI visit plan. Each test works against a
 * BackendServer made by StandIn.startWithHosts before it and handed to StandIn.stop after it.
 * Project 2001 covers the records tabs, the month picker and the detail URLs. Project 2004 covers
 * the first-time guide, the customer list and a plan that is made, visited, closed and opened
 * again. The static helpers texts, withText and wheels walk a view tree depth-first, and
 * FlutterTest reuses them. rows, loaded, plan and showsVisits build on them to read one tab, one
 * web view or the plan screen.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evribex.app.config.AppConfig;
import com.google.android.material.tabs.TabLayout;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.plugin.configurable.ai.ui.AiActivity;
import com.seltalio.plugin.configurable.ai.ui.AiGuideActivity;
import com.seltalio.plugin.configurable.ai.ui.main.AiTaskListFragment;
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.WeekCalendar;
import com.seltalio.plugin.configurable.task_info.TaskDetailsActivity;
import com.seltalio.plugin.configurable.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import com.seltalio.plugin.afinal.kits.DateUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** The configurable plugin: task records of a project by month and audit status, new tasks and customers, AI visit plans. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurableTest {
    /**
     * The backend of the running test: set before each test and stopped after it.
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

    /** The texts of the views with this id under root, in layout order. */
    static List<String> texts(View root, int id) {
        // The root is checked before its children, so the result follows layout order from top to
        // bottom.
        List<String> out = new ArrayList<>();
        // A view counts only when its id matches, it is a TextView and isShown is true, which also
        // requires every ancestor to be visible.
        if (root.getId() == id && root instanceof TextView && root.isShown()) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** The visible view showing exactly this text (a label or button the code creates). */
    static View withText(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too;
        // the first match in pre-order wins, and null means none was found.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns every NumberPicker in the tree in layout order, so index 0 is the first wheel on
     * screen and index 1 the second; a NumberPicker's own children are not searched.
     */
    static List<NumberPicker> wheels(View root) {
        List<NumberPicker> out = new ArrayList<>();
        if (root instanceof NumberPicker) out.add((NumberPicker) root);
        else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(wheels(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /**
     * The name column of the tab's fragment; requireView throws if the pager has dropped that
     * page's view.
     */
    private static List<String> rows(MainActivity records, int tab) {
        return texts(records.getMPagerAdapter().getItem(tab).requireView(), R.id.tv_task_item_name_content);
    }

    /**
     * The URL that the detail page's WebView loaded last, read through its Robolectric shadow.
     */
    private static String loaded(TaskDetailsActivity page) {
        return shadowOf(page.getMWP().getWebView()).getLastLoadedUrl();
    }

    /** Opens the AI visit plan from the task records; the first time, it is made. */
    private static AiActivity plan(MainActivity records) throws Exception {
        // Waits until the plan entry is on screen before it is tapped.
        waitUntil(() -> records.findViewById(R.id.ll_project_task).isShown());
        records.findViewById(R.id.ll_project_task).performClick();
        // peek leaves the started intent in place, so StandIn.next can still take it.
        waitUntil(() -> shadowOf(records).peekNextStartedActivity() != null);
        AiActivity ai = (AiActivity) StandIn.next(records);
        // the plan is being made: its status is asked for again after 10 s
        waitUntil(() -> {
            // Each round moves the main looper's clock on by 10 s, which runs the delayed status
            // request; the loop stops once the visits are shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return showsVisits(ai);
        });
        return ai;
    }

    private static boolean showsVisits(AiActivity ai) {
        // Both parts are needed: the list fragment may already sit in fl_view before its rows,
        // including "周大伯", have arrived.
        return ai.getSupportFragmentManager().findFragmentById(R.id.fl_view) instanceof AiTaskListFragment
                && texts(ai.getWindow().getDecorView(), R.id.tv_name).contains("周大伯");
    }

    @Test
    public void taskRecordsByMonthAndStatusOpenTheirPages() throws Exception {
        // The host's main screen after sign-in; openTools with type 20 opens the records screen of
        // project 2001.
        com.seltalio.host.doctor_assistant.MainActivity main = WebTest.signedIn();
        PluginApi.Companion.builder().openTools(main, 20, "2001", "社区慢病随访调研");
        MainActivity records = (MainActivity) StandIn.next(main);
        TextView month = records.findViewById(R.id.tv_yuedu_select);
        // The month label and the first tab's rows arrive separately, so the wait asks for both:
        // "2024-6" and three rows.
        waitUntil(() -> "2024-6".equals(month.getText().toString()) && rows(records, 0).size() == 3);
        assertEquals("社区慢病随访调研", ((TextView) records.findViewById(R.id.toolbar_title)).getText().toString());
        TabLayout tabs = records.findViewById(R.id.tl_home_tab);
        // Five status tabs; the third one, index 2, reads "审核中".
        assertEquals(5, tabs.getTabCount());
        assertEquals("审核中", tabs.getTabAt(2).getText().toString());
        assertEquals(List.of("李阿姨", "赵先生", "孙女士"), rows(records, 0));
        // a submitted task shows when it was finished, one not submitted when it was saved (never: "-")
        assertEquals(List.of(DateUtil.toDate(1717280000000L, DateUtil.DATE_FORMAT_M), "-", DateUtil.toDate(1717620000000L, DateUtil.DATE_FORMAT_M)),
                texts(records.getMPagerAdapter().getItem(0).requireView(), R.id.tv_task_item_tiem));
        tabs.getTabAt(1).select(); // tab by tab: the pager lets a page two away go, and makes it again on the way back
        tabs.getTabAt(2).select();
        waitUntil(() -> rows(records, 2).equals(List.of("李阿姨")));
        // Stepping back one tab at a time rebuilds tab 0's page, which must then show its three
        // rows again.
        for (int tab : new int[]{3, 2, 1, 0}) tabs.getTabAt(tab).select();
        waitUntil(() -> rows(records, 0).equals(List.of("李阿姨", "赵先生", "孙女士")));

        // Tapping the month label opens the month picker dialog.
        month.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The second wheel is set to 0, and the label is then expected to read "2024-5".
        wheels(picker.getWindow().getDecorView()).get(1).setValue(0);
        // The confirm button is found among the dialog's touchable views by its text "确认".
        for (View v : picker.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "确认".contentEquals(((TextView) v).getText())) v.performClick();
        }
        // Only "王大爷" is listed for the new month.
        waitUntil(() -> "2024-5".equals(month.getText().toString()) && rows(records, 0).equals(List.of("王大爷")));

        // The first row's name; its grandparent is the row view that takes the click.
        View row = records.getMPagerAdapter().getItem(0).requireView().findViewById(R.id.tv_task_item_name_content);
        ((View) row.getParent().getParent()).performClick();
        // An existing answer opens with its answerId 8001 and auditStatus 2 in the page's hash
        // route.
        String url = loaded((TaskDetailsActivity) StandIn.next(records));
        assertTrue(url, url.contains("/html/index.html?t=") && url.contains(
                "#/configure?projectId=2001&projectType=20&sceneId=2001&answerId=8001&isPreview=0&isRepeat=0&auditStatus=2&fromcode=android&"));

        // A new task opens the same route with no answerId or auditStatus.
        records.findViewById(R.id.view_new_task).performClick();
        url = loaded((TaskDetailsActivity) StandIn.next(records));
        assertTrue(url, url.contains("#/configure?projectId=2001&projectType=20&sceneId=2001&isPreview=0&fromcode=android&"));

        // a turned screen keeps each tab's own status
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class, records.getIntent()).setup();
        ((TabLayout) turned.get().findViewById(R.id.tl_home_tab)).getTabAt(1).select();
        ((TabLayout) turned.get().findViewById(R.id.tl_home_tab)).getTabAt(2).select();
        // A second records screen is built from the same intent, and its third tab is reached one
        // step at a time.
        waitUntil(() -> rows(turned.get(), 2).equals(List.of("李阿姨")) && StandIn.quiet());
        // recreate stands for a screen rotation: the activity and its fragments are rebuilt.
        turned.recreate();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this is
        // the rebuilt third tab's page.
        View underReview = turned.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_home_pager + ":2").requireView();
        // The rows must come back, and no request may still be running, before the list is
        // compared.
        waitUntil(() -> !texts(underReview, R.id.tv_task_item_name_content).isEmpty() && StandIn.quiet());
        assertEquals(List.of("李阿姨"), texts(underReview, R.id.tv_task_item_name_content));
    }

    /**
     * A 320 dp wide screen with native graphics, so text and views get real measured widths for
     * the layout checks.
     */
    @Test
    @Config(qualifiers = "w320dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAiVisitPlanIsMadeMarkedOnTheWeekAndVisited() throws Exception {
        // Signs in and opens project 2004 with type 20, the project that carries the AI plan.
        com.seltalio.host.doctor_assistant.MainActivity main = WebTest.signedIn();
        PluginApi.Companion.builder().openTools(main, 20, "2004", "高血压患者智能随访计划");
        MainActivity records = (MainActivity) StandIn.next(main);
        View decor = records.getWindow().getDecorView();
        waitUntil(() -> withText(decor, "去看看") != null); // the first time, a guide points at the plan entry
        // Screen x and y of the tip; a negative x would place part of it beyond the left edge.
        int[] at = new int[2];
        withText(decor, "新增AI随访计划，点击了解如何使用").getLocationOnScreen(at);
        assertTrue("the tip is cut off at the left", at[0] >= 0);
        withText(decor, "去看看").performClick();
        Activity guide = StandIn.next(records);
        assertTrue(guide instanceof AiGuideActivity);
        waitUntil(() -> withText(guide.getWindow().getDecorView(), "我知道了") != null);
        withText(guide.getWindow().getDecorView(), "我知道了").performClick();
        // The guide closes and stores the AI_YD_SHOW flag as true; the fetch falls back to false
        // if the flag was never stored.
        assertTrue(guide.isFinishing() && FinalKit.fetchBoolean(AppConfig.Companion.getAI_YD_SHOW(), false));

        // The customer entry loads the clientList route, whose URL ends with the scene, target
        // type, title and add-customer flag.
        records.findViewById(R.id.ll_kehu_mange).performClick();
        String url = shadowOf(((TaskDetailsActivity) StandIn.next(records)).getMWP().getWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("#/clientList?projectId=2004&projectType=20&sceneId=2004&isPreview=0&fromcode=android&")
                && url.endsWith("&scene=20&targetType=1&title=高血压患者智能随访计划&canAddclient=1"));

        AiActivity ai = plan(records);
        // The entry at index today - 1 is today's date in the week calendar, and it carries scheme
        // 1.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        WeekCalendar week = ai.findViewById(R.id.week_calendar);
        assertEquals(1, week.getCalendars().get(today - 1).getScheme());
        // The plan's count label reads "3".
        assertEquals("3", ((TextView) ai.findViewById(R.id.tv_nix_count)).getText().toString());
        View dayCount = ai.findViewById(R.id.tv_cur_count); // 当日计划's count, and the head fits the 320 dp screen
        // The day count has some width, and the close icon's right edge stays inside the header's
        // width.
        assertTrue(dayCount.getWidth() > 0 && ai.findViewById(R.id.tv_cloes_icon).getRight() <= ((View) dayCount.getParent()).getWidth());

        // Climbs three parents from the customer name "周大伯" to its row, which holds the visit
        // button.
        View row = (View) withText(ai.getWindow().getDecorView(), "周大伯").getParent().getParent().getParent();
        TextView visit = row.findViewById(R.id.tv_button);
        assertEquals("拜访", visit.getText().toString());
        visit.performClick();
        // The visit button starts the detail page, which is awaited before StandIn.next takes it.
        waitUntil(() -> shadowOf(ai).peekNextStartedActivity() != null);
        url = shadowOf(((TaskDetailsActivity) StandIn.next(ai)).getMWP().getWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("#/configure?projectId=2004&projectType=20&sceneId=2004&isPreview=0&fromcode=android&")
                && url.matches(".*&scene=20&targetType=1&taskCode=AI\\d+$"));
    }

    @Test
    public void aClosedPlanShowsNoVisitsUntilItIsOpenedAgain() throws Exception {
        com.seltalio.host.doctor_assistant.MainActivity main = WebTest.signedIn();
        PluginApi.Companion.builder().openTools(main, 20, "2004", "高血压患者智能随访计划");
        AiActivity ai = plan((MainActivity) StandIn.next(main));
        // The close icon asks for confirmation, and the dialog's tv_confirm accepts it.
        ai.findViewById(R.id.tv_cloes_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // tv_open_ai_task can be null until the closed-plan view is in place, hence the null check
        // before isShown.
        waitUntil(() -> ai.findViewById(R.id.tv_open_ai_task) != null && ai.findViewById(R.id.tv_open_ai_task).isShown());
        assertEquals("你已关闭计划，如需请开启智能拜访计划", ((TextView) ai.findViewById(R.id.tv_conent_message)).getText().toString());

        // Opening the plan again also needs its own confirmation.
        ai.findViewById(R.id.tv_open_ai_task).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> showsVisits(ai) && StandIn.quiet()); // loaded, every answer in
        // Once every answer is in, "周大伯" appears exactly once, so opening the plan again does not
        // list the visit twice.
        assertEquals(1, Collections.frequency(texts(ai.getWindow().getDecorView(), R.id.tv_name), "周大伯"));
    }
}
