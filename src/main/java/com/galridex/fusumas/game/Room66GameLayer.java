/*
 * Runs a room where the player must shake the device and must not touch the sleeping masked man.
 * createGame builds the scene, loading the two frame plists first so the man and smoke sprites can
 * be made from cached frames, then turns the accelerometer on. ccAccelerometerChanged turns x-axis
 * swings into shakeStarted, shaking and shakingStop. Each frame, tick reads those fields and
 * either starts the fire and failure, or wins three seconds after shaking begins. Touching the
 * man, or the switch while the door is still at DOOR_X, sets gameOver and plays the angry sequence
 * that ends in RetryRoom.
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
import org.cocos2d.actions.interval.CCFadeOut;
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

public class Room66GameLayer extends RoomGameLayer {  
	/**
	 * Hanger positions in base-image coordinates, converted with Util.pos when placed.
	 */
	private  static int LEFTHANGER_X = 120;
	private  static int LEFTHANGER_Y = 500;
	private  static int RIGHTHANGER_X = 520;
	private  static int RIGHTHANGER_Y = 500;
	private  CCSprite mySwitch;
	private  CCSprite myScreen;
	private  CCSprite myFire;
	private  CCSprite myMan;
	private  CCSprite myCiggaret;
	private  CCSprite myCiggaret2;
	private  CCSprite mySmoke;
	private  CCSprite myLeftHanger;
	private  CCSprite myRightHanger;
	private  CCSpriteSheet sleepAnimation;
	private  CCSpriteSheet smokeAnimation;
	/**
	 * Accelerometer updates since the last counted swing; tick sets the room on fire once this
	 * passes 100.
	 */
	private float shakingStop;
	/**
	 * Seconds added by tick after the first swing; reaching 3 wins the room.
	 */
	private float shakeTime;
	private boolean shakeStarted;
	/**
	 * True after a swing past +5 has been counted, so the next counted swing must pass -5; one
	 * reading held at an extreme therefore counts only once.
	 */
	private boolean shaking;
	/**
	 * Seconds left before the fire if no swing has been counted yet, counted down by tick from 10.
	 */
	private float timeCount;
	
	// 遊戲初始物件設置
	public void createGame()	{
		super.createGame();
		room = 66;
		myRoomNumber.setString(String.valueOf(room)); 
		setMyFloor("roomgame/obj_floor6-hd.png");
		setMyCeiling("roomgame/obj_ceiling1-hd.png");
		setMyWall("roomgame/obj_wall3-hd.png");
		setLeftFusuma("roomgame/obj_fusuma50_l-hd.png",DOOR_X,DOOR_Y);
		// setRoom must run before setMan and setCiggaret, because it loads the plists whose frames
		// those methods look up by name.
		setRoom(); 
		setSwitch();
		setScreen();
		setMan();
		setCiggaret();
		setFire();
		setGameFail();
		
		if (!isAccelerometerEnabled()) {
			setIsAccelerometerEnabled(true);
			accelerometerUpdateRate = 0;
		}
	}
		
	private void setRoom()	{
		timeCount = 10.0f;
		shaking = false;
		shakeStarted = false;
		shakingStop = 0;
		shakeTime = 0;
		// Loading a plist into the shared cache makes its frames findable by name; the sprites
		// built from them are added to the layer, not to these sheets.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("roomgame/sleepanimation-hd.plist"); 
		sleepAnimation = CCSpriteSheet.spriteSheet("roomgame/sleepanimation-hd.png"); 
		addChild(sleepAnimation); 
		
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("roomgame/smokeanimation-hd.plist");
		smokeAnimation = CCSpriteSheet.spriteSheet("roomgame/smokeanimation-hd.png"); 
		addChild(smokeAnimation);	
	}
	
	// 設置light
	private void setSwitch()	{	
		mySwitch = CCSprite.sprite("roomgame/obj_room44_high_light-hd.png");
		mySwitch.setPosition(Util.pos(Util.g_fBaseImageWidth/2,700));
		// Drawn above every object except the fire; its bounds are the hit area checked in
		// ccTouchesEnded.
		addChild(mySwitch,Global.LAYER_UI+100);
	}
	
	// 設置電視
	private void setScreen()	{	
		myScreen = CCSprite.sprite("roomgame/obj_room44_screen03-hd.png");
		myScreen.setPosition(Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2+70));
		addChild(myScreen,Global.LAYER_UI+99);
		myScreen.setVisible(false);
	}
	
	// 設置遮面男
	private void setMan()	{	
		// The true flag builds the sprite from the cached frame of this name, which setRoom has
		// already loaded.
		myMan = CCSprite.sprite("obj_masked_oyaji_sleep_1.png",true);
		myMan.setPosition(Util.pos(Util.g_fBaseImageWidth/2,360));
		addChild(myMan,Global.LAYER_UI + 50);
		
		manMaskSleepAnimation();
	}
	
	// 設置煙
	private void setCiggaret()	{	
		myCiggaret = CCSprite.sprite("roomgame/obj_room66_cigarette_yukata_01-hd.png");
		myCiggaret.setPosition(Util.pos(600f,280f));
		addChild(myCiggaret,Global.LAYER_UI + 15);
		
		myCiggaret2 = CCSprite.sprite("roomgame/obj_room66_cigarette_yukata_02-hd.png");
		myCiggaret2.setPosition(Util.pos(600f,280f));
		addChild(myCiggaret2,Global.LAYER_UI + 15);
		// Second cigarette image at the same spot stays hidden until winGame swaps it in.
		myCiggaret2.setVisible(false);

		mySmoke = CCSprite.sprite("obj_room66_smoke_01-hd.png",true);
		mySmoke.setPosition(Util.pos(604f,360f));
		addChild(mySmoke,Global.LAYER_UI + 15);
		smokeAnimation();
		
		myLeftHanger = CCSprite.sprite("roomgame/obj_room55_hanger_only-hd.png");
		myLeftHanger.setPosition(Util.pos(LEFTHANGER_X,LEFTHANGER_Y));
		addChild(myLeftHanger,Global.LAYER_UI + 15);
		
		myRightHanger = CCSprite.sprite("roomgame/obj_room55_hanger_only-hd.png");
		myRightHanger.setPosition(Util.pos(RIGHTHANGER_X,RIGHTHANGER_Y));
		addChild(myRightHanger,Global.LAYER_UI + 15);
	}
	
	// 設置著火效果
	private void setFire()	{	
		myFire = CCSprite.sprite("roomgame/obj_room66_fire-hd.png");
		myFire.setPosition(Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2+70));
		addChild(myFire,Global.LAYER_UI + 999);
		// A zero-length fade-out drops opacity to 0, so the three-second CCFadeIn in onFire starts
		// from fully transparent.
		myFire.runAction(CCFadeOut.action(0));
		myFire.setVisible(false);
	}
	
	// 煙動畫
	private void smokeAnimation(){ 
		// Stops any earlier tag-1 loop first, so a second call does not stack two loops on one
		// sprite.
		mySmoke.stopAction(1); 
		// run animation 
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		CCSpriteFrame f;
		f = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_room66_smoke_01-hd.png"); 
		animFrames.add(f); 
		f = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_room66_smoke_02-hd.png"); 
		animFrames.add(f); 
	 
		// add a repeat forever after the animation 
		CCAnimation animation = CCAnimation.animation("somke", 0.4f, animFrames); 	
		CCRepeatForever repeatForever = CCRepeatForever.action(CCAnimate.action(animation,false)); 
		repeatForever.setTag(1); 
		mySmoke.runAction(repeatForever);
	}
		
	// 遮面男ThAnimation
	private void manMaskSleepAnimation(){ 
		myMan.stopAction(1); 
		// run animation 
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		CCSpriteFrame f;	
			f = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_masked_oyaji_sleep_1.png"); 
		animFrames.add(f); 
			f = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_masked_oyaji_sleep_2.png"); 
		animFrames.add(f); 
	 
		// add a repeat forever after the animation 
		CCAnimation animation = CCAnimation.animation("sleep", 1f, animFrames); 	
		CCRepeatForever repeatForever = CCRepeatForever.action(CCAnimate.action(animation,false)); 
		repeatForever.setTag(1); 
		 
		myMan.runAction(repeatForever);
	}
	
	// 遮面男生氣動畫
	private void manAngryAnimation(){
		// Set first so tick, touches and the accelerometer handler stop acting while the sequence
		// plays.
		gameOver = true;
		myMan.stopAction(1); 
		// run animation 
		ArrayList<CCSpriteFrame> wakeupFrames = new ArrayList<CCSpriteFrame>();

		CCSpriteFrame wakeupFrame;	
			wakeupFrame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_wakeup.png"); 
		wakeupFrames.add(wakeupFrame);
		
		ArrayList<CCSpriteFrame> angryFrames = new ArrayList<CCSpriteFrame>();
		
		CCSpriteFrame angryFrame1;	
			angryFrame1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_angry_1.png"); 
		angryFrames.add(angryFrame1);
		CCSpriteFrame angryFrame2;	
			angryFrame2 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_angry_2.png"); 
		angryFrames.add(angryFrame2);
	 
		CCAnimation wakeup_animation = CCAnimation.animation("wakeup", 2f, wakeupFrames); 
		CCAnimation angry_animation = CCAnimation.animation("angry", 0.15f, angryFrames); 
		// Timeline: the single wake-up frame holds 2 s, then the two angry frames at 0.15 s each
		// play three times (0.9 s), then setManDisplayFrame runs.
		CCRepeat repeat = CCRepeat.action(CCAnimate.action(angry_animation,false), 3);
		// 遮面男生氣動畫結束後繪貼回原圖
		myMan.runAction(CCSequence.actions(CCAnimate.action(wakeup_animation,false),
										   repeat,CCCallFunc.action(this, "setManDisplayFrame"))); 
		// Same timing as gameOverMethod(4f): the fail image slides to the centre at 4 s, the
		// background fades in from 5.5 s, and RetryRoom runs at 6.5 s.
		myGameFailImage.runAction(CCSequence.actions(CCDelayTime.action(4f),CCMoveTo.action(0.5f, Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2))));  
		
		fadeInBG.runAction(CCSequence.actions(CCDelayTime.action(5.5f),CCFadeIn.action(1f),CCCallFunc.action(this, "RetryRoom")));

	}
	// 繪貼回原圖
	public void setManDisplayFrame(){
        // Invoked by name through CCCallFunc, so it must stay public and keep this name; it leaves
        // the man on the first angry frame after the repeat ends.
        CCSpriteFrame angryFrame1;	
    	angryFrame1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_angry_1.png"); 
		myMan.setDisplayFrame(angryFrame1);	
	}
	
	// 加速器觸碰回復
	public void ccAccelerometerChanged(float accelX,float accelY, float accelZ) {
    	// Once the room is won or lost, readings no longer change the shake state.
    	if(gameClear || gameOver || gameFinish)
    		return;
    	
    	super.ccAccelerometerChanged(accelX, accelY, accelZ);
 	    final float THRESHOLD = 5.0f;
 	        	    
 	    // Because shaking starts false, the first counted swing is always positive; each later
 	    // counted swing resets shakingStop, and any other reading after the start adds one to it.
 	    if (accelX > THRESHOLD && !shaking) {
		 	shaking = true;
		 	if (!shakeStarted) {
		 		shakeStarted = true;
		 	} else	shakingStop = 0;
		}
 		else if (accelX < -THRESHOLD && shaking) {
 			shaking = false;
		 	if (!shakeStarted) {
		 		shakeStarted = true;
		 	} else	shakingStop = 0;
		} else if (shakeStarted) shakingStop++;
	}
    	
	@Override
	// 觸碰回復
	public boolean ccTouchesBegan(MotionEvent event)	{
		// Touch y grows downward; convertToGL flips it into the layer's space before the hit
		// tests.
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY()));
		
		if(!gameOver && !gameFinish)		{
			// Touching the sleeping man while the room is still live loses at once.
			if(Util.onTouchSprite(myMan,touchLocation))	{
				manAngryAnimation();
			}
		}
		
		if(gameFinish)		{
			if(Util.onTouchSprite(myMoveLeftFusuma,touchLocation))		{
				// Opening starts only while the sliding fusuma sits exactly at DOOR_X.
				if(Util.getPos(myMoveLeftFusuma).x == DOOR_X) onDoorOpen();
			}
		}		
		touchEnterNextRoomArea(touchLocation);
		return super.ccTouchesBegan(event);
	}
	
    public boolean ccTouchesEnded(MotionEvent event) {  	
    	if(gameFinish)super.ccTouchesEnded(event);
    	
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY()));
		
		// The switch counts only before the door has left DOOR_X; pressing it wakes the man just
		// as touching him does.
		if(!gameOver && Util.onTouchSprite(mySwitch,touchLocation) && Util.getPos(myMoveLeftFusuma).x == DOOR_X)	{
			Global.playEff(Global.EFF_BUTTON);
			manAngryAnimation();
		}
		
		return super.ccTouchesEnded(event);
	}
	
	// 失敗函式
	private void onFire()	{
		gameOver = true;
		myFire.setVisible(true);
		// The fire fades in over 3 s while the fail image waits 5 s, so the fire is fully shown
		// before the image arrives.
		myFire.runAction(CCFadeIn.action(3));
		gameOverMethod(5f);
	}
	//call 失敗
	private void gameOverMethod(float timeDelay)	{
		// timeDelay shifts both steps: with 5 s, the image moves at 5 s, the background fades from
		// 6.5 s and RetryRoom runs at 7.5 s.
		myGameFailImage.runAction(CCSequence.actions(CCDelayTime.action(timeDelay),CCMoveTo.action(0.5f, Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2))));  
		fadeInBG.runAction(CCSequence.actions(CCDelayTime.action(1.5f+timeDelay),CCFadeIn.action(1f),CCCallFunc.action(this, "RetryRoom")));
	}
	
	//遊戲過關函式
	private void winGame()	{
		// gameFinish stops tick and the accelerometer handler, and lets ccTouchesBegan open the
		// door.
		gameFinish = true;
		myCiggaret.setVisible(false);
		mySmoke.setVisible(false);
		myCiggaret2.setVisible(true);
		Global.playEff(Global.EFF_ENTER);
	}
	
	// 每幀更新
	public void tick(float dt) {
		super.tick(dt);
		
		if(gameFinish || gameOver)return;
		
		// Before any swing the 10 s countdown runs; at 60 frames a second, dt near 0.0167 reaches
		// zero after about 600 ticks and the fire starts.
		if(!shakeStarted)	{
			timeCount -= dt;
			if(timeCount <= 0)	{
				onFire();
			}
		}
		else if(shakingStop > 100)	{
			onFire();
		}
		else	{
			shakeTime += dt;
			if(shakeTime >= 3)	{
				winGame();
			}
		}	
	}
}
