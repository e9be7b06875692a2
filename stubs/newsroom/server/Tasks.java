// Part of the newsroom server stand-in (see NewsroomServer): tasks (task/*) in the shared task
// store, their hand-over log and material, and the pick lists the task forms read (types, live
// streams, departments and their users). A task's status: 1 未领取, 2 已领取, 3 转派中 (the
// assignee asked for a transfer), 4 审核中, 5 已完成; its finish_status: 1 未提交, 2 审核中,
// 3 审核驳回, 4 审核通过.
package newsroom.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Tasks {

    private static final String[] FINISH = {"", "未提交", "审核中", "审核驳回", "审核通过"};
    /** What add and update take from the form besides title, content and the assignee. */
    private static final String[] FIELDS = {"cover", "type_id", "contact_user_name", "contact_user_phone",
            "contact_user_address", "files", "is_live", "src"};

    private final NewsroomServer server;
    /** Hand-over rows, oldest first: task_id, creator_name, designate_user_name, status (1 指派, 2 改派, 3 转派). */
    private final List<Map<String, String>> log = new ArrayList<>();

    Tasks(NewsroomServer server) {
        this.server = server;
        server.onSignedIn("task/index", this::index);
        server.onSignedIn("task/read", this::read);
        server.onSignedIn("task/edit", form -> editForm(own(form, "user_id")));
        server.onSignedIn("task/add", this::add);
        server.onSignedIn("task/update", this::update);
        server.onSignedIn("task/invalid", form -> {
            server.tasks.remove(move(own(form, "user_id"), "13", null));
            return null;
        });
        server.onSignedIn("task/upload", form -> Collections.singletonMap("files", split(own(form, "designate_user_id").get("media"))));
        server.onSignedIn("task/do_upload", form -> {
            move(own(form, "designate_user_id"), "2", null).put("media", form.getOrDefault("files", ""));
            return null;
        });
        server.onSignedIn("task/receive", form -> {
            move(own(form, "designate_user_id"), "1", "2");
            return null;
        });
        server.onSignedIn("task/apply", form -> {
            Map<String, String> task = move(own(form, "designate_user_id"), "2", "3");
            server.notice(task.get("user_id"), "1", "转派申请", task.get("title"));
            return null;
        });
        server.onSignedIn("task/completetasks", form -> {
            Map<String, String> task = move(own(form, "designate_user_id"), "2", "4");
            task.put("finish_status", "2");
            server.sendForReview("task", task.get("id"), task.get("title"), form.get("user_id"));
            return null;
        });
        server.onSignedIn("task/transfer", this::transfer);
        server.onReviewed("task", (id, passed) -> {
            for (Map<String, String> task : server.tasks) {
                if (task.get("id").equals(id)) {
                    task.put("status", passed ? "5" : "2");
                    task.put("finish_status", passed ? "4" : "3");
                    server.notice(task.get("designate_user_id"), "1", passed ? "任务审核通过" : "任务审核驳回", task.get("title"));
                }
            }
        });
    }

    /** type "1": tasks assigned to me; "2": tasks I assigned. Newest first. */
    private Object index(Map<String, String> form) {
        String who = "2".equals(form.get("type")) ? "user_id" : "designate_user_id";
        String finish = form.getOrDefault("finish_status", "");
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = server.tasks.size() - 1; i >= 0; i--) {
            Map<String, String> task = server.tasks.get(i);
            if (task.get(who).equals(form.get("user_id")) && task.get("title").contains(form.getOrDefault("title", ""))
                    && (finish.isEmpty() || finish.equals("0") || finish.equals(task.getOrDefault("finish_status", "1")))) {
                Map<String, String> row = row("id", task.get("id"), "cover", task.getOrDefault("cover", ""),
                        "title", task.get("title"), "create_time", task.get("create_time"));
                row.put("creator_name", name(task.get("user_id")));
                row.put("status", task.get("status"));
                rows.add(row);
            }
        }
        return NewsroomServer.listData(NewsroomServer.page(rows, form));
    }

    private Object read(Map<String, String> form) {
        Map<String, String> task = task(form.get("id"));
        Map<String, Object> shown = new LinkedHashMap<>();
        for (String field : new String[]{"cover", "title", "content", "contact_user_name", "contact_user_phone",
                "contact_user_address", "status"}) {
            shown.put(field, task.getOrDefault(field, ""));
        }
        shown.put("type_name", typeName(task.get("type_id")));
        shown.put("finish_status", FINISH[Integer.parseInt(task.getOrDefault("finish_status", "1"))]);
        shown.put("files", split(task.get("files")));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : log) {
            if (row.get("task_id").equals(task.get("id"))) {
                rows.add(row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("task", shown);
        data.put("task_log", rows);
        data.put("media", split(task.get("media")));
        return data;
    }

    private Object editForm(Map<String, String> task) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : new String[]{"title", "content", "department_id", "designate_user_id", "cover", "type_id",
                "contact_user_name", "contact_user_phone", "contact_user_address", "src"}) {
            data.put(field, task.getOrDefault(field, ""));
        }
        data.put("is_live", task.getOrDefault("is_live", "1"));
        data.put("type_name", typeName(task.get("type_id")));
        data.put("files", split(task.get("files")));
        return data;
    }

    private Object add(Map<String, String> form) {
        String assignee = name(form.get("designate_user_id"));
        Map<String, String> task = server.newTask(form.get("user_id"), form.get("title"), form.get("content"),
                form.get("department_id"), form.get("designate_user_id"));
        for (String field : FIELDS) {
            task.put(field, form.getOrDefault(field, ""));
        }
        task.put("finish_status", "1");
        log(task, assignee, "1");
        return null;
    }

    private Object update(Map<String, String> form) {
        Map<String, String> task = move(own(form, "user_id"), "13", null);
        for (String field : FIELDS) {
            task.put(field, form.getOrDefault(field, ""));
        }
        for (String field : new String[]{"title", "content", "department_id", "designate_user_id"}) {
            task.put(field, form.getOrDefault(field, ""));
        }
        return null;
    }

    /** Reassigns a task not yet taken (改派) or one its assignee asked to hand on (转派). */
    private Object transfer(Map<String, String> form) {
        Map<String, String> task = own(form, "user_id");
        String kind = task.get("status").equals("3") ? "3" : "2";
        String assignee = name(form.get("designate_user_id"));
        move(task, "13", "1");
        task.put("designate_user_id", form.get("designate_user_id"));
        task.put("department_id", form.getOrDefault("department_id", ""));
        log(task, assignee, kind);
        server.notice(form.get("designate_user_id"), "1", "新任务", task.get("title"));
        return null;
    }

    private void log(Map<String, String> task, String assignee, String status) {
        Map<String, String> row = row("task_id", task.get("id"), "creator_name", name(task.get("user_id")),
                "designate_user_name", assignee, "status", status);
        row.put("create_time", NewsroomServer.now());
        log.add(row);
    }

    private Map<String, String> task(String id) {
        for (Map<String, String> task : server.tasks) {
            if (task.get("id").equals(id)) {
                return task;
            }
        }
        throw new NewsroomServer.Failure("任务不存在");
    }

    /** The task of the form's id, if the user is its creator ("user_id") or assignee ("designate_user_id"). */
    private Map<String, String> own(Map<String, String> form, String role) {
        Map<String, String> task = task(form.get("id"));
        if (!task.get(role).equals(form.get("user_id"))) {
            throw new NewsroomServer.Failure("无权操作此任务");
        }
        return task;
    }

    /** Checks the task is in one of the statuses (digits of from) and moves it to "to" if given. */
    private Map<String, String> move(Map<String, String> task, String from, String to) {
        if (!from.contains(task.get("status"))) {
            throw new NewsroomServer.Failure("任务当前状态不能进行此操作");
        }
        if (to != null) {
            task.put("status", to);
        }
        return task;
    }

    private String name(String userId) {
        return server.users.account(userId).get("username").getAsString();
    }

    private String typeName(String typeId) {
        for (Map<String, String> type : server.seedList("types")) {
            if (type.get("id").equals(typeId)) {
                return type.get("name");
            }
        }
        return "";
    }


    private static List<String> split(String joined) {
        return joined == null || joined.isEmpty() ? new ArrayList<>() : Arrays.asList(joined.split(","));
    }

    private static Map<String, String> row(String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }
}
