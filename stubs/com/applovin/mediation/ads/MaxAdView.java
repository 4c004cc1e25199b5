// Stand-in for the AppLovin MAX ad SDK (not available from any registry): an empty banner view; loadAd reports a load on the main looper.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxAd loaded = () -> adUnitId;
        FullscreenAd.post(() -> listener.onAdLoaded(loaded));
    }
}
