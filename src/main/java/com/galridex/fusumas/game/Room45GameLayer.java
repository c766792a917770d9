/*
 * Runs a tea-making puzzle: the player opens the tea can, drags it onto myKyusu, fills myKyusu at
 * the pot and drags it onto myYunomi, and then the door opens. myStep holds progress from 1 to 6.
 * ccTouchesBegan picks up a sprite and sets its drag flag. ccTouchesMoved moves the held sprite
 * and advances the step when the finger passes over a target. ccTouchesEnded settles the drag: it
 * confirms the step, rolls it back or returns the sprite to its home spot. Both drags share
 * touchSpOffset.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room45GameLayer extends RoomGameLayer {

	// 房間的變數：
	
	private CCSprite myTable, myTeaCan, myKyusu, myYunomi, myPot, myPotPullOut;
	
	// 遊戲的變數
	private int myStep;
	/**
	 * Home positions in base-image units, passed through Util.pos; a dragged sprite snaps back to
	 * these on release unless a step says otherwise.
	 */
	private static int TEACAN_X = 446, TEACAN_Y = 330;
	private static int KYUSU_X = 370, KYUSU_Y = 330;
	private static int YUNOMI_X = 290, YUNOMI_Y = 320;
	private static int POT_X = 206, POT_Y = 370;
	
	/**
	 * Set in ccTouchesBegan and cleared in ccTouchesEnded; ccTouchesMoved moves a sprite only
	 * while its flag is true.
	 */
	private Boolean setTouchmyKyusu, setTouchmyTeaCan;
	/**
	 * Offset from finger to sprite captured when a drag starts, so the held sprite keeps its place
	 * under the finger instead of jumping its centre there.
	 */
	private CGPoint touchSpOffset;
	
	// **************************************************
	// 遊戲開始處理
	// **************************************************
	public void createGame() {
		
			super.createGame();

			room = 45;
			myRoomNumber.setString(""+room);
			
			// Steps: 1 tap the can open, 2 drag the can over myKyusu, 3 release it there, 4 drag
			// myKyusu over the pot, 5 drag it over myYunomi, 6 release to finish.
			myStep = 1;
			setTouchmyKyusu = false;
			setTouchmyTeaCan = false;
			touchSpOffset = new CGPoint();

			setMyFloor("roomgame/obj_floor5-hd.png");
			setMyCeiling("roomgame/obj_ceiling3-hd.png");
			setMyWall("roomgame/obj_wall5-hd.png");
			setLeftFusuma("roomgame/obj_fusuma18_l-hd.png", DOOR_X, DOOR_Y);

			setTable();

			setGameFail();
		
	}
	
	private void setTable() {
		myTable = CCSprite.sprite("roomgame/obj_room45_table-hd.png");
		myTable.setPosition(Util.pos(Util.g_fBaseImageWidth / 2, 260));
		addChild(myTable, Global.LAYER_UI + 10);
		
		// Z-orders put the can (+16) above myKyusu (+15) and both above myYunomi (+11) and the
		// table (+10), so the dragged can draws on top of myKyusu.
		myTeaCan = CCSprite.sprite("roomgame/obj_room45_teacan-hd.png");
		myTeaCan.setPosition(Util.pos(TEACAN_X, TEACAN_Y));
		addChild(myTeaCan, Global.LAYER_UI + 16);
		
		myKyusu = CCSprite.sprite("roomgame/obj_kyusu_put-hd.png");
		myKyusu.setPosition(Util.pos(KYUSU_X, KYUSU_Y));
		addChild(myKyusu, Global.LAYER_UI + 15);
		
		myYunomi = CCSprite.sprite("roomgame/obj_yunomi-hd.png");
		myYunomi.setPosition(Util.pos(YUNOMI_X, YUNOMI_Y));
		addChild(myYunomi, Global.LAYER_UI + 11);
		
		myPot = CCSprite.sprite("roomgame/obj_room45_pot-hd.png");
		myPot.setPosition(Util.pos(POT_X, POT_Y));
		addChild(myPot, Global.LAYER_UI + 10);
		
		myPotPullOut = CCSprite.sprite("roomgame/obj_room45_hotwater-hd.png");
		myPotPullOut.setPosition(Util.pos(POT_X, POT_Y));
		addChild(myPotPullOut, Global.LAYER_UI + 16);
		// The hot-water overlay sits on the pot fully transparent and shows only through the fade
		// actions in the touch handlers.
		myPotPullOut.setOpacity(0);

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
		
		if( Util.onTouchSprite(myTeaCan, touchLocation) && !gameFinish) {
			// The first tap only opens the can in place: it rises 10 units and takes the open
			// texture. Dragging starts with the next touch.
			if (myStep == 1) {
				myStep ++;
				myTeaCan.setPosition(Util.pos(TEACAN_X, TEACAN_Y+10));
				myTeaCan.setTexture(CCSprite.sprite("roomgame/obj_room45_teacan_open-hd.png").getTexture());
			} else if (myStep == 2) {
				setTouchmyTeaCan = true;
				touchSpOffset = Util.touchSpriteOffset(myTeaCan, touchLocation);
			}
		}
		
		// myKyusu can be dragged only from step 3 on, after the can has reached it.
		if( Util.onTouchSprite(myKyusu, touchLocation) && !gameFinish && myStep >= 3) {
			setTouchmyKyusu = true;
			touchSpOffset = Util.touchSpriteOffset(myKyusu, touchLocation);
		}

		touchEnterNextRoomArea(touchLocation);
		
		return super.ccTouchesBegan(event);
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		
		if (setTouchmyTeaCan) {
			myTeaCan.setPosition(Util.moveSprite(touchLocation, touchSpOffset));
			
			// Passing over myKyusu while holding the can at step 2 moves to step 3 at once;
			// release then confirms or undoes it.
			if( Util.onTouchSprite(myKyusu, touchLocation) && myStep == 2 ) {
				myStep++;
				myKyusu.setTexture(CCSprite.sprite("roomgame/obj_kyusu_open-hd.png").getTexture());
			}
		}
		
		if (setTouchmyKyusu) {
			myKyusu.setPosition(Util.moveSprite(touchLocation, touchSpOffset));
			
			// The step 4 to 5 pass fades the water in over 0.5 s. Later passes fade it out only
			// once it is fully opaque (255), so a fade-in still running is left alone.
			if (Util.onTouchSprite(myPot, touchLocation) && myStep == 4) {
				myStep++;
				myPotPullOut.runAction(CCFadeIn.action(0.5f));
			} else if (Util.onTouchSprite(myPot, touchLocation) && myPotPullOut.getOpacity() == 255 )  {
				myPotPullOut.runAction(CCFadeOut.action(0.5f));
			}
			
			if (Util.onTouchSprite(myYunomi, touchLocation) && myStep == 5) {
				myStep++;
				myKyusu.setTexture(CCSprite.sprite("roomgame/obj_kyusu_open_teapour-hd.png").getTexture());
				myYunomi.setTexture(CCSprite.sprite("roomgame/obj_yunomi_tea-hd.png").getTexture());
			}
		}
		
		return super.ccTouchesMoved(event);

	}

	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));

		// Any visible hot water fades out on every release, whatever was being dragged.
		if (myPotPullOut.getOpacity() > 0) {
			myPotPullOut.runAction(CCFadeOut.action(0.5f));
		}
		
		// A release over myKyusu confirms step 3 to 4 and sends the can home. A release elsewhere
		// at step 3 drops back to step 2 and shows myKyusu closed again, so the can must pass over
		// it again.
		if (Util.onTouchSprite(myKyusu, touchLocation) && myStep == 3 && setTouchmyTeaCan    ) {
			myStep++;
			myKyusu.setTexture(CCSprite.sprite("roomgame/obj_kyusu_open_tea-hd.png").getTexture());
			myTeaCan.setTexture(CCSprite.sprite("roomgame/obj_room45_teacan-hd.png").getTexture());
			setTouchmyTeaCan = false;
			myTeaCan.setPosition(Util.pos(TEACAN_X, TEACAN_Y));
			// 這裡記得換茶倉的圖片成沒打開的
		} else if ( setTouchmyTeaCan && myStep == 3 ) {
			myStep--;
			myKyusu.setTexture(CCSprite.sprite("roomgame/obj_kyusu_put-hd.png").getTexture());
			setTouchmyTeaCan = false;
			myTeaCan.setPosition(Util.pos(TEACAN_X, TEACAN_Y));
		} else if ( setTouchmyTeaCan) {
			setTouchmyTeaCan = false;
			myTeaCan.setPosition(Util.pos(TEACAN_X, TEACAN_Y));
		}
		
		// At step 5, filled but not poured, myKyusu stays at (210, 314) near the pot instead of
		// going home. Step 6 sends it home and opens the door.
		if (setTouchmyKyusu && myStep == 5) {
			myKyusu.setTexture(CCSprite.sprite("roomgame/obj_kyusu_put-hd.png").getTexture());
			setTouchmyKyusu = false;
			myKyusu.setPosition(Util.pos(210, 314));
		} else if (setTouchmyKyusu && myStep == 6) {
			myKyusu.setTexture(CCSprite.sprite("roomgame/obj_kyusu_put-hd.png").getTexture());
			setTouchmyKyusu = false;
			myKyusu.setPosition(Util.pos(KYUSU_X, KYUSU_Y));
			gameFinish = true;
			onDoorOpen();
		} else if (setTouchmyKyusu) {
			setTouchmyKyusu = false;
			myKyusu.setPosition(Util.pos(KYUSU_X, KYUSU_Y));
		}

		return super.ccTouchesEnded(event);
	}

}
