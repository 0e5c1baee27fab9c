/*
 * Drives the game page's pay call through the JS bridge of a logged-in H5MainActivity and follows
 * it through ServerA: the order it records, the pay dialog's text, the intent that starts
 * LiulianWebPayActivity, and the order query after the user comes back from the payment app.
 * LoggedIn.results wraps the SDK's game callback so each test sees the pay codes passed to the
 * game, and LoggedIn.later advances the main looper's clock so delayed queries come due. The
 * second test covers a bad amount, a failed order and closing the dialog.
 */
package com.teltetix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import com.game.sdk.activity.LiulianWebPayActivity;
import com.teltetix.qyzxz688.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.Screen;
import stubserver.ServerA;

/** A9 pay: the page's pay call, order, pay dialog, web pay page, result query (and the pay ad report). */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void pageOrderGoesToWebPayAndTheQueryTellsTheGameItIsUnpaid() throws Exception {
        ServerA.Account acc = LoggedIn.account();
        H5MainActivity a = LoggedIn.start(acc);
        // results wraps whatever callback the SDK holds at that moment, so it is installed after
        // login and records only codes sent from here on.
        List<String> told = LoggedIn.results();
        // The fourth argument is the amount: "6" is what both the dialog and ServerA's order
        // carry, while the sixth is the product name shown.
        LoggedIn.bridge(a).pay("1", "60", "ext1", "6", "p1", "60钻石", "desc", "r1", "10", "勇者", "s1", "一服", "0");
        Screen.run(1500);
        String shown = Screen.texts();
        assertTrue(shown, shown.contains("商品：60钻石") && shown.contains("金额：6元") && shown.contains("客服热线：400-000-0000"));
        Screen.click("支付宝支付");
        // The dialog's pay button starts the web pay activity; its intent carries the order id,
        // pay type and pay URL, and the order id is the key into ServerA.ORDERS.
        Intent web = shadowOf(a).getNextStartedActivity();
        String orderId = web.getStringExtra(LiulianWebPayActivity.ORDER_ID);
        ServerA.Order order = ServerA.ORDERS.get(orderId);
        assertEquals(acc.uid, order.uid);
        assertEquals("6", order.money);
        assertEquals("alipay", web.getStringExtra(LiulianWebPayActivity.PAY_TYPE));
        assertTrue(web.getStringExtra(LiulianWebPayActivity.PAY_URL).contains("orderId=" + orderId));

        // The pay page opens the Alipay app; back from it, the order is queried.
        LiulianWebPayActivity pay = Robolectric.buildActivity(LiulianWebPayActivity.class, web).setup().get();
        WebView page = pay.findViewById(R.id.llhy_pay_web_wv);
        assertEquals(web.getStringExtra(LiulianWebPayActivity.PAY_URL), page.getUrl());
        // Returning true means the web view client handles the alipays URL itself instead of
        // loading it, starting an activity for result with that scheme.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "alipays://platformapi/startapp?x=1"));
        Intent app = shadowOf(pay).peekNextStartedActivityForResult().intent;
        assertEquals("alipays", app.getData().getScheme());
        // Handing back RESULT_OK is the user's return from the payment app, which sets off the
        // order query.
        shadowOf(pay).receiveResult(app, Activity.RESULT_OK, null);
        // Idling 2100 ms lets the first query come due: it finds the order unpaid, toasts that and
        // finishes the pay page, but does not yet tell the game -3002.
        LoggedIn.later(2100);
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertFalse("unpaid is told only when the query asked again fails too", told.contains("pay -3002"));
        assertTrue(pay.isFinishing());

        // The query is asked once more 5 s later; a test plays the billing that completes the pay.
        order.paid = true;
        // With the order marked paid before the second query, that query succeeds: the game gets
        // 3001 and never -3002, and the order id appears as reportResult in an ad report for this
        // uid.
        LoggedIn.later(5100);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(told.toString(), told.contains("pay 3001") && !told.contains("pay -3002"));
        boolean reported = false;
        for (java.util.Map<String, String> r : ServerA.AD_REPORTS) {
            // The |= keeps reported true once any report matches both the order id and the uid.
            reported |= orderId.equals(r.get("reportResult")) && acc.uid.equals(r.get("uid"));
        }
        assertTrue("the paid order reached the ad report", reported);
    }

    @Test
    public void badOrdersAndClosingTheDialogTellTheGame() throws Exception {
        H5MainActivity a = LoggedIn.start(LoggedIn.account());
        List<String> told = LoggedIn.results();
        // A non-numeric amount is refused with a parameter-error toast.
        LoggedIn.bridge(a).pay("1", "60", "", "six", "p1", "60钻石", "", "r1", "10", "勇者", "s1", "一服", "0");
        Screen.run(500);
        assertEquals("游戏下单参数有误", ShadowToast.getTextOfLatestToast());
        // A zero amount gets past that check, but the order fails and the game is told -3003.
        LoggedIn.bridge(a).pay("1", "0", "", "0", "p1", "免费", "", "r1", "10", "勇者", "s1", "一服", "0");
        Screen.run(1500);
        assertEquals("下单失败", ShadowToast.getTextOfLatestToast());
        assertTrue(told.toString(), told.contains("pay -3003"));
        LoggedIn.bridge(a).pay("1", "60", "", "6", "p1", "60钻石", "", "r1", "10", "勇者", "s1", "一服", "0");
        Screen.run(1500);
        assertNotNull(Screen.find("微信支付"));
        // Backing out of the open pay dialog counts as a cancel, and the game is told -3002.
        LoggedIn.back();
        assertTrue(told.toString(), told.contains("pay -3002"));
    }
}
