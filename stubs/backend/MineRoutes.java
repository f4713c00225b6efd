/*
 * Stand-in for the app's SaaS backend: the endpoints of the mine screens (seed: backend/mine.json).
 */
package backend;

final class MineRoutes {
    private MineRoutes() {
    }

    static void register(BackendServer s) {
    }
}
