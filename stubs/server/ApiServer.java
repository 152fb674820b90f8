/*
 * Each request runs through handle(), which logs it, applies any failPath() rule, serves the HTML
 * pages and HLS playlists itself, and hands the rest to route(). route() answers a few paths at
 * once. It then checks the client version and the country. Past device registration, sign-in and
 * /v1/users, it also checks the Device-Token and Access-Token headers, before sending the request
 * to users(), user() with payments(), or catalogue(). A thrown Failure becomes the error envelope
 * with its status. Any other runtime exception becomes a 500. All state lives in the one instance
 * that start() keeps in current, guarded by that instance's lock. So the static test controls need
 * start() to have run first.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's API server, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) answering the endpoints of api/RestApi*Interface with the envelope the
 * client parses, {data, meta: {pagination: {offset, count, total}}} or {errors: [{code, title}]}.
 * It registers devices and issues device tokens; checks passwords, SMS codes and refresh tokens and
 * issues access tokens; keeps accounts, profiles, favorites, the security PIN, linked devices and
 * watch progress (reported by the stream's heartbeats) in memory; and serves the catalogue of
 * stubs/server/catalogue.json with pagination and the filters the client sends. SMS messages are
 * printed and kept for lastSms(). Nothing is ever paid and no subscription exists unless a test
 * calls grantSubscription() or setPaymentsSucceed().
 */
public final class ApiServer {
    /** The catalogue file: the environment's KANAPE_CATALOGUE, else the checkout's. */
    private static final String CATALOGUE = System.getenv().getOrDefault("KANAPE_CATALOGUE", "stubs/server/catalogue.json");
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final long ACCESS_TOKEN_TTL = 60 * 60 * 1000L;
    private static final Pattern RELATIVE_TIME = Pattern.compile("@(-?\\d+)\\+(\\d\\d):(\\d\\d)");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    /** Creation times to the microsecond, as the service keeps them, so that sorting by them keeps the order of additions. */
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'").withZone(ZoneOffset.UTC);
    private static final Gson GSON = new Gson();

    private static ApiServer current;

    private final HttpServer http;
    private final FeedbackLogServer feedbackLog;
    private final SecureRandom random = new SecureRandom();
    private final JsonObject catalogue;
    private final Map<String, JsonObject> byId = new HashMap<>();
    private final List<JsonElement> episodes = new ArrayList<>();
    private final Map<String, JsonObject> seriesOfSeason = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, Account> authorizationCodes = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final Map<String, JsonObject> streams = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private JsonObject country;
    private String minClientVersion;
    private boolean paymentsSucceed;
    private int nextId;
    private String failingPath;
    private int failingStatus;
    private String failingCode;

