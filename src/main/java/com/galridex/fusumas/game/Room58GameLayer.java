/*
 * Room 58 sets its scenery, adds a card reader, a calculator and a question-number sprite, and
 * sets finalNumber to 36. Each touch goes first to the calculator check, then to the next-room
 * area, then to the superclass.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room58GameLayer extends RoomGameLayer
{
	@Override
	public void createGame()
	{
		super.createGame();
		
		room = 58;
		myTimeDuration = 0;

		myRoomNumber.setString(room + "");
		
		setMyFloor("roomgame/obj_floor7-hd.png");
		setMyCeiling("roomgame/obj_ceiling5-hd.png");
		setMyWall("roomgame/obj_wall6-hd.png");
		setLeftFusuma("roomgame/obj_fusuma42_l-hd.png", DOOR_X, DOOR_Y);
		
		setCardReader();
		setCalculator();
		setNumber();
	}
	
	private void setNumber()
	{
		CCSprite num = CCSprite.sprite("roomgame/obj_room58_questnumber-hd.png");
		num.setPosition(Util.pos(Util.g_fBaseImageWidth / 2f, Util.g_fBaseImageHeight / 2f + 230f));
		addChild(num, Global.LAYER_UI + 20);
		
		// Assigned after setCalculator has run in createGame, so the value is in place before any
		// touch reaches checkTouchCalculator.
		finalNumber = 36;
		
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{			
			CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			
			checkTouchCalculator(touchLocation);
			
			touchEnterNextRoomArea(touchLocation);
			
			return super.ccTouchesBegan(event);
	}
	
	@Override
	public void tick(float dt)
	{		
		super.tick(dt);
	}

}
