/* Stand-in for the Google Mobile Ads SDK (not served from Maven Central): an ad service that is not rebuilt here, so no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class AdLoader {
    public static class Builder {
        /**
         * Ignores both arguments, unlike the SDK's builder.
         */
        public Builder(Context context, String adUnitId) {
        }

        /** The listener is never called, since no ad loads. */
        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
