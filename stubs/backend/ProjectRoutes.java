/*
 * Stand-in for the app's SaaS backend: what the Project tab loads beside the user's project list (the
 * blacklist check, offline service fees still to pay, the project-income tip, the project-code window,
 * the counts of passed / failed project qualification reviews).
 */
package backend;

import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class ProjectRoutes {
    private ProjectRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.api("/project/isBlankList", r -> ok(st.requireUser(r).getBooleanValue("blacklisted")));

        // Offline projects' service fees and taxes still to pay (an empty list opens no dialog).
        s.api("/offLine/taxList", r -> {
            JSONObject u = st.requireUser(r);
            JSONArray list = u.getJSONArray("offlineTaxes");
            long sum = 0;
            if (list == null) {
                list = new JSONArray();
            } else {
                for (Object o : list) sum += ((JSONObject) o).getLongValue("scaleAmount");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("type", 1);
            d.put("list", list);
            d.put("sumScaleAmount", sum);
            return ok(d);
        });

        // The project-income rules tip (1 or 2 show it) until the user ticks "don't show again".
        s.api("/userController/getProjectIncomeTip", r -> {
            JSONObject u = st.requireUser(r);
            return ok(st.marked("incomeNoTip", u) ? 0 : u.getIntValue("incomeTip"));
        });
        s.api("/userController/doProjectIncomeTip", r -> {
            JSONObject u = st.requireUser(r);
            if (r.get("noTip").equals("1")) st.mark("incomeNoTip", u);
            return ok(null);
        });

        // The project-code window under the lists: for a flagged user until a code was validated; never for a guest.
        s.api("/projectCodeValidate/getIsShowWind", r -> {
            JSONObject u = st.user(r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("isShow", u != null && u.getIntValue("showCodeWind") == 1 && !st.marked("codeValidated", u) ? 1 : 0);
            return ok(d);
        });

        s.api("/certification/messageList", r -> {
            JSONObject counts = st.requireUser(r).getJSONObject("certMessages");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("successCount", counts == null ? 0 : counts.getIntValue("successCount"));
            d.put("failCount", counts == null ? 0 : counts.getIntValue("failCount"));
            return ok(d);
        });
    }
}
