/*
 * Opens the doors when the six hidden buttons are tapped in letter order A to F. Each tap appends
 * the button's letter to clickedData, which is never cleared. The check looks for ABCDEF anywhere
 * in the whole tap history, so earlier wrong taps do no harm.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage80 extends TopRoom {

	private String clickedData;
	private String code;
	
	public Stage80(GameScene gScene) {
		super(gScene);
	}

	@Override
	protected void initRoom() {
		
		initSides();
		clickedData = "";
		code = "ABCDEF";
		
		// Letters are placed out of order: A is left middle, B right top, C left top, D right
		// bottom, E left bottom and F right middle. The solving path therefore zigzags between the
		// two columns.
		buttons = new ArrayList<UnseenButton>() {
			{
				add(new UnseenButton(14, 89, 86, 88, getDepth(), "C"));
				add(new UnseenButton(14, 190, 86, 88, getDepth(), "A"));
				add(new UnseenButton(14, 291, 86, 88, getDepth(), "E"));
				
				add(new UnseenButton(376, 89, 86, 88, getDepth(), "B"));
				add(new UnseenButton(376, 190, 86, 88, getDepth(), "F"));
				add(new UnseenButton(376, 291, 86, 88, getDepth(), "D"));
			}
		};
		
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent arg0, Scene.ITouchArea arg1, float arg2,
			float arg3) {
		if (arg0.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			for(UnseenButton btn : buttons) {
				if (btn.equals(arg1)) {
					clickedData += btn.getData();
					if (!isLevelComplete && clickedData.contains(code)) {
						openDoors();
						playSuccessSound();
					} else {
						playClickSound();
					}
					return true;
				}
			}
		}
		return super.onAreaTouched(arg0, arg1, arg2, arg3);
	}
	
	
}
