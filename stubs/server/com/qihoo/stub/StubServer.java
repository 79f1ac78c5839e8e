/*
 * Stand-in for the plug-in's servers (account, billing, customer service, statistics). It runs
 * in the same JVM as the tests and the example host, on 127.0.0.1 ports 80 and 443; the
 * -Djdk.net.hosts.file=stubs/hosts setting points every host the code names here. Each area
 * registers its endpoints in its own *Endpoints class.
 */
package com.qihoo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One request as an endpoint sees it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        /** Whether it came over TLS (port 443). */
        public final boolean secure;
        /** Query and url-encoded form parameters together. */
        public final Map<String, String> params = new LinkedHashMap<>();

        Request(HttpExchange exchange, byte[] body) {
            this.method = exchange.getRequestMethod();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            this.host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
            this.path = exchange.getRequestURI().getPath();
            this.headers = exchange.getRequestHeaders();
            this.body = body;
            this.secure = exchange instanceof HttpsExchange;
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IllegalArgumentException | IOException e) {
                    params.put(name, value);
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    /** What an endpoint answers. */
    public static final class Reply {
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        public byte[] body = new byte[0];
        /** Response headers; a value with line breaks is sent as one header per line. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public static Reply json(String text) {
            Reply reply = new Reply();
            reply.body = text.getBytes(StandardCharsets.UTF_8);
            return reply;
        }

        public static Reply redirect(String location) {
            Reply reply = new Reply();
            reply.status = 302;
            reply.headers.put("Location", location);
            return reply;
        }
    }

    /** An endpoint. */
    public interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    private static final Map<String, Endpoint> ROUTES = new ConcurrentHashMap<>();
    private static boolean started;

    private StubServer() {
    }

    /**
     * Answers requests to host + path (a path ending in '*' matches every path it starts); returns
     * the endpoint that answered them before, if any.
     */
    public static Endpoint route(String host, String path, Endpoint endpoint) {
        return ROUTES.put(host + path, endpoint);
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        AccountEndpoints.register();
        RegisterEndpoints.register();
        ProfileEndpoints.register();
        PayEndpoints.register();
        ChannelEndpoints.register();
        BankEndpoints.register();
        SettingsEndpoints.register();
        ServiceEndpoints.register();

        // The address the hosts file gives the code's hosts (127.0.0.1 in stubs/hosts).
        InetAddress address = InetAddress.getByName("passport.example");
        HttpHandler handler = StubServer::serve;
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        http.createContext("/", handler);
        http.start();

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/server.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", handler);
        https.start();
        started = true;
    }

    private static Endpoint find(String host, String path) {
        Endpoint endpoint = ROUTES.get(host + path);
        if (endpoint != null) {
            return endpoint;
        }
        String best = null;
        for (String key : ROUTES.keySet()) {
            if (key.endsWith("*") && (host + path).startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : ROUTES.get(best);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            Request request = new Request(exchange, body.toByteArray());
            Endpoint endpoint = find(request.host, request.path);
            Reply reply;
            if (endpoint == null) {
                reply = Reply.json("{\"errno\":404,\"errmsg\":\"no such endpoint\"}");
                reply.status = 404;
            } else {
                reply = endpoint.handle(request);
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            for (Map.Entry<String, String> header : reply.headers.entrySet()) {
                // A value with line breaks is sent as one header per line (several Set-Cookie).
                for (String value : header.getValue().split("\n")) {
                    exchange.getResponseHeaders().add(header.getKey(), value);
                }
            }
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }
}
