// Part of the newsroom server stand-in (see NewsroomServer): the review desk (审核工作台). It lists
// the items the other areas put on server.reviews, by status ("1" waiting, "2" passed, "3"
// rejected): a reviewer sees them all, anyone else what they sent. A reviewer's decision goes
// back to the item's area through server.decide.
package newsroom.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Examine {

    private static final Map<String, String> MODULES = Map.of("task", "任务", "tandem_list", "串联单",
            "choose_subject", "选题", "news", "发布", "draft", "文稿", "file", "资源",
            "circulate_equipment", "设备");
    private static final Map<String, String> STATUS_NAMES = Map.of("1", "待审核", "2", "审核通过", "3", "审核驳回");

    private final NewsroomServer server;

    Examine(NewsroomServer server) {
        this.server = server;
        server.onSignedIn("examine/index", this::index);
        server.onSignedIn("examine/read", this::read);
        server.onSignedIn("examine/save", form -> {
            Map<String, String> review = visible(form);
            if (!isReviewer(form.get("user_id"))) {
                throw new NewsroomServer.Failure("无审核权限");
            }
            if (!review.get("status").equals("1")) {
                throw new NewsroomServer.Failure("已审核");
            }
            if (!form.get("status").equals("2") && !form.get("status").equals("3")) {
                throw new NewsroomServer.Failure("审核状态错误");
            }
            server.decide(review, form.get("status").equals("2"), form.get("remark"));
            return null;
        });
    }

    private Object index(Map<String, String> form) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = server.reviews.size() - 1; i >= 0; i--) {
            Map<String, String> review = server.reviews.get(i);
            if (review.get("status").equals(form.get("status")) && canSee(review, form.get("user_id"))) {
                Map<String, String> row = new LinkedHashMap<>(review);
                row.put("module_name", moduleName(review));
                row.put("admin_username", userName(review));
                rows.add(row);
            }
        }
        return NewsroomServer.listData(NewsroomServer.page(rows, form));
    }

    private Object read(Map<String, String> form) {
        Map<String, String> review = visible(form);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("id", review.get("id"));
        data.put("title", review.get("title"));
        data.put("module_name", moduleName(review));
        data.put("status_name", STATUS_NAMES.get(review.get("status")));
        data.put("user_name", userName(review));
        data.put("create_time", review.get("create_time"));
        data.put("level", "1");
        data.put("remark", review.get("remark"));
        data.put("is_show_btn", review.get("status").equals("1") && isReviewer(form.get("user_id")) ? "1" : "2");
        return data;
    }

    /** The review item the form names, if the signed-in user may see it. */
    private Map<String, String> visible(Map<String, String> form) {
        for (Map<String, String> review : server.reviews) {
            if (review.get("id").equals(form.get("id")) && canSee(review, form.get("user_id"))) {
                return review;
            }
        }
        throw new NewsroomServer.Failure("审核记录不存在");
    }

    private boolean canSee(Map<String, String> review, String userId) {
        return isReviewer(userId) || review.get("user_id").equals(userId);
    }

    private boolean isReviewer(String userId) {
        return server.users.reviewerIds().contains(userId);
    }

    /** What the row and the detail call the item: its module and its title. */
    private static String moduleName(Map<String, String> review) {
        return MODULES.getOrDefault(review.get("target_model"), review.get("target_model")) + "：" + review.get("title");
    }

    private String userName(Map<String, String> review) {
        return server.users.account(review.get("user_id")).get("username").getAsString();
    }
}
