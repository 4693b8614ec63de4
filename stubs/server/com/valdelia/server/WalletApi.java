/*
 * Part of the server replacement (stubs/server): balance, recharge, withdrawal, bank cards, red packets, score, personal data.
 *
 * Tables: "redPackets" {rId, userId, money, useRule, createTime, endTime, rStatus (1 usable, 2 used,
 * 3 expired), code}; "funds" {userId, dealType (0 out, 1 in), dealTime, serialNumber, amounts,
 * explainId (EXPLAIN_*), currentBalance}: add one with fund(...); "points" {userId, dealType,
 * dealTime, serialNumber, dealPoints, explainId, remainingPoints}: add one with points(...);
 * "bankCards" {cid, userId, cardType (the card's first six digits), cardNumbe, name}.
 * Score is exchanged into balance at POINTS_PER_YUAN.
 */
package com.valdelia.server;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class WalletApi extends Api {

    /** explainId of a fund record: what moved the money. */
    static final int EXPLAIN_RECHARGE = 1, EXPLAIN_WITHDRAW = 2, EXPLAIN_PAY = 3, EXPLAIN_SCORE = 4, EXPLAIN_REFUND = 5;
    static final int PAGE_SIZE = 12, POINTS_PER_YUAN = 100;
    /** Users who have unbound their phone with its code and may bind a new one. */
    private final Set<Integer> unbound = new HashSet<>();

    WalletApi(Server server) {
        super(server);
    }

    /** Moves money in (dealType 1) or out (0) of the user's balance and records it in "funds". */
    static Map<String, Object> fund(Store store, Store.User u, int dealType, double amounts, int explainId) {
        u.balance = Math.round((u.balance + (dealType == 0 ? -amounts : amounts)) * 100) / 100.0;
        Map<String, Object> r = map("userId", u.id, "dealType", dealType, "dealTime", time(0),
                "serialNumber", "F" + System.currentTimeMillis() + store.nextId(), "amounts", amounts,
                "explainId", explainId, "currentBalance", u.balance);
        store.table("funds").add(r);
        return r;
    }

    /** Adds points to (dealType 1) or takes them from (0) the user and records it in "points". */
    static void points(Store store, Store.User u, int dealType, double dealPoints, int explainId) {
        u.points += dealType == 0 ? -dealPoints : dealPoints;
        store.table("points").add(map("userId", u.id, "dealType", dealType, "dealTime", time(0),
                "serialNumber", "P" + System.currentTimeMillis() + store.nextId(), "dealPoints", dealPoints,
                "explainId", explainId, "remainingPoints", u.points));
    }

    /** The page (from 0) of the user's records in the table, newest first. */
    private List<Map<String, Object>> page(String table, Store.User u, int page) {
        List<Map<String, Object>> all = store.mine(table, u);
        Collections.reverse(all);
        return page(all, page, PAGE_SIZE);
    }

    static String time(long plusDays) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    @Override
    void register() {
        server.on("red_packages", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            List<Map<String, Object>> list = store.mine("redPackets", u);
            for (Map<String, Object> r : list) {
                if (num(r.get("rStatus")) == 1 && time(0).compareTo((String) r.get("endTime")) > 0) {
                    r.put("rStatus", 3);
                }
            }
            return ok("couponList", list);
        });
        server.on("get_red_pakcages", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            Map<String, Object> code = store.find("redPacketCodes", "code", req.str("code").toUpperCase());
            if (code == null) {
                return fail("红包码无效");
            }
            for (Map<String, Object> r : store.mine("redPackets", u)) {
                if (code.get("code").equals(r.get("code"))) {
                    return fail("该红包已领取");
                }
            }
            store.table("redPackets").add(map("rId", store.nextId(), "userId", u.id, "money", code.get("amount"),
                    "useRule", code.get("useRule"), "createTime", time(0), "endTime", time((long) num(code.get("days"))),
                    "rStatus", 1, "code", code.get("code")));
            return ok();
        });
        server.on("balance_find_money", req -> {
            Store.User u = req.user();
            return u == null ? fail("请先登录") : ok("money", u.balance);
        });
        server.on("set_pay", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (u.payPassword != null) {
                return fail("支付密码已设置");
            }
            if (req.str("payPassword").isEmpty()) {
                return fail("支付密码不能为空");
            }
            u.payPassword = req.str("payPassword");
            return ok();
        });
        server.on("update_pay", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (!store.takeCode(u.phone, req.str("code"))) {
                return fail("验证码错误");
            }
            if (req.str("payPassword").isEmpty()) {
                return fail("支付密码不能为空");
            }
            u.payPassword = req.str("payPassword");
            return ok("isReal", 1);
        });
        server.on("balance_info", req -> {
            Store.User u = req.user();
            return u == null ? fail("请先登录") : ok("fundList", page("funds", u, req.num("page", 0)));
        });
        // Topping up goes through a payment channel, which can't be had: it is never paid.
        server.on("account_moeny_add", req -> {
            if (req.user() == null) {
                return fail("请先登录");
            }
            return req.dbl("money", 0) > 0 ? fail("未支付：支付渠道不可用，余额未充值") : fail("充值金额无效");
        });
        server.on("card_bank", req -> {
            Store.User u = req.user();
            return u == null ? fail("请先登录") : ok("cardList", store.mine("bankCards", u));
        });
        server.on("bind_card", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            String number = req.str("cardNumber");
            if (!number.matches("\\d{16}|\\d{19}") || req.str("name").isEmpty()) {
                return fail("银行卡信息不合法");
            }
            for (Map<String, Object> c : store.mine("bankCards", u)) {
                if (number.equals(c.get("cardNumbe"))) {
                    return fail("该银行卡已绑定");
                }
            }
            // The code went to the phone the bank holds for the card, which the request doesn't name.
            String phone = null;
            for (Map.Entry<String, String> e : store.codes.entrySet()) {
                phone = e.getValue().equals(req.str("code")) ? e.getKey() : phone;
            }
            if (phone == null || !store.takeCode(phone, req.str("code"))) {
                return fail("验证码错误");
            }
            store.table("bankCards").add(map("cid", store.nextId(), "userId", u.id,
                    "cardType", Integer.parseInt(number.substring(0, 6)), "cardNumbe", number, "name", req.str("name")));
            return ok();
        });
        server.on("with_draw_money", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            Map<String, Object> card = null;
            for (Map<String, Object> c : store.mine("bankCards", u)) {
                card = String.valueOf(c.get("cid")).equals(req.str("cardID")) ? c : card;
            }
            double money = req.dbl("money", 0);
            if (card == null) {
                return fail("请选择银行卡");
            }
            if (!(money > 0) || money > u.balance) {
                return fail("提现金额无效或超过余额");
            }
            if (!store.takeCode(u.phone, req.str("code"))) {
                return fail("验证码错误");
            }
            fund(store, u, 0, money, EXPLAIN_WITHDRAW);
            return ok();
        });
        server.on("score_url", req -> {
            Store.User u = req.user();
            return u == null ? fail("请先登录") : ok("pointList", page("points", u, req.num("page", 0)));
        });
        server.on("score_fund", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            double points = req.dbl("points", 0);
            if (!(points > 0) || points > u.points) {
                return fail("兑换积分无效或超过可用积分");
            }
            points(store, u, 0, points, EXPLAIN_SCORE);
            fund(store, u, 1, points / POINTS_PER_YUAN, EXPLAIN_SCORE);
            return ok();
        });
        server.on("personal_find", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            return ok("data", map("username", u.phone, "nickname", u.nickname,
                    "headImg", u.headImg.isEmpty() ? "" : req.url(u.headImg), "loginPassword", u.password != null,
                    "payPassword", u.payPassword != null, "autStatus", u.isReal));
        });
        // The picture is kept and served at its own img/ path.
        server.on("update_head_img", req -> {
            Store.User u = req.user();
            byte[] img = req.files.get("headName");
            if (u == null || img == null || img.length == 0) {
                return fail(u == null ? "请先登录" : "请选择图片");
            }
            u.headImg = "img/head/" + u.id + "_" + store.nextId() + ".jpg";
            server.onPath(u.headImg, r -> img);
            return ok("headPath", req.url(u.headImg));
        });
        server.on("update_nickname", req -> {
            Store.User u = req.user();
            if (u == null || req.str("nickname").isEmpty()) {
                return fail(u == null ? "请先登录" : "昵称不能为空");
            }
            u.nickname = req.str("nickname");
            return ok();
        });
        server.on("update_username1", req -> {
            Store.User u = req.user();
            if (u == null || !store.takeCode(u.phone, req.str("code"))) {
                return fail(u == null ? "请先登录" : "验证码错误");
            }
            unbound.add(u.id);
            return ok();
        });
        server.on("update_username2", req -> {
            Store.User u = req.user();
            String phone = req.str("username");
            if (u == null || !unbound.contains(u.id)) {
                return fail(u == null ? "请先登录" : "请先解绑当前手机号");
            }
            if (store.usersByPhone.containsKey(phone)) {
                return fail("该手机号已注册");
            }
            if (!store.takeCode(phone, req.str("code"))) {
                return fail("验证码错误");
            }
            unbound.remove(u.id);
            store.usersByPhone.remove(u.phone);
            u.phone = phone;
            store.usersByPhone.put(phone, u);
            return ok();
        });
        server.on("auth_real_name", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (u.isReal == 1) {
                return fail("已实名认证");
            }
            if (req.str("name").isEmpty() || !req.str("idCard").matches("\\d{15}|\\d{17}[\\dxX]")) {
                return fail("姓名或身份证号无效");
            }
            u.isReal = 1;
            u.realName = req.str("name");
            u.idCard = req.str("idCard");
            return ok("data", "实名认证成功");
        });
        server.on("exit_login", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            u.token = null;
            return ok();
        });
    }
}
