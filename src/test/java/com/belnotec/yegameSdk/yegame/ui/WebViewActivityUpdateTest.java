/*
 * Makes the init answer request an update and checks the update dialog. Clicking download fetches
 * the package from the stub server and hands it to the installer through the app's content
 * provider. In the forced variant, the dialog has no way to postpone.
 */
package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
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
        // Level 1 requests an optional update. It only needs to hold during start, where the init
        // request reads it, so it is reset straight after for the shared server.
        ServerB.updateLevel = 1;
        WebViewActivity a;
        try {
            a = ProgramB.start();
        } finally {
            ServerB.updateLevel = 0;
        }
        assertTrue(Screen.texts(), Screen.waitFor("新版本已发布，建议立即更新", 3000));
        assertTrue(Screen.texts().contains("以后再说"));
        ProgramB.assertReadable("发现新版本");
        Screen.click("开始下载");
        Screen.run(2000);
        Intent install = shadowOf(a).getNextStartedActivity();
        // The installer intent must carry the APK MIME type, a content URI and a read grant, since
        // the installer reads the file through that URI.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the app's provider serves the downloaded file under that link
        try (Cursor c = a.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The size the provider reports must equal the length of the payload the test expects
            // the server to serve. That shows the URI resolves to the complete downloaded file.
            assertEquals("stand-in APK payload".length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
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
        // Level 2 forces the update, so the postpone button "以后再说" must be absent.
        assertTrue(Screen.texts(), !Screen.texts().contains("以后再说"));
    }
}
