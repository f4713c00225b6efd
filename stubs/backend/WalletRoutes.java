/*
 * Stand-in for the app's SaaS backend: the endpoints of the wallet screens (seed: backend/wallet.json).
 */
package backend;

final class WalletRoutes {
    private WalletRoutes() {
    }

    static void register(BackendServer s) {
    }
}
