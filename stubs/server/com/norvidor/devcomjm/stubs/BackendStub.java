/*
 * Test stand-in for the app's backend web service, the one under AppConstants.BASE_URL. It serves
 * the same routes on 127.0.0.1 so the app's Retrofit calls can be pointed at url(). Customers and
 * orders live in memory; restaurants, menus, extras, coupons, offers and the pusher key come from
 * backend-data.json on the class path. Verification codes are "sent by SMS" by printing them.
 */
package com.norvidor.devcomjm.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendStub {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");
    private static final String[] ORDER_FIELDS = {"id_customer", "id_restaurant", "menus", "total_price",
            "sub_total_price", "delivery_fee", "discount", "percentage", "coupon", "instruction",
            "deliver_to", "deliver_from"};

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final SecureRandom random = new SecureRandom();

    // Loaded once from backend-data.json and only read afterwards.
    private final String pusherKey;
    private final List<JsonObject> restaurants = new ArrayList<>();
    private final JsonObject extras;
    private final JsonObject coupons;

    // Mutable state, guarded by "this".
    private final Map<Integer, JsonObject> customersByPhone = new HashMap<>();
    private final Map<Integer, String> lastCodes = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private JsonArray offers;
    private int nextCustomerId = 1;
    private int nextOrderId = 1;
    private PusherStub pusher;
    private volatile boolean offline;

    private BackendStub(int port) throws IOException {
        JsonObject data;
        try (InputStream in = BackendStub.class.getResourceAsStream("/backend-data.json")) {
            if (in == null) throw new IOException("backend-data.json is not on the class path");
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        pusherKey = data.get("pusher_key").getAsString();
        for (JsonElement e : data.getAsJsonArray("restaurants")) {
            JsonObject r = e.getAsJsonObject();
            for (JsonElement s : r.getAsJsonArray("specialties"))
                for (JsonElement m : s.getAsJsonObject().getAsJsonArray("menus"))
                    m.getAsJsonObject().add("id_restaurant", r.get("id_restaurant"));
            restaurants.add(r);
        }
        extras = data.getAsJsonObject("extras");
        coupons = data.getAsJsonObject("coupons");
        offers = data.getAsJsonArray("offers");

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks any free port. */
    public static BackendStub start(int port) throws IOException {
        return new BackendStub(port);
    }

    /** The base URL for the app's Retrofit, e.g. "http://127.0.0.1:34567/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The key the app's Pusher client connects with, from backend-data.json. */
    public String pusherKey() {
        return pusherKey;
    }

    /** Stands in for a lost network: while on, each request's connection is dropped unanswered. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code sent to that number, or null. */
    public synchronized String lastCode(int phoneNumber) {
        return lastCodes.get(phoneNumber);
    }

    /** Order status changes and blocks are published through this pusher stand-in. */
    public synchronized void attachPusher(PusherStub p) {
        pusher = p;
    }

    /** Back office: sets an order's status and publishes it on "client-<id_customer>". */
    public void setOrderStatus(int idOrder, int status) {
        PusherStub p;
        int idCustomer;
        synchronized (this) {
            JsonObject order = findOrder(idOrder);
            if (order == null) throw new IllegalArgumentException("no order " + idOrder);
            order.addProperty("status", status);
            idCustomer = order.get("id_customer").getAsInt();
            p = pusher;
        }
        if (p != null) {
            JsonObject event = new JsonObject();
            event.addProperty("id_order", idOrder);
            event.addProperty("status", status);
            p.publish("client-" + idCustomer, "my-event", GSON.toJson(event));
        }
    }

    /** Back office: blocks a customer (status 0) and publishes it on "block-client-<id_customer>". */
    public void blockCustomer(int idCustomer) {
        PusherStub p;
        synchronized (this) {
            JsonObject customer = null;
            for (JsonObject c : customersByPhone.values())
                if (c.get("id_customer").getAsInt() == idCustomer) customer = c;
            if (customer == null) throw new IllegalArgumentException("no customer " + idCustomer);
            customer.addProperty("status", 0);
            p = pusher;
        }
        if (p != null) {
            JsonObject event = new JsonObject();
            event.addProperty("id_customer", idCustomer);
            event.addProperty("status", 0);
            p.publish("block-client-" + idCustomer, "my-event", GSON.toJson(event));
        }
    }

    /** Back office: replaces the offers (with none, say); gives back the ones it replaced. */
    public synchronized JsonArray setOffers(JsonArray list) {
        JsonArray old = offers;
        offers = list;
        return old;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        if (offline) {
            ex.close();
            return;
        }
        try {
            String route = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = read(ex.getRequestBody());
            // A form body's fields (the app sends passwords so) count as the query's.
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) q.putAll(query(body));
            JsonObject answer = answer(ex.getRequestMethod(), route, q, body);
            if (answer == null) {
                send(ex, 404, "{\"error\":\"not found\"}");
            } else {
                send(ex, 200, GSON.toJson(answer));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "{\"error\":" + GSON.toJson(String.valueOf(e.getMessage())) + "}");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private synchronized JsonObject answer(String method, String route, Map<String, String> q, String body) {
        boolean post = method.equals("POST");
        boolean get = method.equals("GET");
        switch (route) {
            case "/post/register": return post ? register(q) : null;
            case "/post/OTP": return post ? otp(q) : null;
            case "/post/login": return post ? login(q) : null;
            case "/post/forgot_password": return post ? forgotPassword(q) : null;
            case "/post/update_password": return post ? updatePassword(q) : null;
            case "/post/update_customer": return post ? updateCustomer(q) : null;
            case "/post/logout": return post ? customerAnswer(customersByPhone.get(intParam(q, "phone_number"))) : null;
            case "/post/restaurants_list": return post ? restaurantsList(q) : null;
            case "/get/restaurant_menus": return get ? restaurantMenus(intParam(q, "id")) : null;
            case "/get/extra_menu": return get ? extraMenu(intParam(q, "id")) : null;
            case "/post/set_order": return post ? setOrder(GSON.fromJson(body, JsonObject.class)) : null;
            case "/get/getOrderClient": return get ? ordersOf(intParam(q, "id_customer")) : null;
            case "/get/getOrderById": return get ? orderById(intParam(q, "id_order")) : null;
            case "/post/coupon": return post ? coupon(q.get("code")) : null;
            case "/get/get_notifications": return get ? notifications() : null;
            default: return null;
        }
    }

    // ---- customers ----

    private JsonObject register(Map<String, String> q) {
        int phone = intParam(q, "phone_number");
        if (customersByPhone.containsKey(phone)) return customerAnswer(null);
        JsonObject c = new JsonObject();
        c.addProperty("id_customer", nextCustomerId++);
        c.addProperty("phone_number", phone);
        c.addProperty("password", md5(q.getOrDefault("password", "")));
        c.addProperty("full_name", q.getOrDefault("full_name", ""));
        c.addProperty("status", -1);
        c.addProperty("longitude", 0.0);
        c.addProperty("latitude", 0.0);
        c.addProperty("created_at", LocalDateTime.now().format(STAMP));
        customersByPhone.put(phone, c);
        sendCode(phone);
        return customerAnswer(c);
    }

    /** The last code sent verifies the customer (a blocked customer stays blocked). */
    private JsonObject otp(Map<String, String> q) {
        int phone = intParam(q, "phone_number");
        JsonObject c = customersByPhone.get(phone);
        String code = lastCodes.get(phone);
        if (c == null || code == null || !code.equals(q.get("code_otp"))) return customerAnswer(null);
        if (c.get("status").getAsInt() != 0) c.addProperty("status", 1);
        setPosition(c, q);
        return customerAnswer(c);
    }

    private JsonObject login(Map<String, String> q) {
        JsonObject c = customersByPhone.get(intParam(q, "phone_number"));
        if (c == null || !c.get("password").getAsString().equals(md5(q.getOrDefault("password", ""))))
            return customerAnswer(null);
        setPosition(c, q);
        return customerAnswer(c);
    }

    private JsonObject forgotPassword(Map<String, String> q) {
        int phone = intParam(q, "phone_number");
        JsonObject c = customersByPhone.get(phone);
        if (c != null) sendCode(phone);
        return customerAnswer(c);
    }

    private JsonObject updatePassword(Map<String, String> q) {
        JsonObject c = customersByPhone.get(intParam(q, "phone_number"));
        if (c != null) c.addProperty("password", md5(q.getOrDefault("password", "")));
        return customerAnswer(c);
    }

    private JsonObject updateCustomer(Map<String, String> q) {
        JsonObject c = customersByPhone.get(intParam(q, "phone_number"));
        if (c == null) return customerAnswer(null);
        if (q.containsKey("full_name")) c.addProperty("full_name", q.get("full_name"));
        String password = q.getOrDefault("password", "");
        if (!password.isEmpty()) c.addProperty("password", md5(password));
        return customerAnswer(c);
    }

    private void sendCode(int phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        lastCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": code " + code);
    }

    private static void setPosition(JsonObject c, Map<String, String> q) {
        if (q.containsKey("longitude")) c.addProperty("longitude", Double.parseDouble(q.get("longitude")));
        if (q.containsKey("latitude")) c.addProperty("latitude", Double.parseDouble(q.get("latitude")));
    }

    private JsonObject customerAnswer(JsonObject customer) {
        JsonObject a = new JsonObject();
        a.add("customer", customer == null ? null : customer.deepCopy());
        if (customer != null) addSettings(a);
        return a;
    }

    private void addSettings(JsonObject a) {
        a.addProperty("path", url() + "photos/");
        a.addProperty("pusher_key", pusherKey);
    }

    // ---- restaurants and menus ----

    private JsonObject restaurantsList(Map<String, String> q) {
        double lat = Double.parseDouble(q.getOrDefault("latitude", "0"));
        double lon = Double.parseDouble(q.getOrDefault("longitude", "0"));
        JsonArray list = new JsonArray();
        for (JsonObject r : restaurants) {
            JsonObject out = r.deepCopy();
            out.remove("specialties");
            double km = haversineKm(lat, lon, r.get("latitude").getAsDouble(), r.get("longitude").getAsDouble());
            out.addProperty("distance", Math.round(km * 100) / 100.0);
            out.addProperty("info", isOpenNow(r) ? "open" : "closed");
            list.add(out);
        }
        JsonObject a = new JsonObject();
        a.add("data", list);
        addSettings(a);
        return a;
    }

    private JsonObject restaurantMenus(int idRestaurant) {
        JsonObject r = findRestaurant(idRestaurant);
        JsonObject a = new JsonObject();
        if (r == null) {
            a.addProperty("status", 1);
            return a;
        }
        a.addProperty("status", 0);
        JsonArray names = new JsonArray();
        a.add("specialties", names);
        for (JsonElement e : r.getAsJsonArray("specialties")) {
            JsonObject s = e.getAsJsonObject();
            names.add(s.get("name"));
            a.add(s.get("name").getAsString(), s.get("menus").deepCopy());
        }
        return a;
    }

    private JsonObject extraMenu(int idMenu) {
        JsonObject a = new JsonObject();
        JsonElement groups = extras.get(String.valueOf(idMenu));
        a.add("extra", groups == null ? new JsonArray() : groups.deepCopy());
        return a;
    }

    private JsonObject findRestaurant(int id) {
        for (JsonObject r : restaurants)
            if (r.get("id_restaurant").getAsInt() == id) return r;
        return null;
    }

    /** Same rule as the app: "HH:mm" bounds, inclusive; open after close wraps past midnight. */
    private static boolean isOpenNow(JsonObject r) {
        String now = LocalTime.now().format(HOUR);
        String open = r.get("open").getAsString();
        String close = r.get("close").getAsString();
        if (open.compareTo(close) > 0) return now.compareTo(open) >= 0 || now.compareTo(close) <= 0;
        return now.compareTo(open) >= 0 && now.compareTo(close) <= 0;
    }

    private static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    // ---- orders, coupons, offers ----

    /** status 1: customer blocked or unknown; 2: restaurant closed now or unknown; 0: stored. */
    private JsonObject setOrder(JsonObject body) {
        if (body == null) throw new IllegalArgumentException("an order in JSON is expected");
        JsonObject a = new JsonObject();
        JsonObject customer = null;
        for (JsonObject c : customersByPhone.values())
            if (c.get("id_customer").getAsInt() == body.get("id_customer").getAsInt()) customer = c;
        JsonObject restaurant = findRestaurant(body.get("id_restaurant").getAsInt());
        if (customer == null || customer.get("status").getAsInt() == 0) {
            a.addProperty("status", 1);
        } else if (restaurant == null || !isOpenNow(restaurant)) {
            a.addProperty("status", 2);
        } else {
            JsonObject order = new JsonObject();
            order.addProperty("id_order", nextOrderId++);
            for (String f : ORDER_FIELDS)
                if (body.has(f)) order.add(f, body.get(f));
            order.addProperty("status", 0);
            order.addProperty("created_at", LocalDateTime.now().format(STAMP));
            orders.add(order);
            a.addProperty("status", 0);
        }
        return a;
    }

    private JsonObject ordersOf(int idCustomer) {
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--)
            if (orders.get(i).get("id_customer").getAsInt() == idCustomer) list.add(withRestaurant(orders.get(i)));
        JsonObject a = new JsonObject();
        a.add("data", list);
        return a;
    }

    private JsonObject orderById(int idOrder) {
        JsonArray list = new JsonArray();
        JsonObject order = findOrder(idOrder);
        if (order != null) list.add(withRestaurant(order));
        JsonObject a = new JsonObject();
        a.add("data", list);
        return a;
    }

    private JsonObject findOrder(int idOrder) {
        for (JsonObject o : orders)
            if (o.get("id_order").getAsInt() == idOrder) return o;
        return null;
    }

    private JsonObject withRestaurant(JsonObject order) {
        JsonObject out = order.deepCopy();
        JsonObject r = findRestaurant(order.get("id_restaurant").getAsInt());
        out.add("name", r.get("name"));
        out.add("photo", r.get("photo"));
        return out;
    }

    /** Codes are matched ignoring case, as the app upper-cases them only to pick DV or RS. */
    private JsonObject coupon(String code) {
        JsonObject a = new JsonObject();
        JsonElement taux = code == null ? null : coupons.get(code.trim().toUpperCase());
        JsonObject coupon = null;
        if (taux != null) {
            coupon = new JsonObject();
            coupon.add("taux", taux);
        }
        a.add("coupon", coupon);
        return a;
    }

    private JsonObject notifications() {
        JsonObject a = new JsonObject();
        a.add("notifications", offers.deepCopy());
        return a;
    }

    // ---- helpers ----

    private static int intParam(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null) throw new IllegalArgumentException("missing " + name);
        return Integer.parseInt(v.trim());
    }

    /** Lowercase hex MD5 of the UTF-8 bytes, as AppConstants.getMD5 computes it. */
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
