package newsroom.server;

import java.util.Map;

/** For tests: the review desk of the server stand-in, as a reviewer works it. */
public class ReviewDesk {

    /** Puts an item on the desk, as an area does when a user sends it for review. */
    public static Map<String, String> send(NewsroomServer server, String targetModel, String targetId, String title, String userId) {
        return server.sendForReview(targetModel, targetId, title, userId);
    }

    /** Whether the item waits on the desk (sent for review, not yet decided). */
    public static boolean waiting(NewsroomServer server, String targetModel, String targetId) {
        return find(server, targetModel, targetId) != null;
    }

    /** Passes or rejects the waiting item. */
    public static void decide(NewsroomServer server, String targetModel, String targetId, boolean passed) {
        server.decide(find(server, targetModel, targetId), passed, "");
    }

    /**
     * Returns the first review whose target_model and target_id match and whose status is "1", or
     * null when none does. Reviews in any other status are skipped.
     */
    private static Map<String, String> find(NewsroomServer server, String targetModel, String targetId) {
        for (Map<String, String> review : server.reviews) {
            if (review.get("target_model").equals(targetModel) && review.get("target_id").equals(targetId)
                    && review.get("status").equals("1")) {
                return review;
            }
        }
        return null;
    }
}
