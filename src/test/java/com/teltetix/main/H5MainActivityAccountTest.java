/*
 * Clicks and types through program A's account dialogs against the stub server. Account, phone,
 * visitor and registration logins, password reset, saved-account auto-login and real-name
 * verification are covered. Every successful path must end with the game page loaded with the
 * user's uid, name and latest token. The server's account map is shared, so each test makes its
 * own names and numbers with unique(). Toasts, screen texts and server records are polled with
 * wall-clock timeouts while Screen.run advances the app.
 */
package com.teltetix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.game.sdk.activity.LiulianAgreementActivity;
import com.game.sdk.center.LiulianSdkCenter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubserver.Screen;
import stubserver.ServerA;

/**
 * A2-A8: program A's account jobs, typed and pressed in its dialogs, through the stand-in server to the
 * game page with the user's token; then the input checks and failures these jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class H5MainActivityAccountTest {

    private static final String FCM_TIP = "根据国家相关规定，游戏用户需要先完成实名认证，是否立即认证？";
    private static int serial;

    /** A new account name or phone number per test, as the tests share the server. */
    private static String unique(String prefix, int digits) {
        // Takes the last digits of microseconds plus a counter. For example, with n =
        // "1234567890123" and 7 digits, prefix "acc" gives "acc7890123". The counter keeps two
        // calls in the same microsecond apart. n must have at least as many digits as requested.
        String n = String.valueOf(System.nanoTime() / 1000 + serial++);
        return prefix + n.substring(n.length() - digits);
    }

    private static ServerA.Account account(String pwd, String fcm) {
        ServerA.Account a = ServerA.newAccount(unique("acc", 7), pwd);
        a.fcm = fcm;
        return a;
    }

    private static ServerA.Account byName(String uname) {
        // Looks the account up by name instead of by map key, because names shown on screen are
        // the only link the test has to accounts the server created.
        for (ServerA.Account a : ServerA.ACCOUNTS.values()) {
            if (a.uname.equals(uname)) {
                return a;
            }
        }
        throw new AssertionError("no account " + uname + " on the server");
    }

    /** The game page of the user, with the token the server issued last, is loaded. */
    private static void assertInGame(ServerA.Account a) {
        // The loaded page must be the game login URL with this uid and name.
        String page = "web page: https://primary-host.example/game/login?uid=" + a.uid + "&uname=" + a.uname;
        assertTrue(Screen.texts(), Screen.waitFor(page, 8000));
        // The token must be followed by another parameter, which anchors the check to the token
        // the server issued last.
        assertTrue(Screen.texts(), Screen.texts().contains("&token=" + a.token + "&"));
    }

    private static void assertToast(String text) {
        long end = System.currentTimeMillis() + 8000;
        // Polls until the latest toast equals the text or 8 s of wall time pass, advancing the app
        // 100 ms per round. It then asserts once, printing the screen texts on failure.
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            Screen.run(100);
        }
        assertEquals(Screen.texts(), text, ShadowToast.getTextOfLatestToast());
    }

    private static void accountLogin(String uname, String pwd) {
        Screen.click("账号登录");
        Screen.type("请输入账号", uname);
        Screen.type("请输入密码", pwd);
        Screen.click("登录");
    }

    /** Clicks the label that starts with the given text (labels that count down). */
    private static void clickStarting(String start) {
        // Matches the start text plus the label's following characters up to the next " | " label
        // separator or line end. This yields the whole current label, for example one that ends in
        // a changing countdown.
        Matcher m = Pattern.compile(Pattern.quote(start) + "[^|\\n]*?(?= \\||\\n)").matcher(Screen.texts());
        assertTrue(Screen.texts(), m.find());
        Screen.click(m.group());
    }

    /** Waits for the screen to show text that the pattern finds; the match. */
    private static Matcher waitFor(String regex) {
        Matcher m = Pattern.compile(regex).matcher("");
        // The matcher is reset on the latest screen texts each round until it finds a match or 8 s
        // pass.
        for (long end = System.currentTimeMillis() + 8000; !m.reset(Screen.texts()).find() && System.currentTimeMillis() < end; ) {
            Screen.run(100);
        }
        // find(0) searches the last texts again from the start, which sets the groups returned to
        // the caller. Without a match, the assertion fails.
        assertTrue(Screen.texts(), m.find(0));
        return m;
    }

    /** From the login dialog to the register dialog, filled with the account the server offers. */
    private static Matcher openRegister() {
        Screen.click("账号登录");
        Screen.click("注册账号");
        // Group 1 is the offered account name (ll plus six digits) and group 2 the offered
        // password. Both are read from the filled-in register fields.
        return waitFor("注册账号 \\| (ll\\d{6}) \\| (\\w+) \\|");
    }

    @Test
    public void accountLoginLoadsTheGamePage() throws Exception {
        ServerA.Account a = account("secret1", "1");
        ProgramA.start();
        accountLogin(a.uname, "secret1");
        assertInGame(a);
    }

    @Test
    public void accountLoginChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        ServerA.Account a = account("secret1", "1");
        ProgramA.start();
        Screen.click("账号登录");
        Screen.type("请输入账号", a.uname);
        Screen.click("登录");
        // Submitting with an empty password is refused locally before any request.
        assertToast("请输入用户密码");
        Screen.type("请输入密码", "wrong1");
        Screen.click("登录");
        assertToast("密码错误");
        assertFalse(Screen.texts().contains("game/login"));
        // the dialog is open again for a second try
        ((TextView) Screen.find("wrong1")).setText("secret1");
        Screen.click("登录");
        assertInGame(a);
    }

    @Test
    public void phoneLoginWithTheSmsCodeCreatesTheAccountAndLoadsTheGame() throws Exception {
        String phone = unique("13", 9);
        ProgramA.start();
        Screen.type("请输入手机号码", phone);
        TextView getCode = (TextView) Screen.find("获取验证码");
        Screen.click("获取验证码");
        assertToast("验证码已发送，请注意查收");
        // After a code is sent, the button is disabled and shows a countdown ending in "秒后重发".
        assertFalse("the get-code button counts down", getCode.isEnabled());
        assertTrue(getCode.getText().toString(), getCode.getText().toString().endsWith("秒后重发"));
        Screen.type("请输入验证码", ServerA.lastCode(phone));
        Screen.click("登录");
        // An SMS login for a new number creates an account named "sj" plus the number.
        assertInGame(byName("sj" + phone));
    }

    @Test
    public void phoneLoginChecksTheNumberAndRefusesAWrongCode() throws Exception {
        String phone = unique("15", 9);
        ProgramA.start();
        Screen.type("请输入手机号码", phone.substring(1));
        Screen.click("获取验证码");
        assertToast("请输入正确的手机号码");
        // A 10-digit number fails the local check, so no code is requested for it.
        assertEquals(null, ServerA.lastCode(phone.substring(1)));
        ((TextView) Screen.find(phone.substring(1))).setText(phone);
        Screen.click("登录");
        assertToast("请输入手机验证码");
        Screen.click("获取验证码");
        String code = ServerA.lastCode(phone);
        assertNotNull(code);
        // Chooses a code that surely differs from the one the server sent.
        Screen.type("请输入验证码", code.equals("123456") ? "654321" : "123456");
        Screen.click("登录");
        assertToast("验证码错误或已失效");
        assertFalse(Screen.texts().contains("game/login"));
    }

    @Test
    public void visitorLoginShowsTheNewCredentialsAndLoadsTheGame() throws Exception {
        ProgramA.start();
        Screen.click("游客登录");
        Matcher m = waitFor("账号：(yk\\d+) \\| 密码：(\\w+)");
        ServerA.Account a = byName(m.group(1));
        // The password shown in the visitor dialog must be the one the server stored.
        assertEquals(a.pwd, m.group(2));
        assertInGame(a);
        Screen.click("我已记住");
        assertFalse(Screen.texts().contains("账号：" + a.uname));
    }

    @Test
    public void visitorLoginFromTheAccountDialogClosesTheLoginDialogs() throws Exception {
        H5MainActivity activity = ProgramA.start();
        Screen.click("账号登录");
        Screen.click("游客登录");
        Matcher m = waitFor("账号：(yk\\d+) \\| 密码：(\\w+)");
        assertInGame(byName(m.group(1)));
        Screen.click("我已记住");
        // Once the visitor credentials are dismissed, no login dialog is left open. Logout brings
        // the welcome dialog back.
        assertFalse(Screen.texts(), Screen.texts().contains("欢迎登录"));
        LoggedIn.bridge(activity).logout();
        assertTrue(Screen.texts(), Screen.waitFor("欢迎登录", 8000));
    }

    @Test
    public void registerWithTheOfferedAccountShowsTheAgreementAndLogsIn() throws Exception {
        H5MainActivity activity = ProgramA.start();
        Matcher m = openRegister();
        String uname = m.group(1);

        Screen.click("《用户协议》");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Skips started intents that have no component, leaving the first intent that targets a
        // concrete activity.
        while (started != null && started.getComponent() == null) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(LiulianAgreementActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LiulianAgreementActivity> agreement =
                Robolectric.buildActivity(LiulianAgreementActivity.class, started).setup();
        assertTrue(Screen.texts(), Screen.waitFor("欢迎使用本平台服务。注册即表示同意本协议。", 8000));
        // Closes the agreement activity so the register dialog is in front again.
        agreement.pause().stop().destroy();

        Screen.click("注册并登录");
        ServerA.Account a = null;
        // Polls the server for the registered name, advancing the app 100 ms per round for up to 8
        // s.
        for (long end = System.currentTimeMillis() + 8000; a == null && System.currentTimeMillis() < end; Screen.run(100)) {
            a = ServerA.ACCOUNTS.values().stream().filter(x -> x.uname.equals(uname)).findFirst().orElse(null);
        }
        assertNotNull(a);
        assertEquals(m.group(2), a.pwd);
        assertInGame(a);
        // After registration, the new account's credentials are shown.
        assertTrue(Screen.texts(), Screen.waitFor("账号：" + uname, 4000));
    }

    @Test
    public void registerChecksTheAccountAndRefusesATakenName() throws Exception {
        ServerA.Account taken = account("secret1", "1");
        ProgramA.start();
        Matcher m = openRegister();
        ((TextView) Screen.find(m.group(1))).setText("a!");
        Screen.click("注册并登录");
        // "a!" breaks the local rule of 3 to 20 digits, letters or underscores, so it is refused
        // before the server is asked.
        assertToast("账号必须是3~20位数字、字母或下划线");
        ((TextView) Screen.find("a!")).setText(taken.uname);
        Screen.click("注册并登录");
        assertToast("账号已存在");
        // The agreement box starts checked, since the earlier tries were refused for other
        // reasons. This click unchecks it, so a valid new name is refused until the agreement is
        // accepted again.
        Screen.click("我已阅读并同意");
        ((TextView) Screen.find(taken.uname)).setText(unique("new", 7));
        Screen.click("注册并登录");
        assertToast("请先阅读并同意用户协议");
        assertTrue(Screen.texts().contains("注册并登录"));
    }

    @Test
    public void forgotPasswordResetsItWithTheSmsCodeAndTheNewOneLogsIn() throws Exception {
        ServerA.Account a = account("oldpwd1", "1");
        a.phone = unique("18", 9);
        ProgramA.start();
        Screen.click("忘记密码");
        Screen.type("请输入要找回的账号", a.uname);
        Screen.type("请输入绑定的手机号码", a.phone);
        Screen.click("获取验证码");
        assertToast("验证码已发送，请注意查收");
        Screen.type("请输入验证码", ServerA.lastCode(a.phone));
        Screen.type("请输入新密码", "newpwd2");
        Screen.type("请再次输入新密码", "newpwd2");
        Screen.click("重置密码");
        assertToast("重置密码成功");
        // A successful reset closes the reset dialog, and the account login that follows must
        // reject the old password.
        assertFalse(Screen.texts().contains("请输入要找回的账号"));
        accountLogin(a.uname, "oldpwd1");
        assertToast("密码错误");
        ((TextView) Screen.find("oldpwd1")).setText("newpwd2");
        Screen.click("登录");
        assertInGame(a);
    }

    @Test
    public void forgotPasswordChecksTheRepeatAndTheBoundPhone() throws Exception {
        ServerA.Account a = account("oldpwd1", "1");
        a.phone = unique("17", 9);
        String other = unique("16", 9);
        ProgramA.start();
        Screen.click("忘记密码");
        Screen.type("请输入要找回的账号", a.uname);
        Screen.type("请输入绑定的手机号码", other);
        Screen.click("获取验证码");
        // A code is still sent to a number that is not bound to the account. The mismatch only
        // shows up when the reset is submitted.
        Screen.type("请输入验证码", ServerA.lastCode(other));
        Screen.type("请输入新密码", "newpwd2");
        Screen.type("请再次输入新密码", "newpwd3");
        Screen.click("重置密码");
        // The repeat check runs locally first. Only after the two passwords match does the server
        // refuse the unbound phone.
        assertToast("两次输入的密码不一致");
        ((TextView) Screen.find("newpwd3")).setText("newpwd2");
        Screen.click("重置密码");
        assertToast("该账号未绑定此手机号");
        // The refusal leaves the server password unchanged and the reset dialog open.
        assertEquals("oldpwd1", a.pwd);
        assertTrue(Screen.texts().contains("重置密码"));
    }

    @Test
    public void theSavedAccountLogsInAtTheNextStart() throws Exception {
        ServerA.Account a = account("secret1", "1");
        ActivityController<H5MainActivity> first = ProgramA.launch();
        assertTrue(Screen.texts(), Screen.waitFor("欢迎登录", 8000));
        accountLogin(a.uname, "secret1");
        assertInGame(a);
        // Destroying the first activity and launching a new one stands for a restart with the
        // saved login kept.
        first.pause().stop().destroy();

        ProgramA.launch();
        assertTrue(Screen.texts(), Screen.waitFor(a.uname + "，正在登录...", 8000));
        // The "logging in" notice shows before the page loads, so the saved login is checked with
        // the server first.
        assertFalse(Screen.texts().contains("game/login"));
        assertInGame(a);
    }

    @Test
    public void atTheNextStartTheUserSwitchesToAnotherSavedAccount() throws Exception {
        ServerA.Account a = account("secret1", "1");
        ServerA.Account b = account("secret2", "1");
        ActivityController<H5MainActivity> first = ProgramA.launch();
        assertTrue(Screen.texts(), Screen.waitFor("欢迎登录", 8000));
        accountLogin(a.uname, "secret1");
        assertInGame(a);
        first.pause().stop().destroy();
        ActivityController<H5MainActivity> second = ProgramA.launch();
        assertTrue(Screen.texts(), Screen.waitFor(a.uname + "，正在登录...", 8000));
        // The label carries a countdown, so it is matched by its start.
        clickStarting("切换账号");
        accountLogin(b.uname, "secret2");
        assertInGame(b);
        second.pause().stop().destroy();

        // both accounts are in the history list; picking one fills its name and password
        ProgramA.launch();
        assertTrue(Screen.texts(), Screen.waitFor(b.uname + "，正在登录...", 8000));
        clickStarting("切换账号");
        Screen.click("账号登录");
        // The history list offers both saved accounts. Picking one fills its name and saved
        // password, so a bare click on login succeeds.
        Screen.click("历史账号");
        assertTrue(Screen.texts(), Screen.texts().contains(b.uname));
        Screen.click(a.uname);
        Screen.click("登录");
        assertInGame(a);
    }

    @Test
    public void anExpiredSavedLoginFallsBackToTheLoginDialog() throws Exception {
        ServerA.Account a = account("secret1", "1");
        ActivityController<H5MainActivity> first = ProgramA.launch();
        assertTrue(Screen.texts(), Screen.waitFor("欢迎登录", 8000));
        accountLogin(a.uname, "secret1");
        assertInGame(a);
        first.pause().stop().destroy();
        // Changing the server token makes the saved login invalid on the next start.
        a.token = "expired";
        ProgramA.launch();
        assertToast("登录已失效，请重新登录");
        assertTrue(Screen.texts(), Screen.waitFor("欢迎登录", 4000));
        assertFalse(Screen.texts().contains("game/login"));
    }

    @Test
    public void realNameGateAfterLoginSendsTheFormToTheServer() throws Exception {
        // Login gate 1 asks unverified accounts (fcm "0") for real-name verification after the
        // game page loads.
        ServerA.loginFcm = 1;
        ServerA.Account a = account("secret1", "0");
        ProgramA.start();
        accountLogin(a.uname, "secret1");
        assertInGame(a);
        assertTrue(Screen.texts(), Screen.waitFor(FCM_TIP, 4000));
        Screen.click("确定");
        Screen.type("请输入真实姓名", "张三");
        Screen.type("请输入身份证号码", "11010519491231");
        Screen.click("提交认证");
        // A 14-digit number fails the local format check.
        assertToast("请输入正确的身份证号码");
        ((TextView) Screen.find("11010519491231")).setText("110105194912310021");
        Screen.click("提交认证");
        assertToast("身份证号码不正确");
        // An 18-digit number passes the format check but is still refused, and the account stays
        // unverified.
        assertEquals("0", a.fcm);
        ((TextView) Screen.find("110105194912310021")).setText("11010519491231002X");
        Screen.click("提交认证");
        assertToast("实名认证成功");
        assertEquals("1", a.fcm);
        // Only this number, ending in X, is accepted. The server then marks the account verified
        // and stores the number.
        assertEquals("11010519491231002X", a.idcard);
        assertFalse(Screen.texts().contains("提交认证"));
    }

    @Test
    public void realNameResultReachesTheGamesListener() throws Exception {
        ServerA.Account a = account("secret1", "0");
        int gate = ServerA.loginFcm;
        // Gate 0 skips the prompt after login. The previous value is restored in finally because
        // the server is shared.
        ServerA.loginFcm = 0;
        H5MainActivity activity;
        try {
            activity = ProgramA.start();
            accountLogin(a.uname, "secret1");
            assertInGame(a);
        } finally {
            ServerA.loginFcm = gate;
        }
        assertFalse(Screen.texts().contains(FCM_TIP));
        List<String> results = new ArrayList<>();
        LiulianSdkCenter.getInstance().userFcm(activity, (code, msg) -> results.add(code + " " + msg));
        assertTrue(Screen.texts(), Screen.waitFor("提交认证", 4000));
        Screen.type("请输入真实姓名", "李四");
        Screen.type("请输入身份证号码", "440304199001011233");
        Screen.click("提交认证");
        assertToast("实名认证成功");
        assertEquals("[1 实名认证成功]", results.toString());
        // For an already verified account, the second call reports code 1 with "你已经实名认证" at once,
        // without opening the form.
        LiulianSdkCenter.getInstance().userFcm(activity, (code, msg) -> results.add(code + " " + msg));
        assertEquals("[1 实名认证成功, 1 你已经实名认证]", results.toString());
    }
}
