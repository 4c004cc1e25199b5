/*
 * Runs a room in which a boat loops across the top of the screen and three mines hang on lines
 * from fixed anchor points. Each frame redraws every line from its anchor to the centre of its
 * mine. A mine that touches the visible boat hides both and drops the key where the boat was.
 * Cutting a line with the scissors raises its mine, and once no line is visible every mine returns
 * to the spot stored in its user data and all lines reappear. The three lists are matched by
 * index, so entry i of lines, mines and cutLines belong together.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.graphics.PointF;

import com.velnenix.doorsrevenge.objects.StageLine;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

@SuppressWarnings({ "serial" })
public class Stage90 extends TopRoom {

	private StageSprite boat, key, scissors;
	private ArrayList<UnseenButton> cutLines;
	private ArrayList<StageSprite> mines;
	private ArrayList<Line> lines;

	public Stage90(GameScene mainScene) {
		super(mainScene);
	}

	protected void initRoom() {
		initSides();
		
		final TextureRegion mineTexture = getSkin("stage90/mine.png", 128, 128);
		
		/* Init Objects*/
		lines = new ArrayList<Line>() {
			{
				add(new StageLine(63, 516, 0, 0, getDepth()));
				add(new StageLine(230, 561, 0, 0, getDepth()));
				add(new StageLine(409, 477, 0, 0, getDepth()));
			}
		};
		mines = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(10, 283, 112, 104, mineTexture, getDepth()));
				add(new StageSprite(185, 343, 112, 104, mineTexture.deepCopy(), getDepth()));
				add(new StageSprite(354, 239, 112, 104, mineTexture.deepCopy(), getDepth()));
			}
		};
		cutLines = new ArrayList<UnseenButton>() {
			{
				add(new UnseenButton(32, 381, 65, 167, getDepth()));
				add(new UnseenButton(207, 441, 65, 142, getDepth()));
				add(new UnseenButton(379, 337, 65, 122, getDepth()));
			}
		};
		
		boat = new StageSprite(480, 70, 152, 54, getSkin("stage90/boat.png", 256, 64), getDepth());
		key = new StageSprite(0, 0, 85, 40, getSkin("stage90/key.png", 128, 64), getDepth());
		key.setVisible(false);
		scissors = new StageSprite(206, 375, 80, 53, getSkin("stage90/scissors.png", 128, 128), getDepth());
		
		// Slides the boat from x 480 to -152, its own width past the left edge, every 3 seconds
		// and starts again, so each loop passes over the column of every mine.
		boat.registerEntityModifier(new LoopEntityModifier(new MoveXModifier(3, StagePosition.applyH(480), StagePosition.applyH(-152))));
		
		for(Line line : lines) {
			line.setLineWidth(3f);
			attachChild(line);
		}
		
		for(StageSprite sprite : mines) {
			// The starting corner is kept so updateMines can put the mine back after it has been
			// raised.
			sprite.setUserData(new PointF(sprite.getX(), sprite.getY()));
			attachChild(sprite);
		}
		
		for(UnseenButton btn : cutLines) {
			attachAndRegisterTouch(btn);
		}
		
		attachChild(boat);
		attachAndRegisterTouch(key);
		attachAndRegisterTouch(scissors);
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		for(int i=0; i < lines.size(); i++) {
			// Keeps each line's anchor and pins its far end to the mine centre, so the line
			// follows the mine while it rises and after a reset.
			lines.get(i).setPosition(lines.get(i).getX1(), lines.get(i).getY1(), mines.get(i).getCenterX(), mines.get(i).getCenterY());
		}
		
		if(!isLevelComplete) {
			for(StageSprite mine : mines) {
				// The hidden boat is still moved by its loop modifier, so checking its visibility
				// stops a second mine from triggering after the first hit.
				if(boat.isVisible() && mine.collidesWith(boat)) {
					mine.setVisible(false);
					boat.setVisible(false);
					// The key appears at the boat's top-left corner at the moment of impact.
					key.setPosition(boat.getX(), boat.getY());
					key.setVisible(true);
				}
			}
		}
		
		super.onEnterFrame();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			if(scissors.equals(pTouchArea) && !isInventoryItem(scissors)) {
				addItem(scissors);
				return true;
			} else if(key.equals(pTouchArea) && !isInventoryItem(key) && key.isVisible()) {
				addItem(key);
				return true;
			} else if((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) && isSelectedItem(key)) {
				hideSelectedItem();
				openDoors();
				playSuccessSound();
				return true;
			} else {
				for(int i=0; i < cutLines.size(); i++) {
					if(cutLines.get(i).equals(pTouchArea) && isSelectedItem(scissors)) {
						lines.get(i).setVisible(false);
						// The mine rises from its current y to -104, its own height above the top
						// edge, in half a second; starting from y 283, 343 or 239 it passes the
						// boat's row at y 70 to 124, which is how it can meet the boat.
						mines.get(i).registerEntityModifier(new MoveYModifier(0.5f, mines.get(i).getY(), StagePosition.applyV(-104), new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// Runs after each rise, so a reset only happens once the cut mine
								// has finished moving.
								updateMines();
							}
						}));
					}
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	private void updateMines() {
		// Once the doors are open nothing is reset.
		if(isLevelComplete)
			return;
		
		// hasLine stays true only when no line is visible, that is when all three have been cut.
		boolean hasLine = true;
		for(Line line : lines) {
			if(line.isVisible()) {
				hasLine = false;
			}
		}
		
		// Cutting all three without a hit starts the puzzle over; positions and lines are
		// restored, but a mine hidden by a hit stays hidden.
		if(hasLine) {
			for(int i=0; i < lines.size(); i++) {
				PointF coords = (PointF) mines.get(i).getUserData();
				mines.get(i).setPosition(coords.x, coords.y);
				lines.get(i).setVisible(true);
			}
		}
		
	}
	
	@Override
	public void passLevel() {
		// The key is not hidden here, only the puzzle pieces.
		super.passLevel();
		for(StageSprite mine : mines) {
			mine.hide();
		}
		for(Line line : lines) {
			line.setVisible(false);
		}
		boat.hide();
		scissors.hide();
	}
}
