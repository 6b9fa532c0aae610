// Stand-in for the backend's database: the seed data (seed.json) plus what the app's requests change, in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Store {
    /** seed.json beside this file; the build runs from the project folder. */
    static final Path SEED = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));

    final JsonObject seed;

    private Store(JsonObject seed) {
        this.seed = seed;
    }

    static Store load() throws IOException {
        String text = new String(Files.readAllBytes(SEED), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    /** A table of the seed data (an array of objects), created empty when absent. */
    public JsonArray table(String name) {
        if (!seed.has(name)) {
            seed.add(name, new JsonArray());
        }
        return seed.getAsJsonArray(name);
    }

    /** The first row of a table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonObject object = row.getAsJsonObject();
            if (object.has(field) && !object.get(field).isJsonNull() && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /** Every row of a table whose field equals the value. */
    public List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : table(table)) {
            if (value.equals(Routes.text(element.getAsJsonObject(), field))) {
                out.add(element.getAsJsonObject());
            }
        }
        return out;
    }

    /** A system text (agreement, privacy policy, service URL ...) by its key. */
    public String systemInfo(String key) {
        JsonObject texts = seed.getAsJsonObject("SystemInfo");
        return texts != null && texts.has(key) ? texts.get(key).getAsString() : null;
    }
}
