// Stand-in for the backend's practice: chapter catalogues, paper lists, records, wrong and favourite questions.
package backend;

import java.util.Map;

final class PracticeRoutes {
    private PracticeRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
    }
}
