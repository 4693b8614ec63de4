/*
 * Part of the server replacement (stubs/server): addresses, collections, share and referrals, settings.
 *
 * Tables: "addresses" {addrId, PersonalId (the owner's id), consignee, gender, lon, lat, locationAddr,
 * homeNumber, phone, tel, userId}; "collects" {cId, bizId, shopType (1 takeaway, 2 restaurant, 5/6
 * KTV/beauty), userId}; "dishCollects" {collectId, dishId, shopName, dishName, dishImg, shopType (1
 * takeaway, 2 restaurant), userId}; "referrals" {childId, phone, time, userId (who invited)}: add one with
 * invite(...); "rebates" {level (1-3, of the referral it came from), points, userId}: nothing present
 * makes one yet; "suggestions" {phone, suggestContent, time, userId}.
 */
package com.valdelia.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ProfileApi extends Api {

    /** Rows a page of collected shops holds. */
    static final int COLLECT_PAGE_SIZE = 12;

    ProfileApi(Server server) {
        super(server);
    }

    @Override
    void register() {
        server.on("list_address", req -> {
            Store.User u = req.user();
            return u == null ? fail("请先登录") : ok("list", store.mine("addresses", u));
        });
        server.on("add_address_url", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            Map<String, Object> a = map("addrId", store.nextId(), "PersonalId", u.id, "tel", "", "userId", u.id);
            store.table("addresses").add(address(req, a));
            return ok("data", a.get("addrId"));
        });
        server.on("update_address_url", req -> {
            Map<String, Object> a = mine(req, "addresses", "addrId");
            if (a == null) {
                return fail("地址不存在");
            }
            address(req, a);
            return ok();
        });
        server.on("delete_address", req -> {
            Map<String, Object> a = mine(req, "addresses", "addrId");
            if (a == null) {
                return fail("地址不存在");
            }
            store.table("addresses").remove(a);
            return ok();
        });

        server.on("is_collect_shop", req -> ok("data", collect(req) == null ? 0 : 1));
        server.on("collect_shop", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (shop(req, req.str("bizId"), req.num("shopType", 0)) == null) {
                return fail("店铺不存在");
            }
            if (collect(req) == null) {
                store.table("collects").add(map("cId", store.nextId(), "bizId", req.num("bizId", 0),
                        "shopType", req.num("shopType", 0), "userId", u.id));
            }
            return ok();
        });
        // Also COLLECTION_SHOP: the same path, asked with pageNo/pageSize; the app only logs that reply.
        server.on("collect_shop_list", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : store.mine("collects", u)) {
                int type = (int) num(c.get("shopType"));
                Map<String, Object> row = shop(req, String.valueOf(c.get("bizId")), type);
                if (row != null) {
                    row.put("cId", c.get("cId"));
                    rows.add(row);
                }
            }
            return status(map("shop", page(rows, req.num("page", 1) - 1, COLLECT_PAGE_SIZE)));
        });
        server.on("is_collect_dish", req -> {
            Map<String, Object> c = mine(req, "dishCollects", "dishId");
            return c != null ? ok() : fail("未收藏");
        });
        server.on("collect_dish", req -> {
            Store.User u = req.user();
            int type = req.num("shopType", 1);
            Map<String, Object> dish = store.find(type == 1 ? "takeawayDishes" : "diningDishes", "dishId", req.str("dishId"));
            if (u == null || dish == null) {
                return fail(u == null ? "请先登录" : "菜品不存在");
            }
            if (mine(req, "dishCollects", "dishId") == null) {
                Map<String, Object> shop = store.find(type == 1 ? "shops" : "restaurants", "bizId", dish.get("bizId"));
                store.table("dishCollects").add(map("collectId", store.nextId(), "dishId", dish.get("dishId"),
                        "shopName", shop == null ? "" : shop.get("shopName"), "dishName", dish.get("dishName"),
                        "dishImg", dish.get("dishImg"), "shopType", type, "userId", u.id));
            }
            return ok();
        });
        server.on("collction_dish_list", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : store.mine("dishCollects", u)) {
                Map<String, Object> row = map();
                row.putAll(c);
                row.put("dishImg", req.url((String) c.get("dishImg")));
                rows.add(row);
            }
            return ok("list", page(rows, req.num("pageNo", 0), req.num("pageSize", COLLECT_PAGE_SIZE)));
        });
        server.on("my_rebate", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            Map<String, Object> rebate = map();
            List<String> level = List.of(String.valueOf(u.id));
            for (int n = 1; n <= 3; n++) {
                level = children(level);
                double points = 0;
                for (Map<String, Object> r : store.mine("rebates", u)) {
                    points += num(r.get("level")) == n ? num(r.get("points")) : 0;
                }
                rebate.put("child" + n + "Headcount", level.size());
                rebate.put("child" + n + "TotalPoints", points);
            }
            return ok("rebate", rebate);
        });
        server.on("my_rebate_1", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : store.mine("referrals", u)) {
                Store.User child = store.usersByPhone.get(r.get("phone"));
                rows.add(map("headImg", child.headImg.isEmpty() ? "" : req.url(child.headImg), "phone", child.phone, "time", r.get("time")));
            }
            return ok("oneSpread", rows);
        });
        server.on("suggest", req -> {
            Store.User u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            store.table("suggestions").add(map("phone", req.str("phone"), "suggestContent", req.str("suggestContent"),
                    "time", WalletApi.time(0), "userId", u.id));
            return ok("data", "提交成功");
        });
        server.on("cancel_collect_my", req -> {
            // A shop's collection by its cId, or a dish's by its collectId sent as cId (ids are never shared).
            Map<String, Object> c = mine(req, "collects", "cId"), dish = null;
            for (Map<String, Object> d : store.mine("dishCollects", req.user())) {
                dish = String.valueOf(d.get("collectId")).equals(req.str("cId")) ? d : dish;
            }
            if (c == null && dish == null) {
                return map("status", 0, "message", "收藏不存在");
            }
            store.table("collects").remove(c);
            store.table("dishCollects").remove(dish);
            return map("status", 1);
        });
    }

    /** Registration with an invite code: the new user becomes a first-level referral of the code's owner. */
    static void invite(Store store, Store.User child, String inviteCode) {
        for (Store.User u : store.usersByPhone.values()) {
            if (u != child && u.inviteCode.equalsIgnoreCase(inviteCode)) {
                store.table("referrals").add(map("childId", child.id, "phone", child.phone, "time", WalletApi.time(0), "userId", u.id));
            }
        }
    }

    /** The ids of the users that those of the given ids referred. */
    private List<String> children(List<String> ids) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> r : store.table("referrals")) {
            if (ids.contains(String.valueOf(r.get("userId")))) {
                out.add(String.valueOf(r.get("childId")));
            }
        }
        return out;
    }

    /** Fills an address record from the form fields that add and update send. */
    private static Map<String, Object> address(Server.Req req, Map<String, Object> a) {
        a.put("consignee", req.str("consignee"));
        a.put("gender", req.num("gender", 1));
        a.put("lon", req.dbl("lon", 0));
        a.put("lat", req.dbl("lat", 0));
        a.put("locationAddr", req.str("locationAddr"));
        a.put("homeNumber", req.str("homeNumber"));
        a.put("phone", req.str("phone"));
        return a;
    }

    /** The signed-in user's record of the table whose key field has the value the request sends. */
    private Map<String, Object> mine(Server.Req req, String table, String key) {
        for (Map<String, Object> m : store.mine(table, req.user())) {
            if (String.valueOf(m.get(key)).equals(req.str(key))) {
                return m;
            }
        }
        return null;
    }

    /** The signed-in user's collection of the shop the request names by bizId and shopType. */
    private Map<String, Object> collect(Server.Req req) {
        for (Map<String, Object> c : store.mine("collects", req.user())) {
            if (String.valueOf(c.get("bizId")).equals(req.str("bizId")) && num(c.get("shopType")) == req.num("shopType", 0)) {
                return c;
            }
        }
        return null;
    }

    /** The shop as a home-page row, looked up by its kind: 1 takeaway, 2 restaurant, else KTV/beauty. */
    private Map<String, Object> shop(Server.Req req, String bizId, int type) {
        Map<String, Object> s = store.find(type == 1 ? "shops" : type == 2 ? "restaurants" : "entertainment", "bizId", bizId);
        if (s == null || type > 2 && num(s.get("type")) != type) {
            return null;
        }
        return HomeApi.homeShop(req, s, type, type == 1 ? "外" : (String) s.get("shopType"));
    }
}
