/*
 * Runs program B's pay flow end to end against the stub server. After a verified login and a role
 * report, the page's apkPay call goes through the bridge and opens a dialog listing the server's
 * channels. The chosen channel creates a server order, and its outcome goes back to the page as a
 * javascript: call. Orders, coins, wallet and switches are static server state shared by every
 * test, so tests that change a switch restore it in finally. lastOrder picks out a test's own
 * order by account name.
 */
package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import com.belnotec.bggameSdk.R;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.Screen;
import stubserver.ServerB;

/** B6: the page's pay call -> pay state -> pay dialog with the server's channels -> the channel's task -> result. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityPayTest {

    /**
     * Pay request template whose gameOrder is "g-%s". openPayDialog fills it with the account
     * name, which lets each order be checked against its own account. The total of 600 is shown as
     * 6.0元 and stored as price 6.0.
     */
    static final String PAY = "{\"productID\":\"p60\",\"productName\":\"60 gems\",\"total\":600,\"roleID\":\"r1\","
            + "\"roleName\":\"Hero\",\"serverID\":\"7\",\"serverName\":\"S7\",\"gameOrder\":\"g-%s\",\"roleLevel\":3,"
            + "\"notifyUrl\":\"https://gateway.example/notify\",\"sign\":\"cp-sign\"}";

    /** Logs a verified account in, reports its role and opens the pay dialog from the page; returns the account. */
    static String openPayDialog(WebViewActivity a) throws Exception {
        String name = ProgramB.login(a, true);
        ProgramB.bridge(a).apkSubmitInfo(3, "{\"roleID\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"serverID\":7}");
        Screen.run(500);
        // This runs after the role report, because the pay call is only tested with a reported
        // role in place. Screen.run(500) lets that report finish first.
        ProgramB.bridge(a).apkPay(String.format(PAY, name));
        assertTrue(Screen.texts(), Screen.waitFor("确认支付", 5000));
        return name;
    }

    /**
     * Clicks a list row by one of its labels. It climbs from the label up to the view whose parent
     * is the ListView, then performs the item click with that row's position as both position and
     * id. The label must sit inside a ListView row.
     */
    static void pick(String channel) {
        View row = Screen.find(channel);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, pos);
    }

    /**
     * Takes the account's order with the greatest id under String.compareTo, which is
     * lexicographic, not numeric. It throws NoSuchElementException when the account has no order.
     */
    static ServerB.Order lastOrder(String name) {
        return ServerB.ORDERS.values().stream().filter(o -> o.username.equals(name))
                .max((x, y) -> x.id.compareTo(y.id)).orElseThrow();
    }

    @Test
    public void alipayOrdersTheGoodsAndTheUnpaidOrderReachesThePage() throws Exception {
        WebViewActivity a = ProgramB.start();
        String name = openPayDialog(a);
        String shown = Screen.texts();
        // The goods line and all four channels from the server must be listed. Alipay is marked as
        // recommended, which makes it the preselected choice that the first click confirms.
        for (String s : new String[] {"60 gems | 6.0元", "支付宝支付 | 推荐", "微信支付", "游币支付", "红包余额支付"}) {
            assertTrue(shown, shown.contains(s));
        }
        Screen.click("确认支付");
        Screen.run(1500);
        ServerB.Order o = lastOrder(name);
        // The order carries the channel code, the price (600 / 100 = 6.0) and the game's own order
        // number "g-" + name.
        assertEquals("3|6.0|g-" + name, o.payChannel + "|" + o.price + "|" + o.cpOrder);
        // The page gets this result for an order that was created but stayed unpaid, and the pay
        // dialog closes.
        assertEquals("javascript:youyuResult('-50')", ProgramB.pageCall(a));
        assertTrue(Screen.texts(), !Screen.texts().contains("确认支付"));
    }

    @Test
    public void youbiAndWalletPayWithTheBalanceAndRefuseWithout() throws Exception {
        WebViewActivity a = ProgramB.start();
        String name = openPayDialog(a);
        pick("游币支付");
        Screen.click("确认支付");
        // The account starts with no coins, so confirming with coins only shows the shortage
        // notice. No order or deduction follows.
        assertTrue(Screen.texts(), Screen.texts().contains("当前游币不足以支付本订单"));
        ProgramB.assertReadable("游币余额不足");
        Screen.click("我知道了");

        String uid = ServerB.ACCOUNTS.get(name).uid;
        // Crediting the server balances and reopening the dialog makes it reload them. The dialog
        // then shows 100 coins and 10 yuan.
        ServerB.COINS.put(uid, 100);
        ServerB.WALLET.put(uid, 10);
        ProgramB.bridge(a).apkPay(String.format(PAY, name));
        assertTrue(Screen.waitFor("当前剩余游币：100个", 5000));
        assertTrue(Screen.texts(), Screen.texts().contains("当前余额：10元"));
        pick("游币支付");
        Screen.click("确认支付");
        assertTrue(Screen.texts(), Screen.texts().contains("本次支付将消耗60游币，确认支付？"));
        ProgramB.assertReadable("本次支付将消耗60游币，确认支付？");
        Screen.click("确认支付");
        Screen.run(1500);
        // The 6.0 yuan order costs 60 coins, which implies 10 coins per yuan. The test expects 100
        // − 60 = 40 left on the server.
        assertEquals("javascript:youyuPayResult('" + lastOrder(name).id + "')", ProgramB.pageCall(a));
        assertEquals(40, (int) ServerB.COINS.get(uid));

        ProgramB.bridge(a).apkPay(String.format(PAY, name));
        assertTrue(Screen.waitFor("确认支付", 5000));
        pick("红包余额支付");
        Screen.click("确认支付");
        Screen.run(1500);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The wallet pays the 6.0 yuan in cash: 10 − 6 = 4 remain, and the order is marked paid.
        assertEquals(4, (int) ServerB.WALLET.get(uid));
        assertTrue(lastOrder(name).paid);
    }

    @Test
    public void wechatPayQueriesTheOrderWhenTheUserComesBack() throws Exception {
        WebViewActivity a = ProgramB.start();
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registering the WeChat package makes the app look installed, which the WeChat channel
        // needs before it hands off.
        shadowOf(a.getPackageManager()).installPackage(wx);
        String name = openPayDialog(a);
        pick("微信支付");
        Screen.click("确认支付");
        Screen.run(1500);
        ServerB.Order o = lastOrder(name);
        assertEquals("10", o.payChannel);
        // Marking the order paid on the server stands for the user finishing payment in WeChat.
        o.paid = true; // the user paid in WeChat (test code only)
        // Giving window focus back to every window stands for the return to the game. That makes
        // the SDK query the order and report it to the page as paid.
        for (View w : Screen.windows()) {
            w.dispatchWindowFocusChanged(true);
        }
        Screen.run(500);
        assertEquals("javascript:youyuPayResult('" + o.id + "')", ProgramB.pageCall(a));
    }

    @Test
    public void h5PayStateOpensTheOrdersPayPage() throws Exception {
        WebViewActivity a = ProgramB.start();
        String name = ProgramB.login(a, true);
        // Pay state 2 sends the pay call to an H5 pay page instead of the native dialog. It is
        // reset to 1 right after so the shared server serves later tests normally.
        ServerB.payState = 2;
        try {
            ProgramB.bridge(a).apkPay(String.format(PAY, name));
            Screen.run(1500);
        } finally {
            ServerB.payState = 1;
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.sdk.inner.ui.Activity.WebViewActivity", next.getComponent().getClassName());
        ServerB.Order o = lastOrder(name);
        // The H5 page URL carries the new server order's id, and that order still holds the game's
        // order number.
        assertEquals("https://pay.sdkhost.example/h5/pay.html?order_id=" + o.id, next.getStringExtra("url"));
        assertEquals("g-" + name, o.cpOrder);
    }

    @Test
    public void payIsRefusedWithoutLoginSendsTheUnverifiedToRealNameAndCanBeClosed() throws Exception {
        WebViewActivity a = ProgramB.start();
        // With no login, the pay call is refused at once with the same -50 result the page gets
        // for an unpaid order.
        ProgramB.bridge(a).apkPay(String.format(PAY, "x"));
        Screen.run(300);
        assertEquals("javascript:youyuResult('-50')", ProgramB.pageCall(a));

        // Switch value 2 makes real-name verification requested but closable. The finally block
        // restores 1 for the other tests.
        ServerB.realNameSwitch = 2; // real name asked for, but closable
        try {
            ProgramB.login(a, false);
            Screen.run(300);
            // Closes the real-name dialog through its close button to check that it can be
            // dismissed at this switch value.
            ControlUI.getInstance().mIDVerifyForceDialog.findViewById(R.id.float_close).performClick();
            assertTrue(Screen.texts(), !Screen.texts().contains("根据国家规定，游戏用户需进行实名认证"));
            ProgramB.bridge(a).apkPay(String.format(PAY, "x"));
            Screen.run(1000);
        } finally {
            ServerB.realNameSwitch = 1;
        }
        assertTrue(Screen.texts(), !Screen.texts().contains("确认支付"));
        assertTrue(Screen.texts(), Screen.texts().contains("根据国家规定，游戏用户需进行实名认证"));
        // The refused pay is not kept. No pay parameters remain for a later verification to
        // resume.
        assertTrue(ControlCenter.getInstance().getBaseInfo().payParam == null);
    }
}
