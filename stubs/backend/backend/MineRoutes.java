// Stand-in for the backend's mine: student detail, profile updates, drop-downs, feedback, invoices.
package backend;

import java.util.Map;

final class MineRoutes {
    private MineRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
    }
}
