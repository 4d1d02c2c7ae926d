// Stand-in for the consent service's ConsentRequestParameters, which no registry here serves.
package com.google.android.ump;

public class ConsentRequestParameters {
    final String adMobAppId;
    final ConsentDebugSettings debugSettings;

    private ConsentRequestParameters(String adMobAppId, ConsentDebugSettings debugSettings) {
        this.adMobAppId = adMobAppId;
        this.debugSettings = debugSettings;
    }

    public static class Builder {
        private String adMobAppId;
        private ConsentDebugSettings debugSettings;

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            // Ignored here, while the consent library sends the flag with its request.
            return this;
        }

        public Builder setAdMobAppId(String adMobAppId) {
            this.adMobAppId = adMobAppId;
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            this.debugSettings = debugSettings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(adMobAppId, debugSettings);
        }
    }
}
