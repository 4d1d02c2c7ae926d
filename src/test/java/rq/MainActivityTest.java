/*
 * Starts the real MainActivity in Robolectric and, after idling the main looper, checks what
 * onCreate did. The activity is published through AppHelper and is the package's launch activity,
 * the consent and billing steps log the expected lines, the rewarded ad is loaded, and exactly one
 * message, a volume change, has reached the game.
 */
package rq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import advert.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startRunsConsentLoadsTheAdConnectsBillingAndReportsTheVolume() {
        List<String> game = new ArrayList<>();
        // The receiver is set before the activity is built, so the volume report made during
        // onCreate is caught.
        AppHelper.instance.gameReceiver = (code, data) -> game.add(data);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(activity, AppHelper.instance.activity);
        assertEquals(MainActivity.class.getName(), activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
        List<String> log = new ArrayList<>();
        ShadowLog.getLogsForTag("AppHelper").forEach(item -> log.add(item.msg));
        assertTrue(log.contains("ump _requestAdsEvent 返回成功"));
        assertTrue(AdManager.instance.rewardedVideoAd.isReady());
        assertTrue(log.contains("支付初始化 onBillingSetupFinished ok "));
        assertEquals(1, game.size());
        assertTrue(game.get(0).startsWith("{\"type\":\"volume\",\"action\":\"change\",\"volume\":"));
    }
}
