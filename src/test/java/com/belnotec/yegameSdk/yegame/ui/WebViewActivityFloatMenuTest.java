/*
 * Drives program B's float ball after a login. The ball opens the home menu, and from there the
 * tests reach the user panel, messages, official account, customer service, the wallet's red pack
 * and password changes. Activities that the menu launches are read from the shadow activity's
 * started intents and built with Robolectric so their pages render. Server state in ServerB
 * (phones, codes, id cards, passwords) is checked after each step, and StubServer routes that are
 * swapped for wrappers are restored in finally blocks. Each step relies on what the earlier steps
 * left open or closed, so the order within a test matters.
 */
package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.belnotec.bggameSdk.R;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.sohot.SobotMainActivity;
import com.sdk.inner.utils.MD5;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.Screen;
import stubserver.ServerB;
import stubserver.StubServer;

/** B8: the float ball after login -> home menu -> user panel, messages, official account, service, red pack. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityFloatMenuTest {

    /**
     * Clicks the first float ball found and lets 500 ms run. With no ball, the failure lists the
     * screen's texts.
     */
    static void clickBall() {
        for (View w : Screen.windows()) {
            View ball = w.findViewById(R.id.zw_imgBtn_float_window);
            if (ball != null) {
                ball.performClick();
                Screen.run(500);
                return;
            }
        }
        throw new AssertionError("no float ball:\n" + Screen.texts());
    }

    @Test
    public void homeMenuShowsTheAccountAndOpensMessagesOfficialAccountServiceAndRedPack() throws Exception {
        WebViewActivity a = ProgramB.start();
        String name = ProgramB.login(a, true);
        clickBall();
        String uid = ServerB.ACCOUNTS.get(name).uid;
        assertTrue(Screen.texts(), Screen.texts().contains("账号：" + name + " | 用户ID：" + uid + " | VIP"));
        // The message badge shows 2 unread messages.
        assertTrue(Screen.texts(), Screen.texts().contains("消息 | 2 | 公众号"));
        Screen.click("VIP");
        assertEquals("功能开发中...", ShadowToast.getTextOfLatestToast());

        Screen.click("消息");
        WebViewActivityPayTest.pick("防沉迷提示");
        Screen.run(300);
        assertTrue(Screen.texts(), Screen.texts().contains("未成年人每日游戏时间受限，请合理安排游戏时间。"));
        Screen.click("×");
        // The second close leaves the message list and returns to the menu, where the badge has
        // dropped by one.
        Screen.click("×");
        assertTrue(Screen.texts(), Screen.texts().contains("消息 | 1 | 公众号"));

        Screen.click("公众号");
        assertTrue(Screen.texts(), Screen.texts().contains("游戏公众号"));
        Screen.click("×");

        Screen.click("客服");
        // Customer service starts an activity rather than a dialog, and it is built here so its
        // web page renders.
        Intent service = shadowOf(a).getNextStartedActivity();
        assertEquals("com.sdk.inner.sohot.SobotMainActivity", service.getComponent().getClassName());
        Robolectric.buildActivity(SobotMainActivity.class, service).setup();
        assertTrue(Screen.texts(), Screen.waitFor("web page: https://gateway.example/h5/kefu.html", 3000));
        Screen.click("×");

        Screen.click("钱包");
        // With no role data yet, the wallet refuses.
        assertEquals("该角色不可以参与活动", ShadowToast.getTextOfLatestToast());
        // Role data of type 3 gives the account the role that the wallet needs.
        ProgramB.bridge(a).apkSubmitInfo(3, "{\"roleID\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"serverID\":7}");
        Screen.run(500);
        Screen.click("钱包");
        Intent redPack = shadowOf(a).getNextStartedActivity();
        assertEquals("com.sdk.inner.ui.Activity.WebViewActivity", redPack.getComponent().getClassName());
        // The red-pack address carries the game id, the role id from the submitted data and the
        // account's uid, followed by a token.
        assertTrue(redPack.getStringExtra("url"), redPack.getStringExtra("url").startsWith(
                "https://api.sdkhost.example/reward/index.html?game_id=app7001&role_id=r1&uid=" + uid + "&token="));
        Robolectric.buildActivity(com.sdk.inner.ui.Activity.WebViewActivity.class, redPack).setup();
        assertTrue(Screen.texts(), Screen.waitFor("web page: " + redPack.getStringExtra("url"), 3000));
        Screen.click("×");

        Screen.click("账号");
        Screen.click("切换账号");
        // Switching the account reloads the game page.
        assertEquals("https://gateway.example/h5/game.html", ProgramB.pageCall(a));
    }

    @Test
    public void userPanelBindsPhoneVerifiesRealNameAndChangesPasswordByPhone() throws Exception {
        WebViewActivity a = ProgramB.start();
        String name;
        // 0 skips the forced real-name dialog so the panel's own verification can be tried; it is
        // set back right after the login.
        ServerB.realNameSwitch = 0;
        try {
            name = ProgramB.login(a, false);
        } finally {
            ServerB.realNameSwitch = 1;
        }
        ServerB.Account acc = ServerB.ACCOUNTS.get(name);
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        clickBall();
        Screen.click("账号");
        assertTrue(Screen.texts(), Screen.texts().contains("绑定手机 | 未绑定 | 去绑定 | 实名认证 | 未实名 | 去认证"));

        Screen.click("绑定手机");
        // a number bound to another account is refused after the tap returns; no countdown starts
        String taken = "136" + (10000000 + System.nanoTime() % 90000000);
        // A second account already holds this number.
        ServerB.register("o" + taken, MD5.getMD5String("secret1"));
        ServerB.ACCOUNTS.get("o" + taken).mobile = taken;
        Screen.type("请输入手机号", taken);
        // performClick is used without Screen.click, so nothing runs before the toast is checked.
        Screen.find("获取验证码").performClick();
        // The refusal has not arrived yet, because it comes only with the server's answer after
        // the click.
        assertNotEquals("该手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());
        Screen.run(500);
        assertEquals("该手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());
        // Screen.type finds the field by its current text, the taken number, and replaces it.
        Screen.type(taken, phone);
        Screen.click("获取验证码");
        Screen.run(500);
        Screen.type("请输入验证码", ServerB.lastCode(phone));
        Screen.click("绑定");
        Screen.run(1000);
        assertEquals(phone, acc.mobile);

        Screen.click("实名认证");
        Screen.type("请输入真实姓名", "张三");
        Screen.type("请输入身份证号", "110101199003071233");
        Screen.click("提交");
        Screen.run(1000);
        assertEquals("110101199003071233", acc.idCard);

        Screen.click("修改密码");
        // the code sent for the binding is still valid: its countdown goes on
        assertTrue(Screen.texts(), Screen.texts().contains("秒内有效"));
        Screen.type("请输入绑定的手机号", phone);
        // two minutes on, a new code is asked for: a slow SMS gateway leaves the screen free
        com.sdk.inner.ui.uiState.timeAuth -= 120000;
        Screen.run(1100);
        String sent = ServerB.lastCode(phone);
        String route = "api.userserver.example/api/user/sendcode";
        StubServer.Handler sms = StubServer.handler(route);
        CountDownLatch gateway = new CountDownLatch(1);
        // The wrapper holds the sendcode request until the latch opens or 5 s pass.
        StubServer.route(route, r -> {
            gateway.await(5, TimeUnit.SECONDS);
            return sms.handle(r);
        });
        try {
            Screen.find("获取验证码").performClick();
            // The click has returned while the request still waits, so the old code is still the
            // last one.
            assertEquals(sent, ServerB.lastCode(phone));
            gateway.countDown();
            Screen.run(500);
        } finally {
            StubServer.route(route, sms);
        }
        // Once the latch is open and 500 ms have run, a new code is recorded and its countdown
        // shows.
        assertNotEquals(sent, ServerB.lastCode(phone));
        assertTrue(Screen.texts(), Screen.texts().contains("秒内有效"));
        Screen.type("请输入验证码", ServerB.lastCode(phone));
        Screen.type("请输入新密码", "secret3");
        Screen.type("请再次输入新密码", "secret3");
        Screen.click("确定");
        Screen.run(3000);
        // The server stores the MD5 of the new password.
        assertEquals(MD5.getMD5String("secret3"), acc.pwd);
        // changed: the account is logged out and the page starts again
        assertEquals("https://gateway.example/h5/game.html", ProgramB.pageCall(a));
    }

    @Test
    public void eachOpenedMessageAndTheWalletClearTheirBadges() throws Exception {
        WebViewActivity a = ProgramB.start();
        // the server's messages have ids 1 and 12: one stands inside the other
        String route = "api.gamesdk.example/api/game/newslist";
        StubServer.Handler news = StubServer.handler(route);
        // Each answer of the real handler is turned into JSON with message id "2" rewritten to
        // "12". A read-state check that matched ids as substrings would then mix up messages 1 and
        // 12.
        StubServer.route(route, r -> StubServer.GSON.toJson(news.handle(r)).replace("\"id\":\"2\"", "\"id\":\"12\""));
        try {
            ProgramB.login(a, true);
            // Set directly to mark a waiting red pack, so the wallet's red dot shows.
            ControlCenter.getInstance().mRedPackRedPoint = true; // a red pack waits (see the role data job)
            clickBall();
            // The wallet's red dot is found through the root view of the wallet's label.
            View walletRed = Screen.find("钱包").getRootView().findViewById(R.id.float_icon_wallet_red);
            assertEquals(View.VISIBLE, walletRed.getVisibility());
            Screen.click("钱包");
            assertEquals(View.GONE, walletRed.getVisibility());
            Screen.click("消息");
            WebViewActivityPayTest.pick("防沉迷提示");
            // Closing three times backs out of the message and the windows under it, so clickBall
            // below fetches the messages again.
            for (int i = 0; i < 3; i++) {
                Screen.click("×");
            }
            clickBall(); // the messages are fetched again: message 1 stays new beside the read 12
            assertTrue(Screen.texts(), Screen.texts().contains("消息 | 1 | 公众号"));
            Screen.click("消息");
            WebViewActivityPayTest.pick("欢迎");
            Screen.click("×");
            Screen.click("×");
            // No number between the labels means that every message is read.
            assertTrue(Screen.texts(), Screen.texts().contains("消息 | 公众号"));
        } finally {
            StubServer.route(route, news);
        }
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        WebViewActivity a = ProgramB.start();
        String name = ProgramB.login(a, true);
        clickBall();
        Screen.click("账号");
        Screen.click("修改密码");
        Screen.type("请输入旧密码", "wrong1");
        Screen.type("请输入新密码", "secret2");
        Screen.type("请再次输入新密码", "secret2");
        Screen.click("确定");
        Screen.run(1000);
        assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());
        // The old-password field is found by the wrong text it holds and corrected.
        Screen.type("wrong1", "secret1");
        Screen.click("确定");
        Screen.run(3000);
        assertEquals(MD5.getMD5String("secret2"), ServerB.ACCOUNTS.get(name).pwd);
        // A successful change logs the account out and reloads the game page.
        assertEquals("https://gateway.example/h5/game.html", ProgramB.pageCall(a));
    }
}
