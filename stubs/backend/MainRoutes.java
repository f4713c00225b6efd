/*
 * Stand-in for the app's SaaS backend: what the main screen of a signed-in user asks after login (user
 * detail, the check before actions, policy consent, bank-card / ID-card state, unsigned contracts, the
 * anti-fraud tip, the bank-phone check) and the push messages behind its unread count and pushed cards
 * (the auto-withdrawal notice, which reads the wallet, is in WalletRoutes). Every call here needs a valid
 * token (else status -999).
 */
package backend;

import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class MainRoutes {
    /** The user record fields userDetail hands out (the rest of the record stays on the server). */
    private static final String[] DETAIL = {"authStatus", "authType", "userType", "userBackground", "isAuth",
            "fullName", "phone", "headUrl", "sex", "provinceId", "provinceName", "cityId", "cityName", "districtId",
            "districtName", "hospitalId", "hospitalName", "departmentId", "departmentName", "dutyId", "dutyName",
            "cardId", "cardZhengUrl", "cardFanUrl", "bankName", "bankNo", "openBank", "openStatus",
            "occupationAuthList", "userEntAgentMenu", "confirmCount"};

    private MainRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.api("/userController/userDetail", r -> {
            JSONObject u = st.requireUser(r);
            Map<String, Object> d = new LinkedHashMap<>();
            synchronized (st) {
                for (String f : DETAIL) {
                    if (u.containsKey(f)) d.put(f, u.get(f));
                }
                String password = u.getString("password");
                d.put("isSetPassword", password == null || password.isEmpty() ? 0 : 1);
            }
            return ok(d);
        });

        s.api("/userController/checkFilter", r -> {
            st.requireUser(r);
            return ok(null);
        });

        // Consent to the updated policy: false until that user assents.
        s.api("/policy/check", r -> ok(st.marked("policy", st.requireUser(r))));
        s.api("/policy/assent", r -> {
            st.mark("policy", st.requireUser(r));
            return ok(null, "已同意协议政策");
        });

        s.api("/bfaccount/cardChangeStatus", r -> {
            JSONObject u = st.requireUser(r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("changeStatus", u.getIntValue("cardChangeStatus"));
            d.put("idCardExpired", u.getIntValue("idCardExpired"));
            return ok(d);
        });

        s.api("/projectEntryAndExit/queryUnsignedContractCount",
                r -> ok(st.requireUser(r).getIntValue("unsignedContractCount")));

        // The anti-fraud tip: shown to a user flagged fyTip until they agree (type 2; type 1 = later).
        s.api("/accountSys/isOpenFy", r -> {
            JSONObject u = st.requireUser(r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("isTip", u.getIntValue("fyTip") == 1 && !st.marked("fy", u) ? 1 : 0);
            d.put("message", "为保障您的资金安全，平台将为您开通收款账户防诈骗保护：提现前需完成身份核验，陌生来电索要验证码请勿提供。");
            return ok(d);
        });
        s.api("/accountSys/agreeOpenFy", r -> {
            JSONObject u = st.requireUser(r);
            if (r.get("type").equals("2")) st.mark("fy", u);
            return ok(null);
        });

        // Whether the bank phone must confirm an SMS code first (flag), until that check passed.
        s.api("/walletVerification/userExtendBankPhone", r -> {
            JSONObject u = st.requireUser(r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("flag", u.getIntValue("bankPhoneCheck") == 1 && !st.marked("bankPhone", u));
            d.put("phone", u.getString("bankPhone") == null ? "" : u.getString("bankPhone"));
            return ok(d);
        });

        // A notice shown once after login (show978), when the user has one.
        s.api("/message/tipsMessage", r -> {
            JSONObject u = st.requireUser(r);
            JSONObject tip = u.getJSONObject("tips");
            if (tip == null || st.marked("tips", u)) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("show", false);
                return ok(d);
            }
            st.mark("tips", u);
            return ok(tip);
        });

        // ---- push messages: msgType 1 system notices, 2 other; "warn" ones are the pushed cards.

        s.api("/UserLastLoginDevice/queryPushMessageCount", r -> {
            String type = r.get("msgType");
            int n = 0;
            for (Object o : st.messages(st.requireUser(r))) {
                JSONObject m = (JSONObject) o;
                if (m.getIntValue("isRead") == 0 && (type.isEmpty() || type.equals(m.getString("msgType")))) n++;
            }
            return ok(n);
        });

        s.api("/mr/messWarn", r -> {
            JSONArray list = st.messages(st.requireUser(r));
            list.removeIf(o -> !((JSONObject) o).getBooleanValue("warn") || ((JSONObject) o).getIntValue("isRead") == 1);
            return ok(list);
        });

        s.api("/UserLastLoginDevice/pushMessagePeopleUpdate", r -> {
            st.markRead(st.requireUser(r), r.getInt("pushMessageId", -1), r.get("msgType"));
            return ok(null, "已读");
        });
    }
}
