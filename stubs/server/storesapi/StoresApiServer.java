// Stand-in for the stores API server (stores-api.example and shops.example), which can't be had
// here: a small HTTPS server on this machine that computes the app's four JSON answers from the
// data file stubs/stores.tsv (chain id, chain, name, lat, lon, address, city, phone, email,
// working time, category). The tests and the start run it; stubs/hosts points both host names at
// 127.0.0.1, and the keystore the build makes is both its key and the app's trust store.
package storesapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StoresApiServer {

    private static final String PATH = "/wp-content/themes/mytheme/json/";
    private static final String[] KEYS = {"name", "lat", "lon", "address", "city", "phone", "email",
            "working_time", "main_cat_name"};

    private static HttpsServer server;

    /** Starts the server on port 443 unless it runs already. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        List<String[]> stores = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/stores.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                stores.add(line.split("\t"));
            }
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keys.getKeyManagers(), null, null);
        // The JDK's TLS sets itself up now, before Robolectric puts Conscrypt first among the
        // security providers: Conscrypt's EC parameters break that set-up.
        ssl.createSSLEngine().getSession();

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> answer(exchange, stores));
        server.start();
    }

    /** Stops the server, so that the app finds it unreachable. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange, List<String[]> stores) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        List<String> posts = new ArrayList<>();
        switch (path.startsWith(PATH) ? path.substring(PATH.length()) : "") {
            case "all_trgovine_distance.php":
                for (String[] store : stores) {
                    posts.add(store(store));
                }
                break;
            case "all_trgovine.php":
                Set<String> chains = new LinkedHashSet<>();
                for (String[] store : stores) {
                    chains.add("{\"id\":" + quote(store[0]) + ",\"name\":" + quote(store[1]) + "}");
                }
                posts.addAll(chains);
                break;
            case "single_trgovine.php":
                for (String[] store : stores) {
                    if (store[0].equals(query.get("c"))) {
                        posts.add(store(store));
                    }
                }
                break;
            case "all_trgovine_by_city.php":
                for (String[] store : stores) {
                    if (store[6].equals(query.get("c"))) {
                        posts.add(store(store));
                    }
                }
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = ("{\"posts\":[" + String.join(",", posts) + "]}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String store(String[] store) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < KEYS.length; i++) {
            json.append(i == 0 ? "" : ",").append(quote(KEYS[i])).append(':').append(quote(store[i + 2]));
        }
        return json.append('}').toString();
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
