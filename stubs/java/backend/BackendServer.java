/*
 * Stand-in for the app's backend server, which is not reachable here. A small
 * working server on loopback that answers every request the app sends by evaluating it against
 * its own data file (stubs/backend/data.json): sign in and out with sessions, the address
 * locator (find/geocode), the place search proxy, GIS layer queries (where clause and geometry
 * intersection), the network services (equipment, splitter details, coordinates), and the map
 * image layers' service, layer and legend JSON. Plain HTTP on HTTP_PORT, HTTPS on HTTPS_PORT with
 * the key in stubs/backend/server.p12, whose certificate is the app's res/raw/certificate.pem.
 * The app's made-up host names reach it through stubs/backend/hosts (-Djdk.net.hosts.file).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    public static final int HTTP_PORT = 18080;
    public static final int HTTPS_PORT = 18443;
    /** Where the running server's stop action is kept: shared by every class loader of the JVM. */
    private static final String RUNNING = "backend.server.stop";
    private static final String KEYSTORE_PASSWORD = "backend";
    private static final String API = "/onm/api/";
    private static final String SERVICES = "/arcgis/rest/services/";
    private static final Pattern SERVICE_URL = Pattern.compile("/rest/services/(.+?)/MapServer");
    private static final String SESSION_ERROR = "{\"Status\":\"SessionExpired\",\"errMsg\":\"Session expired, please sign in again\"}";

    private final JsonObject data;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    private BackendServer(JsonObject data) {
        this.data = data;
    }

    /** Runs the server until the process is ended; the optional argument is another data file. */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Paths.get(args[0]) : defaultData());
        System.out.println("Backend stand-in on loopback, HTTP port " + HTTP_PORT + ", HTTPS port " + HTTPS_PORT);
    }

    private static Path defaultData() {
        return Paths.get(System.getProperty("backend.dir", "stubs/backend"), "data.json");
    }

    /** Starts the server with stubs/backend/data.json unless one is already running. */
    public static void start() throws IOException {
        start(defaultData());
    }

    /** Starts the server with the given data file (server.p12 beside it) unless one is running. */
    public static synchronized void start(Path dataFile) throws IOException {
        if (System.getProperties().get(RUNNING) != null) return;
        BackendServer backend = new BackendServer(JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject());
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(dataFile.resolveSibling("server.p12"))));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", backend::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.getProperties().put(RUNNING, (Runnable) () -> {
            http.stop(0);
            https.stop(0);
        });
    }

    public static synchronized void stop() {
        Object stop = System.getProperties().remove(RUNNING);
        if (stop != null) ((Runnable) stop).run();
    }

    private static SSLContext sslContext(Path keystore) throws IOException {
        try (InputStream in = Files.newInputStream(keystore)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot load " + keystore, e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(SERVICES)) {
                reply = mapService(path.substring(SERVICES.length()));
            } else if (path.startsWith(API) && exchange.getRequestMethod().equals("POST")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement json;
                try {
                    json = JsonParser.parseString(body);
                } catch (RuntimeException e) {
                    json = JsonNull.INSTANCE;
                }
                if (!json.isJsonObject()) throw new IllegalArgumentException("Bad Request");
                reply = api(path.substring(API.length()), json.getAsJsonObject(), exchange.getRequestHeaders().getFirst("SessionToken"));
            } else {
                reply = null;
            }
            if (reply == null) {
                status = 404;
                reply = error(404, "Not found: " + exchange.getRequestMethod() + " " + path);
            }
        } catch (IllegalArgumentException | IllegalStateException | ClassCastException | NullPointerException e) {
            // Like a map server, a request it cannot carry out is answered 200 with an error object.
            boolean malformed = "Bad Request".equals(e.getMessage());
            status = malformed ? 400 : 200;
            reply = malformed ? "Bad Request" : error(400, String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            status = 500;
            reply = error(500, String.valueOf(e));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        boolean isJson = reply.startsWith("{") || reply.startsWith("[");
        exchange.getResponseHeaders().set("Content-Type", (isJson ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String error(int code, String message) {
        JsonObject details = new JsonObject();
        details.addProperty("code", code);
        details.addProperty("message", message);
        JsonObject error = new JsonObject();
        error.add("error", details);
        return error.toString();
    }

    private String api(String endpoint, JsonObject body, String token) {
        if (endpoint.equals("login")) return login(body);
        // Every other call needs the token that sign in handed out, in the SessionToken header.
        if (token == null || !sessions.containsKey(token)) return SESSION_ERROR;
        switch (endpoint) {
            case "logout":
                sessions.remove(token);
                return status("Success", "Signed out");
            case "locator/find":
                return find(body);
            case "locator/geocode":
                return geocode(body);
            case "google":
                return placeSearch(body);
            case "query":
            case "query/building":
            case "query/structure":
            case "trace/query":
                return query(body);
            case "equipment":
                return equipment(body);
            case "splitterdetails":
                return splitterDetails(body);
            case "coordinates":
                return coordinates(body);
            default:
                return null;
        }
    }

    private static String status(String status, String remark) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        reply.addProperty("Remark", remark);
        return reply.toString();
    }

    /** A member by name in any letter case ("UserName", "username"), as text; null if absent. */
    private static String text(JsonObject object, String name) {
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull()) {
                return e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            }
        }
        return null;
    }

    // ---- sign in ----

    private String login(JsonObject body) {
        String name = text(body, "UserName"), password = text(body, "Password");
        if (name == null || password == null) throw new IllegalArgumentException("Bad Request");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (!text(user, "name").equalsIgnoreCase(name.trim())) continue;
            if (!text(user, "password").equals(password)) {
                JsonObject reply = new JsonObject();
                reply.addProperty("errMsg", "Invalid username or password");
                return reply.toString();
            }
            // A locked account is answered by the directory's plain-text notice.
            if (user.has("locked") && user.get("locked").getAsBoolean()) return "Account locked. Contact your administrator.";
            String role = text(user, "role"), token = UUID.randomUUID().toString();
            sessions.put(token, text(user, "name"));
            JsonObject reply = new JsonObject();
            reply.addProperty("Status", "Success");
            reply.addProperty("TokenID", token);
            reply.addProperty("Role", role);
            JsonObject policy = data.getAsJsonObject("roles").getAsJsonObject(role);
            if (policy != null && policy.has("AppVersion")) reply.add("AppVersion", policy.get("AppVersion"));
            return reply.toString();
        }
        return status("Failure", "User not found");
    }

    // ---- address locator and place search ----

    /** Every word of the text must begin a word of the place's name, address or country. */
    private List<JsonObject> places(String text) {
        String[] words = text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            List<String> placeWords = Arrays.asList((text(place, "name") + " " + text(place, "address") + " India")
                    .toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
            boolean all = words.length > 0;
            for (String word : words) {
                if (!word.isEmpty() && placeWords.stream().noneMatch(w -> w.startsWith(word))) all = false;
            }
            if (all) found.add(place);
        }
        return found;
    }

    private static String description(JsonObject place) {
        return text(place, "name") + ", " + text(place, "address");
    }

    /** Suggestions for the typed text; no match is answered "Bad Request", the app's "No result found". */
    private String find(JsonObject body) {
        String text = text(body, "text");
        if (text == null) throw new IllegalArgumentException("Bad Request");
        JsonArray suggestions = new JsonArray();
        for (JsonObject place : places(text)) {
            JsonObject suggestion = new JsonObject();
            suggestion.addProperty("text", description(place));
            suggestion.addProperty("magicKey", text(place, "id"));
            suggestion.addProperty("isCollection", false);
            suggestions.add(suggestion);
        }
        if (suggestions.size() == 0) return "Bad Request";
        JsonObject reply = new JsonObject();
        reply.add("suggestions", suggestions);
        return reply.toString();
    }

    /**
     * The place of a suggestion's magic key, located in the Lambert conic of the coordinates
     * service: the app reads the x and y of the reply as a point in that conic.
     */
    private String geocode(JsonObject body) {
        String key = text(body, "magicKey");
        JsonObject lambert = data.getAsJsonObject("coordinatesSpatialReference");
        JsonArray locations = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            if (!text(place, "id").equals(key)) continue;
            JsonObject geometry = new JsonObject();
            geometry.add("x", place.get("lon"));
            geometry.add("y", place.get("lat"));
            Point point = (Point) Geo.project(Geo.read(geometry), wkid(4326), lambert);
            geometry.addProperty("x", point.getX());
            geometry.addProperty("y", point.getY());
            JsonObject attributes = new JsonObject();
            attributes.addProperty("Match_addr", description(place));
            // Every matched place gets a Score of 100, unlike an ArcGIS locator, whose score drops
            // as the match gets weaker.
            attributes.addProperty("Score", 100);
            JsonObject feature = new JsonObject();
            feature.add("geometry", geometry);
            feature.add("attributes", attributes);
            JsonObject location = new JsonObject();
            location.addProperty("name", description(place));
            location.add("feature", feature);
            locations.add(location);
        }
        JsonObject reply = new JsonObject();
        reply.add("spatialReference", lambert);
        reply.add("locations", locations);
        return reply.toString();
    }

    private static JsonObject wkid(int wkid) {
        JsonObject sr = new JsonObject();
        sr.addProperty("wkid", wkid);
        return sr;
    }

    /**
     * The place search proxy: body URL "autocomplete/json?input=..." gives predictions,
     * "textsearch/json?query=..." results with their location; the answer goes back as a JSON
     * string under SearchResult.
     */
    private String placeSearch(JsonObject body) {
        String url = text(body, "URL");
        if (url == null || !url.contains("?")) throw new IllegalArgumentException("Bad Request");
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String api = url.substring(0, url.indexOf('?'));
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        if (api.equals("autocomplete/json") && params.containsKey("input")) {
            for (JsonObject place : places(params.get("input"))) {
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", description(place));
                prediction.addProperty("place_id", text(place, "id"));
                list.add(prediction);
            }
            result.add("predictions", list);
        } else if (api.equals("textsearch/json") && params.containsKey("query")) {
            for (JsonObject place : places(params.get("query"))) {
                JsonObject location = new JsonObject();
                location.add("lat", place.get("lat"));
                location.add("lng", place.get("lon"));
                JsonObject geometry = new JsonObject();
                geometry.add("location", location);
                JsonObject found = new JsonObject();
                found.addProperty("formatted_address", text(place, "address"));
                found.addProperty("name", text(place, "name"));
                found.addProperty("place_id", text(place, "id"));
                found.add("geometry", geometry);
                list.add(found);
            }
            result.add("results", list);
        } else {
            result.addProperty("status", "INVALID_REQUEST");
        }
        if (!result.has("status")) result.addProperty("status", list.size() > 0 ? "OK" : "ZERO_RESULTS");
        JsonObject reply = new JsonObject();
        reply.addProperty("SearchResult", result.toString());
        return reply.toString();
    }

    // ---- GIS layers ----

    private JsonObject service(String name) {
        JsonObject service = data.getAsJsonObject("services").getAsJsonObject(name);
        if (service == null) throw new IllegalArgumentException("Service not found: " + name);
        return service;
    }

    private static JsonObject layer(JsonObject service, int id) {
        for (JsonElement e : service.getAsJsonArray("layers")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("Layer not found: " + id);
    }

    /** "service/id" as in the data file's equipmentLayer, defaultLayer and layer sources. */
    private JsonObject layer(String reference) {
        int slash = reference.lastIndexOf('/');
        return layer(service(reference.substring(0, slash)), Integer.parseInt(reference.substring(slash + 1)));
    }

    /** A layer's features: its own, or those of the layer it draws from. */
    private JsonArray features(JsonObject layer) {
        if (layer.has("source")) return features(layer(layer.get("source").getAsString()));
        return layer.has("features") ? layer.getAsJsonArray("features") : new JsonArray();
    }

    private JsonObject spatialReference() {
        return data.getAsJsonObject("spatialReference");
    }

    /**
     * A layer query: the where clause (QueryString) and the optional geometry (GeometryString,
     * in the data's spatial reference unless it names its own) select features of layer
     * LayerIndex of the service at URL (the default layer without one); getGeometry "false"
     * leaves geometry out. The answer is the array of features with their attributes.
     */
    private String query(JsonObject body) {
        String url = text(body, "URL");
        JsonObject layer;
        if (url == null || url.isEmpty()) {
            layer = layer(data.get("defaultLayer").getAsString());
        } else {
            Matcher m = SERVICE_URL.matcher(url);
            if (!m.find()) throw new IllegalArgumentException("Not a map service: " + url);
            layer = layer(service(m.group(1)), Integer.parseInt(text(body, "LayerIndex").trim()));
        }
        Predicate<JsonObject> where = Where.parse(text(body, "QueryString"));
        Geometry filter = null;
        JsonElement geometryJson = body.get("GeometryString");
        if (geometryJson != null && geometryJson.isJsonPrimitive() && !geometryJson.getAsString().isBlank()) {
            geometryJson = JsonParser.parseString(geometryJson.getAsString());
        }
        if (geometryJson != null && geometryJson.isJsonObject()) {
            JsonObject g = geometryJson.getAsJsonObject();
            filter = Geo.project(Geo.read(g), g.has("spatialReference") ? g.getAsJsonObject("spatialReference") : spatialReference(), spatialReference());
        }
        boolean withGeometry = !"false".equalsIgnoreCase(text(body, "getGeometry"));
        JsonArray result = new JsonArray();
        for (JsonElement e : features(layer)) {
            JsonObject feature = e.getAsJsonObject();
            if (!where.test(feature.getAsJsonObject("attributes"))) continue;
            if (filter != null && !Geo.read(feature.getAsJsonObject("geometry")).intersects(filter)) continue;
            JsonObject out = new JsonObject();
            out.add("attributes", feature.get("attributes"));
            if (withGeometry) {
                JsonObject geometry = feature.getAsJsonObject("geometry").deepCopy();
                geometry.add("spatialReference", spatialReference());
                out.add("geometry", geometry);
            }
            result.add(out);
        }
        return result.toString();
    }

    // ---- network services ----

    private JsonObject node(String id) {
        JsonObject network = data.getAsJsonObject("network");
        return id == null ? null : network.getAsJsonObject(id.trim());
    }

    private static JsonObject row(String id, JsonObject link) {
        JsonObject row = new JsonObject();
        row.addProperty("EQPMNT_NETWORK_ENTITY_ID", id);
        row.addProperty("PORT_NAME", text(link, "port"));
        row.add("TransmediaList", link.has("transmedia") ? link.get("transmedia") : JsonNull.INSTANCE);
        return row;
    }

    /**
     * The path from the given equipment up its links: every element on the active path (port
     * and the transmedia towards the next), then the passive branches leaving that path.
     */
    private String equipment(JsonObject body) {
        String id = text(body, "EQUIPNEID");
        JsonObject reply = new JsonObject();
        JsonArray active = new JsonArray(), passive = new JsonArray();
        if (id == null) {
            reply.addProperty("Status", "Error");
            reply.addProperty("Remark", "EQUIPNEID is required");
        } else if (node(id) == null) {
            reply.addProperty("Status", "Success");
            reply.addProperty("Remark", "No equipment found for " + id);
        } else {
            Set<String> seen = new HashSet<>();
            for (String ne = id.trim(); ne != null && node(ne) != null && seen.add(ne); ne = text(node(ne), "next")) {
                active.add(row(ne, node(ne)));
                JsonObject branch = node(ne).getAsJsonObject("passive");
                if (branch == null) continue;
                passive.add(row(ne, branch));
                for (String p = text(branch, "next"); p != null && node(p) != null && seen.add(p); p = text(node(p), "next")) {
                    passive.add(row(p, node(p)));
                }
            }
            reply.addProperty("Status", "Success");
            reply.addProperty("Remark", "");
        }
        reply.add("ActiveList", active);
        reply.add("PassiveList", passive);
        return reply.toString();
    }

    private List<JsonObject> equipmentFeatures(String id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : features(layer(data.get("equipmentLayer").getAsString()))) {
            JsonObject attributes = e.getAsJsonObject().getAsJsonObject("attributes");
            if (id.trim().equalsIgnoreCase(text(attributes, "RJ_NETWORK_ENTITY_ID"))) found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** For each listed equipment: its inventory details (all but its links) and its FSA. */
    private String splitterDetails(JsonObject body) {
        JsonArray list = new JsonArray();
        JsonArray ids = body.has("Splitter2IDList") ? body.getAsJsonArray("Splitter2IDList") : new JsonArray();
        for (JsonElement e : ids) {
            String id = e.getAsString();
            JsonObject node = node(id);
            List<JsonObject> features = equipmentFeatures(id);
            if (node == null && features.isEmpty()) continue;
            JsonObject details = new JsonObject();
            if (node != null) {
                for (Map.Entry<String, JsonElement> entry : node.entrySet()) {
                    if (!Set.of("port", "next", "transmedia", "passive").contains(entry.getKey())) details.add(entry.getKey(), entry.getValue());
                }
            }
            if (!features.isEmpty()) {
                String fsa = text(features.get(0).getAsJsonObject("attributes"), "RJ_FSA_ID");
                details.addProperty("FSA_ID", fsa);
                details.addProperty("RJ_FSA_ID", fsa);
            }
            list.add(details);
        }
        JsonObject reply = new JsonObject();
        reply.add("STDetailsList", list);
        return reply.toString();
    }

    /**
     * The locations of the listed equipment: the equipment's attributes with its point in the
     * coordinates' Lambert conic, x under "Latitude" and y under "Longitude" as the app reads them.
     */
    private String coordinates(JsonObject body) {
        JsonObject reply = new JsonObject();
        JsonObject lambert = data.getAsJsonObject("coordinatesSpatialReference");
        for (JsonElement e : body.getAsJsonArray("EquipmentID")) {
            JsonArray locations = new JsonArray();
            for (JsonObject feature : equipmentFeatures(e.getAsString())) {
                Point point = (Point) Geo.project(Geo.read(feature.getAsJsonObject("geometry")), spatialReference(), lambert);
                JsonObject location = feature.getAsJsonObject("attributes").deepCopy();
                location.addProperty("Latitude", String.valueOf(point.getX()));
                location.addProperty("Longitude", String.valueOf(point.getY()));
                location.add("structure_name", location.get("STRUCTURE_NAME"));
                locations.add(location);
            }
            if (locations.size() > 0) reply.add(e.getAsString().trim(), locations);
        }
        return reply.toString();
    }

    // ---- map image layers: service, layer and legend JSON ----

    /** "name/MapServer", "name/MapServer/legend" or "name/MapServer/id"; any f= format is JSON. */
    private String mapService(String path) {
        int at = path.indexOf("/MapServer");
        if (at < 0) return null;
        JsonObject service = service(path.substring(0, at));
        // The query string is never read, so f=html or a missing f still gives JSON, unlike ArcGIS
        // REST endpoints, which answer those with an HTML page.
        String rest = path.substring(at + "/MapServer".length()).replaceAll("^/|/$", "");
        if (rest.isEmpty()) return serviceJson(path.substring(0, at), service);
        if (rest.equals("legend")) return legendJson(service);
        if (rest.matches("\\d+")) return layerJson(service, layer(service, Integer.parseInt(rest)));
        return null;
    }

    private Envelope envelope(JsonObject layer) {
        Envelope envelope = new Envelope();
        for (JsonElement e : features(layer)) envelope.expandToInclude(Geo.read(e.getAsJsonObject().getAsJsonObject("geometry")).getEnvelopeInternal());
        return envelope;
    }

    private static int parent(JsonObject layer) {
        return layer.has("parentLayerId") ? layer.get("parentLayerId").getAsInt() : -1;
    }

    private static JsonArray children(JsonObject service, int id, boolean full) {
        JsonArray children = new JsonArray();
        for (JsonElement e : service.getAsJsonArray("layers")) {
            JsonObject layer = e.getAsJsonObject();
            if (parent(layer) != id) continue;
            if (full) {
                JsonObject child = new JsonObject();
                child.add("id", layer.get("id"));
                child.add("name", layer.get("name"));
                children.add(child);
            } else {
                children.add(layer.get("id"));
            }
        }
        return children;
    }

    private static boolean isGroup(JsonObject service, JsonObject layer) {
        return children(service, layer.get("id").getAsInt(), false).size() > 0;
    }

    private JsonObject layerInfo(JsonObject service, JsonObject layer) {
        JsonObject info = new JsonObject();
        info.add("id", layer.get("id"));
        info.add("name", layer.get("name"));
        info.addProperty("parentLayerId", parent(layer));
        info.addProperty("defaultVisibility", !layer.has("defaultVisibility") || layer.get("defaultVisibility").getAsBoolean());
        JsonArray children = children(service, layer.get("id").getAsInt(), false);
        info.add("subLayerIds", children.size() > 0 ? children : JsonNull.INSTANCE);
        // minScale and maxScale are always 0 here, which ArcGIS reads as no scale limit, whereas a
        // real ArcGIS map service reports the scale range each layer was published with.
        info.addProperty("minScale", 0);
        info.addProperty("maxScale", 0);
        info.addProperty("type", children.size() > 0 ? "Group Layer" : "Feature Layer");
        if (layer.has("geometryType")) info.add("geometryType", layer.get("geometryType"));
        return info;
    }

    private String serviceJson(String name, JsonObject service) {
        JsonObject json = new JsonObject();
        // currentVersion is fixed at 10.81 whatever the data file holds, unlike a real ArcGIS map
        // service, which reports the version of the server it runs on.
        json.addProperty("currentVersion", 10.81);
        json.addProperty("mapName", name);
        JsonArray layers = new JsonArray();
        Envelope all = new Envelope();
        for (JsonElement e : service.getAsJsonArray("layers")) {
            layers.add(layerInfo(service, e.getAsJsonObject()));
            all.expandToInclude(envelope(e.getAsJsonObject()));
        }
        json.add("layers", layers);
        json.add("spatialReference", spatialReference());
        JsonObject extent = Geo.extent(all, spatialReference());
        if (extent != null) {
            json.add("initialExtent", extent);
            json.add("fullExtent", extent);
        }
        // units are always esriMeters here, even when the data file's spatial reference is
        // geographic, whereas a real ArcGIS service reports the units of its own spatial
        // reference.
        json.addProperty("units", "esriMeters");
        json.addProperty("capabilities", "Map,Query,Data");
        json.addProperty("supportedQueryFormats", "JSON");
        return json.toString();
    }

    private String layerJson(JsonObject service, JsonObject layer) {
        JsonObject json = layerInfo(service, layer);
        json.add("subLayers", children(service, layer.get("id").getAsInt(), true));
        JsonObject extent = Geo.extent(envelope(layer), spatialReference());
        if (extent != null) json.add("extent", extent);
        return json.toString();
    }

    /** Each non-group layer's legend: its labels, each with a swatch of its colour as a PNG. */
    private String legendJson(JsonObject service) {
        JsonArray layers = new JsonArray();
        for (JsonElement e : service.getAsJsonArray("layers")) {
            JsonObject layer = e.getAsJsonObject();
            if (isGroup(service, layer)) continue;
            JsonArray legend = new JsonArray();
            JsonArray entries = layer.has("legend") ? layer.getAsJsonArray("legend") : new JsonArray();
            for (JsonElement entry : entries) {
                JsonArray rgb = entry.getAsJsonArray().get(1).getAsJsonArray();
                JsonObject item = new JsonObject();
                item.add("label", entry.getAsJsonArray().get(0));
                item.addProperty("imageData", swatch(rgb.get(0).getAsInt() << 16 | rgb.get(1).getAsInt() << 8 | rgb.get(2).getAsInt()));
                item.addProperty("contentType", "image/png");
                item.addProperty("height", 20);
                item.addProperty("width", 20);
                legend.add(item);
            }
            JsonObject json = new JsonObject();
            json.add("layerId", layer.get("id"));
            json.add("layerName", layer.get("name"));
            // Every non-group layer is listed as a Feature Layer with no scale limits, while a
            // real ArcGIS legend reports each layer's actual type and scale range.
            json.addProperty("layerType", "Feature Layer");
            json.addProperty("minScale", 0);
            json.addProperty("maxScale", 0);
            json.add("legend", legend);
            layers.add(json);
        }
        JsonObject json = new JsonObject();
        json.add("layers", layers);
        return json.toString();
    }

    /**
     * Each legend image is a solid 20 by 20 block of one colour taken from the data file, not a
     * picture of the layer's symbol as a real ArcGIS legend draws it.
     */
    private static String swatch(int rgb) {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
