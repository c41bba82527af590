/* Stand-in for the Google Mobile Ads SDK (not served from Maven Central): an ad service that is not rebuilt here, so no ad ever loads. */
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;
    public AdSize(int width, int height) {
    }
}
