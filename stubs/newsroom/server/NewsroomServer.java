// Stand-in for the newsroom server behind api/ReporterApi.java, which can't be had here: a small
// working replacement on the JDK's HTTP server. It answers the app's form-encoded requests under
// index.php/api/reporterv1_0_0.<module>/<action> with JSON shaped as the app's beans read it
// ({"code":200,"msg":"ok","data":...}; any other code is a failed answer), keeps what it is sent
// in memory, and starts from seed.json (accounts, departments). Files sent to FileServer/upload
// on the file host are kept and served back at the keyurl the answer gives. Each area of the app
// has its own class here, registered in the constructor.
package newsroom.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

public class NewsroomServer {

    static final String API = "/index.php/api/reporterv1_0_0.";

    /** An answer the app reads as failed. */
    static class Failure extends RuntimeException {
        Failure(String msg) {
            super(msg);
        }
    }

    interface Action {
        Object handle(Map<String, String> form);
    }

    private final Gson gson = new Gson();
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100);
    private final Map<String, BiConsumer<String, Boolean>> reviewOutcomes = new HashMap<>();
    final JsonObject seed;
    final Users users;
    final Files files;
    public final Meetings meetings;
    /** Items sent for review, newest last: target_model, target_id, title, user_id, status... */
    final List<Map<String, String>> reviews = new ArrayList<>();
    /** Tasks of every area, oldest first (see newTask). */
    final List<Map<String, String>> tasks = new ArrayList<>();
    /** Notices for users, oldest first: id, user_id, type, title, content, is_read, create_time. */
    final List<Map<String, String>> notices = new ArrayList<>();
    private HttpServer http;

    public NewsroomServer() {
        try (InputStream in = NewsroomServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users = new Users(this);
        files = new Files(this);
        new Notices(this);
        meetings = new Meetings(this);
        new Devices(this);
        new Lives(this);
        new MapUsers(this);
        new Tasks(this);
        new Clues(this);
        new Resources(this);
        new Manuscripts(this);
        new Examine(this);
        new Releases(this);
    }

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The page the form asks for (page from 1, page_size 20 unless given). */
    static <T> List<T> page(List<T> all, Map<String, String> form) {
        int page = Math.max(1, Integer.parseInt(form.getOrDefault("page", "1")));
        int size = Integer.parseInt(form.getOrDefault("page_size", "20"));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A list of seed.json, each entry as a map of strings. */
    List<Map<String, String>> seedList(String key) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray(key)) {
            list.add(strings(element.getAsJsonObject()));
        }
        return list;
    }

    static Map<String, String> strings(JsonObject object) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : object.keySet()) {
            map.put(key, object.get(key).getAsString());
        }
        return map;
    }

    /** data of a list answer: {"list": [...]}. */
    static Map<String, Object> listData(List<?> list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    /**
     * Puts an item on the review desk (status "1", waiting) and tells each reviewer (notice type
     * "2"). The area's outcome, registered with onReviewed, gets the decision. target_model is
     * what the review desk opens the item by: task, tandem_list, choose_subject, news, draft,
     * file (add file_dir_id to the returned item) or circulate_equipment (add equipment_id).
     */
    Map<String, String> sendForReview(String targetModel, String targetId, String title, String userId) {
        Map<String, String> review = new LinkedHashMap<>();
        review.put("id", nextId());
        review.put("target_model", targetModel);
        review.put("target_id", targetId);
        review.put("title", title);
        review.put("user_id", userId);
        review.put("status", "1");
        review.put("remark", "");
        review.put("create_time", now());
        reviews.add(review);
        for (String reviewer : users.reviewerIds()) {
            notice(reviewer, "2", "待审核", title);
        }
        return review;
    }

    /**
     * A new task (status "1", not yet taken) for a user, from any area that assigns work; the
     * assignee gets a notice of type "1". The tasks area adds its other fields to the returned map.
     */
    Map<String, String> newTask(String creatorId, String title, String content, String departmentId,
                                String designateUserId) {
        Map<String, String> task = new LinkedHashMap<>();
        task.put("id", nextId());
        task.put("user_id", creatorId);
        task.put("title", title == null ? "" : title);
        task.put("content", content == null ? "" : content);
        task.put("department_id", departmentId == null ? "" : departmentId);
        task.put("designate_user_id", designateUserId == null ? "" : designateUserId);
        task.put("status", "1");
        task.put("create_time", now());
        tasks.add(task);
        notice(designateUserId, "1", "新任务", task.get("title"));
        return task;
    }

    void onReviewed(String targetModel, BiConsumer<String, Boolean> outcome) {
        reviewOutcomes.put(targetModel, outcome);
    }

    /** Passes (true) or rejects an item on the review desk and hands the decision to its area. */
    void decide(Map<String, String> review, boolean passed, String remark) {
        review.put("status", passed ? "2" : "3");
        review.put("remark", remark == null ? "" : remark);
        BiConsumer<String, Boolean> outcome = reviewOutcomes.get(review.get("target_model"));
        if (outcome != null) {
            outcome.accept(review.get("target_id"), passed);
        }
    }

    void notice(String userId, String type, String title, String content) {
        Map<String, String> notice = new LinkedHashMap<>();
        notice.put("id", nextId());
        notice.put("user_id", userId);
        notice.put("type", type);
        notice.put("title", title);
        notice.put("content", content);
        // is_read as the app's notice tabs ask for it: "1" unread, "2" read.
        notice.put("is_read", "1");
        notice.put("create_time", now());
        notices.add(notice);
    }

    void on(String path, Action action) {
        actions.put(path, action);
    }

    /** Like on(), for actions that need a signed-in user: user_id and user_token must match. */
    void onSignedIn(String path, Action action) {
        on(path, form -> {
            String userId = form.get("user_id");
            if (userId == null || !userId.equals(tokens.get(form.get("user_token")))) {
                throw new Failure("登录已失效");
            }
            return action.handle(form);
        });
    }

    String signIn(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /**
     * Starts on 127.0.0.1; port 0 takes a free one. Returns the base URL the app uses as its API
     * host and file host.
     */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // A thread per request, so one slow upload holds up no other request; the actions
        // themselves run one at a time (see serve).
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        http.createContext(Files.PATH, files::serve);
        http.createContext(Meetings.MEDIA, meetings::serveMedia);
        http.start();
        return host();
    }

    String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Action action = path.startsWith(API) ? actions.get(path.substring(API.length())) : null;
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = HttpURLConnection.HTTP_OK;
        if (action == null) {
            status = HttpURLConnection.HTTP_NOT_FOUND;
            answer.put("code", 404);
            answer.put("msg", "no such action: " + path);
        } else {
            try {
                Map<String, String> form = parseForm(exchange);
                Object data;
                synchronized (this) {
                    data = action.handle(form);
                }
                answer.put("code", 200);
                answer.put("msg", "ok");
                answer.put("data", data);
            } catch (Failure failure) {
                answer.put("code", 400);
                answer.put("msg", failure.getMessage());
            }
        }
        reply(exchange, status, answer);
    }

    void reply(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
