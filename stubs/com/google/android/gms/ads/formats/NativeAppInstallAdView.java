/* Stand-in for the Google Mobile Ads SDK (not served from Maven Central): an ad service that is not rebuilt here, so no ad ever loads. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {
    private View imageView, iconView, headlineView, bodyView, callToActionView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setImageView(View view) { imageView = view; }
    public View getImageView() { return imageView; }
    public void setIconView(View view) { iconView = view; }
    public View getIconView() { return iconView; }
    public void setHeadlineView(View view) { headlineView = view; }
    public View getHeadlineView() { return headlineView; }
    public void setBodyView(View view) { bodyView = view; }
    public View getBodyView() { return bodyView; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public View getCallToActionView() { return callToActionView; }

    /**
     * Empty: the SDK's version binds the ad to the views.
     */
    public void setNativeAd(NativeAd ad) {
    }
}
