/*
 * Runs a two-step volume puzzle: each key press reads the music stream volume, and the doors open
 * only after the volume has first been seen at its maximum and later at zero.
 */
package com.velnenix.doorsrevenge.scenes.stages;

import android.media.AudioManager;

import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.GameScene;
import com.velnenix.doorsrevenge.scenes.TopRoom;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

public class Stage160 extends TopRoom {
	private boolean isSetToMax;
	private boolean isSetToMin;

	private UnseenButton longSign;
	private UnseenButton shortSign;

	private String clickedData;
	private String code;

	public Stage160(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		
		initSides();

		// Both flags start false on each room init, so the maximum must be reached before zero
		// counts; a volume of zero on earlier presses does nothing.
		isSetToMin	= false;
		isSetToMax	= false;
			
		super.initRoom();
	}
	
	@Override
	public void onKeyPressed() {
		super.onKeyPressed();
		int vol = Constants.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int attached = Constants.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (!isSetToMax) {
			if (vol == attached) {
				isSetToMax = true;
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
			}
		} else if (!isSetToMin){
			if (vol == 0) {
				openDoors();
				isSetToMin = true;
			}
		}
	}
}
