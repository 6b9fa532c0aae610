// Stand-in for the backend's home tab: adverts, navigator, articles, topics, hot lectures, teachers, solutions, unread counts, device token.
package backend;

import java.util.Map;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
    }
}
