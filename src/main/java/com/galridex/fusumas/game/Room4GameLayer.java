/*
 * Builds room 4 with two sliding fusumas and a hint image; the door opens only after the fusumas
 * are slid in a fixed left/right order. A touch begin picks one fusuma to drag and records the
 * finger offset, the move handler drags it horizontally while clamping it to its track, and the
 * touch end records which side was slid and then slides it back closed. checkSlide counts
 * consecutive correct slides against slideArray, and eight in a row clears the room and slides
 * both fusumas fully open.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room4GameLayer extends RoomGameLayer
{
	private CGPoint startTouchLocation;
	public static int HINTS_X = 320;
	public static int HINTS_Y = 720;
	/**
	 * Finger x minus fusuma x at grab time; it is subtracted during moves so the fusuma keeps its
	 * place under the finger.
	 */
	private float grabOffsetX;
	public static int LEFT = 0;
	public static int RIGHT = 1;
	// Order in which the fusumas must be slid to open the room
	private int[] slideArray = { LEFT, LEFT, RIGHT, RIGHT, LEFT, RIGHT, RIGHT, LEFT };
	/**
	 * Count of consecutive correct slides so far; it equals slideArray.length once the room is
	 * cleared.
	 */
	private int slideCount;

	@Override
	public void createGame()
	{
		super.createGame();
		room = 4;
		myTimeDuration = 0;
		setMoveRightFusuma = false;
		setMoveLeftFusuma = false;
		myRoomNumber.setString(room + "");
		slideCount = 0;

		setMyFloor("roomgame/obj_floor9-hd.png");
		setMyCeiling("roomgame/obj_ceiling10-hd.png");
		setMyWall("roomgame/obj_wall7-hd.png");

		setLeftFusuma("roomgame/obj_fusuma31_l-hd.png", DOOR_LEFT_X, DOOR_LEFT_Y);
		setRightFusuma("roomgame/obj_fusuma31_r-hd.png", DOOR_RIGHT_X, DOOR_RIGHT_Y);
		startTouchLocation = new CGPoint();
		grabOffsetX = 0;

        setMoveHints();
	}

	public void setMoveHints()
	{
		CCSprite hints = CCSprite.sprite("roomgame/obj_room5_hint-hd.png");
        hints.setPosition(Util.pos(HINTS_X, HINTS_Y));
        addChild(hints, Global.LAYER_UI + 10);

	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		startTouchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		// Because of the else-if, the left fusuma wins when a touch hits both, so only one fusuma
		// is dragged per touch.
		if (Util.onTouchSprite(myMoveLeftFusuma, startTouchLocation))
		{
			setMoveLeftFusuma = true;
			grabOffsetX = Util.baseLoc(startTouchLocation).x - Util.getPos(myMoveLeftFusuma).x;
		}
		else if (Util.onTouchSprite(myMoveRightFusuma, startTouchLocation))
		{
			setMoveRightFusuma = true;
			grabOffsetX = Util.baseLoc(startTouchLocation).x - Util.getPos(myMoveRightFusuma).x;
		}

		touchEnterNextRoomArea(startTouchLocation);

		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		CGPoint moveTouchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		float moveX;
		moveX = Util.baseLoc(moveTouchLocation).x - grabOffsetX;
		if (setMoveLeftFusuma && !gameClear)
		{
			// This range check passes whenever the fusuma is on its track; the two clamps below
			// pull any overshoot back to DOOR_LEFT_END or DOOR_LEFT_X, so the next move still
			// passes.
			if (Util.getPos(myMoveLeftFusuma).x >= DOOR_LEFT_END && Util.getPos(myMoveLeftFusuma).x <= DOOR_LEFT_X)
			{
				myMoveLeftFusuma.setPosition(Util.pos(moveX, DOOR_LEFT_Y));
				if (Util.getPos(myMoveLeftFusuma).x >= DOOR_LEFT_X)
					myMoveLeftFusuma.setPosition(Util.pos(DOOR_LEFT_X, DOOR_LEFT_Y));
				if (Util.getPos(myMoveLeftFusuma).x <= DOOR_LEFT_END)
					myMoveLeftFusuma.setPosition(Util.pos(DOOR_LEFT_END, DOOR_LEFT_Y));
			}
			// moveFusumaSound limits the opening sound to one play per drag; ccTouchesEnded
			// re-arms it.
			if (moveFusumaSound && !gameClear)
			{
				Global.playEff(Global.EFF_DOOR_OPEN);
				moveFusumaSound = false;
			}
		}

		if (setMoveRightFusuma && !gameClear)
		{
			if (Util.getPos(myMoveRightFusuma).x >= DOOR_RIGHT_X && Util.getPos(myMoveRightFusuma).x <= DOOR_RIGHT_END)
			{
				myMoveRightFusuma.setPosition(Util.pos(moveX, DOOR_RIGHT_Y));
				if (Util.getPos(myMoveRightFusuma).x <= DOOR_RIGHT_X)
					myMoveRightFusuma.setPosition(Util.pos(DOOR_RIGHT_X, DOOR_RIGHT_Y));
				if (Util.getPos(myMoveRightFusuma).x >= DOOR_RIGHT_END)
					myMoveRightFusuma.setPosition(Util.pos(DOOR_RIGHT_END, DOOR_RIGHT_Y));
			}
			if (moveFusumaSound && !gameClear)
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

		// A slide counts only if the fusuma left its closed x, so a tap without movement neither
		// advances nor resets the sequence.
		if (Util.getPos(myMoveLeftFusuma).x != DOOR_LEFT_X && setMoveLeftFusuma)
		{

			checkSlide(LEFT);
			// If this slide completed the sequence, checkSlide has already sent both fusumas open,
			// so they are not pulled back closed.
			if (!gameClear)
			{
				moveDoor(myMoveLeftFusuma, DOOR_LEFT_X, DOOR_LEFT_Y, SLIDE_DOOR_HORI);
				Global.playEff(Global.EFF_DOOR_CLOSE);
			}
		}
		if (Util.getPos(myMoveRightFusuma).x != DOOR_RIGHT_X && setMoveRightFusuma)
		{

			checkSlide(RIGHT);
			if (!gameClear)
			{
				moveDoor(myMoveRightFusuma, DOOR_RIGHT_X, DOOR_RIGHT_Y, SLIDE_DOOR_HORI);
				Global.playEff(Global.EFF_DOOR_CLOSE);
			}
		}
		setMoveRightFusuma = false;
		setMoveLeftFusuma = false;

		return super.ccTouchesEnded(event);
	}

	public void checkSlide(int side)
	{
		// After clearing, slideCount stays at 8 and this guard stops any further counting.
		if (slideCount < slideArray.length)
		{
			// A wrong side resets the count to 0 without counting itself as a new start: after L,
			// L, a third L resets to 0 rather than 1.
			if (slideArray[slideCount] == side)
			{
				slideCount++;
			}
			else
				slideCount = 0;

			// 8 is the length of slideArray, so this fires on the last correct slide.
			if (slideCount == 8)
			{
				GameClear();
				moveDoor(myMoveLeftFusuma, DOOR_LEFT_END, DOOR_LEFT_Y, SLIDE_DOOR_HORI);
				moveDoor(myMoveRightFusuma, DOOR_RIGHT_END, DOOR_RIGHT_Y, SLIDE_DOOR_HORI);
				Global.playEff(Global.EFF_DOOR_OPEN);
			}
		}
	}

	@Override
	public void tick(float dt)
	{
		super.tick(dt);
	}
}
