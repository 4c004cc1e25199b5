// Stand-in for the AppLovin MAX ad SDK (not available from any registry): what a banner reports to its listener.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
