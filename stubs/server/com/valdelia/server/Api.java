/*
 * Part of the server replacement (stubs/server): the base of each group of endpoints, with the
 * answer shapes the app's models parse.
 */
package com.valdelia.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class Api {

    final Server server;
    final Store store;

    Api(Server server) {
        this.server = server;
        this.store = server.store;
        register();
    }

    abstract void register();

    /** {"ret":true, ...pairs} */
    static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> m = map(pairs);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ret", true);
        r.putAll(m);
        return r;
    }

    /** {"ret":false,"data":message}, also with status 0 and message for the OkHttp callers. */
    static Map<String, Object> fail(String message) {
        return map("ret", false, "data", message, "status", 0, "message", message);
    }

    /** {"status":1,"result":result} as the OkHttp callers read it. */
    static Map<String, Object> status(Object result) {
        return map("status", 1, "result", result);
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        return m;
    }

    /** The records of page index (from 0), size a page; past the end, none. */
    static <T> List<T> page(List<T> all, int index, int size) {
        size = Math.max(size, 1);
        int from = Math.min(Math.max(index, 0) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    /** Every shop of the seed with its link type t (1 takeaway, 2 restaurant, 5 KTV, 6 beauty). */
    List<Map<String, Object>> allShops() {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> s : store.list("shops")) {
            all.add(with(s, "t", 1));
        }
        for (Map<String, Object> s : store.list("restaurants")) {
            all.add(with(s, "t", 2));
        }
        for (Map<String, Object> s : store.list("entertainment")) {
            all.add(with(s, "t", s.get("type")));
        }
        return all;
    }

    static Map<String, Object> with(Map<String, Object> m, String key, Object value) {
        Map<String, Object> c = new LinkedHashMap<>(m);
        c.put(key, value);
        return c;
    }

    /** Distance in metres between two points. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static double num(Object v) {
        return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
    }
}
