package com.velnenix.doorsrevenge;

import static com.velnenix.doorsrevenge.GameDriver.countShownAds;
import static com.velnenix.doorsrevenge.GameDriver.savedLevel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.velnenix.doorsrevenge.objects.Inventory;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.MenuScene;
import com.velnenix.doorsrevenge.scenes.stages.Stage1;
import com.velnenix.doorsrevenge.scenes.stages.Stage14;
import com.velnenix.doorsrevenge.scenes.stages.Stage15;
import com.velnenix.doorsrevenge.scenes.stages.Stage2;
import com.velnenix.doorsrevenge.scenes.stages.Stage218;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.vo.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The main inventory: items picked up, selected in their slot and used; the home button; the key
 * that skips a room through a rewarded video.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {
    private static final float[] KEY = {430, 700};
    private static final float[] HOME = {340, 700};
    private static final float[] SLOT_1 = {55, 700};
    private static final float[] SLOT_2 = {150, 700};

    @Test
    public void itemsArePickedUpSelectedAndUsedAndHomeLeadsToTheMenu() {
        GameDriver game = new GameDriver().startAtSavedLevel(13);
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage14);

        game.tap(436, 193); // the bow goes to slot 1
        game.tap(442, 375); // the hammer to slot 2
        game.tap(SLOT_2[0], SLOT_2[1]); // selects the hammer
        game.tap(443, 105); // the hammer breaks the rock, lighting the room, and is used up
        game.tap(SLOT_1[0], SLOT_1[1]); // selects the bow
        game.tap(120, 400); // the bow on the lit dragon
        assertTrue(game.doorsOpen());
        game.run(1100);
        game.goThroughDoors(240, 300);
        assertTrue(game.screen(), Constants.currentStage instanceof Stage15);

        game.tap(HOME[0], HOME[1]);
        assertTrue(game.screen(), game.scene() instanceof MenuScene);
        assertNull(Constants.currentStage);
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage15);
    }

    @Test
    public void fullInventoryRefusesAFourthItemUntilOneIsUsed() {
        GameDriver game = new GameDriver().startAtSavedLevel(214);
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage218);
        Inventory inventory = ((GameScene) game.scene()).getInventory();

        for (int i = 0; i < 3; i++) {
            game.tap(50, 500); // the pile gives a new brick while the inventory has room
        }
        assertTrue(inventory.isFull());
        int sprites = game.scene().getChildCount();
        game.tap(50, 500);
        assertEquals("no fourth brick", sprites, game.scene().getChildCount());

        game.tap(SLOT_1[0], SLOT_1[1]);
        game.tap(200, 540); // the selected brick goes onto the left platform
        assertFalse(inventory.isFull());
        game.tap(50, 500);
        assertTrue(inventory.isFull());

        game.tap(SLOT_1[0], SLOT_1[1]); // the others moved up when slot 1 was emptied
        game.tap(200, 540);
        assertFalse(inventory.isFull());

        game.tap(50, 500);
        assertTrue(inventory.isFull());
        game.tap(245, 700);
        StageSprite third = inventory.getSelectedItem();
        game.tap(SLOT_1[0], SLOT_1[1]);
        game.tap((third.getX() + third.getWidth()) / Constants.STAGE_SCALE_X - 1, 700); // its right edge
        assertEquals("selected, not home", third, inventory.getSelectedItem());
        game.tap(KEY[0], KEY[1]);
        game.run(1100);
        game.goThroughDoors(300, 300);
        assertFalse(game.screen(), Constants.currentStage instanceof Stage218);
        assertFalse("the next room starts with an empty bar", inventory.isFull());
    }

    @Test
    public void keySkipsTheRoomOnceThroughARewardedVideoAndWithoutAReadyVideoShowsDialog734() {
        GameDriver game = new GameDriver().startAtSavedLevel(0);
        game.play();
        MaxRewardedAd video = game.activity.rewardAd;
        int[] videosShown = countShownAds(game.activity);

        tapWithoutRunning(game, KEY);
        assertTrue(Constants.IS_REARD_VIDEO_IN_PROCESS);
        assertFalse("the video is being shown", video.isReady());
        assertTrue(game.doorsOpen());

        tapWithoutRunning(game, KEY); // again, before the next video has loaded: the key is used
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        game.run(1100);
        assertTrue("the next video is loaded", video.isReady());
        game.tap(KEY[0], KEY[1]);
        assertEquals("one video", 1, videosShown[0]);

        game.goThroughDoors(240, 300);
        assertTrue(game.screen(), Constants.currentStage instanceof Stage2);
        assertFalse(Constants.IS_REARD_VIDEO_IN_PROCESS);
        assertEquals(1, savedLevel());

        video.showAd(); // the video is taken before the key is tapped
        tapWithoutRunning(game, KEY);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(LocaleData.VNR_TITLE, shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void closingTheGameDuringTheRewardedVideoSkipsTheRoom() {
        GameDriver game = new GameDriver().startAtSavedLevel(0);
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage1);
        game.tap(KEY[0], KEY[1]);
        assertTrue(Constants.IS_REARD_VIDEO_IN_PROCESS);

        game.restart();
        assertEquals(1, savedLevel());
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage2);
    }

    /**
     * A tap delivered as GameDriver.touch does, but without running the clock after it, so the ad
     * stand-in's answers (posted to the main looper) have not come yet.
     */
    private static void tapWithoutRunning(GameDriver game, float[] point) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action,
                    point[0] * Constants.STAGE_SCALE_X, point[1] * Constants.STAGE_SCALE_Y, 0);
            game.activity.findViewById(R.id.xmllayoutRenderSurfaceView).dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
