// Part of the newsroom server stand-in (see NewsroomServer): the live rooms (live/index), with
// their push addresses, from seed.json.
package newsroom.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Lives {

    Lives(NewsroomServer server) {
        server.onSignedIn("live/index", form -> {
            List<Map<String, String>> lives = new ArrayList<>();
            for (JsonElement element : server.seed.getAsJsonArray("lives")) {
                Map<String, String> live = new LinkedHashMap<>();
                element.getAsJsonObject().entrySet().forEach(e -> live.put(e.getKey(), e.getValue().getAsString()));
                lives.add(live);
            }
            return NewsroomServer.listData(NewsroomServer.page(lives, form));
        });
    }
}
