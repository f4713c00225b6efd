package com.seltalio.host.doctor_assistant;

import static com.seltalio.host.doctor_assistant.StandIn.waitUntil;
import static com.seltalio.host.doctor_assistant.UserSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.seltalio.host.doctor_assistant.user.account.MessageViewActivity;
import com.seltalio.host.doctor_assistant.user.account.ReplaceBindPhoneActivity;
import com.seltalio.host.doctor_assistant.user.account.ReplacePhoneActivity;
import com.seltalio.host.doctor_assistant.user.phone.UpdataPhoneActivity;
import com.seltalio.plugin.wallet.password.ComponentAuthenticationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Changing the account's phone: with both phones' SMS codes, or, the old phone lost, after an identity check. */
@RunWith(RobolectricTestRunner.class)
public class PhoneChangeTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandIn.startWithHosts();
    }

    @After
    public void stopBackend() {
        StandIn.stop(server);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void toast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the picture code the screen shows for the phone and asks for the SMS code. */
    private void askSmsCode(Activity screen, String phone) throws InterruptedException {
        // The picture code exists only once the screen has asked for it, so the wait keeps a null
        // code from being typed.
        waitUntil(() -> server.pictureCode(phone) != null);
        type(screen, R.id.edit_img_code, server.pictureCode(phone));
        screen.findViewById(R.id.tv_time).performClick();
        toast("验证码已发送");
    }

    @Test
    public void phoneIsChangedWithTheCodesOfTheOldAndTheNewPhone() throws Exception {
        StandIn.signIn("13800000001", "abc12345");
        Activity change = UserSteps.open(UpdataPhoneActivity.class, new Intent().putExtra("phone", "13800000001"));
        change.findViewById(R.id.phone_item).performClick();
        Activity check = next(change);
        askSmsCode(check, "13800000001");
        String code = server.smsCode("13800000001");
        // Any code other than the issued one is wrong. Choosing between two fixed codes guarantees
        // the typed one differs.
        type(check, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        check.findViewById(R.id.tv_btn).performClick();
        // The wrong code must bring this toast before the right code is typed.
        toast("验证码错误");
        type(check, R.id.edit_code, code);
        check.findViewById(R.id.tv_btn).performClick();

        Activity bind = next(check);
        type(bind, R.id.edit_phone, "13900000041");
        askSmsCode(bind, "13900000041");
        type(bind, R.id.edit_code, server.smsCode("13900000041"));
        bind.findViewById(R.id.tv_btn).performClick();
        toast("手机号更换成功");
        assertTrue(bind.isFinishing());
        // Signing in with the new number and the old password must give user 1001, so the phone
        // moved while the account stayed the same.
        assertEquals(1001, StandIn.login("13900000041", "abc12345").getUser().getId().intValue());
    }

    /** The identity check as user 1008 fills it in: name, ID number, bank card and its phone, then the SMS code. */
    private void checkIdentity(Activity check) throws InterruptedException {
        // items and rows are parallel arrays. Each value goes into the edit_content field inside
        // the row at the same index.
        String[] items = {"王医生", "110105198807080026", "6222000000004444444", "13700000008"};
        int[] rows = {R.id.item_name, R.id.item_card_id, R.id.item_bank_code, R.id.item_phone};
        for (int i = 0; i < rows.length; i++) {
            ((EditText) check.findViewById(rows[i]).findViewById(R.id.edit_content)).setText(items[i]);
        }
        // tv_select asks for an SMS code to the card's phone, and the wait lasts until the server
        // has issued it.
        check.findViewById(R.id.tv_select).performClick();
        waitUntil(() -> server.smsCode("13700000008") != null);
        ((EditText) check.findViewById(R.id.item_verify).findViewById(R.id.edit_content)).setText(server.smsCode("13700000008"));
        // tv_root submits the check, and the screen finishing marks its end.
        check.findViewById(R.id.tv_root).performClick();
        waitUntil(check::isFinishing);
    }

    @Test
    public void lostPhoneIsReplacedAfterTheIdentityCheckWhileSignedOut() throws Exception {
        Activity replace = UserSteps.open(ReplacePhoneActivity.class, new Intent());
        type(replace, R.id.et_phone, "13800000008");
        replace.findViewById(R.id.tv_btn_next).performClick();
        // peek leaves the started intent in place for StandIn.next below. Its intent is kept to
        // route the result back.
        waitUntil(() -> shadowOf(replace).peekNextStartedActivityForResult() != null);
        Intent identity = shadowOf(replace).peekNextStartedActivityForResult().intent;
        Activity check = StandIn.next(replace);
        checkIdentity(check);
        // The result is handed back against the same intent that started the check.
        shadowOf(replace).receiveResult(identity, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());

        // Only after the result comes back does the replace screen start the bind screen.
        Activity bind = next(replace);
        assertTrue(bind instanceof ReplaceBindPhoneActivity);
        type(bind, R.id.et_phone, "13900000042");
        bind.findViewById(R.id.tv_get_code).performClick();
        waitUntil(() -> server.smsCode("13900000042") != null);
        type(bind, R.id.et_code, server.smsCode("13900000042"));
        bind.findViewById(R.id.tv_btn_next).performClick();
        Activity done = next(bind);
        assertTrue(done instanceof MessageViewActivity);
        assertEquals("更换成功", ((TextView) done.findViewById(R.id.toolbar_title)).getText().toString());
        // User 1008 now signs in with the new phone.
        assertEquals(1008, StandIn.login("13900000042", "abc12345").getUser().getId().intValue());
    }

    @Test
    public void signedInUserWithALostPhoneIsCheckedThenAskedForTheNewPhone() throws Exception {
        StandIn.signIn("13800000008", "abc12345");
        Activity change = UserSteps.open(UpdataPhoneActivity.class, new Intent().putExtra("phone", "13800000008"));
        change.findViewById(R.id.bank_item).performClick();
        waitUntil(() -> shadowOf(change).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult identity = shadowOf(change).getNextStartedActivityForResult();
        assertEquals(ComponentAuthenticationActivity.class.getName(), identity.intent.getComponent().getClassName());
        Activity check = UserSteps.open(ComponentAuthenticationActivity.class, identity.intent);
        checkIdentity(check);
        shadowOf(change).receiveResult(identity.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());

        Activity bind = next(change);
        assertTrue(bind instanceof ReplaceBindPhoneActivity);
        // The ID number typed in the check is passed on as the cardId extra. The old phone is
        // shown with its middle four digits masked.
        assertEquals("110105198807080026", bind.getIntent().getStringExtra("cardId"));
        assertEquals("原手机号：138****0008", ((TextView) bind.findViewById(R.id.tv_old_phone)).getText().toString());
    }

    @Test
    public void accountWithoutRealNameIsSentToCustomerService() throws Exception {
        Activity replace = UserSteps.open(ReplacePhoneActivity.class, new Intent());
        type(replace, R.id.et_phone, "13800000002");
        // For this account the next screen is the service page, not the identity check.
        replace.findViewById(R.id.tv_btn_next).performClick();
        Activity support = next(replace);
        assertTrue(support instanceof MessageViewActivity);
        assertEquals("联系客服", ((TextView) support.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("拨打400-000-0000", ((TextView) support.findViewById(R.id.tv_msg_btn1)).getText().toString());
        support.findViewById(R.id.tv_msg_btn1).performClick();
        // The dial button starts an intent whose data is a tel: URI built from the shown number.
        assertEquals("tel:400-000-0000", shadowOf(support).getNextStartedActivity().getDataString());
    }
}
