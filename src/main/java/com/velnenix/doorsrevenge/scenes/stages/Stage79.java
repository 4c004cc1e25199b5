/*
 * Shows five digit tiles that keep cycling on their own and feeds whatever digits they show to a
 * CodeTab as its expected code. updateNumbersUI chains delay modifiers on the main scene: each one
 * advances every digit when it starts and schedules the next one when it finishes. Touches go
 * first to the tab's buttons, and the hidden button toggles the tab. When the tab verifies a code
 * it calls onCodeVerified, which opens the doors.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage79 extends TopRoom implements ICodeTabListener {
	
	private CodeTab tab;
	private UnseenButton showTab;
	private int index;
	private ArrayList<StageObject> numbers;

	public Stage79(GameScene gScene) {
		super(gScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		index = 1;
		
		// The sheet holds ten tiles in a 5 by 2 grid. The numbers 3, 5, 0, 9, 7 passed to the
		// StageObjects below match the tab's initial code "35097".
		final TiledTextureRegion numTexture = getTiledSkin("stage79/numbers.png", 512, 256, 5, 2);
		
		numbers = new ArrayList<StageObject>() {
			
			{
				add(new StageObject(50, 61, 60, 78, numTexture, 3, getDepth()));
				// Each later digit gets its own deepCopy of the region, so advancing one digit's
				// tile leaves the others unchanged.
				add(new StageObject(129, 61, 60, 78, numTexture.deepCopy(), 5, getDepth()));
				add(new StageObject(207, 61, 60, 78, numTexture.deepCopy(), 0, getDepth()));
				add(new StageObject(285, 61, 60, 78, numTexture.deepCopy(), 9, getDepth()));
				add(new StageObject(364, 61, 60, 78, numTexture.deepCopy(), 7, getDepth()));
			}
		};
		
		tab = new CodeTab(mainScene, this, this, "35097");
		showTab = new UnseenButton(15, 235, 88, 114, getDepth());
		
		attachAndRegisterTouch(showTab);
		
		for (StageObject sObj: numbers) {
			attachChild(sObj);
		}
		updateNumbersUI();
		super.initRoom();
	}
	
	private void updateNumbersUI() {
		// every sixth step waits longer before the digits change
		float seq = index % 6 == 0 ? 4f : 1f;
		mainScene.registerEntityModifier(new DelayModifier(seq, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				String code = "";
				for (int i = 0; i < numbers.size() ; i ++) {
					numbers.get(i).nextTile();
					// The expected code is rebuilt from each digit's tile index after it advances,
					// so the tab checks against the digits just shown.
					code += new Integer(numbers.get(i).getCurrentTileIndex()).toString();
				}
				
				tab.setCode(code);
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				updateNumbersUI();
			}
		}));
		
		// index is read before this increment. So the first call (index 1) waits 1 second, and the
		// sixth, twelfth and later multiples of six wait 4 seconds; for example, calls 1 to 5 take
		// 1 s each and call 6 takes 4 s.
		index++;
	}

	@Override
	public boolean onAreaTouched(TouchEvent arg0, Scene.ITouchArea arg1, float arg2,
			float arg3) {
		if (arg0.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			try {
				tab.processButtonsClick(arg1);
				
				if (showTab.equals(arg1)) {
					if (!tab.isVisible()) {
						tab.show();
					} else {
						tab.hide();
					}
					return true;
				}
			} catch (Exception e) {}

			
		}
		return super.onAreaTouched(arg0, arg1, arg2, arg3);
	}
	
	@Override
	public void onCodeVerified() {
		openDoors();
		
	}
}
