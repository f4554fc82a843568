// Stands for the repository contents API the app reads its config, version list, house ads and
// privacy pages from: a local HTTP server on 127.0.0.1 (ephemeral port) that answers
// GET /repos/{owner}/{repo}/contents/{path} (query such as ?ref=main ignored) with the file at
// {path} under a folder, and 404 for anything else.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentsServer {
    /** The data files shipped with the project, relative to its root. */
    public static final Path DEFAULT_ROOT = Paths.get("stubs", "server-data");

    private static final Pattern CONTENTS = Pattern.compile("^/repos/[^/]*/[^/]*/contents/(.+)$");

    private final Path root;
    private final HttpServer server;

    private ContentsServer(Path root) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public static ContentsServer start(Path root) throws IOException {
        return new ContentsServer(root);
    }

    /** Base URL to give the app, e.g. http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Path file = null;
        Matcher m = CONTENTS.matcher(exchange.getRequestURI().getPath());
        if ("GET".equals(exchange.getRequestMethod()) && m.matches()) {
            Path candidate = root.resolve(m.group(1)).normalize();
            if (candidate.startsWith(root) && Files.isRegularFile(candidate)) file = candidate;
        }
        // The body is always the file's raw bytes, whatever the Accept header asks, while the
        // contents API returns raw bytes only for its raw media type and otherwise a JSON object
        // with the file base64-encoded.
        byte[] body = file != null ? Files.readAllBytes(file) : "{\"message\":\"Not Found\"}".getBytes("UTF-8");
        boolean json = file == null || file.getFileName().toString().endsWith(".json");
        exchange.getResponseHeaders().set("Content-Type", json ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(file != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
