/*
 * Runs a shake puzzle on the accelerometer: alternating strong left and right tilts, counted only
 * while accelY is below -5, add to a shake counter, and tick drops the key once that counter is 4.
 * The same drop also releases a magnet unless the player is holding a touch that began on the
 * right kadomatu at that moment. A released magnet blocks picking up the key and starts the fail
 * sequence that ends in RetryRoom. Once the key is picked up and selected, touching the key-hole
 * opens the door.
 */
package com.galridex.fusumas.game;

import android.util.Log;
import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

public class Room54GameLayer extends RoomGameLayer {

	private static int LEFTKADOMATU_X = 100;
	private static int LEFTKADOMATU_Y = 420;

	private static int RIGHTKADOMATU_X = 540;
	private static int RIGHTKADOMATU_Y = 420;

	private CCSprite myLeftKadomatu;
	private CCSprite myRightKadomatu;
	private CCSprite myKey;
	private CCSprite myKeyHole;
	private CCSprite myMagnet;
	
	/**
	 * Set by a touch that begins on the right kadomatu and cleared when any touch ends; tick reads
	 * it only at the moment the key drops.
	 */
	private boolean isTouchingRightKadomatu;
	private boolean keyDroped;
	/**
	 * Counts swings, one for each change of side while accelY is below -5; tick acts only when
	 * this equals exactly 4.
	 */
	private int shake;
	/**
	 * Remembers the side of the last counted swing, so staying tilted one way counts once and the
	 * next count needs the opposite side.
	 */
	private boolean shaking; 
	
	@Override
	public void createGame() {
		super.createGame();
		
		room = 54;
		myTimeDuration = 0.0f;
		myRoomNumber.setString(room + "");
		
		isTouchingRightKadomatu = false;
		keyDroped = false;
		shaking = false;
		
		setMyFloor("roomgame/obj_floor8-hd.png");
		setMyCeiling("roomgame/obj_ceiling9-hd.png");
		setMyWall("roomgame/obj_wall9-hd.png");
		setLeftFusuma("roomgame/obj_fusuma33_l-hd.png",DOOR_X,DOOR_Y);
		setKeyHole();
		setKadomatu();
		setGameFail();
		
		if (!this.isAccelerometerEnabled()){
			this.setIsAccelerometerEnabled(true);
			accelerometerUpdateRate = 0;
		}	
	}

	private void setKeyHole() {
		myKeyHole = CCSprite.sprite("roomgame/obj_keyhole1-hd.png");
		myKeyHole.setPosition(Util.pos(CARDREADER_X, CARDREADER_Y));
		addChild(myKeyHole, Global.LAYER_UI + 5);

		myKey = CCSprite.sprite("roomgame/obj_key1-hd.png");
		myKey.setPosition(Util.pos(LEFTKADOMATU_X, LEFTKADOMATU_Y));
		addChild(myKey, Global.LAYER_UI + 50);
		myKey.setVisible(false);
		
		myMagnet = CCSprite.sprite("roomgame/obj_room54_magnet-hd.png");
		myMagnet.setPosition(Util.pos(RIGHTKADOMATU_X, RIGHTKADOMATU_Y));
		addChild(myMagnet, Global.LAYER_UI + 50);
		myMagnet.setVisible(false);
	}
	
