/*
 * Stand-in for the app's SaaS backend: the endpoints of the mine screens (seed: backend/mine.json).
 * Profile (userPerfect, professional background, push switches, region / hospital / pharmacy /
 * department / title dictionaries), the message list (reusing the store's messages and read marks;
 * delMessage hides a type and marks it read), certification (one record a user, auto-check attempts),
 * the individual businesses, the phone change (picture code per phone, SMS codes to the old and the
 * new phone; the four-element rebind), account cancellation (joined projects and the wallet balance are
 * asked of those areas' endpoints), reports and the identity-confirmation agreement texts.
 */
package backend;

import static backend.BackendServer.bytes;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class MineRoutes {
    /** Profile fields userPerfect may change (all sent as strings; each one sent is stored as sent). */
    private static final String[] PROFILE = {"fullName", "headUrl", "provinceName", "cityName", "districtName"};
    private static final String[] PROFILE_INTS = {"sex", "provinceId", "cityId", "districtId"};

    private MineRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        Random random = new Random();
        Map<String, String> pictureCodes = s.pictureCodes;
        Map<String, String> oldPhoneChecked = new ConcurrentHashMap<>();
        Map<String, JSONObject> backgrounds = new ConcurrentHashMap<>();
        Map<String, JSONObject> pushSwitches = new ConcurrentHashMap<>();
        Set<Integer> deletedMessages = ConcurrentHashMap.newKeySet();
        Map<String, JSONObject> auths = new ConcurrentHashMap<>();
        Map<String, Integer> autoAuthTimes = new ConcurrentHashMap<>();
        Map<String, JSONArray> reports = new ConcurrentHashMap<>();

        JSONObject seedAuths = st.object("mineOccupationAuths");
        for (String id : seedAuths.keySet()) {
            auths.put(id, seedAuths.getJSONObject(id));
            JSONObject u = st.userById(id);
            if (u != null) syncAuthList(st, u, seedAuths.getJSONObject(id));
        }

        // ---- profile

        s.api("/userController/userPerfect", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (st) {
                for (String f : PROFILE) {
                    if (r.params.containsKey(f)) u.put(f, r.get(f));
                }
                for (String f : PROFILE_INTS) {
                    if (r.params.containsKey(f)) u.put(f, r.getInt(f, 0));
                }
            }
            return ok(detail(st, u), "保存成功");
        });

        s.api("/userController/getUserBgdInfo", r -> ok(background(st, backgrounds, st.requireUser(r))));

        s.api("/userController/updateUserBackground", r -> {
            JSONObject u = st.requireUser(r);
            int type = r.getInt("userBackground", 0);
            if (type <= 0) throw fail("请选择职业背景");
            JSONObject b = background(st, backgrounds, u);
            String prefix = type == 2 ? "nurse" : "";
            String place = type == 7 ? "pharmacy" : type == 2 ? "nurseHospital" : "hospital";
            String duty = type == 7 ? "post" : type == 2 ? "nurseDuty" : "duty";
            synchronized (st) {
                b.put(place + "Id", r.getInt("hospitalId", -1));
                b.put(place + "Name", r.get("hospitalName"));
                if (type != 7) {
                    b.put((prefix.isEmpty() ? "department" : "nurseDepartment") + "Id", r.getInt("departmentId", -1));
                    b.put((prefix.isEmpty() ? "department" : "nurseDepartment") + "Name", r.get("departmentName"));
                }
                b.put(duty + "Id", r.getInt("dutyId", -1));
                b.put(duty + "Name", r.get("dutyName"));
                u.put("userBackground", type);
                u.put("hospitalId", r.getInt("hospitalId", -1));
                u.put("hospitalName", r.get("hospitalName"));
                u.put("departmentId", r.getInt("departmentId", -1));
                u.put("departmentName", r.get("departmentName"));
                u.put("dutyId", r.getInt("dutyId", -1));
                u.put("dutyName", r.get("dutyName"));
            }
            return ok(null, "职业信息已更新");
        });

        s.api("/userController/getUserPushStatus", r -> ok(push(pushSwitches, st.requireUser(r))));
        s.api("/userController/updateUserPushStatus", r -> {
            JSONObject p = push(pushSwitches, st.requireUser(r));
            synchronized (p) {
                for (String f : new String[]{"isInmail", "isPush", "isTaskMsg", "isAuthMsg", "isAccountMsg", "isAccountCashOutFail"}) {
                    if (r.params.containsKey(f)) p.put(f, r.getInt(f, 0) == 1 ? 1 : 0);
                }
                p.put("updateDt", System.currentTimeMillis());
            }
            return ok(p, "设置成功");
        });

        // ---- dictionaries

        s.api("/squareBase/provinceCityAreListApp", r -> ok(st.array("mineRegions")));
        s.api("/squareBase/getHospital", r -> ok(places(st.array("mineHospitals"), r.get("districtId"), r.get("name"), "fullName")));
        s.api("/squareBase/getPharmacy", r -> ok(places(st.array("minePharmacies"), r.get("districtId"), r.get("name"), "pharmacyName")));
        s.api("/squareBase/getDepartment", r -> ok(st.array("mineDepartments")));
        s.api("/squareBase/getDuty", r -> {
            JSONArray list = st.object("mineDuties").getJSONArray(r.get("ident"));
            return ok(list == null ? new JSONArray() : list);
        });
        s.api("/occupationAuth/occAuthHospitalList", r -> {
            JSONArray all = st.array("mineHospitals");
            String province = r.get("provinceId");
            String name = r.get("name").trim();
            all.removeIf(o -> !province.isEmpty() && !province.equals("-1") && !province.equals(((JSONObject) o).getString("provinceId"))
                    || !((JSONObject) o).getString("fullName").contains(name));
            return ok(HomeRoutes.pageObject(strip(all, "fullName"), r));
        });

        // ---- messages (the store's list and read marks; deleted ones are hidden and count as read)

        s.api("/UserLastLoginDevice/queryPushMessagePageList", r -> {
            JSONArray all = st.messages(st.requireUser(r));
            String type = r.get("msgType");
            all.removeIf(o -> deletedMessages.contains(((JSONObject) o).getInteger("pushMessageId"))
                    || !type.isEmpty() && !type.equals(((JSONObject) o).getString("msgType")));
            for (Object o : all) ((JSONObject) o).remove("userId");
            return ok(HomeRoutes.page(all, r));
        });

        s.api("/UserLastLoginDevice/delMessage", r -> {
            JSONObject u = st.requireUser(r);
            String type = r.get("msgType");
            if (type.isEmpty()) throw fail("请选择消息类型");
            for (Object o : st.messages(u)) {
                JSONObject m = (JSONObject) o;
                if (type.equals(m.getString("msgType"))) deletedMessages.add(m.getInteger("pushMessageId"));
            }
            st.markRead(u, -1, type);
            return ok(null, "删除成功");
        });

        // ---- certification

        s.api("/occupationAuth/occupationAuth", r -> {
            JSONObject a = auths.get(st.requireUser(r).getString("id"));
            JSONArray list = new JSONArray();
            if (a != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("occupationType", a.getIntValue("occupationType"));
                row.put("authStatus", a.getIntValue("authStatus"));
                list.add(row);
            }
            return ok(list);
        });

        s.api("/occupationAuth/authDetail", r -> ok(auths.get(st.requireUser(r).getString("id"))));

        s.api("/occupationAuth/queryUserAutoAuthResidueTimes", r -> {
            JSONObject u = st.requireUser(r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("authTotalTimes", st.object("mineAutoAuth").getIntValue("totalTimes"));
            d.put("authTimes", autoAuthTimes.getOrDefault(u.getString("id"), 0));
            return ok(d);
        });

        s.api("/occupationAuth/v190/saveUserOccupationAuth", r -> {
            JSONObject u = st.requireUser(r);
            int mode = r.getInt("occupationAuthMode", 0);
            if (mode != 1 && mode != 2) throw fail("认证方式不正确");
            if (r.getInt("provinceId", -1) <= 0 || r.get("organizationName").isEmpty()) throw fail("请完善所在省份和医院");
            if (r.get("departmentName").isEmpty() || r.get("dutyName").isEmpty()) throw fail("请完善科室和职称");
            if (mode == 1 && !r.get("certificatesNo").matches("[0-9A-Za-z]{6,30}")) throw fail("执业证书编码格式不正确");
            if (mode == 2 && (r.get("certificatesZhengUrl").isEmpty() || r.get("certificatesFanUrl").isEmpty())) {
                throw fail("请上传执业证书照片");
            }
            String uid = u.getString("id");
            JSONObject old = auths.get(uid);
            if (old != null && old.getIntValue("authStatus") == 1) throw fail("认证审核中，请勿重复提交");
            JSONObject a = new JSONObject(new LinkedHashMap<>());
            a.put("id", old != null ? old.getIntValue("id") : 7000 + u.getIntValue("id") % 1000);
            a.put("authStatus", 1);
            a.put("noPassAuth", "");
            a.put("occupationAuthMode", mode);
            a.put("occupationType", r.getInt("occupationType", 1));
            a.put("fullName", r.get("fullName").isEmpty() ? u.getString("fullName") : r.get("fullName"));
            a.put("certificatesNo", r.get("certificatesNo"));
            a.put("provinceId", r.getInt("provinceId", -1));
            a.put("provinceName", r.get("provinceName"));
            a.put("hospitalId", r.getInt("hospitalId", -1));
            a.put("organizationName", r.get("organizationName"));
            a.put("departmentId", r.getInt("departmentId", -1));
            a.put("departmentName", r.get("departmentName"));
            a.put("dutyId", r.getInt("dutyId", -1));
            a.put("dutyName", r.get("dutyName"));
            a.put("certificatesZhengUrl", r.get("certificatesZhengUrl"));
            a.put("certificatesFanUrl", r.get("certificatesFanUrl"));
            auths.put(uid, a);
            if (mode == 1) autoAuthTimes.merge(uid, 1, Integer::sum);
            syncAuthList(st, u, a);
            return ok(a, "认证信息已提交");
        });

        // ---- individual businesses (type=0: those whose receiving details are still to be confirmed)

        s.api("/userController/userEnterprise", r -> {
            JSONObject u = st.requireUser(r);
            JSONArray all = st.array("mineEnterprises");
            all.removeIf(o -> !u.getString("id").equals(((JSONObject) o).getString("userId"))
                    || r.get("type").equals("0") && ((JSONObject) o).getIntValue("isConfirm") != 0);
            return ok(all);
        });
        s.api("/userController/userEnterpriseDetail", r -> {
            JSONObject u = st.requireUser(r);
            for (Object o : st.array("mineEnterprises")) {
                JSONObject e = (JSONObject) o;
                if (e.getString("id").equals(r.get("id")) && e.getString("userId").equals(u.getString("id"))) return ok(e);
            }
            throw fail("个体信息不存在");
        });
        s.api("/ayg/checkEnterPriseInfo", r -> {
            JSONObject u = st.requireUser(r);
            for (Object o : st.array("mineEnterprises")) {
                if (((JSONObject) o).getString("userId").equals(u.getString("id"))) return ok(null);
            }
            throw fail("您尚未关联个体工商户，请联系项目方添加后再认证");
        });
        s.api("/eqb/isAuthStatus", r -> ok(st.requireUser(r).getIntValue("isAuth") == 1 ? 1 : 0));

        // ---- phone change: picture code per phone, SMS to the old phone, then to the new one

        s.api("/user/verifyImgCode", r -> {
            String phone = r.get("phone").trim();
            String code = String.format("%04d", random.nextInt(10000));
            pictureCodes.put(phone, code);
            System.out.println("[backend] picture code for " + phone + ": " + code);
            return bytes("image/png", codePicture(code));
        });

        s.api("/user/sendOldNewMessage", r -> {
            JSONObject u = st.requireUser(r);
            String phone = r.get("phone").trim();
            if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            String picture = pictureCodes.get(phone);
            if (picture == null || !picture.equals(r.get("imgVerifyCode").trim())) throw fail("图形验证码错误");
            if (r.get("verifyCode").isEmpty()) {
                if (!phone.equals(u.getString("phone"))) throw fail("请使用当前绑定的手机号");
                st.issueCode("oldPhone", phone);
            } else {
                String checked = oldPhoneChecked.get(u.getString("id"));
                if (checked == null || !checked.equals(r.get("verifyCode"))) throw fail("原手机号验证已失效，请重新验证");
                if (st.userByPhone(phone) != null) throw fail("该手机号已被注册");
                st.issueCode("newPhone", phone);
            }
            pictureCodes.remove(phone);
            return ok(null, "验证码已发送");
        });

        s.api("/user/verifyOldPhoneMsg", r -> {
            JSONObject u = st.requireUser(r);
            String code = r.get("verifyCode").trim();
            st.checkCode("oldPhone", u.getString("phone"), code);
            oldPhoneChecked.put(u.getString("id"), code);
            return ok(null, "验证成功");
        });

        s.api("/user/updatePhone", r -> {
            JSONObject u = st.requireUser(r);
            String phone = r.get("phone").trim();
            if (!oldPhoneChecked.containsKey(u.getString("id"))) throw fail("请先验证原手机号");
            if (st.userByPhone(phone) != null) throw fail("该手机号已被注册");
            st.checkCode("newPhone", phone, r.get("verifyCode").trim());
            oldPhoneChecked.remove(u.getString("id"));
            st.rephone(u, phone);
            return ok(null, "手机号更换成功");
        });

        // The old phone is lost: is the account behind it identified (then a four-element check follows)?
        s.api("/user/unavailablePhoneCheck", r -> {
            String phone = r.get("unavailablePhone").trim();
            JSONObject u = st.userByPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("unavailablePhone", phone);
            String tel = st.object("config").getString("tel");
            if (u.getIntValue("isAuth") == 1) {
                d.put("whetherAuth", "1");
                d.put("fullName", u.getString("fullName"));
                String card = cardId(st, u);
                d.put("cardId", card.length() > 8 ? card.substring(0, 4) + "**********" + card.substring(card.length() - 4) : card);
            } else {
                d.put("whetherAuth", "0");
                d.put("fullName", "");
                d.put("customerServicePhoneDesc", tel);
            }
            return ok(d);
        });

        s.api("/user/getVerifyBindNewFour", r -> {
            String phone = r.get("phone").trim();
            if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            if (st.userByPhone(phone) != null) throw fail("该手机号已被注册");
            st.issueCode("bindNew", phone);
            return ok(null, "验证码已发送");
        });

        s.api("/user/bindNewPhoneByFour", r -> {
            String phone = r.get("phone").trim();
            JSONObject u = st.userByPhone(r.get("oldPhone").trim());
            if (u == null) throw fail("原手机号未注册");
            if (!cardId(st, u).equalsIgnoreCase(r.get("cardId").trim())) throw fail("身份信息与账号不一致");
            if (st.userByPhone(phone) != null) throw fail("该手机号已被注册");
            st.checkCode("bindNew", phone, r.get("verifyCode").trim());
            st.rephone(u, phone);
            return ok(null, "手机号更换成功");
        });

        // ---- account cancellation

        s.api("/cancel/applyCancel", r -> {
            JSONObject u = st.requireUser(r);
            Map<String, Object> d = new LinkedHashMap<>();
            JSONArray projects = new JSONArray();
            boolean exiting = false;
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            for (Object o : myProjects(s, r)) {
                JSONObject p = (JSONObject) o;
                int status = p.getIntValue("auditStatus");
                if (status == 2) continue;
                if (status == 1) exiting = true;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("projectName", p.getString("projectName"));
                row.put("startDt", "");
                row.put("endDt", "");
                for (Object q : st.array("projects")) {
                    JSONObject seed = (JSONObject) q;
                    if (!seed.getString("id").equals(p.getString("projectId"))) continue;
                    if (seed.containsKey("startDt")) row.put("startDt", day.format(new Date(seed.getLongValue("startDt"))));
                    if (seed.containsKey("endDt")) row.put("endDt", day.format(new Date(seed.getLongValue("endDt"))));
                }
                projects.add(row);
            }
            if (exiting) {
                d.put("type", "2");
                d.put("title", "暂时无法注销");
                d.put("msg", "您有正在审核中的放弃项目申请，审核完成后再申请注销账号。");
                return ok(d);
            }
            Map<String, Object> lists = new LinkedHashMap<>();
            lists.put("exitPaymentAmount", 0);
            lists.put("exitPaymentList", new JSONArray());
            lists.put("exitProjectList", projects);
            d.put("type", "200");
            d.put("title", "");
            d.put("msg", "");
            d.put("dataList", lists);
            return ok(d);
        });

        // A wallet balance left must be withdrawn first: read from the wallet's own endpoint with the same token.
        s.api("/cancel/confirmCancel", r -> {
            st.requireUser(r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("moneyBalance", walletBalance(s, r));
            return ok(d);
        });

        s.api("/cancel/sendCancelMessageCode", r -> {
            JSONObject u = st.requireUser(r);
            String phone = r.get("phone").trim();
            st.checkSlide(r.get("x"), LoginRoutes.TOLERANCE);
            if (!phone.equals(u.getString("phone"))) throw fail("请使用当前绑定的手机号");
            st.issueCode("cancel", phone);
            return ok(null, "验证码已发送");
        });

        s.api("/cancel/doCancel", r -> {
            JSONObject u = st.requireUser(r);
            st.checkCode("cancel", u.getString("phone"), r.get("verifyCode").trim());
            synchronized (st) {
                u.put("password", "");
                u.put("status", 0);
                u.put("cancelled", 1);
            }
            st.closeSession(r.token);
            return ok(null, "账号已注销");
        });

        // ---- reports and the identity-confirmation agreement

        s.api("/offLine/content", r -> {
            JSONObject u = st.requireUser(r);
            String text = r.get("content").trim();
            if (text.isEmpty()) throw fail("举报内容不能为空");
            reports.computeIfAbsent(u.getString("id"), k -> new JSONArray()).add(text);
            return ok(null, "举报成功");
        });

        s.api("/recycling/goVal", r -> {
            st.requireUser(r);
            for (Object o : myProjects(s, r)) {
                JSONObject p = (JSONObject) o;
                if (p.getString("projectId").equals(r.get("projectId")) && p.getIntValue("auditStatus") != 2) return ok(null);
            }
            throw fail("您未参与该项目");
        });
        s.api("/userAgreement/recycling", r -> ok(st.object("mineTexts").getString("recycling")));
        s.api("/recycling/getConfirmAuthTip", r -> ok(st.object("mineTexts").getString("confirmAuthTip")));
        // The tax service's identity-confirmation page for a project the user takes part in; going through it
        // authorises the user, which checkResult then confirms (and the project's -701/-702 state ends).
        s.api("/recycling/getAuth", r -> {
            JSONObject u = st.requireUser(r);
            String pid = r.get("project_id");
            for (Object o : myProjects(s, r)) {
                if (!((JSONObject) o).getString("projectId").equals(pid) || ((JSONObject) o).getIntValue("auditStatus") == 2) continue;
                st.mark("recyclingAuth", u);
                return ok(st.object("config").getString("webhost") + "/html/index.html#/taxAuth?projectId=" + pid
                        + "&userId=" + u.getString("id"));
            }
            throw fail("您未参与该项目");
        });
        s.api("/recycling/checkResult", r -> {
            JSONObject u = st.requireUser(r);
            if (!st.marked("recyclingAuth", u)) throw fail("未查询到授权结果，请重新授权");
            synchronized (st) {
                u.remove("relationAuth");
            }
            return ok(null, "授权成功");
        });
    }

    /** The user fields the profile answer carries (as userDetail shows them). */
    private static JSONObject detail(Store st, JSONObject u) {
        JSONObject d = new JSONObject(new LinkedHashMap<>());
        synchronized (st) {
            for (String f : new String[]{"fullName", "sex", "headUrl", "phone", "provinceId", "provinceName", "cityId",
                    "cityName", "districtId", "districtName"}) {
                d.put(f, u.get(f));
            }
        }
        return d;
    }

    /** The user's work background, first built from the user record (a doctor's hospital, department, title). */
    private static JSONObject background(Store st, Map<String, JSONObject> backgrounds, JSONObject u) {
        return backgrounds.computeIfAbsent(u.getString("id"), id -> {
            JSONObject b = new JSONObject(new LinkedHashMap<>());
            b.put("id", u.getIntValue("id"));
            b.put("userId", u.getIntValue("id"));
            synchronized (st) {
                if (u.getIntValue("userBackground") == 1 || u.getIntValue("userBackground") == 0) {
                    for (String f : new String[]{"hospitalId", "hospitalName", "departmentId", "departmentName", "dutyId", "dutyName"}) {
                        if (u.containsKey(f)) b.put(f, u.get(f));
                    }
                }
            }
            return b;
        });
    }

    private static JSONObject push(Map<String, JSONObject> switches, JSONObject u) {
        return switches.computeIfAbsent(u.getString("id"), id -> {
            JSONObject p = new JSONObject(new LinkedHashMap<>());
            p.put("id", u.getIntValue("id"));
            p.put("userId", u.getIntValue("id"));
            for (String f : new String[]{"isInmail", "isPush", "isTaskMsg", "isAuthMsg", "isAccountMsg", "isAccountCashOutFail"}) {
                p.put(f, 1);
            }
            p.put("createDt", System.currentTimeMillis());
            p.put("updateDt", System.currentTimeMillis());
            return p;
        });
    }

    /** Hospitals or pharmacies of a city or district (the selector sends the city id as districtId), by name. */
    private static JSONArray places(JSONArray all, String area, String name, String nameField) {
        all.removeIf(o -> {
            JSONObject p = (JSONObject) o;
            boolean inArea = area.equals(p.getString("districtId")) || area.equals(p.getString("cityId"))
                    || area.equals(p.getString("provinceId"));
            return !inArea || !p.getString(nameField).contains(name.trim());
        });
        return strip(all, nameField);
    }

    private static JSONArray strip(JSONArray rows, String nameField) {
        JSONArray out = new JSONArray();
        for (Object o : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", ((JSONObject) o).getIntValue("id"));
            m.put(nameField, ((JSONObject) o).getString(nameField));
            out.add(m);
        }
        return out;
    }

    /** userDetail's occupationAuthList (the occupation types whose certification passed); the record for the project check. */
    private static void syncAuthList(Store st, JSONObject u, JSONObject auth) {
        synchronized (st) {
            JSONArray list = new JSONArray();
            if (auth.getIntValue("authStatus") == 2) list.add(auth.getIntValue("occupationType"));
            u.put("occupationAuthList", list);
            u.put("occupationAuth", auth);
        }
    }

    private static String cardId(Store st, JSONObject u) {
        String card;
        synchronized (st) {
            card = u.getString("cardId");
        }
        if (card == null || card.isEmpty()) {
            JSONObject id = st.object("mineIdentities").getJSONObject(u.getString("id"));
            card = id == null ? "" : id.getString("cardId");
        }
        return card == null ? "" : card;
    }

    /** The user's joined projects, with their exit state (auditStatus), as the project endpoint lists them. */
    private static JSONArray myProjects(BackendServer s, Req r) {
        JSONObject data = internal(s, r, "/exitProject/exitProjectList", Map.of("projectName", "", "pageNo", "1", "pageSize", "1000"));
        JSONArray list = data == null ? null : data.getJSONArray("list");
        return list == null ? new JSONArray() : list;
    }

    /** The balance (fen) the wallet's own endpoint reports for this session; 0 when the wallet answers nothing. */
    private static long walletBalance(BackendServer s, Req r) {
        JSONObject data = internal(s, r, "/myWallet/myWallet_150", Map.of());
        return data == null ? 0 : data.getLongValue("moneyBalance");
    }

    /**
     * Asks another area's endpoint of this server with the request's token (state kept there, e.g. joined
     * projects or the wallet balance): its data object on success, else null.
     */
    private static JSONObject internal(BackendServer s, Req r, String path, Map<String, String> params) {
        try {
            JSONObject body = JSON.parseObject(new String(s.call(path, params, r.token).body, StandardCharsets.UTF_8));
            return "1".equals(body.getString("status")) ? body.getJSONObject("data") : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The picture code: four digits drawn in a 5x7 dot font on a light band with noise. */
    private static byte[] codePicture(String code) {
        final String[] font = {
                "01110100011001110101110011000101110", "00100011000010000100001000010001110",
                "01110100010000100010001000100011111", "11111000100010000010000011000101110",
                "00010001100101010010111110001000010", "11111100001111000001000011000101110",
                "00110010001000011110100011000101110", "11111000010001000100010000100001000",
                "01110100011000101110100011000101110", "01110100011000101111000010001001100"};
        int scale = 4, w = 120, h = 44;
        int[] px = new int[w * h];
        Random noise = new Random(code.hashCode());
        for (int i = 0; i < px.length; i++) {
            int g = 225 + noise.nextInt(30);
            px[i] = 0xFF000000 | g << 16 | (g - 8) << 8 | (g - 20);
        }
        for (int k = 0; k < code.length(); k++) {
            String glyph = font[code.charAt(k) - '0'];
            int ox = 10 + k * 27, oy = 8 + noise.nextInt(6);
            int color = 0xFF000000 | (40 + noise.nextInt(80)) << 16 | (40 + noise.nextInt(60)) << 8 | (90 + noise.nextInt(100));
            for (int y = 0; y < 7; y++) {
                for (int x = 0; x < 5; x++) {
                    if (glyph.charAt(y * 5 + x) != '1') continue;
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            int X = ox + x * scale + dx, Y = oy + y * scale + dy;
                            if (X < w && Y < h) px[Y * w + X] = color;
                        }
                    }
                }
            }
        }
        return Png.encode(w, h, px);
    }
}
