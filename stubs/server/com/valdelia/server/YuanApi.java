/*
 * Part of the server replacement (stubs/server): yuan-eat activities and vouchers, KTV and beauty pages.
 *
 * A round (table "yuanRounds", seeded from data.json "yuanActivities") sells activityAmount numbers
 * at 1 yuan each: {activityId, ticketType (1 takeaway, 2 ordering), periodsNum, activityName,
 * activityAmount, ttId | otId, useRange, bizId, startTime, activityStatus (1 on sale, 2 drawn),
 * endTime, winningNum, personalId, nickname (the winner's)}. A buy (table "yuanBuys" {pId,
 * activityId, personalId, nickname, buyCount, createTime, first, userId for the app's users})
 * holds the numbers first .. first + buyCount - 1, counted from 10000001 in the order sold. The
 * last number sold draws one of them at random: its holder gets a voucher of activityAmount
 * (table "vouchers", as MyVoucherTakeFragment/MyVoucherFoodFragment read it, plus userId), and the
 * activity's next round starts.
 */
package com.valdelia.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class YuanApi extends Api {

    static final long FIRST_NUMBER = 10000001L;
    static final int PAGE_SIZE = 10;
    private static final Random RANDOM = new Random();

    YuanApi(Server server) {
        super(server);
    }

    @Override
    @SuppressWarnings("unchecked")
    void register() {
        for (Map<String, Object> seed : store.list("yuanActivities")) {
            Map<String, Object> r = new LinkedHashMap<>(seed);
            r.remove("buys");
            store.table("yuanRounds").add(open(r, (String) r.get("startTime")));
        }
        for (Map<String, Object> seed : store.list("yuanActivities")) {
            for (Map<String, Object> b : (List<Map<String, Object>>) seed.get("buys")) {
                buy(round(seed.get("activityId")), map("personalId", b.get("personalId"), "nickname", b.get("nickname")),
                        (int) num(b.get("buyCount")), (String) seed.get("startTime"));
            }
        }
        server.on("yuan_takeaway_list", req -> ok("data", page(req, rows(1, 1))));
        server.on("yuan_order_list", req -> ok("data", page(req, rows(2, 1))));
        server.on("takeaway_history", req -> ok("data", page(req, reversed(rows(1, 2)))));
        server.on("order_history", req -> ok("data", page(req, reversed(rows(2, 2)))));
        server.on("subscription_activity_url", this::participants);
        server.on("order_activity_url", this::participants);
        server.on("voucher_buy_takeaway", req -> buy(req, 1));
        server.on("voucher_buy_order", req -> buy(req, 2));
        server.on("voucher_my_history", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            int status = req.num("activityStatus", 0);
            // My rounds, the one I bought into last first.
            List<Map<String, Object>> out = new ArrayList<>();
            List<Object> seen = new ArrayList<>();
            for (Map<String, Object> b : reversed(store.mine("yuanBuys", u))) {
                Map<String, Object> r = round(b.get("activityId"));
                if (!seen.contains(b.get("activityId")) && (status == 0 || status == num(r.get("activityStatus")))) {
                    seen.add(b.get("activityId"));
                    Map<String, Object> row = row(r);
                    row.put("countBuyNum", count(buys(r, u)));
                    row.put("createTime", buys(r, u).get(0).get("createTime"));
                    out.add(row);
                }
            }
            return ok("data", page(req, out));
        });
        server.on("voucher_history_number", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            Map<String, Object> r = round(req.str("activityId"));
            List<Long> numbers = new ArrayList<>();
            for (Map<String, Object> b : r == null ? new ArrayList<Map<String, Object>>() : buys(r, u)) {
                for (long n = 0; n < num(b.get("buyCount")); n++) {
                    numbers.add((long) num(b.get("first")) + n);
                }
            }
            return ok("data", numbers);
        });
        server.onPath("web/h5/pageShops", this::pageShops);
        server.onPath("web/h5/shopDetail", this::shopDetail);
        server.onPath("web/h5/takeawayShop", this::shopDetail);
    }

    /** Puts the round on sale. */
    private static Map<String, Object> open(Map<String, Object> r, String startTime) {
        r.putAll(map("startTime", startTime, "activityStatus", 1, "endTime", "", "winningNum", 0,
                "personalId", 0, "nickname", ""));
        return r;
    }

    private Object buy(Server.Req req, int ticketType) {
        Store.User u = req.user();
        if (u == null) {
            return fail("请先登录");
        }
        Map<String, Object> r = round(req.str("activityId"));
        if (r == null || num(r.get("ticketType")) != ticketType || num(r.get("activityStatus")) != 1) {
            return fail("本期活动已结束");
        }
        int count = req.num("buyCount", 0);
        if (count < 1 || count > num(r.get("activityAmount")) - sold(r)) {
            return fail("购买数量超出剩余份数");
        }
        if (u.payPassword == null) {
            return fail("请先设置支付密码");
        }
        if (!u.payPassword.equals(req.str("payPassword"))) {
            return fail("支付密码错误");
        }
        if (u.balance < count) {
            return fail("余额不足");
        }
        WalletApi.fund(store, u, 0, count, WalletApi.EXPLAIN_PAY);
        buy(r, map("personalId", u.id, "nickname", u.nickname, "userId", u.id), count, WalletApi.time(0));
        return ok();
    }

    /** Records the buy of the next count numbers; the last number sold draws the winner. */
    private void buy(Map<String, Object> r, Map<String, Object> buyer, int count, String time) {
        long first = FIRST_NUMBER + sold(r);
        buyer.putAll(map("pId", store.nextId(), "activityId", r.get("activityId"), "buyCount", count,
                "createTime", time, "first", first));
        store.table("yuanBuys").add(buyer);
        if (sold(r) < num(r.get("activityAmount"))) {
            return;
        }
        long winning = FIRST_NUMBER + RANDOM.nextInt((int) num(r.get("activityAmount")));
        Map<String, Object> winner = null;
        for (Map<String, Object> b : buys(r, null)) {
            if (wins(b, winning)) {
                winner = b;
            }
        }
        r.putAll(map("activityStatus", 2, "endTime", WalletApi.time(0), "winningNum", winning,
                "personalId", winner.get("personalId"), "nickname", winner.get("nickname")));
        if (winner.containsKey("userId")) {
            Map<String, Object> ticket = r.containsKey("ttId")
                    ? map("takeawayTicket", map("ttId", r.get("ttId"), "ttAmount", r.get("activityAmount"), "endTime", WalletApi.time(30)))
                    : map("orderingTicket", ordering(r, map("otAmount", r.get("activityAmount"), "endTime", WalletApi.time(30))));
            Map<String, Object> v = map("id", store.nextId(), "createTime", WalletApi.time(0), "ptStatus", 0,
                    "personalId", winner.get("userId"), "userId", winner.get("userId"));
            v.putAll(ticket);
            store.table("vouchers").add(v);
        }
        Map<String, Object> next = new LinkedHashMap<>(r);
        next.put("activityId", maxId() + 1);
        next.put("periodsNum", (long) num(r.get("periodsNum")) + 1);
        store.table("yuanRounds").add(open(next, WalletApi.time(0)));
    }

    private Object participants(Server.Req req) {
        Map<String, Object> r = round(req.str("activityId"));
        if (r == null) {
            return fail("活动不存在");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : buys(r, null)) {
            out.add(map("activityId", r.get("activityId"), "pId", b.get("pId"), "personalId", b.get("personalId"),
                    "activityStatus", r.get("activityStatus"), "createTime", b.get("createTime"),
                    "buyCount", b.get("buyCount"), "ifWinning", wins(b, (long) num(r.get("winningNum"))) ? 1 : 0,
                    "nickname", b.get("nickname")));
        }
        return ok("data", reversed(out));
    }

    /** A round as the lists read it. */
    private Map<String, Object> row(Map<String, Object> r) {
        Map<String, Object> row = map("activityId", r.get("activityId"), "periodsNum", r.get("periodsNum"),
                "activityName", r.get("activityName"), "ticketType", r.get("ticketType"),
                "activityAmount", r.get("activityAmount"), "nowAmount", sold(r), "activityStatus", r.get("activityStatus"),
                "startTime", r.get("startTime"), "endTime", r.get("endTime"), "winningNum", r.get("winningNum"),
                "personalId", r.get("personalId"), "nickname", r.get("nickname"),
                "personalUser", map("personalId", r.get("personalId"), "nickname", r.get("nickname")));
        for (Map<String, Object> b : buys(r, null)) {
            if (wins(b, (long) num(r.get("winningNum")))) {
                row.put("countBuyNum", count(buys(r, b.get("personalId"))));
            }
        }
        if (r.containsKey("ttId")) {
            row.put("ttId", r.get("ttId"));
        } else {
            row.put("otId", r.get("otId"));
            row.put("orderingTicket", ordering(r, map()));
        }
        return row;
    }

    private Map<String, Object> ordering(Map<String, Object> r, Map<String, Object> ticket) {
        Map<String, Object> shop = store.find("restaurants", "bizId", r.get("bizId"));
        ticket.putAll(map("otId", r.get("otId"), "useRange", r.get("useRange"), "shopOrderingMeal",
                map("bizId", r.get("bizId"), "shopName", shop == null ? "" : shop.get("shopName"))));
        return ticket;
    }

    private List<Map<String, Object>> rows(int ticketType, int status) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : store.table("yuanRounds")) {
            if (num(r.get("ticketType")) == ticketType && num(r.get("activityStatus")) == status) {
                out.add(row(r));
            }
        }
        return out;
    }

    /** The round's buys, all or those of one buyer (a user, or a personalId). */
    private List<Map<String, Object>> buys(Map<String, Object> r, Object who) {
        Object id = who instanceof Store.User ? ((Store.User) who).id : who;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : store.table("yuanBuys")) {
            if (String.valueOf(b.get("activityId")).equals(String.valueOf(r.get("activityId")))
                    && (id == null || String.valueOf(id).equals(String.valueOf(b.get(who instanceof Store.User ? "userId" : "personalId"))))) {
                out.add(b);
            }
        }
        return out;
    }

    private int sold(Map<String, Object> r) {
        return count(buys(r, null));
    }

    private static int count(List<Map<String, Object>> buys) {
        int n = 0;
        for (Map<String, Object> b : buys) {
            n += (int) num(b.get("buyCount"));
        }
        return n;
    }

    private static boolean wins(Map<String, Object> b, long winning) {
        long first = (long) num(b.get("first"));
        return winning >= first && winning < first + num(b.get("buyCount"));
    }

    private Map<String, Object> round(Object activityId) {
        for (Map<String, Object> r : store.table("yuanRounds")) {
            if (String.valueOf(r.get("activityId")).equals(String.valueOf(activityId))) {
                return r;
            }
        }
        return null;
    }

    private long maxId() {
        long max = 0;
        for (Map<String, Object> r : store.table("yuanRounds")) {
            max = Math.max(max, (long) num(r.get("activityId")));
        }
        return max;
    }

    private static <T> List<T> reversed(List<T> list) {
        Collections.reverse(list);
        return list;
    }

    private static List<Map<String, Object>> page(Server.Req req, List<Map<String, Object>> list) {
        return page(list, req.num("pageNo", 1) - 1, PAGE_SIZE);
    }

    /** The KTV (shopType 5) or beauty (6) places, nearest first, each a link to its page and to its spot. */
    private Object pageShops(Server.Req req) {
        String type = header(req, "shopType");
        double lat = dbl(header(req, "lat")), lon = dbl(header(req, "lon"));
        List<Map<String, Object>> places = new ArrayList<>();
        for (Map<String, Object> s : store.list("entertainment")) {
            if (String.valueOf(s.get("type")).equals(type)) {
                places.add(s);
            }
        }
        places.sort((a, b) -> Double.compare(distance(lat, lon, num(a.get("lat")), num(a.get("lon"))),
                distance(lat, lon, num(b.get("lat")), num(b.get("lon")))));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append("5".equals(type) ? "KTV" : "丽人").append("</title></head><body><ul>");
        for (Map<String, Object> s : places) {
            String far = far(distance(lat, lon, num(s.get("lat")), num(s.get("lon"))));
            html.append("<li><a href=\"gkw2c://{'a':'1','p':{'t':'").append(s.get("type")).append("','s':'1','kid':'")
                    .append(s.get("bizId")).append("','img':'").append(req.url((String) s.get("shopLogo")))
                    .append("','distance':'").append(far).append("'}}\">").append(s.get("shopName")).append("</a> ")
                    .append(s.get("classifyName")).append(" 人均").append(s.get("perCapitaFee")).append("元 ").append(far)
                    .append(" <a href=\"gkw2c://{'a':'1','p':{'poi':'Y','shopName':'").append(s.get("shopName"))
                    .append("','lat':'").append(s.get("lat")).append("','lon':'").append(s.get("lon"))
                    .append("','distance':'").append(far).append("','score':'").append(s.get("scoring"))
                    .append("','addr':'").append(s.get("shopStreet")).append("','tel':'").append(s.get("tel"))
                    .append("','per':'").append(s.get("perCapitaFee")).append("'}}\">位置</a></li>");
        }
        return new Server.Html(html.append("</ul></body></html>").toString());
    }

    /** One place's page, any shop's by its id (bizId as a header, or in the query of a shared link): its call, map and pay links. */
    private Object shopDetail(Server.Req req) throws Exception {
        String bizId = header(req, "bizId").isEmpty() ? req.str("bizId") : header(req, "bizId");
        Map<String, Object> s = null;
        for (Map<String, Object> shop : allShops()) {
            s = String.valueOf(shop.get("bizId")).equals(bizId) ? shop : s;
        }
        if (s == null) {
            return new Server.Html("<html><head><title>商家不存在</title></head><body>商家不存在</body></html>");
        }
        String p = "gkw2c://{'p':{'kid':'" + bizId + "','t':'" + s.get("t") + "',";
        return new Server.Html("<html><head><meta charset=\"utf-8\"><title>" + s.get("shopName") + "</title></head><body>"
                + "<h3>" + s.get("shopName") + "</h3><p>" + s.get("classifyName") + " 评分" + s.get("scoring")
                + (s.containsKey("perCapitaFee") ? " 人均" + s.get("perCapitaFee") + "元 " : " ") + header(req, "distance") + "</p>"
                + "<p><a href=\"" + p + "'a':'3','tel':'" + s.get("tel") + "'}}\">电话 " + s.get("tel") + "</a></p>"
                + "<p><a href=\"" + p + "'a':'6','lat':'" + s.get("lat") + "','lon':'" + s.get("lon") + "','address':'"
                + java.net.URLEncoder.encode((String) s.get("shopStreet"), "UTF-8") + "'}}\">" + s.get("shopStreet") + "</a></p>"
                + "<p><a href=\"" + p + "'a':'5'}}\">买单</a></p></body></html>");
    }

    private static String header(Server.Req req, String name) {
        String v = req.headers.getFirst(name);
        return v == null ? "" : v.trim();
    }

    private static double dbl(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String far(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000);
    }
}
