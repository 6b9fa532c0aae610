// Stand-in for the backend's buying: classes, gifts, orders, coupons, wallet, payments.
package backend;

import java.util.Map;

final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
    }
}
