/*
 * Room 19: three fusuma panels, with the middle one dragged between the side doors and sent back
 * to the centre on release. ccTouchesBegan starts a drag when the middle panel is hit and stores
 * the grab offset, and ccTouchesMoved follows the finger within the door span. ccTouchesEnded
 * either accepts a downward cut or slides the panel back. A cut needs the katana selected, the
 * middle panel resting at DOOR_CENTER_X and a stroke from above the panel down into y 138..390. It
 * then swaps the middle panel for the two side panels, slides them open and calls GameClear.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room19GameLayer extends RoomGameLayer{
	
	public static int LEFT = 0;
	public static int RIGHT = 1;
	private CCSprite myMiddleFusuma;
	/**
	 * True only from a touch that began on the middle panel until the next touch end.
	 */
	private Boolean setMoveMiddleFusuma;
	private CGPoint startTouchLocation;
	/**
	 * Gap between touch x and panel x at grab time, in base coordinates, which keeps the panel
	 * from jumping under the finger: a grab at x 400 with the panel at 380 gives 20, and a finger
	 * at 450 then puts the panel at 430.
	 */
	private float fusumaX;
	
	public void createGame(){
		
		super.createGame();
		
		room = 19;
		myTimeDuration = 0f;
		myRoomNumber.setString(room+"");
		
		setMoveMiddleFusuma = false;
		//set room
		setItem("roomgame/item_katana-hd.png",0,false);
		
		this.setMyFloor("roomgame/obj_floor4-hd.png");
		this.setMyCeiling("roomgame/obj_ceiling7-hd.png");
		this.setMyWall("roomgame/obj_wall4-hd.png");
		this.setLeftFusuma("roomgame/obj_fusuma52_l-hd.png", RoomGameLayer.DOOR_LEFT_X, RoomGameLayer.DOOR_LEFT_Y);
		this.setRightFusuma("roomgame/obj_fusuma52_r-hd.png", RoomGameLayer.DOOR_RIGHT_X, RoomGameLayer.DOOR_RIGHT_Y);
		setMiddleFusuma();
		myMoveLeftFusuma.setVisible(false);
		myMoveRightFusuma.setVisible(false);
		startTouchLocation = new CGPoint();
		fusumaX = 0f;
	}
	
	public void setMiddleFusuma(){
		myMiddleFusuma = CCSprite.sprite("roomgame/obj_fusuma52_m-hd.png");
		myMiddleFusuma.setPosition(Util.pos(RoomGameLayer.DOOR_CENTER_X, RoomGameLayer.DOOR_LEFT_Y));
		this.addChild(myMiddleFusuma, Global.LAYER_UI + 10);
	}
	
	public boolean ccTouchesBegan(MotionEvent event){
		startTouchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		if(Util.onTouchSprite(myMiddleFusuma, startTouchLocation))
		{
			
			setMoveMiddleFusuma = true;
			fusumaX = Util.baseLoc(startTouchLocation).x - Util.getPos(myMiddleFusuma).x;
			
		}
		
		touchEnterNextRoomArea(startTouchLocation);
		return super.ccTouchesBegan(event);
	}
	
	public boolean ccTouchesMoved(MotionEvent event){
		
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		touchLocation = Util.baseLoc(touchLocation);
		float x = touchLocation.x - fusumaX;
		
		// The range test uses the position before this move, and the clamps below pull any
		// overshoot back to 5 units inside DOOR_LEFT_X and DOOR_RIGHT_X, so the next move still
		// passes it.
		if(setMoveMiddleFusuma && !gameClear && 
				Util.getPos(myMiddleFusuma).x >= DOOR_LEFT_X+5 && Util.getPos(myMiddleFusuma).x <= DOOR_RIGHT_X - 5)
		{	
			myMiddleFusuma.setPosition(Util.pos(x, DOOR_LEFT_Y));
			if(Util.getPos(myMiddleFusuma).x >= DOOR_RIGHT_X - 5)
				myMiddleFusuma.setPosition(Util.pos(DOOR_RIGHT_X- 5, DOOR_LEFT_Y));
			if(Util.getPos(myMiddleFusuma).x <= DOOR_LEFT_X + 5)
				myMiddleFusuma.setPosition(Util.pos(DOOR_LEFT_X + 5, DOOR_LEFT_Y));
			
		}
		
		return super.ccTouchesMoved(event);
	}
		
	public boolean ccTouchesEnded(MotionEvent event){
		
		// The stroke must start within 30 units of the centre line on either side and at least 150
		// above DOOR_CENTER_Y, while the panel sits exactly at DOOR_CENTER_X.
		if(itemSelected == RoomGameLayer.SELECTITEM1 && Util.getPos(myMiddleFusuma).x == RoomGameLayer.DOOR_CENTER_X &&
		   Util.baseLoc(startTouchLocation).x <= RoomGameLayer.DOOR_CENTER_X + 30 && Util.baseLoc(startTouchLocation).x >= RoomGameLayer.DOOR_CENTER_X - 30 &&
		   Util.baseLoc(startTouchLocation).y >= RoomGameLayer.DOOR_CENTER_Y + 150 && !gameClear)
		{
			CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			if(Util.baseLoc(touchLocation).y <= 390f && Util.baseLoc(touchLocation).y >= 138f){
				Global.playEff(Global.EFF_SLASH);
				myMiddleFusuma.setVisible(false);
				myMoveLeftFusuma.setVisible(true);
				myMoveRightFusuma.setVisible(true);
				this.moveDoor(myMoveLeftFusuma, DOOR_LEFT_END, DOOR_LEFT_Y, SLIDE_DOOR_HORI);
				this.moveDoor(myMoveRightFusuma, DOOR_RIGHT_END, DOOR_RIGHT_Y, SLIDE_DOOR_HORI);
				Global.playEff(Global.EFF_DOOR_OPEN);
				GameClear();
			}
		}
		
		// A drag that did not end in a clear slides the panel back to DOOR_CENTER_X with the close
		// sound.
		if(!gameClear && setMoveMiddleFusuma)
		{
			this.moveDoor(myMiddleFusuma, RoomGameLayer.DOOR_CENTER_X, RoomGameLayer.DOOR_LEFT_Y, SLIDE_DOOR_HORI);
			Global.playEff(Global.EFF_DOOR_CLOSE);
		}
		
		setMoveMiddleFusuma = false;
		return super.ccTouchesEnded(event);
	}
	
	public void tick(float f){
		super.tick(f);
	}
}
