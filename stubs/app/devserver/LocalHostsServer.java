// Stand-in for the outside hosts the code names (not reachable here): a small HTTP server on 127.0.0.1 that
// makes every answer from the request:
//  - images: any path ending in .png/.jpg/.jpeg/.webp on any known host, drawn by ImageMaker from the path
//    (frame foregrounds "fg"/PIP frames with a transparent middle, masks, stickers, overlays, icons,
//    backgrounds), e.g. cdn.example/frames/love/love6fg.png, cdn.example/backgrounds/zoo/zoo3.jpg,
//    frames.example/pip/pipmask5.png, assets.example/stickers/love/4.png, images.example/search/<q>/<n>.jpg;
//  - JSON (MadeJson): seasonal.txt on frames.example and storage.example, files.example predefined.txt, the
//    cross-promo lists storage.googleapis.com/exampleads/{allapps,selectedapps}.txt, and the image search API
//    www.googleapis.com/customsearch/v1 (Google Custom Search JSON: items[] with link, title, image.thumbnailLink);
//  - Firebase Storage download URLs (firebasestorage.googleapis.com/v0/b/<bucket>/o/<path>): the file the
//    Storage stand-in keeps under the directory in the system property "firebase.storage.root".
// start() starts it (port: -Dhosts.port, default 0 = any free port) and installs HostMapping, which sends the
// app's http/https URLs for those hosts here. Call it once before the code under test downloads anything.
package app.devserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class LocalHostsServer {

    /** Hosts this server answers (any host ending in ".example" too). */
    static final Set<String> HOSTS = new HashSet<>(Arrays.asList(
            "cdn.example", "frames.example", "storage.example", "assets.example", "files.example", "images.example",
            "www.googleapis.com", "storage.googleapis.com", "firebasestorage.googleapis.com"));

    private static LocalHostsServer instance;

    private final ServerSocket socket;
    private final ExecutorService workers;
    private volatile boolean running = true;

    private LocalHostsServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        workers = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "LocalHostsServer-worker");
                t.setDaemon(true);
                return t;
            }
        });
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "LocalHostsServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the server once (later calls return it) and points the hosts at it. */
    public static synchronized LocalHostsServer start() throws IOException {
        if (instance == null || !instance.running) {
            instance = new LocalHostsServer(Integer.getInteger("hosts.port", 0));
        }
        HostMapping.install(instance.getPort());
        return instance;
    }

    public static boolean knows(String host) {
        String h = host == null ? "" : host.toLowerCase(Locale.ROOT);
        return HOSTS.contains(h) || h.endsWith(".example");
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** The local address that stands for an outside URL (what HostMapping opens). */
    public String localUrl(String outsideUrl) throws IOException {
        return HostMapping.mapped(new java.net.URL(outsideUrl)).toString();
    }

    public synchronized void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        workers.shutdownNow();
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket client = socket.accept();
                workers.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                });
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c < 0 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            int contentLength = 0;
            String header;
            while ((header = readLine(in)) != null && !header.isEmpty()) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    contentLength = Integer.parseInt(header.substring(colon + 1).trim());
                }
            }
            for (int i = 0; i < contentLength && in.read() >= 0; i++) {
                // request bodies are not used
            }
            String[] parts = requestLine.split(" ");
            String method = parts.length > 0 ? parts[0] : "GET";
            String target = parts.length > 1 ? parts[1] : "/";
            Response response = answer(target);
            OutputStream out = s.getOutputStream();
            String head = "HTTP/1.1 " + response.status + (response.status == 200 ? " OK" : " Not Found") + "\r\n"
                    + "Content-Type: " + response.contentType + "\r\n"
                    + "Content-Length: " + response.body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equalsIgnoreCase(method)) {
                out.write(response.body);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response text(String contentType, String body) {
            return new Response(200, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        static Response notFound(String what) {
            return new Response(404, "application/json; charset=utf-8",
                    ("{\"error\":{\"code\":404,\"message\":\"Not Found: " + what.replace("\"", "'") + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** target is "/<host><path>?<query>" as HostMapping sends it. */
    static Response answer(String target) throws IOException {
        String t = target.startsWith("/") ? target.substring(1) : target;
        String query = "";
        int q = t.indexOf('?');
        if (q >= 0) {
            query = t.substring(q + 1);
            t = t.substring(0, q);
        }
        int slash = t.indexOf('/');
        String host = (slash < 0 ? t : t.substring(0, slash)).toLowerCase(Locale.ROOT);
        String path = slash < 0 ? "/" : t.substring(slash);
        if (!knows(host)) {
            return Response.notFound(host + path);
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (host.equals("www.googleapis.com") && lower.startsWith("/customsearch/")) {
            return Response.text("application/json; charset=utf-8", MadeJson.search(query));
        }
        // The query string was split off in answer, so a download URL here always gets the file's
        // bytes. The real Firebase Storage endpoint sends these bytes only when alt=media is in
        // the query; without it, it returns the object's metadata as JSON.
        if (host.equals("firebasestorage.googleapis.com")) {
            return storageFile(path);
        }
        if (lower.endsWith("/seasonal.txt")) {
            return Response.text("text/plain; charset=utf-8", MadeJson.seasonal(host));
        }
        if (lower.endsWith("/predefined.txt")) {
            return Response.text("text/plain; charset=utf-8", MadeJson.predefined());
        }
        if (lower.endsWith("/allapps.txt")) {
            return Response.text("text/plain; charset=utf-8", MadeJson.allApps());
        }
        if (lower.endsWith("/selectedapps.txt")) {
            return Response.text("text/plain; charset=utf-8", MadeJson.selectedApps());
        }
        // A path ending in .webp is answered with PNG bytes and the type image/png, where a real
        // host serving that path would send WebP data with the type image/webp.
        if (lower.endsWith(".png") || lower.endsWith(".webp")) {
            return new Response(200, "image/png", ImageMaker.make(host + path, true));
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return new Response(200, "image/jpeg", ImageMaker.make(host + path, false));
        }
        return Response.notFound(host + path);
    }

    private static Response storageFile(String path) throws IOException {
        // /v0/b/<bucket>/o/<url-encoded object path>
        String root = System.getProperty("firebase.storage.root");
        if (root == null || !path.startsWith("/v0/b/") || !path.contains("/o/")) {
            return Response.notFound(path);
        }
        String bucket = path.substring("/v0/b/".length(), path.indexOf("/o/"));
        String object = URLDecoder.decode(path.substring(path.indexOf("/o/") + 3), "UTF-8");
        File file = new File(new File(root, bucket), object);
        if (!file.isFile()) {
            return Response.notFound(path);
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        }
        // The content type comes only from the object's file name, with application/octet-stream
        // for anything other than .png, .jpg or .jpeg. Real Storage instead returns the content
        // type stored with the object when it was uploaded.
        String name = object.toLowerCase(Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        return new Response(200, type, data);
    }
}
