package com.velnenix.doorsrevenge;

import static com.velnenix.doorsrevenge.GameDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnenix.doorsrevenge.scenes.MenuScene;
import com.velnenix.doorsrevenge.scenes.xmas.Xmas1;
import com.velnenix.doorsrevenge.scenes.xmas.Xmas2;
import com.velnenix.doorsrevenge.scenes.xmas.Xmas5;
import com.velnenix.doorsrevenge.vo.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Christmas levels from the menu, in order, back to the menu after Xmas5. */
@RunWith(RobolectricTestRunner.class)
public class ChristmasTest {
    private final GameDriver game = new GameDriver();

    /**
     * The door pair of a Christmas room opens whatever the main game's saved level: below 202
     * and past 201 (where the main game's rooms have a single door).
     */
    @Test
    public void xmas1LightsLeadToXmas2WithAnyMainLevelAndTheLevelIsRestored() {
        for (int mainLevel : new int[] {0, 210}) {
            prefs().edit().clear().putInt("last_level", mainLevel).commit();
            game.startToMenu();
            openChristmas();
            assertTrue(game.screen(), Constants.currentStage instanceof Xmas1);

            game.tap(430, 700); // the key stays hidden: no skip on Christmas levels
            assertFalse(game.doorsOpen());

            // Xmas1's code AAAAAABBBCCEFFJ, one letter per side light.
            for (char light : "AAAAAABBBCCEFFJ".toCharArray()) {
                tapLight(light);
            }
            assertTrue("main level " + mainLevel, game.doorsOpen());
            game.run(1100);
            game.tap(240, 300);
            game.run(1200);
            game.untilLoaded();
            assertTrue(game.screen(), Constants.currentStage instanceof Xmas2);
            assertEquals(1, prefs().getInt("christmas_last_level", -1));
            assertEquals(mainLevel, prefs().getInt("last_level", -1));
            game.stop();
        }

        game.startToMenu();
        openChristmas();
        assertTrue(game.screen(), Constants.currentStage instanceof Xmas2);
    }

    @Test
    public void xmas5StarOnTheTreeOpensTheDoorsToTheMenu() {
        prefs().edit().putInt("christmas_last_level", 4).commit();
        game.startToMenu();
        openChristmas();
        assertTrue(game.screen(), Constants.currentStage instanceof Xmas5);

        game.drag(410, 510, 240, 100); // dropped off the tree: back to its place
        assertFalse(game.doorsOpen());
        game.drag(410, 510, 85, 225); // onto the tree top
        assertTrue(game.doorsOpen());
        game.run(1100);
        game.tap(240, 300);
        assertTrue(game.screen(), game.scene() instanceof MenuScene);
    }

    private void openChristmas() {
        game.tap(240, 390);
        game.untilLoaded();
    }

    /** Xmas1's side lights, their letters and centres. */
    private static final String LIGHTS = "ABCEFJ";
    private static final float[][] LIGHT_CENTRES = {{49, 130}, {49, 254}, {49, 373}, {435, 373}, {435, 254}, {435, 140}};

    /** Taps one of Xmas1's side lights and waits out its flash, which ignores taps. */
    private void tapLight(char letter) {
        float[] centre = LIGHT_CENTRES[LIGHTS.indexOf(letter)];
        game.tap(centre[0], centre[1]);
        game.run(200);
    }
}
