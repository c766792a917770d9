/*
 * Runs a clock puzzle room: a wall button opens a clock whose minute hand shows the device's
 * current time while the hour hand starts a quarter turn off. createGame must run first, since it
 * reads the start time and builds the sprites the touch handlers rotate. ccTouchesBegan starts a
 * drag only near the minute hand. ccTouchesMoved turns that hand by the change in touch angle and
 * moves the hour hand a twelfth as far. ccTouchesEnded commits both angles and compares them with
 * the time at release. When both hands match, the clock fades and the door opens.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import java.util.Calendar;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.config.ccMacros;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room7GameLayer extends RoomGameLayer{
//Clock	
	private CGPoint lastLocation;

	private CCSprite clockBackGround;
	private CCSprite clockHourHand;
	private CCSprite clockMinuteHand;

	/**
	 * Angles of the last and current drag points, measured from the vertical through the hand
	 * centre and recomputed on every move.
	 */
	private int newAngle;
	private int oldAngle;

	/**
	 * Minute hand rotation in degrees clockwise from 12; it may leave 0..359 while dragging and is
	 * wrapped back on release.
	 */
	private int minuteAngle;
	/**
	 * Hour hand rotation committed so far; during a drag the sprite shows this plus addedhour.
	 */
	private float hourAngle;

	/**
	 * Set once the clock has been opened; touches can start a drag only after that.
	 */
	private Boolean myClockOnOff;
	private float myHour;
	private float myMinute;
	private float endHour;
	private float endMinute;
	/**
	 * Minute angle when the current touch began, the baseline for addedhour.
	 */
	private int initMinuteAngle;
	
	/**
	 * Hour hand offset for the current drag, added to hourAngle only on release.
	 */
	private float addedhour;

	public static int CLOCK_Y = 710;
	public static int CURRENT = 0;
	public static int END = 1;
	
	/**
	 * True only for a touch that began within 20 degrees of the minute hand; isFadeOut stops all
	 * dragging once the puzzle is solved.
	 */
	private Boolean selectCanMove;
	private Boolean isFadeOut;
	
	public void createGame() {
		super.createGame();
		room = 7;
		myTimeDuration = 0;
		myRoomNumber.setString(room + "");
		this.setMyFloor("roomgame/obj_floor3-hd.png");
		this.setMyCeiling("roomgame/obj_ceiling4-hd.png");
		this.setMyWall("roomgame/obj_wall8-hd.png");

		this.setLeftFusuma("roomgame/obj_fusuma7_l-hd.png", DOOR_X,DOOR_Y);
		// The start time must be read before setClock, which turns it into hand angles.
		this.getCurrentTime(CURRENT);
		this.setClock();
		
		selectCanMove = false;
		isFadeOut = false;
		
		lastLocation = new CGPoint();
	}
	

	public void getCurrentTime(int type) {
		Calendar calendar = Calendar.getInstance();

		if (type==CURRENT){
		// Calendar.HOUR is the 12-hour field, so hours run 0..11, matching 30 degrees per hour on
		// the dial.
		myHour = calendar.get(Calendar.HOUR);
		myMinute = calendar.get(Calendar.MINUTE);
		}
		else{
			endHour= calendar.get(Calendar.HOUR);
			endMinute= calendar.get(Calendar.MINUTE);
			}

	}


	public void setClock() {

		CCMenuItemImage clock = CCMenuItemImage.item(
				"roomgame/obj_clock-hd.png", "roomgame/obj_clock-hd.png", this,
				"onClockClicked");
		clock.setPosition(Util.pos(Util.g_fBaseImageWidth / 2, CLOCK_Y));
		CCMenu myMenu = CCMenu.menu(clock);
		myMenu.setPosition(0, 0);
		this.addChild(myMenu, Global.LAYER_UI + 10);

		clockBackGround = CCSprite.sprite("roomgame/obj_clockbg-hd.png");
		clockBackGround.setPosition(Util.pos(Util.g_fBaseImageWidth / 2,
				Util.g_fBaseImageHeight / 2));
		this.addChild(clockBackGround, Global.LAYER_UI + 100);

		minuteAngle = (int) myMinute * 6;
		// The hour hand gets 30 degrees per hour plus a share for the minutes: at 3:30, 0.5*30/6
		// is 2.5, plus 0.5 gives 3.0, times 6 gives 18, so hourAngle is 108.
		hourAngle = (int)myHour * 30 + (int)( (((myMinute / 60) * 30 / 6) + 0.5f) *6);
		
		// Start the hour hand a quarter turn away from the current time
		int num = (int) (Math.random() * 10) % 2;
		if (num == 0) {
			hourAngle -= 90;

		} else {
			
			hourAngle += 90;
		}

		clockHourHand = CCSprite.sprite("roomgame/obj_clock_hourhand-hd.png");
		// Near-instant rotate actions set the starting angles.
		CCAction act1 = CCRotateTo.action(0.01f,hourAngle);
		clockHourHand.setPosition(Util.pos(Util.g_fBaseImageWidth / 2,
				Util.g_fBaseImageHeight / 2));
		clockHourHand.runAction(act1);
		this.addChild(clockHourHand, Global.LAYER_UI + 110);

		clockMinuteHand = CCSprite.sprite("roomgame/obj_clock_minitehand-hd.png");
		CCAction act2 = CCRotateTo.action(0.01f, minuteAngle);
		clockMinuteHand.setPosition(Util.pos(Util.g_fBaseImageWidth / 2,
				Util.g_fBaseImageHeight / 2));
		clockMinuteHand.runAction(act2);
		this.addChild(clockMinuteHand, Global.LAYER_UI + 110);

		// All three pieces stay hidden until onClockClicked.
		clockBackGround.setVisible(false);
		clockHourHand.setVisible(false);
		clockMinuteHand.setVisible(false);

		myClockOnOff = false;
	}

	public void onClockClicked(Object Sender) {

		myClockOnOff = true;
		clockBackGround.setVisible(true);
		clockHourHand.setVisible(true);
		clockMinuteHand.setVisible(true);

	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		CGPoint moveLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));

		if (lastLocation == null) {
			lastLocation = moveLocation;
		}

		// Moves turn the hand only during a drag picked up in ccTouchesBegan, before the puzzle is
		// cleared and before the fade starts.
		if (!selectCanMove){
			return super.ccTouchesMoved(event);
		}
		else if (gameClear)
			return super.ccTouchesMoved(event);
		else if (isFadeOut)
			return super.ccTouchesMoved(event);

		// With both points above the centre, atan(dx/dy) is the angle from the upward vertical, so
		// the change adds straight to minuteAngle; when one point is above and one below, neither
		// branch runs and that step is dropped.
		if ((Util.baseLoc(moveLocation).y >= Util
				.getPos(clockMinuteHand).y)
				&& (Util.baseLoc(lastLocation).y >= Util
						.getPos(clockMinuteHand).y)) {

			oldAngle = (int) ccMacros
					.CC_RADIANS_TO_DEGREES((float) Math.atan((Util
							.baseLoc(lastLocation).x - Util
							.getPos(clockMinuteHand).x)
							/ (Util.baseLoc(lastLocation).y - Util
									.getPos(clockMinuteHand).y)));
			newAngle = (int) ccMacros
					.CC_RADIANS_TO_DEGREES((float) Math
							.atan((Util.baseLoc(moveLocation).x - Util
									.getPos(clockMinuteHand).x)
									/ (Util.baseLoc(moveLocation).y - Util
											.getPos(clockMinuteHand).y)));

			minuteAngle += newAngle - oldAngle;

		}

		else if ((Util.baseLoc(moveLocation).y < Util
				.getPos(clockMinuteHand).y)
				&& (Util.baseLoc(lastLocation).y < Util
						.getPos(clockMinuteHand).y)) {

			// Below the centre the denominator is flipped to centre minus y, which makes the atan
			// angle grow the other way, so the difference is subtracted.
			oldAngle = (int) ccMacros
					.CC_RADIANS_TO_DEGREES((float) Math.atan((Util
							.baseLoc(lastLocation).x - Util
							.getPos(clockMinuteHand).x)
							/ (Util.getPos(clockMinuteHand).y - Util
									.baseLoc(lastLocation).y)));
			newAngle = (int) ccMacros
					.CC_RADIANS_TO_DEGREES((float) Math
							.atan((Util.baseLoc(moveLocation).x - Util
									.getPos(clockMinuteHand).x)
									/ (Util.getPos(clockMinuteHand).y - Util
											.baseLoc(moveLocation).y)));

			minuteAngle += oldAngle - newAngle;
		}

		clockMinuteHand.setRotation(minuteAngle);
		
		// Both operands are int, so the division truncates before 0.5 is added: three full turns
		// (1080 degrees) give 90.5 degrees, about the quarter turn the hour hand starts off by.
		addedhour = (minuteAngle -initMinuteAngle )/12 + 0.5f;

		clockHourHand.setRotation(hourAngle + addedhour);

		lastLocation = moveLocation;
		
		return super.ccTouchesMoved(event);

	}
	
	public boolean ccTouchesBegan(MotionEvent event) {

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));

		if (myClockOnOff && !gameClear) {

			// Every touch first clears the drag; it is set again below only if the touch lands
			// near the minute hand.
			selectCanMove=false;
			
			oldAngle=0;
			newAngle=0;
			addedhour=0.0f;
			// Baseline for addedhour; hourAngle is wrapped here because a drag can carry it past
			// 360.
			initMinuteAngle=minuteAngle;
			hourAngle = hourAngle % 360;
			
			// Angle of the touch around the clock centre, clockwise from 12 o'clock
			int angle=0;
			
			// The angle is worked out per quadrant: upper right is atan(dx/dy), lower right is 180
			// minus the angle from the downward vertical, upper left is 360 minus it, and lower
			// left adds 180. A touch straight right of the centre has dy 0 and comes out at 90.
			if ( Util.baseLoc(touchLocation).x >= Util.getPos(clockMinuteHand).x){
				if(   Util.baseLoc(touchLocation).y >= Util.getPos(clockMinuteHand).y)
				{
					
					angle = (int) ccMacros
					.CC_RADIANS_TO_DEGREES((float) Math
							.atan((   Util.baseLoc(touchLocation).x 
									- Util.getPos(clockMinuteHand).x) / (   Util.baseLoc(touchLocation).y 
											- Util.getPos(clockMinuteHand).y)));
					   
				}
				else{
					angle = 180- (int)ccMacros
					.CC_RADIANS_TO_DEGREES((float) Math
							.atan((  Util.baseLoc(touchLocation).x 
									- Util.getPos(clockMinuteHand).x)/ 
									(Util.getPos(clockMinuteHand).y-    Util.baseLoc(touchLocation).y )
									));
				}
			}
			else if (  Util.baseLoc(touchLocation).x < Util.getPos(clockMinuteHand).x){

				if(  Util.baseLoc(touchLocation).y >= Util.getPos(clockMinuteHand).y)
				{
					angle = 360- (int) ccMacros
					.CC_RADIANS_TO_DEGREES((float) Math
							.atan((Util.getPos(clockMinuteHand).x 
									-  Util.baseLoc(touchLocation).x) / (  Util.baseLoc(touchLocation).y 
											- Util.getPos(clockMinuteHand).y)));
					   
				}
				else{
					angle = (int)ccMacros
					.CC_RADIANS_TO_DEGREES((float) Math
							.atan((Util.getPos(clockMinuteHand).x 
									-  Util.baseLoc(touchLocation).x)/ 
									(Util.getPos(clockMinuteHand).y-    Util. baseLoc(touchLocation).y )
									))+180;
				}
			}

			// A drag starts only within 20 degrees of the minute hand. Both cover the seam: a touch
			// at 355 with the hand at 5 gives tmpangleB -10, and a touch at 5 with the hand at 355
			// gives tmpangleA 10.
			int tmpangleA = ((angle - minuteAngle)%360 + 360)%360;
			// tmpangleA lies in 0..359 and catches touches up to 20 degrees clockwise of the hand;
			// tmpangleB catches those behind it, e.g. hand at 20 and touch at 10 give A 350 but B
			// -10.
			int tmpangleB = (angle - (minuteAngle+360))%360;

			if(  Math.abs(tmpangleA) <= 20 || Math.abs(tmpangleB) <=20)
				selectCanMove=true;
			
		}

		// The next-room check runs for every touch, solved or not.
		touchEnterNextRoomArea(touchLocation);
		
		return super.ccTouchesBegan(event);
	}

	public boolean ccTouchesEnded(MotionEvent event) {

		// Clearing lastLocation ends the drag so the next one does not jump from this point.
		lastLocation=null;
		
		if (!selectCanMove)
			return super.ccTouchesEnded(event);
		else if (gameClear)
			return super.ccTouchesEnded(event);
		else if (isFadeOut)
			return super.ccTouchesEnded(event);
		// This drag's hour offset is committed before both angles are wrapped into 0..360, e.g.
		// -30 becomes 330.
		hourAngle+=addedhour;
		
		if(minuteAngle < 0)
		   minuteAngle = 360-(minuteAngle*-1)%360;
		else
		   minuteAngle = minuteAngle%360;
		
		if(hourAngle < 0)
			   hourAngle = 360-(hourAngle*-1)%360;
			else
			   hourAngle = hourAngle%360;
			
	
		final int endMinuteAngle = minuteAngle ;
		
		final float endHourAngle = hourAngle ;
		
		// The target is the device time at release, not at start, so the hands must match the
		// clock as it is now.
		getCurrentTime(END);
		endHour = (int)endHour%12;
		// The minute hand must lie within 12 degrees, two minutes, of the time: at 10:15 the
		// window is 78..102.
		final int minuteFrom = ((int) (endMinute * 6) - 12);
		final int minuteTo = ((int) (endMinute * 6) + 12);
		
		if (isOnDial(endMinuteAngle, minuteFrom, minuteTo)) {
				
			// The hour window is the setClock formula plus or minus 6: at 10:15 it is 304..316.
			final int hourFrom = ((int) endHour * 30 + (int) (((endMinute / 60 * 30 / 6) + 0.5f) *6 - 6) 	);
			final int hourTo = ((int) endHour * 30 + (int) (((endMinute / 60 * 30 / 6) + 0.5f) *6 + 6) 	);
			
			if (isOnDial(endHourAngle, hourFrom, hourTo)) {
			
				// isFadeOut blocks further drags while the clock fades; openDoor runs after a
				// one-second delay on the fusuma, as the fade ends.
				isFadeOut = true;
				
				clockBackGround.runAction(CCFadeOut.action(1f));
				clockHourHand.runAction(CCFadeOut.action(1f));
				clockMinuteHand.runAction(CCFadeOut.action(1f));
				
				myMoveLeftFusuma.runAction(CCSequence.actions(CCDelayTime.action(1f), CCCallFunc.action(this, "openDoor")));
			}
		} 

		return super.ccTouchesEnded(event);
	}

	/** Whether an angle lies in from..to around the dial, so that 354..366 takes 1.5 and -12..12 takes 355. */
	private static boolean isOnDial(float angle, int from, int to) {
		// The difference from the window centre is shifted into -180..180, and the +540 keeps
		// Java's remainder non-negative; e.g. angle 110 against 78..102 is 20 from 90 and fails
		// the limit of 12.
		return Math.abs(((angle - (from + to) / 2f) % 360 + 540) % 360 - 180) <= (to - from) / 2f;
	}
	
	
	/**
	 * No per-frame clock work here; the hands are driven by the touch handlers.
	 */
	public void tick(float dt) {
		super.tick(dt);
	}
}
