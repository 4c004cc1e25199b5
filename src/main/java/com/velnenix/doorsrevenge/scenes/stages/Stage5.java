/*
 * Shows a locale-specific background and a code panel with target "5452323". A hidden button
 * toggles the panel. The panel calls onCodeVerified when the code is entered, and that opens the
 * doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage5 extends TopRoom implements ICodeTabListener {

	private CodeTab tab;
	private UnseenButton showTab;
	
	public Stage5(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		if (LocaleData.isRussian()) defaultBackName = "stage_back_ru.jpg";
		else defaultBackName = "stage_back_en.jpg";
		initSides();
		// The room is passed in twice, once as the listener that receives onCodeVerified.
		tab = new CodeTab(mainScene, this, this, "5452323");
		attachChild(showTab = new UnseenButton(0, 192, 108, 114, getDepth()));
		registerTouchArea(showTab);
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float localX, float localY) {
		if (event.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			try {
				// Every touch down goes to the panel first, so its keys work whichever area was
				// touched.
				tab.processButtonsClick(area);
				// The trailing else belongs to the inner if, so a tap on the button hides a
				// visible panel and shows a hidden one.
				if (showTab.equals(area)) if (!tab.isVisible()) tab.show();
					else tab.hide();
			} catch (Exception e) {}
		}
		return super.onAreaTouched(event, area, localX, localY);
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}
	
}
