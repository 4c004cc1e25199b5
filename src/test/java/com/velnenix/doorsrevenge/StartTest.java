package com.velnenix.doorsrevenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.MenuScene;
import com.velnenix.doorsrevenge.scenes.PreviewScene;
import com.velnenix.doorsrevenge.utils.Saver;
import com.velnenix.doorsrevenge.vo.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Start: the splash, the menu, and the three games opened from the menu at their saved levels. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final GameDriver game = new GameDriver();

    @Test
    public void splashThenMenuOpensEachGameAtItsSavedLevel() {
        game.start();
        assertTrue(game.scene() instanceof PreviewScene);
        game.run(4100);
        assertTrue("menu before the splash ended", game.scene() instanceof PreviewScene);
        game.run(300);
        assertTrue(game.scene() instanceof MenuScene);

        // A press on one button released on another is no tap.
        game.touch(MotionEvent.ACTION_DOWN, 240, 190);
        game.touch(MotionEvent.ACTION_UP, 240, 290);
        assertTrue(game.scene() instanceof MenuScene);

        // Saved levels past the first interstitial (index 12 and 11), as the game saves them.
        Constants.CURRENT_LEVEL = 20;
        Saver.saveLastLevel();
        Constants.CURRENT_LEVEL_NEW = 15;
        Saver.saveRebornLevel();
        Constants.CHRISTMAS_CURRENT_LEVEL = 2;
        Saver.saveChristmasLastLevel();

        game.restart();
        openFromMenu(240, 190, GameScene.class, "Stage21");
        assertFalse(Constants.IS_XMAS_LEVELS);
        assertEquals(20, Constants.CURRENT_LEVEL);

        game.restart();
        openFromMenu(240, 290, GameScene2.class, "Stage16");
        assertEquals(15, (int) Constants.CURRENT_LEVEL_NEW);

        game.restart();
        openFromMenu(240, 390, GameScene.class, "Xmas3");
        assertTrue(Constants.IS_XMAS_LEVELS);
        assertEquals(2, Constants.CHRISTMAS_CURRENT_LEVEL);
    }

    /** Taps a menu button; its game opens the saved room, and that first room shows no ad. */
    private void openFromMenu(float x, float y, Class<?> scene, String room) {
        assertTrue(game.scene() instanceof MenuScene);
        game.tap(x, y);
        assertEquals(scene, game.scene().getClass());
        game.untilLoaded();
        Object stage = game.scene() instanceof GameScene2 ? Constants.currentStage2 : Constants.currentStage;
        assertEquals(room, stage.getClass().getSimpleName());
        assertFalse(Constants.IS_CAME_FROM_MENU);
        assertTrue("interstitial after the menu", ShadowLog.getLogsForTag("MainActivity").stream()
                .noneMatch(log -> log.msg.contains("displayInterstitialAd")));
    }
}
