// Stand-in for the newsroom server behind api/ReporterApi.java, which can't be had here: a small
// working replacement on the JDK's HTTP server. It answers the app's form-encoded requests under
// index.php/api/reporterv1_0_0.<module>/<action> with JSON shaped as the app's beans read it
// ({"code":200,"msg":"ok","data":...}; any other code is a failed answer), keeps what it is sent
// in memory, and starts from seed.json (accounts, departments).
package newsroom.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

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
    final JsonObject seed;
    private HttpServer http;

    public NewsroomServer() {
        try (InputStream in = NewsroomServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        new Users(this);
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

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the base URL the app uses as host. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Action action = path.startsWith(API) ? actions.get(path.substring(API.length())) : null;
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        if (action == null) {
            status = 404;
            answer.put("code", 404);
            answer.put("msg", "no such action: " + path);
        } else {
            try {
                Object data = action.handle(parseForm(exchange));
                answer.put("code", 200);
                answer.put("msg", "ok");
                answer.put("data", data);
            } catch (Failure failure) {
                answer.put("code", 400);
                answer.put("msg", failure.getMessage());
            }
        }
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
