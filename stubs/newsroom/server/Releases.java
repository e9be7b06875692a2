// Part of the newsroom server stand-in (see NewsroomServer): release management (发布管理). A
// release is written unpublished (is_app "1"); sent for review it waits on the review desk as
// "news", and passing it publishes it (is_app "2").
package newsroom.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Releases {

    private final NewsroomServer server;
    /** Releases, oldest first: id, user_id, type_id, cover, title, department_id, content, is_app, audit_status, create_time. */
    private final List<Map<String, String>> releases = new ArrayList<>();

    Releases(NewsroomServer server) {
        this.server = server;
        server.onSignedIn("release/index", this::index);
        server.onSignedIn("release/read", form -> read(find(form.get("id")), form.get("user_id")));
        server.onSignedIn("release/save", form -> {
            Map<String, String> release = new LinkedHashMap<>();
            release.put("id", server.nextId());
            release.put("user_id", form.get("user_id"));
            release.put("is_app", "1");
            release.put("audit_status", "0");
            release.put("create_time", NewsroomServer.now());
            write(release, form);
            releases.add(release);
            return null;
        });
        server.onSignedIn("release/update", form -> {
            write(own(form), form);
            return null;
        });
        server.onSignedIn("release/delete", form -> {
            releases.remove(own(form));
            return null;
        });
        server.onSignedIn("release/examine", form -> {
            Map<String, String> release = own(form);
            if (!release.get("is_app").equals("1") || release.get("audit_status").equals("1")) {
                throw new NewsroomServer.Failure("该发布不能提交审核");
            }
            release.put("audit_status", "1");
            server.sendForReview("news", release.get("id"), release.get("title"), release.get("user_id"));
            return null;
        });
        server.onReviewed("news", (id, passed) -> {
            for (Map<String, String> release : releases) {
                if (release.get("id").equals(id)) {
                    release.put("audit_status", passed ? "2" : "3");
                    release.put("is_app", passed ? "2" : "1");
                }
            }
        });
    }

    private Object index(Map<String, String> form) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = releases.size() - 1; i >= 0; i--) {
            Map<String, String> release = releases.get(i);
            if (!"my".equals(form.get("type")) || release.get("user_id").equals(form.get("user_id"))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", release.get("id"));
                row.put("pic", release.get("cover"));
                row.put("title", release.get("title"));
                row.put("create_time", release.get("create_time"));
                row.put("username", server.users.account(release.get("user_id")).get("username").getAsString());
                row.put("is_app", release.get("is_app"));
                rows.add(row);
            }
        }
        return NewsroomServer.listData(NewsroomServer.page(rows, form));
    }

    /** is_show 1: the owner may send it for review; is_click 2: it is waiting on the review desk. */
    private Object read(Map<String, String> release, String userId) {
        Map<String, Object> data = new LinkedHashMap<>(release);
        data.put("department_name", server.users.departmentName(release.get("department_id")));
        data.put("type_name", typeName(release.get("type_id")));
        data.put("is_show", release.get("user_id").equals(userId) && release.get("is_app").equals("1") ? 1 : 2);
        data.put("is_click", release.get("audit_status").equals("1") ? 2 : 1);
        return data;
    }

    private void write(Map<String, String> release, Map<String, String> form) {
        if (form.get("title") == null || form.get("title").isEmpty()) {
            throw new NewsroomServer.Failure("标题不能为空");
        }
        for (String field : new String[]{"type_id", "cover", "title", "department_id", "content"}) {
            release.put(field, form.getOrDefault(field, ""));
        }
    }

    private String typeName(String typeId) {
        if (server.seed.has("types")) {
            for (JsonElement type : server.seed.getAsJsonArray("types")) {
                if (type.getAsJsonObject().get("id").getAsString().equals(typeId)) {
                    return type.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return "";
    }

    private Map<String, String> find(String id) {
        for (Map<String, String> release : releases) {
            if (release.get("id").equals(id)) {
                return release;
            }
        }
        throw new NewsroomServer.Failure("发布不存在");
    }

    /** The release the form names, when it is the signed-in user's own. */
    private Map<String, String> own(Map<String, String> form) {
        Map<String, String> release = find(form.get("id"));
        if (!release.get("user_id").equals(form.get("user_id"))) {
            throw new NewsroomServer.Failure("无权操作");
        }
        return release;
    }
}
