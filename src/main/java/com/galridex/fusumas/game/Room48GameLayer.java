/*
 * Runs a room puzzle in which tilting the device drops a hammer into reach, the hammer breaks a
 * water tank over a bucket the player has dragged beneath it, and pouring the filled bucket onto
 * the stove puts the stove out and reveals a key that opens the door. State is carried between
 * touch callbacks in four Boolean flags and in the bucket's position, which the touch handlers
 * compare against fixed snap spots to tell where the bucket rests. Breaking the tank without the
 * bucket underneath shows spilled water and restarts the room after a fade.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Room48GameLayer extends RoomGameLayer
{
	/**
	 * Drawn one z level above myStoveOff at the same position, so fading this sprite out reveals
	 * the unlit stove beneath it.
	 */
	private CCSprite myStove;
	private CCSprite myStoveOff;
	private CCSprite myBucket;
	private CCSprite myTank;
	private CCSprite myShed;
	private CCSprite myHammer;
	/**
	 * Kept at opacity 0 until the bucket is poured on the stove; pickup requires full opacity 255,
	 * so the key can't be taken while it is fading in.
	 */
	private CCSprite myKey;
	private CCSprite keyHoleB;
	/**
	 * Finger offset from the bucket's position, captured when a drag starts so the bucket keeps
	 * its place under the finger instead of jumping.
	 */
	private CGPoint touchSpOffset;
	private static int STOVE_X = 120;
	private static int STOVE_Y = 600;
	private static int TANK_X = 540;
	private static int TANK_Y = 304;
	private static int BUCKET_X = 260;
	private static int BUCKET_Y = 250;
	/**
	 * Snap spot under the tank; the bucket must rest here at the moment the tank breaks to catch
	 * the water.
	 */
	private static int BUCKET_MOVE_X = 570;
	private static int BUCKET_MOVE_Y = 290;
	/**
	 * Spot where the bucket is shown while pouring onto the stove; it is not one of the spots the
	 * bucket can be grabbed from.
	 */
	private static int BUCKET_POUR_X = 160;
	private static int BUCKET_POUR_Y = 310;
	private static int HAMMER_X = 400;
	private static int HAMMER_Y = 200;
	private static int KEY_X = 140;
	private static int KEY_Y = 290;
	private static int SHED_X = 550;
	private static int SHED_Y = 210;
	/**
	 * setMoveBucket is true only between a touch that grabs the bucket and the next touch end.
	 */
	private Boolean setMoveBucket;
	private Boolean brokenTank;
	private Boolean setBucketWithWater;
	private Boolean showHammer;

	@Override
	public void createGame()
	{
		super.createGame();
		room = 48;
		myTimeDuration = 0;
		myRoomNumber.setString(room + "");
		touchSpOffset = new CGPoint();
		setMyFloor("roomgame/obj_floor7-hd.png");
		setMyCeiling("roomgame/obj_ceiling5-hd.png");
		setMyWall("roomgame/obj_wall6-hd.png");
		setLeftFusuma("roomgame/obj_fusuma8_l-hd.png", DOOR_X, DOOR_Y);

		setComponent();

		if (!isAccelerometerEnabled())
		{
			setIsAccelerometerEnabled(true);
			accelerometerUpdateRate = 0;
		}
	}

	private void setComponent()
	{
		myStove = CCSprite.sprite("roomgame/obj_stove-hd.png");
		myStove.setPosition(Util.pos(STOVE_X, STOVE_Y));
		addChild(myStove, Global.LAYER_UI + 19);

		myStoveOff = CCSprite.sprite("roomgame/obj_stove_off-hd.png");
		myStoveOff.setPosition(Util.pos(STOVE_X, STOVE_Y));
		addChild(myStoveOff, Global.LAYER_UI + 18);

		myKey = CCSprite.sprite("roomgame/obj_key2-hd.png");
		myKey.setPosition(Util.pos(KEY_X, KEY_Y));
		addChild(myKey, Global.LAYER_UI + 20);
		myKey.setOpacity(0);

		myTank = CCSprite.sprite("roomgame/obj_water_tank-hd.png");
		myTank.setPosition(Util.pos(TANK_X, TANK_Y));
		addChild(myTank, Global.LAYER_UI + 1);

		myBucket = CCSprite.sprite("roomgame/obj_bucket-hd.png");
		myBucket.setPosition(Util.pos(BUCKET_X, BUCKET_Y));
		addChild(myBucket, Global.LAYER_UI + 21);

		myShed = CCSprite.sprite("roomgame/obj_water_shed-hd.png");
		myShed.setPosition(Util.pos(SHED_X, SHED_Y));
		addChild(myShed, Global.LAYER_UI + 5);
		myShed.setVisible(false);

		// The hammer starts hidden below the screen and drops in when the device is tilted
		myHammer = CCSprite.sprite("roomgame/obj_hummer_put-hd.png");
		myHammer.setPosition(Util.pos(HAMMER_X, 0));
		addChild(myHammer, Global.LAYER_UI + 10);

		keyHoleB = CCSprite.sprite("roomgame/obj_keyhole2-hd.png");
		// Placed 280 units left of the inherited card-reader position.
		keyHoleB.setPosition(Util.pos(CARDREADER_X - 280, CARDREADER_Y));
		addChild(keyHoleB, Global.LAYER_UI + 2);

		setMoveBucket = false;
		brokenTank = false;
		setBucketWithWater = false;
		showHammer = false;

	}

	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ)
	{
		super.ccAccelerometerChanged(accelX, accelY, accelZ);
		if (!showHammer)
		{
			// Readings with accelY below -2.85 (e.g. -3.0 passes, -2.5 does not) trigger the drop
			// once; showHammer then blocks every later reading.
			if (accelY < -2.85f && !showHammer)
			{
				showHammer = true;
				myHammer.runAction(CCMoveTo.action(1.0f, Util.pos(HAMMER_X, HAMMER_Y)));
			}

		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		if (gameFadeIn)
		{
			return super.ccTouchesBegan(event);
		}

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		// The hammer is pickable only after its 1 s drop has finished, since during the move its y
		// is below HAMMER_Y and the exact comparison fails. It is moved off-screen and hidden
		// rather than removed.
		if (Util.onTouchSprite(myHammer, touchLocation) && Util.getPos(myHammer).y == HAMMER_Y)
		{
			setItem("roomgame/obj_hummer-hd.png", 0, true);
			myHammer.setPosition(Util.pos(-100, -100));
			myHammer.setVisible(false);
		}

		if (Util.onTouchSprite(myBucket, touchLocation))
		{
			// Grabbing works only when the bucket rests exactly at its home spot or at the
			// under-tank spot, so it can't be grabbed at the pour spot while the stove is fading.
			if ((Util.getPos(myBucket).x == BUCKET_X && Util.getPos(myBucket).y == BUCKET_Y) || (Util.getPos(myBucket).x == BUCKET_MOVE_X && Util.getPos(myBucket).y == BUCKET_MOVE_Y))
			{
				if (!gameFinish)
				{
					setMoveBucket = true;
					touchSpOffset = Util.touchSpriteOffset(myBucket, touchLocation);
				}
			}
		}

		// Runs in the same touch as the pickups above but needs SELECTITEM1 selected; brokenTank
		// makes breaking a one-time event.
		if (itemSelected == SELECTITEM1 && !brokenTank)
		{
			if (onTouchTankWater(myTank, touchLocation))
			{
				brokenTank = true;
				myTank.setTexture(CCSprite.sprite("roomgame/obj_water_tank_broken-hd.png").getTexture());
				Global.playEff(Global.EFF_GLASS_BROKE);
				// The bucket catches water only if it already sits at the under-tank snap spot
				// when the tank breaks.
				if (Util.getPos(myBucket).x == BUCKET_MOVE_X && Util.getPos(myBucket).y == BUCKET_MOVE_Y)
				{
					setBucketWithWater = true;
					myBucket.setTexture(CCSprite.sprite("roomgame/obj_bucket_water-hd.png").getTexture());
				}
				else
				{
					// Water spilled without the bucket underneath: the room has to be retried
					myShed.setVisible(true);
					// With gameFadeIn set, the begin and end handlers go straight to the base
					// class, freezing the puzzle until RetryRoom runs 3 s later (2 s delay plus 1
					// s fade).
					gameFadeIn = true;
					fadeInBG.runAction(CCSequence.actions(CCDelayTime.action(2.0f), CCFadeIn.action(1.0f), CCCallFunc.action(this, "RetryRoom")));
				}
			}
		}

		if (Util.onTouchSprite(myKey, touchLocation) && myKey.getOpacity() == 255)
		{
			setItem("roomgame/item_key2-hd.png", 1, true);
			myKey.setPosition(Util.pos(-100, -100));
			myKey.setVisible(false);
		}

		// Needs SELECTITEM2 selected; gameFinish makes the unlock happen only once.
		if (Util.onTouchSprite(keyHoleB, touchLocation) && !gameFinish && itemSelected == SELECTITEM2)
		{
			Global.playEff(Global.EFF_SAFE_UNLOCK);
			gameFinish = true;
			onDoorOpen();
		}

		touchEnterNextRoomArea(touchLocation);

		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		if (setMoveBucket && !gameClear)
			myBucket.setPosition(Util.moveSprite(touchLocation, touchSpOffset));

		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if (gameFadeIn)
		{
			return super.ccTouchesEnded(event);
		}

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		// The release point decides the outcome: over the tank's middle band the bucket snaps
		// under the tank, over the stove's bottom fifth a filled bucket pours, anywhere else it
		// returns home. The tank test runs first.
		if (onTouchTankBottom(myTank, touchLocation) && setMoveBucket)
		{
			myBucket.setPosition(Util.pos(BUCKET_MOVE_X, BUCKET_MOVE_Y));
		}
		else if (onTouchStove(myStove, touchLocation) && setMoveBucket && setBucketWithWater && !gameClear)
		{
			myBucket.setPosition(Util.pos(BUCKET_POUR_X, BUCKET_POUR_Y));
			myBucket.setTexture(CCSprite.sprite("roomgame/obj_bucket_upset-hd.png").getTexture());
			setBucketWithWater = false;
			myKey.runAction(CCFadeIn.action(1.0f));
			// The bucket stays at the pour spot until the stove's 1 s fade-out ends and
			// restorePosition runs; the key fades in over the same second.
			myStove.runAction(CCSequence.actions(CCFadeOut.action(1.0f), CCCallFunc.action(this, "restorePosition")));
		}
		else if (setMoveBucket)
		{
			myBucket.setPosition(Util.pos(BUCKET_X, BUCKET_Y));
		}
		else
		{
			return super.ccTouchesEnded(event);
		}
		setMoveBucket = false;
		return super.ccTouchesEnded(event);
	}

	/**
	 * Called by name through CCCallFunc, so renaming it breaks the callback. Restores the
	 * empty-bucket image and the home spot; setBucketWithWater is already false, so the bucket can
	 * be dragged again but not poured.
	 */
	public void restorePosition()
	{
		myBucket.setTexture(CCSprite.sprite("roomgame/obj_bucket-hd.png").getTexture());
		myBucket.setPosition(Util.pos(BUCKET_X, BUCKET_Y));
	}

	/**
	 * Tests the touch in the sprite's node space against a rectangle starting at a quarter of the
	 * width and a third of the height, sized 3/4 width by 1/3 height. For a 200×300 tank that is x
	 * 50–200, y 100–200: the middle third, reaching the right edge.
	 */
	private static Boolean onTouchTankBottom(CCSprite sp, CGPoint pt)
	{
		CGPoint nodeClickPos = sp.convertToNodeSpace(pt);
		CGRect spriteBb = CGRect.make(sp.getContentSize().width / 4, sp.getContentSize().height / 3, sp.getContentSize().width / 4 * 3, sp.getContentSize().height / 3);
		if (CGRect.containsPoint(spriteBb, nodeClickPos))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Same test as onTouchTankBottom but starting at two thirds of the height: for a 200×300 tank,
	 * x 50–200, y 200–300, the top third.
	 */
	private static Boolean onTouchTankWater(CCSprite sp, CGPoint pt)
	{
		CGPoint nodeClickPos = sp.convertToNodeSpace(pt);
		CGRect spriteBb = CGRect.make(sp.getContentSize().width / 4, sp.getContentSize().height / 3 * 2, sp.getContentSize().width / 4 * 3, sp.getContentSize().height / 3);
		if (CGRect.containsPoint(spriteBb, nodeClickPos))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Only the bottom fifth of the stove counts, at full width: for a height of 250 that is y 0–50
	 * in node space.
	 */
	private static Boolean onTouchStove(CCSprite sp, CGPoint pt)
	{
		CGPoint nodeClickPos = sp.convertToNodeSpace(pt);
		CGRect spriteBb = CGRect.make(0, 0, sp.getContentSize().width, sp.getContentSize().height / 5);
		if (CGRect.containsPoint(spriteBb, nodeClickPos))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void tick(float dt)
	{
		super.tick(dt);
	}

}
