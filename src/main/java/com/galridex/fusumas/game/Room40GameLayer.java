/*
 * Sets up room 40 as a chain of two puzzles: a safe that opens when tapped while SELECTITEM2 is
 * selected and shows a key the player can take into item slot 2, and a card reader that slides up
 * to reveal two keyholes in turn. All touches are handled in one pass of ccTouchesBegan. Each
 * stage is gated by a sprite's opacity or position, so it only fires after the previous stage's
 * animation has finished. Tapping the second keyhole with SELECTITEM3 selected opens the door, and
 * setup puts the two starting item images in slots 0 and 1.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room40GameLayer extends RoomGameLayer {
	
	/**
	 * The key sprite starts hidden and off-screen and only appears inside the opened safe;
	 * keyHoleA and keyHoleB start fully transparent and fade in as the reader is worked.
	 */
	private CCSprite mySafe, myKey, keyHoleA, keyHoleB;

	private static int SAFE_X = 135, SAFE_Y = 214;
	public void createGame() {

		   super.createGame();
		   room = 40;
		   myTimeDuration = 0;
		   myRoomNumber.setString(room+"");

		   // Set Floor
		   setMyFloor("roomgame/obj_floor8-hd.png");
		   // Set Ceiling
		   setMyCeiling("roomgame/obj_ceiling9-hd.png");
		   // Set Wall
		   setMyWall("roomgame/obj_wall9-hd.png");
		   // Set FUSUMA
		   
		   setLeftFusuma("roomgame/obj_fusuma33_l-hd.png", DOOR_X, DOOR_Y);
		   
		
		   setItem("roomgame/item_key1-hd.png", 0, false);
		   setItem("roomgame/item_keycard-hd.png", 1, false);
		   setCardReader();
		   setSafe();
		   setKey();
		
		   }
	private void setSafe(){
		mySafe = CCSprite.sprite("roomgame/obj_safe_close-hd.png");
        mySafe.setPosition(Util.pos(SAFE_X, SAFE_Y));
        addChild(mySafe, Global.LAYER_UI + 5);
	}
	private void setKey(){
		myKey = CCSprite.sprite("roomgame/obj_key2-hd.png");
		// Parked off-screen as well as hidden, so touches cannot land on it until the safe places
		// it.
		myKey.setPosition(-100, -100);
		myKey.setVisible(false);
		addChild(myKey, Global.LAYER_UI + 5);
	}
	
	public void setCardReader() {
        keyCardReader = CCSprite.sprite("roomgame/obj_room3_lock-hd.png");
        keyCardReader.setPosition(Util.pos(CARDREADER_X, CARDREADER_Y));
        addChild(keyCardReader, Global.LAYER_UI + 5);

        keyHoleA = CCSprite.sprite("roomgame/obj_keyhole1-hd.png");
        keyHoleA.setPosition(Util.pos(CARDREADER_X, CARDREADER_Y));
        addChild(keyHoleA, Global.LAYER_UI + 5);
        keyHoleA.setOpacity(0);
        
        keyHoleB = CCSprite.sprite("roomgame/obj_keyhole2-hd.png");
        // keyHoleB sits 280 units left of the reader and at a lower z-order (LAYER_UI + 2) than
        // the reader's LAYER_UI + 5.
        keyHoleB.setPosition(Util.pos(CARDREADER_X-280, CARDREADER_Y));
        addChild(keyHoleB, Global.LAYER_UI + 2);
        keyHoleB.setOpacity(0);
    }
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
	
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		// Taking the key stores it in slot 2 and sends it back off-screen; this runs before the
		// safe check below.
		if (Util.onTouchSprite(myKey, touchLocation)) {
			setItem("roomgame/item_key2-hd.png", 2, true);
			myKey.setPosition(-100, -100);
			myKey.setVisible(false);
		}	
	
		// The safe opens only while the key is still hidden, itemBox[2] is empty and SELECTITEM2
		// is selected, so tapping the open safe again does nothing while the key is shown.
		if (Util.onTouchSprite(mySafe, touchLocation) && !myKey.getVisible() 
				&& itemBox[2] == null
				&& itemSelected == SELECTITEM2 ) {
			Global.playEff(Global.EFF_SAFE_UNLOCK);
			mySafe.setTexture(CCSprite.sprite("roomgame/obj_safe_open-hd.png").getTexture());
			myKey.setVisible(true);
			myKey.setPosition(Util.pos(SAFE_X-30, SAFE_Y-50));
		}
		

		
		// The exact y comparison and zero opacity let the reader slide up 72 units only once;
		// keyHoleA starts fading in after 0.6 s, just after the 0.5 s slide ends.
		if (Util.onTouchSprite(keyCardReader, touchLocation) && Util.getPos(keyCardReader).y == CARDREADER_Y && keyHoleA.getOpacity() == 0) {
	            keyCardReader.runAction(CCMoveTo.action(0.5f, Util.pos(CARDREADER_X, CARDREADER_Y+72)));
	            keyHoleA.runAction(CCSequence.actions(CCDelayTime.action(0.6f), CCFadeIn.action(1f)));
	                      
	        }else if(Util.onTouchSprite(keyHoleA, touchLocation) && keyHoleA.getOpacity() == 255 && itemSelected == SELECTITEM1){
	        	Global.playEff(Global.EFF_UNLOCK);
	        	keyHoleB.runAction(CCFadeIn.action(1f));
	        }
	        // Last stage, only after keyHoleB has fully faded in: swap in the unlocked reader
	        // texture and open the door.
	        if (Util.onTouchSprite(keyHoleB, touchLocation) && keyHoleB.getOpacity() == 255 && itemSelected == SELECTITEM3) {
	        	keyCardReader.setTexture(CCSprite.sprite("roomgame/obj_room3_unlock-hd.png").getTexture());
	        	Global.playEff(Global.EFF_UNLOCK);
	        	openDoor();
	        }

		touchEnterNextRoomArea(touchLocation);
	    return super.ccTouchesBegan(event);
	}
	
	public void tick(float dt) {

		   super.tick(dt);

	}
}
