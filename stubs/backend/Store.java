/*
 * Stand-in for the app's SaaS backend: its data. The seed (users, projects, banner, notices...) is read
 * from backend/data.json at start; what the app posts (issued codes, sessions, passwords, uploads,
 * agreement marks, per-user consents and dismissed tips, read messages) is kept here in memory so
 * later reads show it.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Store {
    private final JSONObject seed;
    private final Map<String, JSONObject> usersByPhone = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Set<String> agreedPhones = new HashSet<>();
    private final Set<String> knownUsers = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> uploadTypes = new HashMap<>();
    private final Set<String> marks = new HashSet<>();
    private final Set<Integer> readMessages = new HashSet<>();
    private final Random random = new Random();
    private Integer slideX;
    /** The user whose login waits for a face check (LoginRoutes). */
    JSONObject faceWaiting;
    private int nextId = 1;

    private Store(JSONObject seed) {
        this.seed = seed;
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            usersByPhone.put(u.getString("phone"), u);
            knownUsers.add(u.getString("phone"));
        }
    }

    /** The seed files: data.json, then one file an area (their top-level names are added to the seed). */
    private static final String[] SEEDS = {"data.json", "wallet.json", "mine.json", "work.json"};

    static Store load() throws IOException {
        JSONObject seed = new JSONObject(true);
        for (String name : SEEDS) {
            byte[] raw;
            try (InputStream in = Store.class.getResourceAsStream("/backend/" + name)) {
                Path file = Path.of("stubs/backend", name);
                if (in != null) raw = in.readAllBytes();
                else if (Files.exists(file)) raw = Files.readAllBytes(file);
                else continue;
            }
            seed.putAll(JSON.parseObject(new String(raw, StandardCharsets.UTF_8), Feature.OrderedField));
        }
        return new Store(seed);
    }

    /** A fresh copy of a seed array, so handlers may filter or strip it. */
    synchronized JSONArray array(String name) {
        return (JSONArray) JSON.parse(seed.getJSONArray(name).toJSONString(), Feature.OrderedField);
    }

    /** The seed array itself, for handlers that change what later reads show (callers lock the store). */
    JSONArray liveArray(String name) {
        return seed.getJSONArray(name);
    }

    synchronized JSONObject object(String name) {
        return JSON.parseObject(seed.getJSONObject(name).toJSONString(), Feature.OrderedField);
    }

    /** Base of the URLs this server hands out for its own files: the API domain of the remote config. */
    String baseUrl() {
        return seed.getJSONObject("config").getString("domain");
    }

    // ---- users and sessions

    synchronized JSONObject userByPhone(String phone) {
        return usersByPhone.get(phone);
    }

    /** Moves a user to a new phone number: logins and look-ups follow the new one. */
    synchronized void rephone(JSONObject u, String phone) {
        usersByPhone.remove(u.getString("phone"));
        u.put("phone", phone);
        usersByPhone.put(phone, u);
        knownUsers.add(phone);
    }

    synchronized JSONObject userById(String id) {
        for (JSONObject u : usersByPhone.values()) {
            if (u.getString("id").equals(id)) return u;
        }
        return null;
    }

    /** Finds the user of a phone, registering a new one on its first SMS login. */
    synchronized JSONObject userForLogin(String phone) {
        JSONObject u = usersByPhone.get(phone);
        if (u == null) {
            int id = 1000;
            for (JSONObject o : usersByPhone.values()) id = Math.max(id, o.getIntValue("id"));
            u = new JSONObject(new LinkedHashMap<>());
            u.put("id", id + 1);
            u.put("phone", phone);
            u.put("password", "");
            u.put("fullName", "");
            u.put("headUrl", "");
            u.put("sex", 0);
            u.put("authStatus", 0);
            u.put("isAuth", 0);
            u.put("isUserTool", 0);
            u.put("status", 1);
            u.put("createDt", System.currentTimeMillis());
            usersByPhone.put(phone, u);
        }
        return u;
    }

    /** True the first time a phone logs in: a user registered by that login. */
    synchronized boolean firstLogin(String phone) {
        return knownUsers.add(phone);
    }

    synchronized String openSession(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.getString("id"));
        return token;
    }

    synchronized void closeSession(String token) {
        if (token != null) sessions.remove(token);
    }

    /** The user of the request's token, or null for a guest. */
    synchronized JSONObject user(Req r) {
        String id = r.token == null ? null : sessions.get(r.token);
        return id == null ? null : userById(id);
    }

    /** The user of the request's token; an absent or unknown token is refused with status -999. */
    JSONObject requireUser(Req r) {
        JSONObject u = user(r);
        if (u == null) throw new BackendServer.Failure("-999", "登录已失效，请重新登录");
        return u;
    }

    // ---- codes

    /** Issues a 6-digit SMS code for a purpose and phone; there is no SMS here, so it is printed. */
    synchronized String issueCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        lastCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + purpose + " to " + phone + ": " + code);
        return code;
    }

    /** The last code sent to a phone, whatever its purpose (null when none was sent). */
    synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    synchronized void checkCode(String purpose, String phone, String code) {
        String issued = codes.get(purpose + ":" + phone);
        if (issued == null) throw BackendServer.fail("请先获取验证码");
        if (!issued.equals(code)) throw BackendServer.fail("验证码错误");
        codes.remove(purpose + ":" + phone);
    }

    /** Issues a slider position in [min, max] and remembers it for the next check. */
    synchronized int issueSlide(int min, int max) {
        slideX = min + random.nextInt(max - min + 1);
        return slideX;
    }

    /** The slider position waiting for a check (null when none). */
    synchronized Integer slideX() {
        return slideX;
    }

    /** Checks a dragged position against the issued one (once; a new puzzle is needed afterwards). */
    synchronized void checkSlide(String x, int tolerance) {
        Integer issued = slideX;
        slideX = null;
        if (issued == null) throw BackendServer.fail("请先完成滑块验证");
        int got;
        try {
            got = Integer.parseInt(x.trim());
        } catch (NumberFormatException e) {
            throw BackendServer.fail("滑块验证失败，请重试");
        }
        if (Math.abs(got - issued) > tolerance) throw BackendServer.fail("滑块验证失败，请重试");
    }

    // ---- agreement

    synchronized boolean agreed(String phone) {
        return agreedPhones.contains(phone);
    }

    synchronized void agree(String phone) {
        agreedPhones.add(phone);
    }

    // ---- per-user marks (policy consent, dismissed tips...)

    synchronized boolean marked(String what, JSONObject user) {
        return marks.contains(what + ":" + user.getString("id"));
    }

    synchronized void mark(String what, JSONObject user) {
        marks.add(what + ":" + user.getString("id"));
    }

    // ---- push messages

    /** The user's messages (newest first), each with its isRead (0 unread / 1 read). */
    synchronized JSONArray messages(JSONObject user) {
        JSONArray out = array("messages");
        out.removeIf(o -> !((JSONObject) o).getString("userId").equals(user.getString("id")));
        for (Object o : out) {
            JSONObject m = (JSONObject) o;
            m.put("isRead", readMessages.contains(m.getInteger("pushMessageId")) ? 1 : 0);
        }
        out.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("pushDt"), ((JSONObject) a).getLongValue("pushDt")));
        return out;
    }

    /** Marks one message of the user read, or (id <= 0) all of a msgType. */
    synchronized void markRead(JSONObject user, int id, String msgType) {
        for (Object o : messages(user)) {
            JSONObject m = (JSONObject) o;
            if (id > 0 ? m.getIntValue("pushMessageId") == id : m.getString("msgType").equals(msgType)) {
                readMessages.add(m.getInteger("pushMessageId"));
            }
        }
    }

    // ---- uploads

    synchronized String putUpload(byte[] bytes, String type, String ext) {
        String name = (nextId++) + ext;
        uploads.put(name, bytes);
        uploadTypes.put(name, type);
        return baseUrl() + "/files/" + name;
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    synchronized String uploadType(String name) {
        return uploadTypes.get(name);
    }
}
