/*
 * Runs a code-entry room: a hidden button toggles a CodeTab built with a fixed code, and
 * onCodeVerified opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage21 extends TopRoom implements ICodeTabListener {
    
    private CodeTab tab;    
    private UnseenButton showTab;
    
    public Stage21(GameScene parent) {
        super(parent);
    }
    
    @Override
    protected void initRoom() {
        initSides();        
                
        // Both the room and the listener argument are this stage; the expected code is the last
        // argument.
        tab = new CodeTab(mainScene, this, this, "33322");
                        
        showTab = new UnseenButton(11, 221, 79, 104, getDepth());
        attachChild(showTab);
        registerTouchArea(showTab);
        super.initRoom();
    }
    
    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        // Unlike the other stages, touches act on release and before the base room sees them; the
        // base result is always returned.
        if (touchEvent.isActionUp()) {
            try {
                // Every release is offered to the tab before the toggle check.
                tab.processButtonsClick(touchArea);
                // toggle the code tab
                if (showTab.equals(touchArea))
                    if(!tab.isVisible()) tab.show();
                    else                 tab.hide();
                }
            catch (Exception em) {
            }
        }
        return super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY);
    }

    @Override
    public void onCodeVerified() {
       openDoors();
        
    }
}
