package com.velnenix.doorsrevenge.doorsone;

import android.graphics.PointF;

import com.velnenix.doorsrevenge.activity.ActivityAction;
import com.velnenix.doorsrevenge.objects.StageCircle;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.ItemData;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;
import com.velnenix.doorsrevenge.vo.enums.TexturesEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Three-slot item bar plus home and skip-level controls, all attached to mainScene. They must be
 * re-attached after every level rebuild.
 */
public class Inventory2 {
    private Scene mainScene;
    private ArrayList<StageSprite> items;
    private int inventoryDepthIndex;
    private int selectedItemIndex;
    private StageSprite inventory;
    private StageSprite selectRect;
    private UnseenButton toMenu = null;
    private UnseenButton skipLevelButton = null;
    private static final String TAG = "Inventory2";
    private StageSprite skipLevelDialog;
    private UnseenButton skipLevelYes;
    private UnseenButton skipLevelNo;
    private StageObject num1;
    private StageObject num2;
    private StageObject num3;
    /**
     * Highlight positions for slots 0 to 2. The index matches items and itemsPositions.
     */
    private ArrayList<PointF> selectPositions = new ArrayList<PointF>(){{
        add(new PointF(StagePosition.applyH(-6.0f), StagePosition.applyV(597.0f)));
        add(new PointF(StagePosition.applyH(90.0f), StagePosition.applyV(597.0f)));
        add(new PointF(StagePosition.applyH(187.0f), StagePosition.applyV(597.0f)));
    }};
    /**
     * Slot centres. A new item is centred on the entry at items.size().
     */
    private ArrayList<PointF> itemsPositions = new ArrayList<PointF>(){{
        add(new PointF(StagePosition.applyH(53.0f), StagePosition.applyV(651.0f)));
        add(new PointF(StagePosition.applyH(148.0f), StagePosition.applyV(651.0f)));
        add(new PointF(StagePosition.applyH(244.0f), StagePosition.applyV(651.0f)));
    }};

    public Inventory2(Scene pMainScene) {
        this.mainScene = pMainScene;
        this.items = new ArrayList<>();
        // getDepth hands out z values rising from 10000, so parts created later sort above earlier
        // ones.
        this.inventoryDepthIndex = 10000;
        // -1 means no slot is selected.
        this.selectedItemIndex = -1;
        this.inventory = new StageSprite(0.0f, 600.0f, 480.0f, 202.0f, TexturesEnum.INVENTORY2.getTextureRegion(), this.getDepth());
        this.selectRect = new StageSprite(-10.0f, 597.0f, 115.0f, 110.0f, TexturesEnum.SELECT_RECT2.getTextureRegion(), this.getDepth());
        this.selectRect.setVisible(false);
        this.toMenu = new UnseenButton(301.0f, 604.0f, 77.0f, 99.0f, this.getDepth());
        this.skipLevelButton = new UnseenButton(385.0f, 605.0f, 94.0f, 97.0f, this.getDepth());
        this.skipLevelDialog = new StageCircle(0.0f, 0.0f, 480.0f, 800.0f, TexturesEnum.SKIP_LEVEL_DLG.getTextureRegion(), this.getDepth());
        this.skipLevelDialog.setVisible(false);
        this.skipLevelYes = new UnseenButton(94.0f, 313.0f, 123.0f, 118.0f, this.getDepth());
        this.skipLevelNo = new UnseenButton(266.0f, 313.0f, 123.0f, 118.0f, this.getDepth());
        this.showStageNumber();
    }

    /**
     * Shows the one-based level padded to two digits: index 4 shows "05" and index 11 shows "12".
     * A third digit appears only past 99.
     */
    private void showStageNumber() {
        Integer currentLvl = Constants.CURRENT_LEVEL_NEW + 1;
        String lvlNum = currentLvl.toString();
        if (lvlNum.length() < 2) {
            lvlNum = "0" + lvlNum;
        }
        TiledTextureRegion texture = TexturesEnum.CURR_LEVEL_NUMS.getTiledTextureRegion();
        if (currentLvl > 99) {
            this.num1 = new StageObject(394.0f, 608.0f, 26.0f, 33.0f, texture, Character.getNumericValue(lvlNum.charAt(0)), this.getDepth());
            // Each digit gets its own region copy so that setting one digit's tile does not change
            // another. The first digit uses the original region.
            this.num2 = new StageObject(406.0f, 608.0f, 26.0f, 33.0f, texture.deepCopy(), Character.getNumericValue(lvlNum.charAt(1)), this.getDepth());
            this.num3 = new StageObject(440.0f, 608.0f, 26.0f, 33.0f, texture.deepCopy(), Character.getNumericValue(lvlNum.charAt(2)), this.getDepth());
            this.mainScene.attachChild(this.num1);
            this.mainScene.attachChild(this.num2);
            this.mainScene.attachChild(this.num3);
        } else {
            this.num1 = new StageObject(407.0f, 608.0f, 26.0f, 33.0f, texture, Character.getNumericValue(lvlNum.charAt(0)), this.getDepth());
            this.num2 = new StageObject(430.0f, 608.0f, 26.0f, 33.0f, texture.deepCopy(), Character.getNumericValue(lvlNum.charAt(1)), this.getDepth());
            this.mainScene.attachChild(this.num1);
            this.mainScene.attachChild(this.num2);
        }
    }

