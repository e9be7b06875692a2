// Part of the newsroom server stand-in (see NewsroomServer): the user's notices, written by the
// other areas through NewsroomServer.notice.
package newsroom.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Notices {

    Notices(NewsroomServer server) {
        server.onSignedIn("msg/index", form -> {
            List<Map<String, String>> mine = new ArrayList<>();
            for (int i = server.notices.size() - 1; i >= 0; i--) {
                Map<String, String> notice = server.notices.get(i);
                if (notice.get("user_id").equals(form.get("user_id"))
                        && notice.get("is_read").equals(form.get("is_read"))) {
                    mine.add(notice);
                }
            }
            return NewsroomServer.listData(NewsroomServer.page(mine, form));
        });
        server.onSignedIn("msg/setread", form -> {
            for (Map<String, String> notice : server.notices) {
                if (notice.get("id").equals(form.get("id")) && notice.get("user_id").equals(form.get("user_id"))) {
                    notice.put("is_read", "2");
                }
            }
            return null;
        });
    }
}
