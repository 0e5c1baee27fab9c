/*
 * The start command: `mvn -q test -Dtest=Start -Dstart=<activity class>` (README). Under Robolectric, the
 * host here, it starts the stand-in server and the program's activity, grants the permission request as a
 * user would, lets the main looper run, then prints what the screen shows and saves target/start.png.
 */
package stubserver;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer.start();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(System.getProperty("start"));
        Activity activity = Robolectric.buildActivity(type).setup().get();
        Screen.run(1500);
        System.out.println("== " + type.getSimpleName() + " started\n" + Screen.texts());
        if (Screen.answerPermissions(activity, true)) {
            System.out.println("== permissions granted");
        }
        Screen.run(Long.getLong("start.ms", 6000));
        System.out.println("== on screen\n" + Screen.texts());
        Screen.shot("start");
    }
}
