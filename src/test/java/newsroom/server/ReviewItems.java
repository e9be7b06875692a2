package newsroom.server;

import java.util.Map;

/** For tests: puts an item on the server stand-in's review desk, as an area does when it is sent. */
public final class ReviewItems {

    private ReviewItems() {
    }

    public static Map<String, String> send(NewsroomServer server, String targetModel, String targetId, String title, String userId) {
        return server.sendForReview(targetModel, targetId, title, userId);
    }
}
