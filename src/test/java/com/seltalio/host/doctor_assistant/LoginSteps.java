package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;

import com.evribex.app.config.AppConfig;
import com.google.gson.Gson;
import com.seltalio.host.doctor_assistant.dialog.AgreementInfoDialog;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.host.doctor_assistant.model.login.LoginBean;
import com.seltalio.host.doctor_assistant.shield.view.PuzzleViewDialog;
import com.seltalio.host.doctor_assistant.shield.view.SwipeCaptchaView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/** Steps of the login screens shared by their tests: the agreement tick, the slider puzzle, a session. */
final class LoginSteps {
    /**
     * Only static steps; there are no instances.
     */
    private LoginSteps() {
    }

    /** Ticks the agreement box of a login screen, agreeing in both dialogs the server asks for. */
    static void agree(Activity login) throws Exception {
        login.findViewById(R.id.rl_agree).performClick();
        waitUntil(() -> shown(AgreementInfoDialog.class) != null);
        // The first agree opens a second dialog. idle() lets it show, so the next shown() finds it
        // and not the closed first one.
        shown(AgreementInfoDialog.class).findViewById(R.id.tv_rit).performClick();
        idle();
        shown(AgreementInfoDialog.class).findViewById(R.id.tv_rit).performClick();
        // tv_agree being selected is the sign that the box is ticked.
        waitUntil(() -> login.findViewById(R.id.tv_agree).isSelected());
    }

    /** The slider puzzle that is showing, once its picture has come. */
    static PuzzleViewDialog puzzle() throws Exception {
        waitUntil(() -> shown(PuzzleViewDialog.class) != null);
        PuzzleViewDialog puzzle = shown(PuzzleViewDialog.class);
        picture(puzzle);
        return puzzle;
    }

    /** Waits until the puzzle shows a (new) picture with the piece at the start. */
    static void picture(Dialog puzzle) throws Exception {
        SwipeCaptchaView view = puzzle.findViewById(R.id.swipeCaptchaView);
        SeekBar bar = puzzle.findViewById(R.id.dragBar);
        // A picture counts as ready only when all three hold: a positive max swipe, an enabled
        // bar, and progress back at 0.
        waitUntil(() -> view.getMaxSwipeValue() > 0 && bar.isEnabled() && bar.getProgress() == 0);
    }

    /** The latest dialog of that type that is showing, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // No break: the last match in show order wins, and dialogs that have closed are passed
            // over.
            if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
        }
        return found;
    }

    /** Drags the puzzle piece to x (picture pixels) and lets go, as a finger on the bar does. */
    static void drop(Dialog puzzle, int x) {
        SeekBar bar = puzzle.findViewById(R.id.dragBar);
        // setProgress alone never calls onStartTrackingTouch or onStopTrackingTouch. So the
        // listener is called in the order a finger gives: start, move, stop.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(x);
        listener.onStopTrackingTouch(bar);
    }

    /** Posts a JSON body to an API path of the app's host and returns the answer's text. */
    static String api(String path, String json, String token) throws Exception {
        // The path goes after the host and the fixed prefix. For example, "/user/getVerify"
        // becomes host + "/rest/saas/crm/apptwo/user/getVerify".
        String url = FinalKit.fetchString(AppConfig.Companion.getHOST()) + "/rest/saas/crm/apptwo" + path;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Writing a body turns the request into a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // A null token sends the request without the header, as for a guest.
        if (token != null) c.setRequestProperty("token", token);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on an error status (400 and up), so such an answer fails the step;
        // it is not returned as text.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Has an SMS login code sent to the phone (puzzle picture, right drop), as the login screen does. */
    static String sendCode(BackendServer server, String phone) throws Exception {
        // Ask for a puzzle picture first, as the screen does, before answering it.
        api("/get/verification/imageJson", "{}", null);
        // x is the hole position the server reports, so this answer always matches. y is always
        // sent as "0".
        api("/user/getVerify", "{\"phone\":\"" + phone + "\",\"x\":\"" + server.slideX() + "\",\"y\":\"0\"}", null);
        return server.smsCode(phone);
    }

    /** Signs in with an SMS code as the code login screen does and returns the session. */
    static LoginBean.Data codeLogin(BackendServer server, String phone) throws Exception {
        String code = sendCode(server, phone);
        String answer = api("/user/registUser", "{\"phone\":\"" + phone + "\",\"verifyCode\":\"" + code + "\"}", null);
        return new Gson().fromJson(answer, LoginBean.class).getData();
    }

    /** The next activity started by anyone (the app or a screen), null when none. */
    static Intent started() {
        // Reads the application's queue, so it sees starts from any context. Each call takes one
        // intent off the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for a start of that activity (others started meanwhile are passed over). */
    static Intent awaitStarted(Class<? extends Activity> type) throws Exception {
        // A one-element array, so the lambda can set it.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Starts of other activities are taken off the queue and lost. The loop stops at the
            // first match, so later starts stay queued.
            for (Intent i = started(); i != null && found[0] == null; i = started()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
