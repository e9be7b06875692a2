// Stand-in for the chat service's call rooms (a sign-in service, not rebuilt), kept in process:
// each room has its members with the data each keeps there (type 2) and the room's own data
// (type 1), as inner data (the SDK's) and outer data (attributes). What a member sends to a room,
// and the service's own member-state notices (JOIN/LEFT, "RCRTC:state", sent by the room: the
// sender is the room id), reach the other members in this process, which is the connected
// client's user when it is in the room. Tests act as other members through the public methods.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.RTCUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RTCRooms {

    static final String USER_STATE = "RCRTC:state";
    private static final int JOIN = 0;
    private static final int LEFT = 1;

    private static class Room {
        final Map<String, Map<String, String>> members = new LinkedHashMap<>();
        final Map<String, String> data = new LinkedHashMap<>();
        final Map<String, Map<String, String>> memberAttributes = new HashMap<>();
        final Map<String, String> attributes = new LinkedHashMap<>();
    }

    private static final Map<String, Room> rooms = new HashMap<>();

    /** Joins userId (again) and returns a token for the media server. */
    public static String join(String roomId, String userId) {
        boolean isNew;
        synchronized (RTCRooms.class) {
            Room room = rooms.computeIfAbsent(roomId, id -> new Room());
            isNew = !room.members.containsKey(userId);
            if (isNew) {
                room.members.put(userId, new LinkedHashMap<>());
                room.memberAttributes.put(userId, new LinkedHashMap<>());
            }
        }
        if (isNew) {
            sendState(roomId, userId, JOIN);
        }
        return UUID.randomUUID().toString();
    }

    /** Removes userId; false when it was not in the room. The room goes when the last one leaves. */
    public static boolean exit(String roomId, String userId) {
        synchronized (RTCRooms.class) {
            Room room = rooms.get(roomId);
            if (room == null || room.members.remove(userId) == null) {
                return false;
            }
            room.memberAttributes.remove(userId);
            if (room.members.isEmpty()) {
                rooms.remove(roomId);
            }
        }
        sendState(roomId, userId, LEFT);
        return true;
    }

    public static synchronized List<String> members(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? new ArrayList<>() : new ArrayList<>(room.members.keySet());
    }

    static synchronized boolean isMember(String roomId, String userId) {
        Room room = rooms.get(roomId);
        return room != null && userId != null && room.members.containsKey(userId);
    }

    static synchronized List<RTCUser> users(String roomId) {
        List<RTCUser> users = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> member : rooms.get(roomId).members.entrySet()) {
            users.add(new RTCUser(member.getKey(), new HashMap<>(member.getValue())));
        }
        return users;
    }

    /** A member's inner datum (type 2: its own, type 1: the room's), then the message if any. */
    public static boolean putInnerDatum(String roomId, String userId, int type, String key, String value,
                                        String objectName, String content) {
        synchronized (RTCRooms.class) {
            if (!isMember(roomId, userId)) {
                return false;
            }
            Room room = rooms.get(roomId);
            (type == 2 ? room.members.get(userId) : room.data).put(key, value);
        }
        return objectName == null || send(roomId, userId, objectName, content);
    }

    public static boolean putOuterDatum(String roomId, String userId, int type, String key, String value,
                                 String objectName, String content) {
        synchronized (RTCRooms.class) {
            if (!isMember(roomId, userId)) {
                return false;
            }
            attributes(rooms.get(roomId), userId, type).put(key, value);
        }
        return objectName == null || send(roomId, userId, objectName, content);
    }

    static boolean deleteOuterData(String roomId, String userId, int type, String[] keys,
                                   String objectName, String content) {
        synchronized (RTCRooms.class) {
            if (!isMember(roomId, userId)) {
                return false;
            }
            attributes(rooms.get(roomId), userId, type).keySet().removeAll(Arrays.asList(keys));
        }
        return objectName == null || send(roomId, userId, objectName, content);
    }

    /** The attributes asked for (all of them for null keys), or null when userId is not in the room. */
    static synchronized Map<String, String> getOuterData(String roomId, String userId, int type, String[] keys) {
        if (!isMember(roomId, userId)) {
            return null;
        }
        Map<String, String> all = attributes(rooms.get(roomId), userId, type);
        Map<String, String> found = new LinkedHashMap<>(all);
        if (keys != null) {
            found.keySet().retainAll(Arrays.asList(keys));
        }
        return found;
    }

    /** The room's attributes (type 1). */
    public static synchronized Map<String, String> attributes(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? new HashMap<>() : new LinkedHashMap<>(room.attributes);
    }

    private static Map<String, String> attributes(Room room, String userId, int type) {
        return type == 2 ? room.memberAttributes.get(userId) : room.attributes;
    }

    /** Drops every room (between tests, where the process outlives a session). */
    public static synchronized void clear() {
        rooms.clear();
    }

    /** Sends to the room's other members: false when the sender is not in the room. */
    static boolean send(String roomId, String senderId, String objectName, String content) {
        if (!isMember(roomId, senderId)) {
            return false;
        }
        String me = RongIMClient.getInstance().getCurrentUserId();
        if (!senderId.equals(me) && isMember(roomId, me)) {
            MessageContent decoded = ModuleManager.decode(objectName, content);
            if (decoded != null) {
                ModuleManager.receive(new Message(Conversation.ConversationType.RTC_ROOM, roomId, senderId, decoded));
            }
        }
        return true;
    }

    private static void sendState(String roomId, String userId, int state) {
        String me = RongIMClient.getInstance().getCurrentUserId();
        if (userId.equals(me) || !isMember(roomId, me)) {
            return;
        }
        try {
            JSONObject user = new JSONObject().put("userId", userId).put("state", state);
            String content = new JSONObject().put("users", new JSONArray().put(user)).toString();
            MessageContent decoded = ModuleManager.decode(USER_STATE, content);
            if (decoded != null) {
                ModuleManager.receive(new Message(Conversation.ConversationType.RTC_ROOM, roomId, roomId, decoded));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
