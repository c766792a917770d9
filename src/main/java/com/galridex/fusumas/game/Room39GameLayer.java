/*
 * Runs room 39, where shaking the device drops a key, the key opens a safe holding a keycard, and
 * the keycard used on the card reader opens the door. ccAccelerometerChanged counts sideways
 * swings in shake, and tick drops the key when the count reaches 4. ccTouchesBegan handles picking
 * up the key (slot 0) and the card (slot 1), opening the safe, and the final unlock at
 * keyCardReader.
 */
package com.galridex.fusumas.game;

import android.util.Log;
import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room39GameLayer extends RoomGameLayer {

	private static int  SAFE_X = 180;
	private static int  SAFE_Y = 240;
	private static int  KEY_X  = 500;
	private static int  KEY_Y  = 240;

	private CCSprite keyCard;
	private CCSprite mySafe;
	private CCSprite myKey;

	/**
	 * keyDroped and gameFinish both make ccAccelerometerChanged ignore input, which freezes shake.
	 */
	private boolean keyDroped;
	/**
	 * The side the last counted swing reached: true after a swing past +5, false after a swing
	 * past -5.
	 */
	private boolean shaking;
	private int shake;

	public void createGame() {
		super.createGame();

		room = 39;
		myTimeDuration = 0;
		myRoomNumber.setString(room + "");
		keyDroped = false;
		shake = 0;
		shaking = false;

		setMyFloor("roomgame/obj_floor4-hd.png");
		setMyCeiling("roomgame/obj_ceiling7-hd.png");
		setMyWall("roomgame/obj_wall4-hd.png");
		setLeftFusuma("roomgame/obj_fusuma42_l-hd.png", DOOR_X, DOOR_Y);

		setTips("roomgame/obj_gaku1-hd.png", "roomgame/obj_room39_code-hd.png");

		setCardReader();
		setKeyCard();
		setSafe();
		setKey();

		if (!isAccelerometerEnabled()) {
			setIsAccelerometerEnabled(true);
			this.accelerometerUpdateRate = 0;
		}
	}

	private void setKeyCard() {
		keyCard = CCSprite.sprite("roomgame/obj_keycard-hd.png");
		// The card is parked at (-100,-100) and hidden until the safe is opened.
		keyCard.setPosition(-100, -100);
		addChild(keyCard, Global.LAYER_UI + 6);
		keyCard.setVisible(false);
	}

	private void setSafe() {
		// safe
		mySafe = CCSprite.sprite("roomgame/obj_safe_close-hd.png");
		mySafe.setPosition(Util.pos(SAFE_X, SAFE_Y));
		addChild(mySafe, Global.LAYER_UI + 5);
	}

	private void setKey() {
		// key
		myKey = CCSprite.sprite("roomgame/obj_key1-hd.png");
		// The key starts 640 above its resting spot and falls to (KEY_X, KEY_Y) in tick.
		myKey.setPosition(Util.pos(KEY_X, KEY_Y + 640));
		addChild(myKey, Global.LAYER_UI + 5);
	}

	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		if (!gameFinish && !keyDroped) {
			super.ccAccelerometerChanged(accelX, accelY, accelZ);

			final float THRESHOLD = 5.0f;
			// Only swings that alternate are counted. Example: readings of +6, +7, -6, +6, -6 give
			// shake values 1, (none), 2, 3, 4, because the repeated +7 is skipped while shaking is
			// already true.
			if (accelX > THRESHOLD && !shaking) {
				Log.i("test", "shake! " + shake);
				shaking  = true;
				shake++;
			}

			else if (accelX < -THRESHOLD && shaking) {
				Log.i("test", "shake! " + shake);
				shaking = false;
				shake++;
			}
		}
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		// These checks are separate ifs rather than else-if, so one tap can trigger more than one
		// branch if the sprites overlap.
		if (Util.onTouchSprite(myKey, touchLocation)) {
			setItem("roomgame/item_key1-hd.png", 0, true);
			myKey.setPosition(-100, -100);
			myKey.setVisible(false);
		}
		if (Util.onTouchSprite(keyCard, touchLocation)) {
			setItem("roomgame/item_keycard-hd.png", 1, true);
			keyCard.setPosition(-100, -100);
			keyCard.setVisible(false);
		}
		// The safe opens only while the card is still hidden, itemBox[1] is null, and the first
		// item slot is selected. A repeat tap after the card appears therefore does nothing.
		if (Util.onTouchSprite(mySafe, touchLocation) && !keyCard.getVisible() && itemBox[1] == null && itemSelected == SELECTITEM1) {
			Global.playEff(Global.EFF_SAFE_UNLOCK);
			mySafe.setTexture(CCSprite.sprite("roomgame/obj_safe_open-hd.png").getTexture());
			keyCard.setVisible(true);
			// The card appears just inside the open safe, 30 to the left of and 18 above the
			// safe's centre.
			keyCard.setPosition(Util.pos(SAFE_X-30, SAFE_Y+18));
		}
		// keyCardReader is created by setCardReader in createGame. The tap unlocks only while the
		// second item slot is selected.
		if (Util.onTouchSprite(keyCardReader, touchLocation) && itemSelected == SELECTITEM2) {
			keyCardReader.setTexture(CCSprite.sprite("roomgame/obj_room3_unlock-hd.png").getTexture());
			Global.playEff(Global.EFF_UNLOCK);
			openDoor();
		}

		touchEnterNextRoomArea(touchLocation);

		return super.ccTouchesBegan(event);
	}

	public void tick(float t) {
		super.tick(t);
		
		// Requires exactly 4 counted swings, which is two full side-to-side shakes. Because
		// keyDroped is set here and input is then ignored, the drop runs only once.
		if (shake == 4 && !keyDroped){
			keyDroped = true;
			myKey.runAction(CCMoveTo.action(1,Util.pos(KEY_X, KEY_Y)));
		}
	}

}
