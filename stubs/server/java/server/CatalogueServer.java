/*
 * Stand-in for the app's server (the real one can't be had here). It serves, on this machine,
 * what Utils.Urls names, answering from the catalogue folder's catalogue.json:
 *   GET  get_single_album + artist id  -> that artist's albums
 *   POST get_track {"id": album id}     -> the album and its tracks, or status "0" when unknown
 *   GET  files/<name>                   -> the covers and mp3s the answers name
 */
package server;

import Utils.Urls;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public class CatalogueServer {
    public static final String FILES = "files/";
    private final HttpServer http;
    private final File folder;
    private JsonObject catalogue;

    /** Starts serving the catalogue in folder on a free port of this machine. */
    public CatalogueServer(File folder) throws IOException {
        this.folder = folder;
        reload();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Reads catalogue.json again, so a changed catalogue is served from the next request on. */
    public void reload() throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(folder, "catalogue.json").toPath()), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The address to put in Urls.main. */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith(FILES)) {
                File file = new File(folder, path.substring(FILES.length()));
                if (file.isFile() && file.getParentFile().equals(folder)) {
                    send(exchange, 200, file.getName().endsWith(".png") ? "image/png" : "audio/mpeg", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith(Urls.get_single_album) && exchange.getRequestMethod().equals("GET")) {
                sendJson(exchange, albums(path.substring(Urls.get_single_album.length())));
            } else if (path.equals(Urls.get_track) && exchange.getRequestMethod().equals("POST")) {
                try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                    JsonElement id = JsonParser.parseReader(reader).getAsJsonObject().get("id");
                    sendJson(exchange, tracks(id == null ? null : id.getAsString()));
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject albums(String artistId) {
        for (JsonElement artist : catalogue.getAsJsonArray("artists")) {
            if (artist.getAsJsonObject().get("id").getAsString().equals(artistId)) {
                JsonArray success = new JsonArray();
                for (JsonElement element : artist.getAsJsonObject().getAsJsonArray("albums")) {
                    JsonObject album = element.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("id", album.get("id").getAsString());
                    row.addProperty("album_title", album.get("title").getAsString());
                    row.addProperty("album_year", album.get("year").getAsString());
                    row.addProperty("album_photo", FILES + album.get("photo").getAsString());
                    row.addProperty("total_tracks", String.valueOf(album.getAsJsonArray("tracks").size()));
                    success.add(row);
                }
                return status("1", success);
            }
        }
        return status("0", null);
    }

    private JsonObject tracks(String albumId) {
        for (JsonElement artist : catalogue.getAsJsonArray("artists")) {
            for (JsonElement element : artist.getAsJsonObject().getAsJsonArray("albums")) {
                JsonObject album = element.getAsJsonObject();
                if (!album.get("id").getAsString().equals(albumId)) {
                    continue;
                }
                JsonObject albumData = new JsonObject();
                albumData.addProperty("album_id", albumId);
                albumData.addProperty("album_title", album.get("title").getAsString());
                albumData.addProperty("album_photo", FILES + album.get("photo").getAsString());
                JsonArray success = new JsonArray();
                for (JsonElement trackElement : album.getAsJsonArray("tracks")) {
                    JsonObject track = trackElement.getAsJsonObject();
                    String file = track.get("file").getAsString();
                    JsonObject row = new JsonObject();
                    row.addProperty("track_id", track.get("id").getAsString());
                    row.addProperty("song_title", track.get("title").getAsString());
                    row.addProperty("file", FILES + file);
                    row.addProperty("size", String.format(Locale.ROOT, "%.1f KB", new File(folder, file).length() / 1024.0));
                    row.addProperty("artist_name", artist.getAsJsonObject().get("name").getAsString());
                    success.add(row);
                }
                JsonObject answer = status("1", success);
                answer.add("album_data", albumData);
                return answer;
            }
        }
        return status("0", null);
    }

    private static JsonObject status(String status, JsonArray success) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        if (success != null) {
            answer.add("success", success);
        }
        return answer;
    }

    private static void sendJson(HttpExchange exchange, JsonObject answer) throws IOException {
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
