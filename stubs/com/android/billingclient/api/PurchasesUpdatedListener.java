// Stand-in for the app store's billing service (Google Play Billing is not on Maven Central): told how a purchase flow ended; purchases is null unless the response is OK.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
