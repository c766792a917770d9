/*
 * Runs a timing puzzle with four dolls. A tap wakes a resting doll and records it in step. tick
 * lets each awake doll bob until its own time limit passes, which puts the doll back to rest and
 * drops it from step. Only when all four are awake on the same tick do they turn to waiting, and
 * the four charms fade out. The player must then tap the dolls in the order they were woken: a
 * right tap knocks one out and removes the head of step, a wrong tap sets gameOver, and an empty
 * step sets gameFinish, after which tapping the closed left fusuma opens it.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room69GameLayer  extends RoomGameLayer {

	private static int DOLL_COUNT = 4;
	
	private CCSprite background;
	
	private CCSprite[] myDollDefault;
	private CCSprite[] myDollAwakening;
	private CCSprite[] myDollKO;
	private CCSprite[] myFuda;
	private float[] animateFuda;
	/**
	 * Per-doll state: 0 resting, 1 awake and timed, 2 waiting to be knocked out, 3 knocked out;
	 * after setDoll only dollChangeStatus writes it, and dollChangeSprite maps it to the visible
	 * sprite.
	 */
	private int[] dollStatus;
	/**
	 * Seconds each doll may stay awake before tick demotes it; filled in setRoom.
	 */
	private float[] dollAwakeningTime;
	/**
	 * Seconds awake so far; set back to zero whenever a doll leaves state 1.
	 */
	private float[] dollAwakeningCounter;
	private Boolean[] dollAwakenFlag;
	/**
	 * Set once all four dolls were awake together; from then on tick skips the timing code for the
	 * rest of the room.
	 */
	private Boolean afterAwakenFlag; 
	// Set when the fail sequence starts, so that it starts only once.
	private boolean failStarted;
	/**
	 * Doll indexes in the order they were woken; the head is the doll that must be knocked out
	 * next.
	 */
	private ArrayList<Integer> step;
	
	@Override
	public void createGame() {
		super.createGame();
		room = 69;
		myTimeDuration = 0;
		myRoomNumber.setString("" + room);
		
		// Set the room of puzzle
		setMyFloor("roomgame/obj_floor4-hd.png");
		setMyCeiling("roomgame/obj_ceiling7-hd.png");
		setMyWall("roomgame/obj_wall4-hd.png");
		
		// Set the door
		setLeftFusuma("roomgame/obj_fusuma31_l-hd.png", DOOR_X, DOOR_Y);
		
		// Set the room
		setRoom();
	}
	
	/*
	 * Methods
	 */
	private void setRoom()
	{
		myDollDefault = new CCSprite[DOLL_COUNT];
		myDollAwakening = new CCSprite[DOLL_COUNT];
		myDollKO = new CCSprite[DOLL_COUNT];
		myFuda = new CCSprite[DOLL_COUNT];
		dollStatus = new int[DOLL_COUNT];
		dollAwakeningTime = new float[DOLL_COUNT];
		dollAwakeningCounter = new float[DOLL_COUNT];
		animateFuda = new float[DOLL_COUNT];
		dollAwakenFlag = new Boolean[DOLL_COUNT];
		
		// With these limits doll 1 falls back 0.1 s after waking, so it has to be woken within 0.1
		// s of the set being completed; e.g. waking 0, 2, 3, then 1 in time gives step [0, 2, 3,
		// 1].
		dollAwakeningTime[0] = 2.0f;
		dollAwakeningTime[1] = 0.1f;
		dollAwakeningTime[2] = 1.0f;
		dollAwakeningTime[3] = 0.75f;
		
		afterAwakenFlag = false;
		step = new ArrayList<Integer>();
		
		setBg();
		setDoll();
		setFuda();
		setGameFail();
	}
	
	private void setBg()
	{
		background = CCSprite.sprite("roomgame/obj_room69_horror_screen-hd.png");
		background.setPosition(Util.pos((Util.g_fBaseImageWidth/2), (Util.g_fBaseImageHeight/2) - 20));
		// Background sits at LAYER_UI + 10, one below the dolls at + 11.
		this.addChild(background, Global.LAYER_UI + 10);
	}
	
	private void setDoll()
	{
		for(int i = 0; i < DOLL_COUNT; i++)
		{
			dollStatus[i] = 0;
			// Dolls are spaced 152.5 apart from x = 90, giving 90, 242.5, 395 and 547.5; the image
			// names count from 1.
			CGPoint dollPosition = CGPoint.make((i * 152.5f) + 90.0f, (Util.g_fBaseImageHeight/2) - 180.0f);
			String dollFile = String.format("roomgame/obj_room69_doll%d_default-hd.png",i + 1);
			myDollDefault[i] = CCSprite.sprite(dollFile);
			myDollDefault[i].setPosition(Util.pos(dollPosition));
			addChild(myDollDefault[i], Global.LAYER_UI + 11);
			myDollDefault[i].setVisible(true);
			
			dollFile = String.format("roomgame/obj_room69_doll%d_awakening-hd.png",i + 1);
			myDollAwakening[i] = CCSprite.sprite(dollFile);
			// The awakening sprite starts 40 higher than the default and knocked-out sprites of
			// the same doll.
			myDollAwakening[i].setPosition(Util.pos((i * 152.5f) + 90.0f, (Util.g_fBaseImageHeight/2) - 140.0f));
			addChild(myDollAwakening[i], Global.LAYER_UI + 11);
			myDollAwakening[i].setVisible(false);
			
			dollFile = String.format("roomgame/obj_room69_doll%d_ko-hd.png",i + 1);
			myDollKO[i] = CCSprite.sprite(dollFile);
			myDollKO[i].setPosition(Util.pos(dollPosition));
			addChild(myDollKO[i], Global.LAYER_UI + 11);
			myDollKO[i].setVisible(false);
			
			dollAwakeningCounter[i] = 0.0f;
			dollAwakenFlag[i] = false;
		}
	}
	
	private void setFuda()
	{
		// Charms sit 100 to each side of the screen centre, shifted 10 left and 40 up; the array
		// order is lower left, lower right, upper left, upper right.
		float padding = 100;
		float hozFix = 10;
		float verFix = 40;
		
		// Lower Left
		myFuda[0] = CCSprite.sprite("roomgame/obj_room69_fuda_lower_left-hd.png");
		myFuda[0].setPosition(Util.pos((Util.g_fBaseImageWidth / 2) - padding - hozFix, (Util.g_fBaseImageHeight / 2) - padding + verFix));
		addChild(myFuda[0], Global.LAYER_UI + 10);
		
		// Lower Right
		myFuda[1] = CCSprite.sprite("roomgame/obj_room69_fuda_lower_right-hd.png");
		myFuda[1].setPosition(Util.pos((Util.g_fBaseImageWidth / 2) + padding - hozFix, (Util.g_fBaseImageHeight / 2) - padding + verFix));
		addChild(myFuda[1], Global.LAYER_UI + 10);
		
		// Upper Left
		myFuda[2] = CCSprite.sprite("roomgame/obj_room69_fuda_upper_left-hd.png");
		myFuda[2].setPosition(Util.pos((Util.g_fBaseImageWidth / 2) - padding - hozFix, (Util.g_fBaseImageHeight / 2) + padding + verFix));
		addChild(myFuda[2], Global.LAYER_UI + 10);
		
		// Upper Right
		myFuda[3] = CCSprite.sprite("roomgame/obj_room69_fuda_upper_right-hd.png");
		myFuda[3].setPosition(Util.pos((Util.g_fBaseImageWidth / 2) + padding - hozFix, (Util.g_fBaseImageHeight / 2) + padding + verFix));
		addChild(myFuda[3], Global.LAYER_UI + 10);
		
		for(int i = 0; i < DOLL_COUNT; i++)
		{
			animateFuda[i] = 0.0f;
			// Each charm starts its own endless spin and drift right after being placed.
			animationFuda(i);
		}
	}
	
	/*
	 * Events
	 */
	public boolean ccTouchesBegan(MotionEvent event) {
		
		/* Local variables */
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		int stepDollID;
		
		// Puzzle
		if(!gameOver && !gameFinish)
		{
			for(int i = 0; i < DOLL_COUNT; i++)
			{
				if(Util.onTouchSprite(myDollDefault[i], touchLocation))
				{
					// A resting doll is woken and queued at the end of step.
					if(dollStatus[i] == 0)
					{
						dollChangeStatus(i, 1);
						step.add(i);
					}
					else if(dollStatus[i] == 2)
					{
						// Dolls in state 2 must be tapped in wake order, so only the head of step
						// is accepted.
						stepDollID = step.get(0);
						if(stepDollID == i)
						{
							dollChangeStatus(i, 3);
							step.remove(0);
						}
						else
						{
							// Game Over!! Cannot find correct step
							gameOver = true;
						}
						
						// Once the right taps empty step, gameFinish stops any further input to
						// the dolls.
						if(step.size() == 0)
						{
							// You finaly find all steps!!
							gameFinish = true;
						}
					}					
				}
			}
		}
		
		// Game Clear
		if(gameFinish)
		{		
			if(Util.onTouchSprite(myMoveLeftFusuma, touchLocation))
			{		
				if(Util.getPos(myMoveLeftFusuma).x == DOOR_X)
				{
					onDoorOpen();
				}
			}
		}
	
		// Touch arrows
		touchEnterNextRoomArea(touchLocation);
		return super.ccTouchesBegan(event);
	}
	
	private void animationFuda(int dollID)
	{
		// Keep the angle within one turn
		if(animateFuda[dollID] > 360)
		{
			animateFuda[dollID] -= 360;
		}
		
		// Current position of the fuda
		float spriteX = Util.getPos(myFuda[dollID]).x;
		// The start point is read once, so the drift targets below are offsets of 45 from where
		// setFuda placed the charm (up, right, down, left, 2.8 s each), an 11.2 s loop that traces
		// a diamond after the first leg; the spin of one turn per 15 s runs alongside because the
		// two actions change different properties.
		float spriteY = Util.getPos(myFuda[dollID]).y;
		
		// rotate
		myFuda[dollID].runAction(CCRepeatForever.action(CCSequence.actions(
		CCRotateBy.action(15, 360))));
		
		// move
		myFuda[dollID].runAction(CCRepeatForever.action(CCSequence.actions(
				CCMoveTo.action(2.8f, Util.pos(spriteX + 0, spriteY + 45)),
				CCMoveTo.action(2.8f, Util.pos(spriteX + 45, spriteY + 0)),
				CCMoveTo.action(2.8f, Util.pos(spriteX - 0, spriteY - 45)),
				CCMoveTo.action(2.8f, Util.pos(spriteX - 45, spriteY + 0)))));
	}
	
	/**
	 * Leaving state 1 for any other state stops and zeroes the timer, so a demoted doll has to be
	 * woken from scratch.
	 */
	private void dollChangeStatus(int dollID, int iStatus)
	{
		dollStatus[dollID] = iStatus;
		if(iStatus == 0)
		{
			dollAwakenFlag[dollID] = false;
			dollAwakeningCounter[dollID] = 0.0f;
		}
		else if(iStatus == 1)
		{
			// Start to count for awakening effect
			dollAwakenFlag[dollID] = true;
		}
		else
		{
			//Doll is waiting for ko or clear
			dollAwakenFlag[dollID] = false;
			dollAwakeningCounter[dollID] = 0.0f;
		}
		dollChangeSprite(dollID);
	}
	
	private void dollChangeSprite(int dollID)
	{
		if(dollStatus[dollID] == 0 || dollStatus[dollID] == 2)
		{
			// Default
			myDollDefault[dollID].setVisible(true);
			myDollAwakening[dollID].setVisible(false);
			// Putting the awakening sprite back 20 above the default one undoes the bobbing offset
			// that tick added while the doll was awake.
			myDollAwakening[dollID].setPosition(Util.pos(Util.getPos(myDollDefault[dollID]).x, Util.getPos(myDollDefault[dollID]).y + 20));
			myDollKO[dollID].setVisible(false);
		}
		else if(dollStatus[dollID] == 1)
		{
			// Awakening
			myDollDefault[dollID].setVisible(false);
			myDollAwakening[dollID].setVisible(true);
			myDollKO[dollID].setVisible(false);
		}
		else
		{
			// Knock Out
			myDollDefault[dollID].setVisible(false);
			myDollAwakening[dollID].setVisible(false);
			myDollKO[dollID].setVisible(true);
		}
	}
	
	/*
	 * Game Overs
	 */
	private void gameOverMethod(float timeDelay)
	{
		// timeDelay is the dt of the tick that saw gameOver: the fail image slides to (320, 480)
		// over 0.5 s, the fade starts 1.5 s after the delay, and when it ends RetryRoom is called
		// by name.
		myGameFailImage.runAction(CCSequence.actions(CCDelayTime.action(timeDelay), CCMoveTo.action(0.5f, Util.pos(320, 480))));
		// Game over
		fadeInBG.runAction(CCSequence.actions(CCDelayTime.action(1.5f +timeDelay), CCFadeIn.action(1.0f), CCCallFunc.action(this, "RetryRoom")));
	}

	@Override
	public void tick(float dt) {
		super.tick(dt);
		
		// Timing stops once the dolls are waiting or knocked out, or once the game has ended
		// either way.
		if(!gameFinish && !gameOver && !afterAwakenFlag)
		{
			Boolean isAwakeningTogehter = true;
			
			for(int i = 0; i < DOLL_COUNT; i++)
			{
			
				// Awakening time management
				if(dollAwakenFlag[i])
				{
					dollAwakeningCounter[i] += dt;
					// cos(counter * 10) is added to y on every tick, so the sprite bobs by at most
					// 1 per tick; these offsets build up until dollChangeSprite resets the
					// position.
					float floatingAction = (float) Math.cos(dollAwakeningCounter[i] * 10.0f);
					myDollAwakening[i].setPosition(Util.pos(Util.getPos(myDollAwakening[i]).x, Util.getPos(myDollAwakening[i]).y + floatingAction));

				}
				
				// Determine if the doll couldn't survive
				if(dollAwakeningCounter[i] > dollAwakeningTime[i])
				{
					// Take long time to awaken the doll. Demotion.
					dollChangeStatus(i, 0);
					
					// Drops this doll's index from step, so the wake order holds only dolls that
					// are still awake.
					for(int j = 0; j < step.size(); j++)
					{	
						int stepDollID = step.get(j);
						
						// Remove the dolls with this same ID
						if(stepDollID == i)
						{
							step.remove(j);
						}
					}
				}
				
				// Determine if all dolls have been awakening
				if(dollStatus[i] != 1)
				{
					// A single doll that is not in state 1 on this tick means the set is not
					// complete.
					isAwakeningTogehter = false;
				}
			}
			
			// Determine if all dolls are awakened
			if(isAwakeningTogehter)
			{
				// All four move to state 2 on the same tick, which also resets their timers, so
				// none of them is demoted later.
				afterAwakenFlag = true;
				for(int i = 0; i < DOLL_COUNT; i++)
				{
					dollChangeStatus(i, 2);
				}
				for(int i = 0; i < DOLL_COUNT; i++)
				{
					myFuda[i].runAction(CCFadeOut.action(1.0f));
				}
			}
		}
		
		// Game Over
		if(gameOver && !failStarted)
		{
			failStarted = true;
			gameOverMethod(dt);
		}
	}
}
