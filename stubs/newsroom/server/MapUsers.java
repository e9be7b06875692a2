// Part of the newsroom server stand-in (see NewsroomServer): the map (map/index), the accounts
// whose position seed.json gives ("positions"). An account without a head image is shown with a
// default one kept on the file host.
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

    private final NewsroomServer server;
    private String defaultHead;

    MapUsers(NewsroomServer server) {
        this.server = server;
        server.on("map/index", form -> users());
    }

    private Object users() {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement element : server.seed.getAsJsonArray("positions")) {
            JsonObject position = element.getAsJsonObject();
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
