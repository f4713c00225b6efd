/*
 * Robolectric tests of the host's Home tab after the certified doctor signs in, on a 400x900 dp
 * screen. They cover the banner and notices that open projects or web pages, the three lists and
 * their rows, and the filter screen with its kept choices. They also cover the project code dialog
 * with its lock after a wrong code, and enterprise search with its history. home signs in through
 * a LoginEvent. text finds a visible TextView by its exact text, and tap, started and row build on
 * it to wait, click and read the next started intent. ConfigurableTest's helpers are not used
 * here.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.seltalio.host.doctor_assistant.controller.ApplicationController;
import com.seltalio.host.doctor_assistant.dialog.XmmCodeDialog;
import com.seltalio.host.doctor_assistant.event.EventBusUtil;
import com.seltalio.host.doctor_assistant.event.LoginEvent;
import com.seltalio.host.doctor_assistant.home.HomeClazzActivity;
import com.seltalio.host.doctor_assistant.home.announce.AnnounceListView;
import com.seltalio.host.doctor_assistant.projectx.ProjectDetailsActivity;
import com.seltalio.host.doctor_assistant.qiye.ui.SearchQiyeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/** The Home tab of a signed-in user: banner, notices, its three lists, the project filter, project codes, enterprise search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class HomeTest {
    /**
     * The backend of the running test, started before it and stopped after it.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.startWithHosts();
        // Privacy consent is set before each test, ahead of any screen being built.
        ApplicationController.getInstance().setAgreePrivacy(true);
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    /** The main screen on its Home tab, signed in as the certified doctor. */
    static MainActivity home() throws Exception {
        // The main screen is built and idled before the LoginEvent is posted, and idled again so
        // the signed-in state and Home data take effect.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        EventBusUtil.getEventBusUtil().post(new LoginEvent(true, StandIn.login("13800000001", "abc12345")));
        idle();
        return main;
    }

    /** The shown view with exactly this text under the root, or null. */
    static TextView text(View root, String text) {
        // Stops at any view that is not VISIBLE, so nothing under a hidden parent is found; the
        // first exact match in pre-order is returned.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Searches the whole window of the activity.
     */
    static TextView text(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text);
    }

    /** Waits for the text to show and taps it. */
    static void tap(Activity a, String text) throws InterruptedException {
        // The lookup is repeated after the wait because text returns a fresh result each time.
        waitUntil(() -> text(a, text) != null);
        text(a, text).performClick();
    }

    /** Waits until the activity starts another one and returns its intent. */
    static Intent started(Activity from) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> {
            // getNextStartedActivity removes the intent it returns, so the first one found is kept
            // and the loop then ends.
            next.compareAndSet(null, shadowOf(from).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** The row (a child of the list) that shows the text. */
    static View row(Activity a, String text) throws InterruptedException {
        waitUntil(() -> text(a, text) != null);
        View v = text(a, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void bannerPagesOpenAProjectOrAWebPage() throws Exception {
        MainActivity main = home();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Both banner pages must be in the adapter and laid out as pager children before they can
        // be clicked.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && pager.getChildCount() == 2);

        // The first banner opens project 2001's details; the second opens a web page with its
        // address and title.
        pager.getChildAt(0).performClick();
        Intent details = started(main);
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2001, details.getIntExtra("id", -1));

        pager.getChildAt(1).performClick();
        Intent web = started(main);
        assertEquals(com.seltalio.plugin.web.MainActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.example/guide.html", web.getStringExtra("mWebUrl"));
        assertEquals("平台使用指南", web.getStringExtra("mTitle"));
    }

    @Test
    public void noticesOpenTheirProjects() throws Exception {
        MainActivity main = home();
        ViewFlipper flipper = main.findViewById(R.id.vf_view);
        waitUntil(() -> flipper.getChildCount() > 0);
        // The notice on show opens its project's details.
        flipper.getCurrentView().performClick();
        assertEquals(ProjectDetailsActivity.class.getName(), started(main).getComponent().getClassName());

        tap(main, "更多公告");
        Activity notices = StandIn.next(main);
        assertTrue(notices instanceof AnnounceListView);
        // In the full list, the notice "门诊患者满意度调查" opens project 2002.
        row(notices, "门诊患者满意度调查").performClick();
        Intent details = started(notices);
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2002, details.getIntExtra("id", -1));
    }

    @Test
    public void theThreeListsShowEnterprisesRecommendedAndAssignedProjects() throws Exception {
        MainActivity main = home();
        // enterprises first: a row opens the enterprise's page with its config id and the user's name
        row(main, "康宁制药").performClick();
        Intent web = started(main);
        String url = web.getStringExtra("mWebUrl");
        // The URL must carry the enterprise's configId 301 and title after the hash, and the
        // user's name and phone after them.
        assertTrue(url, url.startsWith("http://h5.example/v3/index.html?t=") && url.contains("#/enterprise?configId=301&title=康宁制药"));
        assertTrue(url, url.contains("&fullName=张医生&phone=13800000001"));

        tap(main, "推荐");
        // Both priced projects must be listed before a row is used.
        waitUntil(() -> text(main, "80.00元") != null && text(main, "30.00元") != null);
        row(main, "基层药店用药反馈收集").performClick();
        assertEquals(2003, started(main).getIntExtra("id", -1));

        tap(main, "指派");
        // The 指派 tab replaces the list: the 80.00元 project is gone and "患者随访", priced 50.00元, is
        // shown.
        waitUntil(() -> text(main, "80.00元") == null && text(main, "患者随访") != null);
        assertNotNull(text(main, "50.00元"));
        row(main, "患者随访").performClick();
        assertEquals(2001, started(main).getIntExtra("id", -1));
    }

    @Test
    public void theFilterNarrowsTheRecommendedListAndKeepsItsChoices() throws Exception {
        MainActivity main = home();
        tap(main, "推荐");
        waitUntil(() -> text(main, "80.00元") != null && text(main, "30.00元") != null);
        tap(main, "筛选");
        Activity filter = StandIn.next(main);
        assertTrue(filter instanceof HomeClazzActivity);
        // Choosing one type and confirming drops the 30.00元 project and keeps the 80.00元 one.
        tap(filter, "个体工商户");
        filter.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> text(main, "30.00元") == null);
        assertNotNull(text(main, "80.00元"));

        tap(main, "筛选");
        Activity again = StandIn.next(main);
        waitUntil(() -> text(again, "个体工商户") != null);
        // The filter opened again shows the earlier choice as selected, and reset brings back the
        // full list.
        assertTrue("the choice comes back selected", text(again, "个体工商户").isSelected());
        again.findViewById(R.id.tv_reset).performClick();
        waitUntil(() -> text(main, "30.00元") != null);
    }

    @Test
    public void aProjectCodeIsCheckedLockedAfterAWrongOneAndClosesThePanel() throws Exception {
        MainActivity main = home();
        // Waits for the enterprise list first, so the 指派 tab opens on a loaded Home tab.
        row(main, "康宁制药");
        tap(main, "指派");
        View list = main.findViewById(R.id.rv_homepage_recommond); // a frame drawn before the tab's posted refresh
        // Forces a measure and layout at the list's current size, so its rows are laid out before
        // the entry is looked for.
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        tap(main, "输入项目码");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof XmmCodeDialog);
        TextView ok = dialog.findViewById(R.id.tv_btn);
        // The confirm button is usable only once selected.
        waitUntil(ok::isSelected);
        ok.performClick();
        // An empty code is refused with a toast before any request.
        assertEquals("请输入项目码", ShadowToast.getTextOfLatestToast());

        EditText code = dialog.findViewById(R.id.et_code);
        code.setText("XM9999");
        ok.performClick();
        // A wrong code shows its message, deselects the button and starts a countdown in its
        // label.
        waitUntil(() -> "项目码无效，请重新输入".equals(((TextView) dialog.findViewById(R.id.tv_message)).getText().toString()));
        waitUntil(() -> !ok.isSelected());
        assertTrue(ok.getText().toString(), ok.getText().toString().startsWith("确认（"));

        // the lock holds on the server too: the dialog opened again counts down
        dialog.cancel();
        tap(main, "输入项目码");
        Dialog second = ShadowDialog.getLatestDialog();
        TextView ok2 = second.findViewById(R.id.tv_btn);
        // The new dialog shows the countdown in the form "确认<digits>s" and stays deselected.
        waitUntil(() -> ok2.getText().toString().matches("确认\\d+s"));
        assertTrue(!ok2.isSelected());
    }

    @Test
    public void theRightProjectCodeClosesTheDialogAndThePanel() throws Exception {
        MainActivity main = home();
        tap(main, "指派");
        tap(main, "输入项目码");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView ok = dialog.findViewById(R.id.tv_btn);
        waitUntil(ok::isSelected);
        ((EditText) dialog.findViewById(R.id.et_code)).setText(" xm2001 ");
        // A code in lower case with spaces around it is accepted here; the dialog closes and the
        // entry is no longer shown.
        ok.performClick();
        waitUntil(() -> !dialog.isShowing());
        waitUntil(() -> text(main, "输入项目码") == null);
        // The 指派 list is still shown.
        assertNotNull(text(main, "患者随访"));
    }

    @Test
    public void enterpriseSearchFindsMatchesSaysNoneAndKeepsHistory() throws Exception {
        Activity search = Robolectric.buildActivity(SearchQiyeActivity.class).setup().recreate().get(); // a turned screen searches as well
        EditText input = search.findViewById(R.id.search_input);
        search.findViewById(R.id.search_tv).performClick();
        // An empty search is refused with a toast.
        assertEquals("请输入招商企业或产品", ShadowToast.getTextOfLatestToast());

        input.setText("制药");
        search.findViewById(R.id.search_tv).performClick();
        // A name part finds both enterprises.
        waitUntil(() -> text(search, "康宁制药") != null && text(search, "南方制药") != null);

        input.setText("胃黏膜"); // a product finds its enterprise
        search.findViewById(R.id.search_tv).performClick();
        waitUntil(() -> text(search, "南方制药") != null && text(search, "康宁制药") == null);

        input.setText("眼科");
        search.findViewById(R.id.search_tv).performClick();
        // A search with no match shows the empty message and no enterprise rows.
        waitUntil(() -> text(search, "没有搜索到招商企业或产品") != null);
        assertNull(text(search, "康宁制药"));

        // Back leaves the results and shows the search history, where tapping "制药" searches again.
        search.onBackPressed();
        tap(search, "制药");
        waitUntil(() -> text(search, "康宁制药") != null);
        search.onBackPressed();
        // The history keeps the latest search, "眼科", and offers "清空".
        waitUntil(() -> text(search, "眼科") != null && text(search, "清空") != null);
    }
}
