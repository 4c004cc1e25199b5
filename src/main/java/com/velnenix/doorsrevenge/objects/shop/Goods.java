package com.velnenix.doorsrevenge.objects.shop;

import java.util.Collections;
import java.util.List;

/**
 * The goods the store sells, by store product id.
 */
public class Goods {
    // Owning it turns off the ads (Constants.IS_ALL_ADS_BLOCKED).
    public static final String REMOVE_ADS = "remove_ads";

    public static final List<String> items = Collections.singletonList(REMOVE_ADS);
}
