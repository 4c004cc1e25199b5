// Stand-in for the AppLovin MAX ad SDK (not available from any registry): the reward a rewarded ad grants.
package com.applovin.mediation;

public interface MaxReward {
}
