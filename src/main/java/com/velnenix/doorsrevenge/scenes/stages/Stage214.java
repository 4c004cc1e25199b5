/*
 * Runs a puzzle room where a hidden hotspot makes six chess-piece sprites slide to new spots,
 * pause and slide back, and a second hotspot opens a nine-key pad overlay. Each pad press appends
 * a digit to a running input string, and the level passes once that string contains the stored
 * code. The canTap flag is set only by the first piece's animation listener and stops the trigger
 * from restarting the slide while it runs. passLevel also hides the pieces.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage214 extends TopRoom {
	//Entities
	private ArrayList<StageSprite> pieces;
	private UnseenButton button;
	
	private UnseenButton showTab;
	private CellPad tab;
	
	/**
	 * Grows by one digit per pad press and is never cleared, so the code can end anywhere in the
	 * press history; for example presses giving "4419289" still pass.
	 */
	private String input = "";
	private String code = "19289";
	
	/**
	 * Seconds each piece waits at its target before returning. Every piece's sequence has 2 s of
	 * movement plus this pause, so with 2 they all finish together after 4 s.
	 */
	private float pause = 2f;
	/**
	 * False only while the first piece's sequence runs, which stops a second trigger tap from
	 * stacking new slides.
	 */
	private boolean canTap = true;

	public Stage214(GameScene scene) {
		super(scene);
        mainScene.setVisible(true);
        mainScene.setIgnoreUpdate(false);
	}

	@Override
	protected void initRoom() {
		stageName = "214";
		initSides(100, 112, 512, 512, true);
		
		pieces = new ArrayList<StageSprite>();
		
		pieces.add(new StageSprite(155, 126, getSkin("stage" + stageName + "/knight.png", 32, 64), getDepth()));
		pieces.add(new StageSprite(186, 123, getSkin("stage" + stageName + "/bishop.png", 32, 64), getDepth()));
		pieces.add(new StageSprite(219, 118, getSkin("stage" + stageName + "/queen.png", 32, 64), getDepth()));
		
		pieces.add(new StageSprite(119, 333, getSkin("stage" + stageName + "/pawn.png", 32, 64), getDepth()));
		pieces.add(new StageSprite(116, 371, getSkin("stage" + stageName + "/rook.png", 32, 64), getDepth()));
		pieces.add(new StageSprite(250, 355, getSkin("stage" + stageName + "/king.png", 32, 64), getDepth()));
		
		for(StageSprite s: pieces){
			attachChild(s);
		}
		
		attachAndRegisterTouch(button = new UnseenButton(15, 224, 91, 91, getDepth()));
		// The pad starts hidden. Its nine key hotspots are registered on this room directly, so
		// touches on them reach onAreaTouched even though they are children of the pad.
		tab = new CellPad(219, 154, 261, 400, getSkin("stage" + stageName + "/tab" + ".png", 512, 512), getDepth());
		tab.setVisible(false);
		tab.registerTouch(this);
		
		attachChild(tab);
		attachAndRegisterTouch(showTab = new UnseenButton(393, 294, 53, 70, getDepth()));
		
		super.initRoom();
	}
	
	
	
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea arg1, float arg2,float arg3) 
	{
		try {
			// The base room gets the first chance at each touch, and anything it consumes skips
			// the stage logic.
			if(super.onAreaTouched(touchEvent, arg1, arg2, arg3)){
				return true;
			}
			
			if(touchEvent.isActionDown()){
				// When canTap is false a trigger touch is not consumed here and falls through to
				// the later branches.
				if(button.equals(arg1) && canTap){
					SoundsEnum.CLICK.play();
					startMove();
					return true;
					
				}else if(showTab.equals(arg1)){
					SoundsEnum.CLICK.play();
					tab.setVisible(true);
					
					return true;
				}else if(tab.isVisible()){
					if(tab.contains(touchEvent.getX(), touchEvent.getY())){
						for(UnseenButton b: tab.getButtons()){
							if(b.contains(touchEvent.getX(), touchEvent.getY())){
								SoundsEnum.CLICK.play();
								// Keys are stored row by row, so the list index plus one is the
								// digit: top-left gives 1, centre gives 5, bottom-right gives 9.
								input = input + (tab.getButtons().indexOf(b) + 1);
								
								// isLevelComplete stops a second pass, since input keeps
								// containing the code after it is first matched.
								if(!isLevelComplete && input.contains(code)){
									SoundsEnum.SUCCESS.play();
									tab.setVisible(false);
									passLevel();
								}
								
								break;
							}
						}
						// A press inside the pad but between keys is still consumed, so it goes no
						// further.
						return true;
					}else{
						tab.setVisible(false);
						
						return true;
					}
				}
			}
		}catch (Exception e) {
		}
		
		return false;
	}
	
	private void startMove() {
		// Start and return positions are read from each sprite now, so a restart mid-slide would
		// send pieces back to a midway point; canTap prevents that. Only this piece carries the
		// listener, because its four 0.5 s moves plus the pause last exactly as long as the other
		// pieces' 1 s, pause, 1 s.
		pieces.get(0).registerEntityModifier(new SequenceEntityModifier(
				new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
						canTap = false;
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						canTap = true;
					}
				}, 
				new MoveYModifier(0.5f, pieces.get(0).getY(), StagePosition.applyV(194)),
				new MoveXModifier(0.5f, pieces.get(0).getX(), StagePosition.applyH(122)),
				new DelayModifier(pause),
				new MoveXModifier(0.5f, StagePosition.applyH(122), pieces.get(0).getX()),
				new MoveYModifier(0.5f, StagePosition.applyV(194), pieces.get(0).getY())));
		
		pieces.get(1).registerEntityModifier(new SequenceEntityModifier(
				new MoveModifier(1f, pieces.get(1).getX(), StagePosition.applyH(313), pieces.get(1).getY(), StagePosition.applyV(253)),
				new DelayModifier(pause),
				new MoveModifier(1f, StagePosition.applyH(313), pieces.get(1).getX(), StagePosition.applyV(253), pieces.get(1).getY())));
		
		pieces.get(2).registerEntityModifier(new SequenceEntityModifier(
				new MoveModifier(1f, pieces.get(2).getX(), StagePosition.applyH(153), pieces.get(2).getY(), StagePosition.applyV(184)),
				new DelayModifier(pause),
				new MoveModifier(1f, StagePosition.applyH(153), pieces.get(2).getX(), StagePosition.applyV(184), pieces.get(2).getY())));
		
		pieces.get(3).registerEntityModifier(new SequenceEntityModifier(
				new MoveYModifier(1f, pieces.get(3).getY(), StagePosition.applyV(297)),
				new DelayModifier(pause),
				new MoveYModifier(1f, StagePosition.applyV(297), pieces.get(3).getY())));
		
		pieces.get(4).registerEntityModifier(new SequenceEntityModifier(
				new MoveYModifier(1f, pieces.get(4).getY(), StagePosition.applyV(334)),
				new DelayModifier(pause),
				new MoveYModifier(1f, StagePosition.applyV(334), pieces.get(4).getY())));
		
		pieces.get(5).registerEntityModifier(new SequenceEntityModifier(
				new MoveYModifier(1f, pieces.get(5).getY(), StagePosition.applyV(320)),
				new DelayModifier(pause),
				new MoveYModifier(1f, StagePosition.applyV(320), pieces.get(5).getY())));
	}

	
	@Override
	public void passLevel() {
		super.passLevel();
		
		for(StageSprite s: pieces){
			s.hide();
		}
	}
	
	/**
	 * Pad overlay holding a 3 by 3 grid of invisible 60 by 82 key hotspots, placed at x 30, 98,
	 * 165 and y 49, 139, 227 relative to the pad.
	 */
	public class CellPad extends StageSprite{
		private ArrayList<UnseenButton> buttons = new ArrayList<UnseenButton>();

		public ArrayList<UnseenButton> getButtons() {
			return buttons;
		}

		public CellPad(float pX, float pY, float pWidth, float pHeight, TextureRegion textureRegion, int depth) {
			super(pX, pY, pWidth, pHeight, textureRegion, depth);
			
			buttons.add(new UnseenButton(30, 49, 60, 82, Stage214.this.getDepth()));
			buttons.add(new UnseenButton(98, 49, 60, 82, Stage214.this.getDepth()));
			buttons.add(new UnseenButton(165, 49, 60, 82, Stage214.this.getDepth()));
			
			buttons.add(new UnseenButton(30, 139, 60, 82, Stage214.this.getDepth()));
			buttons.add(new UnseenButton(98, 139, 60, 82, Stage214.this.getDepth()));
			buttons.add(new UnseenButton(165, 139, 60, 82, Stage214.this.getDepth()));
			
			buttons.add(new UnseenButton(30, 227, 60, 82, Stage214.this.getDepth()));
			buttons.add(new UnseenButton(98, 227, 60, 82, Stage214.this.getDepth()));
			buttons.add(new UnseenButton(165, 227, 60, 82, Stage214.this.getDepth()));
			
			for(UnseenButton b: buttons){
				attachChild(b);
			}
		}
		
		/**
		 * Keys must be registered on the owning room as touch areas; attaching them as children
		 * alone does not route touches to them.
		 */
		public void registerTouch(TopRoom room){
			for(UnseenButton b: buttons){
				room.registerTouchArea(b);
			}
		}
	}
}
