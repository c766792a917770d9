/*
 * Builds room 34, where tilting the device turns a meter dial to line it up with a pointer that
 * spins once every 10 seconds. Holding the two in line for 4 seconds opens the door.
 * ccAccelerometerChanged turns the dial to the tilt angle. tick compares the two angles each
 * frame, lighting a green button and running a countdown while they agree.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room34GameLayer extends RoomGameLayer {
	private CCSprite myClock,myPointer,myBtn;
	/**
	 * Allowed difference in degrees between the pointer and the dial.
	 */
	private static int ADJUST=15;
	/**
	 * Milliseconds of unbroken alignment still needed; any miss puts it back to 4000.
	 */
	private int countGreenBtnOn;
	
	public void createGame()
	{
		super.createGame();
		room=34;
		myTimeDuration=0f;
		myRoomNumber.setString(room+"");
		countGreenBtnOn=4000;
		setMyFloor("roomgame/obj_floor9-hd.png");
		setMyCeiling("roomgame/obj_ceiling10-hd.png");
		setMyWall("roomgame/obj_wall7-hd.png");
		setLeftFusuma("roomgame/obj_fusuma47_l-hd.png",DOOR_X,DOOR_Y);
		setButton();
		setClock();
		// The accelerometer is switched on only if it is not already enabled.
		if(!isAccelerometerEnabled()){
			setIsAccelerometerEnabled(true);
			accelerometerUpdateRate = 0;
		}		
	}
	
	private void setButton()
	{
		myBtn = CCSprite.sprite("roomgame/btn_green_off-hd.png");
		myBtn.setPosition(Util.pos(DOOR_X+200,DOOR_Y));
		addChild(myBtn,Global.LAYER_UI+1);
	}
	private void setClock()
	{
		myClock = CCSprite.sprite("roomgame/obj_meterbg-hd.png");
		myClock.setPosition(Util.pos(DOOR_X-200,DOOR_Y));
		addChild(myClock,Global.LAYER_UI+1);
		
		myPointer = CCSprite.sprite("roomgame/obj_pointer_l-hd.png");
		myPointer.setPosition(Util.pos(DOOR_X-200,DOOR_Y));
		addChild(myPointer,Global.LAYER_UI+2);
		// 360 degrees in 10 s is 36 degrees per second, which the player has to follow by tilting.
		myPointer.runAction(CCRepeatForever.action(CCRotateBy.action(10f, 360)));		
	}
	
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		super.ccAccelerometerChanged(accelX, accelY, accelZ);
		if(gameFinish==false)
		{
			// atan2(accelX, accelY) gives radians in -π..π. Example: accelX=1, accelY=0 gives π/2,
			// so the dial is set to -90 degrees.
			currentRawReading = (float) Math.atan2(accelX, accelY);
			myClock.setRotation(-ccMacros.CC_RADIANS_TO_DEGREES(currentRawReading));				
		}
	}	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint onTouchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		touchEnterNextRoomArea(onTouchPoint);
		return super.ccTouchesBegan(event);
	}
	@Override
	public void tick(float dt)
	{
		super.tick(dt);
		if(gameFinish==false)
		{
			// The int cast applies to 180 plus the rotation before %360. Example: a pointer
			// rotation of 90 gives 270.
			int pointerAngle =(int)(180+myPointer.getRotation())%360;
			int clockAngle = (int)myClock.getRotation();
			// pointer must stay within ADJUST degrees of the tilted clock, with 360 wrap-around
			if((pointerAngle>=(clockAngle-ADJUST)) && (pointerAngle<=(clockAngle+ADJUST)))
			{
				// dt is in seconds, so 1000*dt takes off the elapsed milliseconds.
				countGreenBtnOn = (int)(countGreenBtnOn - (1000*dt));
				myBtn.setTexture(CCSprite.sprite("roomgame/btn_green_on-hd.png").getTexture());
			}
			else if((pointerAngle+360)<=(clockAngle+ADJUST))
			{
				countGreenBtnOn = (int)(countGreenBtnOn - (1000*dt));
				myBtn.setTexture(CCSprite.sprite("roomgame/btn_green_on-hd.png").getTexture());
			}
			else if((pointerAngle>=(clockAngle-ADJUST+360))&&(pointerAngle<=(clockAngle+ADJUST+360)))
			{
				// This branch matches when the dial angle is negative. Example: a dial at -90
				// gives a window of 255 to 285, which a pointerAngle of 270 falls in.
				countGreenBtnOn = (int)(countGreenBtnOn - (1000*dt));
				myBtn.setTexture(CCSprite.sprite("roomgame/btn_green_on-hd.png").getTexture());
			}
			else
			{
				// Any frame out of line restarts the full 4 s wait and turns the button off.
				countGreenBtnOn = 4000;
				myBtn.setTexture(CCSprite.sprite("roomgame/btn_green_off-hd.png").getTexture());				
			}
			// At about 16 ms per frame, 4000 ms runs out after roughly 250 aligned frames in a
			// row.
			if(countGreenBtnOn<0)
			{
				gameFinish=true;
				// Stopping the pointer and setting gameFinish freeze both angles, since the
				// accelerometer handler also checks gameFinish.
				myPointer.stopAllActions();
				openDoor();
			}			
		}		
	}
}
