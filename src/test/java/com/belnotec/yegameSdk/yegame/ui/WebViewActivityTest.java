package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Screen;
import stubserver.StubServer;

/** B1: the start asks for permissions, inits the SDK against the server and loads the game page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void startInitsTheSdkAndLoadsTheGamePage() throws Exception {
        StubServer.start();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertTrue(Screen.answerPermissions(activity, true));
        Screen.run(4000);
        assertTrue(Screen.texts(), Screen.texts().contains("web page: https://gateway.example/h5/game.html"));
    }
}
