package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertTrue;

import org.robolectric.Robolectric;
import stubserver.Screen;
import stubserver.StubServer;

/** Test helper: starts program B as a user would (permissions granted) up to its loaded game page. */
public final class ProgramB {

    private ProgramB() {
    }

    public static WebViewActivity start() throws Exception {
        StubServer.start();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        Screen.answerPermissions(activity, true);
        assertTrue(Screen.texts(), Screen.waitFor("web page: https://gateway.example/h5/game.html", 8000));
        return activity;
    }

    /** The page's `youyusdk` bridge, as the game page calls it. */
    public static WebViewActivity.JSInterface bridge(WebViewActivity activity) {
        return activity.new JSInterface();
    }
}
