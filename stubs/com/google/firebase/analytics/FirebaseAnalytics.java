/* Stand-in for Firebase Analytics (not served from Maven Central): a service that is not rebuilt here; it records nothing. */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        // Not a singleton.
        return new FirebaseAnalytics();
    }
}
