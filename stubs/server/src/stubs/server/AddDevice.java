package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Devices.IMG_PREFIX;
import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.isEmpty;
import static stubs.server.StandInServer.ok;
import static stubs.server.StandInServer.statusInfo;
import static stubs.server.StandInServer.str;

/**
 * Stand-in for the app's server, the part that adds and places devices: the add form's choice
 * lists (the seed's "preConfig", device types from "deviceTypes"), the area tree one level at a
 * time ("areas"), the IMEI check against the devices made but not yet added ("stock"), picture
 * uploads (kept in memory and served under img/ like the seed's pictures), the add form's save as
 * a new device or as a change to one (createLAction, which {@link Devices} answers), a device's
 * install place, and the network check, which finds a device joined once it has reported in
 * ({@link Devices#reportIn}). A new device is unknown (state 3) and not activated until then.
 */
class AddDevice {

    /** The id the app gives a scene, building or place typed rather than picked. */
    static final String TYPED = "999";

    private final StandInServer server;
    private final JsonObject data;
    private final Devices devices;
    /** Uploaded pictures by their name under img/. */
    private final Map<String, byte[]> uploads = new HashMap<>();

    AddDevice(StandInServer server, JsonObject data, Devices devices) {
        this.server = server;
        this.data = data;
        this.devices = devices;
    }

    void register() {
        server.secured("Api/Device/configLAction", (p, user) -> ok(config()));
        server.secured("Api/Area/pickerLAction", (p, user) -> areas(p.get("areaId")));
        server.secured("Api/Hpdevice/getDataByQrcodeLAction", this::check);
        server.secured("Upload/fileBatchLAction", this::upload);
        server.secured("Api/Hpdevice/saveDeviceLAction", (p, user) -> devices.withDevice(p, user, d -> place(d, p)));
        server.secured("Api/Device/finishLAction", (p, user) -> devices.withDevice(p, user, this::finish));
    }

    // ---- paths ----

    private JsonObject config() {
        JsonObject config = data.getAsJsonObject("preConfig").deepCopy();
        JsonArray types = new JsonArray();
        for (Map.Entry<String, JsonElement> type : data.getAsJsonObject("deviceTypes").entrySet()) {
            types.add(choice(type.getKey(), str(type.getValue().getAsJsonObject(), "typeName")));
        }
        config.add("deviceTypeList", types);
        return config;
    }

    /** The provinces for an empty areaId, else the areas one level below it. */
    private JsonObject areas(String areaId) {
        List<JsonObject> path = path(areaId);
        if (!isEmpty(areaId) && path == null) {
            return fail("地区不存在");
        }
        JsonElement level = isEmpty(areaId) ? data.get("areas") : path.get(path.size() - 1).get("children");
        JsonArray list = new JsonArray();
        if (level != null) {
            for (JsonElement e : level.getAsJsonArray()) {
                list.add(choiceOf(e.getAsJsonObject()));
            }
        }
        return ok(list);
    }

    /**
     * Status 1 with the carrier, type and name of a device in stock or of one of the user's own
     * devices (being modified); status 0 with the reason for any other IMEI.
     */
    private JsonObject check(Map<String, String> p, JsonObject user) {
        JsonObject made = devices.byImei(p.get("imei"));
        if (made != null && !str(made, "userId").equals(str(user, "userId"))) {
            return ok(statusInfo(0, "该设备已被其他用户添加"));
        }
        if (made == null) {
            made = stock(p.get("imei"));
        }
        if (made == null) {
            return ok(statusInfo(0, "设备不存在，请核对IMEI号"));
        }
        JsonObject bean = new JsonObject();
        bean.add("ispConfig", choice(str(made, "ispCode"), choiceName("ispList", str(made, "ispCode"))));
        bean.add("deviceConfig", choice(str(made, "typeId"), typeName(str(made, "typeId"))));
        bean.add("deviceName", made.get("deviceName"));
        JsonObject answer = statusInfo(1, "设备可添加");
        answer.add("data", bean);
        return ok(answer);
    }

    /** Keeps each file part and answers the paths they are served under, in the order they came. */
    private JsonObject upload(Map<String, String> p, JsonObject user) {
        Map<String, StandInServer.FilePart> files = ((StandInServer.Params) p).files;
        if (files.isEmpty()) {
            return fail("请选择图片");
        }
        JsonArray tasks = new JsonArray();
        for (StandInServer.FilePart file : files.values()) {
            String name = "upload" + (uploads.size() + 1) + "-" + file.filename;
            uploads.put(name, file.content);
            JsonObject image = new JsonObject();
            image.addProperty("imgPath", IMG_PREFIX + name);
            tasks.add(image);
        }
        JsonObject list = new JsonObject();
        list.add("tasks", tasks);
        return ok(list);
    }

