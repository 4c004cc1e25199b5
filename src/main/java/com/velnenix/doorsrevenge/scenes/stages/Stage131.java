/*
 * A candle puzzle beside a code tab. Each of four candle hotspots steps its flame to the next tile
 * of a flame sheet, and after every step the four current tile indices are compared with one row
 * of answers. Each row matched in turn reveals one hidden number sprite, in row order. The doors
 * open only when the code tab reports a verified code through onCodeVerified, and a separate
 * hotspot toggles that tab.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage131 extends TopRoom implements ICodeTabListener {

	private CodeTab tab;
	private UnseenButton showTab;
	private ArrayList<StageObject> fires;
	private ArrayList<UnseenButton> candleButtons;
	private ArrayList<StageSprite> numbers;
	/**
	 * Four rows of four target tile indices, one per fire in list order. Row r must be matched
	 * before row r+1 is checked; for example, the first reveal needs the fires at tiles 4, 6, 1
	 * and 5.
	 */
	private int[][] answers;
	/**
	 * Count of rows already matched, from 0 to 4. It also indexes the next number sprite to
	 * reveal.
	 */
	private int answerIndex;

	public Stage131(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		answerIndex = 0;
		answers = new int[][]{{4,6,1,5},{6,4,5,4},{5,2,4,4},{0,7,7,1}};
		
		// The sheet is cut into 2 columns by 4 rows, giving tile indices 0 to 7, which covers
		// every value in answers.
		final TiledTextureRegion flameTexture = getTiledSkin("stage131/flames.png", 256, 256, 2, 4);
		fires = new ArrayList<StageObject>(){{
			add(new StageObject(31, 171, 79, 47, flameTexture, 0, getDepth()));
			// Fires after the first get a deep copy of the region. In AndEngine a tiled region
			// carries its own current tile index, so sharing one region would make the fires
			// change tile together.
			add(new StageObject(33, 304, 79, 47, flameTexture.deepCopy(), 0, getDepth()));
			add(new StageObject(370, 171, 79, 47, flameTexture.deepCopy(), 0, getDepth()));
			add(new StageObject(370, 304, 79, 47, flameTexture.deepCopy(), 0, getDepth()));
		}};
		
		candleButtons = new ArrayList<UnseenButton>(){{
			add(new UnseenButton(24, 181, 80, 89, getDepth()));
			add(new UnseenButton(20, 314, 80, 89, getDepth()));
			add(new UnseenButton(371, 177, 84, 91, getDepth()));
			add(new UnseenButton(371, 313, 84, 91, getDepth()));
		}};
		
		numbers = new ArrayList<StageSprite>(){{
			add(new StageSprite(0, 0, 104, 106, getSkin("stage131/14.jpg", 128, 128), getDepth()));
			add(new StageSprite(103, 0, 104, 106, getSkin("stage131/76.jpg", 128, 128), getDepth()));
			add(new StageSprite(267, 0, 104, 106, getSkin("stage131/31.jpg", 128, 128), getDepth()));
			add(new StageSprite(376, 0, 104, 106, getSkin("stage131/52.jpg", 128, 128), getDepth()));
		}};

		tab = new CodeTab(mainScene, this, this, "14763152");
		showTab = new UnseenButton(31, 468, 60, 70, getDepth());
		
		attachAndRegisterTouch(showTab);
		for (StageObject stageObject : fires) {
			attachChild(stageObject);
		}
		for (UnseenButton b : candleButtons) {
			attachAndRegisterTouch(b);
		}
		for (StageSprite s : numbers) {
			// The number sprites start hidden and are shown one at a time by checkAnswers.
			s.setVisible(false);
			attachChild(s);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY))
			return true;
		
		try {
		if (pSceneTouchEvent.isActionDown()
				&& !Constants.IS_AD_DISPLAYED) {
			tab.processButtonsClick(pTouchArea);

			if (showTab.equals(pTouchArea)) {
				if (!tab.isVisible())
					tab.show();
				else
					tab.hide();
				return true;
			} else {
				// candleButtons and fires are parallel lists: button i steps fire i, and the
				// answer check runs after every step.
				for(int i=0;i<candleButtons.size(); i++) {
					if(candleButtons.get(i).equals(pTouchArea)) {
						fires.get(i).nextTile();
						checkAnswers();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
			}
		}
		} catch (Exception e) {}

		return false;
	}

	private void checkAnswers() {
		// Once all four rows are matched nothing more is checked, which also keeps answers and
		// numbers from being indexed past their ends.
		if(answerIndex>=4) return;
		
		boolean isCorrect = true;
		for (int i = 0; i < fires.size(); i++) {
			if(fires.get(i).getCurrentTileIndex()!=answers[answerIndex][i]) {
				isCorrect = false;
				break;
			}
		}
		
		if(isCorrect) {
			numbers.get(answerIndex).setVisible(true);
			answerIndex++;
		}
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}
	
	@Override
	public void onKeyCardInsert() {
	}

}
