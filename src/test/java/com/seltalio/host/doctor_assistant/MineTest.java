/*
 * Tests the Mine tab and the settings, info, push and guest screens it leads to, each against a
 * backend started per test, and holds helpers that other tests import statically. startScreens
 * reads the remote config from its URL and stores the hosts and the UI settings, so it runs before
 * any screen is built. mineTab builds the main screen, switches to the Mine tab and returns its
 * list; row, has and text then find views in that list by the text they show, and started waits
 * for the next intent the application records. pickAvatar plays the gallery with a generated
 * picture and waits until the server's avatar address changes.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.idle;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.fastjson.JSONObject;
import com.evribex.app.config.AppConfig;
import com.google.gson.Gson;
import com.seltalio.host.doctor_assistant.config.HostUrlBean;
import com.seltalio.host.doctor_assistant.controller.ApplicationController;
import com.seltalio.host.doctor_assistant.dialog.JBDialog;
import com.seltalio.host.doctor_assistant.dialog.SimpleDialog;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.host.doctor_assistant.login.LoginActivity;
import com.seltalio.host.doctor_assistant.login.LoginGetPswActivity;
import com.seltalio.host.doctor_assistant.login.UserAgreementActivity;
import com.seltalio.host.doctor_assistant.mine.IndividualInfoListViewActivity;
import com.seltalio.host.doctor_assistant.mine.MineActivity;
import com.seltalio.host.doctor_assistant.mine.MineFragment;
import com.seltalio.host.doctor_assistant.mine.MineIndaviInfoActivity;
import com.seltalio.host.doctor_assistant.mine.MineNullActivity;
import com.seltalio.host.doctor_assistant.mine.MyInfoActivity;
import com.seltalio.host.doctor_assistant.mine.ProfessionalBackgroundActivity;
import com.seltalio.host.doctor_assistant.mine.message.MessageActivity;
import com.seltalio.host.doctor_assistant.mine.message_push.MessagePushManageActivity;
import com.seltalio.host.doctor_assistant.mine.project.MyProjectActivity;
import com.seltalio.host.doctor_assistant.mine.task.TaskDetailsActivity;
import com.seltalio.host.doctor_assistant.mine.view.MineAdapter;
import com.seltalio.host.doctor_assistant.user.account.AccountsAndSecurityActivity;
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatListActivity;
import com.seltalio.host.doctor_assistant.user.phone.UpdataPhoneActivity;
import com.zdtx.todo.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/** The Mine tab and the settings, info, push and guest screens that hang from it. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.start();
        startScreens();
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void signedInMineTabShowsTheUserAndOpensItsRows() throws Exception {
        StandIn.signIn("13800000001", "abc12345");
        RecyclerView rv = mineTab();
        // The name and the unread count of 3 on the messages row arrive separately, so both are
        // waited for together.
        waitUntil(() -> "张医生".equals(text(rv, R.id.mine_name_tv)) && "3".equals(text(row(rv, "我的消息"), R.id.prompt_tv)));
        // The middle four digits are masked: 13800000001 shows as 138****0001.
        assertEquals("138****0001", text(rv, R.id.tv_phone));
        // Trimmed, since the label may carry spaces around its text.
        assertEquals("个人实名认证", text(rv, R.id.sigin_tv).trim());
        assertEquals("医生", text(rv, R.id.tv_zhiye));

        // Rows and the screens they must open are paired by index.
        String[] rows = {"我的项目", "我的任务", "我的消息", "我的个体", "我的信息"};
        Class<?>[] screens = {MyProjectActivity.class, TaskDetailsActivity.class, MessageActivity.class,
                IndividualInfoListViewActivity.class, MineIndaviInfoActivity.class};
        // MineAdapter sits at index 1 of the vlayout DelegateAdapter, so the cast depends on the
        // order in which the adapters were added.
        MineAdapter adapter = (MineAdapter) ((DelegateAdapter) rv.getAdapter()).findAdapterByIndex(1);
        for (int i = 0; i < rows.length; i++) {
            // Resetting the adapter's last click time keeps each tap from being dropped as too
            // close to the one before.
            adapter.getLastClickTime().set(0); // taps a second apart
            row(rv, rows[i]).performClick();
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
        // For a signed-in user the settings icon opens MineActivity; the guest test below expects
        // MineNullActivity from the same icon.
        rv.findViewById(R.id.setting_img).performClick();
        assertEquals(MineActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aNaturalPersonsMineTabHasNoBusinessRow() throws Exception {
        StandIn.signIn("13800000007", "abc12345");
        RecyclerView rv = mineTab();
        // Waiting for a row that comes late in the list makes sure the list has loaded, so the
        // absence checked next cannot pass merely because the rows have not come yet.
        waitUntil(() -> "王医生".equals(text(rv, R.id.mine_name_tv)) && has(rv, "在线客服"));
        assertFalse(has(rv, "我的个体"));
    }

    @Test
    public void guestMineTabOffersLoginAndTheGuestSettings() throws Exception {
        RecyclerView rv = mineTab();
        // A guest sees the login button and no avatar.
        assertEquals(View.VISIBLE, rv.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, rv.findViewById(R.id.head_iv).getVisibility());
        rv.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        rv.findViewById(R.id.setting_img).performClick();
        assertEquals(MineNullActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void personalSettingsChangeTheAvatarOpenTheirFlowsAndReport() throws Exception {
        StandIn.signIn("13800000001", "abc12345");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitUntil(() -> "张医生".equals(((TextView) mine.findViewById(R.id.edit_name)).getText().toString()));

        // After the avatar change, the server's profile must keep the name, sex and district it
        // had.
        String headUrl = pickAvatar(mine);
        JSONObject user = StandIn.api("/userController/userDetail", "").getJSONObject("data");
        assertEquals(headUrl, user.getString("headUrl"));
        assertEquals("张医生", user.getString("fullName"));
        assertEquals(1, user.getIntValue("sex"));
        assertEquals("朝阳区", user.getString("districtName"));

        mine.findViewById(R.id.name_rl).performClick(); // a certified user renames: the rest of the profile stays
        // The rename dialog is an AppCompat AlertDialog; the cast is what allows getButton to
        // reach its positive button.
        androidx.appcompat.app.AlertDialog rename = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.view_sms_dolg_et)).setText("张医师");
        rename.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "张医师".equals(((TextView) mine.findViewById(R.id.edit_name)).getText().toString()));
        // Read from the server again: the rename must not have reset the avatar or the sex.
        user = StandIn.api("/userController/userDetail", "").getJSONObject("data");
        assertEquals(headUrl, user.getString("headUrl"));
        assertEquals(1, user.getIntValue("sex"));

        mine.findViewById(R.id.rl_phone).performClick();
        Intent phone = started();
        assertEquals(UpdataPhoneActivity.class.getName(), phone.getComponent().getClassName());
        // The phone screen receives the current number under the extra key phone.
        assertEquals("13800000001", phone.getStringExtra("phone"));
        assertEquals("修改登录密码", ((TextView) mine.findViewById(R.id.tv_psw_title)).getText().toString());
        mine.findViewById(R.id.updata_psw).performClick();
        assertEquals(LoginGetPswActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_act_secu).getVisibility());
        mine.findViewById(R.id.rl_act_secu).performClick();
        assertEquals(AccountsAndSecurityActivity.class.getName(), started().getComponent().getClassName());

        mine.findViewById(R.id.rl_jb).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report instanceof JBDialog);
        // With no reason chosen and nothing written, the submit button leaves the report dialog
        // open.
        report.findViewById(R.id.tv_buttom).performClick(); // nothing written: nothing is sent
        assertTrue(report.isShowing());
        report.findViewById(R.id.tv_jb_content_0).performClick();
        ((EditText) report.findViewById(R.id.et_jb_content)).append("冒用他人身份");
        report.findViewById(R.id.tv_buttom).performClick();
        // The dialog closes as soon as the report is sent, while the success toast comes only once
        // the server has answered, so it is waited for.
        assertFalse(report.isShowing());
        waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myInfoShowsTheVersionAndAgreementsAndACertifiedUserGetsTheBackgroundAndCertificates() throws Exception {
        StandIn.signIn("13800000001", "abc12345");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitUntil(() -> mine.findViewById(R.id.rl_zybg).getVisibility() == View.VISIBLE
                && "医生".equals(((TextView) mine.findViewById(R.id.zybg_tv)).getText().toString()));
        mine.findViewById(R.id.rl_zybg).performClick();
        Intent background = started();
        assertEquals(ProfessionalBackgroundActivity.class.getName(), background.getComponent().getClassName());
        assertEquals(1, background.getIntExtra("type", 0));
        assertTrue(background.getBooleanExtra("isChange", false));
        mine.findViewById(R.id.tv_zhiye_add).performClick();
        assertEquals(ProfessCertificatListActivity.class.getName(), started().getComponent().getClassName());

        mine.findViewById(R.id.rl_my).performClick();
        Activity info = StandIn.next(mine);
        assertTrue(info instanceof MyInfoActivity);
        assertEquals("当前版本" + FinalKit.getVersion(), ((TextView) info.findViewById(R.id.text3)).getText().toString());
        info.findViewById(R.id.rl_ys).performClick();
        Intent privacy = shadowOf(info).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertEquals(AppConfig.Companion.getPrivacyAgereement(), privacy.getStringExtra("url"));
        info.findViewById(R.id.rl_yh).performClick();
        assertEquals(AppConfig.Companion.getUserArereement(), shadowOf(info).getNextStartedActivity().getStringExtra("url"));
        info.findViewById(R.id.back).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void pushSwitchesAreSavedOnTheServerAndShownAgain() throws Exception {
        StandIn.signIn("13800000001", "abc12345");
        MessagePushManageActivity push = Robolectric.buildActivity(MessagePushManageActivity.class).setup().get();
        // The group switch turning on shows that the saved state has been loaded from the server.
        waitUntil(() -> ((SwitchButton) push.findViewById(R.id.sb_button2)).isOn());
        push.findViewById(R.id.sb_button3).performClick(); // task messages off: the group stays on
        // The server, not the switch, is checked to confirm that the change was saved.
        waitUntil(() -> StandIn.api("/userController/getUserPushStatus", "").getJSONObject("data").getIntValue("isTaskMsg") == 0);
        assertTrue(((SwitchButton) push.findViewById(R.id.sb_button2)).isOn());
        push.findViewById(R.id.sb_button2).performClick(); // the group off: all four off
        waitUntil(() -> StandIn.api("/userController/getUserPushStatus", "").getJSONObject("data").getIntValue("isAccountMsg") == 0);
        JSONObject saved = StandIn.api("/userController/getUserPushStatus", "").getJSONObject("data");
        // A sum of 0 checks both flags at once, since each is either 0 or 1.
        assertEquals(0, saved.getIntValue("isAuthMsg") + saved.getIntValue("isAccountCashOutFail"));
        // The in-mail flag stays at 1: the group switch does not cover it.
        assertEquals(1, saved.getIntValue("isInmail"));

        // A new screen shows only what it reads back from the server, so its switches prove what
        // was saved.
        MessagePushManageActivity again = Robolectric.buildActivity(MessagePushManageActivity.class).setup().get();
        waitUntil(() -> ((SwitchButton) again.findViewById(R.id.sb_button)).isOn());
        assertFalse(((SwitchButton) again.findViewById(R.id.sb_button2)).isOn());
        assertFalse(((SwitchButton) again.findViewById(R.id.sb_button5)).isOn());
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_button1)).isOn());
    }

    @Test
    public void guestSettingsShowTelAndVersionAndOpenInfoCallAndLogin() throws Exception {
        MineNullActivity guest = Robolectric.buildActivity(MineNullActivity.class).setup().get();
        // The guest screen needs no server data, so idling once is enough before its text is read.
        idle();
        assertEquals("400-000-0000", ((TextView) guest.findViewById(R.id.tv_about_phone)).getText().toString());
        assertEquals(FinalKit.getVersion(), ((TextView) guest.findViewById(R.id.ver_tv)).getText().toString());
        assertEquals(View.VISIBLE, guest.findViewById(R.id.rl_login).getVisibility());
        guest.findViewById(R.id.rl_my).performClick();
        assertEquals(MyInfoActivity.class.getName(), started().getComponent().getClassName());
        guest.findViewById(R.id.rl_about_my).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call instanceof SimpleDialog);
        // The right-hand button of the call dialog starts a dial intent for the number shown,
        // without placing the call.
        call.findViewById(R.id.tv_rit).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        guest.findViewById(R.id.rl_login).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // Going to login from the guest settings also finishes the guest screen.
        assertTrue(guest.isFinishing());
    }

    // ---- helpers shared by the mine area's tests

    /** What the start screens keep from the remote config: the hosts and the UI settings. */
    static void startScreens() throws Exception {
        // Opens the config URL directly and parses it with Gson; try-with-resources closes the
        // stream, and any failure fails the calling test.
        try (InputStream in = new URL(AppConfig.Companion.HostURL()).openStream()) {
            HostUrlBean config = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), HostUrlBean.class);
            // The UI settings go to the App, while the domain and web host are stored under the
            // keys AppConfig gives for them.
            App.Companion.get().setUiConfig(config.getUi());
            FinalKit.putString(AppConfig.Companion.getHOST(), config.getDomain());
            FinalKit.putString(AppConfig.Companion.getWEB_HOST(), config.getWebhost());
        }
        ApplicationController.getInstance().setAgreePrivacy(true);
    }

    /** The Mine tab of the main screen, opened as a user taps it: its list. */
    static RecyclerView mineTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is tapped only after the start checks are done; tapping earlier could see them
        // switch the tab again.
        waitUntil(StandIn::quiet); // the start checks are done (they open the tab a signed-in user starts on)
        main.findViewById(R.id.v_tab_mine_bg).performClick();
        idle();
        // Looks through the main screen's fragments for the MineFragment and returns its list; no
        // such fragment means the tab never opened, which fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.requireView().findViewById(R.id.rv_view);
        }
        throw new AssertionError("no Mine tab");
    }

    /** The list row that shows the given title. */
    static View row(RecyclerView rv, String title) {
        // Only attached children are searched, so a row scrolled off the screen is not found; the
        // first matching child is returned.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (has(rv.getChildAt(i), title)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** Whether the view, or one inside it, shows the text. */
    static boolean has(View v, String text) {
        // Searches depth first and compares the whole text exactly, so a search for "3" does not
        // match "13"; leaves that are not TextViews never match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if no view
     * has it.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next screen the app starts (from any screen or the app), once its answer has come. */
    static Intent started() throws InterruptedException {
        // A one-element array carries the value out of the lambda, since a lambda cannot assign a
        // local variable. getNextStartedActivity removes the intent it returns, so each call to
        // started yields a later start.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the avatar, picks a picture in the gallery and returns the address the server keeps for it. */
    static String pickAvatar(Activity screen) throws Exception {
        // The storage permission is granted beforehand so the gallery can open without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // String.valueOf turns a missing headUrl into the text "null", so before is never null and
        // the equals below always works.
        String before = String.valueOf(StandIn.api("/userController/userDetail", "").getJSONObject("data").getString("headUrl"));
        screen.findViewById(R.id.head_iv).performClick();
        idle();
        // The avatar tap must have started an ACTION_PICK for a result from this screen.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // An 8 by 8 PNG in the cache directory serves as the picked picture.
        File picture = new File(screen.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the pick result as the gallery would, with a file Uri to that picture as its
        // data.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String[] now = new String[1];
        // Polls the server until headUrl differs from the value before; the new address is kept in
        // now[0] and returned.
        waitUntil(() -> !before.equals(now[0] = String.valueOf(StandIn.api("/userController/userDetail", "").getJSONObject("data").getString("headUrl"))));
        return now[0];
    }
}
