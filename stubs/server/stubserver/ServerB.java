/*
 * Stand-in server endpoints of program B (the inner SDK's and the BelnoTec hosts): accounts, sessions,
 * SMS codes, orders and messages kept in memory. Part of the stand-in server (see StubServer).
 * The SMS gateway and the billing behind it are stand-ins: codes are only logged, and no outside payment
 * (Alipay, WeChat, platform, ticket, H5) ever completes; only the in-memory wallet or youbi balance, 0 unless
 * a test sets it, can cover an order.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import stubserver.StubServer.Req;

public final class ServerB {

    /** One account; pwd is the MD5 the client sends (null: none set yet, as after a phone login). */
    public static final class Account {
        public final String name;
        public final String uid;
        public String pwd;
        public String mobile = "";
        public String idCard = "";
        public boolean adult;
        public long loginAt; // the day's first login: a minor's play time counts from it

        Account(String name, String pwd) {
            this.name = name;
            this.pwd = pwd;
            this.uid = String.valueOf(100000 + SEQ.incrementAndGet());
        }
    }

    /** One order; paid stays false unless a wallet or youbi balance covered it or a test sets it. */
    public static final class Order {
        public final String id;
        public final String username;
        public final String price;
        public final String payChannel;
        public final String cpOrder;
        public boolean paid;

        Order(String username, String price, String payChannel, String cpOrder) {
            this.id = "B" + System.currentTimeMillis() + SEQ.incrementAndGet();
            this.username = username;
            this.price = price;
            this.payChannel = payChannel;
            this.cpOrder = cpOrder;
        }
    }

    static final String GATEWAY = "https://gateway.example";
    /** App keys of the apps the manifest names (zhangwan_real_appid / ZW_APPKEY, YESDK_APPID / YESDK_APPKEY). */
    public static final Map<String, String> APP_KEYS = new ConcurrentHashMap<>(Map.of("app7001", "zw-app-key",
            "ye8001", "ye-app-key"));
    public static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    /** Red-pack wallet balance (yuan) and youbi coins / points per uid. */
    public static final Map<String, Integer> WALLET = new ConcurrentHashMap<>();
    public static final Map<String, Integer> COINS = new ConcurrentHashMap<>();
    public static final Map<String, Integer> POINTS = new ConcurrentHashMap<>();
    /** Roles reported by the game, by "username|roleId". */
    public static final Map<String, Map<String, String>> ROLES = new ConcurrentHashMap<>();
    /** init's upsdk.force_level: 0 no update, 1 optional, 2 forced. */
    public static int updateLevel = 0;
    /** 1: the native pay dialog with channels; otherwise H5 pay. */
    public static int payState = 1;
    /** Real-name switch given at login: 0 off, 1 forced, 2 forced but closable. */
    public static int realNameSwitch = 1;
    /** Play time in minutes after which a minor or an unverified account is timed out. */
    public static int minorMinutes = 60;
    public static String platformChannel = "juliang";
    /** The device and channel data (JSON) the last init sent. */
    public static volatile String initData = "";

    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final Map<String, Account> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> CHECK_CODES = new ConcurrentHashMap<>();
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklE"
            + "QVR42mPQqzUiCTGMahjVMHw1AAB63t0BySdljwAAAABJRU5ErkJggg==");

    private ServerB() {
    }

    /** The last SMS code sent to a phone (the SMS gateway's stand-in), or null. */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    static void register() {
        for (String host : new String[] {"portal.example", "mp.sdkserver.example", "mp.gamesdk.example",
                "mp.paygate.example"}) {
            StubServer.route(host + "/", ServerB::service);
        }
        StubServer.route("sdk-gateway.example/", ServerB::gateway);
        StubServer.route("gateway.example/api/game/init", r -> {
            initData = p(r, "data");
            return ok(obj("serviceurl", GATEWAY + "/h5/kefu.html",
                "reg_agree_url", GATEWAY + "/h5/agreement.html", "privacy_url", GATEWAY + "/h5/privacy.html",
                "gameUrl", GATEWAY + "/h5/game.html", "sdkchannel", obj("account", platformChannel),
                "purseState", "open", "reward_report", 1,
                "upsdk", obj("force_level", updateLevel, "apk_url", GATEWAY + "/download/game.apk")));
        });
        StubServer.route("gateway.example/api/user/mobilelogin", ServerB::mobileLogin);
        StubServer.route("gateway.example/api/user/reg", r -> register(p(r, "username"), p(r, "passwd")));
        StubServer.route("gateway.example/api/user/bindreadname", ServerB::realName);
        StubServer.route("gateway.example/api/game/getwxinfo", r -> ok(obj("wx_public_name", "游戏公众号",
                "wx_public_url", GATEWAY + "/img/wx_public.png")));
        StubServer.route("gateway.example/api/game/payupload", r -> ok(obj("upload", "true", "price",
                String.valueOf(Float.parseFloat(p(r, "price", "0"))))));
        StubServer.route("gateway.example/api/game/sdkuploadcheck", r -> ok(obj("upload", "true")));
        StubServer.route("gateway.example/img/wx_public.png", r -> PNG);
        StubServer.route("gateway.example/download/game.apk", r -> "stand-in APK payload".getBytes(StandardCharsets.UTF_8));
        for (String page : new String[] {"game", "kefu", "agreement", "privacy"}) {
            StubServer.route("gateway.example/h5/" + page + ".html", r -> page("stand-in " + page + " page"));
        }
        StubServer.route("api.userserver.example/api/user/sendcode", ServerB::sendCode);
        StubServer.route("api.userserver.example/api/user/login", ServerB::accountLogin);
        StubServer.route("api.userserver.example/api/user/bindmobile", ServerB::bindMobile);
        StubServer.route("api.userserver.example/api/user/uppwd", ServerB::changePassword);
        StubServer.route("api.userserver.example/api/user/uppwdbymobile", ServerB::changePasswordByPhone);
        StubServer.route("pay.sdkhost.example/pay/payments", r -> payState(p(r, "username"), p(r, "price")));
        StubServer.route("pay.sdkhost.example/pay/order", ServerB::order);
        StubServer.route("pay.sdkhost.example/order/status", r -> orderState(p(r, "orderId")));
        StubServer.route("pay.sdkhost.example/h5/pay.html", r -> page("订单 " + p(r, "order_id")
                + " 未支付：支付服务为本地替身，不会完成支付"));
        StubServer.route("api.sdkhost.example/api/game/getRewardBalance", r -> ok(obj("balance",
                WALLET.getOrDefault(p(r, "uid"), 0))));
        StubServer.route("api.sdkhost.example/api/game/getboxbalance", r -> ok(obj("coin",
                COINS.getOrDefault(p(r, "uid"), 0), "point", POINTS.getOrDefault(p(r, "uid"), 0))));
        StubServer.route("api.sdkhost.example/api/game/event", r -> role(p(r, "username"), p(r, "roleId"),
                p(r, "roleName"), p(r, "roleLevel"), p(r, "serverId")));
        for (String path : new String[] {"userUpload", "userLevelUp", "checkUserSid"}) {
            StubServer.route("api.sdkhost.example/reward/user/" + path, r -> role(p(r, "userName"),
                    p(r, "extension[roleID]"), p(r, "extension[roleName]"), p(r, "extension[roleLevel]"),
                    p(r, "extension[serverID]")));
        }
        StubServer.route("api.sdkhost.example/reward/user/submitUserPromotionTask", r -> role(p(r, "user_name"),
                p(r, "role_id"), p(r, "role_name"), p(r, "role_level"), p(r, "server_id")));
        StubServer.route("levels.sdkhost.example/level_send.php", r -> role(p(r, "userName"), p(r, "roleID"),
                p(r, "roleName"), p(r, "roleLevel"), p(r, "serverID")));
        // 每满5级有一个红包可领
        StubServer.route("api.sdkhost.example/reward/user/hasReceive", r -> ok(
                Integer.parseInt(p(r, "role_level", "0")) >= 5 ? 1 : 0));
        StubServer.route("api.sdkhost.example/reward/user/getActivityIndex", ServerB::activityIndex);
        StubServer.route("api.sdkhost.example/reward/index.html", r -> page("红包活动 (stand-in) 角色 "
                + p(r, "role_id") + " 用户 " + p(r, "uid")));
        StubServer.route("api.gamesdk.example/api/game/newslist", r -> ok(List.of(
                news("1", "欢迎", "欢迎来到游戏，祝您游戏愉快。"),
                news("2", "防沉迷提示", "未成年人每日游戏时间受限，请合理安排游戏时间。"))));
        StubServer.route("api.gamesdk.example/api/user/checkusertimeout", ServerB::checkTimeout);
        StubServer.route("bonus.example/api.php", r -> ok(obj("reward", 0)));
    }

    // ---- envelope helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return obj("state", obj("code", 1, "msg", ""), "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return obj("state", obj("code", 0, "msg", msg), "data", obj());
    }

    static String page(String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + text + "</title></head><body><p>" + text
                + "</p></body></html>";
    }

    static String p(Req r, String name) {
        return p(r, name, "");
    }

    static String p(Req r, String name, String fallback) {
        String v = r.get(name);
        return v == null || v.isEmpty() || v.equals("null") ? fallback : v;
    }

    static String s(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    // ---- accounts, sessions, SMS codes

    static Account byMobile(String mobile) {
        for (Account a : ACCOUNTS.values()) {
            if (!mobile.isEmpty() && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    static Account byUid(String uid) {
        for (Account a : ACCOUNTS.values()) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    /** Opens a session; checkcode (phone login only) lets the saved phone log in again without a new SMS. */
    static Map<String, Object> login(Account a, String checkcode) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(sid, a);
        if (a.loginAt < LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()) {
            a.loginAt = System.currentTimeMillis();
        }
        return ok(obj("uid", a.uid, "sid", sid, "username", a.name, "nick_name", a.name,
                "isBindMobile", a.mobile.isEmpty() ? "0" : "1", "mobile", a.mobile,
                "truename", a.idCard.isEmpty() ? 0 : 1, "truename_switch", realNameSwitch,
                "is_adult", a.adult ? 1 : 0, "heartbeat", a.adult ? 0 : 1,
                "checkcode", checkcode));
    }

    static boolean codeOk(String mobile, String code) {
        return !code.isEmpty() && code.equals(CODES.get(mobile));
    }

    static Object sendCode(Req r) {
        String mobile = p(r, "mobile");
        String type = p(r, "codetype");
        if (!mobile.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        Account bound = byMobile(mobile);
        if (type.equals("bindmobile") && bound != null) {
            return fail("该手机号已绑定其他账号");
        }
        if (type.equals("findpwd") && bound == null) {
            return fail("该手机号未绑定账号");
        }
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        CODES.put(mobile, code);
        System.out.println("[stub sms] " + mobile + " code " + code + " (" + type + ")");
        return ok(obj());
    }

    public static Object register(String name, String pwd) {
        if (name.isEmpty()) {
            name = "zw" + ThreadLocalRandom.current().nextInt(10000000, 100000000);
        }
        if (name.length() > 32 || !name.matches("\\S+")) {
            return fail("账号格式不正确");
        }
        if (pwd.isEmpty()) {
            return fail("请输入密码");
        }
        Account a = new Account(name, pwd);
        if (ACCOUNTS.putIfAbsent(name, a) != null) {
            return fail("账号已存在");
        }
        return login(a, "");
    }

    static Object accountLogin(Req r) {
        String name = p(r, "username");
        Account a = ACCOUNTS.containsKey(name) ? ACCOUNTS.get(name) : byMobile(name);
        if (a == null || a.pwd == null || !a.pwd.equals(p(r, "passwd"))) {
            return fail("账号或密码错误");
        }
        return login(a, "");
    }

    static Object mobileLogin(Req r) {
        String mobile = p(r, "mobile");
        String check = p(r, "checkcode");
        boolean valid = check.isEmpty() ? codeOk(mobile, p(r, "code"))
                : check.equals(CHECK_CODES.get(mobile)) || codeOk(mobile, check);
        if (!valid) {
            return fail("验证码错误");
        }
        Account a = byMobile(mobile);
        if (a == null) {
            a = new Account(mobile, null);
            a.mobile = mobile;
            if (ACCOUNTS.putIfAbsent(mobile, a) != null) {
                return fail("账号已存在");
            }
        }
        String checkcode = UUID.randomUUID().toString().replace("-", "");
        CHECK_CODES.put(mobile, checkcode);
        return login(a, checkcode);
    }

    static Object bindMobile(Req r) {
        Account a = SESSIONS.get(p(r, "sid"));
        String mobile = p(r, "mobile");
        if (a == null || !a.name.equals(p(r, "username", a.name))) {
            return fail("登录已失效，请重新登录");
        }
        if (!codeOk(mobile, p(r, "code"))) {
            return fail("验证码错误");
        }
        Account other = byMobile(mobile);
        if (other != null && other != a) {
            return fail("该手机号已绑定其他账号");
        }
        a.mobile = mobile;
        return ok(obj("mobile", mobile));
    }

    static Object changePassword(Req r) {
        Account a = ACCOUNTS.get(p(r, "username"));
        if (a == null || a.pwd == null || !a.pwd.equals(p(r, "passwd"))) {
            return fail("原密码错误");
        }
        a.pwd = p(r, "newpwd");
        return ok(obj());
    }

    static Object changePasswordByPhone(Req r) {
        String mobile = p(r, "mobile");
        Account a = SESSIONS.get(p(r, "sid"));
        if (a == null) {
            a = ACCOUNTS.containsKey(p(r, "username")) ? ACCOUNTS.get(p(r, "username")) : byMobile(mobile);
        }
        if (a == null) {
            return fail("账号不存在");
        }
        if (!mobile.equals(a.mobile)) {
            return fail("该手机号不是账号绑定的手机号");
        }
        if (!codeOk(mobile, p(r, "code"))) {
            return fail("验证码错误");
        }
        a.pwd = p(r, "passwd");
        return ok(obj());
    }

    /** 实名认证：18位身份证号按 GB 11643 校验，由出生日期算是否成年。 */
    static Object realName(Req r) {
        Account a = ACCOUNTS.get(p(r, "username"));
        String id = p(r, "idcard").toUpperCase();
        if (a == null) {
            return fail("账号不存在");
        }
        if (p(r, "truename").isEmpty()) {
            return fail("请输入真实姓名");
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        LocalDate birth = null;
        if (id.matches("\\d{17}[\\dX]")) {
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * w[i];
            }
            try {
                birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (Exception e) {
                birth = null;
            }
        }
        if (birth == null || "10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return fail("身份证号码不正确");
        }
        a.idCard = id;
        a.adult = Period.between(birth, LocalDate.now()).getYears() >= 18;
        return ok(obj("is_adult", a.adult ? 1 : 0));
    }

    /** 防沉迷：未成年或未实名的账号，当日首次登录后游戏时长达到 minorMinutes 即超时。 */
    static Object checkTimeout(Req r) {
        Account a = ACCOUNTS.containsKey(p(r, "username")) ? ACCOUNTS.get(p(r, "username")) : byUid(p(r, "uid"));
        if (a == null) {
            return fail("账号不存在");
        }
        boolean out = !a.adult && System.currentTimeMillis() - a.loginAt >= minorMinutes * 60000L;
        return ok(obj("timeout", out ? 1 : 0, "message", out ? "您今日的游戏时间已达上限，请注意休息" : ""));
    }

    // ---- pay

    static Object payState(String username, String price) {
        if (!ACCOUNTS.containsKey(username)) {
            return fail("账号不存在");
        }
        if (!price.matches("\\d+(\\.\\d+)?") || Float.parseFloat(price) <= 0) {
            return fail("金额错误");
        }
        return ok(obj("payState", payState, "payChannel", obj(
                "3", obj("name", "支付宝", "order", 1, "is_recommend", 1),
                "10", obj("name", "微信支付", "order", 2, "is_recommend", 0),
                "21", obj("name", "游币支付", "order", 3, "is_recommend", 0),
                "101", obj("name", "钱包余额", "order", 4, "is_recommend", 0),
                "6", obj("name", "平台币", "order", 5, "is_recommend", 0),
                "4", obj("name", "代金券", "order", 6, "is_recommend", 0))));
    }

    static Object order(Req r) {
        Account a = ACCOUNTS.containsKey(p(r, "username")) ? ACCOUNTS.get(p(r, "username")) : byUid(p(r, "udid"));
        String price = p(r, "price", "0");
        if (a == null) {
            return fail("账号不存在");
        }
        if (!"1".equals(p(r, "h5Order")) && (!price.matches("\\d+(\\.\\d+)?") || Float.parseFloat(price) <= 0)) {
            return fail("金额错误");
        }
        Order o = new Order(a.name, price, p(r, "payChannel", "h5"), p(r, "remark"));
        int need = price.matches("\\d+(\\.\\d+)?") ? (int) Float.parseFloat(price) : 0;
        if (o.payChannel.equals("101") || o.payChannel.equals("21")) {
            Map<String, Integer> purse = o.payChannel.equals("101") ? WALLET : COINS;
            need = o.payChannel.equals("101") ? need : need * 10;
            int left = purse.getOrDefault(a.uid, 0);
            if (left < need) {
                return fail(o.payChannel.equals("101") ? "余额不足" : "游币不足");
            }
            purse.put(a.uid, left - need);
            o.paid = true;
        }
        ORDERS.put(o.id, o);
        return ok(obj("order_id", o.id, "price", price, "pay_url", "https://pay.sdkhost.example/h5/pay.html?order_id="
                + o.id));
    }

    static Object orderState(String id) {
        Order o = ORDERS.get(id);
        if (o == null) {
            return fail("订单不存在");
        }
        return o.paid ? ok(obj("order_id", id, "status", "paid")) : fail("订单未支付");
    }

    // ---- roles, red pack, messages

    static Object role(String username, String roleId, String roleName, String level, String serverId) {
        if (!username.isEmpty() && !roleId.isEmpty()) {
            Map<String, String> role = ROLES.computeIfAbsent(username + "|" + roleId, k -> new ConcurrentHashMap<>());
            role.put("roleName", roleName);
            role.put("roleLevel", level);
            role.put("serverId", serverId);
        }
        return ok(obj());
    }

    static Object activityIndex(Req r) {
        Account a = SESSIONS.get(p(r, "token"));
        if (a == null || !a.uid.equals(p(r, "userId"))) {
            return fail("登录已失效，请重新登录");
        }
        String roleId = p(r, "role_id", "0");
        String allow = ROLES.containsKey(a.name + "|" + roleId) ? "1" : "0";
        return ok(obj("is_allow", allow, "index", "//api.sdkhost.example/reward/index.html?game_id="
                + p(r, "game_id") + "&role_id=" + roleId));
    }

    static Map<String, Object> news(String id, String title, String content) {
        return obj("id", id, "title", title, "content", content, "game_id", "", "game_sub_id", "", "ver_id", "",
                "status", "1", "create_user", "admin", "create_time", "2024-01-01 10:00:00",
                "wx_public_url", GATEWAY + "/img/wx_public.png");
    }

    // ---- service envelope (portal / mp.* hosts): service, appid, androidId, data (JSON), sign

    static Object service(Req r) throws Exception {
        // sign = CommonFunctionUtils.getSignString(service, appId, appKey, data): md5(service + appid + data + key)
        String key = APP_KEYS.get(p(r, "appid"));
        if (key == null) {
            return fail("appid不存在");
        }
        if (!md5(p(r, "service") + p(r, "appid") + r.get("data") + key).equals(p(r, "sign"))) {
            System.out.println("[stub server] sign mismatch for " + p(r, "service") + " appid " + p(r, "appid"));
            return fail("签名错误");
        }
        JsonObject d = JsonParser.parseString(p(r, "data", "{}")).getAsJsonObject();
        switch (p(r, "service")) {
            case "sdk.game.initsdk":
                return ok(obj());
            case "sdk.game.initchannel":
                return ok(obj("account", platformChannel));
            case "sdk.game.payUpload":
            case "sdk.game.sdkUploadCheck":
                return ok(obj("upload", "true"));
            case "sdk.info.getCustomerService":
                return ok(obj("service_url", GATEWAY + "/h5/kefu.html"));
            case "sdk.info.getCenterUrl":
                return ok(obj("box_pay_url", GATEWAY + "/h5/game.html"));
            case "sdk.pay.getPayState":
                return payState(s(d, "username"), s(d, "price"));
            case "sdk.user.checkUserMobileCode":
                return codeOk(s(d, "mobile"), s(d, "code")) ? ok(obj("mobile", s(d, "mobile")))
                        : fail("验证码错误");
            case "sdk.user.mobileReg":
                if (!codeOk(s(d, "mobile"), s(d, "code"))) {
                    return fail("验证码错误");
                }
                if (byMobile(s(d, "username")) != null) {
                    return fail("该手机号已注册");
                }
                Object res = register(s(d, "username"), s(d, "passwd"));
                Account a = ACCOUNTS.get(s(d, "username"));
                if (a != null && a.mobile.isEmpty()) {
                    a.mobile = s(d, "username");
                }
                return res;
            default:
                return fail("未知的service: " + p(r, "service"));
        }
    }

    // ---- BelnoTec gateway: service, appID, channelID, extension (JSON), sign = md5 as SDKVerify builds it

    static Object gateway(Req r) throws Exception {
        String service = p(r, "service");
        String key = APP_KEYS.get(p(r, "appID"));
        if (key == null) {
            return fail("appID不存在");
        }
        String signed = "service=" + service + "appID=" + p(r, "appID")
                + (service.equals("cp.pay.create") ? "" : "channelID=" + p(r, "channelID"))
                + "extension=" + p(r, "extension") + key;
        if (!md5(signed).equals(p(r, "sign"))) {
            System.out.println("[stub server] sign mismatch for " + service + " appID " + p(r, "appID"));
            return fail("签名错误");
        }
        JsonObject ext = JsonParser.parseString(p(r, "extension", "{}")).getAsJsonObject();
        switch (service) {
            case "us.info.channel":
                return ok(obj("extension", obj("appid", "app7001", "appLoginKey", APP_KEYS.get("app7001"),
                        "gameUrl", GATEWAY + "/h5/game.html")));
            case "us.login.check":
            case "us.login.channel":
                Account a = SESSIONS.get(s(ext, "token"));
                if (a == null || !a.uid.equals(s(ext, "uid"))) {
                    return fail("登录验证失败，请重新登录");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                return ok(obj("userID", a.uid, "sdkUserID", a.uid, "username", a.name, "sdkUserName", a.name,
                        "token", token, "extension", ""));
            case "us.info.user":
                return ok(obj());
            case "cp.pay.create":
                Order o = new Order(s(ext, "userName"), s(ext, "price"), "cp", s(ext, "orderID"));
                ORDERS.put(o.id, o);
                return ok(obj("orderID", o.id));
            case "us.pay.checkPay":
                return orderState(s(ext, "orderID"));
            default:
                return fail("未知的service: " + service);
        }
    }
}
