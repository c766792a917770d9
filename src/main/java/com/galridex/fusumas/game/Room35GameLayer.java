/*
 * Runs room 35, a tilt puzzle where three animated laser beams block the door and each fades out
 * after one device tilt in a fixed order. createGame builds the room, the lasers and their backing
 * strips, then switches on the accelerometer. ccAccelerometerChanged moves through the three flags
 * rightClean, flipClean and leftClean, one step per reading. tick waits until all three are set,
 * marks the game finished and calls openDoor one second later.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;

public class Room35GameLayer extends RoomGameLayer {

	/**
	 * Each flag is set once and never cleared here; each later tilt step requires the earlier
	 * flags to be set and its own to be clear.
	 */
	private boolean rightClean;
	private boolean leftClean;
	private boolean flipClean;
	private CCSprite myLaserBG[];
	private CCSprite myLaser[];
	private CCSpriteSheet laserAniSpriteSheet;

	@Override
	public void createGame() {
		super.createGame();

		room = 35;
		myTimeDuration = 0;
		myRoomNumber.setString(room + "");
		// Both arrays must exist before setLaser fills them, with index 0 the lowest beam and
		// index 2 the highest.
		myLaser = new CCSprite[3];
		myLaserBG = new CCSprite[3];
		rightClean = false;
		flipClean = false;
		leftClean = false;

		setMyFloor("roomgame/obj_floor5-hd.png");
		setMyCeiling("roomgame/obj_ceiling3-hd.png");
		setMyWall("roomgame/obj_wall5-hd.png");
		setLeftFusuma("roomgame/obj_fusuma18_l-hd.png", DOOR_X, DOOR_Y);
		// Z order LAYER_UI+7 puts the door above the laser backings (+5) and below the beams
		// (+10).
		reorderChild(myMoveLeftFusuma, Global.LAYER_UI + 7);

		setTips("roomgame/obj_gaku1-hd.png","roomgame/obj_room35_code-hd.png");

		setLaser();
		
		if (!isAccelerometerEnabled()) {
			setIsAccelerometerEnabled(true);
			this.accelerometerUpdateRate = 0;
		}
	}

	private void setLaser() {

		// The plist has to be in the shared frame cache before the beam sprites and animation
		// frames are looked up by name.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"roomgame/laseranimation-hd.plist");
		laserAniSpriteSheet = CCSpriteSheet
				.spriteSheet("roomgame/laseranimation-hd.png");
		this.addChild(laserAniSpriteSheet);

		for (int i = 0; i < 3; i++) {
			myLaser[i] = CCSprite.sprite("obj_laser1.png", true);
			// Beams are spaced 100 apart around the door: i=0 at DOOR_Y-100, i=1 at DOOR_Y, i=2 at
			// DOOR_Y+100.
			myLaser[i].setPosition(Util.pos(DOOR_X, DOOR_Y - 100 + i * 100));
			addChild(myLaser[i], Global.LAYER_UI + 10);
			setLaserAnimation(myLaser[i]);
		}

		for (int j = 0; j < 3; j++) {
			myLaserBG[j] = CCSprite.sprite("roomgame/obj_laserbg-hd.png");
			myLaserBG[j]
					.setPosition(Util.pos(DOOR_X, DOOR_Y - 100 + j * 100));
			addChild(myLaserBG[j], Global.LAYER_UI + 5);
		}
	}

	/**
	 * Alternates the two beam frames, each shown for 0.2 s, looping forever until a fade removes
	 * the beam from view.
	 */
	private void setLaserAnimation(CCSprite s) {
		/** create and add my regular ready animation */
		ArrayList<CCSpriteFrame> readyFrames = new ArrayList<CCSpriteFrame>();
		CCSpriteFrame frame1 = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName("obj_laser1.png");
		CCSpriteFrame frame2 = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName("obj_laser2.png");

		readyFrames.add(frame1);
		readyFrames.add(frame2);

		CCAnimation animateReady = CCAnimation.animation("laserani", 0.2f,
				readyFrames);
		s.runAction(CCRepeatForever.action(CCAnimate.action(animateReady)));

	}

	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		super.ccAccelerometerChanged(accelX, accelY, accelZ);

		if (!gameFinish) {
			// First step: tilting to accelX below -8 clears the top beam. The else-if chain
			// handles at most one step per reading, so a single reading can never clear two beams.
			if (accelX < -8 && !rightClean && !flipClean && !leftClean && !gameFinish) {
				rightClean = true;
				myLaser[2].runAction(CCFadeOut.action(1));
				Global.playEff(Global.EFF_BUTTON);
			}

			else if (accelY < -8 && rightClean && !flipClean && !leftClean && !gameFinish) {
				flipClean = true;
				myLaser[1].runAction(CCFadeOut.action(1));
				Global.playEff(Global.EFF_BUTTON);
			}

			else if (accelX > 8 && rightClean && flipClean && !leftClean && !gameFinish) {
				leftClean = true;
				myLaser[0].runAction(CCFadeOut.action(1));
				Global.playEff(Global.EFF_BUTTON);
			}
		}
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));

		touchEnterNextRoomArea(location);

		return super.ccTouchesBegan(event);
	}

	public void tick(float dt) {
		super.tick(dt);

		// The !gameFinish check together with setting gameFinish makes this fire only once.
		// openDoor is called by name through CCCallFunc after a 1 s delay, so that method must
		// stay public under this name.
		if (rightClean && flipClean && leftClean && !gameFinish) {
			gameFinish = true;
			this.runAction(CCSequence.actions(CCDelayTime.action(1),
					CCCallFunc.action(this, "openDoor")));
		}
	}

}
