/*
 * Base room for a level screen. It builds a door frame with two doors, background pieces cut from
 * one level image, and either an animated arrow or a closing message, then routes taps to the
 * inventory and to the next-level logic. Construction starts a background task that queues setup
 * work on the engine's update thread, and a later step marks the room as loaded. Textures fetched
 * through the skin helpers are collected in a shared list, so unloadTextures can release them
 * together with the side atlas. Subclasses supply the puzzle through code, clickedData, buttons
 * and the overridable hooks.
 */
package com.velnenix.doorsrevenge.doorsone;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.velnenix.doorsrevenge.activity.ActivityAction;
import com.velnenix.doorsrevenge.objects.Door;
import com.velnenix.doorsrevenge.objects.FadeInScene;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.utils.Saver;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;
import com.velnenix.doorsrevenge.vo.enums.TexturesEnum;
import com.velnenix.doorsrevenge.vo.factories.TextureFactory;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseBackIn;
import org.anddev.andengine.util.modifier.ease.EaseBackInOut;

public class TopRoom2 implements GameScenes2, Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {

    protected String TAG = getClass().getSimpleName();

    private int allStageShiftedOn = 0;
    /**
     * Static, so every room shares this one list. Each constructor replaces it with an empty list,
     * and unloadTextures replaces it again after releasing its entries.
     */
    protected static ArrayList<ITexture> clearList;

    protected GameScene2 mainScene;
    protected StageObject doorsArrow;

    /**
     * Depth values taken from the counter in initSides straight after the two doors' values.
     */
    protected int extraDoorRightDepth;
    protected int extraDoorLeftDepth;

    protected int oldDoorX;
    protected int oldDoorY;

    protected ArrayList<UnseenButton> buttons = new ArrayList<UnseenButton>();

    /**
     * checkTheCodeContains and checkTheCodeEquals compare clickedData against code. Both must be
     * non-null before those calls, or a NullPointerException is thrown.
     */
    protected String code;
    protected String clickedData;
    protected StageSprite nextLevelButton;
    protected StageSprite[] sides;
    private StageSprite homeButton;
    protected StageSprite comingSoonMessage;

    private boolean isLevelComplete;
    private boolean isRoomLoaded;
    protected boolean isLastStage;

    private boolean isScreenLocked;

    /**
     * Counter handed out by getDepth. It starts at 0 for each room.
     */
    private int depth = 0;

    protected String defaultBackName;
    private Rectangle adShadow;

    private BitmapTextureAtlas extraSidesAtlas = null;
    private BitmapTextureAtlas sidesAtlas = null;

    protected int currentViewIndex = 0;
    protected String stageName;

    protected Door leftDoor;
    protected Door rightDoor;

