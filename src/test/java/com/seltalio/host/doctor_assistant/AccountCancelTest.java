/*
 * Drives the real cancellation screens under Robolectric against a BackendServer that is started
 * before each test and stopped after it. Each test signs in first, then works the UI through the
 * UserSteps helpers, using waitUntil conditions on visible text and dialogs. The assertions look
 * at fragments, dialogs, toasts, started activities, and finally the server's answer. The server
 * also supplies the slider position and the real SMS code, so the SMS test can enter exact values.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static com.seltalio.host.doctor_assistant.UserSteps.find;
import static com.seltalio.host.doctor_assistant.UserSteps.next;
import static com.seltalio.host.doctor_assistant.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.seltalio.host.doctor_assistant.shield.verify.sms.SmsVerifyDialog;
import com.seltalio.host.doctor_assistant.user.account.AccountsAndSecurityActivity;
import com.seltalio.host.doctor_assistant.user.cancel.UserCancelActivity;
import com.seltalio.host.doctor_assistant.user.cancel.ui.WithdrawalPromptDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Cancelling the account: the notes and their tick, what is left to settle first, and the SMS check that cancels. */
@RunWith(RobolectricTestRunner.class)
public class AccountCancelTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.startWithHosts();
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    /** The cancellation screen, from the account and security screen's row. */
    private static UserCancelActivity cancelScreen() throws Exception {
        // The cancellation screen is reached through the same row tap as in the app, and the
        // screen that tap started is cast to UserCancelActivity.
        AccountsAndSecurityActivity account = UserSteps.open(AccountsAndSecurityActivity.class, new Intent());
        account.findViewById(R.id.rl_user_cancel).performClick();
        return (UserCancelActivity) next(account);
    }

    /** Ticks the agreement shown on the screen and taps its button. */
    private static void agreeAndTap(View list, String button) throws InterruptedException {
        // The tick icon is found through the button's parent, so the button must be on screen
        // before the tick can be reached.
        waitUntil(() -> find(list, button) != null);
        ((View) find(list, button).getParent()).findViewById(R.id.tv_select_icon).performClick();
        tap(list, button);
    }

    @Test
    public void joinedProjectsAndTheBalanceAreNamedBeforeCancelling() throws Exception {
        StandIn.signIn("13800000001", "abc12345");
        UserCancelActivity cancel = cancelScreen();
        View explain = cancel.getFragment1().requireView();
        waitUntil(() -> find(explain, "注销后无法恢复") != null);
        tap(explain, "申请注销");
        // This is a fixed pause rather than a wait, because this step checks that nothing happens
        // and there is no condition to wait for.
        Thread.sleep(300);
        idle();
        // Without the tick, the tap must not lead to the second step.
        assertNull("unticked, nothing is asked", cancel.getFragment2());

        agreeAndTap(explain, "申请注销");
        // The second step counts as ready only once it lists the joined project.
        waitUntil(() -> cancel.getFragment2() != null && find(cancel.getFragment2().requireView(), "社区慢病随访调研") != null);
        View requested = cancel.getFragment2().requireView();
        assertTrue(find(requested, "账号内存在未退出项目") != null);
        agreeAndTap(requested, "确认注销此账号");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WithdrawalPromptDialog);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        // The balance prompt text must match exactly, apart from surrounding whitespace.
        assertEquals("您的钱包还有余额：520元，请全部提现后再申请注销账号！", content.getText().toString().trim());
        assertNotNull("the prompt is a card of its own on the dimmed page", ((View) content.getParent()).getBackground());
    }

    @Test
    public void theCancellationGoesOnAfterTheScreenIsRecreated() throws Exception {
        StandIn.signIn("13800000001", "abc12345");
        // The screen is built directly rather than through the account screen, so the test holds a
        // controller it can call recreate() on.
        ActivityController<UserCancelActivity> controller = Robolectric.buildActivity(UserCancelActivity.class).setup();
        View notes = controller.get().getFragment1().requireView();
        waitUntil(() -> find(notes, "注销后无法恢复") != null);
        controller.recreate(); // e.g. turned
        UserCancelActivity cancel = controller.get();
        // After recreation, the fragment is looked up by tag, because the earlier view belonged to
        // the destroyed activity.
        Fragment explain = cancel.getSupportFragmentManager().findFragmentByTag("UserCancelExplainFragment");
        agreeAndTap(explain.requireView(), "申请注销");
        waitUntil(() -> cancel.getFragment2() != null && find(cancel.getFragment2().requireView(), "社区慢病随访调研") != null);
        // Once the second step shows, the first step is hidden, not removed.
        assertTrue(explain.isHidden());
    }

    @Test
    public void withNothingLeftTheSmsCodeCancelsTheAccountAndEndsItsSession() throws Exception {
        // This account is signed in by SMS code and, per the test's aim, has nothing left to
        // settle, so ticking leads straight to the SMS dialog.
        StandIn.signIn(UserSteps.codeLogin(server, "13900000051"));
        UserCancelActivity cancel = cancelScreen();
        agreeAndTap(cancel.getFragment1().requireView(), "申请注销");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SmsVerifyDialog);
        Dialog sms = ShadowDialog.getLatestDialog();
        sms.findViewById(R.id.tv_get_sms).performClick();
        idle();

        // the slider: once its picture has come, drag the piece to where the picture's gap is
        LoginSteps.drop(LoginSteps.puzzle(), server.slideX());
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        EditText code = sms.findViewById(R.id.tv_phone_sms);
        sms.findViewById(R.id.tv_btn).performClick();
        // Submitting with no code entered is refused with this toast.
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        String right = server.smsCode("13900000051");
        // Picks a code that is sure to be wrong: whichever of the two fixed values differs from
        // the real one.
        code.setText(right.equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.tv_btn).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the dialog open for another try.
        assertTrue(sms.isShowing());

        code.setText(right);
        sms.findViewById(R.id.tv_btn).performClick();
        // The last two checks cover both the screen change and the session on the server.
        waitUntil(() -> shadowOf(cancel).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
        assertEquals("-999", StandIn.api("/userController/userDetail", "").getString("status"));
    }
}
