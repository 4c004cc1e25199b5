/*
 * A keypad puzzle room in which a hidden hotspot shows or hides a code tab. Every press is
 * forwarded to that tab, and the doors open when the tab reports through the listener callback
 * that the code was verified.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage176 extends TopRoom implements ICodeTabListener{
    private UnseenButton showTab;
    private CodeTab tab;

    public Stage176(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // After the scene, the room passes itself twice to the tab, and the string is the code the
        // tab checks entry against.
        tab = new CodeTab(mainScene, this, this, "31193");
        attachAndRegisterTouch( showTab = new UnseenButton(10, 243, 91, 85, getDepth()) );

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if( super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY ) )
            return true;
        if ( pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
            // Every press made while no ad is showing goes to the tab's buttons before the hotspot
            // test, whether or not the tab is visible; only a hotspot press returns true here.
            tab.processButtonsClick(pTouchArea);
            if ( showTab.equals(pTouchArea) ){
                if (!tab.isVisible())
                    tab.show();
                else tab.hide();
                return true;
            }
        }

        return false;
    }

    @Override
    public void onCodeVerified() {
        // This listener callback is the room's only route to opening the doors.
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }
}
