// Stand-in for the backend's controllers: registers each route that ApiService calls, by its path.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class Routes {
    private Routes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
        // {Key, IsHtml}: the system text with that key (HTML, or a plain URL such as the service page)
        routes.put("Common/GetSystemInfoByKey", request -> {
            String key = text(request, "Key");
            String info = store.systemInfo(key);
            if (info == null) {
                throw new BackendServer.ApiError("没有找到相关信息");
            }
            return info;
        });
    }

    /** A request field as text ("" when absent). */
    static String text(JsonObject request, String field) {
        return request.has(field) && !request.get(field).isJsonNull() ? request.get(field).getAsString() : "";
    }
}
