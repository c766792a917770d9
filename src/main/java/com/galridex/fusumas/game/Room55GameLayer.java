/*
 * Runs a room in which the player must mask a sleeping man before a one-second timer runs out.
 * Pressing the switch (at most twice) starts the countdown, and tick lowers timeCount by 1000 per
 * second of dt while switchState is 1 or 2. To win, the player drags the yukata from the left
 * hanger onto the right one, takes the mask now showing on the left hanger, and touches the man
 * with it selected. That opens the door and sets switchState to 3, which stops the timer. Dropping
 * the yukata anywhere else forces switchState to 2, so the timer runs out and the angry animation
 * leads to RetryRoom.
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
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;

public class Room55GameLayer extends RoomGameLayer {
	
	/**
	 * The yukata starts at the same point as the left hanger and is drawn above it (z 20 against
	 * 15), hiding the mask until it is moved.
	 */
	private static int YUKATA_X = 120;
	private static int YUKATA_Y = 500;
	private static int LEFTHANGER_X = 120;
	private static int LEFTHANGER_Y = 500;
	private static int RIGHTHANGER_X = 520;
	private static int RIGHTHANGER_Y = 500;
	
	private CCSprite mySwitch;
	private CCSprite myScreen;
	private CCSprite myMan;
	private CCSpriteSheet sleepAnimation;
	private CCSprite myYukata;
	private CCSprite myYukataDrop;
	private CCSprite myLeftHanger;
	private CCSprite myRightHanger;
	
	/**
	 * Milliseconds left before the man wakes. It starts at 1000 and runs down only while
	 * switchState is 1 or 2.
	 */
	private float timeCount;
	//0-off,1-screen on,2-screen off again,3-mask on the man (timer stopped)
	private int switchState;
	/**
	 * True while the yukata is being dragged; it is set only when a touch starts on the yukata
	 * while it still hangs at YUKATA_X.
	 */
	private boolean setYukata;
	/**
	 * Offset between the touch and the yukata's position, kept so the drag does not snap the
	 * sprite's centre to the finger.
	 */
	private CGPoint touchSpOffset;
	
	@Override
	public void createGame() {
		super.createGame();
		room = 55;
		myRoomNumber.setString(room + "");
		timeCount = 1000.0f;
		switchState = 0;
		touchSpOffset = new CGPoint();
		
		setMyFloor("roomgame/obj_floor5-hd.png");
		setMyCeiling("roomgame/obj_ceiling3-hd.png");
		setMyWall("roomgame/obj_wall5-hd.png");
		setLeftFusuma("roomgame/obj_fusuma54_l-hd.png", DOOR_X, DOOR_Y);
		setSwitch();
		setScreen();
		setMan();
		setYukata();
		setGameFail();
	}
	
	private void setSwitch() {
		mySwitch = CCSprite.sprite("roomgame/obj_room44_small_light-hd.png");
		mySwitch.setPosition(Util.pos(Util.g_fBaseImageWidth/2, 623));
		addChild(mySwitch, Global.LAYER_UI + 100);
	}
	
	private void setScreen() {
		myScreen = CCSprite.sprite("roomgame/obj_room44_screen03-hd.png");
		myScreen.setPosition(Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2+62));
		addChild(myScreen, Global.LAYER_UI + 99);
	}
	
	private void setMan() {
		// The frames must be in the shared cache before the man sprite is built from the frame
		// name "obj_oyaji_sleep_1.png" and before the animations look frames up by name.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("roomgame/sleepanimation-hd.plist");
		sleepAnimation = CCSpriteSheet.spriteSheet("roomgame/sleepanimation-hd.png");
		addChild(sleepAnimation);
		
		myMan = CCSprite.sprite("obj_oyaji_sleep_1.png", true);
		myMan.setPosition(Util.pos(Util.g_fBaseImageWidth/2, 356));
		addChild(myMan, Global.LAYER_UI + 50);
		
		manSleepAnimation();
	}
	
	private void setYukata() {
		myYukata = CCSprite.sprite("roomgame/obj_room55_hanger_yukata-hd.png");
		myYukata.setPosition(Util.pos(YUKATA_X, YUKATA_Y));
		addChild(myYukata, Global.LAYER_UI + 20);
		setYukata = false;

		myYukataDrop = CCSprite.sprite("roomgame/obj_room55_yukata_fell-hd.png");
		myYukataDrop.setPosition(Util.pos(YUKATA_X, YUKATA_Y - 180));
		addChild(myYukataDrop, Global.LAYER_UI + 55);
		myYukataDrop.setVisible(false);
		
		myLeftHanger = CCSprite.sprite("roomgame/obj_room55_hanger_mask-hd.png");
		myLeftHanger.setPosition(Util.pos(LEFTHANGER_X, LEFTHANGER_Y));
		addChild(myLeftHanger, Global.LAYER_UI + 15);
		
		myRightHanger = CCSprite.sprite("roomgame/obj_room55_hanger_only-hd.png");
		myRightHanger.setPosition(Util.pos(RIGHTHANGER_X, RIGHTHANGER_Y));
		addChild(myRightHanger, Global.LAYER_UI + 15);
	}
	
	private void manSleepAnimation() {
		ArrayList<CCSpriteFrame> readyFrames = new ArrayList<CCSpriteFrame>();

		CCSpriteFrame frame0 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_sleep_1.png");
		CCSpriteFrame frame1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_sleep_2.png");
		readyFrames.add(frame0);
		readyFrames.add(frame1);

		CCRepeatForever animationAction = CCRepeatForever.action(CCAnimate.action(CCAnimation.animation("sleep", 1.0f, readyFrames), false));
		// Tag 1 marks whichever looping animation is current, so manMaskSleepAnimation and
		// manAngryAnimation can stop it before starting their own.
		animationAction.setTag(1);
		myMan.runAction(animationAction);
	}
	
	private void manMaskSleepAnimation() {
		myMan.stopAction(1);
		ArrayList<CCSpriteFrame> readyFrames = new ArrayList<CCSpriteFrame>();

		CCSpriteFrame frame0 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_masked_oyaji_sleep_1.png");
		CCSpriteFrame frame1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_masked_oyaji_sleep_2.png");
		readyFrames.add(frame0);
		readyFrames.add(frame1);

		CCRepeatForever animationAction = CCRepeatForever.action(CCAnimate.action(CCAnimation.animation("sleep", 1.0f, readyFrames), false));
		animationAction.setTag(1);
		myMan.runAction(animationAction);
	}
	
	private void manAngryAnimation() {
		myMan.stopAction(1);
		
		ArrayList<CCSpriteFrame> wakeupFrames = new ArrayList<CCSpriteFrame>();
		CCSpriteFrame frame0 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_wakeup.png");
		wakeupFrames.add(frame0);
		
		ArrayList<CCSpriteFrame> angryFrames = new ArrayList<CCSpriteFrame>();
		CCSpriteFrame frame1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_angry_1.png");
		CCSpriteFrame frame2 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_angry_2.png");
		angryFrames.add(frame1);
		angryFrames.add(frame2);

		// The wake-up frame holds for 2.0s, then the two angry frames run at 0.15s each, three
		// times (0.9s), so the man settles about 2.9s after waking.
		CCAnimation wakeupAnimation = CCAnimation.animation("wakeup", 2.0f, wakeupFrames);
		CCAnimation angryAnimation = CCAnimation.animation("angry", 0.15f, angryFrames);
		
		CCAnimate anim1 = CCAnimate.action(angryAnimation, false);
		CCRepeat repeat = CCRepeat.action(anim1, 3);
		myMan.runAction(CCSequence.actions(CCAnimate.action(wakeupAnimation, false), repeat , CCCallFunc.action(this, "setManDisplayFrame")));
		
		// The fail image slides in after 4s, and the background fades from 5.5s to 6.5s before
		// RetryRoom is called by name.
		myGameFailImage.runAction(CCSequence.actions(CCDelayTime.action(4.0f),CCMoveTo.action(0.5f, Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2))));
		fadeInBG.runAction(CCSequence.actions(CCDelayTime.action(5.5f),CCFadeIn.action(1.0f),CCCallFunc.action(this,"RetryRoom")));
	}
	
	/**
	 * Public because CCCallFunc calls it by name once the angry sequence ends; it leaves the man
	 * on the first angry frame.
	 */
	public void setManDisplayFrame() {
		CCSpriteFrame frame1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_angry_1.png");
		myMan.setDisplayFrame(frame1);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchLocation = CGPoint.ccp(event.getX(), event.getY());
		touchLocation = CCDirector.sharedDirector().convertToGL(touchLocation);
		
		if (Util.onTouchSprite(myYukata, touchLocation) && Util.getPos(myYukata).x == YUKATA_X && !gameOver && !gameFinish){
			setYukata = true;
			touchSpOffset = Util.touchSpriteOffset(myYukata, touchLocation);
		}
		
		// The mask can be taken only once the yukata hangs on the right hanger and while the first
		// item slot is empty; the texture swap shows the hanger as empty.
		if (Util.onTouchSprite(myLeftHanger, touchLocation) && itemBox[0] == null && Util.getPos(myYukata).x == RIGHTHANGER_X && !gameOver && !gameFinish){
			setItem("roomgame/obj_mask-hd.png", 0, true);
			myLeftHanger.setTexture(CCSprite.sprite("roomgame/obj_room55_hanger_only-hd.png").getTexture());
		}
		
		// Masking the man consumes the item and sets switchState to 3, which takes it out of
		// tick's 1–2 range and freezes the countdown.
		if (Util.onTouchSprite(myMan, touchLocation) && itemBox[0] != null && !gameOver && !gameFinish && itemSelected == SELECTITEM1) {
			manMaskSleepAnimation();
			removeItem(0);
			openDoor();
			gameFinish = true;
			switchState = 3;
		}
		
		// Only while the left fusuma is at DOOR_X. The switchState != 2 check caps this at two
		// presses.
		if (Util.onTouchSprite(mySwitch, touchLocation) && switchState!=2 && !gameOver && Util.getPos(myMoveLeftFusuma).x == DOOR_X){
			switchState ++;
			Global.playEff(Global.EFF_BUTTON);
			if (switchState == 1){
				myScreen.setVisible(true);
				myScreen.setTexture(CCSprite.sprite("roomgame/obj_room44_screen02-hd.png").getTexture());
				mySwitch.setTexture(CCSprite.sprite("roomgame/obj_room44_high_light-hd.png").getTexture());
			} else if (switchState == 2){
				myScreen.setVisible(false);
				mySwitch.setTexture(CCSprite.sprite("roomgame/obj_room44_light-hd.png").getTexture());
			}		
		}
		touchEnterNextRoomArea(touchLocation);
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint touchLocation = CGPoint.ccp(event.getX(), event.getY());
		touchLocation = CCDirector.sharedDirector().convertToGL(touchLocation);
		
		// Moves the yukata only while a drag that began on it is active.
		if (setYukata && !gameOver  && !gameFinish) {
			myYukata.setPosition(Util.moveSprite(touchLocation, touchSpOffset));
		}

		return super.ccTouchesMoved(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// After a win or a dropped yukata, touch releases no longer affect the hangers.
		if (gameFinish) {
			return super.ccTouchesEnded(event);
		}

		CGPoint touchLocation = CGPoint.ccp(event.getX(), event.getY());
		touchLocation = CCDirector.sharedDirector().convertToGL(touchLocation);
		// Releasing over the right hanger snaps the yukata exactly to RIGHTHANGER_X, which is the
		// value the left-hanger check in ccTouchesBegan compares against.
		if (setYukata && Util.onTouchSprite(myRightHanger, touchLocation)) {
			setYukata = false;
			myYukata.setPosition(Util.pos(RIGHTHANGER_X, RIGHTHANGER_Y));
		} else if (setYukata && Util.getPos(myYukata).x != RIGHTHANGER_X) {
			setYukata = false;
			gameFinish = true;
			myYukataDrop.setVisible(true);
			myYukata.setPosition(Util.pos(-100, -100));
			myLeftHanger.setTexture(CCSprite.sprite("roomgame/obj_room55_hanger_only-hd.png").getTexture());
			
			// Forcing state 2 keeps or starts the countdown even if the switch was never pressed,
			// so the man still wakes and the room fails.
			switchState = 2;
			myScreen.setVisible(false);
			mySwitch.setTexture(CCSprite.sprite("roomgame/obj_room44_light-hd.png").getTexture());
		}

		return super.ccTouchesEnded(event);
	}
	
	@Override
	public void tick(float dt) {
		super.tick(dt);
		if (switchState>0 && switchState<3){
			// At 60 frames per second, dt is about 0.0167, so each frame removes about 16.7 and
			// the 1000 starting value runs out after about 60 frames, or one second.
			timeCount = timeCount - 1000 * dt;
		}
		// The gameOver flag makes this fire once, so the angry animation and fail sequence start a
		// single time.
		if (timeCount<0 && !gameOver){
			gameOver = true;
			manAngryAnimation();
		}
	}
}
