/*
 * Connects a Google Play Billing client to one activity and turns owned products into the ads
 * switch in Constants. Two paths feed applyOwned: the purchase query that runs once setup
 * succeeds, and onPurchasesUpdated, which the client calls after launchBillingFlow because this
 * object is its listener. applyOwned only sets IS_ALL_ADS_BLOCKED to true and never clears it, so
 * a repeated or duplicate report of the same product changes nothing.
 */
package com.velnenix.doorsrevenge.utils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.velnenix.doorsrevenge.MainActivity;
import com.velnenix.doorsrevenge.objects.shop.Goods;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.List;

/**
 * Talks to the store for the goods it is given. What the store reports owned, at start and
 * after a purchase, takes effect: the remove-ads item blocks all ads.
 */
public class PurchaseHelper implements PurchasesUpdatedListener {
    private final MainActivity activity;
    private final List<String> items;
    private final BillingClient billingClient;

    public PurchaseHelper(MainActivity activity, List<String> items) {
        this.activity = activity;
        // These are the product ids this helper acts on. A remove-ads purchase counts only if
        // Goods.REMOVE_ADS is in this list.
        this.items = items;
        // Passing this object as the listener is what routes purchase results to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // Owned goods are asked for on every start, so a purchase survives a restart.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // If setup fails, nothing is queried and the flag keeps its value until a later
                // purchase reports.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult result,
                                List<Purchase> purchases) {
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                applyOwned(purchases);
                            }
                        }
                    });
                }
            }
        });
    }

    public void purchaseRemoveAds() {
        // The outcome of the purchase screen arrives later in onPurchasesUpdated, not as a return
        // value.
        billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setProductId(Goods.REMOVE_ADS).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Anything but OK (e.g. cancelled) leaves everything as it was.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            applyOwned(purchases);
        }
    }

    private void applyOwned(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            for (String product : purchase.getProducts()) {
                // Both tests must hold. With items [REMOVE_ADS], a purchase listing REMOVE_ADS
                // sets the flag. Any other product, or REMOVE_ADS missing from items, leaves the
                // flag unchanged.
                if (items.contains(product) && product.equals(Goods.REMOVE_ADS)) {
                    // Nothing here resets the flag, so once set it stays set for the rest of the
                    // process.
                    Constants.IS_ALL_ADS_BLOCKED = true;
                }
            }
        }
    }
}
