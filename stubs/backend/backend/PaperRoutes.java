// Stand-in for the backend's answering papers: questions, answers saved and handed in, scores, statistics.
package backend;

import java.util.Map;

final class PaperRoutes {
    private PaperRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
    }
}
