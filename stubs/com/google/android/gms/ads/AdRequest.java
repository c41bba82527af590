/* Stand-in for the Google Mobile Ads SDK (not served from Maven Central): an ad service that is not rebuilt here, so no ad ever loads. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
