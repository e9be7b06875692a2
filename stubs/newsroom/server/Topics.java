// Part of the newsroom server stand-in (see NewsroomServer): topics (选题), written by the app or
// made from a clue, with their review: audit_status "1" not sent, "2" under review (on the review
// desk as choose_subject), "3" rejected, "4" passed. A passed topic can be assigned as a task.
package newsroom.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Topics {

    private final NewsroomServer server;
    private final Clues clues;
    private final List<Map<String, String>> topics = new ArrayList<>();

    Topics(NewsroomServer server, Clues clues) {
        this.server = server;
        this.clues = clues;
        server.onSignedIn("choosesubject/index", this::index);
        server.onSignedIn("choosesubject/read", form -> {
            Map<String, String> topic = find(form);
            Map<String, Object> data = detail(topic);
            String status = topic.get("audit_status");
            // "1": it may be sent for review; otherwise it may be assigned, unless under review.
            data.put("btn_status", status.equals("1") || status.equals("3") ? "1" : "2");
            data.put("task_btn_status", status.equals("2") ? "1" : "2");
            return data;
        });
        server.onSignedIn("choosesubject/edit", form -> detail(find(form)));
        server.onSignedIn("choosesubject/save", form -> {
            create(form.get("user_id"), form);
            return null;
        });
        server.onSignedIn("choosesubject/update", form -> {
            Map<String, String> topic = unsent(form);
            check(form);
            Clues.copy(form, topic, Clues.FIELDS);
            Clues.copy(form, topic, "department_id");
            topic.put("audit_status", "1");
            return null;
        });
        server.onSignedIn("choosesubject/examine", form -> {
            Map<String, String> topic = unsent(form);
            topic.put("audit_status", "2");
            server.sendForReview("choose_subject", topic.get("id"), topic.get("title"), form.get("user_id"));
            return null;
        });
        server.onReviewed("choose_subject", (id, passed) -> {
            for (Map<String, String> topic : topics) {
                if (topic.get("id").equals(id)) {
                    topic.put("audit_status", passed ? "4" : "3");
                }
            }
        });
        server.onSignedIn("choosesubject/assigntask", form -> {
            Map<String, String> topic = find(form);
            if (!topic.get("audit_status").equals("4")) {
                throw new NewsroomServer.Failure("选题未审核通过");
            }
            clues.newTask(form, topic);
            return null;
        });
    }

    /** A new topic (not yet sent for review) of the user, from the fields given. */
    Map<String, String> create(String userId, Map<String, String> fields) {
        check(fields);
        Map<String, String> topic = new LinkedHashMap<>();
        topic.put("id", server.nextId());
        topic.put("user_id", userId);
        topic.put("username", server.users.account(userId).get("username").getAsString());
        topic.put("audit_status", "1");
        topic.put("create_time", NewsroomServer.now());
        Clues.copy(fields, topic, Clues.FIELDS);
        Clues.copy(fields, topic, "department_id");
        topics.add(topic);
        return topic;
    }

    private Object index(Map<String, String> form) {
        String status = form.getOrDefault("audit_status", "");
        String title = form.getOrDefault("title", "").trim();
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = topics.size() - 1; i >= 0; i--) {
            Map<String, String> topic = topics.get(i);
            if ((!"my".equals(form.get("type")) || topic.get("user_id").equals(form.get("user_id")))
                    && (status.isEmpty() || status.equals("0") || status.equals(topic.get("audit_status")))
                    && topic.get("title").contains(title)) {
                Map<String, String> row = new LinkedHashMap<>();
                Clues.copy(topic, row, "id", "cover", "title", "create_time", "username", "audit_status");
                rows.add(row);
            }
        }
        return NewsroomServer.listData(NewsroomServer.page(rows, form));
    }

    private Map<String, Object> detail(Map<String, String> topic) {
        Map<String, Object> data = clues.detail(topic);
        data.put("department_id", topic.get("department_id"));
        data.put("department_name", server.users.departmentName(topic.get("department_id")));
        return data;
    }

    private static void check(Map<String, String> fields) {
        if (Clues.blank(fields.get("title"))) {
            throw new NewsroomServer.Failure("标题不能为空");
        }
        if (Clues.blank(fields.get("department_id"))) {
            throw new NewsroomServer.Failure("请选择部门");
        }
    }

    private Map<String, String> find(Map<String, String> form) {
        for (Map<String, String> topic : topics) {
            if (topic.get("id").equals(form.get("id"))) {
                return topic;
            }
        }
        throw new NewsroomServer.Failure("选题不存在");
    }

    /** A topic of the user that is not under review or passed: one that may change or be sent. */
    private Map<String, String> unsent(Map<String, String> form) {
        Map<String, String> topic = find(form);
        if (!topic.get("user_id").equals(form.get("user_id"))) {
            throw new NewsroomServer.Failure("只能修改自己的选题");
        }
        if (topic.get("audit_status").equals("2") || topic.get("audit_status").equals("4")) {
            throw new NewsroomServer.Failure("选题已送审");
        }
        return topic;
    }
}
