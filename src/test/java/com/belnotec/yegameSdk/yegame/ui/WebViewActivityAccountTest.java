/*
 * Runs program B's account flows end to end against the stub server: account, phone and
 * quick-register login, forced and voluntary real-name checks, the anti-addiction logout of
 * minors, and account switching. The page calls the bridge (apkLogin, apkLogout, apkSwitch), and
 * Screen drives the SDK's dialogs by their texts. Results are read from the page's last call (the
 * login callback, or a reload of GAME), from ControlCenter's login state and from the accounts in
 * ServerB. account(), waitPage() and CALLBACK are shared with WebViewActivityAccountRulesTest, and
 * userPanel() is borrowed from it. Tests that change ServerB switches or StubServer routes put
 * them back in finally blocks.
 */
package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import com.belnotec.bggameSdk.R;
import com.bytedance.applog.AppLog;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.dialog.ImageDialog;
import com.sdk.inner.utils.MD5;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Screen;
import stubserver.ServerB;
import stubserver.StubServer;

/** B2-B5, B9: program B's account jobs, from the page's bridge calls through the login dialogs to the server. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityAccountTest {

    /**
     * Prefix of the page call that delivers a successful login; the token and the closing
     * characters follow it.
     */
    static final String CALLBACK = "javascript:youyuLoginCallback('{\"appid\":\"app7001\",\"token\":\"";
    /**
     * The game page's address: after a logout, switch or timeout reloads the game, the page's last
     * call equals it.
     */
    static final String GAME = "https://gateway.example/h5/game.html";

    /** A new account on the server with password "secret1"; idCard empty: not real-name verified. */
    static String account(String idCard, boolean adult) {
        // "t" plus up to nine digits from the clock, which stays within the 4 to 20 character
        // rule; for example, a remainder of 123456789 gives t123456789.
        String name = "t" + System.nanoTime() % 1000000000L;
        // The server keeps the MD5 of the password, which is why later checks compare the
        // account's pwd with MD5.getMD5String.
        ServerB.register(name, MD5.getMD5String("secret1"));
        // Set on the entry that register() has just put in ACCOUNTS. An empty id card leaves the
        // account unverified, so a login brings up the real-name gate.
        ServerB.ACCOUNTS.get(name).idCard = idCard;
        ServerB.ACCOUNTS.get(name).adult = adult;
        return name;
    }

    /** Types into the account login dialog and presses its button; true when the page got its login callback. */
    static boolean accountLogin(WebViewActivity a, String name, String pwd) {
        Screen.type("请输入账号", name);
        Screen.type("请输入密码", pwd);
        // The agreement is ticked after the fields are filled, because the dialog refuses a login
        // with the box unticked.
        Screen.click("我已阅读并同意");
        Screen.click("登录");
        return waitPage(a, CALLBACK);
    }

    static boolean waitPage(WebViewActivity a, String prefix) {
        // Polls at most 60 times, giving 100 ms of Screen.run each time, and stops early once the
        // page's last call starts with the prefix. The return value checks again, so a call that
        // arrives in the last round still counts.
        for (int i = 0; i < 60 && !ProgramB.pageCall(a).startsWith(prefix); i++) {
            Screen.run(100);
        }
        return ProgramB.pageCall(a).startsWith(prefix);
    }

    @Test
    public void accountLoginIsVerifiedAndReachesThePage() throws Exception {
        WebViewActivity a = ProgramB.start();
        String name = account("110101199003071233", true);
        ProgramB.bridge(a).apkLogin();
        Screen.click("账号登录");
        assertTrue(Screen.texts(), accountLogin(a, name, "secret1"));
        // \Q…\E quotes the prefix literally; after it come exactly 32 lowercase hex digits of
        // token and the closing "}') of the JavaScript call.
        assertTrue(ProgramB.pageCall(a), ProgramB.pageCall(a).matches("\\Q" + CALLBACK + "\\E[0-9a-f]{32}\"\\}'\\)"));
        // The login dialog, with its forgot-password link, has closed; in the refusal test the
        // link stays on screen.
        assertFalse(Screen.texts(), Screen.texts().contains("忘记密码"));
        assertEquals(name, ControlCenter.getInstance().getBaseInfo().userName);
        assertEquals(name, ControlCenter.getInstance().getBaseInfo().loginList.get(0).getUserName());
    }

    @Test
    public void phoneLoginWithSmsCodeAndAutoLoginAfterRestart() throws Exception {
        WebViewActivity a = ProgramB.start();
        String phone = "139" + (10000000 + System.nanoTime() % 90000000L);
        ProgramB.bridge(a).apkLogin();
        Screen.click("手机登录");
        Screen.type("请输入手机号", phone);
        Screen.click("我已阅读并同意");
        Screen.click("获取验证码");
        // The server recorded a code for this number, so the request reached it, and the countdown
        // text is on screen.
        assertNotNull(ServerB.lastCode(phone));
        assertTrue(Screen.texts(), Screen.texts().contains("秒内有效"));
        Screen.type("请输入验证码", ServerB.lastCode(phone));
        Screen.click("登录");
        assertTrue(Screen.texts(), waitPage(a, CALLBACK));
        assertEquals(phone, ControlCenter.getInstance().getBaseInfo().phoneNum);

        // the game starts again: the saved phone logs in without a dialog or a new SMS code
        a = ProgramB.start();
        ProgramB.bridge(a).apkLogin();
        assertTrue(Screen.texts(), waitPage(a, CALLBACK));
        assertEquals(phone, ControlCenter.getInstance().getBaseInfo().phoneNum);
        assertFalse(Screen.texts(), Screen.texts().contains("请输入验证码"));
    }

    @Test
    public void quickRegisterShowsTheCredentialsAndUploadsTheRegister() throws Exception {
        WebViewActivity a = ProgramB.start();
        // A baseline count, because AppLog.EVENTS can already hold earlier events; the end expects
        // exactly one more "register".
        int registers = Collections.frequency(AppLog.EVENTS, "register");
        ProgramB.bridge(a).apkLogin();
        Screen.click("快速注册");
        Screen.click("《用户协议》");
        // The agreement link opens a web view whose shown text names the page's address.
        assertTrue(Screen.texts(), Screen.texts().contains("web page: https://gateway.example/h5/agreement.html"));
        Screen.click("×");
        String texts = Screen.texts();
        // Pulls the prefilled name (zw followed by eight digits) from between the " | "
        // separators. With no match, replaceAll returns the whole text and the next check fails.
        String name = texts.replaceAll("(?s).*\\| (zw\\d{8}) \\|.*", "$1");
        assertTrue(texts, name.matches("zw\\d{8}"));
        Screen.click("我已阅读并同意");
        Screen.click("注册并登录");
        // the credentials dialog closes itself after 5 s (of the host's clock, which the float ball's animation runs on)
        Dialog shot = null;
        // The last shown ImageDialog is kept; it carries the generated credentials.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shot = d instanceof ImageDialog ? d : shot;
        }
        assertNotNull(shot);
        assertEquals("账号：" + name, ((TextView) shot.findViewById(R.id.layout_acount_txt)).getText().toString());
        ProgramB.assertReadable(shot.findViewById(R.id.layout_acount_txt));
        // The login callback arrives only after the credentials dialog, so this wait also covers
        // its 5 s.
        assertTrue(Screen.texts(), waitPage(a, CALLBACK));
        assertTrue(ServerB.ACCOUNTS.containsKey(name));
        assertEquals(registers + 1, Collections.frequency(AppLog.EVENTS, "register"));
    }

    @Test
    public void forcedRealNameAfterLoginVerifiesTheAccount() throws Exception {
        WebViewActivity a = ProgramB.start();
        // No id card, so the forced real-name dialog is expected right after the login.
        String name = account("", false);
        ProgramB.bridge(a).apkLogin();
        Screen.click("账号登录");
        assertTrue(accountLogin(a, name, "secret1"));
        assertTrue(Screen.waitFor("根据国家规定，游戏用户需进行实名认证", 2000));
        Screen.type("请输入真实姓名", "张三");
        Screen.type("请输入身份证号", "110101199003071233");
        Screen.click("提交");
        // 1000 ms lets the submit's server round trip finish and its success toast show.
        Screen.run(1000);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Screen.texts(), Screen.texts().contains("根据国家规定"));
        assertEquals("110101199003071233", ServerB.ACCOUNTS.get(name).idCard);
        // This id number leaves the account adult, which loginResult reports.
        assertTrue(ControlCenter.getInstance().getBaseInfo().loginResult.isAdult());
    }

    @Test
    public void realNameFromTheUserPanel() throws Exception {
        WebViewActivity a = ProgramB.start();
        // The old value is kept for the finally block; 0 stops the forced gate, which the next
        // assertion checks.
        int realName = ServerB.realNameSwitch;
        ServerB.realNameSwitch = 0;
        try {
            String name = ProgramB.login(a, false);
            assertFalse(Screen.texts(), Screen.texts().contains("根据国家规定"));
            WebViewActivityAccountRulesTest.userPanel();
            Screen.click("去认证");
            Screen.type("请输入真实姓名", "李四");
            Screen.type("请输入身份证号", "11010120150307123X");
            Screen.click("提交");
            Screen.run(1000);
            assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
            assertEquals("11010120150307123X", ServerB.ACCOUNTS.get(name).idCard);
            // With this number the account is verified but not adult.
            assertFalse(ControlCenter.getInstance().getBaseInfo().loginResult.isAdult());
        } finally {
            ServerB.realNameSwitch = realName;
        }
    }

    @Test
    public void minorOutOfPlayTimeGetsTheTipsAndIsLoggedOut() throws Exception {
        WebViewActivity a = ProgramB.start();
        String name = account("11010120150307123X", false);
        int minutes = ServerB.minorMinutes;
        // 0 minutes leaves a minor no play time, so the first check times the login out.
        ServerB.minorMinutes = 0;
        try {
            ProgramB.bridge(a).apkLogin();
            Screen.click("账号登录");
            accountLogin(a, name, "secret1");
            // the first anti-addiction check runs 1 s after the login, the logout 1.5 s after a timeout
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
            assertTrue(Screen.texts(), Screen.waitFor("您今日的游戏时间已达上限，请注意休息", 3000));
            // The logout reloads the game page.
            assertTrue(Screen.texts(), waitPage(a, GAME));
            assertFalse(ControlCenter.getInstance().isLogin());
            Screen.click("确定");
            assertFalse(Screen.texts(), Screen.texts().contains("游戏时间已达上限"));
        } finally {
            ServerB.minorMinutes = minutes;
        }
    }

    @Test
    public void aMinorLoggedInAgainIsCheckedOncePerMinute() throws Exception {
        WebViewActivity a = ProgramB.start();
        String name = account("11010120150307123X", false);
        String route = "api.gamesdk.example/api/user/checkusertimeout";
        // The real handler is kept so the wrapper can forward to it and the finally block can put
        // it back.
        StubServer.Handler check = StubServer.handler(route);
        AtomicInteger checks = new AtomicInteger();
        StubServer.route(route, r -> {
            // Counts each anti-addiction check and then answers as the stub normally would.
            checks.incrementAndGet();
            return check.handle(r);
        });
        try {
            ProgramB.bridge(a).apkLogin();
            Screen.click("账号登录");
            assertTrue(accountLogin(a, name, "secret1"));
            ProgramB.bridge(a).apkLogout();
            assertTrue(waitPage(a, GAME));
            ProgramB.bridge(a).apkLogin(); // the saved account is offered
            // Waits up to 3 s for the saved name as a whole text item, framed by the separators.
            assertTrue(Screen.texts(), Screen.waitFor("| " + name + " |", 3000));
            Screen.click("我已阅读并同意");
            Screen.click("登录");
            assertTrue(Screen.texts(), waitPage(a, CALLBACK));
            // Two seconds let the first check, which runs 1 s after the login, pass before the
            // counting starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            checks.set(0);
            // One minute of the main looper is expected to bring exactly one check; a timer left
            // over from the first login would raise the count to two.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            Screen.run(300);
        } finally {
            StubServer.route(route, check);
        }
        // Asserted after the finally block, so the route is already restored even when the count
        // is wrong.
        assertEquals(1, checks.get());
    }

    @Test
    public void switchAccountLogsOutAndGoesBackToTheLoginChooser() throws Exception {
        WebViewActivity a = ProgramB.start();
        String name = ProgramB.login(a, true);
        ProgramB.bridge(a).apkSwitch();
        // apkSwitch logs the account out and reloads the game page.
        assertTrue(waitPage(a, GAME));
        assertFalse(ControlCenter.getInstance().isLogin());
        // the reloaded page asks for a login: the saved account is offered, its close leads to the chooser
        ProgramB.bridge(a).apkLogin();
        Screen.run(300);
        assertTrue(Screen.texts(), Screen.texts().contains("| " + name + " |"));
        // the saved accounts' drop-down fills the fields; the account field keeps its id
        Dialog login = ControlUI.getInstance().mZWAcountLoginDialog;
        // Opens the saved-accounts drop-down, and clicking the name in it fills the fields.
        login.findViewById(R.id.zw_iv_login_more_account).performClick();
        Screen.run(300);
        Screen.click(name);
        // The account field can still be found by its id after the drop-down has filled it.
        assertNotNull(login.findViewById(R.id.dialog_layout_login_acount_editacount));
        Screen.click("×");
        // Closing the saved-account dialog leads to the three-way chooser.
        assertTrue(Screen.texts(), Screen.texts().contains("账号登录 | 手机登录 | 快速注册"));
    }
}
