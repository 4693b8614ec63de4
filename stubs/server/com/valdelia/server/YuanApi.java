/*
 * Part of the server replacement (stubs/server): yuan-eat activities and vouchers, KTV and beauty pages (issue 14).
 */
package com.valdelia.server;

final class YuanApi extends Api {

    YuanApi(Server server) {
        super(server);
    }

    @Override
    void register() {
    }
}
