/*
 * Builds room 32, where a patrolling chicken lays eggs that the player carries to a basket; three
 * eggs in the basket open the door. The chicken walks left and right with a two-frame flap.
 * Tapping it stops the walk, and three seconds later a callback drops an egg where it stands and
 * restarts the walk. Tapping the egg while item slot 0 is empty puts it in that slot, and using
 * the selected item on the basket reveals the next hidden basket egg. tick checks the three basket
 * eggs and opens the door once, with gameFinish as the guard.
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
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;

public class Room32GameLayer extends RoomGameLayer {
	private CCSprite myChicken,myEgg,myKago;
	/**
	 * True from a chicken tap until the egg appears, so extra taps cannot queue more eggs.
	 */
	private boolean onClickChicken;
	/**
	 * The three basket eggs, shown left to right as eggs are delivered.
	 */
	private CCSprite[] egg;
	private CCSpriteSheet chickenAniSpriteSheet;
	private static int CHICKEN_X=240; 
	private static int CHICKEN_Y=260;	

	public void createGame()
	{
		super.createGame();
		room=32;
		myTimeDuration=0f;
		myRoomNumber.setString(room+"");
		egg = new CCSprite[3];
		onClickChicken=false;
		setMyFloor("roomgame/obj_floor2-hd.png");
		setMyCeiling("roomgame/obj_ceiling2-hd.png");
		setMyWall("roomgame/obj_wall2-hd.png");
		setLeftFusuma("roomgame/obj_fusuma22_l-hd.png",DOOR_X,DOOR_Y);
		// At LAYER_UI+22 the fusuma draws above the basket (+1) and its eggs (+2) but under the
		// chicken (+25).
		reorderChild(myMoveLeftFusuma, Global.LAYER_UI+22);
		setVertTips("roomgame/obj_kakejiku1-hd.png","roomgame/obj_room32_code-hd.png");
		setChickenAnimation();	
	}
	
	private void setChickenAnimation()
	{
		// The plist must be cached before the chicken sprite and chickenAnimation look frames up
		// by name.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("roomgame/chickenanimation-hd.plist");
		chickenAniSpriteSheet = CCSpriteSheet.spriteSheet("roomgame/chickenanimation-hd.png");			
		addChild(chickenAniSpriteSheet);		
		// The true argument builds the sprite from the cached frame of that name, not from a file.
		myChicken = CCSprite.sprite("obj_chicken1.png",true);
		myChicken.setPosition(Util.pos(CHICKEN_X,CHICKEN_Y));
		addChild(myChicken,Global.LAYER_UI+25);
		chickenAnimation();
		chickenMove();
		
		myEgg= CCSprite.sprite("roomgame/obj_egg-hd.png");
		addChild(myEgg,Global.LAYER_UI+1);
		myEgg.setVisible(false);
		myKago =CCSprite.sprite("roomgame/obj_kago-hd.png");
		myKago.setPosition(Util.pos(560,CHICKEN_Y));
		addChild(myKago,Global.LAYER_UI+1);
		for(int i=0;i<3;i++)
		{
			egg[i] = CCSprite.sprite("roomgame/obj_egg-hd.png");
			// Example: the eggs sit at x 540, 564 and 588, at y CHICKEN_Y+24 = 284, around the
			// basket at x 560.
			egg[i].setPosition(Util.pos(540+(i*24), CHICKEN_Y+24));
			addChild(egg[i],Global.LAYER_UI+2);
			egg[i].setVisible(false);
		}
		
	}
	
	private void chickenMove()
	{
		// The current flip sets the direction: unflipped goes first to x 380 (CHICKEN_X+140),
		// flipped goes first to x 100. Each leg takes 2 s, then a 0.5 s pause, then flipMyChicken.
		if(myChicken.getFlipX()==false)
		{
			myChicken.runAction(CCRepeatForever.action(CCSequence.actions(
					CCMoveTo.action(2f, Util.pos(CHICKEN_X+140,CHICKEN_Y)),
					CCDelayTime.action(0.5f),
					CCCallFunc.action(this, "flipMyChicken"),
					CCMoveTo.action(2f, Util.pos(CHICKEN_X-140,CHICKEN_Y)),
					CCDelayTime.action(0.5f),
					CCCallFunc.action(this, "flipMyChicken")					
					)));
		}
		else
		{
			myChicken.runAction(CCRepeatForever.action(CCSequence.actions(
					CCMoveTo.action(2f, Util.pos(CHICKEN_X-140,CHICKEN_Y)),
					CCDelayTime.action(0.5f),
					CCCallFunc.action(this, "flipMyChicken"),
					CCMoveTo.action(2f, Util.pos(CHICKEN_X+140,CHICKEN_Y)),
					CCDelayTime.action(0.5f),
					CCCallFunc.action(this, "flipMyChicken")					
					)));
		}
	}
	
	private void chickenAnimation()
	{
		ArrayList <CCSpriteFrame> frames = new ArrayList <CCSpriteFrame>();
		CCSpriteFrame changeFrame1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_chicken1.png");
		CCSpriteFrame changeFrame2 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_chicken2.png");
		frames.add(changeFrame1);
		frames.add(changeFrame2);		
		// 0.2 s per frame, looped forever; false keeps the last frame shown instead of restoring
		// the first.
		CCRepeatForever changeAction = CCRepeatForever.action(CCAnimate.action(CCAnimation.animation("chickenani", 0.2f, frames),false));
		myChicken.runAction(changeAction);
	}
	/**
	 * Called by name through CCCallFunc, so its name and public access must stay as they are.
	 */
	public void flipMyChicken()
	{
		myChicken.setFlipX(!myChicken.getFlipX());
	}
	
	/**
	 * Also called by name through CCCallFunc; it drops the egg at the chicken's current spot and
	 * restarts the walk from there.
	 */
	public void chickenVisible()
	{
		myEgg.setPosition(Util.pos(Util.getPos(myChicken).x,Util.getPos(myChicken).y));
		myEgg.setVisible(true);
		onClickChicken=false;
		chickenMove();
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint onTouchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			
		// The egg can be taken only while it is shown, slot 0 is free and the room is not solved.
		if(Util.onTouchSprite(myEgg, onTouchPoint)&& myEgg.getVisible() && itemBox[0]==null && gameFinish==false)
		{
			setItem("roomgame/item_egg-hd.png",0,true);
			myEgg.setPosition(-100, -100);
			myEgg.setVisible(false);
			
		}
		
		if(Util.onTouchSprite(myChicken, onTouchPoint)&& itemBox[0]==null && myEgg.getVisible()==false && gameFinish==false)
		{
			if(onClickChicken==false)
			{
				// stopAllActions drops both the walk and the flap, so the flap is restarted on its
				// own and the chicken stands still while it lays.
				myChicken.stopAllActions();
				chickenAnimation();
				onClickChicken=true;
				// The delay runs as an action on the hidden egg, so chickenVisible fires three
				// seconds after the tap.
				myEgg.runAction(CCSequence.actions(
						CCDelayTime.action(3f),
						CCCallFunc.action(this, "chickenVisible")
						
						));
				Global.playEff(Global.EFF_CHICKEN);
			}
		}
		
		if(Util.onTouchSprite(myKago, onTouchPoint))
		{
			if(itemSelected ==SELECTITEM1)
			{
				// Each pass calls removeItem(0) before checking an egg; the first hidden egg is
				// shown and the loop stops. Example: with eggs 0 and 1 shown, egg 2 appears on the
				// third pass.
				for(int i=0;i<3;i++)
				{
					removeItem(0);
					if(egg[i].getVisible()==false)
					{
						egg[i].setVisible(true);
						break;
					}
				}
			}
		}
		touchEnterNextRoomArea(onTouchPoint);
		return super.ccTouchesBegan(event);
	}
	@Override
	public void tick(float dt)
	{
		super.tick(dt);
		// Setting gameFinish also blocks further egg and chicken taps, and keeps openDoor from
		// running again.
		if(egg[0].getVisible()&& egg[1].getVisible()&& egg[2].getVisible() && gameFinish==false)
		{
			gameFinish=true;
			openDoor();
		}
	}
}
