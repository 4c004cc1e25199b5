// Stand-in for the AppLovin MAX ad SDK (not available from any registry): shows nothing; the load/ready/show cycle shared by interstitial and rewarded ads, answering on the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class FullscreenAd {
    private final String adUnitId;
    private volatile boolean ready;
    private MaxAd ad;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    abstract MaxAdListener getListener();

    // Called between onAdDisplayed and onAdHidden; a rewarded ad grants its reward here.
    void onShown(MaxAd shownAd) {
    }

    public void loadAd() {
        final MaxAd loaded = () -> adUnitId;
        ad = loaded;
        ready = true;
        post(() -> getListener().onAdLoaded(loaded));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        final MaxAd shown = ad;
        ready = false;
        post(() -> getListener().onAdDisplayed(shown));
        post(() -> onShown(shown));
        post(() -> getListener().onAdHidden(shown));
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
