/*
 * Drives RewardedVideoAd in Robolectric and records results in two ways: onFinish keeps the result
 * code of each show, and the game receiver set in setUp keeps every JSON message sent through
 * AppHelper. loadedAd creates an ad, checks that its load was accepted and idles the main looper
 * so the load completes before the ad is used.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;
import java.util.List;

import rq.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoAdTest {
    private final List<String> game = new ArrayList<>();
    private final List<Integer> results = new ArrayList<>();
    private final AppHelper.Callback onFinish = (code, data) -> results.add(code);

    @Before
    public void setUp() {
        AppHelper.instance.activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AppHelper.instance.gameReceiver = (code, data) -> game.add(data);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RewardedVideoAd loadedAd() {
        RewardedVideoAd ad = new RewardedVideoAd("unit");
        assertTrue(ad.load());
        idle();
        return ad;
    }

    @Test
    public void showRewardsAndTellsTheGame() {
        assertTrue(loadedAd().show(onFinish));
        idle();
        // A completed, rewarded show gives code 0 and tells the game both when the ad starts and
        // when it finishes.
        assertEquals(List.of(0), results);
        assertEquals(List.of("{\"type\":\"video\",\"action\":\"adShowStart\"}",
                "{\"type\":\"video\",\"action\":\"adShowFinish\"}"), game);
    }

    @Test
    public void showReportsCloseBeforeRewardFailureAndNothingLoaded() {
        // These class-wide flags on RewardedAd set the outcome of the next show.
        RewardedAd.nextShowClosesEarly = true;
        loadedAd().show(onFinish);
        idle();
        RewardedAd.nextShowError = "no fill";
        loadedAd().show(onFinish);
        idle();
        assertFalse(new RewardedVideoAd("unit").show(onFinish));
        // Worked codes: closing before the reward gives 2, the show error gives 1, and showing an
        // ad that was never loaded gives 3 and returns false.
        assertEquals(List.of(2, 1, 3), results);
    }

    @Test
    public void loadWithinFiveSecondsOfTheLastIsRefused() {
        RewardedVideoAd ad = new RewardedVideoAd("");
        assertTrue(ad.load());
        idle();
        // Idling runs the tasks that are due without moving Robolectric's clock, so this load
        // comes well within five seconds of the first.
        assertFalse(ad.load());
        assertFalse(ad.isReady());
    }
}
