// Stand-in for the ad service's RewardItem, which no registry here serves.
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the ad library's RewardItem reports the reward's type and amount.
 */
public class RewardItem {
}
