/*
 * Builds room 27 with a card reader, a calculator and a wall sprite drawn in front of the door
 * area, and sets the inherited finalNumber to 2501. Each touch goes first to checkTouchCalculator
 * and then to touchEnterNextRoomArea before the base class handles it.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room27GameLayer extends RoomGameLayer
{
	
	
	public Room27GameLayer() 
	{
		super();
	}
	
	public void createGame()
	{
		
		super.createGame();
		
		room = 27; 
		
		myTimeDuration = 0;
		
		myRoomNumber.setString(room+"");

		setMyFloor("roomgame/obj_floor3-hd.png");

		setMyCeiling("roomgame/obj_ceiling4-hd.png");

		setMyWall("roomgame/obj_wall8-hd.png");

		setLeftFusuma("roomgame/obj_fusuma17_l-hd.png", DOOR_X, DOOR_Y);
		
		// Putting the moving left fusuma at LAYER_UI+50 keeps it above the wall sprite that
		// setTipsCode adds at LAYER_UI+5.
		this.reorderChild(myMoveLeftFusuma, Global.LAYER_UI+50);

		setTips("roomgame/obj_gaku1-hd.png","roomgame/obj_room27_code-hd.png");
		
		setCardReader();
		
		
		setCalculator();
	
		setTipsCode();
		
		finalNumber = 2501;

	}


	private void setTipsCode()
	{
		CCSprite tipsCode = CCSprite.sprite("roomgame/obj_room27_kabe-hd.png");
		tipsCode.setPosition(Util.pos(DOOR_X, DOOR_Y));
		
		this.addChild(tipsCode, Global.LAYER_UI+5);
	}
	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		
		CGPoint location = new CGPoint();
		
		location = CGPoint.ccp(event.getX(), event.getY());
		location = CCDirector.sharedDirector().convertToGL(location);

		// The calculator gets the touch before the exit area is checked.
		checkTouchCalculator(location);
		
		touchEnterNextRoomArea(location);
		
		
		return super.ccTouchesBegan(event);
	}
	
	public void tick(float dt)
	{
		super.tick(dt);
	}
	

}
