/*
 * Shows a tutorial guide in a room. A speaker sprite slides in, then a speech bubble with a line
 * of text appears, and each later message replaces the text. The constructors store the messages
 * and call init. init creates the speaker, bubble and text, attaches them to the room and starts
 * the slide, whose finish reveals the bubble. showNext needs init to have run, because it detaches
 * and replaces the text entity that init created, then shows the bubble again after a short delay.
 */
package com.velnenix.doorsrevenge.doorsone.tutorial;

import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.utils.StagePosition;
import com.velnenix.doorsrevenge.vo.enums.FontsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackInOut;

public class Tutorial {

	private StageSprite bubble;
	private StageSprite speaker;
	private TutorialText tutorialText;
	private String currentText;
	/**
	 * Must hold at least one entry: init reads index 0 and throws ArrayIndexOutOfBoundsException
	 * on an empty array.
	 */
	private String[] allTutorialText;
	private TopRoom2 targetRoom;
	/**
	 * Grows by one on every showNext call, even past the last entry, so it can exceed the array
	 * length.
	 */
	private int currentTextIndex;

	/**
	 * Wraps the single text in a one-element array, so showNext returns at once without changing
	 * anything.
	 */
	public Tutorial(TopRoom2 targetRoom, String text) {
		this.targetRoom = targetRoom;
		this.allTutorialText = new String[] {text};
		this.init();
	}

	public Tutorial(TopRoom2 targetRoom, String[] textes) {
		this.targetRoom = targetRoom;
		// Stored as given, not copied, so later writes to the caller's array change what showNext
		// shows.
		this.allTutorialText = textes;
		this.init();
	}

	/**
	 * Each call builds and attaches a new speaker, bubble and text, and resets the index to 0.
	 */
	public void init() {
		this.currentTextIndex = 0;
		this.currentText = this.allTutorialText[currentTextIndex];

		// Starts at y -136, a negative offset equal to the sprite's own 136 height.
		speaker = new StageSprite(-6, -136, 102, 136, targetRoom.getSkin("tutor/speaker.png", 128, 256), this.targetRoom.getDepth());
		bubble = new StageSprite(71, 12, 338, 123, targetRoom.getSkin("tutor/bubble.png", 512, 128), this.targetRoom.getDepth());
		// Hidden until the speaker's slide finishes; the listener below then calls showText.
		bubble.setVisible(false);

		tutorialText = new TutorialText(113, 16, FontsEnum.DEFAULT_FONT, this.currentText, this.targetRoom.getDepth());
		tutorialText.setVisible(false);

		this.targetRoom.attachChild(speaker);
		this.targetRoom.attachChild(bubble);
		this.targetRoom.attachChild(tutorialText);

		// Slides the speaker to y 0 over one second with back easing, and reveals the bubble only
		// when the motion ends.
		speaker.registerEntityModifier(new MoveYModifier(1, StagePosition.applyV(-136), 0, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
				IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
				IEntity pItem) {
				showText();
			}
		}, EaseBackInOut.getInstance()));
	}

	public void showText() {
		tutorialText.setVisible(true);
		bubble.setVisible(true);
	}

	/**
	 * With three messages, the first call shows index 1 and the second shows index 2. The third
	 * call reaches index 3, which is past the end, so it returns and the last message stays on
	 * screen.
	 */
	public void showNext() {
		currentTextIndex += 1;
		if (currentTextIndex >= this.allTutorialText.length) return;
		
		this.currentText = this.allTutorialText[currentTextIndex];

		tutorialText.setVisible(false);
		bubble.setVisible(false);
		// The old text entity is detached and a fresh hidden one is attached, rather than changing
		// the existing text in place.
		tutorialText.detachSelf();
		
		tutorialText = new TutorialText(113, 16, FontsEnum.DEFAULT_FONT, 
			this.currentText, this.targetRoom.getDepth());
		tutorialText.setVisible(false);
		this.targetRoom.attachChild(tutorialText);

		// The delay is registered on the speaker only as a 0.3 second timer. Its listener reads
		// the tutorialText field, so it reveals whichever text is current when the delay ends.
		speaker.registerEntityModifier(new DelayModifier(0.3f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
				IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
				IEntity pItem) {
				bubble.setVisible(true);
				tutorialText.setVisible(true);
			}
		}));

	}

}
