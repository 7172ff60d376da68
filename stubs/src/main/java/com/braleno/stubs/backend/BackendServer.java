// Stand-in for the SDK's backend (settings and ad server): answers from a JSON data file; not the real service.
package com.braleno.stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves {@code GET /init?appKey=K} (the app's settings) and {@code GET /ad?appKey=K&type=T} (the app's ordered
 * network list for ad type code T) from the data file, refuses an unknown app key with 403, answers every other
 * path with 200 and an empty body, and records each request as path + "?" + raw query.
 */
public class BackendServer {

    private final HttpServer server;
    private final JSONObject apps;
    private final List<String> hits = Collections.synchronizedList(new ArrayList<>());

    private BackendServer(HttpServer server, JSONObject apps) {
        this.server = server;
        this.apps = apps;
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port); the data file is read once, here. */
    public static BackendServer start(int port, File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        JSONObject apps;
        try {
            apps = new JSONObject(text).getJSONObject("apps");
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer backend = new BackendServer(http, apps);
        http.createContext("/", backend::handle);
        http.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** A copy of the requests so far, in arrival order. */
    public List<String> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        hits.add(query == null ? path : path + "?" + query);
        exchange.getRequestBody().readAllBytes();
        Map<String, String> params = params(query);
        int status = 200;
        String body = null;
        try {
            if (path.equals("/init") || path.equals("/ad")) {
                JSONObject app = apps.optJSONObject(String.valueOf(params.get("appKey")));
                if (app == null) {
                    status = 403;
                } else if (path.equals("/init")) {
                    JSONObject settings = new JSONObject(app.getJSONObject("settings").toString());
                    body = settings.put("appKey", params.get("appKey")).toString();
                } else {
                    JSONObject ads = app.optJSONObject("ads");
                    JSONArray list = ads == null ? null : ads.optJSONArray(String.valueOf(params.get("type")));
                    body = new JSONObject().put("networks", list == null ? new JSONArray() : list).toString();
                }
            }
        } catch (JSONException e) {
            status = 500;
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Args: {@code <port> <data file>}. */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: BackendServer <port> <data file>");
            System.exit(2);
        }
        BackendServer backend = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println(backend.url());
    }
}
