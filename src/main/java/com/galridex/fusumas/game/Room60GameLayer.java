/*
 * Runs a room in three steps. The player takes an orange from the mochi on the table, places it on
 * a wall spot, and slides the table aside. The player then tilts the device to move the hagoita
 * sprite into a hollow, which opens the door. Touch handlers gate each step on flags, the item
 * slot and the table's position. ccAccelerometerChanged turns tilt into a target x and a
 * shouldMove request, and tick applies that move and opens or closes the door from where the
 * hagoita rests. Using the orange on any of ten wrong spots plays the fail sequence and retries
 * the room.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room60GameLayer extends RoomGameLayer {

	private CCSprite myHagoita;
	private CCSprite myHagoitaShadow;
	private CCSprite myTable;
	private CCSprite myHollow;
	private CCSprite myOrange;
	private CCSprite myKaga;

	private static int TABLE_X = 320;
	private static int TABLE_Y = 220;
	private static int HAGOITA_X = 570;
	private static int HAGOITA_SHADOW_X = 230;
	private static int HAGOITA_Y = 240;

	/**
	 * True while the hagoita holds the door open; tick flips it and opens or closes the door only
	 * when it changes.
	 */
	private boolean hagoitaInHollow;
	private boolean setMoveTable;
	private boolean setOrange;

	/**
	 * accelLeft and accelRight latch the current tilt direction, so destX is only set when the
	 * direction changes; shouldMove is a one-shot request that tick consumes.
	 */
	private boolean shouldMove, accelLeft, accelRight;
	private int currentX, destX;

	/**
	 * Offset from the table's centre to the grab point, so dragging does not make the table jump
	 * to the finger.
	 */
	private CGPoint touchSpOffset;

	@Override
	public void createGame()
	{
		super.createGame();

		room = 60;
		myTimeDuration = 0.0f;
		myRoomNumber.setString(String.valueOf(room));

		setMyFloor("roomgame/obj_floor1-hd.png");
		setMyCeiling("roomgame/obj_ceiling6-hd.png");
		setMyWall("roomgame/obj_wall1-hd.png");
		setLeftFusuma("roomgame/obj_fusuma50_l-hd.png", DOOR_X, DOOR_Y);

		setTable();
		setGameFail();

		if (!isAccelerometerEnabled()) {
			setIsAccelerometerEnabled(true);
			accelerometerUpdateRate = 0;
		}

	}

	public void setTable() {

		shouldMove = false;
		accelLeft = false;
		accelRight = false;

		touchSpOffset = new CGPoint();

		myTable = CCSprite.sprite("roomgame/obj_room45_table-hd.png");
		myTable.setPosition(Util.pos(TABLE_X, TABLE_Y));
		addChild(myTable, Global.LAYER_UI + 10);

		myKaga = CCSprite
				.sprite("roomgame/obj_room60_kagamimochi_mikan_puton-hd.png");
		myKaga.setPosition(Util.pos(TABLE_X, TABLE_Y + 130));
		addChild(myKaga, Global.LAYER_UI + 12);

		myHagoita = CCSprite.sprite("roomgame/obj_room60_hagoita-hd.png");
		myHagoita.setPosition(Util.pos(HAGOITA_X, HAGOITA_Y));
		addChild(myHagoita, Global.LAYER_UI + 9);

		myHagoitaShadow = CCSprite
				.sprite("roomgame/obj_room60_hagoita_hollow-hd.png");
		myHagoitaShadow.setPosition(Util.pos(HAGOITA_SHADOW_X, HAGOITA_Y));
		addChild(myHagoitaShadow, Global.LAYER_UI + 5);
		// Hidden until the orange is placed, then it fades in at x 230, inside the 230–250 range
		// that tick treats as the hollow.
		myHagoitaShadow.setOpacity(0);

		myHollow = CCSprite.sprite("roomgame/obj_room60_hollow-hd.png");
		myHollow.setPosition(Util.pos(WALL_X, WALL_Y - 50));
		addChild(myHollow, Global.LAYER_UI + 1);

		myOrange = CCSprite.sprite("roomgame/obj_room60_mikan_set-hd.png");
		myOrange.setPosition(Util.pos(472, 576));
		addChild(myOrange, Global.LAYER_UI + 5);
		myOrange.setVisible(false);

		hagoitaInHollow = false;
		setMoveTable = false;
		setOrange = false;

	}

	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) 
	{
		super.ccAccelerometerChanged(accelX, accelY, accelZ);

		// the hagoita only reacts once the table has been pushed aside
		if (!(Util.getPos(myTable).x > -90)) 
		{
			// Beyond ±2.5 a target is chosen: a positive x sends the hagoita to x 0 and a negative
			// x to 640. A level device after a tilt sets destX to the current x and clears both
			// flags, which tick treats as a stop.
			currentX = (int) Util.getPos(myHagoita).x;
			if (accelX > 2.5 && !gameClear) 
			{
				if (!accelLeft) 
				{
					accelLeft = true;
					accelRight = false;
					shouldMove = true;
					destX = 0;
				}

			} else if (accelX < -2.5 && !gameClear) {
				if (!accelRight) {
					accelRight = true;
					accelLeft = false;
					shouldMove = true;
					destX = 640;
				}

			} else {
				if (accelLeft || accelRight) {
					shouldMove = true;
					accelLeft = false;
					accelRight = false;
					destX = currentX;
				}
			}
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));

		// A 60 by 60 box at (290–350, 410–470) on the mochi; setOrange stops the orange from being
		// taken twice.
		if (Util.baseLoc(touchLocation).x >= 290
				&& Util.baseLoc(touchLocation).x <= 350
				&& Util.baseLoc(touchLocation).y >= 410
				&& Util.baseLoc(touchLocation).y <= 470 && !setOrange) {
			myKaga.setTexture(CCSprite
					.sprite("roomgame/obj_room60_kagamimochi_mikan_castoff-hd.png")
					.getTexture());
			setItem("roomgame/obj_room60_item_mikan-hd.png", 0, true);
			setOrange = true;
		}

		if (Util.onTouchSprite(myTable, touchLocation)
				|| Util.onTouchSprite(myKaga, touchLocation)) {
			// The table can be dragged only after the orange has been taken and has left item slot
			// 0.
			if (setOrange && itemBox[0] == null) {
				setMoveTable = true;
				touchSpOffset = Util.touchSpriteOffset(myTable, touchLocation);
			}
		}

		// The 80 by 80 box at (420–500, 540–620) is the correct spot for the orange. It is checked
		// before the wrong spots below, and the visibility test makes the placement happen only
		// once.
		if (Util.baseLoc(touchLocation).x >= 420
				&& Util.baseLoc(touchLocation).x <= 500
				&& Util.baseLoc(touchLocation).y >= 540
				&& Util.baseLoc(touchLocation).y <= 620 && !myOrange.getVisible() && itemSelected == SELECTITEM1) {
			removeItem(0);
			myOrange.setVisible(true);
			myHagoitaShadow.runAction(CCFadeIn.action(1.0f));
		}
		
		//ゲームオーバー用
		checkOtherTouch(touchLocation, 165, 606);
		checkOtherTouch(touchLocation, 45, 578);
		checkOtherTouch(touchLocation, 163, 513);
		checkOtherTouch(touchLocation, 82, 469);
		checkOtherTouch(touchLocation, 33, 388);
		checkOtherTouch(touchLocation, 564, 611);
		checkOtherTouch(touchLocation, 583, 504);
		checkOtherTouch(touchLocation, 471, 446);
		checkOtherTouch(touchLocation, 528, 399);
		checkOtherTouch(touchLocation, 592, 360);
		
		touchEnterNextRoomArea(touchLocation);

		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));

		if (setMoveTable && !gameClear) {
			// Once the table reaches -90 the first branch pins it and the mochi there for the rest
			// of the room, and that position is what unlocks tilt in ccAccelerometerChanged.
			if (Util.getPos(myTable).x <= -90) {
				myTable.setPosition(Util.pos(-90, TABLE_Y));
				myKaga.setPosition(Util.pos(-90, TABLE_Y + 130));
			}else if (Util.getPos(myTable).x <= TABLE_X) {

				// Table and mochi follow the finger horizontally with the same offset, with the
				// mochi kept 130 above. A drag right past TABLE_X snaps both back to 320.
				myTable.setPosition(Util.moveSpriteHorizontal(touchLocation,
						touchSpOffset, TABLE_Y));
				myKaga.setPosition(Util.moveSpriteHorizontal(touchLocation,
						touchSpOffset, TABLE_Y + 130));

				if (Util.getPos(myTable).x > TABLE_X) {
					myTable.setPosition(Util.pos(TABLE_X, TABLE_Y));
					myKaga.setPosition(Util.pos(TABLE_X, TABLE_Y + 130));
				}
				
			}

			
		}
		return super.ccTouchesMoved(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) 
	{
		if(setMoveTable)
		{
			setMoveTable = false;
		}
		return super.ccTouchesEnded(event);
	}
	
	/**
	 * With the orange selected, a tap within 30 base units of (x, y) consumes the orange and
	 * slides the fail image in after 1 s. After 2.5 s it fades in the background and then calls
	 * RetryRoom by name.
	 */
	public void checkOtherTouch(CGPoint touchLocation,float x,float y)
	{
		if (Util.baseLoc(touchLocation).x >= x-30
				&& Util.baseLoc(touchLocation).x <= x + 30
				&& Util.baseLoc(touchLocation).y >= y -30
				&& Util.baseLoc(touchLocation).y <= y + 30&&itemSelected == SELECTITEM1)
		{
			removeItem(0);
			myGameFailImage.runAction(CCSequence.actions(
					CCDelayTime.action(1.0f),
					CCMoveTo.action(0.5f, Util.pos(320, 480))));
			fadeInBG.runAction(CCSequence.actions(CCDelayTime.action(2.5f),
					CCFadeIn.action(1.0f), CCCallFunc.action(this,
							"RetryRoom")));
		}
	}

	@Override
	public void tick(float dt) {
		super.tick(dt);

		// Each request is applied once. With a tilt active the hagoita slides toward destX through
		// moveDoor; otherwise its current slide is stopped where it is.
		if (!gameClear && shouldMove) {
			shouldMove = false;
			if (accelLeft || accelRight) {
				myHagoita.stopAllActions();
				moveDoor(myHagoita, destX, HAGOITA_Y, SLIDE_DOOR_HORI);
			} else {
				myHagoita.stopAllActions();
			}
		}

		// Opening needs 230–250 but closing needs leaving 224–256. Between those ranges the door
		// keeps its current state, so small jitter near the edges doesn't toggle it.
		if (Util.getPos(myHagoita).x >= 230
				&& Util.getPos(myHagoita).x <= 250 && !hagoitaInHollow && !accelLeft && !accelRight) 
		{
			// Because no tilt may be active, the hagoita has to come to rest in the range. Any
			// slide the fusuma is running is cancelled before the door state changes.
			hagoitaInHollow = true;
			myMoveLeftFusuma.stopAllActions();
			onDoorOpen();
		} else if ((Util.getPos(myHagoita).x < 224
				|| Util.getPos(myHagoita).x > 256) && hagoitaInHollow && !accelLeft && !accelRight) 
		{
			hagoitaInHollow = false;
			myMoveLeftFusuma.stopAllActions();
			// Clearing gameClear re-enables the gameClear-gated tilt handling and the hagoita move
			// in tick after the door closes.
			gameClear = false;
			onDoorClose();
		}
	}

}
