/*
 * Drives the message screens and the opening of JPush notifications through Robolectric, against a
 * backend server started before each test and stopped after it. Each test signs a user in, builds
 * a real activity, taps its views, and then checks either the next intent the application started
 * or the server's own data read back through api calls. The list helper finds a tab's RecyclerView
 * by the fragment tag built from the message type, so type 1 is the system tab and type 2 the
 * other tab. The push helper finds the app's JPush receiver in the manifest and calls its
 * opened-notification callback directly, so the started intent shows which screen each link type
 * picks.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.api;
import static com.seltalio.host.doctor_assistant.MineTest.row;
import static com.seltalio.host.doctor_assistant.MineTest.started;
import static com.seltalio.host.doctor_assistant.MineTest.text;
import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.host.doctor_assistant.dialog.PhoneCodeCheckDialog;
import com.seltalio.host.doctor_assistant.dialog.RxDialogTitleMessageClear;
import com.seltalio.host.doctor_assistant.mine.StatusSelectActivity;
import com.seltalio.host.doctor_assistant.mine.message.MessageActivity;
import com.seltalio.host.doctor_assistant.mine.task.TaskDetailsActivity;
import com.seltalio.host.doctor_assistant.splash.SplashActivity;
import com.seltalio.plugin.wallet.WalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/** My messages (list, read marks, links, deleting, the phone-code check in front of them) and the pushes opened from the notification bar. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Kept for the whole test so the phone-code test can read the SMS code the server issued for a
     * number.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // A fresh server per test comes first; startScreens then stores the remote hosts and UI
        // settings and the privacy consent that every screen built below relies on.
        server = StandIn.start();
        MineTest.startScreens();
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    /**
     * The fragment is looked up by "message_" plus the type, so type 2 gives the tag "message_2".
     * A tag that is not there yields null and a NullPointerException on the next call, and
     * requireView throws if the fragment has no view yet, so the tab must have been shown first.
     */
    private static RecyclerView list(MessageActivity screen, int msgType) {
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag("message_" + msgType);
        return f.requireView().findViewById(R.id.rlv_view);
    }

    @Test
    public void messagesAreMarkedReadOpenTheirLinksAndAreDeleted() throws Exception {
        StandIn.signIn("13800000001", "abc12345");
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitUntil(() -> "2".equals(text(screen.getWindow().getDecorView(), R.id.tv_os_count))
                && screen.findViewById(R.id.tv_other_count).getVisibility() == View.VISIBLE); // both tabs' counts at once
        assertEquals("1", text(screen.getWindow().getDecorView(), R.id.tv_other_count));
        // The system tab is the one shown first, so its list exists without a tab tap.
        RecyclerView system = list(screen, 1);
        waitUntil(() -> MineTest.has(system, "社区慢病随访调研"));
        View task = row(system, "社区慢病随访调研");
        // Before the tap the unread mark of this row is visible, and its travel area carries the
        // go-to label.
        assertEquals(View.VISIBLE, task.findViewById(R.id.tv_state).getVisibility());
        assertEquals("前往", text(task, R.id.tv_travel));
        // Tapping the travel area both opens the task screen for project 2001 and marks the
        // message read, which the count below shows.
        task.findViewById(R.id.ll_travel).performClick();
        Intent tasks = started();
        assertEquals(TaskDetailsActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals(2001, tasks.getIntExtra("project_id", -1));
        // The system count falls from 2 to 1 once the read mark has come back, and the row's
        // unread mark is then gone.
        waitUntil(() -> "1".equals(text(screen.getWindow().getDecorView(), R.id.tv_os_count)));
        assertEquals(View.GONE, row(system, "社区慢病随访调研").findViewById(R.id.tv_state).getVisibility());
        // The other system row has no travel area at all, so only rows with a link can be
        // followed.
        assertEquals(View.GONE, row(system, "资质审核通过").findViewById(R.id.ll_travel).getVisibility());

        screen.findViewById(R.id.tv_tab_other).performClick();
        // Idling lets the fragment of the other tab be created and inflated before list() calls
        // requireView on it.
        idle();
        RecyclerView other = list(screen, 2);
        waitUntil(() -> MineTest.has(other, "平台使用指南更新"));
        row(other, "平台使用指南更新").findViewById(R.id.ll_travel).performClick();
        Intent page = started();
        // An other-tab link opens the web plugin screen, with the address passed under the extra
        // key mWebUrl.
        assertEquals(com.seltalio.plugin.web.MainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.example/guide.html", page.getStringExtra("mWebUrl"));
        waitUntil(() -> row(other, "平台使用指南更新").findViewById(R.id.tv_state).getVisibility() == View.GONE); // read mark back

        // findViewById on the list returns the first matching view among its rows; tapping it
        // brings up the clear dialog, checked by its type.
        other.findViewById(R.id.tv_content).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof RxDialogTitleMessageClear);
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The check goes to the server itself: after the confirm, page 1 of type 2 messages comes
        // back empty.
        waitUntil(() -> api("/UserLastLoginDevice/queryPushMessagePageList", "msgType=2&pageNo=1&pageSize=20").getJSONArray("data").isEmpty());
        waitUntil(() -> MineTest.has(other, "暂无消息～"));
        // The system tab still has its two messages on the server, so clearing removed only the
        // messages of the tab it was started from.
        assertEquals(2, api("/UserLastLoginDevice/queryPushMessagePageList", "msgType=1&pageNo=1&pageSize=20").getJSONArray("data").size());
    }

    @Test
    public void recreatedMessagesKeepEachTabsOwnList() throws Exception {
        StandIn.signIn("13800000001", "abc12345");
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        waitUntil(() -> MineTest.has(list(c.get(), 1), "社区慢病随访调研") && "1".equals(text(c.get().getWindow().getDecorView(), R.id.tv_other_count))
                && StandIn.quiet()); // both lists loaded
        // recreate destroys and rebuilds the activity, and the restored fragments must each come
        // back bound to their own message type.
        c.recreate();
        MessageActivity again = c.get();
        again.findViewById(R.id.tv_tab_other).performClick();
        waitUntil(() -> MineTest.has(list(again, 2), "平台使用指南更新") && StandIn.quiet());
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText descends only into visible children, so the hidden system tab is
        // skipped and any match would be a system message shown in the other tab.
        again.getWindow().getDecorView().findViewsWithText(shown, "社区慢病随访调研", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, shown.size()); // no system message under the other tab
        // Both tab counts survive the recreate unchanged, at 2 and 1.
        assertEquals("2", text(again.getWindow().getDecorView(), R.id.tv_os_count));
        assertEquals("1", text(again.getWindow().getDecorView(), R.id.tv_other_count));
    }

    @Test
    public void aBankPhoneThatMustConfirmAsksForTheCodeBeforeTheMessagesOpen() throws Exception {
        // This account is the one whose message entry is guarded by the phone-code dialog.
        StandIn.signIn("13800000004", "abc12345");
        RecyclerView rv = MineTest.mineTab();
        waitUntil(() -> "王个体".equals(text(rv, R.id.mine_name_tv)));
        row(rv, "我的消息").performClick();
        // The dialog comes up only after an answer from the server, so it is waited for rather
        // than read at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PhoneCodeCheckDialog);
        Dialog check = ShadowDialog.getLatestDialog();
        assertEquals("验证码将下发：13800000004", text(check.getWindow().getDecorView(), R.id.tv_phone_message));

        // Confirming with an empty code field stops at a toast straight away, with no wait needed.
        check.findViewById(R.id.tv_btn).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        check.findViewById(R.id.tv_code_btn).performClick();
        waitUntil(() -> !check.findViewById(R.id.tv_code_btn).isSelected()); // sent: the button counts down
        EditText code = check.findViewById(R.id.et_code);
        // Picks a code that surely differs from the one sent: if the server sent 000000 the field
        // gets 111111, otherwise it gets 000000.
        code.setText("000000".equals(server.smsCode("13800000004")) ? "111111" : "000000");
        check.findViewById(R.id.tv_btn).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the dialog open, so the user can try again.
        assertTrue(check.isShowing());

        code.setText(server.smsCode("13800000004"));
        check.findViewById(R.id.tv_btn).performClick();
        waitUntil(() -> !check.isShowing());
        // Advances the main looper's clock by 300 ms so that work posted with a delay after the
        // dialog closes has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(MessageActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Builds a NotificationMessage with a fixed title and content and the given extras, which may
     * be null or broken JSON, and hands it to the app's receiver as JPush would when the user taps
     * a notification; idling afterwards lets the main-thread work that follows run before the
     * caller checks what started.
     */
    private static void push(String extras) {
        Context app = RuntimeEnvironment.getApplication();
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "通知";
        message.notificationContent = "内容";
        message.notificationExtras = extras;
        try { // the receiver JPush's broadcast reaches through the manifest, as JPush finds it
            Intent jpush = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.getPackageName()).setPackage(app.getPackageName());
            // The receiver is found by the RECEIVE_MESSAGE action restricted to this package. The
            // first match is taken, and get(0) throws if the manifest registers none; the class is
            // then built through its no-argument constructor.
            Class<?> receiver = Class.forName(app.getPackageManager().queryBroadcastReceivers(jpush, 0).get(0).activityInfo.name);
            ((JPushMessageReceiver) receiver.getDeclaredConstructor().newInstance()).onNotifyMessageOpened(app, message);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become test failures instead of checked exceptions.
            throw new AssertionError(e);
        }
        idle();
    }

    @Test
    public void aPushOpensTheScreenOfItsLinkType() throws Exception {
        StandIn.signIn("13800000001", "abc12345");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Drains every start the main screen made by itself, so that started() after each push
        // sees only the screen that push opened.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen opened by itself
        }
        // Indexed by linkType minus 1: type 1 opens SplashActivity and type 7 TaskDetailsActivity.
        // Types 2 and 7 both open the task screen, and only type 7 is checked for the project id.
        Class<?>[] screens = {SplashActivity.class, TaskDetailsActivity.class, StatusSelectActivity.class,
                com.seltalio.plugin.wallet.MainActivity.class, com.seltalio.plugin.web.MainActivity.class,
                WalletActivity.class, TaskDetailsActivity.class};
        for (int type = 1; type <= 7; type++) {
            // Every push carries the same extras apart from linkType, so only the type picks the
            // screen.
            push("{\"linkType\":" + type + ",\"title\":\"社区慢病随访调研\",\"linkUrl\":\"http://h5.example/guide.html\","
                    + "\"projectId\":\"2001\",\"projectType\":\"5\"}");
            Intent opened = started();
            assertEquals("linkType " + type, screens[type - 1].getName(), opened.getComponent().getClassName());
            if (type == 5) assertEquals("http://h5.example/guide.html", opened.getStringExtra("mWebUrl"));
            if (type == 7) assertEquals(2001, opened.getIntExtra("project_id", 0));
        }
        // projectId "x2001" is not a plain number, so the task screen receives -1 instead of the
        // default 0 the check reads with, meaning the receiver set -1 itself.
        push("{\"linkType\":7,\"projectId\":\"x2001\",\"projectType\":\"5\"}");
        assertEquals(-1, started().getIntExtra("project_id", 0)); // no project: the list of all tasks
        // An unknown type, broken JSON and null extras are each sent in turn, and the single check
        // at the end proves that none of the three started a screen.
        push("{\"linkType\":9}");
        push("{linkType");
        push(null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPushOpenedWithNoScreenOpenStartsItsScreenInANewTask() throws Exception {
        StandIn.signIn("13800000001", "abc12345");
        // No activity is built here, so the receiver starts from the application context.
        push("{\"linkType\":5,\"title\":\"指南\",\"linkUrl\":\"http://h5.example/guide.html\"}");
        Intent page = started();
        assertEquals(com.seltalio.plugin.web.MainActivity.class.getName(), page.getComponent().getClassName());
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is
        // why each intent here must carry it.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A type 2 push with no other fields still opens the task screen.
        push("{\"linkType\":2}");
        Intent tasks = started();
        assertEquals(TaskDetailsActivity.class.getName(), tasks.getComponent().getClassName());
        assertTrue((tasks.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
