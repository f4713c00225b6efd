/*
 * Exercises the individual-business screens in Robolectric against a local backend, using the mine
 * tab and its row helpers from MineTest. Each test signs in a fixed account and then follows the
 * intents the screens start, building each next screen with open(). The flows cover the owner's
 * business list and ID and bank info from the mine tab, the owner's settings and avatar change, a
 * business still to complete, and a business's license shown full screen. Profile and avatar
 * results are checked against the user detail the API returns.
 */
package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.api;
import static com.seltalio.host.doctor_assistant.MineTest.row;
import static com.seltalio.host.doctor_assistant.MineTest.started;
import static com.seltalio.host.doctor_assistant.MineTest.text;
import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.fastjson.JSONObject;
import com.seltalio.host.doctor_assistant.mine.IndividualInfoListViewActivity;
import com.seltalio.host.doctor_assistant.mine.IndividualListViewActivity;
import com.seltalio.host.doctor_assistant.mine.MineIndaviInfoActivity;
import com.seltalio.host.doctor_assistant.mine.MineIndavilActivity;
import com.seltalio.host.doctor_assistant.mine.individual.ImageShowActivity;
import com.seltalio.host.doctor_assistant.mine.individual.IndividualListDetailActivity;
import com.seltalio.host.doctor_assistant.mine.view.MineAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Individual businesses: the owner's list, settings and info, the businesses still to complete, a business's detail. */
@RunWith(RobolectricTestRunner.class)
public class IndividualTest {
    /**
     * Started and MineTest's screens prepared before each test, and stopped after it.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.start();
        MineTest.startScreens();
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Resolves the class named by the intent's component and builds it with that intent, so a
        // test can follow whatever screen was started. A name that is not an Activity subclass
        // throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void anOwnerOpensMyBusinessesAndTheIdAndBankInfoFromTheMineTab() throws Exception {
        StandIn.signIn("13800000004", "abc12345");
        RecyclerView rv = MineTest.mineTab();
        waitUntil(() -> "王个体".equals(text(rv, R.id.mine_name_tv)));
        assertEquals("个体工商户实名认证", text(rv, R.id.sigin_tv).trim());
        // The rows adapter is the second delegate of the tab's DelegateAdapter; it is kept so the
        // time of its previous row click can be reset later.
        MineAdapter rows = (MineAdapter) ((DelegateAdapter) rv.getAdapter()).findAdapterByIndex(1);

        row(rv, "我的个体").performClick();
        Activity mine = open(started());
        assertTrue(mine instanceof IndividualListViewActivity);
        RecyclerView list = mine.findViewById(R.id.listview);
        // More than one child means the list has been filled from the backend.
        waitUntil(() -> list.getChildCount() > 1);
        row(list, "天河区王氏药品咨询服务部").performClick();
        Intent flutter = started();
        assertEquals("FN_ContractOperatorInfoView", flutter.getStringExtra("url"));

        // Clearing the adapter's recorded last-click time means the second row tap is not measured
        // against the first.
        rows.getLastClickTime().set(0);
        row(rv, "我的信息").performClick();
        Activity info = open(started());
        assertTrue(info instanceof MineIndaviInfoActivity);
        waitUntil(() -> !text(info.getWindow().getDecorView(), R.id.tv_people_code).isEmpty());
        View screen = info.getWindow().getDecorView();
        // The ID and card number come back masked, in the form the screen shows them.
        assertEquals("4401**********0028", text(screen, R.id.tv_people_code));
        assertEquals("示例商业银行", text(screen, R.id.tv_bank_name));
        assertEquals("示例商业银行广州天河支行", text(screen, R.id.tv_openbank));
        assertEquals("**** **** **** 4321", text(screen, R.id.tv_bank_code));
    }

    @Test
    public void anOwnersSettingsOpenFromTheHeaderAndANewAvatarKeepsTheProfile() throws Exception {
        StandIn.signIn("13800000004", "abc12345");
        RecyclerView rv = MineTest.mineTab();
        waitUntil(() -> "王个体".equals(text(rv, R.id.mine_name_tv)));
        rv.findViewById(R.id.setting_img).performClick();
        Activity settings = open(started());
        assertTrue(settings instanceof MineIndavilActivity);
        waitUntil(() -> "王个体".equals(text(settings.getWindow().getDecorView(), R.id.tv_name)));

        // After the new avatar is uploaded, the saved profile must show its URL while the name,
        // sex and district stay as they were.
        String headUrl = MineTest.pickAvatar(settings);
        JSONObject user = api("/userController/userDetail", "").getJSONObject("data");
        assertEquals(headUrl, user.getString("headUrl"));
        assertEquals("王个体", user.getString("fullName"));
        assertEquals(2, user.getIntValue("sex"));
        assertEquals("天河区", user.getString("districtName"));
    }

    @Test
    public void aBusinessStillToCompleteShowsAsSuchAndOpensItsForm() throws Exception {
        StandIn.signIn("13800000001", "abc12345");
        IndividualInfoListViewActivity screen = Robolectric.buildActivity(IndividualInfoListViewActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.listview);
        waitUntil(() -> list.getChildCount() > 1);
        View business = row(list, "朝阳区张氏医疗信息咨询工作室");
        // A business missing its information shows the not-completed text in both the info and the
        // code fields.
        assertEquals("未完善", text(business, R.id.tv_info));
        assertEquals("未完善", text(business, R.id.tv_code));
        assertEquals("张医生", text(business, R.id.tv_people));
        // The complete button opens the completion page by name and closes the list.
        business.findViewById(R.id.tv_wanshan).performClick();
        Intent flutter = started();
        assertEquals("FN_ContractOperatorPerfectInfoView", flutter.getStringExtra("url"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBusinessDetailShowsItsLicenseFullScreen() throws Exception {
        StandIn.signIn("13800000004", "abc12345");
        // The id extra 603 selects the business; its license URL carries the same number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndividualListDetailActivity.class).putExtra("id", 603);
        IndividualListDetailActivity detail = Robolectric.buildActivity(IndividualListDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        waitUntil(() -> "天河区王氏药品咨询服务部".equals(text(screen, R.id.tv_name)));
        assertEquals("92440106MA5CXYZ34L", text(screen, R.id.tv_code));
        // The no-image placeholder is invisible because this business has a license picture.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_image_null).getVisibility());
        detail.findViewById(R.id.iv_image).performClick();
        Intent show = started();
        assertEquals("http://files.example/img/license603.png", show.getStringExtra("imageUrl"));
        Activity image = open(show);
        assertTrue(image instanceof ImageShowActivity);
        // A tap anywhere on the root closes the full-screen picture.
        image.findViewById(R.id.rl_root).performClick();
        assertTrue(image.isFinishing());
    }
}
