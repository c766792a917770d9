/*
 * Runs a seven-piece drag-and-rotate puzzle drawn over a gray panel, and lets the left door open
 * once every slot is filled and the panel has faded. On touch-down one unfinished part is picked
 * and its grab point is recorded. Dragging it more than 10 units moves it inside a clamped box. On
 * release it is checked against the target slots and angles: on a match it snaps into place and
 * locks, and a tap without movement turns it 45 degrees instead. Per-part boolean arrays carry
 * state between these handlers, and tick polls the filled-slot array to finish the game.
 */
package com.galridex.fusumas.game;

import android.util.Log;
import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room63GameLayer extends RoomGameLayer {	
	
	private CCSprite				myImage;
	private CCSprite				myInputBase;	
	private CCSprite[]				myPart;		
	
	/**
	 * These are target slot centres, indexed by slot. A part snaps when both of its coordinates
	 * are within 10 of a slot's values, e.g. a part released at (200, 628) lands on slot 0 at
	 * (196, 632).
	 */
	int[] PART_X = {196, 244, 220, 234, 266,// 0, 1, 2, 3, 4
				    300, 400};					// 5, 6
	int[] PART_Y = {632, 632, 584, 454, 420,// 0, 1, 2, 3, 4
					320, 320};				// 5, 6
	int[] ROTATION = new int[]{0, 270, 270, 270, 0, 0, 45};
	
	/**
	 * Must match the length of PART_X and PART_Y.
	 */
	private static int 				puzzleSize = 7;
	
	/**
	 * Touch-down point, used only to measure how far the finger has travelled before a drag
	 * starts.
	 */
	private CGPoint 		 		startTouchPt;	
	
	private boolean[] 				setRotating;
	private boolean[] 				setTouchmyPart;
	private boolean[] 				setMovemyPart;
	/**
	 * Indexed by part: true once that part is locked into some slot, after which it can no longer
	 * be picked.
	 */
	private boolean[] 				setFinishPart;
	/**
	 * Indexed by slot, not part: true once any part occupies that slot. tick waits for all seven.
	 */
	private boolean[] 				setOnPart;	
	/**
	 * Offset between the touch and the sprite at touch-down, so the part keeps its grab point
	 * while dragged.
	 */
	private CGPoint         		touchSpOffset;
	
	@Override
	public void createGame() {		
		super.createGame();			
		room = 63;
		myTimeDuration = 0.0f;
		myRoomNumber.setString(room+"");
		touchSpOffset = new CGPoint();
		
		setMyFloor("roomgame/obj_floor10-hd.png");
		setMyCeiling("roomgame/obj_ceiling8-hd.png");
		setMyWall("roomgame/obj_wall10-hd.png");
		setLeftFusuma("roomgame/obj_fusuma12_l-hd.png", DOOR_X, DOOR_Y);
	
		setInput();
	}
	
	private void setInput()
	{		
		myPart = new CCSprite[puzzleSize];
		
		setRotating = new boolean[puzzleSize];
		setTouchmyPart = new boolean[puzzleSize];
		setMovemyPart  = new boolean[puzzleSize];
		setFinishPart  = new boolean[puzzleSize];
		setOnPart  	   = new boolean[puzzleSize];
		myInputBase		= CCSprite.sprite("roomgame/obj_graypanel_base-hd.png");		
		myInputBase.setPosition(Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2));		
		addChild(myInputBase, Global.LAYER_UI + 50);
		
		myImage 		= CCSprite.sprite("roomgame/obj_room63_model-hd.png"); 
		myImage.setPosition(Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2));
		addChild(myImage, Global.LAYER_UI + 51);
						        
		// Parts start scattered at fixed positions and angles. Parts 0 and 1 share an image, as do
		// parts 3 and 5, and those pairs may swap slots.
		myPart[0] = CCSprite.sprite("roomgame/obj_room63_parts02-hd.png");		
		myPart[0].setAnchorPoint(.5f,.5f);
		myPart[0].setPosition(Util.pos(436, 592));
		addChild(myPart[0], Global.LAYER_UI + 52);
		
		myPart[1] = CCSprite.sprite("roomgame/obj_room63_parts02-hd.png");		
		myPart[1].setAnchorPoint(.5f,.5f);
		myPart[1].setPosition(Util.pos(504, 652));
		myPart[1].setRotation(270);
		addChild(myPart[1], Global.LAYER_UI + 52);
		
		myPart[2] = CCSprite.sprite("roomgame/obj_room63_parts04-hd.png");		
		myPart[2].setAnchorPoint(.5f,.5f);
		myPart[2].setPosition(Util.pos(490, 304));
		myPart[2].setRotation(270);
		addChild(myPart[2], Global.LAYER_UI + 52);
		
		myPart[3] = CCSprite.sprite("roomgame/obj_room63_parts01-hd.png");		
		myPart[3].setAnchorPoint(.5f,.5f);
		myPart[3].setPosition(Util.pos(154, 374));
		myPart[3].setRotation(270);
		addChild(myPart[3], Global.LAYER_UI + 52);
		
		myPart[4] = CCSprite.sprite("roomgame/obj_room63_parts05-hd.png");		
		myPart[4].setAnchorPoint(.5f,.5f);
		myPart[4].setPosition(Util.pos(306, 580));
		myPart[4].setRotation(0);
		addChild(myPart[4], Global.LAYER_UI + 52);
		
		myPart[5] = CCSprite.sprite("roomgame/obj_room63_parts01-hd.png");		
		myPart[5].setAnchorPoint(.5f,.5f);
		myPart[5].setPosition(Util.pos(460, 440));
		myPart[5].setRotation(0);
		addChild(myPart[5], Global.LAYER_UI + 52);
		
		myPart[6] = CCSprite.sprite("roomgame/obj_room63_parts03-hd.png");		
		myPart[6].setAnchorPoint(.5f,.5f);
		myPart[6].setPosition(Util.pos(320, 700));
		myPart[6].setRotation(45);
		addChild(myPart[6], Global.LAYER_UI + 52);
	}
	
	private void reorderSelectPart(int part, int zOrder)
	{
		reorderChild(myPart[part], zOrder);
	}
	
	public boolean ccTouchesBegan(MotionEvent event) {			
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
 		 				
 		for(int i=0; i<puzzleSize; i++)
 		{
 			// Because of the break below, only the lowest-index unfinished part under the finger
 			// is selected.
 			if(Util.onTouchSprite(myPart[i], touchPoint) && !setFinishPart[i])
 	 		{ 	 			 	 			
 		 		 		
 	 			setTouchmyPart[i] = true;
 	 			 	 	
 	 			startTouchPt   = touchPoint;
 	 			touchSpOffset = Util.touchSpriteOffset(myPart[i],touchPoint);
	 			
 	 			// bring the selected part to the front
 	 			for(int j=0; j<puzzleSize; j++)
 	 				reorderSelectPart(j, Global.LAYER_UI + 52);
 	 			// All parts are first reset to the common z-order, so only the selected one sits
 	 			// above the rest.
 	 			reorderSelectPart(i, Global.LAYER_UI + 60);
 	 			
 	 			break;
 	 		} 
 		}
 		
 		if(Util.onTouchSprite(myMoveLeftFusuma, touchPoint)){
			// The door only responds once the panel's fade has brought it to zero opacity, and
			// while the door is still at its closed position.
			if(myInputBase.getOpacity() == 0){				
				if(Util.getPos(myMoveLeftFusuma).x == DOOR_X)
					onDoorOpen();										
			}			
		}
		
		touchEnterNextRoomArea(touchPoint);

 		return super.ccTouchesBegan(event);
	}
	
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		for(int i=0; i<puzzleSize; i++)
		{
			// gameClear freezes dragging. setTouchmyPart is set for at most one part per
			// touch-down.
			if(setTouchmyPart[i] && !gameClear)
			{				
				float distance = CGPoint.ccpDistance(startTouchPt, touchPoint);
				Log.i("Room 63", "distance: "+distance);
				// Moves of 10 units or less keep the touch a tap, so the release rotates the part
				// instead of testing a drop.
				if( distance > 10 )
				{
					setMovemyPart[i] = true;					
					myPart[i].setPosition(Util.moveSprite(touchPoint, touchSpOffset));
					
					// Keep the dragged part inside x 120..520 and y 260..780.
					if(Util.getPos(myPart[i]).y < 260)
					{
						myPart[i].setPosition(Util.pos(Util.getPos(myPart[i]).x, 260));
					}
					if(Util.getPos(myPart[i]).y > 780)
					{
						myPart[i].setPosition(Util.pos(Util.getPos(myPart[i]).x, 780));
					}
					if(Util.getPos(myPart[i]).x < 120)
					{
						myPart[i].setPosition(Util.pos(120, Util.getPos(myPart[i]).y));
					}
					if(Util.getPos(myPart[i]).x > 520)
					{
						myPart[i].setPosition(Util.pos(520, Util.getPos(myPart[i]).y));
					}
				}
			}
		}
		
		return super.ccTouchesMoved(event);
	}
	public boolean ccTouchesEnded(MotionEvent event) {	
		
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		// Each pair is tested in both orders. The first call that fills a slot sets setOnPart, so
		// the mirrored call cannot put its part into the same slot.
		setPairedPart(touchPoint, 0, 1);
		setPairedPart(touchPoint, 1, 0);		
		
		setPairedPart(touchPoint, 3, 5);
		setPairedPart(touchPoint, 5, 3);
		
		setNoramlPart(2);
		setNoramlPart(4);
		setNoramlPart(6);
		

		
		return super.ccTouchesEnded(event);
	}
	
	/**
	 * Returns whether part i's current angle fits a slot. whichPart 0 selects the angle for the
	 * part's own slot in setPairedPart; any other value selects the angle for its partner's slot,
	 * or for its own slot in setNoramlPart. Angles are taken mod 360 because repeated 45-degree
	 * taps keep raising the rotation, e.g. 450 counts as 90. Part 0 needs 90 at slot 0 and 270 at
	 * slot 1, and part 1 needs the same angles there, so either part fits either place.
	 */
	private Boolean checkRotation(int i, int whichPart)
	{		
		int rot  = 0;
		int rot1 = 0;
				 
			if(i == 0){
				rot   = 90;
				rot1  = 270;				
			}else if(i == 1){
				rot   = 270;	
				rot1  = 90;
			}else if(i == 3){
				rot   = 45;	
				rot1  = 315;
			}else if(i == 5){
				rot   = 315;	
				rot1  = 45;
			}else if(i == 2){
				// Part 2 fits at any multiple of 90. Otherwise rot and rot1 stay 0, and the check
				// below fails because the angle is not a multiple of 90.
				if( ((int)myPart[i].getRotation()%90) == 0 )
					return true;
			}else if(i == 4){
				rot = 45;
				rot1 = 45;
			}else if(i == 6){
				rot = 315;
				rot1 = 135;
			}
			
			if(whichPart == 0){
				if( ((int)myPart[i].getRotation()%360) == rot ){
					return true;
				}
			}else{
				if( ((int)myPart[i].getRotation()%360) == rot1 ){
					return true;
				}
			}
		
			return false;
	}
	
	/**
	 * Handles release for parts that have only their own slot (2, 4, 6). The part snaps and locks
	 * when it is within 10 of the slot and at the angle from checkRotation(i, 1), e.g. 135 for
	 * part 6. A release after a tap starts a 45-degree turn instead.
	 */
	private void setNoramlPart(int i)
	{
		if(!setFinishPart[i])
		{
			if( (setTouchmyPart[i] || setMovemyPart[i]) && 
					(Util.getPos(myPart[i]).x >= (PART_X[i]-10) && Util.getPos(myPart[i]).x <= (PART_X[i]+10) &&
					 Util.getPos(myPart[i]).y >= (PART_Y[i]-10) && Util.getPos(myPart[i]).y <= (PART_Y[i]+10) ) &&
					 checkRotation(i, 1)
			   )
			{			
				setOnPart[i]   = true;
				setFinishPart[i]   = true;			
				
				Global.playEff(Global.EFF_BUTTON);
				myPart[i].setPosition(Util.pos(PART_X[i], PART_Y[i]));	
			}
			
			// A drag just clears both flags. A tap also clears the touch flag and rotates the
			// part, unless it just locked or a turn is still running.
			if(setTouchmyPart[i] && setMovemyPart[i])
			{
				setTouchmyPart[i] = false;
				setMovemyPart[i] = false;				
			}
			else if(setTouchmyPart[i] && !setMovemyPart[i])
			{						
				setTouchmyPart[i] = false;
				if(!setFinishPart[i] && !setRotating[i])
				{
					setRotating[i] = true;
					myPart[i].runAction(CCSequence.actions(CCRotateBy.action(0.1f, 45.0f),
							CCCallFuncND.action(this, "setRotating", i)));
				}
			}
		}
	}
	
	// parts i and j are interchangeable: part i may fit its own slot or the slot of part j
	private void setPairedPart(CGPoint touchPoint, int i, int j)
	{
		// Once a part is locked this whole method is skipped, so its flags are no longer changed.
		if(!setFinishPart[i])
		{
			if(setTouchmyPart[i] || setMovemyPart[i])
			{
				if((Util.getPos(myPart[i]).x >= (PART_X[i]-10) && Util.getPos(myPart[i]).x <= (PART_X[i]+10) &&
						Util.getPos(myPart[i]).y >= (PART_Y[i]-10) && Util.getPos(myPart[i]).y <= (PART_Y[i]+10)) &&
						this.checkRotation(i, 0) && !setOnPart[i])
				{
					
					setOnPart[i]   = true;
					setFinishPart[i]   = true;
					
					Global.playEff(Global.EFF_BUTTON);  								
					myPart[i].setPosition(Util.pos(PART_X[i], PART_Y[i]));
				}
				else if((Util.getPos(myPart[i]).x >= (PART_X[j]-10) && Util.getPos(myPart[i]).x <= (PART_X[j]+10) &&
						 Util.getPos(myPart[i]).y >= (PART_Y[j]-10) && Util.getPos(myPart[i]).y <= (PART_Y[j]+10)) &&
						 this.checkRotation(i, 1) && !setOnPart[j])
				{
					// Part i lands in slot j, so the filled-slot flag goes to j while the locked
					// flag goes to i.
					setOnPart[j]   = true;
					setFinishPart[i]   = true;
					
 					Global.playEff(Global.EFF_BUTTON);

					myPart[i].setPosition(Util.pos(PART_X[j], PART_Y[j]));
				}
				else if(setTouchmyPart[i] && !setMovemyPart[i] && !setRotating[i])
				{						
					// A tap away from any slot turns the part 45 degrees. setRotating blocks a
					// second turn until the callback clears it.
					setRotating[i] = true;
					myPart[i].runAction(CCSequence.actions( CCRotateBy.action(0.05f, 45.0f), 
							                                CCCallFuncND.action(this, "setRotating", i)
							));	
						
				}
			}
				
			// Flags are cleared on every release of an unfinished part, whether it locked, rotated
			// or was dropped elsewhere.
			setTouchmyPart[i] = false;
			setMovemyPart[i]  = false;
		}
	}
	
	/**
	 * Action callback run after each rotation. data carries the part index passed to CCCallFuncND,
	 * parsed back from its text.
	 */
	public void setRotating(Object sender, Object data)
	{
		int index = Integer.valueOf(data.toString());
		setRotating[index] = false;
	}
	
	/**
	 * True only when all seven slots are filled. A part locked into its partner's slot counts for
	 * that slot.
	 */
	private Boolean checkonPart()
	{				
		for(int i=0; i< puzzleSize; i++)
		{
			if(!setOnPart[i])
				return false;
		}  
		return true;
	}
	
	public void tick(float dt) {	
		super.tick(dt);
		
		if(checkonPart())
		{	
			// gameFinish ensures the unlock sound and one-second fades start only once, even
			// though checkonPart stays true on every later tick.
			if(!gameFinish)
			{
				gameFinish = true;				

				Global.playEff(Global.EFF_UNLOCK);
				myInputBase.runAction(CCFadeOut.action(1.0f));
				myImage.runAction(CCFadeOut.action(1.0f));
				for(int i=0; i<puzzleSize; i++){
					myPart[i].runAction(CCFadeOut.action(1.0f));
				}										
			}
		}
		
	}
}
