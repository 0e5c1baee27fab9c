package com.teltetix.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        H5MainActivity activity = Robolectric.buildActivity(H5MainActivity.class).setup().get();
        assertFalse(Screen.texts().contains("欢迎登录"));
        assertTrue(Screen.answerPermissions(activity, false));
        Screen.run(4000);
        assertTrue(Screen.texts(), Screen.texts().contains("欢迎登录"));
        assertFalse("the device report reached the server", ServerA.DEVICES.isEmpty());
    }
}
