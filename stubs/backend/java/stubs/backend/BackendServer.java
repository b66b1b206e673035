// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 answering the app's endpoints from BackendState.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Envelope {"code": 1 (success) or 2, "message", "data"}. POST bodies are JSON or form-encoded
 * {token, loginMark, data}; GET sends the same keys as query parameters with data as a string;
 * file/upload is multipart with "file" parts and a token field.
 */
public class BackendServer {

    public static final int CODE_OK = 1;
    public static final int CODE_FAIL = 2;
    public static final String APK_PATH = "/download/app.apk";
    public static final String RED = "#FF0000", YELLOW = "#F2FF00", GREEN = "#00C853";
    private static final String[] STAGES = {"Receive", "Handle", "Summary"};
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final BackendState state;
    private final HttpServer server;
    private final Map<String, Api> routes = new HashMap<>();
    private byte[] apk;

    interface Api {
        Object call(Req r) throws Fail;
    }

    static class Fail extends Exception {
        Fail(String message) {
            super(message);
        }
    }

    static class Req {
        String token = "", dataText, host, message = "操作成功";
        JsonObject data = new JsonObject();
        List<BackendState.StoredFile> files = new ArrayList<>();
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, "1.0");
    }

    public static BackendServer start(int port, String latestVersion) throws IOException {
        BackendServer s = new BackendServer(port, BackendState.fromSeed());
        s.state.latestVersion = latestVersion;
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8401, args.length > 1 ? args[1] : "1.0");
        System.out.println("backend stand-in on " + s.baseUrl() + " (latest version " + s.state.latestVersion + ")");
    }

    private BackendServer(int port, BackendState state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        routes();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void routes() {
        routes.put("/main/user/login", r -> {
            BackendState.User u = state.users.get(str(r, "username"));
            if (u == null || !u.password.equals(str(r, "password"))) throw new Fail("用户名或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            state.tokens.put(token, u.username);
            List<Object> points = new ArrayList<>();
            for (String id : u.points) {
                BackendState.Point p = state.points.get(id);
                points.add(map("Id", p.Id, "Name", p.Name, "Code", p.Code));
            }
            r.message = "登录成功";
            return map("token", token, "userid", u.userid, "username", u.username, "nickname", u.nickname,
                    "workerCode", u.workerCode, "avatorpath", u.avatorpath, "managepointlist", points);
        });
        routes.put("/main/user/modifypw", r -> {
            BackendState.User u = user(r, true);
            if (!u.password.equals(str(r, "oldpassword"))) throw new Fail("原密码错误");
            u.password = str(r, "newpassword");
            r.message = "密码修改成功";
            return null;
        });
        // checkversion and deviceinfoset also run before login: no token is accepted, a bad one refused.
        routes.put("/main/checkversion", r -> {
            user(r, false);
            String sent = str(r, "versionno"), latest = state.latestVersion;
            boolean update = compareVersion(latest, sent) > 0;
            String host = r.host != null ? r.host : "127.0.0.1:" + port();
            return map("isupdate", update, "isforce", update && major(latest) > major(sent),
                    "url", "http://" + host + APK_PATH, "versionno", latest);
        });
        routes.put("/main/deviceinfoset", r -> {
            BackendState.User u = user(r, false);
            Map<String, String> device = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : r.data.entrySet()) device.put(e.getKey(), text(e.getValue()));
            if (u != null) device.put("userid", u.userid);
            state.devices.put(device.containsKey("imei") ? device.get("imei") : device.get("clientid"), device);
            return null;
        });
        routes.put("/main/eis/getHomeMenuList", r -> point(user(r, true), r.dataText).menu);
        routes.put("/main/eis/getEventItemList", r -> {
            BackendState.Point p = point(user(r, true), str(r, "ManagePointId"));
            List<Object> list = new ArrayList<>();
            for (BackendState.EventType t : p.eventTypes) {
                int open = 0, waiting = 0;
                for (BackendState.Action a : state.actions.values()) {
                    BackendState.Event e = state.events.get(a.eventId);
                    if (!e.typeId.equals(t.Id) || !e.pointId.equals(p.Id) || a.stage.equals("Closed")) continue;
                    open++;
                    if (a.stage.equals("Receive")) waiting++;
                }
                list.add(map("Id", t.Id, "Name", t.Name, "Status", String.valueOf(open),
                        "statusBg", waiting > 0 ? RED : open > 0 ? YELLOW : GREEN));
            }
            return list;
        });
        routes.put("/main/eis/MPEventStart", r -> {
            BackendState.User u = user(r, true);
            String typeId = str(r, "MPEventId");
            BackendState.Point point = null;
            BackendState.EventType type = null;
            for (String pid : u.points) {
                for (BackendState.EventType t : state.points.get(pid).eventTypes) {
                    if (t.Id.equals(typeId)) {
                        point = state.points.get(pid);
                        type = t;
                    }
                }
            }
            if (type == null) throw new Fail("事务类型不存在");
            BackendState.Event e = new BackendState.Event();
            e.Id = state.nextId("E");
            e.typeId = type.Id;
            e.EventName = type.Name;
            e.pointId = point.Id;
            e.starterId = u.userid;
            e.Description = str(r, "Description");
            e.CreateTime = now();
            e.DetailList.add(step(r, u, point, "Start", "事务发起"));
            state.events.put(e.Id, e);
            BackendState.Action a = new BackendState.Action();
            a.Id = state.nextId("A");
            a.eventId = e.Id;
            a.stage = "Receive";
            state.actions.put(a.Id, a);
            for (BackendState.User to : state.users.values()) {
                if (!to.points.contains(point.Id)) continue;
                BackendState.Notice n = new BackendState.Notice();
                n.NoticeId = state.nextId("N");
                n.FromUserId = u.userid;
                n.FromUserName = u.nickname;
                n.ToUserId = to.userid;
                n.NoticeTypeId = "1";
                n.NoticeTypeName = "事务通知";
                n.MsgTitle = point.Name + "：" + type.Name;
                n.MsgContent = e.Description.isEmpty() ? u.nickname + "发起了" + type.Name : e.Description;
                n.ObjId = a.Id;
                n.Module = "EIS";
                n.SendTime = e.CreateTime;
                state.notices.put(n.NoticeId, n);
            }
            r.message = "发起成功";
            return null;
        });
        routes.put("/main/eis/MPEventActionList", r -> {
            BackendState.User u = user(r, true);
            String stage = str(r, "MenuCode");
            if (!List.of(STAGES).contains(stage)) throw new Fail("未知的菜单编码：" + stage);
            List<Object> rows = new ArrayList<>();
            for (BackendState.Action a : newestFirst(state.actions)) {
                if (a.stage.equals(stage) && u.points.contains(state.events.get(a.eventId).pointId)) rows.add(row(a));
            }
            return page(rows, r);
        });
        routes.put("/main/eis/MPEventActionHistList", r -> {
            BackendState.User u = user(r, true);
            String stage = str(r, "MenuCode");
            boolean started = stage.equals("StartHist");
            if (!started && !List.of(STAGES).contains(stage)) throw new Fail("未知的菜单编码：" + stage);
            List<Object> rows = new ArrayList<>();
            for (BackendState.Action a : newestFirst(state.actions)) {
                BackendState.Event e = state.events.get(a.eventId);
                boolean mine = started && e.starterId.equals(u.userid);
                for (BackendState.Step s : e.DetailList) mine |= s.stage.equals(stage) && s.userid.equals(u.userid);
                if (mine) rows.add(row(a));
            }
            return page(rows, r);
        });
        routes.put("/main/eis/GetMPEventActionInfo", r -> {
            BackendState.Action a = action(user(r, true), r.dataText);
            BackendState.Event e = state.events.get(a.eventId);
            return map("Id", a.Id, "EventName", e.EventName, "ManagePointName", state.points.get(e.pointId).Name,
                    "Cname", state.userById(e.starterId).nickname, "Description", e.Description,
                    "CreateTime", e.CreateTime, "DetailList", e.DetailList);
        });
        routes.put("/main/eis/MPEventReceive", r -> {
            String reply = str(r, "ReplyType");
            if (reply.equals("comfirm")) return advance(r, "Receive", "Handle", "接收确认");
            if (reply.equals("reject")) return advance(r, "Receive", "Closed", "拒绝接收");
            throw new Fail("未知的回复类型：" + reply);
        });
        routes.put("/main/eis/MPEventHandle", r -> advance(r, "Handle", "Summary", "事件处置"));
        routes.put("/main/eis/MPEventSummary", r -> advance(r, "Summary", "Closed", "事件评价"));
        routes.put("/main/file/upload", r -> {
            user(r, true);
            if (r.files.isEmpty()) throw new Fail("没有收到文件");
            List<Object> list = new ArrayList<>();
            for (BackendState.StoredFile f : r.files) {
                String id = state.nextId("F");
                state.files.put(id, f);
                list.add(map("Key", id, "Value", f.name));
            }
            return list;
        });
        routes.put("/main/user/postmessagelist", r -> {
            BackendState.User u = user(r, true);
            List<Object> rows = new ArrayList<>();
            for (BackendState.Notice n : newestFirst(state.notices)) if (n.ToUserId.equals(u.userid)) rows.add(n);
            return page(rows, r);
        });
        routes.put("/main/user/postreadmessage", r -> {
            BackendState.User u = user(r, true);
            BackendState.Notice n = state.notices.get(str(r, "MessageID"));
            if (n == null || !n.ToUserId.equals(u.userid)) throw new Fail("消息不存在：" + str(r, "MessageID"));
            n.IsRead = num(r, "Flag", 1);
            return null;
        });
        routes.put("/main/eis/FeedbackStart", r -> {
            BackendState.Feedback f = new BackendState.Feedback();
            f.Id = state.nextId("FB");
            f.userid = user(r, true).userid;
            f.Description = str(r, "Description");
            f.CreateTime = now();
            for (Map<String, Object> image : images(r)) f.fileIds.add((String) image.get("FileId"));
            state.feedback.put(f.Id, f);
            r.message = "反馈提交成功";
            return null;
        });
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), missing = "接口不存在：" + path;
            if (path.startsWith("/main/file/show/")) {
                BackendState.StoredFile f;
                synchronized (state) {
                    f = state.files.get(path.substring("/main/file/show/".length()));
                }
                if (f != null) {
                    send(ex, 200, f.contentType, f.bytes);
                    return;
                }
                missing = "文件不存在";
            } else if (path.equals(APK_PATH)) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
                return;
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            int status = 200;
            Api api = routes.get(path);
            try {
                if (api == null) {
                    status = 404;
                    throw new Fail(missing);
                }
                Req r = parse(ex);
                Object data;
                synchronized (state) {
                    data = api.call(r);
                }
                envelope.put("code", CODE_OK);
                envelope.put("message", r.message);
                envelope.put("data", data);
            } catch (Fail f) {
                envelope.put("code", CODE_FAIL);
                envelope.put("message", f.getMessage());
                envelope.put("data", null);
            } catch (RuntimeException e) {
                envelope.put("code", CODE_FAIL);
                envelope.put("message", "请求无法处理：" + e);
                envelope.put("data", null);
            }
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        Map<String, String> params = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(body, params, r.files);
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), text(e.getValue()));
            }
        } else {
            form(text, params);
        }
        if (params.get("token") != null) r.token = params.get("token");
        r.dataText = params.get("data");
        if (r.dataText != null && r.dataText.trim().startsWith("{")) {
            r.data = JsonParser.parseString(r.dataText).getAsJsonObject();
        }
        return r;
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** Splits on the delimiter line that opens the body; parts with a filename become files. */
    private static void multipart(byte[] body, Map<String, String> params, List<BackendState.StoredFile> files) {
        String all = new String(body, ISO_8859_1);
        int eol = all.indexOf("\r\n");
        if (eol < 0) return;
        for (String part : all.split(Pattern.quote(all.substring(0, eol)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = new String(part.substring(0, split).getBytes(ISO_8859_1), UTF_8);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            Matcher type = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
            if (file.find()) {
                BackendState.StoredFile f = new BackendState.StoredFile();
                f.name = file.group(1);
                f.contentType = type.find() ? type.group(1) : "application/octet-stream";
                f.bytes = content.getBytes(ISO_8859_1);
                files.add(f);
            } else if (name.find()) {
                params.put(name.group(1), new String(content.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    private BackendState.User user(Req r, boolean required) throws Fail {
        if (r.token.isEmpty() && !required) return null;
        String username = state.tokens.get(r.token);
        if (username == null) throw new Fail("登录已失效，请重新登录");
        return state.users.get(username);
    }

    private BackendState.Point point(BackendState.User u, String id) throws Fail {
        if (!u.points.contains(id)) throw new Fail("管理点不存在：" + id);
        return state.points.get(id);
    }

    private BackendState.Action action(BackendState.User u, String id) throws Fail {
        BackendState.Action a = state.actions.get(id);
        if (a == null || !u.points.contains(state.events.get(a.eventId).pointId)) throw new Fail("事务不存在：" + id);
        return a;
    }

    /** Moves the action named by ActionId from one stage to the next and records the step. */
    private Object advance(Req r, String from, String to, String title) throws Fail {
        BackendState.User u = user(r, true);
        BackendState.Action a = action(u, str(r, "ActionId"));
        if (!a.stage.equals(from)) throw new Fail("该事务不在此环节");
        BackendState.Event e = state.events.get(a.eventId);
        e.DetailList.add(step(r, u, state.points.get(e.pointId), from, title));
        a.stage = to;
        r.message = "处理成功";
        return null;
    }

    private BackendState.Step step(Req r, BackendState.User u, BackendState.Point p, String stage, String title) {
        BackendState.Step s = new BackendState.Step();
        s.stage = stage;
        s.userid = u.userid;
        s.Type = title;
        s.Content = str(r, "Description");
        s.Cname = u.nickname;
        s.Managepointname = p.Name;
        s.Createtime = now();
        s.ImageList = images(r);
        return s;
    }

    /** FileList entries that carry a FileId; the app leaves it out for images that failed to upload. */
    private List<Map<String, Object>> images(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonElement files = r.data.get("FileList");
        if (files == null || !files.isJsonArray()) return list;
        for (JsonElement item : files.getAsJsonArray()) {
            JsonElement id = item.getAsJsonObject().get("FileId");
            if (id == null || id.isJsonNull()) continue;
            BackendState.StoredFile f = state.files.get(id.getAsString());
            list.add(map("FileId", id.getAsString(), "FileName", f != null ? f.name : null,
                    "FileLink", "/main/file/show/" + id.getAsString(), "SortNo", list.size()));
        }
        return list;
    }

    private Map<String, Object> row(BackendState.Action a) {
        BackendState.Event e = state.events.get(a.eventId);
        return map("Id", a.Id, "EventName", e.EventName, "Description", e.Description, "CreateTime", e.CreateTime,
                "Managepointname", state.points.get(e.pointId).Name, "Cname", state.userById(e.starterId).nickname);
    }

    private static List<Object> page(List<Object> rows, Req r) {
        int size = Math.max(1, num(r, "PageSize", 20)), from = (Math.max(1, num(r, "PageNum", 1)) - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static <T> List<T> newestFirst(Map<String, T> map) {
        List<T> list = new ArrayList<>(map.values());
        Collections.reverse(list);
        return list;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String str(Req r, String key) {
        return text(r.data.get(key));
    }

    private static int num(Req r, String key, int fallback) {
        String v = str(r, key);
        return v.isEmpty() ? fallback : Integer.parseInt(v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Compares dotted versions number by number, e.g. 1.10 > 1.9; missing parts count as 0. */
    static int compareVersion(String a, String b) {
        String[] x = parts(a), y = parts(b);
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int major(String version) {
        return part(parts(version), 0);
    }

    private static String[] parts(String version) {
        return version.replaceFirst("^\\D+", "").split("\\D+");
    }

    private static int part(String[] parts, int i) {
        return i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0;
    }

    /** A small zip standing in for the APK of the latest version. */
    private synchronized byte[] apk() throws IOException {
        if (apk == null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(String.valueOf(state.latestVersion).getBytes(UTF_8));
            }
            apk = bytes.toByteArray();
        }
        return apk;
    }
}
