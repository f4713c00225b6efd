/*
 * Stand-in for the app's SaaS backend: login. The slider puzzle (imageJson) remembers its x, which
 * getVerify / sendPasswordMessageCode check before issuing an SMS code; registUser and
 * retrieveThePassword check that code and open a session (token); passwordLogin checks the password
 * settingPassword stored; logout closes the session; the per-phone privacy agreement mark; a login
 * that needs a face check waits for it, and getUserFaceInfo opens its session once the check passed.
 */
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class LoginRoutes {
    /** Slider picture size, piece side and how far (in picture pixels) a drop may miss the hole. */
    static final int W = 300, H = 150, PIECE = 50, TOLERANCE = 6;

    private LoginRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.api("/get/verification/imageJson", r -> {
            int x = st.issueSlide(PIECE + 20, W - PIECE - 10);
            int y = 10 + (int) (Math.random() * (H - PIECE - 20));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("type", "slide");
            d.put("shadeImage", Base64.getEncoder().encodeToString(Png.captchaShade(W, H, x, y, PIECE)));
            d.put("cutoutImage", Base64.getEncoder().encodeToString(Png.captchaPiece(W, H, x, y, PIECE)));
            d.put("x", x);
            d.put("y", y);
            return ok(d);
        });

        s.api("/user/getVerify", r -> {
            String phone = phone(r);
            st.checkSlide(r.get("x"), TOLERANCE);
            st.issueCode("login", phone);
            return ok(null, "验证码已发送");
        });

        s.api("/user/registUser", r -> {
            String phone = phone(r);
            st.checkCode("login", phone, r.get("verifyCode"));
            return ok(login(st, st.userForLogin(phone)), "登录成功");
        });

        s.api("/user/passwordLogin", r -> {
            String phone = phone(r);
            JSONObject u = st.userByPhone(phone);
            if (u == null) throw fail("该手机号未注册，请使用验证码登录");
            String password = u.getString("password");
            if (password == null || password.isEmpty()) throw fail("该账号未设置密码，请使用验证码登录");
            if (!password.equals(r.get("password"))) throw fail("手机号或密码错误");
            return ok(login(st, u), "登录成功");
        });

        s.api("/user/sendPasswordMessageCode", r -> {
            String phone = phone(r);
            st.checkSlide(r.get("x"), TOLERANCE);
            if (st.userByPhone(phone) == null) throw fail("该手机号未注册");
            st.issueCode("password", phone);
            return ok(null, "验证码已发送");
        });

        s.api("/user/retrieveThePassword", r -> {
            String phone = phone(r);
            JSONObject u = st.userByPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            st.checkCode("password", phone, r.get("verifyCode"));
            return ok(login(st, u), "验证成功");
        });

        s.api("/user/settingPassword", r -> {
            JSONObject u = st.requireUser(r);
            if (!r.get("userId").isEmpty() && !r.get("userId").equals(u.getString("id"))) throw fail("用户信息不匹配");
            if (r.get("password").length() < 6) throw fail("请输入至少6位密码");
            synchronized (st) {
                u.put("password", r.get("password"));
            }
            return ok(null, "密码设置成功");
        });

        // The face service (not here) hands the face page a bizId for a passed check; the stand-in
        // takes a non-empty one as passed, for the login that waits for it.
        s.api("/user/getUserFaceInfo", r -> {
            JSONObject u;
            synchronized (st) {
                u = st.faceWaiting;
                if (!r.get("bizId").isEmpty()) st.faceWaiting = null;
            }
            if (u == null || r.get("bizId").isEmpty()) throw fail("人脸识别未通过，请重新登录");
            return ok(session(st, u), "登录成功");
        });

        s.api("/user/logout", r -> {
            st.closeSession(r.token);
            return ok(null, "退出成功");
        });

        s.api("/userAgreement/getAgreement", r -> ok(st.agreed(phone(r)) ? 2 : 1));
        s.api("/userAgreement/updateAgreement", r -> {
            st.agree(phone(r));
            return ok(null);
        });
    }

    private static String phone(Req r) {
        String phone = r.get("phone").trim();
        if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
        return phone;
    }

    /**
     * The LoginBean data for a user: a disabled account or one needing a face check gets no token
     * (message and phone / faceType instead), otherwise a new session token and the user.
     */
    private static Map<String, Object> login(Store st, JSONObject u) {
        Map<String, Object> d = new LinkedHashMap<>();
        if (u.getIntValue("isDisableAccount") == 1) {
            d.put("isDisableAccount", 1);
            d.put("message", u.getString("disableMessage"));
            d.put("phone", u.getString("disablePhone"));
            d.put("token", "");
            return d;
        }
        if (u.getIntValue("needFaceAuth") == 1) {
            d.put("needFaceAuth", 1);
            d.put("faceType", u.getString("faceType"));
            d.put("token", "");
            synchronized (st) {
                st.faceWaiting = u;
            }
            return d;
        }
        return session(st, u);
    }

    /** A new session token and the user (first login marked). */
    private static Map<String, Object> session(Store st, JSONObject u) {
        Map<String, Object> d = new LinkedHashMap<>();
        String phone = u.getString("phone");
        boolean first = st.firstLogin(phone);
        JSONObject user = new JSONObject(new LinkedHashMap<>());
        synchronized (st) {
            user.putAll(u);
        }
        user.remove("password");
        user.remove("disableMessage");
        user.remove("disablePhone");
        d.put("token", st.openSession(u));
        d.put("user", user);
        d.put("phone", phone);
        d.put("firstLogin", first ? "0" : "1");
        d.put("isFirstLogin", first ? 1 : 0);
        d.put("isDisableAccount", 0);
        d.put("needFaceAuth", 0);
        return d;
    }
}
