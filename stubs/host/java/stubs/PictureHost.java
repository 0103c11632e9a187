/*
 * Stand-in for the picture host, which can't be had here: a small loopback HTTP server that
 * serves the files of stubs/host/data. In .html files it replaces {host} with its own base
 * address, so the album lists, the more-sources page and the version reply point back at it.
 * Tests and the start class run it and point the URLs statics at it.
 */
package stubs;

import com.evdavia.picture.bean.URLs;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PictureHost implements HttpHandler {
    private final File root = new File("stubs/host/data");
    private final HttpServer server;

    private PictureHost() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts a host on a free loopback port and points the app's addresses at it. */
    public static PictureHost start() throws IOException {
        PictureHost host = new PictureHost();
        URLs.Img_http = host.base() + "res/60.html";
        URLs.Img_More_resource = host.base() + "rank.html";
        URLs.UPDATE_VERSION = host.base() + "appVersion.html";
        return host;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".html")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{host}", base())
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
