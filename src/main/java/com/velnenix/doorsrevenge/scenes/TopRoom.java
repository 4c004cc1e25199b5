/*
 * Base of a puzzle room built inside a GameScene: it creates the room's sprites, records and
 * releases their textures, and decides when touching the exit moves on. The constructor makes the
 * room the scene's touch listener and queues DownloadImageTask, which runs initRoom on the engine
 * update thread and later runRoom, after which isLoaded is true. Room setup calls an initSides or
 * initXmasSides variant to create a single NewDoor or a Door pair plus the touchable
 * nextLevelButton, and openDoors opens them. A tap on nextLevelButton then fades to the next stage
 * or, on the last one, returns to the menu.
 */
package com.velnenix.doorsrevenge.scenes;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velnenix.doorsrevenge.R;
import com.velnenix.doorsrevenge.objects.Door;
import com.velnenix.doorsrevenge.objects.FadeInScene;
import com.velnenix.doorsrevenge.objects.NewDoor;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;
import com.velnenix.doorsrevenge.vo.factories.TextureFactory;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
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

public class TopRoom
        implements GameScenes, Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {
    protected GameScene mainScene;

    /**
     * Set by openDoors, or by onAreaTouched when it finds the doors already open; once it is true,
     * openDoors does nothing more.
     */
    protected boolean isLevelComplete;
    private boolean isRoomLoaded;
    /**
     * Set when the FadeInScene is attached, so later taps on the exit never attach a second one.
     */
    protected boolean isStageFinish;
    /**
     * When true, passing the exit goes to the main menu with a completion dialog instead of the
     * next stage.
     */
    protected boolean isLastStage;

    protected String stageName;
    protected String TAG = getClass().getSimpleName();

    /**
     * Static, so one list is shared by every room; each constructor and each unloadTextures call
     * start it empty again. It holds the texture behind every region returned by getSkin and
     * getTiledSkin.
     */
    protected static ArrayList<ITexture> clearList;
    protected ArrayList<UnseenButton> buttons = new ArrayList<>();

    protected boolean isMissionsBanner;
    /**
     * File name of the background image inside a stage folder, used by initNewBackground,
     * getSideSkin and getExtraSkin.
     */
    protected String defaultBackName;

    /**
     * Created on first use by getSideSkin, or by getExtraSkin for the Christmas atlas below, and
     * unloaded separately from clearList.
     */
    private BitmapTextureAtlas sidesAtlas;

    /**
     * Next z-index handed out by getDepth.
     */
    private int depth = 0;

    protected StageSprite background;
    protected StageSprite[] sides;

    /**
     * nextLevelButton is the exit touch area. door belongs to the single-door layout and leftDoor
     * and rightDoor to the pair layouts; onAreaTouched and openDoors use the pair whenever door is
     * null.
     */
    protected StageSprite nextLevelButton;
    protected Door leftDoor;
    protected Door rightDoor;
    protected NewDoor door;


    /**
     * Two depths reserved right after the doors by the pair layouts.
     */
    protected int extraDoorLeftDepth;
    protected int extraDoorRightDepth;

    /**
     * Horizontal offset for the Christmas layout; it is private and never reassigned, so it stays
     * 0 and the offsets it adds have no effect.
     */
    private int allStageShiftedOn = 0;
    private BitmapTextureAtlas extraSidesAtlas;

    protected int oldDoorX;
    protected int oldDoorY;

    protected int currentViewIndex = 0;
    /**
     * Player input and the solution compared by checkTheCodeContains and checkTheCodeEquals;
     * clickedData must be non-null before either check runs.
     */
    protected String clickedData;
    protected String code;

    private StageSprite homeButton;

    public TopRoom(GameScene levelScene) {
        // Because clearList is static, this drops whatever an earlier room recorded, and
        // unloadTextures only releases textures loaded after this point.
        clearList = new ArrayList<>();
        mainScene = levelScene;
        isLevelComplete = false;
        isRoomLoaded = false;
        isLastStage = false;
        isStageFinish = false;
        isMissionsBanner = false;

        defaultBackName = "stage_back.jpg";

        extraSidesAtlas = null;
        sidesAtlas = null;


        Constants.IS_REARD_VIDEO_IN_PROCESS = false;
        // Starts the AsyncTask on the UI thread, because Android requires execute() to be called
        // there. It is posted, so the room's own fields are set before initRoom runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new DownloadImageTask().execute();
            }
        });
        // Sends the GameScene's area and scene touches to this room's onAreaTouched and
        // onSceneTouchEvent.
        levelScene.setOnAreaTouchListener(this);
        levelScene.setOnSceneTouchListener(this);



    }

    public void attachChild(IEntity entity) {
        mainScene.attachChild(entity);
    }

    /**
     * Attaching makes the sprite drawn; registering the touch area is what makes onAreaTouched
     * receive touches on it.
     */
    public void attachAndRegisterTouch(BaseSprite baseSprite) {
        mainScene.attachChild(baseSprite);
        mainScene.registerTouchArea(baseSprite);
    }

    public void attachAndRegisterTouch(Shape shape) {
        mainScene.attachChild(shape);
        mainScene.registerTouchArea(shape);

    }

    public void registerTouchArea(Scene.ITouchArea iTouchArea) {
        mainScene.registerTouchArea(iTouchArea);
    }

    private boolean handleAreaTouch(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX,
                                    float pTouchAreaLocalY) {
        return onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX,
                pTouchAreaLocalY);
    }

    private boolean handleSceneTouch(Scene scene, TouchEvent touchEvent) {
        return onSceneTouchEvent(scene, touchEvent);
    }

    /**
     * Handles a touch on any registered area. On a press, unless an ad is showing, the inventory
     * sees the touch first, and a press on nextLevelButton moves on only when the doors are open
     * and the stage is not yet finished. On a release the inventory checks for the home button.
     * The method returns true only when the last stage sends the player to the menu. It returns
     * false in every other case, including any exception, such as one from a null nextLevelButton.
     */
    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float touchAreaLocalX, float touchAreaLocalY) {
        try {

            if (touchEvent.isActionDown()) {
                if (!Constants.IS_AD_DISPLAYED) {
                    mainScene.getInventory().processItemClick(iTouchArea);

                    if (nextLevelButton.equals(iTouchArea)) {
                        Constants.IS_REARD_VIDEO_IN_PROCESS = false;
                        // Opening the doors by any route counts: finding them open here sets
                        // isLevelComplete even if openDoors never ran.
                        if (!(leftDoor == null) && leftDoor.isOpen() && rightDoor.isOpen()) {
                            isLevelComplete = true;
                        }
                        if (!(door == null) && door.isOpen()) {
                            isLevelComplete = true;
                        }

                        Log.i(TAG, "DATA : CLICKED");

                        // levels from 202 on use a single door instead of a left/right pair;
                        // Christmas rooms always have the pair
                        if(door == null) {
                            if (isLevelComplete && leftDoor.isOpen() && rightDoor.isOpen() && !isStageFinish) {
                                if (!isLastStage) {
                                    // isStageFinish is set right after the fade is attached, so a
                                    // second tap cannot start a second transition.
                                    attachChild(new FadeInScene(this));
                                    isStageFinish = true;
                                } else {
                                    // On the last stage this leaves for the menu, which also
                                    // unloads this stage's textures through currentStage if it is
                                    // set, and then shows the completion dialog.
                                    Constants.sceneManager.setMainMenuScreen();
                                    Constants.defaultContext.showGameDialog(R.id.dialog_congratz_for_completing);
                                    return true;
                                }

                            }
                        } else {
                            Log.i(TAG, "DATA : INSIDE " + isLevelComplete +" "+ isStageFinish + " " + door.isOpen());
                            if (isLevelComplete && door.isOpen() && !isStageFinish) {
                                if (!isLastStage) {
                                    attachChild(new FadeInScene(this));
                                    isStageFinish = true;
                                } else {
                                    Constants.sceneManager.setMainMenuScreen();
                                    Constants.defaultContext.showGameDialog(R.id.dialog_congratz_for_completing);
                                    return true;
                                }
                            }
                        }
                    }


                }


            }

            // Release events reach processHomeButton whether or not the ad flag checked for
            // presses is set.
            if (touchEvent.isActionUp()) {
                mainScene.getInventory().processHomeButton(iTouchArea);
            }
            return false;
        } catch (Exception e) { return false; }

    }


    /**
     * Returns the current depth and then increments it, so each call reserves the next z-index. If
     * nothing called it earlier, initSides() gives the button 0, the doors 1 and 2, the two extra
     * door depths 3 and 4, and the four frame strips 5 to 8.
     */
    public int getDepth() {
        return depth++;
    }

    /**
     * Single-door layout: a background with z-index 0 fills the room, and an invisible
     * nextLevelButton and a NewDoor share the same door texture at (x, y). Both are touch areas,
     * and sortChildren reorders the attached children by z-index. The door image is door.jpg when
     * isJpg is true and door.png otherwise.
     */
    protected void initSides(float x, float y, int scaleX, int scaleY, boolean isJpg) {
        initNewBackground();
        attachChild(background);

        TextureRegion tempTextureRegion = getSkin("stage" + stageName + "/door." + (isJpg?"jpg":"png"), scaleX, scaleY);
        nextLevelButton = new StageSprite(x, y, scaleX, scaleY, tempTextureRegion, getDepth());

        nextLevelButton.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        nextLevelButton.setAlpha(0f);

        door = new NewDoor(x, y, tempTextureRegion, getDepth());

        attachAndRegisterTouch(nextLevelButton);
        attachAndRegisterTouch(door);

        mainScene.sortChildren();
    }

    protected void initSides(float x, float y, int scaleX, int scaleY) {
        initSides(x, y, scaleX, scaleY, false);
    }

    /**
     * Loads the stage background through getSkin with sizes 512 and 1024 and draws it at 480x600
     * with z-index 0.
     */
    protected void initNewBackground() {
        background = new StageSprite(0, 0, 480, 600, getSkin("stage" + stageName + "/"+ defaultBackName, 512, 1024), 0);
    }

    /**
     * Pair layout for regular stages at fixed coordinates: a 206x271 exit area at (136, 164) is
     * cut from the background, and two 103-wide doors at x 137 and 240 cover it side by side. The
     * door image is a 2x1 tiled texture, and the right door gets a deepCopy so each door keeps its
     * own tile state. nextLevelButton is registered for touch but not attached, so it is never
     * drawn.
     */
    protected void initSides() {
        TiledTextureRegion tiledSkin = getTiledSkin("stage" + (Constants.CURRENT_LEVEL + 1) + "/door.jpg", 256, 512, 2, 1);

        nextLevelButton = new StageSprite(136, 164, 206, 271, getSideSkin(136, 164, 206, 271), getDepth());
        mainScene.registerTouchArea(nextLevelButton);

        leftDoor = new Door(137, 165, 103, 270, tiledSkin, getDepth(), 0, -1);
        rightDoor = new Door(240, 165, 103, 270, tiledSkin.deepCopy(), getDepth(), 1, 1);
        attachAndRegisterTouch(leftDoor);
        attachAndRegisterTouch(rightDoor);
        extraDoorLeftDepth = getDepth();
        extraDoorRightDepth = getDepth();

        initBackground();
    }

    /**
     * Frames the door area with four strips cut from the same background at matching coordinates.
     * The widths sum to 137 + 205 + 138 = 480 and the heights to 164 + 271 + 165 = 600, so the
     * strips and the exit together cover the 480x600 room.
     */
    protected void initBackground() {
        sides = new StageSprite[4];
        sides[0] = new StageSprite(0, 0, 480, 164, getSideSkin(0, 0, 480, 164), getDepth());
        sides[1] = new StageSprite(0, 164, 137, 271, getSideSkin(0, 164, 137, 271), getDepth());
        sides[2] = new StageSprite(342, 164, 138, 271, getSideSkin(342, 164, 138, 271), getDepth());
        sides[3] = new StageSprite(0, 435, 480, 165, getSideSkin(0, 435, 480, 165), getDepth());

        attachChild(sides[0]);
        attachChild(sides[1]);
        attachChild(sides[2]);
        attachChild(sides[3]);
    }

    /**
     * Christmas variant of the pair layout with a rectangle given by the caller, using textures
     * from the xmas folder for CHRISTMAS_CURRENT_LEVEL + 1. Each door is width / 2 wide and the
     * right one starts at x + width / 2, so an odd width leaves one pixel uncovered: width 205
     * gives two 102-wide doors at x and x + 102.
     */
    protected void initXmasSides(int x, int y, int width, int height) {
        TiledTextureRegion tiledSkin = getTiledSkin("xmas" + (Constants.CHRISTMAS_CURRENT_LEVEL + 1) + "/door.jpg", 512, 512, 2, 1);

        nextLevelButton = new StageSprite(x, y, width, height, getExtraSkin(x - allStageShiftedOn, y, width, height), getDepth());
        attachAndRegisterTouch(nextLevelButton);

        leftDoor = new Door(x, y, width / 2, height, tiledSkin, getDepth(), 0, -1);
        rightDoor = new Door(x + width/2, y, width / 2, height, tiledSkin.deepCopy(), getDepth(), 1, 1);
        attachAndRegisterTouch(leftDoor);
        attachAndRegisterTouch(rightDoor);
        extraDoorLeftDepth = getDepth();
        extraDoorRightDepth = getDepth();

        initXmasBackground(x, y, width, height);

    }

    /**
     * Builds the four strips around the rectangle from the stage size. Top spans the full width
     * down to y, left runs from 0 to x, right from x + width to the stage edge, and bottom from y
     * + height to the stage bottom. With a 480-wide stage, x 100 and width 200, the left strip is
     * 100 wide and the right one 180. A rectangle reaching outside the stage makes these widths or
     * heights negative.
     */
    protected void initXmasBackground(int x, int y, int width, int height) {
        sides = new StageSprite[4];

        float stageWidth = Constants.STAGE_WIDTH;
        float stageHeight = Constants.STAGE_HEIGHT;

        sides[0] = new StageSprite(allStageShiftedOn, 0, stageWidth, y, getExtraSkin(0, 0, (int) stageWidth, y), getDepth());
        sides[1] = new StageSprite(allStageShiftedOn, y, x - allStageShiftedOn, height, getExtraSkin(0, y, x - allStageShiftedOn, height), getDepth());
        sides[2] = new StageSprite(x+width, y, stageWidth - (x-allStageShiftedOn) - width, height, getExtraSkin(x - allStageShiftedOn + width, y, (int) stageWidth - (x-allStageShiftedOn) - width, height), getDepth());
        sides[3] = new StageSprite(allStageShiftedOn, y+height, stageWidth, stageHeight - y - height, getExtraSkin(0, y + height, (int) stageWidth, (int) stageHeight - y - height), getDepth());

        attachChild(sides[0]);
        attachChild(sides[1]);
        attachChild(sides[2]);
        attachChild(sides[3]);
    }

    protected void openDoors() {
        // Runs only once; after that, isLevelComplete blocks repeat calls. Rooms with the pair
        // (levels below 202 and Christmas rooms) open it, later levels open the single door.
        if (!isLevelComplete) {
            if(door == null) {
                leftDoor.openDoor();
                rightDoor.openDoor();
            } else {
                door.openDoor();
            }
            isLevelComplete = true;
        }
    }

    @Override
    public void forceOpenDoors() {
        openDoors();
    }

    @Override
    public void showDoorsXL() {

    }

    /**
     * Loads the stage background into a 512x1024 atlas on the first call, and later calls only cut
     * regions from it, so every side sprite shares one texture. The file path follows
     * CURRENT_LEVEL + 1, not stageName. This atlas is not put in clearList; unloadTextures
     * releases it separately.
     */
    public TextureRegion getSideSkin(int x, int y, int width, int height) {
        if(sidesAtlas == null) {
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
            sidesAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            String name = "stage" + (Constants.CURRENT_LEVEL + 1) + "/" + defaultBackName;
            BitmapTextureAtlasTextureRegionFactory.createFromAsset(sidesAtlas, Constants.defaultContext, name, 0, 0);
            Constants.defaultEngine.getTextureManager().loadTexture(sidesAtlas);
        }
        return new TextureRegion(sidesAtlas, x, y, width, height);
    }

    /**
     * Same as getSideSkin, but for the Christmas folder at CHRISTMAS_CURRENT_LEVEL + 1, kept in
     * its own atlas.
     */
    public TextureRegion getExtraSkin(int x, int y, int width, int height) {
        if(extraSidesAtlas == null) {
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
            extraSidesAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            String name = "xmas" + (Constants.CHRISTMAS_CURRENT_LEVEL + 1) + "/" + defaultBackName;
            BitmapTextureAtlasTextureRegionFactory.createFromAsset(extraSidesAtlas, Constants.defaultContext, name, 0, 0);
            Constants.defaultEngine.getTextureManager().loadTexture(extraSidesAtlas);
        }
        return new TextureRegion(extraSidesAtlas, x, y, width, height);
    }

    /**
     * Every texture fetched through the getSkin and getTiledSkin methods is recorded in clearList
     * so that unloadTextures can release it when the room is left.
     */
    public TextureRegion getSkin(String fileName, int scaleX, int scaleY) {
        TextureRegion tempTextureRegion = TextureFactory.getTexture(fileName, scaleX, scaleY);
        clearList.add(tempTextureRegion.getTexture());

        return tempTextureRegion;
    }

    public TextureRegion getSkin(String name) {
        TextureRegion tempTextureRegion = TextureFactory.getTexture(name);
        clearList.add(tempTextureRegion.getTexture());

        return tempTextureRegion;
    }

    public TiledTextureRegion getTiledSkin(String fileName, int scaleX, int scaleY, int tilesHor, int tilesVert) {
        TiledTextureRegion tempTextureRegion = TextureFactory.getTiledTexture(fileName, scaleX, scaleY, tilesHor,
                tilesVert);
        clearList.add(tempTextureRegion.getTexture());

        return tempTextureRegion;
    }

    protected boolean isInventoryItem(StageSprite item) {
        return mainScene.getInventory().isInventoryItem(item);
    }

    protected StageSprite getSelectedItem() {
        return mainScene.getInventory().getSelectedItem();
    }

    /**
     * Returns false when either the item or the current selection is null, and otherwise compares
     * them with equals.
     */
    protected boolean isSelectedItem(StageSprite item) {
        if (item == null || (mainScene.getInventory().getSelectedItem() == null)) {
            return false;
        }

        return mainScene.getInventory().getSelectedItem().equals(item);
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

    protected void addItem(StageSprite item) {
        mainScene.getInventory().addItem(item);
    }

    /**
     * Releases the recorded textures, then each atlas that was created, then empties the list and
     * resets the region factory's shared state. An exception in the first loop stops it and is
     * ignored, so textures after the failing one are not unloaded, but the atlases still are.
     */
    @Override
    public void unloadTextures() {
        try {
            for (ITexture iTexture : clearList) {
                Constants.defaultEngine.getTextureManager().unloadTexture(iTexture);
            }
        } catch (Exception e) {

        }
        if(sidesAtlas != null) {
            Constants.defaultEngine.getTextureManager().unloadTexture(sidesAtlas);
        }
        if(extraSidesAtlas != null) {
            Constants.defaultEngine.getTextureManager().unloadTexture(extraSidesAtlas);
        }

        clearList = new ArrayList<>();
        BitmapTextureAtlasTextureRegionFactory.reset();
    }

    protected void runRoom() {
        isRoomLoaded = true;
    }

    @Override
    public void onEnterFrame() {

    }

    /**
     * Attaches each UnseenButton in buttons and makes it touchable. It runs once on the update
     * thread from DownloadImageTask, so buttons added after that are not attached by it.
     */
    protected void initRoom() {
        for (UnseenButton btn : buttons) {
            attachAndRegisterTouch(btn);
        }
    }

    @Override
    public void onKeyPressed() {}

    @Override
    public boolean isLoaded() {
        return this.isRoomLoaded;
    }


    protected void playClickSound() {
        SoundsEnum.playSound(SoundsEnum.CLICK);
    }

    protected void playWrongSound() {
        SoundsEnum.playSound(SoundsEnum.WRONG);
    }

    protected void playSuccessSound() {
        SoundsEnum.playSound(SoundsEnum.SUCCESS);
    }

    /**
     * Opens the doors when the code appears anywhere in clickedData, so with code "123" an input
     * of "41230" passes. checkTheCodeEquals instead needs an exact match.
     */
    protected void checkTheCodeContains() {
        if(clickedData.contains(code)) {
            openDoors();
        }
    }

    protected void checkTheCodeEquals() {
        if(clickedData.equals(code)) {
            openDoors();
        }
    }

    public boolean isLevelComplete() {
        return isLevelComplete;
    }

    public void passLevel() {
        openDoors();
    }

    protected void onKeyCardInsert() {

    }

    /**
     * Scene touches are not handled at this level; it always returns false.
     */
    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) {
        return false;
    }


    /**
     * Builds the room on the engine's update thread, between frames. onPostExecute then runs on
     * the UI thread, and isLoaded stays false until the runRoom it queues after the build runs.
     */
    class DownloadImageTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Runs on a background thread. It queues initRoom and refineInventory on the update thread
         * without waiting, so the key visibility set next can apply before the room is built. The
         * key is hidden in Christmas levels, shown when all ads are blocked, and otherwise shown
         * only when the reward ad is ready. Any exception there, such as a current scene that is
         * not a GameScene, is ignored.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            publishProgress();

            Constants.defaultEngine.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    initRoom();
                    mainScene.refineInventory();
                }
            });

            try {
                if (Constants.IS_XMAS_LEVELS) {
                    ((GameScene) SceneManager.getManager().getCurrScene()).getInventory().setKeyVisible(false);
                } else if(Constants.IS_ALL_ADS_BLOCKED) {
                    ((GameScene) SceneManager.getManager().getCurrScene()).getInventory().setKeyVisible(true);
                } else {
                    ((GameScene) SceneManager.getManager().getCurrScene()).getInventory().setKeyVisible(Constants.defaultContext.rewardAd.isReady());
                }
            } catch (Exception e) {

            }

            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);


            try {
                // The interstitial plays only when ads are not blocked, the room was not entered
                // from the menu and CURRENT_LEVEL is at least 12; at level 11 it never plays.
                if (!Constants.IS_ALL_ADS_BLOCKED && !Constants.IS_CAME_FROM_MENU && Constants.CURRENT_LEVEL >= 12) {
                    Constants.defaultContext.displayInterstitialAd();
                }

                // Clears these three flags, so IS_CAME_FROM_MENU suppresses the interstitial only
                // for the first room that reaches this point after it was set.
                Constants.IS_RV_DISPLAYED = false;
                Constants.LEVEL_SKIPPED = false;
                Constants.IS_CAME_FROM_MENU = false;

                // An IllegalArgumentException earlier in this block skips the resets and runRoom,
                // which is queued on the engine thread, after the room has been built there.
                Constants.defaultEngine.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        runRoom();
                    }
                });
            } catch (IllegalArgumentException e) {

            }
        }
    }


}
