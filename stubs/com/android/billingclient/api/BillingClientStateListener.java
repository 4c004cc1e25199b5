// Stand-in for the app store's billing service (Google Play Billing is not on Maven Central): told when the connection to the store is set up.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);
}
