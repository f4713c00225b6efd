/*
 * Stand-in for the app's SaaS backend: the work screens (seed: backend/work.json). Project details and the
 * business tab, settle-in invitations (list, detail, accept, dismiss), the check before a project opens,
 * undertaking a project, My projects with their exit requests, the user's tasks per project and month
 * (lists, withdrawing), the nine-box figures, project codes with a lockout after a wrong one, the
 * filter rows, certificate / watermark / scene uploads, and the configurable plugin's task records and AI
 * visit plans. What the app changes (accepted or dismissed invitations, joins, exits, withdrawn tasks,
 * validated codes, plans) is kept here while the server runs.
 */
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

final class WorkRoutes {
    /** Seconds the project-code input stays locked after a wrong code. */
    private static final int CODE_LOCK_SECONDS = 30;

    private final Store st;
    private final JSONObject details;
    private final JSONArray invitations;
    private final JSONArray joins;
    private final JSONArray tasks;
    private final JSONObject userFlags;
    private final JSONObject customers;
    private final Map<String, Long> codeLocks = new HashMap<>();
    private final Set<String> notified = new HashSet<>();
    private final Map<String, JSONObject> plans = new HashMap<>();
    private int nextId = 1;

    private WorkRoutes(Store st) {
        this.st = st;
        details = st.object("workProjects");
        invitations = st.array("workInvitations");
        joins = st.array("workJoins");
        tasks = st.liveArray("workTasks"); // the seed itself: a task's null finishDt (none yet) stays null
        userFlags = st.object("workUserFlags");
        customers = st.object("workCustomers");
    }

    static void register(BackendServer s) {
        new WorkRoutes(s.store).routes(s);
    }

    private void routes(BackendServer s) {
        // ---- project details (square)

        s.api("/square/projectDetailJfz", r -> {
            JSONObject u = st.user(r);
            JSONObject p = project(r.getInt("projectId", -1));
            if (p == null) throw fail("项目不存在");
            JSONObject join = u == null ? null : join(u, p.getIntValue("id"));
            synchronized (this) {
                p.put("underStatus", join != null ? join.getIntValue("underStatus")
                        : u != null && invitation(u, p.getIntValue("id")) != null ? 3 : 1);
                p.put("auditStatus", join == null ? 0 : join.getIntValue("auditStatus"));
                p.put("auditOpinion", join == null ? "" : join.getString("auditOpinion"));
            }
            return ok(p);
        });

        s.api("/square/bizDesc", r -> {
            JSONObject p = project(r.getInt("projectId", -1));
            if (p == null) throw fail("项目不存在");
            JSONArray flow = p.getJSONArray("flowList");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("isShow", flow == null || flow.isEmpty() ? 0 : 1);
            d.put("flowList", flow == null ? new JSONArray() : flow);
            return ok(d);
        });

        // Undertaking an open project: an application under review (underStatus 2).
        s.api("/square/undertakeProjectJfz", r -> {
            JSONObject u = st.requireUser(r);
            JSONObject p = project(r.getInt("projectId", -1));
            if (p == null) throw fail("项目不存在");
            synchronized (this) {
                if (join(u, p.getIntValue("id")) != null) throw fail("您已承接或申请过该项目");
                JSONObject j = newJoin(u, p.getIntValue("id"));
                j.put("underStatus", 2);
                j.put("auditStatus", 0);
                joins.add(j);
            }
            return ok(null, "已提交承接申请");
        });

        // ---- settle-in invitations

        s.api("/projectEntryAndExit/projectSettledInList", r -> {
            JSONObject u = st.requireUser(r);
            JSONArray out = new JSONArray();
            synchronized (this) {
                for (Object o : invitations) {
                    JSONObject inv = (JSONObject) o;
                    if (inv.getIntValue("userId") == u.getIntValue("id")) out.add(settledIn(inv));
                }
            }
            return ok(out);
        });

        // The user's settle-in record of a project: a pending invitation or a joined project.
        s.api("/projectEntryAndExit/projectSettledInDetail", r -> {
            JSONObject u = st.requireUser(r);
            int pid = r.getInt("projectId", -1);
            JSONArray out = new JSONArray();
            synchronized (this) {
                JSONObject inv = invitation(u, pid);
                JSONObject j = join(u, pid);
                if (inv != null) {
                    out.add(settledIn(inv));
                } else if (j != null && project(pid) != null) {
                    JSONObject d = settledIn(project(pid), j.getIntValue("settledInId"));
                    d.put("auditStatus", j.getIntValue("auditStatus"));
                    d.put("auditOpinion", j.getString("auditOpinion"));
                    if (j.containsKey("certificationList")) d.put("certificationList", j.get("certificationList"));
                    out.add(d);
                }
            }
            return ok(out);
        });

        // Accepting an invitation (id = invitation id; the app may also post certificationJson), or sending a
        // refused join again (id = its settledInId).
        s.api("/projectEntryAndExit/projectSettledIn", r -> {
            JSONObject u = st.requireUser(r);
            int id = r.getInt("id", -1);
            synchronized (this) {
                JSONObject inv = null;
                for (Object o : invitations) {
                    JSONObject i = (JSONObject) o;
                    if (i.getIntValue("id") == id && i.getIntValue("userId") == u.getIntValue("id")) inv = i;
                }
                JSONObject refused = null;
                for (Object o : joins) {
                    JSONObject j = (JSONObject) o;
                    if (j.getIntValue("settledInId") == id && j.getIntValue("userId") == u.getIntValue("id")
                            && j.getIntValue("auditStatus") == 3) refused = j;
                }
                if (inv == null && refused == null) throw fail("入驻邀请不存在或已处理");
                JSONObject p = project((inv != null ? inv : refused).getIntValue("projectId"));
                if (p.getIntValue("projectStructureType") == 2 && !flag(u, "individualBusiness")) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("code", "-301");
                    d.put("message", "该项目仅限个体工商户承接，请先完成个体工商户注册");
                    return ok(d);
                }
                JSONArray files = JSON.parseArray(r.get("certificationJson").isEmpty() ? "[]" : r.get("certificationJson"));
                JSONArray required = p.getJSONArray("certificationList");
                if (required != null && !required.isEmpty() && r.params.containsKey("certificationJson")
                        && files.isEmpty()) {
                    throw fail("请上传证明文件");
                }
                if (refused != null) {
                    // its new files go to review again; the back office's opinion is answered
                    refused.put("auditStatus", 1);
                    refused.put("auditOpinion", "");
                    refused.put("certificationList", certifications(required, files));
                    synchronized (st) {
                        u.remove("qualificationOpinion");
                    }
                    return ok("已重新提交");
                }
                invitations.remove(inv);
                JSONObject j = newJoin(u, p.getIntValue("id"));
                j.put("settledInId", inv.getIntValue("id"));
                j.put("underStatus", 3);
                // Uploaded certificates go to review; without any the project is open at once.
                j.put("auditStatus", files.isEmpty() ? 2 : 1);
                if (!files.isEmpty()) j.put("certificationList", certifications(required, files));
                joins.add(j);
                addMember(u, p);
            }
            return ok("入驻成功");
        });

