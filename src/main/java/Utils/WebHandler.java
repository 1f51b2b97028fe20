/*
 * Both calls share open, which sets 15-second connect and read timeouts, and read, which drains
 * the reply into a UTF-8 string and disconnects even when reading fails. GET is the connection's
 * default method, so callByGet only opens and reads. callByPost switches to POST and writes the
 * JSON body first.
 */
package Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Blocking HTTP calls to the server; each returns the reply's body and throws when there is none. */
public class WebHandler {

    public static String callByGet(String url) throws IOException {
        return read(open(url));
    }

    public static String callByPost(String json, String url) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream out = connection.getOutputStream();
        out.write(json.getBytes(StandardCharsets.UTF_8));
        // Closing the stream ends the request body before read asks for the reply.
        out.close();
        return read(connection);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        // getInputStream throws for an error status such as 404 or 500, so those replies surface
        // as IOException rather than as a body.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
