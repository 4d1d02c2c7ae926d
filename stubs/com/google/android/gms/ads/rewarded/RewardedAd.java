// Stand-in for the ad service's RewardedAd, which no registry here serves. It loads an ad for any
// unit id but an empty one; a show reports the ad shown, the reward earned, then dismissal. Answers
// come later on the main thread.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    // Only a test's own call sets these: the next show closes before the reward, or fails with
    // this message.
    public static boolean nextShowClosesEarly;
    public static String nextShowError;

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError("empty ad unit id"));
            } else {
                loadCallback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        boolean closesEarly = nextShowClosesEarly;
        String error = nextShowError;
        nextShowClosesEarly = false;
        nextShowError = null;
        // Here every event arrives in one burst, the activity is unused, and the call throws if no
        // callback was set, while the ad library shows a real ad and lets the callback be absent.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(error));
                return;
            }
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            if (!closesEarly) {
                rewardListener.onUserEarnedReward(new RewardItem());
            }
            callback.onAdDismissedFullScreenContent();
        });
    }
}
