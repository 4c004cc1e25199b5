/*
 * Drives the menu through GameDriver taps and checks what intent each button that leaves the game
 * starts, then checks that an unpaid ad-removal purchase keeps ads on. Each started intent is read
 * back from the activity's shadow queue in order, so each assertView call uses up one intent. The
 * second test saves a level first so that play opens a known room, and it counts ads across the
 * move to the next room.
 */
package com.velnenix.doorsrevenge;

import static com.velnenix.doorsrevenge.GameDriver.countShownAds;
import static com.velnenix.doorsrevenge.GameDriver.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.velnenix.doorsrevenge.scenes.MenuScene;
import com.velnenix.doorsrevenge.vo.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The menu's buttons that leave the game and "remove ads" while the store answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActionsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh driver and
     * starts it itself.
     */
    private final GameDriver game = new GameDriver();

    @Test
    public void leavingButtonsStartTheirIntents() {
        game.startToMenu();

        assertView(95, 505, "market://details?id=com.velnenix.doorsrevenge"); // Rate
        assertView(385, 505, "https://www.facebook.com/EXAMPLESTUDIO/"); // Facebook, no app
        assertView(95, 595, "market://details?id=com.gameborn.doorsxl"); // More games
        assertView(240, 595, "market://details?id=com.velnenix.revengeguide"); // Guide
        assertView(385, 595, "market://details?id=com.gameborn.escapemansion"); // the other game

        game.tap(240, 505); // Share
        // getNextStartedActivity removes the oldest queued intent, so an intent that an earlier
        // tap left unread would come back here instead of the share chooser.
        Intent chooser = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.velnenix.doorsrevenge"));

        // With the Facebook app installed, the page opens in it.
        installFacebook(3002850);
        assertView(385, 505, "fb://facewebmodal/f?href=https://www.facebook.com/EXAMPLESTUDIO/");
        // Installing again with a version code one lower replaces the package info, and the same
        // tap now expects the page link form; the app's version check splits between these two
        // codes.
        installFacebook(3002849);
        assertView(385, 505, "fb://page/EXAMPLESTUDIO/");

        assertTrue(game.scene() instanceof MenuScene);
    }

    @Test
    public void removeAdsUnpaidKeepsAds() {
        save("last_level", 42); // Stage43
        game.startToMenu();

        game.tap(240, 705); // No ads: the store answers unpaid
        assertFalse(Constants.IS_ALL_ADS_BLOCKED);
        assertTrue(game.scene() instanceof MenuScene);

        int[] adsShown = countShownAds(game.activity);
        game.tap(240, 190);
        game.untilLoaded();
        assertEquals("none right after the menu", 0, adsShown[0]);

        game.passStage43();
        assertTrue(game.screen(), game.screen().startsWith("GameScene level 43 Stage44"));
        assertFalse(Constants.IS_ALL_ADS_BLOCKED);
        assertEquals("an interstitial on the next room", 1, adsShown[0]);
    }

    /**
     * Expects the next started intent to be a view of the given URI; if the tap starts nothing,
     * the intent is null and the test fails.
     */
    private void assertView(float x, float y, String uri) {
        game.tap(x, y);
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /**
     * The package is added to the shadow package manager, so the app's lookup of it sees the given
     * version code.
     */
    private static void installFacebook(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
