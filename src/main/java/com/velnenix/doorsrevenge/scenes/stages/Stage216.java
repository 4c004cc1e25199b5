/*
 * Runs a three-round colour memory puzzle. Each round flashes a sequence of colours on a single
 * tiled light sprite, ending on a question mark, and the player answers by pressing one of five
 * colour hotspots. A right answer lights that round's lamp and moves to the next round; a wrong
 * one darkens all lamps and restarts from round one. The waitingInput flag passes control between
 * the timed playback in showCurrentSequence and the touch handler, and the level passes after the
 * third correct answer.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageObject;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.EntityModifierListenerAdapter;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage216 extends TopRoom {
	//Entities
	private UnseenButton[] buttons;
	private StageSprite[] lamps;
	private StageObject light;

	//Field
	private String input;
	/**
	 * Parallel with answers: round i plays sequences[i] and expects answers[i]. Each sequence ends
	 * with "?", the cue that an answer is expected.
	 */
	private String[] sequences;
	private String[] answers;
	private int currentSequenceIndex = 0;
	/**
	 * Index of the letter currently being flashed in the current round's sequence.
	 */
	private int sequencePointer = 0;
	
	/**
	 * Set only after a whole sequence has been shown. Touches are ignored until it is set, and
	 * once set it stops playback.
	 */
	private boolean waitingInput;
	private HashMap<String, Integer> lightMap;

	public Stage216(GameScene scene) {
		super(scene);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
	}

	@Override
	protected void initRoom() {
		stageName = "216";
		initSides(157, 142, 512, 512, true);
		
		//Field
		input = "";
		sequences = new String[]{
				"RGBYKRG?",
				"YRGGYRKKY?",
				"KKRYBGGRYBYYR?"
		};
		
		answers = new String[]{
				"B",
				"R",
				"Y"
		};
		
		//buttons
		buttons = new UnseenButton[5];
		for(int i = 0; i < buttons.length; i++){
			// Button i gets the i-th letter of "RGBYK" as its data and sits 96 pixels after the
			// previous one; for example i = 3 is at x 290 with data "Y".
			buttons[i] = new UnseenButton(2 + i * 96, 454, 95, 95, getDepth(), String.valueOf("RGBYK".charAt(i)));
			attachAndRegisterTouch(buttons[i]);
		}
		
		//Lamps
		lamps = new StageSprite[]{
			new StageSprite(0, 66, getSkin("stage"+stageName+"/first"+".jpg"), getDepth()),
			new StageSprite(188, 0, getSkin("stage"+stageName+"/second"+".jpg"), getDepth()),
			new StageSprite(398, 66, getSkin("stage"+stageName+"/third"+".jpg"), getDepth())
		};
		
		for(StageSprite s: lamps){
			s.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// Lamps start fully transparent, and one fades in for each solved round.
			s.setAlpha(0);
			
			attachChild(s);
		}
		
		// Maps each sequence letter to a tile of the 3 by 2 light sheet, so tiles 0 to 5 cover the
		// question mark and the five colours.
		lightMap = new HashMap<String, Integer>(){{
			put("?", 0);
			put("K", 1);
			put("B", 2);
			put("G", 3);
			put("R", 4);
			put("Y", 5);
		}};
		
		//Light set
		light = new StageObject(157, 176, getTiledSkin("stage"+stageName+"/lights"+".png", 1024, 512, 3, 2), 0, getDepth());
		// Shows the first letter's tile before playback starts; for "RGBYKRG?" that is R, tile 4.
		light.setCurrentTileIndex(
				lightMap.get(String.valueOf(
						sequences[currentSequenceIndex].charAt(sequencePointer))));

		attachChild(light);
		
		super.initRoom();
		
		showCurrentSequence();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea arg1, float arg2,float arg3) 
	{
		try {
			if(super.onAreaTouched(touchEvent, arg1, arg2, arg3)){
				return true;
			}
			
			if(touchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED && waitingInput)
			{
				for(UnseenButton b: buttons){
					if(b.equals(arg1)){
						// Compared before the index advances, so it checks the answer for the
						// round whose sequence was just shown.
						if(b.getData().equals(answers[currentSequenceIndex])){
							SoundsEnum.SUCCESS.play();
							lamps[currentSequenceIndex].registerEntityModifier(new AlphaModifier(0.25f, 0, 1));
							
							currentSequenceIndex++;
						}else{
							SoundsEnum.WRONG.play();
							
							currentSequenceIndex = 0;
							
							for(StageSprite s: lamps){
								s.setAlpha(0);
							}
						}
						
						waitingInput = false;
						
						// Checked before replaying, because after the third correct answer the
						// index is 3, one past the last sequence.
						if(currentSequenceIndex >= sequences.length){
							passLevel();
						}else{
							showCurrentSequence();
						}
						
						return true;
					}
				}
			}
		}catch (Exception e) {
		}
		
		return false;
	}

	

	@Override
	public void passLevel() {
		super.passLevel();
		
		// Stops the sequence timer so no more colours flash after the level is passed.
		light.clearUpdateHandlers();
		
		light.clearEntityModifiers();
		light.registerEntityModifier(new AlphaModifier(0.15f, light.getAlpha(), 0));
		
		SoundsEnum.SUCCESS.play();
	}

	private void showCurrentSequence() {
		light.clearEntityModifiers();
		light.clearUpdateHandlers();
		
		sequencePointer = 0;
		
		light.setAlpha(0);
		
		// After 1.5 s the callback shows one letter. When that letter's modifier finishes it
		// advances sequencePointer and calls onTimePassed again, so the whole sequence plays as a
		// chain.
		light.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(final TimerHandler timerHandler) {
				if(waitingInput){
					return;
				}
				
				final String nextColor = String.valueOf(sequences[currentSequenceIndex].charAt(sequencePointer));
				EntityModifierListenerAdapter listener = new EntityModifierListenerAdapter() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> arg0, IEntity arg1) {
						// Sets the tile as the fade-in begins, so the new colour appears with the
						// fade rather than on the old tile.
						light.setCurrentTileIndex(lightMap.get(nextColor));
					}
					
					@Override
					public void onModifierFinished(
							IModifier<IEntity> arg0, IEntity arg1) {
						sequencePointer++;
						
						// For "RGBYKRG?" (length 8) the chain stops after the eighth letter, the
						// question mark, and input is then awaited.
						if(sequencePointer >= sequences[currentSequenceIndex].length()){
							waitingInput = true;
						}else{
							onTimePassed(timerHandler);
						}
					}
				};
				
				
				// The question mark fades in and stays lit while the answer is awaited; colour
				// letters fade in, hold for 1 s and fade out.
				if(nextColor.equals("?")){
					light.registerEntityModifier(new SequenceEntityModifier(
							listener,
							new AlphaModifier(0.15f, 0, 1)));
					
				}else{
					light.registerEntityModifier(new SequenceEntityModifier(
							listener,
							new AlphaModifier(0.15f, 0, 1),
							new DelayModifier(1),
							new AlphaModifier(0.15f, 1, 0)));
				}
			}
		}));
	}
	
	private void checkCode(){
		// Removes every occurrence of "CCCCCC" before testing whether input contains the code.
		input = input.replace("CCCCCC", "");

		if(input.contains(code)){
			passLevel();
		}
	}
}
