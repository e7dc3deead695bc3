// Stand-in for the app's backend: a small in-memory REST server answering every /wx/api/ path, the uploads and the apk.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Runs an in-memory HTTP server on the loopback address, loads its tables from seed.json when
 * constructed, and must be started with start() before it answers and shut down with stop(). Each
 * request goes through handle(): /wx/api/ paths are parsed from the query string, a url-encoded
 * body or a multipart body, then dispatched through api() while holding the instance lock, and the
 * result is returned as JSON with every key that starts with an underscore removed. Tables are
 * maps of rows keyed by integer id, with ids issued per table by insert(). A "token" request
 * header is looked up among the tokens issued by login to find the calling member. The public
 * synchronized helpers read and change the same state under the same lock, so a test can read the
 * last SMS code, a member or the call logs, and set parameters, while requests are being served.
 */
public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] MEMBER_TEXT = {"flag", "mobile", "name", "headimgurl", "province", "city", "district",
            "address", "memo", "idNumber", "companyName", "companyAddress", "idPhoto", "idPhoto2", "certificatePhoto",
            "license1", "license2", "cargoPhoto", "cargoLoad", "produceYear", "cargoBrand", "cargoSn", "inviteCode",
            "openid", "unionid", "nickname", "clientId", "expire"};
    private static final String[] OWNER_FORM = {"name", "address", "memo", "province", "city", "district", "idNumber",
            "companyName", "companyAddress"};
    private static final String[] DRIVER_FORM = {"name", "address", "memo", "province", "city", "district", "idNumber",
            "cargoLoad", "produceYear", "cargoBrand", "cargoSn"};
    private static final String[] DISPATCH_TEXT = {"commodity", "weight", "volume", "transportType", "mountType",
            "payType", "price", "province1", "city1", "district1", "province2", "city2", "district2", "cargoTypeIds",
            "cargoLongIds", "cargoTypeNames", "cargoLongNames", "mountTime", "favorite", "address1", "address2", "memo"};
    private static final String[] PHOTO_FLAGS = {"headimg:headimgurl", "idPhoto:idPhoto", "idPhoto2:idPhoto2",
            "certificatePhoto:certificatePhoto", "license1:license1", "license2:license2", "cargoPhoto:cargoPhoto"};
    private static final int PAGE = 20;

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<Integer, Map<String, Object>>> db = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> hidden = new HashMap<>();
    private List<Map<String, Object>> provinces;
    private int tick;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        loadSeed();
        files.put("logo.png", logo());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized Map<String, Object> member(String mobile) {
        Map<String, Object> m = byMobile(mobile);
        return m == null ? null : clean(m);
    }

    /** The calls to owners that drivers' apps logged through mobileLog/post. */
    public synchronized List<Map<String, Object>> mobileLogs() {
        return clean(rows("mobileLog"));
    }

    public synchronized void setParameter(String name, String value) {
        Map<String, Object> p = first(select("parameter", "name", name));
        if (p == null) insert("parameter", row("name", name, "value", value));
        else p.put("value", value);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.start();
        System.out.println("BackendServer listening on http://localhost:" + s.port() + "/");
    }

    // ---- HTTP plumbing

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        Map<String, Object> me;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI u = ex.getRequestURI();
            String authority = u.getScheme() == null && u.getRawAuthority() != null ? "/" + u.getRawAuthority() : "";
            String path = (authority + u.getRawPath()).replaceAll("/{2,}", "/");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/wx/api/")) {
                Req r = parse(ex, body);
                Object res;
                synchronized (this) {
                    Integer id = sessions.get(ex.getRequestHeaders().getFirst("token"));
                    r.me = id == null ? null : get("member", id);
                    res = api(path.substring("/wx/api/".length()), r);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(clean(res)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/")) {
                byte[] data;
                String name = decode(path.substring("/upload/".length()));
                synchronized (this) {
                    data = files.get(name);
                }
                if (data == null) throw new Fail(404, "no file " + name);
                send(ex, 200, name.endsWith(".png") ? "image/png" : name.matches("(?i).*\\.jpe?g") ? "image/jpeg"
                        : "application/octet-stream", data);
            } else if (path.equals("/app-release.apk")) {
                send(ex, 200, "application/vnd.android.package-archive",
                        "stand-in apk from BackendServer\n".getBytes(StandardCharsets.UTF_8));
            } else {
                throw new Fail(404, "unknown path " + path);
            }
        } catch (Fail f) {
            sendError(ex, f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendError(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void sendError(HttpExchange ex, int code, String msg) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(res("failure", msg, null)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        ex.getResponseBody().write(data);
    }

    private Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.params);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (type.startsWith("multipart/")) {
            multipart(type, body, r);
        }
        return r;
    }

    private static void form(String raw, Map<String, String> out) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) out.put(decode(pair), "");
            else out.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void multipart(String type, byte[] body, Req r) {
        String b = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int head = indexOf(body, blank, start);
            if (head > 0 && head < next) {
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                int end = next - 2 >= head + 4 ? next - 2 : head + 4;
                byte[] content = Arrays.copyOfRange(body, head + 4, end);
                int n = headers.indexOf("name=\"");
                if (n >= 0) {
                    String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                    r.parts.put(name, content);
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- the API

    private Object api(String path, Req r) {
        Map<String, Object> me = r.me;
        switch (path) {
            case "login": return login(r);
            case "sms": return sms(r.p("mobile"), false);
            case "sms2": return sms(r.p("mobile"), true);
            case "sms_check": return codeOk(r.p("mobile"), r.p("verifyCode")) ? "1" : "0";
            case "register": return register(r);
            case "changePassword": return changePassword(r);
            case "parameter": {
                for (Map<String, Object> p : rows("parameter")) if (s(p, "name").equals(r.p("name"))) return s(p, "value");
                return "";
            }
            case "parameters": return rows("parameter");
            case "member/get": return memberOut(need("member", r.p("id")));
            case "owner/post": return postMember(r, OWNER_FORM);
            case "driver/post": return postMember(r, DRIVER_FORM);
            case "member/unregister": return unregister(needLogin(me));
            case "updateOpenid": return updateOpenid(needLogin(me), r);
            case "job/sign": return sign(need("member", r.p("memberId")));
            case "checkContact": return checkContact(r);
            case "mobileLog/post": {
                Map<String, Object> log = row("driverId", num(r.p("driverId")), "dispatchId", num(r.p("dispatchId")), "created_s", now());
                return res("success", "", insert("mobileLog", log).get("id"));
            }
            case "cargoType/list": return rows("cargoType");
            case "cargoLong/list": return rows("cargoLong");
            case "category/list": return rows("category");
            case "article/list": return articles(r);
            case "area/province": return areaNames(null);
            case "area/city": return areaNames(r.p("province"));
            case "poi/list": return pois(r);
            case "poi/get": return need("poi", r.p("id"));
            case "dispatch/post": return postDispatch(needLogin(me), r);
            case "dispatch/get": return getDispatch(me, need("dispatch", r.p("id")));
            case "dispatch/list": return listDispatches(me, r);
            case "dispatch/delete": return setStatus(own(me, need("dispatch", r.p("id"))), "4", "已删除", "删除成功");
            case "dispatch/refresh": {
                Map<String, Object> d = own(me, need("dispatch", r.p("id")));
                d.put("created_s", now());
                d.put("_t", ++tick);
                return res("success", "刷新成功", d.get("id"));
            }
            case "dispatch/sendCheck": return sendCheck(get("member", r.p("ownerId")));
            case "dispatch/favorite": {
                Map<String, Object> d = need("dispatch", r.p("id"));
                return favorite(d, !"1".equals(d.get("favorite")));
            }
            case "favorite/add": return favorite(need("dispatch", r.p("dispatchId").isEmpty() ? r.p("id") : r.p("dispatchId")), true);
            case "purchase/delete": return res("failure", "没有该求购信息", r.p("id"));
            case "deposit/get": return deposit(r);
            case "dispatch/makeOrder": return makeOrder(r);
            case "dispatch/orders": return orders(r);
            case "dispatch/order": return orderOut(need("order", r.p("id")));
            case "dispatch/confirmOrder": return closeOrder(need("order", r.p("id")), null);
            case "dispatch/cancelOrder": return closeOrder(need("order", r.p("id")), num(r.p("amount")));
            case "line/list": return mine(needLogin(me), "line", "memberId");
            case "line/get": return need("line", r.p("id"));
            case "line/post": return postLine(needLogin(me), r);
            case "line/delete": return delete("line", r.p("id"));
            case "message/post": return postMessage(r);
            case "message/count": return res("success", String.valueOf(unreadFor(needLogin(me))), null);
            case "message/last": return lastMessages(needLogin(me), (int) num(r.p("msgId")));
            case "message/list": return messages(r);
            case "dialog/list": return dialogs(r);
            case "message/deleteDialog": return deleteDialog(r);
            case "custome/post": return postCustome(r);
            case "custome/list": return customes(r);
            case "customeDialog/list": return customeDialogs(r);
            case "upload": return upload(r);
            case "attachmentDelete": return deleteAttachment(r.p("filename"));
            case "complain/post": return postComplain(me, r);
            case "complain/get": return getComplain(r.p("dispatchOrderId"));
            case "complain/submit": {
                Map<String, Object> c = need("complain", r.p("id"));
                c.put("status", r.p("status").isEmpty() ? "1" : r.p("status"));
                c.put("status_s", "0".equals(c.get("status")) ? "未提交" : "已提交，等待处理");
                return res("success", "提交成功", c.get("id"));
            }
            case "complain/list": return complains(needLogin(me), (int) num(r.p("page")));
            case "complainInfo/post": {
                Map<String, Object> c = need("complain", r.p("complainId"));
                Map<String, Object> info = row("complainId", c.get("id"), "description", r.p("description"), "photo", r.p("photo"),
                        "comment", "", "flag", me == null ? "" : s(me, "flag"), "created_s", now());
                return res("success", "保存成功", insert("complainInfo", info).get("id"));
            }
            case "complainInfo/list": return select("complainInfo", "complainId", r.p("complainId"));
            case "accounts": return page(newest(select("account", "memberId", needLogin(me).get("id"))), (int) num(r.p("page")), PAGE);
            case "finianceInfo": {
                Map<String, Object> m = needLogin(me);
                return row("deposit", money(m, "depositTotal"), "lock", money(m, "depositLock"));
            }
            case "withdraw": return withdraw(needLogin(me), r);
            case "alipay": return preOrder(needLogin(me), r, "alipay");
            case "wxpay": return preOrder(needLogin(me), r, "wxpay");
            case "payQuery": {
                Map<String, Object> o = first(select("preOrder", "sn", r.p("sn")));
                return o == null ? "0" : s(o, "status");
            }
            case "getOrder": {
                Map<String, Object> o = first(select("preOrder", "sn", r.p("orderId")));
                return o != null ? o : need("preOrder", r.p("orderId"));
            }
            case "read": return read(me, r);
            default: throw new Fail(404, "unknown path " + path);
        }
    }

    // ---- members, sessions, sms

    private Object login(Req r) {
        Map<String, Object> m = byMobile(r.p("mobile"));
        if (m == null || !s(m, "_password").equals(r.p("password"))) return res("failure", "用户名或密码错误", null);
        String token = UUID.randomUUID().toString();
        sessions.put(token, (Integer) m.get("id"));
        return row("result", "success", "token", token, "pay", "1", "memberId", m.get("id"), "memberName", s(m, "name"),
                "memberMobile", s(m, "mobile"), "memberExpire", s(m, "expire"), "memberHeadimgurl", s(m, "headimgurl"),
                "memberProvince", s(m, "province"), "memberCity", s(m, "city"), "memberDistrict", s(m, "district"),
                "flag", s(m, "flag"));
    }

    private static Map<String, Object> needLogin(Map<String, Object> me) {
        if (me == null) throw new Fail(401, "请先登录");
        return me;
    }

    private String sms(String mobile, boolean registered) {
        if (mobile.isEmpty() || registered == (byMobile(mobile) == null)) return "0";
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": 验证码 " + code);
        return "1";
    }

    private boolean codeOk(String mobile, String code) {
        if (code.isEmpty()) return false;
        return mobile.isEmpty() ? smsCodes.containsValue(code) : code.equals(smsCodes.get(mobile));
    }

    private String register(Req r) {
        String mobile = r.p("mobile");
        if (mobile.isEmpty() || r.p("password").isEmpty() || byMobile(mobile) != null || !codeOk(mobile, r.p("verifyCode"))) return "0";
        smsCodes.remove(mobile);
        Map<String, Object> m = row("flag", "driver".equals(r.p("flag")) ? "driver" : "owner", "mobile", mobile,
                "password", r.p("password"), "name", r.p("name"));
        addMember(m);
        return "1";
    }

    private String changePassword(Req r) {
        Map<String, Object> m = byMobile(r.p("mobile"));
        if (m == null || r.p("password").isEmpty() || !codeOk(r.p("mobile"), r.p("verifyCode"))) return "0";
        smsCodes.remove(r.p("mobile"));
        m.put("_password", r.p("password"));
        return "1";
    }

    private void addMember(Map<String, Object> m) {
        m.put("_password", s(m, "password"));
        m.remove("password");
        for (String k : MEMBER_TEXT) m.put(k, s(m, k));
        for (String k : new String[]{"cargoType", "cargoLong"}) m.put(k, (int) num(s(m, k)));
        for (String k : new String[]{"depositTotal", "depositLock"}) m.put(k, money(m, k));
        m.putIfAbsent("created_s", now());
        insert("member", m);
    }

    private Map<String, Object> byMobile(String mobile) {
        return first(select("member", "mobile", mobile));
    }

    private Map<String, Object> memberOut(Map<String, Object> m) {
        Map<String, Object> out = clean(m);
        Map<String, Object> type = get("cargoType", m.get("cargoType"));
        Map<String, Object> length = get("cargoLong", m.get("cargoLong"));
        out.put("cargoType_name", type == null ? "" : s(type, "name"));
        out.put("cargoLong_longSize", length == null ? "" : s(length, "longSize"));
        return out;
    }

    private Object postMember(Req r, String[] keys) {
        Map<String, Object> m = need("member", r.p("id"));
        for (String k : keys) if (r.params.containsKey(k)) m.put(k, r.p(k));
        if (keys == DRIVER_FORM) {
            if (r.params.containsKey("cargoType")) m.put("cargoType", (int) num(r.p("cargoType")));
            if (r.params.containsKey("cargoLong")) m.put("cargoLong", (int) num(r.p("cargoLong")));
        }
        return res("success", "保存成功", m.get("id"));
    }

    private Object unregister(Map<String, Object> me) {
        if (money(me, "depositTotal") > 0) return res("failure", "你的钱包里还有余额，必须提现之后才能注销！", me.get("id"));
        table("member").remove(me.get("id"));
        sessions.values().removeIf(id -> id.equals(me.get("id")));
        return res("success", "注销成功", me.get("id"));
    }

    private Object updateOpenid(Map<String, Object> me, Req r) {
        String openid = r.p("openid");
        Map<String, Object> other = first(select("member", "openid", openid));
        if (openid.isEmpty() || other != null && other != me) return res("failure", "该微信已绑定其他帐号", null);
        me.put("openid", openid);
        me.put("unionid", r.p("unionid"));
        me.put("nickname", r.p("nickname"));
        return res("success", "绑定成功", me.get("id"));
    }

    private Object sign(Map<String, Object> m) {
        if (!s(m, "inviteCode").isEmpty()) return res("failure", "你之前已经签约", s(m, "inviteCode"));
        String code;
        do code = String.valueOf(100000 + random.nextInt(900000)); while (first(select("member", "inviteCode", code)) != null);
        m.put("inviteCode", code);
        return res("success", "签约成功", code);
    }

    private Object checkContact(Req r) {
        Set<String> mobiles = new HashSet<>(Arrays.asList(r.p("mobiles").split("[,;\\s]+")));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : rows("member")) {
            if ("driver".equals(m.get("flag")) && mobiles.contains(s(m, "mobile"))) out.add(memberOut(m));
        }
        return out;
    }

    // ---- dispatches

    private Object postDispatch(Map<String, Object> me, Req r) {
        Map<String, Object> d = r.p("id").isEmpty() ? null : get("dispatch", r.p("id"));
        if (d != null && (!same(d.get("owner_id"), me.get("id")) || !"0".equals(d.get("status2")))) d = null;
        if (d == null) {
            d = row("owner_id", me.get("id"), "status", "1", "status_s", "发布中", "status2", "0", "status2_s", "",
                    "dispatchOrderId", "", "created_s", now(), "_t", ++tick, "_readers", new HashSet<String>());
            insert("dispatch", d);
        }
        for (String k : DISPATCH_TEXT) d.put(k, r.p(k));
        if (!"1".equals(d.get("favorite"))) d.put("favorite", "0");
        d.put("mountDate_s", r.p("mountDate"));
        for (String k : new String[]{"longitude1", "latitude1", "longitude2", "latitude2"}) d.put(k, num(r.p(k)));
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (String id : r.p("photo").split(",")) {
            Map<String, Object> a = id.isEmpty() ? null : get("attachment", id);
            if (a != null) {
                ids.add(id);
                names.add(s(a, "name"));
            }
        }
        d.put("photoIds", String.join(",", ids));
        d.put("photoNames", String.join(",", names));
        return res("success", "保存成功", d.get("id"));
    }

    private Object getDispatch(Map<String, Object> me, Map<String, Object> d) {
        if (me != null && !same(me.get("id"), d.get("owner_id"))) readers(d).add(key(me.get("id")));
        return dispatchOut(d, me);
    }

    @SuppressWarnings("unchecked")
    private static Set<String> readers(Map<String, Object> d) {
        return (Set<String>) d.get("_readers");
    }

    private Map<String, Object> dispatchOut(Map<String, Object> d, Map<String, Object> viewer) {
        Map<String, Object> out = clean(d);
        Map<String, Object> owner = get("member", d.get("owner_id"));
        out.put("read", viewer != null && readers(d).contains(key(viewer.get("id"))) ? "1" : "0");
        out.put("readCount", readers(d).size());
        for (String k : new String[]{"name", "mobile", "headimgurl", "companyName", "address"}) {
            out.put("owner_" + k, owner == null ? "" : s(owner, k));
        }
        return out;
    }

    private Object listDispatches(Map<String, Object> me, Req r) {
        boolean my = "true".equals(r.p("my"));
        String history = r.p("history");
        Map<String, Object> line = r.p("lineId").isEmpty() ? null : get("line", r.p("lineId"));
        double lon = num(r.p("longitude")), lat = num(r.p("latitude"));
        String keyword = r.p("keyword");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> d : rows("dispatch")) {
            if (my && (me == null || !same(d.get("owner_id"), me.get("id")))) continue;
            boolean closed = "4".equals(d.get("status")) || !"0".equals(d.get("status2"));
            if (history.equals("favorite") ? !"1".equals(d.get("favorite")) : history.equals("history") != closed) continue;
            if (!place(r.p("city1"), d, "1") || !place(r.p("city2"), d, "2")) continue;
            if (!anyValue(r.p("transportType")) && !r.p("transportType").equals(d.get("transportType"))) continue;
            if (!overlap(r.p("cargoTypes"), s(d, "cargoTypeIds")) || !overlap(r.p("cargoLongs"), s(d, "cargoLongIds"))) continue;
            if (!day(r.p("dayNames"), s(d, "mountDate_s"))) continue;
            if (!keyword.isEmpty() && !(s(d, "commodity") + s(d, "memo") + s(d, "address1") + s(d, "address2")).contains(keyword)) continue;
            if (line != null && !(lineSide(line, "1", d) && lineSide(line, "2", d))) continue;
            if (lon > 0 && lat > 0 && km(lat, lon, num(d.get("latitude1")), num(d.get("longitude1"))) > 100) continue;
            found.add(d);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : page(newest(found), (int) num(r.p("page")), (int) num(r.p("count")))) out.add(dispatchOut(d, me));
        return out;
    }

    private static boolean anyValue(String v) {
        return v.isEmpty() || v.equals("全国") || v.equals("不限") || v.equals("0");
    }

    private static boolean place(String v, Map<String, Object> d, String side) {
        return anyValue(v) || sameName(v, s(d, "city" + side)) || sameName(v, s(d, "province" + side)) || sameName(v, s(d, "district" + side));
    }

    private static String placeName(Map<String, Object> d, String side) {
        String p = s(d, "province" + side), c = s(d, "city" + side);
        return (p.equals(c) ? "" : p) + c + s(d, "district" + side);
    }

    private static boolean sameName(String a, String b) {
        return !a.isEmpty() && !b.isEmpty() && a.replaceAll("[省市]$", "").equals(b.replaceAll("[省市]$", ""));
    }

    private static boolean lineSide(Map<String, Object> line, String side, Map<String, Object> d) {
        boolean any = false;
        for (String slot : new String[]{"1", "2", "3"}) {
            String p = s(line, "province" + side + slot), c = s(line, "city" + side + slot), x = s(line, "district" + side + slot);
            if (p.isEmpty() && c.isEmpty()) continue;
            any = true;
            boolean cityOk = c.isEmpty() || c.equals("全省") || sameName(c, s(d, "city" + side));
            boolean distOk = x.isEmpty() || x.equals("全市") || sameName(x, s(d, "district" + side));
            if ((p.isEmpty() || sameName(p, s(d, "province" + side))) && cityOk && distOk) return true;
        }
        return !any;
    }

    private static boolean overlap(String wanted, String have) {
        if (wanted.isEmpty()) return true;
        Set<String> set = new HashSet<>(Arrays.asList(have.split(",")));
        for (String w : wanted.split(",")) if (!w.isEmpty() && set.contains(w)) return true;
        return false;
    }

    private static boolean day(String names, String date) {
        if (names.isEmpty()) return true;
        LocalDate d;
        try {
            d = LocalDate.parse(date);
        } catch (RuntimeException e) {
            return false;
        }
        LocalDate today = LocalDate.now();
        for (String n : names.split(",")) {
            if (n.equals("今天") && d.equals(today) || n.equals("明天") && d.equals(today.plusDays(1))
                    || n.equals("明天以后") && d.isAfter(today.plusDays(1))) return true;
        }
        return false;
    }

    private Map<String, Object> own(Map<String, Object> me, Map<String, Object> d) {
        if (me != null && !same(me.get("id"), d.get("owner_id"))) throw new Fail(403, "不是你的货源");
        return d;
    }

    private Object setStatus(Map<String, Object> d, String status, String text, String msg) {
        d.put("status", status);
        d.put("status_s", text);
        return res("success", msg, d.get("id"));
    }

    private Object sendCheck(Map<String, Object> owner) {
        if (owner == null) return res("failure", "请先登录", null);
        if (s(owner, "name").isEmpty()) return res("failure", "请先完善资料", owner.get("id"));
        return res("success", "发货", owner.get("id"));
    }

    private Object favorite(Map<String, Object> d, boolean on) {
        d.put("favorite", on ? "1" : "0");
        return res("success", on ? "已保存为常发货源" : "已删除常发货源", d.get("id"));
    }

    // ---- orders and wallet

    private Map<String, Object> activeOrder(Object dispatchId, Object driverId) {
        for (Map<String, Object> o : rows("order")) {
            if (same(o.get("dispatchId"), dispatchId) && same(o.get("driverId"), driverId) && "1".equals(o.get("status2_id"))) return o;
        }
        return null;
    }

    private Object deposit(Req r) {
        Map<String, Object> o = activeOrder(r.p("dispatchId"), r.p("driverId"));
        if (o == null) return row("id", "0", "dispatchId", r.p("dispatchId"), "driverId", r.p("driverId"), "amount", 0.0, "info", 0.0);
        return row("id", o.get("id"), "dispatchId", o.get("dispatchId"), "driverId", o.get("driverId"), "amount", o.get("deposit"), "info", o.get("info"));
    }

    private Object makeOrder(Req r) {
        Map<String, Object> d = need("dispatch", r.p("dispatchId"));
        Map<String, Object> payer = r.p("memberId").isEmpty() ? needLogin(r.me) : need("member", r.p("memberId"));
        boolean info = "info".equals(r.p("payType"));
        double amount = round(num(r.p("amount"))), fee = round(Math.max(0, num(r.p("serviceFee"))));
        if (!info && !"deposit".equals(r.p("payType")) || amount <= 0) return res("failure", "支付金额不正确", null);
        if (same(payer.get("id"), d.get("owner_id"))) return res("failure", "不能支付自己的货源", null);
        if ("4".equals(d.get("status"))) return res("failure", "货源已删除", null);
        if (money(payer, "depositTotal") - money(payer, "depositLock") < amount + fee) return res("failure", "余额不够支付，请先充值", null);
        Map<String, Object> o = activeOrder(d.get("id"), payer.get("id"));
        if (o == null) {
            o = row("dispatchId", d.get("id"), "ownerId", d.get("owner_id"), "driverId", payer.get("id"), "name", s(d, "commodity"),
                    "source", placeName(d, "1"), "destination", placeName(d, "2"),
                    "mountDate", s(d, "mountDate_s") + s(d, "mountTime"), "info", 0.0, "deposit", 0.0, "status2_id", "1",
                    "status2", "进行中", "unlock_tips", "订单完成或取消后，保证金自动解锁", "created_s", now(), "_t", ++tick);
            insert("order", o);
        }
        if (info) {
            o.put("info", round(num(o.get("info")) + amount));
            pay(payer, -amount, "支付信息费");
        } else {
            o.put("deposit", round(num(o.get("deposit")) + amount));
            lock(payer, amount, "锁定保证金");
        }
        if (fee > 0) pay(payer, -fee, "服务费");
        d.put("status2", "1");
        d.put("status2_s", "已接单");
        d.put("dispatchOrderId", o.get("id"));
        return res("success", "支付成功", o.get("id"));
    }

    private Object closeOrder(Map<String, Object> o, Double refund) {
        if (!"1".equals(o.get("status2_id"))) return res("failure", "订单已结束", o.get("id"));
        Map<String, Object> owner = get("member", o.get("ownerId")), driver = get("member", o.get("driverId"));
        double info = num(o.get("info")), back = refund == null ? 0 : round(Math.min(Math.max(refund, 0), info));
        if (back > 0 && driver != null) pay(driver, back, "退还信息费");
        if (info - back > 0 && owner != null) pay(owner, round(info - back), "信息费收入");
        if (num(o.get("deposit")) > 0 && driver != null) lock(driver, -num(o.get("deposit")), "解锁保证金");
        o.put("status2_id", refund == null ? "2" : "3");
        o.put("status2", refund == null ? "已完成" : "已取消");
        Map<String, Object> d = get("dispatch", o.get("dispatchId"));
        if (d != null && same(d.get("dispatchOrderId"), o.get("id"))) {
            d.put("status2", refund == null ? "2" : "0");
            d.put("status2_s", refund == null ? "已完成" : "");
            if (refund != null) d.put("dispatchOrderId", "");
        }
        return res("success", refund == null ? "订单已完成" : "订单已取消", o.get("id"));
    }

    private Object orders(Req r) {
        String side = "driver".equals(r.p("memberFlag")) ? "driverId" : "ownerId";
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : page(newest(select("order", side, r.p("memberId"))), (int) num(r.p("page")), PAGE)) out.add(orderOut(o));
        return out;
    }

    private Map<String, Object> orderOut(Map<String, Object> o) {
        Map<String, Object> out = clean(o);
        for (String side : new String[]{"owner", "driver"}) {
            Map<String, Object> m = get("member", o.get(side + "Id"));
            out.put(side + "Name", m == null ? "" : s(m, "name"));
            out.put(side + "Mobile", m == null ? "" : s(m, "mobile"));
        }
        Map<String, Object> d = get("dispatch", o.get("dispatchId"));
        out.put("favorite", d == null ? "0" : s(d, "favorite"));
        return out;
    }

    private void pay(Map<String, Object> m, double amount, String memo) {
        m.put("depositTotal", round(money(m, "depositTotal") + amount));
        account(m, amount, memo, money(m, "depositTotal"));
    }

    private void lock(Map<String, Object> m, double amount, String memo) {
        m.put("depositLock", round(money(m, "depositLock") + amount));
        account(m, amount, memo, money(m, "depositLock"));
    }

    private void account(Map<String, Object> m, double amount, String memo, double remain) {
        insert("account", row("memberId", m.get("id"), "accountName", s(m, "name"), "amount", round(amount), "memo", memo,
                "remain", remain, "created_s", now(), "_t", ++tick));
    }

    private Object withdraw(Map<String, Object> me, Req r) {
        double amount = round(num(r.p("amount")));
        if (amount <= 0) return res("failure", "提现金额不正确", null);
        if (amount > money(me, "depositTotal") - money(me, "depositLock")) return res("failure", "余额不足", null);
        pay(me, -amount, "提现(" + r.p("payType") + (r.p("account").isEmpty() ? "" : " " + r.p("account")) + ")");
        return res("success", "提现成功", me.get("id"));
    }

    private Object preOrder(Map<String, Object> me, Req r, String type) {
        String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (100000 + random.nextInt(900000));
        double amount = round(num(r.p("amount")));
        insert("preOrder", row("sn", sn, "memberId", me.get("id"), "payType", type, "amount", amount, "subject", r.p("subject"),
                "status", "0", "status_s", "未支付", "created_s", now()));
        if (type.equals("alipay")) {
            return row("sn", sn, "info", "out_trade_no=" + sn + "&total_amount=" + amount + "&subject=" + r.p("subject"));
        }
        String nonce = Long.toHexString(random.nextLong()), stamp = String.valueOf(System.currentTimeMillis() / 1000);
        return row("sn", sn, "appid", "stand-in-appid", "partnerid", "0", "prepayid", "prepay" + sn, "noncestr", nonce,
                "timestamp", stamp, "packageValue", "Sign=WXPay", "sign", Integer.toHexString((sn + nonce + stamp).hashCode()));
    }

    // ---- lines, areas, points, articles

    private Object postLine(Map<String, Object> me, Req r) {
        Map<String, Object> line = r.p("lineId").isEmpty() ? null : get("line", r.p("lineId"));
        if (line == null) line = insert("line", row("memberId", me.get("id")));
        for (String side : new String[]{"1", "2"}) {
            for (String slot : new String[]{"1", "2", "3"}) {
                for (String k : new String[]{"province", "city", "district"}) line.put(k + side + slot, r.p(k + side + slot));
            }
        }
        return res("success", "保存成功", line.get("id"));
    }

    @SuppressWarnings("unchecked")
    private List<String> areaNames(String province) {
        if (provinces == null || provinces.isEmpty()) provinces = loadProvinces();
        List<String> out = new ArrayList<>();
        for (Map<String, Object> p : provinces) {
            if (province == null) out.add(s(p, "name"));
            else if (province.equals(p.get("name")) && p.get("city") instanceof List) {
                for (Object c : (List<Object>) p.get("city")) out.add(s((Map<String, Object>) c, "name"));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> loadProvinces() {
        String prop = System.getProperty("hcb.provinces");
        List<File> tries = new ArrayList<>();
        if (prop != null) tries.add(new File(prop));
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            tries.add(new File(dir, "src/main/assets/provinces.json"));
            tries.add(new File(dir, "main/src/main/assets/provinces.json"));
        }
        for (File f : tries) {
            if (!f.isFile()) continue;
            try (Reader in = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                return (List<Map<String, Object>>) plain(JsonParser.parseReader(in));
            } catch (IOException | RuntimeException e) {
                System.out.println("provinces.json unreadable: " + e);
            }
        }
        return new ArrayList<>();
    }

    private Object pois(Req r) {
        double lon = num(r.p("longitude")), lat = num(r.p("latitude"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : rows("poi")) {
            if (lon <= 0 || lat <= 0 || km(lat, lon, num(p.get("latitude")), num(p.get("longitude"))) <= 100) out.add(p);
        }
        if (lon > 0 && lat > 0) out.sort((a, b) -> Double.compare(km(lat, lon, num(a.get("latitude")), num(a.get("longitude"))),
                km(lat, lon, num(b.get("latitude")), num(b.get("longitude")))));
        return out;
    }

    private Object articles(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : rows("article")) {
            if (r.p("keyword").isEmpty() || (s(a, "title") + s(a, "brief") + s(a, "content")).contains(r.p("keyword"))) out.add(a);
        }
        return page(out, (int) num(r.p("page")), (int) num(r.p("count")));
    }

    private Object read(Map<String, Object> me, Req r) {
        Map<String, Object> d = r.p("supplyId").isEmpty() ? null : get("dispatch", r.p("supplyId"));
        int readCount = d == null ? 0 : readers(d).size();
        int open = 0;
        for (Map<String, Object> x : rows("dispatch")) if ("1".equals(x.get("status")) && "0".equals(x.get("status2"))) open++;
        return row("readString", "", "purchaseCount", me == null ? 0 : select("order", "driverId", me.get("id")).size(),
                "supplyId", d == null ? 0 : d.get("id"), "supplyReadCount", readCount, "supplyReadString", readCount + "人看过",
                "supplyCount", open);
    }

    // ---- chat between driver and owner

    private Object postMessage(Req r) {
        if (r.p("driverId").isEmpty() || r.p("ownerId").isEmpty()) throw new Fail(400, "driverId and ownerId are needed");
        Map<String, Object> m = row("dispatchId", r.p("dispatchId"), "driverId", (int) num(r.p("driverId")),
                "ownerId", (int) num(r.p("ownerId")), "reverse", "true".equals(r.p("reverse")) ? "true" : "false",
                "content", r.p("content"), "imageUrl", r.p("imageUrl"), "createdAt_s", now(), "_read", false);
        return res("success", "发送成功", insert("message", m).get("id"));
    }

    private static boolean toDriver(Map<String, Object> m) {
        return "true".equals(m.get("reverse"));
    }

    private boolean visible(Map<String, Object> m, String side) {
        Integer upTo = hidden.get(side + "|" + key(m.get("driverId")) + "|" + key(m.get("ownerId")));
        return upTo == null || (Integer) m.get("id") > upTo;
    }

    private int unreadFor(Map<String, Object> me) {
        int n = 0;
        for (Map<String, Object> m : addressedTo(me)) if (!(Boolean) m.get("_read")) n++;
        return n;
    }

    private List<Map<String, Object>> addressedTo(Map<String, Object> me) {
        boolean driver = "driver".equals(me.get("flag"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : rows("message")) {
            if (same(m.get(driver ? "driverId" : "ownerId"), me.get("id")) && toDriver(m) == driver && visible(m, s(me, "flag"))) out.add(m);
        }
        return out;
    }

    private Object lastMessages(Map<String, Object> me, int after) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> list = addressedTo(me);
        for (int i = list.size() - 1; i >= 0; i--) if ((Integer) list.get(i).get("id") > after) out.add(messageOut(list.get(i)));
        return out;
    }

    private Object messages(Req r) {
        String side = r.p("flag");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : rows("message")) {
            if (!same(m.get("driverId"), r.p("driverId")) || !same(m.get("ownerId"), r.p("ownerId"))) continue;
            if ((Integer) m.get("id") <= (int) num(r.p("lastMessageId")) || !visible(m, side)) continue;
            if ((side.equals("driver") || side.equals("owner")) && toDriver(m) == side.equals("driver")) m.put("_read", true);
            out.add(messageOut(m));
        }
        return out;
    }

    private Map<String, Object> messageOut(Map<String, Object> m) {
        Map<String, Object> out = clean(m);
        people(out, m.get("driverId"), m.get("ownerId"));
        return out;
    }

    private void people(Map<String, Object> out, Object driverId, Object ownerId) {
        for (String side : new String[]{"driver", "owner"}) {
            Object id = side.equals("driver") ? driverId : ownerId;
            Map<String, Object> p = get("member", id);
            out.put(side + "_id", p == null ? 0 : p.get("id"));
            out.put(side + "_name", p == null ? "" : s(p, "name"));
            out.put(side + "_headimgurl", p == null ? "" : s(p, "headimgurl"));
        }
    }

    private Object dialogs(Req r) {
        String side = r.p("flag").isEmpty() ? (r.p("driverId").isEmpty() ? "owner" : "driver") : r.p("flag");
        String mine = side.equals("driver") ? "driverId" : "ownerId", other = side.equals("driver") ? "ownerId" : "driverId";
        Map<String, Map<String, Object>> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (Map<String, Object> m : rows("message")) {
            if (!same(m.get(mine), r.p(mine)) || !visible(m, side)) continue;
            String k = key(m.get(other));
            last.remove(k);
            last.put(k, m);
            if (toDriver(m) == side.equals("driver") && !(Boolean) m.get("_read")) unread.merge(k, 1, Integer::sum);
        }
        List<Object> out = new ArrayList<>();
        List<String> keys = new ArrayList<>(last.keySet());
        for (int i = keys.size() - 1; i >= 0; i--) {
            Map<String, Object> m = last.get(keys.get(i));
            Map<String, Object> d = row("id", m.get("id"), "unreadCount", unread.getOrDefault(keys.get(i), 0), "content", m.get("content"),
                    "createdAt_s", m.get("createdAt_s"), "reverse", m.get("reverse"), "flag", side, "dispatchId", m.get("dispatchId"));
            people(d, m.get("driverId"), m.get("ownerId"));
            out.add(d);
        }
        return page(out, (int) num(r.p("page")), PAGE);
    }

    private Object deleteDialog(Req r) {
        String flag = r.p("flag");
        if (flag.equals("custome")) {
            int max = 0;
            String member = memberKey(r.p("driverId"), r.p("ownerId"));
            for (Map<String, Object> c : rows("custome")) if (member.equals(c.get("_member"))) max = (Integer) c.get("id");
            hidden.put("custome|" + member, max);
        } else {
            int max = 0;
            for (Map<String, Object> m : rows("message")) {
                if (same(m.get("driverId"), r.p("driverId")) && same(m.get("ownerId"), r.p("ownerId"))) max = (Integer) m.get("id");
            }
            hidden.put(flag + "|" + key(r.p("driverId")) + "|" + key(r.p("ownerId")), max);
        }
        return res("success", "删除成功", null);
    }

    // ---- chat with customer service

    private static String memberKey(String driverId, String ownerId) {
        return driverId.isEmpty() || driverId.equals("0") ? "o" + key(ownerId) : "d" + key(driverId);
    }

    private Object postCustome(Req r) {
        String member = memberKey(r.p("driverId"), r.p("ownerId"));
        boolean driver = member.startsWith("d");
        Map<String, Object> c = row("customeId", r.p("customeId").isEmpty() ? "1" : r.p("customeId"),
                "driverId", driver ? (int) num(r.p("driverId")) : 0, "ownerId", driver ? 0 : (int) num(r.p("ownerId")),
                "flag", r.p("flag").equals("custome") ? "custome" : driver ? "driver" : "owner", "content", r.p("content"),
                "imageUrl", r.p("imageUrl"), "createdAt_s", now(), "_member", member, "_read", false);
        return res("success", "发送成功", insert("custome", c).get("id"));
    }

    private Object customes(Req r) {
        String member = memberKey(r.p("driverId"), r.p("ownerId"));
        boolean staff = r.p("flag").equals("custome");
        Integer upTo = staff ? hidden.get("custome|" + member) : null;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : rows("custome")) {
            if (!member.equals(c.get("_member")) || !r.p("customeId").isEmpty() && !r.p("customeId").equals(c.get("customeId"))) continue;
            int id = (Integer) c.get("id");
            if (id <= (int) num(r.p("lastCustomeId")) || upTo != null && id <= upTo) continue;
            if (staff != "custome".equals(c.get("flag"))) c.put("_read", true);
            out.add(customeOut(c));
        }
        return out;
    }

    private Map<String, Object> customeOut(Map<String, Object> c) {
        Map<String, Object> out = clean(c);
        people(out, c.get("driverId"), c.get("ownerId"));
        return out;
    }

    private Object customeDialogs(Req r) {
        Map<String, Map<String, Object>> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (Map<String, Object> c : rows("custome")) {
            String member = s(c, "_member");
            Integer upTo = hidden.get("custome|" + member);
            if (!r.p("customeId").isEmpty() && !r.p("customeId").equals(c.get("customeId")) || upTo != null && (Integer) c.get("id") <= upTo) continue;
            last.remove(member);
            last.put(member, c);
            if (!"custome".equals(c.get("flag")) && !(Boolean) c.get("_read")) unread.merge(member, 1, Integer::sum);
        }
        List<Object> out = new ArrayList<>();
        List<String> keys = new ArrayList<>(last.keySet());
        for (int i = keys.size() - 1; i >= 0; i--) {
            Map<String, Object> c = last.get(keys.get(i));
            Map<String, Object> d = row("id", c.get("id"), "unreadCount", unread.getOrDefault(keys.get(i), 0), "content", c.get("content"),
                    "createdAt_s", c.get("createdAt_s"), "reverse", "custome".equals(c.get("flag")) ? "true" : "false",
                    "flag", keys.get(i).startsWith("d") ? "driver" : "owner", "customeId", c.get("customeId"));
            people(d, c.get("driverId"), c.get("ownerId"));
            out.add(d);
        }
        return page(out, (int) num(r.p("page")), PAGE);
    }

    // ---- uploads

    private Object upload(Req r) {
        byte[] data = r.parts.get("file");
        if (data == null) throw new Fail(400, "no file part");
        // kept under the name the app sends, since the app deletes it by that name
        String name = r.p("name").replaceAll("[^A-Za-z0-9._-]", "");
        if (name.isEmpty() || files.containsKey(name)) name = (++tick) + "_" + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + "_" + name;
        if (!name.contains(".")) name += ".jpg";
        files.put(name, data);
        Map<String, Object> a = insert("attachment", row("name", name, "flag", r.p("flag"), "memberId", r.p("rid"), "size", data.length));
        Map<String, Object> m = get("member", r.p("rid"));
        String flag = r.p("flag");
        for (String pair : PHOTO_FLAGS) {
            String[] kv = pair.split(":");
            if (m != null && flag.equals(s(m, "flag") + "_" + kv[0])) m.put(kv[1], name);
        }
        return row("name", name, "rid", a.get("id"));
    }

    private Object deleteAttachment(String name) {
        Map<String, Object> a = first(select("attachment", "name", name));
        if (a == null) return res("failure", "文件不存在", null);
        table("attachment").remove(a.get("id"));
        files.remove(name);
        return res("success", "删除成功", a.get("id"));
    }

    // ---- complaints

    private Object postComplain(Map<String, Object> me, Req r) {
        Map<String, Object> o = need("order", r.p("dispatchOrderId"));
        Map<String, Object> c = first(select("complain", "dispatchOrderId", o.get("id")));
        if (c != null && !"0".equals(c.get("status"))) return res("failure", "投诉已提交", c.get("id"));
        if (c == null) {
            c = insert("complain", row("dispatchOrderId", o.get("id"), "flag", r.p("flag"), "memberId", me == null ? 0 : me.get("id"),
                    "status", "0", "status_s", "未提交", "created_s", now()));
        }
        c.put("content", r.p("content"));
        return res("success", "保存成功", c.get("id"));
    }

    private Object getComplain(String orderId) {
        Map<String, Object> c = first(select("complain", "dispatchOrderId", orderId));
        return c != null ? c : row("id", "0", "dispatchOrderId", orderId, "content", "", "status", "0", "status_s", "");
    }

    private Object complains(Map<String, Object> me, int page) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : rows("complain")) {
            Map<String, Object> o = get("order", c.get("dispatchOrderId"));
            if (o != null && (same(o.get("ownerId"), me.get("id")) || same(o.get("driverId"), me.get("id")))) out.add(c);
        }
        return page(newest(out), page, PAGE);
    }

    // ---- the store

    private Map<Integer, Map<String, Object>> table(String name) {
        return db.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    private List<Map<String, Object>> rows(String name) {
        return new ArrayList<>(table(name).values());
    }

    private Map<String, Object> insert(String name, Map<String, Object> row) {
        int id = row.get("id") instanceof Integer ? (Integer) row.get("id") : seq.getOrDefault(name, 0) + 1;
        seq.put(name, Math.max(id, seq.getOrDefault(name, 0)));
        row.put("id", id);
        table(name).put(id, row);
        return row;
    }

    private Map<String, Object> get(String name, Object id) {
        try {
            return id == null ? null : table(name).get(Integer.valueOf(key(id)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Map<String, Object> need(String name, Object id) {
        Map<String, Object> row = get(name, id);
        if (row == null) throw new Fail(404, "no " + name + " " + id);
        return row;
    }

    private List<Map<String, Object>> select(String name, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(name).values()) if (same(row.get(field), value)) out.add(row);
        return out;
    }

    private Object mine(Map<String, Object> me, String name, String field) {
        return select(name, field, me.get("id"));
    }

    private Object delete(String name, String id) {
        return res(table(name).remove(need(name, id).get("id")) != null ? "success" : "failure", "删除成功", id);
    }

    private static Map<String, Object> first(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        rows.sort((a, b) -> Double.compare(num(b.get("_t") == null ? b.get("id") : b.get("_t")), num(a.get("_t") == null ? a.get("id") : a.get("_t"))));
        return rows;
    }

    private static <T> List<T> page(List<T> rows, int page, int count) {
        if (count <= 0) count = PAGE;
        int from = Math.max(page, 1) * count - count;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + count)));
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> res(String result, String errMsg, Object id) {
        return row("result", result, "errMsg", errMsg, "id", id == null ? "" : key(id));
    }

    @SuppressWarnings("unchecked")
    private static <T> T clean(T o) {
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                if (!e.getKey().startsWith("_")) out.put(e.getKey(), clean(e.getValue()));
            }
            return (T) out;
        }
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : (List<Object>) o) out.add(clean(x));
            return (T) out;
        }
        return o;
    }

    private static String s(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v instanceof Number ? key(v) : String.valueOf(v);
    }

    private static String key(Object id) {
        if (id instanceof Number && ((Number) id).doubleValue() == Math.rint(((Number) id).doubleValue())) {
            return String.valueOf(((Number) id).longValue());
        }
        return String.valueOf(id).trim();
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && key(a).equals(key(b));
    }

    private static double num(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double money(Map<String, Object> m, String k) {
        return round(num(m.get(k)));
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- seed data

    @SuppressWarnings("unchecked")
    private void loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            File f = new File(System.getProperty("hcb.seed", "stubs/server/stubs/server/seed.json"));
            if (!f.isFile()) throw new IOException("seed.json not found on the class path nor at " + f);
            in = Files.newInputStream(f.toPath());
        }
        Map<String, Object> seed;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = (Map<String, Object>) plain(JsonParser.parseReader(r));
        }
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            for (Object o : (List<Object>) e.getValue()) {
                if (e.getKey().equals("member")) addMember((Map<String, Object>) o);
                else insert(e.getKey(), (Map<String, Object>) o);
            }
        }
    }

    private static Object plain(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) m.put(x.getKey(), plain(x.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(plain(x));
            return l;
        }
        if (e.isJsonNull()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        double d = p.getAsDouble();
        return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE && !p.getAsString().contains(".") ? (Object) (int) d : (Object) d;
    }

    private static byte[] logo() throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xFF8C00));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.fillRect(16, 24, 32, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
