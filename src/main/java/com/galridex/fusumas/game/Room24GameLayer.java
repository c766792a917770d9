/*
 * Runs a fanning puzzle in which a fan, picked up from the room, is dragged back and forth over a
 * stove. Horizontal drag inside a narrow strip over the stove is totalled, and each time the
 * finger leaves the strip after moving at least 20 units, one stroke is counted. At 10 strokes
 * smoke puffs and the stove texture changes; at 20 the fish also cooks and the door opens. Lifting
 * the finger before 20 strokes resets the count. Opening the door sends a cat to the stove to eat
 * the fish and back, after which the door closes and the game ends through failGame.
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
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;

public class Room24GameLayer extends RoomGameLayer{
	/**
	 * The stove position anchors the fish and the smoke: the fish sits 36 above it and the smoke
	 * starts 89 above it.
	 */
	private static int STOVE_X = 100;
	private static int STOVE_Y = 240;
	private static int UCHIWA_X = 540;
	private static int UCHIWA_Y = 240;
	
	private CCSprite myStove;
	private CCSprite mySakana;
	private CCSprite myKemuri;
	private CCSprite myCat;
	private CCSpriteSheet kemuriAniSpriteSheet;
	private CCSpriteSheet catAniSpriteSheet;
	private CCSprite myUchiwa;
	/**
	 * dragCount holds completed fan strokes, and 20 is its final value, which freezes further
	 * fanning; dragDistance is the signed horizontal drag summed inside the stove strip.
	 */
	private int dragCount;
	private float dragDistance;
	/**
	 * Null between touches, so the first move of a new drag measures from itself and gives zero
	 * translation.
	 */
	private CGPoint lastLocation;
	/**
	 * The first playCatSound call plays the meow, and every later call plays the eating sound.
	 */
	private int catSoundStep;
	
	public void createGame(){
		super.createGame();
		room = 24;
		myTimeDuration = 0;
		myRoomNumber.setString(room+"");
		
		catSoundStep = 0;
		lastLocation = new CGPoint();
		
		setMyFloor("roomgame/obj_floor9-hd.png");
		setMyCeiling("roomgame/obj_ceiling10-hd.png");
		
		setMyWall("roomgame/obj_room24_wall-hd.png");
		// The wall sits at LAYER_UI+10 and the fusuma at +15, so the cat, which starts at +5,
		// stays hidden behind the wall until reorderChildOne lifts it.
		reorderChild(myWall, Global.LAYER_UI+10);
		
		setMyEntry("roomgame/obj_room24_entry-hd.png", DOOR_X+6, DOOR_Y);
		setLeftFusuma("roomgame/obj_fusuma28_l-hd.png", DOOR_X, DOOR_Y);
		reorderChild(myMoveLeftFusuma, Global.LAYER_UI+15);
		
		setStoveAndSakana();
		setUchiwa();
		setupKemuriAnimation();
		setKemuri();
		setCatAnimation();
		
	}
	
	private void setStoveAndSakana(){
		myStove = CCSprite.sprite("roomgame/obj_stove1-hd.png");
		myStove.setPosition(Util.pos(STOVE_X,STOVE_Y));
		addChild(myStove,Global.LAYER_UI+20);
		
		mySakana = CCSprite.sprite("roomgame/obj_sakana1-hd.png");
		mySakana.setPosition(Util.pos(STOVE_X,STOVE_Y + 36));
		addChild(mySakana,Global.LAYER_UI+22);
	}
	
	private void setUchiwa(){
	    myUchiwa = CCSprite.sprite("roomgame/obj_uchiwa-hd.png");
		myUchiwa.setPosition(Util.pos(UCHIWA_X,UCHIWA_Y));
		addChild(myUchiwa,Global.LAYER_UI+10);
	}
	
	private void setupKemuriAnimation(){
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("roomgame/kemurianimation-hd.plist");
		kemuriAniSpriteSheet = CCSpriteSheet.spriteSheet("roomgame/kemurianimation-hd.png");
		addChild(kemuriAniSpriteSheet);
		// The sprite is created from a cached frame name, so addSpriteFrames above must run first;
		// setCatAnimation follows the same order.
		myKemuri = CCSprite.sprite("obj_kemuri1.png", true);
		addChild(myKemuri, Global.LAYER_UI+32);
	}
	
	public void setKemuri(){
		myKemuri.setPosition(Util.pos(STOVE_X,STOVE_Y + 89));
		myKemuri.setVisible(false);
	}
	
	private void setCatAnimation(){
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("roomgame/catanimation-hd.plist");
		catAniSpriteSheet = CCSpriteSheet.spriteSheet("roomgame/catanimation-hd.png");
		addChild(catAniSpriteSheet);
		myCat = CCSprite.sprite("obj_cat1_l.png", true);
		myCat.setPosition(Util.pos(DOOR_X+75,DOOR_Y-53));
		addChild(myCat, Global.LAYER_UI+5);
	}
	
	public void openDoor(){
		Global.playEff(Global.EFF_DOOR_OPEN);
		// The door slides open in 0.5 s, then GameClear and catMove fire together. The door stays
		// open 7 s, closes in 0.5 s, and GameFinish follows 0.5 s later. The cat's moves take
		// 0.5+1.5+2+1+1+1.5 = 7.5 s, so the cat finishes at the 8.0 s mark, just as the door
		// finishes closing.
		myMoveLeftFusuma.runAction(CCSequence.actions(
				CCMoveTo.action(0.5f, Util.pos(DOOR_X-(DOOR_OPEN_OFFSET-5),DOOR_Y)), 
				CCCallFunc.action(this, "GameClear"),
				CCCallFunc.action(this, "catMove"),
				CCDelayTime.action(7.0f),
				CCMoveTo.action(0.5f, Util.pos(DOOR_X, DOOR_Y)), 
				CCDelayTime.action(0.5f),
				CCCallFunc.action(this, "GameFinish")
				));
	}
	
	public void catMove(){
		ArrayList<CCSpriteFrame> readyFrames = new ArrayList<CCSpriteFrame>();
		CCSpriteFrame frame01 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_cat1_l.png");
		CCSpriteFrame frame02 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_cat2_l.png");
		CCSpriteFrame frame03 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_cat3_l.png");
		CCSpriteFrame frame04 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_cat4_l.png");
		readyFrames.add(frame01);
		readyFrames.add(frame02);
		readyFrames.add(frame03);
		readyFrames.add(frame04);
		
		// Four frames at 0.2 s make a 0.8 s walk cycle, and three repeats make 2.4 s; the frame
		// and move sequences run at the same time, so the walking frames play during the movement.
		CCAnimation animateReady = CCAnimation.animation("catani", 0.2f, readyFrames);
		CCRepeat catWalk01 = CCRepeat.action(CCAnimate.action(animateReady,false),3);
        myCat.runAction(CCSequence.actions(
        		catWalk01,
        		CCDelayTime.action(2.7f),
        		catWalk01
        		));
        
        myCat.runAction(CCSequence.actions(
        		CCMoveTo.action(0.5f, Util.pos(DOOR_X+20,DOOR_Y-60)),
        		
        		CCCallFunc.action(this, "reorderChildOne"),
        		
        		CCMoveTo.action(1.5f, Util.pos(STOVE_X+150,STOVE_Y+20)),
        		
        	    CCCallFunc.action(this, "playCatSound"),
        		CCDelayTime.action(2.0f),
        		CCCallFunc.action(this, "playCatSound"),
        		CCDelayTime.action(1.0f),
        		CCCallFunc.action(this, "playCatSound"),
        		
        		CCCallFunc.action(this, "setSakanaVisible"),
        		CCCallFunc.action(this, "filpMyCat"),
        		CCMoveTo.action(1.0f, Util.pos(DOOR_X+20,DOOR_Y-60)),
        		
        		CCCallFunc.action(this, "reorderChildTwo"),
        		
        		CCMoveTo.action(1.5f, Util.pos(DOOR_X+180,DOOR_Y-60))
        		
        		));
	}
	
	public void playCatSound(){
		if(catSoundStep == 0)
			Global.playEff(Global.EFF_CAT);
		else
			Global.playEff(Global.EFF_CAT_EAT);
		catSoundStep++;
	}
	
	public void setSakanaVisible(){
		mySakana.setVisible(false);
	}
	
	public void GameFinish(){
		gameFinish=true;
		// gameFinish stops touch handling in ccTouchesBegan; the background fades in after 2 s,
		// and failGame then runs.
		fadeInBG.runAction(CCSequence.actions(
				CCDelayTime.action(2.0f),
				CCFadeIn.action(1.0f),
				CCCallFunc.action(this, "failGame")
				));
    }
	
	public void reorderChildOne(){
		// +15 puts the cat level with the fusuma and above the wall (+10), so it shows inside the
		// room; +5 sends it back behind the wall.
		reorderChild(myCat, Global.LAYER_UI+15);
	}
	
	public void reorderChildTwo(){
		reorderChild(myCat, Global.LAYER_UI+5);
	}
	
	public void filpMyCat(){
		myCat.setFlipX(true);
	}
	
	public boolean ccTouchesBegan(MotionEvent event){
		CGPoint nowLoc = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		if(!gameFinish){
			if(Util.onTouchSprite(myUchiwa, nowLoc)){
				setItem("roomgame/item_uchiwa-hd.png", 0, true);
				// Moved off screen as well as hidden once it becomes an item, so touches at its
				// old spot no longer hit it.
				myUchiwa.setPosition(Util.pos(-100F,-100F));
				myUchiwa.setVisible(false);
			}
			touchEnterNextRoomArea(nowLoc);
		}
		return super.ccTouchesBegan(event);
	}
	
	
	public boolean ccTouchesMoved(MotionEvent event){
		if(itemSelected == SELECTITEM1){
			// Once 20 strokes are counted, moves are only passed on to the base class.
			if(dragCount == 20){
				return super.ccTouchesMoved(event);
			}else{
				CGPoint moveLoc = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				if(lastLocation == null)
				{
					lastLocation = moveLoc;
				}
				CGPoint  translation = CGPoint.ccpSub(moveLoc, lastLocation); 
				// fanning over the stove accumulates horizontal drag distance
				if(Util.baseLoc(moveLoc).x > 100 && Util.baseLoc(moveLoc).x < 160){
					dragDistance+=Util.baseLoc(translation).x;
				}else if(dragDistance >= 20 || dragDistance <= -20){
					if(dragCount != 20){
						dragDistance = 0;
						dragCount++;
					}
					// Stroke 10 gives the first smoke puff and stove stage 2; stroke 20 finishes
					// the puzzle and opens the door.
					if(dragCount == 10){
						setKemuriAnimation();
						changeStove(2);
					}else if(dragCount == 20){
						setKemuriAnimation();
						changeStove(3);
						changeSakana(2);
						openDoor();
					}
				}else{
					dragDistance = 0;
				}
				// Stored as a fresh point so that the next move measures from this position.
				lastLocation = CGPoint.ccp(moveLoc.x, moveLoc.y);
				return super.ccTouchesMoved(event);
			}
		}
		return super.ccTouchesMoved(event);
	}
	
	public boolean ccTouchesEnded(MotionEvent event){
		lastLocation = null;
		// After a finished 20-stroke run nothing is reset, so the stove and fish keep their final
		// textures.
		if(dragCount != 20){
			changeStove(1);
			dragDistance = 0;
			dragCount = 0;
		}
		
		return super.ccTouchesEnded(event);
	}
	
	private void changeStove(int i){
		// Texture names are built from the stage number; for example, stage 2 loads
		// obj_stove2-hd.png.
		myStove.setTexture(CCSprite.sprite("roomgame/obj_stove" +i+ "-hd.png").getTexture());
	}
	
	private void changeSakana(int j){
		mySakana.setTexture(CCSprite.sprite("roomgame/obj_sakana" +j+ "-hd.png").getTexture());
	}
	
	private void setKemuriAnimation(){
		myKemuri.setVisible(true);
		ArrayList<CCSpriteFrame> readyFrames = new ArrayList<CCSpriteFrame>();
		CCSpriteFrame frame01 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_kemuri1.png");
		CCSpriteFrame frame02 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_kemuri2.png");
		CCSpriteFrame frame03 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_kemuri3.png");
		readyFrames.add(frame01);
		readyFrames.add(frame02);
		readyFrames.add(frame03);
		
		CCAnimation animateReady = CCAnimation.animation("kemuriani", 0.2f, readyFrames);
        // The three frames run for 0.6 s while the sprite rises to 220 above the stove over 1 s.
        // setKemuri then returns it to its start and hides it, so the next puff replays from the
        // same place.
        myKemuri.runAction(CCAnimate.action(animateReady,false));
        
        myKemuri.runAction(CCSequence.actions(
        							CCMoveTo.action(1.0f, Util.pos(STOVE_X,STOVE_Y+220)),
        							CCCallFunc.action(this, "setKemuri")
        							));
	}
	
	/**
	 * Adds no per-frame logic beyond the base tick.
	 */
	public void tick(float delta){
	
		super.tick(delta);
		
	}
}
