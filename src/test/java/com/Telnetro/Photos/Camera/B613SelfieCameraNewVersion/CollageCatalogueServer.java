/*
 * Serves the files under ROOT over HTTP on the loopback address for tests, mapping each request
 * path to a file and answering 404 for anything that is not a regular file inside ROOT. start and
 * stop are synchronized and share the static server field, so a repeated start does nothing until
 * stop clears the field.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Test helper: the catalogue server stand-in (stubs/catalogue-server/www) on 127.0.0.1:8613, the
 * address the url_* strings name. start() is idempotent; if the port is taken, a running
 * stubs/catalogue-server/serve.sh is assumed to serve the same files.
 */
public final class CollageCatalogueServer {
    public static final int PORT = 8613;
    static final Path ROOT = Paths.get("stubs/catalogue-server/www");
    private static HttpServer server;

    private CollageCatalogueServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            // The field stays null here, so requests go to whatever already holds the port, and a
            // later start() tries to bind again.
            return;
        }
        server.createContext("/", exchange -> {
            // The leading "/" is cut so resolve treats the path as relative to ROOT; normalize
            // then folds "..", so "/../x" becomes stubs/catalogue-server/x, which fails the
            // startsWith test below and gets a 404.
            Path file = ROOT.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(ROOT) || !Files.isRegularFile(file)) {
                // A length of -1 sends the status with no response body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            String name = file.toString();
            exchange.getResponseHeaders().set("Content-Type",
                    name.endsWith(".json") ? "application/json" : name.endsWith(".jpg") ? "image/jpeg" : "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
