package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.isEmpty;
import static stubs.server.StandInServer.ok;
import static stubs.server.StandInServer.str;

/**
 * Stand-in for the app's server, alarm part: the alarm and exception lists (by kind, state and
 * keyword), an alarm's detail with the users notified and their notice timelines, its readings,
 * and the actions on it: accept, silence, report again and review. The alarms are the seed's
 * "deviceAlarms", the histories the device trace shows, joined at start by the ones in alarms.json
 * beside this class, so the trace and the lists are one set; each alarm gets its "deviceId" and
 * belongs to the user who owns that device. Actions change the alarm in place, so the next list,
 * detail or trace shows them. Lists are newest first, {@link Devices#PAGE_SIZE} to a page.
 * {@link #raise} makes a new alarm, as a device reporting one would, and gives the push content
 * (NotifyBean JSON) that announces it.
 */
public class Alarms {

    static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final StandInServer server;
    private final JsonObject data;
    /** alarms.json: kinds, sourceTypes, notices, report, values, alarms. */
    private final JsonObject config;

    Alarms(StandInServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        try (InputStream in = Alarms.class.getResourceAsStream("alarms.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<String, JsonElement> e : config.getAsJsonObject("alarms").entrySet()) {
            history(e.getKey()).addAll(e.getValue().getAsJsonArray());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("deviceAlarms").entrySet()) {
            for (JsonElement a : e.getValue().getAsJsonArray()) {
                a.getAsJsonObject().addProperty("deviceId", e.getKey());
            }
        }
    }

    void register() {
        server.secured("Api/Hpdevice/getAlarmListLAction", this::list);
        server.secured("Api/Hpdevice/getAlarmDetailsLAction", this::detail);
        server.secured("Api/Alarm/getAlarmInfoLAction", (p, user) -> withAlarm(p, user, a -> {
            JsonObject list = new JsonObject();
            list.add("tasks", config.getAsJsonObject("values").get(str(a, "alarmTypeText")));
            return ok(list);
        }));
        server.secured("Alarm/acceptAlarmLAction", (p, user) -> withAlarm(p, user, a -> {
            a.addProperty("stopSound", "1");
            return ok(JsonNull.INSTANCE);
        }));
        server.secured("Alarm/sendCommandRemoveVoiceLAction", (p, user) -> withAlarm(p, user, a -> {
            a.addProperty("silenced", true);
            return ok(JsonNull.INSTANCE);
        }));
        server.secured("Alarm/againVoiceOrSmsByAlarmLAction", (p, user) -> withAlarm(p, user, a -> {
            if (!a.has("reports")) {
                a.add("reports", new JsonArray());
            }
            a.getAsJsonArray("reports").add(System.currentTimeMillis() / 1000);
            return ok(JsonNull.INSTANCE);
        }));
        server.secured("Alarm/toReviewAlarmLAction", (p, user) -> withAlarm(p, user, a -> {
            if (isEmpty(p.get("toReviewReason"))) {
                return fail("请选择复核结果");
            }
            a.addProperty("toReviewReason", p.get("toReviewReason"));
            a.addProperty("toReviewInfo", p.getOrDefault("toReviewInfo", ""));
            return ok(JsonNull.INSTANCE);
        }));
    }

    /**
     * Records a new alarm of the device now, as the device would report it, and returns the push
     * content (NotifyBean JSON) that announces it.
     */
    public String raise(String deviceId, String alarmTypeText, String eventTypeText) {
        synchronized (server) {
            JsonObject d = device(deviceId);
            JsonObject area = d.getAsJsonObject("area");
            int last = 0;
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("deviceAlarms").entrySet()) {
                for (JsonElement a : e.getValue().getAsJsonArray()) {
                    last = Math.max(last, Integer.parseInt(str(a.getAsJsonObject(), "alarmId")));
                }
            }
            JsonObject a = new JsonObject();
            a.addProperty("alarmId", String.valueOf(last + 1));
            a.addProperty("deviceId", deviceId);
            a.addProperty("alarmTypeText", alarmTypeText);
            a.addProperty("toReviewReason", "");
            a.add("deviceImei", d.get("deviceImei"));
            a.add("deviceName", d.get("deviceName"));
            a.addProperty("eventTypeText", eventTypeText);
            a.addProperty("area", str(area, "province") + str(area, "city") + str(area, "district"));
            a.addProperty("address", str(d, "address") + str(d, "place"));
            a.addProperty("alarmTime", new SimpleDateFormat(TIME_FORMAT).format(new Date()));
            a.addProperty("latitude", d.get("latitude").getAsDouble());
            a.addProperty("longitude", d.get("longitude").getAsDouble());
            history(deviceId).add(a);
            return notifyContent(a);
        }
    }

