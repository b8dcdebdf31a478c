package com.quanorex.livetvmobile;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Test helper: serves the bodies put in pages by path on loopback, and keeps each request's headers. */
public class LoopbackServer implements AutoCloseable {
    public final Map<String, String> pages = new ConcurrentHashMap<>();
    public final Map<String, Headers> requests = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** Port 0 takes a free one. */
    public LoopbackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // A later request to the same path replaces the headers stored for the earlier one.
            requests.put(path, exchange.getRequestHeaders());
            String body = pages.get(path);
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, so an empty page answers 200
            // with no body and a missing page answers 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
