/*
 * Keeps one process-wide rewarded ad. rewardedVideoAd stays null until initAds creates it for the
 * fixed ad unit and starts its first load, and each later call replaces it with a fresh ad.
 */
package advert;

import app.ads.RewardedVideoAd;

public class AdManager {
    private static final String REWARDED_AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    public static AdManager instance = new AdManager();
    // The game calls isReady and show on it.
    public RewardedVideoAd rewardedVideoAd;

    public void initAds() {
        rewardedVideoAd = new RewardedVideoAd(REWARDED_AD_UNIT_ID);
        rewardedVideoAd.load();
    }
}
