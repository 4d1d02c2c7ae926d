/*
 * Every message for the game is logged under the AppHelper tag before it is handed on,
 * synchronously on the caller's thread, so the log records messages even while no receiver is set.
 */
package rq;

import android.app.Activity;
import android.util.Log;

/**
 * What the app's Java side shares: the running activity, its log, and the way to the game, which
 * gets each message through the receiver it sets.
 */
public class AppHelper {
    public interface Callback {
        void onResult(int code, String data);
    }

    private static final String TAG = "AppHelper";
    public static AppHelper instance = new AppHelper();
    /**
     * Same object as instance under a second name, not a separate helper.
     */
    public static AppHelper logger = instance;

    public Activity activity;
    // Set by the game; while none is set, messages are only logged.
    public Callback gameReceiver;

    public void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public void logError(String msg) {
        Log.e(TAG, msg);
    }

    public void callGame(int code, String data) {
        logDebug("callGame " + code + " " + data);
        if (gameReceiver != null) {
            gameReceiver.onResult(code, data);
        }
    }
}
