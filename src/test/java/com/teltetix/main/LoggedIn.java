package com.teltetix.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.entity.LiuLianUser;
import com.game.sdk.floatview.FloatView;
import com.game.sdk.interfaces.LiulianSdkCallBack;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import android.view.ViewGroup;
import android.webkit.WebView;
import stubserver.Screen;
import stubserver.ServerA;

/** Test helper: program A started and logged in through the account dialog with a new, real-named account. */
public final class LoggedIn {

    private static int next;

    private LoggedIn() {
    }

    public static ServerA.Account account() {
        ServerA.Account a = new ServerA.Account();
        a.uid = "8" + (System.currentTimeMillis() % 100000) + (next++);
        a.uname = "t" + a.uid;
        a.pwd = "secret1";
        a.fcm = "1";
        ServerA.ACCOUNTS.put(a.uid, a);
        return a;
    }

    /** Starts the program and logs the account in as a user would; the game page is then loaded. */
    public static H5MainActivity start(ServerA.Account a) throws Exception {
        H5MainActivity activity = ProgramA.start();
        Screen.click("账号登录");
        Screen.type("请输入账号", a.uname);
        Screen.type("请输入密码", a.pwd);
        Screen.click("登录");
        assertTrue(Screen.texts(), Screen.waitFor("game/login?uid=" + a.uid, 8000));
        return activity;
    }

    /** The page's JS bridge, as the game page calls it. */
    public static H5MainActivity.WebViewJsInterface bridge(H5MainActivity activity) {
        return (H5MainActivity.WebViewJsInterface) shadowOf(find(activity.getWindow().getDecorView()))
                .getJavascriptInterface("TTWAndroidCallBack");
    }

    /** What the SDK tells the game from now on ("init 1001", "pay -3002", "logout 4001", "login 2001"), passed on to the game. */
    public static List<String> results() throws Exception {
        Field f = LiulianSdkCenter.class.getDeclaredField("mSdkCallBack");
        f.setAccessible(true);
        final LiulianSdkCallBack game = (LiulianSdkCallBack) f.get(null);
        final List<String> told = new ArrayList<>();
        f.set(null, new LiulianSdkCallBack() {
            public void onInitResult(int s) {
                told.add("init " + s);
                game.onInitResult(s);
            }

            public void onLoginResult(int s, LiuLianUser u) {
                told.add("login " + s);
                game.onLoginResult(s, u);
            }

            public void onLogoutResult(int s) {
                told.add("logout " + s);
                game.onLogoutResult(s);
            }

            public void onPayResult(int s, String m) {
                told.add("pay " + s);
                game.onPayResult(s, m);
            }
        });
        return told;
    }

    /** Taps the float button (its popup window is not always listed among the windows of a later test). */
    public static void tapFloat() {
        FloatView f = FloatView.getInstance();
        assertTrue("no float button", f.isShowing());
        f.getContentView().findViewById(com.teltetix.qyzxz688.R.id.llhy_img_floatwindows).performClick();
        Screen.run(1500);
    }

    /** Taps the list row that shows the text. */
    public static void tapRow(String text) {
        View v = Screen.find(text);
        while (v != null && !(v.getParent() instanceof AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no row \"" + text + "\":\n" + Screen.texts());
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        Screen.run(1500);
    }

    /** Presses the back key on the top window. */
    public static void back() {
        List<View> w = Screen.windows();
        View top = w.get(w.size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screen.run(500);
    }

    /** Lets delayed main-thread work (postDelayed) come due, then the answers it waits for. */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Screen.run(1500);
    }

    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
