// Stand-in for the backend's mine lists: wallet log, orders, favourites, messages, notes.
package backend;

import java.util.Map;

final class MineListRoutes {
    private MineListRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
    }
}
