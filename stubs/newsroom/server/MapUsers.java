// Part of the newsroom server stand-in (see NewsroomServer): the map (map/index), the accounts
// whose position seed.json gives ("positions") within RADIUS_KM of the lat and lng the app sends
// (great-circle distance). An account without a head image is shown with a default one kept on
// the file host.
package newsroom.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MapUsers {

    private static final double RADIUS_KM = 10;
    private static final double EARTH_RADIUS_KM = 6371;

    private final NewsroomServer server;
    private String defaultHead;

    MapUsers(NewsroomServer server) {
        this.server = server;
        server.on("map/index", form -> users(Double.parseDouble(form.get("lat")), Double.parseDouble(form.get("lng"))));
    }

    private Object users(double lat, double lng) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement element : server.seed.getAsJsonArray("positions")) {
            JsonObject position = element.getAsJsonObject();
            if (distanceKm(lat, lng, position.get("latiude").getAsDouble(), position.get("longitude").getAsDouble()) > RADIUS_KM) {
                continue;
            }
            JsonObject account = server.users.account(position.get("user_id").getAsString());
            Map<String, String> user = new LinkedHashMap<>();
            user.put("username", account.get("username").getAsString());
            String head = account.get("headimg").getAsString();
            user.put("headimg", head.isEmpty() ? defaultHead() : head);
            user.put("latiude", position.get("latiude").getAsString());
            user.put("longitude", position.get("longitude").getAsString());
            list.add(user);
        }
        return NewsroomServer.listData(list);
    }

    /** The great-circle (haversine) distance between two positions in degrees. */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }

    private synchronized String defaultHead() {
        if (defaultHead == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int[] blue = new int[64 * 64];
            Arrays.fill(blue, 0x1E6FD9);
            image.setRGB(0, 0, 64, 64, blue, 0, 64);
            defaultHead = server.files.keep("head.png", Devices.png(image));
        }
        return defaultHead;
    }
}
