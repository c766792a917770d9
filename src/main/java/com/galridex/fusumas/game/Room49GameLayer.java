/*
 * Builds room 49 with a card reader, a calculator and a row of eleven number images across the
 * top. Each touch goes first to the inherited calculator check and then to the next-room area
 * test.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room49GameLayer extends RoomGameLayer
{
	/**
	 * Filled once in setNumber with MAXNUM sprites.
	 */
	CCSprite[] myNumber;
	private static int MAXNUM = 11;

	@Override
	public void createGame()
	{
		super.createGame();
		room = 49;
		myTimeDuration = 0;
		myRoomNumber.setString(room + "");
		setMyFloor("roomgame/obj_floor4-hd.png");
		setMyCeiling("roomgame/obj_ceiling7-hd.png");
		setMyWall("roomgame/obj_wall4-hd.png");
		setLeftFusuma("roomgame/obj_fusuma42_l-hd.png", DOOR_X, DOOR_Y);
		setCardReader();
		setCalculator();
		setNumber();
	}

	private void setNumber()
	{
		myNumber = new CCSprite[MAXNUM];
		myNumber[0] = CCSprite.sprite("roomgame/obj_room49_number_00-hd.png");
		myNumber[1] = CCSprite.sprite("roomgame/obj_room49_number_01-hd.png");
		myNumber[2] = CCSprite.sprite("roomgame/obj_room49_number_01-hd.png");
		myNumber[3] = CCSprite.sprite("roomgame/obj_room49_number_02-hd.png");
		myNumber[4] = CCSprite.sprite("roomgame/obj_room49_number_03-hd.png");
		// Indices 5, 9 and 10 use the empty image and indices 1 and 2 share one image, so the row
		// has blank slots at those positions.
		myNumber[5] = CCSprite.sprite("roomgame/obj_room49_number_empty-hd.png");
		myNumber[6] = CCSprite.sprite("roomgame/obj_room49_number_08-hd.png");
		myNumber[7] = CCSprite.sprite("roomgame/obj_room49_number_13-hd.png");
		myNumber[8] = CCSprite.sprite("roomgame/obj_room49_number_21-hd.png");
		myNumber[9] = CCSprite.sprite("roomgame/obj_room49_number_empty-hd.png");
		myNumber[10] = CCSprite.sprite("roomgame/obj_room49_number_empty-hd.png");

		// finalNumber is an inherited field, assigned here during setup after createGame has
		// already called setCalculator.
		finalNumber = 53455;

		for (int i = 0; i < MAXNUM; i++)
		{
			// Spaced 50 apart starting at x 70, so index 0 sits at 70 and index 10 at 570, all at
			// y 720.
			myNumber[i].setPosition(Util.pos(i * 50 + 70, 720));
			addChild(myNumber[i], Global.LAYER_UI + 10);
		}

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
