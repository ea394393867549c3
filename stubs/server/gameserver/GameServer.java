/*
 * Answers the app's form requests on a loopback HTTP server, keeping everything in the public maps
 * and lists of one instance, so nothing survives the process. start fills the packages and locks
 * and opens the server; getPort and stop work only on an instance that start returned. Each
 * request goes through one synchronized handler, so requests run one at a time. The handler merges
 * body and query parameters, with the query winning on a duplicate key, and routes by path suffix
 * to the VIP, order or game branch. Every reply uses HTTP 200, with the outcome carried in the
 * JSON status field.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's game server, which can't be had here. It answers the form POSTs the app
 * sends (VIP packages and state, order creation, level times, app config, version check, WeChat
 * login, play time and ad reports) from what it keeps in memory, and serves the member agreement
 * page. It never makes a user VIP: only a caller in the same process may add to vipUsers.
 * Replies are JSON with status (0 = ok) and a URL-encoded msg.
 * Run: java stubs/server/gameserver/GameServer.java PORT
 */
public class GameServer {
    /** VIP packages: waresid, name, tag, price, old price, canbuy ("1"/"0"), buymsg. */
    public final List<String[]> wares = new ArrayList<>();
    /** Lock type of each home entry: "1" video, "2" VIP. */
    public final Map<String, String> lockTypes = new LinkedHashMap<>();
    /** uid of VIP users and their expiry date. */
    public final Map<String, String> vipUsers = new HashMap<>();
    public String showPayConfirm = "1";
    public String wxAppId = "wx5a1d3c0e7f2b9a48";
    public String partnerId = "1900000109";
    public String payKey = "stand-in-pay-key";
    public int latestVersionCode = 1;
    public String downUrl = "https://app.example/download/zylfg.apk";
    /** Times sent by updateUserLevel, per mtype and leveltype. */
    public final Map<String, List<Long>> levelTimes = new HashMap<>();
    /** Seconds of play time reported per uid. */
    public final Map<String, Long> playTime = new HashMap<>();
    /** Ad reports: uid, scene, adtype, codeid, clickcnt. */
    public final List<String[]> adActions = new ArrayList<>();
    /** WeChat login code -> user id. */
    public final Map<String, Long> accounts = new HashMap<>();
    /** Created orders: orderid -> waresid, uid, prepayid. */
    public final Map<String, String[]> orders = new LinkedHashMap<>();

    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        GameServer gameServer = start(Integer.parseInt(args[0]));
        System.out.println("game server stand-in on http://127.0.0.1:" + gameServer.getPort());
    }

    /** Starts on the port (0 picks a free one) with three packages and the default locks. */
    public static GameServer start(int port) throws IOException {
        GameServer gameServer = new GameServer();
        gameServer.wares.add(new String[]{"1", "月卡会员", "", "18", "30", "1", ""});
        gameServer.wares.add(new String[]{"2", "年卡会员", "最划算", "98", "360", "1", ""});
        gameServer.wares.add(new String[]{"3", "终身会员", "", "198", "", "0", "终身会员已售罄"});
        gameServer.lockTypes.put("jsset", "1");
        gameServer.lockTypes.put("lxset", "1");
        gameServer.lockTypes.put("sjjznl", "2");
        gameServer.lockTypes.put("ljsxxl", "2");
        gameServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        gameServer.server.createContext("/", gameServer::handle);
        gameServer.server.start();
        return gameServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (exchange.getRequestURI().getRawQuery() != null) {
            form.putAll(parseForm(exchange.getRequestURI().getRawQuery()));
        }
        String body;
        String type = "application/json; charset=utf-8";
        if (path.endsWith("/page/vip_fwxy.aspx")) {
            type = "text/html; charset=utf-8";
            body = "<html><head><meta charset=\"utf-8\"><title>会员服务协议</title></head><body><h3>会员服务协议</h3>"
                    + "<p>用户编号：" + form.getOrDefault("uid", "") + "</p><p>会员在有效期内可无限次使用全部训练。"
                    + "会员自支付成功起生效，到期后恢复每日免费次数。</p></body></html>";
        } else if (path.endsWith("/vip/vip.ashx")) {
            body = vip(form);
        } else if (path.endsWith("/vip/pay/wx/createOrder.ashx")) {
            body = createOrder(form);
        } else if (path.endsWith("/zylfg/zylfg.ashx")) {
            body = game(form);
        } else {
            body = fail(4, "未知地址");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String vip(Map<String, String> form) {
        String action = form.getOrDefault("action", "");
        if (action.equals("getVipWares")) {
            List<Object> items = new ArrayList<>();
            for (String[] w : wares) {
                items.add(map("waresid", w[0], "waresname", enc(w[1]), "tag", enc(w[2]), "nprice", enc(w[3]),
                        "oprice", enc(w[4]), "canbuy", w[5], "buymsg", enc(w[6])));
            }
            return ok("items", items);
        }
        if (action.equals("getUserVipInfo")) {
            String expire = vipUsers.get(form.getOrDefault("uid", ""));
            return ok("isvip", expire == null ? "0" : "1", "expire_date", expire == null ? "" : expire);
        }
        return fail(2, "未知操作");
    }

    private String createOrder(Map<String, String> form) {
        String waresid = form.getOrDefault("waresid", "");
        for (String[] w : wares) {
            if (!w[0].equals(waresid)) {
                continue;
            }
            if (!"1".equals(w[5])) {
                return fail(3, w[6].isEmpty() ? "该套餐暂不可购买" : w[6]);
            }
            String orderid = String.valueOf(orders.size() + 1);
            String prepayid = "wx" + hex(14);
            String noncestr = hex(16);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = md5("appid=" + wxAppId + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid=" + partnerId
                    + "&prepayid=" + prepayid + "&timestamp=" + timestamp + "&key=" + payKey).toUpperCase();
            orders.put(orderid, new String[]{waresid, form.getOrDefault("uid", ""), prepayid});
            return ok("orderData", map("appid", wxAppId, "partnerid", partnerId, "prepayid", prepayid,
                    "packagevalue", enc("Sign=WXPay"), "noncestr", noncestr, "timestamp", timestamp, "sign", sign,
                    "orderid", orderid));
        }
        return fail(1, "套餐不存在");
    }

    private String game(Map<String, String> form) {
        String uid = form.getOrDefault("uid", "");
        switch (form.getOrDefault("action", "")) {
            case "getAppConfig": {
                List<Object> points = new ArrayList<>();
                for (Map.Entry<String, String> e : lockTypes.entrySet()) {
                    points.add(map("mtype", e.getKey(), "locktype", e.getValue()));
                }
                return ok("show_pay_confirm", showPayConfirm, "wx_appid", wxAppId, "lockpoints", points);
            }
            case "versionCheck":
                return ok("versioncode", latestVersionCode, "downurl", enc(downUrl),
                        "content", enc("新版本已发布，更新后体验更多训练"));
            case "updateUserLevel": {
                long millsec = number(form.get("millsec"));
                if (millsec <= 0 || form.getOrDefault("mtype", "").isEmpty() || form.getOrDefault("leveltype", "").isEmpty()) {
                    return fail(1, "参数错误");
                }
                List<Long> times = levelTimes.computeIfAbsent(form.get("mtype") + "_" + form.get("leveltype"), k -> new ArrayList<>());
                times.add(millsec);
                long best = Long.MAX_VALUE;
                long sum = 0;
                for (long t : times) {
                    best = Math.min(best, t);
                    sum += t;
                }
                return ok("best_time", String.valueOf(best), "avg_time", String.valueOf(sum / times.size()));
            }
            case "wxLogin": {
                String code = form.getOrDefault("code", "");
                if (code.isEmpty()) {
                    return fail(1, "登录失败");
                }
                Long userid = accounts.get(code);
                if (userid == null) {
                    userid = 10000L + accounts.size() + 1;
                    accounts.put(code, userid);
                }
                return ok("userid", userid);
            }
            case "uploadPlayTime": {
                long seconds = number(form.get("playtime"));
                if (seconds <= 0) {
                    return fail(1, "参数错误");
                }
                long total = playTime.getOrDefault(uid, 0L) + seconds;
                playTime.put(uid, total);
                return ok("total_time", total);
            }
            case "submitAdAction": {
                adActions.add(new String[]{uid, form.getOrDefault("scene", ""), form.getOrDefault("adtype", ""),
                        form.getOrDefault("codeid", ""), form.getOrDefault("clickcnt", "0")});
                long count = adActions.stream().filter(a -> a[0].equals(uid)).count();
                return ok("ad_count", count);
            }
            default:
                return fail(2, "未知操作");
        }
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : digest) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private static String ok(Object... keyValues) {
        Map<String, Object> m = map("status", 0, "msg", "");
        m.putAll(map(keyValues));
        return json(m);
    }

    private static String fail(int status, String msg) {
        return json(map("status", status, "msg", enc(msg)));
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(json(item));
            }
            return sb.append(']').toString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
