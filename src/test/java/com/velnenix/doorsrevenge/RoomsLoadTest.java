package com.velnenix.doorsrevenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.IStageKeyListener;
import com.velnenix.doorsrevenge.vo.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every room of the three level lists is built by its game scene, as the program builds it, and
 * finishes loading on the engine's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomsLoadTest {
    private final GameDriver game = new GameDriver();

    @Test
    public void everyRoomOfTheThreeListsLoads() {
        // Each list from its menu button: the first room, then each room hands over to the next.
        game.startToMenu();
        game.tap(240, 190);
        walk(GameScene.class, 229);

        game.restart();
        game.tap(240, 290);
        walk(GameScene2.class, 69);

        game.restart();
        game.tap(240, 390);
        assertTrue(Constants.IS_XMAS_LEVELS);
        walk(GameScene.class, 5);
    }

    private void walk(Class<?> scene, int rooms) {
        assertEquals(scene, game.scene().getClass());
        untilBuilt(null, 0);
        for (int index = 1; index < rooms; index++) {
            IStageKeyListener old = room();
            // What the fade after the doors does once the screen is black.
            old.unloadTextures();
            Constants.isLevelComplete = true;
            untilBuilt(old, index);
        }
    }

    private IStageKeyListener room() {
        return game.scene() instanceof GameScene2 ? Constants.currentStage2 : Constants.currentStage;
    }

    /** Runs the engine's clock, frame by frame, until a room other than old is built and loaded. */
    private void untilBuilt(IStageKeyListener old, int index) {
        long end = System.currentTimeMillis() + 10000;
        while (room() == old || !game.isLoaded()) {
            assertTrue("room " + index + " not loaded: " + game.screen(), System.currentTimeMillis() < end);
            game.run(20);
        }
        int shown = game.scene() instanceof GameScene2 ? Constants.CURRENT_LEVEL_NEW
                : Constants.IS_XMAS_LEVELS ? Constants.CHRISTMAS_CURRENT_LEVEL : Constants.CURRENT_LEVEL;
        assertEquals(index, shown);
    }
}
