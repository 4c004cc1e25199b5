/*
 * Runs a room where four props are dragged sideways, a paper is picked up and placed, and a keypad
 * code opens the doors. Action-down taps go through onAreaTouched, which gives the code tab the
 * first chance and only then checks the props while the tab is hidden. Once the dark overlay is
 * showing, a tap on it closes it, and other taps go to the base class. Dragging is split across
 * two handlers: onAreaTouched marks a prop selected and records its touch shift, and
 * onSceneTouchEvent moves selected props on each move event and clears every selection on release.
 * A correct code ends the room through onCodeVerified.
 */
package com.velnenix.doorsrevenge.doorsone.stages;

import com.velnenix.doorsrevenge.doorsone.CodeTab2;
import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.doorsone.TopRoom2;
import com.velnenix.doorsrevenge.objects.StageSprite;
import com.velnenix.doorsrevenge.objects.UnseenButton;
import com.velnenix.doorsrevenge.scenes.ICodeTabListener;
import com.velnenix.doorsrevenge.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage38 extends TopRoom2 implements ICodeTabListener {

    /**
     * Keypad overlay with this room as its listener; its buttons are checked before anything else
     * in the room.
     */
    private CodeTab2 codeTab;
    private UnseenButton codeButton;
    private UnseenButton setPaperButton;
    /**
     * paperSetup, dark and dark_hint start hidden; dark is a full 480x600 cover, and its
     * visibility decides which branch of onAreaTouched runs.
     */
    private StageSprite toy, speaker, tree, radio, paperItem, paperSetup, dark, dark_hint;

    public Stage38(GameScene2 mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        radio = new StageSprite(415, 106, 74, 73, getSkin("reborn/level38/radio.png", 128, 128), getDepth());
        paperItem = new StageSprite(383, 11, 50, 54, getSkin("reborn/level38/paper.png", 64, 64), getDepth());
        paperSetup = new StageSprite(216, 491, 61, 34, getSkin("reborn/level38/paper_in.jpg", 64, 64), getDepth()).setStartVisible(false);

        tree = new StageSprite(413, 274, 67, 234, getSkin("reborn/level38/tree.png", 128, 256), getDepth());
        speaker = new StageSprite(5, 290, 67, 250, getSkin("reborn/level38/dinamic.png", 128, 256), getDepth());
        toy = new StageSprite(4, 88, 60, 91, getSkin("reborn/level38/robot.png", 64, 128), getDepth());

        dark = new StageSprite(0, 0, 480, 600, getSkin("reborn/level38/dark.jpg", 512, 1024), getDepth()).setStartVisible(false);
        dark_hint = new StageSprite(159, 235, 171, 295, getSkin("reborn/level38/dark_hint.jpg", 256, 512), getDepth()).setStartVisible(false);


        // Invisible hit area around the spot where paperSetup appears; it both receives the paper
        // and opens the dark view.
        setPaperButton = new UnseenButton(181, 500, 131, 87, getDepth());

        attachAndRegisterTouch(radio);
        attachAndRegisterTouch(paperItem);
        attachAndRegisterTouch(paperSetup);
        attachAndRegisterTouch(tree);
        attachAndRegisterTouch(speaker);
        attachAndRegisterTouch(toy);

        attachAndRegisterTouch(dark);
        attachAndRegisterTouch(dark_hint);


        // The code string goes to the tab, and onCodeVerified is the callback that follows a
        // correct entry.
        codeTab = new CodeTab2(mainScene, this, this, "93543933");
        // Invisible hit area at the left edge that overlaps the top of the speaker; because it is
        // checked first, taps there toggle the tab instead of grabbing the speaker.
        codeButton = new UnseenButton(0, 268, 74, 85, getDepth());

        attachAndRegisterTouch(setPaperButton);
        attachAndRegisterTouch(codeButton);


        super.initRoom();
    }


    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        if (!isLoaded()) return false;

        // Only the first pointer counts, so a second finger cannot start another drag.
        if (pSceneTouchEvent.getPointerID() > 0) return false;

        if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {

            if (!dark.isVisible()) {
                //Code tab processing
                if (codeTab.processButtonsClick(pTouchArea)) return true;
                if (codeButton.equals(pTouchArea)) {
                    if (codeTab.isTabShown()) {
                        codeTab.hide();
                    } else {
                        codeTab.show();
                    }
                    playClickSound();
                    return true;
                }
                // While the tab is open, prop taps fall through to the base class instead of
                // moving objects behind the keypad.
                if (!codeTab.isTabShown()) {
                    if (radio.equals(pTouchArea)) {
                        // Records the finger-to-sprite offset so the later drag keeps the grab
                        // point; the movement itself happens in onSceneTouchEvent.
                        radio.setShift(pSceneTouchEvent);
                        radio.setSelected(true);
                        playClickSound();
                        return true;
                    }
                    if (toy.equals(pTouchArea)) {
                        toy.setShift(pSceneTouchEvent);
                        toy.setSelected(true);
                        playClickSound();
                        return true;
                    }
                    // The paper is added only once; after that, further taps on it fall through.
                    if (paperItem.equals(pTouchArea) && !isInventoryItem(paperItem)) {
                        addItem(paperItem);
                        return true;
                    }
                    if (setPaperButton.equals(pTouchArea)) {
                        // Placing the paper takes priority: if it is the selected inventory item,
                        // it is consumed and shown on the spot, and the dark view does not open on
                        // the same tap.
                        if (isSelectedItem(paperItem)) {
                            removeSelectedItem();
                            paperSetup.setVisible(true);
                            playSuccessSound();
                            return true;
                        }
                        // With the paper placed, the dark view also shows dark_hint; without it,
                        // only the plain dark cover appears.
                        if (paperSetup.isVisible()) {
                            dark.setVisible(true);
                            dark_hint.setVisible(true);
                            playClickSound();
                            return true;
                        } else {
                            dark.setVisible(true);
                            playClickSound();
                            return true;
                        }
                    }

                    if (speaker.equals(pTouchArea)) {
                        speaker.setShift(pSceneTouchEvent);
                        speaker.setSelected(true);
                        playClickSound();
                        return true;
                    }

                    if (tree.equals(pTouchArea)) {
                        tree.setShift(pSceneTouchEvent);
                        tree.setSelected(true);
                        playClickSound();
                        return true;
                    }
                }
            } else {
                // Tapping either layer closes both, so dark_hint never stays visible on its own.
                if (dark.equals(pTouchArea) || dark_hint.equals(pTouchArea)) {
                    dark.setVisible(false);
                    dark_hint.setVisible(false);
                    playClickSound();
                    return true;
                }
            }

        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded()) return false;

        if (pSceneTouchEvent.getPointerID() > 0) return false;
        if (mainScene.getInventory().isSkipLevelDialogShown()) return false;

        if (pSceneTouchEvent.isActionMove()) {
            if (toy.isSelected()) {
                // The toy moves only while its next X stays below StagePosition.applyH(26); a move
                // that would cross it pins the toy at applyH(25). In those units, a drag whose
                // next X would be 30 leaves the toy at 25, while one to 10 is applied.
                if (toy.getNextDragX(pSceneTouchEvent.getX()) < StagePosition.applyH(26)) {
                    toy.drag(pSceneTouchEvent.getX(), 0);
                } else {
                    toy.setPosition(StagePosition.applyH(25), toy.getY());
                }
            }
            if (radio.isSelected()) {
                // Mirror rule for the radio: moves apply only while the next X is above
                // applyH(388), otherwise it is pinned at applyH(389), so it can travel right
                // freely but not left past that line.
                if (radio.getNextDragX(pSceneTouchEvent.getX()) > StagePosition.applyH(338 + 50)) {
                    radio.drag(pSceneTouchEvent.getX(), 0);
                } else {
                    radio.setPosition(StagePosition.applyH(389), radio.getY());
                }
            }
            if (speaker.isSelected()) {
                speaker.drag(pSceneTouchEvent.getX(), 0);
            }
            if (tree.isSelected()) {
                tree.drag(pSceneTouchEvent.getX(), 0);
            }

        }

        // Releasing the finger drops every selection, so later move events move nothing until a
        // prop is touched again.
        if (pSceneTouchEvent.isActionUp()) {
            toy.setSelected(false);
            tree.setSelected(false);
            speaker.setSelected(false);
            radio.setSelected(false);
        }


        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }


}
