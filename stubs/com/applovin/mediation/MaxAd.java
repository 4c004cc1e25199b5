// Stand-in for the AppLovin MAX ad SDK (not available from any registry): an ad that has loaded.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
