// Part of the newsroom server stand-in (see NewsroomServer): accounts, login and the user's own
// information.
package newsroom.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Users {

    private final NewsroomServer server;

    Users(NewsroomServer server) {
        this.server = server;
        server.on("login/do_login", this::login);
        server.onSignedIn("user/read", form -> read(form.get("user_id")));
        server.onSignedIn("user/update", this::update);
        server.onSignedIn("mail/index", form -> addressBook());
    }

    JsonObject account(String userId) {
        for (JsonElement account : server.seed.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("id").getAsString().equals(userId)) {
                return account.getAsJsonObject();
            }
        }
        throw new NewsroomServer.Failure("用户不存在");
    }

    List<String> reviewerIds() {
        List<String> ids = new ArrayList<>();
        for (JsonElement account : server.seed.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().has("reviewer")) {
                ids.add(account.getAsJsonObject().get("id").getAsString());
            }
        }
        return ids;
    }

    String departmentName(String departmentId) {
        for (JsonElement department : server.seed.getAsJsonArray("departments")) {
            if (department.getAsJsonObject().get("id").getAsString().equals(departmentId)) {
                return department.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private Object login(Map<String, String> form) {
        for (JsonElement element : server.seed.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("phone").getAsString().equals(form.get("phone"))
                    && account.get("password").getAsString().equals(form.get("password"))) {
                String userId = account.get("id").getAsString();
                Map<String, String> data = new LinkedHashMap<>();
                data.put("user_id", userId);
                data.put("user_token", server.signIn(userId));
                // The chat service stand-in reads the user id in front of the '@'.
                data.put("rongcloud_token", userId + "@" + UUID.randomUUID());
                data.put("username", account.get("username").getAsString());
                data.put("headimg", account.get("headimg").getAsString());
                return data;
            }
        }
        throw new NewsroomServer.Failure("账号或密码错误");
    }

    /** Changes the fields sent with a value; an empty one stays as it was. */
    private Object update(Map<String, String> form) {
        JsonObject account = account(form.get("user_id"));
        for (String field : new String[]{"username", "headimg"}) {
            String value = form.get(field);
            if (value != null && !value.isEmpty()) {
                account.addProperty(field, value);
            }
        }
        return null;
    }

    private Object addressBook() {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement element : server.seed.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            Map<String, String> contact = new LinkedHashMap<>();
            contact.put("username", account.get("username").getAsString());
            contact.put("headimg", account.get("headimg").getAsString());
            contact.put("phone", account.get("phone").getAsString());
            contact.put("department_name", departmentName(account.get("department_id").getAsString()));
            list.add(contact);
        }
        return NewsroomServer.listData(list);
    }

    private Object read(String userId) {
        JsonObject account = account(userId);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("username", account.get("username").getAsString());
        data.put("headimg", account.get("headimg").getAsString());
        data.put("department_name", departmentName(account.get("department_id").getAsString()));
        data.put("role_name", account.get("role_name").getAsString());
        return data;
    }
}
