/*
 * Runs a pair-matching puzzle over 48 touchable tiles, each carrying a label that occurs on
 * exactly two tiles. onAreaTouched keeps the first tile of a pair in lastClickedBrand. The second
 * tap shows both tiles when the labels match; on a mismatch it hides every tile and all progress
 * is lost. After each match, checkTheWin looks for any tile still not shown, and when none is left
 * it opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.HideRect;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage159 extends TopRoom {

    private ArrayList<HideRect> brands;
    /**
     * First tile of the pair being formed, or null when no pair is in progress.
     */
    private HideRect lastClickedBrand;

    public Stage159(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        lastClickedBrand = null;
        // Tiles match only by their label string; their position and list order play no part in
        // matching.
        brands = new ArrayList<HideRect>() {{
            add(new HideRect(3, 35, 56, 50, getDepth(), "AlfaRomeo"));
            add(new HideRect(63, 35, 56, 50, getDepth(), "Mazda"));
            add(new HideRect(122, 35, 56, 50, getDepth(), "Pepsi"));
            add(new HideRect(182, 35, 56, 50, getDepth(), "Nestle"));
            add(new HideRect(241, 35, 56, 50, getDepth(), "WV"));
            add(new HideRect(300, 35, 56, 50, getDepth(), "Lego"));
            add(new HideRect(361, 35, 56, 50, getDepth(), "Pegeout"));
            add(new HideRect(420, 35, 56, 50, getDepth(), "Fiat"));

            add(new HideRect(3, 92, 56, 50, getDepth(), "Ford"));
            add(new HideRect(63, 92, 56, 50, getDepth(), "Yamaha"));
            add(new HideRect(122, 92, 56, 50, getDepth(), "Kodak"));
            add(new HideRect(182, 92, 56, 50, getDepth(), "Audi"));
            add(new HideRect(241, 92, 56, 50, getDepth(), "Pegeout"));
            add(new HideRect(300, 92, 56, 50, getDepth(), "CocaCola"));
            add(new HideRect(361, 92, 56, 50, getDepth(), "WV"));
            add(new HideRect(420, 92, 56, 50, getDepth(), "IBM"));

            add(new HideRect(3, 149, 56, 50, getDepth(), "NIKE"));
            add(new HideRect(63, 149, 56, 50, getDepth(), "MasterCard"));
            add(new HideRect(361, 149, 56, 50, getDepth(), "Kodak"));
            add(new HideRect(420, 149, 56, 50, getDepth(), "MasterCard"));

            add(new HideRect(3, 204, 56, 50, getDepth(), "BMW"));
            add(new HideRect(63, 204, 56, 50, getDepth(), "NIKE"));
            add(new HideRect(361, 204, 56, 50, getDepth(), "CANON"));
            add(new HideRect(420, 204, 56, 50, getDepth(), "IBM"));

            add(new HideRect(3, 262, 56, 50, getDepth(), "XEROX"));
            add(new HideRect(63, 262, 56, 50, getDepth(), "APPLE"));
            add(new HideRect(361, 262, 56, 50, getDepth(), "AlfaRomeo"));
            add(new HideRect(420, 262, 56, 50, getDepth(), "Ford"));

            add(new HideRect(3, 321, 56, 50, getDepth(), "CANON"));
            add(new HideRect(63, 321, 56, 50, getDepth(), "RENAULT"));
            add(new HideRect(361, 321, 56, 50, getDepth(), "APPLE"));
            add(new HideRect(420, 321, 56, 50, getDepth(), "SHELL"));

            add(new HideRect(3, 379, 56, 50, getDepth(), "RENAULT"));
            add(new HideRect(63, 379, 56, 50, getDepth(), "Lego"));
            add(new HideRect(361, 379, 56, 50, getDepth(), "Audi"));
            add(new HideRect(420, 379, 56, 50, getDepth(), "BMW"));


            add(new HideRect(153, 205, 56, 50, getDepth(), "Yamaha"));
            add(new HideRect(212, 205, 56, 50, getDepth(), "Mercedes"));
            add(new HideRect(272, 205, 56, 50, getDepth(), "Nestle"));

            add(new HideRect(153, 264, 56, 50, getDepth(), "Pepsi"));
            add(new HideRect(212, 264, 56, 50, getDepth(), "Mazda"));
            add(new HideRect(272, 264, 56, 50, getDepth(), "SHELL"));

            add(new HideRect(153, 319, 56, 50, getDepth(), "SHKODA"));
            add(new HideRect(212, 319, 56, 50, getDepth(), "Fiat"));
            add(new HideRect(272, 319, 56, 50, getDepth(), "Mercedes"));

            add(new HideRect(153, 375, 56, 50, getDepth(), "CocaCola"));
            add(new HideRect(212, 375, 56, 50, getDepth(), "XEROX"));
            add(new HideRect(272, 375, 56, 50, getDepth(), "SHKODA"));
        }};
        for (HideRect brand : brands) {
            attachAndRegisterTouch(brand);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float v, float v1) {
        if (super.onAreaTouched(touchEvent, touchArea, v, v1)) {
            return true;
        }
        // Tiles already shown are skipped, so a matched pair cannot be picked again.
        if (touchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            for (HideRect brand : brands) {
                if (brand.equals(touchArea) && !brand.isShown()) {
                    if (lastClickedBrand != null) {
                        // Tapping the same tile twice cancels the selection rather than matching
                        // the tile with itself.
                        if (lastClickedBrand.equals(brand)) {
                            brand.hide();
                            lastClickedBrand = null;
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;
                        } else
                            if (lastClickedBrand.getData().equals(brand.getData())) {
                            lastClickedBrand.show();
                            brand.show();
                            checkTheWin();
                        } else {
                            // A wrong pair hides every tile, including pairs matched earlier, so
                            // the puzzle starts over.
                            hideAll();
                        }
                        lastClickedBrand = null;
                    } else {
                        // The first tap only records the tile; this branch shows nothing.
                        lastClickedBrand = brand;
                    }
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }
        // Touches that land on no tile, or on a tile already shown, are left unhandled.
        return false;
    }

    private void hideAll() {
        for (HideRect brand : brands) {
            brand.hide();
        }
    }

    /**
     * Stops at the first tile that is not shown. With all 48 shown and the level not yet complete,
     * it opens the doors, hides the tiles again and plays the success sound. The isLevelComplete
     * check keeps this from repeating.
     */
    private void checkTheWin() {
        boolean isTheWin = true;
        for (HideRect brand : brands) {
            if (!brand.isShown()) {
                isTheWin = false;
                break;
            }
        }
        if (isTheWin && !isLevelComplete) {
            openDoors();
            for (HideRect brand : brands) {
                brand.hide();
            }
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }
}
