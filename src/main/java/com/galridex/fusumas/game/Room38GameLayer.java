/*
 * Runs room 38, a bomb trap: tapping the door while the device is held normally drops a bomb that
 * counts down and explodes, then the retry screen follows. Tapping while the device is upside down
 * opens the door instead. ccAccelerometerChanged keeps upSideDown current, and ccTouchesBegan
 * picks the outcome. Once the bomb has landed, tick runs a 3000 ms countdown that swaps the bomb
 * texture. bombAnimation plays the explosion and chains to gameOverMethod, which shows the failure
 * image and ends by calling RetryRoom.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;

public class Room38GameLayer extends RoomGameLayer {

	private Boolean upSideDown;
	private CCSprite myBomb;
	private static int BOMB_Y = 310;
	/**
	 * Countdown in milliseconds. createGame sets it to 3000, and tick sets it back to 0 when it
	 * runs out, which also stops further counting.
	 */
	private float BombAnimationTime = 0;
	private CCSpriteSheet bombAniSpriteSheet;
	private CCSprite myBombAnimation;
	/**
	 * Lets the idle bomb sound play only on the first tick after the bomb lands.
	 */
	private Boolean playBombReadySound;

	@Override
	public void createGame() {
		super.createGame();

		room = 38;
		myTimeDuration = 0;
		myRoomNumber.setString(room + "");
		playBombReadySound = true;
		upSideDown = false;

		// The explosion frames are taken from this cache by name in bombAnimation, so the plist
		// must be loaded before that runs.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"roomgame/bombanimation-hd.plist");
		bombAniSpriteSheet = CCSpriteSheet
				.spriteSheet("roomgame/bombanimation-hd.png");
		this.addChild(bombAniSpriteSheet);

		BombAnimationTime = 3000;

		setMyFloor("roomgame/obj_floor1-hd.png");
		setMyCeiling("roomgame/obj_ceiling6-hd.png");
		setMyWall("roomgame/obj_wall1-hd.png");
		setLeftFusuma("roomgame/obj_fusuma20_l-hd.png", DOOR_X, DOOR_Y);
		setBomb();
		setBombAnimaton();
		setGameFail();

		if (!isAccelerometerEnabled()) {
			setIsAccelerometerEnabled(true);
			this.accelerometerUpdateRate = 0;
		}
	}

	private void setBomb() {
		myBomb = CCSprite.sprite("roomgame/obj_bomb1-hd.png");
		// The bomb starts 900 above the door and only moves when the door is tapped upright.
		myBomb.setPosition(Util.pos(DOOR_X, DOOR_Y + 900));
		addChild(myBomb, Global.LAYER_UI + 10);
	}

	private void setBombAnimaton() {
		// A placeholder sprite kept hidden; bombAnimation moves it to the bomb and runs the flame
		// frames on it.
		myBombAnimation = CCSprite.sprite("none.png");
		addChild(myBombAnimation, Global.LAYER_UI + 5);
		myBombAnimation.setVisible(false);
	}

	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		super.ccAccelerometerChanged(accelX, accelY, accelZ);

		// Any reading with accelY below -8 counts as upside down, and any reading above -8 counts
		// as upright. A reading of exactly -8 leaves the state as it was.
		if (accelY < -8 && !upSideDown) {
			upSideDown = true;
		} else if (accelY > -8 && upSideDown) {
			upSideDown = false;
		}
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));

		// Both branches set gameFinish, but neither checks it first, so later taps on the door
		// still run these branches.
		if (Util.onTouchSprite(myMoveLeftFusuma, touchLocation) && !upSideDown) {
			gameFinish = true;
			myBomb.runAction(CCMoveTo.action(0.2f,
					Util.pos(DOOR_X, BOMB_Y)));
		} else if (Util.onTouchSprite(myMoveLeftFusuma, touchLocation) && upSideDown) {
			gameFinish = true;
			openDoor();
		}

		touchEnterNextRoomArea(touchLocation);

		return super.ccTouchesBegan(event);
	}

	public void tick(float t) {
		super.tick(t);

		// The countdown runs only while Util.getPos reports the bomb exactly at BOMB_Y, which is
		// after the 0.2 s drop has finished.
		if (Util.getPos(myBomb).y == BOMB_Y) {
			if (playBombReadySound) {
				playBombReadySound = false;
				Global.playEff(Global.EFF_BOMB_IDLE);
			}

			// Example at t=0.016: 16 ms is taken off each tick, so the count passes 2000 after
			// about 1 s, passes 1000 after 2 s, and goes below 0 after 3 s.
			if (BombAnimationTime != 0) {
				BombAnimationTime -= t * 1000;
			}

			// Texture bands: 2000 and above shows bomb1, 1000 to 1999 shows bomb2, and above 0 up
			// to 999 shows bomb3. A value of exactly 0 matches none of them.
			if (BombAnimationTime >= 2000) {
				myBomb.setTexture(CCSprite.sprite("roomgame/obj_bomb1-hd.png")
						.getTexture());
			} else if (BombAnimationTime >= 1000 && BombAnimationTime < 2000) {
				myBomb.setTexture(CCSprite.sprite("roomgame/obj_bomb2-hd.png")
						.getTexture());
			} else if (BombAnimationTime > 0 && BombAnimationTime < 1000) {
				myBomb.setTexture(CCSprite.sprite("roomgame/obj_bomb3-hd.png")
						.getTexture());
			}

			// Clamping to 0 here, rather than leaving the value negative, means the != 0 check
			// stops the countdown, so the explosion starts only once.
			if (BombAnimationTime < 0) {
				BombAnimationTime = 0;
				bombAnimation();
			}
		}
	}

	private void bombAnimation() {
		Global.playEff(Global.EFF_BOMB_EXPLOSE);
		// Stops the bomb's actions before it is hidden, so the explosion sprite is placed at the
		// bomb's final position.
		myBomb.stopAllActions();
		myBombAnimation.setPosition(myBomb.getPosition());
		myBombAnimation.setVisible(true);
		myBomb.setVisible(false);

		/** create and add my animation */
		ArrayList<CCSpriteFrame> exploseSprites = new ArrayList<CCSpriteFrame>();
		CCSpriteFrame flame1 = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName("obj_flame1.png");
		CCSpriteFrame flame2 = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName("obj_flame2.png");
		CCSpriteFrame flame3 = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName("obj_flame3.png");
		CCSpriteFrame burnt = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName("obj_burnt.png");

		exploseSprites.add(flame1);
		exploseSprites.add(flame2);
		exploseSprites.add(flame3);
		exploseSprites.add(burnt);

		// Four frames at 0.05 s each play for 0.2 s. Passing false keeps the burnt frame on screen
		// afterwards instead of restoring the first frame.
		CCAnimation animateReady = CCAnimation.animation("explose", 0.05f,
				exploseSprites);
		myBombAnimation.runAction(CCSequence.actions(
				CCAnimate.action(animateReady, false),
				CCCallFunc.action(this, "gameOverMethod")));
	}

	/**
	 * Called by name through CCCallFunc after the explosion, so it must stay public under this
	 * name. The failure image slides to (320,480) between 0.5 s and 1 s. The background fades in
	 * from 2 s to 3 s, and then RetryRoom is called by name.
	 */
	public void gameOverMethod() {
		myGameFailImage.runAction(CCSequence.actions(
				CCDelayTime.action(0.5f),
				CCMoveTo.action(0.5f, Util.pos(320.0f,
						480.0f))));

		fadeInBG.runAction(CCSequence.actions(CCDelayTime.action(2),
				CCFadeIn.action(1), CCCallFunc.action(this, "RetryRoom")));
	}
}
