/* Stand-in for the Google Mobile Ads SDK (not served from Maven Central): an ad service that is not rebuilt here, so no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests nothing, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
    }

    /** Nothing is ever loading. */
    public boolean isLoading() {
        return false;
    }
}
