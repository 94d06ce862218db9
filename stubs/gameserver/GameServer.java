// Stand-in for the game's server (not part of the app): serves what the app asks on loopback.
package gameserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's server (not part of the app): a plain JDK HttpServer on loopback that the
 * code's fixed http:// hosts reach through the http.proxyHost / http.proxyPort settings. Files come from
 * stubs/files/&lt;path&gt; (the host is ignored) or from {@link #files}; /farm/user/register gives each
 * openid its own user id, /farm/user/mobile(.do) records the number.
 */
public class GameServer {
    /** "METHOD uri body" of every request, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Paths served instead of the files under stubs/files. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Map<String, Integer> users = new HashMap<>();
    private static HttpServer server;

    /** Starts the server once and points the JVM's http proxy at it; returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        byte[] out;
        if (path.equals("/farm/user/register")) {
            String openid = JSONObject.parseObject(body).getString("openid");
            synchronized (users) {
                if (!users.containsKey(openid)) {
                    users.put(openid, 10001 + users.size());
                }
                out = ("{\"code\":0,\"data\":{\"user_id\":" + users.get(openid) + ",\"mobile\":0}}").getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.startsWith("/farm/user/mobile")) {
            out = "{\"code\":0,\"data\":null}".getBytes(StandardCharsets.UTF_8);
        } else {
            out = files.get(path);
            File file = new File("stubs/files" + path);
            if (out == null && file.isFile()) {
                out = Files.readAllBytes(file.toPath());
            }
        }
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        }
        exchange.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
