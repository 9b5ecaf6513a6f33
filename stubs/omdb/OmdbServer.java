/*
 * Stand-in for the OMDb web service (www.omdbapi.com), which can't be reached from here.
 * It answers ?s=<title> and ?i=<imdbID> from movies.txt beside it (imdbID|Title|Year|Genre|Plot|Poster),
 * and serves the poster files that the Poster URLs name. The app reaches it through the JVM's proxy
 * setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so its URLs stay as they are.
 * Start it from the project root: java stubs/omdb/OmdbServer.java <port>
 */
package omdb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class OmdbServer {
    static final Path DIR = Paths.get("stubs", "omdb");

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", OmdbServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body;
        if (query != null) {
            body = answer(query).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            Path poster = DIR.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName() + "");
            if (!poster.toString().endsWith(".png") || !Files.isRegularFile(poster)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(poster);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String answer(String query) throws IOException {
        String search = null, id = null;
        // Any other parameter is ignored here, including the apikey that the real OMDb service
        // requires.
        for (String param : query.split("&")) {
            String value = URLDecoder.decode(param.substring(param.indexOf('=') + 1), "UTF-8");
            if (param.startsWith("s=")) search = value.toLowerCase();
            if (param.startsWith("i=")) id = value;
        }
        List<String> found = new ArrayList<>();
        for (String line : Files.readAllLines(DIR.resolve("movies.txt"))) {
            String[] m = line.split("\\|");
            if (id != null && m[0].equals(id)) {
                // The details carry only these fields, far fewer than the real service returns (no
                // Rated, Runtime, Actors or Ratings).
                return "{\"Title\":" + q(m[1]) + ",\"Year\":" + q(m[2]) + ",\"Genre\":" + q(m[3]) + ",\"Plot\":" + q(m[4])
                        + ",\"Poster\":" + q(m[5]) + ",\"imdbID\":" + q(m[0]) + ",\"Response\":\"True\"}";
            }
            if (search != null && m[1].toLowerCase().contains(search)) {
                found.add("{\"Title\":" + q(m[1]) + ",\"Year\":" + q(m[2]) + ",\"imdbID\":" + q(m[0]) + ",\"Poster\":" + q(m[5]) + "}");
            }
        }
        if (found.isEmpty()) {
            return "{\"Response\":\"False\",\"Error\":" + q(id != null ? "Incorrect IMDb ID." : "Movie not found!") + "}";
        }
        // All matches come in one reply, whereas the real service pages search results ten at a
        // time.
        return "{\"Search\":[" + String.join(",", found) + "],\"totalResults\":\"" + found.size() + "\",\"Response\":\"True\"}";
    }

    // a JSON string
    static String q(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
