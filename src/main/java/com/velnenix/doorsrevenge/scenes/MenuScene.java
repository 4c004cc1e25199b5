/*
 * Builds the main menu from a full-screen background and ten buttons, each loaded through getSkin
 * so its texture is recorded for later unloading. The scene listens to its touch areas and to raw
 * scene touches alike: a down on a button stores it in pressedArea, a down elsewhere clears it,
 * and an up on the same button counts as a tap and goes to onButtonClick. The three game buttons
 * unload the menu textures before switching scene; the link buttons hand off to the activity and
 * leave the menu loaded.
 */
package com.velnenix.doorsrevenge.scenes;

import com.velnenix.doorsrevenge.activity.ActivityAction;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;
import com.velnenix.doorsrevenge.vo.factories.TextureFactory;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Main menu: the three games and the links. A button acts when a touch that went down on it is
 * released on it.
 */
public class MenuScene extends Scene implements Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {

    /**
     * Every texture the menu loaded, in load order; unloadTextures empties it after releasing each
     * one through the engine's texture manager.
     */
    private ArrayList<ITexture> textures = new ArrayList<>();
    /**
     * Next depth to hand out: the background gets 0 and the ten buttons get 1 to 10 in the order
     * they are created.
     */
    private int depth = 0;

    private StageSprite playButton;
    private StageSprite rebornButton;
    private StageSprite xmasButton;
    private StageSprite rateButton;
    private StageSprite shareButton;
    private StageSprite facebookButton;
    private StageSprite moreButton;
    private StageSprite guideButton;
    private StageSprite xlButton;
    private StageSprite noAdsButton;

    /**
     * The button the current touch went down on, or null.
     */
    private Scene.ITouchArea pressedArea = null;

    public MenuScene() {
        attachChild(new StageSprite(0, 0, 480, 800, getSkin("menu/menu_back.jpg"), depth++));

        // Design units: three wide game buttons, two rows of three links, and "remove ads".
        playButton = addButton(90, 150, 300, 80, "menu/play.png");
        rebornButton = addButton(90, 250, 300, 80, "menu/reborn.png");
        xmasButton = addButton(90, 350, 300, 80, "menu/xmas.png");
        rateButton = addButton(30, 470, 130, 70, "menu/rate.png");
        shareButton = addButton(175, 470, 130, 70, "menu/share.png");
        facebookButton = addButton(320, 470, 130, 70, "menu/facebook.png");
        moreButton = addButton(30, 560, 130, 70, "menu/more.png");
        guideButton = addButton(175, 560, 130, 70, "menu/guide.png");
        xlButton = addButton(320, 560, 130, 70, "menu/xl.png");
        noAdsButton = addButton(140, 670, 200, 70, "menu/no_ads.png");

        setOnAreaTouchListener(this);
        setOnSceneTouchListener(this);
    }

    /**
     * Creates the sprite at the next depth, attaches it and registers it as a touch area; without
     * the registration onAreaTouched would never receive touches for it.
     */
    private StageSprite addButton(float x, float y, float w, float h, String fileName) {
        StageSprite button = new StageSprite(x, y, w, h, getSkin(fileName), depth++);
        attachChild(button);
        registerTouchArea(button);
        return button;
    }

    /**
     * Records the region's texture before returning it, so unloadTextures can release it when the
     * menu is left for a game.
     */
    private TextureRegion getSkin(String fileName) {
        TextureRegion region = TextureFactory.getTexture(fileName);
        textures.add(region.getTexture());
        return region;
    }

    /**
     * Called only on the three game-button paths, before the scene switch; the link buttons keep
     * the menu and its textures.
     */
    private void unloadTextures() {
        for (ITexture texture : textures) {
            Constants.defaultEngine.getTextureManager().unloadTexture(texture);
        }
        textures.clear();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown()) {
            pressedArea = pTouchArea;
            return true;
        }
        // Example: a down on play then an up on rate leaves pressedArea as play, so equals fails
        // and nothing happens; pressedArea is cleared either way so a later up cannot reuse it.
        if (pSceneTouchEvent.isActionUp()) {
            // A release without its press on this button (e.g. the rest of the tap that left the
            // last room for the menu) does nothing.
            boolean isTap = pTouchArea.equals(pressedArea);
            pressedArea = null;
            if (isTap) {
                SoundsEnum.playSound(SoundsEnum.CLICK);
                onButtonClick(pTouchArea);
            }
            return true;
        }
        // Any other action, such as a move, is not handled here.
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // A touch that goes down off the buttons forgets any earlier press.
        if (pSceneTouchEvent.isActionDown()) {
            pressedArea = null;
        }
        return false;
    }

    /**
     * Compares by equals against each stored button; a touch area matching none of them does
     * nothing.
     */
    private void onButtonClick(Scene.ITouchArea button) {
        if (button.equals(playButton)) {
            // The flags are read while the game scene is built, so they are set first.
            Constants.IS_XMAS_LEVELS = false;
            Constants.IS_CAME_FROM_MENU = true;
            unloadTextures();
            SceneManager.getManager().setGameScreen();
        } else if (button.equals(rebornButton)) {
            Constants.IS_CAME_FROM_MENU = true;
            unloadTextures();
            SceneManager.getManager().setGameScreen2();
        } else if (button.equals(xmasButton)) {
            Constants.IS_XMAS_LEVELS = true;
            Constants.IS_CAME_FROM_MENU = true;
            unloadTextures();
            SceneManager.getManager().setGameScreen();
        } else if (button.equals(rateButton)) {
            ActivityAction.rateGame();
        } else if (button.equals(shareButton)) {
            ActivityAction.shareWithSms();
        } else if (button.equals(facebookButton)) {
            ActivityAction.facebookGame();
        } else if (button.equals(moreButton)) {
            ActivityAction.developerPage();
        } else if (button.equals(guideButton)) {
            Constants.defaultContext.downloadDownloadGuide();
        } else if (button.equals(xlButton)) {
            Constants.defaultContext.downloadDoorsXL();
        } else if (button.equals(noAdsButton)) {
            Constants.defaultContext.getPurchaseHelper().purchaseRemoveAds();
        }
    }
}
