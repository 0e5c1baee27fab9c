/*
 * Drives program B's SDK object directly instead of going through the page. An order request must
 * return an order ID that the stub server has recorded. After that, login with an argument, gift
 * code, anti-addiction query and share must leave both the screen texts and the page's last call
 * unchanged.
 */
package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnotec.yegameSdk.BelnoTecSDK;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.Screen;
import stubserver.ServerB;

/** B12: order number from the server; gift code, anti-addiction query, share and custom login stay empty. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityOrderTest {

    @Test
    public void orderNumberComesFromTheServerAndTheEmptyChannelCallsDoNothing() throws Exception {
        WebViewActivity a = ProgramB.start();
        JSONObject answer = new JSONObject(BelnoTecSDK.getInstance().sdkOrder(new OrderParams()));
        String id = answer.getJSONObject("data").getString("orderID");
        assertTrue(answer.toString(), ServerB.ORDERS.containsKey(id));

        // These snapshots are taken before the calls. Screen.run(500) then lets any work the calls
        // posted run, so a call that opened a dialog or called the page would fail the equality
        // checks.
        String screen = Screen.texts();
        String page = ProgramB.pageCall(a);
        BelnoTecSDK.getInstance().sdkLogin("1");
        BelnoTecSDK.getInstance().sdkPostGiftCode("GIFT-1");
        BelnoTecSDK.getInstance().sdkQueryAntiAddiction();
        BelnoTecSDK.getInstance().sdkShare(new ShareParams());
        Screen.run(500);
        assertEquals(screen, Screen.texts());
        assertEquals(page, ProgramB.pageCall(a));
    }
}
