/*
 * Part of the server replacement (stubs/server): the state the server keeps in memory. The data
 * that a run starts with (shops, dishes, restaurants, activities, ads, red-packet codes ...) comes
 * from data.json; users, SMS codes, tokens and what the calls change live here.
 */
package com.valdelia.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Store {

    public static final class User {
        public int id;
        public String phone;
        public String password;
        public String nickname;
        public String headImg = "";
        public String token;
        public String inviteCode;
        public int isReal;
        public String realName;
        public String idCard;
        public String payPassword;
        public double balance;
        public double points;
        /** "0" until the first order is placed: the app offers the first-order discount while it reads "0". */
        public String firstOrdering = "0";
    }

    /** The seed, read from data.json: the lists under each top-level key. */
    public final Map<String, Object> seed;
    public final Map<String, User> usersByPhone = new LinkedHashMap<>();
    /** Records made by the calls (orders, addresses, red packets ...), by table name. */
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> codes = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    @SuppressWarnings("unchecked")
    public Store(String dataJson) {
        seed = (Map<String, Object>) Json.parse(dataJson);
    }

    /** A seeded list of records, e.g. list("shops"). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String key) {
        Object v = seed.get(key);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    /** The seeded record of the list whose field has this value, or null. */
    public Map<String, Object> find(String key, String field, Object value) {
        for (Map<String, Object> m : list(key)) {
            if (String.valueOf(m.get(field)).equals(String.valueOf(value))) {
                return m;
            }
        }
        return null;
    }

    /** A table of records that calls make and change, e.g. table("orders"); empty at first. */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The records of the table that belong to the user, in the order they were made. */
    public List<Map<String, Object>> mine(String table, User user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : table(table)) {
            if (user != null && String.valueOf(user.id).equals(String.valueOf(m.get("userId")))) {
                out.add(m);
            }
        }
        return out;
    }

    public User byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : usersByPhone.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    public User newUser(String phone, String password) {
        User u = new User();
        u.id = nextId++;
        u.phone = phone;
        u.password = password;
        u.nickname = phone;
        u.inviteCode = "V" + (100000 + u.id);
        usersByPhone.put(phone, u);
        return u;
    }

    /** Makes a six-digit SMS code for the phone. The SMS gateway can't be had: the code is printed. */
    public String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** True if the code is the last one sent to the phone; a code serves once. */
    public boolean takeCode(String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    public int nextId() {
        return nextId++;
    }
}
