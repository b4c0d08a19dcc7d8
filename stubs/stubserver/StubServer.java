/*
 * StubServer: a stand-in for the restaurant's REST server, which cannot be had. The tests and the
 * start run it in-process on 127.0.0.1. It answers the 28 calls of
 * com.weltavia.modal.restclient.Api, query or form fields alike, with JSON envelopes
 * {code, msg, details}, computed from the request and from its data (restaurant.json beside it:
 * the restaurant, categories, items, prices, add-ons, vouchers, payment methods, contacts).
 * Accounts, client tokens, devices, addresses, reviews and orders live in memory for as long as
 * the server object lives.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubServer implements HttpHandler {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Calls that need a known client token; an unknown or empty one answers code "5". */
    private static final Set<String> NEEDS_TOKEN = Set.of("getProfile", "saveProfile", "addReview", "getAddressBookDialog",
            "saveAddressBook", "deleteAddressBook", "applyVoucher", "placeOrder", "getOrderHistory", "ordersDetails");

    private final JsonObject data, merchant;
    private final String cur;
    private HttpServer server;
    private final Map<String, JsonObject> accounts = new HashMap<>(); // by lower-case email
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final List<JsonObject> addresses = new ArrayList<>(), reviews = new ArrayList<>(), orders = new ArrayList<>();
    private int nextId = 1;

    public StubServer(JsonObject data) {
        this.data = data;
        merchant = data.getAsJsonObject("merchant");
        cur = s(data, "currency");
    }

    /** Parses the data file fresh on each call, so a caller may change values before starting. */
    public static JsonObject defaultData() {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/restaurant.json"), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static StubServer start() {
        return new StubServer(defaultData()).start(18089);
    }

    public StubServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this);
        server.start(); // default executor: one dispatcher thread
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), raw = ex.getRequestURI().getRawQuery();
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8); // a POST's form fields
        Map<String, String> q = new HashMap<>();
        for (String part : new String[]{raw, form}) if (part != null) for (String kv : part.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        int status = 200;
        JsonObject out;
        try {
            synchronized (this) {
                out = dispatch(path.substring(path.lastIndexOf('/') + 1), q);
            }
            if (out == null) {
                status = 404;
                out = env("2", "Not found: " + path, null);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = env("2", "Server error: " + e, null);
        }
        byte[] body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private JsonObject dispatch(String name, Map<String, String> q) {
        // getPaymentOptions is both getPaymentOption and saveShipping; only the latter sends an address
        boolean shipping = name.equals("getPaymentOptions") && (q.containsKey("street") || q.containsKey("zipcode"));
        if ((shipping || NEEDS_TOKEN.contains(name)) && user(q) == null)
            return env("5", "Your session has expired. Please log in again.", null);
        String mid = q.containsKey("restaurantId") ? p(q, "restaurantId") : q.get("merchant_id");
        if (mid != null && !isMerchant(mid) && !name.equals("CheckVersion") && (shipping || !name.equals("getPaymentOptions")))
            return env("2", "Restaurant not found.", null);
        switch (name) {
            case "CheckVersion": return checkVersion(q);
            case "registerMobile": return registerMobile(q);
            case "getSettings": return getSettings(q);
            case "saveSettings": return saveSettings(q);
            case "login": return login(q);
            case "signup": return signup(q);
            case "registerUsingFb": return registerUsingFb(q);
            case "forgotPassword": return forgotPassword(q);
            case "getProfile": return env("1", "OK", pick(user(q), "first_name", "last_name", "email_address", "contact_phone", "password"));
            case "saveProfile": return saveProfile(q);
            case "restaurantById": return restaurantById(q);
            case "ContactUs": return apiKey(q) ? env("1", "OK", o("data", data.get("contacts"))) : env("2", "Invalid API key.", null);
            case "menuCategory": return menuCategory();
            case "getItemByCategory": return itemByCategory(q);
            case "getItemDetails": return itemDetails(q);
            case "merchantReviews": return merchantReviews();
            case "addReview": return addReview(q);
            case "getAddressBookDialog": return addressBook(q);
            case "saveAddressBook": return saveAddressBook(q);
            case "deleteAddressBook": return deleteAddressBook(q);
            case "loadCart": return loadCart(q);
            case "checkout": return checkout(q);
            case "getPaymentOptions": return shipping ? saveShipping(q) : paymentOptions(q);
            case "applyVoucher": return applyVoucher(q);
            case "placeOrder": return placeOrder(q);
            case "getOrderHistory": return orderHistory(q);
            case "ordersDetails": return orderDetails(q);
            default: return null;
        }
    }

    // ---- version, devices, settings

    private JsonObject checkVersion(Map<String, String> q) {
        JsonObject app = data.getAsJsonObject("app");
        if (!s(app, "merchant_id").equals(p(q, "merchant_id")))
            return env("2", "App is not registered", o("version_code", "", "force_update", ""));
        return env("1", "OK", pick(app, "version_code", "force_update"));
    }

    private JsonObject registerMobile(Map<String, String> q) {
        String id = p(q, "registrationId");
        if (id.isEmpty()) return env("2", "Registration id is required.", null);
        JsonObject d = devices.computeIfAbsent(id, k -> o("device_id", k, "enabled_push", "1", "client_id", ""));
        put(d, "device_platform", p(q, "device_platform"));
        put(d, "merchant_id", p(q, "merchant_id"));
        if (user(q) != null) put(d, "client_id", s(user(q), "client_id"));
        return env("1", "Device registered.", null);
    }

    private JsonObject getSettings(Map<String, String> q) {
        JsonObject d = devices.get(p(q, "device_id"));
        return d == null ? env("2", "This device is not registered for notifications.", null) : env("1", "OK", d);
    }

    private JsonObject saveSettings(Map<String, String> q) {
        JsonObject d = devices.get(p(q, "device_id"));
        String push = p(q, "enabled_push");
        if (d == null) return getSettings(q);
        if (!push.equals("1") && !push.equals("2")) return env("2", "Invalid push setting.", null);
        put(d, "enabled_push", push);
        if (user(q) != null) put(d, "client_id", s(user(q), "client_id"));
        return env("1", "Settings saved.", d);
    }

    // ---- accounts

    private JsonObject login(Map<String, String> q) {
        JsonObject a = accounts.get(key(p(q, "email_address")));
        String next = p(q, "next_steps");
        if (a == null || !s(a, "password").equals(md5(p(q, "password"))))
            return env("2", "Either email or password is invalid.", o("token", "", "client_name_cookie", "", "next_steps", next));
        return env("1", "Login successful", o("token", session(a, q), "client_name_cookie", s(a, "first_name"),
                "next_steps", next));
    }

    private JsonObject signup(Map<String, String> q) {
        String email = p(q, "email_address").trim(), msg = null;
        for (String k : new String[]{"first_name", "last_name", "contact_phone", "email_address", "password", "cpassword"})
            if (p(q, k).trim().isEmpty()) msg = "Please fill in all the details.";
        if (msg == null && !email.contains("@")) msg = "Please enter a valid email address.";
        if (msg == null && !p(q, "password").equals(p(q, "cpassword"))) msg = "Confirm password does not match.";
        if (msg == null && accounts.containsKey(key(email))) msg = "Sorry, the email address " + email + " is already registered.";
        if (msg != null) return env("2", msg, o("token", "", "client_name_cookie", "", "next_step", p(q, "next_step")));
        return signedIn(account(q, email, p(q, "contact_phone"), md5(p(q, "password"))), q, "Registration successful");
    }

    private JsonObject registerUsingFb(Map<String, String> q) {
        String email = p(q, "email").trim(), fbid = p(q, "fbid"), msg = null;
        JsonObject a = accounts.get(key(email));
        if (fbid.isEmpty()) msg = "Facebook id is required.";
        else if (!email.contains("@")) msg = "Please enter a valid email address.";
        else if (a != null && !s(a, "fbid").isEmpty() && !s(a, "fbid").equals(fbid)) msg = "This email address is linked to another Facebook account.";
        if (msg != null) return env("2", msg, o("token", "", "client_name_cookie", "", "next_step", p(q, "next_step")));
        if (a == null) a = account(q, email, "", ""); // no password: only Facebook signs this account in
        put(a, "fbid", fbid);
        return signedIn(a, q, "Login successful");
    }

    private JsonObject signedIn(JsonObject a, Map<String, String> q, String msg) {
        return env("1", msg, o("token", session(a, q), "client_name_cookie", s(a, "first_name"),
                "client_id", s(a, "client_id"), "next_step", p(q, "next_step")));
    }

    private JsonObject forgotPassword(Map<String, String> q) {
        String email = p(q, "email_address").trim();
        if (email.isEmpty()) return env("2", "Please enter your email address.", null);
        if (!accounts.containsKey(key(email))) return env("2", "Sorry, the email address " + email + " is not registered.", null);
        return env("1", "We have sent password reset instructions to " + email + ".", null);
    }

    private JsonObject saveProfile(Map<String, String> q) {
        JsonObject a = user(q);
        String email = p(q, "email_address").trim(), old = key(s(a, "email_address"));
        for (String k : new String[]{"first_name", "last_name", "contact_phone"})
            if (p(q, k).trim().isEmpty()) return env("2", "Please fill in all the details.", null);
        if (!email.isEmpty() && !key(email).equals(old)) {
            if (!email.contains("@") || accounts.containsKey(key(email)))
                return env("2", "Sorry, the email address " + email + " cannot be used.", null);
            accounts.put(key(email), accounts.remove(old));
            put(a, "email_address", email);
        }
        for (String k : new String[]{"first_name", "last_name", "contact_phone"}) put(a, k, p(q, k).trim());
        if (!p(q, "password").isEmpty()) put(a, "password", md5(p(q, "password")));
        return env("1", "Your profile has been updated.", null);
    }

    private JsonObject account(Map<String, String> q, String email, String phone, String pwMd5) {
        JsonObject a = o("client_id", String.valueOf(nextId++), "first_name", p(q, "first_name").trim(), "last_name", p(q, "last_name").trim(),
                "email_address", email, "contact_phone", phone.trim(), "password", pwMd5, "fbid", "");
        accounts.put(key(email), a);
        return a;
    }

    private String session(JsonObject a, Map<String, String> q) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, a);
        JsonObject d = devices.get(p(q, "device_id"));
        if (d != null) put(d, "client_id", s(a, "client_id"));
        return t;
    }

    private JsonObject user(Map<String, String> q) {
        return tokens.get(p(q, "client_token"));
    }

    // ---- restaurant, menu, reviews

    private boolean isMerchant(String id) {
        return s(merchant, "merchant_id").equals(id);
    }

    private boolean apiKey(Map<String, String> q) {
        return s(data, "api_key").equals(p(q, "api_key"));
    }

    private JsonObject restaurantById(Map<String, String> q) {
        if (!apiKey(q)) return env("2", "Invalid API key.", null);
        JsonObject m = pick(merchant, "merchant_id", "restaurant_name", "phone_number", "address", "cuisine", "is_open", "delivery_est", "offers");
        put(m, "minimum_order", pretty(num(s(merchant, "minimum_order"), 0)));
        put(m, "delivery_fee", pretty(num(s(merchant, "delivery_fee"), 0)));
        JsonArray list = new JsonArray();
        list.add(m);
        return env("1", "OK", o("data", list));
    }

    private JsonObject menuCategory() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) list.add(pick(e.getAsJsonObject(), "cat_id", "category_name", "photo"));
        return list.size() == 0 ? env("2", "No category found.", o("menu_category", list)) : env("1", "OK", o("menu_category", list));
    }

    private JsonObject itemByCategory(Map<String, String> q) {
        JsonObject c = null;
        for (JsonElement e : data.getAsJsonArray("categories"))
            if (s(e.getAsJsonObject(), "cat_id").equals(p(q, "cat_id"))) c = e.getAsJsonObject();
        JsonArray items = new JsonArray();
        JsonObject d = o("disabled_ordering", s(merchant, "disabled_ordering"), "image_path", s(data, "image_path"), "item", items);
        if (c == null || !c.has("items") || c.getAsJsonArray("items").size() == 0) return env("2", "No food item found", d);
        put(d, "category_info", pick(c, "cat_id", "category_name", "photo"));
        for (JsonElement e : c.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject(), x = pick(it, "item_id", "item_name");
            JsonArray prices = prices(it);
            for (JsonElement pe : prices) {
                String disc = s(pe.getAsJsonObject(), "price_discount");
                put(pe.getAsJsonObject(), "price_discount", disc);
                put(pe.getAsJsonObject(), "price_discount_pretty", disc.isEmpty() ? "" : pretty(num(disc, 0)));
            }
            put(x, "single_item", prices.size() == 1 ? "2" : "1");
            // the list opens the option screen when there is a choice to make: several sizes or add-ons
            put(x, "addon_item_exists", prices.size() > 1 || hasAddons(it));
            put(x, "prices", prices);
            items.add(x);
        }
        return env("1", "OK", d);
    }

    private JsonObject itemDetails(Map<String, String> q) {
        JsonObject it = item(p(q, "item_id"));
        if (it == null) return env("2", "Item not found.", null);
        JsonArray groups = new JsonArray();
        if (hasAddons(it)) for (JsonElement ge : it.getAsJsonArray("addon_item")) {
            JsonObject g = ge.getAsJsonObject(), x = pick(g, "subcat_id", "subcat_name", "multi_option");
            JsonArray subs = new JsonArray();
            for (JsonElement se : g.getAsJsonArray("sub_item")) {
                JsonObject si = pick(se.getAsJsonObject(), "sub_item_id", "sub_item_name", "price");
                put(si, "price_pretty", pretty(num(s(si, "price"), 0)));
                subs.add(si);
            }
            put(x, "sub_item", subs);
            groups.add(x);
        }
        JsonObject d = pick(it, "item_id", "item_name");
        put(d, "addon_item_exists", groups.size() > 0);
        put(d, "prices", prices(it));
        put(d, "addon_item", groups);
        return env("1", "OK", d);
    }

    private JsonArray prices(JsonObject it) {
        JsonArray prices = new JsonArray();
        for (JsonElement pe : it.getAsJsonArray("prices")) {
            JsonObject pr = pick(pe.getAsJsonObject(), "price", "size", "price_discount");
            put(pr, "price_pretty", pretty(num(s(pr, "price"), 0)));
            prices.add(pr);
        }
        return prices;
    }

    private JsonObject merchantReviews() {
        JsonArray list = new JsonArray();
        for (int i = reviews.size() - 1; i >= 0; i--) list.add(reviews.get(i));
        return list.size() == 0 ? env("2", "No reviews yet.", list) : env("1", "OK", list);
    }

    private JsonObject addReview(Map<String, String> q) {
        JsonObject a = user(q);
        double rating = num(p(q, "rating"), 0);
        if (rating < 1 || rating > 5) return env("2", "Please give a rating from 1 to 5.", null);
        if (p(q, "review").trim().isEmpty()) return env("2", "Please write your review.", null);
        reviews.add(o("client_name", (s(a, "first_name") + " " + s(a, "last_name")).trim(), "review", p(q, "review").trim(),
                "rating", String.valueOf(rating), "date_created", now()));
        return env("1", "Thank you, your review has been added.", null);
    }

    // ---- address book

    private JsonObject addressBook(Map<String, String> q) {
        JsonArray list = new JsonArray();
        for (JsonObject ad : own(addresses, user(q))) list.add(ad);
        return list.size() == 0 ? env("2", "no results", list) : env("1", "OK", list);
    }

    private JsonObject saveAddressBook(Map<String, String> q) {
        JsonObject a = user(q), ad = find(addresses, a, "id", p(q, "id"));
        if (p(q, "street").trim().isEmpty()) return env("2", "Please enter the street.", null);
        boolean update = p(q, "action").equals("update") || (!p(q, "action").equals("add") && !p(q, "id").isEmpty());
        if (update && ad == null) return env("2", "Address not found.", null);
        ad = storeAddress(a, update ? ad : null, q, or(update ? s(ad, "contact_phone") : "", s(a, "contact_phone")));
        return env("1", update ? "Address updated." : "Address added.", ad);
    }

    private JsonObject storeAddress(JsonObject a, JsonObject ad, Map<String, String> q, String phone) {
        if (ad == null) addresses.add(ad = o("id", String.valueOf(nextId++), "client_id", s(a, "client_id")));
        for (String k : new String[]{"street", "city", "state", "zipcode", "location_name", "as_default"}) put(ad, k, p(q, k).trim());
        put(ad, "contact_phone", phone);
        return ad;
    }

    private JsonObject deleteAddressBook(Map<String, String> q) {
        JsonObject ad = find(addresses, user(q), "id", p(q, "id"));
        if (ad == null) return env("2", "Address not found.", null);
        addresses.remove(ad);
        return env("1", "Address deleted.", null);
    }

    private static List<JsonObject> own(List<JsonObject> all, JsonObject a) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : all) if (s(x, "client_id").equals(s(a, "client_id"))) r.add(x);
        return r;
    }

    private static JsonObject find(List<JsonObject> all, JsonObject a, String k, String v) {
        for (JsonObject x : own(all, a)) if (s(x, k).equals(v)) return x;
        return null;
    }

    // ---- cart, checkout, payment, orders

    private static final class Priced {
        double sub, saved, tax, pack, deliv, grand;
        String validation = "";
        JsonArray lines = new JsonArray();
    }

    /** Prices the cart the app sends: lines index-aligned with it; price "p", "p|" or "p|label"; qty and discount number or string. */
    private Priced price(JsonArray cart, String trans) {
        Priced r = new Priced();
        for (JsonElement e : cart) {
            JsonObject c = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(), it = item(s(c, "item_id"));
            double price = num(s(c, "price").split("\\|", -1)[0], 0), disc = Math.min(Math.max(num(s(c, "discount"), 0), 0), price);
            double qty = Math.floor(num(s(c, "qty"), 0)), unit = price - disc;
            String name = it == null ? "item " + s(c, "item_id") : s(it, "item_name") + size(it, price);
            if (it == null) r.validation = or(r.validation, "Sorry, " + name + " is not available.");
            else if (price <= 0) r.validation = or(r.validation, "Please choose a size for " + name + ".");
            if (qty < 1) r.validation = or(r.validation, "Please enter a valid quantity for " + name + ".");
            JsonArray subs = new JsonArray();
            JsonArray in = c.has("sub_item") && c.get("sub_item").isJsonArray() ? c.getAsJsonArray("sub_item") : new JsonArray();
            for (JsonElement se : in) {
                JsonObject so = se.isJsonObject() ? se.getAsJsonObject() : new JsonObject();
                String[] v = s(so, "value").split("\\|", -1); // id|price|name
                double sp = Math.max(num(v.length > 1 ? v[1] : "", 0), 0), sq = Math.floor(num(s(so, "qty"), 0));
                String sname = v.length > 2 ? v[2] : v[0];
                if (sq < 1) r.validation = or(r.validation, "Please enter a valid quantity for " + sname + ".");
                sq = Math.max(sq, 0);
                subs.add(o("subcat_id", s(so, "subcat_id"), "sub_item_id", v[0], "sub_item_name", sname, "qty", count(sq, s(so, "qty")),
                        "price", amt(sp), "price_pretty", pretty(sp), "total", amt(sp * sq), "total_pretty", pretty(sp * sq)));
                r.sub += sp * sq;
            }
            if (subs.size() == 0) subs.add(o("sub_item_id", "", "sub_item_name", "", "qty", "", "price_pretty", "", "total_pretty", ""));
            qty = Math.max(qty, 0);
            r.lines.add(o("item_id", s(c, "item_id"), "item_name", name, "qty", count(qty, s(c, "qty")), "price", amt(unit),
                    "price_pretty", pretty(unit), "discount", amt(disc), "total", amt(unit * qty), "total_pretty", pretty(unit * qty),
                    "sub_item", o("sub_item_content", subs)));
            r.sub += unit * qty;
            r.saved += disc * qty;
        }
        r.sub = round(r.sub);
        r.tax = round(r.sub * num(s(merchant, "tax_rate"), 0) / 100);
        r.pack = r.lines.size() > 0 ? num(s(merchant, "packaging"), 0) : 0;
        r.deliv = "delivery".equals(trans) ? num(s(merchant, "delivery_fee"), 0) : 0;
        r.grand = round(r.sub + r.tax + r.pack + r.deliv);
        double min = num(s(merchant, "minimum_order"), 0);
        if ("delivery".equals(trans) && r.sub < min)
            r.validation = or(r.validation, "Sorry, the minimum order for delivery is " + pretty(min) + ".");
        return r;
    }

    private JsonObject loadCart(Map<String, String> q) {
        JsonArray cart = cart(p(q, "cart"));
        if (cart == null) return env("2", "The cart could not be read.", null);
        if (cart.size() == 0) return env("2", "cart is empty", null);
        Priced r = price(cart, p(q, "transaction_type"));
        String rate = s(merchant, "tax_rate");
        JsonObject c = o("cart_content", r.lines, "sub_total", money(r.sub),
                "tax", o("amount", amt(r.tax), "amount_pretty", pretty(r.tax), "tax", rate, "tax_pretty", "Tax (" + rate + "%)"),
                "packaging", money(r.pack), "delivery_charges", money(r.deliv), "grand_total", money(r.grand),
                // item discounts are already in the line prices; this reports what they save ("0" hides the row)
                "discount", o("amount", r.saved > 0 ? amt(r.saved) : "0", "amount_pretty", pretty(r.saved), "display", "You save"));
        // delivery_fee_raw is the fee this cart pays (0 for pickup): the app sends it back to applyVoucher
        JsonObject mi = pick(merchant, "merchant_id", "restaurant_name");
        put(mi, "delivery_fee_raw", amt(r.deliv));
        return env("1", "OK", o("validation_msg", r.validation, "merchant_info", mi, "cart", c));
    }

    private JsonObject checkout(Map<String, String> q) {
        String bad = badDate(p(q, "delivery_date")), trans = p(q, "transaction_type");
        if (user(q) == null) return env("1", "", "checkoutSignup");
        if (bad != null) return env("2", bad, "");
        if (trans.equals("delivery")) return env("1", "", "shipping");
        if (trans.equals("pickup")) return env("1", "", "payment_method");
        return env("2", "Please choose delivery or pickup.", "");
    }

    private JsonObject paymentOptions(Map<String, String> q) {
        if (!isMerchant(p(q, "merchant_id")))
            return env("2", "Restaurant not found.", o("payment_list", new JsonArray()));
        return env("1", "OK", o("payment_list", data.get("payment_methods")));
    }

    private JsonObject saveShipping(Map<String, String> q) {
        if (p(q, "street").trim().isEmpty() || p(q, "zipcode").trim().isEmpty() || p(q, "contact_phone").trim().isEmpty())
            return env("2", "Please enter the street, zipcode and phone number.", null);
        if (p(q, "save_address").equals("2")) storeAddress(user(q), null, q, p(q, "contact_phone").trim());
        return paymentOptions(q);
    }

    private JsonObject applyVoucher(Map<String, String> q) {
        JsonObject v = voucher(p(q, "voucher_code"));
        double sub = num(p(q, "cart_sub_total"), 0);
        if (v == null) return env("2", "Sorry, the voucher code " + p(q, "voucher_code").trim() + " is not valid.", null);
        if (sub <= 0) return env("2", "Your cart is empty.", null);
        double less = less(v, sub);
        double total = round(sub + num(p(q, "cart_tax"), 0) + num(p(q, "cart_delivery_charges"), 0) + num(p(q, "cart_packaging"), 0) - less);
        JsonObject d = pick(v, "voucher_id", "voucher_name", "voucher_type", "amount");
        put(d, "less", amt(less));
        put(d, "new_total", amt(total));
        return env("1", "Voucher applied.", d);
    }

    private JsonObject placeOrder(Map<String, String> q) {
        JsonArray cart = cart(p(q, "cart"));
        String trans = p(q, "transaction_type"), pay = p(q, "payment_list"), code = p(q, "voucher_code").trim(), label = null;
        if (cart == null || cart.size() == 0) return env("2", "Your cart is empty.", null);
        if (!trans.equals("delivery") && !trans.equals("pickup")) return env("2", "Please choose delivery or pickup.", null);
        Priced r = price(cart, trans);
        String bad = or(r.validation, or(badDate(p(q, "delivery_date")), ""));
        if (bad.isEmpty() && trans.equals("delivery") && (p(q, "street").trim().isEmpty() || p(q, "zipcode").trim().isEmpty()))
            bad = "Please enter the delivery address.";
        if (!bad.isEmpty()) return env("2", bad, null);
        for (JsonElement e : data.getAsJsonArray("payment_methods"))
            if (s(e.getAsJsonObject(), "value").equals(pay)) label = s(e.getAsJsonObject(), "label");
        if (label == null) return env("2", "Please select a payment method.", null);
        JsonObject v = code.isEmpty() ? null : voucher(code);
        if (!code.isEmpty() && v == null) return env("2", "Sorry, the voucher code " + code + " is not valid.", null);
        double less = v == null ? 0 : less(v, r.sub), total = round(r.grand - less);
        String id = String.valueOf(nextId++);
        JsonArray items = new JsonArray();
        for (JsonElement e : r.lines) items.add(pick(e.getAsJsonObject(), "item_id", "item_name", "qty", "total"));
        JsonObject order = o("order_id", id, "client_id", s(user(q), "client_id"), "status", "Pending", "date_created", now(),
                "trans_type", trans, "payment_type", pay, "item", items, "sub_total", amt(r.sub), "tax", amt(r.tax),
                "packaging", amt(r.pack), "delivery_charge", amt(r.deliv), "voucher_code", code, "voucher_less", amt(less), "total", pretty(total));
        for (String k : new String[]{"street", "city", "state", "zipcode", "location_name", "contact_phone", "delivery_date", "delivery_time", "search_address"})
            put(order, k, p(q, k));
        orders.add(order);
        return env("1", "Your order has been placed. Order id " + id + ".", o("order_id", id,
                "payment_details", o("paymet_desc", label, "total_w_tax", amt(total), "total_w_tax_pretty", pretty(total), "currency_code", cur)));
    }

    private JsonObject orderHistory(Map<String, String> q) {
        JsonArray list = new JsonArray();
        List<JsonObject> mine = own(orders, user(q));
        for (int i = mine.size() - 1; i >= 0; i--) list.add(pick(mine.get(i), "order_id", "total", "status", "date_created", "trans_type"));
        return list.size() == 0 ? env("2", "you don't have any orders yet", list) : env("1", "OK", list);
    }

    private JsonObject orderDetails(Map<String, String> q) {
        JsonObject x = find(orders, user(q), "order_id", p(q, "order_id"));
        if (x == null) return env("2", "Order not found.", null);
        JsonArray history = new JsonArray();
        history.add(pick(x, "status", "date_created"));
        JsonObject d = pick(x, "order_id", "total", "item");
        put(d, "history_data", history);
        put(d, "order_from", pick(x, "trans_type", "payment_type"));
        return env("1", "OK", d);
    }

    private JsonObject voucher(String code) {
        for (JsonElement e : data.getAsJsonArray("vouchers"))
            if (s(e.getAsJsonObject(), "voucher_name").equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        return null;
    }

    private static double less(JsonObject v, double sub) {
        double amount = num(s(v, "amount"), 0);
        return round(s(v, "voucher_type").equals("percentage") ? sub * amount / 100 : Math.min(amount, sub));
    }

    private JsonObject item(String id) {
        for (JsonElement c : data.getAsJsonArray("categories"))
            if (c.getAsJsonObject().has("items"))
                for (JsonElement e : c.getAsJsonObject().getAsJsonArray("items"))
                    if (s(e.getAsJsonObject(), "item_id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static boolean hasAddons(JsonObject it) {
        return it.has("addon_item") && it.getAsJsonArray("addon_item").size() > 0;
    }

    /** " (Large)" when the item has several sizes and the price names one of them. */
    private static String size(JsonObject it, double price) {
        JsonArray prices = it.getAsJsonArray("prices");
        if (prices.size() > 1) for (JsonElement e : prices)
            if (num(s(e.getAsJsonObject(), "price"), -1) == price) return " (" + s(e.getAsJsonObject(), "size") + ")";
        return "";
    }

    private static JsonArray cart(String json) {
        try {
            JsonElement e = GSON.fromJson(json.isEmpty() ? "[]" : json, JsonElement.class);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String badDate(String date) {
        try {
            if (LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-M-d")).isBefore(LocalDate.now()))
                return "Please choose a date from today on.";
        } catch (RuntimeException ignored) {
            // no date or another format: nothing to check
        }
        return null;
    }

    // ---- helpers

    private JsonObject money(double v) {
        return o("amount", amt(v), "amount_pretty", pretty(v));
    }

    private String pretty(double v) {
        return cur + amt(v);
    }

    private static String amt(double v) {
        return String.format(Locale.US, "%.2f", round(v) + 0.0);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A whole count as text, or the text that was sent when it is not a count of at least 1. */
    private static String count(double n, String sent) {
        return n >= 1 ? String.valueOf((long) n) : sent;
    }

    private static double num(String v, double dflt) {
        try {
            double d = Double.parseDouble(v.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? dflt : d;
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static String or(String first, String next) {
        return first == null || first.isEmpty() ? next : first;
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String dec(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return v;
        }
    }

    private static String p(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null ? "" : v;
    }

    private static String s(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject j = new JsonObject();
        for (String k : keys) if (src.has(k)) j.add(k, src.get(k));
        return j;
    }

    private static JsonObject env(String code, String msg, Object details) {
        return o("code", code, "msg", msg, "details", details);
    }

    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    private static void put(JsonObject j, String k, Object v) {
        if (v instanceof JsonElement) j.add(k, (JsonElement) v);
        else if (v instanceof Boolean) j.addProperty(k, (Boolean) v);
        else if (v != null) j.addProperty(k, v.toString());
    }
}
