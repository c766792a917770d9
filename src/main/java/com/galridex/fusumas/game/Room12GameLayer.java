/*
 * Runs a two-door switch puzzle in which six toggle buttons, three per side, each flip their own
 * on/off flag and swap their image. tick re-evaluates the flags every frame. The left door opens
 * while Blue1 and Red are on and Green is off, the right while Yellow and Blue2 are on and White
 * is off, and each closes when its rule stops holding. setMoveLeftFusuma and setMoveRightFusuma
 * record whether each door is open, so the sound and moveDoor fire only on a change. The room
 * clears once both rules hold and both doors are marked open.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room12GameLayer extends RoomGameLayer{
	
	public static int LEFT = 0;
	public static int RIGHT = 1;
	/**
	 * Height of the two colour cards placed by setColor.
	 */
	public static int COLOR_Y = 716;
	public static int BUTTONLIST1_X = 34;
	public static int BUTTONLIST2_X = 606;
	public static int BUTTON1_Y = 570;
	public static int BUTTON2_Y = 470;
	public static int BUTTON3_Y = 370;
	
	private CCMenuItemImage GreenBtn;
	private CCMenuItemImage Blue1Btn;
	private CCMenuItemImage RedBtn;
	private CCMenuItemImage YellowBtn;
	private CCMenuItemImage Blue2Btn;
	private CCMenuItemImage WhiteBtn;
	
	/**
	 * On/off state for each button; only its click handler changes it, and tick reads it.
	 */
	private Boolean GreenOnOff;
	private Boolean Blue1OnOff;
	private Boolean RedOnOff;
	private Boolean YellowOnOff;
	private Boolean Blue2OnOff;
	private Boolean WhiteOnOff;
	
	private CGPoint startTouchLocation;
	
	@Override
	public void createGame(){
		super.createGame();
		
		room = 12;
		
		myTimeDuration = 0;
		
		// Both doors start marked closed; tick uses these flags as the doors' open state.
		setMoveRightFusuma = false;
		setMoveLeftFusuma = false;
		
		myRoomNumber.setString(String.valueOf(room));
		
		// initialise button states
		GreenOnOff = false;
		Blue1OnOff = false;
		RedOnOff = false;
		YellowOnOff = false;
		Blue2OnOff = false;
		WhiteOnOff = false;
		
		setMyFloor("roomgame/obj_floor2-hd.png");
		setMyCeiling ("roomgame/obj_ceiling2-hd.png");
		setMyWall("roomgame/obj_wall2-hd.png");
		setLeftFusuma("roomgame/obj_fusuma37_l-hd.png", DOOR_LEFT_X, DOOR_LEFT_Y);
		setRightFusuma("roomgame/obj_fusuma37_r-hd.png", DOOR_RIGHT_X, DOOR_RIGHT_Y);
	
		setColor();
		setButton();
		
		startTouchLocation = new CGPoint();
	}
	
	public void setColor(){
		// The left card is purple, and the left door needs the blue and red buttons. The right
		// card is green, and the right door needs yellow and blue. The cards sit 50 units either
		// side of the screen centre.
		CCSprite leftFuda = CCSprite.sprite("roomgame/obj_fuda_purple-hd.png");
		leftFuda.setPosition(Util.pos(Util.g_fBaseImageWidth/2 - 50, COLOR_Y));
		addChild(leftFuda, Global.LAYER_UI+10);
		
		CCSprite rightFuda = CCSprite.sprite("roomgame/obj_fuda_green-hd.png");
		rightFuda.setPosition(Util.pos(Util.g_fBaseImageWidth/2 + 50, COLOR_Y));
		addChild(rightFuda, Global.LAYER_UI+10);
	}
	
	public void setButton(){
		GreenOnOff = false;
		// Both images are the off image; the click handler shows the on state by swapping the
		// normal image.
		GreenBtn = CCMenuItemImage.item("roomgame/btn_green_off-hd.png","roomgame/btn_green_off-hd.png", this, "onGreenBtnClick");
		GreenBtn.setPosition(Util.pos(BUTTONLIST1_X,BUTTON1_Y));
		
		Blue1OnOff = false;
		Blue1Btn = CCMenuItemImage.item("roomgame/btn_blue_off-hd.png","roomgame/btn_blue_off-hd.png", this, "onBlue1BtnClick");
		Blue1Btn.setPosition(Util.pos(BUTTONLIST1_X,BUTTON2_Y));
		
		RedBtn = CCMenuItemImage.item("roomgame/btn_red_off-hd.png","roomgame/btn_red_off-hd.png", this, "onRedBtnClick");
		RedBtn.setPosition(Util.pos(BUTTONLIST1_X,BUTTON3_Y));
		
		YellowBtn = CCMenuItemImage.item("roomgame/btn_yellow_off-hd.png","roomgame/btn_yellow_off-hd.png", this, "onYellowBtnClick");
		YellowBtn.setPosition(Util.pos(BUTTONLIST2_X,BUTTON1_Y));
		
		Blue2Btn = CCMenuItemImage.item("roomgame/btn_blue_off-hd.png","roomgame/btn_blue_off-hd.png", this, "onBlue2BtnClick");
		Blue2Btn.setPosition(Util.pos(BUTTONLIST2_X,BUTTON2_Y));
		
		WhiteBtn = CCMenuItemImage.item("roomgame/btn_white_off-hd.png","roomgame/btn_white_off-hd.png", this, "onWhiteBtnClick");
		WhiteBtn.setPosition(Util.pos(BUTTONLIST2_X,BUTTON3_Y));
		
		// Placing the menu at the origin lets the item positions from Util.pos apply unchanged.
		CCMenu myItem = CCMenu.menu(GreenBtn,Blue1Btn,RedBtn,YellowBtn,Blue2Btn,WhiteBtn);
		addChild(myItem,Global.LAYER_UI+10);	
		myItem.setPosition(0,0);
	}
	
	/**
	 * Each handler plays the button sound and flips its flag and image together; the six handlers
	 * differ only in which flag and image they change.
	 */
	public void onGreenBtnClick(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
		if(!GreenOnOff){
			GreenBtn.setNormalImage(CCSprite.sprite("roomgame/btn_green_on-hd.png"));
			GreenOnOff = true;
		}else{
			GreenBtn.setNormalImage(CCSprite.sprite("roomgame/btn_green_off-hd.png"));
			GreenOnOff = false;
		}
	}
	
	public void onBlue1BtnClick(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
		if(!Blue1OnOff){
			Blue1Btn.setNormalImage(CCSprite.sprite("roomgame/btn_blue_on-hd.png"));
			Blue1OnOff = true;
		}else{
			Blue1Btn.setNormalImage(CCSprite.sprite("roomgame/btn_blue_off-hd.png"));
			Blue1OnOff = false;
		}		
	}
	
	public void onRedBtnClick(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
		if(!RedOnOff){
			RedBtn.setNormalImage(CCSprite.sprite("roomgame/btn_red_on-hd.png"));
			RedOnOff = true;
		}else{
			RedBtn.setNormalImage(CCSprite.sprite("roomgame/btn_red_off-hd.png"));
			RedOnOff = false;
		}
	}
	
	public void onYellowBtnClick(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
		if(!YellowOnOff){
			YellowBtn.setNormalImage(CCSprite.sprite("roomgame/btn_yellow_on-hd.png"));
			YellowOnOff = true;
		}else{
			YellowBtn.setNormalImage(CCSprite.sprite("roomgame/btn_yellow_off-hd.png"));
			YellowOnOff = false;
		}	
	}
	
	public void onBlue2BtnClick(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
		if(!Blue2OnOff){
			Blue2Btn.setNormalImage(CCSprite.sprite("roomgame/btn_blue_on-hd.png"));
			Blue2OnOff = true;
		}else{
			Blue2Btn.setNormalImage(CCSprite.sprite("roomgame/btn_blue_off-hd.png"));
			Blue2OnOff = false;
		}
	}
	
	public void onWhiteBtnClick(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
		if(!WhiteOnOff){
			WhiteBtn.setNormalImage(CCSprite.sprite("roomgame/btn_white_on-hd.png"));
			WhiteOnOff = true;
		}else{
			WhiteBtn.setNormalImage(CCSprite.sprite("roomgame/btn_white_off-hd.png"));
			WhiteOnOff = false;
		}	
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event){	
		startTouchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		touchEnterNextRoomArea(startTouchLocation);
		
		return super.ccTouchesBegan(event);
	}
	
	@Override
	public void tick(float dt){
		super.tick(dt);
		
		// check button array state and update door
		if ((Blue1OnOff && RedOnOff) && (!GreenOnOff) && (!setMoveLeftFusuma)) {
			setMoveLeftFusuma = true;
			Global.playEff(Global.EFF_DOOR_OPEN);
			moveDoor(myMoveLeftFusuma, DOOR_LEFT_END, DOOR_LEFT_Y, SLIDE_DOOR_HORI);
		} else if (((!Blue1OnOff || !RedOnOff) || (GreenOnOff)) && (setMoveLeftFusuma)) {
			setMoveLeftFusuma = false;
			gameClear = false;
			Global.playEff(Global.EFF_DOOR_CLOSE);
			moveDoor(myMoveLeftFusuma, DOOR_LEFT_X, DOOR_LEFT_Y, SLIDE_DOOR_HORI);
		}
		
		// The same open-and-close logic as the left door, driven by the Yellow, Blue2 and White
		// flags and setMoveRightFusuma.
		if ((YellowOnOff && Blue2OnOff) && (!WhiteOnOff) && (!setMoveRightFusuma)) {
			setMoveRightFusuma = true;
			Global.playEff(Global.EFF_DOOR_OPEN);
			moveDoor(myMoveRightFusuma, DOOR_RIGHT_END, DOOR_RIGHT_Y, SLIDE_DOOR_HORI);
		} else if (((!YellowOnOff || !Blue2OnOff) || (WhiteOnOff)) && (setMoveRightFusuma)) {
			setMoveRightFusuma = false;
			gameClear = false;
			Global.playEff(Global.EFF_DOOR_CLOSE);
			moveDoor(myMoveRightFusuma, DOOR_RIGHT_X, DOOR_RIGHT_Y, SLIDE_DOOR_HORI);
		}
		
		// door fully opened, game clear!
		if ((YellowOnOff && Blue2OnOff) && (!WhiteOnOff) && 
			(Blue1OnOff && RedOnOff) && (!GreenOnOff) && 
			(setMoveLeftFusuma && setMoveRightFusuma) && (!gameClear)) {
			GameClear();
		}
	}
}
