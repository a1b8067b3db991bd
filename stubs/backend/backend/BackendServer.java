/*
 * STAND-IN for the app's backend server, which cannot be had. A small working replacement on the
 * JDK's HTTP server: every endpoint that the app posts to (Utility.MAIN_URL + name, a multipart
 * form) answers in the shapes that its callers read, computed from the state kept here (users,
 * sessions, OTPs, purchases, wallets, views, feedback) and from catalogue.json. SMS and mail are
 * printed on the console. Files under /files/ are one placeholder per kind (image, PDF, page).
 *
 * Run: see README ("Start the backend stand-in"); tests start it in-process on a free port.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.util.Streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {

    /** One account, by mobile number. */
    static class User {
        String mobile, password, device, otp, name = "", email = "", state = "", referralCode;
        boolean verified, registered, blocked;
        int wallet;
        final List<Map<String, Object>> history = new ArrayList<>();
        final List<Purchase> purchases = new ArrayList<>();
    }

    static class Purchase {
        Map<String, Object> course, pack;
        LocalDate bought, ends;
    }

    static class Order {
        String mobile, amount;
        boolean used;
    }

    private final HttpServer server;
    private final String base;
    private final Map<String, Object> catalogue;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private int sequence = 1;
    private long dayOffset;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
            StringBuilder text = new StringBuilder();
            char[] buf = new char[8192];
            for (int n; (n = in.read(buf)) > 0; ) text.append(buf, 0, n);
            catalogue = gson.fromJson(text.toString().replace("{base}", base), new TypeToken<Map<String, Object>>() { }.getType());
        }
        server.createContext("/api/", this::api);
        server.createContext("/files/", this::file);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on " + backend.apiUrl());
    }

    /** The address to give the app as its API setting (-Dsmartrankers.api=...). */
    public String apiUrl() {
        return base + "api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Today, as the stand-in sees it (moved by {@link #passDays} to let purchases run out). */
    LocalDate today() {
        return LocalDate.now().plusDays(dayOffset);
    }

    public synchronized void passDays(int days) {
        dayOffset += days;
    }

    /** The last OTP sent to a number (it is also printed, standing in for the SMS). */
    public synchronized String lastOtp(String mobile) {
        return users.get(mobile).otp;
    }

    /** Stands in for the admin's side: a verified, registered account. */
    public synchronized void addUser(String mobile, String password, String name, String email) {
        User user = new User();
        user.mobile = mobile;
        user.password = password;
        user.name = name;
        user.email = email;
        user.state = "Delhi";
        user.referralCode = newReferralCode();
        user.verified = user.registered = true;
        users.put(mobile, user);
    }

    /** Stands in for the admin's side: blocks an account. */
    public synchronized void block(String mobile) {
        users.get(mobile).blocked = true;
    }

    public synchronized String referralCode(String mobile) {
        return users.get(mobile).referralCode;
    }

    public synchronized int wallet(String mobile) {
        return users.get(mobile).wallet;
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    // ------------------------------------------------------------------ transport

    private void api(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> form = new HashMap<>();
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            try {
                FileItemIterator items = new FileUpload().getItemIterator(context(body, type));
                while (items.hasNext()) {
                    FileItemStream item = items.next();
                    form.put(item.getFieldName(), Streams.asString(item.openStream(), "UTF-8"));
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        Map<String, Object> reply;
        synchronized (this) {
            reply = handle(name, form);
            System.out.println("[backend] " + name + " " + form.getOrDefault("mobile_no", "") + " -> " + (reply == null ? "404" : reply.get("status")));
        }
        byte[] out = (reply == null ? "Not Found" : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply == null ? "text/plain" : "application/json");
        send(exchange, reply == null ? 404 : 200, out);
    }

    private static RequestContext context(final byte[] body, final String type) {
        return new RequestContext() {
            public String getCharacterEncoding() { return "UTF-8"; }
            public String getContentType() { return type; }
            public int getContentLength() { return body.length; }
            public InputStream getInputStream() { return new java.io.ByteArrayInputStream(body); }
        };
    }

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        String type;
        if (path.endsWith(".pdf")) {
            type = "application/pdf";
            out = pdf(path.substring(path.lastIndexOf('/') + 1));
        } else if (path.endsWith(".png")) {
            type = "image/png";
            out = png();
        } else {
            type = "text/html";
            out = ("<html><body><h3>" + path.substring(path.lastIndexOf('/') + 1) + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        send(exchange, 200, out);
    }

    private static void send(HttpExchange exchange, int code, byte[] out) throws IOException {
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A 64x64 grey square. */
    private static byte[] png() throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            raw.write(0);
            for (int x = 0; x < 64 * 3; x++) raw.write(0x99);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[65536];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF that names the document. */
    private static byte[] pdf(String title) {
        String stream = "BT /F1 18 Tf 50 750 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ------------------------------------------------------------------ replies

    private static Map<String, Object> reply(String status, String message, Object... more) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        for (int i = 0; i < more.length; i += 2) reply.put((String) more[i], more[i + 1]);
        return reply;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /**
     * The common check of a signed-in call: "0" no such user, "3" blocked, "2" OTP not verified,
     * "1" not registered, "4" this device holds no session. Null when the call may go on.
     */
    private Map<String, Object> check(User user, Map<String, String> form) {
        if (user == null) return reply("0", "No account with this mobile number");
        if (user.blocked) return reply("3", "Your account is blocked");
        if (!user.verified) return reply("2", "Please verify your mobile number");
        if (!user.registered) return reply("1", "Please complete your registration");
        if (user.device == null || !user.device.equals(form.get("imei"))) return reply("4", "Your session has ended, please sign in again");
        return null;
    }

    private Map<String, Object> handle(String name, Map<String, String> form) {
        String mobile = form.getOrDefault("mobile_no", "");
        User user = users.get(mobile);
        switch (name) {
            case "DoLogin": return doLogin(mobile, user, form);
            case "SendOtp": return sendOtp(user);
            case "VerifyOtp": return verifyOtp(user, form.get("otp"));
            case "ForgotPassword": return forgotPassword(user, form.get("email"));
            case "GetPrivacyPolicy": return reply("1", "", "data", catalogue.get("privacy"));
            case "Logout":
                if (user == null) return reply("0", "No account with this mobile number");
                user.device = null;
                return reply("4", "Logged out successfully");
            case "SessionCheck":
                if (user == null) return reply("0", "No account with this mobile number");
                return user.device != null && user.device.equals(form.get("imei")) ? reply("1", "Session valid") : reply("4", "Signed in on another device");
            case "Signup": return signup(user, form);
            case "GetStates": {
                List<Object> states = new ArrayList<>();
                for (Object state : (List<?>) catalogue.get("states")) states.add(map("state_name", state));
                return reply("6", "", "data", states);
            }
            case "PostFeedback": return postFeedback(user, form);
        }
        Map<String, Object> refused = check(user, form);
        if (refused != null) return refused;
        switch (name) {
            case "GetUserProfile": return reply("5", "", "user_data", profile(user));
            case "UpdateProfile": return updateProfile(user, form);
            case "ChangePassword": return changePassword(user, form);
            case "GetBanner": {
                List<Object> banners = new ArrayList<>();
                for (Object banner : (List<?>) catalogue.get("banners")) banners.add(map("banner_image", banner));
                return reply("6", "", "data", banners);
            }
            case "GetCategory": {
                List<Object> data = new ArrayList<>();
                for (Map<String, Object> category : list(catalogue, "categories")) {
                    data.add(map("cat_id", category.get("cat_id"), "cat_title", category.get("cat_title"), "list", courseItems(user, category)));
                }
                return reply("6", "", "data", data);
            }
            case "MainCatList": {
                for (Map<String, Object> category : list(catalogue, "categories")) {
                    if (category.get("cat_id").equals(form.get("cat_id"))) return reply("6", "", "list", courseItems(user, category));
                }
                return reply("5", "No course in this category");
            }
            case "GetSubCategory":
            case "GetChildCategory":
            case "GetTopic": return contentList(name, user, form);
            case "GetVideo":
            case "GetDocument": return topicFiles(name.equals("GetVideo") ? "videos" : "documents", user, form.get("topic_id"));
            case "VideoCount": return countView("videos", "video_id", user, form);
            case "DocumentCount": return countView("documents", "document_id", user, form);
            case "GetFaq": return list(catalogue, "faq").isEmpty() ? reply("6", "No questions yet") : reply("5", "", "data", catalogue.get("faq"));
            case "GetAboutUs": return reply("5", "", "data", map("content", catalogue.get("about")));
            case "GetPackage1": return packages(user, form.get("sub_cat_id"));
            case "GetReferralCodeCommission1": return referral(user, form);
            case "GenerateCashfreeOrderToken": return orderToken(user, form.get("amount"));
            case "OrderCheckout1": return checkout(user, form);
            case "GetMyPackage":
            case "GetMyAccount":
            case "GetExpirePackage": return myPackages(name, user);
            case "GetReferralAmount":
            case "GetWalletHistory": {
                List<Object> history = new ArrayList<>();
                for (Map<String, Object> entry : user.history) {
                    if (name.equals("GetWalletHistory") || entry.get("type").equals("Referral")) history.add(entry);
                }
                return history.isEmpty()
                        ? reply("5", "No history yet", "refer_amount", catalogue.get("refer_amount"), "wallet_amount", String.valueOf(user.wallet))
                        : reply("6", "", "refer_amount", catalogue.get("refer_amount"), "wallet_amount", String.valueOf(user.wallet), "history", history);
            }
            case "WithdrawAmount": return withdraw(user, form);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ accounts

    private Map<String, Object> doLogin(String mobile, User user, Map<String, String> form) {
        String password = form.getOrDefault("password", "");
        if (mobile.isEmpty() || (user == null && password.isEmpty())) return reply("0", "Please sign in");
        if (user == null) {
            user = new User();
            user.mobile = mobile;
            user.password = password;
            user.referralCode = newReferralCode();
            users.put(mobile, user);
        } else if (!user.password.equals(password)) {
            return reply("5", "Wrong password");
        }
        if (user.blocked) return reply("3", "Your account is blocked", "user", loginUser(user));
        user.device = form.get("imei");
        if (!user.verified) return reply("6", "Please verify your mobile number", "user", loginUser(user));
        return reply("4", "Signed in", "user", loginUser(user));
    }

    private Map<String, Object> loginUser(User user) {
        Map<String, Object> map = profile(user);
        map.put("is_new_register", user.registered ? "1" : "0");
        return map;
    }

    private Map<String, Object> profile(User user) {
        return map("f_name", user.name, "phone", user.mobile, "email", user.email, "state", user.state,
                "profile_pic", base + "files/profile-" + user.mobile + ".png", "referral_code", user.referralCode);
    }

    private String newReferralCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 8; i++) code.append(letters.charAt(random.nextInt(letters.length())));
            if (owner(code.toString()) == null) return code.toString();
        }
    }

    private User owner(String referralCode) {
        for (User user : users.values()) {
            if (user.referralCode.equalsIgnoreCase(referralCode)) return user;
        }
        return null;
    }

    private Map<String, Object> sendOtp(User user) {
        if (user == null) return reply("0", "No account with this mobile number");
        user.otp = String.format("%06d", random.nextInt(1000000));
        System.out.println("[SMS to " + user.mobile + "] Your Smart Rankers OTP is " + user.otp);
        return reply("1", "OTP has been sent to " + user.mobile);
    }

    private Map<String, Object> verifyOtp(User user, String otp) {
        if (user == null) return reply("0", "No account with this mobile number");
        if (user.otp == null || !user.otp.equals(otp)) return reply("1", "Otp is incorrect");
        user.otp = null;
        user.verified = true;
        return reply("2", "Mobile number verified", "user", loginUser(user));
    }

    private Map<String, Object> forgotPassword(User user, String email) {
        if (user == null) return reply("0", "No account with this mobile number");
        if (!user.registered || !user.email.equalsIgnoreCase(email)) return reply("1", "Mobile number and email do not match");
        System.out.println("[Mail to " + user.email + "] Your Smart Rankers login: mobile " + user.mobile + ", password " + user.password);
        return reply("3", "Login details sent");
    }

    private Map<String, Object> signup(User user, Map<String, String> form) {
        if (user == null) return reply("0", "No account with this mobile number");
        if (user.blocked) return reply("3", "Your account is blocked");
        if (!user.verified) return reply("2", "Please verify your mobile number");
        if (user.device == null || !user.device.equals(form.get("imei"))) return reply("4", "Your session has ended, please sign in again");
        for (String part : new String[]{"f_name", "email", "state"}) {
            if (form.getOrDefault(part, "").trim().isEmpty()) return reply("6", "Please fill in " + part.replace("f_", ""));
        }
        user.name = form.get("f_name");
        user.email = form.get("email");
        user.state = form.get("state");
        user.registered = true;
        return reply("5", "Registered successfully", "user", loginUser(user));
    }

    private Map<String, Object> updateProfile(User user, Map<String, String> form) {
        if (form.getOrDefault("f_name", "").trim().isEmpty() || form.getOrDefault("email", "").trim().isEmpty()) {
            return reply("6", "Name and email are required");
        }
        user.name = form.get("f_name");
        user.email = form.get("email");
        return reply("5", "Profile updated");
    }

    private Map<String, Object> changePassword(User user, Map<String, String> form) {
        if (!user.password.equals(form.get("current_password"))) return reply("5", "Current password is wrong");
        String password = form.getOrDefault("new_password", "");
        if (password.length() < 8 || !password.equals(form.get("password_confirmation"))) return reply("6", "New passwords do not match");
        user.password = password;
        return reply("7", "Password changed successfully");
    }

    private Map<String, Object> postFeedback(User user, Map<String, String> form) {
        if (user == null) return reply("0", "No account with this mobile number");
        if (!user.registered) return reply("1", "Please register");
        Map<String, Object> refused = check(user, form);
        if (refused != null) return refused;
        Map<String, String> entry = new LinkedHashMap<>();
        for (String part : new String[]{"mobile_no", "name", "email", "subject", "message"}) {
            if (form.getOrDefault(part, "").trim().isEmpty()) return reply("0", "Please fill in " + part.replace("_no", ""));
            entry.put(part, form.get(part));
        }
        feedback.add(entry);
        return reply("5", "Feedback has been sent successfully");
    }

    // ------------------------------------------------------------------ catalogue

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> parent, String key) {
        Object value = parent.get(key);
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }

    private Map<String, Object> course(String id) {
        for (Map<String, Object> category : list(catalogue, "categories")) {
            for (Map<String, Object> course : list(category, "courses")) {
                if (course.get("sub_cat_id").equals(id)) return course;
            }
        }
        return null;
    }

    private static Map<String, Object> byId(List<Map<String, Object>> items, String key, String id) {
        for (Map<String, Object> item : items) {
            if (item.get(key).equals(id)) return item;
        }
        return null;
    }

    private Purchase latestPurchase(User user, Map<String, Object> course) {
        Purchase latest = null;
        for (Purchase purchase : user.purchases) {
            if (purchase.course == course && (latest == null || purchase.ends.isAfter(latest.ends))) latest = purchase;
        }
        return latest;
    }

    private boolean running(Purchase purchase) {
        return purchase != null && !purchase.ends.isBefore(today());
    }

    /**
     * A course row: is_payment "1" while a purchase of it runs; is_running "0" once a purchase of
     * it has run out (the app then offers renewal), "1" otherwise.
     */
    private List<Object> courseItems(User user, Map<String, Object> category) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> course : list(category, "courses")) {
            Purchase purchase = latestPurchase(user, course);
            items.add(map("sub_cat_id", course.get("sub_cat_id"), "sub_cat_title", course.get("sub_cat_title"),
                    "sub_cat_image", course.get("sub_cat_image"), "sub_cat_description", course.get("sub_cat_description"),
                    "is_payment", running(purchase) ? "1" : "0", "is_running", purchase != null && !running(purchase) ? "0" : "1"));
        }
        return items;
    }

    /** Subjects, chapters or topics of a course whose purchase runs. */
    private Map<String, Object> contentList(String name, User user, Map<String, String> form) {
        Map<String, Object> course = course(form.get("category_id"));
        if (course == null || !running(latestPurchase(user, course))) return reply("0", "Buy this course to see its content");
        List<Map<String, Object>> items = list(course, "subjects");
        if (!name.equals("GetSubCategory")) {
            Map<String, Object> subject = byId(items, "id", form.get("sub_category_id"));
            items = subject == null ? new ArrayList<>() : list(subject, "chapters");
            if (name.equals("GetTopic")) {
                Map<String, Object> chapter = byId(items, "id", form.get("child_category_id"));
                items = chapter == null ? new ArrayList<>() : list(chapter, "topics");
            }
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> item : items) data.add(map("id", item.get("id"), "title", item.get("title")));
        return data.isEmpty() ? reply("5", "Nothing here yet") : reply("6", "", "data", data);
    }

    /** Finds where an id stands: [course, topic, item] for a topic ("topics") or a video or document. */
    private Map<String, Object>[] locate(String kind, String id) {
        for (Map<String, Object> category : list(catalogue, "categories")) {
            for (Map<String, Object> course : list(category, "courses")) {
                for (Map<String, Object> subject : list(course, "subjects")) {
                    for (Map<String, Object> chapter : list(subject, "chapters")) {
                        for (Map<String, Object> topic : list(chapter, "topics")) {
                            if (kind.equals("topics") && topic.get("id").equals(id)) return found(course, topic, topic);
                            Map<String, Object> item = kind.equals("topics") ? null : byId(list(topic, kind), "id", id);
                            if (item != null) return found(course, topic, item);
                        }
                    }
                }
            }
        }
        return null;
    }

    @SafeVarargs
    private static Map<String, Object>[] found(Map<String, Object>... where) {
        return where;
    }

    private Map<String, Object> topicFiles(String kind, User user, String topicId) {
        Map<String, Object>[] where = locate("topics", topicId);
        if (where == null || !running(latestPurchase(user, where[0]))) return reply("0", "Buy this course to see its content");
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> item : list(where[1], kind)) {
            Map<String, Object> row = new LinkedHashMap<>(item);
            row.put("view_count", String.valueOf(views.getOrDefault(kind + item.get("id"), 0)));
            data.add(row);
        }
        return data.isEmpty() ? reply("5", "Nothing here yet") : reply("6", "", "data", data);
    }

    private Map<String, Object> countView(String kind, String part, User user, Map<String, String> form) {
        Map<String, Object>[] where = locate(kind, form.get(part));
        if (where == null) return reply("5", "Not found");
        if (!running(latestPurchase(user, where[0]))) return reply("6", "Buy this course to see its content");
        views.merge(kind + form.get(part), 1, Integer::sum);
        return reply("7", "Enjoy");
    }

    // ------------------------------------------------------------------ packages and payment

    private Map<String, Object>[] findPackage(String packageId) {
        for (Map<String, Object> category : list(catalogue, "categories")) {
            for (Map<String, Object> course : list(category, "courses")) {
                Map<String, Object> pack = byId(list(course, "packages"), "package_id", packageId);
                if (pack != null) return found(course, pack);
            }
        }
        return null;
    }

    private static int days(Map<String, Object> pack) {
        return ((Number) pack.get("days")).intValue();
    }

    private Map<String, Object> packages(User user, String courseId) {
        Map<String, Object> course = course(courseId);
        if (course == null || list(course, "packages").isEmpty()) return reply("5", "No package for this course yet");
        Map<String, Object> info = map("category_title", course.get("sub_cat_title"), "category_image", course.get("sub_cat_image"));
        for (String key : new String[]{"package_title", "note", "about_course_description", "course_starts_from", "author_name",
                "author_designation", "author_qualification", "whatsapp_no", "author_profile_pic", "demo_articles", "demo_videos"}) {
            info.put(key, course.get(key));
        }
        List<Object> packages = new ArrayList<>();
        for (Map<String, Object> pack : list(course, "packages")) {
            packages.add(map("package_id", pack.get("package_id"), "amount", pack.get("amount"), "package_offer", pack.get("package_offer"),
                    "end_date_time", today().plusDays(days(pack)).toString(), "package_type", pack.get("package_type"), "per_month", pack.get("per_month")));
        }
        return reply("6", "", "data", map("category_info", info, "package_info", packages));
    }

    /** The referral discount on a package, or a refusal (7 unknown, 8 the user's own, 9 not usable). */
    private Map<String, Object> referral(User user, Map<String, String> form) {
        Map<String, Object>[] found = findPackage(form.get("package_id"));
        if (found == null) return reply("5", "Package not found");
        User owner = owner(form.getOrDefault("referral_code", ""));
        if (owner == null) return reply("7", "Invalid referral code");
        if (owner == user) return reply("8", "You cannot use your own referral code");
        if (owner.blocked || !owner.registered) return reply("9", "This referral code is not active");
        int price = Integer.parseInt((String) found[1].get("amount"));
        int discount = price * ((Number) catalogue.get("referral_discount_percent")).intValue() / 100;
        return reply("10", "Referral code applied", "package_price", String.valueOf(price),
                "final_price", String.valueOf(price - discount), "referral_code_commission_amount", String.valueOf(discount));
    }

    private Map<String, Object> orderToken(User user, String amount) {
        if (amount == null || !amount.matches("\\d+(\\.\\d+)?")) return reply("6", "", "data", map("status", "ERROR", "message", "Invalid amount"));
        String orderId = "ORDER" + (sequence++);
        Order order = new Order();
        order.mobile = user.mobile;
        order.amount = amount;
        orders.put(orderId, order);
        return reply("6", "", "data", map("status", "OK", "message", "Token generated", "order_id", orderId, "cftoken", Long.toHexString(random.nextLong())));
    }

    private Map<String, Object> checkout(User user, Map<String, String> form) {
        Order order = orders.get(form.get("order_id"));
        if (order == null || order.used || !order.mobile.equals(user.mobile) || !order.amount.equals(form.get("amount"))) {
            return reply("7", "Payment failed");
        }
        Map<String, Object>[] found = findPackage(form.get("package_id"));
        if (found == null) return reply("6", "Package not found");
        order.used = true;
        Purchase latest = latestPurchase(user, found[0]);
        Purchase purchase = new Purchase();
        purchase.course = found[0];
        purchase.pack = found[1];
        purchase.bought = today();
        purchase.ends = (running(latest) ? latest.ends : today()).plusDays(days(found[1]));
        if (latest != null) user.purchases.remove(latest);
        user.purchases.add(purchase);
        User owner = owner(form.getOrDefault("referral_code", ""));
        if (owner != null && owner != user && owner.registered && !owner.blocked) {
            int reward = Integer.parseInt((String) catalogue.get("refer_amount"));
            owner.wallet += reward;
            owner.history.add(entry(user.mobile, "Referral", reward));
        }
        return reply("8", "Payment successful");
    }

    private Map<String, Object> entry(String mobile, String type, int amount) {
        return map("id", String.valueOf(sequence++), "mobile_no", mobile, "created_at", today().toString(), "type", type, "amount", String.valueOf(amount));
    }

    private Map<String, Object> myPackages(String name, User user) {
        List<Object> data = new ArrayList<>();
        for (Purchase purchase : user.purchases) {
            Map<String, Object> pack = purchase.pack, course = purchase.course;
            long left = Math.max(0, ChronoUnit.DAYS.between(today(), purchase.ends));
            if (name.equals("GetExpirePackage")) {
                if (running(purchase)) continue;
                data.add(map("package_id", pack.get("package_id"), "package_name", course.get("package_title"), "package_price", pack.get("amount"),
                        "package_mrp", pack.get("package_mrp"), "package_offer", pack.get("package_offer"), "end_date_time", purchase.ends.toString(),
                        "package_type", pack.get("package_type"), "main_category_id", course.get("sub_cat_id"),
                        "category_name", course.get("sub_cat_title"), "category_image", course.get("sub_cat_image")));
            } else {
                Map<String, Object> row = map("id", pack.get("package_id"), "package_id", pack.get("package_id"), "title", course.get("package_title"),
                        "amount", pack.get("amount"), "package_mrp", pack.get("package_mrp"), "package_offer", pack.get("package_offer"),
                        "package_type", pack.get("package_type"), "purchased_date", purchase.bought.toString(),
                        "end_date_time", purchase.ends.toString(), "expiry_date", purchase.ends.toString(),
                        "is_running", running(purchase) ? "1" : "0", "package_expires_in", left + " days",
                        "category", map("id", course.get("sub_cat_id"), "title", course.get("sub_cat_title"), "image", course.get("sub_cat_image")));
                data.add(row);
            }
        }
        if (data.isEmpty() && !name.equals("GetExpirePackage")) return reply("5", "You have no package yet");
        return reply("6", "", "data", data);
    }

    private Map<String, Object> withdraw(User user, Map<String, String> form) {
        String amount = form.getOrDefault("amount", "");
        if (!amount.matches("\\d{1,9}") || Integer.parseInt(amount) == 0) return reply("5", "Enter a valid amount");
        if (Integer.parseInt(amount) > user.wallet) return reply("6", "Insufficient balance in your wallet");
        user.wallet -= Integer.parseInt(amount);
        user.history.add(entry(form.get("gpay_mobile_no"), "Withdraw", Integer.parseInt(amount)));
        return reply("7", "Your redeem is Successfull");
    }
}
