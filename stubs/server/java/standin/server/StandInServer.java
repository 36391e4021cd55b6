// Stand-in for the app's own server, which cannot be had here: a small working server on 127.0.0.1
// that starts from a seed data file and computes every answer from its state (users, guardian
// links, devices, positions, fences, messages, prices, orders, memberships, suggestions, ad views,
// uploaded objects and web-socket messages). Payment always stays unpaid; membership comes only
// from the trial and from ad views. Not part of the app: tests start it in-process, and main()
// starts it for the README's start command.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StandInServer {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private final MockWebServer server = new MockWebServer();
    private final JSONObject seed;
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> links = new ArrayList<>();
    private final Map<String, JSONObject> devices = new HashMap<>();
    private final List<JSONObject> positions = new ArrayList<>();
    private final List<JSONObject> fences = new ArrayList<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> suggestions = new ArrayList<>();
    private final List<JSONObject> adViews = new ArrayList<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, List<String>> socketMessages = new HashMap<>();
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private int nextId = 1000;

    public StandInServer(String seedText) {
        seed = JSON.parseObject(seedText);
        for (Object user : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) user;
            u.put("memberUntil", 0L);
            u.put("trialUsed", false);
            users.add(u);
        }
        for (Object link : seed.getJSONArray("links")) {
            links.add((JSONObject) link);
        }
        JSONObject seedDevices = seed.getJSONObject("devices");
        for (String uid : seedDevices.keySet()) {
            JSONObject device = seedDevices.getJSONObject(uid);
            device.put("logintime", dayTime(device.getString("logintime")));
            devices.put(uid, device);
        }
        for (Object message : seed.getJSONArray("messages")) {
            JSONObject m = (JSONObject) message;
            m.put("ctime", dayTime(m.getString("ctime")));
            messages.add(m);
        }
        for (Object position : seed.getJSONArray("positions")) {
            JSONObject p = (JSONObject) position;
            p.put("addTime", dayTime(p.getString("addTime")));
            positions.add(p);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    /** Starts on 127.0.0.1 at that port (0: a free one) with the seed's data. */
    public static StandInServer start(int port, String seedText) throws IOException {
        StandInServer standIn = new StandInServer(seedText);
        standIn.server.start(InetAddress.getByName("127.0.0.1"), port);
        return standIn;
    }

    /** Arguments: the port and the seed file. */
    public static void main(String[] args) throws Exception {
        StandInServer standIn = start(Integer.parseInt(args[0]), new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        System.out.println("stand-in server at " + standIn.url());
        Thread.currentThread().join();
    }

    /** The base URL, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public synchronized int requestCount(String path) {
        return requestCounts.getOrDefault(path, 0);
    }

    /** Positions stored for a user, oldest first. */
    public synchronized List<JSONObject> positionsOf(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : positions) {
            if (uid.equals(p.getString("uid"))) list.add(p);
        }
        list.sort(Comparator.comparing(p -> p.getString("addTime")));
        return list;
    }

    public synchronized List<String> socketMessagesFor(String uid) {
        return new ArrayList<>(socketMessages.getOrDefault(uid, new ArrayList<>()));
    }

    public synchronized List<JSONObject> messagesTo(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : messages) {
            if (uid.equals(m.getString("touid"))) list.add(m);
        }
        return list;
    }

    public synchronized List<JSONObject> fencesOf(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : fences) {
            if (uid.equals(f.getString("owner"))) list.add(f);
        }
        return list;
    }

    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<JSONObject> suggestions() {
        return new ArrayList<>(suggestions);
    }

    public synchronized List<String> objectNames() {
        return new ArrayList<>(objects.keySet());
    }

    public synchronized byte[] object(String path) {
        return objects.get(path);
    }

    // ---- requests ----

    private synchronized MockResponse handle(RecordedRequest request) {
        String path = request.getPath();
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        path = path.substring(1);
        requestCounts.merge(path, 1, Integer::sum);
        if ("websocket".equals(path)) {
            return new MockResponse().withWebSocketUpgrade(socketListener);
        }
        if ("PUT".equals(request.getMethod())) {
            objects.put(path, request.getBody().readByteArray());
            return new MockResponse().setResponseCode(200).setHeader("ETag", "\"" + md5(path + objects.get(path).length) + "\"");
        }
        if ("GET".equals(request.getMethod())) {
            byte[] object = objects.get(path);
            if (object == null) return new MockResponse().setResponseCode(404);
            return new MockResponse().setBody(new Buffer().write(object)).setHeader("Content-Type", "image/jpeg");
        }
        String body = request.getBody().readUtf8();
        String type = request.getHeader("Content-Type");
        Map<String, String> in = new HashMap<>();
        if (type != null && type.contains("json")) {
            JSONObject json = JSON.parseObject(body);
            for (String key : json.keySet()) in.put(key, json.getString(key));
        } else {
            in = form(body);
        }
        JSONObject user = userByToken(in.get("userToken"));
        Object answer;
        switch (path) {
            case "Publicapi/Goods/getPrices":
                answer = ok("").fluentPut("info", seed.getJSONArray("prices"));
                break;
            case "Publicapi/User/addSuggestions": {
                // guests ("游客") may send feedback too
                JSONObject suggestion = new JSONObject();
                suggestion.put("uid", user == null ? in.get("userToken") : user.getString("uid"));
                suggestion.put("content", in.get("content"));
                suggestion.put("image", in.get("image"));
                suggestions.add(suggestion);
                answer = ok("提交成功");
                break;
            }
            default:
                if (user == null) {
                    answer = fail(0, "请先登录");
                } else {
                    answer = answer(path, user, in);
                }
        }
        if (answer == null) return new MockResponse().setResponseCode(404);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(JSON.toJSONString(answer));
    }

    private JSONObject answer(String path, JSONObject user, Map<String, String> in) {
        String uid = user.getString("uid");
        switch (path) {
            case "Newtool/Shouhu/getShouhuPhoneInfo": {
                JSONObject guarded = guardedOf(uid);
                // with no current link the trial account is the guardian
                if (guarded == null) guarded = userBy("uid", "yanshi");
                if (guarded == null) return fail(0, "暂无守护人");
                JSONObject data = new JSONObject();
                JSONObject device = devices.get(guarded.getString("uid"));
                if (device != null) data.putAll(device);
                data.put("uid", guarded.getString("uid"));
                data.put("phone", guarded.getString("phone"));
                data.put("nickname", guarded.getString("nickname"));
                data.put("headTmg", guarded.getString("headimgurl"));
                return ok("").fluentPut("data", data);
            }
            case "Newtool/Positioning/getMeLocation": {
                String target = in.get("beinvitedUid");
                if (!maySee(uid, target)) return fail(0, "对方未同意守护");
                // no positions: no data at all
                List<JSONObject> list = positionsOf(target);
                return list.isEmpty() ? ok("暂无位置信息") : ok("").fluentPut("data", list);
            }
            case "Newtool/Positioning/queryPositionRecord": {
                String target = in.get("beinvitedUid") == null ? uid : in.get("beinvitedUid");
                if (!maySee(uid, target)) return fail(0, "对方未同意守护");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject p : positionsOf(target)) {
                    String time = p.getString("addTime");
                    if (time.compareTo(in.get("startTime")) >= 0 && time.compareTo(in.get("endTime")) <= 0) list.add(p);
                }
                return ok("").fluentPut("data", list);
            }
            case "Newtool/Positioning/addPositionInfo235":
                addPosition(uid, in.get("latitude"), in.get("longitude"), in.get("addTime"), in.get("placeName"), in.get("positionway"));
                return ok("上传成功");
            case "Newtool/Positioning/moreNewPositionInfo235": {
                JSONArray list = JSON.parseArray(in.get("locationlist"));
                if (list == null) return fail(0, "没有定位数据");
                for (Object item : list) {
                    JSONObject p = (JSONObject) item;
                    addPosition(uid, p.getString("locationx"), p.getString("locationy"), p.getString("time"), p.getString("address"), p.getString("positionway"));
                }
                return ok("上传成功");
            }
            case "Newtool/Message/getMessageList": {
                List<JSONObject> list = messagesTo(uid);
                list.sort(Comparator.comparing((JSONObject m) -> m.getString("ctime")).reversed());
                return ok("").fluentPut("data", list);
            }
            case "Newtool/Message/agreeApply":
                // a friend application (infoType "1"): "1" agrees, "3" refuses
                return answerMessage(uid, in.get("id"), in.get("type"), "1", "3");
            case "Newtool/Message/updateShouhuqingqiu":
                // a guardian request (other infoTypes): "1" agrees, "2" refuses
                return answerMessage(uid, in.get("id"), in.get("type"), "1", "2");
            case "Newtool/Message/deletenews": {
                JSONObject message = byId(messages, in.get("id"));
                if (message == null || !uid.equals(message.getString("touid"))) return fail(0, "消息不存在");
                messages.remove(message);
                return ok("删除成功");
            }
            case "Newtool/Weilan/addfencing": {
                JSONObject fence = new JSONObject();
                fence.put("id", String.valueOf(nextId++));
                fence.put("owner", uid);
                fence.put("beinvitedUid", in.get("beinvitedUid"));
                copyFence(fence, in);
                fences.add(fence);
                return ok("电子围栏设置成功");
            }
            case "Newtool/Weilan/updatefencing": {
                JSONObject fence = byId(fences, in.get("id"));
                if (fence == null || !uid.equals(fence.getString("owner"))) return fail(0, "围栏不存在");
                copyFence(fence, in);
                return ok("电子围栏修改成功");
            }
            case "Newtool/Weilan/getfencing":
                return ok("").fluentPut("data", fencesOf(uid));
            case "Newtool/Weilan/delWeilan": {
                JSONObject fence = byId(fences, in.get("id"));
                if (fence == null || !uid.equals(fence.getString("owner"))) return fail(0, "围栏不存在");
                fences.remove(fence);
                return ok("删除成功");
            }
            case "Publicapi/Pay/alipay":
            case "Publicapi/Pay/addPreTradingRecord":
                return order(user, in, path.endsWith("alipay") ? "zfb" : "wx");
            case "Publicapi/User/maketryOuts": {
                if (user.getBooleanValue("trialUsed")) return fail(0, "您已经试用过了，请开通会员");
                user.put("trialUsed", true);
                grantDays(user, seed.getIntValue("trialDays"));
                return ok("试用开通成功，体验时长" + seed.getIntValue("trialDays") + "天");
            }
            case "Publicapi/User/getUserInfo": {
                JSONObject data = new JSONObject();
                data.put("uid", uid);
                data.put("phone", user.getString("phone"));
                data.put("nickname", user.getString("nickname"));
                data.put("headimgurl", user.getString("headimgurl"));
                data.put("registertime", user.getString("registertime"));
                data.put("ismember", user.getLongValue("memberUntil") > System.currentTimeMillis());
                return ok("").fluentPut("data", data);
            }
            case "Publicapi/User/addAdViewLog70": {
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                int count = 0;
                for (JSONObject view : adViews) {
                    if (uid.equals(view.getString("uid")) && today.equals(view.getString("day"))) count++;
                }
                if (count >= seed.getIntValue("adDayLimit")) return fail(-1, "今日领取次数已达上限，请明天再来");
                adViews.add(new JSONObject().fluentPut("uid", uid).fluentPut("day", today).fluentPut("qudao", in.get("qudao")));
                grantDays(user, seed.getIntValue("adRewardDays"));
                return fail(2, "恭喜您获得" + seed.getIntValue("adRewardDays") + "天会员");
            }
            case "Newtool/Friend/getuid": {
                JSONObject other = userBy("phone", in.get("phone"));
                if (other == null) return fail(0, "用户不存在");
                return ok("").fluentPut("data", new JSONObject().fluentPut("uid", other.getString("uid")));
            }
            case "Newtool/Shouhu/addShouhuQingqiu": {
                JSONObject other = in.get("beinvitedUid") == null ? null : userBy("uid", in.get("beinvitedUid"));
                if (other == null) other = userBy("phone", in.get("phone"));
                if (other == null) return fail(0, "用户不存在");
                JSONObject message = new JSONObject();
                message.put("id", String.valueOf(nextId++));
                message.put("touid", other.getString("uid"));
                message.put("fromuid", uid);
                message.put("phone", user.getString("phone"));
                message.put("text", user.getString("nickname") + "(" + user.getString("phone") + ")申请守护您");
                message.put("infoType", "2");
                message.put("status", "3");
                message.put("ctime", new SimpleDateFormat(TIME).format(new Date()));
                messages.add(message);
                return ok("守护申请已发送");
            }
            case "Newtool/Shouhu/getisagree": {
                JSONObject link = linkOf(uid);
                return link != null && link.getBooleanValue("agreed") ? ok("对方已同意") : fail(0, "对方未同意守护");
            }
            default:
                return null;
        }
    }

    private JSONObject answerMessage(String uid, String id, String type, String agree, String refuse) {
        JSONObject message = byId(messages, id);
        if (message == null || !uid.equals(message.getString("touid"))) return fail(0, "消息不存在");
        boolean agreed = agree.equals(type);
        if (!agreed && !refuse.equals(type)) return fail(0, "参数错误");
        message.put("status", agreed ? "1" : message.getString("infoType").contains("1") ? "3" : "2");
        String watcher = message.getString("fromuid");
        JSONObject link = null;
        for (JSONObject l : links) {
            if (watcher.equals(l.getString("watcher")) && uid.equals(l.getString("guarded"))) link = l;
        }
        if (link == null) {
            link = new JSONObject().fluentPut("watcher", watcher).fluentPut("guarded", uid);
            links.add(link);
        } else {
            // the answered link becomes the watcher's current one
            links.remove(link);
            links.add(link);
        }
        link.put("agreed", agreed);
        return ok(agreed ? "已同意" : "已拒绝");
    }

    private JSONObject order(JSONObject user, Map<String, String> in, String channel) {
        JSONObject goods = null;
        for (Object item : seed.getJSONArray("prices")) {
            JSONObject p = (JSONObject) item;
            if (p.getString("id").equals(in.get("goodsId"))) goods = p;
        }
        if (goods == null) return fail(0, "商品不存在");
        JSONObject order = new JSONObject();
        order.put("id", String.valueOf(nextId++));
        order.put("uid", user.getString("uid"));
        order.put("channel", channel);
        order.put("goodsId", in.get("goodsId"));
        order.put("amount", in.get("total_amount"));
        order.put("days", in.get("dayNum"));
        order.put("paid", false);
        orders.add(order);
        if ("zfb".equals(channel)) {
            String orderString = "out_trade_no=" + order.getString("id") + "&total_amount=" + in.get("total_amount") + "&subject=" + goods.getString("goodsName");
            return ok("下单成功").fluentPut("orderString", orderString);
        }
        JSONObject app = new JSONObject(new LinkedHashMap<>());
        app.put("appid", in.get("joinType"));
        app.put("partnerid", "stand-in");
        app.put("prepayid", "wx" + order.getString("id"));
        app.put("noncestr", md5(order.getString("id") + System.nanoTime()).substring(0, 16));
        app.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        app.put("sign", md5(app.toJSONString()));
        JSONObject info = new JSONObject().fluentPut("errorMsg", "success")
                .fluentPut("responseData", new JSONObject().fluentPut("app_response", app));
        return ok("下单成功").fluentPut("info", info);
    }

    private final WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JSONObject message = JSON.parseObject(text);
            synchronized (StandInServer.this) {
                socketMessages.computeIfAbsent(message.getString("touid"), k -> new ArrayList<>()).add(message.getString("type"));
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }
    };

    // ---- state helpers ----

    private void addPosition(String uid, String latitude, String longitude, String addTime, String placeName, String positionway) {
        JSONObject p = new JSONObject();
        p.put("uid", uid);
        p.put("latitude", latitude);
        p.put("longitude", longitude);
        p.put("addTime", addTime);
        p.put("placeName", placeName);
        p.put("positionway", positionway);
        p.put("phone", userBy("uid", uid).getString("phone"));
        positions.add(p);
    }

    private static void copyFence(JSONObject fence, Map<String, String> in) {
        fence.put("addr", in.get("addr"));
        fence.put("radius", in.get("radius"));
        fence.put("latitude", in.get("latitude"));
        fence.put("longitude", in.get("longitude"));
    }

    private void grantDays(JSONObject user, int days) {
        long from = Math.max(System.currentTimeMillis(), user.getLongValue("memberUntil"));
        user.put("memberUntil", from + days * 24L * 3600 * 1000);
    }

    /** The watcher's current link: the last one made or answered. */
    private JSONObject linkOf(String watcher) {
        JSONObject current = null;
        for (JSONObject link : links) {
            if (watcher.equals(link.getString("watcher"))) current = link;
        }
        return current;
    }

    private JSONObject guardedOf(String watcher) {
        JSONObject link = linkOf(watcher);
        return link == null ? null : userBy("uid", link.getString("guarded"));
    }

    /** One's own positions, the demo account's, or those of a person who agreed to be guarded. */
    private boolean maySee(String uid, String target) {
        if (target == null || target.equals(uid) || "yanshi".equals(target)) return true;
        for (JSONObject link : links) {
            if (uid.equals(link.getString("watcher")) && target.equals(link.getString("guarded")) && link.getBooleanValue("agreed")) return true;
        }
        return false;
    }

    private JSONObject userByToken(String token) {
        return token == null ? null : userBy("userToken", token);
    }

    private JSONObject userBy(String key, String value) {
        for (JSONObject user : users) {
            if (user.getString(key).equals(value)) return user;
        }
        return null;
    }

    private static JSONObject byId(List<JSONObject> list, String id) {
        for (JSONObject item : list) {
            if (item.getString("id").equals(id)) return item;
        }
        return null;
    }

    private static JSONObject ok(String msg) {
        return fail(1, msg);
    }

    private static JSONObject fail(int code, String msg) {
        return new JSONObject(new LinkedHashMap<>()).fluentPut("code", code).fluentPut("msg", msg);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            try {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return map;
    }

    /** "today HH:mm:ss" and "yesterday HH:mm:ss" in the seed become dates of the run's day. */
    private static String dayTime(String value) {
        Calendar day = Calendar.getInstance();
        if (value.startsWith("yesterday ")) {
            day.add(Calendar.DATE, -1);
        } else if (!value.startsWith("today ")) {
            return value;
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + value.substring(value.indexOf(' '));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
