/*
 * Part of the server replacement (stubs/server): takeaway shops, dishes, cart, order commit and payment (issue 11).
 */
package com.valdelia.server;

final class TakeawayApi extends Api {

    TakeawayApi(Server server) {
        super(server);
    }

    @Override
    void register() {
    }
}
