// Part of the newsroom server stand-in (see NewsroomServer): the resource platform. Three folder
// trees (each user's own, the public one and the shared "mutual" one), each starting with a root
// folder named in seed.json; files registered in a folder after their upload to the file host,
// filtered by name, audit status and type; files sent to the review desk.
package newsroom.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Resources {

    private final NewsroomServer server;
    /** Folders: dir_id, name, parent_id ("" at the top), tree (self/public/mutual), owner. */
    private final List<Map<String, String>> dirs = new ArrayList<>();
    /** Files, each in one folder: file_id, file_dir_id, dir_id, the create_file fields, type, audit_status... */
    private final List<Map<String, String>> files = new ArrayList<>();

    Resources(NewsroomServer server) {
        this.server = server;
        JsonObject roots = server.seed.getAsJsonObject("resource_roots");
        for (JsonElement account : server.seed.getAsJsonArray("accounts")) {
            addDir("", roots.get("self").getAsString(), "self", account.getAsJsonObject().get("id").getAsString());
        }
        addDir("", roots.get("public").getAsString(), "public", "");
        addDir("", roots.get("mutual").getAsString(), "mutual", "");
        server.onSignedIn("dir/self_dir_list", form -> dirList("self", form));
        server.onSignedIn("dir/public_dir_list", form -> dirList("public", form));
        server.onSignedIn("dir/mutual_dir_list", form -> dirList("mutual", form));
        server.onSignedIn("dir/create_dir", this::createDir);
        server.on("filetype/file_type", form -> {
            List<Map<String, String>> types = new ArrayList<>();
            for (JsonElement type : server.seed.getAsJsonArray("file_types")) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("name", type.getAsJsonObject().get("name").getAsString());
                item.put("type", type.getAsJsonObject().get("type").getAsString());
                types.add(item);
            }
            return NewsroomServer.listData(types);
        });
        server.onSignedIn("file/file_list", this::fileList);
        server.onSignedIn("file/create_file", this::createFile);
        server.onSignedIn("file/show_file", form -> showFile(find("file_dir_id", form.get("file_dir_id"))));
        server.onSignedIn("file/submit_audit", this::submitAudit);
        server.onReviewed("file", (fileId, passed) -> {
            Map<String, String> file = find("file_id", fileId);
            file.put("audit_status", passed ? "4" : "3");
            file.put("update_time", NewsroomServer.now());
        });
    }

    private Map<String, String> addDir(String parentId, String name, String tree, String owner) {
        Map<String, String> dir = new LinkedHashMap<>();
        dir.put("dir_id", server.nextId());
        dir.put("name", name);
        dir.put("parent_id", parentId);
        dir.put("tree", tree);
        dir.put("owner", owner);
        dirs.add(dir);
        return dir;
    }

    private static boolean visible(Map<String, String> dir, String userId) {
        return !dir.get("tree").equals("self") || dir.get("owner").equals(userId);
    }

    /** A folder the user may use; its own folders only in the personal tree. */
    private Map<String, String> dir(String dirId, String userId) {
        for (Map<String, String> dir : dirs) {
            if (dir.get("dir_id").equals(dirId) && visible(dir, userId)) {
                return dir;
            }
        }
        throw new NewsroomServer.Failure("目录不存在");
    }

    /** The folders directly under dir_id ("" or none: the top of the tree). */
    private Object dirList(String tree, Map<String, String> form) {
        String parentId = form.getOrDefault("dir_id", "");
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> dir : dirs) {
            if (dir.get("tree").equals(tree) && dir.get("parent_id").equals(parentId) && visible(dir, form.get("user_id"))) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("dir_id", dir.get("dir_id"));
                item.put("name", dir.get("name"));
                list.add(item);
            }
        }
        return NewsroomServer.listData(list);
    }

    private Object createDir(Map<String, String> form) {
        String name = form.getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            throw new NewsroomServer.Failure("请填入文件夹名称");
        }
        Map<String, String> parent = dir(form.get("dir_id"), form.get("user_id"));
        Map<String, String> dir = addDir(parent.get("dir_id"), name, parent.get("tree"), parent.get("owner"));
        Map<String, String> data = new LinkedHashMap<>();
        data.put("dir_id", dir.get("dir_id"));
        return data;
    }

    /** The type of a suffix: the first type of seed.json listing it, else the last type. */
    private JsonObject typeOf(String suffix) {
        JsonObject found = null;
        for (JsonElement element : server.seed.getAsJsonArray("file_types")) {
            found = element.getAsJsonObject();
            for (String listed : found.get("suffixes").getAsString().split(",")) {
                if (listed.equalsIgnoreCase(suffix)) {
                    return found;
                }
            }
        }
        return found;
    }

    private Object createFile(Map<String, String> form) {
        Map<String, String> dir = dir(form.get("dir_id"), form.get("user_id"));
        Map<String, String> file = new LinkedHashMap<>();
        file.put("file_id", server.nextId());
        file.put("file_dir_id", server.nextId());
        file.put("dir_id", dir.get("dir_id"));
        for (String field : new String[]{"name", "source_url", "size", "suffix", "ratio", "video_duration"}) {
            file.put(field, form.getOrDefault(field, ""));
        }
        JsonObject type = typeOf(file.get("suffix"));
        file.put("type", type.get("type").getAsString());
        file.put("file_type", type.get("name").getAsString());
        file.put("audit_status", "1");
        file.put("remark", "");
        file.put("user_id", form.get("user_id"));
        file.put("create_time", NewsroomServer.now());
        file.put("update_time", file.get("create_time"));
        files.add(file);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("file_id", file.get("file_id"));
        data.put("file_dir_id", file.get("file_dir_id"));
        return data;
    }

    /** The folder's files, newest first, whose name holds "name" and that match audit_status and type when given. */
    private Object fileList(Map<String, String> form) {
        Map<String, String> dir = dir(form.get("dir_id"), form.get("user_id"));
        String name = form.getOrDefault("name", "").toLowerCase(Locale.ROOT);
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = files.size() - 1; i >= 0; i--) {
            Map<String, String> file = files.get(i);
            if (file.get("dir_id").equals(dir.get("dir_id"))
                    && file.get("name").toLowerCase(Locale.ROOT).contains(name)
                    && matches(form.get("audit_status"), file.get("audit_status"))
                    && matches(form.get("type"), file.get("type"))) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("file_id", file.get("file_id"));
                item.put("file_dir_id", file.get("file_dir_id"));
                item.put("name", file.get("name"));
                item.put("dir_name", dir.get("name"));
                item.put("image", file.get("type").equals("1") ? file.get("source_url") : "");
                list.add(item);
            }
        }
        return NewsroomServer.listData(NewsroomServer.page(list, form));
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private Map<String, String> find(String key, String id) {
        for (Map<String, String> file : files) {
            if (file.get(key).equals(id)) {
                return file;
            }
        }
        throw new NewsroomServer.Failure("文件不存在");
    }

    private Object showFile(Map<String, String> file) {
        Map<String, String> data = new LinkedHashMap<>();
        for (String field : new String[]{"name", "type", "file_type", "size", "suffix", "ratio", "video_duration",
                "source_url", "audit_status", "remark", "create_time", "update_time"}) {
            data.put(field, file.get(field));
        }
        data.put("url", file.get("source_url"));
        for (Map<String, String> dir : dirs) {
            if (dir.get("dir_id").equals(file.get("dir_id"))) {
                data.put("dir_name", dir.get("name"));
            }
        }
        return data;
    }

    private Object submitAudit(Map<String, String> form) {
        Map<String, String> file = find("file_id", form.get("file_id"));
        if (file.get("audit_status").equals("2") || file.get("audit_status").equals("4")) {
            throw new NewsroomServer.Failure(file.get("audit_status").equals("2") ? "文件正在审核中" : "文件已审核通过");
        }
        Map<String, String> review = server.sendForReview("file", file.get("file_id"), file.get("name"), form.get("user_id"));
        review.put("file_dir_id", file.get("file_dir_id"));
        file.put("audit_status", "2");
        file.put("update_time", NewsroomServer.now());
        return null;
    }
}
