/*
 * Stand-in server endpoints of program A (the Liulian SDK's hosts): accounts, tokens, SMS codes, orders,
 * messages and wallet records kept in memory. Part of the stand-in server (see StubServer).
 * Envelope {"code":200,"msg":"","data":...}; any other code is a failure whose msg the client shows.
 * The SMS gateway and the billing behind it are stand-ins: codes are logged, and pay never completes.
 */
package stubserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerA {

    /** The one app registered with this platform (manifest LLHY_APP_ID, assets llhyConfig.ini "agent-site"). */
    static final int APP_ID = 1001;
    static final int AGENT_ID = 108;
    static final int SITE_ID = 1008;
    static final String HOTLINE = "400-000-0000";

    /** Server-held settings a test may change. */
    public static String latestVersion = "1.0";
    public static int updateForce = 1;
    public static int loginFcm = 1;
    public static int payFcm = 1;

    public static final class Account {
        public String uid;
        public String uname;
        public String pwd;
        public String phone = "";
        public String fcm = "0";
        public String token;
        public String truename;
        public String idcard;
        public double wallet;
        final List<Map<String, Object>> rewardRecords = new ArrayList<>();
        final List<Map<String, Object>> chargeRecords = new ArrayList<>();
        final List<Map<String, Object>> convertRecords = new ArrayList<>();
        final Set<String> readNews = new HashSet<>();
        final Set<String> redLogs = new HashSet<>();
    }

    public static final class Order {
        public String orderId;
        public String uid;
        public String money;
        public String productId;
        public String productName;
        public String payType;
        /** Never set by the stand-in billing; a test may set it to play a completed payment. */
        public boolean paid;
        boolean reported;
    }

    public static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    /** Ad attribution reports and device / role reports, as received. */
    public static final List<Map<String, String>> AD_REPORTS = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, Map<String, String>> DEVICES = new ConcurrentHashMap<>();
    public static final Map<String, Map<String, String>> ROLES = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextUid = 10001;
    private static int nextOrder = 1;

    private static final String[][] NEWS = {
        {"1", "开服公告", "2024-01-01 10:00:00", "新服今日十点开启，欢迎进入游戏。"},
        {"2", "充值返利活动", "2024-01-02 10:00:00", "活动期间充值可获得额外返利。"},
    };
    private static final String[][] PRODUCTS = {{"1", "6", "6元"}, {"2", "30", "30元"}, {"3", "68", "68元"}};
    private static final String[][] WELFARE = {{"1", "本游戏", "新手礼包"}};
    private static final String[][] WELFARE_TASKS = {
        {"1", "新手礼包", "创建角色即可领取：金币x1000"},
        {"1", "等级礼包", "角色达到30级可领取：钻石x100"},
    };

    private ServerA() {
    }

    /** The last SMS code sent to a phone and not yet used, or null. */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    /** Credits a user's wallet as a reward would (the reward side has no client endpoint). */
    public static synchronized void reward(String uid, double amount) {
        Account a = byUid(uid);
        a.wallet += amount;
        a.rewardRecords.add(record(amount, 1));
    }

    static void register() {
        // ---- domain probe and init
        for (String host : new String[] {"primary-host.example", "backup-one.example", "backup-two.example",
                "backup-three.example"}) {
            on(host + "/", r -> ok(null));
        }
        on("/api/member/device", r -> {
            DEVICES.put(r.get("uuid", ""), r.params);
            return ok(null);
        });
        on("/api/member/checkVersion", r -> {
            String cur = r.get("cur_version", latestVersion);
            boolean older = compareVersions(cur, latestVersion) < 0;
            return ok(map("force", older ? updateForce : 0, "version", older ? latestVersion : cur,
                    "url", older ? base(r) + "/download/game.apk" : "", "content", older ? "发现新版本 " + latestVersion : ""));
        });
        on("/api/member/agreement", r -> ok(map("title", "用户协议",
                "content", "<p>欢迎使用本平台服务。注册即表示同意本协议。</p><p>请妥善保管账号与密码。</p>")));
        on("/api/member/customer", r -> ok(Arrays.asList(
                map("type", "qq", "value", base(r) + "/kefu/chat?company=liulian"),
                map("type", "tel", "value", HOTLINE),
                map("type", "qqgroup", "value", "100000001"))));
        on("/kefu/chat", r -> "<html><body><h3>在线客服</h3><p>用户 " + r.get("partnerid", "")
                + "</p><p>客服稍后回复，请留言。</p></body></html>");

        // ---- accounts
        on("/api/member/fastreg", r -> {
            String uname;
            do {
                uname = "ll" + (100000 + RANDOM.nextInt(900000));
            } while (byName(uname) != null);
            return ok(map("uname", uname, "pwd", randomText(8)));
        });
        on("/api/member/reg", r -> {
            String uname = r.get("uname", "");
            String pwd = r.get("pwd", "");
            if (!uname.matches("[A-Za-z0-9_]{3,20}")) {
                return fail("账号须为3-20位字母、数字或下划线");
            }
            if (pwd.length() < 3 || pwd.length() > 20) {
                return fail("密码须为3-20位");
            }
            if (byName(uname) != null) {
                return fail("账号已存在");
            }
            Account a = newAccount(uname, pwd);
            return ok("注册成功", map("uid", a.uid, "uname", a.uname, "pwd", a.pwd));
        });
        on("/api/member/tourist", r -> {
            String uname;
            do {
                uname = "yk" + (100000 + RANDOM.nextInt(900000));
            } while (byName(uname) != null);
            return ok(login(newAccount(uname, randomText(8)), true));
        });
        on("/api/member/login", r -> {
            if ("3".equals(r.get("reg_type"))) {
                String phone = r.get("phone", "");
                if (!useCode(phone, r.get("code"))) {
                    return fail("验证码错误或已失效");
                }
                Account a = byPhone(phone);
                boolean created = a == null;
                if (created) {
                    a = newAccount("sj" + phone, randomText(8));
                    a.phone = phone;
                }
                return ok(login(a, created));
            }
            Account a = byName(r.get("uname", ""));
            if (a == null) {
                return fail("账号不存在");
            }
            if (!a.pwd.equals(r.get("pwd"))) {
                return fail("密码错误");
            }
            return ok(login(a, false));
        });
        on("/api/member/token", r -> {
            Account a = byUid(r.get("uid", ""));
            if (a == null || a.token == null || !a.token.equals(r.get("token"))) {
                return fail("登录已失效，请重新登录");
            }
            return ok(loginReturn(a, false));
        });
        on("/api/member/unlogin", r -> {
            Account a = byUid(r.get("uid", ""));
            if (a == null || !a.uname.equals(r.get("uname"))) {
                return fail("账号不存在");
            }
            a.token = null;
            return ok("已退出登录", null);
        });
        on("/api/member/code", r -> {
            String phone = r.get("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return fail("手机号格式错误");
            }
            Account owner = byPhone(phone);
            if ("2".equals(r.get("type")) && owner != null) {
                return fail("该手机号已绑定其他账号");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            CODES.put(phone, code);
            // The code is only printed to standard output, where a real SMS gateway would deliver
            // it to the phone; tests read it back with lastCode.
            System.out.println("[stub sms] to " + phone + ": 验证码 " + code);
            return ok("验证码已发送", null);
        });
        on("/api/member/bind_phone_code", r -> {
            Account a = byUid(r.get("uid", ""));
            String phone = r.get("phone", "");
            if (a == null) {
                return fail("账号不存在");
            }
            if (byPhone(phone) != null) {
                return fail("该手机号已绑定其他账号");
            }
            if (!useCode(phone, r.get("code"))) {
                return fail("验证码错误或已失效");
            }
            a.phone = phone;
            return ok("绑定成功", null);
        });
        on("/api/member/reset", r -> {
            Account a = byName(r.get("uname", ""));
            String phone = r.get("phone", "");
            if (a == null) {
                return fail("账号不存在");
            }
            if (!phone.equals(a.phone)) {
                return fail("该账号未绑定此手机号");
            }
            if (!useCode(phone, r.get("code"))) {
                return fail("验证码错误或已失效");
            }
            a.pwd = r.get("pwd", "");
            a.token = null;
            return ok("密码重置成功", null);
        });
        on("/api/member/password", r -> {
            Account a = byName(r.get("uname", ""));
            String newPwd = r.get("newpwd", "");
            if (a == null) {
                return fail("账号不存在");
            }
            if (!a.pwd.equals(r.get("pwd"))) {
                return fail("原密码错误");
            }
            if (newPwd.length() < 3 || newPwd.length() > 20) {
                return fail("密码须为3-20位");
            }
            a.pwd = newPwd;
            return ok("密码修改成功", null);
        });
        on("/api/member/setFcm", r -> {
            Account a = byUid(r.get("uid", ""));
            String idcard = r.get("idcard", "").toUpperCase();
            String name = r.get("truename", "");
            if (a == null) {
                return fail("账号不存在");
            }
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
                return fail("请输入正确的姓名");
            }
            if (!validIdCard(idcard)) {
                return fail("身份证号码不正确");
            }
            a.truename = name;
            a.idcard = idcard;
            a.fcm = "1";
            return ok("实名认证成功", null);
        });
        on("/api/member/getUserInfo", r -> {
            ROLES.put(r.get("uid", ""), r.params);
            return ok(null);
        });
        on("/api/gameCenter/getCenterData", r -> {
            Account a = byUid(r.get("uid", ""));
            if (a == null || a.token == null) {
                return fail("请先登录");
            }
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            return ok(map("type", r.get("gameCenterType", "1"), "isnuoer", r.get("isnuoer", "0"),
                    "platform", r.get("platform", "ll"), "uid", a.uid, "req_time", time, "access_token", a.token,
                    "sign", md5(a.uid + time + a.token)));
        });
        on("/game/login", r -> {
            Account a = byUid(r.get("uid", ""));
            if (a == null || a.token == null || !a.token.equals(r.get("token"))) {
                return "<html><body><h3>登录已失效，请重新登录</h3></body></html>";
            }
            return "<html><body><h3>游戏</h3><p>欢迎 " + a.uname + "</p></body></html>";
        });
        on("web.gamebox.example/", r -> "<html><body><h3>游戏中心</h3></body></html>");

        // ---- orders and pay
        on("/api/member/addOrder", r -> {
            String uid = r.get("uid", "");
            String money = r.get("money", "");
            String tail = AGENT_ID + "" + APP_ID + SITE_ID + r.get("serverid", "") + r.get("time", "");
            String sign = r.get("sign", "");
            // The client signs with its user id, joined as "null" or "" when it had none.
            if (!sign.equalsIgnoreCase(md5(money + uid + tail)) && !sign.equalsIgnoreCase(md5(money + "null" + tail))
                    && !sign.equalsIgnoreCase(md5(money + tail))) {
                return fail("签名错误");
            }
            if (!money.matches("\\d+(\\.\\d+)?") || new BigDecimal(money).signum() <= 0) {
                return fail("金额错误");
            }
            Order o = new Order();
            o.orderId = "LL" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
            o.uid = uid;
            o.money = money;
            o.productId = r.get("productid", "");
            o.productName = r.get("productname", "");
            ORDERS.put(o.orderId, o);
            return ok(map("orderid", o.orderId, "ext", r.get("extension", ""), "hotline", HOTLINE));
        });
        on("/paycenter/pay/prepay", r -> {
            Order o = ORDERS.get(r.get("orderId", ""));
            String payType = r.get("payType", "");
            if (o == null) {
                return fail("订单不存在");
            }
            if (!payType.equals("alipay") && !payType.equals("wx")) {
                return fail("不支持的支付方式");
            }
            o.payType = payType;
            return ok(map("payUrl", base(r) + "/paycenter/pay/page?orderId=" + o.orderId + "&payType=" + payType));
        });
        on("/paycenter/pay/page", r -> {
            Order o = ORDERS.get(r.get("orderId", ""));
            if (o == null) {
                return "<html><body><h3>订单不存在</h3></body></html>";
            }
            // The page only shows the order, where a real cashier page would let the user pay, so
            // nothing reached from it ever marks the order paid.
            return "<html><body><h3>订单 " + o.orderId + "</h3><p>" + o.productName + "  " + o.money + " 元</p><p>支付方式 "
                    + o.payType + "</p><p>支付服务暂不可用，订单未支付</p></body></html>";
        });
        on("/paycenter/pay/payQuery", r -> {
            Order o = ORDERS.get(r.get("orderId", ""));
            if (o == null) {
                return fail("订单不存在");
            }
            return o.paid ? ok("支付成功", null) : fail("订单未支付");
        });
        on("/paycenter/pay/v2/report", r -> {
            Order o = ORDERS.get(r.get("orderNo", ""));
            boolean need = o != null && o.paid && !o.reported && o.uid.equals(r.get("uid"));
            if (need) {
                o.reported = true;
            }
            return ok(map("needreport", need));
        });
        on("/api/ad/report", r -> {
            AD_REPORTS.add(r.params);
            return ok(null);
        });

        // ---- user centre: red dots, messages, welfare
        on("/api/sdk/new/isShowRedpoint", r -> {
            Account a = byUid(r.get("userId", ""));
            if (a == null) {
                return fail("账号不存在");
            }
            Map<String, Object> counts = map("emailCount", unread(a), "welfareTaskCount", welfareCount(a),
                    "accountCount", a.phone.isEmpty() ? 1 : 0, "officialAccountCount", a.redLogs.contains("22") ? 0 : 1,
                    "customerServiceCount", 0, "walletCount", a.redLogs.contains("55") ? 0 : 1, "voucherCount", 0,
                    "gameCenterCount", 0, "realNameCount", "1".equals(a.fcm) ? 0 : 1);
            boolean any = false;
            for (Object v : counts.values()) {
                any |= (Integer) v > 0;
            }
            return ok(map("isShowRedpoint", any ? 1 : 0, "redPointCountsVo", counts));
        });
        on("/api/sdk/new/getAllRedPoint", r -> {
            Account a = byUid(r.get("userId", ""));
            return a == null ? fail("账号不存在") : ok(map("emailCount", unread(a), "welfareTaskCount", welfareCount(a)));
        });
        on("/api/sdk/new/getSdkRedLogs", r -> {
            Account a = byUid(r.get("userId", ""));
            if (a == null) {
                return fail("账号不存在");
            }
            // 0 shows the dot, 1 hides it.
            return ok(map("account", 1, "officialAccount", a.redLogs.contains("22") ? 1 : 0, "customerService", 1,
                    "email", unread(a) > 0 ? 0 : 1, "wallet", a.redLogs.contains("55") ? 1 : 0, "voucher", 1,
                    "gameCenter", 1, "welfare", a.redLogs.contains("88") ? 1 : 0, "realName", "1".equals(a.fcm) ? 1 : 0,
                    "isReport", a.redLogs.contains("0") ? 1 : 0, "mobileBind", a.phone.isEmpty() ? 0 : 1));
        });
        on("/api/sdk/new/addSdkRedLog", r -> {
            Account a = byUid(r.get("userId", ""));
            if (a == null) {
                return fail("账号不存在");
            }
            a.redLogs.add(r.get("redType", ""));
            return ok(null);
        });
        on("/api/sdk/new/newsList", r -> {
            Account a = byUid(r.get("userId", ""));
            if (a == null) {
                return fail("账号不存在");
            }
            List<Object> list = new ArrayList<>();
            for (String[] n : NEWS) {
                list.add(map("sdkNews", map("id", n[0], "title", n[1], "createTime", n[2], "content", n[3]),
                        "isRead", a.readNews.contains(n[0]) ? 1 : 0));
            }
            return ok(list);
        });
        on("/api/sdk/new/getNewsDetail", r -> {
            Account a = byUid(r.get("userId", ""));
            String id = r.get("sdkNewsId", "");
            for (String[] n : NEWS) {
                if (a != null && n[0].equals(id)) {
                    a.readNews.add(id);
                    return ok(map("id", n[0], "title", n[1], "createTime", n[2], "content", n[3]));
                }
            }
            return fail("公告不存在");
        });
        on("/api/sdk/new/welfareTask/getWelfareTaskAndGiftNameList", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] w : WELFARE) {
                list.add(map("gameId", w[0], "gameName", w[1], "giftName", w[2]));
            }
            return ok(list);
        });
        on("/api/sdk/new/welfareTask/getWelfareTaskGiftsByGameId", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] t : WELFARE_TASKS) {
                if (t[0].equals(r.get("gameId"))) {
                    list.add(map("title", t[1], "content", t[2]));
                }
            }
            return ok(list);
        });

        // ---- wallet
        on("/api/wallet/getMoney", r -> {
            Account a = byUid(r.get("uid", ""));
            return a == null ? fail("账号不存在") : ok(map("wzAmount", amount(a.wallet)));
        });
        on("/api/wallet/getProductList", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] p : PRODUCTS) {
                list.add(map("id", p[0], "amount", p[1], "optionName", p[2]));
            }
            return ok(list);
        });
        on("/api/wallet/chargeGame", r -> {
            Account a = byUid(r.get("uid", ""));
            String[] product = null;
            for (String[] p : PRODUCTS) {
                product = p[0].equals(r.get("productId")) ? p : product;
            }
            if (a == null || product == null) {
                return fail(a == null ? "账号不存在" : "商品不存在");
            }
            double price = Double.parseDouble(product[1]);
            if (a.wallet < price) {
                return fail("余额不足");
            }
            a.wallet -= price;
            a.chargeRecords.add(record(price, 1));
            a.convertRecords.add(record(price, 1));
            return ok("充值成功", map("wzAmount", amount(a.wallet)));
        });
        on("/api/wallet/getRewardRecord", r -> records(r, 0));
        on("/api/wallet/getChargeRecord", r -> records(r, 1));
        on("/api/wallet/getConvertRecord", r -> records(r, 2));
    }

    // ---- helpers

    /** Registers a route whose handler runs under the server's one lock. */
    private static void on(String key, StubServer.Handler h) {
        StubServer.route(key, r -> {
            synchronized (ServerA.class) {
                return h.handle(r);
            }
        });
    }

    static Map<String, Object> ok(Object data) {
        return ok("", data);
    }

    static Map<String, Object> ok(String msg, Object data) {
        return map("code", 200, "msg", msg, "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return map("code", 400, "msg", msg);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Scheme and host the request came to. */
    private static String base(StubServer.Req r) {
        return "https://" + r.host;
    }

    /** Registers an account as /member/reg does (tests use it to have an account to log in with). */
    public static synchronized Account newAccount(String uname, String pwd) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.uname = uname;
        a.pwd = pwd;
        ACCOUNTS.put(a.uid, a);
        return a;
    }

    private static Account byUid(String uid) {
        return ACCOUNTS.get(uid);
    }

    private static Account byName(String uname) {
        for (Account a : ACCOUNTS.values()) {
            if (a.uname.equals(uname)) {
                return a;
            }
        }
        return null;
    }

    private static Account byPhone(String phone) {
        for (Account a : ACCOUNTS.values()) {
            if (!phone.isEmpty() && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** Issues a new token and answers the login. */
    private static Map<String, Object> login(Account a, boolean newRegist) {
        a.token = randomText(32);
        return loginReturn(a, newRegist);
    }

    private static Map<String, Object> loginReturn(Account a, boolean newRegist) {
        return map("uid", a.uid, "token", a.token, "uname", a.uname, "pwd", a.pwd, "phone", a.phone,
                "bindPhone", a.phone.isEmpty() ? "0" : "1", "fcm", a.fcm, "loginFcm", loginFcm, "payFcm", payFcm,
                "newRegist", newRegist);
    }

    /** A code is good once, for the phone it was sent to. */
    private static boolean useCode(String phone, String code) {
        return code != null && CODES.remove(phone, code);
    }

    private static int unread(Account a) {
        int n = 0;
        for (String[] news : NEWS) {
            n += a.readNews.contains(news[0]) ? 0 : 1;
        }
        return n;
    }

    private static int welfareCount(Account a) {
        return a.redLogs.contains("88") ? 0 : WELFARE_TASKS.length;
    }

    private static Map<String, Object> record(double amount, int status) {
        return map("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "amount", amount(amount),
                "status", status);
    }

    private static Map<String, Object> records(StubServer.Req r, int kind) {
        Account a = byUid(r.get("uid", ""));
        if (a == null) {
            return fail("账号不存在");
        }
        List<Map<String, Object>> list = kind == 0 ? a.rewardRecords : kind == 1 ? a.chargeRecords : a.convertRecords;
        return ok(new ArrayList<>(list));
    }

    private static String amount(double v) {
        return BigDecimal.valueOf(v).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static String randomText(int len) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Compares dotted versions number by number ("1.2" < "1.10"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseOrZero(x[i]) : 0;
            int q = i < y.length ? parseOrZero(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parseOrZero(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Mainland ID card: 18 characters, the last a check digit over the first 17. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }
}
