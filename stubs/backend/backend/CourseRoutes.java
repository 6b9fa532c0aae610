// Stand-in for the backend's course tab: projects, product list and filters, teacher info and lectures.
package backend;

import java.util.Map;

final class CourseRoutes {
    private CourseRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
    }
}
