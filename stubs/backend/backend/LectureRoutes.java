// Stand-in for the backend's lecture tab and my study: lecture navigation, bought products, practice catalogue.
package backend;

import java.util.Map;

final class LectureRoutes {
    private LectureRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
    }
}