    /**
     * The add form (createLAction without "ids"): a device from the stock becomes the user's, or
     * with "deviceId" the user's device takes the form's values. The app sends the names of place,
     * scene and building in placeId, sceneId and buildingId; uploaded pictures are added to the
     * device's; jsondata replaces its users. Answers the device as getDeviceInfo does.
     */
    JsonObject save(Map<String, String> p, JsonObject user) {
        String imei = p.get("deviceImei");
        JsonObject d = null;
        if (isEmpty(p.get("deviceId"))) {
            if (devices.byImei(imei) != null) {
                return fail("该设备已被添加");
            }
            if (stock(imei) == null) {
                return fail("设备不存在，请核对IMEI号");
            }
        } else {
            d = devices.owned(user, p.get("deviceId"));
            if (d == null) {
                return fail("设备不存在");
            }
            if (!str(d, "deviceImei").equals(imei)) {
                return fail("设备IMEI不可修改");
            }
        }
        String error = formError(p, user);
        if (error != null) {
            return fail(error);
        }
        JsonArray pictures = new JsonArray();
        if (!isEmpty(p.get("attachment"))) {
            for (JsonElement path : JsonParser.parseString(p.get("attachment")).getAsJsonArray()) {
                if (uploaded(path.getAsString()) == null) {
                    return fail("图片不存在");
                }
                pictures.add(path.getAsString().substring(IMG_PREFIX.length()));
            }
        }
        if (d == null) {
            d = new JsonObject();
            d.addProperty("id", nextId());
            d.addProperty("deviceImei", imei);
            d.addProperty("userId", str(user, "userId"));
            d.addProperty("state", 3);
            d.addProperty("status", "0");
            d.addProperty("isSelfInstall", "1");
            d.addProperty("gateway", "0");
            d.add("pictures", new JsonArray());
            devices.devices().add(d);
        }
        d.addProperty("deviceName", p.get("deviceName"));
        d.addProperty("typeId", p.get("typeId"));
        d.addProperty("projectId", p.get("projectId"));
        d.addProperty("ispCode", p.get("ispCode"));
        d.addProperty("place", p.get("placeId"));
        d.addProperty("scene", p.get("sceneId"));
        d.addProperty("building", p.get("buildingId"));
        if (!isEmpty(p.get("gatewayId"))) {
            d.addProperty("gateway", p.get("gatewayId"));
        }
        setArea(d, p.get("areaId"));
        d.addProperty("address", p.get("address"));
        d.addProperty("latitude", p.get("latitude"));
        d.addProperty("longitude", p.get("longitude"));
        d.getAsJsonArray("pictures").addAll(pictures);
        d.add("users", JsonParser.parseString(p.get("jsondata")));
        return ok(devices.bean(d));
    }

    /** saveDeviceLAction: the given ones of area, address, place and point. */
    private JsonObject place(JsonObject d, Map<String, String> p) {
        String areaId = p.get("areaId");
        if (!isEmpty(areaId) && !isStreet(areaId)) {
            return fail("请选择安装区域");
        }
        if (!isPoint(p.getOrDefault("latitude", "0"), p.getOrDefault("longitude", "0"))) {
            return fail("经纬度不正确");
        }
        if (!isEmpty(areaId)) {
            setArea(d, areaId);
        }
        for (String[] key : new String[][]{{"address", "address"}, {"placeId", "place"}, {"latitude", "latitude"},
                {"longitude", "longitude"}}) {
            if (!isEmpty(p.get(key[0]))) {
                d.addProperty(key[1], p.get(key[0]));
            }
        }
        return ok(statusInfo(1, "安装位置修改成功"));
    }

    /** The network check: a device joined once it is activated. */
    private JsonObject finish(JsonObject d) {
        if (!"1".equals(str(d, "status"))) {
            return fail("设备尚未入网，请确认设备已通电");
        }
        JsonArray rows = new JsonArray();
        rows.add(Devices.field("deviceName", str(d, "deviceName"), null));
        rows.add(Devices.field("status", choiceName("statusList", str(d, "status")), null));
        return ok(rows);
    }

    /** An uploaded picture by its path under img/, or null. */
    byte[] uploaded(String path) {
        return path.startsWith(IMG_PREFIX) ? uploads.get(path.substring(IMG_PREFIX.length())) : null;
    }

