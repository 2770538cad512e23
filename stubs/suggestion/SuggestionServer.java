// Stand-in for the search engines' suggestion servers, which can't be had here: answers
// /su?wd= and /complete/search?q= with the words of a word list that start with the query.
package suggestion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

public class SuggestionServer {
    private static final int MAX_SUGGESTIONS = 10;
    private final HttpServer server;
    private final List<String> words;

    /**
     * Listens on the loopback address; port 0 takes any free port.
     */
    public SuggestionServer(int port, Path wordList) throws IOException {
        words = Files.readAllLines(wordList, StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/su", handler("wd"));
        server.createContext("/complete/search", handler("q"));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private HttpHandler handler(final String parameter) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer(parameter(exchange.getRequestURI().getRawQuery(), parameter))
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        };
    }

    private static String parameter(String rawQuery, String name) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    /**
     * The opensearch form: ["query", ["suggestion", ...]], with the words that start with the
     * query, ignoring case.
     */
    private String answer(String query) {
        StringBuilder json = new StringBuilder("[").append(quote(query)).append(",[");
        String prefix = query.toLowerCase(Locale.ROOT);
        int count = 0;
        for (String word : words) {
            if (count < MAX_SUGGESTIONS && !prefix.isEmpty() && word.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                json.append(count++ > 0 ? "," : "").append(quote(word));
            }
        }
        return json.append("]]").toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * Arguments: the port, and the word list (stubs/suggestion/words.txt when left out).
     */
    public static void main(String[] args) throws IOException {
        SuggestionServer server = new SuggestionServer(Integer.parseInt(args[0]),
                Paths.get(args.length > 1 ? args[1] : "stubs/suggestion/words.txt"));
        server.start();
        System.out.println("Suggestion server on 127.0.0.1:" + server.getPort());
    }
}
