package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltalio.host.doctor_assistant.model.login.LoginBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Steps of the identity, certification and account tests: signing in, finding and tapping what a screen shows. */
final class UserSteps {
    private UserSteps() {
    }

    /** Signs in with an SMS code, after the slider check, as the code login does (a new phone registers). */
    static LoginBean.Data codeLogin(BackendServer server, String phone) {
        // The slider answer x from the image request must go back with the phone, or no SMS code
        // is sent.
        int x = StandIn.api("/get/verification/imageJson", "type=slide").getJSONObject("data").getIntValue("x");
        StandIn.api("/user/getVerify", "phone=" + phone + "&x=" + x);
        String body = StandIn.api("/user/registUser", "phone=" + phone + "&verifyCode=" + server.smsCode(phone)).toJSONString();
        return new Gson().fromJson(body, LoginBean.class).getData();
    }

    /** The shown view (in the activity, a dialog's or a popup's root) whose text is the given one; null when none. */
    static TextView find(View root, String text) {
        // A view that is not shown hides its whole subtree, so hidden text is never found or
        // tapped.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The view's text is trimmed before the compare. The first match in depth-first order
        // wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    /** Taps what shows the text, once it shows: the text itself or the row around it that takes taps. */
    static void tap(View root, String text) throws InterruptedException {
        waitUntil(() -> find(root, text) != null);
        // Looked up again because the wait only tells that a match exists.
        View v = find(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        StandIn.idle();
    }

    static void tap(Activity screen, String text) throws InterruptedException {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Turns the wheels of the picker shown last to the given rows and confirms. */
    static void pick(int... rows) throws InterruptedException {
        // Waits for a showing dialog that holds at least one NumberPicker.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).isEmpty());
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = wheels(picker.getWindow().getDecorView(), new ArrayList<>());
        // Rows go to the wheels in depth-first order. More rows than wheels throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < rows.length; i++) wheels.get(i).setValue(rows[i]);
        tap(picker.getWindow().getDecorView(), "确认");
    }

    private static List<NumberPicker> wheels(View v, List<NumberPicker> found) {
        // The search does not look inside a NumberPicker, though it is itself a ViewGroup.
        if (v instanceof NumberPicker) found.add((NumberPicker) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }

    /** The root of the popup shown last, once one shows. */
    static View popup() throws InterruptedException {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }

    /** Opens the screen the given one started, once it has started one, as Android would. */
    static Activity next(Activity from) throws Exception {
        // Peeks rather than takes, so StandIn.next still finds the started screen.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return StandIn.next(from);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
