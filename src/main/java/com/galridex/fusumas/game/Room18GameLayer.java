/*
 * Room 18: the player picks up a katana from its stand, then cuts the single left fusuma with
 * swipes across the door line. ccTouchesBegan stores the swipe start in StartPosition and
 * ccTouchesEnded compares it with the end point, so the two handlers share that field and the
 * start must be recorded before the end is tested. Each accepted swipe advances cutCount and swaps
 * the fusuma texture, and the third swipe fades the door out and then calls GameClear.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room18GameLayer extends RoomGameLayer{
	
	private CGPoint StartPosition;
	private CGPoint EndPosition;
	private CCSprite myKatana;
	private CCSprite myKatanaStand;
	/**
	 * Counts accepted cuts from 0 to 3 and picks which damage texture the fusuma shows.
	 */
	private int cutCount;
	
	public void createGame(){
		
		super.createGame();
		
		room = 18;
		myTimeDuration = 0f;
		myRoomNumber.setString(room+"");
		
		cutCount = 0;
		
		StartPosition = new CGPoint();
		EndPosition = new CGPoint();
		
		this.setMyFloor("roomgame/obj_floor7-hd.png");
		this.setMyCeiling("roomgame/obj_ceiling5-hd.png");
		this.setMyWall("roomgame/obj_wall6-hd.png");
		this.setLeftFusuma("roomgame/obj_fusuma64_l-hd.png",RoomGameLayer.DOOR_X,RoomGameLayer.DOOR_Y);
		setKatana();
	}
	
	public void setKatana(){
		myKatana = CCSprite.sprite("roomgame/obj_katana-hd.png");
		myKatana.setPosition(Util.pos(114, 296));
		this.addChild(myKatana, Global.LAYER_UI + 10);
		myKatanaStand = CCSprite.sprite("roomgame/obj_katanastand-hd.png");
		myKatanaStand.setPosition(Util.pos(120, 240));
		this.addChild(myKatanaStand, Global.LAYER_UI + 10);
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		StartPosition = touchLocation;
		
		// Taking the katana hides it and parks it off screen at (-100,-100), so later touches at
		// its old spot no longer hit it.
		if(Util.onTouchSprite(myKatana, touchLocation)){
			setItem("roomgame/item_katana-hd.png",0,true);
			myKatana.setPosition(Util.pos(-100,-100));
			myKatana.setVisible(false);
		}
		
		touchEnterNextRoomArea(touchLocation);
		
		return super.ccTouchesBegan(event);
	}
	
	public boolean ccTouchesEnded(MotionEvent event){
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		EndPosition = touchLocation;
		// Both ends are converted with Util.baseLoc so that DOOR_X and the fixed y limits below
		// are compared in the same coordinates.
		CGPoint startBase = Util.baseLoc(StartPosition);
		CGPoint endBase = Util.baseLoc(EndPosition);
		
		// The swipe must cross the vertical line at DOOR_X, in either direction.
		if(itemSelected == RoomGameLayer.SELECTITEM1 && ((startBase.x < RoomGameLayer.DOOR_X && endBase.x > RoomGameLayer.DOOR_X)||
		   (startBase.x > RoomGameLayer.DOOR_X && endBase.x < RoomGameLayer.DOOR_X)))
		{
			// Both ends must lie in the band y 263..637, and one end outside it rejects the swipe.
			if(startBase.y > 637.0f || endBase.y > 637.0f || startBase.y < 263.0f || endBase.y < 263.0f){
				return super.ccTouchesEnded(event);
			}
			// A stroke needs at least 50 units of travel on each axis, so it must be diagonal:
			// from (DOOR_X-100, 500) to (DOOR_X+100, 300) passes, while a flat sweep with only 20
			// units of y change does not.
			if(Math.abs(startBase.y - endBase.y) < 50f)
				return super.ccTouchesEnded(event);
			if(Math.abs(startBase.x - endBase.x) < 50f)
				return super.ccTouchesEnded(event);
			// Caps the count, so swipes made while the final fade runs add no more cuts.
			if(cutCount >= 3)
				return super.ccTouchesEnded(event);
			Global.playEff(Global.EFF_SLASH);
			cutCount++;
			if(cutCount == 1)
			{
				CCSprite cut1 = CCSprite.sprite("roomgame/obj_fusuma64_l_cut1-hd.png");
				myMoveLeftFusuma.setTexture(cut1.getTexture());
			}
			else if(cutCount == 2)
			{
				CCSprite cut2 = CCSprite.sprite("roomgame/obj_fusuma64_l_cut2-hd.png");
				myMoveLeftFusuma.setTexture(cut2.getTexture());
			}
			else if(cutCount == 3)
			{
				CCSprite cut3 = CCSprite.sprite("roomgame/obj_fusuma64_l_cut3-hd.png");
				myMoveLeftFusuma.setTexture(cut3.getTexture());
				// Waits 0.5 s, fades the door over 1 s, then calls GameClear by its name string,
				// which must match a method on this layer.
				myMoveLeftFusuma.runAction(CCSequence.actions(CCDelayTime.action(0.5f),CCFadeOut.action(1f),CCCallFunc.action(this, "GameClear")));
			}
		}
		
		return super.ccTouchesEnded(event);
		
		
	}
	
	public void tick(float f){
		super.tick(f);
	}

}