        // Dismissing an invitation: it leaves the list.
        s.api("/projectEntryAndExit/projectSettledInNotice", r -> {
            JSONObject u = st.requireUser(r);
            int id = r.getInt("id", -1);
            synchronized (this) {
                invitations.removeIf(o -> ((JSONObject) o).getIntValue("id") == id
                        && ((JSONObject) o).getIntValue("userId") == u.getIntValue("id"));
            }
            return ok(null);
        });

        // ---- the check before a project opens

        s.api("/occupationAuth/projectVerification", r -> {
            JSONObject u = st.requireUser(r);
            int pid = r.getInt("projectId", -1);
            JSONObject p = project(pid);
            if (p == null) throw fail("项目不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("code", "");
            d.put("message", "");
            synchronized (this) {
                if (flag(u, "illegal")) {
                    d.put("code", "-400");
                    d.put("message", "您的账号存在违规行为，暂不能执行项目，请联系客服");
                    return ok(d);
                }
                JSONObject inv = invitation(u, pid);
                if (inv != null) {
                    d.put("settledIn", settledIn(inv));
                } else if (p.getIntValue("projectStructureType") == 2 && !flag(u, "individualBusiness")) {
                    d.put("code", "-301");
                    d.put("message", "该项目仅限个体工商户承接，请先完成个体工商户注册");
                } else {
                    JSONObject auth = occupationAuth(u);
                    if (auth.getIntValue("authStatus") != 2) d.put("occupationAuth", auth);
                }
                int reg = userFlags.getJSONObject(u.getString("id")) == null ? 0
                        : userFlags.getJSONObject(u.getString("id")).getIntValue("entAgentRegStatus");
                if (reg > 0) {
                    Map<String, Object> agent = new LinkedHashMap<>();
                    agent.put("isPopover", !notified.contains(u.getString("id")));
                    agent.put("regStatus", reg);
                    d.put("userEntAgentValid", agent);
                }
            }
            return ok(d);
        });

        s.api("/userEntAgent/notifyRegister", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (this) {
                notified.add(u.getString("id"));
            }
            synchronized (st) {
                // the registration to do (1) or done again after a refused ID photo (6) is now submitted
                if (u.getIntValue("entAgentRegStatus") == 1 || u.getIntValue("entAgentRegStatus") == 6) u.put("entAgentRegStatus", 2);
            }
            return ok(null, "已提交");
        });

        // Opening a project's tasks: only for a project the user has joined.
        s.api("/projectCodeValidate/interceptCheck", r -> {
            JSONObject u = st.requireUser(r);
            JSONObject j = join(u, r.getInt("projectId", -1));
            // A pending invitation opens the settle-in screen (-995); a project not joined or left is blocked (-700).
            if (invitation(u, r.getInt("projectId", -1)) != null) throw new BackendServer.Failure("-995", "请先确认该项目的入驻邀请");
            if (j == null || j.getIntValue("underStatus") != 3) throw new BackendServer.Failure("-700", "您尚未入驻该项目");
            if (j.getIntValue("exitStatus") == 2) throw new BackendServer.Failure("-700", "您已退出该项目");
            // refused certificates (-6001) are to be uploaded again
            if (j.getIntValue("auditStatus") == 3) throw new BackendServer.Failure("-6001", j.getString("auditOpinion"), r.get("projectId"));
            return ok(null);
        });

