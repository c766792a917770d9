/*
 * Runs a water-drain room. Tilting the device rolls a valve handle in, and the player taps it into
 * item slot 0 and uses it on the wall valve. The player then opens a close-up of the valve and
 * turns it by dragging. createGame builds the sprites through setRoom, the accelerometer and touch
 * handlers move sprites and set flags, and tick watches the water sprite's height. Each 360
 * degrees of accumulated negative turning lowers the water by 40, and once the water reaches -100
 * tick finishes the game and opens the door. The drag handlers share lastLocation, which
 * ccTouchesEnded clears so each drag starts from its own first point.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room59GameLayer extends RoomGameLayer
{

	
	private CCSprite myWater;
	private CCSprite myDrainage;
	private CCSprite myLastWater;
	private CCSprite myValve;
	private CCSprite myValveHandle;
	private CCSprite myValveOnHandle;
	
	private CCSprite myEnlargedValve;
	private CCSprite myEnlargedValveBG;
	
	private static int VALVE_X = 460;
	private static int VALVE_Y = 470;
	private static int VALVEHANDLE_X = 160;
	private static int VALVEHANDLE_Y = 300;
	/**
	 * Set once the tilt has started the handle rolling, so the roll animation runs only once per
	 * room.
	 */
	private boolean rolledOut;
	
	/**
	 * Rotation applied to the close-up valve; it accumulates signed degree deltas from
	 * ccTouchesMoved and is never wrapped, so it can grow past ±360.
	 */
	private int rotateAngle;
	private CGPoint lastLocation;
	
	private int oldAngle;
	private int newAngle;
	
	/**
	 * Sums only the negative deltas from ccTouchesMoved, so turning the other way never undoes
	 * progress; at -360 it resets to 0 and the water drops 40.
	 */
	private int drainAngle;
	@Override
	public void createGame()
	{
		super.createGame();
			
		room = 59;
		myTimeDuration = 0.0f;
		myRoomNumber.setString(String.valueOf(room));
		
		setMyFloor("roomgame/obj_floor4-hd.png");
		setMyCeiling("roomgame/obj_ceiling7-hd.png");
		setMyWall("roomgame/obj_wall4-hd.png");
		setLeftFusuma("roomgame/obj_fusuma23_l-hd.png", DOOR_X, DOOR_Y);

		setRoom();
		
		// Tilt input must be on for ccAccelerometerChanged to roll the handle in; the update rate
		// is only set when enabling here.
		if (!isAccelerometerEnabled()) 
		{
			setIsAccelerometerEnabled(true);
			accelerometerUpdateRate = 0;
		}
		
	}
	
	public void setRoom()
	{
		rolledOut = false;
		
		myWater = CCSprite.sprite("roomgame/obj_room59_water-hd.png");
		myWater.setPosition(Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2-130));
		addChild(myWater, Global.LAYER_UI + 5);
		
		myDrainage = CCSprite.sprite("roomgame/obj_room59_drainage_open-hd.png");
		myDrainage.setPosition(Util.pos(Util.g_fBaseImageWidth/2, 246));
		addChild(myDrainage, Global.LAYER_UI + 3);
		
		myLastWater = CCSprite.sprite("roomgame/obj_room59_lastwater-hd.png");
		myLastWater.setPosition(Util.pos(Util.g_fBaseImageWidth/2, 230));
		addChild(myLastWater, Global.LAYER_UI + 4);
		myLastWater.setOpacity(0);
		
		myValve = CCSprite.sprite("roomgame/obj_room59_valve_wall-hd.png");
		myValve.setPosition(Util.pos(VALVE_X,VALVE_Y));
		addChild(myValve, Global.LAYER_UI + 2);
		
		myValveHandle = CCSprite.sprite("roomgame/obj_room59_item_valvehandle_start-hd.png");
		// Starts at x = 160 - 300 = -140, so the tilt animation in ccAccelerometerChanged rolls it
		// 300 units to (160, 300).
		myValveHandle.setPosition(Util.pos(VALVEHANDLE_X-300, 300));
		addChild(myValveHandle, Global.LAYER_UI + 4);
		
		myValveOnHandle = CCSprite.sprite("roomgame/obj_room59_valvehundle_set-hd.png");
		myValveOnHandle.setPosition(Util.pos(VALVE_X,VALVE_Y));
		addChild(myValveOnHandle, Global.LAYER_UI + 3);
		myValveOnHandle.setVisible(false);
		
		myEnlargedValve = CCSprite.sprite("roomgame/obj_room59_valvehandle-hd.png");
		myEnlargedValve.setPosition(Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2-50));
		addChild(myEnlargedValve,Global.LAYER_UI + 25);
		myEnlargedValve.setVisible(false);
		
		myEnlargedValveBG = CCSprite.sprite("roomgame/obj_room59_valve-hd.png");
		myEnlargedValveBG.setPosition(Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2-50));
		addChild(myEnlargedValveBG,Global.LAYER_UI + 20);
		myEnlargedValveBG.setVisible(false);
		
		// Both angles start at zero, so the close-up valve is shown upright and no drain progress
		// is carried in.
		rotateAngle = 0;
		drainAngle = 0;
	}
	
	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ)
	{
		super.ccAccelerometerChanged(accelX, accelY, accelZ);
		
		// Fires on an x reading below -2.5; gameClear blocks the roll once the room is cleared.
		if (!rolledOut && accelX < -2.5 
				&& !gameClear)
		{
			rolledOut = true;
			// The move and the spin are separate actions of equal 1.5 s length. The handle turns 3
			// full times (1080°) while travelling, then swaps to its small texture when the spin
			// ends.
			myValveHandle.runAction(CCMoveTo.action(1.5f, Util.pos(VALVEHANDLE_X,VALVEHANDLE_Y)));
			myValveHandle.runAction(CCSequence.actions(
					CCRotateBy.action(1.5f, 360*3), 
	                CCCallFunc.action(this, "setValveHundleTexture")));
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		// The exact comparison with x 160 accepts a tap only after the CCMoveTo has finished,
		// because positions along the way differ. The handle is then parked at (-100, -100) and
		// hidden so it cannot be picked again.
		if(Util.onTouchSprite(myValveHandle,touchLocation)&&Util.getPos(myValveHandle).x==VALVEHANDLE_X)
		{
			setItem("roomgame/obj_room59_item_valvehandle-hd.png",0,true);
			myValveHandle.setPosition(Util.pos(-100, -100));
			myValveHandle.setVisible(false);
		}
		// The close-up opens only once the handle sits on the valve, only when the close-up is not
		// already open, and never after the water has drained.
		if(Util.onTouchSprite(myValveOnHandle,touchLocation)&&myValveOnHandle.getVisible()
				&&!myEnlargedValveBG.getVisible()&&!gameFinish)
		{
			myEnlargedValve.setVisible(true);
			myEnlargedValveBG.setVisible(true);
		}
		
		// Using the slot 0 item (SELECTITEM1) on the wall valve consumes it and shows the mounted
		// handle, which a later tap can then open through the check above.
		if(Util.onTouchSprite(myValve,touchLocation)&&itemSelected == SELECTITEM1)
		{
			removeItem(0);
			myValveOnHandle.setVisible(true);
		}
		touchEnterNextRoomArea(touchLocation);
		
		return super.ccTouchesBegan(event);
	}
	
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) 
	{
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		if (myEnlargedValve.getVisible() && !gameFinish)
		{
			// The first move of a drag has no previous point, so the old and new angles are equal
			// and the delta is zero.
			if(lastLocation == null)
			{
				lastLocation = touchLocation;
			}
			// Angles come from atan(dx/dy) measured from the vertical through the valve centre,
			// and both points must lie in the same half. A move that crosses the centre line
			// matches neither branch and is skipped, but lastLocation still advances. Example in
			// the upper half: moving from (cx+50, cy+50), where atan(1) gives 45°, to (cx, cy+50)
			// at 0° gives a delta of -45. That adds -45 to both rotateAngle and drainAngle.
			if(Util.baseLoc(touchLocation).y >= Util.getPos(myEnlargedValve).y &&
					Util.baseLoc(lastLocation).y >= Util.getPos(myEnlargedValve).y)
			{ 
	            // A point level with the centre divides a float by zero, giving ±Infinity and atan
	            // ±90°, while a point exactly at the centre gives NaN, which casts to 0. The int
	            // cast truncates each angle toward zero.
	            oldAngle = (int)ccMacros.CC_RADIANS_TO_DEGREES((float) Math
						.atan(((Util.baseLoc(lastLocation).x - Util.getPos(myEnlargedValve).x) / (Util
								.baseLoc(lastLocation).y - Util.getPos(myEnlargedValve).y))));
				
				newAngle = (int)ccMacros.CC_RADIANS_TO_DEGREES((float) Math
						.atan(((Util.baseLoc(touchLocation).x - Util.getPos(myEnlargedValve).x) / (Util
								.baseLoc(touchLocation).y - Util.getPos(myEnlargedValve).y))));
				rotateAngle += newAngle - oldAngle;
				
				if(newAngle - oldAngle < 0)
				{
					drainAngle += newAngle - oldAngle;
				}
                
			}else if(Util.baseLoc(touchLocation).y < Util.getPos(myEnlargedValve).y &&
					Util.baseLoc(lastLocation).y < Util.getPos(myEnlargedValve).y)
			{
				// In the lower half dy is centre minus touch and the delta is old minus new, so
				// the same on-screen direction keeps the same sign as in the upper half. Example:
				// moving from (cx+50, cy-50) at 45° to (cx, cy-50) at 0° adds +45.
				oldAngle = (int)ccMacros.CC_RADIANS_TO_DEGREES((float) Math
						.atan(((Util.baseLoc(lastLocation).x - Util.getPos(myEnlargedValve).x) / (Util
								.getPos(myEnlargedValve).y - Util.baseLoc(lastLocation).y))));
				
				newAngle = (int)ccMacros.CC_RADIANS_TO_DEGREES((float) Math
						.atan(((Util.baseLoc(touchLocation).x - Util.getPos(myEnlargedValve).x) / (Util
								.getPos(myEnlargedValve).y - Util.baseLoc(touchLocation).y))));
				rotateAngle += oldAngle - newAngle;
				
				if(oldAngle - newAngle < 0)
				{
					drainAngle += oldAngle - newAngle;
				}
				
			}
			// Reaching -360 of accumulated turning starts one 40-unit water drop over 1 s; any
			// excess beyond -360 is discarded by the reset to 0.
			if(drainAngle<=-360)
			{
				drainAngle = 0;
				myWater.runAction(CCMoveBy.action(1.0f, CGPoint.ccp(0, -40)));
			}
			myEnlargedValve.setRotation(rotateAngle);
			
			lastLocation = touchLocation;
		}
		return super.ccTouchesMoved(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) 
	{
		// Clearing the last point makes the next drag begin with a zero delta rather than a jump
		// from where the previous drag ended.
		lastLocation = null;
		return super.ccTouchesEnded(event);
	}
	
	/**
	 * Invoked by name through CCCallFunc at the end of the roll spin, so renaming it breaks that
	 * call.
	 */
	public void setValveHundleTexture()
	{
		myValveHandle.setTexture(CCSprite.sprite("roomgame/obj_room59_valvehundle_mini-hd.png").getTexture());
	}
	
	@Override
	public void tick(float dt)
	{
		super.tick(dt);
		
		// gameFinish makes this block run once, and the same flag stops further close-up opening
		// and valve turning in the touch handlers.
		if(Util.getPos(myWater).y<=-100&&!gameFinish)
		{
			gameFinish = true;
			myEnlargedValve.runAction(CCFadeOut.action(1.0f));
			myEnlargedValveBG.runAction(CCFadeOut.action(1.0f));
			myLastWater.runAction(CCFadeIn.action(1.0f));
			openDoor();
		}
	}

}
