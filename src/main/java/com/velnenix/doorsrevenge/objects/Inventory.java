package com.velnenix.doorsrevenge.objects;

import android.graphics.PointF;

import com.velnenix.doorsrevenge.activity.ActivityAction;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;
import com.velnenix.doorsrevenge.vo.factories.TextureFactory;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Main game item bar: three slots, a home button and the key that skips a room through a rewarded
 * video. Everything sits on the game scene and is attached again after every room build.
 */
public class Inventory {
    /**
     * The bar's images are loaded once per engine and shared by every Inventory built on it.
     */
    private static Engine texturesEngine;
    private static TextureRegion barRegion;
    private static TextureRegion selectRegion;
    private static TextureRegion homeRegion;
    private static TextureRegion keyRegion;

    private GameScene mainScene;
    private ArrayList<StageSprite> items;
    private int inventoryDepthIndex;
    private int selectedItemIndex;
    private StageSprite inventory;
    private StageSprite selectRect;
    private StageSprite homeButton;
    private StageSprite keyButton;

    /**
     * Slot centres in design units: x 55, 150 and 245 at y 700, clear of home at x 300. A new item goes to the entry at
     * items.size().
     */
    private ArrayList<PointF> itemsPositions = new ArrayList<PointF>(){{
        add(new PointF(StagePosition.applyH(55.0f), StagePosition.applyV(700.0f)));
        add(new PointF(StagePosition.applyH(150.0f), StagePosition.applyV(700.0f)));
        add(new PointF(StagePosition.applyH(245.0f), StagePosition.applyV(700.0f)));
    }};
    /**
     * Top-left corners of the 100x100 highlight around each slot.
     */
    private ArrayList<PointF> selectPositions = new ArrayList<PointF>(){{
        add(new PointF(StagePosition.applyH(5.0f), StagePosition.applyV(650.0f)));
        add(new PointF(StagePosition.applyH(100.0f), StagePosition.applyV(650.0f)));
        add(new PointF(StagePosition.applyH(195.0f), StagePosition.applyV(650.0f)));
    }};

    public Inventory(GameScene pMainScene) {
        this.mainScene = pMainScene;
        this.items = new ArrayList<>();
        // Depths rise from 10000, above anything a room hands out.
        this.inventoryDepthIndex = 10000;
        this.selectedItemIndex = -1;
        loadTextures();
        this.inventory = new StageSprite(0.0f, 600.0f, 480.0f, 200.0f, barRegion, this.getDepth());
        this.selectRect = new StageSprite(5.0f, 650.0f, 100.0f, 100.0f, selectRegion, this.getDepth());
        this.selectRect.setVisible(false);
        this.homeButton = new StageSprite(300.0f, 655.0f, 80.0f, 90.0f, homeRegion, this.getDepth());
        this.keyButton = new StageSprite(390.0f, 655.0f, 80.0f, 90.0f, keyRegion, this.getDepth());
        this.keyButton.setVisible(false);
    }

    private static void loadTextures() {
        if (texturesEngine != Constants.defaultEngine) {
            barRegion = TextureFactory.getTexture("inventory/main_bar.png");
            selectRegion = TextureFactory.getTexture("inventory/select.png");
            homeRegion = TextureFactory.getTexture("inventory/home.png");
            keyRegion = TextureFactory.getTexture("inventory/key.png");
            texturesEngine = Constants.defaultEngine;
        }
    }

    public void setKeyVisible(boolean isVisible) {
        this.keyButton.setVisible(isVisible);
    }

    public void addItem(StageSprite item) {
        // A full inventory takes nothing more.
        if (this.items.size() >= this.itemsPositions.size()) {
            return;
        }
        item.setVisible(true);
        PointF position = this.itemsPositions.get(this.items.size());
        // Rooms shrink their items themselves; anything still larger than 90 is capped to fit.
        if (item.getWidth() > StagePosition.applyH(90.0f)) {
            item.setWidth(StagePosition.applyH(90.0f));
        }
        if (item.getHeight() > StagePosition.applyV(90.0f)) {
            item.setHeight(StagePosition.applyV(90.0f));
        }
        item.setPosition(position.x - item.getWidth() / 2.0f, position.y - item.getHeight() / 2.0f);
        item.setZIndex(this.getDepth());
        this.items.add(item);
        this.mainScene.sortChildren();
        SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
    }

