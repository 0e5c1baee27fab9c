/*
 * Exercises three flows of a logged-in H5MainActivity: the page's role report through
 * submitExtendData, logout from the page and from the user centre reached by the float button, and
 * the exit confirm. Results are read from ServerA's ROLES map and the account's token, the EVENTS
 * lists of the ad reporter classes, the GismSDK-stub log tag, the codes captured by
 * LoggedIn.results, and FloatView's private animator field read by reflection. Each test clears
 * the event lists it checks, so earlier tests in the same JVM do not leak entries into its
 * assertions.
 */
package com.teltetix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.view.KeyEvent;
import com.game.sdk.LiulianSdk;
import com.game.sdk.floatview.FloatView;
import com.game.sdk.interfaces.LiulianExitListener;
import com.gism.sdk.GismSDK;
import com.iqiyi.qilin.trans.QiLinTrans;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import stubserver.Screen;
import stubserver.ServerA;

/** A10 role report, A11 logout (page and user centre), A12 exit dialog on back. */
@RunWith(RobolectricTestRunner.class)
public class RoleLogoutExitTest {

    @Test
    public void pageRoleReportReachesServerAndAdReporters() throws Exception {
        ServerA.Account acc = LoggedIn.account();
        H5MainActivity a = LoggedIn.start(acc);
        GismSDK.EVENTS.clear();
        QiLinTrans.EVENTS.clear();
        // The eighth argument is the role's create time; "abc" is not a number, and ServerA then
        // holds no role for this uid.
        LoggedIn.bridge(a).submitExtendData("1", "s1", "一服", "勇者", "10", "r9", "100", "abc", "", "", "", "", "", "",
                "", "1", "", "", "", "", "");
        Screen.run(1000);
        assertNull("a bad create time reports nothing", ServerA.ROLES.get(acc.uid));
        // With a numeric create time the type "1" report reaches ServerA with roleName, serverid
        // and dataType, and since both lists were cleared after login, GismSDK records only "role"
        // and QiLinTrans only "create_role".
        LoggedIn.bridge(a).submitExtendData("1", "s1", "一服", "勇者", "10", "r9", "100", "1700000000", "", "", "", "", "",
                "", "", "1", "", "", "", "", "");
        Screen.run(1500);
        Map<String, String> role = ServerA.ROLES.get(acc.uid);
        assertEquals("勇者", role.get("roleName"));
        assertEquals("s1", role.get("serverid"));
        assertEquals("1", role.get("dataType"));
        assertEquals("[role]", GismSDK.EVENTS.toString());
        assertEquals("[create_role]", QiLinTrans.EVENTS.toString());

        // a level-up reaches UC with the role's level (the guild's is 3); a role report restarts the float hint
        Consumer<String> report = type -> LoggedIn.bridge(a).submitExtendData(type, "s1", "一服", "勇者", "12", "r9",
                "100", "1700000000", "", "", "3", "", "", "", "", "1", "", "", "", "", "");
        report.accept("2");
        Screen.run(1000);
        // The last line under the GismSDK-stub tag holds the level sent for the type "2" report.
        List<ShadowLog.LogItem> uc = ShadowLog.getLogsForTag("GismSDK-stub");
        assertTrue(uc.toString(), uc.get(uc.size() - 1).msg.contains("level=12"));
        ShadowChoreographer.setPaused(true); // frames come only with the clock, so the hint stays on
        // The animator field is private, so reflection reads the hint animator the FloatView
        // singleton holds after each report.
        Field hint = FloatView.class.getDeclaredField("animator");
        hint.setAccessible(true);
        report.accept("3");
        Screen.run(300);
        Animator first = (Animator) hint.get(FloatView.getInstance());
        assertTrue(first.isStarted());
        report.accept("3");
        Screen.run(300);
        // A second type "3" report must leave the first report's animator stopped, so two hints
        // never run together.
        assertFalse("one hint runs at a time", first.isStarted());
    }

    @Test
    public void logoutFromPageShowsBackgroundAndLoginAgain() throws Exception {
        ServerA.Account acc = LoggedIn.account();
        H5MainActivity a = LoggedIn.start(acc);
        List<String> told = LoggedIn.results();
        // The page's logout ends the session on ServerA, so the account's token becomes null,
        // tells the game 4001, loads the local background page and reopens the login dialog.
        LoggedIn.bridge(a).logout();
        Screen.run(2000);
        assertTrue(told.contains("logout 4001"));
        assertNull("the server ended the session", acc.token);
        assertTrue(Screen.texts(), Screen.texts().contains("android_asset/background.html"));
        assertTrue(Screen.texts(), Screen.waitFor("欢迎登录", 8000));
        // Clearing the role entry makes the check below depend only on the submit made after
        // logout.
        ServerA.ROLES.remove(acc.uid);
        // Resuming the SDK after logout must not bring the float button back.
        LiulianSdk.getInstance().onResume(a);
        assertFalse("no float button after logout", FloatView.getInstance().isShowing());
        LoggedIn.bridge(a).submitExtendData("1", "s1", "一服", "勇者", "10", "r9", "100", "1700000000", "", "", "", "", "",
                "", "", "1", "", "", "", "", "");
        Screen.run(1500);
        assertNull("a logged-out role submit sends nothing", ServerA.ROLES.get(acc.uid));
    }

    @Test
    public void logoutFromUserCentreAsksThenShowsLoginAgain() throws Exception {
        ServerA.Account acc = LoggedIn.account();
        H5MainActivity a = LoggedIn.start(acc);
        List<String> told = LoggedIn.results();
        LoggedIn.tapFloat();
        Screen.click("注销登录");
        assertTrue(Screen.texts(), Screen.texts().contains("确定要注销当前账号吗？"));
        // Cancelling the confirm sends no callback, so told must still be empty.
        Screen.click("取消");
        assertTrue(told.isEmpty());
        Screen.click("注销登录");
        Screen.click("确定");
        Screen.run(2000);
        assertTrue(told.contains("logout 4001"));
        assertNull(acc.token);
        assertFalse(Screen.texts().contains("用户中心"));
        assertTrue(Screen.texts(), Screen.waitFor("欢迎登录", 8000));
    }

    @Test
    public void backKeyAsksToExitAndCancelKeepsTheGame() throws Exception {
        H5MainActivity a = LoggedIn.start(LoggedIn.account());
        // A down and an up event are both dispatched, as a key press sends; the exit confirm
        // appears, and cancelling it leaves the activity running.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screen.run(500);
        assertTrue(Screen.texts(), Screen.texts().contains("确定要退出游戏吗？"));
        Screen.click("取消");
        assertFalse(Screen.texts().contains("确定要退出游戏吗？"));
        assertFalse(a.isFinishing());

        GismSDK.EVENTS.clear();
        QiLinTrans.EVENTS.clear();
        final List<String> said = new ArrayList<>();
        // Calling exit directly with a listener shows the same confirm; confirming calls onSuccess
        // once and never onCancel, and GismSDK records exit and QiLinTrans destroy.
        LiulianSdk.getInstance().exit(a, new LiulianExitListener() {
            public void onSuccess() {
                said.add("exit");
            }

            public void onCancel() {
                said.add("cancel");
            }
        });
        Screen.run(500);
        Screen.click("确定");
        assertEquals("[exit]", said.toString());
        assertTrue(GismSDK.EVENTS.contains("exit"));
        assertTrue(QiLinTrans.EVENTS.contains("destroy"));
    }
}
