package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.isEmpty;
import static stubs.server.StandInServer.ok;
import static stubs.server.StandInServer.statusInfo;
import static stubs.server.StandInServer.str;

/**
 * Stand-in for the app's server, device part: projects, the device list with its status counts,
 * a device's detail rows, map info, attributes, commands, alarm history (trace), pictures and
 * users, removing devices and joining devices that wait for a user; adding and placing devices is
 * {@link AddDevice}'s part. It works on the seed's "projects", "devices", "deviceTypes" and
 * "deviceAlarms" (see seed.json), changed in place, so what one request changes the next one
 * shows. Lists are paged {@link #PAGE_SIZE} to a page, page 1 first, and always answer a "tasks"
 * array (empty past the end). Pictures are PNGs drawn on request under {@link #IMG_PREFIX}.
 */
public class Devices {

    static final int PAGE_SIZE = 10;
    static final String IMG_PREFIX = "img/";
    /** The command that asks a device for fresh data: pending first, its result on the next ask. */
    static final String REAL_TIME = "实时";

    private final StandInServer server;
    private final JsonObject data;
    /** deviceId -> the names of the commands that reached it, in order. */
    private final Map<String, List<String>> commands = new HashMap<>();
    /** Devices asked for fresh data whose result the next ask gets. */
    private final Set<String> pending = new HashSet<>();
    private int lastCommandId;
    /** While set, the device list answers a failure, as a busy server would. */
    private boolean listDown;
    private AddDevice adding;

    Devices(StandInServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    void register() {
        server.secured("Api/Hpdevice/projectLAction", this::projects);
        server.secured("Api/Hpdevice/listLAction", this::list);
        server.secured("Api/Hpdevice/profileLAction", (p, user) -> withDevice(p, user, this::profile));
        server.secured("Api/Hpdevice/getDeviceInfoLAction", (p, user) -> withDevice(p, user, this::info));
        server.secured("Api/Hpdevice/deleteLAction", (p, user) -> withDevice(p, user, d -> {
            devices().remove(d);
            return ok(JsonNull.INSTANCE);
        }));
        server.secured("Api/Hpdevice/MonitorLAction", this::trace);
        server.secured("Api/Hpdevice/getUsersLAction", (p, user) -> {
            JsonObject d = owned(user, p.get("deviceId"));
            if (d == null) {
                return fail("设备不存在", statusInfo(0, "设备不存在"));
            }
            JsonObject bean = statusInfo(1, "获取成功");
            bean.add("data", d.get("users"));
            return ok(bean);
        });
        server.secured("Api/Hpdevice/savezpLAction", (p, user) -> withDevice(p, user, d -> {
            JsonArray users = JsonParser.parseString(p.get("jsondata")).getAsJsonArray();
            for (JsonElement u : users) {
                if (!str(u.getAsJsonObject(), "phoneNumber").matches("1[3-9]\\d{9}")) {
                    return fail("手机号码格式不正确");
                }
            }
            d.add("users", users);
            return ok(JsonNull.INSTANCE);
        }));
        server.secured("Api/Hpdevice/overListLAction", this::waiting);
        server.secured("Api/Hpdevice/createLAction", this::join);
        server.secured("Device/getDeviceInfoLAction", (p, user) -> withDevice(p, user, d -> {
            JsonObject list = new JsonObject();
            list.add("tasks", type(d).get("attrs"));
            return ok(list);
        }));
        server.secured("Device/deviceCmdLAction", (p, user) -> withDevice(p, user, d -> command(d, p.get("cmdName"))));
        server.secured("Device/deviceCmdResultLAction", (p, user) -> withDevice(p, user, d -> ok(JsonNull.INSTANCE)));
        adding = new AddDevice(server, data, this);
        adding.register();
    }

    /** The names of the commands that reached the device so far, in order. */
    public List<String> commands(String deviceId) {
        synchronized (server) {
            return new ArrayList<>(commands.getOrDefault(deviceId, new ArrayList<>()));
        }
    }

    /** Makes the device list fail (true) or answer again (false). */
    public void setListDown(boolean down) {
        synchronized (server) {
            listDown = down;
        }
    }

    /** The device's first report, as a newly powered device sends it: online and activated from then on. */
    public void reportIn(String deviceId) {
        synchronized (server) {
            JsonObject d = find(deviceId);
            d.addProperty("state", 1);
            d.addProperty("status", "1");
        }
    }

    /** A copy of the device as the server holds it, or null once it is gone. */
    public JsonObject device(String deviceId) {
        synchronized (server) {
            JsonObject d = find(deviceId);
            return d == null ? null : d.deepCopy();
        }
    }

    // ---- paths ----

    private JsonObject projects(Map<String, String> p, JsonObject user) {
        JsonArray tasks = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("projects")) {
            JsonObject project = e.getAsJsonObject();
            if (str(project, "userId").equals(str(user, "userId"))) {
                JsonObject bean = new JsonObject();
                bean.add("id", project.get("id"));
                bean.add("title", project.get("title"));
                tasks.add(bean);
            }
        }
        return tasks(tasks);
    }

