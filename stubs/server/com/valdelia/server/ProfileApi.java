/*
 * Part of the server replacement (stubs/server): addresses, collections, share and referrals, settings (issue 15).
 */
package com.valdelia.server;

final class ProfileApi extends Api {

    ProfileApi(Server server) {
        super(server);
    }

    @Override
    void register() {
    }
}
