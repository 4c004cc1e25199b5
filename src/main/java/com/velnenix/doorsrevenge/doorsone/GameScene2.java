package com.velnenix.doorsrevenge.doorsone;

import com.velnenix.doorsrevenge.doorsone.stages.Stage1;
import com.velnenix.doorsrevenge.doorsone.stages.Stage10;
import com.velnenix.doorsrevenge.doorsone.stages.Stage11;
import com.velnenix.doorsrevenge.doorsone.stages.Stage12;
import com.velnenix.doorsrevenge.doorsone.stages.Stage13;
import com.velnenix.doorsrevenge.doorsone.stages.Stage14;
import com.velnenix.doorsrevenge.doorsone.stages.Stage15;
import com.velnenix.doorsrevenge.doorsone.stages.Stage16;
import com.velnenix.doorsrevenge.doorsone.stages.Stage17;
import com.velnenix.doorsrevenge.doorsone.stages.Stage18;
import com.velnenix.doorsrevenge.doorsone.stages.Stage19;
import com.velnenix.doorsrevenge.doorsone.stages.Stage2;
import com.velnenix.doorsrevenge.doorsone.stages.Stage20;
import com.velnenix.doorsrevenge.doorsone.stages.Stage21;
import com.velnenix.doorsrevenge.doorsone.stages.Stage22;
import com.velnenix.doorsrevenge.doorsone.stages.Stage23;
import com.velnenix.doorsrevenge.doorsone.stages.Stage24;
import com.velnenix.doorsrevenge.doorsone.stages.Stage25;
import com.velnenix.doorsrevenge.doorsone.stages.Stage26;
import com.velnenix.doorsrevenge.doorsone.stages.Stage27;
import com.velnenix.doorsrevenge.doorsone.stages.Stage28;
import com.velnenix.doorsrevenge.doorsone.stages.Stage29;
import com.velnenix.doorsrevenge.doorsone.stages.Stage3;
import com.velnenix.doorsrevenge.doorsone.stages.Stage30;
import com.velnenix.doorsrevenge.doorsone.stages.Stage31;
import com.velnenix.doorsrevenge.doorsone.stages.Stage32;
import com.velnenix.doorsrevenge.doorsone.stages.Stage33;
import com.velnenix.doorsrevenge.doorsone.stages.Stage34;
import com.velnenix.doorsrevenge.doorsone.stages.Stage35;
import com.velnenix.doorsrevenge.doorsone.stages.Stage36;
import com.velnenix.doorsrevenge.doorsone.stages.Stage37;
import com.velnenix.doorsrevenge.doorsone.stages.Stage38;
import com.velnenix.doorsrevenge.doorsone.stages.Stage39;
import com.velnenix.doorsrevenge.doorsone.stages.Stage4;
import com.velnenix.doorsrevenge.doorsone.stages.Stage40;
import com.velnenix.doorsrevenge.doorsone.stages.Stage41;
import com.velnenix.doorsrevenge.doorsone.stages.Stage42;
import com.velnenix.doorsrevenge.doorsone.stages.Stage43;
import com.velnenix.doorsrevenge.doorsone.stages.Stage44;
import com.velnenix.doorsrevenge.doorsone.stages.Stage45;
import com.velnenix.doorsrevenge.doorsone.stages.Stage46;
import com.velnenix.doorsrevenge.doorsone.stages.Stage47;
import com.velnenix.doorsrevenge.doorsone.stages.Stage48;
import com.velnenix.doorsrevenge.doorsone.stages.Stage49;
import com.velnenix.doorsrevenge.doorsone.stages.Stage5;
import com.velnenix.doorsrevenge.doorsone.stages.Stage50;
import com.velnenix.doorsrevenge.doorsone.stages.Stage51;
import com.velnenix.doorsrevenge.doorsone.stages.Stage52;
import com.velnenix.doorsrevenge.doorsone.stages.Stage53;
import com.velnenix.doorsrevenge.doorsone.stages.Stage54;
import com.velnenix.doorsrevenge.doorsone.stages.Stage55;
import com.velnenix.doorsrevenge.doorsone.stages.Stage56;
import com.velnenix.doorsrevenge.doorsone.stages.Stage57;
import com.velnenix.doorsrevenge.doorsone.stages.Stage58;
import com.velnenix.doorsrevenge.doorsone.stages.Stage59;
import com.velnenix.doorsrevenge.doorsone.stages.Stage6;
import com.velnenix.doorsrevenge.doorsone.stages.Stage60;
import com.velnenix.doorsrevenge.doorsone.stages.Stage61;
import com.velnenix.doorsrevenge.doorsone.stages.Stage62;
import com.velnenix.doorsrevenge.doorsone.stages.Stage63;
import com.velnenix.doorsrevenge.doorsone.stages.Stage64;
import com.velnenix.doorsrevenge.doorsone.stages.Stage65;
import com.velnenix.doorsrevenge.doorsone.stages.Stage66;
import com.velnenix.doorsrevenge.doorsone.stages.Stage67;
import com.velnenix.doorsrevenge.doorsone.stages.Stage68;
import com.velnenix.doorsrevenge.doorsone.stages.Stage69;
import com.velnenix.doorsrevenge.doorsone.stages.Stage7;
import com.velnenix.doorsrevenge.doorsone.stages.Stage8;
import com.velnenix.doorsrevenge.doorsone.stages.Stage9;
import com.velnenix.doorsrevenge.utils.Saver;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;

/**
 * Hosts one stage at a time, built from scenes at the zero-based index
 * Constants.CURRENT_LEVEL_NEW.
 */
