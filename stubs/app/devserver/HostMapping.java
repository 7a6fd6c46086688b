// Part of the local-hosts stand-in (stubs/app/devserver): points the hosts the code names at LocalHostsServer.
// It installs a java.net.URLStreamHandlerFactory for http and https: a URL whose host is not this machine
// (cdn.example, frames.example, storage.example, assets.example, files.example, images.example,
// www.googleapis.com, storage.googleapis.com, firebasestorage.googleapis.com, ...) opens a plain
// HttpURLConnection to http://127.0.0.1:<port>/<host><path>?<query>, so every download and API call of the
// app reaches the local server, with no TLS and no outside host; a host the server does not know gets its
// 404. Loopback URLs are never rewritten.
package app.devserver;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

final class HostMapping {

    // The port is kept in a system property, which every class loader sees (each Robolectric sandbox loads its own
    // copy of this class, but the JVM has one factory, installed by the first).
    private static final String PORT_PROPERTY = "hosts.mappedPort";
    private static boolean installed;
    // URLs made before the factory is installed keep the JDK's own handlers; new URL(context, spec) with one of
    // them as context reuses that handler for URLs that are not rewritten.
    private static URL plainHttp;
    private static URL plainHttps;

    private HostMapping() {
    }

    static synchronized void install(int serverPort) {
        System.setProperty(PORT_PROPERTY, String.valueOf(serverPort));
        if (installed || System.getProperty("hosts.mappingInstalled") != null) {
            return;
        }
        try {
            plainHttp = new URL("http://localhost/");
            plainHttps = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    if ("http".equals(protocol) || "https".equals(protocol)) {
                        return new MappedHandler("https".equals(protocol) ? 443 : 80);
                    }
                    return null;
                }
            });
            installed = true;
            System.setProperty("hosts.mappingInstalled", "true");
        } catch (Error e) {
            // another factory was installed first: the hosts cannot be mapped in this JVM
            System.err.println("HostMapping: URLStreamHandlerFactory already set; hosts are not mapped: " + e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static int port() {
        return Integer.getInteger(PORT_PROPERTY, -1);
    }

    static boolean isLoopback(String host) {
        return host == null || host.isEmpty() || host.equals("localhost") || host.equals("127.0.0.1")
                || host.equals("[::1]") || host.equals("::1");
    }

    static URL mapped(URL u) throws IOException {
        String host = u.getHost().toLowerCase();
        String file = u.getFile().isEmpty() ? "/" : u.getFile();
        return new URL(plainHttp, "http://127.0.0.1:" + port() + "/" + host + file);
    }

    private static final class MappedHandler extends URLStreamHandler {
        private final int defaultPort;

        MappedHandler(int defaultPort) {
            this.defaultPort = defaultPort;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return openConnection(u, null);
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
            String host = u.getHost();
            boolean mapped = port() > 0 && !isLoopback(host);
            URL target = mapped ? mapped(u) : new URL("https".equals(u.getProtocol()) ? plainHttps : plainHttp, u.toExternalForm());
            return proxy == null ? target.openConnection() : target.openConnection(proxy);
        }

        @Override
        protected int getDefaultPort() {
            return defaultPort;
        }
    }
}
