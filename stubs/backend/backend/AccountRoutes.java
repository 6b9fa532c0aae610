// Stand-in for the backend's account: SMS codes, login, register, password reset (issue: account).
package backend;

import java.util.Map;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
    }
}
