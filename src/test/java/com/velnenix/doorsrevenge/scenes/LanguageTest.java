package com.velnenix.doorsrevenge.scenes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.velnenix.doorsrevenge.GameDriver;
import com.velnenix.doorsrevenge.doorsone.tutorial.TutorialText;
import com.velnenix.doorsrevenge.doorsone.tutorial.TutorialTextStorage;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The language follows the device locale: dialog texts, the first rooms' backgrounds
 * and the tutorial texts. In this package to read the background a room is built on.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private final GameDriver game = new GameDriver();

    @Test
    @Config(qualifiers = "ru") // Robolectric sets the default Locale from it, and restores it after
    public void russianLocale() {
        game.startToMenu();
        game.activity.onBackPressed();
        assertEquals("Выход", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        game.tap(240, 190);
        game.untilLoaded();
        assertEquals("stage_back_ru.jpg", ((TopRoom) Constants.currentStage).defaultBackName);

        game.restart();
        game.tap(240, 290);
        game.untilLoaded();
        assertEquals(TutorialTextStorage.LEVEL_1_RU, tutorialText());
    }

    @Test
    public void englishOtherwise() {
        game.startToMenu();
        game.tap(240, 190);
        game.untilLoaded();
        assertEquals("stage_back_en.jpg", ((TopRoom) Constants.currentStage).defaultBackName);

        game.restart();
        game.tap(240, 290);
        game.untilLoaded();
        assertEquals(TutorialTextStorage.LEVEL_1_EN, tutorialText());
    }

    /** The text in the tutorial bubble once it is shown. */
    private String tutorialText() {
        game.run(1500);
        for (int i = 0; i < game.scene().getChildCount(); i++) {
            IEntity child = game.scene().getChild(i);
            if (child instanceof TutorialText && child.isVisible()) {
                return ((TutorialText) child).getText();
            }
        }
        return null;
    }
}
