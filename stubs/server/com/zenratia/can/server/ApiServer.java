package com.zenratia.can.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server (not shipped): a small HTTP server on 127.0.0.1 at the port of the app's
 * {@code api_base_url} setting, serving every route of the app's service interfaces from in-memory state loaded from
 * one seed file per area (news.json, train.json, store.json, account.json beside this class).
 * <p>
 * This class is the core: the reply envelope {@code {"code":0,"msg":"…","data":…}} (code 1 and a message on a
 * refusal), JSON and multipart request bodies, paging (pages from 0, {@code []} past the end), accounts and session
 * tokens (header {@code session_token}), id counters, and uploaded files served back by URL. The routes live in one
 * class per area. Run {@link #main} to try the app by hand.
 */
public class ApiServer {

    public static final int PAGE_SIZE = 10;

    /** A route: takes the request body, answers the reply's data, or throws a {@link Refusal}. */
    public interface Route {
        Object handle(Req req);
    }

    /** A refusal: its message reaches the app's onFailure and is shown to the user. */
    public static class Refusal extends RuntimeException {
        public Refusal(String message) {
            super(message);
        }
    }

    /** The request body as a JSON object (uploaded file parts as byte[]), and the signed-in account if any. */
    public static class Req extends JSONObject {
        private final JSONObject user;
        private final String token;

        Req(JSONObject body, JSONObject user, String token) {
            super(body.getInnerMap());
            this.user = user;
            this.token = token;
        }

        public String token() {
            return token;
        }

        /** The signed-in account; per-user routes refuse without a valid token. */
        public JSONObject user() {
            if (user == null) {
                throw new Refusal("请先登录");
            }
            return user;
        }

        public JSONObject userOrNull() {
            return user;
        }

        public long uid() {
            return user().getLongValue("id");
        }

        public int page() {
            return getIntValue("page");
        }
    }

    public final String baseUrl = baseUrl();
    /** Accounts (account.json); every area's per-user rows carry the account id as customer_id. */
    public JSONArray users = new JSONArray();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(10000);
    private HttpServer http;

    public final NewsRoutes news;
    public final TrainRoutes train;
    public final StoreRoutes store;
    public final AccountRoutes account;

    public ApiServer() {
        account = new AccountRoutes(this);
        news = new NewsRoutes(this);
        train = new TrainRoutes(this);
        store = new StoreRoutes(this);
    }

    /** Binds 127.0.0.1 at the setting's port; throws java.net.BindException while another server holds it. */
    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(baseUrl).getPort()), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public Route route(String path) {
        return routes.get(path);
    }

    /** The value of the app's api_base_url setting, read from the app's resources. */
    public static String baseUrl() {
        try {
            String xml = new String(Files.readAllBytes(new File("src/main/res/values/config.xml").toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"api_base_url\"[^>]*>([^<]+)<").matcher(xml);
            if (!m.find()) {
                throw new IllegalStateException("no api_base_url in config.xml");
            }
            return m.group(1).trim();
        } catch (IOException e) {
            throw new IllegalStateException("run from the project's root: " + e);
        }
    }

    /** An area's seed file, its "{base}" standing for the server's own address (seed images under img/). */
    public JSONObject seed(String name) {
        return JSON.parseObject(new String(read(ApiServer.class.getResourceAsStream(name)), StandardCharsets.UTF_8)
                .replace("{base}", baseUrl));
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Signs the account in with a new session_token. */
    public JSONObject login(JSONObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.getLong("id"));
        return signedIn(user, token);
    }

    /** The account as the app keeps it: no password, with its session_token. */
    public static JSONObject signedIn(JSONObject user, String token) {
        JSONObject copy = copy(user);
        copy.remove("password");
        copy.put("session_token", token);
        return copy;
    }

    /** Keeps the bytes and answers the URL they are served back at. */
    public String storeFile(String dir, String fileName, byte[] data) {
        String path = "upload/" + dir + "/" + nextId() + fileName.replaceAll("^.*?(\\.\\w+)?$", "$1");
        files.put("/" + path, data);
        return baseUrl + path;
    }

    /** One page of the rows: pages from 0, an empty array past the end. */
    public static JSONArray page(List<?> rows, int page) {
        int from = Math.max(page, 0) * PAGE_SIZE;
        return new JSONArray(new ArrayList<Object>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size()))));
    }

    /** The rows whose values equal the given ones, compared as text: rows(table, "customer_id", 1, "article_id", 5). */
    public static List<JSONObject> rows(Collection<?> table, Object... keyValues) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : table) {
            JSONObject row = (JSONObject) o;
            boolean match = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                match &= String.valueOf(keyValues[i + 1]).equals(String.valueOf(row.get((String) keyValues[i])));
            }
            if (match) {
                out.add(row);
            }
        }
        return out;
    }

    public static JSONObject row(Collection<?> table, Object... keyValues) {
        List<JSONObject> found = rows(table, keyValues);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The row, or a refusal with the message. */
    public static JSONObject find(Collection<?> table, String missing, Object... keyValues) {
        JSONObject row = row(table, keyValues);
        if (row == null) {
            throw new Refusal(missing);
        }
        return row;
    }

    /** Sorts the rows by a numeric value (stable: ties keep their order), largest first when descending. */
    public static List<JSONObject> sortBy(List<JSONObject> rows, String key, boolean descending) {
        Comparator<JSONObject> order = Comparator.comparingDouble(row -> row.getDoubleValue(key));
        rows.sort(descending ? order.reversed() : order);
        return rows;
    }

    public static JSONObject copy(JSONObject row) {
        return new JSONObject(new HashMap<>(row));
    }

    public static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = read(exchange.getRequestBody());
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] file = files.get(path);
            if (file == null && path.matches("/img/[\\w.]+")) {
                file = read(ApiServer.class.getResourceAsStream(path.substring(1)));
            }
            String html = file == null ? html(path) : null;
            if (html != null) {
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, file == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file == null ? new byte[0] : file);
            return;
        }
        JSONObject reply = new JSONObject(true);
        try {
            Route route = routes.get(path);
            if (route == null) {
                throw new Refusal("没有这个接口：" + path);
            }
            String token = exchange.getRequestHeaders().getFirst("session_token");
            Long uid = tokens.get(token);
            Object data = route.handle(new Req(parse(exchange.getRequestHeaders().getFirst("Content-Type"), raw),
                    uid == null ? null : row(users, "id", uid), token));
            reply.put("code", 0);
            reply.put("msg", "ok");
            reply.put("data", data);
        } catch (Refusal e) {
            reply.put("code", 1);
            reply.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.put("code", 500);
            reply.put("msg", "服务器错误：" + e);
        }
        send(exchange, 200, "application/json; charset=utf-8",
                JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The content pages the seed links to: an article's (its title, source and date), and the ad, questionnaire and
     * store-ad pages (the title of the row that links to it); null for any other path.
     */
    private String html(String path) {
        String url = baseUrl + path.substring(1);
        JSONObject article = row(news.news, "content_url", url);
        List<Object> linking = new ArrayList<>(news.seed.getJSONArray("ads"));
        linking.addAll(account.questionnaires);
        linking.add(store.seed.get("ad"));
        JSONObject link = article != null ? article : row(linking, "call_link", url);
        if (link == null) {
            return null;
        }
        String title = link.getString("title");
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + (article == null ? "" : "<p>" + article.getString("from_source") + " "
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date(article.getLongValue("created") * 1000)) + "</p>")
                + "</body></html>";
    }

    /** A JSON object body, an empty one, or multipart form parts (text as strings, files as byte[] with NAME_filename). */
    private static JSONObject parse(String contentType, byte[] raw) {
        if (contentType == null || !contentType.startsWith("multipart/")) {
            return raw.length == 0 ? new JSONObject() : JSON.parseObject(new String(raw, StandardCharsets.UTF_8));
        }
        JSONObject body = new JSONObject();
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            byte[] content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (fileName.find()) {
                body.put(name.group(1), content);
                body.put(name.group(1) + "_filename", fileName.group(1));
            } else {
                body.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
        return body;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) {
        if (in == null) {
            return null;
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the stand-in alone (from the project's root) for trying the app by hand; the SMS codes it sends are logged here. */
    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer();
        server.start();
        System.out.println("backend stand-in listening at " + server.baseUrl);
    }
}
