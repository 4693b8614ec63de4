/*
 * Part of the server replacement (stubs/server): my orders, order detail and its actions, vouchers (issue 12).
 */
package com.valdelia.server;

final class OrderApi extends Api {

    OrderApi(Server server) {
        super(server);
    }

    @Override
    void register() {
    }
}
