/*
 * A keypad puzzle. A hidden button reveals a keypad sprite whose twelve invisible keys each carry
 * a character. Tapped characters are appended to the input, which is cleared whenever it stops
 * being a prefix of code. A full match hides the keypad and opens the doors. onSceneTouchEvent
 * hides the keypad and clears the input on any down touch outside it. The keys are children of the
 * keypad and are registered as touch areas on this room.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage223 extends TopRoom {

    private CellPad tab;
    private UnseenButton showTab;

    private String input = "";
    /**
     * Entered on the keypad as nine keys; "0" is the bottom-middle key.
     */
    private String code = "012343210";

    public Stage223(GameScene tree) {
        super(tree);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
    }

    @Override
    protected void initRoom() {
        stageName  = "223";
        initSides(142, 118, 512, 512, true);

        attachChild(tab = new CellPad(230, 114, 250, 347, getSkin("stage" + stageName + "/code.png", 256, 512), getDepth()));
        // Hidden until showTab is tapped.
        tab.setVisible(false);
        // The keypad is attached with attachChild only, so its keys must be registered separately
        // as touch areas of this room.
        tab.registerTouch(this);

        attachAndRegisterTouch(showTab = new UnseenButton(371, 224,55f,69f, getDepth()));

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float touchX, final float touchY) {
        try{
            if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, touchX, touchY)){
                return true;
            }

            if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){

                if(showTab.equals(pTouchArea)){
                    SoundsEnum.CLICK.play();
                    tab.setVisible(true);
                    return true;
                }

                // Keys count only while the keypad is shown.
                if(tab.isVisible()){
                    for(UnseenButton cell : tab.getButtons()){
                        if(cell.equals(pTouchArea)){
                            SoundsEnum.CLICK.play();
                            input += cell.getData();

                            // A wrong key is not kept: after "01", tapping "5" gives "015", which
                            // is not a prefix, so the input becomes "" rather than "5".
                            if(!code.startsWith(input)){
                                input = "";
                            }

                            // At this point the input is a prefix of code, so equality means all
                            // nine keys are correct.
                            if(code.equals(input)){
                                SoundsEnum.SUCCESS.play();

                                tab.setVisible(false);
                                openDoors();
                            }
                            return true;
                        }

                    }
                }

            }
        }catch (Exception e){

        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Touches that arrive before the room is loaded are ignored.
        if (!this.isLoaded()) {
            return false;
        }
        try{
            if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED){
                // The keypad closes and the partial input is lost on any press outside its bounds.
                if(!tab.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
                    tab.setVisible(false);
                    input = "";
                }
            }
        }catch (Exception e){}
        // The event is always passed on to the base class, whatever happened above.
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }



    @Override
    public void passLevel() {
        super.passLevel();
    }

    @Override
    public void onEnterFrame() {

    }

    /**
     * The keypad sprite; it builds its own keys and hands them to a room through registerTouch.
     */
    public class CellPad extends StageSprite {

        public ArrayList<UnseenButton> getButtons() {
            return buttons;
        }

        private ArrayList<UnseenButton> buttons;

        public CellPad(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion, final int depth) {
            super(pX, pY, pWidth, pHeight, pTextureRegion, depth);

            buttons = new ArrayList<>();

            // Positions are relative to the keypad: columns at x 12, 94 and 175, rows at y 22,
            // 101, 183 and 266, each key 61 square.
            buttons.add(new UnseenButton(12, 22,61f,61f, Stage223.this.getDepth(), "1"));
            buttons.add(new UnseenButton(94, 22,61f,61f, Stage223.this.getDepth(), "2"));
            buttons.add(new UnseenButton(175, 22, 61f, 61f, Stage223.this.getDepth(), "3"));

            buttons.add(new UnseenButton(12, 101,61f,61f, Stage223.this.getDepth(), "4"));
            buttons.add(new UnseenButton(94, 101, 61f, 61f, Stage223.this.getDepth(), "5"));
            buttons.add(new UnseenButton(175, 101,61f,61f, Stage223.this.getDepth(), "6"));

            buttons.add(new UnseenButton(12, 183,61f,61f, Stage223.this.getDepth(), "7"));
            buttons.add(new UnseenButton(94, 183,61f,61f, Stage223.this.getDepth(), "8"));
            buttons.add(new UnseenButton(175, 183,61f,61f, Stage223.this.getDepth(), "9"));

            // Both bottom corners carry "-", which code never contains, so tapping either one
            // clears the input.
            buttons.add(new UnseenButton(12, 266,61f,61f, Stage223.this.getDepth(), "-"));
            buttons.add(new UnseenButton(94, 266,61f,61f, Stage223.this.getDepth(), "0"));
            buttons.add(new UnseenButton(175, 266,61f,61f, Stage223.this.getDepth(), "-"));

            for (UnseenButton button : buttons){
                this.attachChild(button);
            }
        }

        /**
         * This must be called once after construction, or none of the keys receive touches.
         */
        public void registerTouch(TopRoom room){
            for (UnseenButton button : buttons){
                room.registerTouchArea(button);
            }
        }

    }
}
