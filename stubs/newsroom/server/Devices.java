// Part of the newsroom server stand-in (see NewsroomServer): devices (equipment/*). A device is
// added with a code and QR picture from getqrcode. Borrowing one (apply) opens a circulation that
// goes to the review desk; once passed it goes out (emit) and comes back (backtrack). The list
// tabs (equipment/type) and the device categories are seed data.
package newsroom.server;

import com.google.gson.JsonElement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class Devices {

    private final NewsroomServer server;
    /** Devices, oldest first: id, type_id, type_name, type_number, qcode, desc, location, is_borrow, is_damage... */
    private final List<Map<String, String>> devices = new ArrayList<>();
    /** Borrowings, oldest first: id, equipment_id, creator_id/_name (the borrower), audit_status, is_return... */
    private final List<Map<String, String>> circulations = new ArrayList<>();

    Devices(NewsroomServer server) {
        this.server = server;
        server.onSignedIn("equipment/type", form -> Map.of("list", server.seed.get("device_tabs")));
        server.onSignedIn("equipment/getequipmenttype", form -> Map.of("list", server.seed.get("device_types")));
        server.onSignedIn("equipment/getqrcode", form -> qrCode());
        server.onSignedIn("equipment/add", this::add);
        server.onSignedIn("equipment/index", this::index);
        server.onSignedIn("equipment/readequipment", form -> device(form.get("id")));
        server.onSignedIn("equipment/readcirculate", form -> row(circulation(form.get("id"))));
        server.onSignedIn("equipment/update", form -> {
            Map<String, String> device = device(form.get("id"));
            device.put("desc", form.getOrDefault("desc", ""));
            device.put("location", form.getOrDefault("location", ""));
            return null;
        });
        server.onSignedIn("equipment/damage", form -> {
            device(form.get("id")).put("is_damage", "2");
            return null;
        });
        server.onSignedIn("equipment/apply", this::apply);
        server.onSignedIn("equipment/emit", form -> {
            Map<String, String> circulation = circulation(form.get("id"));
            if (!circulation.get("audit_status").equals("4") || !circulation.get("is_return").equals("1")) {
                throw new NewsroomServer.Failure("设备不能出库");
            }
            circulation.put("is_return", "2");
            device(circulation.get("equipment_id")).put("is_borrow", "3");
            return null;
        });
        server.onSignedIn("equipment/backtrack", form -> {
            Map<String, String> circulation = circulation(form.get("id"));
            if (!circulation.get("is_return").equals("2")) {
                throw new NewsroomServer.Failure("设备未借出");
            }
            Map<String, String> device = device(circulation.get("equipment_id"));
            circulation.put("is_return", device.get("is_damage").equals("2") ? "4" : "3");
            circulation.put("return_time", NewsroomServer.now());
            device.put("is_borrow", "1");
            return null;
        });
        server.onReviewed("circulate_equipment", (id, passed) -> {
            Map<String, String> circulation = circulation(id);
            circulation.put("audit_status", passed ? "4" : "3");
            if (!passed) {
                device(circulation.get("equipment_id")).put("is_borrow", "1");
            }
        });
    }

    /** A new device code and a picture of it on the file host. */
    private Object qrCode() {
        String code = "SB" + server.nextId();
        Map<String, String> data = new LinkedHashMap<>();
        data.put("img", server.files.keep(code + ".png", png(codePicture(code))));
        data.put("str", code);
        return data;
    }

    private Object add(Map<String, String> form) {
        String typeName = typeName(form.get("type_id"));
        String code = form.getOrDefault("type_number", "").trim();
        if (code.isEmpty()) {
            throw new NewsroomServer.Failure("缺少设备编号");
        }
        for (Map<String, String> device : devices) {
            if (device.get("type_number").equals(code)) {
                throw new NewsroomServer.Failure("设备编号已存在");
            }
        }
        Map<String, String> device = new LinkedHashMap<>();
        String id = server.nextId();
        device.put("id", id);
        device.put("equipment_id", id);
        device.put("type_id", form.get("type_id"));
        device.put("type_name", typeName);
        device.put("type_number", code);
        device.put("qcode", form.getOrDefault("qcode", ""));
        device.put("desc", form.getOrDefault("desc", ""));
        device.put("location", form.getOrDefault("location", ""));
        device.put("creator_id", form.get("user_id"));
        device.put("creator_name", server.users.account(form.get("user_id")).get("username").getAsString());
        device.put("create_time", NewsroomServer.now());
        device.put("is_borrow", "1");
        device.put("is_damage", "1");
        device.put("audit_status", "");
        device.put("is_return", "");
        device.put("return_time", "");
        devices.add(device);
        return null;
    }

    /**
     * One page of a tab: "1" every device, "2" the undamaged ones to borrow, "3" borrowings not yet
     * out, "4" borrowings that went out, "5" the user's own borrowings; newest first, filtered by
     * type_id and by type_number (part of the code) when given.
     */
    private Object index(Map<String, String> form) {
        String type = form.getOrDefault("type", "");
        List<Map<String, String>> rows = new ArrayList<>();
        if (type.equals("1") || type.equals("2")) {
            for (Map<String, String> device : devices) {
                if (type.equals("1") || device.get("is_damage").equals("1")) {
                    rows.add(device);
                }
            }
        } else {
            for (Map<String, String> circulation : circulations) {
                boolean out = !circulation.get("is_return").equals("1");
                if (type.equals("3") && !out || type.equals("4") && out
                        || type.equals("5") && circulation.get("creator_id").equals(form.get("user_id"))) {
                    rows.add(row(circulation));
                }
            }
        }
        String typeId = form.getOrDefault("type_id", "");
        String code = form.getOrDefault("type_number", "");
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, String> row = rows.get(i);
            if ((typeId.isEmpty() || row.get("type_id").equals(typeId)) && row.get("type_number").contains(code)) {
                list.add(row);
            }
        }
        return NewsroomServer.listData(NewsroomServer.page(list, form));
    }

    private Object apply(Map<String, String> form) {
        Map<String, String> device = device(form.get("id"));
        if (!device.get("is_borrow").equals("1") || !device.get("is_damage").equals("1")) {
            throw new NewsroomServer.Failure("设备不可借用");
        }
        device.put("is_borrow", "2");
        Map<String, String> circulation = new LinkedHashMap<>();
        circulation.put("id", server.nextId());
        circulation.put("equipment_id", device.get("id"));
        circulation.put("creator_id", form.get("user_id"));
        circulation.put("creator_name", server.users.account(form.get("user_id")).get("username").getAsString());
        circulation.put("create_time", NewsroomServer.now());
        circulation.put("audit_status", "2");
        circulation.put("is_return", "1");
        circulation.put("return_time", "");
        circulations.add(circulation);
        server.sendForReview("circulate_equipment", circulation.get("id"),
                "借用设备：" + device.get("type_name") + " " + device.get("type_number"), form.get("user_id"))
                .put("equipment_id", device.get("id"));
        return null;
    }

    /** A borrowing as a list row: its device's fields under the borrowing's own. */
    private Map<String, String> row(Map<String, String> circulation) {
        Map<String, String> row = new LinkedHashMap<>(device(circulation.get("equipment_id")));
        row.putAll(circulation);
        return row;
    }

    private Map<String, String> device(String id) {
        return find(devices, id, "设备不存在");
    }

    private Map<String, String> circulation(String id) {
        return find(circulations, id, "借用记录不存在");
    }

    private static Map<String, String> find(List<Map<String, String>> items, String id, String missing) {
        for (Map<String, String> item : items) {
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        throw new NewsroomServer.Failure(missing);
    }

    private String typeName(String typeId) {
        for (JsonElement type : server.seed.getAsJsonArray("device_types")) {
            if (type.getAsJsonObject().get("id").getAsString().equals(typeId)) {
                return type.getAsJsonObject().get("name").getAsString();
            }
        }
        throw new NewsroomServer.Failure("请选择设备种类");
    }

    /** The code's bytes drawn as rows of dark and light squares (a stand-in, not a scannable QR code). */
    private static BufferedImage codePicture(String code) {
        byte[] bytes = code.getBytes(StandardCharsets.UTF_8);
        int cell = 12;
        BufferedImage image = new BufferedImage(8 * cell + 2 * cell, bytes.length * cell + 2 * cell, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int row = y / cell - 1;
                int bit = x / cell - 1;
                boolean dark = row >= 0 && row < bytes.length && bit >= 0 && bit < 8 && (bytes[row] >> (7 - bit) & 1) == 1;
                image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        return image;
    }

    static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
