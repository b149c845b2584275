/*
 * Builds a GET URL from a base URL and an optional parameter map, sends it with HttpURLConnection
 * and returns the body as UTF-8 text. resolve runs first, so the override server replaces only the
 * scheme and host, and parameters are added after that. Each fetch opens and disconnects its own
 * connection.
 */
package com.auto.speed.clean.ads.internal.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A plain HTTP GET. When the system property "autoclean.server" is set (e.g.
 * "http://127.0.0.1:8765"), every URL the ad code fetches goes to that server instead, keeping its
 * path and query; the URLs written in the code stay the defaults.
 */
public class HttpFetcher {
    public static final String SERVER_PROPERTY = "autoclean.server";

    private String url;
    private Map<String, String> params;

    /** params (may be null) are added to the URL's query. */
    public HttpFetcher(Context context, String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    /** url, or url's path and query on the server "autoclean.server" names when it is set. */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return url;
        }
        int start = url.indexOf('/', url.indexOf("//") + 2);
        return server + (start < 0 ? "/" : url.substring(start));
    }

    /** The body on HTTP 200, else null. Throws on a network failure. */
    public String fetch() throws Exception {
        StringBuilder target = new StringBuilder(resolve(url));
        if (params != null) {
            // Uses '&' if the resolved URL already has a query, so the parameters extend it
            // instead of starting a second '?'.
            char sep = target.indexOf("?") < 0 ? '?' : '&';
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Keys and values are form-encoded, so a space becomes '+'; a null key or value
                // throws.
                target.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target.toString()).openConnection();
        // Allows 10 seconds each to connect and to read; a timeout throws out of fetch rather than
        // returning null.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Stops when read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decodes the whole body as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // Runs on every path out of the try, including the non-200 return and exceptions, so
            // the connection is always released.
            conn.disconnect();
        }
    }
}
