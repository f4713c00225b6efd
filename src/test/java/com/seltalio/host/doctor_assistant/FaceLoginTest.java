/*
 * Signs in with a password on an account that the server lets through only after a face check, and
 * follows the check to the main screen. The password login first shows a consent dialog and stores
 * no credentials. That dialog starts the face web page, whose bridge callback is invoked directly
 * as the passed check. After that callback the token and user id are stored and the main screen
 * starts.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.evribex.app.config.AppConfig;
import com.seltalio.host.doctor_assistant.dialog.FaceIDLoginDialog;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.host.doctor_assistant.login.LoginPswActivity;
import com.seltalio.plugin.web.faceid.FaceIDLoginWebXActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** A login that the server lets through only after a face check. */
@RunWith(RobolectricTestRunner.class)
public class FaceLoginTest {
    /**
     * Started before and stopped after each test, so every run begins with a fresh backend.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.startWithHosts();
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    @Test
    public void passedFaceCheckSignsIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginPswActivity login = Robolectric.buildActivity(LoginPswActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000006");
        ((EditText) login.findViewById(R.id.login_code)).setText("abc12345");
        LoginSteps.agree(login);
        login.findViewById(R.id.login_btn).performClick();

        waitUntil(() -> LoginSteps.shown(FaceIDLoginDialog.class) != null);
        // While the face dialog is showing, neither a token nor a user id is stored, so the
        // password alone has not signed the user in.
        assertEquals("", FinalKit.fetchString(AppConfig.Companion.getTOKEN()));
        assertEquals("", FinalKit.fetchString(AppConfig.Companion.getUSER_ID()));
        Dialog dialog = LoginSteps.shown(FaceIDLoginDialog.class);
        dialog.findViewById(R.id.tv_rit).performClick();
        // Confirming before ticking the data-collection consent only shows this toast; the tick at
        // tv_select has to come first.
        assertEquals("请先同意平台采集数据用于人脸识别", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.tv_select).performClick();
        dialog.findViewById(R.id.tv_rit).performClick();

        Intent page = shadowOf(login).getNextStartedActivity();
        // The face page is told it serves a login through faceType "1".
        assertEquals("1", page.getStringExtra("faceType"));
        FaceIDLoginWebXActivity face = Robolectric.buildActivity(FaceIDLoginWebXActivity.class, page).setup().get();
        // The face page (the outside face service) reports the passed check through its bridge.
        face.getMWP().getEWebviewHand().faceCompleteLogin("biz-20240601-0001");
        // The token appears only after the bridge callback has run, and the stored user id is 1006
        // for this account.
        waitUntil(() -> !FinalKit.fetchString(AppConfig.Companion.getTOKEN()).isEmpty());
        assertEquals("1006", FinalKit.fetchString(AppConfig.Companion.getUSER_ID()));
        assertEquals(MainActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
        assertTrue(face.isFinishing());
    }
}
