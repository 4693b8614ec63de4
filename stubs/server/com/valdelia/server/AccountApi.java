/*
 * Part of the server replacement (stubs/server): the account, the start (silent re-login, update
 * check and its download), SMS codes, login, register, password, personal centre and messages,
 * and the rule and merchant-join pages that the app opens in the browser.
 *
 * Table: "messages" {userId, title, content, time, status (0 unread, 1 read)}: add one with
 * message(...); the message list marks what it shows as read.
 */
package com.valdelia.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class AccountApi extends Api {

    AccountApi(Server server) {
        super(server);
    }

    /** Rows a page of the message list holds. */
    static final int MSG_PAGE_SIZE = 12;

    /** Sends the user a message: it shows in the message list and counts on the My tab until read. */
    static void message(Store store, Store.User u, String title, String content) {
        store.table("messages").add(map("userId", u.id, "title", title, "content", content,
                "time", WalletApi.time(0), "status", 0));
    }

    /** The answer of a login: the user signed in, with what the app keeps of the account. */
    private static Map<String, Object> signedIn(Server.Req req, Store.User u) {
        req.signIn(u);
        return ok("userId", u.id, "isReal", u.isReal, "token", u.token, "firstOrdering", u.firstOrdering);
    }

    private Store.User newUser(String phone, String password) {
        Store.User u = store.newUser(phone, password);
        message(store, u, "欢迎加入", "注册成功，欢迎使用点餐、外卖、订座和代金券。");
        return u;
    }

    @Override
    void register() {
        server.on("phoneCode", req -> {
            if (!req.str("username").matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            }
            store.newCode(req.str("username"));
            return ok();
        });
        // Quick login: a right code signs the phone in, and makes its account on the first time.
        server.on("quickLogin", req -> {
            String phone = req.str("username");
            if (!store.takeCode(phone, req.str("code"))) {
                return fail("验证码错误");
            }
            Store.User u = store.usersByPhone.get(phone);
            return signedIn(req, u != null ? u : newUser(phone, null));
        });
        server.on("login", req -> {
            Store.User u = store.usersByPhone.get(req.str("username"));
            if (u == null || !req.str("loginPassword").equals(u.password)) {
                return fail("手机号或密码错误");
            }
            return signedIn(req, u);
        });
        server.on("register", req -> {
            String phone = req.str("username");
            if (store.usersByPhone.containsKey(phone)) {
                return fail("该手机号已注册");
            }
            if (!store.takeCode(phone, req.str("code"))) {
                return fail("验证码错误");
            }
            ProfileApi.invite(store, newUser(phone, req.str("loginPassword")), req.str("inviteCode"));
            return ok("data", "注册成功");
        });
        server.on("findPassword", req -> {
            Store.User u = store.usersByPhone.get(req.str("username"));
            if (u == null) {
                return fail("该手机号未注册");
            }
            if (!store.takeCode(u.phone, req.str("code"))) {
                return fail("验证码错误");
            }
            u.password = req.str("loginPassword");
            return ok("data", "密码已重置");
        });
        server.on("personal_center", req -> {
            Store.User u = req.user();
            if (u == null) {
                return map("ret", false, "status", 999, "data", "登录已过期,请重新登录");
            }
            int coupon = 0, unread = 0;
            for (Map<String, Object> r : store.mine("redPackets", u)) {
                coupon += num(r.get("rStatus")) == 1 && WalletApi.time(0).compareTo((String) r.get("endTime")) <= 0 ? 1 : 0;
            }
            for (Map<String, Object> m : store.mine("messages", u)) {
                unread += num(m.get("status")) == 0 ? 1 : 0;
            }
            return ok("dataList", map("inviteCode", u.inviteCode, "balance", u.balance, "coupon", coupon,
                    "points", u.points, "message", unread, "nickname", u.nickname,
                    "headImg", u.headImg.isEmpty() ? "" : req.url(u.headImg)));
        });
        // Newest first, a page at a time from page 0; the rows shown are read from then on.
        server.on("message_list", req -> {
            Store.User u = req.user();
            List<Map<String, Object>> all = store.mine("messages", u), page = new ArrayList<>();
            Collections.reverse(all);
            for (Map<String, Object> m : page(all, req.num("page", 0), MSG_PAGE_SIZE)) {
                page.add(map("title", m.get("title"), "content", m.get("content"), "time", m.get("time"), "status", m.get("status")));
                m.put("status", 1);
            }
            return map("messageList", page);
        });
        // The pages that the app opens in the browser (ActivityHelper): their titles and texts.
        String[][] pages = {{"rule_1", "用户协议", "使用本应用即表示您同意本协议，并保证所填信息真实。"},
                {"rule_2", "分享规则", "好友通过您的邀请码注册后，双方均可获得奖励。"},
                {"rule_3", "红包规则", "红包在有效期内下单时可抵扣，每单限用一个。"},
                {"rule_4", "积分规则", "消费可获得积分，积分可在积分页兑换。"},
                {"rule_5", "缘吃规则", "参加缘吃活动可获得代金券，代金券在指定商家使用。"},
                {"shop_join", "商家入驻", "欢迎商家入驻，请拨打客服电话联系我们。"}};
        server.onPath("personal/inAbout", req -> new Server.Html("<html><head><title>关于我们</title></head><body><h1>关于我们</h1><p>"
                + store.list("shops").size() + "家商家，" + store.usersByPhone.size() + "位用户。</p></body></html>"));
        for (String[] p : pages) {
            server.on(p[0], req -> new Server.Html("<html><head><title>" + p[1] + "</title></head><body><h1>"
                    + p[1] + "</h1><p>" + p[2] + "</p></body></html>"));
        }
        server.on("re_login", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("登录已过期");
            }
            req.signIn(u);
            return map("status", 1, "result", map("userId", u.id, "token", u.token),
                    "firstOrdering", u.firstOrdering, "isReal", u.isReal);
        });
        server.on("app_update", req -> {
            Map<String, Object> app = (Map<String, Object>) store.seed.get("app");
            if (req.num("vNum", Integer.MAX_VALUE) >= num(app.get("versionCode"))) {
                return map("ret", false, "data", "已是最新版本");
            }
            return ok("versionName", app.get("versionName"), "downloadPath", req.url((String) app.get("apk")));
        });
        Map<String, Object> app = (Map<String, Object>) store.seed.get("app");
        // The new version's package: a file to download (not a real APK; the app's signature check
        // refuses it).
        server.onPath((String) app.get("apk"), req ->
                ("valdelia " + app.get("versionName")).getBytes(StandardCharsets.UTF_8));
    }
}
