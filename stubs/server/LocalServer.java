package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's REST server, which can't be had: the photo wall's account and image
 * calls (every method of com.miteren.whiteboard.rest.ApiInterface under "/v2/"), the update check,
 * the push-token registration (AppConstants.SET_GCM_TOKEN), the image-asset list that
 * DataSyncService reads and the files it names. It runs on 127.0.0.1, keeps its state in memory
 * and answers every call with a JSON object. The app reaches it through the system property
 * "whiteboard.server" = {@link #url()}: each request keeps its path and comes here. It also answers
 * the Google profile the registration's prefill asks for (oauth2/v1/userinfo).
 */
public final class LocalServer {

    /** The fixed key user/auth and checkUpdate expect (AppConstants.FIXED_AUTHKEY_HEADER_C). */
    public static final String FIXED_AUTH_KEY = "YOUR_FIXED_AUTH_KEY";

    // The texts of res/values/strings_server.xml: LoginActivity maps them by these values.
    public static final String AUTHTOKEN_MISSING = "Authorization token is missing";
    public static final String AUTHTOKEN_INVALID = "Authorization token is not valid";
    public static final String LOGIN_MESSAGE_ALL = "Login failed. Incorrect credentials";
    public static final String REGISTER_MESSAGE_EMAIL = "Email address is not valid";
    public static final String REGISTER_MESSAGE_PASSWORD = "Password must have at least 6 characters";
    public static final String USER_NOT_EXIST = "User does not exist";

    public static final String EMAIL_TAKEN = "Sorry, this email is already registered";
    public static final String WRONG_CURRENT_PASSWORD = "Current password is not correct";

    private static final int MIN_PASSWORD = 6;
    private static final int TOP = 10;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;

    private final Set<String> appTokens = new HashSet<>();
    private final String appToken;
    private String currentVersion = "8.4.5";
    private String minVersion = "8.4.5";
    private int pageSize = 10;

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Img> images = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> follows = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<Integer, Asset> assets = new LinkedHashMap<>();
    private int assetVersion = 1;
    private int nextId = 1;
    private final List<String> gcmTokens = new ArrayList<>();
    private final List<String> resetRequests = new ArrayList<>();
    private final Map<String, Map<String, Object>> googleProfiles = new HashMap<>();

    private static class User {
        int id;
        String email, password, name, apiKey;
        String gender = "", age = "", city = "", country = "", dob = "", googleId = "", pic = "";
        String gcmToken = "";
    }

    private static class Img {
        int id, ownerId;
        String file, dateTime;
        Set<Integer> likes = new HashSet<>();
        Set<Integer> favourites = new HashSet<>();
        List<Cmt> comments = new ArrayList<>();
    }

    private static class Cmt {
        int id, userId;
        String text, dateTime;
    }

    private static class Asset {
        int id;
        String type, category, name, lastUpdated;
        byte[] bytes;
    }

    private static class StoredFile {
        String contentType;
        byte[] bytes;
    }

    private static class Reply {
        final int code;
        final Object body;

        Reply(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        appToken = newKey();
        appTokens.add(appToken);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "LocalServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with empty state on a free port of 127.0.0.1. */
    public static LocalServer start() {
        try {
            return new LocalServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** "http://127.0.0.1:port", the value of the property whiteboard.server. */
    public String url() {
        return url;
    }

    // ---------------------------------------------------------------- state tests and start set

    /** The versions checkUpdate answers; the app's own is "8.4.5". */
    public synchronized void setVersions(String current, String min) {
        currentVersion = current;
        minVersion = min;
    }

    /** The app token checkUpdate hands out. */
    public synchronized String appAuthToken() {
        return appToken;
    }

    public synchronized void setPageSize(int size) {
        pageSize = size;
    }

    /** A registered user, as user/signup makes one; answers the user id. */
    public synchronized int addUser(String email, String password, String name) {
        User u = new User();
        u.id = nextId++;
        u.email = email;
        u.password = password;
        u.name = name;
        u.apiKey = newKey();
        users.put(u.id, u);
        return u.id;
    }

    /** The key user/login hands the user userId, which the photo-wall calls send. */
    public synchronized String apiKey(int userId) {
        return users.get(userId).apiKey;
    }

    /** An image posted by the user ownerId, as user/image stores one; answers the image id. */
    public synchronized int addImage(int ownerId, byte[] jpeg) {
        return storeImage(ownerId, jpeg, "image/jpeg").id;
    }

    /** An image asset of type "Clip Art", "Stickers" or "Body Makeover"; answers its id. */
    public synchronized int addImageAsset(String type, String category, String name, byte[] bytes) {
        Asset a = new Asset();
        a.id = nextId++;
        a.type = type;
        a.category = category;
        a.name = name;
        a.bytes = bytes;
        a.lastUpdated = now();
        assets.put(a.id, a);
        assetVersion++;
        return a.id;
    }

    public synchronized void deleteImageAsset(int id) {
        if (assets.remove(id) != null) {
            assetVersion++;
        }
    }

    /**
     * A Google profile, as the registration's prefill reads it from oauth2/v1/userinfo with the
     * access token the device holds for the account.
     */
    public synchronized void addGoogleProfile(String accessToken, String id, String name, String gender, String picture) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        m.put("gender", gender);
        m.put("picture", picture);
        googleProfiles.put(accessToken, m);
    }

    /** The push tokens setGcmAuthToken received, in order. */
    public synchronized List<String> gcmTokens() {
        return new ArrayList<>(gcmTokens);
    }

    /** The emails user/resetpassword was asked for, in order. */
    public synchronized List<String> resetRequests() {
        return new ArrayList<>(resetRequests);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/apps_data/image_assets/files/")) {
                serveFile(ex, path);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                reply = route(ex, path, body);
            }
        } catch (RuntimeException e) {
            reply = error(500, String.valueOf(e));
        }
        byte[] out = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        StoredFile f;
        synchronized (this) {
            f = fileAt(path);
        }
        if (f == null) {
            byte[] out = gson.toJson(error(404, "File not found").body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(404, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
            return;
        }
        ex.getResponseHeaders().set("Content-Type", f.contentType);
        ex.sendResponseHeaders(200, f.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(f.bytes);
        }
    }

    private StoredFile fileAt(String path) {
        if (path.startsWith("/files/")) {
            return files.get(path.substring("/files/".length()));
        }
        // /apps_data/image_assets/files/{id}/{name}
        String[] s = path.substring("/apps_data/image_assets/files/".length()).split("/");
        Asset a = s.length == 2 ? assets.get(toInt(s[0])) : null;
        if (a == null || !a.name.equals(s[1])) {
            return null;
        }
        StoredFile f = new StoredFile();
        f.contentType = contentType(a.name);
        f.bytes = a.bytes;
        return f;
    }

    private Reply route(HttpExchange ex, String path, byte[] body) {
        String method = ex.getRequestMethod();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (method.equals("GET") && path.equals("/apps_data/image_assets/image_assets.json")) {
            return assetList();
        }
        if (method.equals("GET") && path.equals("/oauth2/v1/userinfo")) {
            return googleProfile(ex.getRequestURI().getQuery());
        }
        if (!path.startsWith("/v2/")) {
            return error(404, "Not found");
        }
        String[] s = path.substring("/v2/".length()).split("/");
        String p = path.substring("/v2/".length());
        boolean get = method.equals("GET");
        Map<String, String> form = get ? new HashMap<>() : form(ex, body);

        if (get && p.equals("checkUpdate")) {
            return checkUpdate(auth);
        }
        if (get && p.equals("setGcmAuthToken")) {
            return setGcmToken(ex.getRequestHeaders().getFirst("gcmAuthToken"));
        }
        if (get && p.equals("user/auth")) {
            return appAuth(auth);
        }
        if (get && s.length == 2 && s[0].equals("images")) {
            return stickers(s[1]);
        }
        if (!get && p.equals("user/login")) {
            return login(auth, form);
        }
        if (!get && p.equals("user/signup")) {
            return signup(auth, form);
        }
        if (!get && p.equals("user/resetpassword")) {
            return resetPassword(auth, form);
        }
        if (!get && p.equals("user/image")) {
            return uploadImage(auth, multipartFile(ex, body));
        }
        if (get && p.equals("user/images/popular")) {
            return topImages(auth);
        }
        if (get && p.equals("user/popular")) {
            return topUsers(auth);
        }
        if (get && s.length == 4 && p.startsWith("user/images/page/")) {
            return allImages(auth, toInt(s[3]));
        }
        if (!get && s.length == 3 && p.startsWith("user/images/")) {
            return userImages(auth, toInt(s[2]), toInt(form.get("userId")));
        }
        if (!get && s.length == 3 && s[0].equals("user")) {
            int id = toInt(s[2]);
            switch (s[1]) {
                case "updatepassword":
                    return updatePassword(auth, id, form);
                case "update":
                    return updateProfile(auth, id, form);
                case "updateprofilepic":
                    return uploadProfilePicture(auth, id, multipartFile(ex, body));
                case "logout":
                    return logout(auth, id, form);
                case "like":
                    return like(auth, id, form);
                case "favourite":
                    return favourite(auth, id, form);
                case "follow":
                    return follow(auth, id, form);
                case "comment":
                    return addComment(auth, id, form);
                default:
                    break;
            }
        }
        if (!get && s.length == 4 && s[0].equals("user") && s[1].equals("comment")) {
            if (s[2].equals("update")) {
                return updateComment(auth, toInt(s[3]), form);
            }
            if (s[2].equals("delete")) {
                return deleteComment(auth, toInt(s[3]), form);
            }
        }
        if (!get && s.length == 4 && p.startsWith("user/image/delete/")) {
            return deleteImage(auth, toInt(s[3]));
        }
        return error(404, "Not found");
    }

    // ---------------------------------------------------------------- app and update check

    private Reply checkUpdate(String auth) {
        Reply refused = fixedKey(auth);
        if (refused != null) {
            return refused;
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("app_authToken", appToken);
        detail.put("app_current_version", currentVersion);
        detail.put("app_min_version", minVersion);
        Map<String, Object> m = ok("");
        m.put("app_detail", detail);
        return new Reply(200, m);
    }

    private Reply appAuth(String auth) {
        Reply refused = fixedKey(auth);
        if (refused != null) {
            return refused;
        }
        String token = newKey();
        appTokens.add(token);
        Map<String, Object> m = ok("");
        m.put("authToken", token);
        return new Reply(200, m);
    }

    private Reply setGcmToken(String token) {
        if (empty(token)) {
            return error(400, "gcmAuthToken is missing");
        }
        gcmTokens.add(token);
        return new Reply(200, ok("Token saved"));
    }

    private Reply assetList() {
        List<Object> list = new ArrayList<>();
        for (Asset a : assets.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("image_id", a.id);
            m.put("image_url", url + "/apps_data/image_assets/files/" + a.id + "/" + encode(a.name));
            m.put("image_type", a.type);
            m.put("image_category", a.category);
            m.put("is_premium", false);
            m.put("min_age", 0);
            m.put("last_updated", a.lastUpdated);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("version", assetVersion);
        m.put("image_assets", list);
        return new Reply(200, m);
    }

    private Reply googleProfile(String query) {
        // The token is read only when the whole query begins with "access_token=", and everything
        // after that prefix, including any further parameters, is taken as the token. Google's
        // userinfo endpoint also accepts the token in an Authorization bearer header, which this
        // stub ignores.
        String token = query == null || !query.startsWith("access_token=") ? "" : query.substring("access_token=".length());
        Map<String, Object> profile = googleProfiles.get(token);
        // An unknown token gets a 401 carrying this server's own {error, message} object rather
        // than Google's error body. A known token answers only the four fields stored by
        // addGoogleProfile, where Google returns whatever profile fields the granted scopes allow.
        return profile == null ? error(401, AUTHTOKEN_INVALID) : new Reply(200, profile);
    }

    private Reply stickers(String category) {
        List<Object> list = new ArrayList<>();
        for (Asset a : assets.values()) {
            if (a.type.equals("Stickers") && a.category.equals(category)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("image_id", a.id);
                m.put("image_url", url + "/apps_data/image_assets/files/" + a.id + "/" + encode(a.name));
                list.add(m);
            }
        }
        Map<String, Object> m = ok("");
        m.put("stickers", list);
        return new Reply(200, m);
    }

    // ---------------------------------------------------------------- account

    private Reply login(String auth, Map<String, String> form) {
        String refused = appTokenError(auth);
        if (refused != null) {
            return error(200, refused);
        }
        String email = form.getOrDefault("email", "");
        String password = form.getOrDefault("password", "");
        if (!validEmail(email)) {
            return error(200, REGISTER_MESSAGE_EMAIL);
        }
        if (password.isEmpty()) {
            return error(200, REGISTER_MESSAGE_PASSWORD);
        }
        User u = userByEmail(email);
        if (u == null) {
            return error(200, USER_NOT_EXIST);
        }
        if (!u.password.equals(password)) {
            return error(200, LOGIN_MESSAGE_ALL);
        }
        if (!empty(form.get("gcmAuthToken"))) {
            u.gcmToken = form.get("gcmAuthToken");
        }
        Map<String, Object> m = ok("Login successful");
        m.put("user", userJson(u));
        return new Reply(200, m);
    }

    private Reply signup(String auth, Map<String, String> form) {
        String refused = appTokenError(auth);
        if (refused != null) {
            return error(200, refused);
        }
        String email = form.getOrDefault("email", "");
        String password = form.getOrDefault("password", "");
        String name = form.getOrDefault("name", "").trim();
        if (!validEmail(email)) {
            return error(200, REGISTER_MESSAGE_EMAIL);
        }
        if (password.length() < MIN_PASSWORD) {
            return error(200, REGISTER_MESSAGE_PASSWORD);
        }
        if (name.isEmpty()) {
            return error(200, "Name is required");
        }
        if (userByEmail(email) != null) {
            return error(200, EMAIL_TAKEN);
        }
        User u = users.get(addUser(email, password, name));
        u.gcmToken = form.getOrDefault("gcmAuthToken", "");
        Map<String, Object> m = ok("Registration successful");
        m.put("user", userJson(u));
        return new Reply(200, m);
    }

    private Reply resetPassword(String auth, Map<String, String> form) {
        String refused = appTokenError(auth);
        if (refused != null) {
            return error(401, refused);
        }
        String email = form.getOrDefault("email", "");
        if (userByEmail(email) == null) {
            return error(404, USER_NOT_EXIST);
        }
        resetRequests.add(email);
        return new Reply(200, ok("Password reset instructions have been sent to " + email));
    }

    private Reply updatePassword(String auth, int userId, Map<String, String> form) {
        Object u = self(auth, userId);
        if (u instanceof Reply) {
            return (Reply) u;
        }
        User user = (User) u;
        if (!user.password.equals(form.getOrDefault("currentPassword", ""))) {
            return error(400, WRONG_CURRENT_PASSWORD);
        }
        String next = form.getOrDefault("newPassword", "");
        if (next.length() < MIN_PASSWORD) {
            return error(400, REGISTER_MESSAGE_PASSWORD);
        }
        user.password = next;
        return new Reply(200, ok("Password updated successfully"));
    }

    /** Authorized by the app token (as UpdateProfileActivity sends it) or the user's own key. */
    private Reply updateProfile(String auth, int userId, Map<String, String> form) {
        User user = users.get(userId);
        if (empty(auth)) {
            return error(401, AUTHTOKEN_MISSING);
        }
        if (!appTokens.contains(auth) && (user == null || !user.apiKey.equals(auth))) {
            return error(401, AUTHTOKEN_INVALID);
        }
        if (user == null) {
            return error(404, USER_NOT_EXIST);
        }
        user.name = keep(user.name, form.get("name"));
        user.gender = keep(user.gender, form.get("gender"));
        user.pic = keep(user.pic, form.get("photo_link"));
        // UpdateProfileActivity sends the placeholder " v " as age.
        user.age = keep(user.age, " v ".equals(form.get("age")) ? "" : form.get("age"));
        user.country = keep(user.country, form.get("country"));
        user.city = keep(user.city, form.get("city"));
        user.dob = keep(user.dob, form.get("dob"));
        user.googleId = keep(user.googleId, form.get("google_id"));
        Map<String, Object> m = ok("Profile updated successfully");
        m.put("user", userJson(user));
        return new Reply(200, m);
    }

    private Reply uploadProfilePicture(String auth, int userId, StoredFile file) {
        Object u = self(auth, userId);
        if (u instanceof Reply) {
            return (Reply) u;
        }
        if (file == null) {
            return error(400, "userfile is missing");
        }
        User user = (User) u;
        String name = "profile_" + user.id + "_" + (nextId++) + extension(file.contentType);
        files.put(name, file);
        user.pic = url + "/files/" + name;
        Map<String, Object> m = ok("Profile picture updated successfully");
        m.put("user", userJson(user));
        return new Reply(200, m);
    }

    private Reply logout(String auth, int userId, Map<String, String> form) {
        Object u = self(auth, userId);
        if (u instanceof Reply) {
            return (Reply) u;
        }
        ((User) u).gcmToken = "";
        return new Reply(200, ok("Logged out successfully"));
    }

    // ---------------------------------------------------------------- images

    private Reply allImages(String auth, int page) {
        Object u = member(auth);
        if (u instanceof Reply) {
            return (Reply) u;
        }
        List<Img> list = newestFirst(null);
        return page((User) u, list, page, url + "/v2/user/images/page/");
    }

    private Reply userImages(String auth, int page, int ownerId) {
        Object u = member(auth);
        if (u instanceof Reply) {
            return (Reply) u;
        }
        if (!users.containsKey(ownerId)) {
            return error(404, USER_NOT_EXIST);
        }
        return page((User) u, newestFirst(ownerId), page, url + "/v2/user/images/");
    }

    private Reply page(User viewer, List<Img> list, int page, String pageUrl) {
        if (page < 1) {
            return error(400, "Page number is not valid");
        }
        int from = Math.min((page - 1) * pageSize, list.size());
        int to = Math.min(page * pageSize, list.size());
        List<Object> out = new ArrayList<>();
        for (Img img : list.subList(from, to)) {
            out.add(imageJson(img, viewer));
        }
        Map<String, Object> m = ok("");
        m.put("images", out);
        m.put("next_url", to < list.size() ? pageUrl + (page + 1) : "");
        m.put("prev_url", page > 1 ? pageUrl + (page - 1) : "");
        return new Reply(200, m);
    }

    private Reply topImages(String auth) {
        Object u = member(auth);
        if (u instanceof Reply) {
            return (Reply) u;
        }
        List<Img> list = newestFirst(null);
        list.sort((a, b) -> b.likes.size() - a.likes.size());
        List<Object> out = new ArrayList<>();
        for (Img img : list.subList(0, Math.min(TOP, list.size()))) {
            out.add(imageJson(img, (User) u));
        }
        Map<String, Object> m = ok("");
        m.put("images", out);
        return new Reply(200, m);
    }

    private Reply topUsers(String auth) {
        Object u = member(auth);
        if (u instanceof Reply) {
            return (Reply) u;
        }
        Map<Integer, int[]> counts = new LinkedHashMap<>();
        for (Img img : images.values()) {
            int[] c = counts.computeIfAbsent(img.ownerId, k -> new int[2]);
            c[0] += img.likes.size();
            c[1]++;
        }
        List<Integer> ids = new ArrayList<>(counts.keySet());
        ids.sort((a, b) -> counts.get(b)[0] != counts.get(a)[0]
                ? counts.get(b)[0] - counts.get(a)[0] : counts.get(b)[1] - counts.get(a)[1]);
        List<Object> out = new ArrayList<>();
        for (int id : ids.subList(0, Math.min(TOP, ids.size()))) {
            User owner = users.get(id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", id);
            m.put("user_name", owner.name);
            m.put("user_profile_pic", owner.pic);
            m.put("like_count", counts.get(id)[0]);
            m.put("published_image_count", counts.get(id)[1]);
            out.add(m);
        }
        Map<String, Object> m = ok("");
        m.put("popular_users", out);
        return new Reply(200, m);
    }

    private Reply uploadImage(String auth, StoredFile file) {
        Object u = member(auth);
        if (u instanceof Reply) {
            return (Reply) u;
        }
        if (file == null) {
            return error(400, "userfile is missing");
        }
        Img img = storeImage(((User) u).id, file.bytes, file.contentType);
        Map<String, Object> m = ok("Image uploaded successfully");
        m.put("image", imageJson(img, (User) u));
        return new Reply(200, m);
    }

    private Reply deleteImage(String auth, int imageId) {
        Object u = member(auth);
        if (u instanceof Reply) {
            return (Reply) u;
        }
        Img img = images.get(imageId);
        if (img == null) {
            return error(404, "Image not found");
        }
        if (img.ownerId != ((User) u).id) {
            return error(403, "Only the owner can delete this image");
        }
        images.remove(imageId);
        files.remove(img.file);
        return new Reply(200, ok("Image deleted successfully"));
    }

    private Reply like(String auth, int imageId, Map<String, String> form) {
        return mark(auth, imageId, form.get("like"), true);
    }

    private Reply favourite(String auth, int imageId, Map<String, String> form) {
        return mark(auth, imageId, form.get("favourite"), false);
    }

    private Reply mark(String auth, int imageId, String value, boolean like) {
        Object u = member(auth);
        if (u instanceof Reply) {
            return (Reply) u;
        }
        Img img = images.get(imageId);
        if (img == null) {
            return error(404, "Image not found");
        }
        Set<Integer> set = like ? img.likes : img.favourites;
        boolean on = isTrue(value);
        if (on) {
            set.add(((User) u).id);
        } else {
            set.remove(((User) u).id);
        }
        String message = like ? (on ? "Image liked" : "Image unliked")
                : (on ? "Image added to favourites" : "Image removed from favourites");
        return imageReply(message, img, (User) u);
    }

    private Reply follow(String auth, int ownerId, Map<String, String> form) {
        Object u = member(auth);
        if (u instanceof Reply) {
            return (Reply) u;
        }
        Img img = images.get(toInt(form.get("imageid")));
        if (img == null) {
            return error(404, "Image not found");
        }
        if (!users.containsKey(ownerId)) {
            return error(404, USER_NOT_EXIST);
        }
        Set<Integer> set = follows.computeIfAbsent(((User) u).id, k -> new HashSet<>());
        boolean on = isTrue(form.get("follow"));
        if (on) {
            set.add(ownerId);
        } else {
            set.remove(ownerId);
        }
        return imageReply(on ? "User followed" : "User unfollowed", img, (User) u);
    }

    private Reply addComment(String auth, int imageId, Map<String, String> form) {
        Object u = member(auth);
        if (u instanceof Reply) {
            return (Reply) u;
        }
        Img img = images.get(imageId);
        if (img == null) {
            return error(404, "Image not found");
        }
        String text = form.getOrDefault("text", "").trim();
        if (text.isEmpty()) {
            return error(400, "Comment is empty");
        }
        Cmt c = new Cmt();
        c.id = nextId++;
        c.userId = ((User) u).id;
        c.text = text;
        c.dateTime = now();
        img.comments.add(c);
        return imageReply("Comment added successfully", img, (User) u);
    }

    private Reply updateComment(String auth, int commentId, Map<String, String> form) {
        Object u = member(auth);
        if (u instanceof Reply) {
            return (Reply) u;
        }
        Img img = images.get(toInt(form.get("imageid")));
        Object c = authorsComment(img, commentId, (User) u, "edit");
        if (c instanceof Reply) {
            return (Reply) c;
        }
        String text = form.getOrDefault("text", "").trim();
        if (text.isEmpty()) {
            return error(400, "Comment is empty");
        }
        ((Cmt) c).text = text;
        return imageReply("Comment updated successfully", img, (User) u);
    }

    private Reply deleteComment(String auth, int commentId, Map<String, String> form) {
        Object u = member(auth);
        if (u instanceof Reply) {
            return (Reply) u;
        }
        Img img = images.get(toInt(form.get("imageid")));
        Object c = authorsComment(img, commentId, (User) u, "delete");
        if (c instanceof Reply) {
            return (Reply) c;
        }
        img.comments.remove(c);
        return imageReply("Comment deleted successfully", img, (User) u);
    }

    // ---------------------------------------------------------------- helpers

    private Img storeImage(int ownerId, byte[] bytes, String contentType) {
        Img img = new Img();
        img.id = nextId++;
        img.ownerId = ownerId;
        img.dateTime = now();
        img.file = "image_" + img.id + extension(contentType);
        StoredFile f = new StoredFile();
        f.contentType = contentType;
        f.bytes = bytes;
        files.put(img.file, f);
        images.put(img.id, img);
        return img;
    }

    private List<Img> newestFirst(Integer ownerId) {
        List<Img> list = new ArrayList<>();
        for (Img img : images.values()) {
            if (ownerId == null || img.ownerId == ownerId) {
                list.add(0, img);
            }
        }
        return list;
    }

    /** The comment commentId of img when user wrote it, or the refusal to let them action it. */
    private Object authorsComment(Img img, int commentId, User user, String action) {
        if (img != null) {
            for (Cmt c : img.comments) {
                if (c.id == commentId) {
                    return c.userId == user.id ? c : error(403, "Only the author can " + action + " this comment");
                }
            }
        }
        return error(404, "Comment not found");
    }

    private Reply imageReply(String message, Img img, User viewer) {
        Map<String, Object> m = ok(message);
        m.put("image", imageJson(img, viewer));
        return new Reply(200, m);
    }

    private Map<String, Object> imageJson(Img img, User viewer) {
        User owner = users.get(img.ownerId);
        String link = url + "/files/" + img.file;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("image_id", img.id);
        m.put("owner_id", img.ownerId);
        m.put("owner_name", owner == null ? "" : owner.name);
        m.put("owner_profile_pic", owner == null ? "" : owner.pic);
        m.put("url", link);
        m.put("thumb_url", link);
        m.put("share_link", link);
        m.put("date_time", img.dateTime);
        m.put("liked", img.likes.contains(viewer.id));
        m.put("favourite", img.favourites.contains(viewer.id));
        m.put("follow", follows.getOrDefault(viewer.id, new HashSet<>()).contains(img.ownerId));
        m.put("like_count", img.likes.size());
        List<Object> comments = new ArrayList<>();
        for (Cmt c : img.comments) {
            User author = users.get(c.userId);
            Map<String, Object> cm = new LinkedHashMap<>();
            cm.put("comment_id", c.id);
            cm.put("user_id", c.userId);
            cm.put("user_name", author == null ? "" : author.name);
            cm.put("text", c.text);
            cm.put("date_time", c.dateTime);
            comments.add(cm);
        }
        m.put("comments", comments);
        return m;
    }

    private Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("apiKey", u.apiKey);
        m.put("user_id", u.id);
        m.put("email", u.email);
        m.put("name", u.name);
        m.put("google_id", u.googleId);
        m.put("gender", u.gender);
        m.put("age", u.age);
        m.put("city", u.city);
        m.put("country", u.country);
        m.put("dob", u.dob);
        m.put("user_profile_pic", u.pic);
        return m;
    }

    private Reply fixedKey(String auth) {
        if (empty(auth)) {
            return error(401, AUTHTOKEN_MISSING);
        }
        return FIXED_AUTH_KEY.equals(auth) ? null : error(401, AUTHTOKEN_INVALID);
    }

    private String appTokenError(String auth) {
        if (empty(auth)) {
            return AUTHTOKEN_MISSING;
        }
        return appTokens.contains(auth) ? null : AUTHTOKEN_INVALID;
    }

    /** The user whose key auth is, or the refusal. */
    private Object member(String auth) {
        if (empty(auth)) {
            return error(401, AUTHTOKEN_MISSING);
        }
        for (User u : users.values()) {
            if (u.apiKey.equals(auth)) {
                return u;
            }
        }
        return error(401, AUTHTOKEN_INVALID);
    }

    /** The user userId when auth is that user's key, or the refusal. */
    private Object self(String auth, int userId) {
        Object u = member(auth);
        if (u instanceof User && ((User) u).id != userId) {
            return error(403, "Not allowed for another user");
        }
        return u;
    }

    private User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, Object> ok(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", false);
        m.put("message", message);
        return m;
    }

    private static Reply error(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", true);
        m.put("message", message);
        return new Reply(code, m);
    }

    private static Map<String, String> form(HttpExchange ex, byte[] body) {
        Map<String, String> m = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("application/x-www-form-urlencoded")) {
            return m;
        }
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** The part named "userfile" of a multipart/form-data body, or null. */
    private static StoredFile multipartFile(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = type.substring(b + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(data, delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"userfile\"")) {
                StoredFile f = new StoredFile();
                f.contentType = "image/jpeg";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.US).startsWith("content-type:")) {
                        f.contentType = line.substring("content-type:".length()).trim();
                    }
                }
                f.bytes = Arrays.copyOfRange(data, headersEnd + 4, next);
                return f;
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String keep(String old, String sent) {
        return empty(sent) || sent.trim().isEmpty() ? old : sent.trim();
    }

    private static boolean isTrue(String v) {
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    private static boolean validEmail(String email) {
        return email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Local time, the form the app's UtilDateTime reads: "yyyy-MM-dd HH:mm:ss". */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String encode(String name) {
        return URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.US);
        return n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif"
                : n.endsWith(".webp") ? "image/webp" : "image/jpeg";
    }

    private static String extension(String contentType) {
        return contentType.contains("png") ? ".png" : contentType.contains("gif") ? ".gif" : ".jpg";
    }
}
