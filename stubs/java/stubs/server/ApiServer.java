// Stand-in for the ElreTra Plus app's API server (the real one cannot be reached): a small HTTP
// server on 127.0.0.1 serving the app's API under /mobile/ from in-memory state (see State and
// seed.json).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    private static final String PREFIX = "/mobile/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final State state;

    private ApiServer(HttpServer server, ExecutorService executor, State state) {
        this.server = server;
        this.executor = executor;
        this.state = state;
    }

    /** Seeds a fresh state and serves it on 127.0.0.1:port (0 = a free port). */
    public static ApiServer start(int port) {
        try {
            State state = new State(LocalDate.now());
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4);
            ApiServer api = new ApiServer(server, executor, state);
            server.createContext(PREFIX, api::handle);
            server.setExecutor(executor);
            server.start();
            return api;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The live data later answers are made from, for tests that vary it (no help link, no cards, no tasks, no mandatory questionnaire). */
    public JsonObject feed() { return state.feed; }
    public JsonArray businessCards() { return state.cards; }
    public Map<Integer, ?> tasks() { return state.tasks; }
    public JsonObject details(int taskId) { return state.tasks.get(taskId).details; }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer api = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(api::stop));
        System.out.println(api.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement reply;
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath().substring(PREFIX.length());
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String[] seg = path.isEmpty() ? new String[0] : path.split("/");
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (state) {
                reply = route(method, seg, query, text, ex);
            }
        } catch (State.ApiError e) {
            status = e.status;
            reply = error(e.getMessage());
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            status = 400;
            reply = error("bad request body: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = error(e.toString());
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        System.err.println("[ApiServer] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String m, String[] s, Map<String, String> q, String text, HttpExchange ex) {
        if (s.length == 1 && s[0].equals("tokens")) {
            need(m, "POST");
            JsonObject o = new JsonObject();
            o.addProperty("token", state.logIn(ex.getRequestHeaders().getFirst("X-API-KEY"), parse(text)));
            return o;
        }
        state.requireToken(ex.getRequestHeaders().getFirst("Authorization"));
        JsonElement body = parse(text);

        String p = String.join("/", s);
        switch (p) {
            case "feed": need(m, "GET"); return state.feed();
            case "tasks": need(m, "GET"); return state.tasks(q.get("date"));
            case "v2/tests": need(m, "POST"); return state.saveTest(body);
            case "statistics/details/patients": need(m, "GET"); return state.goals();
            case "business-cards": need(m, "GET"); return state.cards.deepCopy();
            case "ans-control-validity": need(m, "GET"); return state.subscription.deepCopy();
            case "foods": need(m, "GET"); return state.searchFoods(q.get("name"));
            default: break;
        }
        if (s.length == 2 && s[0].equals("tasks")) {
            need(m, "GET");
            return state.taskDetails(id(s[1]));
        }
        if (s.length >= 3 && s[0].equals("food-recorders")) {
            State.Recorder r = state.recorder(id(s[1]));
            if (s.length == 3 && s[2].equals("patient-info")) {
                need(m, "POST");
                return state.savePatientInfo(r, body);
            }
            if (s.length >= 4) {
                State.Day day = state.recorderDay(r, id(s[2]));
                if (s.length == 4 && s[3].equals("food-entries")) {
                    if (m.equals("POST")) return state.addFoods(r, day, body);
                    need(m, "PUT");
                    return state.editFood(r, day, body);
                }
                if (s.length == 4 && s[3].equals("water-intake")) {
                    need(m, "PUT");
                    return state.saveWater(r, day, body);
                }
                if (s.length == 5 && s[3].equals("food-entries")) {
                    need(m, "DELETE");
                    return state.deleteFood(r, day, id(s[4]));
                }
                if (s.length == 6 && s[3].equals("food-entries") && s[5].equals("food-portions")) {
                    need(m, "GET");
                    return state.entryPortions(day, id(s[4]));
                }
            }
        }
        throw new State.ApiError(404, "no route " + m + " /mobile/" + p);
    }

    private static void need(String method, String expected) {
        if (!method.equals(expected)) throw new State.ApiError(405, "method " + method + " not allowed, use " + expected);
    }

    private static int id(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new State.ApiError(404, "not an id: " + s);
        }
    }

    private static JsonElement parse(String text) {
        return text.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(text);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }
}
