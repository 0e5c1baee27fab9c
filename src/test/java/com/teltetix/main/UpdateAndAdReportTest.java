/*
 * Sets ServerA's static version fields so a launch finds a newer version, then checks that the
 * update dialog holds back the login dialog until skipped, and that a forced update has no skip
 * button and stays open after the download starts. The second test clears the EVENTS lists of the
 * five ad reporter classes and ServerA.AD_REPORTS, then checks what a launch and a guest
 * registration report to each.
 */
package com.teltetix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.bytedance.applog.AppLog;
import com.gism.sdk.GismSDK;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.Screen;
import stubserver.ServerA;

/** A15 update dialog when the server tells of a newer version; A16 ad attribution on init and register. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndAdReportTest {

    @Test
    public void newerVersionShowsUpdateAndSkipLetsInitFinish() throws Exception {
        // Both fields are static and read by later tests in the same JVM, so the finally block
        // puts back "1.0" and 1.
        ServerA.latestVersion = "9.9";
        try {
            ProgramA.launch();
            assertTrue(Screen.texts(), Screen.waitFor("最新版本：9.9", 8000));
            assertFalse(Screen.texts().contains("欢迎登录"));
            Screen.click("以后再说");
            assertTrue(Screen.texts(), Screen.waitFor("欢迎登录", 8000));

            // With updateForce 2 the update is forced; the value 1 restored below gives the
            // skippable dialog seen first.
            ServerA.updateForce = 2;
            H5MainActivity a = ProgramA.launch().get();
            assertTrue(Screen.texts(), Screen.waitFor("最新版本：9.9", 8000));
            assertNull("a forced update can't be skipped", Screen.find("以后再说"));
            Screen.click("立即更新");
            // Tapping update starts an activity whose data URL ends in the package path, and the
            // dialog remains.
            Intent download = shadowOf(a).getNextStartedActivity();
            assertTrue(String.valueOf(download), download.getDataString().endsWith("/download/game.apk"));
            assertTrue("the forced update stays", Screen.texts().contains("最新版本：9.9"));
        } finally {
            ServerA.latestVersion = "1.0";
            ServerA.updateForce = 1;
        }
    }

    @Test
    public void initAndRegisterReachTheAdReporters() throws Exception {
        for (List<String> events : List.of(AppLog.EVENTS, GDTAction.EVENTS, TurboAgent.EVENTS, GismSDK.EVENTS, QiLinTrans.EVENTS)) {
            events.clear();
        }
        ServerA.AD_REPORTS.clear();
        ProgramA.start();
        // A launch gives AppLog exactly resume then init, in that order.
        assertEquals("[resume, init]", AppLog.EVENTS.toString());
        assertTrue(GDTAction.EVENTS.contains("INIT") && TurboAgent.EVENTS.contains("active") && GismSDK.EVENTS.contains("launch")
                && QiLinTrans.EVENTS.contains("init"));
        // A launch sends two ad reports to ServerA, one for each reporter named in the message.
        assertEquals("activation reports (UC 7, KS 8)", 2, ServerA.AD_REPORTS.size());
        for (List<String> events : List.of(AppLog.EVENTS, GDTAction.EVENTS, TurboAgent.EVENTS, GismSDK.EVENTS, QiLinTrans.EVENTS)) {
            events.clear();
        }
        Screen.click("游客登录");
        Screen.run(2000);
        for (List<String> events : List.of(AppLog.EVENTS, GDTAction.EVENTS, TurboAgent.EVENTS, GismSDK.EVENTS, QiLinTrans.EVENTS)) {
            assertTrue(events.toString(), events.contains("register") || events.contains("REGISTER"));
        }
        int registers = 0;
        for (Map<String, String> r : ServerA.AD_REPORTS) {
            // A report counts as a register report when its reg value is non-empty; every report
            // must carry a reg key, or isEmpty throws. Five matches the five reporter classes
            // checked above.
            registers += r.get("reg").isEmpty() ? 0 : 1;
        }
        assertEquals("each reporter told the server of the new account", 5, registers);
    }
}
