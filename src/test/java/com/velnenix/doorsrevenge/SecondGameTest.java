/*
 * Drives the second game from the menu through one GameDriver per test: taps in design units, runs
 * of the engine clock in milliseconds, then untilLoaded before checking which stage class
 * Constants.currentStage2 holds. Saved progress is seeded in the "reborn_level" preference before
 * startToMenu, so the middle menu button opens that room (24 opens Stage25). What the skip button
 * does depends on the network set by setOnline, so that call must come before the skip tap. The
 * helpers read the live GameScene2, its inventory for the dialog state and its children for
 * entities picked by a predicate.
 */
package com.velnenix.doorsrevenge;

import static com.velnenix.doorsrevenge.GameDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velnenix.doorsrevenge.activity.ActivityAction;
import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.Inventory2;
import com.velnenix.doorsrevenge.doorsone.stages.Stage1;
import com.velnenix.doorsrevenge.doorsone.stages.Stage2;
import com.velnenix.doorsrevenge.doorsone.stages.Stage25;
import com.velnenix.doorsrevenge.doorsone.stages.Stage26;
import com.velnenix.doorsrevenge.doorsone.stages.Stage65;
import com.velnenix.doorsrevenge.doorsone.stages.Stage69;
import com.velnenix.doorsrevenge.doorsone.tutorial.TutorialText;
import com.velnenix.doorsrevenge.objects.StageObjectCircle;
import com.velnenix.doorsrevenge.scenes.MenuScene;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.function.Predicate;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The second game (doorsone) from the menu, its skip-level dialog and its last room. */
@RunWith(RobolectricTestRunner.class)
public class SecondGameTest {
    private final GameDriver game = new GameDriver();

    @Test
    public void room1TutorialDoorsAndProgressKeptOverRestart() {
        game.startToMenu();
        game.tap(240, 290);
        game.untilLoaded();
        assertTrue(game.screen(), Constants.currentStage2 instanceof Stage1);

        // The speaker slides down (1 s) from above the room; the bubble text waits for it.
        IEntity speaker = child(e -> e.getX() == StagePosition.applyH(-6));
        IEntity text = child(e -> e instanceof TutorialText);
        game.run(400); // untilLoaded ran the slide's first ticks and 100 ms
        // Strictly between applyV(-136) and 0, so the speaker is still moving, neither at the
        // upper bound nor at rest.
        assertTrue("speaker sliding in", speaker.getY() < 0 && speaker.getY() > StagePosition.applyV(-136));
        assertFalse("text before the speaker arrived", text.isVisible());
        game.run(700);
        assertEquals(0, speaker.getY(), 0.01);
        assertTrue(text.isVisible());

        game.tap(240, 300); // the closed doors lead nowhere
        game.run(1500);
        assertTrue(Constants.currentStage2 instanceof Stage1);

        // With no active network the skip tap opens the offline dialog instead of the skip-level
        // dialog, as the next test shows.
        setOnline(true);
        game.tap(430, 650); // skip: the dialog opens
        assertTrue(inventory().isSkipLevelDialogShown());
        game.tap(327, 372); // "no" closes it
        assertFalse(inventory().isSkipLevelDialogShown());
        // Declining the skip leaves the room as it was, doors still shut.
        assertFalse(game.doorsOpen());

        game.tap(440, 300); // the green button opens the doors
        assertTrue(game.doorsOpen());
        // Gives the doors time to finish opening before the doorway is tapped.
        game.run(1100);
        game.tap(240, 300);
        game.run(1200); // fade to black
        game.untilLoaded();
        assertTrue(game.screen(), Constants.currentStage2 instanceof Stage2);
        // The saved value is the index of the room to open next: finishing room index 0 saves 1,
        // which opens Stage2.
        assertEquals(1, prefs().getInt("reborn_level", -1));

        // Progress lives in preferences, so it outlasts a restart of the activity.
        game.restart();
        openSecondGame();
        assertTrue(game.screen(), Constants.currentStage2 instanceof Stage2);
    }

