// Stand-in for the app store's billing service (Google Play Billing is not on Maven Central): a store that always answers unpaid; only the owned set, which tests in this package may fill, counts as paid. Answers come on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    // Product ids the store treats as paid for. Nothing here adds to it.
    static final Set<String> ownedProducts = new HashSet<>();

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(final PurchasesResponseListener responseListener) {
        final List<Purchase> purchases = new ArrayList<>();
        for (String product : ownedProducts) {
            purchases.add(new Purchase(product));
        }
        post(() -> responseListener.onQueryPurchasesResponse(
                new BillingResult(BillingResponseCode.OK), purchases));
    }

    // Nothing can be paid here: the flow ends as if the buyer backed out, unless the product is owned.
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String product = params.getProductId();
        if (ownedProducts.contains(product)) {
            final List<Purchase> purchases = new ArrayList<>();
            purchases.add(new Purchase(product));
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases));
        } else {
            post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
