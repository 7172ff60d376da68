package com.braleno.sdk.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET. When the system property braleno.server is set (e.g. http://127.0.0.1:8089),
 * every request goes to that scheme, host and port instead, keeping path and query.
 */
public class HttpHelper {

    /**
     * Requests urlOverride when it is not null, url otherwise. A status of 400 or more throws.
     * @return the body as UTF-8
     */
    public static String request(URL url, String urlOverride) throws IOException {
        URL target = urlOverride != null ? new URL(urlOverride) : url;
        String server = System.getProperty("braleno.server");
        if (server != null) {
            URL base = new URL(server);
            target = new URL(base.getProtocol(), base.getHost(), base.getPort(), target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + target);
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = input.read(buffer)) != -1) {
                body.write(buffer, 0, length);
            }
            input.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
