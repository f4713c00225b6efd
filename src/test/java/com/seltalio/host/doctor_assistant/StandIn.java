package com.seltalio.host.doctor_assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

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
import java.util.Map;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test helpers: the backend stand-in in this JVM, reached through the JVM's proxy setting, and the main looper. */
final class StandIn {
    private StandIn() {
    }

    static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        freshProcess();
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (responses arrive from Kalle's background threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
            idle();
        }
    }

    /** Starts the activity that the given one started last, as Android would. */
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Static state a new app process starts without but this JVM keeps from an earlier test: the main screen's tab
     * (MainActivity.MAIN_INDEX outlives its activity), else the next MainActivity opens on that tab before sign-in;
     * the FileProvider's folders, worked out from the first test's data folder, else a later photo has no content Uri;
     * the EventBus, else the screens of earlier tests (never destroyed) still take this test's events.
     */
    static void freshProcess() throws ReflectiveOperationException {
        Field tab = MainActivity.class.getDeclaredField("MAIN_INDEX");
        tab.setAccessible(true);
        tab.set(null, MainIndex.HOME);
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }
}
