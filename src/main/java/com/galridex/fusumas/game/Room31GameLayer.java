/*
 * Builds room 31, where a torch is picked up, used to light a candle, and the lit candle thaws the
 * ice over the door. Touch handling picks up the torch, lights the candle when the selected item
 * is used on the candle area, and tries the door. tick steps the melt through four ice images and
 * then fades the ice away. burnAnimationTime is the shared countdown: the door opens on touch only
 * after tick has brought it to exactly zero.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room31GameLayer extends RoomGameLayer {
	private CCSprite myStove,myTorch,myCandle,myFrozen;
	/**
	 * getBurn turns true once the candle is lit and never goes back; fadeOut makes sure the ice
	 * fade action is started only once.
	 */
	private boolean getBurn,fadeOut;
	/**
	 * Milliseconds of melting left, counted down in tick by 1000*dt.
	 */
	private float burnAnimationTime;
	private static int STOVE_X =120;
	private static int STOVE_Y =600;
	private static int TORCH_X =130;
	private static int TORCH_Y =310;
	private static int CANDLE_X =420;
	private static int CANDLE_Y =360;	
	
	public void createGame()
	{
		super.createGame();
		room=31;
		myTimeDuration=0f;
		myRoomNumber.setString(room+"");
		getBurn=false;
		fadeOut=false;
		burnAnimationTime=0;
		setMyFloor("roomgame/obj_floor1-hd.png");
		setMyCeiling("roomgame/obj_ceiling6-hd.png");
		setMyWall("roomgame/obj_wall1-hd.png");
		setLeftFusuma("roomgame/obj_fusuma30_l-hd.png",DOOR_X,DOOR_Y);
		// Runs after the zero assignment above and replaces it with 12000, so the door stays shut
		// until the melt has finished.
		setStoveCandle();
		setFrozen();		
	}
	private void setStoveCandle()
	{
		//stove 
		myStove = CCSprite.sprite("roomgame/obj_stove-hd.png");
		myStove.setPosition(Util.pos(STOVE_X,STOVE_Y));
		addChild(myStove,Global.LAYER_UI+20);
		//torch
		myTorch = CCSprite.sprite("roomgame/obj_torch-hd.png");
		myTorch.setPosition(Util.pos(TORCH_X,TORCH_Y));
		addChild(myTorch,Global.LAYER_UI+25);
		//candle
		myCandle = CCSprite.sprite("roomgame/obj_candle_off-hd.png");
		myCandle.setPosition(Util.pos(CANDLE_X,CANDLE_Y));
		addChild(myCandle,Global.LAYER_UI+10);
		// burn state: the ice melts over 12 seconds once the candle is lit
		getBurn=false;
		burnAnimationTime=12000;
	}
	private void setFrozen()
	{
		myFrozen = CCSprite.sprite("roomgame/obj_frozen1-hd.png");
		myFrozen.setPosition(Util.pos(DOOR_X,DOOR_Y));
		// Drawn at LAYER_UI+6, below the candle (+10), stove (+20) and torch (+25).
		addChild(myFrozen,Global.LAYER_UI+6);		
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint onTouchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));		
	
		if(Util.onTouchSprite(myTorch, onTouchPoint))
		{
			// Puts the torch image into item slot 0.
			setItem("roomgame/item_torch-hd.png",0,true);
			myTorch.setPosition(-100, -100);
			myTorch.setVisible(false);
		}
		if(Util.onTouchSprite(myMoveLeftFusuma, onTouchPoint))
		{
			// burnAnimationTime starts at 12000 and reaches zero only through tick's clamp, so
			// before the melt ends a touch on the door does nothing.
			if(burnAnimationTime==0)
			{
				openDoor();
			}	
		}
		// Candle hit box in base coordinates, x 380 to 440 and y 420 to 480; the getBurn check
		// means the candle can be lit only once.
		if(Util.baseLoc(onTouchPoint).x>=380 && Util.baseLoc(onTouchPoint).x<=440 && Util.baseLoc(onTouchPoint).y>=420 && Util.baseLoc(onTouchPoint).y<=480 && getBurn==false)
		{
			if(itemSelected==SELECTITEM1)
			{
				getBurn=true;
				fadeOut=false;
				// Takes the texture from a freshly made sprite to swap the candle to its lit image
				// in place.
				myCandle.setTexture(CCSprite.sprite("roomgame/obj_candle_on-hd.png").getTexture());
			}
		}
		touchEnterNextRoomArea(onTouchPoint);
		return super.ccTouchesBegan(event);
	}
	@Override
	public void tick(float dt)
	{
		super.tick(dt);
		if(getBurn)
		{
			// Example: 3.5 s after lighting the value is 12000 - 3500 = 8500, which falls in the
			// 6000 to 9000 band and shows the second ice image.
			burnAnimationTime = burnAnimationTime - (1000*dt);
			if(burnAnimationTime>=9000)
			{
				myFrozen.setTexture(CCSprite.sprite("roomgame/obj_frozen1-hd.png").getTexture());
			}
			else if(burnAnimationTime>=6000 && burnAnimationTime<9000)
			{
				myFrozen.setTexture(CCSprite.sprite("roomgame/obj_frozen2-hd.png").getTexture());
			}
			else if(burnAnimationTime>=3000 && burnAnimationTime<6000)
			{
				myFrozen.setTexture(CCSprite.sprite("roomgame/obj_frozen3-hd.png").getTexture());
			}
			else if(burnAnimationTime>0 && burnAnimationTime<3000)
			{
				myFrozen.setTexture(CCSprite.sprite("roomgame/obj_frozen4-hd.png").getTexture());
			}
			else
			{
				// Clamps any overshoot below zero to exactly 0, so the float equality checks here
				// and in ccTouchesBegan can succeed.
				burnAnimationTime=0;
			}
			if(burnAnimationTime==0 && fadeOut==false)
			{
				fadeOut=true;
				// The ice fades out over one second while the door becomes usable.
				myFrozen.runAction(CCFadeOut.action(1f));
			}
		}
		
	}
}
