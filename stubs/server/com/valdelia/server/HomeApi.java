/*
 * Part of the server replacement (stubs/server): the home page (ads and shops near a point, page
 * by page), search, and the H5 feature pages.
 */
package com.valdelia.server;

import java.util.ArrayList;
import java.util.Comparator;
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
            int from = Math.min((page - 1) * HOME_PAGE_SIZE, shops.size());
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> a : store.list("ads")) {
                ads.add(map("adId", a.get("adId"), "adType", a.get("adType"), "bizId", a.get("bizId"),
                        "adImg", req.url((String) a.get("adImg")),
                        "adUrl", ((String) a.get("adUrl")).isEmpty() ? "" : req.url((String) a.get("adUrl"))));
            }
            return status(map("ad", ads, "shop", shops.subList(from, Math.min(from + HOME_PAGE_SIZE, shops.size()))));
        });
    }

    private static Map<String, Object> homeShop(Server.Req req, Map<String, Object> s, int type, String shopType) {
        Object subtracts = s.containsKey("takeawayFullSubtracts") ? s.get("takeawayFullSubtracts")
                : s.get("orderingMealFullSubtracts");
        return map("bizId", s.get("bizId"), "shopLogo", req.url((String) s.get("shopLogo")),
                "shopName", s.get("shopName"), "scoring", s.get("scoring"), "lon", s.get("lon"), "lat", s.get("lat"),
                "bizCircles", s.get("bizCircles"), "classifyName", s.get("classifyName"), "type", type,
                "shopType", shopType, "perCapitaFee", s.containsKey("perCapitaFee") ? s.get("perCapitaFee") : 0,
                "TakeawayFullSubtract", subtracts == null ? new ArrayList<>() : subtracts);
    }
}