    /** The user's devices in the projects asked for, matching the keyword, counted by state. */
    private JsonObject list(Map<String, String> p, JsonObject user) {
        if (listDown) {
            return fail("系统繁忙，请稍后再试");
        }
        Set<String> projectIds = projectIds(p.get("projectId"));
        String keyword = p.getOrDefault("keyword", "");
        int status = Integer.parseInt(p.get("status"));
        int[] counts = new int[4];
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject d : owned(user)) {
            if (!projectIds.contains(str(d, "projectId")) || !matches(d, keyword)) {
                continue;
            }
            int state = d.get("state").getAsInt();
            counts[state]++;
            if (status == 100 || status == state) {
                shown.add(d);
            }
        }
        JsonArray tasks = new JsonArray();
        for (JsonObject d : page(shown, p)) {
            tasks.add(row(d));
        }
        JsonObject report = new JsonObject();
        report.addProperty("deviceTotal", counts[0] + counts[1] + counts[2] + counts[3]);
        report.addProperty("deviceOnline", counts[1]);
        report.addProperty("deviceOutline", counts[0]);
        report.addProperty("deviceyc", counts[2]);
        report.addProperty("devicewz", counts[3]);
        JsonObject bean = tasks(tasks);
        bean.getAsJsonObject("data").add("report", report);
        return bean;
    }

    private JsonObject trace(Map<String, String> p, JsonObject user) {
        if (owned(user, p.get("deviceId")) == null) {
            return fail("设备不存在");
        }
        List<JsonObject> alarms = new ArrayList<>();
        JsonElement history = data.getAsJsonObject("deviceAlarms").get(p.get("deviceId"));
        if (history != null) {
            for (JsonElement a : history.getAsJsonArray()) {
                alarms.add(a.getAsJsonObject());
            }
        }
        JsonArray tasks = new JsonArray();
        page(alarms, p).forEach(tasks::add);
        return tasks(tasks);
    }

    /** Devices waiting for the phone to join them. */
    private JsonObject waiting(Map<String, String> p, JsonObject user) {
        List<JsonObject> waiting = new ArrayList<>();
        for (JsonElement e : devices()) {
            JsonObject d = e.getAsJsonObject();
            if (d.has("waitingFor") && str(d, "waitingFor").equals(p.get("mobile"))) {
                waiting.add(d);
            }
        }
        JsonArray tasks = new JsonArray();
        for (JsonObject d : page(waiting, p)) {
            JsonObject bean = new JsonObject();
            bean.add("id", d.get("id"));
            bean.add("deviceName", d.get("deviceName"));
            bean.add("deviceImei", d.get("deviceImei"));
            tasks.add(bean);
        }
        return tasks(tasks);
    }

    /**
     * Joins the devices in "ids" that wait for this user to the user and the project; without
     * "ids" it is the add form, which adds a device or, with "deviceId", changes that one.
     */
    private JsonObject join(Map<String, String> p, JsonObject user) {
        if (isEmpty(p.get("ids"))) {
            return adding.save(p, user);
        }
        JsonArray ids = JsonParser.parseString(p.get("ids")).getAsJsonArray();
        for (JsonElement id : ids) {
            JsonObject d = find(id.getAsString());
            if (d == null || !d.has("waitingFor") || !str(d, "waitingFor").equals(str(user, "username"))) {
                return fail("设备不可添加");
            }
        }
        for (JsonElement id : ids) {
            JsonObject d = find(id.getAsString());
            d.remove("waitingFor");
            d.addProperty("userId", str(user, "userId"));
            d.addProperty("projectId", p.get("projectId"));
        }
        return ok(JsonNull.INSTANCE);
    }

    /** Commands reach only gateways and electrical fire monitors (typeId 3 and 4). */
    private JsonObject command(JsonObject d, String name) {
        String id = str(d, "id");
        if (!"3".equals(str(d, "typeId")) && !"4".equals(str(d, "typeId"))) {
            return fail("该设备不支持指令");
        }
        commands.computeIfAbsent(id, k -> new ArrayList<>()).add(name);
        if (REAL_TIME.equals(name) && pending.add(id)) {
            return ok(JsonNull.INSTANCE);
        }
        pending.remove(id);
        JsonObject result = new JsonObject();
        result.addProperty("commandId", String.valueOf(++lastCommandId));
        result.addProperty("execTime", String.valueOf(System.currentTimeMillis() / 1000));
        return ok(result);
    }

    /** The detail rows; the task row is for the server's own use and marked hidden. */
    private JsonObject profile(JsonObject d) {
        JsonArray rows = new JsonArray();
        rows.add(field("deviceName", "设备名称：" + str(d, "deviceName"), "1"));
        rows.add(field("typeName", "设备类型：" + str(type(d), "typeName"), "1"));
        rows.add(field("deviceImei", "IMEI：" + str(d, "deviceImei"), "1"));
        rows.add(field("online", "在线状态：" + new String[]{"离线", "在线", "异常", "失联"}[d.get("state").getAsInt()], "1"));
        rows.add(field("place", "安装位置：" + str(d, "place"), "1"));
        rows.add(field("addressInfo", "所属区域：" + areaText(d), "1"));
        rows.add(field("address", "详细地址：" + str(d, "address"), "1"));
        for (JsonElement e : d.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            String title = u.get("type").getAsInt() == 1 ? "主用户：" : "备用用户：";
            rows.add(field("user", title + str(u, "username") + " " + str(u, "phoneNumber"), "1"));
        }
        rows.add(field("taskId", "任务编号：T" + str(d, "id"), "0"));
        return ok(rows);
    }

    private JsonObject info(JsonObject d) {
        return ok(bean(d));
    }

    /**
     * What the map, the address and the modify screens show of a device: every field of the app's
     * DeviceBean. A scene, building or place not in the choice lists has the id "999" (typed).
     */
    JsonObject bean(JsonObject d) {
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"id", "deviceImei", "deviceName", "areaId", "address", "latitude", "longitude",
                "status", "ispCode"}) {
            bean.add(key, d.get(key));
        }
        bean.add("taskId", d.get("projectId"));
        bean.add("typeName", type(d).get("typeName"));
        bean.addProperty("ispName", adding.choiceName("ispList", str(d, "ispCode")));
        bean.add("areaList", d.get("area"));
        bean.add("addressText", d.get("address"));
        bean.addProperty("placeId", adding.choiceId("placeList", str(d, "place")));
        bean.add("placeName", d.get("place"));
        bean.addProperty("sceneId", adding.choiceId("sceneList", str(d, "scene")));
        bean.add("sceneName", d.get("scene"));
        bean.addProperty("buildingId", adding.choiceId("buildingList", str(d, "building")));
        bean.add("buildingName", d.get("building"));
        bean.add("gatewayId", d.get("gateway"));
        bean.addProperty("gatewayName", adding.choiceName("gatewayList", str(d, "gateway")));
        for (JsonElement e : d.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("type").getAsInt() == 1) {
                bean.add("customerName", e.getAsJsonObject().get("username"));
                bean.add("customerMobile", e.getAsJsonObject().get("phoneNumber"));
            }
        }
        bean.addProperty("statusText", adding.choiceName("statusList", str(d, "status")));
        return bean;
    }

    /** One list row: field/value pairs; id, addressInfo and address are "label:value". */
    private JsonArray row(JsonObject d) {
        int state = d.get("state").getAsInt();
        JsonArray row = new JsonArray();
        row.add(field("id", "编号:" + str(d, "id"), null));
        row.add(field("deviceName", str(d, "deviceName"), null));
        row.add(field("status", str(d, "status"), null));
        row.add(field("online", state == 0 ? "0" : state == 3 ? "2" : "1", null));
        row.add(field("place", str(d, "place"), null));
        row.add(field("deviceImei", str(d, "deviceImei"), null));
        row.add(field("addressInfo", "所属区域:" + areaText(d), null));
        row.add(field("address", "详细地址:" + str(d, "address"), null));
        JsonArray pictures = new JsonArray();
        for (JsonElement name : d.getAsJsonArray("pictures")) {
            JsonObject picture = new JsonObject();
            picture.addProperty("url", server.baseUrl() + IMG_PREFIX + name.getAsString());
            pictures.add(picture);
        }
        row.add(field("attachment", pictures.toString(), null));
        row.add(field("isSelfInstall", str(d, "isSelfInstall"), null));
        row.add(field("typeId", str(d, "typeId"), null));
        row.add(field("latitude", str(d, "latitude"), null));
        row.add(field("longitude", str(d, "longitude"), null));
        return row;
    }

    /** An uploaded picture or a small PNG for a picture path under img/, or null for any other path. */
    byte[] image(String path) {
        byte[] uploaded = adding.uploaded(path);
        if (uploaded != null) {
            return uploaded;
        }
        if (!path.startsWith(IMG_PREFIX) || !path.endsWith(".png")) {
            return null;
        }
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, y < 8 ? 0x333333 : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- data helpers ----

    interface DeviceHandler {
        JsonObject handle(JsonObject device);
    }

    JsonObject withDevice(Map<String, String> p, JsonObject user, DeviceHandler handler) {
        JsonObject d = owned(user, p.get("deviceId"));
        return d == null ? fail("设备不存在") : handler.handle(d);
    }

    JsonArray devices() {
        return data.getAsJsonArray("devices");
    }

    private List<JsonObject> owned(JsonObject user) {
        List<JsonObject> owned = new ArrayList<>();
        for (JsonElement e : devices()) {
            if (str(e.getAsJsonObject(), "userId").equals(str(user, "userId"))) {
                owned.add(e.getAsJsonObject());
            }
        }
        return owned;
    }

    JsonObject owned(JsonObject user, String deviceId) {
        JsonObject d = find(deviceId);
        return d != null && str(d, "userId").equals(str(user, "userId")) ? d : null;
    }

    /** The device with that IMEI, whoever has it, or null. */
    JsonObject byImei(String imei) {
        for (JsonElement e : devices()) {
            if (str(e.getAsJsonObject(), "deviceImei").equals(imei)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject find(String deviceId) {
        for (JsonElement e : devices()) {
            if (str(e.getAsJsonObject(), "id").equals(deviceId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject type(JsonObject d) {
        return data.getAsJsonObject("deviceTypes").getAsJsonObject(str(d, "typeId"));
    }

    /** One id, or the JSON array [{"id":..},..] that stands for several projects. */
    private static Set<String> projectIds(String projectId) {
        Set<String> ids = new HashSet<>();
        if (projectId != null && projectId.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(projectId).getAsJsonArray()) {
                ids.add(str(e.getAsJsonObject(), "id"));
            }
        } else {
            ids.add(projectId);
        }
        return ids;
    }

    private static boolean matches(JsonObject d, String keyword) {
        for (String key : new String[]{"deviceName", "deviceImei", "place", "address"}) {
            if (str(d, key).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static String areaText(JsonObject d) {
        JsonObject area = d.getAsJsonObject("area");
        return str(area, "province") + str(area, "city") + str(area, "district") + str(area, "street");
    }

    private static List<JsonObject> page(List<JsonObject> all, Map<String, String> p) {
        int from = (Integer.parseInt(p.get("page")) - 1) * PAGE_SIZE;
        return from < 0 || from >= all.size() ? new ArrayList<>()
                : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static JsonObject field(String field, String value, String isShow) {
        JsonObject o = new JsonObject();
        o.addProperty("field", field);
        o.addProperty("value", value);
        if (isShow != null) {
            o.addProperty("isShow", isShow);
        }
        return o;
    }

    private static JsonObject tasks(JsonArray tasks) {
        JsonObject list = new JsonObject();
        list.add("tasks", tasks);
        return ok(list);
    }
}
