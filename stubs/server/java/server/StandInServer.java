/*
 * Stand-in for the app's content server (which cannot be had): answers every RetrofitInterface
 * call the app makes, navpayApi's at the root and joinApi's under /join, on 127.0.0.1. Each reply
 * is computed from server-data.json (on the classpath) and the request; state (sessions, feedback,
 * push tokens, push-log flags, profile changes) lives in memory for the life of one instance.
 * Alone: java -cp <classes>:<gson jar>:stubs/server/resources server.StandInServer [port]
 */
package server;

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

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's calls over HTTP from one JSON data file: handle parses each request into a Req,
 * picks a route by exact path and turns the returned JsonObject into the reply, while the login,
 * profile, push-token, feedback and push-log calls also read and change the in-memory state kept
 * in the fields below.
 */
public final class StandInServer {
    /** How news, press release and tender dates are kept and sent. */
    static final DateTimeFormatter ITEM_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    /** How the app sends the from/to filter dates and how the push-log timestamp goes back. */
    static final DateTimeFormatter FILTER_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Eligibility: the applicant's date of birth and the entries' commencement dates. */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * Salary-slip months, both the decrypted "yearmonth" field and each account's "payFrom", as a
     * four-digit year then a two-digit month with no separator.
     */
    static final DateTimeFormatter YEAR_MONTH = DateTimeFormatter.ofPattern("yyyyMM");
    /** Rows per page of every paged list (the app's tender and officer screens assume ten). */
    static final int PAGE_SIZE = 10;
    /** How many of the newest news items the home page shows. */
    static final int HOME_NEWS = 5;
    /**
     * Shared by every reply; HTML escaping is off so characters such as < and & in bodies go out
     * as they are, and since nulls are not serialized, a member set to JsonNull is dropped from
     * the JSON, which errors and joinPage rely on.
     */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The form fields, query parameters and (under "@Authtoken") the header of one request. */
    static final class Req extends HashMap<String, String> {
        /**
         * Missing keys read as the empty string, so handlers test isEmpty() instead of null;
         * HashMap.getOrDefault looks the key up directly rather than through this get, so there is
         * no recursion.
         */
        @Override
        public String get(Object key) {
            return getOrDefault(key, "");
        }
    }

    /** Feedback received and push tokens registered, in order of arrival. */
    public final List<Map<String, String>> feedback = new ArrayList<>(), pushTokens = new ArrayList<>();
    /** Live session tokens (the Authtoken a login hands out) to the account's personal number. */
    public final Map<String, String> sessions = new HashMap<>();
    /** "unique_id/log_id" of the push-log entries each device has read or deleted. */
    final Set<String> read = new HashSet<>(), deleted = new HashSet<>();
    /**
     * The whole parsed data file; items and byKey hand out its own JsonObjects, so anything that
     * changes them (updateProfile does) changes what later calls see.
     */
    final JsonObject data;
    /**
     * Exact request path to handler, filled once in the constructor; handle does no prefix
     * matching, so the "/join/..." paths are separate keys.
     */
    final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    /**
     * Set by start; null until then.
     */
    HttpServer http;

