/*
 * Shows a code-entry tab toggled by an invisible hotspot, and opens the doors once the tab reports
 * the code as verified through the listener callback.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage24 extends TopRoom implements ICodeTabListener {
	
	private CodeTab tab;
	private UnseenButton showTab;

    public Stage24(GameScene game) {
        super(game);
    }

	@Override
	protected void initRoom() {

        initSides();
		
		// This room is passed in twice, one of them as the listener, so verification comes back
		// through onCodeVerified here.
		tab = new CodeTab(mainScene, this, this, "698820");
		showTab = new UnseenButton(1, 296, 115, 115, getDepth() );
		
		attachChild(showTab);
		registerTouchArea(showTab);
		
		super.initRoom();
	}

    @Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea targetArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// On release the tab first checks whether one of its own buttons was hit, then the hotspot
		// toggles the tab; the base handler runs for every event either way.
		if (pSceneTouchEvent.isActionUp()) {
            try {
                tab.processButtonsClick(targetArea);
                if (showTab.equals(targetArea)) {
                    if (!tab.isVisible())
                        tab.show();
                    else
                        tab.hide();
                }
            } catch (Exception e) {

            }
		}
		return super.onAreaTouched(pSceneTouchEvent, targetArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}
}