        // ---- My projects (with exit requests: 0 none, 1 under review, 2 exited, 3 refused)

        s.api("/exitProject/exitProjectList", r -> {
            JSONObject u = st.requireUser(r);
            String name = r.get("projectName");
            JSONArray rows = new JSONArray();
            synchronized (this) {
                for (Object o : joins) {
                    JSONObject j = (JSONObject) o;
                    if (j.getIntValue("userId") != u.getIntValue("id") || j.getIntValue("underStatus") != 3) continue;
                    JSONObject p = project(j.getIntValue("projectId"));
                    if (!name.isEmpty() && !p.getString("projectName").contains(name)) continue;
                    int all = 0;
                    int passed = 0;
                    for (JSONObject t : tasksOf(u, j.getIntValue("projectId"))) {
                        int a = t.getIntValue("auditStatus");
                        if (a >= 1 && a <= 3) all++; // submitted: under review, passed, refused
                        if (a == 2) passed++;
                    }
                    JSONObject row = new JSONObject(new LinkedHashMap<>());
                    row.put("projectId", p.getIntValue("id"));
                    row.put("projectName", p.getString("projectName"));
                    row.put("projectType", p.getIntValue("projectType"));
                    row.put("auditStatus", j.getIntValue("exitStatus"));
                    row.put("allTaskCount", all);
                    row.put("auditPassTaskCount", passed);
                    row.put("settledInId", j.getIntValue("settledInId"));
                    row.put("userId", u.getIntValue("id"));
                    rows.add(row);
                }
            }
            return ok(HomeRoutes.pageObject(rows, r));
        });

