/*
 * All answers come from files under the data folder or from handler state kept in memory, so
 * nothing reaches the real servers; the port is chosen by the system in start(), so url() works
 * only after start() has run.
 */
package com.lorrelix.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's own servers (IME API, common lists, version check, file downloads), which
 * cannot be had: one HTTP server on 127.0.0.1 answering by path from a data folder. The app sends its
 * requests here when the system property "lorrelix.server" holds {@link #url()}.
 */
public class LocalServer {

    /** One request: its path, query and form fields (first value of each name), and the data folder. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final File data;

        Request(String path, File data) {
            this.path = path;
            this.data = data;
        }

        public String param(String name, String def) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? def : value;
        }
    }

    /** An answer: status, content type and bytes. */
    public static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        public Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Answer json(String json) {
            return new Answer(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer notFound() {
            return new Answer(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Answer handle(Request request) throws IOException;
    }

    /** Path to handler; a key ending in "*" takes every path that starts with the rest. */
    public final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final File data;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });
    private ServerSocket server;

    public LocalServer(File data) {
        this.data = data;
        handlers.put("/", CommonLists::combos);
        handlers.put("/api/list/get/", CommonLists::list);
        handlers.put("/api/app/get_version/", Versions::version);
        Feedback feedback = new Feedback();
        handlers.put("/api/feedback*", feedback::feedback);
        handlers.put("/api/get_reply", feedback::replies);
        handlers.put("/files/*", LocalServer::file);
        handlers.put("/v1/search", TenorSearch::search);
        handlers.put("/ime_user_sa_cfg.json", TaskServer::host);
        handlers.put("/task/*", new TaskServer()::handle);
        handlers.put("/api/skin/*", SkinStore::handle);
        handlers.put("/translate_a/single", Translate::single);
    }

    public String start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    pool.execute(() -> serve(socket));
                } catch (IOException closed) {
                    return;
                }
            }
        }, "local-server");
        accept.setDaemon(true);
        accept.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    // One HTTP/1.1 exchange per connection: request line, headers, a Content-Length body; then close.
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            // Only a Content-Length body is read; a chunked request body is not decoded and reads
            // as empty.
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            int q = line[1].indexOf('?');
            Request request = new Request(q < 0 ? line[1] : line[1].substring(0, q), data);
            // Query fields are parsed before form fields, and putIfAbsent keeps the first value,
            // so a name in both takes the query's value.
            parse(q < 0 ? null : line[1].substring(q + 1), request.params);
            if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), request.params);
            }
            Answer answer = answer(request);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + answer.status + " " + (answer.status == 200 ? "OK" : "Error") + "\r\nContent-Type: "
                    + answer.type + "\r\nContent-Length: " + answer.body.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equals(line[0])) {
                out.write(answer.body);
            }
            out.flush();
        } catch (IOException ignored) {
        }
    }

    private Answer answer(Request request) {
        Handler handler = handlers.get(request.path);
        for (Map.Entry<String, Handler> e : handlers.entrySet()) {
            String key = e.getKey();
            // An exact path wins; otherwise the first wildcard key in insertion order whose prefix
            // matches is taken.
            if (handler == null && key.endsWith("*") && request.path.startsWith(key.substring(0, key.length() - 1))) {
                handler = e.getValue();
            }
        }
        try {
            return handler == null ? Answer.notFound() : handler.handle(request);
        } catch (Exception e) {
            return new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** A file under the data folder's "files" directory, e.g. /files/splash/tr.png. */
    static Answer file(Request request) throws IOException {
        File file = new File(request.data, request.path);
        if (!file.isFile()) {
            return Answer.notFound();
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".json") ? "application/json" : "application/octet-stream";
        return new Answer(200, type, Files.readAllBytes(file.toPath()));
    }
}
