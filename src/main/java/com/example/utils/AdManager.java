/*
 * A lazily created singleton holding one interstitial ad object. createAd replaces that object
 * with a new one bound to the given activity and unit id, and getAd returns null until createAd
 * has been called.
 */
package com.example.utils;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;
import com.torteren.photography.gallery.photovideo.R;

/**
 * Holds the one interstitial ad that the screens share.
 */
public class AdManager {
    private static AdManager instance;
    private InterstitialAd ad;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public InterstitialAd getAd() {
        return ad;
    }

    public void createAd(Activity activity) {
        ad = new InterstitialAd(activity);
        ad.setAdUnitId(activity.getString(R.string.interstial_ads_id));
    }
}