    // ---- data helpers ----

    /** The name of the entry with that id in a preConfig list, or "" when none has it. */
    String choiceName(String list, String id) {
        for (JsonElement e : data.getAsJsonObject("preConfig").getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** The id of the entry with that name in a preConfig list, or {@link #TYPED}. */
    String choiceId(String list, String name) {
        for (JsonElement e : data.getAsJsonObject("preConfig").getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), "name").equals(name)) {
                return str(e.getAsJsonObject(), "id");
            }
        }
        return TYPED;
    }

    /** Why the form cannot be saved, or null. */
    private String formError(Map<String, String> p, JsonObject user) {
        for (String key : new String[]{"deviceName", "address", "placeId", "sceneId", "buildingId", "jsondata"}) {
            if (isEmpty(p.get(key))) {
                return "请填写完整的设备信息";
            }
        }
        if (typeName(p.get("typeId")) == null) {
            return "请选择设备类型";
        }
        if (choiceName("ispList", p.get("ispCode")).isEmpty()) {
            return "请选择运营商";
        }
        if (!isEmpty(p.get("gatewayId")) && choiceName("gatewayList", p.get("gatewayId")).isEmpty()) {
            return "请选择是否进网关";
        }
        if (!isStreet(p.get("areaId"))) {
            return "请选择安装区域";
        }
        if (!isPoint(p.get("latitude"), p.get("longitude"))) {
            return "经纬度不正确";
        }
        boolean ownProject = false;
        for (JsonElement e : data.getAsJsonArray("projects")) {
            ownProject |= str(e.getAsJsonObject(), "id").equals(p.get("projectId"))
                    && str(e.getAsJsonObject(), "userId").equals(str(user, "userId"));
        }
        if (!ownProject) {
            return "项目不存在";
        }
        JsonArray users = JsonParser.parseString(p.get("jsondata")).getAsJsonArray();
        if (users.size() == 0 || users.get(0).getAsJsonObject().get("type").getAsInt() != 1) {
            return "请填写主用户";
        }
        for (JsonElement u : users) {
            if (!str(u.getAsJsonObject(), "phoneNumber").matches("1[3-9]\\d{9}")) {
                return "手机号码格式不正确";
            }
        }
        return null;
    }

    private JsonObject stock(String imei) {
        for (JsonElement e : data.getAsJsonArray("stock")) {
            if (str(e.getAsJsonObject(), "deviceImei").equals(imei)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String typeName(String typeId) {
        JsonObject type = typeId == null ? null : data.getAsJsonObject("deviceTypes").getAsJsonObject(typeId);
        return type == null ? null : str(type, "typeName");
    }

    private String nextId() {
        int max = 0;
        for (JsonElement e : devices.devices()) {
            max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "id")));
        }
        return String.valueOf(max + 1);
    }

    /** The device's area: the street and its path from the province. */
    private void setArea(JsonObject d, String areaId) {
        List<JsonObject> path = path(areaId);
        JsonObject area = new JsonObject();
        String[] levels = {"province", "city", "district", "street"};
        for (int i = 0; i < levels.length; i++) {
            area.add(levels[i], path.get(i).get("areaName"));
        }
        d.addProperty("areaId", areaId);
        d.add("area", area);
    }

    private boolean isStreet(String areaId) {
        List<JsonObject> path = path(areaId);
        return path != null && path.size() == 4;
    }

    /** The areas from the province down to the one with that id, or null. */
    private List<JsonObject> path(String areaId) {
        return isEmpty(areaId) ? null : path(data.getAsJsonArray("areas"), areaId, new ArrayList<>());
    }

    private static List<JsonObject> path(JsonArray level, String areaId, List<JsonObject> above) {
        for (JsonElement e : level) {
            JsonObject area = e.getAsJsonObject();
            List<JsonObject> path = new ArrayList<>(above);
            path.add(area);
            if (str(area, "areaId").equals(areaId)) {
                return path;
            }
            if (area.has("children")) {
                List<JsonObject> found = path(area.getAsJsonArray("children"), areaId, path);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean isPoint(String latitude, String longitude) {
        try {
            return Math.abs(Double.parseDouble(latitude)) <= 90 && Math.abs(Double.parseDouble(longitude)) <= 180;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    private static JsonObject choice(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject choiceOf(JsonObject area) {
        JsonObject o = new JsonObject();
        o.add("areaId", area.get("areaId"));
        o.add("areaName", area.get("areaName"));
        return o;
    }
}
