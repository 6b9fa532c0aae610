// Stand-in for the backend's product detail: detail, catalogue, Q&A, favourites, share picture, coupon claim.
package backend;

import java.util.Map;

final class ProductRoutes {
    private ProductRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
    }
}
