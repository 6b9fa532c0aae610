// Stand-in for the backend's lessons: study history and progress, notes.
package backend;

import java.util.Map;

final class LessonRoutes {
    private LessonRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
    }
}
