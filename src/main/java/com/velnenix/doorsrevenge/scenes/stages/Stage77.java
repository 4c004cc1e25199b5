/*
 * A ball-launch room with a code tab. The grey ball is taken from a pickup area, and using it on
 * the trap strip sends the next of seven coloured balls across the top. Each launch slides the
 * ball to its own stop, waits, slides it off the right edge, then parks it at the left and
 * advances a wrapping index. isLock stops this room's touch handling, including the tab, until the
 * launch finishes. When the tab reports a verified code through onCodeVerified, the doors open.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.CodeTab;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.MyPointF;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage77 extends TopRoom implements ICodeTabListener {
	private StageSprite greyBall;
	private UnseenButton showTab, trap, takeBall;
	private ArrayList<StageSprite> balls;
	/**
	 * Holds the stop x for the ball at the same index. The stop at index 5 is -53, the same x the
	 * balls are created at.
	 */
	private ArrayList<MyPointF> pts;
	private CodeTab tab;
	private boolean isLock;
	/**
	 * Index of the ball the next launch uses, from 0 to 6, wrapping back to 0 after the seventh
	 * launch.
	 */
	private int nextBall;

	public Stage77(GameScene parentScene) {
		super(parentScene);
	}


	@Override
	protected void initRoom() {
		initSides();
		Constants.isPreludeDismiss = true;
		isLock = false;
		nextBall = 0;
		greyBall = new StageSprite(0, 0, 51, 51,
                getSkin("stage77/grey.png", 64, 64), getDepth()); 
		greyBall.setVisible(false);

		balls = new ArrayList<StageSprite>() {{
			add(new StageSprite(-53, 59, 51, 51,
                    getSkin("stage77/red.png", 64, 64), getDepth()));
			add(new StageSprite(-53, 59, 51, 51,
                    getSkin("stage77/red.png", 64, 64), getDepth()));
			add(new StageSprite(-53, 59, 51, 51,
                    getSkin("stage77/green.png", 64, 64), getDepth()));
			add(new StageSprite(-53, 59, 51, 51,
                    getSkin("stage77/green.png", 64, 64), getDepth()));
			add(new StageSprite(-53, 59, 51, 51,
                    getSkin("stage77/blue.png", 64, 64), getDepth()));
			add(new StageSprite(-53, 59, 51, 51,
                    getSkin("stage77/blue.png", 64, 64), getDepth()));
			add(new StageSprite(-53, 59, 51, 51,
                    getSkin("stage77/blue.png", 64, 64), getDepth()));
				
		}};
		
		pts = new ArrayList<MyPointF>() {{
			add(new MyPointF(117, 59));
			add(new MyPointF(317, 59));
			add(new MyPointF(217, 59));
			add(new MyPointF(167, 59));
			add(new MyPointF(14, 59));
			add(new MyPointF(-53, 59));
			add(new MyPointF(367, 59));
		}};
		
		trap = new UnseenButton(0, 63, 480, 80,
                getDepth());
		
		takeBall = new UnseenButton(341, 403, 135, 133,
                getDepth());
		tab = new CodeTab(mainScene, this, this, "6245891");
		
		
		showTab = new UnseenButton(26, 248, 79, 94,
                getDepth());
		
		attachAndRegisterTouch(showTab);
		attachAndRegisterTouch(greyBall);
		attachAndRegisterTouch(trap);
		attachAndRegisterTouch(takeBall);
		// Unlike the buttons and the grey ball, the balls are attached without registering for
		// touch.
		for (StageSprite ball : balls) {
			attachChild(ball);
		}
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final Scene.ITouchArea pTouchAreaLocalX, final float pTouchAreaLocalY,
			final float pTouchAreaLocalY2) {
		if (pSceneTouchEvent.isActionDown() && !isLock) {
			try {
				// Every down touch is offered to the tab first. The call does not return a result
				// that ends handling, so the same touch still reaches the checks below.
				tab.processButtonsClick(pTouchAreaLocalX);
				if (showTab.equals(pTouchAreaLocalX)) {
					if (!tab.isVisible()) {
						tab.show();
					} else {
						tab.hide();
					}
					
					return true;
				}
				if (takeBall.equals(pTouchAreaLocalX) && !isInventoryItem(greyBall)) {
					addItem(greyBall);
					return true;
				}
				
				if (trap.equals(pTouchAreaLocalX) && isSelectedItem(greyBall)) {
					hideSelectedItem();
					// balls.get(nextBall) and pts.get(nextBall) are read now, while the modifier
					// is built, so the increment in the finish callback does not change this
					// launch. The launch takes 1 s to reach the stop, pauses 1 s, then takes 1 s
					// to reach applyH(480).
					balls.get(nextBall).registerEntityModifier(new SequenceEntityModifier(
							new MoveXModifier(1, balls.get(nextBall).getX(), pts.get(nextBall).x), 
							new DelayModifier(1), 
							new MoveXModifier(1, pts.get(nextBall).x, StagePosition.applyH(480), new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,
										IEntity pItem) {
									
									
								}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier,
										IEntity pItem) {
									// Parks the ball at applyH(-53) so its next launch starts from
									// the left. With nextBall at 6 the increment gives 7, which
									// equals the list size, so it wraps to 0.
									isLock = false;
									pItem.setPosition(StagePosition.applyH(-53), pItem.getY());
									nextBall++;
									if (nextBall == balls.size()) {
										nextBall = 0;
									}
									
								}
							})));
					
					// isLock is set after the modifier is registered and cleared only by its
					// finish callback, so no other down touch is handled here during the
					// three-second launch.
					isLock = true;
				}
			} catch (Exception e) {
				
			}
		}
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY, pTouchAreaLocalY2);
	}
	
	@Override
	public void onCodeVerified() {
		openDoors();
		
	}

}
