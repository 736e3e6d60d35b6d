package scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's score server (not the real one): it answers the three scripts the
 * game posts Name, Score and Country to, from its own table, target/scores.db, one row
 * "name:score:country" per name with the last score. The table starts as a copy of
 * stubs/scores/scores.txt. Every answer is "scores?" and a newline, then the records:
 * score_4.cgi (names) and score_5.cgi (best score first) join them with '=', score_6.cgi with '/'.
 * Run alone with: java stubs/scores/ScoreServer.java [port]
 */
public class ScoreServer {

    static HttpServer server;

    final Path table;
    final Map<String, String[]> rows = new LinkedHashMap<>();

    ScoreServer(Path table, Path seed) throws IOException {
        this.table = table;
        if (!Files.exists(table)) {
            Files.createDirectories(table.getParent());
            Files.copy(seed, table);
        }
        for (String line : Files.readAllLines(table)) {
            String[] f = line.split(":", -1);
            if (f.length == 3) {
                rows.put(f[0], f);
            }
        }
    }

    /**
     * Starts the stand-in on 127.0.0.1 once per process; later calls do nothing, and neither does
     * a start while another process already serves the port.
     */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        ScoreServer scores = new ScoreServer(Path.of("target/scores.db"), Path.of("stubs/scores/scores.txt"));
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/cgi-bin/", scores::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String name = form.getOrDefault("Name", "").replace(":", "").replace("=", "").replace("/", "");
        if (!name.isEmpty()) {
            rows.put(name, new String[]{name, form.getOrDefault("Score", "0"), form.getOrDefault("Country", "")});
            List<String> lines = new ArrayList<>();
            for (String[] r : rows.values()) {
                lines.add(String.join(":", r));
            }
            Files.write(table, lines);
        }
        List<String[]> records = new ArrayList<>(rows.values());
        String script = exchange.getRequestURI().getPath();
        String separator = "=";
        if (script.endsWith("score_5.cgi")) {
            records.sort((a, b) -> Integer.compare(number(b[1]), number(a[1])));
        }
        if (script.endsWith("score_6.cgi")) {
            separator = "/";
        }
        List<String> out = new ArrayList<>();
        for (String[] r : records) {
            out.add(String.join(":", r));
        }
        byte[] answer = ("scores?\n" + String.join(separator, out)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(answer);
        }
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
