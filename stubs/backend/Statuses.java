/*
 * Stand-in for the app's SaaS backend: the refusals the app shows as a dialog or a screen of their own
 * (HostAppApi.abNormal). A request answers such a status while the signed-in user is in the state its dialog
 * tells of: a field of the user record that only the back office sets (a test sets it through
 * BackendServer.user). The answer carries the data the dialog reads: the request's project, or the channel
 * code, title or detail the state holds.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

final class Statuses {
    private Statuses() {
    }

    /** The request's project: the app sends it as projectId (project_id on the authorisation pages). */
    private static final String PROJECT = "projectId";
    /** The state's own value (a channel code, a title, a detail...). */
    private static final String VALUE = "value";

    private static final String INTERCEPT = "/projectCodeValidate/interceptCheck";
    private static final String SETTLE_IN = "/projectEntryAndExit/projectSettledIn";
    private static final String UNDERTAKE = "/square/undertakeProjectJfz";
    private static final String CASH_OUT = "/bfaccount/cashOut_150";
    private static final String USER = "/userController/userDetail";

    /**
     * status, request (path after the API prefix), user field, the field's value ("" any set value), message
     * (null: the field's value), data.
     */
    private static final String[][] RULES = {
            {"-5", USER, "maintenance", "", null, null},
            {"-978", USER, "upgradeNotice", "", "请更新到最新版本后继续使用", VALUE},
            {"-994", USER, "riskControl", "", "账号存在风险", VALUE},
            {"-701", INTERCEPT, "relationAuth", "1", "该项目需完成身份确认及信息授权后方可执行", PROJECT},
            {"-702", INTERCEPT, "relationAuth", "2", "身份确认授权验证未通过，请重新验证", PROJECT},
            {"-703", INTERCEPT, "relationAuth", "3", "身份确认授权审核中，审核通过后即可执行", null},
            {"4002", INTERCEPT, "accountNotice", "", null, null},
            {"4001", "/projectCodeValidate/groupCodeValidate", "accountNotice", "", null, null},
            {"-800", SETTLE_IN, "individualIncomplete", "", "请先完善个体工商户信息", null},
            {"4003", SETTLE_IN, "entAgentRegStatus", "1", "该项目需以个体工商户身份承接", null},
            {"4004", SETTLE_IN, "entAgentRegStatus", "6", "个体工商户办理失败，请重新提交身份证照片", null},
            {"4005", SETTLE_IN, "identityUnchecked", "", "账号未完成身份鉴权", null},
            {"-6002", SETTLE_IN, "settleInPaused", "", "该项目暂停入驻，请稍后再试", null},
            {"-997", "/occupationAuth/projectVerification", "identityUnchosen", "", "请先选择您的身份类型", null},
            {"-998", UNDERTAKE, "identityUnchosen", "", "请先选择您的身份类型", null},
            {"-900", UNDERTAKE, "serviceContract", "none", "请先签署服务协议", null},
            {"-901", UNDERTAKE, "serviceContract", "expired", "服务协议已到期，请续签", null},
            {"-977", UNDERTAKE, "undertakePaused", "", "该项目暂停承接", null},
            {"-812", "/offLine/taxList", "offlineBankMissing", "", "请先填写线下收款银行卡信息", null},
            {"-885", "/jfz/myWallet/userAmountInfo", "openStatus", "4", "钱包开通中，请耐心等待", null},
            {"-8851", CASH_OUT, "openStatus", "4", "钱包开通中，请耐心等待", null},
            {"-889", CASH_OUT, "unsigned", "", "请先完成签约", null},
            {"-811", CASH_OUT, "channelClosed", "", "该收款通道尚未开通，是否前往开通", VALUE},
            {"-8111", CASH_OUT, "channelOpening", "", "收款通道开通中，请耐心等待", VALUE},
            {"-8113", CASH_OUT, "channelRefused", "", "收款通道开通失败，请重新开通", VALUE},
            {"-1001", CASH_OUT, "bankBlacklisted", "", "您的收款银行卡存在风险，请更换银行卡", null},
            {"4006", CASH_OUT, "riskNotice", "", null, null},
    };

    /** Refuses the request with the first status whose state the user is in (a guest is in none). */
    static void check(Store st, Req r) {
        JSONObject u = st.user(r);
        String api = r.path.startsWith(BackendServer.API) ? r.path.substring(BackendServer.API.length()) : r.path;
        if (u != null) {
            for (String[] rule : RULES) {
                Object state;
                synchronized (st) {
                    state = u.get(rule[2]);
                }
                if (!rule[1].equals(api) || state == null || "".equals(state) || "0".equals(String.valueOf(state))) continue;
                if (!rule[3].isEmpty() && !rule[3].equals(String.valueOf(state))) continue;
                String project = r.get("projectId").isEmpty() ? r.get("project_id") : r.get("projectId");
                Object data = PROJECT.equals(rule[5]) ? project : VALUE.equals(rule[5]) ? state : null;
                throw new BackendServer.Failure(rule[0], rule[4] == null ? String.valueOf(state) : rule[4], data);
            }
        }
    }
}
