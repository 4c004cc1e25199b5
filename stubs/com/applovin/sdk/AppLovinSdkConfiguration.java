// Stand-in for the AppLovin MAX ad SDK (not available from any registry): the configuration an initialised SDK hands to its listener.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
