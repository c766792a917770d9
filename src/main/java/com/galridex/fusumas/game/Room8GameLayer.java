/*
 * Sets up room 8, where the door opens once the player presses a button placed below the hidden
 * home button rather than solving a puzzle. The press swaps the two buttons, giving home back,
 * plays the button and door sounds, and calls openDoor.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class Room8GameLayer extends RoomGameLayer {


	private CCMenuItemImage myGameClearBtn;


	public void createGame() {
		super.createGame();
		
		room = 8;
		myTimeDuration = 0;
		
		myRoomNumber.setString(room+"");

		this.setMyFloor("roomgame/obj_floor6-hd.png");
		this.setMyCeiling("roomgame/obj_ceiling1-hd.png");
		this.setMyWall("roomgame/obj_wall3-hd.png");

		this.setLeftFusuma("roomgame/obj_fusuma57_l-hd.png",DOOR_X,DOOR_Y);
		
		// The home button starts hidden and disabled; onGameClearClicked restores it.
		myHomeBtn.setIsEnabled(false);
		myHomeBtn.setVisible(false);

		this.setGameClearBtn();

	}

	
	public void setGameClearBtn() {

		myGameClearBtn = CCMenuItemImage
		.item("roomgame/obj_room8_icon-hd.png",
			"roomgame/obj_room8_icon-hd.png", this,
			"onGameClearClicked");
		Boolean payment = false;
		if (payment) {
			myGameClearBtn.setPosition(Util.pos(HOME_X, HOME_Y));
		} else {
			myGameClearBtn.setPosition(Util.pos(HOME_X, HOME_Y
					- 100));
		}

		// The button is anchored at its top centre, so its position sets where its top edge sits.
		myGameClearBtn.setAnchorPoint(0.5f, 1f);
		
		CCMenu myMenu = CCMenu.menu(myGameClearBtn);
		myMenu.setPosition(0, 0);
		this.addChild(myMenu, Global.LAYER_UI + 100);

	}
	
	
	public void onGameClearClicked(Object sender) {
		
		// Hiding and disabling the button makes the press one-shot.
		myGameClearBtn.setIsEnabled(false);
		myGameClearBtn.setVisible(false);
		
		myHomeBtn.setIsEnabled(true);
		myHomeBtn.setVisible(true);
		
		Global.playEff(Global.EFF_BUTTON);
		Global.playEff(Global.EFF_DOOR_OPEN);
		
		this.openDoor();
		
		

	}

	public boolean ccTouchesBegan(MotionEvent event) {

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));

		// Touches go only to the next-room check and the base layer; this room has nothing to
		// drag.
		touchEnterNextRoomArea(touchLocation);
		
		
		return super.ccTouchesBegan(event);
	}
	 
	public void tick(float dt) {
		super.tick(dt);
	}
}
