// Stand-in for the app's backend: the data the stub server keeps, seeded from the classpath resource seed.json.
package stubs.backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Public fields named as the JSON keys the app reads; transient ones stay on the server.
 * Access from another thread than the server's should synchronize on this object.
 */
public class BackendState {

    public static class User {
        public String userid, username, password, nickname, workerCode, avatorpath;
        public List<String> points = new ArrayList<>();
    }

    public static class Point {
        public String Id, Name, Code;
        public List<Map<String, String>> menu = new ArrayList<>();
        public List<EventType> eventTypes = new ArrayList<>();
    }

    public static class EventType {
        public String Id, Name;
    }

    public static class Event {
        public String Id, typeId, EventName, pointId, starterId, Description, CreateTime;
        public List<Step> DetailList = new ArrayList<>();
    }

    /** One process step; stage is Start, Receive, Handle or Summary. */
    public static class Step {
        public transient String stage, userid;
        public String Type, Content, Cname, Managepointname, Createtime;
        public List<Map<String, Object>> ImageList = new ArrayList<>();
    }

    /** stage is Receive, Handle, Summary or Closed. */
    public static class Action {
        public String Id, eventId, stage;
    }

    public static class Notice {
        public String NoticeId, FromUserId, FromUserName, ToUserId, NoticeTypeId, NoticeTypeName,
                MsgTitle, MsgContent, ObjId, Module;
        public int IsRead;
        public String SendTime;
    }

    public static class Feedback {
        public String Id, userid, Description, CreateTime;
        public List<String> fileIds = new ArrayList<>();
    }

    public static class StoredFile {
        public String name, contentType;
        public byte[] bytes;
    }

    private static class Seed {
        List<Point> points;
        List<User> users;
    }

    public final Map<String, User> users = new LinkedHashMap<>();          // by username
    public final Map<String, Point> points = new LinkedHashMap<>();        // by Id
    public final Map<String, String> tokens = new LinkedHashMap<>();       // token -> username
    public final Map<String, Event> events = new LinkedHashMap<>();
    public final Map<String, Action> actions = new LinkedHashMap<>();
    public final Map<String, Notice> notices = new LinkedHashMap<>();
    public final Map<String, Feedback> feedback = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> devices = new LinkedHashMap<>(); // by imei
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    public String latestVersion;
    private int seq;

    public static BackendState fromSeed() {
        BackendState state = new BackendState();
        try (Reader in = new InputStreamReader(
                BackendState.class.getClassLoader().getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            Seed seed = new Gson().fromJson(in, Seed.class);
            for (Point p : seed.points) state.points.put(p.Id, p);
            for (User u : seed.users) state.users.put(u.username, u);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not readable from the class path", e);
        }
        return state;
    }

    public synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    public User userById(String userid) {
        for (User u : users.values()) if (u.userid.equals(userid)) return u;
        return null;
    }
}
