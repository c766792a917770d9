/*
 * Builds a room where two fogged windows hide a random four-digit code, and rubbing a window
 * clears its fog and fades in the number behind it. randomNumber runs before setWindow so the
 * labels show the drawn values, and createGame then joins them into finalNumber. ccTouchesMoved
 * does the rubbing. ccTouchesBegan passes touches to the calculator check and the next-room area.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class Room46GameLayer extends RoomGameLayer {

	private CCSprite myLeftWindow, myRightWindow, myLeftWindowCondensation, myRightWindowCondensation;
	private static int LEFTWINDOW_X = 100, LEFTWINDOW_Y = 500;
	private static int RIGHTWINDOW_X = 520, RIGHTWINDOW_Y = 380;
	private int leftNum, rightNum;
	private CCLabel leftLabel, rightLabel;
	Boolean cleanFlag;
	
	
	// **************************************************
	// 遊戲開始處理
	// **************************************************
	public void createGame() {
			super.createGame();
			
			room = 46;
			myRoomNumber.setString(""+room);
			
			cleanFlag = false;

			setMyFloor("roomgame/obj_floor6-hd.png");
			setMyCeiling("roomgame/obj_ceiling1-hd.png");
			setMyWall("roomgame/obj_wall3-hd.png");
			setLeftFusuma("roomgame/obj_fusuma62_l-hd.png", DOOR_X, DOOR_Y);
			// Lifts the door to LAYER_UI+50, above the windows (+5), labels (+8) and fog (+10).
			reorderChild(myMoveLeftFusuma, Global.LAYER_UI + 50 );

			setCardReader();
			setCalculator();
			randomNumber();
			setWindow();
			
			// For example, leftNum 47 and rightNum 3 give 47*100+3 = 4703. leftNum is at least 10,
			// so the result always has four digits (1000 to 9999).
			finalNumber = leftNum * 100 + rightNum;
	}
	
	/**
	 * Math.random() returns a value in [0,1), so leftNum is 10 + 0..89, which is 10..99, and
	 * rightNum is 0..99.
	 */
	private void randomNumber() {
		leftNum = 0; rightNum = 0;
		
		// 左 = 10~99
		leftNum = 10 + (int)(Math.random() * 90);
		// 右 = 0~99
		rightNum = (int)(Math.random() * 100);
	}

	
	private void setWindow() {
		
		myLeftWindow = CCSprite.sprite("roomgame/obj_room46_window-hd.png");
		myLeftWindow.setPosition(Util.pos(LEFTWINDOW_X, LEFTWINDOW_Y));
		addChild(myLeftWindow, Global.LAYER_UI + 5 );
		
		// The fog at +10 covers the label at +8, so the number stays hidden until the fog's
		// opacity falls.
		myLeftWindowCondensation = CCSprite.sprite("roomgame/obj_room46_window_condensation-hd.png");
		myLeftWindowCondensation.setPosition(Util.pos(LEFTWINDOW_X, LEFTWINDOW_Y));
		addChild(myLeftWindowCondensation, Global.LAYER_UI + 10 );
		
		myRightWindow = CCSprite.sprite("roomgame/obj_room46_window-hd.png");
		myRightWindow.setPosition(Util.pos(RIGHTWINDOW_X, RIGHTWINDOW_Y));
		addChild(myRightWindow, Global.LAYER_UI + 5 );
		
		myRightWindowCondensation = CCSprite.sprite("roomgame/obj_room46_window_condensation-hd.png");
		myRightWindowCondensation.setPosition(Util.pos(RIGHTWINDOW_X, RIGHTWINDOW_Y));
		addChild(myRightWindowCondensation, Global.LAYER_UI + 10 );
		
		leftLabel = CCLabel.makeLabel(""+leftNum, "Marker Felt", 40);
		leftLabel.setColor(ccColor3B.ccWHITE);
		leftLabel.setPosition(Util.pos(LEFTWINDOW_X, LEFTWINDOW_Y));
		addChild(leftLabel, Global.LAYER_UI + 8 );
		leftLabel.setOpacity(0);
		
		// 需要處理一下右邊的數字，如果是個位數，讓他前面加上0
		if( rightNum < 10 ) {
			// Shows 3 as "03", so the two windows read as the four digits of finalNumber.
			rightLabel = CCLabel.makeLabel("0"+rightNum, "Marker Felt", 40);
		} else {
		rightLabel = CCLabel.makeLabel(""+rightNum, "Marker Felt", 40);
		}
		rightLabel.setColor(ccColor3B.ccWHITE);
		rightLabel.setPosition(Util.pos(RIGHTWINDOW_X, RIGHTWINDOW_Y));
		addChild(rightLabel, Global.LAYER_UI + 8 );
		rightLabel.setOpacity(0);
	}


	
	// **************************************************
	// 定時執行
	// **************************************************
	public void tick(float dt) {
		super.tick(dt);
	}

	// **************************************************
	// 觸控 手指一碰到螢幕
	// **************************************************
	public boolean ccTouchesBegan(MotionEvent event) {

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		
		checkTouchCalculator(touchLocation);


		touchEnterNextRoomArea(touchLocation);

		return super.ccTouchesBegan(event);
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		
			// Both windows share cleanFlag. It is cleared once the finger is on neither window, so
			// each rub into a window counts once.
			if( Util.onTouchSprite(myLeftWindowCondensation, touchLocation) && myLeftWindowCondensation.getOpacity() > 0 && !gameFinish) {
				if(!cleanFlag) {
					cleanFlag = true;
					// Each rub takes 5 off the fog and adds 5 to the label. From the sprite's
					// starting opacity of 255, 51 rubs (255/5) bring the fog to 0 and the label to
					// 255.
					myLeftWindowCondensation.setOpacity(myLeftWindowCondensation.getOpacity()-5);
					leftLabel.setOpacity(leftLabel.getOpacity()+5);
				}
			} else if (!Util.onTouchSprite(myRightWindowCondensation, touchLocation)) {
				cleanFlag = false;
			}
			
			// gameFinish stops rubbing once the door has opened.
			if ( Util.onTouchSprite(myRightWindowCondensation, touchLocation) && myRightWindowCondensation.getOpacity() > 0 && !gameFinish ) {
				if(!cleanFlag) {
					cleanFlag = true;
					myRightWindowCondensation.setOpacity(myRightWindowCondensation.getOpacity()-5);
					rightLabel.setOpacity(rightLabel.getOpacity()+5);
				}
			} else if (!Util.onTouchSprite(myLeftWindowCondensation, touchLocation)) {
				cleanFlag = false;
			}

		return super.ccTouchesMoved(event);

	}

}
