/*
 * Stand-in for the survey panel's back end, which can't be had here: a small HTTPS server that
 * answers every endpoint the app calls from the users, projects and geofences of a data file.
 * It checks credentials, issues and revokes tokens, answers for the token's user (401 for a bad or
 * revoked one), returns the geofences near a posted location, and records push credentials and
 * geofence logs (one JSON line each in the records file).
 *
 *   java -cp gson.jar PanelServer.java DATA_FILE KEYSTORE PASSWORD RECORDS_FILE [PORT] [PARENT_PID]
 *
 * The app reaches it through settings only: a hosts file maps the app's host names to 127.0.0.1
 * and a trust store holds this server's certificate. With PARENT_PID it exits with that process.
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PanelServer {

    private static final String PROJECT_HOST = ".survey-host.example";
    private static final Pattern ONE_PATH = Pattern.compile("^(surveys|rooms|diaries|passive_tasks)/([^/]+)(/info)?$");

    private final JsonObject data;
    private final String recordsFile;
    /** token -> the user's e-mail; a revoked token is removed. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    PanelServer(JsonObject data, String recordsFile) {
        this.data = data;
        this.recordsFile = recordsFile;
    }

    public static void main(String[] args) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8)).getAsJsonObject();
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, new SecureRandom());

        int port = args.length > 4 ? Integer.parseInt(args[4]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        PanelServer panel = new PanelServer(data, args[3]);
        server.createContext("/", panel::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("PanelServer listening on 127.0.0.1:" + port);
        if (args.length > 5) {
            ProcessHandle.of(Long.parseLong(args[5])).ifPresent(parent -> parent.onExit().thenRun(() -> System.exit(0)));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Object[] answer;
            if (host.endsWith(PROJECT_HOST) && path.startsWith("/api/v2/")) {
                answer = panel(exchange, host.substring(0, host.length() - PROJECT_HOST.length()), path.substring("/api/v2/".length()));
            } else if (host.equals("geo-api.example") && path.startsWith("/api/")) {
                answer = geo(exchange, path.substring("/api/".length()));
            } else if (host.equals("mock-api.example") && path.equals("/api/v2/dashboards")) {
                answer = withUser(exchange, user -> ok(dashboard(user)));
            } else if (host.equals("api.example") && path.equals("/api/geofences/logs")) {
                answer = withUser(exchange, user -> record("geofence_logs", user, body(exchange)));
            } else {
                answer = error(404, "Not found.");
            }
            send(exchange, (Integer) answer[0], answer[1]);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, message("error_message", String.valueOf(e.getMessage())));
        }
    }

    /** The panel API of one project: https://PROJECT.survey-host.example/api/v2/... */
    private Object[] panel(HttpExchange exchange, String project, String endpoint) throws IOException {
        if (endpoint.equals("auth/login")) {
            JsonObject auth = body(exchange).getAsJsonObject("auth");
            JsonObject user = auth == null ? null : userByEmail(string(auth, "email"));
            if (user == null || !string(user, "password").equals(string(auth, "password")) || !string(user, "project").equals(project)) {
                JsonObject refused = message("error_message", "Invalid email or password.");
                refused.addProperty("success", false);
                return new Object[]{401, refused};
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, string(user, "email"));
            JsonObject accepted = new JsonObject();
            accepted.addProperty("success", true);
            accepted.addProperty("access_token", token);
            return ok(accepted);
        }
        if (endpoint.equals("auth/logout")) {
            JsonObject auth = body(exchange).getAsJsonObject("auth");
            String token = auth == null ? null : string(auth, "api_key");
            if (token == null || tokens.remove(token) == null) {
                return error(401, "Invalid or revoked token.");
            }
            return ok(message("message", "Logged out."));
        }
        return withUser(exchange, user -> {
            if (!string(user, "project").equals(project)) {
                return error(401, "Invalid or revoked token.");
            }
            if (endpoint.equals("onboarding")) {
                JsonObject onboarding = new JsonObject();
                onboarding.add("onboarding", user.get("onboarding"));
                return ok(onboarding);
            }
            if (endpoint.equals("dashboards")) {
                return ok(dashboard(user));
            }
            if (endpoint.equals("push_notification_credentials")) {
                return record("push_notification_credentials", user, body(exchange));
            }
            Matcher one = ONE_PATH.matcher(endpoint);
            if (one.matches()) {
                return one(exchange, user, one.group(1), one.group(2), one.group(3) != null);
            }
            return error(404, "Not found.");
        });
    }

    private Object[] one(HttpExchange exchange, JsonObject user, String kind, String id, boolean info) {
        if (kind.equals("passive_tasks")) {
            JsonObject task = project(user).getAsJsonObject("passive_tasks").getAsJsonObject(id);
            String securityToken = query(exchange, "security_token");
            if (task == null || !string(task, "security_token").equals(securityToken)) {
                return error(403, "Unknown task or security token.");
            }
            return ok(message("url", string(task, "url")));
        }
        // surveys/{id}; rooms/{id}/info; diaries/{id}/info
        if (kind.equals("surveys") == info) {
            return error(404, "Not found.");
        }
        for (JsonElement item : user.getAsJsonArray(kind)) {
            if (string(item.getAsJsonObject(), "id").equals(id)) {
                JsonObject answer = new JsonObject();
                answer.add(kind.equals("surveys") ? "survey" : kind.equals("rooms") ? "room" : "diary", item);
                return ok(answer);
            }
        }
        return error(404, "Not found.");
    }

    /** The geofence API: https://geo-api.example/api/... */
    private Object[] geo(HttpExchange exchange, String endpoint) throws IOException {
        return withUser(exchange, user -> {
            if (endpoint.equals("panelists/connection_test")) {
                JsonObject panelist = message("message", "Connection OK for " + string(user.getAsJsonObject("profile"), "first_name") + ".");
                JsonObject answer = new JsonObject();
                answer.add("panelist", panelist);
                return ok(answer);
            }
            if (endpoint.equals("geofences")) {
                JsonObject point = body(exchange).getAsJsonObject("location_point");
                double latitude = Double.parseDouble(string(point, "latitude"));
                double longitude = Double.parseDouble(string(point, "longitude"));
                double range = project(user).get("geofence_range_meters").getAsDouble();
                JsonArray near = new JsonArray();
                for (JsonElement fence : project(user).getAsJsonArray("geofences")) {
                    JsonObject f = fence.getAsJsonObject();
                    if (meters(latitude, longitude, f.get("latitude").getAsDouble(), f.get("longitude").getAsDouble()) <= range) {
                        near.add(f);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("geofences", near);
                return ok(answer);
            }
            if (endpoint.equals("geofences/logs")) {
                return record("geofence_logs", user, body(exchange));
            }
            return error(404, "Not found.");
        });
    }

    /** The dashboard lists the open (new or ongoing) activities; closed ones are only had by id. */
    private JsonObject dashboard(JsonObject user) {
        JsonObject activities = new JsonObject();
        for (String kind : new String[]{"surveys", "rooms", "diaries"}) {
            JsonArray open = new JsonArray();
            for (JsonElement item : user.getAsJsonArray(kind)) {
                String status = string(item.getAsJsonObject(), "status");
                if (status.equals("new") || status.equals("ongoing")) {
                    open.add(item);
                }
            }
            activities.add(kind, open);
        }
        JsonObject dashboard = new JsonObject();
        dashboard.add("pages", user.get("pages"));
        dashboard.add("profile", user.get("profile"));
        dashboard.add("activities", activities);
        JsonObject answer = new JsonObject();
        answer.add("dashboard", dashboard);
        return answer;
    }

    private Object[] record(String kind, JsonObject user, JsonObject body) throws IOException {
        JsonObject line = new JsonObject();
        line.addProperty("kind", kind);
        line.addProperty("email", string(user, "email"));
        line.add("body", body);
        synchronized (this) {
            try (Writer out = new FileWriter(recordsFile, true)) {
                out.write(gson.toJson(line) + "\n");
            }
        }
        return ok(message("message", "Recorded."));
    }

    private interface UserAction {
        Object[] run(JsonObject user) throws IOException;
    }

    /** Runs the action for the user of the "token" header, or answers 401. */
    private Object[] withUser(HttpExchange exchange, UserAction action) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("token");
        String email = token == null ? null : tokens.get(token);
        if (email == null) {
            return error(401, "Invalid or revoked token.");
        }
        return action.run(userByEmail(email));
    }

    private JsonObject userByEmail(String email) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (string(user.getAsJsonObject(), "email").equalsIgnoreCase(String.valueOf(email))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject project(JsonObject user) {
        return data.getAsJsonObject("projects").getAsJsonObject(string(user, "project"));
    }

    private static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name)) return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
        }
        return null;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject message(String name, String text) {
        JsonObject object = new JsonObject();
        object.addProperty(name, text);
        return object;
    }

    private static Object[] ok(JsonObject body) {
        return new Object[]{200, body};
    }

    private static Object[] error(int code, String text) {
        return new Object[]{code, message("error_message", text)};
    }

    private void send(HttpExchange exchange, int code, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
