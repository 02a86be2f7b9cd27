/*
 * Stand-in for the app's HTTP back end: a small router on 127.0.0.1 (JDK com.sun.net.httpserver).
 * Each path maps to an Endpoint that gets the request (query, form and JSON parameters, body) and
 * returns the answer (a JSON object or array, a String, bytes, or a Map/List turned into JSON).
 */
package com.ixvivo.starstar.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HttpStandIn {

    /** One endpoint: request in, answer out. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** What the client sent. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] bodyBytes;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.bodyBytes = body;
        }

        public String body() {
            return new String(bodyBytes, StandardCharsets.UTF_8);
        }

        /** A query, form or JSON-body parameter; "" when absent. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public JSONObject json() {
            return LongConnStandIn.json(body());
        }
    }

    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Adds or replaces the endpoint of a path ("/api/v1/star/list"; a leading "/" is optional). */
    public void route(String path, Endpoint endpoint) {
        routes.put(path.startsWith("/") ? path : "/" + path, endpoint);
    }

    /** The endpoint of a path, or null. */
    public Endpoint endpoint(String path) {
        return routes.get(path.startsWith("/") ? path : "/" + path);
    }

    /** Every request served, in order. */
    public List<Request> requests() {
        return requests;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request;
        try (InputStream in = exchange.getRequestBody()) {
            request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), readAll(in));
        }
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        String type = request.headers.getOrDefault("content-type", "");
        if (type.contains("x-www-form-urlencoded")) {
            parseQuery(request.body(), request.params);
        } else if (type.contains("json")) {
            JSONObject json = request.json();
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                request.params.putIfAbsent(k, String.valueOf(json.opt(k)));
            }
        }
        requests.add(request);

        Endpoint endpoint = routes.get(request.path);
        int status = 200;
        Object answer;
        if (endpoint == null) {
            status = 404;
            answer = error(404, "no stand-in endpoint for " + request.path);
        } else {
            try {
                answer = endpoint.handle(request);
            } catch (Exception e) {
                status = 500;
                answer = error(500, String.valueOf(e));
            }
        }
        byte[] bytes;
        String contentType = "application/json; charset=utf-8";
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            contentType = "application/octet-stream";
        } else if (answer instanceof CharSequence && answer.toString().startsWith("<!DOCTYPE html>")) {
            bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            contentType = "text/html; charset=utf-8";
        } else {
            bytes = toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The usual error answer: {"dm_error": code, "error_msg": message}. */
    public static JSONObject error(int code, String message) {
        JSONObject o = new JSONObject();
        LongConnStandIn.put(o, "dm_error", code);
        LongConnStandIn.put(o, "error_msg", message);
        return o;
    }

    @SuppressWarnings("unchecked")
    private static String toJson(Object answer) {
        if (answer == null) {
            return "";
        }
        if (answer instanceof Map) {
            return new JSONObject((Map<String, Object>) answer).toString();
        }
        if (answer instanceof Collection) {
            return new JSONArray((Collection<Object>) answer).toString();
        }
        return answer.toString();
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
