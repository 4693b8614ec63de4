/*
 * Part of the server replacement (stubs/server): the home page (ads and shops near a point, page
 * by page), search of takeaway shops and dishes and of restaurants and their dishes, and the H5
 * feature pages.
 */
package com.valdelia.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeApi extends Api {

    static final int HOME_PAGE_SIZE = 20;

    HomeApi(Server server) {
        super(server);
    }

    @Override
    void register() {
        server.on("index", req -> {
            Map<?, ?> j = (Map<?, ?>) Json.parse(req.params.containsKey("j") ? req.str("j") : "{}");
            double lat = num(j.get("lat")), lon = num(j.get("lon"));
            int page = (int) num(j.containsKey("page") ? j.get("page") : 1);
            List<Map<String, Object>> shops = new ArrayList<>();
            for (Map<String, Object> s : store.list("shops")) {
                shops.add(homeShop(req, s, 1, "外"));
            }
            for (Map<String, Object> s : store.list("restaurants")) {
                shops.add(homeShop(req, s, 2, (String) s.get("shopType")));
            }
            for (Map<String, Object> s : store.list("entertainment")) {
                shops.add(homeShop(req, s, (int) num(s.get("type")), (String) s.get("shopType")));
            }
            shops.sort(Comparator.comparingDouble(s -> distance(lat, lon, num(s.get("lat")), num(s.get("lon")))));
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> a : store.list("ads")) {
                ads.add(map("adId", a.get("adId"), "adType", a.get("adType"), "bizId", a.get("bizId"),
                        "adImg", req.url((String) a.get("adImg")),
                        "adUrl", ((String) a.get("adUrl")).isEmpty() ? "" : req.url((String) a.get("adUrl"))));
            }
            return status(map("ad", ads, "shop", page(shops, page - 1, HOME_PAGE_SIZE)));
        });
        server.on("search_takeaway", req -> {
            double lat = req.dbl("lat", 0), lon = req.dbl("lon", 0);
            List<Map<String, Object>> shops = new ArrayList<>(), dishes = new ArrayList<>();
            for (Map<String, Object> s : store.list("shops")) {
                if (matches(req, s.get("shopName"))) {
                    shops.add(withImg(req, s, "shopLogo"));
                }
            }
            shops.sort(Comparator.comparingDouble(s -> distance(lat, lon, num(s.get("lat")), num(s.get("lon")))));
            for (Map<String, Object> d : store.list("takeawayDishes")) {
                Map<String, Object> shop = store.find("shops", "bizId", d.get("bizId"));
                if (matches(req, d.get("dishName")) && shop != null) {
                    Map<String, Object> dish = withImg(req, d, "dishImg");
                    dish.put("shopName", shop.get("shopName"));
                    dish.put("shopTakeaway", withImg(req, shop, "shopLogo"));
                    dishes.add(dish);
                }
            }
            return ok("data", map("shopTakeaway", page(req, shops), "dishTakeaway", page(req, dishes)));
        });
        server.on("search_order_meal", req -> {
            List<Map<String, Object>> shops = new ArrayList<>(), dishes = new ArrayList<>();
            for (Map<String, Object> s : store.list("restaurants")) {
                if (req.str("city").equals(s.get("cityCode")) && matches(req, s.get("shopName"))) {
                    shops.add(restaurant(req, s));
                }
            }
            for (Map<String, Object> d : store.list("diningDishes")) {
                Map<String, Object> shop = store.find("restaurants", "bizId", d.get("bizId"));
                if (matches(req, d.get("dishName")) && shop != null && req.str("city").equals(shop.get("cityCode"))) {
                    Map<String, Object> dish = withImg(req, d, "dishImg");
                    dish.put("shopOrderingMeal", restaurant(req, shop));
                    dishes.add(dish);
                }
            }
            return ok("data", map("shopOrderingMeal", page(req, shops), "dishOrderingMeal", page(req, dishes)));
        });
        // The H5 feature pages: shops as gkw2c:// links (t: 1 takeaway, 2 restaurant, 5 KTV, 6
        // beauty; kid: the shop), near the lat/lon that SelectActivity sends as request headers.
        server.onPath("web/h5/pageChoiceness", req -> "2".equals(req.headers.getFirst("itype"))
                ? h5(req, "美食推荐", allShops(), "salesVolume")
                : h5(req, "精选商家", allShops(), "scoring"));
        server.onPath("web/h5/newActivityShops", req -> h5(req, "新店补贴", withActivity(2), null));
        server.onPath("web/h5/activityShops", req -> h5(req, "优惠活动", withActivity(1), null));
    }

    /** Whether the text holds the searchName (a blank searchName matches all). */
    private static boolean matches(Server.Req req, Object text) {
        return String.valueOf(text).contains(req.str("searchName"));
    }

    /** The page pageNo (from 1) of pageSize records. */
    private static List<Map<String, Object>> page(Server.Req req, List<Map<String, Object>> all) {
        return page(all, req.num("pageNo", 1) - 1, req.num("pageSize", 10));
    }

    /** A copy of the record with its image field made absolute. */
    private static Map<String, Object> withImg(Server.Req req, Map<String, Object> m, String field) {
        Map<String, Object> c = new LinkedHashMap<>(m);
        c.put(field, req.url(String.valueOf(m.get(field))));
        return c;
    }

    private static Map<String, Object> restaurant(Server.Req req, Map<String, Object> s) {
        Map<String, Object> r = withImg(req, s, "shopLogo");
        r.put("orderingMealClassify", map("classifyName", s.get("classifyName")));
        return r;
    }

    /** Takeaway shops and restaurants with a full-subtract (1) or first-order (2) activity. */
    private List<Map<String, Object>> withActivity(int activityType) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> s : allShops()) {
            Object acts = s.containsKey("takeawayFullSubtracts") ? s.get("takeawayFullSubtracts") : s.get("orderingMealFullSubtracts");
            for (Object a : acts == null ? new ArrayList<>() : (List<?>) acts) {
                if (num(((Map<?, ?>) a).get("activityType")) == activityType) {
                    found.add(s);
                    break;
                }
            }
        }
        return found;
    }

    /** A page listing the shops, by the field (highest first) or else nearest first. */
    private static Server.Html h5(Server.Req req, String title, List<Map<String, Object>> shops, String by) {
        String la = req.headers.getFirst("lat"), lo = req.headers.getFirst("lon");
        double lat = la == null ? 0 : Double.parseDouble(la), lon = lo == null ? 0 : Double.parseDouble(lo);
        shops.sort(by != null ? Comparator.comparingDouble(s -> -num(s.containsKey(by) ? s.get(by) : 0))
                : Comparator.comparingDouble(s -> distance(lat, lon, num(s.get("lat")), num(s.get("lon")))));
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><ul>\n");
        for (Map<String, Object> s : shops) {
            b.append(String.format("<li><a href=\"gkw2c://{'a':'1','p':{'t':'%s','s':'1','kid':'%s','img':'%s'}}\">%s</a> %s分 %dm</li>%n",
                    s.get("t"), s.get("bizId"), req.url(String.valueOf(s.get("shopLogo"))), s.get("shopName"),
                    s.get("scoring"), Math.round(distance(lat, lon, num(s.get("lat")), num(s.get("lon"))))));
        }
        return new Server.Html(b.append("</ul></body></html>").toString());
    }

    static Map<String, Object> homeShop(Server.Req req, Map<String, Object> s, int type, String shopType) {
        Object subtracts = s.containsKey("takeawayFullSubtracts") ? s.get("takeawayFullSubtracts")
                : s.get("orderingMealFullSubtracts");
        return map("bizId", s.get("bizId"), "shopLogo", req.url((String) s.get("shopLogo")),
                "shopName", s.get("shopName"), "scoring", s.get("scoring"), "lon", s.get("lon"), "lat", s.get("lat"),
                "bizCircles", s.get("bizCircles"), "classifyName", s.get("classifyName"), "type", type,
                "shopType", shopType, "perCapitaFee", s.containsKey("perCapitaFee") ? s.get("perCapitaFee") : 0,
                "TakeawayFullSubtract", subtracts == null ? new ArrayList<>() : subtracts);
    }
}
