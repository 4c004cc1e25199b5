/*
 * Runs a room where ten marked circles sway sideways over number tiles and blink one at a time in
 * a fixed order, while a pop-up dial takes a ten-digit code. initRoom builds the tiles, the
 * circles, the hidden CellPad dial and the invisible button that opens it, then starts the blink
 * chain, which reschedules itself from its own finish callback. onEnterFrame moves each circle
 * around the x saved in its user data. Dial taps build input, which resets whenever it stops being
 * a prefix of code. A full match hides the dial and passes the level, while a press outside the
 * dial closes it and clears input.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage227 extends TopRoom {
    /**
     * Circle i pairs with numbers i and numframes[i]; the setup loop indexes all three by the
     * circle count.
     */
    private ArrayList<StageSprite> circles;
    private CellPad tab;
    /**
     * Sway phase shared by all circles; it grows by 0.005 for each circle drawn in each frame.
     */
    private float globalValue = 0;
    private ArrayList<StageObject> numbers;
    private UnseenButton showTab;
    private String input = "";
    /**
     * Digits the dial must receive, in this order.
     */
    private String code = "0125789643";
    /**
     * The blink sequence now running, kept so it can be unregistered when the chain moves on or
     * the level ends.
     */
    private SequenceEntityModifier markModifier;
    /**
     * Position in nummarks of the next circle to blink, from 0 to 9.
     */
    private int currentModMark;
    /**
     * nummarks gives the blink order as circle indexes; numframes gives the tile index shown under
     * each circle.
     */
    private int[] nummarks, numframes;

    public Stage227(GameScene scene) {
        super(scene);

        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);

    }

    @Override
    protected void initRoom() {
        stageName = "227";
        initSides(170, 108, 512, 512, true);

        currentModMark = 0;
        nummarks = new int[] {8, 3, 9, 0, 4, 5, 2, 7, 1, 6};

        final TiledTextureRegion numbersTexture = getTiledSkin("stage" + stageName + "/numbers.png", 256, 128, 5, 2);
        // Every tile after the first gets a deep copy of the tiled region, so each tile can show
        // its own index. The first six are sized for the large circles and the last four for the
        // small ones.
        numbers = new ArrayList<StageObject>() {{
            add(new StageObject(0, 0, 40, 50, numbersTexture, 0, getDepth()));
            add(new StageObject(0, 0, 40, 50, numbersTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(0, 0, 40, 50, numbersTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(0, 0, 40, 50, numbersTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(0, 0, 40, 50, numbersTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(0, 0, 40, 50, numbersTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(0, 0, 25, 30, numbersTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(0, 0, 25, 30, numbersTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(0, 0, 25, 30, numbersTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(0, 0, 25, 30, numbersTexture.deepCopy(), 0, getDepth()));
        }};

        final TextureRegion mark = getSkin("stage" + stageName + "/mark.png", 128, 128);
        // Six large circles followed by four at 60 percent size, each with its own copy of the
        // mark region.
        circles = new ArrayList<StageSprite>() {{
            add(new StageSprite(158, 357, 70, 74, mark, getDepth()));
            add(new StageSprite(150, 266, 70, 74, mark.deepCopy(), getDepth()));
            add(new StageSprite(151, 203, 70, 74, mark.deepCopy(), getDepth()));

            add(new StageSprite(340, 114, 70, 74, mark.deepCopy(), getDepth()));
            add(new StageSprite(343, 262, 70, 74, mark.deepCopy(), getDepth()));

            add(new StageSprite(300, 305, 70, 74, mark.deepCopy(), getDepth()));

            add(new StageSprite(264, 297, 42, 44.4f, mark.deepCopy(), getDepth()));
            add(new StageSprite(323, 229, 42, 44.4f, mark.deepCopy(), getDepth()));
            add(new StageSprite(264, 160, 42, 44.4f, mark.deepCopy(), getDepth()));
            add(new StageSprite(206, 161, 42, 44.4f, mark.deepCopy(), getDepth()));
        }};

        numframes = new int[] {0, 1, 2,   5,   7, 8, 9,  6, 4, 3};
        for (int i = 0; i < circles.size(); i++) {
            // Tile numframes[i] is centred on circle i; for example, circle 3 shows tile 5.
            numbers.get(i).setCurrentTileIndex(numframes[i]);
            numbers.get(i).setPosition(
                    circles.get(i).getCenterX() - numbers.get(i).getWidth() / 2,
                    circles.get(i).getCenterY() - numbers.get(i).getHeight() / 2
            );
            // The circle's starting x is stored as a Float, so onEnterFrame sways around a fixed
            // base and does not drift.
            circles.get(i).setUserData(circles.get(i).getX());
            // Tiles are attached before circles, so each circle draws over its number.
            attachChild(numbers.get(i));
            attachChild(circles.get(i));
        }
        tab = new CellPad(5, 26, 470, 470, getSkin("stage" + stageName + "/wheel.png", 512, 512), getDepth());
        attachChild(tab);
        // The dial starts hidden. Its buttons are children of the pad, so they are registered with
        // this room separately to receive touches.
        tab.setVisible(false);
        tab.registerTouch(this);
        showTab = new UnseenButton(58, 255, 76, 76, getDepth());
        attachAndRegisterTouch(showTab);

        registerModifierToTheNextMark();

        super.initRoom();
    }

    private void registerModifierToTheNextMark() {
        // While the door is partly transparent the chain is not rescheduled, so the blinking
        // stops.
        if (door.getAlpha() < 1) {
            return;
        }

        circles.get(currentModMark).unregisterEntityModifier(markModifier);
        // One blink fades out over 0.8 s, pauses 0.1 s and fades back in over 0.3 s. It then holds
        // 1 s before the finish callback starts the next circle, about 2.2 s per step.
        markModifier = new SequenceEntityModifier(
                new AlphaModifier(0.8f, 1, 0),
                new DelayModifier(0.1f),
                new AlphaModifier(0.3f, 0, 1),
                new DelayModifier(1f, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {}

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        registerModifierToTheNextMark();
                    }
                })
        );
        // The circle is looked up through nummarks, so the blink order is 8, 3, 9, 0, 4, 5, 2, 7,
        // 1, 6 and then repeats.
        circles.get(nummarks[currentModMark]).registerEntityModifier(markModifier);
        // Pre-increment, then wrap: 9 becomes 10, which equals the size, so the index returns to
        // 0.
        currentModMark = ++currentModMark != circles.size() ? currentModMark : 0;
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        try {

            for (StageSprite circle : circles) {
                // x = base - 3 sin(phase) gives a sway of at most 3 px. The phase advances inside
                // the loop, so each circle is 0.005 rad ahead of the one before, and the whole set
                // moves 0.05 rad per frame.
                circle.setPosition((Float) circle.getUserData() - (float) (3 * Math.sin(globalValue)), circle.getY());
                globalValue += 0.005;
            }

        } catch (Exception ex) {}
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        try {
            if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
                return true;
            }

            // Touches are ignored while an ad is shown.
            if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
                if (showTab.equals(pTouchArea)) {
                    SoundsEnum.CLICK.play();
                    tab.setVisible(true);
                    return true;
                }

                // Dial buttons count only while the dial is visible.
                if (tab.isVisible()) {
                    for (UnseenButton btn : tab.getButtons()) {
                        if (btn.equals(pTouchArea)) {
                            SoundsEnum.CLICK.play();
                            input += btn.getData();
                            // A wrong digit clears input rather than starting a new attempt with
                            // it: after "01", tapping 3 gives "013", which is not a prefix, so
                            // input becomes empty and the 3 is dropped.
                            if (!code.startsWith(input)) {
                                input = "";
                            }
                            if (code.equals(input)) {
                                SoundsEnum.SUCCESS.play();
                                tab.setVisible(false);
                                passLevel();
                            }
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {}

        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Until the room is loaded, touches are not handled at all.
        if (!isLoaded()) {
            return false;
        }

        try {
            // Any press outside the dial's bounds closes the dial and discards a partly entered
            // code; the event still reaches the base handler afterwards.
            if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED
                    &&!tab.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                tab.setVisible(false);
                input = "";
            }
        } catch (Exception ex) {}
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // currentModMark already points past the running blink, so the circle holding markModifier
        // is one step back. With currentModMark 0, that is (0 + 10 - 1) % 10 = 9, which is circle
        // nummarks[9] = 6.
        circles.get(nummarks[(currentModMark + circles.size() - 1) % circles.size()]).unregisterEntityModifier(markModifier);
        for (int i = 0; i < circles.size(); i++) {
            circles.get(i).hide();
            numbers.get(i).hide();
        }
    }

    /**
     * Dial sprite whose ten invisible buttons each carry one digit as data, laid out around the
     * wheel image in pad-local coordinates.
     */
    public class CellPad extends StageSprite {
        private ArrayList<UnseenButton> buttons;

        public ArrayList<UnseenButton> getButtons() {
            return buttons;
        }

        public CellPad(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int pID) {
            super(pX, pY, pWidth, pHeight, pTextureRegion, pID);

            buttons = new ArrayList<UnseenButton>() {{
                add(new UnseenButton(101, 313, 80, 80, Stage227.this.getDepth(), "0"));
                add(new UnseenButton(55, 239, 80, 80, Stage227.this.getDepth(), "1"));
                add(new UnseenButton(55, 149, 80, 80, Stage227.this.getDepth(), "2"));
                add(new UnseenButton(108, 74, 80, 80, Stage227.this.getDepth(), "3"));
                add(new UnseenButton(194, 50, 80, 80, Stage227.this.getDepth(), "4"));
                add(new UnseenButton(280, 74, 80, 80, Stage227.this.getDepth(), "5"));
                add(new UnseenButton(335, 149, 80, 80, Stage227.this.getDepth(), "6"));
                add(new UnseenButton(335, 239, 80, 80, Stage227.this.getDepth(), "7"));
                add(new UnseenButton(281, 313, 80, 80, Stage227.this.getDepth(), "8"));
                add(new UnseenButton(194, 341, 80, 80, Stage227.this.getDepth(), "9"));
            }};

            // Attached as children, so the buttons move and show with the pad.
            for (UnseenButton button : buttons) {
                attachChild(button);
            }
        }

        /**
         * Needs one call after construction, since attaching the buttons as children does not make
         * them touch areas.
         */
        public void registerTouch(TopRoom room) {
            for (UnseenButton button : buttons) {
                room.registerTouchArea(button);
            }
        }
    }
}
