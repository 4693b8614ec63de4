/*
 * Part of the server replacement (stubs/server): dine-in restaurants, booking, dishes, payment, dining orders.
 *
 * Seed: "restaurants" (their "type": 1 a restaurant, 0 a POI; their "shopType" text: 订 books seats, 付
 * takes dishes), "diningClassifies",
 * "diningFilters", "diningSorts", "diningImgs", "diningSeats", "diningDishClasses", "diningDishes".
 * Table "foodOrders" {orderId, orderType (1 seat and dishes, 2 seat only, 3 quick pay), bizId, userId,
 * shopName, shopLogo, orderTime, orderStatus (1 open, 2 done, 3 cancelled), bizResponse (0 waiting,
 * 1 accepted, 2 refused: the shop's side, which no call of the app makes), payStatus (0 unpaid, 1 paid,
 * 2 refund asked, 3 refunded, 4 refund refused), orderUuid, evaluate, seatName, discountAmount,
 * redEnvelope, orderPayCost, bookingSeat {...}, orderDish [...], repastTime, name, phone, personAmount}.
 * A rating adds a comment of the shop to table "comments" (orderType 2).
 */
package com.valdelia.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DineApi extends Api {

    DineApi(Server server) {
        super(server);
    }

    @Override
    void register() {
        server.on("first_food_shop_list", req -> ok("data", map("shopOrderingMeal", shops(req),
                "orderingMealClassify", store.list("diningClassifies"), "orderingMealFilter", store.list("diningFilters"),
                "orderingMealSort", store.list("diningSorts"))));
        server.on("search_food_shop_list", req -> ok("data", shops(req)));
        server.on("food_shop_detail", req -> {
            Map<String, Object> s = store.find("restaurants", "bizId", req.num("bizId", -1));
            return s == null ? fail("店铺不存在") : ok("data", shop(req, s));
        });
        server.on("food_shop_imgs", req -> {
            List<Map<String, Object>> imgs = new ArrayList<>();
            for (Map<String, Object> i : of("diningImgs", req.num("bizId", -1))) {
                imgs.add(map("imgsId", i.get("imgsId"), "shopImg", req.url((String) i.get("shopImg"))));
            }
            return ok("data", imgs);
        });
        server.on("food_shop_comment", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : store.table("comments")) {
                if (num(c.get("bizId")) == req.num("bizId", -1) && num(c.getOrDefault("orderType", 0)) == 2) {
                    list.add(0, c);
                }
            }
            return ok("data", page(list, req.num("pageNo", 1) - 1, req.num("pageSize", 6)));
        });
        server.on("find_shop_seat", req -> ok("data", of("diningSeats", req.num("bizId", -1))));
        server.on("food_shop_dish", req -> {
            List<Map<String, Object>> dishes = new ArrayList<>();
            for (Map<String, Object> d : of("diningDishes", req.num("bizId", -1))) {
                Map<String, Object> m = new LinkedHashMap<>(d);
                m.put("dishImg", req.url((String) d.get("dishImg")));
                m.put("shopOrderingMeal", map("bizId", d.get("bizId")));
                dishes.add(m);
            }
            return ok("data", map("dishTypeOrderingMeals", of("diningDishClasses", req.num("bizId", -1)),
                    "dishOrderingMeal", dishes));
        });
        server.on("booking_seat", req -> book(req, false));
        server.on("order_seat_dish", req -> book(req, true));
        server.on("auth_order", req -> {
            Store.User u = req.user();
            Map<String, Object> s = store.find("restaurants", "bizId", req.num("bizId", -1));
            if (s == null) {
                s = store.find("entertainment", "bizId", req.num("bizId", -1));
            }
            double money = req.dbl("orderPayCost", 0);
            if (u == null || s == null || !(money > 0)) {
                return fail(u == null ? "请先登录" : s == null ? "店铺不存在" : "请输入消费金额");
            }
            Map<String, Object> o = order(u, s, 3);
            Object error = price(req, u, s, o, money);
            if (error != null) {
                return error;
            }
            o.put("repastTime", o.get("orderTime"));
            o.put("personAmount", String.valueOf(o.get("orderPayCost")));
            store.table("foodOrders").add(o);
            return status(map("orderType", 3, "orderUuid", o.get("orderUuid"), "orderId", o.get("orderId"),
                    "orderFee", o.get("orderPayCost")));
        });
        server.on("coupon_m", req -> {
            Map<?, ?> j = (Map<?, ?>) Json.parse(req.params.containsKey("j") ? req.str("j") : "{}");
            Map<String, Object> s = store.find("restaurants", "bizId", j.get("bizId"));
            return status(map("fulls", s == null ? new ArrayList<>() : s.get("orderingMealFullSubtracts")));
        });
        server.on("book_food_seat_yue_pay", this::pay);
        server.on("pay_bill", this::pay);
        server.on("food_order_list", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : store.mine("foodOrders", u)) {
                Map<String, Object> r = map("orderId", o.get("orderId"), "orderType", o.get("orderType"),
                        "orderStatus", statusText(o), "orderTime", o.get("orderTime"), "shopName", o.get("shopName"),
                        "shopLogo", req.url((String) o.get("shopLogo")), "name", o.get("name"), "phone", o.get("phone"),
                        "personAmount", o.get("personAmount"));
                rows.add(0, r);
            }
            return ok("data", page(rows, req.num("pageNo", 1) - 1, req.num("pageSize", 12)));
        });
        server.on("food_order_detail", req -> {
            Map<String, Object> o = mine(req);
            if (o == null) {
                return fail("订单不存在");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            for (String k : new String[] {"bizResponse", "orderStatus", "payStatus", "orderUuid", "evaluate", "seatName",
                    "discountAmount", "redEnvelope", "orderPayCost", "bookingSeat"}) {
                info.put(k, o.get(k));
            }
            return ok("data", map("shopName", o.get("shopName"), "shopImg", req.url((String) o.get("shopLogo")),
                    "orderDish", o.get("orderDish"), "orderInfo", info, "repastTime", o.get("repastTime")));
        });
        server.on("cancel_order_food", req -> {
            Map<String, Object> o = mine(req);
            if (o == null || !is(o, 1, 0, 0) && !is(o, 1, 0, 1)) {
                return fail(o == null ? "订单不存在" : "订单当前不能取消");
            }
            if (num(o.get("payStatus")) == 1) {
                WalletApi.fund(store, req.user(), 1, num(o.get("orderPayCost")), WalletApi.EXPLAIN_REFUND);
                return set(o, 2, 0, 3);
            }
            return set(o, 3, 0, 0);
        });
        server.on("refund_food_apply", req -> {
            Map<String, Object> o = mine(req);
            return o == null || !is(o, 1, 1, 1) ? fail(o == null ? "订单不存在" : "订单当前不能申请退款") : set(o, 1, 1, 2);
        });
        server.on("confirm_dinner", req -> {
            Map<String, Object> o = mine(req);
            if (o == null || !is(o, 1, 1, 1) && !is(o, 1, 1, 4)) {
                return fail(o == null ? "订单不存在" : "订单当前不能确认用餐");
            }
            return set(o, 2, 1, (int) num(o.get("payStatus")));
        });
        server.on("comment_food", req -> {
            Store.User u = req.user();
            Map<String, Object> o = mine(req);
            if (o == null || num(o.get("orderStatus")) != 2 || num(o.get("evaluate")) != 0) {
                return fail(o == null ? "订单不存在" : "该订单不能评价");
            }
            o.put("evaluate", 1);
            store.table("comments").add(map("bizId", o.get("bizId"), "orderId", o.get("orderId"), "orderType", 2,
                    "commentContent", req.str("commentContent"), "commentTime", now(), "replyContent", "", "replyTime", "",
                    "dishTaste", req.dbl("dishTaste", 0), "environment", req.dbl("environment", 0),
                    "restaurantService", req.dbl("restaurantService", 0), "likeDishIds", req.str("likeDishIds"),
                    "personalUser", map("headImg", u.headImg, "nickname", u.nickname, "username", u.phone),
                    "userId", u.id));
            return ok("data", "评价成功");
        });
    }

    /** The restaurants of the city that the chosen area, classify and filter keep, sorted, one page. */
    private List<Map<String, Object>> shops(Server.Req req) {
        Map<String, Object> classify = store.find("diningClassifies", "classifyId", req.num("classifyId", -1));
        Map<String, Object> filter = store.find("diningFilters", "filterId", req.num("filterId", -1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : store.list("restaurants")) {
            Object field = filter == null ? null : s.get((String) filter.get("fieldNameF"));
            if (s.get("cityCode").equals(req.str("city")) && (req.str("area").isEmpty() || s.get("areaCode").equals(req.str("area")))
                    && (classify == null || classify.get("classifyName").equals(s.get("classifyName")))
                    && (filter == null || (field instanceof List ? !((List<?>) field).isEmpty() : field instanceof Number && num(field) != 0))) {
                list.add(shop(req, s));
            }
        }
        String by = req.str("fieldNameS");
        if (!by.isEmpty()) {
            list.sort(Comparator.comparingDouble((Map<String, Object> s) -> num(s.get(by))).reversed());
        }
        return page(list, req.num("pageNo", 1) - 1, req.num("pageSize", 12));
    }

    /** A restaurant as the app's shop models read it. */
    private static Map<String, Object> shop(Server.Req req, Map<String, Object> s) {
        Map<String, Object> m = new LinkedHashMap<>(s);
        String type = (String) s.get("shopType");
        StringBuilder times = new StringBuilder();
        for (Object t : (List<?>) s.get("openingTimes")) {
            times.append(times.length() > 0 ? "," : "").append(((Map<?, ?>) t).get("startTime")).append("-")
                    .append(((Map<?, ?>) t).get("endTime"));
        }
        m.put("type", s.get("type"));
        m.put("shopLogo", req.url((String) s.get("shopLogo")));
        m.put("area", s.get("areaCode"));
        m.put("city", s.get("cityCode"));
        m.put("shopType", type.contains("订") && type.contains("付") ? 1 : type.contains("订") ? 2 : 0);
        m.put("orderingMealClassify", map("classifyName", s.get("classifyName")));
        m.put("openingTime", times.toString());
        return m;
    }

    /** Books a seat, with the cart's dishes when withDishes: a new dining order of the signed-in user. */
    private Object book(Server.Req req, boolean withDishes) {
        Store.User u = req.user();
        Map<String, Object> s = store.find("restaurants", "bizId", req.num("bizId", -1));
        if (u == null || s == null) {
            return fail(u == null ? "请先登录" : "店铺不存在");
        }
        if (req.str("name").isEmpty() || req.str("tel").isEmpty() || req.str("repastTime").isEmpty()) {
            return fail("请填写就餐时间、姓名和电话");
        }
        Map<String, Object> o = order(u, s, withDishes ? 1 : 2);
        Map<String, Object> seat = store.find("diningSeats", "seatId", req.num("seated", -1));
        o.put("seatName", seat != null && num(seat.get("bizId")) == num(s.get("bizId")) ? seat.get("seatName") : null);
        o.put("bookingSeat", map("bookingId", o.get("orderId"), "peopleNum", req.num("peopleNum", 1),
                "repastTime", req.str("repastTime"), "remark", req.str("remark"), "name", req.str("name"),
                "gender", req.num("gender", 1), "tel", req.str("tel"), "ifAgent", req.num("ifAgent", 0),
                "agentName", req.str("agentName"), "agentGender", req.num("agentGender", 0), "agentTel", req.str("agentTel"),
                "seated", seat == null ? 0 : seat.get("seatId"), "seadAddFee", 0, "createTime", o.get("orderTime")));
        o.put("repastTime", req.str("repastTime"));
        o.put("name", req.str("name"));
        o.put("phone", req.str("tel"));
        o.put("personAmount", String.valueOf(req.num("peopleNum", 1)));
        if (!withDishes) {
            store.table("foodOrders").add(o);
            return ok("data", "订单已经提交");
        }
        String[] ids = req.str("dishIds").split(","), nums = req.str("dishNums").split(",");
        List<Map<String, Object>> dishes = new ArrayList<>();
        double total = 0;
        for (int i = 0; i < ids.length && i < nums.length; i++) {
            Map<String, Object> d = store.find("diningDishes", "dishId", ids[i].trim());
            int n = Integer.parseInt(nums[i].trim());
            if (d == null || num(d.get("bizId")) != num(s.get("bizId")) || n <= 0) {
                return fail("菜品已下架");
            }
            double subtotal = num(d.get("goingPrice")) * n;
            total += subtotal;
            dishes.add(map("dishId", d.get("dishId"), "dishName", d.get("dishName"), "goingPrice", d.get("goingPrice"),
                    "dishNum", n, "subtotal", subtotal));
        }
        if (dishes.isEmpty()) {
            return fail("请先选择菜品");
        }
        o.put("orderDish", dishes);
        Object error = price(req, u, s, o, total);
        if (error != null) {
            return error;
        }
        store.table("foodOrders").add(o);
        return ok("data", map("orderUuid", o.get("orderUuid"), "order",
                map("orderId", o.get("orderId"), "orderPayCost", o.get("orderPayCost"))));
    }

    /** A new dining order of the user at the shop, open and unpaid. */
    private Map<String, Object> order(Store.User u, Map<String, Object> s, int type) {
        int id = store.nextId();
        Map<String, Object> o = map("orderId", id, "orderType", type, "bizId", s.get("bizId"), "userId", u.id,
                "shopName", s.get("shopName"), "shopLogo", s.get("shopLogo"), "orderTime", now(),
                "orderUuid", String.valueOf(System.currentTimeMillis()), "evaluate", 0, "seatName", null,
                "discountAmount", 0.0, "redEnvelope", 0.0, "orderPayCost", 0.0, "orderDish", new ArrayList<>(),
                "name", u.nickname, "phone", u.phone, "personAmount", "");
        set(o, 1, 0, 0);
        return o;
    }

    /**
     * Sets what the order costs: the total less the shop's activity that the order names (a first-order
     * activity, or a spend threshold the total reaches) and less the user's red packet (prId) whose rule
     * the rest reaches, which is used up. Returns the failure answer, or null.
     */
    private Object price(Server.Req req, Store.User u, Map<String, Object> s, Map<String, Object> o, double total) {
        double discount = 0;
        for (Object f : (List<?>) s.getOrDefault("orderingMealFullSubtracts", new ArrayList<>())) {
            Map<?, ?> a = (Map<?, ?>) f;
            int oId = (int) num(a.get("oId")), type = (int) num(a.get("activityType"));
            if (type == 2 && oId == req.num("activityFirstId", -1)
                    || type == 1 && oId == req.num("activityId", -1) && total >= num(a.get("fullSubtractAmount"))) {
                discount = num(a.get("amount"));
            }
        }
        double red = 0;
        if (req.num("prId", -1) != -1) {
            Map<String, Object> r = null;
            for (Map<String, Object> p : store.mine("redPackets", u)) {
                if (num(p.get("rId")) == req.num("prId", -1)) {
                    r = p;
                }
            }
            if (r == null || num(r.get("rStatus")) != 1 || num(r.get("useRule")) > total - discount) {
                return fail("该红包不满足使用条件!");
            }
            r.put("rStatus", 2);
            red = num(r.get("money"));
        }
        o.put("discountAmount", discount);
        o.put("redEnvelope", red);
        o.put("orderPayCost", Math.max(0, Math.round((total - discount - red) * 100) / 100.0));
        return null;
    }

    /** Pays the user's unpaid order from the balance, after the pay password. */
    private Object pay(Server.Req req) {
        Store.User u = req.user();
        Map<String, Object> o = mine(req);
        if (o == null || !is(o, 1, 0, 0)) {
            return fail(o == null ? "订单不存在" : "订单已支付或已取消");
        }
        double cost = num(o.get("orderPayCost"));
        if (u.payPassword == null) {
            return fail("请先设置支付密码");
        }
        if (!u.payPassword.equals(req.str("payPassword"))) {
            return fail("支付密码错误");
        }
        if (u.balance < cost) {
            return fail("余额不足");
        }
        WalletApi.fund(store, u, 0, cost, WalletApi.EXPLAIN_PAY);
        // A quick pay is done once paid; a booking waits for the shop.
        return num(o.get("orderType")) == 3 ? set(o, 2, 1, 1) : set(o, 1, 0, 1);
    }

    /** The signed-in user's dining order named by the orderId parameter, or null. */
    private Map<String, Object> mine(Server.Req req) {
        for (Map<String, Object> o : store.mine("foodOrders", req.user())) {
            if (num(o.get("orderId")) == req.num("orderId", -1)) {
                return o;
            }
        }
        return null;
    }

    private List<Map<String, Object>> of(String list, int bizId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : store.list(list)) {
            if (num(m.get("bizId")) == bizId) {
                out.add(m);
            }
        }
        return out;
    }


    private static boolean is(Map<String, Object> o, int orderStatus, int bizResponse, int payStatus) {
        return num(o.get("orderStatus")) == orderStatus && num(o.get("bizResponse")) == bizResponse
                && num(o.get("payStatus")) == payStatus;
    }

    private static Map<String, Object> set(Map<String, Object> o, int orderStatus, int bizResponse, int payStatus) {
        o.put("orderStatus", orderStatus);
        o.put("bizResponse", bizResponse);
        o.put("payStatus", payStatus);
        return ok("data", statusText(o));
    }

    /** The order's state in words, as the order list shows it. */
    static String statusText(Map<String, Object> o) {
        int s = (int) num(o.get("orderStatus")), b = (int) num(o.get("bizResponse")), p = (int) num(o.get("payStatus"));
        if (num(o.get("orderType")) == 2) {
            return b == 0 ? "待接单" : b == 1 ? "商家已接单" : "商家已拒绝";
        }
        return s == 3 ? "已取消" : p == 3 ? "已退款" : s == 2 ? "已完成" : p == 0 ? "待付款" : p == 2 ? "退款申请中"
                : p == 4 ? "退款被拒绝" : b == 0 ? "待商家处理" : "商家已接单";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
