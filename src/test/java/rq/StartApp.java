/*
 * Asserts nothing. ShadowLog.stream sends every Android log line to standard output and the
 * receiver prints each game message as "game <- code data", so running this single test shows the
 * startup flow.
 */
package rq;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: Robolectric, the host, starts the app's activity; the app's log and
 * each message the game receives are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        AppHelper.instance.gameReceiver = (code, data) -> System.out.println("game <- " + code + " " + data);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
