// Stands in for the Unsplash API and its image host: a small HTTP server on this machine that
// answers the random-photo request (GET /photos/random?count=N&client_id=...) with a JSON list of N
// photos it generates, serves each photo as a PNG, and counts the download-tracking calls
// (GET /photos/{id}/download?...&client_id=...). Requests without a client_id get 401, as the API's.
package device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class UnsplashApi {
    private static final String[] FIRST = {"Ada", "Bruno", "Chiara", "Dmitri", "Esme", "Farid", "Greta", "Hiro"};
    private static final String[] LAST = {"Lindqvist", "Okafor", "Moreau", "Tanaka", "Silva", "Novak"};

    private final HttpServer server;
    private final Random random = new Random();
    // Each generated photo: width, height and its two colours.
    private final Map<String, int[]> photos = new ConcurrentHashMap<>();
    private final List<String> tracked = new ArrayList<>();

    public UnsplashApi() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "unsplash-api");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** The base address to point the app's setting at. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The ids of the photos whose download was tracked, in order. */
    public synchronized List<String> tracked() {
        return new ArrayList<>(tracked);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery();
        String[] parts = path.split("/");
        if (path.startsWith("/images/") && photos.containsKey(parts[2])) {
            reply(exchange, 200, "image/png", png(photos.get(parts[2])));
        } else if (!query.contains("client_id=")) {
            reply(exchange, 401, "application/json", "{\"errors\":[\"OAuth error: The access token is invalid\"]}".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/photos/random")) {
            // Unsplash answers a request without count with a single photo object rather than a
            // list, and caps count at 30; this stub always returns a list and takes any count.
            String count = param(query, "count");
            reply(exchange, 200, "application/json", randomPhotos(count == null ? 1 : Integer.parseInt(count)).getBytes(StandardCharsets.UTF_8));
        } else if (parts.length == 4 && parts[1].equals("photos") && parts[3].equals("download") && photos.containsKey(parts[2])) {
            synchronized (this) {
                tracked.add(parts[2]);
            }
            reply(exchange, 200, "application/json", ("{\"url\":\"" + url() + "/images/" + parts[2] + "\"}").getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 404, "application/json", "{\"errors\":[\"Couldn't find Photo\"]}".getBytes(StandardCharsets.UTF_8));
        }
    }

    // A JSON list of new photos, each with the fields of the API's photo object that apps read.
    private String randomPhotos(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            String id = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
            int[] photo = {320 + random.nextInt(320), 240 + random.nextInt(240), random.nextInt(0x1000000), random.nextInt(0x1000000)};
            photos.put(id, photo);
            String first = FIRST[random.nextInt(FIRST.length)], last = LAST[random.nextInt(LAST.length)];
            String user = (first + "_" + last).toLowerCase();
            json.append(i == 0 ? "" : ",").append(String.format(
                    "{\"id\":\"%s\",\"width\":%d,\"height\":%d,\"urls\":{\"regular\":\"%s/images/%s\"},"
                            + "\"links\":{\"download_location\":\"%s/photos/%s/download?ixid=%s\"},"
                            + "\"user\":{\"id\":\"%s\",\"name\":\"%s %s\",\"links\":{\"html\":\"%s/@%s\"}}}",
                    id, photo[0], photo[1], url(), id, url(), id, id, user, first, last, url(), user));
        }
        return json.append("]").toString();
    }

    // The photo: a diagonal gradient between its two colours with a light disc.
    private static byte[] png(int[] photo) throws IOException {
        BufferedImage image = new BufferedImage(photo[0], photo[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(photo[2]), photo[0], photo[1], new Color(photo[3])));
        g.fillRect(0, 0, photo[0], photo[1]);
        g.setColor(new Color(255, 255, 255, 160));
        g.fillOval(photo[0] / 4, photo[1] / 4, photo[0] / 2, photo[1] / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
