/*
 * Stand-in for the app's own backend server, which the code does not name: a plain-JDK HTTP server
 * on 127.0.0.1 that serves the media files of one folder and answers the app's requests from them.
 * Endpoints and folder layout: README.md, "Backend server".
 */
package com.lanvovik.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class BackendServer {
    private static final String NO_VIDEO = "No video found for this link.";
    private static final Pattern HEIGHT = Pattern.compile("(\\d+)p");

    private final Path root;
    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** Answers requests side by side, so a slow media answer holds up no other. */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private BackendServer(Path mediaDir, int port) throws IOException {
        root = mediaDir.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(pool);
        server.createContext("/media/", guarded(this::media));
        server.createContext("/api/videos", guarded(ex -> json(ex, 200, videoLists())));
        server.createContext("/api/video-info", guarded(this::videoInfo));
        server.createContext("/api/instagram", guarded(this::instagram));
    }

    /** Starts serving mediaDir on 127.0.0.1:port; stop() ends it. */
    public static BackendServer start(Path mediaDir, int port) throws IOException {
        BackendServer backend = new BackendServer(mediaDir, port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Usage: BackendServer MEDIA_DIR [PORT], PORT 8089 by default (the app's api_base_url). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        start(Paths.get(args[0]), port);
        System.out.println("Serving " + args[0] + " on http://127.0.0.1:" + port + "/");
    }

    private void media(HttpExchange ex) throws IOException {
        Path file = root.resolve(ex.getRequestURI().getPath().substring("/media/".length())).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            json(ex, 404, error("No such file"));
            return;
        }
        String type = Files.probeContentType(file);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        // "Range: bytes=N-" within the file gets 206 and the rest from N; any other range the whole file.
        String range = ex.getRequestHeaders().getFirst("Range");
        long size = Files.size(file);
        long from = range != null && range.matches("bytes=\\d{1,18}-") ? Long.parseLong(range.substring(6, range.length() - 1)) : 0;
        if (from >= size) from = 0;
        if (from > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        ex.sendResponseHeaders(from > 0 ? 206 : 200, size - from);
        // Media goes out at about 1 MB/s, as from a video host over a network, so a download can
        // be paused part way.
        try (OutputStream out = ex.getResponseBody(); InputStream in = Files.newInputStream(file)) {
            in.skipNBytes(from);
            byte[] piece = new byte[16 * 1024];
            for (int n; (n = in.read(piece)) > 0; LockSupport.parkNanos(16_000_000)) out.write(piece, 0, n);
        }
    }

    /** exit/, pro/ and free/ of the media folder, as URLs. */
    private Map<String, Object> videoLists() throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        for (String list : new String[] {"exit", "pro", "free"}) {
            List<String> urls = new ArrayList<>();
            for (Path file : videos(root.resolve(list))) urls.add(url(file));
            answer.put(list + "videos", urls);
        }
        return answer;
    }

    /** GET ?url=PAGE&platform=P: the videos of folder SLUG, SLUG being the page's last path segment. */
    private void videoInfo(HttpExchange ex) throws IOException {
        String page = query(ex.getRequestURI().getRawQuery()).get("url");
        List<Map<String, String>> videos = new ArrayList<>();
        String slug = slug(page);
        for (Path file : slug == null ? List.<Path>of() : videos(root.resolve(slug))) {
            String base = baseName(file);
            Path thumbnail = file.resolveSibling(base + ".jpg");
            Map<String, String> video = new LinkedHashMap<>();
            // As on the service, every quality of a page carries the page's one video name.
            video.put("videoName", slug + ".mp4");
            video.put("videoDownloadURL", url(file));
            video.put("videoQuality", quality(base));
            video.put("videoThumbnail", Files.isRegularFile(thumbnail) ? url(thumbnail) : "");
            video.put("orgURL", page);
            videos.add(video);
        }
        if (videos.isEmpty()) {
            json(ex, 404, error(NO_VIDEO));
        } else {
            json(ex, 200, Map.of("videos", videos));
        }
    }

    /** POST {"url": PAGE}: {"url": the first video of PAGE's folder}. */
    private void instagram(HttpExchange ex) throws IOException {
        String page = null;
        try (InputStream in = ex.getRequestBody()) {
            JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (body.has("url")) page = body.get("url").getAsString();
        } catch (RuntimeException badJson) {
            json(ex, 400, error("Expected {\"url\": ...}"));
            return;
        }
        String slug = slug(page);
        List<Path> videos = slug == null ? List.of() : videos(root.resolve(slug));
        if (videos.isEmpty()) {
            json(ex, 404, error(NO_VIDEO));
        } else {
            json(ex, 200, Map.of("url", url(videos.get(0))));
        }
    }

    /** A handler that fails answers 500 with the failure, instead of dropping the connection. */
    private HttpHandler guarded(HttpHandler handler) {
        return ex -> {
            try {
                handler.handle(ex);
            } catch (IOException | RuntimeException e) {
                json(ex, 500, error(e.toString()));
            }
        };
    }

    private List<Path> videos(Path dir) throws IOException {
        if (!dir.normalize().startsWith(root) || !Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(f -> f.getFileName().toString().matches("(?i).+\\.(mp4|webm|mkv|mov|3gp)"))
                    .sorted().toList();
        }
    }

    private String url(Path file) {
        String host = "127.0.0.1:" + server.getAddress().getPort();
        String rel = root.relativize(file).toString().replace('\\', '/');
        try {
            return new URI("http", host, "/media/" + rel, null, null).toASCIIString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The last non-empty path segment of a page URL, or null. */
    private static String slug(String page) {
        if (page == null) return null;
        String path;
        try {
            path = URI.create(page.trim()).getPath();
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (path == null) return null;
        String[] segments = path.split("/");
        for (int i = segments.length - 1; i >= 0; i--) {
            if (!segments[i].isEmpty() && !segments[i].startsWith(".")) return segments[i];
        }
        return null;
    }

    private static String baseName(Path file) {
        String name = file.getFileName().toString();
        return name.substring(0, name.lastIndexOf('.'));
    }

    /** "720p" gives "720p (HD)", "480p" gives "480p (SD)"; other names are their own label. */
    private static String quality(String base) {
        Matcher m = HEIGHT.matcher(base);
        if (!m.matches()) return base;
        return base + (Integer.parseInt(m.group(1)) >= 720 ? " (HD)" : " (SD)");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static Map<String, String> error(String message) {
        return Map.of("error", message);
    }

    private void json(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
