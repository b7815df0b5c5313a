// Stand-in for the shop's API server: answers each request from a data folder and logs it. The app reaches
// it only through the JVM's http.proxyHost/http.proxyPort, so every request arrives with its absolute URL.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn {

    private static final Pattern PART_NAME = Pattern.compile(" name=\"([^\"]*)\"");

    private final File mDir;
    private final HttpServer mServer;
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());

    private ApiStandIn(File dir) throws IOException {
        mDir = dir;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::answer);
        mServer.start();
    }

    /** Serves the answers under dir on 127.0.0.1, on a free port. */
    public static ApiStandIn start(File dir) throws IOException {
        return new ApiStandIn(dir);
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The requests so far, one line each: method, URL (with its query) and the names of POST parameters. */
    public List<String> requests() {
        return mRequests;
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(uri.getRawQuery(), params);
        String line = exchange.getRequestMethod() + " " + uri;
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> body = new LinkedHashMap<String, String>();
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/")) {
                Matcher m = PART_NAME.matcher(text);
                while (m.find()) {
                    body.put(m.group(1), "");
                }
            } else {
                parse(text, body);
                params.putAll(body);
            }
            line += " " + body.keySet();
        }
        mRequests.add(line);
        System.out.println("[api] " + line);

        File file = new File(mDir, path + ".json");
        for (Map.Entry<String, String> p : params.entrySet()) {
            File f = new File(mDir, path + "/" + p.getKey() + "=" + p.getValue() + ".json");
            if (f.isFile()) {
                file = f;
                break;
            }
        }
        if (!file.isFile()) {
            file = new File(mDir, path);
        }
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = file.getName().endsWith(".json") ? "application/json; charset=utf-8"
                : URLConnection.guessContentTypeFromName(file.getName());
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
