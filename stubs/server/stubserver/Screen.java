/*
 * Part of the start command (Start) and the tests: runs the main looper as time passes, answers a
 * permission request as a user would, and reads what the screen shows (texts, a PNG of the windows).
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowActivity;

public final class Screen {

    private Screen() {
    }

    /**
     * Lets the main looper and the background work (HTTP) run for about ms milliseconds; the looper's clock
     * moves on with the time that passes, so delayed work (countdowns, timers) comes due.
     */
    public static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        long last = System.currentTimeMillis();
        do {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the text is on screen (or ms pass); true when it is. */
    public static boolean waitFor(String text, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!texts().contains(text)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(100);
        }
        return true;
    }

    /**
     * Answers the permission request the activity shows, granting or refusing every permission asked. A request
     * made while another is shown is refused by Android at once and never shown, so the one shown is the last
     * that opened the system's permission screen.
     */
    public static boolean answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.IntentForResult shown = null;
        for (ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            shown = PackageManager.ACTION_REQUEST_PERMISSIONS.equals(r.intent.getAction()) ? r : shown;
        }
        if (shown == null) {
            return false;
        }
        String[] asked = shown.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[asked.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(asked);
        }
        // handed back as the system's permission screen does, so the activity may ask again later
        shadowOf(activity).receiveResult(shown.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return true;
    }

    /** The root views of every window shown, bottom first. */
    public static List<View> windows() {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name);
            if (v != null && v.isShown()) {
                roots.add(v);
            }
        }
        return roots;
    }

    /** The texts shown in every window, a line a window, the top window last. */
    public static String texts() {
        StringBuilder sb = new StringBuilder();
        for (View root : windows()) {
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            sb.append('[').append(root.getClass().getSimpleName()).append("] ").append(String.join(" | ", texts)).append('\n');
        }
        return sb.toString();
    }

    /** The shown view in the top-most window whose text (or, when empty, hint; for an icon, description) is the given text, or null. */
    public static View find(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Clicks the shown view whose text is the given text; fails when there is none. */
    public static void click(String text) {
        View v = find(text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on screen:\n" + texts());
        }
        // A touch on a label that takes no clicks lands on the nearest parent that does.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        run(300);
    }

    /** Types into the shown text field whose hint is the given hint; fails when there is none. */
    public static void type(String hint, String text) {
        View v = find(hint);
        if (v == null) {
            throw new AssertionError("no field \"" + hint + "\" on screen:\n" + texts());
        }
        ((TextView) v).setText(text);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && (text.equals(String.valueOf(((TextView) v).getText()))
                || ((TextView) v).getText().length() == 0 && text.equals(String.valueOf(((TextView) v).getHint())))) {
            return v;
        }
        // An icon is found by the description that a screen reader says for it.
        if (!(v instanceof TextView) && text.equals(String.valueOf(v.getContentDescription()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void collect(View v, List<String> into) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                into.add(t.toString().replace('\n', ' '));
            }
        }
        if (v instanceof WebView) {
            into.add("web page: " + ((WebView) v).getUrl());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), into);
            }
        }
    }

    /** Draws every shown window, bottom first, into one PNG under the build folder. */
    public static void shot(String name) throws Exception {
        List<View> roots = windows();
        if (roots.isEmpty()) {
            return;
        }
        View base = roots.get(0);
        int w = Math.max(1, base.getWidth());
        int h = Math.max(1, base.getHeight());
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(System.getProperty("shots.dir", "target") + "/" + name + ".png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
