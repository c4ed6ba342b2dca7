// Stand-in for the app's backend server, which can't be had: a small HTTP server (JDK
// com.sun.net.httpserver) that answers the endpoints the app calls, in the app's envelope
// {success, code, msg, data}, computing each answer from the request and its state. The state
// starts from the data files in stubs/data/ (one per part of the app; their keys are merged).
// Each part's endpoints live in a class of their own beside this one, registered below.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** One endpoint: computes the data of a successful answer, or throws Failure. */
    public interface Endpoint {
        Object handle(Request request) throws Failure;
    }

    /** An answer with success false and the given code. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A successful answer with its own message (the envelope's msg), where the app shows it. */
    public static class Reply {
        final String msg;
        final Object data;

        public Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final String body;
        public final JsonObject user;

        Request(String path, Map<String, String> params, String body, JsonObject user) {
            this.path = path;
            this.params = params;
            this.body = body;
            this.user = user;
        }

        public String param(String key, String def) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? def : value;
        }

        /** The signed-in user, or the app's "please log in" answer (code 4004). */
        public JsonObject requireUser() throws Failure {
            if (user == null) {
                throw new Failure(4004, "请先登录");
            }
            return user;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final JsonObject data;
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    /** Tracking events received, in order. */
    public final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public BackendServer(JsonObject data) {
        this.data = data;
        registerEndpoints();
    }

    /** Loads and merges every .json file in the folder (stubs/data by default). */
    public static BackendServer fromFolder(Path folder) throws IOException {
        JsonObject data = new JsonObject();
        List<Path> files = new ArrayList<>();
        try (java.util.stream.Stream<Path> list = Files.list(folder)) {
            list.filter(f -> f.toString().endsWith(".json")).sorted().forEach(files::add);
        }
        for (Path file : files) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                    data.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return new BackendServer(data);
    }

    public static BackendServer fromDefaultFolder() throws IOException {
        return fromFolder(Paths.get(System.getProperty("backend.data", "stubs/data")));
    }

    /** Starts on a free loopback port. */
    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public JsonObject data() {
        return data;
    }

    /** Paths requested so far, in order. */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        requestLog.add(path);
        String body = read(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        JsonObject user = userOf(exchange.getRequestHeaders().getFirst("token"));
        JsonObject envelope = new JsonObject();
        int status = 200;
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            status = 404;
            envelope.addProperty("success", false);
            envelope.addProperty("code", 404);
            envelope.addProperty("msg", "no such endpoint: " + path);
        } else {
            try {
                Object result;
                synchronized (this) {
                    result = endpoint.handle(new Request(path, params, body, user));
                }
                envelope.addProperty("success", true);
                envelope.addProperty("code", 4000);
                boolean reply = result instanceof Reply;
                envelope.addProperty("msg", reply ? ((Reply) result).msg : "ok");
                envelope.add("data", gson.toJsonTree(reply ? ((Reply) result).data : result));
            } catch (Failure failure) {
                envelope.addProperty("success", false);
                envelope.addProperty("code", failure.code);
                envelope.addProperty("msg", failure.getMessage());
            }
        }
        byte[] bytes = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject userOf(String token) {
        if (token == null || !data.has("users")) {
            return null;
        }
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (token.equals(user.get("token").getAsString())) {
                return user;
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** Each part's endpoints; a part adds its class here. */
    private void registerEndpoints() {
        registerAppEndpoints();
        SubsidyEndpoints.register(this);
        WebEndpoints.register(this);
        ControlsEndpoints.register(this);
        JobEndpoints.register(this);
        HelpCashEndpoints.register(this);
        FeedEndpoints.register(this);
        RestEndpoints.register(this);
    }

    private void registerAppEndpoints() {
        // Third-party task list and TuiA pages: the address the web screen opens, on this server.
        register("taskThird/taskList/get/jumpUrl", r -> {
            r.requireUser();
            return baseUrl() + "h5/taskList?deviceCode=" + encode(r.param("deviceCode", ""));
        });
        register("taskThird/tuia/get/jumpUrl", r -> {
            r.requireUser();
            return baseUrl() + "h5/tuia" + (r.params.containsKey("url") ? "?url=" + encode(r.params.get("url")) : "");
        });
        // Login page switches: the new page for users the data file marks, A/B group by user id.
        register("accountCenter/login/switch", r -> data.has("newLoginPage") && data.get("newLoginPage").getAsBoolean());
        register("accountCenter/login/abTest", r -> r.user == null ? "A" : (r.user.get("userId").getAsLong() % 2 == 0 ? "A" : "B"));
        // Splash ad switch and the app's remote settings, as the data file holds them.
        register("taskThird/incentive/mjb/screen/adv", r -> data.get("splashAd"));
        register("config/app/versionControl", r -> data.get("config"));
        register("config/app/apiSignSwitch", r -> data.has("apiSign") && data.get("apiSign").getAsBoolean());
        // Push messages the user opened, kept in order; the answer counts them.
        register("message/push/open", r -> {
            if (!data.has("pushOpens")) {
                data.add("pushOpens", new JsonArray());
            }
            data.getAsJsonArray("pushOpens").add(new Gson().toJsonTree(r.params));
            return data.getAsJsonArray("pushOpens").size();
        });
        // Tracking: every event is kept; the answer counts them.
        register("qtracker/event/upload", r -> {
            JsonObject upload = new JsonParser().parse(r.body).getAsJsonObject();
            JsonArray list = upload.getAsJsonArray("events");
            for (JsonElement event : list) {
                events.add(event.getAsJsonObject());
            }
            return list.size();
        });
    }

    /** Runs the server alone: java stubs.backend.BackendServer [data folder]. */
    public static void main(String[] args) throws Exception {
        BackendServer server = (args.length > 0 ? fromFolder(Paths.get(args[0])) : fromDefaultFolder()).start();
        System.out.println("backend stand-in on " + server.baseUrl());
        Thread.currentThread().join();
    }
}
