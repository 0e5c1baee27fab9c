package com.teltetix.main;

import static org.junit.Assert.assertTrue;

import com.game.sdk.center.LiulianLoginControl;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import stubserver.Screen;
import stubserver.StubServer;

/** Test helper: starts program A as a user would (permissions granted) up to its login dialog. */
public final class ProgramA {

    private ProgramA() {
    }

    public static H5MainActivity start() throws Exception {
        H5MainActivity activity = launch().get();
        assertTrue(Screen.texts(), Screen.waitFor("欢迎登录", 8000));
        return activity;
    }

    /** Starts program A as a new process would (see newProcess), permissions granted. */
    public static ActivityController<H5MainActivity> launch() throws Exception {
        StubServer.start();
        newProcess();
        ActivityController<H5MainActivity> c = Robolectric.buildActivity(H5MainActivity.class).setup();
        Screen.answerPermissions(c.get(), true);
        return c;
    }

    /**
     * Clears what the SDK keeps in statics, as a new process of the program starts without it: in the one JVM
     * the tests share, a test before may have left its login dialogs open in its activity.
     */
    public static void newProcess() throws Exception {
        for (String dialog : new String[] {"mLoginDialog", "mForgetPasswordDialog", "mRegistDialog"}) {
            Field f = LiulianLoginControl.class.getDeclaredField(dialog);
            f.setAccessible(true);
            f.set(null, null);
        }
        // A new process has no SDK yet: else the logged-in SDK and the GDT reporter of a test before act on resume.
        for (Class<?> k : new Class<?>[] {com.game.sdk.center.LiulianSdkCenter.class, com.game.sdk.sdk.GdtSdkReportUtil.class}) {
            Field f = k.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
