// Stand-in for the app store's billing service (Google Play Billing is not on Maven Central): receives the owned products.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
