package wordserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game's word server, which cannot be had: an HTTP server on this machine's
 * loopback that takes the app's WordProtocol requests, records each word a player adds
 * (word_prt/user/language/word) and each event the app reports (event_prt/user/level/text), prints
 * it, and answers OK. Start it with: java -cp target/classes wordserver.WordServer [port]
 * (port 8086 by default, where the app's yourword.server setting points unless told otherwise).
 */
public final class WordServer implements HttpHandler {

    public final HttpServer server;
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public WordServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/WordProtocol/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/", 6);
        String record = null;
        if (parts.length == 6 && parts[2].equals("word_prt")) {
            record = "word user=" + parts[3] + " language=" + parts[4] + " word=" + parts[5];
        }
        else if (parts.length == 6 && parts[2].equals("event_prt")) {
            record = "event user=" + parts[3] + " level=" + parts[4] + " text=" + parts[5];
        }
        byte[] answer = (record == null ? "unknown request" : "OK").getBytes(StandardCharsets.UTF_8);
        if (record != null) {
            received.add(record);
            System.out.println(record);
        }
        exchange.sendResponseHeaders(record == null ? 404 : 200, answer.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        WordServer server = new WordServer(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("word server stand-in on http://localhost:" + server.port() + "/");
    }
}
