package speedtest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;

/**
 * Small HTTP speed test server for the app's speed test, run on this machine in place of the
 * speed test service: /ping answers at once, /download sends random bytes, /upload reads the
 * bytes it is sent and answers with their count.
 * Start: mvn -q compile exec:java -Dexec.mainClass=speedtest.SpeedTestServer -Dexec.args=8080
 */
public class SpeedTestServer {

    static final int DOWNLOAD_BYTES = 4 * 1024 * 1024;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ping", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, "pong".getBytes("UTF-8"));
            }
        });
        server.createContext("/download", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] data = new byte[DOWNLOAD_BYTES];
                new Random().nextBytes(data);
                reply(exchange, data);
            }
        });
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                byte[] buffer = new byte[8192];
                long total = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    total += n;
                }
                reply(exchange, String.valueOf(total).getBytes("UTF-8"));
            }
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Speed test server on http://localhost:" + port);
    }
}
