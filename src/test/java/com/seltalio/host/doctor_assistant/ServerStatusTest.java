/*
 * Checks how the app reacts when the server answers with a status of its own. The server's record
 * of account 13800000001 is held in user, and each case puts a state key into it before sending a
 * request the way the app does. The app then starts a dialog or screen from the application
 * context, and the test takes it from there with getNextStartedActivity. A table-driven test
 * checks which screen each status opens and one extra it carries. The other tests build some of
 * these dialogs, tap through them and check where they lead: to the agreement, the contract
 * signing, the join, or the bank card save. Every test opens the main screen first with home().
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.HomeTest.home;
import static com.seltalio.host.doctor_assistant.HomeTest.started;
import static com.seltalio.host.doctor_assistant.HomeTest.tap;
import static com.seltalio.host.doctor_assistant.HomeTest.text;
import static com.seltalio.host.doctor_assistant.ProjectsTest.invitation;
import static com.seltalio.host.doctor_assistant.ProjectsTest.photo;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evribex.app.config.AppConfig;
import com.seltalio.host.doctor_assistant.controller.ApplicationController;
import com.seltalio.host.doctor_assistant.dialog.GtzrrFanActivityDialog;
import com.seltalio.host.doctor_assistant.dialog.Hetong300XActivityDialog;
import com.seltalio.host.doctor_assistant.dialog.OfflineTranActivityDialog;
import com.seltalio.host.doctor_assistant.dialog.SimpleActivityDialog_1;
import com.seltalio.host.doctor_assistant.kit.FinalKit;
import com.seltalio.host.doctor_assistant.model.CommonModel;
import com.seltalio.host.doctor_assistant.projectx.agreement.ROFAgreementActivity;
import com.seltalio.host.doctor_assistant.projectx.dialog.OfflineProjectServiceChargeAndTaxesDialog;
import com.seltalio.plugin.wallet.dialog.RxDialogChooseImage;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;

/** Refusals the server answers with a status of its own, and the dialogs and screens they open with the answer's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class ServerStatusTest {
    /**
     * Started anew before each test and stopped after it.
     */
    private BackendServer server;
    /**
     * The server's live record for the password account; keys put into it set the state that later
     * requests are answered in.
     */
    private JSONObject user;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.startWithHosts();
        ApplicationController.getInstance().setAgreePrivacy(true);
        // The record is fetched once per test; the changes below go into this same object, not
        // into a copy the test would have to send.
        user = server.user("13800000001");
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    /** Sends a request as the app does (Kalle, the envelope converter) and waits for its answer. */
    private static void send(String path, String... params) throws InterruptedException {
        // Built on URL_CONTENT, so it goes through the same host and the same CommonModel
        // conversion as the app's own requests.
        SimpleUrlRequest.Api request = Kalle.get(UrlConfig.Companion.getURL_CONTENT() + path);
        // Params come in name-value pairs, as in ("projectId", "2001"); an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2) request.param(params[i], params[i + 1]);
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read.
        boolean[] answered = new boolean[1];
        request.perform(new SimpleCallback<CommonModel>() {
            @Override
            public void onResponse(SimpleResponse<CommonModel, String> response) {
                answered[0] = true;
            }
        });
        // The answer is posted to the main looper, which waitUntil runs, so by return the status
        // has been handled and any screen it starts is recorded.
        waitUntil(() -> answered[0]);
    }

    /** The screen the answer to a request opens. */
    private static Intent answer(String path, String... params) throws InterruptedException {
        send(path, params);
        // The screen is started from the application, not from an activity, so it is read from the
        // application's shadow.
        return answerScreen();
    }

    private static String screen(Intent intent) {
        // The greedy regex drops everything up to the last dot, so "…dialog.SimpleActivityDialog"
        // becomes "SimpleActivityDialog".
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /**
     * Each row sets one state, sends one request and checks the screen that opens and one of its
     * extras.
     */
    @Test
    public void eachStatusOpensItsDialogOrScreenWithTheAnswersData() throws Exception {
        home();
        String intercept = "/projectCodeValidate/interceptCheck";
        String settleIn = "/projectEntryAndExit/projectSettledIn";
        String undertake = "/square/undertakeProjectJfz";
        String cashOut = "/bfaccount/cashOut_150";
        // user state, its value, request, its project, the screen opened, an extra it gets and its value
        Object[][] cases = {
                {"maintenance", "系统升级维护中", "/userController/userDetail", "", "UnllActivity", "message", "系统升级维护中"},
                {"riskControl", "账号在异地登录", "/userController/userDetail", "", "RiskcontrolActivity", "data", "账号在异地登录"},
                {"relationAuth", 1, intercept, "2001", "SimpleActivityToFDialog", "projectId", "2001"},
                {"relationAuth", 2, intercept, "2001", "SimpleActivityDialog", "projectId", "2001"},
                {"relationAuth", 3, intercept, "2001", "SimpleActivityDialog", "title", "验证关系提示"},
                {"accountNotice", "账号存在异常操作", intercept, "2001", "XmmRiskControlDialog", "content", "账号存在异常操作"},
                {"accountNotice", "账号存在异常操作", "/projectCodeValidate/groupCodeValidate", "", "XmmRiskControlDialog", "title", "提示"},
                {"individualIncomplete", 1, settleIn, "", "IndividualInfoListViewActivity", null, null},
                {"entAgentRegStatus", 1, settleIn, "", "SimpleActivityDialog_1", null, null},
                {"entAgentRegStatus", 6, settleIn, "", "GtzrrFanActivityDialog", null, null},
                {"identityUnchecked", 1, settleIn, "", "SimpleActivityDialog", "content", "尚未完成身份验证"},
                {"settleInPaused", 1, settleIn, "", "SimpleActivityDialog", "content", "该项目暂停入驻，请稍后再试"},
                {"identityUnchosen", 1, "/occupationAuth/projectVerification", "2002", "StatusSelectActivity", null, null},
                {"identityUnchosen", 1, undertake, "2002", "StatusSelectActivity", null, null},
                {"serviceContract", "none", undertake, "2002", "EQBWebViewActivity", "weburl", "signingHtType=1&fromStatus=-900"},
                {"serviceContract", "expired", undertake, "2002", "EQBWebViewActivity", "weburl", "signingHtType=2&fromStatus=-901"},
                {"undertakePaused", 1, undertake, "2002", "SimpleActivityDialog", "content", "该项目暂停承接"},
                {"offlineBankMissing", 1, "/offLine/taxList", "", "OfflineTranActivityDialog", null, null},
                {"channelClosed", "fyBank", cashOut, "", "TongdaoDialog", "code", "fyBank"},
                {"channelOpening", "fyBank", cashOut, "", "MessageActivity", "bean", "\"openStatus\":1"},
                {"channelRefused", "fyBank", cashOut, "", "MessageActivity", "bean", "\"openStatus\":3"},
                {"bankBlacklisted", 1, cashOut, "", "SimpleActivityDialog", "title", "风险提示"},
                {"riskNotice", "提现金额异常", cashOut, "", "SimpleActivityDialog", "content", "提现金额异常"},
                {"unsigned", 1, cashOut, "", "SFlutterActivity", "url", "FN_ContractOperatorPerfectInfoView"},
                {"openStatus", "4", cashOut, "", "MessageActivity", "type", "OPEN_ING"},
                {"openStatus", "4", "/jfz/myWallet/userAmountInfo", "", "MessageActivity", "type", "OPEN_ING"},
                // states the server's own routes keep: a project not joined, a pending invitation, a contract to sign
                {null, null, intercept, "2002", "SimpleActivityDialog", "title", "项目拦截提示"},
                {null, null, intercept, "2004", "InviteInForProjectActivity", null, null},
                {"unsignedContractCount", 1, "/certification/chekcHt", "2004", "Hetong300XActivityDialog", "projectId", "2004"},
                {"upgradeNotice", "发现新版本", "/userController/userDetail", "", "VersionUpgradeDialog", "title", "发现新版本"},
        };
        // Column order: state key, its value, path, projectId or "" for none, expected screen,
        // extra name or null, text that extra must contain.
        for (Object[] c : cases) {
            String state = (String) c[0];
            // A null state means the server's own routes decide the answer from the projectId
            // alone, so nothing is put.
            if (state != null) user.put(state, c[1]);
            // An empty project sends no projectId param at all, rather than an empty one.
            Intent opened = ((String) c[3]).isEmpty() ? answer((String) c[2]) : answer((String) c[2], "projectId", (String) c[3]);
            // Message prefix such as "/offLine/taxList in offlineBankMissing=1", which names the
            // failing row.
            String what = c[2] + " in " + state + "=" + c[1];
            assertEquals(what, c[4], screen(opened));
            if (c[5] != null) {
                // getExtras() is null when the intent has no extras, which fails here with a
                // NullPointerException rather than an assertion message.
                Object extra = opened.getExtras().get((String) c[5]);
                // Compared with contains on String.valueOf, so the expected text can be a
                // fragment: one part of a weburl query, or one field of a bean's text.
                assertTrue(what + ": " + extra, String.valueOf(extra).contains((String) c[6]));
            }
            // Removing the key again stops states from stacking, so the next row is answered in
            // its own state only.
            if (state != null) user.remove(state);
        }

        // a status of no dialog shows its message; an ended session signs out to the login screen
        send("/userTask/updateWithdrawTaskRecordJfz", "ids", "");
        waitUntil(() -> "请选择要撤回的任务".equals(ShadowToast.getTextOfLatestToast()));
        // Once the server has ended the session, the next request's answer starts the login
        // screen.
        send("/user/logout");
        assertEquals("LoginActivity", screen(answer("/userController/userDetail")));
        // The stored token is cleared as part of signing out, not just hidden.
        assertTrue(FinalKit.fetchString(AppConfig.Companion.getTOKEN()).isEmpty());
    }

    /** The screen the app started last (dialogs of a status start from the application). */
    private static Activity opened(Class<? extends Activity> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // Built and set up from the recorded intent, so the test can tap the dialog's own views.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    @Test
    public void theContractDialogSignsTheContractOfTheProjectInTheAnswer() throws Exception {
        home();
        // One unsigned contract makes the server's answer open the contract dialog.
        user.put("unsignedContractCount", 1);
        // The invitation screen comes from ProjectsTest; false is passed as it requires.
        Activity invite = invitation(false);
        tap(invite, "上传");
        Activity contract = opened(Hetong300XActivityDialog.class);
        assertEquals("请先签署项目合同", text(contract, "请先签署项目合同").getText().toString());
        tap(contract, "前往签署");
        // Tapping the sign button starts the signing page from the application too, not from the
        // dialog.
        Intent signing = answerScreen();
        assertEquals("EQBWebViewActivity", screen(signing));
        // The weburl carries the user id and project 2004 from the answer, plus the signing type
        // and source status.
        assertTrue(signing.getStringExtra("weburl"), signing.getStringExtra("weburl")
                .contains("#/contract/list?userId=1001&fromcode=android&toAll=1&projectId=2004&signingHtType=2&fromStatus=-300"));
        assertTrue(contract.isFinishing());
    }

    @Test
    public void theAuthorisationDialogsOpenTheAgreementOfTheProjectInTheAnswer() throws Exception {
        home();
        // With relationAuth 1 the check opens SimpleActivityToFDialog, and with 2 it opens
        // SimpleActivityDialog, as in the table above.
        user.put("relationAuth", 1);
        send("/projectCodeValidate/interceptCheck", "projectId", "2001");
        // Fully qualified, as these dialog classes are not imported.
        Activity authorise = opened(com.seltalio.host.doctor_assistant.dialog.SimpleActivityToFDialog.class);
        tap(authorise, "前往授权");
        Intent agreement = answerScreen();
        assertEquals(ROFAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The projectId in the agreement intent is the one from the intercepted request.
        assertEquals("2001", agreement.getStringExtra("projectId"));

        user.put("relationAuth", 2);
        send("/projectCodeValidate/interceptCheck", "projectId", "2001");
        Activity failed = opened(com.seltalio.host.doctor_assistant.dialog.SimpleActivityDialog.class);
        tap(failed, "去验证");
        agreement = answerScreen();
        assertEquals(ROFAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("2001", agreement.getStringExtra("projectId"));
        // Only the second dialog is shown to close itself after its button is tapped.
        assertTrue(failed.isFinishing());
    }

    @Test
    public void agreeingToRegisterAsAnIndividualBusinessLetsTheJoinGoOn() throws Exception {
        home();
        // Status 1 makes the join ask to register as an individual business.
        user.put("entAgentRegStatus", 1);
        Activity invite = invitation(true);
        tap(invite, "确认入驻");
        Activity register = opened(SimpleActivityDialog_1.class);
        tap(register, "同意");
        waitUntil(register::isFinishing);
        // the join is sent again once the registration is in
        assertEquals(MainActivity.class.getName(), answerScreen().getComponent().getClassName());
        assertTrue(invite.isFinishing());
    }

    @Test
    public void aRefusedIdPhotoIsTakenAgainAndTheJoinGoesOn() throws Exception {
        home();
        // Status 6 makes the join ask for the ID card photos to be taken again.
        user.put("entAgentRegStatus", 6);
        Activity invite = invitation(true);
        tap(invite, "确认入驻");
        Activity retake = opened(GtzrrFanActivityDialog.class);
        // Submitting with no new photo only gives a toast asking for both sides.
        retake.findViewById(R.id.tv_rit).performClick();
        assertEquals("请重新拍摄身份证并提交", ShadowToast.getTextOfLatestToast());
        retake.findViewById(R.id.iv_img_z).performClick();
        // Tapping the front image opens the choose-image dialog; its camera option then takes the
        // photo that photo() supplies.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RxDialogChooseImage);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        photo(retake);
        // getZhengUrl turns non-empty once the front photo is taken; the back is checked through
        // getFanUrl below.
        waitUntil(() -> !((GtzrrFanActivityDialog) retake).getZhengUrl().isEmpty());
        // Cleared because the next toast has the same text as the last one, so it could not be
        // told apart otherwise.
        ShadowToast.reset();
        retake.findViewById(R.id.tv_rit).performClick();
        // both sides are asked for
        assertEquals("请重新拍摄身份证并提交", ShadowToast.getTextOfLatestToast());
        retake.findViewById(R.id.iv_img_f).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        photo(retake);
        waitUntil(() -> !((GtzrrFanActivityDialog) retake).getFanUrl().isEmpty());
        retake.findViewById(R.id.tv_rit).performClick();
        // With both photos in, the dialog closes and the join goes on to the main screen.
        waitUntil(retake::isFinishing);
        assertEquals(MainActivity.class.getName(), answerScreen().getComponent().getClassName());
        assertTrue(invite.isFinishing());
    }

    @Test
    public void theOfflineBankDialogOfTheProjectTabSavesTheBankCard() throws Exception {
        MainActivity main = home();
        // The bank card dialog opens once the account has no offline bank card.
        user.put("offlineBankMissing", 1);
        // One offline project with its amount, whose fees the tab shows once the card is saved.
        user.put("offlineTaxes", JSON.parseArray("[{\"id\":1,\"projectName\":\"社区慢病随访调研\",\"scaleAmount\":600}]"));
        // Switching to the project tab triggers the offline check that opens the bank dialog.
        main.findViewById(R.id.v_tab_project_bg).performClick();
        Activity bank = opened(OfflineTranActivityDialog.class);
        // The dialog shows a bank name once its data has loaded; the confirm tap waits for it.
        waitUntil(() -> text(bank, "示例商业银行") != null);
        bank.findViewById(R.id.tv_botton_confirm).performClick();
        // Confirming saves the card and closes the dialog, and the toast tells where the card can
        // be changed.
        waitUntil(bank::isFinishing);
        assertEquals("如需更换请在“我的-项目收入-收款银行账号“处更换银行卡", ShadowToast.getTextOfLatestToast());
        // the tab reloads: the card is in, so the fees of its offline projects show, not the card dialog again
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OfflineProjectServiceChargeAndTaxesDialog);
    }

    /** The next screen started anywhere in the app. */
    private static Intent answerScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
