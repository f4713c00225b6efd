/*
 * Stand-in for the app's SaaS backend: the endpoints of the work screens (seed: backend/work.json).
 */
package backend;

final class WorkRoutes {
    private WorkRoutes() {
    }

    static void register(BackendServer s) {
    }
}
