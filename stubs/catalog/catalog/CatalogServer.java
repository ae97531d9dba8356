// Stand-in for the catalog's web API (http://app.catalog.example/api/): a small HTTP server that
// answers from a JSON data file (stubs/catalog.json) and serves the images it names.
package catalog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * GET /api/signs, /api/term/{id}, /api/companies/{id} and /api/search-companies/{query}, in the
 * shapes of the app's response beans; every other path is a file under the data file's images/.
 * Image paths in the data are relative and go out as addresses on this server.
 */
public class CatalogServer {

    private final JsonObject data;
    private final Path images;
    private final HttpServer server;

    public CatalogServer(Path dataFile, int port) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        images = dataFile.toAbsolutePath().getParent().resolve("images").normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The API's base address, for the app's catalog.api setting. */
    public String api() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            JsonObject answer = null;
            if (path.equals("/api/signs")) {
                answer = wrap("signs", "entry", data.getAsJsonArray("signs"), s -> true, base);
            } else if (path.startsWith("/api/term/")) {
                String id = path.substring("/api/term/".length());
                answer = wrap("categories", "term", data.getAsJsonArray("terms"), t -> id.equals(text(t, "parent")), base);
            } else if (path.startsWith("/api/companies/")) {
                String id = path.substring("/api/companies/".length());
                answer = companies(c -> id.equals(text(c, "parent_cat_term_id")) || id.equals(text(c, "cat_service_id")), base);
            } else if (path.startsWith("/api/search-companies/")) {
                String query = URLDecoder.decode(path.substring("/api/search-companies/".length()), StandardCharsets.UTF_8)
                        .toLowerCase(Locale.ROOT);
                answer = companies(c -> text(c, "title").toLowerCase(Locale.ROOT).contains(query), base);
            }
            if (answer != null) {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path file = images.resolveSibling(path.substring(1)).normalize();
            if (file.startsWith(images) && Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** {"<list>": [{"<item>": {id, name, image: {src}}}]} of the records that pass. */
    private static JsonObject wrap(String list, String item, JsonArray records, Predicate<JsonObject> filter, String base) {
        JsonArray items = new JsonArray();
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            if (!filter.test(record)) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("id", text(record, "id"));
            entry.addProperty("name", text(record, "name"));
            entry.add("image", image(record, "image", base));
            JsonObject wrapper = new JsonObject();
            wrapper.add(item, entry);
            items.add(wrapper);
        }
        JsonObject answer = new JsonObject();
        answer.add(list, items);
        return answer;
    }

    /** The companies that pass, each with its service's and category's name and image filled in. */
    private JsonObject companies(Predicate<JsonObject> filter, String base) {
        JsonArray items = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("companies")) {
            JsonObject record = element.getAsJsonObject();
            if (!filter.test(record)) {
                continue;
            }
            JsonObject company = record.deepCopy();
            company.add("image", image(record, "image", base));
            JsonObject service = find("services", text(record, "cat_service_id"));
            company.addProperty("cat_service_name", text(service, "name"));
            company.addProperty("cat_service_image", address(text(service, "image"), base));
            JsonObject term = find("terms", text(record, "parent_cat_term_id"));
            company.addProperty("parent_cat_term_name", text(term, "name"));
            company.addProperty("parent_cat_term_image", address(text(term, "image"), base));
            JsonObject wrapper = new JsonObject();
            wrapper.add("company", company);
            items.add(wrapper);
        }
        JsonObject answer = new JsonObject();
        answer.add("companies", items);
        return answer;
    }

    private JsonObject find(String list, String id) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (id.equals(text(element.getAsJsonObject(), "id"))) {
                return element.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static String text(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject image(JsonObject record, String key, String base) {
        JsonObject image = new JsonObject();
        image.addProperty("src", address(text(record, key), base));
        return image;
    }

    private static String address(String path, String base) {
        return path.isEmpty() ? "" : base + path;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: the data file (default stubs/catalog.json) and the port (default 8080). */
    public static void main(String[] args) throws IOException {
        CatalogServer server = new CatalogServer(Paths.get(args.length > 0 ? args[0] : "stubs/catalog.json"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("catalog.api=" + server.api());
    }
}
