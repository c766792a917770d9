/*
 * Runs a sorting room: ten burnable and ten non-burnable rubbish sprites are scattered over twenty
 * fixed spots, and the player drags each kind off its own side of the screen. createGame builds
 * the scene and calls setRubbish, which places the rubbish using the shuffled spot numbers from
 * randomizeArray. A touch that begins on rubbish picks one piece to drag, recording its start
 * position and finger offset; moves make it follow the finger; release either slides it off screen
 * and counts it, or snaps it back. Once all twenty are counted, the man becomes draggable, and a
 * downward swipe on him calls ClearRubbish, which moves him away and then opens the door.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room50GameLayer extends RoomGameLayer {

	private static int MAXRUBBISH = 10;
	private static int TOTALMAXRUBBISH = 20;
	private static int LEFTHINTS_X = 110;
	private static int LEFTHINTS_Y = 560;
	private static int RIGHTHINTS_X = 530;
	private static int RIGHTHINTS_Y = 560;

	private CCSprite myMan;
	
	private CCSprite [] myBurnRubbish;
	private CCSprite [] myNotBurnRubbish;
	
	private CCSprite myLeftHints;
	private CCSprite myRightHints;
	
	/**
	 * Permutation of the spot numbers 1 to 20: slots 0 to 9 give the spots of the burnable
	 * rubbish, and slots 10 to 19 give the spots of the non-burnable rubbish.
	 */
	private int[] myRandomNumber; 
	
	/**
	 * One drag flag per sprite, set on touch down and cleared on release; only the first sprite
	 * hit by a touch gets its flag set.
	 */
	private Boolean[] setMoveBurnRubbish; 		
	private Boolean[] setMoveNotBurnRubbish;	
	private Boolean setMoveMan;
	
	private CGPoint dragStartPosition;  		//Where the dragged rubbish was when the drag began
	private CGPoint initialManLocation; 	//Get the value of a touch location for move the Man
	private CGPoint touchSpOffset; 		//Get the offset of the sprite and touch location, then add it to the sprite
	/**
	 * Number of rubbish pieces dropped on their correct side; the man can only be dragged once
	 * this reaches TOTALMAXRUBBISH.
	 */
	private int countFinish;
	
	//Initialise
	@Override
	public void createGame () {
		super.createGame();
		
		room = 50; 
		myTimeDuration = 0.0f; // 0 seconds
		myRoomNumber.setString(String.valueOf(room));
		
		dragStartPosition = new CGPoint();
		initialManLocation = new CGPoint();
		touchSpOffset = new CGPoint();
		
		//Set Background
		setMyFloor("roomgame/obj_floor8-hd.png");
		setMyCeiling("roomgame/obj_ceiling9-hd.png");
		setMyWall("roomgame/obj_wall9-hd.png");
		
		//Add Door
		setLeftFusuma("roomgame/obj_fusuma33_l-hd.png", DOOR_X, DOOR_Y);
		// Raised above the wall layers so the fusuma draws over the background, below the man at
		// LAYER_UI + 3.
		reorderChild(myMoveLeftFusuma, Global.LAYER_UI + 2);
		
		setRubbish();

	}
	
	private void setRubbish() {

		myBurnRubbish = new CCSprite[MAXRUBBISH];
		myNotBurnRubbish = new CCSprite[MAXRUBBISH];
		myRandomNumber = new int[TOTALMAXRUBBISH];
		setMoveBurnRubbish = new Boolean[MAXRUBBISH];
		setMoveNotBurnRubbish = new Boolean[MAXRUBBISH];
		
		setMoveMan = false;
		// Reset here so each new game starts with no rubbish sorted.
		countFinish = 0;
		
		//Add Old Man Sprite
		myMan = CCSprite.sprite("roomgame/obj_room50_oyaji-hd.png");
		myMan.setPosition(Util.pos(Util.g_fBaseImageWidth / 2.0f, 240)); 
		addChild(myMan, Global.LAYER_UI + 3);
		
		//Add hints of rubbish
		myLeftHints = CCSprite.sprite("roomgame/obj_hint_gartbage_burn-hd.png");
		myLeftHints.setPosition(Util.pos(LEFTHINTS_X, LEFTHINTS_Y)); 
		addChild(myLeftHints, Global.LAYER_UI + 1);
		myRightHints = CCSprite.sprite("roomgame/obj_hint_gartbage_notburn-hd.png");
		myRightHints.setPosition(Util.pos(RIGHTHINTS_X, RIGHTHINTS_Y)); 
		addChild(myRightHints, Global.LAYER_UI + 1);

		//Add both types of rubbish with a random z-order
		for (int i = 0; i < MAXRUBBISH; i++) {
			
			myBurnRubbish[i] = CCSprite.sprite("roomgame/obj_gartbage_burn-hd.png");
			// Math.random() * 20 truncates to 0 to 19, so each piece gets a z-order from LAYER_UI
			// + 20 to LAYER_UI + 39 and stacks above the man and the hints.
			addChild(myBurnRubbish[i], Global.LAYER_UI + 20 + (int)(Math.random() * 20));
			setMoveBurnRubbish[i] = false;
			
			myNotBurnRubbish[i] = CCSprite.sprite("roomgame/obj_gartbage_notburn-hd.png");
			addChild(myNotBurnRubbish[i], Global.LAYER_UI + 20 + (int)(Math.random() * 20));
			setMoveNotBurnRubbish[i] = false;
		}
		
		// Must run after the sprites exist and before the placement loop, which reads
		// myRandomNumber.
		randomizeArray();
		
		//Set randomize position for each rubbish 
		for (int i = 0; i < TOTALMAXRUBBISH; i++) {
			
			// The combined index i covers both arrays. For example, if myRandomNumber[3] is 14,
			// burnable piece 3 goes to (494, 316); if myRandomNumber[12] is 1, non-burnable piece
			// 2 goes to (128, 200). Because the numbers form a permutation of 1 to 20, each spot
			// is used exactly once.
			if (i < MAXRUBBISH) {
				
				switch (myRandomNumber[i]) {
				
					case 1: myBurnRubbish[i].setPosition(Util.pos(128, 200));
					break;
					case 2: myBurnRubbish[i].setPosition(Util.pos(174, 256));
					break;
					case 3: myBurnRubbish[i].setPosition(Util.pos(180, 312));
					break;
					case 4: myBurnRubbish[i].setPosition(Util.pos(222, 220));
					break;
					case 5: myBurnRubbish[i].setPosition(Util.pos(242, 280));
					break;
					case 6: myBurnRubbish[i].setPosition(Util.pos(250, 340));
					break;
					case 7: myBurnRubbish[i].setPosition(Util.pos(292, 234));
					break;
					case 8: myBurnRubbish[i].setPosition(Util.pos(312, 298));
					break;
					case 9: myBurnRubbish[i].setPosition(Util.pos(312, 378));
					break;
					case 10: myBurnRubbish[i].setPosition(Util.pos(360, 214));
					break;
					case 11: myBurnRubbish[i].setPosition(Util.pos(370, 302));
					break;
					case 12: myBurnRubbish[i].setPosition(Util.pos(400, 390));
					break;
					case 13: myBurnRubbish[i].setPosition(Util.pos(448, 210));
					break;
					case 14: myBurnRubbish[i].setPosition(Util.pos(494, 316));
					break;
					case 15: myBurnRubbish[i].setPosition(Util.pos(524, 258));
					break;
					case 16: myBurnRubbish[i].setPosition(Util.pos(534, 204));
					break;
					case 17: myBurnRubbish[i].setPosition(Util.pos(456, 332));
					break;
					case 18: myBurnRubbish[i].setPosition(Util.pos(428, 286));
					break;
					case 19: myBurnRubbish[i].setPosition(Util.pos(406, 220));
					break;
					case 20: myBurnRubbish[i].setPosition(Util.pos(350, 360));
					break;
				}  	
			}  else if (i >= MAXRUBBISH) {
				
				switch (myRandomNumber[i]) {
				
					case 1: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(128, 200));
					break;
					case 2: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(174, 256));
					break;
					case 3: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(180, 312));
					break;
					case 4: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(222, 220));
					break;
					case 5: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(242, 280));
					break;
					case 6: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(250, 340));
					break;
					case 7: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(292, 234));
					break;
					case 8: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(312, 298));
					break;
					case 9: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(312, 378));
					break;
					case 10: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(360, 214));
					break;
					case 11: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(370, 302));
					break;
					case 12: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(400, 390));
					break;
					case 13: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(448, 210));
					break;
					case 14: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(494, 316));
					break;
					case 15: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(524, 258));
					break;
					case 16: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(534, 204));
					break;
					case 17: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(456, 332));
					break;
					case 18: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(428, 286));
					break;
					case 19: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(406, 220));
					break;
					case 20: myNotBurnRubbish[i-MAXRUBBISH].setPosition(Util.pos(350, 360));
					break;
				}  	
			}
		} 

	}
	
	private void randomizeArray() {
		
		for (int i = 0; i < TOTALMAXRUBBISH; i++) {
			
			// Starting from the identity 1..20, swaps only reorder values, so the array stays a
			// permutation with no duplicates.
			myRandomNumber[i] = i + 1;		//Store the array number 1 to 20
		}
		
		for (int i =0; i < 40; i++){		// Swap numbers in myRandomNumber
			
			// Both indices fall in 0 to 19; when num1 equals num2 the swap changes nothing.
			int num1 = (int)(Math.random() * TOTALMAXRUBBISH);
			int num2 = (int)(Math.random() * TOTALMAXRUBBISH);
			int tmp = myRandomNumber[num1];
			myRandomNumber[num1] = myRandomNumber[num2];
			myRandomNumber[num2] = tmp;
		}
	}
		
	@Override
	public boolean ccTouchesBegan( MotionEvent event ) {

		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(0), event.getY(0)));
		
		// Only the primary pointer starts a drag; other fingers still reach the next-room check
		// and the superclass.
		if (event.getActionIndex() == 0 ) {
			
			// The loop stops at the first hit, checking the burnable piece before the non-burnable
			// one at each index. When pieces overlap, the lower index wins, whatever their
			// z-order.
			for (int i = 0; i < MAXRUBBISH; i++) {
				//Start dragging the touched rubbish
				if ( Util.onTouchSprite(myBurnRubbish[i], touch) && (!gameFinish)  ) {
					
						dragStartPosition = Util.getPos(myBurnRubbish[i]); 
						setMoveBurnRubbish[i] = true;
						// The offset between finger and sprite is kept, so the sprite does not
						// jump to centre on the finger while it moves.
						touchSpOffset = Util.touchSpriteOffset(myBurnRubbish[i], touch);
					
					break;
					
				} else	if ( Util.onTouchSprite(myNotBurnRubbish[i], touch) && (!gameFinish) ) {
					
					dragStartPosition = Util.getPos(myNotBurnRubbish[i]); 
					setMoveNotBurnRubbish[i] = true;
					touchSpOffset = Util.touchSpriteOffset(myNotBurnRubbish[i], touch);
					
					break;
				}
			}
			
			// The man is draggable only after every piece has been sorted; his touch point is
			// stored so a later move can measure the swipe.
			if (Util.onTouchSprite(myMan, touch) && (!gameFinish) && countFinish == TOTALMAXRUBBISH) {
				
				setMoveMan = true;
				initialManLocation = touch;
			}
			
		}
		
		touchEnterNextRoomArea(touch);
		return super.ccTouchesBegan(event);
	}
	
	@Override
	public boolean ccTouchesMoved( MotionEvent event ) {

		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		if ( event.getActionIndex() == 0 ) {
			
			for (int i = 0; i < MAXRUBBISH; i++) {
				//Moves the burn sprite while the flag is active
				if ( (setMoveBurnRubbish[i]) && (!gameFinish) ) {

					// Every piece whose flag is set follows the same finger, using the offset
					// recorded when the touch began.
					myBurnRubbish[i].setPosition( Util.moveSprite(touch, touchSpOffset) );
					
				}	//Moves the not burn sprite while the flag is active
				else if ( (setMoveNotBurnRubbish[i]) && (!gameFinish) ) {

					myNotBurnRubbish[i].setPosition( Util.moveSprite(touch, touchSpOffset) );
				}
			}

			// In GL coordinates y grows upward, so this fires once the finger has moved 40 or more
			// units down from where it touched the man. The flag is cleared first, so ClearRubbish
			// runs once per swipe.
			if ( (initialManLocation.y - touch.y >= 40) && (setMoveMan) ) {
			
				setMoveMan = false;
				ClearRubbish();
			}
			
		}
		
		return super.ccTouchesMoved(event);
	}
	
	@Override
	public boolean ccTouchesEnded( MotionEvent event ) {
		
		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		if ( event.getActionIndex() == 0 ) {
	
			for (int i = 0; i < MAXRUBBISH; i++) {
				//if active when screen release the finger 
				if (setMoveBurnRubbish[i]) { 	
					
					// The drop test uses the finger position through Util.baseLoc, not the sprite
					// position.
					if (Util.baseLoc(touch).x <= 40) {					// Move the rubbish if it is dropped on the left side
						myBurnRubbish[i].runAction(CCMoveBy.action(0.5f, CGPoint.ccp(-500, 0)));
						// The 500-unit slide carries the piece off the left edge. The piece is
						// counted at once, before the animation ends.
						countFinish ++;
	
					} else { 													//when the rubbish is dropped in any other place, move it back to initial location
						// dragStartPosition was read with Util.getPos, and Util.pos converts it
						// back, so the piece returns to where the drag began.
						myBurnRubbish[i].setPosition(Util.pos(dragStartPosition));
					}
					// Cleared in both branches, so a release always ends the drag.
					setMoveBurnRubbish[i] = false;
	
				} else if (setMoveNotBurnRubbish[i]) { //if active to check status
	
					// Non-burnable rubbish counts only when the finger is released at base x 600
					// or more, the mirror of the left-side rule.
					if (Util.baseLoc(touch).x >= 600) {					// Move the rubbish if it is dropped on the right side
						myNotBurnRubbish[i].runAction(CCMoveBy.action(0.5f, CGPoint.ccp(500, 0)));
						countFinish ++;
						
					} else { 												//when the rubbish is dropped in any other place, move it back to initial location
						myNotBurnRubbish[i].setPosition(Util.pos(dragStartPosition));
					}
					setMoveNotBurnRubbish[i] = false;
				}
			}

		}
		
		return super.ccTouchesEnded(event);
	}
	
	private void ClearRubbish() {

		// The count is checked again here, so the swipe has no effect unless every piece has been
		// sorted.
		if (countFinish == TOTALMAXRUBBISH) {

			// The door opens only after the man's 1-second, 200-unit move down finishes, because
			// CCSequence runs its actions in order. CCCallFunc looks up onDoorOpen by name, so a
			// method with that name must exist on this layer.
			myMan.runAction(CCSequence.actions(CCMoveBy.action(1.0f, CGPoint.ccp(0, -200)),
									CCCallFunc.action(this, "onDoorOpen")));
			}
		}

	@Override
	public void tick(float dt) {

		// This room adds no per-frame logic; every frame goes to the shared room update.
		super.tick(dt);
		
	}
	
}
