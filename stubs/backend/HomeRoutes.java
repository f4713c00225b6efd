/*
 * Stand-in for the app's SaaS backend: what the Home tab lists (banner, notice marquee, recommended
 * projects with their filters, enterprise merchants; the user's assigned projects are WorkRoutes'), with the
 * paging the app uses (pageNo from 1, pageSize; past the end an empty page).
 */
package backend;

import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.api("/banner/list", r -> ok(st.array("banner")));
        s.api("/square/noticeList", r -> ok(st.array("notices")));

        s.api("/square/recommendProjectList", r -> {
            JSONArray all = st.array("recommendProjects");
            // Filters: an empty value or -1 means all.
            keep(all, r, "fatherId", "fatherId");
            keep(all, r, "sonId", "sonId");
            keep(all, r, "areaId", "areaId");
            keep(all, r, "projectStructureType", "projectStructureType");
            String search = r.get("searchStr");
            if (!search.isEmpty()) all.removeIf(o -> !((JSONObject) o).getString("projectName").contains(search));
            if (r.get("orderBy").equals("2")) {
                all.sort(Comparator.comparingLong(o -> -((JSONObject) o).getLongValue("csoPrice")));
            } else {
                all.sort(Comparator.comparing(o -> ((JSONObject) o).getString("createDt"), Comparator.reverseOrder()));
            }
            return ok(pageObject(all, r));
        });

        s.api("/zs/peopleMerchants/entMerchantsList", r -> {
            JSONArray all = st.array("merchants");
            String key = r.get("keyWord");
            // the key finds an enterprise by its name or one of its products
            if (!key.isEmpty()) all.removeIf(o -> !((JSONObject) o).getString("enterpriseName").contains(key)
                    && ((JSONObject) o).getJSONArray("productList").stream().noneMatch(n -> String.valueOf(n).contains(key)));
            return ok(pageObject(all, r));
        });
    }

    /** Keeps the rows whose field equals the parameter, unless the parameter is empty or -1. */
    static void keep(JSONArray rows, Req r, String param, String field) {
        String v = r.get(param);
        if (v.isEmpty() || v.equals("-1")) return;
        rows.removeIf(o -> !v.equals(((JSONObject) o).getString(field)));
    }

    /** One page of rows (pageNo from 1, pageSize default 10); past the end an empty list. */
    static JSONArray page(JSONArray rows, Req r) {
        int no = Math.max(1, r.getInt("pageNo", 1));
        int size = Math.max(1, r.getInt("pageSize", 10));
        JSONArray out = new JSONArray();
        for (int i = (no - 1) * size; i < Math.min(rows.size(), no * size); i++) out.add(rows.get(i));
        return out;
    }

    /** The paged object shape {list, total, hasMore}. */
    static Map<String, Object> pageObject(JSONArray rows, Req r) {
        JSONArray list = page(rows, r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("total", rows.size());
        m.put("hasMore", Math.max(1, r.getInt("pageNo", 1)) * Math.max(1, r.getInt("pageSize", 10)) < rows.size());
        return m;
    }
}
