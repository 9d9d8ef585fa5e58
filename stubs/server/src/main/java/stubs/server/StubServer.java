// Stand-in for the app's backend services (tenant, content, identity, DSP user account, OAuth,
// subscriptions, stream sessions), written for local runs and tests. It answers from the JSON
// files in stubs/data and keeps what the app posts in memory.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.android.billingclient.api.StandInBilling;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern TIME = Pattern.compile("\\{now((?:[+-]\\d+[mhd])*)\\}");
    private static final Pattern TIME_STEP = Pattern.compile("([+-])(\\d+)([mhd])");

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path dataDir;
    private final String base;
    private final int sessionLimit = Integer.getInteger("stubs.sessions.limit", 2);
    private final List<Route> routes = new ArrayList<>();

    private final JsonObject tenant;
    private final JsonObject settings;
    private final JsonObject catalogue;
    private final JsonObject pages;
    private final JsonObject subscriptions;

    // token -> user id (guest tokens, access tokens, content tokens of /uris)
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, JsonObject> guests = new HashMap<>();
    private final Map<String, JsonObject> guestPolicies = new HashMap<>();
    private final Set<String> convertedGuests = new LinkedHashSet<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, JsonArray> consents = new HashMap<>();
    private final Map<String, String> userSettings = new HashMap<>();
    private final Map<String, JsonObject> userPolicies = new HashMap<>();
    private final Map<String, List<JsonObject>> purchases = new HashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    // the purchase confirmation socket (a hub speaking JSON frames ended by a record separator)
    private final MockWebServer socketServer = new MockWebServer();
    private final Map<String, WebSocket> sockets = new HashMap<>();
    private final Map<String, String> pendingFrames = new HashMap<>();
    private final Set<String> redeemedTokens = new LinkedHashSet<>();
    private int counter;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        dataDir = Paths.get(System.getProperty("stubs.data", "stubs/data"));
        socketServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return socket(request);
            }
        });
        socketServer.start(InetAddress.getLoopbackAddress(), 0);
        tenant = load("tenant.json");
        settings = load("server.json");
        catalogue = load("catalogue.json");
        pages = load("pages.json");
        subscriptions = load("subscriptions.json");
        routes();
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Test control: the tenant configuration asks for at least this app version. */
    public void requireAppVersion(String version) {
        tenant.getAsJsonObject("config").getAsJsonObject("params").getAsJsonObject("platform")
                .addProperty("minimalAppVersion", version);
    }

    /** Test control: sets one of the tenant's feature flags. */
    public void setFeatureFlag(String name, boolean value) {
        tenant.getAsJsonObject("config").getAsJsonObject("featureFlags").addProperty(name, value);
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        try {
            socketServer.shutdown();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Gives the user (a user or guest id, or any token issued to them) the product with this sku.
     * The only way anyone holds a purchase here.
     */
    public synchronized void grantPurchase(String userIdOrToken, String sku) {
        String user = tokens.getOrDefault(userIdOrToken, userIdOrToken);
        JsonObject product = product(sku);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("id", "purchase-" + (++counter));
        purchase.addProperty("productId", sku);
        purchase.addProperty("name", product == null ? sku : str(product, "name"));
        purchase.addProperty("category", product == null ? "Subscription" : str(product, "category"));
        purchase.addProperty("status", "Active");
        purchase.addProperty("startDate", Instant.now().toString());
        purchase.addProperty("endDate", Instant.now().plusSeconds(30L * 86400).toString());
        purchases.computeIfAbsent(user, k -> new ArrayList<>()).add(purchase);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubs.port", "8089")));
        System.out.println(server.baseUrl());
    }

    // ---- routes

    private void routes() {
        // tenant and subscription configuration
        get("/api/v1/tenants/([^/]+)/config/([^/]+)", r -> {
            requireUser(r);
            return Reply.json(200, tenant).header("x-country-code", str(settings, "countryCode"));
        });
        get("/api/subscriptions/config", r -> Reply.json(200, subscriptions.get("config")));

        // catalogue
        get("/api/sports", r -> Reply.json(200, catalogue.get("sports")));
        get("/api/competitions/([^/]+)/metadata", r -> {
            for (Map.Entry<String, JsonElement> sport : catalogue.getAsJsonObject("competitions").entrySet())
                for (JsonElement c : sport.getValue().getAsJsonArray())
                    if (str(c.getAsJsonObject(), "id").equals(r.group(1))) return Reply.json(200, c);
            return Reply.notFound();
        });
        get("/api/competitions/([^/]+)", r -> {
            JsonElement competitions = catalogue.getAsJsonObject("competitions").get(r.group(1));
            if (competitions == null) return Reply.notFound();
            JsonArray list = competitions.deepCopy().getAsJsonArray();
            for (JsonElement c : list) {
                JsonElement teams = catalogue.getAsJsonObject("teams").get(str(c.getAsJsonObject(), "id"));
                c.getAsJsonObject().add("teams", teams != null ? teams : new JsonArray());
            }
            return Reply.json(200, list);
        });
        get("/api/clubs", r -> Reply.json(200, catalogue.get("clubs")));
        get("/api/teams/([^/]+)/([^/]+)", r -> {
            JsonElement teams = catalogue.getAsJsonObject("teams").get(r.group(1));
            if (teams != null)
                for (JsonElement t : teams.getAsJsonArray())
                    if (str(t.getAsJsonObject(), "id").equals(r.group(2))) return Reply.json(200, t);
            return Reply.notFound();
        });
        get("/api/programTypes", r -> Reply.json(200, catalogue.get("programTypes")));
        get("/api/pages/mychannel/([^/]+)", r -> Reply.json(200, pages.get("myChannel")));
        get("/api/pages/([^/]+)/videos", this::page);
        get("/api/videos/related/([^/]+)", this::related);
        get("/api/videos/([^/]+)/uris", this::uris);
        get("/api/search/schema", r -> found(pages.getAsJsonObject("searchSchemas").get(r.query("id"))));
        get("/api/search/videos", this::search);
        get("/api/catalogue/(type|competition)/([^/]+)", r -> Reply.json(200, filter(r.group(1), r.group(2))));
        get("/api/fans/([^/]+)/videos", r -> Reply.json(200, purchasedVideos(r.group(1))));
        get("/api/mychannel/ppv/([^/]+)/([^/]+)", r -> Reply.json(200, itemList(purchasedVideos(r.group(1)))));
        get("/api/mychannel/products/([^/]+)/([^/]+)(?:/([^/]+))?", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject item : items())
                if (skus(item).contains(r.group(1))
                        && (r.group(3) == null || r.group(3).equals(competitionOf(item)))) list.add(item);
            return Reply.json(200, itemList(list));
        });

        // identity (guests)
        get("/api/Token", r -> {
            String token = issue("gt");
            tokens.put(token, token);
            JsonObject body = new JsonObject();
            body.addProperty("token", token);
            body.addProperty("expiresOn", System.currentTimeMillis() + 3600_000L);
            return Reply.json(200, body);
        });
        post("/api/Guests", r -> {
            String token = bearer(r.header("Authorization"));
            if (token == null || !tokens.containsKey(token)) return Reply.status(401);
            String guestId = "guest-" + (++counter);
            guests.put(guestId, r.jsonObject());
            String provisional = tokens.get(token);
            moveUser(provisional, guestId);
            tokens.replaceAll((t, u) -> u.equals(provisional) ? guestId : u);
            return Reply.text(200, guestId);
        });
        put("/api/Guests", r -> {
            requireUser(r);
            if (!guests.containsKey(r.query("guestId"))) return Reply.notFound();
            guests.put(r.query("guestId"), r.jsonObject());
            return Reply.status(200);
        });
        get("/api/Guests/([^/]+)/policies", r -> {
            requireUser(r);
            return Reply.json(200, policyStatus(guestPolicies.get(r.group(1))));
        });
        post("/api/Guests/([^/]+)/policies", r -> {
            requireUser(r);
            if (!guests.containsKey(r.group(1))) return Reply.notFound();
            guestPolicies.put(r.group(1), r.jsonObject());
            return Reply.json(200, policyStatus(r.jsonObject()));
        });
        get("/api/Policies", r -> {
            requireUser(r);
            return Reply.json(200, settings.get("policies"));
        });
        // The legal site's terms page that the settings' legal_base_url points at.
        get("/legal/([^/]+)/terms", r -> new Reply(200, settings.get("terms").getAsString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
        get("/api/Consents", r -> {
            requireUser(r);
            return Reply.json(200, settings.get("consents"));
        });
        get("/api/Authentication/CheckToken", r -> {
            requireUser(r);
            return Reply.status(404);
        });

        // OAuth
        get("/([^/]+)/oauth2/v2.0/authorize", r -> {
            // This stub shows no sign-in page and never reads client_id or response_type: it
            // always redirects at once with a code for login_hint, or for the data's default
            // sign-in user when there is no hint. An OAuth 2.0 server instead requires client_id
            // and response_type=code, authenticates the user before it issues a code, and does not
            // redirect when redirect_uri is missing or invalid.
            String redirect = r.query("redirect_uri");
            if (redirect == null) return Reply.text(400, "redirect_uri missing");
            String code = issue("code");
            String hint = r.query("login_hint");
            codes.put(code, hint != null ? hint : str(settings, "defaultSignInUser"));
            String state = r.query("state");
            String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                    + (state != null ? "&state=" + state : "");
            return Reply.status(302).header("Location", location);
        });
        post("/([^/]+)/oauth2/v2.0/token", r -> {
            // Only grant_type, code and refresh_token are read from the form. Unlike an OAuth 2.0
            // token endpoint, this stub does not authenticate the client. For the
            // authorization_code grant, it also does not check that redirect_uri matches the one
            // given to the authorize request, so any caller holding a code or refresh token gets
            // tokens.
            Map<String, String> form = r.form();
            String user = null;
            if ("authorization_code".equals(form.get("grant_type"))) user = codes.remove(form.get("code"));
            else if ("refresh_token".equals(form.get("grant_type")))
                user = refreshTokens.remove(form.get("refresh_token"));
            if (user == null) return Reply.json(400, error("invalid_grant"));
            String access = issue("at");
            String refresh = issue("rt");
            // The app sends the id_token as its bearer token, so it names the user too.
            String id = idToken(user, !users.containsKey(user));
            tokens.put(access, user);
            tokens.put(id, user);
            refreshTokens.put(refresh, user);
            // The reply carries no token_type and no expires_in. OAuth 2.0 requires token_type in
            // a successful token response and recommends expires_in, so a client that reads either
            // one finds it absent here.
            JsonObject body = new JsonObject();
            body.addProperty("id_token", id);
            body.addProperty("access_token", access);
            body.addProperty("refresh_token", refresh);
            return Reply.json(200, body);
        });

        // DSP user account
        get("/api/users/me", r -> Reply.json(200, user(requireUser(r))));
        put("/api/users/me", r -> {
            String id = requireUser(r);
            JsonObject user = r.jsonObject();
            user.addProperty("IdUser", id);
            users.put(id, user);
            return Reply.status(200);
        });
        route("DELETE", "/api/users/me", r -> {
            String id = requireUser(r);
            users.remove(id);
            avatars.remove(id);
            consents.remove(id);
            userSettings.keySet().removeIf(k -> k.startsWith(id + "|"));
            return Reply.status(200);
        });
        put("/api/users/me/avatar", r -> {
            String id = requireUser(r);
            avatars.put(id, r.firstPart());
            user(id).addProperty("AvatarUrl", base + "media/avatars/" + id);
            return Reply.status(200);
        });
        get("/media/avatars/([^/]+)", r -> avatars.containsKey(r.group(1))
                ? new Reply(200, avatars.get(r.group(1)), "image/jpeg") : Reply.notFound());
        get("/api/users/me/consents", r -> Reply.json(200, consents.getOrDefault(requireUser(r), new JsonArray())));
        put("/api/users/me/consents", r -> {
            consents.put(requireUser(r), r.json().getAsJsonArray());
            return Reply.status(200);
        });
        get("/api/users/me/settings/([^/]+)/([^/]+)", r -> {
            String value = userSettings.get(requireUser(r) + "|" + r.group(1) + "|" + r.group(2));
            JsonArray list = new JsonArray();
            if (value != null) {
                JsonObject setting = new JsonObject();
                setting.addProperty("AppConfiguration", value);
                list.add(setting);
            }
            return Reply.json(200, list);
        });
        Handler saveSetting = r -> {
            userSettings.put(requireUser(r) + "|" + r.group(1) + "|" + r.group(2), r.text());
            return Reply.status(200);
        };
        post("/api/users/me/settings/([^/]+)/([^/]+)", saveSetting);
        put("/api/users/me/settings/([^/]+)/([^/]+)", saveSetting);
        get("/api/users/me/policies/([^/]+)/([^/]+)", r ->
                Reply.json(200, policyStatus(userPolicies.get(requireUser(r) + "|" + r.group(1) + "|" + r.group(2)))));
        post("/api/users/me/policies/([^/]+)/([^/]+)", r -> {
            userPolicies.put(requireUser(r) + "|" + r.group(1) + "|" + r.group(2), r.jsonObject());
            return Reply.status(200);
        });
        post("/api/users/me/actions", r -> {
            requireUser(r);
            return Reply.status(200);
        });
        post("/api/users/me/apps/([^/]+)/devices/([^/]+)", r -> {
            requireUser(r);
            return Reply.status(200);
        });
        get("/api/countries", r -> {
            requireUser(r);
            String language = r.query("language") == null ? "en" : r.query("language");
            JsonArray list = new JsonArray();
            for (JsonElement c : settings.getAsJsonArray("countries")) {
                JsonObject names = c.getAsJsonObject().getAsJsonObject("Name");
                JsonObject country = new JsonObject();
                country.addProperty("Code", str(c.getAsJsonObject(), "Code"));
                country.add("Name", names.has(language) ? names.get(language) : names.get("en"));
                list.add(country);
            }
            return Reply.json(200, list);
        });
        get("/api/guests/([^/]+)/consents", r -> {
            requireUser(r);
            JsonObject guest = guests.get(r.group(1));
            if (guest == null) return Reply.notFound();
            JsonArray list = new JsonArray();
            if (guest.has("consents"))
                for (JsonElement c : guest.getAsJsonArray("consents")) {
                    JsonObject status = new JsonObject();
                    status.add("ConsentId", c.getAsJsonObject().get("consentId"));
                    status.add("Accepted", c.getAsJsonObject().get("accepted"));
                    list.add(status);
                }
            return Reply.json(200, list);
        });
        get("/api/guests/([^/]+)/converted", r -> {
            requireUser(r);
            JsonObject body = new JsonObject();
            body.addProperty("FanConverted", convertedGuests.contains(r.group(1)));
            return Reply.json(200, body);
        });
        post("/api/guests/([^/]+)/convert", r -> {
            requireUser(r);
            if (!guests.containsKey(r.group(1))) return Reply.notFound();
            convertedGuests.add(r.group(1));
            return Reply.status(200);
        });
        post("/api/guests/([^/]+)/apps/([^/]+)/devices/([^/]+)", r -> {
            requireUser(r);
            return guests.containsKey(r.group(1)) ? Reply.status(200) : Reply.notFound();
        });

        // subscriptions
        get("/api/products/available", r -> {
            requireUser(r);
            JsonArray list = new JsonArray();
            for (JsonElement p : subscriptions.getAsJsonArray("products")) {
                JsonObject product = p.getAsJsonObject().deepCopy();
                product.remove("category");
                list.add(product);
            }
            return Reply.json(200, list);
        });
        get("/api/fans/me/products", r -> {
            JsonArray list = new JsonArray();
            purchases.getOrDefault(requireUser(r), List.of()).forEach(list::add);
            return Reply.json(200, list);
        });
        get("/api/fans/me/ctoken", r -> {
            String user = requireUser(r);
            JsonObject claims = new JsonObject();
            JsonArray bought = new JsonArray();
            boolean subscribed = false;
            for (JsonObject purchase : purchases.getOrDefault(user, List.of())) {
                bought.add(str(purchase, "productId"));
                subscribed |= !"Video".equals(str(purchase, "category"));
            }
            claims.addProperty("sub", user);
            claims.addProperty("isu", subscribed ? "1" : "0");
            claims.add("productsPurchased", bought);
            String token = jwt(claims);
            tokens.put(token, user);
            return Reply.text(200, token);
        });
        get("/api/fans/me/documents", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject purchase : purchases.getOrDefault(requireUser(r), List.of())) list.add(document(purchase));
            return Reply.json(200, list);
        });
        get("/api/fans/me/documents/detail", r -> {
            for (JsonObject purchase : purchases.getOrDefault(requireUser(r), List.of()))
                if (str(purchase, "id").equals(r.query("id"))) {
                    JsonObject doc = document(purchase);
                    return Reply.text(200, "Invoice " + str(doc, "id") + "\n" + str(doc, "name") + "\n"
                            + str(doc, "date") + "\n" + str(doc, "amount") + "\n");
                }
            return Reply.notFound();
        });
        // A store purchase is verified with the billing stand-in: only a token it issued for a
        // test-granted purchase of that product, once, is recorded and confirmed on the socket.
        post("/api/subscriptions/app", r -> {
            String user = requireUser(r);
            JsonObject body = r.jsonObject();
            String token = str(body, "purchaseToken");
            if (!str(body, "productId").equals(StandInBilling.INSTANCE.productOf(token)) || !redeemedTokens.add(token))
                return Reply.text(422, "Purchase could not be verified");
            grantPurchase(user, str(body, "productId"));
            confirm(user, "{\"type\":1,\"target\":\"PurchaseResult\",\"arguments\":[{\"result\":{\"success\":true}}]}");
            return Reply.text(200, "true");
        });

        // stream sessions
        post("/LLI47VW7/ssm/v1/sessions/setup", r -> {
            String user = tokens.get(bearer(r.header("nv-authorizations")));
            if (user == null) return Reply.status(401);
            if (sessions.values().stream().filter(user::equals).count() >= sessionLimit)
                return Reply.text(429, "Too many sessions");
            String session = issue("ssm");
            sessions.put(session, user);
            return Reply.json(200, session(session));
        });
        post("/LLI47VW7/ssm/v1/sessions/heartbeat", r -> sessions.containsKey(r.header("nv-authorizations"))
                ? Reply.json(200, session(r.header("nv-authorizations"))) : Reply.status(401));
        post("/LLI47VW7/ssm/v1/sessions/teardown", r -> sessions.remove(r.header("nv-authorizations")) != null
                ? Reply.status(200) : Reply.status(401));

        // media
        get("/media/([A-Za-z0-9_.-]+)", r -> {
            Path file = dataDir.resolve("media").resolve(r.group(1));
            if (!Files.isRegularFile(file)) return Reply.notFound();
            String name = r.group(1);
            String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                    : name.endsWith(".ts") ? "video/mp2t" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
            return new Reply(200, Files.readAllBytes(file), type);
        });
    }

    private Reply page(Request r) {
        JsonObject page = pageById(r.group(1));
        if (page == null && item(r.group(1)) != null) page = videoPage(r.group(1));
        if (page == null) return Reply.notFound();
        JsonObject out = pageOut(page, true);
        if (r.query("pageNumber") != null) {
            int number = Integer.parseInt(r.query("pageNumber"));
            int size = Integer.parseInt(r.query("pageSize") == null ? "20" : r.query("pageSize"));
            JsonArray all = out.getAsJsonArray("itemList");
            JsonArray slice = new JsonArray();
            for (int i = number * size; i < Math.min(all.size(), (number + 1) * size); i++) slice.add(all.get(i));
            out.add("itemList", slice);
        }
        JsonObject body = new JsonObject();
        body.add("page", out);
        return Reply.json(200, body);
    }

    /** A video's own page, which holds that video alone: the app looks a video up by it. */
    private static JsonObject videoPage(String videoId) {
        JsonObject page = new JsonObject();
        page.addProperty("id", videoId);
        JsonArray ids = new JsonArray();
        ids.add(videoId);
        page.add("itemIds", ids);
        page.add("subpages", new JsonArray());
        return page;
    }

    private JsonObject pageOut(JsonObject page, boolean withSubpages) {
        JsonObject out = page.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonElement id : page.getAsJsonArray("itemIds")) list.add(item(id.getAsString()));
        out.remove("itemIds");
        out.add("itemList", list);
        JsonArray subpages = new JsonArray();
        if (withSubpages)
            for (JsonElement id : page.getAsJsonArray("subpages")) subpages.add(pageOut(pageById(id.getAsString()), false));
        out.add("subpages", subpages);
        return out;
    }

    /** Other items of the same competition; without any, the other items of the item's pages. */
    private Reply related(Request r) {
        JsonObject item = item(r.group(1));
        if (item == null) return Reply.notFound();
        JsonArray list = new JsonArray();
        for (JsonObject other : items())
            if (other != item && competitionOf(other).equals(competitionOf(item))) list.add(other);
        if (list.isEmpty())
            for (JsonElement p : pages.getAsJsonArray("pages")) {
                JsonArray ids = p.getAsJsonObject().getAsJsonArray("itemIds");
                if (!ids.contains(new JsonPrimitive(r.group(1)))) continue;
                for (JsonElement id : ids)
                    if (!id.getAsString().equals(r.group(1)) && !list.contains(item(id.getAsString())))
                        list.add(item(id.getAsString()));
            }
        return Reply.json(200, list);
    }

    private Reply uris(Request r) {
        String user = requireUser(r);
        JsonObject item = item(r.group(1));
        if (item == null) return Reply.notFound();
        // A video the data marks as refused (GeoLicense, PlaformLicense, Registered or
        // ProxyDetection) is refused with a 403 whose body names that kind.
        if (!str(item, "refusal").isEmpty()) {
            JsonObject refusal = new JsonObject();
            refusal.addProperty("errorType", str(item, "refusal"));
            return Reply.json(403, refusal);
        }
        List<String> needed = skus(item);
        if (!needed.isEmpty()) {
            boolean holds = false;
            for (JsonObject purchase : purchases.getOrDefault(user, List.of()))
                holds |= needed.contains(str(purchase, "productId"));
            if (!holds) return Reply.text(403, "Access denied: content requires a purchase");
        }
        String contentToken = issue("cnt");
        tokens.put(contentToken, user);
        JsonObject sources = new JsonObject();
        sources.addProperty("defaultUrl", base + "media/clip.mp4");
        sources.add("dash", JsonNull.INSTANCE);
        sources.addProperty("hls", base + "media/clip.m3u8");
        sources.addProperty("hlsv3", base + "media/clip.m3u8");
        JsonObject drmMetadata = new JsonObject();
        drmMetadata.add("widevine", JsonNull.INSTANCE);
        drmMetadata.addProperty("authToken", contentToken);
        JsonObject body = new JsonObject();
        body.add("sources", sources);
        body.addProperty("drm", false);
        body.add("drmMetadata", drmMetadata);
        return Reply.json(200, body);
    }

    private Reply search(Request r) {
        String text = r.query("text") == null ? "" : r.query("text").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject item : items()) {
            if (r.query("type") != null && !r.query("type").equals(str(item, "type"))) continue;
            boolean match = false;
            for (Map.Entry<String, JsonElement> name : item.getAsJsonObject("name").entrySet())
                match |= !name.getValue().isJsonNull()
                        && name.getValue().getAsString().toLowerCase(Locale.ROOT).contains(text);
            if (match) list.add(item);
        }
        return Reply.json(200, list);
    }

    private JsonArray filter(String kind, String value) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items())
            if (kind.equals("type") ? value.equals(str(item, "type")) : value.equals(competitionOf(item))) list.add(item);
        return list;
    }

    /** Items the fan bought one by one (pay-per-view), from the granted purchases. */
    private JsonArray purchasedVideos(String fanId) {
        Set<String> owned = new LinkedHashSet<>();
        for (JsonObject purchase : purchases.getOrDefault(tokens.getOrDefault(fanId, fanId), List.of()))
            owned.add(str(purchase, "productId"));
        JsonArray list = new JsonArray();
        for (JsonObject item : items()) {
            boolean bought = false;
            for (String sku : skus(item)) bought |= owned.contains(sku);
            if (bought && item.get("ppv").getAsBoolean()) list.add(item);
        }
        return list;
    }

    // ---- data helpers

    private JsonObject load(String name) throws IOException {
        String text = Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8).replace("{base}", base)
                .replace("{socket}", "ws://127.0.0.1:" + socketServer.getPort() + "/");
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        resolveTimes(root, null);
        return root;
    }

    /** "{now+1d+2h}" becomes a date ("MMMM dd, yyyy hh:mm:ss a"), or epoch milliseconds under "airDate". */
    private static JsonElement resolveTimes(JsonElement element, String key) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet())
                e.setValue(resolveTimes(e.getValue(), e.getKey()));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, resolveTimes(array.get(i), key));
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher m = TIME.matcher(element.getAsString());
            if (m.matches()) {
                long time = System.currentTimeMillis();
                Matcher step = TIME_STEP.matcher(m.group(1));
                while (step.find()) {
                    long unit = step.group(3).equals("m") ? 60_000L : step.group(3).equals("h") ? 3600_000L : 86400_000L;
                    time += (step.group(1).equals("-") ? -1 : 1) * Long.parseLong(step.group(2)) * unit;
                }
                if ("airDate".equals(key)) return new JsonPrimitive(time);
                return new JsonPrimitive(new SimpleDateFormat("MMMM dd, yyyy hh:mm:ss a", Locale.US).format(new Date(time)));
            }
        }
        return element;
    }

    private List<JsonObject> items() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("items")) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject item(String id) {
        for (JsonObject item : items()) if (str(item, "id").equals(id)) return item;
        return null;
    }

    private String competitionOf(JsonObject item) {
        JsonElement c = catalogue.getAsJsonObject("itemCompetition").get(str(item, "id"));
        return c == null ? "" : c.getAsString();
    }

    private static List<String> skus(JsonObject item) {
        List<String> list = new ArrayList<>();
        if (item.has("subscriptions") && item.get("subscriptions").isJsonArray())
            for (JsonElement s : item.getAsJsonArray("subscriptions")) list.add(str(s.getAsJsonObject(), "id"));
        return list;
    }

    private JsonObject pageById(String id) {
        for (JsonElement p : pages.getAsJsonArray("pages"))
            if (str(p.getAsJsonObject(), "id").equals(id)) return p.getAsJsonObject();
        return null;
    }

    private JsonObject product(String sku) {
        for (JsonElement p : subscriptions.getAsJsonArray("products"))
            if (sku.equals(str(p.getAsJsonObject(), "sku"))) return p.getAsJsonObject();
        return null;
    }

    private JsonObject document(JsonObject purchase) {
        JsonObject product = product(str(purchase, "productId"));
        JsonObject doc = new JsonObject();
        doc.addProperty("id", str(purchase, "id"));
        doc.addProperty("name", str(purchase, "name"));
        doc.addProperty("type", str(purchase, "category"));
        doc.addProperty("date", str(purchase, "startDate"));
        String amount = "";
        if (product != null) {
            JsonObject pricing = product.getAsJsonArray("productRatePlans").get(0).getAsJsonObject()
                    .getAsJsonObject("productRatePlanCharge").getAsJsonObject("pricing");
            amount = str(pricing, "price") + " " + str(pricing, "currency");
        }
        doc.addProperty("amount", amount);
        return doc;
    }

    private JsonObject user(String id) {
        return users.computeIfAbsent(id, k -> {
            JsonObject user = settings.getAsJsonObject("user").deepCopy();
            user.addProperty("IdUser", k);
            return user;
        });
    }

    private JsonObject policyStatus(JsonObject accepted) {
        JsonObject current = settings.getAsJsonObject("policies");
        JsonObject status = new JsonObject();
        status.addProperty("isActualVersion", accepted != null
                && accepted.get("major").getAsInt() == current.get("major").getAsInt()
                && accepted.get("minor").getAsInt() == current.get("minor").getAsInt());
        return status;
    }

    private static JsonObject itemList(JsonArray list) {
        JsonObject body = new JsonObject();
        body.add("itemList", list);
        return body;
    }

    private static JsonObject session(String token) {
        JsonObject body = new JsonObject();
        body.addProperty("sessionToken", token);
        return body;
    }

    private static JsonObject error(String code) {
        JsonObject body = new JsonObject();
        body.addProperty("error", code);
        return body;
    }

    /** The id token names the user, the network signed in with and whether the account is new. */
    private String idToken(String user, boolean newUser) {
        // The claims lack iss, aud and iat, which OpenID Connect requires in every id token. This
        // stub also sets exp, and the tokens map keeps the token valid here after that time
        // passes.
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", user);
        claims.addProperty("oid", user);
        claims.addProperty("email", str(user(user), "ContactEmail"));
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        claims.addProperty("idp", "mail");
        claims.addProperty("newUser", newUser);
        return jwt(claims);
    }

    /** An unsigned JWT of these claims. */
    private static String jwt(JsonObject claims) {
        // The header says alg none and the signature part is left empty, so nothing checks these
        // tokens. An OpenID Connect provider signs its id tokens in the authorization code flow,
        // unless the client registered for unsigned ones.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /**
     * The confirmation socket of the user its access_token names: the hub's handshake is answered,
     * and a result frame waiting for the user is sent once it is open.
     */
    private synchronized MockResponse socket(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String user = url == null ? null : tokens.get(url.queryParameter("access_token"));
        if (url == null || !url.encodedPath().equals("/ws/subscriptions")) return new MockResponse().setResponseCode(404);
        if (user == null) return new MockResponse().setResponseCode(401);
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                synchronized (StubServer.this) {
                    sockets.put(user, socket);
                    String frame = pendingFrames.remove(user);
                    if (frame != null) socket.send(frame);
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                if (text.contains("\"protocol\"")) socket.send("{}\u001e");
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
                synchronized (StubServer.this) {
                    sockets.remove(user, socket);
                }
            }
        });
    }

    /** Sends a result frame on the user's socket, or keeps it until the socket opens. */
    private synchronized void confirm(String user, String frame) {
        WebSocket socket = sockets.get(user);
        if (socket != null) socket.send(frame + "\u001e");
        else pendingFrames.put(user, frame + "\u001e");
    }

    /** A guest's data moves from the token's provisional id to the guest id it was created as. */
    private void moveUser(String from, String to) {
        List<JsonObject> bought = purchases.remove(from);
        if (bought != null) purchases.computeIfAbsent(to, k -> new ArrayList<>()).addAll(bought);
        sessions.replaceAll((s, u) -> u.equals(from) ? to : u);
    }

    private String issue(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().replace("-", "");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Reply found(JsonElement e) {
        return e == null ? Reply.notFound() : Reply.json(200, e);
    }

    private static String bearer(String header) {
        if (header == null) return null;
        return header.startsWith("Bearer ") ? header.substring(7).trim() : header.trim();
    }

    /** The user of the Authorization header; an unknown or missing one answers 401. */
    private String requireUser(Request r) {
        String user = tokens.get(bearer(r.header("Authorization")));
        if (user == null) throw new Unauthorized();
        return user;
    }

    // ---- HTTP plumbing

    private void get(String pattern, Handler h) { route("GET", pattern, h); }

    private void post(String pattern, Handler h) { route("POST", pattern, h); }

    private void put(String pattern, Handler h) { route("PUT", pattern, h); }

    private void route(String method, String pattern, Handler h) {
        routes.add(new Route(method, Pattern.compile(pattern), h));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            reply = Reply.notFound();
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(exchange.getRequestURI().getPath());
                if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    request.matcher = m;
                    synchronized (this) {
                        reply = route.handler.handle(request);
                    }
                    break;
                }
            }
        } catch (Unauthorized e) {
            reply = Reply.text(401, "Unauthorized");
        } catch (RuntimeException e) {
            reply = Reply.text(400, "Bad request: " + e);
        }
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        if (reply.contentType != null) exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        boolean empty = reply.body.length == 0 || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
        exchange.close();
    }

    private interface Handler {
        Reply handle(Request request) throws IOException;
    }

    private record Route(String method, Pattern pattern, Handler handler) {
    }

    private static final class Unauthorized extends RuntimeException {
    }

    private static final class Request {
        final HttpExchange exchange;
        final byte[] body;
        final Map<String, String> query;
        Matcher matcher;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.body = exchange.getRequestBody().readAllBytes();
            this.query = parse(exchange.getRequestURI().getRawQuery());
        }

        String group(int i) { return matcher.group(i); }

        String query(String name) { return query.get(name); }

        String header(String name) { return exchange.getRequestHeaders().getFirst(name); }

        String text() { return new String(body, StandardCharsets.UTF_8); }

        JsonElement json() { return JsonParser.parseString(text()); }

        JsonObject jsonObject() { return json().getAsJsonObject(); }

        Map<String, String> form() { return parse(text()); }

        /** The content of the first part of a multipart body. */
        byte[] firstPart() {
            String type = header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) return body;
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(at + 9).replace("\"", "");
            int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
            int end = text.indexOf("\r\n" + boundary, start);
            return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
        }

        private static Map<String, String> parse(String raw) {
            Map<String, String> map = new HashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return map;
        }
    }

    private static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Reply text(int status, String body) {
            return new Reply(status, body.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }

        static Reply status(int status) {
            return new Reply(status, new byte[0], null);
        }

        static Reply notFound() {
            return text(404, "Not found");
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
