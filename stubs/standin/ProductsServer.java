// Stand-in for the app maker's products server (the list of other apps and their icons behind
// Activity_home's productsUrl and imageBaseUrl). An HTTP server on 127.0.0.1 (ephemeral port)
// used as the JVM's HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=port()): it gets absolute
// request URIs such as http://apps.example/grape/get_all_products.php and answers with the file
// <folder>/grape/get_all_products.php, typed by its extension; 404 when there is none.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ProductsServer {
    private final HttpServer server;

    private ProductsServer(HttpServer server) {
        this.server = server;
    }

    public static ProductsServer start(File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> answer(exchange, folder));
        server.start();
        return new ProductsServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, File folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path);
        boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        if (!inside || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".json") || name.endsWith(".php") ? "application/json"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
