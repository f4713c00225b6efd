/*
 * Stand-in for the app's SaaS backend: the endpoints of the wallet screens (seed: backend/wallet.json).
 * Each user has one wallet account (seeded per user id, or made from walletNewAccount on first use):
 * its open state, payout channels with their balances (fen), ID and bank-card details, wallet 2.0 and
 * offline cards, pay password, auto-withdrawal switch, bills, offline incomes to confirm, invoices.
 * Opening, card changes, pay password, withdrawals and confirmations change it; SMS codes are issued
 * and checked through the Store; every call needs a valid token (else status -999).
 */
package backend;

import static backend.BackendServer.bytes;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

final class WalletRoutes {
    /** ID and bank fields of the account that saveOrUpdateUserExtend / openFyAccount take. */
    private static final String[] EXTEND = {"cardBirthday", "cardSex", "cardNation", "cardAddress",
            "cardSignOrganization", "cardStartDt", "cardEndDt", "bankPhone", "bankNode", "bankName", "bankCardNumber",
            "cardZhengUrl", "cardFanUrl"};

    private WalletRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        Accounts acc = new Accounts(st);

        // ---- wallet home

        s.api("/myWallet/myWallet_150", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                JSONObject a = acc.of(u);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("bankName", a.getJSONObject("extend").getString("bankName"));
                d.put("moneyBalance", balance(a));
                d.put("openStatus", a.getString("openStatus"));
                d.put("servicePrice", a.getLongValue("servicePrice"));
                d.put("extendId", a.getIntValue("extendId"));
                d.put("isExistsPayPassword", a.getString("payPassword").isEmpty() ? "0" : "1");
                d.put("isOpenPayPassWay", a.getString("openStatus").equals("2") ? 1 : 0);
                d.put("zbBank", channelState(a, "zbBank"));
                d.put("fyBank", channelState(a, "fyBank"));
                return ok(d);
            }
        });

        // Bills: type "" all / "1" income / "2" spend; queryDate yyyy-MM ("" all); newest first; price = the page's sum.
        s.api("/myWallet/list_148", r -> {
            JSONObject u = st.requireUser(r);
            String type = r.get("type");
            String month = r.get("queryDate");
            JSONArray rows;
            synchronized (acc) {
                rows = copy(acc.of(u).getJSONArray("bills"));
            }
            rows.removeIf(o -> !type.isEmpty() && !type.equals(((JSONObject) o).getString("type")));
            rows.removeIf(o -> !month.isEmpty() && !month.equals(month(((JSONObject) o).getLongValue("createDt"))));
            rows.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createDt"), ((JSONObject) a).getLongValue("createDt")));
            long sum = 0;
            for (Object o : rows) sum += ((JSONObject) o).getLongValue("price");
            Map<String, Object> d = HomeRoutes.pageObject(rows, r);
            d.put("price", sum);
            return ok(d);
        });

        s.api("/myWallet/incomeDetail", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                JSONObject b = bill(acc.of(u), r.getInt("id", -1));
                JSONObject d = copyOf(b);
                d.put("bankName", acc.of(u).getJSONObject("extend").getString("bankName"));
                d.put("payPassagewayName", channelName(acc.of(u), b.getString("payPassagewayCode")));
                d.put("bankPayVoucherUrl", voucher(st, b));
                return ok(d);
            }
        });

        s.api("/myWallet/expenditureDetail_164", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                JSONObject b = bill(acc.of(u), r.getInt("id", -1));
                if (!"2".equals(b.getString("type"))) throw fail("该记录不是支出记录");
                JSONObject d = copyOf(b);
                d.put("payPassagewayName", channelName(acc.of(u), b.getString("payPassagewayCode")));
                d.put("bankPayVoucherUrl", voucher(st, b));
                return ok(d);
            }
        });

        // The e-receipt of a bill, "sent" to the given mailbox.
        s.api("/myWallet/downloadBankPayVoucher", r -> {
            st.requireUser(r);
            String email = email(r);
            if (r.get("bankPayVoucherUrl").isEmpty()) throw fail("该笔交易暂无电子回单");
            return ok("电子回单已发送至" + email);
        });

        // ---- simplified-ledger wallet (amount card, project picker, auto withdrawal, face switch)

        s.api("/jfz/myWallet/userAmountInfo", r -> {
            JSONObject u = st.requireUser(r);
            String project = r.get("projectId");
            long arrived = 0, pending = 0;
            synchronized (acc) {
                for (Object o : acc.of(u).getJSONArray("bills")) {
                    JSONObject b = (JSONObject) o;
                    if (!"1".equals(b.getString("type"))) continue;
                    if (!project.isEmpty() && !project.equals("-1") && !project.equals(b.getString("projectId"))) continue;
                    if (b.getIntValue("payStatus") == 2) arrived += b.getLongValue("price");
                    else pending += b.getLongValue("price");
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("arrivalAmount", arrived);
            d.put("noArrivalAmount", pending);
            return ok(d);
        });

        s.api("/jfz/myWallet/projectList", r -> {
            JSONObject u = st.requireUser(r);
            Map<Long, String> projects = new LinkedHashMap<>();
            synchronized (acc) {
                for (Object o : acc.of(u).getJSONArray("bills")) {
                    JSONObject b = (JSONObject) o;
                    if (b.containsKey("projectId")) projects.put(b.getLong("projectId"), b.getString("projectName"));
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            projects.forEach((id, name) -> {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("projectId", id);
                p.put("projectName", name);
                list.add(p);
            });
            return ok(list);
        });

        // Which auto-withdrawal notice a screen shows (0 none, 2 the offer to switch it on, 1/3/5 notices): the offer
        // only to a user whose wallet is open (switching it on is refused without one).
        s.api("/jfz/myWallet/getAutoCashOutStatus", r -> {
            JSONObject u = st.requireUser(r);
            int notice = u.getIntValue("autoCashOutNotice");
            synchronized (acc) {
                return ok(notice == 2 && !acc.of(u).getString("openStatus").equals("2") ? 0 : notice);
            }
        });
        // Auto withdrawal: 2 on, 1 off. Switching it on answers 1 (the app then shows the "switched on" notice).
        s.api("/jfz/myWallet/getCashStatus", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                return ok(acc.of(u).getIntValue("cashOutType"));
            }
        });
        s.api("/jfz/myWallet/updateCashOutStatus", r -> {
            JSONObject u = st.requireUser(r);
            int type = r.getInt("cashOutType", 0) == 2 ? 2 : 1;
            synchronized (acc) {
                JSONObject a = acc.of(u);
                if (!a.getString("openStatus").equals("2")) throw fail("请先开通钱包");
                a.put("cashOutType", type);
            }
            return ok(type == 2 ? 1 : 0, type == 2 ? "已开启自动提现" : "已关闭自动提现");
        });
        s.api("/jfz/myWallet/openCashOutStatus", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                JSONObject a = acc.of(u);
                if (!a.getString("openStatus").equals("2")) throw fail("请先开通钱包");
                a.put("cashOutType", 2);
            }
            return ok(1, "已开启自动提现");
        });
        // The identity check before the auto-withdrawal switch: there is no face service here, a signed-in user passes.
        s.api("/jfz/myWallet/validaFace", r -> {
            st.requireUser(r);
            return ok(null, "验证通过");
        });
        s.api("/megviiFace/getIsMegviiFace", r -> {
            JSONObject u = st.requireUser(r);
            Map<String, Object> d = new LinkedHashMap<>();
            synchronized (acc) {
                d.put("faceRecognitionEnabled", acc.of(u).getIntValue("faceCheck"));
            }
            d.put("fullName", u.getString("fullName"));
            return ok(d);
        });

        // ---- payout channels (wallet 2.0)

        s.api("/accountSys/getUserPassWays", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                JSONObject a = acc.of(u);
                JSONArray banks = copy(a.getJSONArray("channels"));
                for (Object o : banks) {
                    JSONObject b = (JSONObject) o;
                    JSONObject c = cardOf(a, b);
                    b.remove("card");
                    b.put("bankName", c.getString("bankName"));
                    b.put("bankCardNumber", c.getString("bankCardNumber"));
                    b.put("payPassagewayphone", c.getString("bankPhone"));
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("payPassagewayCode", a.getString("defaultChannel"));
                d.put("bank", banks);
                return ok(d);
            }
        });

        s.api("/accountSys/getWalletBankInfo", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                JSONObject a = acc.of(u);
                JSONObject card = a.getJSONObject("walletCard");
                if (card == null) card = a.getJSONObject("extend");
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("fullName", u.getString("fullName"));
                d.put("bankCardNumber", card.getString("bankCardNumber"));
                d.put("bankName", card.getString("bankName"));
                d.put("bankNode", card.getString("bankNode"));
                return ok(d);
            }
        });

        s.api("/accountSys/sendSms", r -> {
            st.requireUser(r);
            st.issueCode("accountSys", phone(r.get("phone")));
            return ok(null, "验证码已发送");
        });

        s.api("/accountSys/openWallet", r -> {
            JSONObject u = st.requireUser(r);
            JSONObject card = card(r);
            st.checkCode("accountSys", card.getString("bankPhone"), r.get("smsCode"));
            synchronized (acc) {
                JSONObject a = acc.of(u);
                if (a.getString("openStatus").equals("2")) throw fail("钱包已开通");
                a.put("walletCard", card);
                a.getJSONObject("extend").putAll(card);
                a.put("openStatus", "2");
            }
            return ok(null, "开通成功");
        });

        s.api("/accountSys/changeWalletBankCard", r -> {
            JSONObject u = st.requireUser(r);
            JSONObject card = card(r);
            st.checkCode("accountSys", card.getString("bankPhone"), r.get("smsCode"));
            synchronized (acc) {
                JSONObject a = acc.of(u);
                a.put("walletCard", card);
                a.getJSONObject("extend").putAll(card);
            }
            return ok(null, "换卡成功");
        });

        // ---- bank account opening, card change and withdrawal (bfaccount / fyAccount)

        s.api("/bfaccount/getUserExtend", r -> ok(extend(acc, st.requireUser(r))));
        s.api("/fyAccount/getFyAccountInfo", r -> ok(extend(acc, st.requireUser(r))));

        s.api("/bfaccount/saveOrUpdateUserExtend", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                JSONObject a = acc.of(u);
                checkExtendForm(r, a);
                String taken = acc.cardOwner(r.get("bankCardNumber").trim(), u);
                if (taken != null) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("code", "-101");
                    d.put("message", "该银行卡已被其他账号绑定，请更换银行卡");
                    return ok(d);
                }
                saveExtend(r, a);
            }
            return ok(null, "保存成功");
        });

        s.api("/bfaccount/getAccountStatus", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                String notice = acc.of(u).getString("accountNotice");
                return notice == null || notice.isEmpty() ? ok("0") : ok("1", notice);
            }
        });

        // The SMS of the opening step goes to the bank phone of the saved details.
        s.api("/bfaccount/sendSms", r -> {
            JSONObject u = st.requireUser(r);
            String phone;
            synchronized (acc) {
                JSONObject a = acc.of(u);
                if (!r.get("id").equals(a.getString("extendId"))) throw fail("开户信息不存在，请重新填写");
                phone = a.getJSONObject("extend").getString("bankPhone");
            }
            st.issueCode("openAccount", phone(phone));
            return ok(null, "验证码已发送");
        });

        s.api("/bfaccount/openAccount_149", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                JSONObject a = acc.of(u);
                if (!r.get("id").equals(a.getString("extendId"))) throw fail("开户信息不存在，请重新填写");
                st.checkCode("openAccount", a.getJSONObject("extend").getString("bankPhone"), r.get("smsCode"));
                channel(a, "zbBank").put("payPassagewayOpenStatus", 2);
                channel(a, "zbBank").put("card", copyOf(a.getJSONObject("extend")));
                a.put("openStatus", "2");
                a.put("defaultChannel", "zbBank");
                JSONObject d = copyOf(a.getJSONObject("extend"));
                d.put("id", a.getIntValue("extendId"));
                d.put("userId", u.getIntValue("id"));
                d.put("openStatus", 2);
                d.put("bfOpenReason", "");
                d.put("moneyBalance", balance(a));
                return ok(d, "开户成功");
            }
        });

        // The second channel opens on review: it stays "opening" (1) here.
        s.api("/fyAccount/openFyAccount", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                JSONObject a = acc.of(u);
                checkExtendForm(r, a);
                saveExtend(r, a);
                JSONObject c = channel(a, "fyBank");
                if (c.getIntValue("payPassagewayOpenStatus") == 2) throw fail("该通道已开通");
                c.put("payPassagewayOpenStatus", 1);
                c.put("card", copyOf(a.getJSONObject("extend")));
            }
            return ok(null, "已提交开通申请");
        });

        s.api("/bfaccount/sendZBSms", r -> {
            st.requireUser(r);
            st.issueCode("zbChange", phone(r.get("bankPhone")));
            return ok(null, "验证码已发送");
        });

        s.api("/bfaccount/changeBank", r -> {
            JSONObject u = st.requireUser(r);
            JSONObject card = card(r);
            synchronized (acc) {
                JSONObject a = acc.of(u);
                if (!r.get("id").equals(a.getString("extendId"))) throw fail("账户信息不存在");
                st.checkCode("zbChange", card.getString("bankPhone"), r.get("smsVrfyCd"));
                a.getJSONObject("extend").putAll(card);
                channel(a, "zbBank").put("card", card);
            }
            return ok(null, "换卡成功");
        });

        s.api("/fyAccount/fyChangeCard", r -> {
            JSONObject u = st.requireUser(r);
            JSONObject card = card(r);
            synchronized (acc) {
                JSONObject a = acc.of(u);
                if (channel(a, "fyBank").getIntValue("payPassagewayOpenStatus") != 2) throw fail("该通道未开通，无法换卡");
                a.getJSONObject("extend").putAll(card);
                channel(a, "fyBank").put("card", card);
            }
            return ok(null, "换卡成功");
        });

        // The SMS code for a withdrawal, to the bank phone of a channel.
        s.api("/bfaccount/getVerify", r -> {
            JSONObject u = st.requireUser(r);
            String phone = phone(r.get("phone"));
            synchronized (acc) {
                JSONObject a = acc.of(u);
                boolean known = false;
                for (Object c : a.getJSONArray("channels")) known |= phone.equals(cardOf(a, (JSONObject) c).getString("bankPhone"));
                if (!known) throw fail("手机号与银行预留手机号不一致");
            }
            st.issueCode("cashOut", phone);
            return ok(null, "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
        });

        // A withdrawal from a channel, confirmed by an SMS code, the pay password or a face check (bizId).
        s.api("/bfaccount/cashOut_150", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                JSONObject a = acc.of(u);
                if (!a.getString("openStatus").equals("2")) throw fail("钱包未开通");
                JSONObject c = channel(a, r.get("payPassagewayCode"));
                if (c.getIntValue("payPassagewayOpenStatus") != 2) throw fail("该提现通道未开通");
                JSONObject card = cardOf(a, c);
                String phone = card.getString("bankPhone");
                if (!r.get("verifyCode").isEmpty()) {
                    st.checkCode("cashOut", phone, r.get("verifyCode"));
                } else if (!r.get("payPassword").isEmpty()) {
                    if (a.getString("payPassword").isEmpty()) throw fail("请先设置支付密码");
                    if (!a.getString("payPassword").equals(r.get("payPassword"))) throw fail("支付密码错误");
                } else if (r.get("bizId").isEmpty()) {
                    throw fail("请完成身份验证");
                }
                long amount = r.params.containsKey("amount") ? parseLong(r.get("amount")) : c.getLongValue("amount");
                long fee = a.getLongValue("servicePrice");
                if (amount <= fee) throw fail("提现金额需大于手续费" + yuan(fee) + "元");
                if (amount > c.getLongValue("amount")) throw fail("可提现余额不足");
                c.put("amount", c.getLongValue("amount") - amount);
                long now = System.currentTimeMillis();
                JSONObject b = new JSONObject(new LinkedHashMap<>());
                b.put("id", acc.nextId());
                b.put("type", "2");
                b.put("tableType", "3");
                b.put("typeName", "提现");
                b.put("price", amount);
                b.put("servicePrice", fee);
                b.put("arrivalPrice", amount - fee);
                b.put("createDt", now);
                b.put("finishPayDt", now);
                b.put("payStatus", 2);
                b.put("orderNo", "TX" + now);
                b.put("payOrderNo", "P" + now);
                b.put("payFullName", u.getString("fullName"));
                b.put("bankName", card.getString("bankName"));
                b.put("remark", "提现至尾号" + tail(card.getString("bankCardNumber")) + "银行卡");
                b.put("payPassagewayCode", c.getString("payPassagewayCode"));
                b.put("isConfirm", 1);
                a.getJSONArray("bills").add(b);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("isNeedSmsCode", 0);
                d.put("isNeedSmsCodeMsg", "");
                d.put("outId", b.getIntValue("id"));
                return ok(d, "提现成功");
            }
        });

        s.api("/bfaccount/nationList", r -> ok(st.array("walletNations")));
        s.api("/bank/bankList", r -> {
            JSONArray banks = st.array("walletBanks");
            String name = r.get("bankName").trim();
            banks.removeIf(o -> !name.isEmpty() && !((JSONObject) o).getString("bankName").contains(name));
            return ok(banks);
        });

        // ---- pay password

        s.api("/myWallet/checkFourElementAndSendVerifyCode", r -> {
            JSONObject u = st.requireUser(r);
            String phone;
            synchronized (acc) {
                JSONObject a = checkExtendId(acc.of(u), r);
                fourElements(u, a, r.get("userName"), r.get("idno"), r.get("cardno"), r.get("mobile"));
                phone = r.get("mobile").trim();
            }
            st.issueCode("payPassword", phone);
            return ok(null, "验证码已发送");
        });

        s.api("/myWallet/checkVerifyCodeForSetPayPassword", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                JSONObject a = checkExtendId(acc.of(u), r);
                st.checkCode("payPassword", a.getJSONObject("extend").getString("bankPhone"), r.get("verifyCode"));
                a.put("payPasswordGrant", true);
            }
            return ok(null, "验证成功");
        });

        s.api("/myWallet/checkOldPayPassword", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                JSONObject a = checkExtendId(acc.of(u), r);
                if (a.getString("payPassword").isEmpty()) throw fail("尚未设置支付密码");
                if (!a.getString("payPassword").equals(r.get("oldPayPassword"))) throw fail("原支付密码错误");
                a.put("payPasswordGrant", true);
            }
            return ok(null, "验证成功");
        });

        s.api("/myWallet/checkPasswordFormat", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                checkExtendId(acc.of(u), r);
            }
            checkPayPasswordFormat(r.get("newPayPassword"));
            return ok(null);
        });

        // Needs a passed identity check (SMS after the four elements) or the old password first.
        s.api("/myWallet/setPayPassword", r -> {
            JSONObject u = st.requireUser(r);
            String password = r.get("newPayPassword");
            checkPayPasswordFormat(password);
            synchronized (acc) {
                JSONObject a = checkExtendId(acc.of(u), r);
                if (!a.getBooleanValue("payPasswordGrant")) throw fail("请先完成身份验证");
                a.remove("payPasswordGrant");
                a.put("payPassword", password);
            }
            return ok(null, "支付密码设置成功");
        });

        // Four-element check and SMS before a phone change (signed in, or by the phone that can no longer be used).
        s.api("/user/getVerifyChangePhoneCheck", r -> {
            JSONObject u = phoneChangeUser(st, r);
            String phone = phone(r.get("phone"));
            synchronized (acc) {
                JSONObject a = acc.of(u);
                fourElements(u, a, r.get("fullName"), r.get("cardId"), r.get("bankNo"), phone);
            }
            st.issueCode("changePhoneCheck", phone);
            return ok(null, "验证码已发送");
        });
        s.api("/user/checkCodeAndFourElement", r -> {
            JSONObject u = phoneChangeUser(st, r);
            String phone = phone(r.get("phone"));
            synchronized (acc) {
                fourElements(u, acc.of(u), r.get("fullName"), r.get("cardId"), r.get("bankNo"), phone);
            }
            st.checkCode("changePhoneCheck", phone, r.get("verifyCode"));
            return ok(null, "验证成功");
        });

        // ---- the bank-phone SMS check the app asks for before some actions

        s.api("/walletVerification/sendMessageCode", r -> {
            JSONObject u = st.requireUser(r);
            String phone = u.getString("bankPhone");
            if (phone == null || phone.isEmpty()) throw fail("未找到银行预留手机号");
            st.issueCode("walletVerification", phone);
            return ok(null, "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
        });
        s.api("/walletVerification/verificationMessageCode", r -> {
            JSONObject u = st.requireUser(r);
            st.checkCode("walletVerification", u.getString("bankPhone"), r.get("verificationCode"));
            st.mark("bankPhone", u);
            return ok(null, "验证成功");
        });

        // ---- offline payouts (own bank card, incomes to confirm by signing)

        s.api("/offLine/getBankInfo", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                JSONObject o = acc.of(u).getJSONObject("offline");
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("bankCardNumber", o.getString("bankCardNumber"));
                d.put("bankName", o.getString("bankName"));
                d.put("bankPhone", o.getString("bankPhone"));
                d.put("fullName", u.getString("fullName"));
                return ok(d);
            }
        });
        s.api("/offLine/getOffLineInfo", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                JSONObject a = acc.of(u);
                JSONObject o = a.getJSONObject("offline");
                JSONObject card = o.getIntValue("open") == 1 ? o : a.getJSONObject("extend");
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("fullName", u.getString("fullName"));
                d.put("bankName", card.getString("bankName"));
                d.put("bankNode", card.getString("bankNode"));
                d.put("bankCardNumber", card.getString("bankCardNumber"));
                d.put("bankPhone", card.getString("bankPhone"));
                return ok(d);
            }
        });
        s.api("/offLine/openOffLine", r -> {
            JSONObject u = st.requireUser(r);
            JSONObject card = card(r);
            synchronized (acc) {
                JSONObject o = acc.of(u).getJSONObject("offline");
                o.putAll(card);
                o.put("open", 1);
            }
            synchronized (st) { // the card is in: the -812 state (Statuses) ends
                u.remove("offlineBankMissing");
            }
            return ok(null, "提交成功，收款银行卡已设置");
        });
        s.api("/offLine/sendSms", r -> {
            st.requireUser(r);
            st.issueCode("offline", phone(r.get("bankPhone")));
            return ok(null, "验证码已发送");
        });
        s.api("/offLine/changeBankCard", r -> {
            JSONObject u = st.requireUser(r);
            JSONObject card = card(r);
            st.checkCode("offline", card.getString("bankPhone"), r.get("smsCode"));
            synchronized (acc) {
                JSONObject o = acc.of(u).getJSONObject("offline");
                if (o.getIntValue("open") != 1) throw fail("尚未设置收款银行卡");
                o.putAll(card);
            }
            return ok(null, "换卡成功");
        });

        s.api("/offLine/projectIncome", r -> {
            JSONObject u = st.requireUser(r);
            String month = r.get("taskDt");
            JSONArray rows;
            int open;
            synchronized (acc) {
                JSONObject o = acc.of(u).getJSONObject("offline");
                rows = copy(o.getJSONArray("incomes"));
                open = o.getIntValue("open");
            }
            rows.removeIf(x -> !month.isEmpty() && !month.equals(((JSONObject) x).getString("taskDt")));
            boolean canConfirm = false;
            for (Object x : rows) canConfirm |= ((JSONObject) x).getIntValue("isConfirm") == 0;
            Map<String, Object> d = HomeRoutes.pageObject(rows, r);
            d.put("isOpenOffLine", open);
            d.put("isCanConfirm", canConfirm ? 1 : 0);
            return ok(d);
        });

        // Confirming an income: the answer is the signing page (the confirmation is kept at once).
        s.api("/offLine/doConfirm", r -> {
            JSONObject u = st.requireUser(r);
            int id = r.getInt("id", -1);
            synchronized (acc) {
                JSONObject a = acc.of(u);
                if (r.params.containsKey("orderType")) needOfflineCard(a);
                JSONObject row = r.params.containsKey("orderType") ? income(a, id) : bill(a, id);
                if (row.getIntValue("isConfirm") != 0) throw fail("该笔收入已确认");
                row.put("isConfirm", 1);
            }
            return ok(st.baseUrl() + "/esign/confirm?ids=" + id);
        });
        s.api("/offLine/doBatchConfirm", r -> {
            JSONObject u = st.requireUser(r);
            StringBuilder ids = new StringBuilder();
            synchronized (acc) {
                needOfflineCard(acc.of(u));
                for (Object x : acc.of(u).getJSONObject("offline").getJSONArray("incomes")) {
                    JSONObject row = (JSONObject) x;
                    if (row.getIntValue("isConfirm") != 0) continue;
                    row.put("isConfirm", 1);
                    ids.append(row.getIntValue("id")).append(',');
                }
            }
            if (ids.length() == 0) throw fail("暂无待确认的收入");
            return ok(st.baseUrl() + "/esign/confirm?ids=" + ids);
        });
        s.api("/offLine/confirmDetail", r -> {
            JSONObject u = st.requireUser(r);
            int id = r.getInt("id", -1);
            synchronized (acc) {
                if (income(acc.of(u), id).getIntValue("isConfirm") != 1) throw fail("该笔收入尚未确认");
            }
            return ok(st.baseUrl() + "/esign/receipt.pdf?id=" + id);
        });
        s.path("/esign/confirm", r -> bytes("text/html;charset=utf-8",
                ("<html><body><h3>收入确认</h3><p>已确认收入：" + r.get("ids").replaceAll("[^0-9,]", "")
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        s.path("/esign/receipt.pdf", r -> bytes("application/pdf", pdf("Income confirmation " + r.getInt("id", 0))));

        // The fee dialog of offline projects (ProjectRoutes' taxList): agreed (1) or declined (2) rows leave the list.
        s.api("/offLine/confirm", r -> {
            JSONObject u = st.requireUser(r);
            List<String> ids = ids(r.get("ids"));
            if (ids.isEmpty()) throw fail("请选择要确认的项目");
            if (!r.get("type").equals("1") && !r.get("type").equals("2")) throw fail("参数错误");
            synchronized (st) {
                JSONArray list = u.getJSONArray("offlineTaxes");
                if (list != null) list.removeIf(o -> ids.contains(((JSONObject) o).getString("id")));
            }
            return ok(null);
        });

        // Service fees of company projects, shown on the wallet screen until confirmed.
        s.api("/enterPrise/costList", r -> {
            JSONObject u = st.requireUser(r);
            JSONArray list;
            synchronized (acc) {
                list = copy(acc.of(u).getJSONArray("enterpriseFees"));
            }
            long sum = 0;
            for (Object o : list) sum += ((JSONObject) o).getLongValue("scaleAmount");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", list);
            d.put("sumScaleAmount", sum);
            return ok(d);
        });
        s.api("/enterPrise/confirm", r -> {
            JSONObject u = st.requireUser(r);
            List<String> ids = ids(r.get("ids"));
            if (ids.isEmpty()) throw fail("请选择要确认的项目");
            synchronized (acc) {
                acc.of(u).getJSONArray("enterpriseFees").removeIf(o -> ids.contains(((JSONObject) o).getString("id")));
            }
            return ok(null);
        });

        // Whether the e-signature identity is approved (1).
        s.api("/eqb/isAuthStatus", r -> {
            JSONObject u = st.requireUser(r);
            synchronized (acc) {
                return ok(acc.of(u).getIntValue("eqbAuthStatus"));
            }
        });

        // ---- invoices (type 1) and tax records (type 2)

        s.api("/invoice/myInvoiceList", r -> {
            JSONObject u = st.requireUser(r);
            String month = r.get("invoiceDt");
            Map<String, JSONArray> byMonth = new TreeMap<>((x, y) -> y.compareTo(x));
            for (Object o : invoices(acc, u, r.get("type"))) {
                JSONObject i = (JSONObject) o;
                if (!month.isEmpty() && !month.equals(i.getString("month"))) continue;
                JSONObject row = copyOf(i);
                row.remove("files");
                row.remove("orders");
                row.remove("month"); // a row with a month is the app's month header
                byMonth.computeIfAbsent(i.getString("month"), k -> new JSONArray()).add(row);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            byMonth.forEach((m, list) -> {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("month", m);
                g.put("invoiceList", list);
                out.add(g);
            });
            return ok(out);
        });
        s.api("/invoice/invoiceDetailMonth", r -> {
            JSONObject u = st.requireUser(r);
            Map<String, TreeSet<String>> years = new TreeMap<>((x, y) -> y.compareTo(x));
            for (Object o : invoices(acc, u, r.get("type"))) {
                String[] ym = ((JSONObject) o).getString("month").split("-");
                years.computeIfAbsent(ym[0], k -> new TreeSet<>()).add(ym[1]);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            years.forEach((y, months) -> {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("year", y);
                g.put("month", new ArrayList<>(months));
                out.add(g);
            });
            return ok(out);
        });
        s.api("/invoice/invoiceDetail", r -> {
            JSONObject u = st.requireUser(r);
            return ok(invoiceDetail(invoice(acc, u, r.get("type"), i -> i.getString("id").equals(r.get("id")))));
        });
        s.api("/userEntAgent/invoiceDetail", r -> {
            JSONObject u = st.requireUser(r);
            // The company's invoice of that day (day as sent by the list: its invoiceDt), else its latest one.
            String day = r.get("day");
            String code = r.get("enterpriseTaxCode");
            JSONObject found;
            try {
                found = invoice(acc, u, r.get("type"), i -> code.equals(i.getString("enterpriseTaxCode")) && day.equals(i.getString("invoiceDt")));
            } catch (BackendServer.Failure f) {
                found = invoice(acc, u, r.get("type"), i -> code.equals(i.getString("enterpriseTaxCode")));
            }
            return ok(invoiceDetail(found));
        });
        s.api("/invoice/orderDetail", r -> {
            JSONObject u = st.requireUser(r);
            return ok(invoice(acc, u, "", i -> i.getString("id").equals(r.get("id"))).getJSONArray("orders"));
        });
        s.api("/invoice/downloadBankPayVoucher", r -> {
            JSONObject u = st.requireUser(r);
            String email = email(r);
            invoice(acc, u, r.get("type"), i -> i.getString("id").equals(r.get("id")));
            return ok("凭证已发送至" + email);
        });
        s.api("/userEntAgent/downloadInvoiceList", r -> {
            JSONObject u = st.requireUser(r);
            String email = email(r);
            List<String> ids = ids(r.get("idList"));
            if (ids.isEmpty()) throw fail("请选择发票");
            for (String id : ids) invoice(acc, u, "", i -> i.getString("id").equals(id));
            return ok("发票已发送至" + email);
        });
    }

    /** The wallet accounts of this server, by user id; seeded ones first copied from wallet.json on first use. */
    private static final class Accounts {
        private final Store st;
        private final Map<String, JSONObject> byUser = new HashMap<>();
        private int nextId = 20000;

        Accounts(Store st) {
            this.st = st;
        }

        synchronized JSONObject of(JSONObject user) {
            String id = user.getString("id");
            JSONObject a = byUser.get(id);
            if (a == null) {
                JSONObject seeded = st.object("walletAccounts").getJSONObject(id);
                a = seeded != null ? seeded : st.object("walletNewAccount");
                if (seeded == null && user.getIntValue("sex") > 0) a.getJSONObject("extend").put("cardSex", user.getIntValue("sex"));
                a.put("extendId", 6000 + user.getIntValue("id"));
                byUser.put(id, a);
            }
            return a;
        }

        synchronized int nextId() {
            return nextId++;
        }

        /** The other user (id) whose wallet already holds this card number, or null. */
        synchronized String cardOwner(String number, JSONObject user) {
            for (Map.Entry<String, JSONObject> e : byUser.entrySet()) {
                if (e.getKey().equals(user.getString("id"))) continue;
                if (number.equals(e.getValue().getJSONObject("extend").getString("bankCardNumber"))) return e.getKey();
            }
            JSONObject seeded = st.object("walletAccounts");
            for (String id : seeded.keySet()) {
                if (id.equals(user.getString("id")) || byUser.containsKey(id)) continue;
                if (number.equals(seeded.getJSONObject(id).getJSONObject("extend").getString("bankCardNumber"))) return id;
            }
            return null;
        }
    }

    /** The getUserExtend / getFyAccountInfo data: name, ID number and the account record. */
    private static Map<String, Object> extend(Accounts acc, JSONObject u) {
        synchronized (acc) {
            JSONObject a = acc.of(u);
            JSONObject e = copyOf(a.getJSONObject("extend"));
            String cardId = u.getString("cardId");
            e.remove("cardId");
            e.put("id", a.getIntValue("extendId"));
            e.put("userId", u.getIntValue("id"));
            e.put("openStatus", a.getString("openStatus").equals("2") ? 2 : 0);
            e.put("moneyBalance", balance(a));
            e.put("isSetUpPayPassword", a.getString("payPassword").isEmpty() ? 0 : 1);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("cardId", cardId);
            d.put("fullName", u.getString("fullName"));
            d.put("saasAllianceUserExtend", e);
            return d;
        }
    }

    private static void checkExtendForm(Req r, JSONObject a) {
        if (!r.get("id").isEmpty() && !r.get("id").equals(a.getString("extendId"))) throw fail("开户信息不匹配");
        if (r.get("cardZhengUrl").isEmpty() || r.get("cardFanUrl").isEmpty()) throw fail("请上传身份证正反面照片");
        if (r.get("cardAddress").trim().isEmpty()) throw fail("请填写住址");
        if (r.get("cardNation").trim().isEmpty()) throw fail("请选择民族");
        if (r.get("cardStartDt").trim().isEmpty() || r.get("cardEndDt").trim().isEmpty()) throw fail("请填写证件有效期");
        card(r);
    }

    private static void saveExtend(Req r, JSONObject a) {
        JSONObject e = a.getJSONObject("extend");
        for (String f : EXTEND) {
            if (f.equals("cardSex")) e.put(f, r.getInt(f, 1));
            else e.put(f, r.get(f).trim());
        }
    }

    /** The bank-card fields of a request, checked. */
    private static JSONObject card(Req r) {
        String number = r.get("bankCardNumber").replace(" ", "");
        if (!number.matches("\\d{12,19}")) throw fail("请输入正确的银行卡号");
        if (r.get("bankName").trim().isEmpty() || r.get("bankNode").trim().isEmpty()) throw fail("请选择开户银行");
        JSONObject c = new JSONObject(new LinkedHashMap<>());
        c.put("bankCardNumber", number);
        c.put("bankName", r.get("bankName").trim());
        c.put("bankNode", r.get("bankNode").trim());
        c.put("bankPhone", phone(r.get("bankPhone")));
        return c;
    }

    private static String phone(String phone) {
        phone = phone == null ? "" : phone.trim();
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return phone;
    }

    private static String email(Req r) {
        String email = r.get("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("请输入正确的邮箱地址");
        return email;
    }

    private static JSONObject checkExtendId(JSONObject a, Req r) {
        if (!r.get("extendId").equals(a.getString("extendId"))) throw fail("账号ID出现错误");
        return a;
    }

    /** Name, ID number, card number (and bank phone, when given) must be the account's. */
    private static void fourElements(JSONObject u, JSONObject a, String name, String idNo, String cardNo, String phone) {
        JSONObject e = a.getJSONObject("extend");
        if (e.getString("cardId").isEmpty() || e.getString("bankCardNumber").isEmpty()) throw fail("您尚未绑定银行卡");
        if (!name.trim().equals(u.getString("fullName"))) throw fail("姓名与开户信息不一致");
        if (!idNo.trim().equalsIgnoreCase(e.getString("cardId"))) throw fail("身份证号与开户信息不一致");
        if (!cardNo.replace(" ", "").equals(e.getString("bankCardNumber"))) throw fail("银行卡号与开户信息不一致");
        if (phone != null && !phone.trim().equals(e.getString("bankPhone"))) throw fail("手机号与银行预留手机号不一致");
    }

    /** The user a phone change is for: the signed-in one, or the owner of the phone that can no longer be used. */
    private static JSONObject phoneChangeUser(Store st, Req r) {
        JSONObject u = st.user(r);
        if (u != null) return u;
        JSONObject byPhone = st.userByPhone(r.get("unavailablePhone").trim());
        if (byPhone == null) throw new BackendServer.Failure("-999", "登录已失效，请重新登录");
        return byPhone;
    }

    private static void checkPayPasswordFormat(String password) {
        if (!password.matches("\\d{6}")) throw fail("支付密码须为6位数字");
        boolean same = true, up = true, down = true;
        for (int i = 1; i < 6; i++) {
            int d = password.charAt(i) - password.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        if (same || up || down) throw fail("支付密码过于简单，请勿使用连续或重复的数字");
    }

    private static long balance(JSONObject a) {
        long sum = 0;
        for (Object o : a.getJSONArray("channels")) sum += ((JSONObject) o).getLongValue("amount");
        return sum;
    }

    private static JSONObject channel(JSONObject a, String code) {
        for (Object o : a.getJSONArray("channels")) {
            if (((JSONObject) o).getString("payPassagewayCode").equals(code)) return (JSONObject) o;
        }
        throw fail("提现通道不存在");
    }

    /** The card a channel was opened with or changed to; the account's card for a channel that has none. */
    private static JSONObject cardOf(JSONObject a, JSONObject channel) {
        return channel.containsKey("card") ? channel.getJSONObject("card") : a.getJSONObject("extend");
    }

    private static Map<String, Object> channelState(JSONObject a, String code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("openStatus", channel(a, code).getIntValue("payPassagewayOpenStatus"));
        return m;
    }

    private static String channelName(JSONObject a, String code) {
        if (code == null) return "";
        for (Object o : a.getJSONArray("channels")) {
            if (((JSONObject) o).getString("payPassagewayCode").equals(code)) return ((JSONObject) o).getString("payPassagewayName");
        }
        return "";
    }

    private static JSONObject bill(JSONObject a, int id) {
        for (Object o : a.getJSONArray("bills")) {
            if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        }
        throw fail("账单不存在");
    }

    /** Offline incomes are confirmed only with a collection card set: else -812, the app's card form. */
    private static void needOfflineCard(JSONObject a) {
        if (a.getJSONObject("offline").getIntValue("open") != 1) throw new BackendServer.Failure("-812", "请先填写收款银行卡");
    }

    private static JSONObject income(JSONObject a, int id) {
        for (Object o : a.getJSONObject("offline").getJSONArray("incomes")) {
            if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        }
        throw fail("收入记录不存在");
    }

    /** The e-receipt of a finished payment (a served picture), none before. */
    private static String voucher(Store st, JSONObject b) {
        return b.getIntValue("payStatus") == 2 ? st.baseUrl() + "/img/receipt-" + b.getIntValue("id") + ".png" : "";
    }

    private static JSONArray invoices(Accounts acc, JSONObject u, String type) {
        synchronized (acc) {
            JSONArray all = copy(acc.of(u).getJSONArray("invoices"));
            all.removeIf(o -> !type.isEmpty() && !type.equals(((JSONObject) o).getString("type")));
            return all;
        }
    }

    private static JSONObject invoice(Accounts acc, JSONObject u, String type, java.util.function.Predicate<JSONObject> which) {
        for (Object o : invoices(acc, u, type)) {
            if (which.test((JSONObject) o)) return (JSONObject) o;
        }
        throw fail("发票不存在");
    }

    private static Map<String, Object> invoiceDetail(JSONObject i) {
        JSONArray files = i.getJSONArray("files");
        for (Object o : files) {
            JSONObject f = (JSONObject) o;
            f.put("enterpriseTaxCode", i.getString("enterpriseTaxCode"));
            f.put("enterpriseName", i.getString("enterpriseName"));
            f.put("invoiceDt", i.getLongValue("invoiceDt"));
            f.put("fileType", 1);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("invoiceList", files);
        d.put("orderSum", i.getJSONArray("orders").size()); // the number of incomes the invoices cover
        d.put("fileType", i.getIntValue("fileType"));
        d.put("specialType", i.getIntValue("specialType"));
        return d;
    }

    private static List<String> ids(String raw) {
        List<String> out = new ArrayList<>();
        for (String s : raw.split(",")) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    private static JSONArray copy(JSONArray a) {
        return (JSONArray) JSON.parse(a.toJSONString(), Feature.OrderedField);
    }

    private static JSONObject copyOf(JSONObject o) {
        return JSON.parseObject(o.toJSONString(), Feature.OrderedField);
    }

    private static String month(long ms) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(ms));
    }

    private static long parseLong(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw fail("请输入正确的提现金额");
        }
    }

    private static String yuan(long fen) {
        return String.format("%.2f", fen / 100.0);
    }

    private static String tail(String number) {
        return number == null || number.length() < 4 ? "" : number.substring(number.length() - 4);
    }

    /** A one-page PDF with one line of text. */
    private static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 60 760 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) b.append(String.format("%010d 00000 n \n", off));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
