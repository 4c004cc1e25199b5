package com.velnenix.doorsrevenge;

import static com.velnenix.doorsrevenge.GameDriver.save;
import static com.velnenix.doorsrevenge.GameDriver.savedLevel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageObjectCircle;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.MenuScene;
import com.velnenix.doorsrevenge.scenes.stages.Stage1;
import com.velnenix.doorsrevenge.scenes.stages.Stage11;
import com.velnenix.doorsrevenge.scenes.stages.Stage110;
import com.velnenix.doorsrevenge.scenes.stages.Stage12;
import com.velnenix.doorsrevenge.scenes.stages.Stage13;
import com.velnenix.doorsrevenge.scenes.stages.Stage14;
import com.velnenix.doorsrevenge.scenes.stages.Stage195;
import com.velnenix.doorsrevenge.scenes.stages.Stage2;
import com.velnenix.doorsrevenge.scenes.stages.Stage203;
import com.velnenix.doorsrevenge.scenes.stages.Stage204;
import com.velnenix.doorsrevenge.scenes.stages.Stage208;
import com.velnenix.doorsrevenge.scenes.stages.Stage232;
import com.velnenix.doorsrevenge.scenes.stages.Stage5;
import com.velnenix.doorsrevenge.scenes.stages.Stage82;
import com.velnenix.doorsrevenge.scenes.stages.Stage87;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main game: rooms of both door kinds, the code keypad, saved progress, the last room and the
 * interstitial ads.
 */
@RunWith(RobolectricTestRunner.class)
public class MainGameTest {

