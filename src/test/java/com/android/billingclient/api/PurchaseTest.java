package com.android.billingclient.api;

import static com.velnenix.doorsrevenge.GameDriver.countShownAds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnenix.doorsrevenge.GameDriver;
import com.velnenix.doorsrevenge.objects.shop.Goods;
import com.velnenix.doorsrevenge.vo.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "Remove ads" paid. In this package because the store stand-in's paid switch,
 * BillingClient.ownedProducts, is package-private.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private final GameDriver game = new GameDriver();

    @After
    public void storeUnpaid() {
        BillingClient.ownedProducts.clear();
    }

    @Test
    public void paidRemoveAdsBlocksAdsForGood() {
        GameDriver.save("last_level", 42); // Stage43
        game.startToMenu();
        assertFalse(Constants.IS_ALL_ADS_BLOCKED);

        BillingClient.ownedProducts.add(Goods.REMOVE_ADS); // the buyer pays in the store
        game.tap(240, 705); // No ads
        assertTrue("after the purchase", Constants.IS_ALL_ADS_BLOCKED);

        game.restart();
        assertTrue("after a restart", Constants.IS_ALL_ADS_BLOCKED);

        int[] adsShown = countShownAds(game.activity);
        game.tap(240, 190);
        game.untilLoaded();
        game.passStage43();
        assertTrue(game.screen(), game.screen().startsWith("GameScene level 43 Stage44 doors closed"));
        assertEquals("no interstitial", 0, adsShown[0]);

        game.tap(430, 700); // the inventory key is there: it skips the room with no video
        game.run(1500);
        assertTrue(game.screen(), game.doorsOpen());
        assertEquals("no video", 0, adsShown[0]);
    }
}
