/*
 * Part of the server replacement (stubs/server): the account, the start (silent re-login, update
 * check and its download), SMS codes, login, register, password, personal centre and messages.
 */
package com.valdelia.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class AccountApi extends Api {

    AccountApi(Server server) {
        super(server);
    }

    @Override
    void register() {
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
