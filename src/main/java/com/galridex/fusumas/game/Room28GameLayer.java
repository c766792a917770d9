/*
 * Runs a room puzzle where two toggle buttons must both be on before tapping the card reader opens
 * the door. Button A only toggles while the device is not on AC or USB power, and button B only
 * toggles while it is, so the player has to change the charging state between the two presses.
 * Each toggle recomputes the reader texture from both flags. A reader tap with both flags on sets
 * isKeyOpen, which from then on freezes both buttons and the reader.
 */
package com.galridex.fusumas.game;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.MotionEvent;

import com.galridex.fusumas.Fusumas;
import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room28GameLayer extends RoomGameLayer {
	/** 按鈕A */
	private CCSprite myBtnA;
	/**
	 * Mirrors the texture shown on myBtnA; the unlock checks read this flag, not the sprite.
	 */
	private boolean myBtnAOnOff;
	/** 按鈕B */
	private CCSprite myBtnB;
	private boolean myBtnBOnOff;
	/**
	 * Set once the reader accepts the code; after that neither button toggles and the reader
	 * ignores taps, so the door opens only once.
	 */
	private boolean isKeyOpen;

	@Override
	public void createGame() {
		super.createGame();
		room = 28;
		myTimeDuration = 0;
		myRoomNumber.setString("" + room);
		myBtnAOnOff = false;
		myBtnBOnOff = false;
		setMyFloor("roomgame/obj_floor7-hd.png");
		setMyCeiling("roomgame/obj_ceiling5-hd.png");
		setMyWall("roomgame/obj_wall6-hd.png");
		setLeftFusuma("roomgame/obj_fusuma56_l-hd.png", DOOR_X, DOOR_Y);
		reorderChild(myMoveLeftFusuma, Global.LAYER_UI + 10);
		setCardReader();
		setButtonA();
		setButtonB();
	}

	private void setButtonA() {
		/** 開關A */
		myBtnA = CCSprite.sprite("roomgame/btn_green_off-hd.png");
		myBtnA.setPosition(Util.pos(190, 590));
		addChild(myBtnA, Global.LAYER_UI + 5);
		/** Code A */
		CCSprite codeA = CCSprite.sprite("roomgame/obj_room28_code_l-hd.png");
		codeA.setPosition(Util.pos(100, 590));
		addChild(codeA, Global.LAYER_UI + 5);

		myBtnAOnOff = false;
	}

	private void setButtonB() {
		/** 開關B */
		myBtnB = CCSprite.sprite("roomgame/btn_green_off-hd.png");
		myBtnB.setPosition(Util.pos(40, 420));
		addChild(myBtnB, Global.LAYER_UI + 5);
		/** Code B */
		CCSprite codeB = CCSprite.sprite("roomgame/obj_room28_code_r-hd.png");
		codeB.setPosition(Util.pos(40, 340));
		addChild(codeB, Global.LAYER_UI + 5);

		myBtnBOnOff = false;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		if (Util.onTouchSprite(myBtnA, touchPoint)) {
			// This is the opposite charger condition from button B: while the phone is on AC or
			// USB, taps on A are ignored and play no sound.
			if (!isKeyOpen && !isConnected(Fusumas.getInstance())) {
				Global.playEff(Global.EFF_BUTTON);

				if (!myBtnAOnOff) {
					myBtnAOnOff = true;
					myBtnA.setTexture(CCSprite.sprite("roomgame/btn_green_on-hd.png").getTexture());
				} else {
					myBtnAOnOff = false;
					myBtnA.setTexture(CCSprite.sprite("roomgame/btn_green_off-hd.png").getTexture());
				}

				// The reader texture is derived from both flags on every toggle, so turning either
				// button back off relocks it.
				if (myBtnAOnOff && myBtnBOnOff) {
					keyCardReader.setTexture(CCSprite.sprite("roomgame/obj_room3_unlock-hd.png").getTexture());
				} else {
					keyCardReader.setTexture(CCSprite.sprite("roomgame/obj_room3_lock-hd.png").getTexture());
				}
			}
		}
		if (Util.onTouchSprite(myBtnB, touchPoint)) {
			if (!isKeyOpen && isConnected(Fusumas.getInstance())) {
				Global.playEff(Global.EFF_BUTTON);

				if (!myBtnBOnOff) {
					myBtnBOnOff = true;
					myBtnB.setTexture(CCSprite.sprite("roomgame/btn_green_on-hd.png").getTexture());
				} else {
					myBtnBOnOff = false;
					myBtnB.setTexture(CCSprite.sprite("roomgame/btn_green_off-hd.png").getTexture());
				}

				if (myBtnAOnOff && myBtnBOnOff) {
					keyCardReader.setTexture(CCSprite.sprite("roomgame/obj_room3_unlock-hd.png").getTexture());
				} else {
					keyCardReader.setTexture(CCSprite.sprite("roomgame/obj_room3_lock-hd.png").getTexture());
				}
			}
		}

		if (Util.onTouchSprite(keyCardReader, touchPoint)) {
			// A tap with only one button on does nothing, and isKeyOpen stops a second unlock.
			if (myBtnAOnOff && myBtnBOnOff && !isKeyOpen) {
				isKeyOpen = true;

				openDoor();
				Global.playEff(Global.EFF_UNLOCK);
			}
		}
		touchEnterNextRoomArea(touchPoint);
		return super.ccTouchesBegan(event);
	}

	@Override
	public void tick(float dt) {
		super.tick(dt);
	}

	public static boolean isConnected(Context context) {

		// A null receiver returns the last sticky battery broadcast without registering anything;
		// EXTRA_PLUGGED falls back to -1 when it is absent.
		Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Only AC and USB count as connected; any other value, such as 0 when unplugged or the -1
		// fallback, yields false.
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		// 等於零則手機沒有插著充電器

		return plugged == BatteryManager.BATTERY_PLUGGED_AC ||
				plugged == BatteryManager.BATTERY_PLUGGED_USB;
	}

}