    @Test
    public void pairDoorRoomLeadsToTheNextRoomAndARestartContinuesThere() {
        GameDriver game = new GameDriver().startAtSavedLevel(0);
        game.play();
        assertTrue(Constants.currentStage instanceof Stage1);

        game.tap(240, 300); // closed doors
        game.run(1100);
        assertTrue("closed doors lead nowhere", Constants.currentStage instanceof Stage1);

        game.tap(379, 281); // Stage1's hidden button opens the doors
        assertTrue(game.doorsOpen());
        game.tap(240, 300); // the doors are still sliding open
        game.run(1100);
        assertTrue(Constants.currentStage instanceof Stage1);

        game.goThroughDoors(240, 300);
        assertTrue(game.screen(), Constants.currentStage instanceof Stage2);
        assertEquals(1, Constants.CURRENT_LEVEL);
        assertEquals(1, savedLevel());

        game.restart();
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage2);
        assertEquals(1, Constants.CURRENT_LEVEL);
    }

    @Test
    public void singleDoorRoomFromIndex202LeadsToTheNextRoom() {
        GameDriver game = new GameDriver().startAtSavedLevel(202);
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage203);

        game.tap(102, 275); // shows the keypad
        // Key centres; 5 lies under the room's keypad button, which was registered after the keys.
        for (float[] key : new float[][] {{41, 179}, {41, 258}, {123, 258}, {204, 340}, {123, 179},
                {123, 258}, {204, 340}, {123, 179}, {123, 423}, {123, 423}}) { // 1459259200
            game.tap(key[0], key[1]);
        }
        assertTrue(game.doorsOpen());
        game.tap(300, 300); // the door is still fading out
        game.run(1100);
        assertTrue(game.screen(), Constants.currentStage instanceof Stage203);

        game.goThroughDoors(300, 300);
        assertTrue(game.screen(), Constants.currentStage instanceof Stage204);
        assertEquals(203, savedLevel());
    }

    @Test
    public void codeKeypadFlashesRedAndClearsOnAWrongCodeAndOpensTheDoorsOnTheRightOne() {
        GameDriver game = new GameDriver().startAtSavedLevel(4);
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage5);
        game.tap(54, 249); // slides the keypad in
        game.run(1100);
        IEntity keypad = keypad(game);

        enterCode(game, "111111");
        assertEquals(6, digitsShown(keypad));
        enterCode(game, "1"); // the seventh digit of a wrong code
        assertEquals("red", 1, lights(keypad).getCurrentTileIndex());
        assertEquals("wrong digits are cleared", 0, digitsShown(keypad));
        game.run(1100);
        assertEquals(0, lights(keypad).getCurrentTileIndex());
        assertFalse(game.doorsOpen());

        enterCode(game, "5452323");
        assertEquals("green", 2, lights(keypad).getCurrentTileIndex());
        assertFalse("the code is verified when the green light ends", game.doorsOpen());
        game.run(1100);
        assertEquals(0, lights(keypad).getCurrentTileIndex());
        assertTrue(game.doorsOpen());
        game.run(1100);
        game.goThroughDoors(240, 300);
        assertEquals(5, Constants.CURRENT_LEVEL);
    }

    @Test
    public void pumpPressedBeforeTheBalloonIsOnItDoesNotCount() {
        GameDriver game = new GameDriver().startAtSavedLevel(194);
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage195);

        for (int i = 0; i < 13; i++) {
            game.tap(77, 424); // the pump, with no balloon on it
        }
        game.run(1100);
        assertFalse("no balloon, nothing rises", game.doorsOpen());
        game.tap(25, 480); // the balloon, into the inventory
        game.tap(55, 700); // select it
        game.tap(430, 374); // onto the pump's hose
        for (int i = 0; i < 12; i++) {
            game.tap(77, 424);
        }
        game.run(1100); // the big balloon rises
        assertTrue(game.screen(), game.doorsOpen());
    }

    @Test
    public void roundWheelKeepsTheCentreOfItsBoxWhenTheScreenScalesDiffer() {
        GameDriver game = new GameDriver().startAtSavedLevel(81);
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage82);
        assertTrue(Constants.STAGE_SCALE_X != Constants.STAGE_SCALE_Y); // 320x470 for 480x800

        StageObjectCircle wheel = null;
        for (int i = 0; i < game.scene().getChildCount(); i++) {
            if (game.scene().getChild(i) instanceof StageObjectCircle) {
                wheel = (StageObjectCircle) game.scene().getChild(i);
            }
        }
        // Its box is 117 units square at 181, 241; the wheel is sized by the smaller scale.
        assertEquals(StagePosition.applyH(181 + 58.5f), wheel.getX() + wheel.getWidth() / 2, 0.01f);
        assertEquals(StagePosition.applyV(241 + 58.5f), wheel.getY() + wheel.getHeight() / 2, 0.01f);
    }

    @Test
    public void lightsOutOfTheChainGoDarkAndOnlyTheChainOpensTheDoors() {
        GameDriver game = new GameDriver().startAtSavedLevel(109);
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage110);

        // Centres of the lights RB GR YG BY RB GR YG BY RB; one follows another when its second
        // letter is the other's first.
        float[][] lights = {{56, 148}, {411, 282}, {412, 123}, {96, 269}, {231, 92}, {106, 78},
                {400, 408}, {98, 408}, {228, 321}};
        for (int i : new int[] {0, 1, 3, 4, 2, 7, 5, 6, 8}) { // right pairs, wrong between them
            game.tap(lights[i][0], lights[i][1]);
        }
        game.run(1100);
        assertFalse(game.screen(), game.doorsOpen());
        for (float[] light : lights) {
            game.tap(light[0], light[1]);
        }
        assertTrue(game.screen(), game.doorsOpen());
    }

    @Test
    public void platesTappedInAWrongOrderComeBackForAnotherTry() {
        GameDriver game = new GameDriver().startAtSavedLevel(86);
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage87);

        int[] wrong = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
        int[] right = {3, 4, 10, 13, 0, 11, 12, 14, 1, 6, 8, 15, 2, 5, 7, 9}; // O R B G
        for (int[] order : new int[][] {wrong, right}) {
            for (int i = 0; i < order.length; i++) {
                if (i % 4 == 0) {
                    game.run(10500); // the lamps run before each round of four
                }
                game.tap(new float[] {161, 212, 263, 314}[order[i] % 4],
                        new float[] {200, 268, 335, 403}[order[i] / 4]);
            }
            assertEquals(order == right, game.doorsOpen());
        }
    }

    @Test
    public void bulbTappedBeforeTheWiresAreTakenStillTakesThemLater() {
        GameDriver game = new GameDriver().startAtSavedLevel(206);
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage208);

        float[][] bulbs = {{98, 141}, {382, 156}, {88, 314}, {386, 242}};
        game.tap(bulbs[2][0], bulbs[2][1]); // no wires yet
        game.tap(285, 520); // the wires, into the inventory
        // Each glow is charged full, then fades at half the speed while the next one charges.
        for (int[] bulb : new int[][] {{2, 32}, {3, 16}, {1, 6}, {0, 2}}) {
            game.tap(55, 700); // select the wires
            game.tap(bulbs[bulb[0]][0], bulbs[bulb[0]][1]);
            game.run(bulb[1] * 1000 + 500);
            game.tap(300, 430); // the generator takes the wires back
        }
        assertTrue(game.screen(), game.doorsOpen());
    }

    @Test
    public void lastRoomReturnsToTheMenuWithTheEndDialog() {
        GameDriver game = new GameDriver().startAtSavedLevel(228);
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage232);

        // Slot j wants soldier {1, 2, 0, 4, 3}[j]; soldiers (64 wide) start at slots 28, 116, 208,
        // 300, 388. A soldier dropped on another's slot shares it; a press there takes the one
        // registered first.
        dragSoldier(game, 208, 116); // soldier 2 onto soldier 1
        dragSoldier(game, 116, 28); // soldier 1 onto soldier 0
        dragSoldier(game, 28, 208); // soldier 0 to the freed slot
        dragSoldier(game, 388, 300); // soldier 4 onto soldier 3
        dragSoldier(game, 300, 388); // soldier 3 to the freed slot
        assertTrue(game.doorsOpen());
        game.run(1100);

        game.tap(270, 250);
        game.run(100);
        assertTrue(game.screen(), game.scene() instanceof MenuScene);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("end dialog", dialog != null && dialog.isShowing());
        assertEquals(LocaleData.END_TITLE, shadowOf(dialog).getTitle().toString());
        assertEquals(LocaleData.END_MOVE_LEVELS_MSG, shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void interstitialShowsFromIndex12ButNotAfterTheMenuNorWhenAdsAreBlocked() {
        GameDriver game = startWatchingAds(10);
        AdWatchingActivity ads = (AdWatchingActivity) game.activity;
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage11);

        skipWithKey(game);
        assertTrue(game.screen(), Constants.currentStage instanceof Stage12);
        assertEquals("index 11", 0, ads.interstitials());

        skipWithKey(game);
        assertTrue(game.screen(), Constants.currentStage instanceof Stage13);
        assertEquals("index 12", 1, ads.interstitials());

        game.tap(340, 700); // home
        game.play();
        assertTrue(game.screen(), Constants.currentStage instanceof Stage13);
        assertEquals("first room after the menu", 1, ads.interstitials());

        Constants.IS_ALL_ADS_BLOCKED = true;
        skipWithKey(game);
        assertTrue(game.screen(), Constants.currentStage instanceof Stage14);
        assertEquals("ads blocked", 1, ads.interstitials());
    }

    /** MainActivity as the ad SDK sees it: it counts the ads displayed and the rewards granted. */
    public static class AdWatchingActivity extends MainActivity {
        private int displayed;
        private int rewarded;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.R.style.Theme_NoTitleBar_Fullscreen); // MainActivity's, in the manifest
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            displayed++;
            super.onAdDisplayed(ad);
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            rewarded++;
            super.onUserRewarded(ad, reward);
        }

        /** Every rewarded video shown also granted its reward; the rest were interstitials. */
        int interstitials() {
            return displayed - rewarded;
        }
    }

    /** As GameDriver.startToMenu(), but the program's activity is an AdWatchingActivity. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static GameDriver startWatchingAds(int savedLevel) {
        save("last_level", savedLevel);
        GameDriver game = new GameDriver().start(); // resets the static state as a new process has it
        game.stop();
        ActivityController watched = Robolectric.buildActivity(AdWatchingActivity.class,
                MainActivity.getIntent(RuntimeEnvironment.getApplication(), true)).setup();
        game.controller = watched;
        game.activity = (MainActivity) watched.get();
        game.run(5000);
        return game;
    }

    /** The key in the inventory bar opens the doors (a rewarded video); then through them. */
    private static void skipWithKey(GameDriver game) {
        game.tap(430, 700);
        assertTrue(game.doorsOpen());
        game.run(1100);
        game.goThroughDoors(240, 300);
    }

    private static void dragSoldier(GameDriver game, float fromX, float toX) {
        game.drag(fromX + 32, 426, toX + 32, 426); // at the soldier's centre
    }

    /** Taps the digits on the CodeTab keypad, which sits at (189, 112) once shown. */
    private static void enterCode(GameDriver game, String code) {
        for (char digit : code.toCharArray()) {
            int d = digit - '0';
            // Rows 1-2-3, 4-5-6, 7-8-9, then 0 under 1; keys 73x52, 84 and 63 apart.
            int col = d == 0 ? 0 : (d - 1) % 3;
            int row = d == 0 ? 3 : (d - 1) / 3;
            float[] xs = {249.5f, 333.5f, 418.5f};
            float[] ys = {247, 310, 372, 436};
            game.tap(xs[col], ys[row]);
        }
    }

    /** The CodeTab panel: the scene child holding the keypad's delete key. */
    private static IEntity keypad(GameDriver game) {
        for (int i = 0; i < game.scene().getChildCount(); i++) {
            IEntity child = game.scene().getChild(i);
            for (int j = 0; j < child.getChildCount(); j++) {
                if (child.getChild(j) instanceof UnseenButton
                        && "D".equals(((UnseenButton) child.getChild(j)).getData())) {
                    return child;
                }
            }
        }
        throw new AssertionError("no keypad in " + game.screen());
    }

    /** The panel's light: tile 0 off, 1 red, 2 green. */
    private static StageObject lights(IEntity keypad) {
        for (int i = 0; i < keypad.getChildCount(); i++) {
            if (keypad.getChild(i) instanceof StageObject
                    && ((StageObject) keypad.getChild(i)).getTextureRegion().getTileCount() == 3) {
                return (StageObject) keypad.getChild(i);
            }
        }
        throw new AssertionError("no lights");
    }

    private static int digitsShown(IEntity keypad) {
        int shown = 0;
        for (int i = 0; i < keypad.getChildCount(); i++) {
            if (keypad.getChild(i) instanceof StageObject && keypad.getChild(i).isVisible()
                    && ((StageObject) keypad.getChild(i)).getTextureRegion().getTileCount() == 10) {
                shown++;
            }
        }
        return shown;
    }
}
