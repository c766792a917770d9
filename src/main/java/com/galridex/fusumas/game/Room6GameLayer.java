/*
 * Runs a two-fusuma puzzle. Each sliding door can be dragged between its closed x and its open
 * end, and while the green button is off, touching one door slides the other shut. tick counts
 * milliseconds while either door is fully open; after 7 s the green button lights, and at 10 s the
 * count resets, gameClear is cleared and both doors close. Releasing the touch with both doors
 * open to within 2 of their ends while the button is lit calls GameClear. The drag flags set in
 * ccTouchesBegan drive ccTouchesMoved and are cleared in ccTouchesEnded.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room6GameLayer extends RoomGameLayer {

	public static int LEFT = 0;
	public static int RIGHT = 1;
	
	private CCSprite greenBtnOff;
	private CCSprite greenBtnOn;
	
	/**
	 * Distance from the touch x to the grabbed door's x at touch-down, in base coordinates, so a
	 * drag moves the door without snapping its centre to the finger.
	 */
	private float grabOffsetX;
	
	private CGPoint startTouchLocation;
	/**
	 * True only while countTime is in the lit window; tick rewrites it on every frame.
	 */
	private Boolean greenBtnState;
	
	@Override
	public void createGame() {
		super.createGame();
		room = 6;
		myTimeDuration = 0;
		setMoveRightFusuma = false;
		setMoveLeftFusuma = false;

		myRoomNumber.setString("" + room);
		greenBtnState = false;

		setMyFloor("roomgame/obj_floor6-hd.png");
		setMyCeiling("roomgame/obj_ceiling1-hd.png");
		setMyWall("roomgame/obj_wall3-hd.png");
		
		setLeftFusuma("roomgame/obj_fusuma57_l-hd.png", DOOR_LEFT_X, DOOR_LEFT_Y);
		setRightFusuma("roomgame/obj_fusuma57_r-hd.png", DOOR_RIGHT_X, DOOR_RIGHT_Y);
		
		setTips("roomgame/obj_gaku1-hd.png", "roomgame/obj_room6_code-hd.png");
		setGreenBtnOff("roomgame/btn_green_off-hd.png");
		setGreenBtnOn("roomgame/btn_green_on-hd.png");
		
		startTouchLocation = new CGPoint();
		grabOffsetX = 0.0f;
	}
	
	/*
	 * Puzzle
	 */
	public void setGreenBtnOff(String name)
	{
		greenBtnOff = CCSprite.sprite(name);
		// Both button sprites share one spot and start hidden; tick decides which one shows.
		greenBtnOff.setPosition(Util.pos(32, 600));
		this.addChild(greenBtnOff, Global.LAYER_UI + 5);
		greenBtnOff.setVisible(false);
	}
	
	public void setGreenBtnOn(String name)
	{
		greenBtnOn = CCSprite.sprite(name);
		greenBtnOn.setPosition(Util.pos(32, 600));
		this.addChild(greenBtnOn, Global.LAYER_UI + 5);
		greenBtnOn.setVisible(false);
	}
	
	/*
	 * Events
	 */
	public boolean ccTouchesBegan(MotionEvent event) {		
		// Get the touch locations
		startTouchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	
		// Get the offset, and set the fusuma is moving
		if(Util.onTouchSprite(myMoveLeftFusuma, startTouchLocation))
		{
			setMoveLeftFusuma = true;
			grabOffsetX = Util.baseLoc(startTouchLocation).x - Util.getPos(myMoveLeftFusuma).x;
		}
		else if(Util.onTouchSprite(myMoveRightFusuma, startTouchLocation))
		{
			setMoveRightFusuma = true;
			grabOffsetX = Util.baseLoc(startTouchLocation).x - Util.getPos(myMoveRightFusuma).x;
		}		
		
		// Touching one fusuma closes the other one while the green button is off
		if(Util.onTouchSprite(myMoveLeftFusuma, startTouchLocation))
		{
			setMoveLeftFusuma = true;
			
			if (Util.getPos(myMoveRightFusuma).x != DOOR_RIGHT_X)
			{
				if(!gameClear)
				{
					if(!greenBtnState)
					{
						moveDoor(myMoveRightFusuma, DOOR_RIGHT_X, DOOR_RIGHT_Y, SLIDE_DOOR_HORI);
						Global.playEff(Global.EFF_DOOR_CLOSE);
					}
				}
			}
		}
		else if(Util.onTouchSprite(myMoveRightFusuma, startTouchLocation))
		{
			setMoveRightFusuma = true;
			
			if (Util.getPos(myMoveLeftFusuma).x != DOOR_LEFT_X)
			{
				if(!gameClear)
				{
					if(!greenBtnState)
					{
						moveDoor(myMoveLeftFusuma, DOOR_LEFT_X, DOOR_LEFT_Y, SLIDE_DOOR_HORI);
						Global.playEff(Global.EFF_DOOR_CLOSE);
					}
				}
			}
		}
		
		// Touch arrows
		touchEnterNextRoomArea(startTouchLocation);
		return super.ccTouchesBegan(event);
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		// Get the touch locations
		CGPoint newLoc = Util.baseLoc(CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())));
		// The new door x keeps the offset from touch-down; e.g. grabbing at x 300 a door at 250
		// gives an offset of 50, and a finger at 280 then puts the door at 230.
		float newX = newLoc.x - grabOffsetX;
		
		if(setMoveLeftFusuma)
		{
			if(!gameClear)
			{
				// Slide the left fusuma and keep it between DOOR_LEFT_END and DOOR_LEFT_X
				if(Util.getPos(myMoveLeftFusuma).x >= DOOR_LEFT_END && Util.getPos(myMoveLeftFusuma).x <= DOOR_LEFT_X)
				{
					// The door moves only while it is already within range, and the two checks
					// after the move clamp it back to the nearest end.
					myMoveLeftFusuma.setPosition(Util.pos(newX,DOOR_LEFT_Y));
					if(Util.getPos(myMoveLeftFusuma).x >= DOOR_LEFT_X)
					{
						myMoveLeftFusuma.setPosition(Util.pos(DOOR_LEFT_X,DOOR_LEFT_Y));
					}
					if(Util.getPos(myMoveLeftFusuma).x <= DOOR_LEFT_END)
					{
						myMoveLeftFusuma.setPosition(Util.pos(DOOR_LEFT_END,DOOR_LEFT_Y));
					}
				}
				// The opening sound plays once per drag; ccTouchesEnded re-arms it.
				if(moveFusumaSound && !gameClear)
				{
					Global.playEff(Global.EFF_DOOR_OPEN);
					moveFusumaSound = false;
				}
			}
		}
		
		if(setMoveRightFusuma)
		{
			if(!gameClear)
			{
				// Slide the right fusuma and keep it between DOOR_RIGHT_X and DOOR_RIGHT_END
				if(Util.getPos(myMoveRightFusuma).x >= DOOR_RIGHT_X && Util.getPos(myMoveRightFusuma).x <= DOOR_RIGHT_END)
				{		
					myMoveRightFusuma.setPosition(Util.pos(newX,DOOR_RIGHT_Y));
					if(Util.getPos(myMoveRightFusuma).x <= DOOR_RIGHT_X)
					{
						myMoveRightFusuma.setPosition(Util.pos(DOOR_RIGHT_X,DOOR_RIGHT_Y));
					}
					if(Util.getPos(myMoveRightFusuma).x >= DOOR_RIGHT_END)
					{
						myMoveRightFusuma.setPosition(Util.pos(DOOR_RIGHT_END,DOOR_RIGHT_Y));
					}
				}
				if(moveFusumaSound && !gameClear)
				{
					Global.playEff(Global.EFF_DOOR_OPEN);
					moveFusumaSound = false;
				}
			}
		}
		
		return super.ccTouchesMoved(event);
	}
	
	public boolean ccTouchesEnded(MotionEvent event) {
		moveFusumaSound = true;
		// Both doors count as fully open within 2 units of their ends, which allows for drags that
		// stop just short.
		if(Util.getPos(myMoveLeftFusuma).x <= DOOR_LEFT_END+2 && Util.getPos(myMoveRightFusuma).x >= DOOR_RIGHT_END-2)
		{
			if(greenBtnState && !gameClear)
			{
				GameClear();
			}
		}
		// Clearing the flags ends any drag, so later moves do nothing until a door is touched
		// again.
		setMoveRightFusuma = false;
		setMoveLeftFusuma = false;
		return super.ccTouchesEnded(event);
	}
	
	/*
	 * Tick
	 */
	public void tick(float dt) {
		super.tick(dt);
		
		// Milliseconds build up while at least one door is at its open end; e.g. at dt 0.016 each
		// tick adds 16.
		if(Util.getPos(myMoveLeftFusuma).x <= DOOR_LEFT_END || Util.getPos(myMoveRightFusuma).x >= DOOR_RIGHT_END)
		{
			countTime += 1000*dt;
		}
		else
		{
			// Away from the ends the count resets only while the button is off, so once lit it
			// keeps its value until a door reaches an end again.
			if(!greenBtnState)
			{
				countTime = 0;
			}
		}
		
		if(countTime < 7000)
		{
			greenBtnOn.setVisible(false);
			greenBtnOff.setVisible(true);
			greenBtnState = false;
		}
		else
		{
			// The button stays lit for 3 s, from 7000 ms to just under 10000 ms.
			if(countTime >= 7000 && countTime < 10000)
			{
				greenBtnOn.setVisible(true);
				greenBtnOff.setVisible(false);
				greenBtnState = true;
			}
			else
			{
				if(countTime >= 10000)
				{
					// Reaching 10000 restarts the cycle, clears gameClear and slides any door that
					// is not already closed back home.
					countTime = 0;
					gameClear = false;
					if(Util.getPos(myMoveLeftFusuma).x != DOOR_LEFT_X)
					{
						moveDoor(myMoveLeftFusuma, DOOR_LEFT_X, DOOR_LEFT_Y, SLIDE_DOOR_HORI);
						Global.playEff(Global.EFF_DOOR_CLOSE);
					}
					if(Util.getPos(myMoveRightFusuma).x != DOOR_RIGHT_X)
					{
						moveDoor(myMoveRightFusuma, DOOR_RIGHT_X, DOOR_RIGHT_Y, SLIDE_DOOR_HORI);
						Global.playEff(Global.EFF_DOOR_CLOSE);
					}
				}
			}
		}
	}
}
