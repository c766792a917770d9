/*
 * Links menu layers into a chain of pages that are swiped sideways. The current page follows the
 * finger. On release, moveToX sets a target of 0 or one base image width to either side. tick then
 * slides myX toward that target at the speed calcSpeed gives. When the page arrives off-centre,
 * tick hides it and makes nextMenu or prevMenu current. Touches are ignored while mySpeedX is
 * nonzero, so a sliding page cannot be grabbed.
 */
package com.galridex.fusumas.engine;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class UIScrollMenu extends UIMenu {

	public float myTargetX;
	public float myX;
	public Boolean isCurrentMenu = false;
	public UIScrollMenu nextMenu;
	public UIScrollMenu prevMenu;
	
	
	public float myTotalTime;
	public float myTouchX, myClickTime;
	/**
	 * Signed speed in x units per second; zero means at rest, which every touch handler requires.
	 */
	public float mySpeedX;
	
	public void tick(float dt) {
		super.tick(dt);

		myTotalTime += dt;
		
		if (isCurrentMenu) {
			// Floored compare: 3.7 and 3.2 both floor to 3, so the page counts as arrived within
			// one unit.
			if (Math.floor(myTargetX) == Math.floor(myX) || mySpeedX == 0) {
				mySpeedX = 0;
				return;
			}
				
			float move = dt * mySpeedX;
	
			// Clamps the step so it never passes the target. Example: myX -300, target -640, speed
			// -1000 and dt 0.5 give a move of -500, which max(-340, -500) cuts to -340.
			float max = myTargetX - myX;
			if (move < 0) {
				move = Math.max(max, move);
			} else {
				move = Math.min(max, move);
			}
			
		    setXDisplacment(myX + move);
		    
			if (Math.floor(myTargetX) == Math.floor(myX)) {
				mySpeedX = 0;
				setXDisplacment((float)Math.floor(myTargetX));
				// A target of 0 just stops. A negative one means the page left to the left, so
				// nextMenu takes over; a positive one hands over to prevMenu.
				if (myX == 0) {
				} else if (myX < 0) {
					// to next page
					hide();
					isCurrentMenu = false;
					setIsTouchEnabled(false);
					nextMenu.isCurrentMenu = true;
					nextMenu.setIsTouchEnabled(true);
					nextMenu.show();
				} else if (myX > 0) {
					// to previous page
					hide();
					isCurrentMenu = false;
					setIsTouchEnabled(false);
					prevMenu.isCurrentMenu = true;
					prevMenu.setIsTouchEnabled(true);
					prevMenu.show();
				}
			} else {
				// The speed is recomputed from the remaining distance each frame, so the slide
				// slows near the target, down to the minimum speed.
				calcSpeed();
			}
		}
	}
	
	public boolean ccTouchesBegan(MotionEvent event) {
		if (isCurrentMenu && mySpeedX == 0) {
			myClickTime = myTotalTime;
	
			CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	    
			myTouchX = touchLocation.x * Util.scaleX_reverse;
	
			return super.ccTouchesBegan(event);
		}
	
		return false;
	}
	
	public boolean ccTouchesMoved(MotionEvent event) {
		if (isCurrentMenu && mySpeedX == 0 && nextMenu != null) {
			CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	    
			// The offset is measured from the touch-down point, not from the last move, and is
			// truncated to an int.
			int xDiff = (int) (touchLocation.x * Util.scaleX_reverse - myTouchX);
	
			mySpeedX = 0;
			setXDisplacment(xDiff);
			
			return super.ccTouchesMoved(event);
		}
		return false;
	}
	
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event){
		if (isCurrentMenu && mySpeedX == 0 && nextMenu != null) {
			CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	    
			int xDiff = (int) (touchLocation.x * Util.scaleX_reverse - myTouchX);
			
			// a short drag snaps back, a longer one turns the page
			if (Math.abs(xDiff) < Util.g_fBaseImageWidth /4){
				moveToX(0);
			} else {
				// If the base width were 640, a drag of -150 (under 160) snaps back to 0, while
				// -200 targets -640 and turns to the next page.
				if (xDiff < 0) {
					moveToX((int) -Util.g_fBaseImageWidth);
				} else {
					moveToX((int) Util.g_fBaseImageWidth);
				}
			}
			
			return super.ccTouchesEnded(event);
		}
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (isCurrentMenu && mySpeedX == 0) {
			return super.ccTouchesCancelled(event);
		}
		
		return false;
	}
	
	public void setOtherMenu(float x) {
		if (x == 0) {
			prevMenu.hide();
			nextMenu.hide();			
		} else if (x < 0) {
			prevMenu.hide();
			nextMenu.show();
			nextMenu.setXDisplacment(Util.g_fBaseImageWidth + x);
		} else {
			nextMenu.hide();
			prevMenu.show();
			prevMenu.setXDisplacment(x - Util.g_fBaseImageWidth);
		}	
	}
	
	public void setXDisplacment(float x) {
		myX = x;
		setPosition((float)Math.floor(x), 0);
		// Only the current page positions its neighbours; a neighbour is not current, so its own
		// call does not recurse.
		if (isCurrentMenu) {
			setOtherMenu(x);
			
		}
	}
	
	public Boolean canDetect() {
		if (!isCurrentMenu) {
			return false;
		}
		if (mySpeedX != 0) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Example: distance -640 with a duration of 0.5 gives 1280. That value is clamped between the
	 * minimum and maximum, each scaled by Util.scaleX_reverse, and then made negative because the
	 * distance is negative.
	 */
	public void calcSpeed() {
		float distance = myTargetX - myX;
		mySpeedX = Math.abs(distance) / Global.MENUPAGE_MOVE_DURATION;
		mySpeedX = Math.min(mySpeedX, Global.MENUPAGE_SCROLL_SPEED_MAX * Util.scaleX_reverse);
		mySpeedX = Math.max(mySpeedX, Global.MENUPAGE_SCROLL_SPEED_MIN * Util.scaleX_reverse);
		if (distance < 0) {
			mySpeedX = -mySpeedX;
		}
	}
	
	public void moveToX(int x) {
		myTargetX = x;
		calcSpeed();
	}
	
	public void gotoNextMenu() {
		if (isCurrentMenu && mySpeedX == 0) {
			moveToX((int) -Util.g_fBaseImageWidth);
		}
	}
	
	public void gotoPrevMenu() {
		if (isCurrentMenu && mySpeedX == 0) {
			moveToX((int) Util.g_fBaseImageWidth);
		}
	}
	
	public void setCurrentMenu() {
		isCurrentMenu = true;
		show();
		setXDisplacment(0);
		setIsTouchEnabled(true);
	}
	
	public void onExit()
	{
		super.onExit();
		
		unscheduleAllSelectors();
	}
}