	private void setKadomatu() {
		myLeftKadomatu = CCSprite.sprite("roomgame/obj_room54_kadomatu-hd.png");
		myLeftKadomatu.setPosition(Util.pos(LEFTKADOMATU_X, LEFTKADOMATU_Y));
		addChild(myLeftKadomatu, Global.LAYER_UI + 5);
		
		myRightKadomatu = CCSprite.sprite("roomgame/obj_room54_kadomatu-hd.png");
		myRightKadomatu.setPosition(Util.pos(RIGHTKADOMATU_X, RIGHTKADOMATU_Y));
		addChild(myRightKadomatu, Global.LAYER_UI + 5);
		
		isTouchingRightKadomatu = false;
	}
	
	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		// Counting stops for good once the key has dropped or the room is finished.
		if (!gameFinish&&!keyDroped){
			super.ccAccelerometerChanged(accelX, accelY, accelZ);
			float THRESHHOLD = 5.0f;
			// With accelY below -5, accelX of 6 while shaking is false counts 1 and sets shaking;
			// another 6 adds nothing; then -6 counts 2 and clears shaking.
			if(accelY < -5.0) {
				if(accelX > THRESHHOLD && !shaking) {
					Log.i("test", "shake! " + shake);
					shaking = true;
					shake++;
				} else if (accelX < -THRESHHOLD && shaking) {
					Log.i("test", "shake! " + shake);
					shaking = false;
					shake++;
				}
	        }
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent touch) {
		CGPoint touchLocation = CGPoint.ccp(touch.getX(), touch.getY());
		touchLocation = CCDirector.sharedDirector().convertToGL(touchLocation);
		
		if (Util.onTouchSprite(myRightKadomatu, touchLocation) && !isTouchingRightKadomatu){
			isTouchingRightKadomatu = true;
		}
		
		// The key can be taken only after it has dropped and only if the magnet stayed hidden;
		// moving it off-screen keeps later touches from hitting it again.
		if (Util.onTouchSprite(myKey, touchLocation) && !myMagnet.getVisible() && myKey.getVisible()){
			setItem("roomgame/item_key1-hd.png", 0, true);
			myKey.setPosition(Util.pos(-100, -100));
			myKey.setVisible(false);
		}
		
		// Opens the door only when the key-hole is touched while the first item slot is selected.
		if (Util.onTouchSprite(myKeyHole, touchLocation)&&itemSelected == SELECTITEM1){
			openDoor();

		}
		touchEnterNextRoomArea(touchLocation);	
		return super.ccTouchesBegan(touch);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent touch) {
		if (isTouchingRightKadomatu){
			isTouchingRightKadomatu = false;
		}
		return super.ccTouchesEnded(touch);
	}
	
	@Override
	public void tick(float dt) {
		super.tick(dt);
		// Runs once, because keyDroped blocks both this block and any further shake counting.
		if (shake==4 && !keyDroped){
			keyDroped = true;
			myKey.setVisible(true);
			
			//key and magnet bezier paths
			CCBezierConfig keyPath = new CCBezierConfig();
			// Each arc lasts 0.5s. The key curves up and to the right and lands 220 to the right
			// of and 200 below where it started.
			keyPath.controlPoint_1 = CGPoint.ccp(myKey.getPosition().x + 100, myKey.getPosition().y + 100);
			keyPath.controlPoint_2 = CGPoint.ccp(myKey.getPosition().x + 200, myKey.getPosition().y);
			keyPath.endPosition = CGPoint.ccp(myKey.getPosition().x + 220, myKey.getPosition().y - 200);
			CCBezierTo keyFall = CCBezierTo.action(0.5f,keyPath);
			
			CCBezierConfig magnetPath = new CCBezierConfig();
			// The magnet's arc mirrors the key's, heading left from the right kadomatu so the two
			// cross.
			magnetPath.controlPoint_1 = CGPoint.ccp(myMagnet.getPosition().x - 100, myMagnet.getPosition().y + 100);
			magnetPath.controlPoint_2 = CGPoint.ccp(myMagnet.getPosition().x - 200, myMagnet.getPosition().y);
			magnetPath.endPosition = CGPoint.ccp(myMagnet.getPosition().x - 220, myMagnet.getPosition().y - 200);
			CCBezierTo magnetFall = CCBezierTo.action(0.5f, magnetPath);
			
			myKey.runAction(keyFall);
			//if the right kadomatu is held, the magnet does not come out
			if (!isTouchingRightKadomatu){
				myMagnet.setVisible(true);
				myMagnet.runAction(magnetFall);
				// The fail image slides to the screen centre after 1s; the background fades in
				// from 2.5s to 3.5s, and then RetryRoom is called by name.
				myGameFailImage.runAction(CCSequence.actions(CCDelayTime.action(1.0f),CCMoveTo.action(0.5f, Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2))));
				fadeInBG.runAction(CCSequence.actions(CCDelayTime.action(2.5f),CCFadeIn.action(1.0f),CCCallFunc.action(this,"RetryRoom")));
			}
		}
	}
}