        s.api("/exitProject/applyExitProject", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (this) {
                JSONObject j = join(u, r.getInt("projectId", -1));
                if (j == null || j.getIntValue("underStatus") != 3) throw fail("您尚未入驻该项目");
                int status = j.getIntValue("exitStatus");
                if (status == 1) throw fail("放弃项目申请审核中，请勿重复提交");
                if (status == 2) throw fail("您已退出该项目");
                j.put("exitStatus", 1);
            }
            return ok("", "已提交放弃项目申请");
        });

        // ---- tasks (auditStatus 0 not submitted, 1 under review, 2 passed, 3 refused, 4 expired, 5 withdrawn)

        s.api("/userTask/userTaskListJfz", r -> {
            JSONObject u = st.requireUser(r);
            String name = r.get("searchName");
            JSONArray rows = new JSONArray();
            synchronized (this) {
                for (Object o : joins) {
                    JSONObject j = (JSONObject) o;
                    if (j.getIntValue("userId") != u.getIntValue("id") || j.getIntValue("underStatus") != 3) continue;
                    JSONObject p = project(j.getIntValue("projectId"));
                    if (!name.isEmpty() && !p.getString("projectName").contains(name)) continue;
                    JSONObject row = new JSONObject(new LinkedHashMap<>());
                    row.put("projectId", p.getIntValue("id"));
                    row.put("projectName", p.getString("projectName"));
                    row.put("projectType", p.getIntValue("projectType"));
                    row.put("bgUrl", p.getString("picUrl"));
                    row.put("userId", u.getIntValue("id"));
                    row.put("count", tasksOf(u, p.getIntValue("id")).size());
                    rows.add(row);
                }
            }
            return ok(HomeRoutes.pageObject(rows, r));
        });

        // The months (yyyy / M) a project has tasks in, oldest first; the app selects the last.
        BackendServer.Handler months = r -> {
            JSONObject u = st.requireUser(r);
            TreeMap<Integer, TreeSet<Integer>> byYear = new TreeMap<>();
            synchronized (this) {
                for (JSONObject t : tasksOf(u, r.getInt("projectId", -1))) {
                    String[] ym = t.getString("taskDt").split("-");
                    byYear.computeIfAbsent(Integer.parseInt(ym[0]), y -> new TreeSet<>()).add(Integer.parseInt(ym[1]));
                }
            }
            if (byYear.isEmpty()) {
                Calendar now = Calendar.getInstance();
                byYear.put(now.get(Calendar.YEAR), new TreeSet<>(List.of(now.get(Calendar.MONTH) + 1)));
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<Integer, TreeSet<Integer>> e : byYear.entrySet()) {
                JSONObject y = new JSONObject(new LinkedHashMap<>());
                y.put("year", String.valueOf(e.getKey()));
                JSONArray m = new JSONArray();
                for (Integer i : e.getValue()) m.add(String.valueOf(i));
                y.put("month", m);
                out.add(y);
            }
            return ok(out);
        };
        s.api("/userTask/taskDetailMonth", months);
        s.api("/userTask/taskDetailMonth1", months);

        s.api("/userTask/taskDetailListJfz_24", r -> {
            JSONObject u = st.requireUser(r);
            int audit = r.getInt("auditStatus", -1);
            JSONArray month;
            JSONArray shown = new JSONArray();
            synchronized (this) {
                month = monthTasks(u, r);
                for (Object o : month) {
                    if (audit == -1 || ((JSONObject) o).getIntValue("auditStatus") == audit) shown.add(o);
                }
            }
            // the head shows finishSum as the month's submitted tasks (under review, passed, refused), auditSum as the passed
            int submitted = 0, passed = 0, notSet = 0, withdrawable = 0;
            long price = 0;
            for (Object o : month) {
                JSONObject t = (JSONObject) o;
                int a = t.getIntValue("auditStatus");
                if (a == 2) passed++;
                if (a >= 1 && a <= 3) submitted++;
                if (a == 0) notSet++;
                if (a == 1 || a == 2) {
                    price += t.getLongValue("taskPrice");
                    withdrawable++;
                }
            }
            JSONObject task = new JSONObject(new LinkedHashMap<>());
            task.put("finishSum", submitted);
            task.put("taskSum", month.size());
            task.put("auditSum", passed);
            task.put("rate", month.isEmpty() ? "0%" : (passed * 100 / month.size()) + "%");
            task.put("yujiTaskPrice", price);
            task.put("noSetTaskSum", notSet);
            task.put("fileUpSource", -1);
            task.put("fileUpMode", -1);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("planList", HomeRoutes.page(shown, r));
            d.put("task", task);
            d.put("total", shown.size());
            d.put("channelId", "");
            // 1 hides the withdraw bar: nothing in this month can be withdrawn.
            d.put("isShow", withdrawable == 0 ? 1 : 0);
            return ok(d);
        });

        // The tasks that may be withdrawn (under review or passed).
        s.api("/userTask/taskDetailListAuditStatusOneAndTwoJfz", r -> {
            JSONObject u = st.requireUser(r);
            JSONArray rows = new JSONArray();
            synchronized (this) {
                for (Object o : monthTasks(u, r)) {
                    int a = ((JSONObject) o).getIntValue("auditStatus");
                    if (a == 1 || a == 2) rows.add(o);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("planList", HomeRoutes.page(rows, r));
            d.put("total", rows.size());
            return ok(d);
        });

        // ids "1,2," (answerId for project type 20, else id).
        s.api("/userTask/updateWithdrawTaskRecordJfz", r -> {
            JSONObject u = st.requireUser(r);
            boolean byAnswer = r.get("projectType").equals("20");
            Set<String> ids = new HashSet<>();
            for (String id : r.get("ids").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            if (ids.isEmpty()) throw fail("请选择要撤回的任务");
            int n = 0;
            synchronized (this) {
                for (JSONObject t : tasksOf(u, r.getInt("projectId", -1))) {
                    int a = t.getIntValue("auditStatus");
                    if ((a == 1 || a == 2) && ids.contains(t.getString(byAnswer ? "answerId" : "id"))) {
                        t.put("auditStatus", 5);
                        n++;
                    }
                }
            }
            if (n == 0) throw fail("所选任务不可撤回");
            return ok("", "撤回任务成功");
        });

        // The configurable plugin's task records of a month (date = yyyy-M).
        s.api("/jfz/sceneMake/projectTaskRecordList", r -> {
            JSONObject u = st.requireUser(r);
            int audit = r.getInt("auditStatus", -1);
            String date = r.get("date");
            JSONArray rows = new JSONArray();
            long price = 0;
            synchronized (this) {
                for (JSONObject t : tasksOf(u, r.getInt("projectId", -1))) {
                    if (!date.isEmpty() && !date.equals(t.getString("taskDt"))) continue;
                    if (t.getIntValue("auditStatus") == 2) price += t.getLongValue("taskPrice");
                    if (audit == -1 || t.getIntValue("auditStatus") == audit) rows.add(t);
                }
            }
            Map<String, Object> d = HomeRoutes.pageObject(rows, r);
            d.put("price", price);
            d.put("taskDt", date);
            d.put("sceneId", r.getInt("projectId", 0));
            return ok(d);
        });

        // The nine figures of a project row for a month (yyyy-M), or all months when month is "".
        s.api("/project/getNineBox", r -> ok(nineBox(st.requireUser(r), r.getInt("projectId", -1), r.get("month"))));

        // The user's joined/assigned projects: none for a guest; proId alone gives that one row. Its figures are
        // the user's tasks of the project, as getNineBox gives them for all months.
        s.api("/project/list", r -> {
            JSONObject user = st.user(r);
            JSONArray all = st.array("projects");
            all.removeIf(o -> user == null || !((JSONObject) o).getJSONArray("members").contains(user.getIntValue("id")));
            for (Object o : all) {
                JSONObject row = (JSONObject) o;
                row.remove("members");
                Map<String, Object> figures = nineBox(user, row.getIntValue("id"), "");
                row.put("dataList", figures);
                row.put("taskSum", figures.get("taskSum"));
            }
            HomeRoutes.keep(all, r, "proId", "id");
            String name = r.get("projectName");
            if (!name.isEmpty()) all.removeIf(o -> !((JSONObject) o).getString("projectName").contains(name));
            return ok(r.get("pageNo").isEmpty() ? all : HomeRoutes.page(all, r));
        });

        // ---- project codes: a wrong one locks the input for a while; a right one stops the code window.

        s.api("/projectCodeValidate/getIsAllowInput", r -> {
            JSONObject u = st.requireUser(r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("time", lockLeft(u));
            d.put("msg", "");
            return ok(d);
        });

        s.api("/projectCodeValidate/groupCodeValidate", r -> {
            JSONObject u = st.requireUser(r);
            String code = r.get("groupCode").trim();
            if (code.isEmpty()) throw fail("请输入项目码");
            int left = lockLeft(u);
            if (left > 0) throw fail("请" + left + "秒后再试");
            Map<String, Object> d = new LinkedHashMap<>();
            JSONObject p = null;
            for (String id : details.keySet()) {
                if (code.equalsIgnoreCase(details.getJSONObject(id).getString("groupCode"))) p = project(Integer.parseInt(id));
            }
            if (p == null) {
                synchronized (this) {
                    codeLocks.put(u.getString("id"), System.currentTimeMillis() + CODE_LOCK_SECONDS * 1000L);
                }
                d.put("type", 1);
                d.put("time", CODE_LOCK_SECONDS);
                d.put("msg", "项目码无效");
                return ok(d);
            }
            boolean again = st.marked("code:" + code.toUpperCase(Locale.ROOT), u);
            st.mark("code:" + code.toUpperCase(Locale.ROOT), u);
            // ProjectRoutes' getIsShowWind stops once this mark is set.
            st.mark("codeValidated", u);
            d.put("type", again ? 2 : 3);
            d.put("time", 0);
            d.put("msg", again ? "该项目码已验证" : "验证成功：" + p.getString("projectName"));
            return ok(d);
        });

        // ---- filter rows of the project square

        JSONObject cond = st.object("workConditions");
        s.api("/indexBase/projectCondition", r -> ok(cond.getJSONArray("categories")));
        s.api("/indexBase/projectConditionSub", r -> {
            String id = r.get("projectId");
            if (!id.isEmpty()) return ok(cond.getJSONObject("subs").getJSONArray(id) == null ? new JSONArray()
                    : cond.getJSONObject("subs").getJSONArray(id));
            JSONArray all = new JSONArray();
            for (String k : cond.getJSONObject("subs").keySet()) all.addAll(cond.getJSONObject("subs").getJSONArray(k));
            return ok(all);
        });
        s.api("/indexBase/areaCondition", r -> ok(cond.getJSONArray("areas")));

        // ---- uploads

        s.api("/certification/chekcHt", r -> {
            JSONObject u = st.requireUser(r);
            if (u.getIntValue("unsignedContractCount") > 0) {
                throw new BackendServer.Failure("-300", "请先签署项目合同", r.get("projectId"));
            }
            return ok(null);
        });

        s.api("/certification/uploadCertificationFile", r -> {
            st.requireUser(r);
            String url = store(r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("url", url);
            d.put("thumURL", url);
            return ok(d, "上传成功");
        });

        // The watermark the server stamps is not drawn here: the picture is kept as sent.
        s.api("/upload/imageWatermark", r -> ok(store(r), "上传成功"));

        s.api("/upload/sceneImage", r -> {
            st.requireUser(r);
            if (r.get("projectId").isEmpty()) throw fail("缺少项目信息");
            return ok(store(r), "上传成功");
        });

        // ---- AI visit plans (planStatus 0 none, 1 generating, 2 ready, 3 failed)

        s.api("/smartVisitPlan/getOpenPlanStatus", r -> {
            st.requireUser(r);
            JSONObject p = project(r.getInt("projectId", -1));
            boolean on = p != null && p.getIntValue("projectType") == 20;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("onOrOff", on ? "1" : "0");
            d.put("targetType", on ? 1 : 0);
            d.put("departmentId", 31);
            d.put("departmentName", on ? p.getString("sonName") : "");
            d.put("firstDepartmentId", 3);
            d.put("firstDepartmentName", on ? p.getString("fatherName") : "");
            d.put("templateName", on ? "智能随访" : "");
            return ok(d);
        });

        s.api("/smartVisitPlan/getPlanStatusAndValid", r -> {
            JSONObject u = st.requireUser(r);
            JSONObject plan = plan(u, r.getInt("projectId", -1));
            synchronized (this) {
                // A plan being generated is ready the next time its status is asked for.
                if (plan.getIntValue("planStatus") == 1) {
                    plan.put("planStatus", 2);
                    makeVisits(plan);
                }
                int n = customerList(plan.getIntValue("projectId")).size();
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", plan.getIntValue("id"));
                d.put("planStatus", plan.getIntValue("planStatus"));
                d.put("isPlanClose", plan.getIntValue("isPlanClose"));
                d.put("customerCount", n);
                d.put("customerStatus", n == 0 ? 1 : 0);
                d.put("planCountStatus", 0);
                return ok(d);
            }
        });

        s.api("/smartVisitPlan/createPlan", r -> {
            JSONObject u = st.requireUser(r);
            JSONObject plan = plan(u, r.getInt("projectId", -1));
            synchronized (this) {
                int status = plan.getIntValue("planStatus");
                if (status == 0 || status == 3) {
                    status = customerList(plan.getIntValue("projectId")).isEmpty() ? 0 : 1;
                    plan.put("planStatus", status);
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("planStatus", status);
                return ok(d);
            }
        });

        s.api("/smartPlan/getSwitchPlanStatus", r -> {
            JSONObject u = st.requireUser(r);
            JSONObject plan = plan(u, r.getInt("projectId", -1));
            Map<String, Object> d = new LinkedHashMap<>();
            synchronized (this) {
                d.put("id", plan.getIntValue("id"));
                d.put("isPlanClose", plan.getIntValue("isPlanClose"));
            }
            return ok(d);
        });

        s.api("/smartPlan/setSwitchPlan", r -> {
            JSONObject u = st.requireUser(r);
            int id = r.getInt("id", -1);
            synchronized (this) {
                for (JSONObject plan : plans.values()) {
                    if (plan.getIntValue("id") == id && plan.getIntValue("userId") == u.getIntValue("id")) {
                        plan.put("isPlanClose", r.getInt("isPlanClose", 0) == 1 ? 1 : 0);
                        return ok(null, plan.getIntValue("isPlanClose") == 1 ? "已关闭智能计划" : "已开启智能计划");
                    }
                }
            }
            throw fail("计划不存在");
        });

        // The plan's visits between startTime and endTime (yyyy-MM-dd, both days included).
        s.api("/smartPlan/listPage", r -> {
            JSONObject u = st.requireUser(r);
            JSONObject plan = plan(u, r.getInt("projectId", -1));
            String from = r.get("startTime");
            String to = r.get("endTime");
            JSONArray out = new JSONArray();
            synchronized (this) {
                for (Object o : visits(plan)) {
                    String day = day(((JSONObject) o).getLongValue("startDt"));
                    if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) out.add(o);
                }
            }
            return ok(out);
        });

        // Visits per day, for the week calendar.
        s.api("/smartPlan/countPlan", r -> {
            JSONObject u = st.requireUser(r);
            JSONObject plan = plan(u, r.getInt("projectId", -1));
            TreeMap<String, Integer> days = new TreeMap<>();
            synchronized (this) {
                for (Object o : visits(plan)) days.merge(day(((JSONObject) o).getLongValue("startDt")), 1, Integer::sum);
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<String, Integer> e : days.entrySet()) {
                JSONObject c = new JSONObject(new LinkedHashMap<>());
                c.put("startDt", e.getKey());
                c.put("dayCount", e.getValue());
                out.add(c);
            }
            return ok(out);
        });

        s.api("/smartPlan/taskCodeCheck", r -> {
            JSONObject u = st.requireUser(r);
            JSONObject plan = plan(u, r.getInt("projectId", -1));
            String code = r.get("taskCode");
            synchronized (this) {
                for (Object o : visits(plan)) {
                    if (plan.getIntValue("isPlanClose") == 0 && code.equals(((JSONObject) o).getString("taskCode"))) {
                        return ok(true);
                    }
                }
            }
            return ok(false);
        });
    }

    // ---- projects

    /** A project as the square shows it: the recommended row or the joined row, plus its details. */
    private JSONObject project(int id) {
        JSONObject p = new JSONObject(new LinkedHashMap<>());
        boolean found = false;
        for (String list : new String[]{"recommendProjects", "projects"}) {
            for (Object o : st.array(list)) {
                JSONObject row = (JSONObject) o;
                if (row.getIntValue("id") == id) {
                    for (Map.Entry<String, Object> e : row.entrySet()) p.putIfAbsent(e.getKey(), e.getValue());
                    found = true;
                }
            }
        }
        JSONObject extra;
        synchronized (this) {
            extra = details.getJSONObject(String.valueOf(id));
            if (extra != null) extra = (JSONObject) extra.clone();
        }
        if (extra != null) {
            p.putAll(extra);
            found = true;
        }
        if (!found) return null;
        p.put("id", id);
        p.remove("members");
        p.remove("dataList");
        p.remove("listRow");
        p.remove("groupCode");
        p.put("startDt", p.getString("startDtStr"));
        p.put("endDt", p.getString("endDtStr"));
        return p;
    }

    /** The settle-in record shape (ProjectSettingInfoBean.Data) of an invitation. */
    private JSONObject settledIn(JSONObject inv) {
        JSONObject d = settledIn(project(inv.getIntValue("projectId")), inv.getIntValue("id"));
        d.put("id", inv.getIntValue("id"));
        d.put("auditStatus", 0);
        d.put("auditOpinion", "");
        return d;
    }

    private static JSONObject settledIn(JSONObject p, int settledId) {
        JSONObject d = new JSONObject(new LinkedHashMap<>());
        d.put("id", settledId);
        d.put("settledId", settledId);
        d.put("projectId", p.getIntValue("id"));
        for (String f : new String[]{"projectName", "csoPrice", "industryName", "secondName", "companyName",
                "occupationAuth", "payPassagewayName", "projectBackground", "quaReq", "ageStart", "ageEnd",
                "introduction", "projectType", "projectStructureType", "isUploadCertificationName",
                "certificationList", "isDeptLimit", "deptSequence", "isShowDeptLimit", "limitDeptList"}) {
            if (p.containsKey(f)) d.put(f, p.get(f));
        }
        // A settle-in record gives the price in yuan (a Double), the project rows in cents.
        d.put("csoPrice", p.getLongValue("csoPrice") / 100.0);
        d.put("isTool", 1);
        return d;
    }

    /** The required certificates with the files the user posted ([{certificationId, attachementName, url}]). */
    private static JSONArray certifications(JSONArray required, JSONArray files) {
        JSONArray out = (JSONArray) JSON.parse(required.toJSONString());
        for (Object o : out) {
            JSONObject c = (JSONObject) o;
            JSONArray list = new JSONArray();
            for (Object f : files) {
                JSONObject file = (JSONObject) f;
                if (c.getIntValue("certificationId") == file.getIntValue("certificationId")) {
                    JSONObject item = new JSONObject(new LinkedHashMap<>());
                    item.put("attachmentUrl", file.getString("url"));
                    list.add(item);
                }
            }
            c.put("fileList", list);
        }
        return out;
    }

    /**
     * The user's join of a project. Certificates on file are refused while the back office's opinion on them is set
     * (the user's qualificationOpinion, that interceptCheck answers with -6001): the join is to be sent again.
     */
    private synchronized JSONObject join(JSONObject u, int projectId) {
        for (Object o : joins) {
            JSONObject j = (JSONObject) o;
            if (j.getIntValue("userId") == u.getIntValue("id") && j.getIntValue("projectId") == projectId) {
                String opinion = u.getString("qualificationOpinion");
                if (opinion != null && !opinion.isEmpty() && j.containsKey("certificationList")) {
                    j.put("auditStatus", 3);
                    j.put("auditOpinion", opinion);
                }
                return j;
            }
        }
        return null;
    }

    private synchronized JSONObject invitation(JSONObject u, int projectId) {
        for (Object o : invitations) {
            JSONObject i = (JSONObject) o;
            if (i.getIntValue("userId") == u.getIntValue("id") && i.getIntValue("projectId") == projectId) return i;
        }
        return null;
    }

    private JSONObject newJoin(JSONObject u, int projectId) {
        JSONObject j = new JSONObject(new LinkedHashMap<>());
        j.put("userId", u.getIntValue("id"));
        j.put("projectId", projectId);
        j.put("settledInId", 4100 + nextId++);
        j.put("auditOpinion", "");
        j.put("exitStatus", 0);
        return j;
    }

    /**
     * Makes a joined project one of the user's projects in HomeRoutes' project/list (the seed's "projects"
     * rows and their members).
     */
    private void addMember(JSONObject u, JSONObject p) {
        JSONArray rows = st.liveArray("projects");
        synchronized (st) {
            JSONObject row = null;
            for (Object o : rows) {
                if (((JSONObject) o).getIntValue("id") == p.getIntValue("id")) row = (JSONObject) o;
            }
            if (row == null) {
                JSONObject template = details.getJSONObject(p.getString("id")).getJSONObject("listRow");
                row = (JSONObject) JSON.parse(template.toJSONString());
                rows.add(row);
            }
            JSONArray members = row.getJSONArray("members");
            if (!members.contains(u.getIntValue("id"))) members.add(u.getIntValue("id"));
        }
    }

    // ---- users

    /** A per-user flag: on the user record or in workUserFlags. */
    private boolean flag(JSONObject u, String name) {
        JSONObject f = userFlags.getJSONObject(u.getString("id"));
        return u.getIntValue(name) == 1 || f != null && f.getIntValue(name) == 1;
    }

    /** The user's occupation certificate: the record the certification screens keep, else from isAuth. */
    private static JSONObject occupationAuth(JSONObject u) {
        JSONObject a = u.getJSONObject("occupationAuth");
        JSONObject d = new JSONObject(new LinkedHashMap<>());
        d.put("id", a == null ? -1 : a.getIntValue("id"));
        d.put("authStatus", a != null ? a.getIntValue("authStatus") : u.getIntValue("isAuth") == 1 ? 2 : 0);
        d.put("occupationAuthMode", a == null || a.getInteger("occupationAuthMode") == null ? 1
                : a.getIntValue("occupationAuthMode"));
        return d;
    }

    private synchronized int lockLeft(JSONObject u) {
        Long until = codeLocks.get(u.getString("id"));
        long left = until == null ? 0 : until - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }

    // ---- tasks

    private synchronized List<JSONObject> tasksOf(JSONObject u, int projectId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : tasks) {
            JSONObject t = (JSONObject) o;
            if (t.getIntValue("userId") == u.getIntValue("id") && t.getIntValue("projectId") == projectId) out.add(t);
        }
        return out;
    }

    /** The nine figures of the user's tasks of a project in a month (yyyy-M), or in all months when month is "". */
    private synchronized Map<String, Object> nineBox(JSONObject u, int projectId, String month) {
        int sum = 0, wait = 0, approved = 0, valid = 0, paid = 0, accepted = 0;
        long waitP = 0, approvedP = 0, validP = 0, paidP = 0;
        for (JSONObject t : tasksOf(u, projectId)) {
            if (!month.isEmpty() && !month.equals(t.getString("taskDt"))) continue;
            int a = t.getIntValue("auditStatus");
            long p = t.getLongValue("taskPrice");
            sum++;
            if (a == 2 || a == 3) accepted++; // received: passed or refused; a task not submitted counts in neither
            if (a == 1) {
                wait++;
                waitP += p;
            }
            if (a == 2) {
                approved++;
                approvedP += p;
                valid++;
                validP += p;
                if (t.getBooleanValue("paid")) {
                    paid++;
                    paidP += p;
                }
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("taskSum", sum);
        d.put("waitCheck", wait);
        d.put("waitCheckPrice", waitP);
        d.put("approved", approved);
        d.put("approvedPrice", approvedP);
        d.put("validNum", valid);
        d.put("validNumPrice", validP);
        d.put("paySum", paid);
        d.put("payPrice", paidP);
        d.put("sysAcceptIng", wait);
        d.put("sysAccepted", accepted);
        return d;
    }

    /** The project's tasks of the month taskDt (yyyy-M), newest first, as plan rows. */
    private synchronized JSONArray monthTasks(JSONObject u, Req r) {
        String dt = r.get("taskDt");
        JSONArray out = new JSONArray();
        for (JSONObject t : tasksOf(u, r.getInt("projectId", -1))) {
            if (dt.isEmpty() || dt.equals(t.getString("taskDt"))) out.add(t);
        }
        out.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createDt"), ((JSONObject) a).getLongValue("createDt")));
        return out;
    }

    private String store(Req r) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) throw fail("请选择要上传的图片");
        String type = r.fileTypes.get("file");
        return st.putUpload(file, type, type.contains("jpeg") ? ".jpg" : type.contains("png") ? ".png" : ".bin");
    }

    // ---- AI visit plans

    private synchronized JSONObject plan(JSONObject u, int projectId) {
        return plans.computeIfAbsent(u.getString("id") + ":" + projectId, k -> {
            JSONObject p = new JSONObject(new LinkedHashMap<>());
            p.put("id", 5100 + nextId++);
            p.put("userId", u.getIntValue("id"));
            p.put("projectId", projectId);
            p.put("planStatus", 0);
            p.put("isPlanClose", 0);
            p.put("visits", new JSONArray());
            return p;
        });
    }

    private JSONArray customerList(int projectId) {
        JSONArray c = customers.getJSONArray(String.valueOf(projectId));
        return c == null ? new JSONArray() : c;
    }

    private static JSONArray visits(JSONObject plan) {
        return plan.getIntValue("planStatus") == 2 ? plan.getJSONArray("visits") : new JSONArray();
    }

    /** A ready plan: one visit a day per customer, from today on, at 9:00; today's is due already (it ended before now). */
    private void makeVisits(JSONObject plan) {
        JSONArray visits = plan.getJSONArray("visits");
        visits.clear();
        Calendar day = Calendar.getInstance();
        long now = day.getTimeInMillis();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        // today's visit ends at 10:00, or just before now when that is earlier
        long firstEnd = Math.max(today, Math.min(now - 60_000L, today + 10 * 3600_000L));
        day.set(Calendar.HOUR_OF_DAY, 9);
        for (Object o : customerList(plan.getIntValue("projectId"))) {
            JSONObject c = (JSONObject) o;
            int id = 5200 + nextId++;
            JSONObject v = new JSONObject(new LinkedHashMap<>());
            v.put("id", id);
            v.put("projectId", plan.getIntValue("projectId"));
            v.put("userId", plan.getIntValue("userId"));
            v.put("customerId", c.getIntValue("id"));
            v.put("customerName", c.getString("fullName"));
            v.put("customer", c);
            long end = visits.isEmpty() ? firstEnd : day.getTimeInMillis() + 3600_000L;
            v.put("startDt", Math.max(today, end - 3600_000L));
            v.put("endDt", end);
            v.put("finishDt", 0);
            v.put("createDt", System.currentTimeMillis());
            v.put("taskCode", "AI" + id);
            v.put("visitAddress", c.getString("address"));
            v.put("visitMinute", "30");
            v.put("projectStructureType", 1);
            v.put("projectTopicAnswerId", -1);
            visits.add(v);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(millis);
    }
}
