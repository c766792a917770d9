/*
 * Runs a code-entry room in which buttons A, B and C stand for 1, 2 and 3 and must be pressed in
 * the order held in ButtonArray. count is the index of the next expected entry. Each correct press
 * advances it, any wrong press resets it to 0, and tick opens the door once count reaches 8.
 * Presses are ignored once gameClear is set.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class Room13GameLayer extends RoomGameLayer{
	
	public static int BUTTON_Y = 460;
	public static int BUTTONA_X = 480;
	public static int BUTTONB_X = 540;
	public static int BUTTONC_X = 600;
	/**
	 * The code to enter, read with A=1, B=2 and C=3, is A B B C A C C A.
	 */
	private int ButtonArray[] = {1,2,2,3,1,3,3,1};
	/**
	 * Number of correct presses in a row, which is also the index of the next expected value; it
	 * starts at 0 as a field default.
	 */
	private int count;
	/**
	 * Stores the value matched at each step of the sequence.
	 */
	private int countBtnArray[];
	
	@Override
	public void createGame(){
		super.createGame();

		room = 13;
		myTimeDuration = 0;
		
		myRoomNumber.setString(String.valueOf(room));
		
		// record of correctly pressed buttons
		countBtnArray = new int[8];
		
		setMyFloor("roomgame/obj_floor10-hd.png");
		setMyCeiling ("roomgame/obj_ceiling8-hd.png");
		setMyWall("roomgame/obj_wall10-hd.png");
		setLeftFusuma("roomgame/obj_fusuma32_l-hd.png", DOOR_X,DOOR_Y);
		setTips("roomgame/obj_gaku1-hd.png", "roomgame/obj_room13_code-hd.png");
		

		setButton();
	}
	
	public void setButton(){
		// Off is the normal image and on the selected image, so a button looks lit only while it
		// is held.
		CCMenuItemImage ButtonA = CCMenuItemImage.item("roomgame/btn_black_off-hd.png","roomgame/btn_black_on-hd.png", this, "onBtnAClick");
		ButtonA.setPosition(Util.pos(BUTTONA_X,BUTTON_Y));
		
		CCMenuItemImage ButtonB = CCMenuItemImage.item("roomgame/btn_black_off-hd.png","roomgame/btn_black_on-hd.png", this, "onBtnBClick");
		ButtonB.setPosition(Util.pos(BUTTONB_X,BUTTON_Y));
		
		CCMenuItemImage ButtonC = CCMenuItemImage.item("roomgame/btn_black_off-hd.png","roomgame/btn_black_on-hd.png", this, "onBtnCClick");
		ButtonC.setPosition(Util.pos(BUTTONC_X,BUTTON_Y));
		
		CCMenu myItem = CCMenu.menu(ButtonA,ButtonB,ButtonC);
		addChild(myItem,Global.LAYER_UI+10);	
		myItem.setPosition(0,0);
	}
	
	public void onBtnAClick(Object Sender){
        if (!gameClear) {
        	Global.playEff(Global.EFF_BUTTON);
            if(ButtonArray[count] == 1)
            {
                countBtnArray[count] = 1;
                count++;
            }else{
				// A wrong press resets count to 0 without counting itself as a first step. For
				// example, after A and B, a press of A (where B is expected) leaves count at 0,
				// and A must be pressed again to restart.
				count = 0;
            }
        }
	}
	
	public void onBtnBClick(Object Sender){
        if (!gameClear) {
        	Global.playEff(Global.EFF_BUTTON);
            if (ButtonArray[count] == 2)
				{
                countBtnArray[count] = 2;
				count++;
				}
				else
					count = 0;
        }
	}
	@Override
	public void onBtnCClick(Object Sender){
        if (!gameClear) {
            Global.playEff(Global.EFF_BUTTON);
            if (ButtonArray[count] == 3)
				{
                countBtnArray[count] = 3;
                count++;
				}
				else
					count = 0;
        }		
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event){
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		touchEnterNextRoomArea(touchLocation);
				
		return super.ccTouchesBegan(event);
	}
	
	@Override
	public void tick(float dt){
		super.tick(dt);
		// all eight buttons pressed in the right order opens the door
        if ((count == 8) && (!gameClear)) {
        	// Resetting count before opening the door means this branch runs only once per
        	// completed entry.
        	count = 0;
        	openDoor();
        }
	}
}
