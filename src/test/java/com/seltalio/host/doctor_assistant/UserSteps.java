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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evribex.app.config.AppConfig;
import com.google.gson.Gson;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.host.doctor_assistant.model.login.LoginBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Steps of the identity, certification and account tests: signing in, finding and tapping what a screen shows. */
final class UserSteps {
    private UserSteps() {
    }

    static BackendServer start() throws Exception {
        BackendServer server = StandIn.start();
        FinalKit.putString(AppConfig.Companion.getHOST(), "http://api.example");
        FinalKit.putString(AppConfig.Companion.getWEB_HOST(), "http://h5.example");
        return server;
    }

    /** Keeps the session as the login screens do; the app forgets the last account. */
    static LoginBean.Data signIn(LoginBean.Data d) {
        FinalKit.putString(AppConfig.Companion.getTOKEN(), d.getToken());
        FinalKit.putString(AppConfig.Companion.getPHONE(), d.getUser().getPhone());
        FinalKit.putString(AppConfig.Companion.getUSER_ID(), String.valueOf(d.getUser().getId()));
        FinalKit.putString(AppConfig.Companion.getUSER_NAME(), d.getUser().getFullName());
        App.Companion.get().loginAuth();
        return d;
    }

    /** Signs in with an SMS code, after the slider check, as the code login does (a new phone registers). */
    static LoginBean.Data codeLogin(BackendServer server, String phone) {
        int x = call("/get/verification/imageJson", "type=slide").getJSONObject("data").getIntValue("x");
        call("/user/getVerify", "phone=" + phone + "&x=" + x);
        String body = call("/user/registUser", "phone=" + phone + "&verifyCode=" + server.smsCode(phone)).toJSONString();
        return new Gson().fromJson(body, LoginBean.class).getData();
    }

    /** An endpoint of the stand-in, asked with the stored token (the server's state). */
    static JSONObject call(String path, String query) {
        try {
            URL url = new URL(FinalKit.fetchString(AppConfig.Companion.getHOST()) + "/rest/saas/crm/apptwo" + path + "?" + query);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestProperty("token", FinalKit.fetchString(AppConfig.Companion.getTOKEN()));
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The shown view (in the activity, a dialog's or a popup's root) whose text is the given one; null when none. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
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
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).isEmpty());
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = wheels(picker.getWindow().getDecorView(), new ArrayList<>());
        for (int i = 0; i < rows.length; i++) wheels.get(i).setValue(rows[i]);
        tap(picker.getWindow().getDecorView(), "确认");
    }

    private static List<NumberPicker> wheels(View v, List<NumberPicker> found) {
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
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return StandIn.next(from);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