    @Test
    public void keypadCodeThenSkipLevelOfflineAndOnline() {
        // commit writes at once, before the game reads the saved level at start.
        prefs().edit().putInt("reborn_level", 24).commit();
        game.startToMenu();
        openSecondGame();
        assertTrue(game.screen(), Constants.currentStage2 instanceof Stage25);

        // Stage25's keypad: the button at the left edge slides it in, 31352242 opens the doors.
        game.tap(37, 310);
        game.run(1100);
        for (char digit : "31352242".toCharArray()) {
            // Example: digit '3' gives i = 2, column 2, row 0, a tap at (418, 247); digit '5'
            // gives i = 4, column 1, row 1, a tap at (333.5, 310).
            int i = digit - '1'; // keys 1..9 in rows of three; the code has 1..5 only
            game.tap(249 + 84.5f * (i % 3), 247 + 63 * (i / 3));
        }
        game.run(1100); // the green light, then the listener
        assertTrue(game.doorsOpen());
        game.run(1100);
        game.tap(240, 300);
        game.run(1200);
        game.untilLoaded();
        assertTrue(game.screen(), Constants.currentStage2 instanceof Stage26);

        setOnline(false);
        game.tap(430, 650); // skip
        assertFalse(inventory().isSkipLevelDialogShown());
        // Offline, the activity shows its own dialog by id rather than the game's skip dialog.
        Dialog offline = shadowOf(game.activity).getDialogById(ActivityAction.WIFI_NOT_CONNECTED);
        assertNotNull("dialog 2341", offline);
        assertTrue(offline.isShowing());
        // Dismissed so the next skip tap is not blocked by it.
        offline.dismiss();

        setOnline(true);
        game.tap(430, 650);
        assertTrue(inventory().isSkipLevelDialogShown());
        // "Yes" opens the doors at once and closes the dialog in the same tap.
        game.tap(155, 372); // "yes"
        assertTrue(game.doorsOpen());
        assertFalse(inventory().isSkipLevelDialogShown());
    }

    @Test
    public void barrelSwappedForTheNextComesBackWhereItStood() {
        prefs().edit().putInt("reborn_level", 64).commit();
        game.startToMenu();
        openSecondGame();
        assertTrue(game.screen(), Constants.currentStage2 instanceof Stage65);

        // The x taken before the swap is the place the next barrel must come back to.
        StageObjectCircle barrel = (StageObjectCircle) child(e -> e instanceof StageObjectCircle);
        float x = barrel.getX();
        game.tap(408, 103); // the right button: out to the right, in from the left
        game.run(1100);
        // Tile index 4 and an unchanged x together show that the barrel changed and returned to
        // the same spot after the slide.
        assertEquals(4, barrel.getCurrentTileIndex());
        assertEquals(x, barrel.getX(), 0.01f);
    }

    @Test
    public void lastRoomComingSoonOpensTheStoreAndHomeReturnsToMenu() {
        // 68 opens Stage69, the last room of this list.
        prefs().edit().putInt("reborn_level", 68).commit();
        game.startToMenu();
        setOnline(true);
        openSecondGame();
        assertTrue(game.screen(), Constants.currentStage2 instanceof Stage69);

        game.tap(430, 650);
        game.tap(155, 372); // skip: "yes"
        assertTrue(game.doorsOpen());
        game.run(1100);
        // Each call takes the next started intent off the queue, so the call after the tap sees
        // only what that tap started.
        shadowOf(game.activity).getNextStartedActivity(); // drop anything started earlier

        game.tap(240, 400); // "coming soon"
        Intent store = shadowOf(game.activity).getNextStartedActivity();
        assertNotNull("store page", store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.velnenix.doorsrevenge", store.getDataString());
        assertTrue("no next room after the last", Constants.currentStage2 instanceof Stage69);

        game.tap(340, 650); // home
        assertTrue(game.screen(), game.scene() instanceof MenuScene);

        // Finishing the last room saved an index past the end; the game opens its last room.
        openSecondGame();
        assertTrue(game.screen(), Constants.currentStage2 instanceof Stage69);
    }

    /**
     * Needs the menu on screen; taps its middle button and waits until the room has loaded.
     */
    private void openSecondGame() {
        game.tap(240, 290);
        game.untilLoaded();
    }

    /**
     * Throws ClassCastException if the current scene is not GameScene2.
     */
    private Inventory2 inventory() {
        return ((GameScene2) game.scene()).getInventory();
    }

    /**
     * Only direct children of the current scene are searched, in order, and the first match is
     * returned.
     */
    private IEntity child(Predicate<IEntity> test) {
        for (int i = 0; i < game.scene().getChildCount(); i++) {
            if (test.test(game.scene().getChild(i))) {
                return game.scene().getChild(i);
            }
        }
        throw new AssertionError("not on screen");
    }

    /** Sets the active network that utils.Connectivity and ActivityAction read. */
    private void setOnline(boolean online) {
        // Null active network info reads as offline; a connected Wi-Fi info with subtype 0 reads
        // as online.
        ConnectivityManager cm = (ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED)
                : null);
    }
}
