package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertEquals;

import com.bytedance.applog.AppLog;
import com.gism.sdk.GismSDK;
import com.sdk.inner.platform.ControlCenter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.Screen;
import stubserver.ServerB;

/** B13: launch, register, login, role, pay and pause/resume reach the ad SDK of the channel (juliang). */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityAdUploadTest {

    @Test
    public void theGamesEventsReachTheAdSdk() throws Exception {
        int applog = AppLog.EVENTS.size();
        int gism = GismSDK.EVENTS.size();
        WebViewActivity a = ProgramB.start();
        ServerB.realNameSwitch = 0;
        try {
            ProgramB.bridge(a).apkLogin();
            Screen.run(300);
            Screen.click("快速注册");
            Screen.click("我已阅读并同意");
            Screen.click("注册并登录");
            Screen.run(1500);
        } finally {
            ServerB.realNameSwitch = 1;
        }
        String name = ControlCenter.getInstance().getBaseInfo().userName;
        ProgramB.bridge(a).apkSubmitInfo(2, "{\"roleID\":\"r9\",\"roleName\":\"Ad\",\"roleLevel\":\"1\",\"serverID\":9}");
        Screen.run(500);
        ServerB.COINS.put(ServerB.ACCOUNTS.get(name).uid, 100);
        ProgramB.bridge(a).apkPay(String.format(WebViewActivityPayTest.PAY, name));
        Screen.waitFor("确认支付", 5000);
        WebViewActivityPayTest.pick("游币支付");
        Screen.click("确认支付");
        Screen.click("确认支付");
        Screen.run(1500);
        a.onPause();
        a.onResume();
        List<String> events = new ArrayList<>(AppLog.EVENTS.subList(applog, AppLog.EVENTS.size()));
        events.removeIf(e -> e.equals("init"));
        assertEquals("[login, register, create_gamerole, purchase, pause, resume]", events.toString());
        assertEquals("[init, launch]", GismSDK.EVENTS.subList(gism, GismSDK.EVENTS.size()).toString());
    }
}
