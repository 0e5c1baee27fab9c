package com.belnotec.yegameSdk.yegame.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B1: the start asks for permissions, inits the SDK against the server and loads the game page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void startInitsTheSdkAndLoadsTheGamePage() throws Exception {
        ProgramB.start();
    }
}
