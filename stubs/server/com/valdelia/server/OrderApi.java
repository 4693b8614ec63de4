/*
 * Part of the server replacement (stubs/server): my orders, order detail and its actions, vouchers.
 * The takeaway orders are the records of table "orders" (made by TakeawayApi at commit); each
 * action changes the record's flowId and statusName and adds a step to its "flow". Comments go to
 * table "comments" in the shape the shop comment lists read; complaints to table "complaints".
 */
package com.valdelia.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderApi extends Api {

    /** Rows on a page of my orders: the app asks for the next page after 12 rows. */
    static final int ORDER_PAGE_SIZE = 12;
    static final int VOUCHER_PAGE_SIZE = 20;

    OrderApi(Server server) {
        super(server);
    }

    @Override
    void register() {
        server.on("order_list_new", req -> {
            Map<?, ?> j = (Map<?, ?>) Json.parse(req.params.containsKey("j") ? req.str("j") : "{}");
            Store.User u = store.byToken(String.valueOf(j.get("token")));
            if (u == null) {
                return fail("请先登录");
            }
            int type = j.containsKey("type") ? (int) num(j.get("type")) : 0;
            int page = j.containsKey("page") ? (int) num(j.get("page")) : 1;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : store.mine("orders", u)) {
                rows.add(row(req, o, 1, 1, o.get("orderingTime"), o.get("statusName"), "shops"));
            }
            // Dining orders with dishes open as type 2, quick payments as type 3; seat bookings have
            // no detail screen here and stay in the dining order list.
            for (Map<String, Object> o : store.mine("foodOrders", u)) {
                int t = (int) num(o.get("orderType"));
                if (t != 2) {
                    rows.add(row(req, o, t == 1 ? 2 : 3, 2, o.get("orderTime"), DineApi.statusText(o), "restaurants"));
                }
            }
            rows.removeIf(r -> type != 0 && type != (int) r.get("orderType"));
            rows.sort((a, b) -> Double.compare(num(b.get("orderId")), num(a.get("orderId"))));
            return status(map("orders", page(rows, page - 1, ORDER_PAGE_SIZE)));
        });
        server.on("takeaway_order_detail", req -> {
            Map<String, Object> o = order(req);
            if (o == null) {
                return fail("订单不存在");
            }
            Map<String, Object> d = new LinkedHashMap<>(o);
            d.putIfAbsent("evaluate", 0);
            return ok("data", d);
        });
        server.on("order_flow", req -> {
            Map<String, Object> o = order(req);
            return o == null ? fail("订单不存在") : ok("data", flow(o));
        });
        server.on("cancel_order", req -> {
            Map<String, Object> o = order(req);
            if (o == null || !in(o, 1000, 1010)) {
                return fail(o == null ? "订单不存在" : "商家已接单,不能取消");
            }
            if (in(o, 1010) && (int) num(o.getOrDefault("paymentType", 0)) == 1) {
                WalletApi.fund(store, req.user(), 1, num(o.get("orderPayCost")), WalletApi.EXPLAIN_REFUND);
            }
            return step(o, 3000, "订单已取消");
        });
        server.on("refund_apply", req -> {
            Map<String, Object> o = order(req);
            return o == null || !in(o, 1110, 1111) ? fail("该订单不能申请退款") : step(o, 1120, "申请退款");
        });
        server.on("confirm_order", req -> {
            Map<String, Object> o = order(req);
            return o == null || !in(o, 1110, 1111, 1140, 1141) ? fail("该订单不能确认收货") : step(o, 2111, "订单完成");
        });
        server.on("comment_takwaway", this::comment);
        server.on("complain_order", req -> {
            Store.User u = req.user();
            int orderId = req.num("orderId", -1), orderType = req.num("orderType", 1);
            if (u == null || req.str("complaintContent").isEmpty()) {
                return fail(u == null ? "请先登录" : "请输入投诉内容");
            }
            if (order(req, orderType == 1 ? "orders" : "foodOrders") == null) {
                return fail("订单不存在");
            }
            return complaint(u, req, "orderId", orderId, "orderType", orderType);
        });
        server.on("infor_biz", req -> {
            Store.User u = req.user();
            int bizId = req.num("bizId", -1);
            if (u == null || req.str("complaintContent").isEmpty()) {
                return fail(u == null ? "请先登录" : "请输入投诉内容");
            }
            if (store.find("shops", "bizId", bizId) == null && store.find("restaurants", "bizId", bizId) == null
                    && store.find("entertainment", "bizId", bizId) == null) {
                return fail("商家不存在");
            }
            return complaint(u, req, "bizId", bizId);
        });
        server.on("voucher_takeaway", req -> vouchers(req, "takeawayTicket"));
        server.on("voucher_order", req -> vouchers(req, "orderingTicket"));
    }

    /** A row of my orders as OrderPresenter reads it, with the shop's phone under "tel". */
    private Map<String, Object> row(Server.Req req, Map<String, Object> o, int orderType, int shoptype, Object time,
                                    Object statusName, String shops) {
        Map<String, Object> shop = store.find(shops, "bizId", (int) num(o.get("bizId")));
        String logo = String.valueOf(o.get("shopLogo"));
        return map("orderId", o.get("orderId"), "bizId", o.get("bizId"), "orderType", orderType, "shoptype", shoptype,
                "orderingTime", time, "orderPayCost", o.get("orderPayCost"), "statusName", statusName,
                "shopName", o.get("shopName"), "shopLogo", logo.startsWith("http") ? logo : req.url(logo),
                "tel", shop == null ? "" : shop.get("tel"));
    }

    /** The signed-in user's takeaway order named by the orderId parameter, or null. */
    private Map<String, Object> order(Server.Req req) {
        return order(req, "orders");
    }

    /** The signed-in user's order of the table named by the orderId parameter, or null. */
    private Map<String, Object> order(Server.Req req, String table) {
        for (Map<String, Object> o : store.mine(table, req.user())) {
            if ((int) num(o.get("orderId")) == req.num("orderId", -1)) {
                return o;
            }
        }
        return null;
    }

    private static boolean in(Map<String, Object> o, Integer... flowIds) {
        return Arrays.asList(flowIds).contains((int) num(o.getOrDefault("flowId", 0)));
    }

    /** The order's steps as OrderTrackFragment reads them: "status,time;status,time". */
    private static String flow(Map<String, Object> o) {
        return "订单已提交," + o.get("orderingTime") + o.getOrDefault("flow", "");
    }

    /** Moves the order to a new status, as a new step of its flow. */
    private static Map<String, Object> step(Map<String, Object> o, int flowId, String statusName) {
        o.put("flowId", flowId);
        o.put("statusName", statusName);
        o.put("flow", o.getOrDefault("flow", "") + ";" + statusName + "," + WalletApi.time(0));
        return ok("data", statusName);
    }

    /** Rates a finished takeaway order: the order's takeawayComment, and a comment of its shop. */
    private Object comment(Server.Req req) {
        Store.User u = req.user();
        Map<String, Object> o = order(req);
        if (o == null || !in(o, 2111, 2130, 2131, 2140, 2141) || (int) num(o.getOrDefault("evaluate", 0)) == 1) {
            return fail(o == null ? "订单不存在" : "该订单不能评价");
        }
        List<String> liked = Arrays.asList(req.str("likeDishIds").split(","));
        List<Map<String, Object>> dishes = new ArrayList<>();
        for (Object d : (List<?>) o.getOrDefault("orderTakeawayDetails", new ArrayList<>())) {
            Object dishId = ((Map<?, ?>) d).get("dishId");
            dishes.add(map("dishId", dishId, "dishName", ((Map<?, ?>) d).get("dishName"),
                    "ifLike", liked.contains(String.valueOf((int) num(dishId))) ? 1 : 0));
        }
        Map<String, Object> c = map("bizId", o.get("bizId"), "orderId", o.get("orderId"), "orderType", 1,
                "commentContent", req.str("commentContent"), "commentTime", WalletApi.time(0), "replyContent", "", "replyTime", "",
                "synthesizeScore", req.dbl("synthesizeScore", 0), "dishTaste", req.dbl("dishTaste", 0),
                "deliverMeals", req.dbl("deliverMeals", 0),
                "personalUser", map("headImg", u.headImg, "nickname", u.nickname, "username", u.phone),
                "orderTakeawayDetails", dishes, "userId", u.id);
        store.table("comments").add(c);
        o.put("evaluate", 1);
        o.put("takeawayComment", c);
        o.put("flow", o.getOrDefault("flow", "") + ";已评价," + WalletApi.time(0));
        return ok("data", "评价成功");
    }

    private Object complaint(Store.User u, Server.Req req, Object... about) {
        Map<String, Object> c = map(about);
        c.put("complaintContent", req.str("complaintContent"));
        c.put("complaintTime", WalletApi.time(0));
        c.put("userId", u.id);
        store.table("complaints").add(c);
        return ok("data", "投诉已收到");
    }

    /** My vouchers of one kind (the records of table "vouchers" holding that ticket), page by page. */
    private Object vouchers(Server.Req req, String ticket) {
        if (req.user() == null) {
            return fail("请先登录");
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> v : store.mine("vouchers", req.user())) {
            if (v.get(ticket) != null) {
                mine.add(v);
            }
        }
        return ok("data", page(mine, req.num("pageNo", 1) - 1, VOUCHER_PAGE_SIZE));
    }
}
