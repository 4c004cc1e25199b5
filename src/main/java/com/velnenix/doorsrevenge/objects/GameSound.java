package com.velnenix.doorsrevenge.objects;

import org.anddev.andengine.audio.sound.Sound;

/**
 * A sound effect of the game.
 */
public class GameSound {

	private final Sound sound;

	public GameSound(Sound sound) {
		this.sound = sound;
	}

	public void play() {
		sound.play();
	}
}
