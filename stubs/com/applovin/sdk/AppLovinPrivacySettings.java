// Stand-in for the AppLovin MAX ad SDK (not available from any registry): takes the user's consent; no ad is served, so it keeps nothing.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean consent, Context context) {
    }
}
