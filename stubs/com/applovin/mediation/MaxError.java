// Stand-in for the AppLovin MAX ad SDK (not available from any registry): why an ad failed to load or show.
package com.applovin.mediation;

public interface MaxError {
}
