package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.sdk.inner.download.DownLoadService;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;
import com.sdk.inner.ui.floatmenu.FloatWindowService;
import com.sdk.inner.utils.MD5;
import java.lang.reflect.Field;
import java.security.Permission;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubserver.Screen;
import stubserver.ServerB;
import stubserver.StubServer;

/** Test helper: starts program B as a user would (permissions granted) up to its loaded game page. */
public final class ProgramB {

    private ProgramB() {
    }

    /** Program B's singletons, dropped before each start as a new process would start without them. */
    private static final String[][] SINGLETONS = {{"com.belnotec.yegameSdk.BelnoTecSDK", "instance"},
            {"com.belnotec.yegameSdk.yegame.base.Comm", "instance"}, {"com.belnotec.yegameSdk.yegame.chinaSDK", "instance"},
            {"com.belnotec.yegameSdk.yegame.chinaImpl", "instance"},
            {"com.belnotec.yegameSdk.yegame.impl.Channel_gameSDK", "instance"},
            {"com.belnotec.yegameSdk.yegame.impl.UploadInfoManager", "instance"}, {"com.sdk.ChannelSDK", "instance"},
            {"com.sdk.inner.platform.ControlCenter", "instance"}, {"com.sdk.inner.platform.ControlUI", "instance"},
            {"com.sdk.inner.ui.floatmenu.FloatWindowManager", "singleInstance"},
            {"com.sdk.inner.maneger.UpdateHelper", "singleInstance"},
            {"com.sdk.inner.maneger.FloatMessageManager", "singleInstance"},
            {"com.sdk.inner.maneger.CheckTimeOutHelper", "singleInstance"}, {"com.sdk.inner.base.InitInfo", "instance"}};

    public static WebViewActivity start() throws Exception {
        StubServer.start();
        for (String[] s : SINGLETONS) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        com.sdk.inner.ui.uiState.timeAuth = 0;
        // The host binds no real service: the download service is bound as Android would; the float-window
        // service, which reads the program's activity when bound, is connected once the program has started.
        Application app = RuntimeEnvironment.getApplication();
        Intent download = new Intent(app, DownLoadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(download, download.getComponent(),
                Robolectric.buildService(DownLoadService.class, download).create().get().onBind(download));
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        Screen.answerPermissions(activity, true);
        assertTrue(Screen.texts(), Screen.waitFor("web page: https://gateway.example/h5/game.html", 8000));
        Intent intent = new Intent(activity, FloatWindowService.class);
        IBinder binder = Robolectric.buildService(FloatWindowService.class, intent).create().get().onBind(intent);
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            if (c.getClass().getEnclosingClass() == FloatWindowManager.class) {
                c.onServiceConnected(intent.getComponent(), binder);
            }
        }
        return activity;
    }

    /**
     * Logs a new account in as a user would (the page's login call, the account login dialog) and returns its
     * name; verified: the account is real-name verified and adult on the server.
     */
    public static String login(WebViewActivity activity, boolean verified) throws Exception {
        String name = "b" + System.nanoTime() % 1000000000L;
        ServerB.register(name, MD5.getMD5String("secret1"));
        if (verified) {
            ServerB.ACCOUNTS.get(name).idCard = "110101199003071233";
            ServerB.ACCOUNTS.get(name).adult = true;
        }
        bridge(activity).apkLogin();
        Screen.run(300);
        Screen.click("账号登录");
        Screen.type("请输入账号", name);
        Screen.type("请输入密码", "secret1");
        Screen.click("我已阅读并同意");
        Screen.click("登录");
        for (int i = 0; i < 50 && !pageCall(activity).startsWith("javascript:youyuLoginCallback"); i++) {
            Screen.run(100);
        }
        assertTrue(Screen.texts(), pageCall(activity).startsWith("javascript:youyuLoginCallback"));
        return name;
    }

    /**
     * Taps the shown exit dialog's "退出游戏" and lets the game's listener run; the process exit it asks for is
     * refused, so the JVM running the tests stays. Returns how many exits were asked.
     */
    static int tapExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        int exits = 0;
        try {
            try {
                Screen.click("退出游戏");
            } catch (SecurityException e) {
                exits++;
            }
            try {
                Screen.run(100); // the listener's onExit: finish, then exit
            } catch (SecurityException e) {
                exits++;
            }
        } finally {
            System.setSecurityManager(null);
        }
        return exits;
    }

    /** The last URL or script the program loaded into the game page. */
    public static String pageCall(WebViewActivity activity) {
        return String.valueOf(shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content))
                .getChildAt(0)).getLastLoadedUrl());
    }

    /** The page's `youyusdk` bridge, as the game page calls it. */
    public static WebViewActivity.JSInterface bridge(WebViewActivity activity) {
        return activity.new JSInterface();
    }

    /** The view stands at a width that shows it, in a panel wider than its padding (a dialog can collapse to a strip). */
    static void assertReadable(View v) {
        Screen.run(100); // lets the window lay out
        View panel = (View) v.getParent();
        assertTrue(v + " is " + v.getWidth() + " px wide in a panel of " + panel.getWidth(),
                v.getWidth() > 0 && panel.getWidth() > panel.getPaddingLeft() + panel.getPaddingRight());
    }

    static void assertReadable(String text) {
        assertReadable(Screen.find(text));
    }
}