    public boolean isFull() {
        return this.items.size() == this.itemsPositions.size();
    }

    /**
     * Closes the gap left by a removed item.
     */
    private void arrangeItems() {
        for (int i = 0; i < this.items.size(); ++i) {
            PointF position = this.itemsPositions.get(i);
            StageSprite item = this.items.get(i);
            item.setPosition(position.x - item.getWidth() / 2.0f, position.y - item.getHeight() / 2.0f);
        }
    }

    public boolean isInventoryItem(StageSprite item) {
        return this.items.contains(item);
    }

    public StageSprite getSelectedItem() {
        if (this.selectedItemIndex > -1 && this.selectedItemIndex < this.items.size()) {
            return this.items.get(this.selectedItemIndex);
        }
        return null;
    }

    public void removeSelectedItem() {
        if (this.getSelectedItem() != null) {
            StageSprite item = this.items.remove(this.selectedItemIndex);
            this.mainScene.unregisterTouchArea(item);
            this.mainScene.detachChild(item);
            this.dropSelection();
            this.arrangeItems();
        }
    }

    /**
     * The sprite stays attached and touchable, only hidden and taken out of the bar.
     */
    public void hideSelectedItem() {
        if (this.getSelectedItem() != null) {
            StageSprite item = this.items.remove(this.selectedItemIndex);
            item.setVisible(false);
            this.dropSelection();
            this.arrangeItems();
        }
    }

    public void dropSelection() {
        this.selectRect.setVisible(false);
        this.selectedItemIndex = -1;
    }

    /**
     * Runs after each room build, which detached everything from the scene: attaches the bar and
     * its buttons again, registers the buttons and empties the slots.
     */
    public void refineInventory() {
        this.mainScene.attachChild(this.inventory);
        this.mainScene.attachChild(this.selectRect);
        this.mainScene.attachChild(this.homeButton);
        this.mainScene.registerTouchArea(this.homeButton);
        this.mainScene.attachChild(this.keyButton);
        this.mainScene.registerTouchArea(this.keyButton);
        this.items.clear();
        this.dropSelection();
        this.mainScene.sortChildren();
    }

    /**
     * Selects the tapped item. Tapping it again keeps it selected, since some rooms pass every
     * touch event of a tap here.
     */
    public boolean processItemClick(Scene.ITouchArea pTouchArea) {
        if (pTouchArea instanceof BaseSprite) {
            int index = this.items.indexOf(pTouchArea);
            if (index > -1) {
                this.selectedItemIndex = index;
                this.selectRect.setPosition(this.selectPositions.get(index).x, this.selectPositions.get(index).y);
                this.selectRect.setVisible(true);
                return true;
            }
        }
        return false;
    }

    public void processHomeButton(Scene.ITouchArea pTouchArea) {
        if (this.homeButton.equals(pTouchArea)) {
            Constants.sceneManager.setMainMenuScreen();
        } else if (this.keyButton.equals(pTouchArea) && this.keyButton.isVisible()) {
            // The key skips the room once: for a rewarded video, or at once when ads are removed.
            if (Constants.IS_ALL_ADS_BLOCKED || Constants.defaultContext.rewardAd.isReady()) {
                this.keyButton.setVisible(false);
                if (!Constants.IS_ALL_ADS_BLOCKED) {
                    Constants.IS_REARD_VIDEO_IN_PROCESS = true;
                    Constants.defaultContext.displayRewardVideo();
                }
                Constants.currentStage.forceOpenDoors();
            } else {
                Constants.defaultContext.showGameDialog(ActivityAction.VIDEO_NOT_READY);
            }
        }
    }

    private int getDepth() {
        return this.inventoryDepthIndex++;
    }
}
