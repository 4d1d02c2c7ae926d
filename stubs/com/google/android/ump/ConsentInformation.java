// Stand-in for the consent service's ConsentInformation, which no registry here serves. The
// consent status is stored in the app's preferences; answers come later on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    static final int UNKNOWN = 0;
    static final int NOT_REQUIRED = 1;
    static final int REQUIRED = 2;
    static final int OBTAINED = 3;
    private static final String STATUS = "consentStatus";

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("ump", Context.MODE_PRIVATE);
    }

    int getStatus() {
        return preferences.getInt(STATUS, UNKNOWN);
    }

    void setStatus(int status) {
        preferences.edit().putInt(STATUS, status).apply();
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params.adMobAppId == null || params.adMobAppId.isEmpty()) {
                onFailure.onConsentInfoUpdateFailure(new FormError("no AdMob app id in the request"));
                return;
            }
            if (getStatus() != OBTAINED) {
                // Only the debug geography decides here, while the consent library asks its
                // server, which judges by the device's location.
                boolean eea = params.debugSettings != null && params.debugSettings.debugGeography == 1;
                setStatus(eea ? REQUIRED : NOT_REQUIRED);
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        int status = getStatus();
        return status == OBTAINED || status == NOT_REQUIRED;
    }

    public void reset() {
        setStatus(UNKNOWN);
    }
}
