/*
 * An item-combination room. Screw and fomka are picked up into the inventory, and using fomka on
 * shitok hides it. Using screw on the spot behind shitok then yields card, and using card on the
 * showTab hotspot opens the doors. Touch-down handling runs its checks in a fixed order and stops
 * at the first one that consumes the touch, while inventory and selection state live in the base
 * room.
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
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage133 extends TopRoom implements ICodeTabListener {

	private StageSprite fomka;
	private StageSprite screw;
	private StageSprite shitok;
	private StageSprite card;
	private CodeTab tab;
	private UnseenButton showTab;
	private UnseenButton takeCard;

	public Stage133(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		screw = new StageSprite(0, 410, 81, 48, getSkin("stage133/screw.png",
				128, 64), getDepth());
		fomka = new StageSprite(30, 213, 54, 149, getSkin(
				"stage133/remover.png", 64, 256), getDepth());
		shitok = new StageSprite(373, 260, 107, 223, getSkin(
				"stage133/cover.jpg", 128, 256), getDepth());
		// card starts hidden at the origin and is shown only when it is handed to the inventory in
		// the takeCard branch.
		card = new StageSprite(0, 0, 64,50, getSkin(
				"stage133/card.png", 64, 64), getDepth());
		card.setVisible(false);
		// takeCard covers almost the same area as shitok, so it only has an effect once shitok is
		// hidden.
		takeCard = new UnseenButton(373, 257, 87, 91, getDepth());

		tab = new CodeTab(mainScene, this, this, "");
		showTab = new UnseenButton(28, 10, 69, 71, getDepth());

		attachAndRegisterTouch(showTab);
		attachAndRegisterTouch(screw);
		attachAndRegisterTouch(fomka);
		attachAndRegisterTouch(shitok);
		attachAndRegisterTouch(card);
		attachAndRegisterTouch(takeCard);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY))
			return true;

		try {
			if (pSceneTouchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
				// Unlike the other rooms' keypad calls, a touch the keypad uses ends handling
				// here.
				if (tab.processButtonsClick(pTouchArea)) {
					return true;
				}
				if (showTab.equals(pTouchArea)) {
					if (isSelectedItem(card)) {
						removeSelectedItem();
						openDoors();
						return true;
					}
				}
				if (screw.equals(pTouchArea) && !isInventoryItem(screw)) {
					// The sprite is resized to its inventory size before addItem. The
					// isInventoryItem guard stops a second pick-up of an item already held.
					screw.setSize(StagePosition.applyH(81), StagePosition
							.applyV(48));
					addItem(screw);
					return true;
				}
				if (fomka.equals(pTouchArea) && !isInventoryItem(fomka)) {
					fomka.setSize(StagePosition.applyH(40), StagePosition
							.applyV(80));
					addItem(fomka);
					return true;
				}
				// The visibility test enforces the order of steps: while shitok is shown, the
				// screw cannot reach the card.
				if (takeCard.equals(pTouchArea) && isSelectedItem(screw) && !shitok.isVisible()) {
					removeSelectedItem();
					card.setVisible(true);
					addItem(card);
					return true;
				}
				if (shitok.equals(pTouchArea) && isSelectedItem(fomka)) {
					removeSelectedItem();
					shitok.setVisible(false);
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
					return true;
				}
			}
		} catch (Exception e) {
		}

		return false;
	}

	@Override
	public void onCodeVerified() {

	}

	@Override
	public void onKeyCardInsert() {
	}

}
