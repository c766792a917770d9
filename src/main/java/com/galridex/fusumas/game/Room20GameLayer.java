/*
 * Room 20: tilting the device drives both side doors, and the room clears when both stand fully
 * open at once. ccAccelerometerChanged only sets the accelLeft, accelRight and shouldMove flags,
 * and tick acts on them in the next frame by starting the door slides. A tilt opens one door and
 * closes the other unless that other door is held. A fully opened door is held by touching it
 * until any touch ends, so holding one open while tilting the other way opens both.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class Room20GameLayer extends RoomGameLayer{
	
	/**
	 * The tilt direction in force, with at most one of the two true.
	 */
	private Boolean accelLeft,accelRight;
	/**
	 * One-shot request set by the sensor and cleared by tick, so a tilt change starts one slide
	 * rather than a new one every frame.
	 */
	private Boolean shouldMove;
	private CGPoint startTouchLocation;
	
	public void createGame(){
		
		super.createGame();
		
		room = 20;
		myTimeDuration = 0f;
		setMoveRightFusuma = false;
		setMoveLeftFusuma = false;
		myRoomNumber.setString(room+"");
		accelLeft = false;
		accelRight = false;
		shouldMove = false;
		
		//set room
				
		this.setMyFloor("roomgame/obj_floor8-hd.png");
		this.setMyCeiling("roomgame/obj_ceiling9-hd.png");
		this.setMyWall("roomgame/obj_wall9-hd.png");
		setLeftFusuma("roomgame/obj_fusuma11_l-hd.png",DOOR_LEFT_X,DOOR_LEFT_Y);
		setRightFusuma("roomgame/obj_fusuma11_r-hd.png",DOOR_RIGHT_X,DOOR_RIGHT_Y);
		
		setTips("roomgame/obj_gaku1-hd.png","roomgame/obj_room20_code-hd.png");
		startTouchLocation = new CGPoint();
		if (!isAccelerometerEnabled()) 
		{ 
			setIsAccelerometerEnabled(true);
			accelerometerUpdateRate = 0;
		}
		
	}

	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ)
	//Called when the accelerometer is changed. You need to enable this selector with 'setIsAccelerometerEnabled(Boolean)'.
	{
		super.ccAccelerometerChanged(accelX, accelY, accelZ);
		// Sensor readings can arrive before the doors exist and are ignored until both are set.
		if(myMoveLeftFusuma != null && myMoveRightFusuma != null)
		{	
			if(accelX > 2.5f && !gameClear)//unlock left door
			{
				// With accelX 3.0, no left tilt active and the left door not held, this sets
				// accelLeft and asks for one move; further readings of 3.0 change nothing until
				// the device levels or tilts the other way.
				if(!accelLeft && !setMoveLeftFusuma){
					accelLeft = true;
					accelRight = false;
					shouldMove = true;
					
				}
			}
			else if(accelX < -2.5f && !gameClear)
			{
				if(!accelRight && !setMoveRightFusuma){
					accelRight = true;
					accelLeft = false;
					shouldMove = true;
					
				}
			}
			else
			{
				// Between -2.5 and 2.5 the device counts as level, and leaving a tilt asks tick to
				// close every door that is not held.
				if(accelLeft || accelRight)
				{
					shouldMove = true;
					accelLeft = false;
					accelRight = false;
					
				}
			}
		}
	}

	 
	public boolean ccTouchesBegan(MotionEvent event)
	{ 
		startTouchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY())); 
		// A door can be held only when it sits exactly at its open end, and stopping its actions
		// keeps it there.
		if(Util.onTouchSprite(myMoveLeftFusuma, startTouchLocation) && Util.getPos(myMoveLeftFusuma).x == RoomGameLayer.DOOR_LEFT_END && !gameClear)
		{ 
			setMoveLeftFusuma = true;
			myMoveLeftFusuma.stopAllActions();
		} 
		else if(Util.onTouchSprite(myMoveRightFusuma, startTouchLocation) && Util.getPos(myMoveRightFusuma).x == RoomGameLayer.DOOR_RIGHT_END && !gameClear)
		{
			setMoveRightFusuma = true;
			myMoveRightFusuma.stopAllActions();
		}
		touchEnterNextRoomArea(startTouchLocation);
		return super.ccTouchesBegan(event);
	} 

	public boolean ccTouchesEnded(MotionEvent event) 
	{ 
		// Lifting a finger releases both holds but leaves the doors where they are until the next
		// tilt change moves them.
		setMoveRightFusuma = false;
		setMoveLeftFusuma = false;
		return super.ccTouchesEnded(event); 
	}

	public void tick(float f)
	{
		super.tick(f);
		if(!gameClear)
		{
			if(shouldMove)
			{
				shouldMove = false;
				if(accelLeft)
				{
					Global.playEff(Global.EFF_DOOR_OPEN);
					myMoveLeftFusuma.stopAllActions();
					this.moveDoor(myMoveLeftFusuma, DOOR_LEFT_END, DOOR_LEFT_Y, SLIDE_DOOR_HORI);
					// A held right door keeps its place, which lets both doors stand open
					// together.
					if(!setMoveRightFusuma)
					{
						myMoveRightFusuma.stopAllActions();
						this.moveDoor(myMoveRightFusuma, DOOR_RIGHT_X, DOOR_RIGHT_Y, SLIDE_DOOR_HORI);
					}
					
				}
				else if(accelRight)
				{
					Global.playEff(Global.EFF_DOOR_OPEN);
					myMoveRightFusuma.stopAllActions();
					this.moveDoor(myMoveRightFusuma, DOOR_RIGHT_END, DOOR_RIGHT_Y, SLIDE_DOOR_HORI);
					if(!setMoveLeftFusuma)
					{
						myMoveLeftFusuma.stopAllActions();
						this.moveDoor(myMoveLeftFusuma, DOOR_LEFT_X, DOOR_LEFT_Y, SLIDE_DOOR_HORI);
					}
				}
				else
				{
					if(!setMoveLeftFusuma)
					{
						Global.playEff(Global.EFF_DOOR_CLOSE);
						myMoveLeftFusuma.stopAllActions();
						this.moveDoor(myMoveLeftFusuma, DOOR_LEFT_X, DOOR_LEFT_Y, SLIDE_DOOR_HORI);
					}	
					if(!setMoveRightFusuma)
					{
						Global.playEff(Global.EFF_DOOR_CLOSE);
						myMoveRightFusuma.stopAllActions();
						this.moveDoor(myMoveRightFusuma, DOOR_RIGHT_X, DOOR_RIGHT_Y, SLIDE_DOOR_HORI);
					}
				}
			}
		}
		// Runs every frame whatever the flags say, so the room clears as soon as both doors reach
		// their ends.
		if(Util.getPos(myMoveLeftFusuma).x == DOOR_LEFT_END && Util.getPos(myMoveRightFusuma).x == DOOR_RIGHT_END && !gameClear)
			GameClear();

	}
}
