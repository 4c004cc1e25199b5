/*
 * Path-tracing puzzle over a map where nine hidden lights, each tagged with a two-letter code, are
 * revealed by tapping them in a chain. A light can join the chain only if the second letter of its
 * code equals the first letter of the code of the last light added. A wrong tap hides every light
 * and empties the chain. Showing all nine lights opens the doors and hides the whole puzzle.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage110 extends TopRoom{

    private StageSprite map;
    /**
     * Every light in the room, each carrying its code as objData.
     */
    private ArrayList<StageObject> lights;
    /**
     * Lights accepted into the chain so far, in tap order; only the last entry decides which code
     * may come next.
     */
    private ArrayList<StageObject> lights_code;

    public Stage110(GameScene scene) {
        super(scene);
    }


    @Override
    protected void initRoom() {
        initSides();

        map  = new StageSprite(0, 50, 480, 420, getSkin("stage110/map.jpg", 512, 512), getDepth());

        // Four frames, one per colour; each light after the first gets its own deep copy, and its
        // starting frame index 0 to 3 matches its code.
        final TiledTextureRegion lightTexture = getTiledSkin("stage110/lights.png", 256, 64, 4, 1);

        lights_code = new ArrayList<StageObject>();

        lights = new ArrayList<StageObject>() {
            {
                add(new StageObject( 26,  118, 60, 60, lightTexture, 0, getDepth()).setObjData("RB"));
                add(new StageObject( 381, 252, 60, 60, lightTexture.deepCopy(), 1, getDepth()).setObjData("GR"));
                add(new StageObject( 382, 93, 60, 60, lightTexture.deepCopy(), 2, getDepth()).setObjData("YG"));
                add(new StageObject( 66, 239, 60, 60, lightTexture.deepCopy(), 3, getDepth()).setObjData("BY"));

                add(new StageObject( 201, 62, 60, 60, lightTexture.deepCopy(), 0, getDepth()).setObjData("RB"));
                add(new StageObject( 76,  48, 60, 60, lightTexture.deepCopy(), 1, getDepth()).setObjData("GR"));
                add(new StageObject( 370, 378, 60, 60, lightTexture.deepCopy(), 2, getDepth()).setObjData("YG"));
                add(new StageObject( 68, 378, 60, 60, lightTexture.deepCopy(), 3, getDepth()).setObjData("BY"));

                add(new StageObject( 198, 291, 60, 60, lightTexture.deepCopy(), 0, getDepth()).setObjData("RB"));
            }
        };

        attachChild(map);

        for (StageObject elem: lights) {
            attachAndRegisterTouch(elem);
            // All lights start hidden and are only shown when accepted into the chain.
            elem.setVisible(false);

        }


        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchAreaLocal, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocal, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            for (StageObject elem: lights) {
                // The two-letter code is split into characters so its first and second letters can
                // be compared.
                char[] cur_code = elem.getObjData().toCharArray();
                if (elem.equals(pTouchAreaLocal)) {


                    if(lights_code.size()==0){
                        lights_code.add(elem);
                        elem.setVisible(true);
                    } else {
                        char[] last_code = lights_code.get(lights_code.size()-1).getObjData().toCharArray();
                        // Example: after "RB", only a code ending in R ("GR") fits; then one
                        // ending in G ("YG"), then "BY", then "RB" again.
                        if(cur_code[1]==last_code[0]){
                            lights_code.add(elem);
                            elem.setVisible(true);
                        } else {
                            // A break in the chain resets the puzzle completely, and the player
                            // must start over from any light.
                            for (StageObject elem2: lights) {
                                elem2.setVisible(false);
                            }
                            lights_code = new ArrayList<StageObject>();
                        }
                    }

                    // Runs after every accepted tap and also after a reset.
                    checkTheWin();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }

        return false;
    }

    private void checkTheWin(){
        boolean successful = true;

        for(int i = 0; i<lights.size(); i ++){
            // All nine lights must be visible at once.
            if(!lights.get(i).isVisible()) successful = false;
        }

        // The isLevelComplete check keeps the doors and success sound from firing twice.
        if(successful && !this.isLevelComplete){
            openDoors();
            for(StageObject elem: lights){
                elem.hide();
            }
            map.hide();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }

    @Override
    public void passLevel() {
        // Lights in lights_code are also in lights, so the second loop hides the same objects
        // again.
        super.passLevel();
        map.hide();
        for(StageObject elem: lights){
            elem.hide();
        }
        for(StageObject elem: lights_code){
            elem.hide();
        }
    }
}
