/*
 * Part of the server replacement (stubs/server): takeaway shops, dishes, cart, order commit and payment.
 *
 * Seed: "shops", "takeawayPois" (list rows of type 0), "takeawayClassify", "takeawaySyntheticalSort",
 * "takeawayPrivilegeSort", "takeawayDishClassify", "takeawayDishes", "takeawayComments".
 * Table "orders" (made here; OrderApi lists and acts on them): {orderId, orderUuid, bizId, orderType 1,
 * shoptype 1, shopName, shopLogo (relative), tel, orderingTime, flowId, statusName, orderPayCost,
 * paymentType, distributionFee, redEnvelope, firstSubtractAmount, fullSubtractAmount, discountAmount,
 * orderRemark, takeawayArriveTime, evaluate, prId, orderAddress {gender, consignee, phone, locationAddr,
 * homeNumber}, orderTakeawayDetails [{dishId, dishName, dishNum, goingPrice}], userId}.
 * Table "comments" (made by OrderApi, shaped as the comment list reads them): a shop's comments are
 * those of orderType 1 with its bizId, besides the seeded "takeawayComments".
 */
package com.valdelia.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class TakeawayApi extends Api {

    static final int FLOW_UNPAID = 1000, FLOW_PAID = 1010;

    TakeawayApi(Server server) {
        super(server);
    }

    @Override
    void register() {
        server.on("takeway_list", req -> ok("data", map("shopTakeaway", page(req, rows(req), 1),
                "takeawayClassify", store.list("takeawayClassify"),
                "takeawaySyntheticalSort", store.list("takeawaySyntheticalSort"),
                "takeawayPrivilegeSort", store.list("takeawayPrivilegeSort"))));
        server.on("takeway_find", req -> {
            int classifyId = req.num("classifyId", -1);
            Map<String, Object> privilege = store.find("takeawayPrivilegeSort", "privilegeId", req.str("privilegeId"));
            List<Map<String, Object>> rows = rows(req);
            rows.removeIf(r -> classifyId != -1 && !inClassify(r.get("cId"), classifyId)
                    || privilege != null && !hasPrivilege(r, privilege));
            Map<String, Object> sort = store.find("takeawaySyntheticalSort", "syntheticalId", req.str("syntheticalId"));
            if (sort != null && !"distance".equals(sort.get("fieldName"))) {
                Comparator<Map<String, Object>> c = Comparator.comparingDouble(
                        r -> num(r.getOrDefault((String) sort.get("fieldName"), 0)));
                rows.sort(num(sort.get("sort")) == 1 ? c.reversed() : c);
            }
            return ok("data", page(req, rows, 1));
        });
        server.on("takeway_shop_detail", req -> {
            Map<String, Object> s = store.find("shops", "bizId", req.str("bizId"));
            if (s == null) {
                return fail("店铺不存在");
            }
            Map<String, Object> d = row(req, s, 1);
            d.put("saleaVolume", s.get("salesVolume"));
            List<Map<String, Object>> imgs = new ArrayList<>();
            for (Object img : (List<?>) s.getOrDefault("shopImgs", new ArrayList<>())) {
                imgs.add(map("shopImg", req.url((String) img)));
            }
            d.put("shopTakeawayImgs", imgs);
            return ok("data", d);
        });
        server.on("takeway_dish_menu", req -> {
            Map<String, Object> s = store.find("shops", "bizId", req.str("bizId"));
            if (s == null) {
                return fail("店铺不存在");
            }
            List<Map<String, Object>> classes = new ArrayList<>(), dishes = new ArrayList<>();
            for (Map<String, Object> c : store.list("takeawayDishClassify")) {
                if (c.get("bizId").equals(s.get("bizId"))) {
                    classes.add(c);
                }
            }
            for (Map<String, Object> dish : store.list("takeawayDishes")) {
                if (dish.get("bizId").equals(s.get("bizId"))) {
                    Map<String, Object> d = new LinkedHashMap<>(dish);
                    d.put("dishImg", req.url((String) dish.get("dishImg")));
                    d.put("putawayStatus", 1);
                    d.put("takeawayDishStandards", with((List<?>) dish.get("takeawayDishStandards"), "dishId", dish.get("dishId")));
                    d.put("takeawayDishTaste", with((List<?>) dish.get("takeawayDishTaste"), "dishId", dish.get("dishId")));
                    dishes.add(d);
                }
            }
            return ok("data", map("dishClassifyTakeaway", classes, "dishTakeaway", dishes, "takeawayDistribution",
                    Collections.singletonList(map("disId", s.get("bizId"), "bizId", s.get("bizId"), "distributionFee", s.get("distributionFee"),
                            "sendOutFee", s.get("sendOutFee"), "distributionScopeStart", 0, "distributionScopeEnd", 5000))));
        });
        server.on("takeway_comment", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : store.list("takeawayComments")) {
                if (String.valueOf(c.get("bizId")).equals(req.str("bizId"))) {
                    all.add(c);
                }
            }
            for (Map<String, Object> c : store.table("comments")) {
                if (num(c.getOrDefault("orderType", 1)) == 1 && String.valueOf(c.get("bizId")).equals(req.str("bizId"))) {
                    all.add(c);
                }
            }
            all.sort(Comparator.comparing((Map<String, Object> c) -> String.valueOf(c.get("commentTime"))).reversed());
            double[] sums = new double[3];
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : all) {
                sums[0] += num(c.get("synthesizeScore"));
                sums[1] += num(c.get("dishTaste"));
                sums[2] += num(c.get("deliverMeals"));
                Map<String, Object> r = new LinkedHashMap<>(c);
                Map<String, Object> u = new LinkedHashMap<>((Map<String, Object>) c.get("personalUser"));
                String head = (String) u.get("headImg");
                u.put("headImg", head == null || head.isEmpty() || head.startsWith("http") ? head : req.url(head));
                r.put("personalUser", u);
                rows.add(r);
            }
            int n = Math.max(all.size(), 1);
            return ok("data", map("takeawaySynthesizeScore", map("synthesizeScore", round(sums[0] / n),
                    "dishTaste", round(sums[1] / n), "deliverMeals", round(sums[2] / n)),
                    "takeawayComment", page(req, rows, 0)));
        });
        server.on("commit_order_takeway", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            Map<String, Object> s = store.find("shops", "bizId", req.str("bizId"));
            if (s == null || num(s.get("operatingStatus")) == 2) {
                return fail("商家休息中");
            }
            Map<String, Object> addr = null;
            for (Map<String, Object> a : store.mine("addresses", u)) {
                if (String.valueOf(a.get("addrId")).equals(req.str("addrId"))) {
                    addr = a;
                }
            }
            if (addr == null) {
                return fail("请选择收货地址");
            }
            String[] ids = req.str("dishs").split(","), nums = req.str("dishNums").split(","),
                    names = req.str("dishNames").split(",");
            List<Map<String, Object>> details = new ArrayList<>();
            double dishTotal = 0;
            for (int i = 0; i < ids.length; i++) {
                Map<String, Object> dish = null, standard = null;
                for (Map<String, Object> d : store.list("takeawayDishes")) {
                    for (Object st : (List<?>) d.get("takeawayDishStandards")) {
                        if (d.get("bizId").equals(s.get("bizId")) && String.valueOf(((Map<?, ?>) st).get("standardId")).equals(ids[i])) {
                            dish = d;
                            standard = (Map<String, Object>) st;
                        }
                    }
                }
                int count = i < nums.length && nums[i].matches("\\d{1,4}") ? Integer.parseInt(nums[i]) : 0;
                if (dish == null || count == 0) {
                    return fail("菜品有误,请重新选菜");
                }
                double price = num(standard.get("goingPrice"));
                details.add(map("dishId", dish.get("dishId"), "dishName", i < names.length ? names[i] : dish.get("dishName"),
                        "dishNum", count, "goingPrice", price));
                dishTotal += count * price;
            }
            if (dishTotal < num(s.get("sendOutFee"))) {
                return fail("未达到起送价");
            }
            int paymentType = req.num("paymentType", 1);
            double fee = num(s.get("distributionFee")), first = 0, full = 0, discount = 0, red = 0;
            Map<String, Object> redPacket = null;
            if (paymentType == 1) {
                Map<String, Object> sub = subtract(s, req.str("activityFirstId"), 2);
                if (sub != null && "0".equals(u.firstOrdering)) {
                    first = num(sub.get("amount"));
                }
                sub = subtract(s, req.str("activityId"), 1);
                if (first == 0 && sub != null && dishTotal >= num(sub.get("fullSubtractAmount"))) {
                    full = num(sub.get("fullSubtractAmount"));
                    discount = num(sub.get("amount"));
                }
                if (!req.str("prId").isEmpty()) {
                    for (Map<String, Object> r : store.mine("redPackets", u)) {
                        if (String.valueOf(r.get("rId")).equals(req.str("prId")) && num(r.get("rStatus")) == 1
                                && num(r.get("useRule")) <= dishTotal + fee - first - discount) {
                            redPacket = r;
                        }
                    }
                    if (redPacket == null) {
                        return fail("红包不可用");
                    }
                    red = num(redPacket.get("money"));
                    redPacket.put("rStatus", 2);
                }
            }
            u.firstOrdering = "1";
            int flowId = paymentType == 1 ? FLOW_UNPAID : FLOW_PAID;
            Map<String, Object> o = map("orderId", store.nextId(), "orderUuid", System.currentTimeMillis(),
                    "bizId", s.get("bizId"), "orderType", 1, "shoptype", 1, "shopName", s.get("shopName"),
                    "shopLogo", s.get("shopLogo"), "tel", s.get("tel"), "orderingTime", WalletApi.time(0),
                    "flowId", flowId, "statusName", flowId == FLOW_UNPAID ? "待支付" : "待接单",
                    "orderPayCost", Math.max(0, round(dishTotal + fee - first - discount - red)),
                    "paymentType", paymentType, "distributionFee", fee, "redEnvelope", red,
                    "firstSubtractAmount", first, "fullSubtractAmount", full, "discountAmount", discount,
                    "orderRemark", req.str("orderRemark"), "takeawayArriveTime", req.str("takeawayArriveTime"),
                    "evaluate", 0, "prId", redPacket == null ? -1 : redPacket.get("rId"),
                    "orderAddress", map("gender", addr.get("gender"), "consignee", addr.get("consignee"),
                            "phone", addr.get("phone"), "locationAddr", addr.get("locationAddr"), "homeNumber", addr.get("homeNumber")),
                    "orderTakeawayDetails", details, "userId", u.id);
            store.table("orders").add(o);
            return ok("data", map("orderUuid", o.get("orderUuid"),
                    "order", map("orderId", o.get("orderId"), "orderPayCost", o.get("orderPayCost"))));
        });
        server.on("yue_pay_money", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            Map<String, Object> o = record("orders", "orderId", req.str("orderId"));
            if (o == null || !String.valueOf(u.id).equals(String.valueOf(o.get("userId")))) {
                return fail("订单不存在");
            }
            if (num(o.get("flowId")) != FLOW_UNPAID) {
                return fail("该订单无需支付");
            }
            if (u.payPassword == null) {
                return fail("请先设置支付密码");
            }
            if (!u.payPassword.equals(req.str("payPassword"))) {
                return fail("支付密码错误");
            }
            if (u.balance < num(o.get("orderPayCost"))) {
                return fail("余额不足");
            }
            WalletApi.fund(store, u, 0, num(o.get("orderPayCost")), WalletApi.EXPLAIN_PAY);
            o.put("flowId", FLOW_PAID);
            o.put("statusName", "待接单");
            return ok();
        });
        // WeChat pay: the prepared payment for the WeChat app, which can't be had and answers unpaid.
        server.on("weixin_pay_url", req -> {
            Map<String, Object> o = record("orders", "orderUuid", req.str("orderUuid"));
            if (o == null) {
                o = record("foodOrders", "orderUuid", req.str("orderUuid"));
            }
            if (o == null) {
                return fail("订单不存在");
            }
            // The prepayid here is built from the order's orderUuid rather than issued by WeChat's
            // unified order, and appid, partnerid and sign are left empty.
            return ok("data", map("appid", "", "partnerid", "", "prepayid", "wx" + o.get("orderUuid"),
                    "package", "Sign=WXPay", "noncestr", String.valueOf(store.nextId()),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", ""));
        });
    }

    /** The shops and POIs, nearest to the request's point first. */
    private List<Map<String, Object>> rows(Server.Req req) {
        double lat = req.dbl("lat", 0), lon = req.dbl("lon", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : store.list("takeawayPois")) {
            rows.add(row(req, p, 0));
        }
        for (Map<String, Object> s : store.list("shops")) {
            rows.add(row(req, s, 1));
        }
        rows.sort(Comparator.comparingDouble(r -> distance(lat, lon, num(r.get("lat")), num(r.get("lon")))));
        return rows;
    }

    /** A list row: the seed record, type 0 (POI) or 1, with its offers and opening times keyed as the app reads them. */
    private static Map<String, Object> row(Server.Req req, Map<String, Object> s, int type) {
        Map<String, Object> r = new LinkedHashMap<>(s);
        r.put("type", type);
        r.put("shopLogo", req.url((String) s.get("shopLogo")));
        r.put("payType", s.getOrDefault("payType", 0));
        List<Map<String, Object>> subs = new ArrayList<>(), times = new ArrayList<>();
        int i = 0;
        for (Object o : (List<?>) s.getOrDefault("takeawayFullSubtracts", new ArrayList<>())) {
            Map<String, Object> sub = new LinkedHashMap<>((Map<String, Object>) o);
            sub.put("bizId", s.get("bizId"));
            sub.put("tId", (int) num(s.get("bizId")) * 10 + ++i);
            sub.put("id", sub.get("tId"));
            subs.add(sub);
        }
        for (Object o : (List<?>) s.getOrDefault("takeawayOpeningTimes", new ArrayList<>())) {
            Map<String, Object> t = new LinkedHashMap<>((Map<String, Object>) o);
            t.put("bizId", s.get("bizId"));
            t.put("openingTimeId", (int) num(s.get("bizId")) * 10 + times.size() + 1);
            times.add(t);
        }
        r.put("takeawayFullSubtracts", subs);
        r.put("takeawayOpeningTimes", times);
        return r;
    }

    /** The shop's offer of this type whose id (as row() numbers them) is the one given, or null. */
    private static Map<String, Object> subtract(Map<String, Object> s, String id, int activityType) {
        List<?> subs = (List<?>) s.get("takeawayFullSubtracts");
        for (int i = 0; i < subs.size(); i++) {
            Map<String, Object> sub = (Map<String, Object>) subs.get(i);
            if (String.valueOf((int) num(s.get("bizId")) * 10 + i + 1).equals(id) && num(sub.get("activityType")) == activityType) {
                return sub;
            }
        }
        return null;
    }

    /** True if the classify of this id is the one asked for, or one under it. */
    private boolean inClassify(Object cId, int classifyId) {
        Map<String, Object> c = store.find("takeawayClassify", "classifyId", cId);
        return c != null && (num(c.get("classifyId")) == classifyId || num(c.get("tier")) == classifyId);
    }

    /** True if the row has what the privilege names: an offer of activityType sort, or a field equal to sort. */
    private static boolean hasPrivilege(Map<String, Object> r, Map<String, Object> p) {
        if ("activityType".equals(p.get("fieldName"))) {
            for (Object sub : (List<?>) r.get("takeawayFullSubtracts")) {
                if (num(((Map<?, ?>) sub).get("activityType")) == num(p.get("sort"))) {
                    return true;
                }
            }
            return false;
        }
        return r.get("type").equals(1) && num(r.getOrDefault((String) p.get("fieldName"), -1)) == num(p.get("sort"));
    }

    /** The record of the table whose field has this value, or null. */
    private Map<String, Object> record(String table, String field, Object value) {
        for (Map<String, Object> m : store.table(table)) {
            if (String.valueOf(m.get(field)).equals(String.valueOf(value))) {
                return m;
            }
        }
        return null;
    }

    /** One page of rows; pageNo counts from first (the comment list counts from 0, the shop list from 1). */
    private static List<Map<String, Object>> page(Server.Req req, List<Map<String, Object>> rows, int first) {
        return page(rows, req.num("pageNo", first) - first, req.num("pageSize", 12));
    }

    private static List<Map<String, Object>> with(List<?> list, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list) {
            Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) o);
            m.put(key, value);
            out.add(m);
        }
        return out;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
