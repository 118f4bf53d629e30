// Stand-in for the app's backend and the outside hosts it calls, told apart by the Host header:
// backend.example (/api, /openapi), file.upload.example and files.example (uploads, served back
// under /files/ of this server's own address), api.analytics.example, api.locate.example, upload.api.weibo.com, open.t.qq.com.
// State is kept in memory; routes and places come from a JSON data file, whose routes name their
// owner by order of registration in this run ("first", "second").
// Run: java stubserver.Backend PORT DATA_FILE [NEWEST_VERSION]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.ToDoubleFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class Backend implements HttpHandler, Closeable {

    static final Gson GSON = new Gson();

    /** A refused request: code and readable message go into the reply's "error". */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class User {
        JsonObject account;
        double ride;
        int push = 1, vibrator = 1;
        Double latitude, longitude;
        JsonObject device;
    }

    static class Inquiry {
        String id, kind, type, what;
        long target, subject, answerer, asker;
        int ack;
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String newest;
    private final JsonArray lushu = new JsonArray(), places = new JsonArray();
    private final Xmpp xmpp = new Xmpp();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>(), weibo = new HashMap<>();
    private final Map<Long, JsonObject> groups = new LinkedHashMap<>(), campaigns = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> groupMembers = new HashMap<>(), campaignMembers = new HashMap<>();
    private final Map<Long, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, Inquiry> inquiries = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextUser = 10000;
    private long nextId = 1;

    public static void main(String[] args) throws IOException {
        Backend backend = start(Integer.parseInt(args[0]), args[1], args.length > 2 ? args[2] : null);
        System.out.println("backend stand-in listening on 127.0.0.1:" + backend.port());
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one); dataFile may be null; close() stops it. */
    public static Backend start(int port, String dataFile, String newestVersion) throws IOException {
        return new Backend(port, dataFile, newestVersion);
    }

    Backend(int port, String dataFile, String newestVersion) throws IOException {
        newest = newestVersion;
        if (dataFile != null) {
            JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
            if (data.has("lushu")) lushu.addAll(data.getAsJsonArray("lushu"));
            if (data.has("places")) places.addAll(data.getAsJsonArray("places"));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    @Override
    public void close() {
        http.stop(0);
        pool.shutdownNow();
        xmpp.close();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Headers headers = ex.getRequestHeaders();
        if ("gzip".equalsIgnoreCase(headers.getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        String host = String.valueOf(headers.getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        synchronized (this) {
            Object reply;
            if (method.equals("GET") && path.startsWith("/files/")) {
                reply = files.get(path.substring(7));
                type = "application/octet-stream";
            } else if (host.equals("backend.example")) {
                try {
                    reply = envelope(0, "", backend(path, body, headers));
                } catch (Fail f) {
                    reply = envelope(f.code, f.getMessage(), null);
                } catch (RuntimeException e) {
                    reply = envelope(400, "malformed request: " + e, null);
                }
            } else {
                try {
                    reply = outside(host, method, path, ex.getRequestURI().getRawQuery(), body, headers);
                } catch (RuntimeException e) {
                    int code = e instanceof Fail ? ((Fail) e).code : 400;
                    reply = J("error", e.getMessage(), "error_code", code, "ret", code, "msg", String.valueOf(e.getMessage()));
                }
            }
            if (reply == null) {
                status = 404;
                reply = J("error", "no such call: " + method + " " + host + path);
            }
            out = reply instanceof byte[] ? (byte[]) reply : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static JsonObject envelope(int code, String msg, Object result) {
        JsonObject o = J("error", J("code", code, "msg", msg));
        if (result != null) o.add("result", GSON.toJsonTree(result));
        return o;
    }

    // ---- backend.example ----

    private Object backend(String path, byte[] body, Headers headers) {
        long pathId = -1;
        Matcher m = Pattern.compile("(.*)/(-?\\d+)").matcher(path);
        if (m.matches()) {
            path = m.group(1);
            pathId = Long.parseLong(m.group(2));
        }
        long me = path.startsWith("/api/") ? auth(headers) : -1;
        switch (path) {
            case "/openapi/register": {
                JsonObject o = obj(body);
                String email = need(o, "userEmail"), password = need(o, "userPasswd");
                for (User u : users.values()) {
                    if (u.account.get("user_email").getAsString().equalsIgnoreCase(email)) throw new Fail(409, "e-mail " + email + " is already registered");
                }
                User u = newUser(need(o, "userName"), email, password, nz(str(o, "gender")));
                return login(u);
            }
            case "/openapi/login": {
                JsonObject o = obj(body);
                String email = need(o, "userEmail"), password = need(o, "userPasswd");
                for (User u : users.values()) {
                    if (u.account.get("user_email").getAsString().equalsIgnoreCase(email) && u.account.get("user_passwd").getAsString().equals(password)) return login(u);
                }
                throw new Fail(401, "wrong e-mail or password");
            }
            case "/openapi/weiboLogin": {
                String token = need(obj(body), "weiboToken");
                Long id = weibo.get(token);
                if (id == null) {
                    User u = newUser("weibo", "", UUID.randomUUID().toString().replace("-", ""), "");
                    id = u.account.get("user_id").getAsLong();
                    u.account.addProperty("user_name", "weibo" + id);
                    weibo.put(token, id);
                }
                return login(users.get(id));
            }
            case "/openapi/checkVersion": {
                JsonObject o = obj(body);
                String have = nz(str(o, "version")), latest = newest == null ? have : newest;
                boolean update = compareVersions(latest, have) > 0;
                return J("version", latest, "url", update ? "http://backend.example/download/" + need(o, "platform") + "/" + latest : "",
                        "description", update ? "Version " + latest + " is out (you have " + have + ")" : "You have the newest version " + have);
            }
            case "/openapi/getNearbyActivities":
                return nearby(obj(body), campaigns.values(), "activity_location_latitude", "activity_location_longtitude", null);
            case "/openapi/getNearbyGroups": {
                List<JsonObject> list = new ArrayList<>();
                for (long id : groups.keySet()) list.add(group(id));
                return nearby(obj(body), list, "group_location_latitude", "group_location_longitude", "distance");
            }
            case "/openapi/getActivityComment": {
                JsonObject o = obj(body);
                return page(comments.get(campaign(num(o, "activityId")).get("activity_id").getAsLong()), o);
            }
            case "/api/userAdd/queryRideInfo":
                return J("user_total_distance", users.get(me).ride);
            case "/api/userAdd/uploadRideInfo": {
                double distance = dbl(obj(body), "distance");
                if (distance < 0) throw new Fail(400, "distance must not be negative");
                users.get(me).ride += distance;
                return J("user_total_distance", users.get(me).ride);
            }
            case "/api/userAdd/setGlobalPushAvailable":
                users.get(me).push = flag(obj(body), "global_push_available");
                return config(me);
            case "/api/userAdd/setGlobalVibratorAvailable":
                users.get(me).vibrator = flag(obj(body), "global_vibrator_available");
                return config(me);
            case "/api/userAdd/getUserConfig":
                return config(me);
            case "/api/userAdd/uploadDeviceInfo": {
                JsonObject o = obj(body);
                return users.get(me).device = J("user_push_channel", str(o, "user_push_channel"), "user_push_user_id", str(o, "user_push_user_id"),
                        "user_push_platform", str(o, "user_push_platform"));
            }
            case "/api/user/uploadCurrentPosition": {
                JsonObject o = obj(body);
                users.get(me).latitude = dbl(o, "latitude");
                users.get(me).longitude = dbl(o, "longitude");
                return true;
            }
            case "/api/activity/queryUserPositions": {
                JsonObject c = campaign(bare(body));
                List<JsonObject> list = new ArrayList<>();
                for (long id : campaignMembers.get(c.get("activity_id").getAsLong())) {
                    User u = users.get(id);
                    if (u.latitude != null) list.add(J("userID", id, "userName", u.account.get("user_name"), "latitude", u.latitude, "longitude", u.longitude));
                }
                return list;
            }
            case "/api/group/register":
            case "/api/group/registerList": {
                JsonObject o = obj(body);
                long leader = num(o, "userId");
                user(leader);
                Set<Long> members = new LinkedHashSet<>();
                members.add(leader);
                for (String s : nz(str(o, "userList")).split(";")) {
                    if (!s.trim().isEmpty()) members.add(user(Long.parseLong(s.trim())).account.get("user_id").getAsLong());
                }
                long id = nextId++, now = System.currentTimeMillis();
                groups.put(id, J("group_id", id, "group_leader", leader, "group_name", need(o, "groupName"), "group_summary", nz(str(o, "groupSummary")),
                        "group_avatar", "", "group_valid", true, "group_location_latitude", dbl(o, "locationLatitude"),
                        "group_location_longitude", dbl(o, "locationLongtitude"), "group_location_name", nz(str(o, "locationName")),
                        "group_last_active_date", now, "group_vice_leader", "", "group_create_date", now, "distance", 0));
                groupMembers.put(id, members);
                return group(id);
            }
            case "/api/group/getGroupAbstractions": {
                List<JsonObject> list = new ArrayList<>();
                for (long id : groups.keySet()) if (groupMembers.get(id).contains(pathId)) list.add(group(id));
                return J("groupAbstractionList", list);
            }
            case "/api/group/getAllUsers":
                return members(groupMembers.get(group(bare(body)).get("group_id").getAsLong()));
            case "/api/group/getAllGroupMembers": {
                List<JsonObject> list = new ArrayList<>();
                List<List<JsonObject>> memberLists = new ArrayList<>();
                for (long id : groups.keySet()) {
                    if (groupMembers.get(id).contains(pathId)) {
                        list.add(group(id));
                        memberLists.add(members(groupMembers.get(id)));
                    }
                }
                return J("groupAbstractionList", list, "userSummaryList", memberLists);
            }
            case "/api/group/applyGroup": {
                JsonObject o = obj(body), g = group(num(o, "groupId"));
                String content = nz(str(o, "applyContent"));
                return apply(me, "group", g.get("group_id").getAsLong(), g.get("group_leader").getAsLong(), g.get("group_name").getAsString(), content);
            }
            case "/api/group/inviteGroup": {
                JsonObject o = obj(body), g = group(num(o, "groupId"));
                return invite(me, "group", g.get("group_id").getAsLong(), g.get("group_name").getAsString(), o);
            }
            case "/api/group/approvalGroupInvite":
                return ack(me, need(obj(body), "applyId"), 1, "group");
            case "/api/group/rejectGroupApply":
                return ack(me, need(obj(body), "applyId"), 2, "group");
            case "/api/activity/approvalActivity":
                return ack(me, need(obj(body), "applyId"), 1, "activity");
            case "/api/activity/rejectActivity":
                return ack(me, need(obj(body), "applyId"), 2, "activity");
            case "/api/message/ackInquiryMsg": {
                JsonObject o = obj(body);
                return ack(me, need(o, "inquiry_msg_id"), (int) num(o, "ack_code"), null);
            }
            case "/api/activity/register": {
                JsonObject o = obj(body);
                long sponsor = num(o, "userId"), id = nextId++;
                user(sponsor);
                JsonObject c = J("activity_id", id, "activity_status", 0, "activity_name", need(o, "activityName"), "activity_tag", nz(str(o, "activityTag")),
                        "activity_location", nz(str(o, "activityLocation")), "activity_summary", nz(str(o, "activitySummary")),
                        "activity_logo", nz(str(o, "activityLogo")), "activity_phone", nz(str(o, "activityPhone")), "sponsor_user_id", sponsor,
                        "activity_time", num(o, "activityTime"), "activity_lushu", num(o, "lushuId"), "activity_group_id", num(o, "groupId"),
                        "activity_location_longtitude", dbl(o, "longtitude"), "activity_location_latitude", dbl(o, "latitude"));
                campaigns.put(id, c);
                campaignMembers.put(id, new LinkedHashSet<>(List.of(sponsor)));
                comments.put(id, new ArrayList<>());
                return c;
            }
            case "/api/activity/getActivityAbstractions": {
                List<JsonObject> list = new ArrayList<>(), groupList = new ArrayList<>();
                for (JsonObject c : campaigns.values()) {
                    if (campaignMembers.get(c.get("activity_id").getAsLong()).contains(pathId)) {
                        list.add(c);
                        long g = c.get("activity_group_id").getAsLong();
                        groupList.add(groups.containsKey(g) ? group(g) : J("group_id", g));
                    }
                }
                return J("activityAbstractionList", list, "groupAbstractionList", groupList);
            }
            case "/api/activity/applyActivity": {
                JsonObject o = obj(body), c = campaign(num(o, "activityId"));
                return apply(me, "activity", c.get("activity_id").getAsLong(), c.get("sponsor_user_id").getAsLong(), c.get("activity_name").getAsString(),
                        nz(str(o, "applyContent")));
            }
            case "/api/activity/inviteActivity": {
                JsonObject o = obj(body), c = campaign(num(o, "activityId"));
                return invite(me, "activity", c.get("activity_id").getAsLong(), c.get("activity_name").getAsString(), o);
            }
            case "/api/activity/startActivity": {
                JsonObject c = campaign(bare(body));
                long id = c.get("activity_id").getAsLong();
                if (c.get("sponsor_user_id").getAsLong() != me) throw new Fail(403, "only the sponsor can start the campaign");
                c.addProperty("activity_status", 1);
                List<String> sent = new ArrayList<>();
                for (long member : campaignMembers.get(id)) {
                    if (member == me) continue;
                    Inquiry q = inquiry("activity", "systemActivitySetOff", id, member, member, me, c.get("activity_name").getAsString());
                    sent.add(q.id);
                    send(q, "Campaign " + q.what + " sets off, will you come?", c.get("activity_name").getAsString(), c.get("activity_logo").getAsString(),
                            "Join;Skip|Joined;Skipped");
                }
                return J("activity_id", id, "activity_status", 1, "inquiry_msg_ids", sent);
            }
            case "/api/activity/addActivityComment": {
                JsonObject o = obj(body), c = campaign(num(o, "activity_id"));
                List<JsonObject> list = comments.get(c.get("activity_id").getAsLong());
                JsonObject author = users.get(me).account;
                JsonObject comment = J("activity_comment_id", nextId++, "activity_id", c.get("activity_id"), "from_user_id", me,
                        "comment_time", System.currentTimeMillis(), "from_user_name", author.get("user_name"), "from_user_avatr", author.get("user_avatar"),
                        "content", need(o, "content"), "floor_id", list.size() + 1);
                if (o.has("from_floor_id")) {
                    long floor = num(o, "from_floor_id");
                    if (floor < 1 || floor > list.size()) throw new Fail(404, "no floor " + floor + " in this campaign");
                    JsonObject replied = list.get((int) floor - 1);
                    comment.addProperty("from_floor_id", floor);
                    comment.add("from_floor_content", replied.get("content"));
                    comment.add("from_floor_user_name", replied.get("from_user_name"));
                }
                list.add(comment);
                return comment;
            }
            case "/api/lushu/getByLushuId": {
                long id = bare(body);
                for (JsonElement l : lushu) if (l.getAsJsonObject().get("lushu_id").getAsLong() == id) return lushu(l.getAsJsonObject());
                throw new Fail(404, "no route " + id);
            }
            case "/api/lushu/getLushuAbstractions": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement l : lushu) if (owner(l.getAsJsonObject()) == pathId) list.add(lushu(l.getAsJsonObject()));
                return list;
            }
            default:
                throw new Fail(404, "no such call: " + path);
        }
    }

    private long auth(Headers headers) {
        Long id = tokens.get(headers.getFirst("token"));
        if (id == null) throw new Fail(401, "please log in first");
        return id;
    }

    private User newUser(String name, String email, String password, String gender) {
        User u = new User();
        long id = xmpp.createAccount(nextUser, password);
        nextUser = id + 1;
        u.account = J("user_id", id, "token", "", "user_name", name, "user_email", email, "user_phone", "", "user_passwd", password,
                "user_identy", "", "user_avatar", "", "gender", gender);
        users.put(id, u);
        return u;
    }

    private JsonObject login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.account.get("user_id").getAsLong());
        u.account.addProperty("token", token);
        return u.account;
    }

    private User user(long id) {
        User u = users.get(id);
        if (u == null) throw new Fail(404, "no user " + id);
        return u;
    }

    private JsonObject config(long me) {
        return J("global_push_available", users.get(me).push, "global_vibrator_available", users.get(me).vibrator);
    }

    private List<JsonObject> members(Set<Long> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (long id : ids) {
            JsonObject a = users.get(id).account;
            list.add(J("user_id", id, "user_name", a.get("user_name"), "user_avatar", a.get("user_avatar"), "gender", a.get("gender")));
        }
        return list;
    }

    private JsonObject group(long id) {
        JsonObject g = groups.get(id);
        if (g == null) throw new Fail(404, "no group " + id);
        StringBuilder member = new StringBuilder();
        for (long m : groupMembers.get(id)) member.append(m).append(';');
        g.addProperty("group_member", member.toString());
        g.addProperty("group_member_num", groupMembers.get(id).size());
        g.addProperty("distance", 0);
        return g;
    }

    private JsonObject campaign(long id) {
        JsonObject c = campaigns.get(id);
        if (c == null) throw new Fail(404, "no campaign " + id);
        return c;
    }

    private JsonObject lushu(JsonObject l) {
        JsonArray path = l.getAsJsonArray("path");
        double metres = 0;
        for (int i = 1; i < path.size(); i++) {
            JsonObject a = path.get(i - 1).getAsJsonObject(), b = path.get(i).getAsJsonObject();
            metres += distance(a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble(), b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble());
        }
        long used = campaigns.values().stream().filter(c -> c.get("activity_lushu").getAsLong() == l.get("lushu_id").getAsLong()).count();
        return J("lushu_id", l.get("lushu_id"), "user_id", owner(l), "lushu_create_date", l.has("lushu_create_date") ? l.get("lushu_create_date") : 0,
                "lushu_used_count", used, "lushu_distance", String.format("%.1fkm", metres / 1000),
                "lushu_start_location_name", l.get("lushu_start_location_name"), "lushu_end_location_name", l.get("lushu_end_location_name"),
                "lushu_content", J("path", path));
    }

    /** The user registered in this run in the place the route's "owner" names, or -1 while there is none. */
    private long owner(JsonObject l) {
        int n = List.of("first", "second").indexOf(l.get("owner").getAsString());
        return n < users.size() ? new ArrayList<>(users.keySet()).get(n) : -1;
    }

    /** Nearest first from the sent position, then the page given by offset and limit. */
    private List<JsonObject> nearby(JsonObject o, Iterable<JsonObject> all, String latKey, String lngKey, String distanceKey) {
        double lat = dbl(o, "latitude"), lng = dbl(o, "longitude");
        ToDoubleFunction<JsonObject> far = x -> distance(lat, lng, x.get(latKey).getAsDouble(), x.get(lngKey).getAsDouble());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : all) {
            if (distanceKey != null) x.addProperty(distanceKey, Math.round(far.applyAsDouble(x)));
            list.add(x);
        }
        list.sort(Comparator.comparingDouble(far));
        return page(list, o);
    }

    private static List<JsonObject> page(List<JsonObject> list, JsonObject o) {
        long offset = num(o, "offset"), limit = num(o, "limit");
        if (offset < 0 || limit < 0) throw new Fail(400, "offset and limit must not be negative");
        return new ArrayList<>(list.subList((int) Math.min(offset, list.size()), (int) Math.min(offset + limit, list.size())));
    }

    // ---- applications, invites and their answers (system messages over XMPP) ----

    private Inquiry inquiry(String kind, String type, long target, long subject, long answerer, long asker, String what) {
        Inquiry q = new Inquiry();
        q.id = String.valueOf(nextId++);
        q.kind = kind;
        q.type = type;
        q.target = target;
        q.subject = subject;
        q.answerer = answerer;
        q.asker = asker;
        q.what = what;
        inquiries.put(q.id, q);
        return q;
    }

    private Set<Long> membersOf(String kind, long target) {
        return kind.equals("group") ? groupMembers.get(target) : campaignMembers.get(target);
    }

    private void send(Inquiry q, String body, String name, String avatar, String button) {
        xmpp.send(q.answerer, body, "messageType", q.type, "inquiryMsgId", q.id, "button", button, "name", name, "avatar", avatar,
                "date", String.valueOf(System.currentTimeMillis()));
    }

    private Object apply(long me, String kind, long target, long answerer, String what, String content) {
        if (membersOf(kind, target).contains(me)) throw new Fail(409, "you are already a member of " + what);
        Inquiry q = inquiry(kind, "systemInquiry", target, me, answerer, me, what);
        JsonObject a = users.get(me).account;
        send(q, a.get("user_name").getAsString() + " asks to join " + what + (content.isEmpty() ? "" : ": " + content), a.get("user_name").getAsString(),
                a.get("user_avatar").getAsString(), "Accept;Reject|Accepted;Rejected");
        return J("applyId", q.id);
    }

    private Object invite(long me, String kind, long target, String what, JsonObject o) {
        if (!membersOf(kind, target).contains(me)) throw new Fail(403, "only members can invite to " + what);
        if (!o.has("toUserIds") || !o.get("toUserIds").isJsonArray()) throw new Fail(400, "toUserIds must be a list of user ids");
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("toUserIds")) {
            if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new Fail(400, "toUserIds must be user ids, not " + e);
            long id = e.getAsLong();
            user(id);
            if (membersOf(kind, target).contains(id)) throw new Fail(409, "user " + id + " is already a member of " + what);
            ids.add(id);
        }
        List<String> sent = new ArrayList<>();
        JsonObject a = users.get(me).account;
        for (long id : ids) {
            Inquiry q = inquiry(kind, "systemInquiry", target, id, id, me, what);
            sent.add(q.id);
            send(q, a.get("user_name").getAsString() + " invites you to join " + what, a.get("user_name").getAsString(), a.get("user_avatar").getAsString(),
                    "Accept;Reject|Accepted;Rejected");
        }
        return J("inquiry_msg_ids", sent);
    }

    /** ack 1 accepts (the subject becomes a member), 2 refuses; the asking side gets a notification. */
    private Object ack(long me, String id, int ack, String kind) {
        Inquiry q = inquiries.get(id);
        if (q == null || kind != null && !kind.equals(q.kind)) throw new Fail(404, "no such message " + id);
        if (q.answerer != me) throw new Fail(403, "this message is not yours to answer");
        if (ack != 1 && ack != 2) throw new Fail(400, "ack_code must be 1 or 2");
        if (q.ack != 0) throw new Fail(409, "already answered");
        q.ack = ack;
        JsonObject a = users.get(me).account;
        String name = a.get("user_name").getAsString(), text;
        if (q.type.equals("systemActivitySetOff")) {
            text = name + (ack == 1 ? " will come to " : " will not come to ") + q.what;
        } else {
            if (ack == 1) {
                membersOf(q.kind, q.target).add(q.subject);
                if (q.kind.equals("group")) groups.get(q.target).addProperty("group_last_active_date", System.currentTimeMillis());
            }
            text = name + (ack == 1 ? " accepted " : " refused ") + (q.subject == q.asker ? "your request to join " : "your invitation to ") + q.what;
        }
        xmpp.send(q.asker, text, "messageType", "systemNotification", "name", name, "avatar", a.get("user_avatar").getAsString(),
                "date", String.valueOf(System.currentTimeMillis()));
        return J("inquiry_msg_id", id, "ack_code", ack);
    }

    // ---- the other hosts ----

    private Object outside(String host, String method, String path, String query, byte[] body, Headers headers) throws IOException {
        String type = String.valueOf(headers.getFirst("Content-Type"));
        if (method.equals("POST") && (host.equals("file.upload.example") && path.equals("/api/image/uploadAvatar")
                || host.equals("files.example") && (path.equals("/api/image/uploadGroupAvatar") || path.equals("/api/voice/upload")))) {
            try {
                long me = auth(headers);
                Map<String, byte[]> parts = multipart(type, body);
                if (path.endsWith("uploadAvatar")) {
                    String url = store(need(parts, "image"), ".jpg");
                    users.get(me).account.addProperty("user_avatar", url);
                    return envelope(0, "", J("groupId", 0, "url", url));
                } else if (path.endsWith("uploadGroupAvatar")) {
                    JsonObject g = group(Long.parseLong(new String(need(parts, "groupId"), StandardCharsets.UTF_8).trim()));
                    String url = store(need(parts, "image"), ".jpg");
                    g.addProperty("group_avatar", url);
                    return envelope(0, "", url);
                }
                return envelope(0, "", store(need(parts, "voice"), ".amr"));
            } catch (Fail f) {
                return envelope(f.code, f.getMessage(), null);
            } catch (RuntimeException e) {
                return envelope(400, "malformed upload: " + e.getMessage(), null);
            }
        }
        if (host.equals("api.analytics.example") && method.equals("POST") && path.equals("/data/collect.json")) {
            Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
            try {
                if (form.get("type") == null || form.get("content") == null) throw new IllegalArgumentException("type and content are needed");
                parse(form.get("content").getBytes(StandardCharsets.UTF_8));
                return J("status", 200);
            } catch (RuntimeException e) {
                return J("status", 400, "msg", e.getMessage());
            }
        }
        if (host.equals("api.locate.example")) {
            Matcher gps = Pattern.compile("/locate/v1/addr/gps/(-?[\\d.Ee-]+),(-?[\\d.Ee-]+)").matcher(path);
            if (method.equals("GET") && gps.matches()) {
                // This machine's maps use the positions as given, so the shift is none.
                return J("data", J("lat", Double.parseDouble(gps.group(1)), "lng", Double.parseDouble(gps.group(2))));
            }
            if (method.equals("GET") && path.equals("/locate/v1/addr/rgeo")) {
                Map<String, String> q = form(query == null ? "" : query);
                JsonObject p = nearestPlace(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")));
                return J("data", J("city", p.get("city"), "district", p.get("district"), "detail", p.get("detail")));
            }
            if (method.equals("POST") && path.equals("/locate/v1/location/bynet")) {
                return byNet(obj(body));
            }
        }
        if (host.equals("upload.api.weibo.com") && method.equals("POST") && path.equals("/2/statuses/upload.json")) {
            Map<String, byte[]> parts = multipart(type, body);
            // Any non-empty access_token passes here, whereas Weibo itself rejects a token it did
            // not issue or one that has expired.
            if (new String(need(parts, "access_token"), StandardCharsets.UTF_8).isEmpty()) throw new Fail(21332, "invalid access_token");
            String status = URLDecoder.decode(new String(need(parts, "status"), StandardCharsets.UTF_8), "UTF-8");
            // created_at comes from Date.toString, which names the time zone by abbreviation,
            // while Weibo's created_at gives a numeric offset such as +0800 in that place.
            return J("id", nextId++, "text", status, "original_pic", store(need(parts, "pic"), ".jpg"), "created_at", new java.util.Date().toString());
        }
        if (host.equals("open.t.qq.com") && method.equals("POST") && path.equals("/api/t/add_pic")) {
            Map<String, byte[]> parts = multipart(type, body);
            // Only these three parts are checked; Tencent Weibo's OAuth 2 calls also take
            // oauth_consumer_key, oauth_version and clientip, which are not read here.
            for (String k : new String[]{"access_token", "openid", "content"}) {
                if (new String(need(parts, k), StandardCharsets.UTF_8).isEmpty()) throw new Fail(1, "empty " + k);
            }
            String url = store(need(parts, "pic"), ".jpg");
            return J("ret", 0, "errcode", 0, "msg", "ok", "data", J("id", String.valueOf(nextId++), "time", System.currentTimeMillis() / 1000, "imgurl", url));
        }
        return null;
    }

    private JsonObject nearestPlace(double lat, double lng) {
        JsonObject best = null;
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            if (best == null || distance(lat, lng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble())
                    < distance(lat, lng, best.get("latitude").getAsDouble(), best.get("longitude").getAsDouble())) best = p;
        }
        if (best == null) throw new Fail(404, "no places known");
        return best;
    }

    /** Gears-style lookup: the first reported wifi (mac_address) or cell (cell_id) that a place names. */
    private JsonObject byNet(JsonObject o) {
        String[][] kinds = {{"wifi_towers", "mac_address", "50", "wifi"}, {"cell_towers", "cell_id", "1000", "cell"}};
        for (String[] k : kinds) {
            if (!o.has(k[0])) continue;
            for (JsonElement t : o.getAsJsonArray(k[0])) {
                JsonElement key = t.getAsJsonObject().get(k[1]);
                for (int i = 0; i < places.size(); i++) {
                    JsonObject p = places.get(i).getAsJsonObject();
                    if (key != null && key.equals(p.get(k[1]))) {
                        return J("data", J("coords", J("lat", p.get("latitude"), "lng", p.get("longitude"), "accuracy", Integer.parseInt(k[2]), "fromWhere", k[3]),
                                "locationID", "place-" + i));
                    }
                }
            }
        }
        throw new Fail(404, "no known network in the request");
    }

    private String store(byte[] data, String ext) {
        String id = nextId++ + ext;
        files.put(id, data);
        // Points at this server itself, so clients that are not routed (Picasso, voice downloads) reach it.
        return "http://127.0.0.1:" + port() + "/files/" + id;
    }

    // ---- parsing ----

    static JsonObject J(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** Strict JSON (Gson's own parser is lenient). */
    static JsonElement parse(byte[] body) {
        try {
            JsonReader reader = new JsonReader(new StringReader(new String(body, StandardCharsets.UTF_8)));
            JsonElement e = GSON.getAdapter(JsonElement.class).read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) throw new IOException("text after the JSON value");
            return e;
        } catch (IOException | RuntimeException e) {
            throw new Fail(400, "the body is not valid JSON: " + String.valueOf(e.getMessage()).replace("Use JsonReader.setLenient(true) to accept malformed JSON ", ""));
        }
    }

    static JsonObject obj(byte[] body) {
        JsonElement e = parse(body);
        if (!e.isJsonObject()) throw new Fail(400, "the body must be a JSON object");
        return e.getAsJsonObject();
    }

    /** A body that is one whole number (an id). */
    static long bare(byte[] body) {
        try {
            return Long.parseLong(new String(body, StandardCharsets.UTF_8).trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "the body must be a number");
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw new Fail(400, key + " must be text");
        return e.getAsString();
    }

    static String need(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null || s.trim().isEmpty()) throw new Fail(400, key + " is missing");
        return s;
    }

    static byte[] need(Map<String, byte[]> parts, String key) {
        byte[] b = parts.get(key);
        if (b == null) throw new Fail(400, "part " + key + " is missing");
        return b;
    }

    static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(need(o, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, key + " must be a number");
        }
    }

    static long num(JsonObject o, String key) {
        double d = dbl(o, key);
        if (d != Math.rint(d)) throw new Fail(400, key + " must be a whole number");
        return (long) d;
    }

    static int flag(JsonObject o, String key) {
        long v = num(o, key);
        if (v != 0 && v != 1) throw new Fail(400, key + " must be 0 or 1");
        return (int) v;
    }

    static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    /** Parts by name. Lenient: header lines without a space after the colon, and a stray boundary line after a file. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) throw new Fail(400, "the body must be multipart/form-data");
        String boundary = b.group(1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        for (String chunk : ("\r\n" + new String(body, StandardCharsets.ISO_8859_1)).split(Pattern.quote("\r\n--" + boundary))) {
            int end = chunk.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(end < 0 ? "" : chunk.substring(0, end));
            if (!name.find()) continue;
            String data = chunk.substring(end + 4);
            if (data.endsWith(boundary)) data = data.substring(0, data.length() - boundary.length());
            parts.put(name.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
