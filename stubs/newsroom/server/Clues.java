// Part of the newsroom server stand-in (see NewsroomServer): clues by source (from "1" 记者录入,
// "2" 百姓爆料, "3" 网络抓取; the seeded ones plus those the app saves), the types, departments,
// department members and live streams the forms pick from, and the two ways a clue moves on:
// a task for someone (clue/assigntask) or a topic (clue/setsubject).
package newsroom.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Clues {

    /** What a clue form sends, besides id; files is a comma-separated list of URLs. */
    static final String[] FIELDS = {"type_id", "cover", "title", "content", "contact_user_name",
            "contact_user_phone", "contact_user_address", "files"};

    private final NewsroomServer server;
    private final Topics topics;
    private final List<Map<String, String>> clues = new ArrayList<>();

    Clues(NewsroomServer server) {
        this.server = server;
        topics = new Topics(server, this);
        for (JsonElement clue : server.seed.getAsJsonArray("clues")) {
            clues.add(NewsroomServer.strings(clue.getAsJsonObject()));
        }
        server.onSignedIn("type/index", form -> Map.of("types", server.seedList("types")));
        server.onSignedIn("clue/getlive", form -> NewsroomServer.listData(server.seedList("lives")));
        server.onSignedIn("clue/departmentlist", form -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> department : server.seedList("departments")) {
                list.add(Map.of("department_id", department.get("id"), "name", department.get("name")));
            }
            return NewsroomServer.listData(list);
        });
        server.onSignedIn("clue/departmentuserlist", form -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> account : server.seedList("accounts")) {
                if (account.get("department_id").equals(form.get("department_id"))) {
                    list.add(Map.of("user_id", account.get("id"), "username", account.get("username")));
                }
            }
            return NewsroomServer.listData(list);
        });
        server.onSignedIn("clue/index", this::index);
        server.onSignedIn("clue/read", this::read);
        server.onSignedIn("clue/edit", form -> detail(own(form)));
        server.onSignedIn("clue/save", this::save);
        server.onSignedIn("clue/update", form -> {
            Map<String, String> clue = own(form);
            if (blank(form.get("title"))) {
                throw new NewsroomServer.Failure("标题不能为空");
            }
            copy(form, clue, FIELDS);
            return null;
        });
        server.onSignedIn("clue/assigntask", this::assignTask);
        server.onSignedIn("clue/setsubject", this::setSubject);
    }

    private Object index(Map<String, String> form) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = clues.size() - 1; i >= 0; i--) {
            Map<String, String> clue = clues.get(i);
            if (clue.get("from").equals(form.get("from"))) {
                Map<String, String> row = new LinkedHashMap<>();
                copy(clue, row, "id", "cover", "title", "create_time", "username");
                // Only the reporter who entered a clue may edit it.
                row.put("is_edit", clue.get("user_id").equals(form.get("user_id")) ? "1" : "2");
                rows.add(row);
            }
        }
        return NewsroomServer.listData(NewsroomServer.page(rows, form));
    }

    private Object read(Map<String, String> form) {
        Map<String, String> clue = find(form);
        Map<String, Object> data = detail(clue);
        data.put("id", clue.get("id"));
        // Both buttons are offered ("2"); "1" in a status means it was done already.
        data.put("choose_subject_btn", "2");
        data.put("choose_subject_status", clue.containsKey("topic_id") ? "1" : "2");
        data.put("task_btn", "2");
        data.put("task_status", clue.containsKey("task_id") ? "1" : "2");
        return data;
    }

    private Object save(Map<String, String> form) {
        if (blank(form.get("title"))) {
            throw new NewsroomServer.Failure("标题不能为空");
        }
        Map<String, String> clue = new LinkedHashMap<>();
        clue.put("id", server.nextId());
        clue.put("from", "1");
        clue.put("user_id", form.get("user_id"));
        clue.put("username", server.users.account(form.get("user_id")).get("username").getAsString());
        clue.put("create_time", NewsroomServer.now());
        copy(form, clue, FIELDS);
        clues.add(clue);
        return null;
    }

    private Object assignTask(Map<String, String> form) {
        Map<String, String> clue = find(form);
        if (clue.containsKey("task_id")) {
            throw new NewsroomServer.Failure("线索已指派");
        }
        clue.put("task_id", newTask(form, clue).get("id"));
        return null;
    }

    /** A task made from a clue or a topic, for the assignee the form names. */
    Map<String, String> newTask(Map<String, String> form, Map<String, String> from) {
        if (blank(form.get("designate_user_id"))) {
            throw new NewsroomServer.Failure("请选择指派人");
        }
        Map<String, String> task = server.newTask(form.get("user_id"), from.get("title"), from.get("content"),
                form.get("department_id"), form.get("designate_user_id"));
        copy(from, task, "type_id", "cover", "contact_user_name", "contact_user_phone", "contact_user_address", "files");
        copy(form, task, "is_live", "src");
        return task;
    }

    private Object setSubject(Map<String, String> form) {
        Map<String, String> clue = find(form);
        if (blank(form.get("department_id"))) {
            throw new NewsroomServer.Failure("请选择部门");
        }
        if (clue.containsKey("topic_id")) {
            throw new NewsroomServer.Failure("线索已设为选题");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        copy(clue, fields, FIELDS);
        fields.put("department_id", form.get("department_id"));
        clue.put("topic_id", topics.create(form.get("user_id"), fields).get("id"));
        return null;
    }

    private Map<String, String> find(Map<String, String> form) {
        for (Map<String, String> clue : clues) {
            if (clue.get("id").equals(form.get("id"))) {
                return clue;
            }
        }
        throw new NewsroomServer.Failure("线索不存在");
    }

    private Map<String, String> own(Map<String, String> form) {
        Map<String, String> clue = find(form);
        if (!clue.get("user_id").equals(form.get("user_id"))) {
            throw new NewsroomServer.Failure("只能编辑自己录入的线索");
        }
        return clue;
    }

    /** The fields a detail or edit screen shows: files as a list, the type also by name. */
    Map<String, Object> detail(Map<String, String> item) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : FIELDS) {
            data.put(field, item.getOrDefault(field, ""));
        }
        String files = item.getOrDefault("files", "");
        data.put("files", files.isEmpty() ? List.of() : Arrays.asList(files.split(",")));
        data.put("type_name", "");
        for (Map<String, String> type : server.seedList("types")) {
            if (type.get("id").equals(item.get("type_id"))) {
                data.put("type_name", type.get("name"));
            }
        }
        return data;
    }


    /** Copies the named fields; a field the source lacks becomes "". */
    static void copy(Map<String, String> from, Map<String, String> to, String... fields) {
        for (String field : fields) {
            String value = from.get(field);
            to.put(field, value == null ? "" : value);
        }
    }

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
