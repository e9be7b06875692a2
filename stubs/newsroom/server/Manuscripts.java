// Part of the newsroom server stand-in (see NewsroomServer): manuscripts (draft/*) and rundowns
// (tandemlist/*, a titled, ordered list of manuscripts). Both start 未提交 (audit_status "1"), go
// to the review desk when sent (2 审核中) and come back passed (4 审核通过) or rejected (3 审核驳回).
package newsroom.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Manuscripts {

    /** The fields draft/save and draft/update take besides files. */
    private static final String[] FIELDS = {"type_id", "department_id", "cover", "title", "content", "column",
            "quasi_sowing_time", "oral_seeding_time", "speed_set", "partake_u_ids"};

    private final NewsroomServer server;
    /** Oldest first: FIELDS, files (a list), id, user_id, audit_status, edition, create_time. */
    private final List<Map<String, Object>> drafts = new ArrayList<>();
    /** Oldest first: id, user_id, title, draft_ids (a list, in rundown order), audit_status, created_time. */
    private final List<Map<String, Object>> rundowns = new ArrayList<>();

    Manuscripts(NewsroomServer server) {
        this.server = server;
        server.onSignedIn("draft/index", form -> NewsroomServer.listData(NewsroomServer.page(rows(drafts, form), form)));
        server.onSignedIn("draft/save", form -> {
            Map<String, Object> draft = created(drafts, form);
            draft.put("edition", "1");
            draft.put("create_time", NewsroomServer.now());
            fill(draft, form);
            return null;
        });
        server.onSignedIn("draft/read", form -> detail(find(drafts, form.get("id")), form.get("user_id")));
        server.onSignedIn("draft/edit", form -> detail(find(drafts, form.get("id")), form.get("user_id")));
        server.onSignedIn("draft/update", form -> {
            Map<String, Object> draft = own(drafts, form);
            fill(draft, form);
            draft.put("edition", String.valueOf(Integer.parseInt((String) draft.get("edition")) + 1));
            return null;
        });
        server.onSignedIn("draft/delete", form -> {
            drafts.remove(own(drafts, form));
            return null;
        });
        server.onSignedIn("draft/examine", form -> examine(drafts, "draft", form));
        server.onReviewed("draft", (id, passed) -> find(drafts, id).put("audit_status", passed ? "4" : "3"));

        server.onSignedIn("tandemlist/index", form -> NewsroomServer.listData(NewsroomServer.page(rows(rundowns, form), form)));
        server.onSignedIn("tandemlist/get_draft_list", form -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = drafts.size() - 1; i >= 0; i--) {
                list.add(Map.of("id", drafts.get(i).get("id"), "title", drafts.get(i).get("title")));
            }
            return NewsroomServer.listData(list);
        });
        server.onSignedIn("tandemlist/save", form -> {
            Map<String, Object> rundown = created(rundowns, form);
            rundown.put("created_time", NewsroomServer.now());
            rundown.put("title", form.getOrDefault("title", ""));
            rundown.put("draft_ids", ids(form.get("draft_ids")));
            return null;
        });
        server.onSignedIn("tandemlist/read", form -> rundownDetail(find(rundowns, form.get("id")), form.get("user_id")));
        server.onSignedIn("tandemlist/edit", form -> rundownDetail(find(rundowns, form.get("id")), form.get("user_id")));
        server.onSignedIn("tandemlist/update", form -> {
            Map<String, Object> rundown = own(rundowns, form);
            rundown.put("title", form.getOrDefault("title", ""));
            rundown.put("draft_ids", ids(form.get("draft_ids")));
            return null;
        });
        server.onSignedIn("tandemlist/delete", form -> {
            rundowns.remove(own(rundowns, form));
            return null;
        });
        server.onSignedIn("tandemlist/examine", form -> examine(rundowns, "tandem_list", form));
        server.onReviewed("tandem_list", (id, passed) -> find(rundowns, id).put("audit_status", passed ? "4" : "3"));
    }

    private Map<String, Object> created(List<Map<String, Object>> items, Map<String, String> form) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", server.nextId());
        item.put("user_id", form.get("user_id"));
        item.put("audit_status", "1");
        items.add(item);
        return item;
    }

    private static void fill(Map<String, Object> draft, Map<String, String> form) {
        for (String field : FIELDS) {
            draft.put(field, form.getOrDefault(field, ""));
        }
        String files = form.getOrDefault("files", "");
        draft.put("files", files.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files.split(","))));
    }

    /** draft_ids as the app sends them: a JSON array of ids, e.g. ["7","3"]. */
    private static List<String> ids(String json) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : JsonParser.parseString(json).getAsJsonArray()) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> item : items) {
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        throw new NewsroomServer.Failure("内容不存在");
    }

    /** The item the form names, if the signed-in user wrote it. */
    private static Map<String, Object> own(List<Map<String, Object>> items, Map<String, String> form) {
        Map<String, Object> item = find(items, form.get("id"));
        if (!item.get("user_id").equals(form.get("user_id"))) {
            throw new NewsroomServer.Failure("无权操作");
        }
        return item;
    }

    private Object examine(List<Map<String, Object>> items, String targetModel, Map<String, String> form) {
        Map<String, Object> item = own(items, form);
        item.put("audit_status", "2");
        server.sendForReview(targetModel, (String) item.get("id"), (String) item.get("title"), form.get("user_id"));
        return null;
    }

    /**
     * List rows, newest first: "my" only the user's own; audit_status "" or "0" (全部) any status;
     * title a part of the title. is_edit "1" when the user wrote it and it is 未提交 or 审核驳回.
     */
    private List<Map<String, Object>> rows(List<Map<String, Object>> items, Map<String, String> form) {
        String userId = form.get("user_id");
        String status = form.getOrDefault("audit_status", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--) {
            Map<String, Object> item = items.get(i);
            if ("my".equals(form.get("type")) && !item.get("user_id").equals(userId)
                    || !status.isEmpty() && !status.equals("0") && !status.equals(item.get("audit_status"))
                    || !((String) item.get("title")).contains(form.getOrDefault("title", ""))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(item);
            row.put("username", server.users.account((String) item.get("user_id")).get("username").getAsString());
            row.put("is_edit", item.get("user_id").equals(userId) && editable(item) ? "1" : "2");
            rows.add(row);
        }
        return rows;
    }

    private static boolean editable(Map<String, Object> item) {
        return item.get("audit_status").equals("1") || item.get("audit_status").equals("3");
    }

    /**
     * A manuscript as draft/read and draft/edit give it. examine_btn "2" shows the send-for-review
     * button to its writer until it passes; examine_status "1" while it is being reviewed.
     */
    private Map<String, Object> detail(Map<String, Object> draft, String userId) {
        Map<String, Object> data = new LinkedHashMap<>(draft);
        data.put("type_name", typeName((String) draft.get("type_id")));
        data.put("department_name", server.users.departmentName((String) draft.get("department_id")));
        data.put("examine_btn", draft.get("user_id").equals(userId) && !draft.get("audit_status").equals("4") ? "2" : "1");
        data.put("examine_status", draft.get("audit_status").equals("2") ? "1" : "2");
        return data;
    }

    private String typeName(String typeId) {
        for (JsonElement type : server.seed.getAsJsonArray("types")) {
            JsonObject object = type.getAsJsonObject();
            if (object.get("id").getAsString().equals(typeId)) {
                return object.get("name").getAsString();
            }
        }
        return "";
    }

    /**
     * A rundown as tandemlist/read and tandemlist/edit give it: its manuscripts in order (deleted
     * ones left out) and tandeminfo. btn_is_show "2" shows the send-for-review button to its
     * writer until it passes; btn_is_click "1" greys it out while it is being reviewed.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> rundownDetail(Map<String, Object> rundown, String userId) {
        List<Map<String, Object>> draftList = new ArrayList<>();
        for (String id : (List<String>) rundown.get("draft_ids")) {
            for (Map<String, Object> draft : drafts) {
                if (draft.get("id").equals(id)) {
                    draftList.add(Map.of("id", id, "cover", draft.get("cover"), "title", draft.get("title"),
                            "content", draft.get("content")));
                }
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("title", rundown.get("title"));
        info.put("btn_is_show", rundown.get("user_id").equals(userId) && !rundown.get("audit_status").equals("4") ? "2" : "1");
        info.put("btn_is_click", rundown.get("audit_status").equals("2") ? "1" : "2");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("draft_list", draftList);
        data.put("tandeminfo", info);
        return data;
    }
}
