/*
 * Sends role reports from program B's page through the bridge and checks what reaches the stub
 * server and the red-pack state. The level-up report triggers a promotion task that is checked
 * after it comes due. Malformed levels and a logout before that task are checked to crash no
 * thread. A report before login must be refused.
 */
package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.PreferenceUtil;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.Screen;
import stubserver.ServerB;

/** B7: the page's role reports -> enter-game upload and the red-pack uploads. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityRoleDataTest {

    /**
     * Role template whose level is filled in per report. The serverID of 7 is what the promotion
     * task later stores under the role's key.
     */
    static final String ROLE = "{\"roleID\":\"r7\",\"roleName\":\"Hero\",\"roleLevel\":\"%d\",\"serverID\":7,"
            + "\"serverName\":\"S7\",\"createTime\":1700000000,\"roleTransLevel\":0}";

    @Test
    public void createRoleAndLevelUpReachTheServerAndTheRedPack() throws Exception {
        WebViewActivity a = ProgramB.start();
        String name = ProgramB.login(a, true);
        ProgramB.bridge(a).apkSubmitInfo(2, String.format(ROLE, 1));
        Screen.run(500);
        // The server keys roles by account name and role id. Later reports update this same map,
        // so the assertion at the level-up reads the new level through it.
        Map<String, String> role = ServerB.ROLES.get(name + "|r7");
        assertEquals("Hero|1|7", role.get("roleName") + "|" + role.get("roleLevel") + "|" + role.get("serverId"));
        // At level 1 there is no red pack, so the red point stays off.
        assertTrue(!ControlCenter.getInstance().mRedPackRedPoint);

        ProgramB.bridge(a).apkSubmitInfo(4, String.format(ROLE, 5));
        // The 6.5 s wait covers the delayed promotion task that follows the reports. Checking
        // sooner would see the old preference and red point.
        Screen.run(6500);
        assertEquals("5", role.get("roleLevel"));
        // the promotion task after the create-role upload keeps the role's server; level 5 has a red pack
        assertEquals("7", PreferenceUtil.getString(a, "youyu_app7001_r7", ""));
        assertTrue(ControlCenter.getInstance().mRedPackRedPoint);
    }

    @Test
    public void aLevelThatIsNoNumberAndALogoutAfterAReportCrashNoThread() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Every uncaught exception on any thread is collected here instead of ending the run. The
        // previous handler is restored in finally, so other tests keep normal crash reporting.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            WebViewActivity a = ProgramB.start();
            ProgramB.login(a, true);
            // The level is replaced by text with a non-digit suffix, so any integer parse of it
            // would fail.
            ProgramB.bridge(a).apkSubmitInfo(4, ROLE.replace("%d", "10级"));
            ProgramB.bridge(a).apkSubmitInfo(2, String.format(ROLE, 1));
            Screen.run(500);
            ProgramB.bridge(a).apkLogout();
            Screen.run(5500); // the red-pack promotion task comes due after the logout
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void roleDataBeforeLoginIsRefused() throws Exception {
        WebViewActivity a = ProgramB.start();
        ProgramB.bridge(a).apkSubmitInfo(2, String.format(ROLE, 1));
        Screen.run(300);
        // Before login, role data is refused and the page gets result -5.
        assertEquals("javascript:youyuResult('-5')", ProgramB.pageCall(a));
    }
}
