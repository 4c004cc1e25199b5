// Stand-in for the AppLovin MAX ad SDK (not available from any registry): an interstitial that shows nothing but reports a show.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    @Override
    MaxAdListener getListener() {
        return listener;
    }
}