    /**
     * Reuses the existing digit objects. They are attached again because createLevel detached
     * every child of the scene.
     */
    private void updateStageNumber() {
        Integer currentLvl = Constants.CURRENT_LEVEL_NEW + 1;
        String lvlNum = currentLvl.toString();
        if (lvlNum.length() < 2) {
            lvlNum = "0" + lvlNum;
        }
        if (currentLvl > 99) {
            // Going from two digits to three rebuilds all digit objects.
            if (this.num3 == null) {
                this.mainScene.detachChild(this.num1);
                this.mainScene.detachChild(this.num2);
                this.showStageNumber();
            } else {
                this.num1.setCurrentTileIndex(Character.getNumericValue(lvlNum.charAt(0)));
                this.num2.setCurrentTileIndex(Character.getNumericValue(lvlNum.charAt(1)));
                this.num3.setCurrentTileIndex(Character.getNumericValue(lvlNum.charAt(2)));
                this.mainScene.attachChild(this.num1);
                this.mainScene.attachChild(this.num2);
                this.mainScene.attachChild(this.num3);
            }
        } else {
            this.num1.setCurrentTileIndex(Character.getNumericValue(lvlNum.charAt(0)));
            this.num2.setCurrentTileIndex(Character.getNumericValue(lvlNum.charAt(1)));
            this.mainScene.attachChild(this.num1);
            this.mainScene.attachChild(this.num2);
        }
    }

    public void setKeyVisible(boolean isVisible) {
    }

    public void addItem(StageSprite item) {
        // When all three slots are taken, the item is ignored without any signal.
        if (this.items.size() >= this.itemsPositions.size()) {
            return;
        }
        item.setVisible(true);
        PointF position = this.itemsPositions.get(this.items.size());
        // Shrinks each side to at most 90 (scaled) so the item fits a slot. Smaller items keep
        // their size.
        if (item.getWidth() > StagePosition.applyH(90.0f)) {
            item.setWidth(StagePosition.applyH(90.0f));
        }
        if (item.getHeight() > StagePosition.applyV(90.0f)) {
            item.setHeight(StagePosition.applyV(90.0f));
        }
        // Top-left is the centre minus half the size. For example, a 90-wide item in slot 0 at x
        // 53 goes to x 8, before scaling.
        item.setPosition(position.x - item.getWidth() / 2.0f, position.y - item.getHeight() / 2.0f);
        // A fresh depth puts the item above the bar once sortChildren runs.
        item.setZIndex(this.getDepth());
        this.items.add(item);
        this.selectRect.setVisible(false);
        this.selectedItemIndex = -1;
        this.mainScene.sortChildren();
        SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
    }

    public boolean isFull() {
        // Three matches the number of entries in itemsPositions.
        return this.items.size() == 3;
    }

    /**
     * Re-centres the remaining items so they close the gap. Removing slot 0 moves the items in
     * slots 1 and 2 to slots 0 and 1.
     */
    private void arrangeItems() {
        if (this.items.size() == 0) {
            return;
        }
        for (int i = 0; i < this.items.size(); ++i) {
            PointF position = this.itemsPositions.get(i);
            this.items.get(i).setPosition(position.x - this.items.get(i).getWidth() / 2.0f, position.y - this.items.get(i).getHeight() / 2.0f);
        }
    }

    public boolean isInventoryItem(StageSprite scene) {
        return this.items.contains(scene);
    }

    public void removeSelectedItem() {
        // Acts only while the highlight is visible, which processItemClick sets together with
        // selectedItemIndex.
        if (this.selectRect.isVisible()) {
            StageSprite item = this.items.remove(this.selectedItemIndex);
            this.mainScene.unregisterTouchArea(item);
            this.mainScene.detachChild(item);
            this.selectRect.setVisible(false);
            this.selectedItemIndex = -1;
            this.arrangeItems();
        }
    }

