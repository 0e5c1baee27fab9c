package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.Screen;
import stubserver.ServerB;

/** B11: the init answer asks for an update -> update dialog -> download from the server -> install. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityUpdateTest {

    @Test
    public void updateIsDownloadedAndHandedToTheInstaller() throws Exception {
        ServerB.updateLevel = 1;
        WebViewActivity a;
        try {
            a = ProgramB.start();
        } finally {
            ServerB.updateLevel = 0;
        }
        assertTrue(Screen.texts(), Screen.waitFor("新版本已发布，建议立即更新", 3000));
        assertTrue(Screen.texts().contains("以后再说"));
        Screen.click("开始下载");
        Screen.run(2000);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("stand-in APK payload", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        ServerB.updateLevel = 2;
        try {
            ProgramB.start();
        } finally {
            ServerB.updateLevel = 0;
        }
        assertTrue(Screen.texts(), Screen.waitFor("新版本已发布，建议立即更新", 3000));
        assertTrue(Screen.texts(), !Screen.texts().contains("以后再说"));
    }
}
