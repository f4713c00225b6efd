/*
 * Drives the professional-information screens as a signed-in user would, against a BackendServer
 * started fresh before each test and stopped after it. One test follows the Mine screen's add row
 * through the status choice and checks only the intent for the background screen. Another test has
 * a doctor pick a hospital, department and title, submit them, then open a new information screen
 * to read the saved values back from the server. The last test shows that the pharmacy search
 * needs an area before it lists pharmacies.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static com.seltalio.host.doctor_assistant.UserSteps.find;
import static com.seltalio.host.doctor_assistant.UserSteps.next;
import static com.seltalio.host.doctor_assistant.UserSteps.pick;
import static com.seltalio.host.doctor_assistant.UserSteps.popup;
import static com.seltalio.host.doctor_assistant.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.seltalio.host.doctor_assistant.mine.CitySelectorActivity;
import com.seltalio.host.doctor_assistant.mine.MineActivity;
import com.seltalio.host.doctor_assistant.mine.ProfessionalBackgroundActivity;
import com.seltalio.host.doctor_assistant.mine.ProfessionalnformationActivity;
import com.seltalio.host.doctor_assistant.mine.StatusSelectActivity;
import com.seltalio.host.doctor_assistant.model.user.UserTypeEnum;
import com.seltalio.host.doctor_assistant.viewModel.ProfessionalInfoEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The real-name type and the professional background with its information (hospital or pharmacy, department, title). */
@RunWith(RobolectricTestRunner.class)
public class ProfessionTest {
    /**
     * A new server for each test, so no account change made by one test can reach the next.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Besides starting the server, this routes the JVM's HTTP through it, resets static app
        // state and stores the API and web hosts that app URLs are built from.
        server = StandIn.startWithHosts();
    }

    @After
    public void stopBackend() {
        // Waits up to 10 s for Kalle threads to finish first, so a late request cannot land on the
        // next test's server.
        StandIn.stop(server);
    }

    @Test
    public void uncertifiedUserPicksPersonalRealNameAndChoosesABackground() throws Exception {
        // A code login with the second account, not the password account the other tests use.
        StandIn.signIn(UserSteps.codeLogin(server, "13800000002"));
        MineActivity mine = UserSteps.open(MineActivity.class, new Intent());
        mine.findViewById(R.id.tv_zhiye_add).performClick();
        Activity select = next(mine);
        assertTrue(select instanceof StatusSelectActivity);
        tap(select, "个人实名认证");
        // The background screen is never built here; only the intent the status screen recorded is
        // checked.
        Intent background = shadowOf(select).getNextStartedActivity();
        assertEquals(ProfessionalBackgroundActivity.class.getName(), background.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so a missing type fails unless
        // ZiRanRen's type is itself 0.
        assertEquals(UserTypeEnum.ZiRanRen.getType(), background.getIntExtra("type", 0));
    }

    @Test
    public void doctorChangesHospitalDepartmentAndTitleAndReadsThemBack() throws Exception {
        StandIn.signIn("13800000001", "abc12345");
        // as the Mine screen's 职业背景 row opens it for a certified user
        Activity background = UserSteps.open(ProfessionalBackgroundActivity.class,
                new Intent().putExtra("type", 1).putExtra("isChange", true));
        tap(background, "医生");
        Activity info = next(background);
        // find returns null until the server's answer is shown; waitUntil treats that, or a
        // NullPointerException, as not yet.
        waitUntil(() -> find(info, "朝阳社区卫生服务中心") != null && find(info, "全科") != null);

        tap(info, "医院");
        // The hospital row starts the city selector for a result, and Robolectric only records it,
        // so the test builds the selector from that intent itself.
        ShadowActivity.IntentForResult city = shadowOf(info).getNextStartedActivityForResult();
        Activity selector = UserSteps.open(CitySelectorActivity.class, city.intent);
        tap(selector.findViewById(R.id.lv_province), "北京市");
        tap(selector.findViewById(R.id.lv_city), "北京市");
        // After a province and a city are chosen, the hospitals come up in a popup, and choosing
        // one sets the result.
        tap(popup(), "海淀区中医医院");
        assertTrue(selector.isFinishing());
        // Hands the selector's result code and intent back to the information screen, as Android
        // would on return.
        shadowOf(info).receiveResult(city.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        tap(info, "科室");
        // pick chooses by position in the picker the row opened; the chosen department and title
        // are only checked by name below.
        pick(1, 1);
        tap(info, "职称");
        pick(3);
        waitUntil(() -> find(info, "海淀区中医医院") != null && find(info, "骨科") != null && find(info, "主任医师") != null);
        tap(info, "提交");
        // The toast only shows once the server has accepted the submit.
        waitUntil(() -> "职业信息已更新".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(info.isFinishing());

        // A new screen instance shows only what was saved on the server, not the state held by the
        // first screen.
        Activity again = UserSteps.open(ProfessionalnformationActivity.class, new Intent().putExtra("type", 1).putExtra("type1", 1));
        waitUntil(() -> find(again, "海淀区中医医院") != null && find(again, "骨科") != null && find(again, "主任医师") != null);
    }

    @Test
    public void pharmacySearchNeedsAnAreaThenOffersItsPharmacies() throws Exception {
        StandIn.signIn("13800000001", "abc12345");
        Activity selector = UserSteps.open(CitySelectorActivity.class,
                new Intent().putExtra("type", ProfessionalInfoEnum.YAODIAN.ordinal()));
        selector.findViewById(R.id.search_tv).performClick();
        // Searching before any area is chosen gives only this toast and sets no result.
        assertEquals("请先选择地区", ShadowToast.getTextOfLatestToast());

        tap(selector.findViewById(R.id.lv_province), "北京市");
        tap(selector.findViewById(R.id.lv_city), "北京市");
        tap(popup(), "安和药店（海淀店）");
        // The selector reports the pharmacy through its result code and the name and id extras.
        assertEquals(10002, shadowOf(selector).getResultCode());
        assertEquals("安和药店（海淀店）", shadowOf(selector).getResultIntent().getStringExtra("name"));
        assertEquals(2, shadowOf(selector).getResultIntent().getIntExtra("id", 0));
    }
}
