/*
 * Runs room 44, a timing puzzle: a sleeping man loops a two-frame animation while a switch is
 * pressed up to three times. The first press hides the screen and starts a one-second countdown in
 * tick. A second and third press must land before it runs out. The third press swaps the textures
 * and opens the door a second later. If the countdown runs out first, gameOver is set and the man
 * wakes angry. The fail image then slides in, the background fades, and the room restarts.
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

public class Room44GameLayer extends RoomGameLayer{

	private CCSprite mySwitch, myScreen, myMan;
	
	/**
	 * Counts presses from 0 to 3; values 1 and 2 keep the countdown running, and 3 solves the room
	 * and stops further presses.
	 */
	int SwitchOn;		
  private CCSpriteSheet 	sleepAnimation;	  
	/**
	 * Milliseconds left before the man wakes. It only drops while SwitchOn is 1 or 2, so presses
	 * two and three together must come within one second of the first.
	 */
	float timeCount;
  	 
	@Override
	public void createGame() {
		super.createGame();

	  room = 44;
	  myRoomNumber.setString(String.valueOf(room));
	  
	  // 1000 ms is the whole time allowed from the first press to the third.
	  timeCount = 1000;
	  SwitchOn = 0;
  	  
	  setMyFloor("roomgame/obj_floor9-hd.png");
	  setMyCeiling("roomgame/obj_ceiling10-hd.png");
	  setMyWall("roomgame/obj_wall7-hd.png");
	  
	  setLeftFusuma("roomgame/obj_fusuma47_l-hd.png", DOOR_X, DOOR_Y);
	  
	  setSwitch();
	  setScreen();
	  setMan();
	  setGameFail();
	}
	
	private void setSwitch(){
	  mySwitch = CCSprite.sprite("roomgame/obj_room44_switch-hd.png");
	  mySwitch.setPosition(Util.pos(Util.g_fBaseImageWidth/2, 700));
	  addChild(mySwitch,Global.LAYER_UI+100);
	}	
	
	private void setScreen(){
	  myScreen = CCSprite.sprite("roomgame/obj_room44_screen01-hd.png");
	  myScreen.setPosition(Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2+62));
	  // The screen sits at z 99, just under the switch at 100, and the man at 50 is drawn beneath
	  // both.
	  addChild(myScreen,Global.LAYER_UI+99); 
	}

	private void setMan(){
	  // The frames must be in the shared frame cache before the sprite and the animations below
	  // look them up by name.
	  CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("roomgame/sleepanimation-hd.plist");					
		sleepAnimation = CCSpriteSheet.spriteSheet("roomgame/sleepanimation-hd.png");
		addChild(sleepAnimation);
	  
	  // The true flag makes the sprite take its image from the named frame in the cache rather
	  // than from a file.
	  myMan = CCSprite.sprite("obj_oyaji_sleep_1.png", true);
	  myMan.setPosition(Util.pos(Util.g_fBaseImageWidth/2, 356));
	  addChild(myMan,Global.LAYER_UI+50); 
	  
	  manSleepAnimation();
	}		

  private void manSleepAnimation()
  {
    ArrayList<CCSpriteFrame> readyFrames = new ArrayList<CCSpriteFrame>();		            
    CCSpriteFrame frame0 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_sleep_1.png");
    CCSpriteFrame frame1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_sleep_2.png");
    readyFrames.add(frame0);
    readyFrames.add(frame1);            
    
    // Two frames at one second each, looping until stopped; tag 1 lets manAngryAnimation stop this
    // loop.
    CCRepeatForever animationAction = CCRepeatForever.action(
        								CCAnimate.action(CCAnimation.animation("sleep", 1.0f, readyFrames), false));
    animationAction.setTag(1);
    myMan.runAction(animationAction); 
  }  
  
  private void manAngryAnimation()
  {  
    // Stops the sleep loop so it cannot keep replacing the angry frames.
    myMan.stopAction(1);
    
    ArrayList<CCSpriteFrame> readyFrames0 = new ArrayList<CCSpriteFrame>();		            
    CCSpriteFrame frame0 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_wakeup.png");
    readyFrames0.add(frame0);  
    
    ArrayList<CCSpriteFrame> readyFrames1 = new ArrayList<CCSpriteFrame>();
    CCSpriteFrame frame1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_angry_1.png");
    CCSpriteFrame frame2 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_angry_2.png");
    readyFrames1.add(frame1); 
    readyFrames1.add(frame2); 
    
    // The wake frame shows for 2.0 s. The two angry frames at 0.15 s each, repeated 3 times, add
    // 0.9 s, so the man sequence ends at about 2.9 s.
    CCAnimation animateReady0 = CCAnimation.animation("wakeup", 2.0f, readyFrames0);
    CCAnimation animateReady1 = CCAnimation.animation("angry", 0.15f, readyFrames1);
    
    CCAnimate action0 = CCAnimate.action(animateReady0, false);
    CCAnimate action1 = CCAnimate.action(animateReady1, false);
    CCRepeat repeat = CCRepeat.action(action1,3);
    
    // The final callback leaves the man on the first angry frame once the repeats finish.
    myMan.runAction(CCSequence.actions(action0, repeat, CCCallFunc.action(this, "setManDisplayFrame")));  
    // The fail image waits 4 s, then slides to the screen centre over 0.5 s, arriving at 4.5 s.
    myGameFailImage.runAction(CCSequence.actions(
		    									CCDelayTime.action(4.0f), 
		    									CCMoveTo.action(0.5f, Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2)))); 
    // The background fades in from 5.5 s to 6.5 s, after the fail image has arrived, and only then
    // does RetryRoom run.
    fadeInBG.runAction(CCSequence.actions(
				                    						CCDelayTime.action(5.5f),
				                    						CCFadeIn.action(1.0f), 
				                    						CCCallFunc.action(this, "RetryRoom"))); 
  }
  
  /**
   * Called by name from the CCCallFunc at the end of the angry sequence, so it must stay public
   * and keep this name.
   */
  public void setManDisplayFrame(){
    CCSpriteFrame frame1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_oyaji_angry_1.png");
    myMan.setDisplayFrame(frame1);  
  }
  
  @Override
  public boolean ccTouchesBegan(MotionEvent event)
  {
    CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp( event.getX(), event.getY() ) );
    
    if(Util.onTouchSprite(mySwitch, touchLocation))
    {
      // Presses are ignored after the third, after a failure, or once the room is finished.
      if(SwitchOn!=3 && !gameOver && !gameFinish){
	      SwitchOn++;
        	Global.playEff(Global.EFF_BUTTON);
        	  
	      if(SwitchOn==1)
	      {	  
	      		// First press: the screen is hidden and the countdown begins.
	      		myScreen.setVisible(false);  
	      		mySwitch.setTexture(CCSprite.sprite("roomgame/obj_room44_light-hd.png").getTexture()); 
	      	  
	      }else if(SwitchOn==2)
	      {
	      		myScreen.setVisible(true);  
	      		myScreen.setTexture(CCSprite.sprite("roomgame/obj_room44_screen02-hd.png").getTexture()); 
	      		mySwitch.setTexture(CCSprite.sprite("roomgame/obj_room44_high_light-hd.png").getTexture());
	      	  
	      }else if(SwitchOn==3)
	      {
	      		myScreen.setTexture(CCSprite.sprite("roomgame/obj_room44_screen03-hd.png").getTexture()); 
	      	  	mySwitch.setTexture(CCSprite.sprite("roomgame/obj_room44_small_light-hd.png").getTexture());
	      	  	// The fusuma's action only carries the 1 second delay before onDoorOpen.
	      	  	myMoveLeftFusuma.runAction(CCSequence.actions(
	      	  										CCDelayTime.action(1.0f),
	      	  										CCCallFunc.action(this, "onDoorOpen")));   
			}
      }           	
    }
    
    touchEnterNextRoomArea(touchLocation);
    
    return super.ccTouchesBegan(event);
  }

  @Override
  public boolean ccTouchesMoved(MotionEvent event) {
    return super.ccTouchesMoved(event);
  }

  @Override
  public boolean ccTouchesEnded(MotionEvent event) {
    return super.ccTouchesEnded(event);
  }
  
  @Override
  public void tick(float dt) { 
   	super.tick(dt);

   	// The countdown runs only between the first and third presses, so it pauses for good once the
   	// third press is made.
   	if(SwitchOn>0 && SwitchOn<3){
   		timeCount-=(dt*1000);
   	}
   	  
   	// gameOver is set before the animation starts, so the animation runs only once and further
   	// switch presses are blocked.
   	if(timeCount < 0 && !gameOver){
     	gameOver = true;	
     	manAngryAnimation();
		}  
    
  }
}
