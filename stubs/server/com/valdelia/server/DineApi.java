/*
 * Part of the server replacement (stubs/server): dine-in restaurants, booking, dishes, payment, dining orders (issue 13).
 */
package com.valdelia.server;

final class DineApi extends Api {

    DineApi(Server server) {
        super(server);
    }

    @Override
    void register() {
    }
}
