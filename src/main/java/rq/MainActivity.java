/*
 * Starts the app's native services when the activity is created. It publishes itself through
 * AppHelper, runs ad consent, connects billing with AppHelper.callGame receiving its results, and
 * forwards volume changes to the game with code 0; onDestroy unregisters the volume observer so it
 * stops reporting.
 */
package rq;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.ads.ConsentManager;
import app.volume.VolumeCalculatorFactory;
import app.volume.VolumeObserver;
import app.volume.VolumeObserverFactory;
import iap.IapManager;

public class MainActivity extends Activity {
    private static final String ADMOB_APP_ID = "ca-app-pub-3940256099942544~3347511713";
    private VolumeObserver volumeObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.instance.activity = this;
        new ConsentManager().initialize(this, ADMOB_APP_ID, false);
        IapManager.instance.initialize(this, AppHelper.instance::callGame);
        volumeObserver = new VolumeObserverFactory().createObserver(new Handler(Looper.getMainLooper()), this,
                new VolumeCalculatorFactory().create(),
                volume -> AppHelper.instance.callGame(0, "{\"type\":\"volume\",\"action\":\"change\",\"volume\":" + volume + "}"));
        volumeObserver.register();
    }

    @Override
    protected void onDestroy() {
        volumeObserver.unregister();
        super.onDestroy();
    }
}
