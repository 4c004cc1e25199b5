package com.velnenix.doorsrevenge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric, its host here (see README): starts MainActivity, runs its
 * clock to the menu, then delivers the taps of -Dtaps ("x,y x,y ..." in design units), printing
 * what is on screen after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        GameDriver game = new GameDriver().start();
        System.out.println("start: " + game.screen());
        game.run(5000);
        System.out.println("after 5 s: " + game.screen());
        String taps = System.getProperty("taps", "").trim();
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
            String[] xy = tap.split(",");
            game.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            game.run(2000);
            if (!(game.scene() instanceof com.velnenix.doorsrevenge.scenes.MenuScene)) {
                game.untilLoaded();
            }
            System.out.println("tap " + tap + ": " + game.screen());
        }
    }
}
