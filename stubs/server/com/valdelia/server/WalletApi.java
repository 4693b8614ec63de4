/*
 * Part of the server replacement (stubs/server): balance, recharge, withdrawal, bank cards, red packets, score, personal data (issue 16).
 */
package com.valdelia.server;

final class WalletApi extends Api {

    WalletApi(Server server) {
        super(server);
    }

    @Override
    void register() {
    }
}