public class GameScene2
extends Scene {
    private GameScenes2 currentStage;
    private static final String TAG = "GameScene2";
    private ArrayList<Class> xmasScenes;
    private Inventory2 inventory;
    /**
     * List order is level order, so index 0 is Stage1. Each class needs a public constructor
     * taking GameScene2, because createLevel builds stages by reflection.
     */
    private ArrayList<Class> scenes = new ArrayList<Class>(){{
        add(Stage1.class);
        add(Stage2.class);
        add(Stage3.class);
        add(Stage4.class);
        add(Stage5.class);
        add(Stage6.class);
        add(Stage7.class);
        add(Stage8.class);
        add(Stage9.class);
        add(Stage10.class);
        add(Stage11.class);
        add(Stage12.class);
        add(Stage13.class);
        add(Stage14.class);
        add(Stage15.class);
        add(Stage16.class);
        add(Stage17.class);
        add(Stage18.class);
        add(Stage19.class);
        add(Stage20.class);
        add(Stage21.class);
        add(Stage22.class);
        add(Stage23.class);
        add(Stage24.class);
        add(Stage25.class);
        add(Stage26.class);
        add(Stage27.class);
        add(Stage28.class);
        add(Stage29.class);
        add(Stage30.class);
        add(Stage31.class);
        add(Stage32.class);
        add(Stage33.class);
        add(Stage34.class);
        add(Stage35.class);
        add(Stage36.class);
        add(Stage37.class);
        add(Stage38.class);
        add(Stage39.class);
        add(Stage40.class);
        add(Stage41.class);
        add(Stage42.class);
        add(Stage43.class);
        add(Stage44.class);
        add(Stage45.class);
        add(Stage46.class);
        add(Stage47.class);
        add(Stage48.class);
        add(Stage49.class);
        add(Stage50.class);
        add(Stage51.class);
        add(Stage52.class);
        add(Stage53.class);
        add(Stage54.class);
        add(Stage55.class);
        add(Stage56.class);
        add(Stage57.class);
        add(Stage58.class);
        add(Stage59.class);
        add(Stage60.class);
        add(Stage61.class);
        add(Stage62.class);
        add(Stage63.class);
        add(Stage64.class);
        add(Stage65.class);
        add(Stage66.class);
        add(Stage67.class);
        add(Stage68.class);
        add(Stage69.class);
    }};

    /**
     * The inventory is created before createLevel, so getInventory already returns it while the
     * first stage is being constructed.
     */
    public GameScene2() {
        this.inventory = new Inventory2(this);
        createLevel();
    }

    /**
     * createLevel calls clearUpdateHandlers first, so this handler has to be registered again
     * every time a level is built.
     */
    private void registerGlobalUpdateHandler() {
        this.registerUpdateHandler(new IUpdateHandler() {

            @Override
            public void onUpdate(float pSecondsElapsed) {
                // Advances only while a next stage exists. On the last index (68 of 69) the flag
                // stays set and nothing is rebuilt.
                if (Constants.isLevelComplete && Constants.CURRENT_LEVEL_NEW < GameScene2.this.scenes.size() - 1) {
                    // The flag is cleared before rebuilding so the next frame does not advance a
                    // second time.
                    Constants.isLevelComplete = false;
                    Constants.CURRENT_LEVEL_NEW = Constants.CURRENT_LEVEL_NEW + 1;
                    GameScene2.this.createLevel();
                }
                if (Constants.isNeedRefresh) {
                    // A refresh rebuilds the same index. Clearing the flag afterwards is enough,
                    // because createLevel never reads it.
                    GameScene2.this.createLevel();
                    Constants.isNeedRefresh = false;
                }
                // Per-frame work reaches the stage only after it reports loaded. The null check
                // covers the time before currentStage is first assigned.
                if (GameScene2.this.currentStage != null && GameScene2.this.currentStage.isLoaded()) {
                    GameScene2.this.currentStage.onEnterFrame();
                }
            }

            @Override
            public void reset() {
            }
        });
    }

    public Inventory2 getInventory() {
        return this.inventory;
    }

    private void createLevel() {
        // The previous stage's children, touch areas and handlers are all dropped, so none of them
        // keep drawing, receiving touches or updating.
        this.detachChildren();
        this.clearTouchAreas();
        this.clearUpdateHandlers();
        this.registerGlobalUpdateHandler();
        try {
            // An index past the end is clamped to the last stage, e.g. 75 with 69 stages becomes
            // 68.
            if (Constants.CURRENT_LEVEL_NEW >= this.scenes.size()) {
                Constants.CURRENT_LEVEL_NEW = this.scenes.size() - 1;
            }
            this.currentStage = (GameScenes2)this.scenes.get(Constants.CURRENT_LEVEL_NEW.intValue()).getConstructor(GameScene2.class).newInstance(this);
            // Published in Constants so Inventory2 can call forceOpenDoors on the live stage.
            Constants.currentStage2 = this.currentStage;
        }
        catch (Exception e) {
            // Any reflective failure, including an exception thrown inside the stage constructor,
            // is rethrown unchecked.
            throw new RuntimeException(e);
        }
        // Progress only moves forward, so replaying an earlier stage leaves COMPLETED_LEVELS_NEW
        // unchanged. saveRebornLevel runs before the field is raised.
        if (Constants.CURRENT_LEVEL_NEW > Constants.COMPLETED_LEVELS_NEW) {
            Saver.saveRebornLevel();
            Constants.COMPLETED_LEVELS_NEW = Constants.CURRENT_LEVEL_NEW;
        }
    }

    public void refineInventory() {
        this.inventory.refineInventory();
    }

}
