// Stand-in for the app store's billing service (Google Play Billing is not on Maven Central): a product the buyer owns.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final List<String> products;

    Purchase(String product) {
        products = Collections.singletonList(product);
    }

    public List<String> getProducts() {
        return products;
    }
}
