// Stand-in for the store's server (api.example and mobapi.streamapp.example): a small HTTP server
// whose answers are computed from its data file (store-data.json beside this class) and the
// request. Rentals are purchases, so the data grants none: only a test's own call to rent(...)
// rents a title, and what it says about rentals, orders, play data and tokens follows from those
// rentals and the clock.
package stubs.store;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StoreServer {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String APPLAUS_SITE = "119";
    public static final String PAID = "20";

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private final HttpServer http;

    /** Which user each device (its uuid header) signed in, and the one device each user is on. */
    private final Map<String, String> deviceUser = new HashMap<>();
    private final Map<String, String> userDevice = new HashMap<>();
    /** Facebook ids linked to users since the start, by e-mail. */
    private final Map<String, String> linkedFacebookIds = new HashMap<>();
    private final List<Rental> rentals = new ArrayList<>();
    private final List<ObjectNode> orders = new ArrayList<>();
    /** The status and body of the next answer, whatever is asked, as a failing proxy gives them. */
    private int failStatus;
    private String failBody;

    private static class Rental {
        final String email;
        final String siteId;
        final int videoId;
        final LocalDateTime until;

        Rental(String email, String siteId, int videoId, LocalDateTime until) {
            this.email = email;
            this.siteId = siteId;
            this.videoId = videoId;
            this.until = until;
        }
    }

    private StoreServer(int port) throws IOException {
        try (InputStream in = StoreServer.class.getResourceAsStream("store-data.json")) {
            data = mapper.readTree(in);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on the port, or on a free one when the port is 0. */
    public static StoreServer start(int port) throws IOException {
        StoreServer server = new StoreServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Store server stand-in at " + server.getUrl()
                + " (run the app with -Ddspree.server=" + server.getUrl() + ")");
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * Forgets every sign-in, Facebook link, rental and order, as a restart does.
     */
    public synchronized void reset() {
        deviceUser.clear();
        userDevice.clear();
        linkedFacebookIds.clear();
        rentals.clear();
        orders.clear();
        failBody = null;
    }

    /** Answers the next request, whatever it asks, with this status and body; an empty body sends none. */
    public synchronized void failNext(int status, String body) {
        failStatus = status;
        failBody = body;
    }

    /**
     * Rents the title to the user on the site until the given time, and records the paid order
     * with the title as its part.
     */
    public synchronized void rent(String email, String siteId, int videoId, LocalDateTime until) {
        rentals.add(new Rental(email, siteId, videoId, until));
        recordOrder(email, siteId, PAID, videoId);
    }

    /**
     * Records an order of the user on the site, with the given titles as its parts; a status other
     * than PAID ("20") is a purchase that failed, and grants nothing.
     */
    public synchronized void recordOrder(String email, String siteId, String status, int... videoIds) {
        ObjectNode order = mapper.createObjectNode();
        order.put("id", String.valueOf(1000 + orders.size() + 1));
        order.put("created_at", LocalDateTime.now().format(DATE_TIME));
        order.put("status", status);
        order.put("whitelabel_id", siteId);
        order.put("user_id", user(email).path("userId").asText());
        int price = 0;
        ArrayNode parts = order.putArray("parts");
        for (int videoId : videoIds) {
            JsonNode product = findProduct(siteId, videoId);
            price += product.path("price").asInt();
            ObjectNode part = parts.addObject();
            part.put("title", product.path("title").asText());
            part.put("picture", product.path("poster").asText());
        }
        order.put("price", String.valueOf(price));
        orders.add(order);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        if (failBody != null) {
            byte[] bytes = failBody.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(failStatus, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            failBody = null;
            return;
        }
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String[] parts = path.split("/");
        String device = exchange.getRequestHeaders().getFirst("uuid");
        if (!data.path("authId").asText().equals(exchange.getRequestHeaders().getFirst("X-Authorization"))) {
            send(exchange, 403, message("Unauthorized"));
            return;
        }
        if (path.equals("v1/login")) {
            Map<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonNode user = user(body.get("email"));
            if (!user.isMissingNode() && user.path("password").asText().equals(body.get("password"))) {
                signIn(device, user.path("email").asText());
                send(exchange, 200, status("OK"));
            } else {
                send(exchange, 200, status("wrong_credentials"));
            }
            return;
        }
        if (path.equals("v1/facebooklogin") || path.equals("v1/syncfacebook")) {
            Map<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            send(exchange, 200, path.endsWith("facebooklogin")
                    ? facebookLogin(device, body.get("facebookid"), body.get("email"))
                    : syncFacebook(body.get("facebookid"), body.get("email")));
            return;
        }
        String email = deviceUser.get(device);
        if (email != null && !device.equals(userDevice.get(email))) {
            send(exchange, 401, message("Signed in on another device"));
            return;
        }
        if (path.equals("v1/sites")) {
            send(exchange, 200, sites(email));
        } else if (parts.length == 3 && path.startsWith("v1/sites/") && data.path("homes").has(parts[2])) {
            send(exchange, 200, home(parts[2]));
        } else if (path.equals("v1/store/applaus")) {
            send(exchange, 200, home(APPLAUS_SITE));
        } else if (parts.length == 3 && path.startsWith("v1/user/")) {
            send(exchange, 200, userData(email, parts[2]));
        } else if (parts.length == 6 && parts[2].equals("play")) {
            play(exchange, email, parts[1], parts[3]);
        } else if (parts.length == 6 && parts[1].equals("store") && parts[3].equals("preauthtoken")) {
            preAuthToken(exchange, parts[2], parts[4], parts[5]);
        } else if (path.equals("v1/voucher") && data.path("vouchers").has(String.valueOf(query.get("voucher")))) {
            ObjectNode voucher = mapper.createObjectNode();
            voucher.set("data", data.path("vouchers").path(query.get("voucher")));
            send(exchange, 200, voucher);
        } else if (path.equals("v1/voucher")) {
            send(exchange, 404, message("Voucher not found"));
        } else {
            send(exchange, 404, message("Not found"));
        }
    }

    private void signIn(String device, String email) {
        deviceUser.put(device, email);
        userDevice.put(email, device);
    }

    private ObjectNode facebookLogin(String device, String facebookId, String email) {
        for (JsonNode user : data.path("users")) {
            if (facebookId != null && facebookId.equals(facebookId(user.path("email").asText()))) {
                signIn(device, user.path("email").asText());
                return status("OK");
            }
        }
        return status(user(email).isMissingNode() ? "must_create_user" : "found_email");
    }

    private ObjectNode syncFacebook(String facebookId, String email) {
        JsonNode user = user(email);
        if (user.isMissingNode()) {
            return status("user_not_found");
        }
        String linked = facebookId(email);
        if (linked != null && !linked.equals(facebookId)) {
            return status("account_already_synced_with_facebook");
        }
        linkedFacebookIds.put(email, facebookId);
        return status("account_synced_with_facebook");
    }

    private String facebookId(String email) {
        String linked = linkedFacebookIds.get(email);
        return linked != null ? linked : user(email).path("facebookId").textValue();
    }

    private ObjectNode sites(String email) {
        ObjectNode answer = mapper.createObjectNode();
        ArrayNode list = answer.putArray("data");
        for (JsonNode siteId : user(email).path("sites")) {
            for (JsonNode site : data.path("sites")) {
                if (site.path("id").asInt() == siteId.asInt()) {
                    list.add(site);
                }
            }
        }
        return answer;
    }

    /** The applaus site sends each title's locales as JSON text; the data file keeps them as JSON. */
    private ObjectNode home(String siteId) throws IOException {
        JsonNode home = data.path("homes").path(siteId).deepCopy();
        if (siteId.equals(APPLAUS_SITE)) {
            for (JsonNode locales : home.findParents("locales")) {
                ((ObjectNode) locales).put("locales", mapper.writeValueAsString(locales.get("locales")));
            }
        }
        ObjectNode answer = mapper.createObjectNode();
        answer.set("data", home);
        return answer;
    }

    private ObjectNode userData(String email, String siteId) {
        ObjectNode answer = mapper.createObjectNode();
        ObjectNode datum = answer.putArray("data").addObject();
        ArrayNode tvod = datum.putArray("tvod");
        ArrayNode userOrders = datum.putArray("orders");
        for (Rental rental : rentals) {
            if (rental.email.equals(email) && rental.siteId.equals(siteId)) {
                ObjectNode title = findProduct(siteId, rental.videoId).deepCopy();
                title.retain("locales", "banner", "cast", "country_of_origin", "crew", "genres", "jumbotron",
                        "original_spoken_locale", "poster", "title", "universal_rating", "year");
                title.put("video_id", rental.videoId);
                title.put("expires_at", rental.until.format(DATE_TIME));
                tvod.add(title);
            }
        }
        for (ObjectNode order : orders) {
            if (order.path("whitelabel_id").asText().equals(siteId)
                    && order.path("user_id").asText().equals(user(email).path("userId").asText())) {
                userOrders.add(order);
            }
        }
        return answer;
    }

    private void play(HttpExchange exchange, String email, String subdomain, String videoId) throws IOException {
        Rental rental = validRental(email, subdomain, videoId);
        JsonNode video = data.path("videos").path(videoId);
        if (rental == null || video.isMissingNode()) {
            send(exchange, 403, message("Du har ikke leid denne filmen, eller leietiden er ute."));
            return;
        }
        JsonNode product = findProduct(rental.siteId, rental.videoId);
        ObjectNode answer = mapper.createObjectNode();
        answer.put("url", video.path("url").asText());
        answer.put("authenticationData", token(rental));
        answer.set("subtitles", video.path("subtitles"));
        answer.set("contentRef", video.path("contentRef"));
        for (String key : new String[]{"title", "banner", "poster", "jumbotron"}) {
            answer.set(key, product.path(key));
        }
        send(exchange, 200, answer);
    }

    private void preAuthToken(HttpExchange exchange, String subdomain, String userId, String videoId) throws IOException {
        String email = null;
        for (JsonNode user : data.path("users")) {
            if (user.path("userId").asText().equals(userId)) {
                email = user.path("email").asText();
            }
        }
        Rental rental = validRental(email, subdomain, videoId);
        if (rental == null || !data.path("videos").path(videoId).path("castable").asBoolean(true)) {
            send(exchange, 403, message("Denne filmen kan ikke vises på Chromecast."));
            return;
        }
        ObjectNode answer = mapper.createObjectNode();
        answer.put("token", token(rental));
        send(exchange, 200, answer);
    }

    /** A rental of the title on the site with that subdomain that has not run out. */
    private Rental validRental(String email, String subdomain, String videoId) {
        for (Rental rental : rentals) {
            if (rental.email.equals(email) && String.valueOf(rental.videoId).equals(videoId)
                    && data.path("homes").path(rental.siteId).path("subdomain").asText().equals(subdomain)
                    && rental.until.isAfter(LocalDateTime.now())) {
                return rental;
            }
        }
        return null;
    }

    private String token(Rental rental) {
        String grant = user(rental.email).path("userId").asText() + ":" + rental.videoId + ":" + rental.until.format(DATE_TIME);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(grant.getBytes(StandardCharsets.UTF_8));
    }

    /** The title with this video id in the site's home, at any depth (bundles hold titles). */
    private JsonNode findProduct(String siteId, int videoId) {
        for (JsonNode product : data.path("homes").path(siteId).findParents("vid")) {
            if (product.path("vid").asInt() == videoId) {
                return product;
            }
        }
        throw new IllegalArgumentException("Site " + siteId + " has no title " + videoId);
    }

    private JsonNode user(String email) {
        for (JsonNode user : data.path("users")) {
            if (user.path("email").asText().equalsIgnoreCase(String.valueOf(email))) {
                return user;
            }
        }
        return mapper.missingNode();
    }

    private ObjectNode status(String status) {
        return mapper.createObjectNode().put("status", status);
    }

    private ObjectNode message(String message) {
        return mapper.createObjectNode().put("message", message);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] keyValue = pair.split("=", 2);
                values.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