    /**
     * Starts the server on the port given (8080 when none) and prints its URL.
     */
    public static void main(String[] args) throws IOException {
        final int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + port);
    }

    /**
     * Starts a server with a fresh state on 127.0.0.1, stopping the one before, and returns its
     * port; port 0 picks a free one.
     */
    public static synchronized int start(int port) throws IOException {
        stop();
        current = new ApiServer(port);
        return current.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current.feedbackLog.stop();
            current = null;
        }
    }

    /**
     * The port of the listener that takes an HTTP proxy's CONNECT for the feedback log upload (FeedbackLogServer).
     */
    public static synchronized int feedbackLogProxyPort() {
        return current.feedbackLog.connectPort();
    }

    /**
     * The requests seen so far, each as "METHOD /path?query".
     */
    public static List<String> requests() {
        synchronized (current) {
            return new ArrayList<>(current.requests);
        }
    }

    /**
     * The last SMS sent to the phone number, or null.
     */
    public static String lastSms(String username) {
        synchronized (current) {
            return current.sms.get(username);
        }
    }

    /**
     * A call from the phone number to the confirmation line, as the phone network reports it: it
     * confirms a new account, or lets a confirmed one reset its password without a code.
     */
    public static void receiveCall(String username) {
        synchronized (current) {
            final Account account = current.accounts.get(username);
            if (account != null) {
                account.resetAllowed = account.confirmed;
                account.confirmed = true;
            }
        }
    }

    /**
     * A sign-in at a social provider, as the provider reports it to the app's finish page: a one-time
     * authorization code for the account, which POST /oauth/token exchanges.
     */
    public static String socialSignIn(String username) {
        synchronized (current) {
            final String code = current.token("ac");
            current.authorizationCodes.put(code, current.accounts.get(username));
            return code;
        }
    }

    public static void expireAccessTokens() {
        synchronized (current) {
            for (Session session : current.accessTokens.values()) {
                session.expiresAt = 0;
            }
        }
    }

    /**
     * Drops every registered device, so their device tokens become invalid.
     */
    public static void forgetDevices() {
        synchronized (current) {
            current.devices.clear();
        }
    }

    /**
     * The country the requests come from, by its alpha2 code.
     */
    public static void setCountry(String alpha2) {
        synchronized (current) {
            current.country = obj("id", alpha2, "alpha2", alpha2, "name", alpha2);
        }
    }

    public static void setMinClientVersion(String version) {
        synchronized (current) {
            current.minClientVersion = version;
        }
    }

    public static void setPaymentsSucceed(boolean succeed) {
        synchronized (current) {
            current.paymentsSucceed = succeed;
        }
    }

    /**
     * Requests whose path starts with the prefix fail as on a server in trouble: answered with the
     * status and an error of the code, or, with status 0, dropped unanswered. A null prefix ends it.
     */
    public static void failPath(String prefix, int status, String code) {
        synchronized (current) {
            current.failingPath = prefix;
            current.failingStatus = status;
            current.failingCode = code;
        }
    }

    /**
     * The catalogue's duration in seconds of the item whose stream the URL names (/streams/{kind}/{id}.m3u8),
     * 0 for one that has none (a live channel).
     */
    public static long duration(String streamUrl) {
        final Matcher m = match(".*/streams/[^/]+/([^/]+)\\.\\w+", streamUrl);
        synchronized (current) {
            final JsonObject item = m == null ? null : current.byId.get(m.group(1));
            return item != null && item.has("duration") ? item.get("duration").getAsLong() : 0;
        }
    }

    public static void grantSubscription(String username, String productId) {
        synchronized (current) {
            current.subscribe(current.accounts.get(username), productId);
        }
    }

    private ApiServer(int port) throws IOException {
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(CATALOGUE)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> section : catalogue.entrySet()) {
            if (section.getValue().isJsonArray()) {
                for (JsonElement item : section.getValue().getAsJsonArray()) {
                    if (item.isJsonObject() && item.getAsJsonObject().has("id")) {
                        byId.put(str(item, "id"), item.getAsJsonObject());
                        // an item's trailer streams under its own id (/v1/extra_videos/{id}/stream.json)
                        if (item.getAsJsonObject().get("trailer") instanceof JsonObject) {
                            byId.put(str(item.getAsJsonObject().get("trailer"), "id"), item.getAsJsonObject().getAsJsonObject("trailer"));
                        }
                    }
                }
            }
        }
        // episodes as the episodes endpoints give them: with their series and season number
        for (JsonElement series : items("series")) {
            for (JsonElement season : series.getAsJsonObject().getAsJsonArray("seasons")) {
                seriesOfSeason.put(str(season, "id"), series.getAsJsonObject());
                for (JsonElement episode : season.getAsJsonObject().getAsJsonArray("episodes")) {
                    final JsonObject copy = episode.getAsJsonObject().deepCopy();
                    copy.add("series", obj("id", str(series, "id"), "name", str(series, "name"),
                            "external_catalog", series.getAsJsonObject().get("external_catalog"),
                            "studios", series.getAsJsonObject().get("studios")));
                    copy.add("season", obj("number", season.getAsJsonObject().get("number")));
                    episodes.add(copy);
                    byId.put(str(copy, "id"), copy);
                }
            }
        }
        country = catalogue.getAsJsonObject("client_country");
        minClientVersion = str(catalogue, "min_client_version");
        for (JsonElement user : items("users")) {
            final Account account = createAccount(str(user, "username"), str(user, "password"), str(user, "name"));
            account.confirmed = true;
            if (user.getAsJsonObject().has("cards")) {
                for (JsonElement card : user.getAsJsonObject().getAsJsonArray("cards")) {
                    final JsonObject method = card.getAsJsonObject().deepCopy();
                    method.addProperty("id", "card" + (++nextId));
                    method.addProperty("object", "payment_method");
                    method.addProperty("type", "existing_card");
                    account.cards.put(str(method, "id"), method);
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
        feedbackLog = new FeedbackLogServer(line -> {
            synchronized (this) {
                requests.add(line);
            }
        });
    }

    /**
     * The web ad player (an ad service's page): it takes its parameters from the app's "adHost",
     * shows no ad media and reports one ad seen to its end.
     */
    private static final String AD_PLAYER_PAGE = "<html><body><script>\n"
            + "window.adClient = {pause: function () {}, resume: function () {}, maximize: function () {}, minimize: function () {}};\n"
            + "JSON.parse(adHost.getParams());\n"
            + "adHost.postEvent('adItemStarted', null);\n"
            + "setTimeout(function () { adHost.postEvent('adItemFinished', null); adHost.postEvent('adFinished', null); }, 1000);\n"
            + "</script></body></html>\n";

    /**
     * The feedback service's pages (an outside service): the form at the app's feedback address
     * (/feedback/{language}/{storefront}/{version}/{hash}/{platform}) posts to the ticket-sent page,
     * whose address the app watches for before it uploads its log.
     */
    private static String feedbackPage(String path) {
        if (path.startsWith("/bug/")) {
            return "<html><body><p>Thank you, your feedback is sent.</p></body></html>\n";
        }
        return "<html><body><form method=\"post\" action=\"/bug/sent/ticket/" + path.split("/")[5] + "\">"
                + "<textarea name=\"text\"></textarea><button>Send</button></form></body></html>\n";
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JsonElement body;
        try {
            final Req req = new Req(exchange);
            synchronized (this) {
                requests.add(req.method + " " + exchange.getRequestURI());
                if (failingPath != null && req.path.startsWith(failingPath)) {
                    if (failingStatus == 0) {
                        exchange.close();
                        return;
                    }
                    throw new Failure(failingStatus, failingCode, "The request failed");
                }
                if (req.path.equals("/ads/player.html")) {
                    send(exchange, 200, "text/html; charset=utf-8", AD_PLAYER_PAGE.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (req.path.startsWith("/feedback/") || req.path.startsWith("/bug/sent/ticket/")) {
                    send(exchange, 200, "text/html; charset=utf-8", feedbackPage(req.path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (req.path.startsWith("/payments/")) {
                    send(exchange, 200, "text/html; charset=utf-8", paymentPage(req).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (req.path.startsWith("/streams/")) {
                    send(exchange, 200, "application/vnd.apple.mpegurl", playlist(req).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                body = route(req);
            }
            status = body == null ? 204 : 200;
        } catch (Failure failure) {
            status = failure.status;
            body = obj("errors", array(obj("code", failure.code, "title", failure.getMessage())));
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = obj("errors", array(obj("code", "internal_error", "title", String.valueOf(e))));
        }
        if (exchange.getRequestURI().getPath().startsWith("/v1/favorites/")) {
            // the user's lists change with each addition: a cache asks again rather than answers from its copy
            exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        }
        send(exchange, status, "application/json; charset=utf-8", body == null ? new byte[0] : GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private JsonElement route(Req r) {
        final String p = r.path;
        Matcher m;
        if (p.equals("/generate_204")) {
            return null;
        }
        if (p.equals("/player_filters.json")) {
            return catalogue.get("player_filters");
        }
        if (r.is("POST", "/player_analytics")) {
            return null;
        }
        if ((m = match("/v1/heartbeats/([^/]+)", p)) != null) {
            return heartbeat(r, streams.get(m.group(1)));
        }
        final String version = r.get("client_version");
        if (version != null && compareVersions(version, minClientVersion) < 0) {
            throw new Failure(400, "obsolete_client", "This version of the app is no longer supported");
        }
        // A refused country's requests fail, but for the sign-in's own and a signed-in user's (the
        // access that the geo page's Sign in offers).
        if (!countryAvailable() && !p.equals("/v1/country_availability.json") && !p.equals("/v1/devices.json")
                && !p.startsWith("/v1/client_configs/") && !p.equals("/oauth/token") && !p.equals("/v1/msisdn") && !p.startsWith("/v1/users")
                && !accessTokens.containsKey(r.header("Access-Token"))) {
            throw new Failure(403, "restricted_by_geo", "The service is not available in your country");
        }
        if (r.is("POST", "/v1/devices.json")) {
            return registerDevice(r);
        }
        if (r.is("POST", "/oauth/token")) {
            return token(r);
        }
        if (p.startsWith("/v1/users")) {
            return users(r);
        }
        final String deviceToken = r.header("Device-Token");
        if (deviceToken == null) {
            throw new Failure(401, "device_authentication_required", "Device authentication required");
        }
        final JsonObject device = devices.get(deviceToken);
        if (device == null) {
            throw new Failure(401, "invalid_device_token", "Unknown device token");
        }
        Session session = null;
        final String accessToken = r.header("Access-Token");
        if (accessToken != null) {
            session = accessTokens.get(accessToken);
            if (session == null || session.expiresAt < System.currentTimeMillis()) {
                throw new Failure(401, "invalid_access_token", "The access token is invalid or has expired");
            }
        }
        if (p.equals("/v1/msisdn")) {
            throw new Failure(404, "msisdn_not_found", "The phone number of this connection is unknown");
        }
        final boolean userOnly = p.startsWith("/v1/account") || p.startsWith("/v1/favorites/") || p.startsWith("/v1/votes/")
                || p.startsWith("/v1/user") && !p.equals("/v1/user/avatars.json") || p.startsWith("/v1/payments")
                || p.startsWith("/v1/subscriptions") && !p.startsWith("/v1/subscriptions/products");
        if (userOnly) {
            if (session == null) {
                throw new Failure(401, "user_authentication_required", "Sign in first");
            }
            return user(r, session, device);
        }
        return catalogue(r, session);
    }

    // ---- devices and sign-in

    private JsonElement registerDevice(Req r) {
        if (r.json == null || !r.json.has("device_id")) {
            throw new Failure(422, "invalid_device", "device_id is required");
        }
        final String token = token("dt");
        final JsonObject device = r.json.deepCopy();
        device.addProperty("id", "dev" + (++nextId));
        devices.put(token, device);
        return one(obj("device_token", token));
    }

    private JsonElement token(Req r) {
        boolean knownClient = false;
        for (JsonElement client : items("clients")) {
            knownClient |= str(client, "id").equals(r.get("client_id")) && str(client, "secret").equals(r.get("client_secret"));
        }
        if (!knownClient) {
            throw new Failure(401, "invalid_client", "Unknown client");
        }
        final String grant = r.require("grant_type");
        if (grant.equals("password")) {
            final Account account = accounts.get(r.require("username"));
            if (account == null || !account.password.equals(r.require("password"))) {
                throw new Failure(401, "invalid_credentials", "Wrong phone number or password");
            }
            if (!account.confirmed) {
                throw new Failure(401, "not_confirmed", "The phone number is not confirmed");
            }
            return issueTokens(account, str(account.profiles.get(0), "id"));
        }
        if (grant.equals("refresh_token")) {
            final Session old = refreshTokens.remove(r.require("refresh_token"));
            if (old == null) {
                throw new Failure(401, "invalid_grant", "Invalid refresh token");
            }
            accessTokens.values().remove(old);
            return issueTokens(old.account, old.profileId);
        }
        if (grant.equals("assertion") && "same_account".equals(r.get("assertion_type"))) {
            final Session session = accessTokens.get(r.require("assertion"));
            if (session == null || session.expiresAt < System.currentTimeMillis() || session.account.profile(r.require("user_id")) == null) {
                throw new Failure(401, "invalid_grant", "Can't switch to this profile");
            }
            return issueTokens(session.account, r.get("user_id"));
        }
        if (grant.equals("authorization_code")) {
            final Account account = authorizationCodes.remove(r.require("code"));
            if (account == null) {
                throw new Failure(401, "invalid_grant", "Invalid authorization code");
            }
            return issueTokens(account, str(account.profiles.get(0), "id"));
        }
        // msisdn assertions come from a service this server doesn't stand in for
        throw new Failure(401, "invalid_grant", "Invalid grant");
    }

    private JsonElement issueTokens(Account account, String profileId) {
        final Session session = new Session(account, profileId);
        session.expiresAt = System.currentTimeMillis() + ACCESS_TOKEN_TTL;
        final String accessToken = token("at");
        final String refreshToken = token("rt");
        accessTokens.put(accessToken, session);
        refreshTokens.put(refreshToken, session);
        return obj("access_token", accessToken, "refresh_token", refreshToken, "token_type", "bearer",
                "expires_in", ACCESS_TOKEN_TTL / 1000);
    }

    private JsonElement users(Req r) {
        final String username = r.require("username");
        Account account = accounts.get(username);
        if (r.is("POST", "/v1/users")) {
            if (!username.matches("\\d{10,15}")) {
                throw new Failure(422, "invalid_username", "Enter a phone number");
            }
            if (account != null) {
                throw new Failure(422, "username_taken", "This phone number is already registered");
            }
            if (r.require("password").length() < 6) {
                throw new Failure(422, "invalid_password", "The password needs at least 6 characters");
            }
            account = createAccount(username, r.get("password"), r.get("name"));
            account.details.addProperty("email", r.get("email"));
            account.confirmationCode = sendCode(username, "confirmation code");
            return new JsonObject();
        }
        if (r.is("GET", "/v1/users/username_availability")) {
            return one(obj("available", account == null));
        }
        if (account == null) {
            throw new Failure(404, "not_found", "No user with this phone number");
        }
        if (r.is("GET", "/v1/users/confirmation_status")) {
            return one(obj("confirmed", account.confirmed));
        }
        if (r.is("GET", "/v1/users/password_reset_without_confirmation_status")) {
            return one(obj("allowed", account.resetAllowed));
        }
        if (r.is("GET", "/v1/users/passwords/codes/validity")) {
            return one(obj("valid", r.require("code").equals(account.resetCode)));
        }
        if (r.is("POST", "/v1/users/confirmations/codes")) {
            account.confirmationCode = sendCode(username, "confirmation code");
        } else if (r.is("POST", "/v1/users/confirmations")) {
            if (!r.require("code").equals(account.confirmationCode)) {
                throw new Failure(422, "invalid_confirmation_code", "Wrong confirmation code");
            }
            account.confirmed = true;
            account.confirmationCode = null;
        } else if (r.is("POST", "/v1/users/passwords")) {
            account.password = String.valueOf(100000 + random.nextInt(900000));
            sendSms(username, "Your new password: " + account.password);
        } else if (r.is("POST", "/v1/users/passwords/codes")) {
            account.resetCode = sendCode(username, "password reset code");
        } else if (r.is("PUT", "/v1/users/passwords")) {
            if (r.get("code") == null && !account.resetAllowed) {
                throw new Failure(403, "confirmation_required", "Confirm the phone number first");
            }
            if (r.get("code") != null && !r.get("code").equals(account.resetCode)) {
                throw new Failure(422, "invalid_reset_password_code", "Wrong code");
            }
            account.password = r.require("password");
            account.resetCode = null;
            account.resetAllowed = false;
            account.confirmed = true;
        } else {
            throw new Failure(404, "not_found", "Not found");
        }
        return new JsonObject();
    }

    private Account createAccount(String username, String password, String name) {
        final Account account = new Account(username, password);
        final JsonObject profile = obj("id", "u" + (++nextId), "object", "user", "name", name, "username", username,
                "account_creator", true, "kids", false, "allowed_content", "adult", "metadata", new JsonObject());
        profile.addProperty("tracking_id", str(profile, "id"));
        account.profiles.add(profile);
        accounts.put(username, account);
        return account;
    }

    private String sendCode(String username, String what) {
        final String code = String.valueOf(1000 + random.nextInt(9000));
        sendSms(username, "Your " + what + ": " + code);
        return code;
    }

    private void sendSms(String username, String text) {
        sms.put(username, text);
        System.out.println("SMS to " + username + ": " + text);
    }

    // ---- the signed-in user

    private JsonElement user(Req r, Session s, JsonObject device) {
        final Account a = s.account;
        final String p = r.path;
        Matcher m;
        if (p.equals("/v1/account")) {
            if (r.is("PATCH", p)) {
                for (String key : new String[]{"email", "address_country", "address_postcode", "address_street", "address_city"}) {
                    if (r.get(key) != null) {
                        a.details.addProperty(key, r.get(key));
                    }
                }
                if (r.get("parental_control") != null) {
                    a.parentalControl = Boolean.parseBoolean(r.get("parental_control"));
                }
            }
            final JsonObject account = a.details.deepCopy();
            account.addProperty("parental_control", a.parentalControl);
            account.addProperty("security_pin", a.pin != null);
            return one(account);
        }
        if (p.equals("/v1/user")) {
            return one(a.profile(s.profileId));
        }
        if (p.equals("/v1/account/users.json")) {
            return list(r, new ArrayList<JsonElement>(a.profiles));
        }
        if (r.is("POST", "/v1/account/users")) {
            final JsonObject profile = obj("id", "u" + (++nextId), "object", "user", "username", a.username,
                    "account_creator", false, "kids", false, "metadata", new JsonObject());
            profile.addProperty("tracking_id", str(profile, "id"));
            a.profiles.add(updateProfile(profile, r));
            return one(profile);
        }
        if ((m = match("/v1/account/users/([^/]+)", p)) != null) {
            final JsonObject profile = a.profile(m.group(1));
            if (profile == null) {
                throw new Failure(404, "not_found", "No such profile");
            }
            if (r.is("DELETE", p)) {
                if (profile.get("account_creator").getAsBoolean()) {
                    throw new Failure(403, "forbidden", "The account's own profile can't be deleted");
                }
                a.profiles.remove(profile);
                return new JsonObject();
            }
            return one(updateProfile(profile, r));
        }
        if ((m = match("/v1/favorites/(\\w+)/([^/]+)", p)) != null) {
            final Map<String, JsonObject> favorites = a.favorites(s.profileId, m.group(1));
            if (r.is("DELETE", p)) {
                favorites.remove(m.group(2));
            } else {
                favorites.put(m.group(2), obj("resource", typed(item(null, m.group(2))), "created_at", CREATED.format(Instant.now())));
            }
            return new JsonObject();
        }
        if ((m = match("/v1/votes/(\\w+)/([^/]+)\\.json", p)) != null) {
            final Map<String, JsonObject> votes = a.votes.computeIfAbsent(s.profileId + "/" + m.group(1), key -> new LinkedHashMap<>());
            if (r.is("DELETE", p)) {
                votes.remove(m.group(2));
                return new JsonObject();
            }
            if (r.is("POST", p)) {
                final String action = r.require("action");
                if (!action.equals("up") && !action.equals("down")) {
                    throw new Failure(422, "invalid_action", "A vote is up or down");
                }
                votes.put(m.group(2), obj("action", action));
            }
            return one(votes.getOrDefault(m.group(2), obj("action", null)));
        }
        if ((m = match("/v1/favorites/(\\w+)\\.json", p)) != null) {
            return list(r, new ArrayList<JsonElement>(a.favorites(s.profileId, m.group(1)).values()));
        }
        if (p.startsWith("/v1/account/security_pin")) {
            return securityPin(r, a);
        }
        if (r.is("PUT", "/v1/account/password")) {
            if (!a.password.equals(r.get("old_password"))) {
                throw new Failure(400, "invalid_password", "Wrong password");
            }
            a.password = r.require("password");
            return new JsonObject();
        }
        if (p.equals("/v1/user/devices.json")) {
            if (r.is("POST", p)) {
                a.devices.remove(str(device, "id"));
                a.devices.put(str(device, "id"), obj("id", str(device, "id"), "object", "user_device", "name", r.get("name"), "device", device));
                return new JsonObject();
            }
            return list(r, new ArrayList<JsonElement>(a.devices.values()));
        }
        if ((m = match("/v1/user/devices/([^/]+)\\.json", p)) != null) {
            if (a.devices.remove(m.group(1)) == null) {
                throw new Failure(404, "not_found", "No such device");
            }
            return new JsonObject();
        }
        if (p.equals("/v1/user/watch_progress.json")) {
            return list(r, new ArrayList<JsonElement>(a.progress(s.profileId).values()));
        }
        if (p.equals("/v1/user/continue_watching.json")) {
            final List<JsonElement> unfinished = new ArrayList<>();
            for (JsonObject progress : a.progress(s.profileId).values()) {
                if (!progress.get("completed").getAsBoolean()) {
                    final JsonObject item = progress.getAsJsonObject("resource").deepCopy();
                    item.add("resource_type", progress.get("resource_type"));
                    item.add("updated_at", progress.get("updated_at"));
                    unfinished.add(item);
                }
            }
            return list(r, unfinished);
        }
        if (p.equals("/v1/user/next_episodes.json")) {
            return list(r, nextEpisodes(a.progress(s.profileId), r.take("filter[series_id_in]")));
        }
        return payments(r, a);
    }

    private JsonObject updateProfile(JsonObject profile, Req r) {
        for (String key : new String[]{"name", "gender", "birthdate", "allowed_content"}) {
            if (r.get(key) != null) {
                profile.addProperty(key, r.get(key));
            }
        }
        if (r.get("kids") != null) {
            profile.addProperty("kids", Boolean.parseBoolean(r.get("kids")));
        }
        if (r.get("metadata[profile_switch_code]") != null) {
            final String code = r.get("metadata[profile_switch_code]");
            profile.add("metadata", obj("profile_switch_code", code.isEmpty() ? null : code));
        }
        if (r.get("avatar_id") != null) {
            profile.add("avatar", item("avatars", r.get("avatar_id")));
        }
        return profile;
    }

    private JsonElement securityPin(Req r, Account a) {
        if (r.is("GET", "/v1/account/security_pin/validity")) {
            return one(obj("valid", r.require("pin").equals(a.pin)));
        }
        if (r.is("POST", "/v1/account/security_pin")) {
            if (a.pin != null) {
                throw new Failure(422, "security_pin_exists", "A PIN is already set");
            }
        } else if (r.get("current_pin") != null) {
            if (!r.get("current_pin").equals(a.pin)) {
                throw new Failure(422, "invalid_current_pin", "Wrong PIN");
            }
        } else if (!a.password.equals(r.get("password"))) {
            throw new Failure(422, "invalid_password", "Wrong password");
        }
        if (r.is("DELETE", "/v1/account/security_pin")) {
            a.pin = null;
        } else {
            final String pin = r.require("pin");
            if (!pin.matches("\\d{4}")) {
                throw new Failure(422, "invalid_pin", "The PIN is four digits");
            }
            a.pin = pin;
        }
        return new JsonObject();
    }

    /**
     * For each series: the episode after the last one watched to the end, the one being watched,
     * or the first.
     */
    private List<JsonElement> nextEpisodes(Map<String, JsonObject> progress, String seriesIds) {
        final List<JsonElement> result = new ArrayList<>();
        for (String seriesId : split(seriesIds)) {
            final List<JsonElement> ofSeries = new ArrayList<>();
            JsonObject last = null;
            for (JsonElement episode : episodes) {
                if (str(episode.getAsJsonObject().get("series"), "id").equals(seriesId)) {
                    ofSeries.add(episode);
                    final JsonObject watched = progress.get(str(episode, "id"));
                    if (watched != null && (last == null || str(watched, "updated_at").compareTo(str(last, "updated_at")) > 0)) {
                        last = watched;
                    }
                }
            }
            int next = 0;
            if (last != null) {
                for (int i = 0; i < ofSeries.size(); i++) {
                    if (str(ofSeries.get(i), "id").equals(str(last.get("resource"), "id"))) {
                        next = last.get("completed").getAsBoolean() ? i + 1 : i;
                    }
                }
            }
            if (next < ofSeries.size()) {
                result.add(typed(ofSeries.get(next).getAsJsonObject()));
            }
        }
        return result;
    }

    /**
     * A stream session's heartbeat. The session keeps the duration that a heartbeat sends (the
     * player's sends it with the start alone); each heartbeat of a movie or an episode records the
     * watch progress at its timestamp (ms), or, when it sends none (start, end), at the last one.
     */
    private JsonElement heartbeat(Req r, JsonObject stream) {
        if (stream == null) {
            throw new Failure(404, "not_found", "Unknown stream session");
        }
        if (r.get("duration") != null) {
            stream.addProperty("duration", Long.parseLong(r.get("duration")));
        }
        final long duration = stream.has("duration") ? stream.get("duration").getAsLong() : 0;
        final Account account = accounts.get(str(stream, "username"));
        final String type = str(stream, "resource_type");
        if (account != null && duration > 0 && (type.equals("movies") || type.equals("episodes"))) {
            final JsonObject last = account.progress(str(stream, "profile_id")).get(str(stream, "resource_id"));
            final long timestamp = r.get("timestamp") != null ? Long.parseLong(r.get("timestamp"))
                    : last == null ? 0 : last.get("position").getAsLong() * 1000;
            final int percents = (int) Math.min(100, timestamp * 100 / duration);
            account.progress(str(stream, "profile_id")).put(str(stream, "resource_id"), obj(
                    "id", "wp-" + str(stream, "resource_id"), "object", "watch_progress", "percents_watched", percents,
                    "resource", typed(item(null, str(stream, "resource_id"))), "resource_type", str(stream, "resource_type"),
                    "updated_at", now(), "started", true, "completed", percents >= 95,
                    "position", timestamp / 1000));
        }
        return null;
    }

    // ---- payments and subscriptions

    private JsonElement payments(Req r, Account a) {
        final String p = r.path;
        Matcher m;
        if (r.is("GET", "/v1/subscriptions.json")) {
            return list(r, new ArrayList<JsonElement>(a.subscriptions));
        }
        if ((m = match("/v1/subscriptions/([^/]+)", p)) != null && r.is("DELETE", p)) {
            for (JsonObject subscription : a.subscriptions) {
                if (str(subscription, "id").equals(m.group(1))) {
                    subscription.add("autorenew", obj("autorenewable", false, "next_renew_date", null));
                    subscription.addProperty("cancellable", false);
                    return new JsonObject();
                }
            }
            throw new Failure(404, "not_found", "No such subscription");
        }
        if (p.equals("/v1/subscriptions/plans.json")) {
            // another base subscription conflicts with the plan asked about
            final String planId = r.take("filter[conflict_with_plan_id_eq]");
            final List<JsonElement> conflicts = new ArrayList<>();
            for (JsonObject subscription : a.subscriptions) {
                if (!str(subscription.get("plan"), "id").equals(planId)) {
                    conflicts.add(subscription.get("plan"));
                }
            }
            return list(r, conflicts);
        }
        if (p.equals("/v1/payments.json")) {
            return list(r, new ArrayList<JsonElement>(a.payments.values()));
        }
        if (p.equals("/v1/payments/payment_methods.json")) {
            final List<JsonElement> methods = new ArrayList<JsonElement>(a.cards.values());
            methods.add(obj("id", "cash", "object", "payment_method",
                    "type", "cash", "instructions_url", "http://" + r.header("Host") + "/payments/cash"));
            return list(r, methods);
        }
        if ((m = match("/v1/payments/payment_methods/([^/]+)", p)) != null && r.is("DELETE", p)) {
            if (a.cards.remove(m.group(1)) == null) {
                throw new Failure(404, "not_found", "No such payment method");
            }
            return new JsonObject();
        }
        if (r.is("POST", "/v1/payments/invoices.json")) {
            final JsonObject plan = plan(r.require("plan_id"));
            final JsonObject invoice = obj("id", "inv" + (++nextId), "object", "invoice", "plan_id", str(plan, "id"),
                    "payment_method_type", r.require("payment_method_type"), "promo_code", r.get("promo_code"),
                    "amount", plan.getAsJsonObject("eligible_phase").getAsJsonObject("billing").get("price"));
            a.invoices.put(str(invoice, "id"), invoice);
            return one(invoice);
        }
        if ((m = match("/v1/payments/(existing_card|new_card|mellat_new_card|operator|cash|promo_code)(\\.json)?", p)) != null) {
            final JsonObject invoice = a.invoices.get(r.require("invoice_id"));
            if (invoice == null) {
                throw new Failure(404, "not_found", "No such invoice");
            }
            final JsonObject payment = obj("id", "pay" + (++nextId), "object", "payment", "amount", invoice.get("amount"),
                    "order_number", str(invoice, "id"), "plan_id", str(invoice, "plan_id"));
            a.payments.put(str(payment, "id"), payment);
            if (m.group(1).endsWith("new_card") || m.group(1).equals("cash")) {
                // completed by the card form or at the cash desk (the pages under /payments/)
                payment.addProperty("status", "pending");
                payment.addProperty("form_url", m.group(1).equals("cash") ? null : "http://" + r.header("Host") + "/payments/card/" + str(payment, "id"));
            } else {
                complete(a, payment);
            }
            return one(payment);
        }
        if (p.startsWith("/v1/payments/external")) {
            final String planId = str(plan(r.require("plan_id")), "id");
            return one(obj("url", "http://" + r.header("Host") + "/payments/external/" + planId + "?username=" + a.username,
                    "plan_id", planId, "username", a.username));
        }
        if (r.is("POST", "/v1/payments/android_purchases.json")) {
            final JsonObject validation = obj("id", "iap" + (++nextId), "status", paymentsSucceed ? "succeeded" : "failed");
            if (paymentsSucceed) {
                final String sku = str(JsonParser.parseString(r.require("data")), "productId");
                for (JsonElement product : items("products")) {
                    for (JsonElement plan : product.getAsJsonObject().getAsJsonArray("plans")) {
                        if (sku.equals(str(plan, "android_product_id"))) {
                            subscribe(a, str(product, "id"));
                        }
                    }
                }
            }
            a.purchases.put(str(validation, "id"), validation);
            return one(validation);
        }
        if (p.equals("/v1/payments/android_purchases/status.json")) {
            return one(a.purchases.get(r.require("id")));
        }
        throw new Failure(404, "not_found", "Not found");
    }

    /** Settles a payment: declined unless a test has called setPaymentsSucceed(true). */
    private void complete(Account a, JsonObject payment) {
        payment.addProperty("status", paymentsSucceed ? "success" : "error");
        payment.add("error_reason", paymentsSucceed ? JsonNull.INSTANCE : obj("code", "payment_declined"));
        if (paymentsSucceed) {
            subscribe(a, productOfPlan(str(payment, "plan_id")));
        }
    }

    /**
     * The payment web pages: the card form of a pending card payment (GET shows it, POST pays), the
     * cash desk instructions (the order number follows the '#'), and the external provider's page of
     * a plan. A card number that fails its check digit shows the form again with the error. The card
     * form reports its state to the app through window.Android.postMessage.
     */
    private String paymentPage(Req r) {
        Matcher m;
        if ((m = match("/payments/card/([^/]+)", r.path)) != null) {
            for (Account a : accounts.values()) {
                final JsonObject payment = a.payments.get(m.group(1));
                if (payment != null) {
                    String event = "loaded";
                    final boolean wrong = r.method.equals("POST") && !cardNumber(r.get("number"));
                    if (r.method.equals("POST") && !wrong && str(payment, "status").equals("pending")) {
                        complete(a, payment);
                        event = str(payment, "status").equals("success") ? "transaction-success" : "transaction-error";
                    }
                    return html("Card payment", "<p>Amount: " + str(payment.get("amount"), "formatted") + "</p>"
                            + (wrong ? "<p>The card number is not valid</p>" : "")
                            + (event.equals("loaded") ? "<form method=\"post\" onsubmit=\"post('transaction-creating')\">"
                            + "<input name=\"number\" placeholder=\"Card number\"><input name=\"expiry\" placeholder=\"MM/YY\">"
                            + "<input name=\"cvc\" placeholder=\"CVC\"><button>Pay</button></form>"
                            : "<p>" + (event.equals("transaction-success") ? "Paid" : "The payment was declined") + "</p>"),
                            event);
                }
            }
            return html("Card payment", "<p>No such payment</p>", "transaction-error");
        }
        if (r.path.equals("/payments/cash")) {
            return html("Cash payment", "<p>Pay at any of our cash desks and give the order number "
                    + "<b id=\"order\"></b>.</p><script>document.getElementById('order').textContent = location.hash.substring(1);</script>", null);
        }
        if ((m = match("/payments/external/([^/]+)", r.path)) != null) {
            final JsonObject plan = plan(m.group(1));
            final Account a = accounts.get(r.require("username"));
            String text = "<form method=\"post\"><button>Pay " + str(plan.getAsJsonObject("eligible_phase").getAsJsonObject("billing").get("price"), "formatted") + "</button></form>";
            if (r.method.equals("POST") && a != null) {
                final JsonObject payment = obj("id", "pay" + (++nextId), "object", "payment", "plan_id", str(plan, "id"),
                        "amount", plan.getAsJsonObject("eligible_phase").getAsJsonObject("billing").get("price"));
                a.payments.put(str(payment, "id"), payment);
                complete(a, payment);
                text = "<p>" + (str(payment, "status").equals("success") ? "Paid" : "The payment was declined") + "</p>";
            }
            return html(str(plan, "name"), text, null);
        }
        return html("Not found", "<p>Not found</p>", null);
    }

    /** Whether the number passes the card number's check digit (Luhn). */
    private static boolean cardNumber(String number) {
        int sum = 0;
        for (int i = 0; number != null && i < number.length(); i++) {
            final int d = number.charAt(number.length() - 1 - i) - '0';
            if (d < 0 || d > 9) {
                return false;
            }
            sum += i % 2 == 0 ? d : d * 2 - (d > 4 ? 9 : 0);
        }
        return number != null && number.length() >= 12 && sum % 10 == 0;
    }

    private static String html(String title, String body, String event) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>"
                + "function post(e) { if (window.Android) Android.postMessage(JSON.stringify({event: e})); }</script></head>"
                + "<body" + (event == null ? "" : " onload=\"post('" + event + "')\"") + "><h1>" + title + "</h1>" + body + "</body></html>";
    }

    private void subscribe(Account account, String productId) {
        final JsonObject product = item("products", productId);
        final JsonObject plan = product.getAsJsonArray("plans").get(0).getAsJsonObject();
        final String expires = ISO.format(Instant.ofEpochMilli(System.currentTimeMillis() + 30 * DAY));
        account.subscriptions.add(obj("id", "sub" + (++nextId), "object", "subscription", "status", "active",
                "expires_at", expires, "product_id", productId,
                "plan", obj("id", str(plan, "id"), "product", obj("id", productId, "name", str(product, "name"))),
                "phase", plan.get("eligible_phase"), "autorenew", obj("autorenewable", true, "next_renew_date", expires),
                "cancellable", true, "access_granted", true));
    }

    private JsonObject plan(String planId) {
        for (JsonElement plan : item("products", productOfPlan(planId)).getAsJsonArray("plans")) {
            if (str(plan, "id").equals(planId)) {
                return plan.getAsJsonObject();
            }
        }
        return null;
    }

    private String productOfPlan(String planId) {
        for (JsonElement product : items("products")) {
            for (JsonElement plan : product.getAsJsonObject().getAsJsonArray("plans")) {
                if (str(plan, "id").equals(planId)) {
                    return str(product, "id");
                }
            }
        }
        throw new Failure(404, "not_found", "No such plan");
    }

    // ---- the catalogue

    private JsonElement catalogue(Req r, Session s) {
        final String p = r.path;
        Matcher m;
        if ((m = match("/v1/client_configs/(\\w+)", p)) != null) {
            JsonObject config = catalogue.getAsJsonObject("configs").getAsJsonObject(m.group(1));
            // The ad player page and the ad server that a config names by a path are this server's.
            for (String key : new String[]{"ad_player_url", "ads_path"}) {
                if (config != null && config.has(key) && str(config, key).startsWith("/")) {
                    config = config.deepCopy();
                    config.addProperty(key, "http://" + r.header("Host") + str(config, key));
                }
            }
            if (m.group(1).equals("generic")) {
                // The device's player filters are served here too.
                config = config.deepCopy();
                config.addProperty("player_filters_url", "http://" + r.header("Host") + "/player_filters.json");
            }
            return one(config);
        }
        if ((m = match("/v1/(genres|languages|countries)\\.json", p)) != null) {
            return list(r, items(m.group(1)));
        }
        if ((m = match("/v1/(.+)/([^/]+)/stream\\.json", p)) != null) {
            return stream(r, s, m.group(1), m.group(2));
        }
        if ((m = match("/v1/(news|channels|movies|series|promo_codes|competitions/competitions|epg/programs|subscriptions/products)/([^/]+)\\.json", p)) != null) {
            final String kind = m.group(1).substring(m.group(1).lastIndexOf('/') + 1);
            return one(withTimes(item(kind, m.group(2)), r));
        }
        if ((m = match("/v1/episodes/([^/]+)\\.json", p)) != null) {
            return one(obj("series", withTimes(item("series", str(item(null, m.group(1)).get("series"), "id")), r)));
        }
        if ((m = match("/v1/competitions/matches/([^/]+)\\.json", p)) != null) {
            final JsonObject match = withTimes(item("matches", m.group(1)), r).getAsJsonObject();
            final JsonArray highlights = new JsonArray();
            for (JsonElement highlight : items("highlights")) {
                if (str(highlight, "match_id").equals(m.group(1))) {
                    highlights.add(highlight);
                }
            }
            match.add("highlights", highlights);
            return one(match);
        }
        if ((m = match("/v2/epg/program_events/(.+)\\.json", p)) != null) {
            return one(find(r, m.group(1)));
        }
        if ((m = match("/v2/epg/programs/([^/]+)/program_events\\.json", p)) != null) {
            final List<JsonElement> events = new ArrayList<>();
            for (long day = today(r) - 1; day <= today(r) + 1; day++) {
                for (JsonElement event : dayEvents(r, item("channels", r.require("channel_id")), day)) {
                    if (str(event, "program_id").equals(m.group(1))) {
                        events.add(event);
                    }
                }
            }
            r.take("channel_id");
            r.take("region_uid");
            return list(r, events);
        }
        switch (p) {
            case "/v1/country_availability.json":
                return one(obj("available", countryAvailable() || s != null, "current_country", country));
            case "/v1/networks":
                return one(obj("region_uid", str(catalogue, "region_uid")));
            case "/v1/accesses.json":
                final JsonArray accesses = new JsonArray();
                for (String id : split(r.require("filter[resource_id_in]"))) {
                    accesses.add(obj("resource", typed(find(r, id)), "allowed", allowed(s, find(r, id))));
                }
                return obj("data", accesses);
            case "/v1/pages.json":
            case "/v1/banners.json":
            case "/v1/blackouts.json":
            case "/v1/collections.json":
            case "/v1/channels.json":
            case "/v1/movies.json":
            case "/v1/series.json":
            case "/v1/faq/questions.json":
            case "/v1/faq/platforms.json":
            case "/v1/search/channels.json":
            case "/v1/search/movies.json":
            case "/v1/search/series.json":
                return list(r, items(p.substring(p.lastIndexOf('/') + 1, p.length() - ".json".length())));
            case "/v1/user/avatars.json":
                return list(r, items("avatars"));
            case "/v1/episodes.json":
                return list(r, episodes);
            case "/v1/collection_items.json":
                final List<JsonElement> collectionItems = new ArrayList<>();
                for (JsonElement id : item("collections", r.take("filter[collection_id_eq]")).getAsJsonArray("items")) {
                    collectionItems.add(item(null, id.getAsString()));
                }
                return list(r, collectionItems);
            case "/v1/competitions/matches.json":
                final String competition = r.take("competition_id");
                final List<JsonElement> matches = new ArrayList<>();
                for (JsonElement match : items("matches")) {
                    if (competition == null || competition.equals(str(match, "competition_id"))) {
                        matches.add(match);
                    }
                }
                return list(r, matches);
            case "/v2/epg/program_events.json":
                final LocalDate date = LocalDate.parse(r.take("pivot_date"));
                r.take("region_uid");
                return list(r, dayEvents(r, item("channels", r.take("channel_id")), date.toEpochDay()));
            case "/v1/search/epg/program_events.json":
                final List<JsonElement> events = new ArrayList<>();
                for (JsonElement channel : items("channels")) {
                    for (long day = today(r) - 1; day <= today(r) + 1; day++) {
                        events.addAll(dayEvents(r, channel.getAsJsonObject(), day));
                    }
                }
                return list(r, events);
            case "/v1/search/suggestions.json":
            case "/v1/search/top_match.json":
                final List<JsonElement> found = new ArrayList<>();
                for (String kind : new String[]{"channels", "movies", "series"}) {
                    for (JsonElement item : items(kind)) {
                        found.add(p.endsWith("suggestions.json") ? obj("value", str(item, "name"), "name", str(item, "name"))
                                : obj("id", str(item, "id"), "name", str(item, "name"), "images", item.getAsJsonObject().get("images"),
                                "object", str(item, "object")));
                    }
                }
                r.take("filter[resource_type_in]");
                return list(r, found);
            case "/v1/subscriptions/products.json":
                final String resources = r.take("filter[resource_id_in]");
                final String promo = r.take("catalog_promo_id");
                final List<JsonElement> products = new ArrayList<>();
                for (JsonElement product : items("products")) {
                    boolean grants = resources == null;
                    for (String id : split(resources)) {
                        // a season's products are its series'
                        final JsonObject resource = seriesOfSeason.containsKey(id) ? seriesOfSeason.get(id) : item(null, id);
                        grants |= values(resource, "products_id").contains(str(product, "id"));
                    }
                    if (grants && (promo == null || values(product, "plans_phases_promos_id").contains(promo))) {
                        products.add(product);
                    }
                }
                return list(r, products);
            case "/v1/find_my_remote":
                return new JsonObject();
            default:
                throw new Failure(404, "not_found", "Not found");
        }
    }

    private JsonElement stream(Req r, Session s, String resource, String id) {
        if (!allowed(s, find(r, id))) {
            if (s == null) {
                throw new Failure(401, "user_authentication_required", "Sign in to watch");
            }
            return obj("error", obj("type", "not_purchased", "code", "not_purchased", "title", "Not in your subscriptions"));
        }
        final String session = token("ss");
        final JsonObject progress = s == null ? null : s.account.progress(s.profileId).get(id);
        streams.put(session, obj("resource_type", resource, "resource_id", id, "username", s == null ? null : s.account.username,
                "profile_id", s == null ? null : s.profileId));
        final String base = "http://" + r.header("Host");
        final String protocol = r.require("protocol");
        return one(obj("url", base + "/streams/" + resource + "/" + id + (protocol.equals("dash") ? ".mpd" : ".m3u8"),
                "protocol", protocol, "video_codec", r.get("video_codec"), "session_id", session,
                "latest_video_offset", progress == null ? 0 : progress.get("position").getAsLong(),
                "drm", obj("type", r.require("drm"), "license_server", ""), "ads", find(r, id).get("ads"),
                "heartbeat", obj("url", base + "/v1/heartbeats/" + session + "{?action,timestamp,duration,v}", "interval", 30),
                "analytics_v2", obj("url", base + "/player_analytics", "interval", 30)));
    }

    /**
     * The HLS master playlist of a stream: the catalogue's stream variants (one with no resolution
     * carries the sound alone), an audio rendition in each of the item's audio languages (its
     * language, if any, when it names none), the first the default, and a subtitle rendition in each
     * of the catalogue's languages, none on by default. Programme events take their channel's.
     */
    private String playlist(Req r) {
        final Matcher m = match("/streams/.+/([^/]+)\\.m3u8", r.path);
        if (m == null) {
            throw new Failure(404, "not_found", "Not found");
        }
        JsonObject item = find(r, m.group(1));
        if (item.has("channel_id")) {
            item = item("channels", str(item, "channel_id"));
        }
        final JsonArray languages = item.has("audio_languages") ? item.getAsJsonArray("audio_languages")
                : item.has("language") ? array(str(item.get("language"), "iso2")) : new JsonArray();
        final StringBuilder out = new StringBuilder("#EXTM3U\n");
        for (int i = 0; i < languages.size(); i++) {
            final String language = languages.get(i).getAsString();
            out.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"audio\",LANGUAGE=\"").append(language).append("\",NAME=\"")
                    .append(language).append("\",DEFAULT=").append(i == 0 ? "YES" : "NO").append(",URI=\"audio_").append(language).append(".m3u8\"\n");
        }
        for (JsonElement language : catalogue.getAsJsonArray("languages")) {
            out.append("#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",LANGUAGE=\"").append(str(language, "iso2")).append("\",NAME=\"")
                    .append(str(language, "name")).append("\",DEFAULT=NO,URI=\"subs_").append(str(language, "iso2")).append(".m3u8\"\n");
        }
        for (JsonElement variant : catalogue.getAsJsonArray("stream_variants")) {
            final String bandwidth = str(variant, "bandwidth");
            final String resolution = str(variant, "resolution");
            out.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(bandwidth).append(resolution == null ? "" : ",RESOLUTION=" + resolution)
                    .append(",AUDIO=\"audio\",SUBTITLES=\"subs\"\nvideo_").append(bandwidth).append(".m3u8\n");
        }
        return out.toString();
    }

    /**
     * Free items are open to anyone; the rest need a subscription to one of their products.
     * Episodes follow their series, programme events their channel.
     */
    private boolean allowed(Session s, JsonObject item) {
        if (item.has("series")) {
            item = item("series", str(item.get("series"), "id"));
        } else if (item.has("channel_id")) {
            item = item("channels", str(item, "channel_id"));
        }
        if (!item.has("products")) {
            return true;
        }
        if (s != null) {
            for (JsonObject subscription : s.account.subscriptions) {
                if (values(item, "products_id").contains(str(subscription, "product_id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The programme of a channel on a day (days since 1970 in the client's time zone), built from
     * the channel's daily schedule.
     */
    private List<JsonElement> dayEvents(Req r, JsonObject channel, long day) {
        final List<JsonElement> events = new ArrayList<>();
        final JsonArray schedule = channel.getAsJsonArray("schedule");
        for (int i = 0; i < schedule.size(); i++) {
            final JsonObject entry = schedule.get(i).getAsJsonObject();
            final String[] start = str(entry, "start").split(":");
            final long startAt = day * DAY - timezone(r) + (Integer.parseInt(start[0]) * 60 + Integer.parseInt(start[1])) * 60000L;
            events.add(obj("id", str(channel, "id") + "." + day + "." + i, "object", "program_event",
                    "name", str(entry, "name"), "description", str(entry, "name"), "images", new JsonArray(),
                    "channel_id", str(channel, "id"), "program_id", str(entry, "program_id"),
                    "competition_id", entry.get("competition_id"),
                    "start_at", ISO.format(Instant.ofEpochMilli(startAt)),
                    "end_at", ISO.format(Instant.ofEpochMilli(startAt + entry.get("duration").getAsLong() * 60000L)),
                    "channel", obj("id", str(channel, "id"), "name", str(channel, "name"), "images", channel.get("images"),
                            "catchup_availability", channel.get("catchup_availability"))));
        }
        return events;
    }

    // ---- lists

    /**
     * The items that pass the request's filter[...] and query parameters, sorted by its sort
     * parameter, and the page of them that page[offset] and page[limit] ask for.
     */
    private JsonObject list(Req r, List<JsonElement> items) {
        final List<JsonElement> result = new ArrayList<>();
        final String query = r.take("query");
        for (JsonElement item : items) {
            final JsonElement resolved = withTimes(item, r);
            final String name = String.valueOf(str(resolved, resolved.getAsJsonObject().has("name") ? "name" : "title"));
            if (passes(resolved, r) && (query == null || name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))) {
                result.add(resolved);
            }
        }
        final String sort = r.get("sort");
        if (sort != null && !sort.equals("relevance")) {
            final String key = sort.replace("-", "");
            Comparator<JsonElement> order = Comparator.comparing(item -> values(item, key).isEmpty() ? "" : values(item, key).get(0));
            result.sort(sort.startsWith("-") ? order.reversed() : order);
        } else if (r.get("filter[id_in]") != null) {
            // by relevance, items asked for by their ids come in the order of the ids (a favourites list's)
            final List<String> ids = split(r.get("filter[id_in]"));
            result.sort(Comparator.comparing(item -> ids.indexOf(str(item, "id"))));
        }
        final int total = result.size();
        final int offset = Math.min(total, r.integer("page[offset]", 0));
        final int end = Math.min(total, offset + r.integer("page[limit]", total));
        return obj("data", array(result.subList(offset, end).toArray()),
                "meta", obj("pagination", obj("offset", offset, "count", end - offset, "total", total)));
    }

    /**
     * filter[field_op]: op is in, not_in, eq, lt, gt (compared as text), include or true; field is
     * a path through the item as values() reads it.
     */
    private static boolean passes(JsonElement item, Req r) {
        for (Map.Entry<String, String> param : r.params.entrySet()) {
            final String name = param.getKey();
            if (!name.startsWith("filter[") || !name.endsWith("]")) {
                continue;
            }
            final String filter = name.substring("filter[".length(), name.length() - 1);
            final Set<String> wanted = new HashSet<>(split(param.getValue()));
            boolean any = false;
            boolean passes;
            if (filter.endsWith("_not_in")) {
                for (String value : values(item, filter.substring(0, filter.length() - "_not_in".length()))) {
                    any |= wanted.contains(value);
                }
                passes = !any;
            } else if (filter.endsWith("_lt") || filter.endsWith("_gt")) {
                final String field = filter.substring(0, filter.length() - 3);
                for (String value : values(item, field)) {
                    any |= filter.endsWith("_lt") ? value.compareTo(param.getValue()) < 0 : value.compareTo(param.getValue()) > 0;
                }
                passes = any;
            } else {
                final String field = filter.replaceAll("_(in|eq|include|true)$", "");
                for (String value : values(item, field)) {
                    any |= wanted.contains(value);
                }
                passes = any;
            }
            if (!passes) {
                return false;
            }
        }
        return true;
    }

    /**
     * The values at a field path: "genres_id" reads the id of each of the item's genres,
     * "language_iso2" the iso2 of its language; a field "x" also reads a list "xs", and "type"
     * reads "object".
     */
    private static List<String> values(JsonElement element, String field) {
        final List<String> out = new ArrayList<>();
        if (element == null || element.isJsonNull()) {
            return out;
        }
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                out.addAll(values(e, field));
            }
            return out;
        }
        if (element.isJsonPrimitive()) {
            if (field.isEmpty()) {
                out.add(element.getAsString());
            }
            return out;
        }
        final JsonObject o = element.getAsJsonObject();
        if (field.isEmpty()) {
            return values(o.get("id"), "");
        }
        for (String key : new String[]{field, field + "s", field.equals("type") ? "object" : field}) {
            if (o.has(key)) {
                return values(o.get(key), "");
            }
        }
        for (int i = field.lastIndexOf('_'); i > 0; i = field.lastIndexOf('_', i - 1)) {
            if (o.has(field.substring(0, i))) {
                return values(o.get(field.substring(0, i)), field.substring(i + 1));
            }
        }
        return out;
    }

    // ---- helpers

    private List<JsonElement> items(String kind) {
        final List<JsonElement> items = new ArrayList<>();
        if (catalogue.has(kind)) {
            for (JsonElement item : catalogue.getAsJsonArray(kind)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The catalogue item with the id, of the kind when one is given.
     */
    private JsonObject item(String kind, String id) {
        final JsonObject item = id == null ? null : byId.get(id);
        if (item == null || kind != null && !items(kind).contains(item)) {
            throw new Failure(404, "not_found", "Not found: " + id);
        }
        return item;
    }

    /**
     * The catalogue item or programme event with the id.
     */
    private JsonObject find(Req r, String id) {
        final Matcher m = match("([^.]+)\\.(-?\\d+)\\.(\\d+)", id);
        if (m == null) {
            return item(null, id);
        }
        final List<JsonElement> day = dayEvents(r, item("channels", m.group(1)), Long.parseLong(m.group(2)));
        final int index = Integer.parseInt(m.group(3));
        if (index >= day.size()) {
            throw new Failure(404, "not_found", "No such programme event");
        }
        return day.get(index).getAsJsonObject();
    }

    private static JsonObject typed(JsonObject item) {
        return obj("id", str(item, "id"), "object", str(item, "object"));
    }

    /**
     * A copy with each "@D+HH:MM" text replaced by that time D days from today in the client's
     * time zone.
     */
    private JsonElement withTimes(JsonElement e, Req r) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            final Matcher m = RELATIVE_TIME.matcher(e.getAsString());
            if (m.matches()) {
                final long time = (today(r) + Long.parseLong(m.group(1))) * DAY - timezone(r)
                        + (Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3))) * 60000L;
                return new JsonPrimitive(ISO.format(Instant.ofEpochMilli(time)));
            }
        } else if (e.isJsonArray()) {
            final JsonArray copy = new JsonArray();
            for (JsonElement element : e.getAsJsonArray()) {
                copy.add(withTimes(element, r));
            }
            return copy;
        } else if (e.isJsonObject()) {
            final JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), withTimes(entry.getValue(), r));
            }
            return copy;
        }
        return e;
    }

    /** The client's offset from UTC in milliseconds, from its timezone parameter (seconds). */
    private static long timezone(Req r) {
        return r.get("timezone") == null ? 0 : Long.parseLong(r.get("timezone")) * 1000L;
    }

    private static long today(Req r) {
        return Math.floorDiv(System.currentTimeMillis() + timezone(r), DAY);
    }

    private boolean countryAvailable() {
        return values(catalogue.get("available_countries"), "").contains(str(country, "alpha2"));
    }

    private static int compareVersions(String a, String b) {
        final String[] x = a.split("\\.");
        final String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            final int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private String token(String prefix) {
        return prefix + "-" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static String now() {
        return ISO.format(Instant.now());
    }

    private static Matcher match(String regex, String path) {
        final Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static List<String> split(String values) {
        return values == null || values.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(values.split(","));
    }

    private static String str(JsonElement o, String key) {
        final JsonElement value = o == null || o.isJsonNull() ? null : o.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject one(JsonElement data) {
        if (data == null) {
            throw new Failure(404, "not_found", "Not found");
        }
        return obj("data", data);
    }

    private static JsonObject obj(Object... keysAndValues) {
        final JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], json(keysAndValues[i + 1]));
        }
        return o;
    }

    private static JsonArray array(Object... values) {
        final JsonArray a = new JsonArray();
        for (Object value : values) {
            a.add(json(value));
        }
        return a;
    }

    private static JsonElement json(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        return new JsonPrimitive(value.toString());
    }

    /** An error answer: the HTTP status and the code and title of the one error. */
    private static final class Failure extends RuntimeException {
        final int status;
        final String code;

        Failure(int status, String code, String title) {
            super(title);
            this.status = status;
            this.code = code;
        }
    }

    private static final class Session {
        final Account account;
        final String profileId;
        long expiresAt;

        Session(Account account, String profileId) {
            this.account = account;
            this.profileId = profileId;
        }
    }

    private static final class Account {
        final String username;
        String password;
        boolean confirmed;
        String confirmationCode;
        String resetCode;
        boolean resetAllowed;
        String pin;
        boolean parentalControl;
        final JsonObject details = new JsonObject();
        final List<JsonObject> profiles = new ArrayList<>();
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
        final Map<String, Map<String, JsonObject>> favorites = new HashMap<>();
        /** Votes (up or down) by profile id + "/" + content type, then content id. */
        final Map<String, Map<String, JsonObject>> votes = new HashMap<>();
        final Map<String, Map<String, JsonObject>> progress = new HashMap<>();
        final List<JsonObject> subscriptions = new ArrayList<>();
        final Map<String, JsonObject> invoices = new HashMap<>();
        final Map<String, JsonObject> payments = new LinkedHashMap<>();
        final Map<String, JsonObject> purchases = new HashMap<>();
        /** The bound cards (existing_card payment methods) by id. */
        final Map<String, JsonObject> cards = new LinkedHashMap<>();

        Account(String username, String password) {
            this.username = username;
            this.password = password;
        }

        JsonObject profile(String id) {
            for (JsonObject profile : profiles) {
                if (str(profile, "id").equals(id)) {
                    return profile;
                }
            }
            return null;
        }

        Map<String, JsonObject> favorites(String profileId, String type) {
            return favorites.computeIfAbsent(profileId + "/" + type, key -> new LinkedHashMap<>());
        }

        /** Watch progress of a profile by resource id. */
        Map<String, JsonObject> progress(String profileId) {
            return progress.computeIfAbsent(profileId, key -> new LinkedHashMap<>());
        }
    }

    /** A request: its method, decoded path, headers, and query and form parameters in one map. */
    private static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final HttpExchange exchange;
        JsonObject json;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery());
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                final byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
            }
            final String text = new String(body.toByteArray(), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                json = JsonParser.parseString(text).getAsJsonObject();
            } else {
                parse(text);
            }
        }

        private void parse(String encoded) throws UnsupportedEncodingException {
            if (encoded == null) {
                return;
            }
            for (String pair : encoded.split("&")) {
                if (!pair.isEmpty()) {
                    final int eq = pair.indexOf('=');
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        boolean is(String method, String path) {
            return this.method.equals(method) && this.path.equals(path);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String get(String name) {
            return params.get(name);
        }

        /** Removes a parameter that is not a filter on the list's items. */
        String take(String name) {
            return params.remove(name);
        }

        String require(String name) {
            final String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Failure(422, "invalid_api_parameter", name + " is required");
            }
            return value;
        }

        int integer(String name, int defaultValue) {
            return params.get(name) == null ? defaultValue : Integer.parseInt(params.get(name));
        }
    }
}
