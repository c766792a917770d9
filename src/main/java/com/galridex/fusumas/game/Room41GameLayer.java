/*
 * Sets up room 41, where each side of the door has a stack of three draggable panel copies, and
 * the door opens only when the count of left drags equals today's day of the month and the count
 * of right drags equals the current month. ccTouchesBegan grabs the topmost still-opaque panel on
 * a side. ccTouchesMoved slides it between its closed and end positions, and at the end it fades
 * the panel out, counts the drag and queues resetLeftFusumas or resetRightFusumas to put it back.
 * Once the last panel of a stack is dragged away the others turn opaque again, so the stack
 * cycles. tick compares both counts each frame and runs the opening sequence.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import java.util.Calendar;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room41GameLayer extends RoomGameLayer {	
	
	private CCSprite myLeftFusumas [];
	private CCSprite myRightFusumas [];
	/**
	 * Per-panel drag flags; they are Boolean objects, so createGame must set every entry to false
	 * before ccTouchesMoved unboxes them.
	 */
	Boolean canTouchmyLeftFusumas []; 
	Boolean canTouchmyRightFusumas [];
	private int myLeftFusumasorder [];
	private int myRightFusumasorder [];
	/**
	 * Horizontal offset between the touch and the grabbed panel at touch-down, shared by both
	 * sides, so a panel keeps its grab point while dragged.
	 */
	private float fusumaX;

	/**
	 * day and month are the targets, read once at setup, so they stay fixed if the date changes
	 * while in the room; leftCount and rightCount are the drag counts compared with them in tick.
	 */
	int day, month, leftCount, rightCount;
	private static int HINTS_X = 320, HINTS_Y = 710;
	private static int MAXFUSUMAS = 3;
	
	public void createGame() {
		super.createGame();
		room = 41;
		setMoveRightFusuma = false;
		setMoveLeftFusuma = false;
		leftCount = 0;
		rightCount = 0;
		
		myRoomNumber.setString(room+"");
		myLeftFusumas = new CCSprite [MAXFUSUMAS];
		myLeftFusumasorder = new int [MAXFUSUMAS];
		myRightFusumas = new CCSprite [MAXFUSUMAS];
		myRightFusumasorder = new int [MAXFUSUMAS];
		canTouchmyLeftFusumas = new Boolean [MAXFUSUMAS];
		canTouchmyRightFusumas = new Boolean [MAXFUSUMAS]; 
		fusumaX = 0;
		
        // Set Floor
        setMyFloor("roomgame/obj_floor9-hd.png");
        // Set Ceiling
        setMyCeiling("roomgame/obj_ceiling6-hd.png");
        // Set Wall
        setMyWall("roomgame/obj_wall1-hd.png");
        // Set FUSUMA
        setLeftFusuma("roomgame/obj_fusuma25_l-hd.png", DOOR_LEFT_X, DOOR_LEFT_Y);
	    setRightFusuma("roomgame/obj_fusuma25_r-hd.png", DOOR_RIGHT_X, DOOR_RIGHT_Y);
	    
		setMoveHints();
		getCurrentDate();
		
		// Index 0 gets z-order LAYER_UI + 100 and index 2 gets LAYER_UI + 98, so panel 0 is drawn
		// on top of its stack.
		for (int i = 0; i < MAXFUSUMAS; i++) {
			setLeftFusuma("roomgame/obj_fusuma25_l-hd.png", DOOR_LEFT_X, DOOR_LEFT_Y, i);
			canTouchmyLeftFusumas[i] = false;
	        setRightFusuma("roomgame/obj_fusuma25_r-hd.png", DOOR_RIGHT_X, DOOR_RIGHT_Y, i);
	        canTouchmyRightFusumas[i] = false;	
		}

		
	}
	public void setMoveHints(){
	    	CCSprite Hints = CCSprite.sprite("roomgame/obj_calender-hd.png");
	        Hints.setPosition(Util.pos(HINTS_X, HINTS_Y));
	        addChild(Hints, Global.LAYER_UI+10);
	}
	public void getCurrentDate(){
		Calendar c = Calendar.getInstance();
		day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar months are zero-based, so March (2) becomes 3.
		month = c.get(Calendar.MONTH)+1;
	}
	public void setLeftFusuma(String leftFusuma, int x, int y, int i) {
	        myLeftFusumas[i] = CCSprite.sprite(leftFusuma);
	        myLeftFusumas[i].setPosition(Util.pos(x, y));
	        myLeftFusumasorder[i] = Global.LAYER_UI + 100 - i;
	        addChild(myLeftFusumas[i], myLeftFusumasorder[i]);
	}
	public void setRightFusuma(String rightFusuma, int x, int y, int i) {
        myRightFusumas[i] = CCSprite.sprite(rightFusuma);
        myRightFusumas[i].setPosition(Util.pos(x, y));
        myRightFusumasorder[i] = Global.LAYER_UI + 100 - i;
        addChild(myRightFusumas[i], myRightFusumasorder[i]);
}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		// Panels overlap, so the loop stops at the first opaque one hit; it is grabbed only if it
		// is panel 0 or the panel above it has faded out, and its z-order is raised by 100 so it
		// draws over the rest while dragged.
		for(int i=0;i<MAXFUSUMAS;i++){
	        if (Util.onTouchSprite(myLeftFusumas[i], touchLocation)&&myLeftFusumas[i].getOpacity()==255&&!gameFadeIn) {
	            if (i==0||(myLeftFusumas[i-1].getOpacity()!=255)) {
		            reorderChild(myLeftFusumas[i], myLeftFusumas[i].getZOrder() + 100);
		            canTouchmyLeftFusumas[i] = true;
		            fusumaX = Util.baseLoc(touchLocation).x - Util.getPos(myLeftFusumas[i]).x;
	            }
	            break;
	        }
		}
		for(int i=0;i<MAXFUSUMAS;i++){
	        if (Util.onTouchSprite(myRightFusumas[i], touchLocation)&&myRightFusumas[i].getOpacity()==255&&!gameFadeIn) {
		            if (i==0||(myRightFusumas[i-1].getOpacity()!=255)) {
			            reorderChild(myRightFusumas[i], myRightFusumas[i].getZOrder() + 100);
			            canTouchmyRightFusumas[i] = true;
			            fusumaX = Util.baseLoc(touchLocation).x - Util.getPos(myRightFusumas[i]).x;		            	
		            }
		            break;
	        }
        }
		touchEnterNextRoomArea(touchLocation);
	    return super.ccTouchesBegan(event);
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		// Target x for the grabbed panel, keeping the offset recorded at touch-down.
		float moveX = Util.baseLoc(touchLocation).x - fusumaX;
		
		for(int i=0;i<MAXFUSUMAS;i++){
	        if (canTouchmyLeftFusumas[i]&&!gameFadeIn) {
	           	// The panel follows the touch only inside [DOOR_LEFT_END, DOOR_LEFT_X] and is
	           	// clamped to those bounds, so an overshoot lands exactly on DOOR_LEFT_END and the
	           	// equality test below succeeds.
	           	if ((Util.getPos(myLeftFusumas[i]).x >= DOOR_LEFT_END) && (Util.getPos(myLeftFusumas[i]).x <= DOOR_LEFT_X)) {
	            	myLeftFusumas[i].setPosition(Util.pos(moveX, DOOR_LEFT_Y));
	                if (Util.getPos(myLeftFusumas[i]).x >= DOOR_LEFT_X) {
	                	myLeftFusumas[i].setPosition(Util.pos(DOOR_LEFT_X, DOOR_LEFT_Y));
	                }
	                if (Util.getPos(myLeftFusumas[i]).x <= DOOR_LEFT_END) {
	                	myLeftFusumas[i].setPosition(Util.pos(DOOR_LEFT_END, DOOR_LEFT_Y));
	                }
	            }
	            if (Util.getPos(myLeftFusumas[i]).x == DOOR_LEFT_END) {
	            	myLeftFusumas[i].runAction(CCSequence.actions(CCFadeOut.action(0.5f),
							CCCallFuncND.action(this, "resetLeftFusumas", i)));
	                // The count cycles from 1 to day: with day 5 the sixth drag sets it back to 1.
	                leftCount++;
	                if(leftCount>day)
	                	leftCount=1;
	                // When the last panel goes, panels 0 and 1 become opaque again; panel 2 itself
	                // is made opaque in resetLeftFusumas once its fade-out ends.
	                if(i==MAXFUSUMAS-1){
	                    for(int j=0;j<MAXFUSUMAS-1;j++)
                        	myLeftFusumas[j].setOpacity(255);
                    }
	                // Clearing the flag makes this end-of-drag handling run once per drag.
	                canTouchmyLeftFusumas[i] = false;
	                // moveFusumaSound is set back to true on touch end, so the sound plays at most
	                // once per gesture.
	                if(moveFusumaSound==true) {
                    	Global.playEff(Global.EFF_DOOR_OPEN);
                    	moveFusumaSound = false;
                    }
	            }
	        }
		}	
		
		for(int i=0;i<MAXFUSUMAS;i++){		
	        if (canTouchmyRightFusumas[i]&&!gameFadeIn) {
	            if ((Util.getPos(myRightFusumas[i]).x >= DOOR_RIGHT_X) && (Util.getPos(myRightFusumas[i]).x <= DOOR_RIGHT_END)) {
	                myRightFusumas[i].setPosition(Util.pos(moveX, DOOR_RIGHT_Y));
	                if (Util.getPos(myRightFusumas[i]).x >= DOOR_RIGHT_END) {
	                	myRightFusumas[i].setPosition(Util.pos(DOOR_RIGHT_END, DOOR_RIGHT_Y));
	                }
	                if (Util.getPos(myRightFusumas[i]).x <= DOOR_RIGHT_X) {
	                	myRightFusumas[i].setPosition(Util.pos(DOOR_RIGHT_X, DOOR_RIGHT_Y));
	                }
	            }
	            if (Util.getPos(myRightFusumas[i]).x == DOOR_RIGHT_END) {
	                myRightFusumas[i].runAction(CCSequence.actions(CCFadeOut.action(0.5f),
							CCCallFuncND.action(this, "resetRightFusumas", i)));
	            
		                rightCount++;	
		                // Same wrap for the right side against month: in March the fourth drag
		                // resets the count to 1.
		                if(rightCount>month)
		                	rightCount=1;
		            	if(i==MAXFUSUMAS-1){
		                    for(int j=0;j<MAXFUSUMAS-1;j++)
	                        	myRightFusumas[j].setOpacity(255);
                    	}
		                canTouchmyRightFusumas[i] = false;
		                if(moveFusumaSound==true) {
	                    	Global.playEff(Global.EFF_DOOR_OPEN);
	                    	moveFusumaSound = false;
	                    }
	                  }
	            }	 
		}	

	    return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		moveFusumaSound = true;
		for(int i=0;i<MAXFUSUMAS;i++){
			canTouchmyLeftFusumas[i] = false;
		}
		for(int i=0;i<MAXFUSUMAS;i++){
	        canTouchmyRightFusumas[i] = false;
		}

		return super.ccTouchesEnded(event);
	}
	
	/**
	 * Called after the 0.5 s fade-out with the panel index as data, and returns the panel to its
	 * closed x and original z-order. Only the last panel is made opaque here; earlier ones stay
	 * transparent so the next panel down becomes the top.
	 */
	public void resetLeftFusumas(Object sender, Object data) {
        int num = Integer.valueOf(data.toString());
        myLeftFusumas[num].setPosition(Util.pos(DOOR_LEFT_X, DOOR_LEFT_Y));
        reorderChild(myLeftFusumas[num], myLeftFusumasorder[num]);
        if(num==MAXFUSUMAS-1){
                    myLeftFusumas[num].setOpacity(255);
        }
    }
	public void resetRightFusumas(Object sender, Object data) {
		int num = Integer.valueOf(data.toString());
        myRightFusumas[num].setPosition(Util.pos(DOOR_RIGHT_X, DOOR_RIGHT_Y));
        reorderChild(myRightFusumas[num], myRightFusumasorder[num]);
        if(num==MAXFUSUMAS-1){
            myRightFusumas[num].setOpacity(255);
		}
	}
	/**
	 * Hides panel num; the opening sequence in tick calls it for every copy.
	 */
	public void setLeftFusumasVisible(Object sender, Object data) {
        int num = Integer.valueOf(data.toString());
        myLeftFusumas[num].setVisible(false);
    }
	public void setRightFusumasVisible(Object sender, Object data) {
        int num = Integer.valueOf(data.toString());
        myRightFusumas[num].setVisible(false);
    }
	public void tick(float dt) {

		super.tick(dt);
		

	    // gameFadeIn is set at once, so this runs only once and the touch handlers stop
	    // responding; all copies are hidden after 1.5 s while the base panels slide to their ends.
	    if((leftCount == day)&&(rightCount == month)&&!gameFadeIn&&!gameClear){
	     	gameFadeIn = true;
			for (int i = 0; i < MAXFUSUMAS; i++) {
			   	 myLeftFusumas[i].runAction(CCSequence.actions(CCDelayTime.action(1.5f), 
			    			CCCallFuncND.action(this, "setLeftFusumasVisible", i)));
			   	 myRightFusumas[i].runAction(CCSequence.actions(CCDelayTime.action(1.5f), 
			    			CCCallFuncND.action(this, "setRightFusumasVisible", i)));

			}
		    
	     	myMoveLeftFusuma.runAction(CCSequence.actions(CCDelayTime.action(1.5f), 
	     					CCMoveTo.action((Math.abs(Util.getPos(myMoveLeftFusuma).x - DOOR_LEFT_END) / (DOOR_MOVE_VELOCITY - 50)), 
	     					Util.pos(DOOR_LEFT_END, DOOR_LEFT_Y)),
	     					CCCallFunc.action(this, "GameClear")));
	     	myMoveRightFusuma.runAction(CCSequence.actions(CCDelayTime.action(1.5f), 
	     					CCMoveTo.action((Math.abs(Util.getPos(myMoveRightFusuma).x - DOOR_RIGHT_END) / (DOOR_MOVE_VELOCITY - 50)), 
	     					Util.pos(DOOR_RIGHT_END, DOOR_RIGHT_Y)),
	     					CCCallFunc.action(this, "GameClear")));
			Global.playEff(Global.EFF_DOOR_OPEN);
	    }

	}
		
	/**
	 * Runs at the end of the slide sequences and clears gameFadeIn after the base class handling.
	 */
	public void GameClear(){
		super.GameClear();
		gameFadeIn = false;
	}

}