    /** The push content (NotifyBean JSON) that announces the alarm. */
    private static String notifyContent(JsonObject a) {
        JsonObject bean = new JsonObject();
        bean.addProperty("notifyText", str(a, "deviceName") + "（" + str(a, "deviceImei") + "）"
                + str(a, "alarmTypeText") + "：" + str(a, "eventTypeText") + "，" + place(a));
        bean.add("deviceId", a.get("deviceId"));
        bean.addProperty("address", place(a));
        bean.add("alarmText", a.get("alarmTypeText"));
        bean.add("lat", a.get("latitude"));
        bean.add("lng", a.get("longitude"));
        bean.add("alarmId", a.get("alarmId"));
        return new Gson().toJson(bean);
    }

    /** A copy of the alarm as the server holds it, or null. */
    public JsonObject alarm(String alarmId) {
        synchronized (server) {
            JsonObject a = find(alarmId);
            return a == null ? null : a.deepCopy();
        }
    }

    // ---- paths ----

    /** The user's alarms of a kind ("alarm", "100" for every exception, "event", "abnormal"). */
    private JsonObject list(Map<String, String> p, JsonObject user) {
        String status = p.get("status");
        String state = p.get("state");
        String keyword = p.getOrDefault("keyword", "");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject a : alarms(user)) {
            String kind = config.getAsJsonObject("kinds").get(str(a, "alarmTypeText")).getAsString();
            boolean reviewed = !str(a, "toReviewReason").isEmpty();
            if (("100".equals(status) ? "alarm".equals(kind) : !kind.equals(status))
                    || "doOver".equals(state) && !reviewed || "untreated".equals(state) && reviewed
                    || !matches(a, keyword)) {
                continue;
            }
            shown.add(a);
        }
        shown.sort(Comparator.comparing((JsonObject a) -> str(a, "alarmTime"))
                .thenComparing(a -> Integer.parseInt(str(a, "alarmId"))).reversed());
        int from = (Integer.parseInt(p.get("page")) - 1) * Devices.PAGE_SIZE;
        JsonArray tasks = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(shown.size(), from + Devices.PAGE_SIZE); i++) {
            tasks.add(row(shown.get(i)));
        }
        JsonObject list = new JsonObject();
        list.add("tasks", tasks);
        return ok(list);
    }

    private JsonObject detail(Map<String, String> p, JsonObject user) {
        JsonObject a = owned(user, p.get("id"));
        if (a == null || !str(a, "deviceId").equals(p.get("deviceId"))) {
            return fail("告警不存在");
        }
        JsonObject d = device(str(a, "deviceId"));
        long at = seconds(str(a, "alarmTime"));
        JsonArray users = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            String type = u.get("type").getAsString();
            JsonArray notices = notices(config.getAsJsonObject("notices").getAsJsonArray(type), at);
            if (a.has("reports")) {
                for (JsonElement r : a.getAsJsonArray("reports")) {
                    notices.addAll(notices(config.getAsJsonArray("report"), r.getAsLong()));
                }
            }
            JsonObject bean = new JsonObject();
            bean.add("type", u.get("type"));
            bean.add("sourceType", config.getAsJsonObject("sourceTypes").get(type));
            bean.add("phoneNumber", u.get("phoneNumber"));
            bean.add("username", u.get("username"));
            bean.add("remark", u.get("remark"));
            bean.add("notices", notices);
            users.add(bean);
        }
        JsonArray top = new JsonArray();
        top.add(field("deviceName", str(a, "deviceName")));
        top.add(field("deviceImei", str(a, "deviceImei")));
        top.add(field("address", place(a)));
        top.add(field("location", str(d, "place")));
        top.add(field("alarmTime", str(a, "alarmTime")));
        top.add(field("status", "1"));
        top.add(field("stopSound", a.has("stopSound") ? str(a, "stopSound") : "0"));
        top.add(field("toReviewReason", str(a, "toReviewReason")));
        JsonArray topList = new JsonArray();
        topList.add(top);
        JsonObject bean = new JsonObject();
        bean.add("list", users);
        bean.add("topList", topList);
        return ok(bean);
    }

    /** One list row of field/value pairs; address is "label:value", id the device's id. */
    private JsonArray row(JsonObject a) {
        JsonArray row = new JsonArray();
        row.add(field("alarmId", str(a, "alarmId")));
        row.add(field("id", str(a, "deviceId")));
        row.add(field("alarmTypeText", str(a, "alarmTypeText")));
        row.add(field("toReviewReason", str(a, "toReviewReason")));
        row.add(field("deviceImei", str(a, "deviceImei")));
        row.add(field("deviceName", str(a, "deviceName")));
        row.add(field("address", "告警地址:" + place(a)));
        row.add(field("alarmTime", str(a, "alarmTime")));
        row.add(field("place", str(device(str(a, "deviceId")), "place")));
        row.add(field("eventType", str(a, "eventTypeText")));
        row.add(field("latitude", str(a, "latitude")));
        row.add(field("longitude", str(a, "longitude")));
        return row;
    }

    // ---- data helpers ----

    interface AlarmHandler {
        JsonObject handle(JsonObject alarm);
    }

    private JsonObject withAlarm(Map<String, String> p, JsonObject user, AlarmHandler handler) {
        JsonObject a = owned(user, p.get("alarmId"));
        return a == null ? fail("告警不存在") : handler.handle(a);
    }

    /** The device's alarm history, made empty if it has none yet. */
    private JsonArray history(String deviceId) {
        JsonObject histories = data.getAsJsonObject("deviceAlarms");
        if (!histories.has(deviceId)) {
            histories.add(deviceId, new JsonArray());
        }
        return histories.getAsJsonArray(deviceId);
    }

    /** The alarms of the devices the user owns. */
    private List<JsonObject> alarms(JsonObject user) {
        List<JsonObject> alarms = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("deviceAlarms").entrySet()) {
            JsonObject d = device(e.getKey());
            if (d == null || !str(d, "userId").equals(str(user, "userId"))) {
                continue;
            }
            for (JsonElement a : e.getValue().getAsJsonArray()) {
                alarms.add(a.getAsJsonObject());
            }
        }
        return alarms;
    }

    private JsonObject owned(JsonObject user, String alarmId) {
        for (JsonObject a : alarms(user)) {
            if (str(a, "alarmId").equals(alarmId)) {
                return a;
            }
        }
        return null;
    }

    private JsonObject find(String alarmId) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("deviceAlarms").entrySet()) {
            for (JsonElement a : e.getValue().getAsJsonArray()) {
                if (str(a.getAsJsonObject(), "alarmId").equals(alarmId)) {
                    return a.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject device(String deviceId) {
        for (JsonElement e : data.getAsJsonArray("devices")) {
            if (str(e.getAsJsonObject(), "id").equals(deviceId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray notices(JsonArray template, long from) {
        JsonArray notices = new JsonArray();
        for (JsonElement e : template) {
            JsonObject t = e.getAsJsonObject();
            JsonObject notice = new JsonObject();
            notice.add("noticeType", t.get("noticeType"));
            notice.addProperty("updateTime", from + t.get("after").getAsLong());
            notice.add("noticeStatus", t.get("noticeStatus"));
            notices.add(notice);
        }
        return notices;
    }

    private static boolean matches(JsonObject a, String keyword) {
        for (String key : new String[]{"deviceName", "deviceImei", "alarmTypeText", "eventTypeText", "area", "address"}) {
            if (str(a, key).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Where the alarm is: its area and address. */
    private static String place(JsonObject a) {
        return str(a, "area") + str(a, "address");
    }

    private static long seconds(String time) {
        try {
            return new SimpleDateFormat(TIME_FORMAT).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject field(String field, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("field", field);
        o.addProperty("value", value);
        return o;
    }
}
