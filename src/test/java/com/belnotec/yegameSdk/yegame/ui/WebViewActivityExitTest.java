/*
 * Checks program B's exit dialog: the back key and the page's apkExit both show it, "continue"
 * closes it and leaves the activity running, and the exit button goes through the game's listener
 * and finishes the activity.
 */
package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.Screen;

/** B10: back key or the page's exit call -> exit dialog -> continue, or exit through the game's listener. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityExitTest {

    @Test
    public void backKeyOffersExitAndContinueKeepsPlaying() throws Exception {
        WebViewActivity a = ProgramB.start();
        a.onBackPressed();
        // Waits up to 3 s for the dialog, which is recognised by its official-account text.
        assertTrue(Screen.texts(), Screen.waitFor("游戏公众号", 3000));
        assertTrue(Screen.texts().contains("确定要退出游戏吗？"));
        ProgramB.assertReadable("确定要退出游戏吗？");
        Screen.click("继续游戏");
        assertTrue(Screen.texts(), !Screen.texts().contains("确定要退出游戏吗？"));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void exitFromThePageReachesTheListenerThatEndsTheGame() throws Exception {
        WebViewActivity a = ProgramB.start();
        ProgramB.bridge(a).apkExit();
        assertTrue(Screen.texts(), Screen.waitFor("退出游戏", 3000));
        // tapExit must report 2 and the activity must be finishing.
        assertTrue(ProgramB.tapExit() == 2 && a.isFinishing());
    }
}
