/*
 * Launches the app from its splash screen under Robolectric, with native graphics, against a
 * server started in this JVM. It accepts the agreement dialog, waits for the welcome screen's
 * countdown and skips it, then reaches the main screen. For each screen it prints the visible
 * texts and saves a PNG under target/screens/. A dialog is drawn centred over its activity.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltalio.host.doctor_assistant.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The start command (README): launches the app from its launcher under Robolectric against the backend stand-in and goes
 * forward as a user does to the main screen, printing each screen and saving a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // start() rather than startWithHosts(), so the splash and welcome screens fetch and store
        // the hosts themselves.
        BackendServer server = StandIn.start();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idle();
            Dialog agreement = ShadowDialog.getLatestDialog();
            screen(splash, agreement);
            // Accepting the agreement lets the splash screen go on to the welcome screen.
            agreement.findViewById(R.id.tv_rit).performClick();
            idle();
            Activity wel = StandIn.next(splash);
            TextView skip = wel.findViewById(R.id.tv_tg);
            // The skip label shows a one-digit countdown in seconds once the welcome screen is
            // running.
            waitUntil(() -> skip.getText().toString().matches("跳过\\ds"));
            // Glide loads the picture off the main looper, so a fixed wait is used instead of a
            // looper condition.
            Thread.sleep(1500); // the start picture comes through Glide
            idle();
            screen(wel, null);
            skip.performClick();
            idle();
            Activity main = StandIn.next(wel);
            // A fixed wait lets the main screen's first requests come back before idle() shows
            // them.
            Thread.sleep(2000);
            idle();
            screen(main, null);
        } finally {
            // Stops the server even when a step fails, though without waiting for requests, as
            // StandIn.stop would.
            server.stop();
        }
    }

    private static void screen(Activity activity, Dialog dialog) throws Exception {
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        // The activity's texts always come first; a dialog's texts follow them.
        collect(activity.getWindow().getDecorView(), texts);
        if (dialog != null) collect(root, texts);
        String name = activity.getClass().getSimpleName() + (dialog != null ? "+" + dialog.getClass().getSimpleName() : "");
        System.out.println("== screen " + name + ": " + String.join(" | ", texts));
        View decor = activity.getWindow().getDecorView();
        // Clamped to at least 1, since createBitmap rejects a zero width or height before layout.
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            // Centres the dialog: with a 1080-pixel-wide decor and a 900-pixel-wide dialog, it is
            // shifted right by 90.
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File dir = new File(System.getProperty("user.dir"), "target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // Quality 100 is ignored for PNG, which is lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View v, List<String> texts) {
        // Hidden or gone views are skipped along with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) texts.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }
}
