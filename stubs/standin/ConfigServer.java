// Stand-in for the two servers the app talks to, which can't be had here: the maker's config
// server (GgclUtil's POST to /v3/service/getInfo) and the location service (LocationFetcher's GET
// of ipinfo.io/json). One small loopback-only HTTP server answers both from a data file
// (server-data.properties beside this file):
// - config: the app ("apn") and country ("country") of the request pick "config.<app>.<country>"
//   (or "config.<app>.*"); the reply is {"code":10000,"data":...} with the config encrypted as
//   CryptoUtil.decrypt expects, under the key "key.<app>" (md5 hex of the app's signature).
//   An unknown app or a missing config gets another code and no data.
// - location: {"ip":<caller's address>,"country":...}, the country from "location.<address>" (or
//   "location.*").
// Start: java -cp target/classes standin.ConfigServer [port] [data file]; then point the app at
// it with the system property autoclean.server=http://127.0.0.1:<port> (see HttpFetcher).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ConfigServer {
    public static final String DEFAULT_DATA = "stubs/standin/server-data.properties";

    private final Properties data = new Properties();
    private final HttpServer server;

    /** Binds to 127.0.0.1 on port (0 = any free port); call start() to serve. */
    public ConfigServer(int port, File dataFile) throws IOException {
        InputStream in = new FileInputStream(dataFile);
        try {
            data.load(new InputStreamReader(in, "UTF-8"));
        } finally {
            in.close();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v3/service/getInfo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, config(read(exchange.getRequestBody())));
            }
        });
        server.createContext("/json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Since the server binds only to loopback, the caller's address here is always a
                // loopback one, whereas ipinfo.io/json reports the public address the request
                // comes from.
                reply(exchange, location(exchange.getRemoteAddress().getAddress().getHostAddress()));
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the autoclean.server property, e.g. "http://127.0.0.1:8765". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    String config(String request) {
        String app = field(request, "apn");
        System.out.println("config request: app " + app + ", country " + field(request, "country"));
        String key = data.getProperty("key." + app);
        if (key == null) {
            return "{\"code\":10001,\"msg\":\"unknown app\"}";
        }
        String config = data.getProperty("config." + app + "." + field(request, "country"),
                data.getProperty("config." + app + ".*"));
        if (config == null) {
            return "{\"code\":10002,\"msg\":\"no config\"}";
        }
        try {
            return "{\"code\":10000,\"data\":\"" + encrypt(key, config) + "\"}";
        } catch (Exception e) {
            return "{\"code\":10003,\"msg\":\"encryption failed\"}";
        }
    }

    String location(String address) {
        String country = data.getProperty("location." + address, data.getProperty("location.*", ""));
        System.out.println("location request from " + address + ": " + country);
        // Only ip and country are sent, unlike ipinfo.io/json, which also returns fields such as
        // city, region and loc.
        return "{\"ip\":\"" + address + "\",\"country\":\"" + country + "\"}";
    }

    /** AES-128/CBC/PKCS5 under the 16 bytes of the hex key; Base64 of IV followed by cipher text. */
    public static String encrypt(String hexKey, String plain) throws Exception {
        byte[] keyBytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            keyBytes[i] = (byte) Integer.parseInt(hexKey.substring(i * 2, i * 2 + 2), 16);
        }
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes("UTF-8"));
        byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /** A top-level string or number field of a flat JSON request; "" when absent. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File file = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        ConfigServer s = new ConfigServer(port, file);
        s.start();
        System.out.println("serving on " + s.url() + "; run the app with -Dautoclean.server=" + s.url());
    }
}