    public StandInServer() {
        // The data file is read once, here, from the classpath root; an IOException becomes an
        // IllegalStateException, so no instance is built without data.
        try (Reader in = new InputStreamReader(StandInServer.class.getResourceAsStream("/server-data.json"), UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Each route maps a Req to a reply; the lambdas below combine page, detail, filter, dated
        // and has, and the keys they pass choose which fields of a data item go out.
        routes.put("/npologin_v2", this::login);
        routes.put("/npologout", this::logout);
        routes.put("/updatenpoprofile", this::updateProfile);
        routes.put("/feedback", this::feedback);
        routes.put("/gettaxonomy_lastrank", r -> withList(reply(1, "Success"), "lastrank", items("ranks")));
        routes.put("/addpushtoken", this::addPushToken);
        routes.put("/salaryslip_v2", this::salarySlip);
        routes.put("/forgotpassword", this::forgotPassword);
        routes.put("/getappversion", this::appVersion);
        routes.put("/getcontenthomepage", this::home);
        routes.put("/getBackgroundImage", this::backgrounds);
        routes.put("/combat_surface_ships", r -> page(r, "surfacelist", items("ships"), "id", "title"));
        routes.put("/combat_surface_detailbyid", r -> detail(r, "ships", "surfacedetail", "id", "title", "body"));
        // Operations are narrowed to the "termid" the request gives; a missing termid reads as ""
        // and so matches only items whose termid is empty or absent.
        routes.put("/getopreationlist", r -> page(r, "operations",
                filter(items("operations"), o -> s(o, "termid").equals(r.get("termid"))), "id", "title", "created"));
        routes.put("/getopreationdetailbyid", r -> detail(r, "operations", "operationdetail", "id", "title", "created", "body"));
        routes.put("/getpresslist", r -> page(r, "presslist", dated(items("press"), r), "id", "title", "date"));
        routes.put("/getpressbyid", r -> detail(r, "press", "pressbyid", "id", "title", "body", "date"));
        routes.put("/getnewslist", r -> page(r, "newslist", dated(items("news"), r), "id", "title", "date"));
        routes.put("/newslistbyid", r -> detail(r, "news", "newsbyid", "id", "title", "body", "date"));
        // Photos must belong to the album named by "id" and contain the "title" text in their
        // name; an empty title matches every photo of the album.
        routes.put("/getphotogallerylist", r -> page(r, "photolist", filter(items("photos"),
                o -> s(o, "album").equals(r.get("id")) && has(s(o, "name"), r.get("title"))), "fileid", "image", "name"));
        routes.put("/getvideogallerylist", r -> page(r, "videolist", filter(items("videos"),
                o -> s(o, "termid").equals(r.get("termid")) && has(s(o, "title"), r.get("title"))), "id", "title", "youtubeid"));
        routes.put("/get_texonomy_photogallery", r -> page(r, "photogallery", items("albums"), "id", "image", "name"));
        routes.put("/get_texonomy_videogallery", r -> page(r, "videogallery", items("videoCategories"), "id", "image", "name"));
        routes.put("/getpushnotificationlog", this::pushLog);
        routes.put("/notification_status", this::notificationStatus);
        routes.put("/gettendercategory", r -> page(r, "tenderscategory", items("tenderCategories"), "id", "name"));
        // This route returns the tenders of one category, paged like the other lists, rather than
        // a single tender.
        routes.put("/tendor_detailbyid", r -> page(r, "tenderlist", filter(items("tenders"),
                o -> s(o, "termid").equals(r.get("termid")) && has(s(o, "title"), r.get("title"))),
                "id", "title", "startdate", "enddate", "pdf"));
        routes.put("/getretired_officerlist", this::retiredOfficers);
        routes.put("/getecalendar", this::calendar);
        routes.put("/getpagefromidtest", this::contentPage);
        routes.put("/getweblinks", r -> withList(reply(1, "Success"), "data", items("weblinks")));
        // joinApi's calls
        routes.put("/join/getContentByID", this::joinPage);
        routes.put("/join/fetchQualifications", r -> qualifications(items("qualifications")));
        routes.put("/join/fetchQualificationById", this::lowerQualifications);
        routes.put("/join/getStreamDataById", this::streams);
        routes.put("/join/apiEligibilityForm", this::eligibility);
        routes.put("/join/entryApiDetails", this::entryDetails);
    }

    public static void main(String[] args) throws IOException {
        // The optional first argument is the port; a non-numeric one throws NumberFormatException
        // before anything is bound.
        new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    public StandInServer start(int port) throws IOException {
        // Binds to the loopback address only, so only the same machine can reach it; a backlog of
        // 0 leaves the queue length to the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        // No executor is set, so the default one runs every exchange on the thread start creates,
        // one at a time, which is why the plain HashMap, HashSet and ArrayList state needs no
        // locking.
        http.start();
        return this;
    }

    public void stop() {
        // Stops at once, without waiting for exchanges in progress.
        http.stop(0);
    }

    void handle(HttpExchange ex) throws IOException {
        // Only the path picks the handler; the query string is parsed into the Req separately
        // below.
        String path = ex.getRequestURI().getPath();
        Function<Req, JsonObject> route = routes.get(path);
        byte[] body;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        try {
            // Any path under /img/ gets a generated image whether or not the data file names it,
            // ahead of the route lookup's result.
            if (path.startsWith("/img/")) {
                body = png(path);
                type = "image/png";
            } else if (route == null) {
                status = 404;
                body = GSON.toJson(reply(0, "No such call: " + path)).getBytes(UTF_8);
            } else {
                Req r = new Req();
                // Query first, then the form body, so a field sent in both places takes the body's
                // value.
                parse(ex.getRequestURI().getRawQuery(), r);
                parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), r);
                // The header is stored apart from the "Authtoken" form field that logout reads; a
                // form field literally named "@Authtoken" would be replaced by the header.
                String token = ex.getRequestHeaders().getFirst("Authtoken");
                if (token != null) {
                    r.put("@Authtoken", token);
                }
                body = GSON.toJson(route.apply(r)).getBytes(UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = GSON.toJson(reply(0, e.toString())).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // The body is never empty here, so its length goes out as a fixed Content-Length; a length
        // of 0 would make HttpServer send the body chunked.
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        // Closing the exchange finishes the response and frees the connection.
        ex.close();
    }

    static void parse(String text, Req r) {
        // Null (a request with no query) and empty input add nothing.
        if (text == null || text.isEmpty()) {
            return;
        }
        // A pair without "=" becomes a key with an empty value and a repeated key keeps its last
        // value; e.g. "a=1&b&a=2" yields a=2 and b="", and decoding also turns "+" into a space.
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            r.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }

    /** A small square PNG whose colour follows the name, for the image URLs in the data file. */
    static byte[] png(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The colour is the low 24 bits of the path's hash code, so the same path always gives the
        // same colour.
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // ByteArrayOutputStream does not throw, but ImageIO.write declares IOException, so it
            // is rethrown unchecked.
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers over the data file ----

    List<JsonObject> items(String kind) {
        // A new list each call over the data file's array of that name; the elements are the
        // data's own objects, not copies, and a name absent from the file fails the call, which
        // handle turns into a 500.
        List<JsonObject> list = new ArrayList<>();
        data.getAsJsonArray(kind).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    JsonObject byKey(String kind, String key, String value) {
        // First item whose field equals the value, or null; the comparison goes through s, so an
        // item lacking the field matches only an empty value.
        return items(kind).stream().filter(o -> s(o, key).equals(value)).findFirst().orElse(null);
    }

    static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> keep) {
        return list.stream().filter(keep).collect(Collectors.toList());
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Missing and JSON-null fields both read as "", so callers compare strings without null
        // checks; numbers come back as their text.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** True when the query is empty or the text holds it, ignoring case. */
    static boolean has(String text, String query) {
        // Only the query is trimmed, and contains("") is true, which is how an empty filter
        // matches everything; e.g. has("Annual Report", " report") is true.
        return text.toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT));
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String key : keys) {
            // Keys the item lacks are left out rather than sent as null; the values themselves are
            // shared with the source object.
            if (o.has(key)) {
                r.add(key, o.get(key));
            }
        }
        return r;
    }

    /** A reply with its result flag (a number, or a string where the pojo keeps it as one). */
    static JsonObject reply(Object flag, String message) {
        JsonObject r = new JsonObject();
        // The JSON type follows the Java type: a String flag goes out as a JSON string, any Number
        // (1 or 1L) as a JSON number; any other type fails the cast.
        r.add("_resultflag", flag instanceof String ? new JsonPrimitive((String) flag) : new JsonPrimitive((Number) flag));
        r.addProperty("message", message);
        return r;
    }

    static JsonObject withList(JsonObject reply, String key, List<JsonObject> list) {
        JsonArray array = new JsonArray();
        // Adds to and returns the same reply object, so calls can be chained.
        list.forEach(array::add);
        reply.add(key, array);
        return reply;
    }

    /** One page ("page" query parameter, from 0) of the list, with _totalcount over all pages. */
    static JsonObject page(Req r, String key, List<JsonObject> all, String... keys) {
        // Page n starts at row n times PAGE_SIZE and negative pages count as 0; e.g. with 25 items
        // page 2 gives rows 20 to 24 and page 5 starts past the end and gives none, both with
        // _totalcount 25, while a non-numeric page throws.
        int from = Math.max(0, r.get("page").isEmpty() ? 0 : Integer.parseInt(r.get("page"))) * PAGE_SIZE;
        List<JsonObject> rows = all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size()))
                .stream().map(o -> pick(o, keys)).collect(Collectors.toList());
        // The flag depends on the whole list, not the page, so a page past the end of a non-empty
        // list still reports success with no rows.
        JsonObject reply = all.isEmpty() ? reply(0, "No records found") : reply(1, "Success");
        reply.addProperty("_totalcount", all.size());
        return withList(reply, key, rows);
    }

    /** The item whose id the request names, under the reply's key, or the failure flag. */
    JsonObject detail(Req r, String kind, String key, String... keys) {
        // The "id" parameter is compared as text with each item's id.
        JsonObject item = byKey(kind, "id", r.get("id"));
        if (item == null) {
            return reply(0, "No record found for id " + r.get("id"));
        }
        JsonObject reply = reply(1, "Success");
        // Only the named keys go out, nested as one object under the reply key.
        reply.add(key, pick(item, keys));
        return reply;
    }

    /**
     * Newest first, narrowed by the title text and by the from ("start") and to ("end") dates;
     * the end date's whole day is included.
     */
    static List<JsonObject> dated(List<JsonObject> list, Req r) {
        // The start bound is inclusive and a missing bound leaves that side open; a given bound
        // must be in the FILTER_DATE form or parsing throws.
        LocalDateTime from = r.get("start").isEmpty() ? LocalDateTime.MIN : LocalDateTime.parse(r.get("start"), FILTER_DATE);
        // The end's time of day is dropped and the bound moved to the following midnight, used
        // exclusively, so every item on the end day passes whatever time the app sent.
        LocalDateTime to = r.get("end").isEmpty() ? LocalDateTime.MAX
                : LocalDateTime.parse(r.get("end"), FILTER_DATE).toLocalDate().plusDays(1).atStartOfDay();
        // An item whose date does not parse with ITEM_DATE makes the whole call fail; each
        // comparison parses the date again.
        return list.stream().filter(o -> has(s(o, "title"), r.get("title")))
                .filter(o -> !date(o).isBefore(from) && date(o).isBefore(to))
                .sorted(Comparator.comparing(StandInServer::date).reversed()).collect(Collectors.toList());
    }

    static LocalDateTime date(JsonObject o) {
        return LocalDateTime.parse(s(o, "date"), ITEM_DATE);
    }

    /** The text AES-decrypted as the app's AesCipher encrypts it, or null when it is not such a text. */
    String decrypt(String text) {
        try {
            // The decoded bytes are the 16-byte IV followed by the ciphertext.
            byte[] bytes = Base64.getDecoder().decode(text);
            // The key is the first 16 bytes of the SHA-256 digest of the data file's "aesKey", so
            // AES-128.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(s(data, "aesKey").getBytes(UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(bytes, 0, 16));
            return new String(cipher.doFinal(bytes, 16, bytes.length - 16), UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    JsonObject account(String pno) {
        // A null personal number, as a failed decrypt gives, finds no account instead of matching
        // one whose pno is empty.
        return pno == null ? null : byKey("accounts", "pno", pno);
    }

    static JsonObject errors(String flag, String message, String... keyValues) {
        JsonArray list = new JsonArray();
        // Arguments alternate key then value, and each pair becomes one object with "key" and
        // "value" in the given order; an odd number of arguments fails.
        for (int i = 0; i < keyValues.length; i += 2) {
            JsonObject item = new JsonObject();
            item.addProperty("key", keyValues[i]);
            item.addProperty("value", keyValues[i + 1]);
            list.add(item);
        }
        JsonObject reply = reply(flag, message);
        // A reply without errors leaves the list out, and the app keeps its own empty list.
        reply.add("error", list.isEmpty() ? JsonNull.INSTANCE : list);
        return reply;
    }

    // ---- account calls ----

    JsonObject login(Req r) {
        // Both fields arrive encrypted; a failed decrypt gives null, which finds no account or
        // matches no password.
        JsonObject account = account(decrypt(r.get("pno")));
        String password = decrypt(r.get("password"));
        if (account == null || !s(account, "password").equals(password)) {
            return reply(0, "Invalid personal number or password");
        }
        // Every login adds a fresh token; earlier tokens of the same account stay valid until
        // logged out.
        String token = UUID.randomUUID().toString();
        sessions.put(token, s(account, "pno"));
        // A login that carries a device token also registers it, as addPushToken would.
        if (!r.get("devicetoken").isEmpty()) {
            registerToken(r);
        }
        JsonObject reply = reply(1, "Login successful");
        reply.addProperty("pno", s(account, "pno"));
        reply.addProperty("Authtoken", token);
        reply.addProperty("type", s(account, "type"));
        return reply;
    }

    JsonObject logout(Req r) {
        // The token comes from the form field "Authtoken", not the header; removing it ends that
        // one session only.
        return sessions.remove(r.get("Authtoken")) != null ? reply(1, "You have been logged out")
                : reply(0, "No active session");
    }

    JsonObject salarySlip(Req r) {
        // The decrypted personal number must belong to the session: the header token has to map to
        // this same account, otherwise the reply carries flag 2.
        String pno = decrypt(r.get("pno"));
        JsonObject account = account(pno);
        if (account == null || !pno.equals(sessions.get(r.get("@Authtoken")))) {
            return reply(2, "Your session has expired, please log in again");
        }
        YearMonth month;
        try {
            // A failed decrypt gives null, which String.valueOf turns into the text "null", so it
            // takes the invalid-month path like any other unparseable month.
            month = YearMonth.parse(String.valueOf(decrypt(r.get("yearmonth"))), YEAR_MONTH);
        } catch (DateTimeParseException e) {
            return reply(0, "Invalid month");
        }
        // Slips exist from the account's payFrom month through the month before the current one;
        // the current month and later get flag 0.
        if (month.isBefore(YearMonth.parse(s(account, "payFrom"), YEAR_MONTH)) || !month.isBefore(YearMonth.now())) {
            return reply(0, "No pay slip for " + month.format(DateTimeFormatter.ofPattern("MM/yyyy")));
        }
        JsonObject reply = reply(1, "Success");
        reply.addProperty("date", month.format(DateTimeFormatter.ofPattern("yyyy/MM")));
        // Every month gets the same credit and debit lists from the account.
        reply.add("credit_data", account.get("credits"));
        reply.add("debit_data", account.get("debits"));
        // Net pay is the sum of credit AMT values minus the sum of debit AMT values; e.g. credits
        // of 1000 and 500 with a debit of 300 give 1200.
        int net = 0;
        for (JsonElement e : account.getAsJsonArray("credits")) {
            net += e.getAsJsonObject().get("AMT").getAsInt();
        }
        for (JsonElement e : account.getAsJsonArray("debits")) {
            net -= e.getAsJsonObject().get("AMT").getAsInt();
        }
        // Copied so NET_PAY is not written into the account held in the shared data.
        JsonObject bank = account.getAsJsonObject("bank").deepCopy();
        bank.addProperty("NET_PAY", String.valueOf(net));
        return withList(reply, "bank_data", List.of(bank));
    }

    JsonObject forgotPassword(Req r) {
        // Number and date of birth both arrive encrypted; the decrypted date must equal the
        // account's dob text exactly, with no date parsing.
        JsonObject account = account(decrypt(r.get("pernsonal_no")));
        if (account == null || !s(account, "dob").equals(decrypt(r.get("dob")))) {
            return errors("0", "Failure", "pernsonal_no", "Personal number and date of birth do not match");
        }
        // Both email and phone must be on record; otherwise flag 2 comes back with the account
        // type added.
        if (s(account, "email").isEmpty() || s(account, "phone").isEmpty()) {
            JsonObject reply = errors("2", "Profile incomplete", "profile", "Please register your email address and phone number");
            reply.addProperty("type", s(account, "type"));
            return reply;
        }
        return errors("1", "Your password has been sent to " + s(account, "email"));
    }

    JsonObject updateProfile(Req r) {
        JsonObject account = account(decrypt(r.get("pernsonal_no")));
        // An empty field stays "", but a present field that fails to decrypt becomes null, which
        // the checks below reject.
        String email = r.get("email_id").isEmpty() ? "" : decrypt(r.get("email_id"));
        String phone = r.get("phone_no").isEmpty() ? "" : decrypt(r.get("phone_no"));
        List<String> problems = new ArrayList<>();
        // All three checks run even when the account is missing, so one reply can list every
        // problem as key and message pairs.
        if (account == null) {
            problems.addAll(List.of("pernsonal_no", "Personal number not found"));
        }
        // The email is always required: "" fails this pattern, which needs text, one @, and a dot
        // after it.
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            problems.addAll(List.of("email_id", "Enter a valid email address"));
        }
        // The empty alternative lets the phone be left out; only a present phone must be exactly
        // ten digits.
        if (phone == null || !phone.matches("\\d{10}|")) {
            problems.addAll(List.of("phone_no", "Enter a valid 10-digit phone number"));
        }
        if (!problems.isEmpty()) {
            return errors("0", "Failure", problems.toArray(new String[0]));
        }
        // The account is the data file's own object, so the change lasts for this instance and a
        // later forgotPassword sees the new email and phone.
        account.addProperty("email", email);
        // An empty phone leaves the stored one as it was.
        if (!phone.isEmpty()) {
            account.addProperty("phone", phone);
        }
        return errors("1", "Your profile has been updated; use Forgot Password again to receive your password");
    }

    JsonObject addPushToken(Req r) {
        // This call's flags are strings, unlike most routes.
        if (r.get("devicetoken").isEmpty()) {
            return reply("0", "Device token missing");
        }
        registerToken(r);
        return reply("1", "Push token saved");
    }

    /** Keeps one token per device (unique_id), with its type and subscribed tags. */
    void registerToken(Req r) {
        // One entry per unique_id: a device that registers again replaces its entry and moves to
        // the end, and requests without unique_id all share the empty id.
        pushTokens.removeIf(t -> t.get("unique_id").equals(r.get("unique_id")));
        Map<String, String> token = new LinkedHashMap<>();
        for (String key : new String[]{"devicetype", "devicetoken", "unique_id", "tags"}) {
            // Fields the request lacks are stored as "".
            token.put(key, r.get(key));
        }
        pushTokens.add(token);
    }

    JsonObject feedback(Req r) {
        // Name, email and message must be present; the other fields are optional and stored as "".
        if (r.get("firstname").isEmpty() || r.get("email").isEmpty() || r.get("message").isEmpty()) {
            return reply(0, "Name, email and message are required");
        }
        Map<String, String> entry = new LinkedHashMap<>();
        for (String key : new String[]{"firstname", "lastname", "email", "related", "message", "flag"}) {
            entry.put(key, r.get(key));
        }
        feedback.add(entry);
        return reply(1, "Thank you, your feedback has been received");
    }

    // ---- content calls ----

    JsonObject appVersion(Req r) {
        JsonObject version = data.getAsJsonObject("appVersion");
        // The platform is only checked against the key "appversion_" plus its name; the reply then
        // carries every member of the appVersion object, for all platforms.
        if (!version.has("appversion_" + r.get("platform"))) {
            return reply(0, "Unknown platform " + r.get("platform"));
        }
        JsonObject reply = reply(1, "Success");
        version.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        return reply;
    }

    JsonObject home(Req r) {
        JsonObject reply = reply(1, "Success");
        withList(reply, "banner", items("banners"));
        withList(reply, "whatsnews", items("whatsnew"));
        // An empty Req means no title or date filter, so this is all news newest first, then cut
        // to HOME_NEWS items.
        List<JsonObject> news = dated(items("news"), new Req());
        withList(reply, "latestnews", news.subList(0, Math.min(HOME_NEWS, news.size())).stream()
                .map(o -> pick(o, "id", "title", "image", "date")).collect(Collectors.toList()));
        // The first album and the first video in file order fill the gallery teasers; an empty
        // albums or videos array makes get(0) throw and the call becomes a 500.
        JsonObject album = items("albums").get(0), photo = new JsonObject();
        photo.addProperty("title", s(album, "name"));
        photo.addProperty("image", s(album, "image"));
        reply.add("photogallery", photo);
        JsonObject latest = items("videos").get(0), video = new JsonObject();
        video.addProperty("title", s(latest, "title"));
        video.addProperty("video", s(latest, "youtubeid"));
        // The thumbnail URL is built from the YouTube id rather than read from the data file.
        video.addProperty("video_image", "https://img.youtube.com/vi/" + s(latest, "youtubeid") + "/0.jpg");
        reply.add("videogallery", video);
        return reply;
    }

    JsonObject backgrounds(Req r) {
        JsonObject reply = reply(1, "Success");
        // Every member of the data file's backgrounds object is copied into the reply as it is.
        data.getAsJsonObject("backgrounds").entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        return reply;
    }

    JsonObject pushLog(Req r) {
        // Read and delete marks are per device: each key is the device's unique_id, a slash and
        // the log_id, as notificationStatus stores them.
        String device = r.get("unique_id") + "/";
        List<JsonObject> rows = new ArrayList<>();
        // The unread count covers every entry this device has not deleted, across all pages, not
        // just the page returned.
        int unread = 0;
        for (JsonObject entry : items("pushlog")) {
            if (deleted.contains(device + s(entry, "log_id"))) {
                continue;
            }
            JsonObject row = pick(entry, "log_id", "id", "type", "title", "link");
            boolean seen = read.contains(device + s(entry, "log_id"));
            row.addProperty("flagread", seen ? "1" : "0");
            unread += seen ? 0 : 1;
            rows.add(row);
        }
        // This list is paged by "index" rather than "page", so a fresh Req carries it to page
        // under the name page reads.
        Req paging = new Req();
        paging.put("page", r.get("index"));
        JsonObject reply = page(paging, "pnlog", rows, "log_id", "id", "type", "title", "link", "flagread");
        // page sets flag 0 for an empty log; this overwrites it so an empty log still reports
        // success.
        reply.addProperty("_resultflag", 1);
        reply.addProperty("_unread_count", unread);
        // The server's current time, in FILTER_DATE form.
        reply.addProperty("timestamp", LocalDateTime.now().format(FILTER_DATE));
        return reply;
    }

    /** Shared by updatePNStatus (read_flag) and removePN (delete_flag). */
    JsonObject notificationStatus(Req r) {
        // Only the notification id is checked against the data file; any unique_id string is
        // accepted.
        if (byKey("pushlog", "log_id", r.get("notification_id")) == null) {
            return reply("0", "Notification not found");
        }
        String key = r.get("unique_id") + "/" + r.get("notification_id");
        // Both flags may be set in one call; marks are never removed, so a deleted entry stays
        // hidden from pushLog for that device for the life of the instance.
        if (r.get("read_flag").equals("1")) {
            read.add(key);
        }
        if (r.get("delete_flag").equals("1")) {
            deleted.add(key);
        }
        return reply("1", "Notification updated");
    }

    JsonObject retiredOfficers(Req r) {
        // "0" and a missing rankid both mean any rank.
        String rank = r.get("rankid").equals("0") ? "" : r.get("rankid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : items("officers")) {
            // Name and title filters are case-insensitive substring matches, while commission and
            // retirement dates, when given, must equal the stored text exactly.
            if (has(s(o, "first_name"), r.get("fname")) && has(s(o, "last_name"), r.get("lname"))
                    && has(s(o, "title"), r.get("title")) && (rank.isEmpty() || s(o, "rankid").equals(rank))
                    && (r.get("commission_date").isEmpty() || s(o, "commission_date").equals(r.get("commission_date")))
                    && (r.get("retirement_date").isEmpty() || s(o, "retirement_date").equals(r.get("retirement_date")))) {
                // Copied so the added rank name does not go into the shared data; the name comes
                // from the ranks list by the officer's rankid.
                JsonObject officer = o.deepCopy();
                officer.addProperty("rank", s(byKey("ranks", "id", s(o, "rankid")), "name"));
                found.add(officer);
            }
        }
        return page(r, "officerlist", found, "id", "title", "first_name", "last_name", "rank", "commission_date",
                "retirement_date", "address", "bankaddress", "email", "phone", "ppo");
    }

    /** Twelve months, January first, each with its image from the data file's pattern. */
    JsonObject calendar(Req r) {
        JsonObject calendar = data.getAsJsonObject("calendar");
        List<JsonObject> months = new ArrayList<>();
        for (Month m : Month.values()) {
            JsonObject month = new JsonObject();
            // English full month names, whatever the server's default locale.
            month.addProperty("month", m.getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            // The data file's image pattern gets the month number, 1 to 12, as its only format
            // argument.
            month.addProperty("image", String.format(s(calendar, "image"), m.getValue()));
            months.add(month);
        }
        JsonObject reply = reply(1, "Success");
        reply.addProperty("pdfurl", s(calendar, "pdfurl"));
        return withList(reply, "calendar", months);
    }

    JsonObject contentPage(Req r) {
        // The same id lookup as the other detail routes, over the pages list.
        return detail(r, "pages", "pagecontent", "id", "title", "body", "date");
    }

    JsonObject joinPage(Req r) {
        JsonObject page = byKey("pages", "id", r.get("id"));
        if (page == null) {
            // The join calls send numeric flags built from long values, which serialize the same
            // as ints.
            return reply(0L, "No page found for id " + r.get("id"));
        }
        JsonObject reply = reply(1L, "Success");
        // A page without a title sends "".
        reply.addProperty("title", s(page, "title"));
        // left out (null to the app) for a page that has no body
        reply.add("description", page.get("body"));
        return reply;
    }

    // ---- eligibility (joinApi) ----

    static JsonObject qualifications(List<JsonObject> list) {
        // Only the id and value of each qualification go out, in file order.
        return withList(reply(1L, "Success"), "qualData",
                list.stream().map(q -> pick(q, "id", "value")).collect(Collectors.toList()));
    }

    /** The qualifications below the given one: the choices for a second highest qualification. */
    JsonObject lowerQualifications(Req r) {
        JsonObject top = byKey("qualifications", "id", r.get("qual_id"));
        if (top == null) {
            return reply(0L, "Qualification not found");
        }
        // Strictly lower levels only: for a top of level 3, levels 1 and 2 are offered, while the
        // top itself and other level-3 entries are not.
        return qualifications(filter(items("qualifications"),
                q -> q.get("level").getAsInt() < top.get("level").getAsInt()));
    }

    JsonObject streams(Req r) {
        JsonObject qualification = byKey("qualifications", "id", r.get("qual_id"));
        if (qualification == null) {
            return reply(0L, "Qualification not found");
        }
        JsonObject reply = reply(1L, "Success");
        // The qualification's streams array goes out unchanged; if it has none the member is
        // omitted.
        reply.add("streamData", qualification.get("streams"));
        return reply;
    }

    /** Entries of the job type (1 officer, 2 sailor) open to the gender (1 male, 2 female) that the
     * applicant's age on the commencement date and one of the two qualifications (with stream) fit. */
    JsonObject eligibility(Req r) {
        LocalDate born;
        try {
            // The "age" field carries the date of birth in dd/MM/yyyy form.
            born = LocalDate.parse(r.get("age"), DAY);
        } catch (DateTimeParseException e) {
            return reply(0L, "Invalid date of birth");
        }
        // Only "2" selects the female age range; any other gender value, including none, uses the
        // male range.
        String ages = r.get("gender").equals("2") ? "female_age" : "male_age";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject entry : items("entries")) {
            JsonArray range = entry.getAsJsonArray(ages);
            // An entry is skipped when its job type differs or it has no age range for this
            // gender.
            if (!s(entry, "job_type").equals(r.get("job_type")) || range == null) {
                continue;
            }
            // Age is counted in whole years on the entry's commencement date, so someone one day
            // short of a birthday counts the younger age; both bounds of the range are inclusive.
            int age = Period.between(born, LocalDate.parse(s(entry, "commencement_date"), DAY)).getYears();
            // Either the highest qualification with its stream or the second highest with stream2
            // must fit the entry.
            if (age >= range.get(0).getAsInt() && age <= range.get(1).getAsInt()
                    && (fits(entry, r.get("qualification"), r.get("stream"))
                    || fits(entry, r.get("second_highest_qualification"), r.get("stream2")))) {
                found.add(pick(entry, "entry_id", "title", "commencement_date"));
            }
        }
        JsonObject reply = found.isEmpty() ? reply(0L, "No entries match") : reply(1L, "Success");
        // total_records counts all matches; this list is not paged.
        reply.addProperty("total_records", found.size());
        return withList(reply, "entryData", found);
    }

    static boolean fits(JsonObject entry, String qualification, String stream) {
        for (JsonElement e : entry.getAsJsonArray("quals")) {
            JsonObject need = e.getAsJsonObject();
            // A requirement with no streams accepts any stream; otherwise the stream must be one
            // of its ids, e.g. streams "a" and "b" accept "b" and reject "c".
            boolean anyStream = need.getAsJsonArray("streams").isEmpty();
            for (JsonElement id : need.getAsJsonArray("streams")) {
                anyStream |= id.getAsString().equals(stream);
            }
            // The qualification id must also match; the first requirement that fits ends the
            // search.
            if (s(need, "qual").equals(qualification) && anyStream) {
                return true;
            }
        }
        return false;
    }

    JsonObject entryDetails(Req r) {
        JsonObject entry = byKey("entries", "entry_id", r.get("entry_id"));
        if (entry == null) {
            return reply(0L, "Entry not found");
        }
        JsonObject reply = reply(1L, "Success");
        reply.addProperty("entry_name", s(entry, "title"));
        reply.addProperty("branch", s(entry, "branch"));
        reply.addProperty("type_of_commission", s(entry, "type_of_commission"));
        List<String> genders = new ArrayList<>();
        List<JsonObject> byGender = new ArrayList<>();
        // Each row holds the group name, the entry's age-range field, and the two reply keys its
        // bounds go under as "N years" text.
        String[][] keys = {{"male", "male_age", "min_age_date", "max_age_date"}, {"female", "female_age", "female_min_age", "female_max_age"}};
        for (String[] k : keys) {
            JsonArray range = entry.getAsJsonArray(k[1]);
            JsonArray details = new JsonArray();
            // A gender without an age range gets no bounds, is left out of the gender list and
            // gets an empty details array, but its group is still sent.
            if (range != null) {
                genders.add(k[0].substring(0, 1).toUpperCase(Locale.ROOT) + k[0].substring(1));
                reply.addProperty(k[2], range.get(0).getAsInt() + " years");
                reply.addProperty(k[3], range.get(1).getAsInt() + " years");
                // Both genders list the same qualifications, the entry's whole quals array.
                entry.getAsJsonArray("quals").forEach(e -> details.add(qualificationDetail(e.getAsJsonObject())));
            }
            JsonObject group = new JsonObject();
            group.add(k[0], details);
            byGender.add(group);
        }
        // E.g. "Male, Female" when both ranges exist, or "Female" when only the female one does.
        reply.addProperty("gender", String.join(", ", genders));
        // entryChildData always holds two groups, male first.
        return withList(reply, "entryChildData", byGender);
    }

    /** One required qualification as the app shows it: names, streams joined with "$", marks. */
    JsonObject qualificationDetail(JsonObject need) {
        // The requirement's qual id must name a qualification in the data file; its stream ids are
        // turned into names from that qualification's streams.
        JsonObject qualification = byKey("qualifications", "id", s(need, "qual"));
        List<String> names = new ArrayList<>();
        // Names follow the requirement's order and ids the qualification does not list are
        // skipped; e.g. ids a and b named X and Y give "X$Y", and no ids give "".
        for (JsonElement id : need.getAsJsonArray("streams")) {
            for (JsonElement stream : qualification.getAsJsonArray("streams")) {
                if (s(stream.getAsJsonObject(), "id").equals(id.getAsString())) {
                    names.add(s(stream.getAsJsonObject(), "value"));
                }
            }
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("qualification", s(qualification, "value"));
        detail.addProperty("stream", String.join("$", names));
        // marks goes out as stored; a missing additional gives "".
        detail.add("marks", need.get("marks"));
        detail.addProperty("additional_qualification", s(need, "additional"));
        return detail;
    }
}
