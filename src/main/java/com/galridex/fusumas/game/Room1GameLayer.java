/*
 * Room 1: the plainest room, whose single fusuma opens when tapped, while other touches only go to
 * touchEnterNextRoomArea and the base layer.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class Room1GameLayer extends RoomGameLayer {
	
	public void createGame(){
		
		super.createGame();
		
		room = 1;
		myTimeDuration = 0f;
		myRoomNumber.setString(room+"");
		
		//set room
		this.setMyFloor("roomgame/obj_floor1-hd.png");
		this.setMyCeiling("roomgame/obj_ceiling6-hd.png");
		this.setMyWall("roomgame/obj_wall1-hd.png");
		// onDoorClicked is passed as a name string, so renaming that method breaks the tap
		// handler.
		this.setTouchFusuma("roomgame/obj_fusuma50_l-hd.png",RoomGameLayer.DOOR_X,RoomGameLayer.DOOR_Y,"onDoorClicked",10);
		
	}
	
	/**
	 * Plays the open sound, then opens the tapped fusuma at the door position; Sender is not used.
	 */
	public void onDoorClicked(Object Sender){
		Global.playEff(Global.EFF_DOOR_OPEN);
		this.openDoor(myTouchFusuma,RoomGameLayer.DOOR_X,RoomGameLayer.DOOR_Y);
	}
	
	public boolean ccTouchesBegan(MotionEvent event){
		
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		touchEnterNextRoomArea(touchLocation);
		
		return super.ccTouchesBegan(event);
	}
	
	public void tick(float f){
		super.tick(f);
	}
}
