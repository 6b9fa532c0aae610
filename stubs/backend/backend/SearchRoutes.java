// Stand-in for the backend's search: hot keywords and the product list (search, course filter, a teacher's courses).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SearchRoutes {
    private SearchRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
        // GET ?pageSize=n: the first n hot keywords
        routes.put("Product/GetHotKeywordsList", request -> {
            int size = Routes.number(request, "pageSize", 10);
            JsonArray out = new JsonArray();
            for (JsonElement row : store.table("HotKeywords")) {
                if (out.size() >= size) {
                    break;
                }
                out.add(row);
            }
            return out;
        });
        // Products filtered by whichever keys are sent: ProductName (part of the name), ProjectType, ProjectCode,
        // LevelTag, ProductNature, type (row fields ProjectTypeId, ProjectId, LevelId, ProductNature, ProductType),
        // TechId, LowPrice/HighPrice (Price range); paged
        routes.put("Order/StudentGetProductList", request -> {
            String name = Routes.text(request, "ProductName");
            String[][] equal = {{"ProjectType", "ProjectTypeId"}, {"ProjectCode", "ProjectId"}, {"LevelTag", "LevelId"},
                    {"ProductNature", "ProductNature"}, {"type", "ProductType"}, {"TechId", "TechId"}};
            double low = price(request, "LowPrice", Double.NEGATIVE_INFINITY);
            double high = price(request, "HighPrice", Double.POSITIVE_INFINITY);
            List<JsonElement> found = new ArrayList<>();
            rows:
            for (JsonElement element : store.table("Products")) {
                JsonObject row = element.getAsJsonObject();
                if (!Routes.text(row, "ProductName").contains(name)) {
                    continue;
                }
                for (String[] key : equal) {
                    String wanted = Routes.text(request, key[0]);
                    if (!wanted.isEmpty() && !wanted.equals(Routes.text(row, key[1]))) {
                        continue rows;
                    }
                }
                double price = row.has("Price") ? row.get("Price").getAsDouble() : 0;
                if (price >= low && price <= high) {
                    found.add(row);
                }
            }
            return Routes.page(found, request);
        });
    }

    private static double price(JsonObject request, String field, double none) throws BackendServer.ApiError {
        String value = Routes.text(request, field);
        try {
            return value.isEmpty() ? none : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("价格格式不正确");
        }
    }
}
