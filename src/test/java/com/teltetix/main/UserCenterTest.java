/*
 * Opens the user centre through the float button of a logged-in session and walks its panels with
 * Screen and LoggedIn, checking texts, toasts, started intents and the values ServerA keeps for
 * the account, such as wallet and phone. The helper shown reads a view's visibility in the topmost
 * window, where the centre's popup sits. Order matters: each LoggedIn.back closes only the top
 * window, so the backs after each panel bring the centre back before the next click.
 */
package com.teltetix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.Screen;
import stubserver.ServerA;
import stubserver.StubServer;

/** A13 float button and user centre (red dots, messages, customer service, official account), A14 its panels. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * The last entry of Screen.windows is taken as the top window; if the id is not in it,
     * findViewById returns null and getVisibility throws.
     */
    private static boolean shown(int id) {
        View top = Screen.windows().get(Screen.windows().size() - 1);
        return top.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void floatButtonOpensUserCentreWithRedDotsMessagesServiceAndOfficialAccount() throws Exception {
        ServerA.Account acc = LoggedIn.account();
        H5MainActivity a = LoggedIn.start(acc);
        LoggedIn.tapFloat();
        String centre = Screen.texts();
        assertTrue(centre, centre.contains("账号：" + acc.uname) && centre.contains("开服公告"));
        // A new account's message badge starts at 2.
        assertEquals("2", ((android.widget.TextView) Screen.windows().get(Screen.windows().size() - 1)
                .findViewById(com.teltetix.qyzxz688.R.id.llhy_center_msg_num)).getText().toString());
        assertTrue("official account dot", shown(com.teltetix.qyzxz688.R.id.iv_gzh_dot));

        Screen.click("我的消息");
        Screen.click("开服公告");
        Screen.run(1000);
        assertTrue(Screen.texts(), Screen.texts().contains("新服今日十点开启，欢迎进入游戏。"));
        LoggedIn.back();
        LoggedIn.back();
        Screen.run(1000);
        // Reading one notice and backing out twice leaves the badge at 1.
        assertEquals("1", ((android.widget.TextView) Screen.windows().get(Screen.windows().size() - 1)
                .findViewById(com.teltetix.qyzxz688.R.id.llhy_center_msg_num)).getText().toString());

        // The customer-service route is swapped for a reply with no contact fields, which the
        // centre answers with an error toast; the finally block restores the saved handler so the
        // next click and later tests get the normal reply.
        StubServer.Handler service = StubServer.handler("/api/member/customer");
        StubServer.route("/api/member/customer", r -> "{\"code\":200,\"msg\":\"ok\"}");
        try {
            Screen.click("客服中心");
            assertEquals("a reply without contacts", "信息错误", ShadowToast.getTextOfLatestToast());
            LoggedIn.back();
        } finally {
            StubServer.route("/api/member/customer", service);
        }
        Screen.click("客服中心");
        // The normal reply opens a chat page whose URL carries the account's uid as partnerid.
        assertTrue(Screen.texts(), Screen.texts().contains("kefu/chat?company=liulian&partnerid=" + acc.uid));
        LoggedIn.back();

        Screen.click("官方公众号");
        assertTrue(Screen.texts(), Screen.texts().contains("复制公众号"));
        LoggedIn.back();
        LoggedIn.back();
        Screen.run(1000);
        LoggedIn.tapFloat();
        // Once the official-account panel has been opened, its dot stays hidden when the centre is
        // opened again.
        assertFalse("the seen dot stays hidden", shown(com.teltetix.qyzxz688.R.id.iv_gzh_dot));
        LoggedIn.back();

        // The page opens the same official-account panel through the bridge's goAttention.
        LoggedIn.bridge(a).goAttention();
        Screen.run(500);
        assertTrue(Screen.texts(), Screen.texts().contains("复制公众号"));
    }

    @Test
    public void walletCouponsWelfareGameCentreBindPhoneAndRealName() throws Exception {
        ServerA.Account acc = LoggedIn.account();
        H5MainActivity a = LoggedIn.start(acc);
        LoggedIn.bridge(a).submitExtendData("1", "s1", "一服", "勇者", "10", "r9", "100", "1700000000", "", "", "", "",
                "", "", "", "1", "", "", "", "", "");
        // ServerA.reward puts 50 in the wallet; buying the 30 row leaves 20.00, and exchanging the
        // 6 row leaves 14.
        ServerA.reward(acc.uid, 50);
        LoggedIn.tapFloat();
        Screen.click("我的钱包");
        Screen.run(1000);
        assertTrue(Screen.texts(), Screen.texts().contains("余额：50.00"));
        Screen.click("充值中心");
        Screen.run(1000);
        Screen.click("选择充值商品");
        Screen.run(1000);
        LoggedIn.tapRow("30元");
        Screen.click("确定");
        Screen.run(1500);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals(20.0, acc.wallet, 0.001);
        assertTrue(Screen.texts(), Screen.texts().contains("余额：20.00"));
        Screen.click("兑换明细");
        Screen.run(1000);
        Screen.click("充值记录");
        Screen.run(1000);
        assertTrue(Screen.texts(), Screen.texts().contains("30.00"));
        Screen.click("选择兑换商品");
        Screen.run(1000);
        LoggedIn.tapRow("6元");
        View sure = Screen.find("确定");
        sure.performClick();
        // If the button is still clickable after the first tap, it is tapped again before the
        // reply; the wallet still falls only from 20 to 14, so the exchange is charged once.
        if (sure.isClickable()) { // a second tap before the reply
            sure.performClick();
        }
        Screen.run(1500);
        assertEquals(14.0, acc.wallet, 0.001);
        LoggedIn.back();

        Screen.click("优惠券");
        assertTrue(Screen.texts(), Screen.texts().contains("暂无可领取的优惠券"));
        LoggedIn.back();
        Screen.click("我的福利");
        Screen.run(1000);
        LoggedIn.tapRow("本游戏");
        assertTrue(Screen.texts(), Screen.texts().contains("角色达到30级可领取：钻石x100"));
        LoggedIn.back();
        LoggedIn.back();

        Screen.click("实名认证");
        // The account made by LoggedIn.account is already real-named, so this entry only toasts
        // that.
        assertEquals("你已经完成了实名认证", ShadowToast.getTextOfLatestToast());
        Screen.click("游戏盒子");
        Screen.run(1500);
        Intent box = shadowOf(a).getNextStartedActivity();
        // The game box opens as an outside intent whose URL carries the uid between other query
        // parameters.
        assertTrue(String.valueOf(box), box.getDataString().startsWith("https://web.gamebox.example/#/home?type=")
                && box.getDataString().contains("&uid=" + acc.uid + "&"));

        Screen.click("绑定手机");
        Screen.type("请输入手机号码", "13800000123");
        Screen.click("获取验证码");
        Screen.run(1000);
        // ServerA.lastCode gives the code it issued for that number, so the bind succeeds and
        // ServerA stores the phone on the account.
        Screen.type("请输入验证码", ServerA.lastCode("13800000123"));
        Screen.click("立即绑定");
        Screen.run(1500);
        assertEquals("13800000123", acc.phone);
        assertEquals("绑定手机成功", ShadowToast.getTextOfLatestToast());
    }
}
