// Stand-in for the app's backend server, written from the app's calls, not from the
// real server: a local HTTP server on a free port that answers for the hosts the app names (203.0.113.1, .2, .10)
// when the JVM uses it as its HTTP proxy (useAsProxy), so the app's URLs stay as they are.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    private static final Pattern PART_NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StandInServer(int port, String seedJson) throws IOException {
        backend = new Backend(seedJson);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server with seed.json on a free local port. */
    public static StandInServer start() {
        return start(0);
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port, readSeed());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Routes every plain-http request of this JVM (the app's fixed hosts included) to this server. */
    public StandInServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The state, for tests that check what was recorded. */
    public Backend backend() {
        return backend;
    }

    /** The last SMS code "sent" to this phone, or null. */
    public String lastSmsCode(String phone) {
        return backend.lastSmsCode(phone);
    }

    /** The back office approves the user's partner application (and pending partner profile change). */
    public boolean approvePartner(String userId) {
        return backend.approvePartner(userId);
    }

    /** seed.json: the file named by -Dstandin.seed, else stubs/server/seed.json above the working folder or the compiled classes, else on the class path. */
    static String readSeed() throws IOException {
        String named = System.getProperty("standin.seed");
        if (named != null) {
            return Files.readString(Paths.get(named));
        }
        for (Path start : new Path[]{Paths.get("").toAbsolutePath(), classesDir()}) {
            for (Path dir = start; dir != null; dir = dir.getParent()) {
                Path seed = dir.resolve("stubs/server/seed.json");
                if (Files.isRegularFile(seed)) {
                    return Files.readString(seed);
                }
            }
        }
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not found");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Path classesDir() {
        try {
            return Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            return null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // A proxy request carries the absolute URL (http://203.0.113.1/app/...): only its path counts.
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Backend.Req req = parse(ex);
            if (path.startsWith("/app/")) {
                Backend.Reply reply = backend.call(path.substring(5), req);
                if (reply == null) {
                    System.out.println("[stand-in] unknown endpoint " + path + " " + req.params);
                    reply = new Backend.Reply(404, "接口不存在", null);
                }
                System.out.println("[stand-in] " + method + " " + path + " -> " + reply.code + " " + reply.msg);
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("code", reply.code);
                body.put("msg", reply.msg);
                body.put("data", reply.data);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/standin/sms")) {
                String code = backend.lastSmsCode(String.valueOf(req.get("PHONE")));
                send(ex, code == null ? 404 : 200, "text/plain", String.valueOf(code).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/standin/approve")) {
                boolean done = backend.approvePartner(String.valueOf(req.get("USER_ID")));
                send(ex, done ? 200 : 404, "text/plain", (done ? "approved" : "nothing to approve").getBytes(StandardCharsets.UTF_8));
            } else {
                Backend.Served file = backend.get(path.substring(1));
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, file.contentType, file.bytes);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(bytes);
            }
        }
    }

    /** The query, a form-encoded body or a multipart body, as one set of parameters. */
    private static Backend.Req parse(HttpExchange ex) throws IOException {
        Backend.Req req = new Backend.Req();
        form(ex.getRequestURI().getRawQuery(), req);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase().startsWith("multipart/")) {
            int at = type.indexOf("boundary=");
            multipart(body, type.substring(at + 9).replace("\"", "").split(";")[0].trim(), req);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), req);
        }
        return req;
    }

    private static void form(String s, Backend.Req req) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            req.params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Backend.Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            int headersEnd = indexOf(body, blank, start);
            int next = indexOf(body, delim, headersEnd + 4);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2); // the CRLF before the boundary
            Matcher name = PART_NAME.matcher(headers), file = FILE_NAME.matcher(headers), type = PART_TYPE.matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    req.files.put(name.group(1), new Backend.Served(type.find() ? type.group(1).trim() : "application/octet-stream", content));
                    req.fileNames.put(name.group(1), file.group(1));
                } else {
                    req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Runs the server by hand: java standin.server.StandInServer [port]. */
    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[stand-in] backend on 127.0.0.1:" + server.port() + "; point the app's JVM at it with"
                + " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + " -Dhttp.nonProxyHosts=");
        System.out.println("[stand-in] last SMS code: GET /standin/sms?PHONE=...; partner audit: POST /standin/approve?USER_ID=...");
    }
}
