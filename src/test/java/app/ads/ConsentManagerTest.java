/*
 * Runs ConsentManager.initialize in Robolectric and checks that every path ends with AdManager's
 * rewarded ad loaded: normal mode, test mode run twice, and a failed consent-info update. The
 * results appear only after the main looper runs, so each test idles it before asserting. The last
 * test reads the errors logged under the AppHelper tag to check calls made before initialize, or
 * after the one initialize that is allowed.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;

import advert.AdManager;
import rq.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.instance.activity = activity;
        // Clearing the shared ad makes each isReady check fail unless this test's own initialize
        // created and loaded a new ad.
        AdManager.instance.rewardedVideoAd = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps only ERROR-level lines from the AppHelper tag, the level at which the calls below
     * report misuse.
     */
    private static List<String> errors() {
        List<String> errors = new ArrayList<>();
        ShadowLog.getLogsForTag("AppHelper").forEach(item -> {
            if (item.type == Log.ERROR) errors.add(item.msg);
        });
        return errors;
    }

    @Test
    public void normalModeEndsInTheFirstAdLoad() {
        new ConsentManager().initialize(activity, "app-id", false);
        idle();
        assertTrue(AdManager.instance.rewardedVideoAd.isReady());
    }

    @Test
    public void testModeResetsStoredConsentAndAsksAgain() {
        new ConsentManager().initialize(activity, "app-id", true);
        idle();
        assertTrue(UserMessagingPlatform.getConsentInformation(activity).canRequestAds());

        new ConsentManager().initialize(activity, "app-id", true);
        // This is already false before idling: the second test-mode initialize resets the stored
        // consent at once, and consent is granted again only after the looper runs.
        assertFalse(UserMessagingPlatform.getConsentInformation(activity).canRequestAds());
        idle();
        assertTrue(UserMessagingPlatform.getConsentInformation(activity).canRequestAds());
        assertTrue(AdManager.instance.rewardedVideoAd.isReady());
    }

    @Test
    public void infoUpdateErrorStillStartsAds() {
        // The null app id is the only change from the normal case, and the ad must still load.
        new ConsentManager().initialize(activity, null, false);
        idle();
        assertTrue(AdManager.instance.rewardedVideoAd.isReady());
    }

    @Test
    public void secondInitializeAndRequestsBeforeInitializeOnlyLog() {
        ConsentManager manager = new ConsentManager();
        // Both requests come before initialize, so they are expected only to log errors.
        manager.requestConsent();
        manager.requestTestConsent(1, "device");
        manager.initialize(activity, "app-id", false);
        idle();
        // Clearing the ad lets the assertNull below show that the second initialize assigned no
        // new ad.
        AdManager.instance.rewardedVideoAd = null;
        manager.initialize(activity, "app-id", false);
        idle();
        assertNull(AdManager.instance.rewardedVideoAd);
        assertTrue(errors().containsAll(List.of("ump requestConsentInfoUpdate not initialize",
                "ump testRequestConsentInfoUpdate not initialize", "ump.initialize many times!")));
    }
}