    public TopRoom2(GameScene2 mainScene) {
        clearList = new ArrayList<ITexture>();
        currentViewIndex = 0;
        this.mainScene = mainScene;

        isLevelComplete     = false;
        isRoomLoaded        = false;
        isLastStage         = false;
        isScreenLocked      = false;

        // Only used the first time getSideSkin runs. A subclass must change it before then,
        // because the atlas is built once.
        defaultBackName     = "stage_back.jpg";

        extraSidesAtlas = null;
        sidesAtlas = null;

        // An AsyncTask has to be created and started on the UI thread, so the start is posted
        // there. The worker queues initRoom and refineInventory on the engine's update thread, and
        // runRoom is queued there after them from the UI thread. Posting also lets the room's own
        // fields be set before initRoom runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DownloadImageTask task = new DownloadImageTask();
                task.execute();
            }
        });

        // Registering the room for both scene and area touches replaces any listeners the scene
        // had before.
        mainScene.setOnAreaTouchListener(this);
        mainScene.setOnSceneTouchListener(this);
    }

    public void attachChild(IEntity entity) {
        mainScene.attachChild(entity);
    }

    public void attachAndRegisterTouch(BaseSprite target) {
        mainScene.attachChild(target);
        mainScene.registerTouchArea(target);
    }

    public void attachAndRegisterTouch(Shape target) {
        mainScene.attachChild(target);
        mainScene.registerTouchArea(target);
    }

    public void registerTouchArea(Scene.ITouchArea target) {
        mainScene.registerTouchArea(target);
    }

    /**
     * Returning false leaves scene-level touches unconsumed.
     */
    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        return false;
    }

    private boolean handleAreaTouch(TouchEvent event, Scene.ITouchArea area, float x, float y) {
        return onAreaTouched(event, area, x, y);
    }

    private boolean handleSceneTouch(Scene scene, TouchEvent tEvent) {
        return this.onSceneTouchEvent(scene, tEvent);
    }

    /**
     * Only a down event, arriving while the skip-level dialog is hidden, reaches the inventory and
     * the door buttons. Up events always go to the home-button handler. Any exception inside is
     * swallowed, and the current value of touched is returned.
     */
    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float x, float y) {
        boolean touched = false;
        try {
            if (event.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
                mainScene.getInventory().processItemClick(area);

                {
                    if (nextLevelButton.equals(area)) {
                        // Doors opened by any path count as completion here, even if openDoors
                        // never ran.
                        if (leftDoor != null && leftDoor.isOpen() && rightDoor.isOpen()) isLevelComplete = true;
                        // Trace: both doors open, screen unlocked, not the last stage. The fade
                        // scene is attached, the screen is locked so repeated taps during the fade
                        // do nothing, and true is returned.
                        if (isLevelComplete && leftDoor.isOpen() && rightDoor.isOpen()) {
                            if (!isScreenLocked()) {
                                if (!isLastStage) {
                                    FadeInScene fadeInScene = new FadeInScene(this);
                                    attachChild(fadeInScene);
                                    lockScreen();
                                    return true;
                                }
                            }
                        }
                    }

                    // comingSoonMessage is only created on the last stage. Tapping it once the
                    // doors are open calls rateGame and reports the touch as handled.
                    if (comingSoonMessage != null) {
                        if (isLevelComplete && leftDoor.isOpen() && rightDoor.isOpen()) {
                            if (comingSoonMessage.equals(area)) {
                                touched = true;
                                ActivityAction.rateGame();
                            }
                        }
                    }
                }
            }

            // Runs even while the skip-level dialog is shown, because only the down branch checks
            // for it.
            if (event.isActionUp()) {
                mainScene.getInventory().processHomeButton(area);
            }
        } catch (Exception ignored) {}
        return touched;
    }

    @Override
    public void onEnterFrame() {
    }

    /**
     * Post-increment: the first call returns 0, then 1, 2 and so on. In initSides the order is the
     * next-level button, the message or arrow, the left door, the right door, the two extra
     * depths, and then the four side pieces.
     */
    public int getDepth() {
        return depth++;
    }

    /**
     * CURRENT_LEVEL_NEW is zero-based here. Index 0 loads reborn/level1/door.jpg, a 512×512 image
     * split into 2 columns and 1 row of tiles.
     */
    protected void initSides() {
        TiledTextureRegion tiledDoorTexture;

        tiledDoorTexture = getTiledSkin("reborn/level" + (Constants.CURRENT_LEVEL_NEW+1) + "/door.jpg", 512, 512, 2, 1);

        // Covers the whole 310×310 door opening at (86,153), using the same area of the level back
        // image. This first getSideSkin call is what builds the sides atlas.
        nextLevelButton = new StageSprite(86, 153, 310, 310, getSideSkin(86, 153, 310, 310), getDepth());

        attachChild(nextLevelButton);

        if (isLastStage) {

            if (LocaleData.isRussian()) {
                comingSoonMessage = new StageSprite(92, 283, 298, 176, getSkin("tutor/coming_soon_ru.png", 512, 256), getDepth());
                attachAndRegisterTouch(comingSoonMessage);
            } else {
                comingSoonMessage = new StageSprite(92, 283, 298, 176, getSkin("tutor/coming_soon_en.png", 512, 256), getDepth());
                attachAndRegisterTouch(comingSoonMessage);
            }

        } else {
            // The arrow's frames advance every 50 ms, looping. The modifier moves it from
            // applyV(248) to applyV(208) in 0.5 s, then back in 0.5 s, repeating forever.
            doorsArrow = new StageObject(174, 208, 134, 200, TexturesEnum.DOOR_ARROW.getTiledTextureRegion(), 0, getDepth());
            doorsArrow.animate(50, true);
            doorsArrow.registerEntityModifier(new LoopEntityModifier(
                    new SequenceEntityModifier(
                            new MoveYModifier(0.5f, StagePosition.applyV(248), StagePosition.applyV(208), EaseBackInOut.getInstance()),
                            new MoveYModifier(0.5f, StagePosition.applyV(208), StagePosition.applyV(248), EaseBackIn.getInstance())
                    )
            ));
            attachChild(doorsArrow);
        }

        // Already attached above, so only its touch area is registered here.
        mainScene.registerTouchArea(nextLevelButton);

        // The left door spans x 86–241 and the right door x 241–396; together they fill the
        // 310-wide opening. The right door gets a deep copy of the tiled region, so each door
        // keeps its own current tile.
        leftDoor = new Door(86, 153, 155, 310, tiledDoorTexture, getDepth(), 0, -1);
        rightDoor = new Door(241, 153, 155, 310, tiledDoorTexture.deepCopy(), getDepth(), 1, 1);

        attachAndRegisterTouch(leftDoor);
        attachAndRegisterTouch(rightDoor);

        extraDoorLeftDepth = getDepth();
        extraDoorRightDepth = getDepth();

        initBackground();
    }

    protected void initBackground() {
        // Texture coordinates equal screen coordinates. The pieces are a top strip 153 high, left
        // and right columns 86 wide beside the opening, and a bottom strip from y 463 (153 + 310)
        // to 600 (463 + 137).
        sides = new StageSprite[]{
                new StageSprite(0, 0, 480, 153, getSideSkin(0, 0, 480, 153), getDepth()),
                new StageSprite(0, 153, 86, 310, getSideSkin(0, 153, 86, 310), getDepth()),
                new StageSprite(396, 153, 86, 310, getSideSkin(396, 153, 86, 310), getDepth()),
                new StageSprite(0, 463, 480, 137, getSideSkin(0, 463, 480, 137), getDepth())
        };
        attachChild(sides[0]);
        attachChild(sides[1]);
        attachChild(sides[2]);
        attachChild(sides[3]);
    }

    /**
     * isLevelComplete guards the body, so only the first call opens the doors and plays the sound.
     * On the last stage, where comingSoonMessage exists, it also advances the saved level counter.
     */
    protected void openDoors() {
        if (!isLevelComplete) {
            leftDoor.openDoor();
            rightDoor.openDoor();

            isLevelComplete = true;

            SoundsEnum.playSound(SoundsEnum.SUCCESS);

            if (comingSoonMessage != null) {
                Constants.CURRENT_LEVEL_NEW++;
                Saver.saveRebornLevel();
            }
        }
    }

    @Override
    public void forceOpenDoors() {
        openDoors();
    }

    /**
     * The atlas is built lazily from the level's back image placed at (0,0). Later calls only cut
     * new regions from it. Example: level index 2 reads reborn/level3/stage_back.jpg. It is not
     * added to clearList; unloadTextures releases it separately.
     */
    public TextureRegion getSideSkin(int pTextureX, int pTextureY, int pWidth, int pHeight) {
        if (sidesAtlas == null) {
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
            sidesAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            String levelBackPath = "reborn/level" + (Constants.CURRENT_LEVEL_NEW+1) + "/" + defaultBackName;
            BitmapTextureAtlasTextureRegionFactory.createFromAsset(sidesAtlas, Constants.defaultContext, levelBackPath, 0, 0);
            Constants.defaultEngine.getTextureManager().loadTexture(sidesAtlas);
        }
        TextureRegion region = new TextureRegion(sidesAtlas, pTextureX, pTextureY, pWidth, pHeight);
        return region;
    }

    /**
     * Every texture fetched is appended to clearList for unloadTextures. Fetching the same
     * resource twice adds it twice.
     */
    public TextureRegion getSkin(String resourceName, int pTextureWidth, int pTextureHeight) {
        TextureRegion textureRegion = TextureFactory.getTexture(resourceName, pTextureWidth, pTextureHeight);
        ITexture texture = textureRegion.getTexture();
        clearList.add(texture);
        return textureRegion;
    }

    public TextureRegion getSkin(String resourceName) {
        TextureRegion textureRegion = TextureFactory.getTexture(resourceName);
        ITexture texture = textureRegion.getTexture();
        clearList.add(texture);
        return textureRegion;
    }

    public TiledTextureRegion getTiledSkin(String resourceName, int pTextureWidth, int pTextureHeight, int pTiledColumns, int pTiledRows) {
        TiledTextureRegion tiledTextureRegion = TextureFactory.getTiledTexture(resourceName, pTextureWidth, pTextureHeight, pTiledColumns, pTiledRows);
        ITexture texture = tiledTextureRegion.getTexture();
        clearList.add(texture);
        return tiledTextureRegion;
    }

    protected boolean isInventoryItem(StageSprite item) {
        return mainScene.getInventory().isInventoryItem(item);
    }

    protected StageSprite getSelectedItem() {
        return mainScene.getInventory().getSelectedItem();
    }

    /**
     * A null sprite or no current selection both give false.
     */
    protected boolean isSelectedItem(StageSprite sprite) {
        if (sprite != null && mainScene.getInventory().getSelectedItem() != null) {
            return mainScene.getInventory().getSelectedItem().equals(sprite);
        }
        return false;
    }

    protected void removeSelectedItem() {
        mainScene.getInventory().removeSelectedItem();
    }

    protected void dropSelection() {
        mainScene.getInventory().dropSelection();
    }

    protected void hideSelectedItem() {
        mainScene.getInventory().hideSelectedItem();
    }

    protected void addItem(StageSprite sprite) {
        mainScene.getInventory().addItem(sprite);
    }

    protected void onKeyCardInsert() {
    }

    @Override
    public void onKeyPressed() {
    }

    /**
     * An exception in the loop skips the rest of the list, but the atlases are still unloaded. The
     * list is then emptied, the region factory reset, and all scene children detached.
     */
    @Override
    public void unloadTextures() {
        try {
            for (ITexture texture : clearList) {
                Constants.defaultEngine.getTextureManager().unloadTexture(texture);
            }
        } catch (Exception ignored) {}
        if (sidesAtlas != null) Constants.defaultEngine.getTextureManager().unloadTexture(sidesAtlas);
        if (extraSidesAtlas != null) Constants.defaultEngine.getTextureManager().unloadTexture(extraSidesAtlas);
        clearList = new ArrayList<ITexture>();
        BitmapTextureAtlasTextureRegionFactory.reset();
        mainScene.detachChildren();
    }

    /**
     * Nothing here touches the network. doInBackground only queues work on the update thread and
     * returns true, so onPostExecute can run before initRoom has executed.
     */
    class DownloadImageTask extends AsyncTask<Void, Void, Boolean> {

        protected Boolean doInBackground(Void... values) {
            // Called with no values. onProgressUpdate only forwards to the superclass.
            publishProgress();
            Constants.defaultEngine.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    initRoom();
                    mainScene.refineInventory();
                }
            });
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            try {
                // An interstitial is shown only when ads are not blocked, the level index is at
                // least 11, and the player did not just come from the menu. Clearing
                // IS_CAME_FROM_MENU afterwards means only the first room after the menu skips it.
                if (!Constants.IS_ALL_ADS_BLOCKED && (Constants.CURRENT_LEVEL_NEW >= 11 && !Constants.IS_CAME_FROM_MENU)) {
                    Constants.defaultContext.displayInterstitialAd();
                }
                Constants.IS_RV_DISPLAYED = false;
                Constants.LEVEL_SKIPPED = false;
                Constants.IS_CAME_FROM_MENU = false;
                Constants.defaultEngine.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        runRoom();
                    }
                });
            } catch (IllegalArgumentException e) {}
        }
    }

    /**
     * The only place that sets the flag read by isLoaded.
     */
    protected void runRoom() {
        isRoomLoaded = true;
    }

    /**
     * Subclasses must fill buttons before this runs on the update thread; later additions are not
     * attached here.
     */
    protected void initRoom() {
        for (UnseenButton button : buttons) {
            attachAndRegisterTouch(button);
        }
    }

    @Override
    public boolean isLoaded() {
        return isRoomLoaded;
    }

    protected void playClickSound() {
        SoundsEnum.playSound(SoundsEnum.CLICK);
    }

    protected void playSuccessSound() {
        SoundsEnum.playSound(SoundsEnum.SUCCESS);
    }

    /**
     * Passes if code appears anywhere in clickedData. For example, "91234" contains "123".
     */
    protected void checkTheCodeContains() {
        if (clickedData.contains(code)) {
            openDoors();
        }
    }

    /**
     * Needs an exact match: "91234" does not equal "123".
     */
    protected void checkTheCodeEquals() {
        if (clickedData.equals(code)) openDoors();
    }

    protected boolean isScreenLocked() {
        return isScreenLocked;
    }

    protected void unlockScreen() {
        isScreenLocked = false;
    }

    protected void lockScreen() {
        isScreenLocked = true;
    }

    public boolean isLevelComplete() {
        return isLevelComplete;
    }

    /**
     * Same effect as forceOpenDoors. Because of the completion guard, repeated calls after the
     * first do nothing.
     */
    public void passLevel() {
        openDoors();
    }
}
