// Part of the newsroom server stand-in (see NewsroomServer): video meetings, and the media server
// their calls use. meeting/index lists the meetings newest first in pages, meeting/save creates
// one, meeting/delete removes one (only its creator may). Under rtc/ it answers the call SDK as its
// media server does (POST JSON with the headers App-Key, Token, RoomId and UserId, answers
// {"resultCode": "10000" | error code, ...}): exchange takes a member's offer, keeps the tracks it
// lists as the member's published resources (answered in publishList) and answers with the
// resources the member subscribes to; subscribe changes the subscriptions and offers them;
// exit forgets the member.
package newsroom.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Meetings {

    static final String MEDIA = "/rtc/";

    private final NewsroomServer server;
    private final List<Map<String, String>> meetings = new ArrayList<>();
    /** Per room, per member: the tracks it publishes (msid, mediaType, uri, trackId). */
    private final Map<String, Map<String, List<Map<String, Object>>>> published = new HashMap<>();
    /** Per room, per member: the uris it subscribes to. */
    private final Map<String, Map<String, Set<String>>> subscribed = new HashMap<>();

    Meetings(NewsroomServer server) {
        this.server = server;
        server.onSignedIn("meeting/index", form -> NewsroomServer.listData(NewsroomServer.page(list(), form)));
        server.onSignedIn("meeting/save", this::save);
        server.onSignedIn("meeting/delete", this::delete);
    }

    /** The titles of the meetings, newest first. */
    public synchronized List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Map<String, String> meeting : list()) {
            titles.add(meeting.get("title"));
        }
        return titles;
    }

    /** The tracks a member publishes in a room, each as {msid, mediaType, uri, trackId}. */
    public synchronized List<Map<String, Object>> published(String roomId, String userId) {
        return new ArrayList<>(published.getOrDefault(roomId, new HashMap<>()).getOrDefault(userId, new ArrayList<>()));
    }

    /** The uris a member subscribes to in a room. */
    public synchronized Set<String> subscribed(String roomId, String userId) {
        return new LinkedHashSet<>(subscribed.getOrDefault(roomId, new HashMap<>()).getOrDefault(userId, new LinkedHashSet<>()));
    }

    private synchronized List<Map<String, String>> list() {
        List<Map<String, String>> newestFirst = new ArrayList<>(meetings);
        java.util.Collections.reverse(newestFirst);
        return newestFirst;
    }

    private synchronized Object save(Map<String, String> form) {
        String title = form.getOrDefault("title", "").trim();
        if (title.isEmpty()) {
            throw new NewsroomServer.Failure("请输入会议名称");
        }
        Map<String, String> meeting = new LinkedHashMap<>();
        meeting.put("id", server.nextId());
        meeting.put("title", title);
        meeting.put("create_time", NewsroomServer.now());
        meeting.put("username", server.users.account(form.get("user_id")).get("username").getAsString());
        meeting.put("creator_id", form.get("user_id"));
        meetings.add(meeting);
        return meeting;
    }

    private synchronized Object delete(Map<String, String> form) {
        for (Map<String, String> meeting : meetings) {
            if (meeting.get("id").equals(form.get("id"))) {
                if (!meeting.get("creator_id").equals(form.get("user_id"))) {
                    throw new NewsroomServer.Failure("只能删除自己创建的会议");
                }
                meetings.remove(meeting);
                return new LinkedHashMap<>();
            }
        }
        throw new NewsroomServer.Failure("会议不存在");
    }

    void serveMedia(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(MEDIA.length());
        String roomId = exchange.getRequestHeaders().getFirst("RoomId");
        String userId = exchange.getRequestHeaders().getFirst("UserId");
        JsonObject body = JsonParser.parseString(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!action.equals("exchange") && !action.equals("subscribe") && !action.equals("exit")) {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
            exchange.close();
            return;
        }
        if (exchange.getRequestHeaders().getFirst("App-Key") == null
                || exchange.getRequestHeaders().getFirst("Token") == null || roomId == null || userId == null) {
            answer.put("resultCode", "41005");
        } else if (action.equals("exit")) {
            exit(roomId, userId);
            answer.put("resultCode", "10000");
        } else if (action.equals("subscribe")) {
            subscribe(roomId, userId, body);
            answer.put("resultCode", "10000");
            answer.put("sdp", sdp("offer", roomId, userId));
        } else {
            String offer = body.has("sdp") ? body.getAsJsonObject("sdp").get("sdp").getAsString() : "";
            if (!offer.contains("m=") || !"offer".equals(body.getAsJsonObject("sdp").get("type").getAsString())) {
                answer.put("resultCode", "41003");
            } else {
                answer.put("publishList", publish(roomId, userId, offer));
                subscribe(roomId, userId, body);
                answer.put("resultCode", "10000");
                answer.put("sdp", sdp("answer", roomId, userId));
            }
        }
        server.reply(exchange, HttpURLConnection.HTTP_OK, answer);
    }

    /** The tracks the offer lists become the member's resources. */
    private synchronized List<Map<String, Object>> publish(String roomId, String userId, String offer) {
        List<Map<String, Object>> tracks = new ArrayList<>();
        int mediaType = -1;
        for (String line : offer.split("\r?\n")) {
            if (line.startsWith("m=")) {
                mediaType = line.startsWith("m=audio") ? 0 : line.startsWith("m=video") ? 1 : 2;
            } else if (line.startsWith("a=msid:")) {
                String[] parts = line.substring("a=msid:".length()).trim().split(" ");
                Map<String, Object> track = new LinkedHashMap<>();
                track.put("msid", parts[0]);
                track.put("mediaType", mediaType);
                track.put("uri", server.host() + "rtc/media/" + roomId + "/" + parts[1]);
                track.put("trackId", parts[1]);
                tracks.add(track);
            }
        }
        published.computeIfAbsent(roomId, id -> new HashMap<>()).put(userId, tracks);
        return tracks;
    }

    private synchronized void subscribe(String roomId, String userId, JsonObject body) {
        Set<String> uris = new LinkedHashSet<>();
        if (body.has("subscribeList")) {
            for (JsonElement item : body.getAsJsonArray("subscribeList")) {
                uris.add(item.getAsJsonObject().get("uri").getAsString());
            }
        }
        subscribed.computeIfAbsent(roomId, id -> new HashMap<>()).put(userId, uris);
    }

    private synchronized void exit(String roomId, String userId) {
        published.getOrDefault(roomId, new HashMap<>()).remove(userId);
        subscribed.getOrDefault(roomId, new HashMap<>()).remove(userId);
    }

    /** What the server sends the member: the subscribed tracks other members still publish. */
    private synchronized Map<String, String> sdp(String type, String roomId, String userId) {
        StringBuilder audio = new StringBuilder("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:audio\r\na=rtpmap:111 opus/48000/2\r\n");
        StringBuilder video = new StringBuilder("m=video 9 UDP/TLS/RTP/SAVPF 98\r\na=mid:video\r\na=rtpmap:98 H264/90000\r\n");
        Set<String> uris = subscribed.get(roomId).get(userId);
        for (Map.Entry<String, List<Map<String, Object>>> member : published.getOrDefault(roomId, new HashMap<>()).entrySet()) {
            for (Map<String, Object> track : member.getValue()) {
                if (!member.getKey().equals(userId) && uris.contains(track.get("uri"))) {
                    ((Integer) track.get("mediaType") == 0 ? audio : video).append("a=msid:").append(track.get("msid"))
                            .append(' ').append(track.get("trackId")).append("\r\n");
                }
            }
        }
        Map<String, String> sdp = new LinkedHashMap<>();
        sdp.put("type", type);
        sdp.put("sdp", "v=0\r\no=- 0 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n" + audio + video);
        return sdp;
    }
}
