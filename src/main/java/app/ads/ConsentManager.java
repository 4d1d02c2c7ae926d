/*
 * Runs the consent check with the User Messaging Platform before ad setup. initialize stores the
 * activity and app id, then builds request parameters, either live or with a debug geography and
 * test device id, and asks for a consent info update. On success it loads the consent form and
 * shows it if the platform requires one. Whether the update fails, the form reports an error or
 * everything completes, control reaches onConsentChecked, which starts AdManager's ad
 * initialization even when ads may not be requested.
 */
package app.ads;

import android.app.Activity;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import rq.AppHelper;
import advert.AdManager;

public class ConsentManager {
    /**
     * Non-null means initialize has run; initialize and both request methods check it before doing
     * anything.
     */
    public Activity activity=null;

    private String adMobAppId;
    /**
     * Assigned by requestConsentUpdate; resetConsent and onConsentChecked read it, so they depend
     * on a request having been started first.
     */
    private ConsentInformation consentInformation;

    // 进入广告初始化阶段
    private void onConsentChecked(){
        if(consentInformation.canRequestAds()) {
            AppHelper.instance.logDebug("ump _requestAdsEvent 返回成功");
        } else {
            AppHelper.instance.logDebug("ump _requestAdsEvent 返回失败，也去初始化广告");
        }
        // Runs in both branches; canRequestAds only changes which line is logged.
        AdManager.instance.initAds();
    }

    // 第二阶段初始化广告，看是否要给广告弹同意框
    private void requestConsentUpdate(ConsentRequestParameters _params){
        // Create a ConsentInformation instance.
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        this.consentInformation=consentInformation;

        // Request an update for the consent information.
        consentInformation.requestConsentInfoUpdate(
            activity,
            _params,
            this::loadConsentForm,
            this::onConsentInfoError
        );

    }


    private void onConsentFormResult(FormError formError){
        if (formError != null) {
            // Consent gathering failed.
            AppHelper.instance.logDebug("ump loadAndShowConsentFormIfRequired error:"+formError.getMessage());
        }
        this.onConsentChecked();
    }

    // 加载并在需要时展示同意表单
    private void loadConsentForm(){
        // The platform decides whether a form must be shown; either way onConsentFormResult is
        // called, with a null error when nothing failed.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            activity,
                this::onConsentFormResult
        );
    }

    // sdk开始初始化广告
    private void onConsentInfoError(FormError requestConsentError){
        AppHelper.instance.logDebug("ump requestConsentInfoUpdate error:"+requestConsentError.getMessage());
        this.onConsentChecked();
    }

    public void initialize( Activity _activity, String _adMobAppId, boolean isTest ){
        if(this.activity!=null){
            AppHelper.instance.logError("ump.initialize many times!");
            return;
        }
        AppHelper.instance.logDebug("ump.initialize");
        this.activity=_activity;
        this.adMobAppId=_adMobAppId;
        if (isTest) {
            this.requestTestConsent(1,"TEST_DEVICE_HASHED_ID"); // ump模拟欧盟环境
            // The reset comes after the request call because requestConsentUpdate is what assigns
            // the consentInformation that resetConsent uses.
            this.resetConsent(); // 每次都重置
        } else {
            this.requestConsent();
        }
    }

    // 正式环境用这个来判断是否弹出来
    public void requestConsent(){
        if(this.activity==null){
            AppHelper.instance.logError("ump requestConsentInfoUpdate not initialize");
            return;
        }
        // Live parameters mark the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .setAdMobAppId(this.adMobAppId)
                .build();
        this.requestConsentUpdate(params);
    }

    public void resetConsent(){
        this.consentInformation.reset();
    }

    // 测试环境用这个
    public void requestTestConsent(int geography, String deviceId){
        if(this.activity==null){
            AppHelper.instance.logError("ump testRequestConsentInfoUpdate not initialize");
            return;
        }
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this.activity)
                .setDebugGeography(geography)
                .addTestDeviceHashedId(deviceId)
                .build();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .setAdMobAppId(this.adMobAppId)
                .build();
        this.requestConsentUpdate(params);
    }

}
