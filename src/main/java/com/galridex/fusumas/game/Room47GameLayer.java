/*
 * Runs a lock puzzle in which a fingerprint sensor toggles locked between 0 and 1, with the card
 * reader's texture showing the state. ccTouchesBegan arms the sensor and sets a countdown. While
 * the sensor is armed, tick counts down in milliseconds and flips the lock when the count goes
 * below zero. ccTouchesEnded disarms it. The door opens on touch only while unlocked and closed.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * The fingerprint sensor toggles the door lock. While locked is 0, touching the fusuma opens it;
 * 1 means locked.
 */
public class Room47GameLayer extends RoomGameLayer {

	// 房間的變數：
	private CCSprite myFingerPrint;
	private int locked;
	private Boolean setTouchFingerPrint;
	/**
	 * Milliseconds left before the held sensor toggles the lock.
	 */
	private int touchFingerPrintTime;
	
	
	// **************************************************
	// 遊戲開始處理
	// **************************************************
	public void createGame() {
			super.createGame();
			
			room = 47;
			myRoomNumber.setString(""+room);

			setMyFloor("roomgame/obj_floor3-hd.png");
			setMyCeiling("roomgame/obj_ceiling4-hd.png");
			setMyWall("roomgame/obj_wall8-hd.png");
			setLeftFusuma("roomgame/obj_fusuma51_l-hd.png", DOOR_X, DOOR_Y);
			reorderChild(myMoveLeftFusuma, Global.LAYER_UI + 50 );

			setCardReader();
			// Starts on the unlocked texture to match locked = 0.
			keyCardReader.setTexture(CCSprite.sprite("roomgame/obj_room3_unlock-hd.png").getTexture());
			
			setFingerPrint();
			
			locked = 0;
			setTouchFingerPrint = false;
			touchFingerPrintTime = 2000;
	}
	
	private void setFingerPrint() {
		myFingerPrint = CCSprite.sprite("roomgame/obj_fingerprint_sensor-hd.png");
		myFingerPrint.setPosition(Util.pos(170, CARDREADER_Y));
		addChild(myFingerPrint, Global.LAYER_UI + 10 );
	}
	
	// **************************************************
	// 定時執行
	// **************************************************
	public void tick(float dt) {
		super.tick(dt);
		
		// 底下是單一房間的遊戲
		if( setTouchFingerPrint ) { 
			if ( touchFingerPrintTime > 0 ) {
				// dt is in seconds, so this subtracts elapsed milliseconds, and the int result
				// truncates: 2000 - 16.7 at 60 fps leaves 1983.
				touchFingerPrintTime -= 1000 * dt;
			}
			// Going below zero flips the lock once and parks the timer at 0. Neither test above
			// changes a 0, so a held finger can't toggle again until a new press.
			if ( touchFingerPrintTime < 0) {
				touchFingerPrintTime = 0;
				if( locked == 0) {
					locked = 1;
					keyCardReader.setTexture(CCSprite.sprite("roomgame/obj_room3_lock-hd.png").getTexture());
					Global.playEff(Global.EFF_UNLOCK);
				} else if ( locked == 1 ) {
					locked = 0;
					keyCardReader.setTexture(CCSprite.sprite("roomgame/obj_room3_unlock-hd.png").getTexture());
					Global.playEff(Global.EFF_UNLOCK);
				}	
			}
		}
	}

	// **************************************************
	// 觸控 手指一碰到螢幕
	// **************************************************
	public boolean ccTouchesBegan(MotionEvent event) {

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		
		// Arms only while the door is closed (fusuma at DOOR_X). Locking takes effect on the next
		// tick (timer 1), while unlocking needs the 2000 ms countdown to run out.
		if( Util.onTouchSprite(myFingerPrint, touchLocation) && Util.getPos(myMoveLeftFusuma).x == DOOR_X && !gameFinish ) {
			setTouchFingerPrint = true;
			if( locked == 0 ) {
				touchFingerPrintTime = 1; //下次 tick 就變成 0
			} else {
				touchFingerPrintTime = 2000;
			}
		}
		
		// 未上鎖時可直接開門
		if ( Util.onTouchSprite(myMoveLeftFusuma, touchLocation) && locked == 0 && Util.getPos(myMoveLeftFusuma).x == DOOR_X && !gameFinish ) {
			gameFinish = true;
			onDoorOpen();
		}

		touchEnterNextRoomArea(touchLocation);

		return super.ccTouchesBegan(event);
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		// Lifting the finger stops the countdown. The remaining time is kept but is overwritten by
		// the next press on the sensor.
		if ( setTouchFingerPrint ) {
			setTouchFingerPrint = false;
		}
		
		return super.ccTouchesEnded(event);
	}

}
