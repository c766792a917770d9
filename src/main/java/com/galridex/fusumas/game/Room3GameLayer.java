/*
 * Runs room 3, where a keycard is hidden under a cushion and must be taken and used on the card
 * reader to open the door. The cushion and the card start at the same spot, with the cushion drawn
 * above. ccTouchesBegan checks, in order, a tap on the cushion, on the card, on the reader, or
 * anywhere else. Every tap except one on the cushion or the card puts the cushion back over its
 * spot.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room3GameLayer extends RoomGameLayer {
	public static int  CUSION_KEYCARD_X = 130;
	public static int  CUSION_KEYCARD_Y = 220;

	private CCSprite cusion;
	private CCSprite keyCard;

	public void createGame() {
		super.createGame();

		room = 3;
		myTimeDuration = 0;
		myRoomNumber.setString(room + "");

		setMyFloor("roomgame/obj_floor2-hd.png");
		setMyCeiling("roomgame/obj_ceiling2-hd.png");
		setMyWall("roomgame/obj_wall2-hd.png");
		setLeftFusuma("roomgame/obj_fusuma30_l-hd.png", DOOR_X, DOOR_Y);

		setCusion();
		setKeyCard();
		setCardReader();
	}

	public void setCusion() {
		// zabuton
		cusion = CCSprite.sprite("roomgame/obj_zabuton-hd.png");
		cusion.setPosition(Util.pos(CUSION_KEYCARD_X, CUSION_KEYCARD_Y));
		// Z order LAYER_UI+10 puts the cushion above the card (+5), so it hides the card while
		// both are at the same position.
		addChild(cusion, Global.LAYER_UI + 10);
	}

	public void setKeyCard() {
		// keycard
		keyCard = CCSprite.sprite("roomgame/obj_keycard-hd.png");
		keyCard.setPosition(Util.pos(CUSION_KEYCARD_X, CUSION_KEYCARD_Y));
		addChild(keyCard, Global.LAYER_UI + 5);
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));

		// The cushion is tested first, so while it covers the card a tap lifts the cushion by 80
		// instead of reaching the card underneath.
		if (Util.onTouchSprite(cusion, touchLocation)) {
			cusion.setPosition(Util.pos(CUSION_KEYCARD_X, CUSION_KEYCARD_Y + 80));

		} else if (Util.onTouchSprite(keyCard, touchLocation)) {
			// The card goes into item slot 0 and is moved to (-100,-100) so later taps at its old
			// spot no longer hit it.
			setItem("roomgame/item_keycard-hd.png", 0, true);
			keyCard.setPosition(Util.pos(-100.0f, -100.0f));
			keyCard.setVisible(false);
		} else if (Util.onTouchSprite(keyCardReader, touchLocation)) {
			cusion.setPosition(Util.pos(CUSION_KEYCARD_X, CUSION_KEYCARD_Y));
			// The door opens only while the first item slot is selected. The cushion is reset
			// whether or not the unlock happens.
			if (itemSelected == SELECTITEM1) {
				keyCardReader.setTexture(CCSprite.sprite("roomgame/obj_room3_unlock-hd.png").getTexture());
				openDoor();
				Global.playEff(Global.EFF_UNLOCK);
				Global.playEff(Global.EFF_DOOR_OPEN);
			}
		} else {
			cusion.setPosition(Util.pos(CUSION_KEYCARD_X, CUSION_KEYCARD_Y));
		}

		touchEnterNextRoomArea(touchLocation);

		return super.ccTouchesBegan(event);
	}

	public void tick(float t) {
		super.tick(t);

	}

}
