/*
 * Drives program B's login, phone login, register, real-name and password dialogs with bad input
 * and checks that each input is refused with its own toast while no login reaches the page. Each
 * test starts the activity with ProgramB.start() and opens a dialog from the page's bridge or the
 * float ball. It then alternates set() or Screen.type() with press(), which clicks, lets 500 ms
 * run and compares the latest toast. Accounts come from WebViewActivityAccountTest.account(),
 * which puts them straight into ServerB. The steps inside a test depend on their order, because
 * each press sees the field values that the earlier set() calls left behind.
 */
package com.belnotec.yegameSdk.yegame.ui;

import static com.belnotec.yegameSdk.yegame.ui.WebViewActivityAccountTest.CALLBACK;
import static com.belnotec.yegameSdk.yegame.ui.WebViewActivityAccountTest.account;
import static com.belnotec.yegameSdk.yegame.ui.WebViewActivityAccountTest.waitPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.belnotec.bggameSdk.R;
import com.belnotec.yegameSdk.yegame.chinaImpl;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.Screen;
import stubserver.ServerB;

/** The input rules and error paths under program B's account jobs: the dialogs' checks and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityAccountRulesTest {

    /**
     * Clicks the control with this text and lets 500 ms of the screen run so the check's toast can
     * show, then requires that toast to be the latest one. The screen's texts are the failure
     * message, so a mismatch shows what was on screen.
     */
    static void press(String text, String toast) {
        Screen.click(text);
        Screen.run(500);
        assertEquals(Screen.texts(), toast, ShadowToast.getTextOfLatestToast());
    }

    /** Types into the top-most shown field with this id: the login and register dialogs prefill theirs. */
    static void set(int id, String text) {
        // Every window is searched and each shown match replaces the earlier one, so the last
        // window in Screen.windows() order wins and hidden copies are skipped. With no shown match
        // the field stays null and setText throws NullPointerException.
        TextView field = null;
        for (View w : Screen.windows()) {
            View v = w.findViewById(id);
            field = v != null && v.isShown() ? (TextView) v : field;
        }
        field.setText(text);
    }

    /** Opens the float ball's menu, then its account panel. */
    static void userPanel() {
        // Unlike set(), this keeps the first window that holds the ball, and later windows cannot
        // replace it.
        View ball = null;
        for (View w : Screen.windows()) {
            ball = ball != null ? ball : w.findViewById(R.id.zw_imgBtn_float_window);
        }
        ball.performClick();
        Screen.run(500);
        Screen.click("账号");
    }

    @Test
    public void accountLoginChecksInputAndRefusesAWrongPassword() throws Exception {
        WebViewActivity a = ProgramB.start();
        // An adult account with a verified id card, so no real-name dialog comes up after a login.
        String name = account("110101199003071233", true);
        ProgramB.bridge(a).apkLogin();
        Screen.click("账号登录");
        set(R.id.dialog_layout_login_acount_editacount, name);
        set(R.id.dialog_layout_login_acount_psd, "secret1");
        // Name and password are valid here, so the first refusal comes from the unticked agreement
        // box, which must be ticked before the format checks are reached.
        press("登录", "请勾选同意用户协议及隐私协议，即可进入游戏");
        Screen.click("我已阅读并同意");
        set(R.id.dialog_layout_login_acount_editacount, "abc");
        // Three characters is below the four that the rule asks for.
        press("登录", "账号应为4–20个数字，字母或下划线");
        set(R.id.dialog_layout_login_acount_editacount, name);
        set(R.id.dialog_layout_login_acount_psd, "abc");
        press("登录", "密码应至少为4个字符，区分大小写");
        set(R.id.dialog_layout_login_acount_psd, "secret2");
        // The format is valid and the agreement is ticked, so only the server can refuse;
        // account() gave this account the password "secret1".
        press("登录", "账号或密码错误");
        assertFalse(ControlCenter.getInstance().isLogin());
        // The page's last call must not be the login callback, and the message shows what that
        // call was.
        assertFalse(ProgramB.pageCall(a), ProgramB.pageCall(a).startsWith(CALLBACK));
        assertTrue(Screen.texts(), Screen.texts().contains("忘记密码"));
    }

    @Test
    public void phoneLoginChecksTheNumberAndRefusesAWrongCode() throws Exception {
        WebViewActivity a = ProgramB.start();
        // "137" plus an eight-digit number from 10000000 to 99999999 gives an 11-digit mobile
        // number; for example, a remainder of 5 gives 13710000005.
        String phone = "137" + (10000000 + System.nanoTime() % 90000000L);
        ProgramB.bridge(a).apkLogin();
        Screen.click("手机登录");
        Screen.click("我已阅读并同意");
        set(R.id.dialog_layout_login_acount_editacount, "10345678901");
        // The number has eleven digits but the wrong leading digits, so the format check refuses
        // it before any code is requested.
        press("获取验证码", "手机号码格式错误!");
        set(R.id.dialog_layout_login_acount_editacount, phone);
        press("登录", "验证码不能为空");
        // A real code is requested, so the refusal below comes from the server comparing the code
        // and not from an empty field.
        Screen.click("获取验证码");
        set(R.id.dialog_layout_login_acount_psd, "000000");
        press("登录", "验证码错误");
        assertFalse(ControlCenter.getInstance().isLogin());
        assertFalse(ProgramB.pageCall(a), ProgramB.pageCall(a).startsWith(CALLBACK));
        // backing out after the refusal leads back to the login chooser
        ControlUI.getInstance().mZWPhoneLoginDialog.onBackPressed();
        Screen.run(300);
        // Screen.texts() joins the shown texts with " | ", so this is the three-way login chooser.
        assertTrue(Screen.texts(), Screen.texts().contains("账号登录 | 手机登录 | 快速注册"));
    }

    @Test
    public void registerChecksInputAndRefusesATakenName() throws Exception {
        WebViewActivity a = ProgramB.start();
        // Only the name is used: it already exists on the server, so registering it again must be
        // refused.
        String taken = account("", false);
        ProgramB.bridge(a).apkLogin();
        Screen.click("快速注册");
        set(R.id.dialog_layout_login_acount_editacount, "abc");
        // The agreement box stays unticked through the client checks, which therefore run before
        // the agreement check; it is ticked only for the server step.
        press("注册并登录", "账号不能低于4位字符");
        set(R.id.dialog_layout_login_acount_editacount, "abcdef1");
        set(R.id.dialog_layout_login_acount_psd, "abcdef1");
        press("注册并登录", "账号和密码不能一样！");
        set(R.id.dialog_layout_login_acount_psd, "abc def1");
        // The space is the only fault left, since the name and password now differ.
        press("注册并登录", "账号或密码中不能包含空格");
        set(R.id.dialog_layout_login_acount_editacount, taken);
        set(R.id.dialog_layout_login_acount_psd, "secret9");
        press("注册并登录", "请勾选同意用户协议及隐私协议，即可进入游戏");
        Screen.click("我已阅读并同意");
        press("注册并登录", "账号已存在");
        assertFalse(ControlCenter.getInstance().isLogin());
    }

    @Test
    public void realNameRefusesABadIdNumberAndKeepsTheGate() throws Exception {
        WebViewActivity a = ProgramB.start();
        ProgramB.login(a, false);
        // The forced real-name dialog must appear within 2000 ms, and submitting it empty first
        // hits the name check.
        assertTrue(Screen.waitFor("根据国家规定，游戏用户需进行实名认证", 2000));
        press("提交", "姓名不能为空！");
        Screen.type("请输入真实姓名", "张三");
        // This number differs only in its last character from the one that the other tests verify
        // successfully.
        Screen.type("请输入身份证号", "110101199003071234");
        press("提交", "身份证号码不正确");
        // The gate stays on screen and the login result is still not marked as real-name.
        assertTrue(Screen.texts(), Screen.texts().contains("根据国家规定"));
        assertFalse(ControlCenter.getInstance().getBaseInfo().loginResult.isTrueName());
    }

    @Test
    public void newPasswordMayNotBeTheAccountName() throws Exception {
        WebViewActivity a = ProgramB.start();
        String name = ProgramB.login(a, true);
        userPanel();
        Screen.click("修改密码");
        Screen.type("请输入旧密码", "secret1");
        Screen.type("请输入新密码", name);
        Screen.type("请再次输入新密码", name);
        // The old password is the one account() gives, so only the rule that the new password must
        // differ from the account name is left to refuse this change.
        press("确定", "账号和密码不能一致");
    }

    @Test
    public void pageIsToldOfARefusedVerificationAndOfALogoutWithoutLogin() throws Exception {
        WebViewActivity a = ProgramB.start();
        ProgramB.bridge(a).apkLogout();
        // A logout with no login makes the page receive the result code '-70'.
        assertTrue(waitPage(a, "javascript:youyuResult('-70')"));
        // a session the server never issued
        chinaImpl.getInstance().onLoginResult("{\"uid\":\"" + ServerB.ACCOUNTS.get(account("", false)).uid
                + "\",\"token\":\"0123456789abcdef0123456789abcdef\"}");
        // The uid belongs to a real account, but the 32-character token was never issued by the
        // server, so verification fails and the page receives '-30'.
        assertTrue(ProgramB.pageCall(a), waitPage(a, "javascript:youyuResult('-30')"));
    }
}
