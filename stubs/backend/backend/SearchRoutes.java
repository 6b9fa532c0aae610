// Stand-in for the backend's search: hot keywords.
package backend;

import java.util.Map;

final class SearchRoutes {
    private SearchRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
    }
}
