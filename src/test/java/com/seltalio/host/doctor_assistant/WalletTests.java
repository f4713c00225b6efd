package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evribex.app.config.AppConfig;
import com.seltalio.host.doctor_assistant.controller.ApplicationController;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.plugin.afinal.view.ProgressHUD;
import com.seltalio.plugin.wallet.MessageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Helpers of the wallet tests: a signed-in user, the texts a screen shows, taps by word, picker wheels. */
final class WalletTests {
    private WalletTests() {
    }

    /** Signs in as the given seed user and stores the session as the login screen does. */
    static void signIn(String phone, String password) throws Exception {
        // The hosts are stored before sign-in so that every request and web page uses the example
        // hosts.
        FinalKit.putString(AppConfig.Companion.getHOST(), "http://api.example");
        FinalKit.putString(AppConfig.Companion.getWEB_HOST(), "http://h5.example");
        ApplicationController.getInstance().setAgreePrivacy(true);
        StandIn.signIn(phone, password);
    }

    static <T extends Activity> T open(Class<T> type, Intent extras) {
        // A given intent is reused and its target is overwritten with type; null gives a blank
        // one.
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible views under root. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, null);
        return out;
    }

    static boolean shows(Activity a, String text) {
        // Only a whole, exact text counts, not a part of one; hidden views and their children do
        // not count.
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    static boolean shows(Dialog d, String text) {
        // A null or dismissed dialog counts as showing nothing, so a wait can poll before the
        // dialog is up.
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
    }

    /** Taps the visible view that shows this text (or the row around it that takes the tap). */
    static void tap(View root, String text) {
        List<View> found = new ArrayList<>();
        // The match adds only matching views, in tree order, so the first view in layout order
        // wins. The cast holds because collect calls match only on TextViews.
        collect(root, new ArrayList<>(), v -> text.equals(((TextView) v).getText().toString()) && found.add(v));
        if (found.isEmpty()) throw new AssertionError("no " + text + " in " + texts(root));
        // a finger on the text reaches the nearest view that takes taps
        View v = found.get(0);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Runs the work the click queued, so the caller sees its effect.
        StandIn.idle();
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** The dialog shown last that is still up (the progress spinner aside). */
    static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest backwards and skips the progress spinner, which can sit on top
        // while a request runs.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && !(d instanceof ProgressHUD)) return d;
        }
        return null;
    }

    /** Turns the wheels of the shown picker to these values and confirms. */
    static void pick(String confirm, int... values) {
        View root = dialog().getWindow().getDecorView();
        List<View> wheels = new ArrayList<>();
        collect(root, new ArrayList<>(), null, wheels);
        // values pair with the wheels in layout order; more values than wheels throws.
        for (int i = 0; i < values.length; i++) ((NumberPicker) wheels.get(i)).setValue(values[i]);
        tap(root, confirm);
    }

    /** Opens the bank list from the form's field, taps the bank and hands the choice back to the form. */
    static void pickBank(Activity form, int field, String bank) throws Exception {
        form.findViewById(field).performClick();
        // Peeks without removing it, so the bank screen is still there for StandIn.next. The
        // intent is kept because receiveResult must be given the same intent that started the
        // request.
        Intent toBanks = shadowOf(form).peekNextStartedActivityForResult().intent;
        Activity banks = StandIn.next(form);
        waitUntil(() -> shows(banks, bank));
        tap(banks, bank);
        shadowOf(form).receiveResult(toBanks, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
    }

    static Activity next(Activity from) throws ClassNotFoundException {
        return StandIn.next(from);
    }

    static String nextName(Activity from) {
        Intent i = shadowOf(from).peekNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * The SMS step of a wallet form: a wrong code is refused, the code sent to the phone goes through, and the message
     * screen that follows shows the given text.
     */
    static void smsStep(BackendServer server, Activity form, String phone, String done) throws Exception {
        tap(form, "获取验证码");
        // The code reaches the server only after the request ends, so it is polled.
        waitUntil(() -> server.smsCode(phone) != null);
        String code = server.smsCode(phone);
        EditText field = form.findViewById(R.id.et_subtitle);
        // Picks a wrong code that surely differs from the real one: 000000 unless that is the real
        // code.
        field.setText(code.equals("000000") ? "111111" : "000000");
        tap(form, "完成");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        field.setText(code);
        tap(form, "完成");
        waitUntil(() -> MessageActivity.class.getName().equals(nextName(form)));
        Activity message = StandIn.next(form);
        waitUntil(() -> shows(message, done));
    }

    /** The screen the app (not a screen) started last, e.g. from a server status. */
    static String nextFromApp() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private interface Match {
        boolean test(View v);
    }

    private static void collect(View v, List<String> texts, Match match) {
        collect(v, texts, match, null);
    }

    private static void collect(View v, List<String> texts, Match match, List<View> wheels) {
        // Invisible views and their whole subtree are skipped, both for texts and for taps.
        if (v.getVisibility() != View.VISIBLE) return;
        // With a wheels list, a picker is taken as one wheel and its inner text is left out.
        // Without one, it is searched like any other group.
        if (wheels != null && v instanceof NumberPicker) {
            wheels.add(v);
            return;
        }
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
            if (match != null) match.test(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts, match, wheels);
        }
    }
}
