package com.teltetix.main;

import static org.junit.Assert.assertTrue;

import org.robolectric.Robolectric;
import stubserver.Screen;
import stubserver.StubServer;

/** Test helper: starts program A as a user would (permissions granted) up to its login dialog. */
public final class ProgramA {

    private ProgramA() {
    }

    public static H5MainActivity start() throws Exception {
        StubServer.start();
        H5MainActivity activity = Robolectric.buildActivity(H5MainActivity.class).setup().get();
        Screen.answerPermissions(activity, true);
        assertTrue(Screen.texts(), Screen.waitFor("欢迎登录", 8000));
        return activity;
    }
}
