/*
 * Runs a room whose sliding door opens only after several steps: a device shake knocks the idol
 * over, the player picks it up, places it on the door and presses the door five times. A taller
 * door sprite with two ropes stands in for the base door, and each door press nudges it up or down
 * while each release pulls it back. The flags isShake, isIdolSet and isIdolRemoved record
 * progress, numberOfTaps counts presses made with the idol placed, and canTap blocks input while
 * the final lift plays.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseQuintIn;

public class Stage217 extends TopRoom {
	//Entities
	private StageSprite secondDoor;
	private StageSprite leftRope, rightRope;
	private StageSprite mask;
	private StageSprite idol;
	
	/**
	 * Door y targets for a press with and without the idol placed; the door rests at -167.
	 */
	private float upPosition = -97, downPosition = 136;
	private boolean isIdolSet = false;
	private boolean isShake = false;
	private int numberOfTaps = 0, maxNumberOfTaps = 5;
	private boolean isIdolRemoved = false;
	
	private boolean canTap = true;

	public Stage217(GameScene scene) {
		super(scene);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
	}

	@Override
	protected void initRoom() {
		stageName = "217";
		initSides(149, 136, 512, 512, false);
		
		door.setVisible(false);
		// Door presses are still matched against the hidden base door, not against this sprite.
		secondDoor = new StageSprite(149, -167, getSkin("stage"+stageName+"/door"+".png", 256, 512), getDepth());
		attachAndRegisterTouch(secondDoor);
		
		TextureRegion rope = getSkin("stage"+stageName+"/rope"+".png", 16, 256);
		leftRope = new StageSprite(31, -223, rope, getDepth());
		// The ropes are children of the door, so they move with it.
		secondDoor.attachChild(leftRope);
		
		// Each rope sprite gets its own copy of the texture region.
		rightRope = new StageSprite(130, -223, rope.deepCopy(), getDepth());
		secondDoor.attachChild(rightRope);
		
		mask = new StageSprite(124, 392, getSkin("stage"+stageName+"/mask"+".png", 256, 64), getDepth());
		attachChild(mask);
		
		idol = new StageSprite(-36, 235, getSkin("stage"+stageName+"/idol"+".png", 128, 256), getDepth());
		// Pivot at the bottom centre so the idol tips over from its base.
		idol.setRotationCenter(idol.getWidth() / 2, idol.getHeight());
		attachAndRegisterTouch(idol);
		
		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		// isShake makes the 85-degree fall happen once, on the first frame the shake flag is seen.
		// It is also what allows the idol to be picked up.
		if(Constants.IS_SHAKE && !isShake){
			isShake = true;
			idol.registerEntityModifier(new RotationModifier(0.75f, 0, 85, EaseQuintIn.getInstance()));
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea arg1,
			float arg2, float arg3) {
		try {
			if(super.onAreaTouched(touchEvent, arg1, arg2, arg3)){
				return true;
			}
			
			if(touchEvent.isActionDown() && canTap){
				if(idol.equals(arg1) && isShake){
					idol.clearEntityModifiers();
                    idol.setRotation(0);
					// Picking up the idol clears any earlier placement on the door.
					addItem(idol);
					isIdolSet = false;
					
					return true;
				}else if(door.equals(arg1)){
					if(isIdolRemoved){
						idol.hide();
						passLevel();
						// Blocks all further presses once the level is passed.
						canTap = false;
						
						return true;
					}
					
					// Using the selected idol on the door places it there instead of moving the
					// door.
					if(isSelectedItem(idol)){
						hideSelectedItem();
						idol.setScale(1);
						idol.setVisible(true);
						idol.setPosition(StagePosition.applyH(208), StagePosition.applyV(199));
						isIdolSet = true;
					}else{
						secondDoor.clearEntityModifiers();
						float y = 0;
						
						if(isIdolSet){
							y = StagePosition.applyV(upPosition);
							
							numberOfTaps += 1;
							// On the fifth press with the idol placed, the door lifts to -127 and
							// then -300 over 0.4 s in total. Taps are blocked until it ends, and
							// after that a door press passes the level.
							if(numberOfTaps == maxNumberOfTaps){
								secondDoor.registerEntityModifier(
										new SequenceEntityModifier(
												new IEntityModifier.IEntityModifierListener() {
													
													@Override
													public void onModifierStarted(
															IModifier<IEntity> arg0,
															IEntity arg1) {
														canTap = false;
													}
													
													@Override
													public void onModifierFinished(
															IModifier<IEntity> arg0,
															IEntity arg1) {
														isIdolRemoved = true;
														canTap = true;
													}
												},
												new MoveYModifier(0.2f, secondDoor.getY(), StagePosition.applyV(-127)),
												new MoveYModifier(0.2f, StagePosition.applyV(-127), StagePosition.applyV(-300))));
							}
						}else{
							y = StagePosition.applyV(downPosition);
						}
						
						// At the fifth press the lift sequence alone moves the door, so the short
						// nudge is skipped; presses 1 to 4 jump to -97 in 0.1 s.
						if(numberOfTaps != maxNumberOfTaps){
							secondDoor.registerEntityModifier(new MoveYModifier(0.1f, secondDoor.getY(), y));
						}
					}
					
					return true;
				}
			}
			
			// Any release, on any registered area, sends the door back to -167 unless the final
			// lift has started.
			if(touchEvent.isActionUp()){
				if(numberOfTaps != maxNumberOfTaps){
					secondDoor.registerEntityModifier(new MoveYModifier(0.1f, secondDoor.getY(), StagePosition.applyV(-167)));
				}
			}
		}catch (Exception e) {
		}
		
		return false;
	}

	@Override
	public void passLevel() {
		super.passLevel();
	}
}
