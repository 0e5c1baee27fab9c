/*
 * Checks which events program B passes to the ad SDKs. The AppLog and GismSDK stubs record event
 * names in static EVENTS lists, and the GDT, Baidu and UC paths leave lines in ShadowLog under
 * stub tags. Sizes taken before the start keep each test's events apart from earlier ones. The
 * channel comes from the manifest meta-data, which metaData() changes, or from
 * ServerB.platformChannel. pay() drives a youbi payment that two of the tests share.
 */
package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import com.bytedance.applog.AppLog;
import com.gism.sdk.GismSDK;
import com.sdk.inner.platform.ControlCenter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import stubserver.Screen;
import stubserver.ServerB;

/** B13: launch, register, login, role, pay and pause/resume reach the ad SDK of the channel (juliang). */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityAdUploadTest {

    @Test
    public void theGamesEventsReachTheAdSdk() throws Exception {
        // Sizes before the start; only the entries added after them are compared.
        int applog = AppLog.EVENTS.size();
        int gism = GismSDK.EVENTS.size();
        WebViewActivity a = ProgramB.start();
        // 0 lets the register log in without the real-name gate, and the finally block sets it
        // back to 1.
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
        // Role data of type 2 is what puts create_gamerole into the event list.
        ProgramB.bridge(a).apkSubmitInfo(2, "{\"roleID\":\"r9\",\"roleName\":\"Ad\",\"roleLevel\":\"1\",\"serverID\":9}");
        Screen.run(500);
        // Gives the account's uid a balance on the server so the youbi payment below can go
        // through.
        ServerB.COINS.put(ServerB.ACCOUNTS.get(name).uid, 100);
        pay(a, name);
        a.onPause();
        a.onResume();
        List<String> events = new ArrayList<>(AppLog.EVENTS.subList(applog, AppLog.EVENTS.size()));
        // "init" entries are dropped, so the expected list checks only the order of the game's own
        // events.
        events.removeIf(e -> e.equals("init"));
        assertEquals("[login, register, create_gamerole, purchase, pause, resume]", events.toString());
        assertEquals("[init, launch]", GismSDK.EVENTS.subList(gism, GismSDK.EVENTS.size()).toString());
    }

    /** The manifest's meta-data, as the program reads it. */
    static Bundle metaData() {
        // Robolectric's shadow package manager hands out the mutable package info, so a putString
        // on this bundle changes the meta-data that the program reads afterwards.
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    /** Pays 6.50 yuan with youbi from the page. */
    static void pay(WebViewActivity a, String name) {
        // WebViewActivityPayTest.PAY filled with the account name, with 600 replaced by 650 to
        // give the 6.50 yuan amount.
        ProgramB.bridge(a).apkPay(String.format(WebViewActivityPayTest.PAY, name).replace("600", "650"));
        Screen.waitFor("确认支付", 5000);
        WebViewActivityPayTest.pick("游币支付");
        Screen.click("确认支付");
        Screen.click("确认支付");
        // 1500 ms lets the payment and its uploads finish.
        Screen.run(1500);
    }

    @Test
    public void gdtAndBaiduPurchasesKeepTheFen() throws Exception {
        // Set before ProgramB.start() so that the start already reads the gdt channel.
        metaData().putString("channel_name", "gdt");
        WebViewActivity a = ProgramB.start();
        String name = ProgramB.login(a, true);
        ServerB.COINS.put(ServerB.ACCOUNTS.get(name).uid, 1000);
        pay(a, name);
        // Changed after the start, yet the second payment's upload must still reach Baidu, as the
        // log check below requires.
        metaData().putString("channel_name", "baidu");
        pay(a, name);
        String logs = ShadowLog.getLogsForTag("GDTAction-stub") + " " + ShadowLog.getLogsForTag("BaiduAction-stub");
        // Both channels report the amount in fen, 650 rather than 6.50.
        assertTrue(logs, logs.contains("platform 650CNY true") && logs.contains("{\"purchase_money\":650}"));
    }

    @Test
    public void aUcLevelUpReportsTheRoleLevel() throws Exception {
        metaData().putString("channel_name", "uc");
        WebViewActivity a = ProgramB.start();
        ProgramB.login(a, true);
        ProgramB.bridge(a).apkSubmitInfo(4, "{\"roleID\":\"r9\",\"roleName\":\"Ad\",\"roleLevel\":\"12\",\"serverID\":9}");
        Screen.run(500);
        List<ShadowLog.LogItem> uc = ShadowLog.getLogsForTag("GismSDK-stub");
        // The last UC stub line must be the level-up carrying the submitted roleLevel, 12.
        assertTrue(uc.toString(), uc.get(uc.size() - 1).msg.equals("upgrade {level=12}"));
    }

    @Test
    public void aGameWithoutAnAdChannelLogsInAndExits() throws Exception {
        metaData().remove("channel_name");
        // Restored in the finally block, so later tests see the juliang channel again.
        ServerB.platformChannel = null; // the server names no channel either
        WebViewActivity a;
        try {
            a = ProgramB.start();
            ProgramB.login(a, true);
        } finally {
            ServerB.platformChannel = "juliang";
        }
        ProgramB.bridge(a).apkExit();
        assertTrue(Screen.texts(), Screen.waitFor("退出游戏", 3000));
        // tapExit reports 2 here, as it does in the exit test, where the activity then finishes.
        assertEquals(2, ProgramB.tapExit());
    }
}
