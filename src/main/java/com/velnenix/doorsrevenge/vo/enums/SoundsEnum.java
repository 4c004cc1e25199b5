package com.velnenix.doorsrevenge.vo.enums;

import com.velnenix.doorsrevenge.objects.GameSound;
import com.velnenix.doorsrevenge.vo.Constants;

import java.io.IOException;

import org.anddev.andengine.audio.sound.SoundFactory;

/**
 * Sound effects shared by the rooms, loaded once at start from ASSETS_PLACEMENT.
 */
public enum SoundsEnum {
    CLICK("sounds/click.mp3"),
    SUCCESS("sounds/success.mp3"),
    WRONG("sounds/wrong.mp3"),
    LEVEL_COMPLETE("sounds/level_complete.mp3"),
    ITEM_CLICK("sounds/item_click.mp3"),
    BALL_FALL("sounds/ball_fall.mp3"),
    EGG_CLICK("sounds/egg_click.mp3"),
    LAMP_ON("sounds/lamp_on.mp3"),
    DRUM1("sounds/drum1.mp3"),
    DRUM2("sounds/drum2.mp3");

    private final String fileName;
    private GameSound sound;

    SoundsEnum(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Loads every sound. The base path stays set, so rooms load their own sounds from the same
     * folder.
     */
    public static void init() {
        SoundFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
        for (SoundsEnum s : values()) {
            try {
                s.sound = new GameSound(SoundFactory.createSoundFromAsset(
                        Constants.defaultEngine.getSoundManager(), Constants.defaultContext, s.fileName));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void play() {
        sound.play();
    }

    public static void playSound(SoundsEnum s) {
        s.play();
    }

    public static void playClick() {
        CLICK.play();
    }
}