    public void dropSelection() {
        this.selectRect.setVisible(false);
        this.selectedItemIndex = -1;
    }

    /**
     * Unlike removeSelectedItem, the sprite stays attached and keeps its touch area. It is only
     * hidden and dropped from the list.
     */
    public void hideSelectedItem() {
        if (this.selectRect.isVisible()) {
            StageSprite item = this.items.remove(this.selectedItemIndex);
            item.setVisible(false);
            this.selectRect.setVisible(false);
            this.selectedItemIndex = -1;
            this.arrangeItems();
        }
    }

    /**
     * Runs after each level build. It re-attaches the bar, buttons and dialog, registers their
     * touch areas, and empties the slots.
     */
    public void refineInventory() {
        this.mainScene.attachChild(this.inventory);
        this.mainScene.attachChild(this.selectRect);
        this.mainScene.attachChild(this.toMenu);
        this.mainScene.registerTouchArea(this.toMenu);
        this.mainScene.attachChild(this.skipLevelButton);
        this.mainScene.registerTouchArea(this.skipLevelButton);
        this.mainScene.attachChild(this.skipLevelDialog);
        this.skipLevelDialog.setVisible(false);
        this.mainScene.attachChild(this.skipLevelYes);
        this.mainScene.registerTouchArea(this.skipLevelYes);
        this.mainScene.attachChild(this.skipLevelNo);
        this.mainScene.registerTouchArea(this.skipLevelNo);
        this.items.clear();
        this.selectRect.setVisible(false);
        this.selectedItemIndex = -1;
        this.updateStageNumber();
        this.mainScene.sortChildren();
    }

    public int getSelectedItemKey() {
        StageSprite item = this.getSelectedItem();
        if (item != null && item.getUserData() != null) {
            // Reads the key from the ItemData stored as the selected item's user data.
            // Returns -1 when nothing is selected or no user data is set.
            return ((ItemData)item.getUserData()).key;
        }
        return -1;
    }

    public StageSprite getSelectedItem() {
        try {
            // A stale index past the end of the list is reset to -1 and null is returned.
            if (this.selectedItemIndex > -1) {
                if (this.selectedItemIndex < this.items.size()) {
                    return this.items.get(this.selectedItemIndex);
                }
                this.selectedItemIndex = -1;
            }
        }
        catch (Exception e) {
            return null;
        }
        return null;
    }

    public boolean processItemClick(Scene.ITouchArea pSceneTouchEvent) {
        // Item taps are ignored while the skip dialog is open.
        if (this.skipLevelDialog.isVisible()) {
            return false;
        }
        boolean itemClick = false;
        if (pSceneTouchEvent instanceof BaseSprite) {
            BaseSprite sprite = (BaseSprite)pSceneTouchEvent;
            int index = this.items.indexOf(sprite);
            // Taps on sprites that are not inventory items return false so the caller can handle
            // them.
            if (index > -1) {
                this.selectedItemIndex = index;
                itemClick = true;
                this.selectRect.setVisible(true);
                this.selectRect.setPosition(this.selectPositions.get(index).x, this.selectPositions.get(index).y);
            }
        }
        return itemClick;
    }

    public boolean isSkipLevelDialogShown() {
        return this.skipLevelDialog.isVisible();
    }

    public void processHomeButton(Scene.ITouchArea pSceneTouchEvent) {
        // Home is ignored while the skip dialog is open.
        if (this.toMenu.equals(pSceneTouchEvent) && !this.skipLevelDialog.isVisible()) {
            Constants.sceneManager.setMainMenuScreen();
        } else if (this.skipLevelButton.equals(pSceneTouchEvent)) {
            if (Constants.currentStage2 != null) {
                // Without a network connection, game dialog 2341 is shown instead of the skip
                // dialog.
                if (ActivityAction.isNetworkAvailable()) {
                    this.skipLevelDialog.setVisible(true);
                } else {
                    ActivityAction.showGameDialog(2341);
                }
            }
        } else if (this.skipLevelYes.equals(pSceneTouchEvent) && this.skipLevelDialog.isVisible()) {
            Constants.currentStage2.forceOpenDoors();
            this.skipLevelDialog.setVisible(false);
        } else if (this.skipLevelNo.equals(pSceneTouchEvent) && this.skipLevelDialog.isVisible()) {
            this.skipLevelDialog.setVisible(false);
        }
    }

    /**
     * Post-increment, so the first call returns 10000 and the next returns 10001.
     */
    private int getDepth() {
        return this.inventoryDepthIndex++;
    }

}
