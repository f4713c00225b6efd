package com.seltalio.host.doctor_assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evribex.app.config.AppConfig;
import com.google.gson.Gson;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.host.doctor_assistant.model.login.LoginBean;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test helpers: the backend stand-in in this JVM, reached through the JVM's proxy setting, and the main looper. */
final class StandIn {
    private StandIn() {
    }

    static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start();
        // Every plain http request of this JVM goes through this proxy to the local server, so the
        // stored hosts need no name lookup. https is not covered by these properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        freshProcess();
        return server;
    }

    /**
     * Stops the stand-in once no request of the app is under way: a request still waiting for its connection would
     * otherwise reach the next test's stand-in, and its answer (an unknown session: logged out) that test's screens.
     */
    static void stop(BackendServer server) {
        // The wait is capped at 10 s, so one stuck request cannot hang teardown. The server is
        // stopped either way.
        long end = System.currentTimeMillis() + 10_000;
        while (requestsUnderWay() && System.currentTimeMillis() < end) Thread.yield();
        server.stop();
    }

    /** The app has nothing under way, as a user sees a screen done loading: no request, and no answer left to show. */
    static boolean quiet() {
        // Both checks are needed: a finished request still has its answer queued on the main
        // looper until that looper runs.
        return !requestsUnderWay() && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * Whether a Kalle thread runs a request (each one's answer is posted to the main looper once it is back); looked at
     * twice 20 ms apart, as a thread just handed a request may not have left its wait for work yet.
     */
    private static boolean requestsUnderWay() {
        for (int i = 0; i < 2; i++) {
            // The second look comes 20 ms later, so a thread just handed a request has time to
            // leave getTask.
            if (i > 0) LockSupport.parkNanos(20_000_000);
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                // A Kalle thread whose stack holds getTask is waiting in its pool for work. Any
                // other stack means it is running a request. This depends on the threads being
                // named "Kalle".
                if (t.getKey().getName().equals("Kalle") && Arrays.stream(t.getValue()).noneMatch(f -> f.getMethodName().equals("getTask"))) return true;
            }
        }
        return false;
    }

    /** The stand-in, with the hosts the start screens keep from the remote config before the main screen opens. */
    static BackendServer startWithHosts() throws Exception {
        BackendServer server = start();
        // The hosts are set after the proxy, as the app reads them when it builds each request
        // URL.
        FinalKit.putString(AppConfig.Companion.getHOST(), "http://api.example");
        FinalKit.putString(AppConfig.Companion.getWEB_HOST(), "http://h5.example");
        return server;
    }

    /** Signs in with a password as the login screen does and returns the session the server hands out. */
    static LoginBean.Data login(String phone, String password) throws Exception {
        String url = FinalKit.fetchString(AppConfig.Companion.getHOST()) + "/rest/saas/crm/apptwo/user/passwordLogin";
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), LoginBean.class).getData();
        }
    }

    /** Keeps the session as the login screens do (the app forgets the last account) and hands it on. */
    static LoginBean.Data signIn(LoginBean.Data d) {
        FinalKit.putString(AppConfig.Companion.getTOKEN(), d.getToken());
        FinalKit.putString(AppConfig.Companion.getPHONE(), d.getUser().getPhone());
        FinalKit.putString(AppConfig.Companion.getUSER_ID(), String.valueOf(d.getUser().getId()));
        FinalKit.putString(AppConfig.Companion.getUSER_NAME(), d.getUser().getFullName());
        // This is called after the session keys are stored, the same order the login screens use.
        App.Companion.get().loginAuth();
        return d;
    }

    /** Signs in with a password and keeps the session as the login screens do. */
    static LoginBean.Data signIn(String phone, String password) throws Exception {
        return signIn(login(phone, password));
    }

    /** An endpoint of the stand-in, asked with the stored token (the server's state). */
    static JSONObject api(String path, String query) {
        try {
            // This uses the same path prefix as the login. The stored token makes the answer the
            // signed-in user's state.
            URL url = new URL(FinalKit.fetchString(AppConfig.Companion.getHOST()) + "/rest/saas/crm/apptwo" + path + "?" + query);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestProperty("token", FinalKit.fetchString(AppConfig.Companion.getTOKEN()));
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // The exception is wrapped so callers need no throws clause, and a failed call fails
            // the test.
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (responses arrive from Kalle's background threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The looper runs once before the first check, so a condition made true by queued work
        // passes without sleeping. It fails after 10 s.
        long end = System.currentTimeMillis() + 10_000;
        idle();
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The 50 ms sleeps give Kalle's threads time to post their answers.
            Thread.sleep(50);
            idle();
        }
    }

    /** A condition on views that are not there yet (no row, no view: null) does not hold yet. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (NullPointerException | AssertionError notYet) {
            return false;
        }
    }

    /** Starts the activity that the given one started last, as Android would. */
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Static state that a new process would start without, though this JVM runs test after test: the folders FileProvider
     * cached for the first test's Application (each test has a new data folder, so a camera Uri of a later test would not
     * be found in them), the main screen's last tab (a signed-in user with projects is moved to the Project tab), and the
     * screens earlier tests left registered on the app's EventBus (only this test's screens answer the events it causes).
     */
    static void freshProcess() throws ReflectiveOperationException {
        EventBus bus = EventBus.getDefault();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The subscribers are copied first, because unregister changes the map being walked. The
        // private field name "typesBySubscriber" must match the EventBus in use.
        for (Object screen : new ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet())) bus.unregister(screen);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The provider is created again for this test's Application, under the authority
        // packageName + ".fileprovider", so its Uris point into the new data folder.
        Robolectric.buildContentProvider(FileProvider.class)
                .create(app.getPackageManager().resolveContentProvider(app.getPackageName() + ".fileprovider", 0));
        Field tab = MainActivity.class.getDeclaredField("MAIN_INDEX");
        tab.setAccessible(true);
        // A new process would start on the Home tab, so the tab is reset to it here.
        tab.set(null, MainIndex.HOME);
    }
}
