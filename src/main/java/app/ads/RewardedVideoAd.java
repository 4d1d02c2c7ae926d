/*
 * Keeps one AdMob rewarded ad per ad unit and moves it through AdLoadState values. It goes from
 * init to loading while RewardedAd.load runs, to loaded once the ad arrives, and to playing while
 * shown. A load failure, a dismissal or a show failure sends it back to init, and each of these
 * also schedules another load after 10 seconds. isReady starts a load when idle. show gives the
 * caller one result code, choosing between reward and no reward only when the ad is closed. Two
 * loads always start at least 5 seconds apart.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

import rq.AppHelper;
import advert.AdLoadState;

public class RewardedVideoAd {
        private final String adUnitId;
        private AdLoadState state; // 广告加载状态
        /**
         * Set only when a load actually starts; the initial 0 lets the first load pass the
         * 5-second check.
         */
        private long lastLoadTime = 0; // 最后一次加载时间（毫秒）
        private RewardedAd rewardedAd = null; //视频广告对象
        /**
         * Held only while an ad is playing and set to null once its single result has been
         * delivered.
         */
        private AppHelper.Callback callback; // 播放完毕后的回调函数
        /**
         * Set by the reward listener during playback and read when the ad is dismissed.
         */
        private boolean rewardEarned = false; // 是否已激励

        public RewardedVideoAd(String adUnitId) {
            this.adUnitId=adUnitId;
            this.state=AdLoadState.init;
        }

        /**
         * Waits delayMs on a new Timer thread, then calls load on the activity's UI thread. Each
         * call creates its own Timer, cancelled by its one task so that its thread ends.
         */
        private void scheduleRetry( long delayMs ) {

            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    AppHelper.instance.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            load();
                        }
                    });
                }
            };
            timer.schedule(timerTask, delayMs);
        }

        // 广告是否可以显示
        public boolean isReady() {
            // Checking readiness in init starts a load, so the first call returns false and a
            // later call finds the ad once it has loaded.
            if (this.state== AdLoadState.init) {
                this.load();
            }
            return this.state==AdLoadState.loaded && this.rewardedAd!=null;
        }

        // 加载广告
        public boolean load() {
            // Only init may start a load, so a load in flight, a ready ad or one on screen is left
            // alone; a retry timer firing in those states does nothing.
            if(this.state!= AdLoadState.init) {
                return false;
            }
            long currentTime = System.currentTimeMillis();
            // Example: a load starts at 1000 ms; a call at 3000 ms sees 2000 < 5000 and is refused
            // with the state left at init, while the retry at 11000 ms sees 10000 and proceeds.
            if(currentTime-this.lastLoadTime<5000) { //至少隔5秒再加载
                AppHelper.instance.logDebug("admob inter ad load 冷却时间不到不加载");
                return false;
            }
            this.lastLoadTime = currentTime;
            // Marked loading before the request so that isReady and load cannot start a second one
            // while this one runs.
            this.state= AdLoadState.loading;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(
                    AppHelper.instance.activity,
                    this.adUnitId,
                    adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd _rewardedAd) {
                            //保存加载成功后的视频广告
                            state= AdLoadState.loaded;
                            rewardedAd = _rewardedAd;
                            AppHelper.instance.logDebug("加载成功 admob vedio ad");
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Back to init so the scheduled retry, or the next isReady call, can
                            // load again.
                            state= AdLoadState.init;
                            rewardedAd = null;
                            AppHelper.instance.logDebug("加载失败 admob vedio ad "+loadAdError.getMessage());
                            scheduleRetry(10000); // 10秒后重试
                        }
                    });

            return true;
        }

        // 播放视频，播放完成回调 0 已激活给玩家奖励 1 播放错误无法播放 2 玩家关闭广告 3 广告未加载
        public boolean show( AppHelper.Callback onFinish ) {
            // isReady may start a load here, but show still fails at once with code 3 because no
            // ad is loaded yet.
            if (!this.isReady()) {
                if(onFinish!=null) {
                    onFinish.onResult(3,"{\"code\":3,\"msg\":\"loading ad\"}");
                }
                AppHelper.instance.logDebug("展示失败，没有广告 admob vedio ad");
                return false;
            }
            // playing blocks every load until the ad is dismissed or fails to show.
            this.state= AdLoadState.playing;
            this.rewardEarned=false;
            this.callback=onFinish;
            rewardedAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdClicked() {
                            AppHelper.instance.logDebug("Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // 广告被关闭，开始下次预加载
                            AppHelper.instance.logDebug("展示完成，关闭广告，再次预加载 admob vedio ad");
                            // The game is told that the ad ended before the caller's callback
                            // runs.
                            AppHelper.instance.callGame(0,"{\"type\":\"video\",\"action\":\"adShowFinish\"}");
                            if(callback!=null) {
                                // Code 0 requires the reward listener to have fired before
                                // dismissal; closing the ad early gives code 2.
                                if(rewardEarned) {
                                    callback.onResult(0,"{\"code\":0}"); // 给激励
                                } else {
                                    callback.onResult(2,"{\"code\":2,\"msg\":\"player close ad\"}"); // 没激励
                                }
                                callback=null;
                            }
                            // The used ad is dropped and the state reset so the retry after 10
                            // seconds can load a new one.
                            rewardedAd = null;
                            rewardEarned=false;
                            state= AdLoadState.init;
                            scheduleRetry(10000); // 10秒后继续
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // 广告展示失败
                            if(callback!=null) {
                                callback.onResult(1,"{\"code\":1,\"msg\":\""+adError.getMessage()+"\"}");
                                callback=null; // 给空回调
                            }
                            rewardedAd = null;
                            state= AdLoadState.init;
                            AppHelper.instance.logDebug("展示失败 admob vedio ad "+adError.getMessage());
                            scheduleRetry(10000); // 10秒后重试
                        }

                        @Override
                        public void onAdImpression() {
                            AppHelper.instance.logDebug("Ad recorded an impression.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // 广告成功展示到屏幕
                            AppHelper.instance.logDebug("展示开始 admob vedio ad");
                            AppHelper.instance.callGame(0,"{\"type\":\"video\",\"action\":\"adShowStart\"}");
                        }
                    });

            rewardedAd.show(AppHelper.instance.activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Only records the reward; the caller learns of it when the ad is dismissed.
                    rewardEarned=true; //已激励
                    AppHelper.instance.logDebug("reward ad 展示成功，给玩家奖励等到广告关闭");
                }
            });
            return true;
        }

    }
