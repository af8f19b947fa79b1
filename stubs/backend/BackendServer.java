// Stand-in for the app's own backend and the IP look-up service (stubs/: they cannot be had
// here). A small HTTP server on this machine that serves the data files in stubs/backend/data
// (with "http://backend/" in them standing for its own address),
// answers the ip-api style look-up from a small table, and stands in for the example servers: each
// online one's `remote` lines get free ports it listens on and echoes, an offline one's get a port
// nobody listens on, so that a connect to them succeeds or fails by the data.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer implements Closeable {

    /** Path of each data file the server hands out as it is. */
    private static final String[][] FILES = {
            {"/ads", "ads.json"}, {"/speedtest", "speedtest.json"}, {"/promos", "promos.json"},
            {"/promos-forced", "promos-forced.json"}, {"/promos-current", "promos-current.json"},
            {"/servers", "servers.txt"}, {"/banner.png", "banner.png"}};

    private static final Pattern REMOTE = Pattern.compile("^remote\\s+(\\S+)\\s+(\\d+)", Pattern.MULTILINE);

    private final Path data;
    private final HttpServer http;
    private final JsonArray servers;
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private BackendServer(Path data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        servers = new Gson().fromJson(read("servers.json"), JsonArray.class);
        for (JsonElement server : servers) {
            JsonObject entry = server.getAsJsonObject();
            Matcher remote = REMOTE.matcher(entry.get("file").getAsString());
            StringBuffer file = new StringBuffer();
            while (remote.find()) {
                remote.appendReplacement(file, "remote $1 " + (entry.get("online").getAsBoolean() ? listen() : unusedPort()));
            }
            entry.addProperty("file", remote.appendTail(file).toString());
        }
    }

    /** Starts on a free port, serving stubs/backend/data of the project folder. */
    public static BackendServer start() throws IOException {
        return new BackendServer(Paths.get("stubs", "backend", "data"));
    }

    /** The server's address, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The paths asked for so far, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * The example servers: name, country, .ovpn text with this server's ports, flags, and whether
     * their port answers.
     */
    public JsonArray exampleServers() {
        return servers.deepCopy();
    }

    private String read(String file) throws IOException {
        return new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        byte[] bytes = null;
        int code = 200;
        for (String[] file : FILES) {
            if (file[0].equals(path)) {
                bytes = file[1].endsWith(".png") ? Files.readAllBytes(data.resolve(file[1]))
                        : read(file[1]).replace("http://backend/", url()).getBytes(StandardCharsets.UTF_8);
            }
        }
        if (path.equals("/json")) {
            bytes = lookUp(exchange.getRemoteAddress().getAddress().getHostAddress()).getBytes(StandardCharsets.UTF_8);
        } else if (bytes == null) {
            code = path.equals("/error") ? 500 : 404;
            bytes = ("{\"message\":\"" + (code == 500 ? "server error" : "not found") + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The ip-api style answer for an address: its row of iplookup.json, or a failure. */
    private String lookUp(String address) throws IOException {
        JsonObject table = new Gson().fromJson(read("iplookup.json"), JsonObject.class);
        JsonObject answer = table.has(address) ? table.getAsJsonObject(address).deepCopy() : new JsonObject();
        // A failure here carries no "message" field, unlike ip-api, which says why, for example
        // "private range".
        answer.addProperty("status", table.has(address) ? "success" : "fail");
        answer.addProperty("query", address);
        return answer.toString();
    }

    /** Accepts connections on a free port and echoes each until the peer closes it. */
    private int listen() throws IOException {
        ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        int port = listener.getLocalPort();
        listeners.add(listener);
        Thread thread = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket peer = listener.accept();
                    new Thread(() -> echo(peer)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "vpn-server-" + port);
        thread.setDaemon(true);
        thread.start();
        return port;
    }

    /** A free port that nothing listens on once it is handed out. */
    private static int unusedPort() throws IOException {
        try (ServerSocket probe = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            return probe.getLocalPort();
        }
    }

    private static void echo(Socket peer) {
        try (Socket socket = peer; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            byte[] buffer = new byte[512];
            for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ignored) {
            // The peer went away.
        }
    }

    @Override
    public void close() throws IOException {
        http.stop(0);
        for (ServerSocket listener : listeners) {
            listener.close();
        }
    }
}
