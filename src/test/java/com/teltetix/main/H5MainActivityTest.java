package com.teltetix.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qq.gdt.action.GDTAction;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubserver.Screen;
import stubserver.ServerA;
import stubserver.StubServer;

/** A1: the start shows the splash, asks for permissions, inits the SDK against the server and shows the login dialog. */
@RunWith(RobolectricTestRunner.class)
public class H5MainActivityTest {

    @Test
    public void startInitsTheSdkAndShowsTheLoginDialog() throws Exception {
        StubServer.start();
        ProgramA.newProcess();
        ActivityController<H5MainActivity> c = Robolectric.buildActivity(H5MainActivity.class).setup();
        H5MainActivity activity = c.get();
        assertFalse(Screen.texts().contains("欢迎登录"));
        LoggedIn.bridge(activity).login(); // the page asks before the SDK is ready: it is told so, nothing opens
        Screen.run(300);
        assertFalse(Screen.texts().contains("欢迎登录"));
        assertTrue(Screen.answerPermissions(activity, false));
        Screen.run(4000);
        assertTrue(Screen.texts(), Screen.texts().contains("欢迎登录"));
        assertFalse("the device report reached the server", ServerA.DEVICES.isEmpty());
        GDTAction.EVENTS.clear();
        c.pause().resume(); // back in the game, the ad reporter asks for the phone permission refused before
        assertTrue(Screen.answerPermissions(activity, true));
        assertTrue(GDTAction.EVENTS.toString(), GDTAction.EVENTS.contains("START_APP"));
    }

    @Test
    public void aRestoredStartBeginsAgainInsteadOfRebuildingTheSdkDialogs() throws Exception {
        ActivityController<H5MainActivity> c = ProgramA.launch();
        assertTrue(Screen.texts(), Screen.waitFor("欢迎登录", 8000));
        Screen.click("账号登录");
        ProgramA.newProcess();
        c.recreate();
        Screen.answerPermissions(c.get(), true);
        assertTrue(Screen.texts(), Screen.waitFor("欢迎登录", 8000));
    }
}
