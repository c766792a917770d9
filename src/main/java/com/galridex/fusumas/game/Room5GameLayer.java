/*
 * Runs a room where the left fusuma slides vertically: the player drags it up, and on release it
 * slides back down to DOOR_Y. While the door is at least 100 above DOOR_Y, a tap in the 100 by 200
 * area around the door centre clears the room. ccTouchesBegan records the grab offset,
 * ccTouchesMoved moves the door by it, and ccTouchesEnded sends the door back and resets the drag
 * and sound flags.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room5GameLayer extends RoomGameLayer
{
	
	private CGPoint startTouchLocation;
	/**
	 * Gap in base units between the touch and the door's y at grab time, which keeps the door
	 * fixed under the finger. Example: a touch at 500 with the door at 400 gives 100; dragging to
	 * 650 puts the door at 550.
	 */
	private float grabOffsetY;
	
	@Override
	public void createGame()   //5
	{
		super.createGame();
		
		room = 5;
		myTimeDuration = 0.0f;
		myRoomNumber.setString(String.valueOf(room));
		
		setMoveLeftFusuma = false;
		
		setMyFloor("roomgame/obj_floor5-hd.png");
		setMyCeiling("roomgame/obj_ceiling3-hd.png");
		setMyWall("roomgame/obj_wall5_bottom-hd.png");
		setMyWallTop("roomgame/obj_wall5_top-hd.png");
		setLeftFusuma("roomgame/obj_fusuma26_l-hd.png", DOOR_X, DOOR_Y);

		startTouchLocation = new CGPoint();
		grabOffsetY = 0;
	}
	
	public void setMyWallTop(String wall)
	{
		CCSprite wallTop = CCSprite.sprite(wall);
		wallTop.setPosition(Util.pos(WALL_X, WALL_Y + 172));
		addChild(wallTop, Global.LAYER_UI + 8);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{

		startTouchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		if (Util.onTouchSprite(myMoveLeftFusuma, startTouchLocation))
		{
			setMoveLeftFusuma = true;
			// Stopping actions catches a door that is still sliding back down from an earlier
			// release.
			myMoveLeftFusuma.stopAllActions();
			// Util.scaleY_reverse converts the screen y into the same units that Util.getPos
			// returns.
			grabOffsetY = startTouchLocation.y*Util.scaleY_reverse-Util.getPos(myMoveLeftFusuma).y;
			
		}else if(myMoveLeftFusuma.getPosition().y >= DOOR_Y+100
				&& Util.baseLoc(startTouchLocation).x > DOOR_CENTER_X-50
				&& Util.baseLoc(startTouchLocation).x < DOOR_CENTER_X+50
				&& Util.baseLoc(startTouchLocation).y > DOOR_CENTER_Y-100
				&& Util.baseLoc(startTouchLocation).y < DOOR_CENTER_Y+100 ){
			
			this.GameClear();
			touchEnterNextRoomArea(startTouchLocation);

		}
		
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		float dragY = touchLocation.y*Util.scaleY_reverse-grabOffsetY;
		

		if (setMoveLeftFusuma && !gameClear)
		{
			if (Util.getPos(myMoveLeftFusuma).y >= DOOR_Y)
			{	

				// The door only moves above DOOR_Y; a drag lower than that is clamped back to
				// DOOR_Y.
				myMoveLeftFusuma.setPosition(Util.pos(DOOR_X, dragY));
				if (Util.getPos(myMoveLeftFusuma).y <= DOOR_Y)
				{
					myMoveLeftFusuma.setPosition(Util.pos(DOOR_X, DOOR_Y));
				}

			}
			// moveFusumaSound is reset only in ccTouchesEnded, so the open sound plays once per
			// drag.
			if(moveFusumaSound && !gameClear)
			{
				Global.playEff(Global.EFF_DOOR_OPEN);
				moveFusumaSound = false;
			}
		}
		return super.ccTouchesMoved(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) 
	{
		moveFusumaSound = true;
		// A door already resting at DOOR_Y is not animated and makes no close sound.
		if(myMoveLeftFusuma.getPosition().y != DOOR_Y && setMoveLeftFusuma && !gameClear)
		{
			moveDoor(myMoveLeftFusuma, DOOR_X, DOOR_Y, SLIDE_DOOR_VERT);
			Global.playEff(Global.EFF_DOOR_CLOSE);
		}
		
		setMoveLeftFusuma = false;
		
		return super.ccTouchesEnded(event);
	}
	
	
	@Override
	public void tick(float dt)
	{
		super.tick(dt);
		
	}
	
}
