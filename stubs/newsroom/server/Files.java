// Part of the newsroom server stand-in (see NewsroomServer): the file host. FileServer/upload
// takes a multipart "file", keeps it in memory and answers its keyurl, a URL under
// FileServer/files/ that serves the file back.
package newsroom.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Files {

    static final String PATH = "/FileServer/";

    private final NewsroomServer server;
    /** Stored files by the path they are served at (below PATH). */
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();

    Files(NewsroomServer server) {
        this.server = server;
    }

    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        if (path.equals("upload") && exchange.getRequestMethod().equals("POST")) {
            upload(exchange);
            return;
        }
        byte[] file = stored.get(path);
        if (file == null) {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, Object> answer = new LinkedHashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        Part file = at < 0 ? null : findFile(body, ("--" + contentType.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1));
        if (file == null) {
            answer.put("code", 400);
            answer.put("msg", "没有文件");
        } else {
            String id = server.nextId();
            stored.put("files/" + id + "/" + file.name, file.content);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("keyurl", server.host() + PATH.substring(1) + "files/" + id + "/"
                    + URLEncoder.encode(file.name, "UTF-8").replace("+", "%20"));
            answer.put("code", 200);
            answer.put("msg", "ok");
            answer.put("data", data);
        }
        server.reply(exchange, HttpURLConnection.HTTP_OK, answer);
    }

    /** Keeps a file the server makes itself (name without special characters); returns its URL. */
    String keep(String name, byte[] content) {
        String path = "files/" + server.nextId() + "/" + name;
        stored.put(path, content);
        return server.host() + PATH.substring(1) + path;
    }

    private static class Part {
        String name;
        byte[] content;
    }

    /** The part named "file" of a multipart body, with its file name. */
    private static Part findFile(byte[] body, byte[] boundary) {
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("filename=\"");
            if (headers.contains("name=\"file\"") && nameAt >= 0) {
                Part part = new Part();
                part.name = headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
                part.content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                return part;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
