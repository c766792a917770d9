/*
 * Runs a tilt puzzle room. A bomb drops onto its rest height, counts down three seconds through
 * three textures, and explodes. If it explodes within 50 units of the door's x, the left fusuma
 * fades and the room clears; otherwise a new bomb drops, up to three bombs in all, before the fail
 * sequence and retry. ccAccelerometerChanged only records tilt direction and target x in shared
 * fields, and tick consumes them to start a roll and spin. All of tick's bomb logic waits until
 * the bomb sits exactly at BOMB_Y, and bombAnimation hands off to BombDirtyImage, which chooses
 * clear, respawn or fail.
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
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;

public class Room11GameLayer extends RoomGameLayer{
	/**
	 * Rest position of the bomb; setBomb drops it from 200 units above this point.
	 */
	public static int BOMB_X = 100;
	public static int BOMB_Y = 310;
	private CCSprite myBomb;
	/**
	 * Milliseconds left on the current bomb's fuse: it starts at 3000, tick lowers it, and it is
	 * clamped to 0 when the bomb explodes.
	 */
	float BombAnimationTime;
	/**
	 * One explosion sprite per bomb, indexed by BombDirty (0 to 2), so earlier bombs' sprites stay
	 * on screen showing their last frame.
	 */
	private CCSprite[] myBombAnimation;
	private CCSpriteSheet bombAniSpriteSheet;
	private int BombDirty;
	
	/**
	 * Tilt state written by ccAccelerometerChanged and read by tick. The two direction flags hold
	 * the current tilt, shouldMove marks a pending change for tick to act on once, and destX is
	 * the roll target.
	 */
	private Boolean accelLeft;
	private Boolean accelRight;
	private Boolean shouldMove;
	private int currentX;
	private int destX;
	
	/**
	 * Makes the idle sound play once per landed bomb; BombDirtyImage sets it again when it spawns
	 * a new bomb.
	 */
	private Boolean playBombReadySound;
	
	@Override
	public void createGame(){
		super.createGame();
		room = 11;
		myTimeDuration = 0;
		
		myRoomNumber.setString(String.valueOf(room));
		
		playBombReadySound = true;
		shouldMove = false;
		currentX = 0;
		destX = 0;
		// bool for accelX movement
		accelLeft = false;
		accelRight = false;
		
		// add sprite sheet for explosion animation
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("roomgame/bombanimation-hd.plist");
		bombAniSpriteSheet = CCSpriteSheet.spriteSheet("roomgame/bombanimation-hd.png");
		addChild(bombAniSpriteSheet);

		// bomb animation time
		BombAnimationTime = 3 * 1000; // 3 seconds
		
		setMyFloor("roomgame/obj_floor1-hd.png");
		setMyCeiling ("roomgame/obj_ceiling6-hd.png");
		setMyWall("roomgame/obj_wall1-hd.png");
		setLeftFusuma("roomgame/obj_fusuma20_l-hd.png", DOOR_X,DOOR_Y);
		
		setBomb();
		setBombAnimaton();
		setGameFail();
		
		if(!this.isAccelerometerEnabled()) {
			setIsAccelerometerEnabled(true);
			accelerometerUpdateRate = 0;
		}
	}
	
	public void setBomb(){
		myBomb = CCSprite.sprite("roomgame/obj_bomb1-hd.png");
		// The bomb starts 200 units above rest and slides down in 0.2 s; tick and the tilt handler
		// ignore it until its y equals BOMB_Y exactly.
		myBomb.setPosition(Util.pos(BOMB_X,BOMB_Y+200));
		addChild(myBomb,Global.LAYER_UI+10);	
		myBomb.runAction(CCMoveTo.action(0.2f, Util.pos(BOMB_X,BOMB_Y)));
	}
	
	public void setBombAnimaton(){
		BombDirty = 0;
		
		// Each sprite starts hidden with a placeholder image; bombAnimation moves one to the bomb
		// and plays the flame frames on it.
		myBombAnimation = new CCSprite[3];
		for (int i=0; i<3; i++) {
			myBombAnimation[i] = CCSprite.sprite("none.png");
			addChild(myBombAnimation[i], Global.LAYER_UI + 5);
			myBombAnimation[i].setVisible(false);
		}
	}
	
	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		super.ccAccelerometerChanged(accelX, accelY, accelZ);
		
		if(myBomb != null){
			if(Util.getPos(myBomb).y == BOMB_Y){
				// get current bomb x
				currentX = (int) Util.getPos(myBomb).x; 
				// Positive accelX beyond 2.5 targets the left edge (x 0), and negative beyond -2.5
				// targets the right (x 480). The guards on the flags make a held tilt request a
				// move once, not on every sensor update.
				if(accelX > 2.5 && gameClear == false){
					if (!accelLeft) {
						accelLeft = true;
						accelRight = false;
						shouldMove = true;
						destX = 0;						
					}
					
				} else if(accelX < -2.5 && gameClear == false){
					if (!accelRight) {
						accelRight = true;
						accelLeft = false;
						shouldMove = true;
						destX = 480;
					}
				} else {
					// Returning to level after a tilt sets destX to the bomb's current x; tick
					// then sees neither flag and only stops the roll and spin.
					if (accelLeft || accelRight) {
						shouldMove = true;
						accelLeft = false;
						accelRight = false;
						destX = currentX;					
					}
				}
			}
	    }
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event){
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		touchEnterNextRoomArea(touchLocation);

		return super.ccTouchesBegan(event);
	}
	
	
	@Override
	public void tick(float dt){
		super.tick(dt);
		if(Util.getPos(myBomb).y == BOMB_Y){
			if (playBombReadySound) {
				playBombReadySound = false;
				Global.playEff(Global.EFF_BOMB_IDLE);
			}
			
			// shouldMove is consumed here, so each tilt change starts at most one move.
			// stopAllActions runs first so an old spin does not stack with the new one.
			if (gameClear == false && shouldMove == true) {
				shouldMove = false;
				if (accelLeft || accelRight) {
					// stop all previous actions
		        	myBomb.stopAllActions();
					if (accelRight) {
						// rotate clock wise
		        		rotateBomb(true);
					}
					else if(accelLeft){
						// rotate counter clock wise
		        		rotateBomb(false);
					}
		        	// moveDoor is reused to slide the bomb toward destX at its rest height.
		        	moveDoor(myBomb,destX,BOMB_Y,SLIDE_DOOR_HORI);
				}else{
					// stop all previous actions
		        	myBomb.stopAllActions();
				}
			}
			
			// This guard keeps the clamped zero from going negative again. For example, after 1.5
			// s the value is 1500, which picks the second texture below.
			if (BombAnimationTime != 0) {
				BombAnimationTime -= dt * 1000;
			}
			
			if ((BombAnimationTime >= 2000)){
				myBomb.setTexture(CCSprite.sprite("roomgame/obj_bomb1-hd.png").getTexture());					
			} else if ((BombAnimationTime >= 1000) && (BombAnimationTime < 2000)){
				myBomb.setTexture(CCSprite.sprite("roomgame/obj_bomb2-hd.png").getTexture());
			} else if ((BombAnimationTime > 0) && (BombAnimationTime < 1000)){
				myBomb.setTexture(CCSprite.sprite("roomgame/obj_bomb3-hd.png").getTexture());
			}
			
			// Clamping to 0 stops the countdown above, and the exploded bomb is hidden, so the
			// explosion fires once per bomb.
			if(BombAnimationTime <= 0 && myBomb.getVisible()){
				BombAnimationTime = 0;
				bombAnimation();
			}
		}	
	}
	
	/**
	 * Turns 60 degrees every 0.1 s (600 degrees per second) until the next stopAllActions in tick
	 * or bombAnimation.
	 */
	public void rotateBomb(boolean clockwise) {
		CCRotateBy rotate;
        if (clockwise) {
           rotate = CCRotateBy.action(0.1f, 60);
        } else {
           rotate = CCRotateBy.action(0.1f, -60);
        }
		CCRepeatForever repeat = CCRepeatForever.action(rotate);
		myBomb.runAction(repeat);
	}
	
	public void bombAnimation(){
		Global.playEff(Global.EFF_BOMB_EXPLOSE);
		// Stopping the roll freezes the bomb's x, which BombDirtyImage then checks against the
		// door.
		myBomb.stopAllActions();
		myBombAnimation[BombDirty].setPosition(myBomb.getPosition());
		myBombAnimation[BombDirty].setVisible(true);
		myBomb.setVisible(false);
		//play bomb animation
		ArrayList<CCSpriteFrame> exploseSprites = new ArrayList<CCSpriteFrame>();
		
		CCSpriteFrame myObj_Flame1Sprite = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_flame1.png");
		CCSpriteFrame myObj_Flame2Sprite = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_flame2.png");
		CCSpriteFrame myObj_Flame3Sprite = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_flame3.png");
		CCSpriteFrame myObj_BurntSprite = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_burnt.png");
				
		exploseSprites.add(myObj_Flame1Sprite);
		exploseSprites.add(myObj_Flame2Sprite);
		exploseSprites.add(myObj_Flame3Sprite);
		exploseSprites.add(myObj_BurntSprite);
				
		// Four frames at 0.05 s make a 0.2 s explosion. The restore-original-frame flag is false,
		// so the sprite keeps the burnt frame afterwards.
		CCAnimation animateReady = CCAnimation.animation("explose",0.05f, exploseSprites);
				
		// CCCallFunc calls BombDirtyImage by its name string, so renaming that method breaks this
		// call.
		myBombAnimation[BombDirty].runAction(CCSequence.actions(CCAnimate.action(animateReady,false),
																CCCallFunc.action(this,"BombDirtyImage")));
	}
	
	public void BombDirtyImage(){		
		// A bomb x strictly within 50 units of DOOR_X counts as a hit: at DOOR_X+49 the door
		// fades, but at DOOR_X+50 it does not.
		if((Util.getPos(myBomb).x > DOOR_X-50)&&
		   (Util.getPos(myBomb).x < DOOR_X+50)){
			myBombAnimation[BombDirty].setVisible(false);
			myMoveLeftFusuma.runAction(CCSequence.actions(CCFadeOut.action(1f),CCCallFunc.action(this,"GameClear")));
		}else{			
			// BombDirty values 0 and 1 respawn and 2 fails, which gives three bombs. setBomb
			// replaces myBomb while the hidden old sprite stays a child. shouldMove true means a
			// still-held tilt resumes rolling once the new bomb lands.
			if((BombDirty < 2) && !gameClear){
				playBombReadySound = true;
				BombAnimationTime = 3 * 1000;
				myBomb.removeAllChildren(true);
				setBomb();
				shouldMove = true;
				BombDirty++;
			}else{			
				// The fail image slides to screen centre after 1 s. The background fade starts at
				// 2.5 s and lasts 1 s, then RetryRoom runs by name.
				myGameFailImage.runAction(CCSequence.actions(CCDelayTime.action(1f),
						CCMoveTo.action(0.5f, Util.pos(Util.g_fBaseImageWidth/2f,Util.g_fBaseImageHeight/2f))));
				
				fadeInBG.runAction(CCSequence.actions(CCDelayTime.action(2.5f),
						 CCFadeIn.action(1f),CCCallFunc.action(this,"RetryRoom")));
			}
		}
	}
}
