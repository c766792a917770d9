/*
 * Runs one puzzle room: it builds the shared HUD (room title and number, home and retry buttons, a
 * five-slot item bar with a selection highlight), the background and sliding door sprites, and an
 * optional number keypad that opens the door when the typed value equals finalNumber. createGame
 * must run first, because it creates the item arrays and the fade overlay that later calls use.
 * Touches reach ccTouchesBegan, which sends bar touches to useItem. Door actions end with a
 * by-name callback to GameClear, and touchEnterNextRoomArea then fades out and calls nextRoom,
 * which saves progress and builds room+1. The gameFadeIn flag stops a second transition from
 * starting while one is running, and tick adds up play time unless paused.
 */
package com.galridex.fusumas.game;

import android.view.Gravity;
import android.view.MotionEvent;

import com.galridex.fusumas.Fusumas;
import com.galridex.fusumas.Global;
import com.galridex.fusumas.MainData;
import com.galridex.fusumas.Util;
import com.galridex.fusumas.engine.GameLayer;
import com.galridex.fusumas.scene.RoomGameScene;
import com.galridex.fusumas.scene.RoomSelectScene;
import com.galridex.fusumas.scene.TitleScene;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class RoomGameLayer extends GameLayer {
	/**
	 * Every coordinate constant here goes through Util.pos before it is used.
	 */
	protected static int CARDREADER_X = 460; 
	protected static int CARDREADER_Y = 510; 
	
	protected static int BGITEM_X = 320; 
	protected static int BGITEM_Y = 69; 
	protected static int ITEM_X_OFFSET = 80; 
	protected static int ITEM_X = 120; 
	protected static int ITEM_Y = 69; 
	protected static int HOME_X = 600; 
	/**
	 * These values are computed once, when the class loads, from Util.ScreenHeight and
	 * Util.scaleY_reverse, so they put the HUD buttons against the top edge.
	 */
	protected static int HOME_Y = (int) (Util.ScreenHeight*Util.scaleY_reverse);
	protected static int ROOM_TITLE_X = 355; 
	protected static int ROOM_TITLE_Y = (int) (Util.ScreenHeight*Util.scaleY_reverse)-20; 
	protected static int ROOM_NUMBER_X = 365; 
	protected static int ROOM_NUMBER_Y = (int) (Util.ScreenHeight*Util.scaleY_reverse)-20; 
	protected static int RETRY_X = 40; 
	protected static int RETRY_Y = (int) (Util.ScreenHeight*Util.scaleY_reverse);
	protected static int FLOOR_X = 320; 
	protected static int FLOOR_Y = 282; 
	protected static int ROOF_X = 320; 
	protected static int ROOF_Y = 966; 
	protected static int WALL_X = 320; 
	protected static int WALL_Y = 527; 
	/**
	 * MAXITEM sets the size of the three item arrays and the bounds of their loops. The SELECTITEM
	 * values are 1-based, matching useItem's return value of i+1, while the arrays use indexes 0
	 * to 4.
	 */
	protected static int MAXITEM = 5; 
	protected static int SELECTITEM1 = 1; 
	protected static int SELECTITEM2 = 2; 
	protected static int SELECTITEM3 = 3; 
	protected static int SELECTITEM4 = 4; 
	protected static int SELECTITEM5 = 5; 
	protected static int UNSELECTITEM = -1; 
	/**
	 * moveDoor divides distance by this minus 50 for horizontal moves (250 units/s) and by this
	 * plus 50 for vertical moves (350 units/s).
	 */
	protected static int DOOR_MOVE_VELOCITY = 300; 
	protected static int OBJSPEED = 500; 
	protected static float kFilteringFactor = 0.5f; 
	protected static int SETSHOWADS = 200; 
	protected static int DOOR_LEFT_X = 228;
	protected static int DOOR_LEFT_Y = 460;
	protected static int DOOR_LEFT_END = 144;
	protected static int DOOR_RIGHT_END = 496;
	protected static int DOOR_RIGHT_X = 412;
	protected static int DOOR_RIGHT_Y = 460;
	protected static int DOOR_CENTER_X = 320;
	protected static int DOOR_CENTER_Y = 472;
	protected static int DOOR_X = 316;
	protected static int DOOR_Y = 460;
	/**
	 * The door slides left by this amount: DOOR_X 316 minus 172 gives 144, which equals
	 * DOOR_LEFT_END.
	 */
	protected static int DOOR_OPEN_OFFSET = 172;
	
	/**
	 * Direction codes for moveDoor. Any other value makes it do nothing.
	 */
	protected static int SLIDE_DOOR_HORI = 0;
	protected static int SLIDE_DOOR_VERT = 1;
	
	
	protected CGPoint touchBegan; 
	protected CGPoint touchEnd; 
	
	protected int countTime; 
	
	protected CCSprite keyCardReader; 
	
	protected CCSprite[] itemBox; 
	protected CCSprite[] itemBoxOnBG; 
	protected CCSprite[] itemBoxOffBG; 
	
	/**
	 * These are boxed Booleans, and only createGame assigns them. Reading them before createGame
	 * unboxes null and throws.
	 */
	protected Boolean gameClear; 
	protected Boolean gameOver; 
	
	protected Boolean moveFusumaSound; 
	protected int room; 
	
	/**
	 * Holds 1 to 5 for a highlighted slot, or UNSELECTITEM (-1). It is rewritten on every touch in
	 * the item bar.
	 */
	protected int itemSelected; 

	protected CCSprite fadeInBG; 
	protected Boolean gameFadeIn; 

	
	protected float calibrationOffset; 
	
	protected CCMenuItemImage myRetryBtn; 
	protected CCMenuItemImage myHomeBtn; 

	protected CCLabelAtlas myRoomNumber; 
	
	protected float myTimeDuration; 
	protected CCMenu myMenu;
	
	protected CCSprite myGameFailImage; 
	
	protected float currentRawReading; 
	
	protected CCMenuItemImage myTouchFusuma; 

	protected CCSprite myMoveLeftFusuma; 
	protected CCSprite myMoveRightFusuma; 

	protected CCSprite myFloor; 
	protected CCSprite myCeiling; 
	protected CCSprite myWall; 

	protected Boolean Room9AbleForCheckLetter; 
	protected String ansA;
	protected String ansB;
	protected Boolean gameFinish;
	protected CCSprite vertTipsBG; 
	
	
	protected CCMenuItemImage myBtn0;
	protected CCMenuItemImage myBtn1;
	protected CCMenuItemImage myBtn2;
	protected CCMenuItemImage myBtn3;
	protected CCMenuItemImage myBtn4;
	protected CCMenuItemImage myBtn5;
	protected CCMenuItemImage myBtn6;
	protected CCMenuItemImage myBtn7;
	protected CCMenuItemImage myBtn8;
	protected CCMenuItemImage myBtn9;
	protected CCMenuItemImage myBtnEnter;
	protected CCMenuItemImage myBtnCancel;
	protected CCLabel numberLabel;
	protected CCSprite myCalBG;
	protected CCSprite myMonBG;
	protected Boolean setMoveLeftFusuma; 
	protected Boolean setMoveRightFusuma; 
	/**
	 * Built digit by digit by the keypad handlers. onBtnEClick compares it with finalNumber.
	 */
	protected int currentNumber; 
	protected int finalNumber; 
	
	/**
	 * Resets all per-room state and builds the HUD. Callers add the room-specific sprites
	 * afterwards.
	 */
	public void createGame(){
		this.myTimeDuration = 0.0f;

		Fusumas.getInstance().m_loggingSystem.m_advertisementManager.setGravity(Gravity.TOP);
    	Fusumas.getInstance().m_loggingSystem.m_advertisementManager.showAds();
    	Fusumas.getInstance().restoreProcs(); 

		this.gameClear = false;
		gameFadeIn = false; 
		this.gameOver = false;
		this.itemSelected = UNSELECTITEM;
		this.room = 0;
		this.moveFusumaSound = true;
		this.countTime = 0;
		
		// A full-screen overlay drawn above everything else and started at opacity 0. The
		// next-room and retry transitions fade it in over one second.
		this.fadeInBG = CCSprite.sprite("roomgame/fadeIn-hd.png");
		fadeInBG.setPosition(Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2)); 
		this.addChild(fadeInBG, Global.LAYER_UI+9999);		
		fadeInBG.setOpacity(0); 
		
		gameFinish = false; 
		// payment is a local false, so the else branch runs and the title, number and buttons are
		// all shifted down by 100 (for example, the title's Y becomes ROOM_TITLE_Y-100).
		Boolean payment = false; 
		if (payment){
			this.initRoomNumber(0);
			this.setRoomTitle("roomgame/room-hd.png", 0);
			this.setMenuBtn(0);		
		}else{
			this.initRoomNumber(100);
			this.setRoomTitle("roomgame/room-hd.png", 100);
			this.setMenuBtn(100);		
		}
        
		// The arrays must exist before setItemBoxBG fills them and before setItem, removeItem or
		// useItem index into them.
		itemBox = new CCSprite[MAXITEM];
		itemBoxOnBG = new CCSprite[MAXITEM];
		itemBoxOffBG = new CCSprite[MAXITEM];
		this.setBGItem("roomgame/bg_item-hd.png"); 
		this.setItemBoxBG("roomgame/itembox_off-hd.png", "roomgame/itembox_on-hd.png"); 
	}
	
	public void setCardReader(){ 
		keyCardReader = CCSprite.sprite("roomgame/obj_room3_lock-hd.png");
		keyCardReader.setPosition(Util.pos(CARDREADER_X, CARDREADER_Y));
		addChild(keyCardReader, Global.LAYER_UI+5);
	}
	
	public void setBGItem(String bgItemImg){
		CCSprite myBGItem = CCSprite.sprite(bgItemImg);
		myBGItem.setPosition(Util.pos(BGITEM_X, BGITEM_Y)); 
		addChild(myBGItem, Global.LAYER_UI+100);
	}
	
	/**
	 * Slot i is centred at x = 80 + 120*i, which gives 80, 200, 320, 440 and 560. The hidden "on"
	 * sprite sits above the "off" one (z 105 over 100), and item sprites go above both at 110.
	 */
	public void setItemBoxBG(String boxOffImg, String boxOnImg){
		for(int i=0; i<MAXITEM; i++){
			itemBoxOffBG[i] = CCSprite.sprite(boxOffImg);
			itemBoxOffBG[i].setPosition(Util.pos(ITEM_X_OFFSET+ITEM_X*i, ITEM_Y)); 
			addChild(itemBoxOffBG[i], Global.LAYER_UI+100);
			
			itemBoxOnBG[i] = CCSprite.sprite(boxOnImg);
			itemBoxOnBG[i].setPosition(Util.pos(ITEM_X_OFFSET+ITEM_X*i, ITEM_Y)); 
			addChild(itemBoxOnBG[i], Global.LAYER_UI+105);
			itemBoxOnBG[i].setVisible(false);
		}
	}

	public void setTips(String tipsImgBg, String tipsImg){
		CCSprite tipsBg = CCSprite.sprite(tipsImgBg);
		tipsBg.setPosition(Util.pos(Util.g_fBaseImageWidth/2,720));
		addChild(tipsBg, Global.LAYER_UI+15);
		CCSprite tips = CCSprite.sprite(tipsImg);
		tips.setPosition(Util.pos(Util.g_fBaseImageWidth/2,720));
		addChild(tips, Global.LAYER_UI+20);
	}
	
	public void setVertTips(String tipsImgBg, String tipsImg){
		vertTipsBG = CCSprite.sprite(tipsImgBg);
		vertTipsBG.setPosition(Util.pos(110,470));
		addChild(vertTipsBG, Global.LAYER_UI+15);
		CCSprite tips = CCSprite.sprite(tipsImg);
		tips.setPosition(Util.pos(110,470));
		addChild(tips, Global.LAYER_UI+20);
	}
	
	/**
	 * item is a 0-based slot index, and an index outside 0 to 4 throws. If the slot is already
	 * filled, nothing happens and no sound plays, so the first image stays.
	 */
	public void setItem(String itemImg, int item, Boolean playSound){
		if(itemBox[item]==null){
			if (playSound){
				Global.playEff(Global.EFF_PICK);
			}			
			itemBox[item] = CCSprite.sprite(itemImg);
			itemBox[item].setPosition(Util.pos(ITEM_X_OFFSET+ITEM_X*item, ITEM_Y)); 
			addChild(itemBox[item], Global.LAYER_UI+110);
		}
	}	
	
	
	/**
	 * Clears the slot and its highlight. It also resets itemSelected even when a different slot
	 * was the selected one. The sprite is hidden but stays a child of this layer.
	 */
	public void removeItem(int item){
		if(itemBox[item] != null){
			itemBox[item].setVisible(false);
			itemBox[item].removeAllChildren(true);
			itemBox[item] = null;
			itemBoxOnBG[item].setVisible(false);
			itemSelected = UNSELECTITEM;
		}
	}
	
	
	/**
	 * The tick schedule is stopped before the scene is replaced by the title scene.
	 */
	public void failGame(){
		unschedule("tick"); 
		this.hide(); 
		CCDirector.sharedDirector().replaceScene((TitleScene.scene())); 
		_instance = null;
	}	
	
	/**
	 * Slides the left panel from DOOR_X to 144 in 0.5 s. CCCallFunc then calls GameClear by its
	 * name string, so renaming that method breaks this silently.
	 */
	public void onDoorOpen(){
		Global.playEff(Global.EFF_DOOR_OPEN);
		myMoveLeftFusuma.runAction((CCSequence.actions(CCMoveTo.action(0.5f, Util.pos(DOOR_X-DOOR_OPEN_OFFSET, DOOR_Y)), 
				CCCallFunc.action(this, "GameClear")))); 
	}

	/**
	 * gameClear is cleared before the close animation starts, so the door area stops accepting
	 * entry at once.
	 */
	public void onDoorClose(){
		gameClear = false; 
		Global.playEff(Global.EFF_DOOR_CLOSE);
		myMoveLeftFusuma.runAction(CCMoveTo.action(0.5f, Util.pos(DOOR_X, DOOR_Y)));
	}
	
	@Override
	public void registerWithTouchDispatcher() {
		// Registers as a targeted delegate with priority 0 and touch swallowing turned on.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		// 138 is twice ITEM_Y, so this band runs from the bottom edge up to the top of the item
		// bar. Any touch in it replaces itemSelected, and a miss sets it to -1.
		if(Util.baseLoc(location).y<=138){
			itemSelected = useItem(location); 
		}		
		return super.ccTouchesBegan(event);
	}

	/**
	 * Trace: touching filled slot index 1 while it is off clears every highlight, lights slot 1
	 * and returns 2. Touching it again hides the highlight and returns -1. Empty slots are
	 * skipped. A touch that misses every filled slot hides all highlights and returns -1.
	 */
	public int useItem(CGPoint location){
		for(int i=0; i<MAXITEM; i++){
			if(itemBox[i]!=null){//box is not empty
				if(Util.onTouchSprite(itemBox[i], location)){//selecting a box
					if(itemBoxOnBG[i].getVisible() == true){//unselect//on -> off
						Global.playEff(Global.EFF_BUTTON);
						itemBoxOnBG[i].setVisible(false);
						return UNSELECTITEM;						
					}else{//select//off -> on
						for(int j=0; j<MAXITEM; j++){
							itemBoxOnBG[j].setVisible(false);	
						}
						itemBoxOnBG[i].setVisible(true);
						Global.playEff(Global.EFF_BUTTON);
						return (i+1);//selected 1~5					
					}
				}else{//not selecting
					itemBoxOnBG[i].setVisible(false);
				}
			}
		}
		return UNSELECTITEM;
	}	
	

	/**
	 * Anchor (1,1) pins the title's top-right corner at x 355. posY moves it down.
	 */
	public void setRoomTitle(String roomImg, int posY){
		CCSprite myRoomTitle = CCSprite.sprite(roomImg);
		myRoomTitle.setPosition(Util.pos(ROOM_TITLE_X, ROOM_TITLE_Y-posY));
		myRoomTitle .setAnchorPoint(1,1);
		addChild(myRoomTitle, Global.LAYER_UI+101); 
	}
	
	public void initRoomNumber(int posY){
		// The atlas glyphs are 40x42 and start at '0'. The label begins empty until a caller sets
		// the room number string. Anchor (0,1) starts the number at x 365, just right of the
		// title's end.
		myRoomNumber =  CCLabelAtlas.label("", "roomgame/room_number-hd.png", 40, 42, '0');
		myRoomNumber.setPosition(Util.pos(ROOM_NUMBER_X, ROOM_NUMBER_Y-posY));
		myRoomNumber.setAnchorPoint(0,1);
		addChild(myRoomNumber, Global.LAYER_UI+101);	
	}
	
	/**
	 * Both buttons hang from the top edge by their top-centre anchor. Their handlers are found by
	 * name string. The menu is placed at (0,0) so that the item positions act as layer
	 * coordinates.
	 */
	public void setMenuBtn(int posY){
		myHomeBtn = CCMenuItemImage.item("roomgame/icon_home_off-hd.png", "roomgame/icon_home_on-hd.png", this, "onHomeClicked");
		myHomeBtn.setPosition(Util.pos(HOME_X, HOME_Y-posY)); 
		myHomeBtn.setAnchorPoint(0.5f,1.0f);

		myRetryBtn = CCMenuItemImage.item("roomgame/icon_retry_off-hd.png", "roomgame/icon_retry_on-hd.png", this, "onRetryClicked");
		myRetryBtn.setPosition(Util.pos(RETRY_X, RETRY_Y-posY));
		myRetryBtn.setAnchorPoint(0.5f,1.0f);

		myMenu = CCMenu.menu(myHomeBtn, myRetryBtn);
		addChild(myMenu, Global.LAYER_UI+100);
		myMenu.setPosition(0.0f, 0.0f);
	}
	
	public void setTouchFusuma(String fusuma, int fusumaX, int fusumaY, String selector, int layer){
		// Uses the same image for the normal and pressed states. selector must name a method on
		// this layer that takes one Object.
		myTouchFusuma = CCMenuItemImage.item(fusuma, fusuma, this, selector);
		myTouchFusuma.setPosition(Util.pos(fusumaX, fusumaY));
		CCMenu fusumaMenu = CCMenu.menu(myTouchFusuma);
		addChild(fusumaMenu, Global.LAYER_UI+layer);
		fusumaMenu.setPosition(0.0f, 0.0f);
	}
	
	public void setLeftFusuma(String leftFusumaImg, int fusumaX, int fusumaY){
		// This is the sprite that onDoorOpen, openDoor() and onDoorClose move, so it must be set
		// before any of them runs.
		myMoveLeftFusuma = CCSprite.sprite(leftFusumaImg);
		myMoveLeftFusuma.setPosition(Util.pos(fusumaX ,fusumaY));
		addChild(myMoveLeftFusuma, Global.LAYER_UI+5);
	}
	public void setRightFusuma(String rightFusumaImg, int fusumaX, int fusumaY){
		myMoveRightFusuma = CCSprite.sprite(rightFusumaImg);
		myMoveRightFusuma.setPosition(Util.pos(fusumaX ,fusumaY));
		addChild(myMoveRightFusuma, Global.LAYER_UI+5);	
	}

	
	/**
	 * Floor and wall sit at the base UI layer, door panels at +5 and the ceiling at +10, so the
	 * ceiling is drawn over the doors.
	 */
	public void setMyFloor(String floor){
		myFloor = CCSprite.sprite(floor);
		myFloor.setPosition(Util.pos(FLOOR_X , FLOOR_Y));
		addChild(myFloor, Global.LAYER_UI);
	}
	
	public void setMyCeiling(String ceiling){
		myCeiling = CCSprite.sprite(ceiling);
		myCeiling.setPosition(Util.pos(ROOF_X , ROOF_Y));
		addChild(myCeiling, Global.LAYER_UI+10);
	}	
	
	public void setMyWall(String wall){
		myWall = CCSprite.sprite(wall);
		myWall.setPosition(Util.pos(WALL_X, WALL_Y));
		addChild(myWall, Global.LAYER_UI);
	}
	
	/**
	 * Called by name through CCCallFunc once a door-opening move ends.
	 */
	public void GameClear(){
		gameClear = true;
	}
	
	/**
	 * The entry area is 270 < x < 370 and 372 < y < 572 in base coordinates. It only responds
	 * after the door is open and when no fade is already running.
	 */
	public void touchEnterNextRoomArea(CGPoint location){
		CGPoint baseLocation = Util.baseLoc(location);
		if(baseLocation.x >DOOR_CENTER_X-50 && baseLocation.x < DOOR_CENTER_X+50 && baseLocation.y >DOOR_CENTER_Y-100 && baseLocation.y < DOOR_CENTER_Y+100 
				&& gameClear && !gameFadeIn){
			gameFadeIn = true;	
			Global.playEff(Global.EFF_ENTER);
			fadeInBG.runAction(CCFadeIn.action(1.0f));
			// The fade and the delay both last one second, so nextRoom runs once the screen is
			// fully covered. tick is stopped right away.
			this.runAction(CCSequence.actions(CCDelayTime.action(1.0f),CCCallFunc.action(this, "nextRoom")));
			this.unschedule("tick");					
		}
	}
	
	/**
	 * Saves the current room as progress, then builds room+1 through the same path that started
	 * the game. Since createGame sets room to 0, an unchanged room saves 0 and goes to room 1.
	 */
	public void nextRoom(){
		this.saveGame(room);
		if(Global.getStartFromTitle()){
			RoomGameScene.getInstance().createGame(room+1);
		}else{
			RoomSelectScene.getInstance().gotoGame(room+1);
		}
    }	
	
	/**
	 * The sprite is placed one half-width left of the origin, so it stays off screen until moved.
	 */
	public void setGameFail(){
		myGameFailImage = CCSprite.sprite("roomgame/obj_roomfailed-hd.png");
		myGameFailImage.setPosition(Util.pos(-Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2));
		addChild(myGameFailImage, Global.LAYER_UI+5000);	
	}
	
	
	/**
	 * Only raises KEY_LEVEL, which reads as 0 when absent. With 3 stored: room 2 leaves it
	 * unchanged, room 3 writes 3 again, and room 4 stores 4.
	 */
	public void saveGame(int room){
		if(Fusumas.getInstance().mDataManager.getData("KEY_LEVEL", 0) <= room){
			Fusumas.getInstance().mDataManager.saveData("KEY_LEVEL", room);
		}
	}
	
	/**
	 * Uses the same one-second fade and gameFadeIn guard as the next-room path, but calls
	 * RetryRoom to rebuild the same room.
	 */
	public void onRetryClicked(Object Sender){
		if(!gameFadeIn){
			gameFadeIn = true;			
			unschedule("tick"); 
			Global.playEff(Global.EFF_BUTTON);
			fadeInBG.runAction(CCFadeIn.action(1.0f));
			this.runAction(CCSequence.actions(CCDelayTime.action(1.0f),CCCallFunc.action(this, "RetryRoom")));
		}		
	}
	
	public void RetryRoom(){		
		if(Global.getStartFromTitle()){
			RoomGameScene.getInstance().createGame(room);
		}else{
			RoomSelectScene.getInstance().gotoGame(room);
		}
	}	
	
	/**
	 * Leaves at once with no fade. The gameFadeIn check keeps it from cutting into a transition
	 * that is already running. House ads are enabled only when the game is not the paid version.
	 */
	public void onHomeClicked(Object Sender){
		if(!gameFadeIn){
		Global.playEffButton(); 
		unschedule("tick"); 
		hide(); 
		if(!MainData.shareInstance().isPaidVersion()){
			Fusumas.getInstance().m_loggingSystem.setcanshowHouseAds();
		}
		CCDirector.sharedDirector().replaceScene((TitleScene.scene())); 
		_instance = null;
		}
	}
	
	public void setMyEntry(String entry, int x, int y){
		CCSprite myEntry = CCSprite.sprite(entry);
		myEntry.setPosition(Util.pos(x,y));
		addChild(myEntry, Global.LAYER_UI);	
	}
	
	@Override
	public void tick(float dt){
    	super.tick(dt); 
		if(!myPauseFlag){
			myTimeDuration +=dt;
		}     	    	
	}
	
	/**
	 * setCardReader must also have run, because checkTouchCalculator tests touches against
	 * keyCardReader.
	 */
	public void setCalculator(){
		currentNumber = 0; 
		
		myCalBG = CCSprite.sprite("roomgame/obj_bg-hd.png"); 
		myCalBG.setPosition(Util.pos(DOOR_X, DOOR_Y+60));
		this.addChild(myCalBG, Global.LAYER_UI+50); 		
		myCalBG.setVisible(false); 
		
		myMonBG = CCSprite.sprite("roomgame/obj_calculator_textbg-hd.png"); 
		myMonBG.setPosition(Util.pos(DOOR_X, DOOR_Y+250));
		this.addChild(myMonBG, Global.LAYER_UI+50); 		
		myMonBG.setVisible(false); 
		
		myBtn0 = CCMenuItemImage.item("roomgame/btn_0-hd.png", "roomgame/btn_0-hd.png", this, "onBtn0Click");
		myBtn1 = CCMenuItemImage.item("roomgame/btn_1-hd.png", "roomgame/btn_1-hd.png", this, "onBtn1Click");
		myBtn2 = CCMenuItemImage.item("roomgame/btn_2-hd.png", "roomgame/btn_2-hd.png", this, "onBtn2Click");
		myBtn3 = CCMenuItemImage.item("roomgame/btn_3-hd.png", "roomgame/btn_3-hd.png", this, "onBtn3Click");
		myBtn4 = CCMenuItemImage.item("roomgame/btn_4-hd.png", "roomgame/btn_4-hd.png", this, "onBtn4Click");
		myBtn5 = CCMenuItemImage.item("roomgame/btn_5-hd.png", "roomgame/btn_5-hd.png", this, "onBtn5Click");
		myBtn6 = CCMenuItemImage.item("roomgame/btn_6-hd.png", "roomgame/btn_6-hd.png", this, "onBtn6Click");
		myBtn7 = CCMenuItemImage.item("roomgame/btn_7-hd.png", "roomgame/btn_7-hd.png", this, "onBtn7Click");
		myBtn8 = CCMenuItemImage.item("roomgame/btn_8-hd.png", "roomgame/btn_8-hd.png", this, "onBtn8Click");
		myBtn9 = CCMenuItemImage.item("roomgame/btn_9-hd.png", "roomgame/btn_9-hd.png", this, "onBtn9Click");
		myBtnCancel = CCMenuItemImage.item("roomgame/btn_c-hd.png", "roomgame/btn_c-hd.png", this, "onBtnCClick");
		myBtnEnter = CCMenuItemImage.item("roomgame/btn_e-hd.png", "roomgame/btn_e-hd.png", this, "onBtnEClick");
		
		// Columns sit at x 146, 316 and 486. Rows from top to bottom are 7-8-9 at y 580, 4-5-6 at
		// 480, 1-2-3 at 380 and C-0-E at 280.
		myBtn1.setPosition(Util.pos(DOOR_X-170, 380)); 
		myBtn4.setPosition(Util.pos(DOOR_X-170, 480)); 
		myBtn7.setPosition(Util.pos(DOOR_X-170, 580)); 
		myBtnCancel.setPosition(Util.pos(DOOR_X-170, 280)); 
				
		myBtn2.setPosition(Util.pos(DOOR_X, 380)); 
		myBtn5.setPosition(Util.pos(DOOR_X, 480)); 
		myBtn8.setPosition(Util.pos(DOOR_X, 580)); 
		myBtn0.setPosition(Util.pos(DOOR_X, 280)); 
		
		myBtn3.setPosition(Util.pos(DOOR_X+170, 380)); 
		myBtn6.setPosition(Util.pos(DOOR_X+170, 480)); 
		myBtn9.setPosition(Util.pos(DOOR_X+170, 580)); 
		myBtnEnter.setPosition(Util.pos(DOOR_X+170, 280));  
		
		// The whole keypad starts hidden, and checkTouchCalculator shows it.
		myBtn0.setVisible(false); 
		myBtn1.setVisible(false); 
		myBtn2.setVisible(false); 
		myBtn3.setVisible(false); 
		myBtn4.setVisible(false); 
		myBtn5.setVisible(false); 
		myBtn6.setVisible(false); 
		myBtn7.setVisible(false); 
		myBtn8.setVisible(false); 
		myBtn9.setVisible(false); 
		myBtnCancel.setVisible(false); 
		myBtnEnter.setVisible(false); 
		
		CCMenu padMenu = CCMenu.menu(myBtn0, myBtn1, myBtn2, myBtn3, myBtn4, myBtn5, myBtn6, myBtn7, myBtn8, myBtn9, myBtnCancel, myBtnEnter);
		padMenu.setPosition(0.0f, 0.0f);
		addChild(padMenu, Global.LAYER_UI+50); 
		
		// The label's z of 51 draws it above the pad background and buttons.
		numberLabel = CCLabel.makeLabel("0", "Marker Felt", 40);	
		numberLabel.setColor(ccColor3B.ccBLACK);
		numberLabel.setPosition(Util.pos(Util.g_fBaseImageWidth/2,710));
		this.addChild(numberLabel, Global.LAYER_UI+51); 
		numberLabel.setVisible(false); 		 
	}
	
	/**
	 * The guard caps input at eight digits and keeps the value within int range. 1234567 becomes
	 * 12345678, after which further digits are ignored. A seven-nine value of 9999999 already
	 * blocks an eighth digit.
	 */
	public void onBtn0Click(Object Sender){  
		Global.playEff(Global.EFF_BUTTON);
		if(currentNumber < 9999999){
			currentNumber = currentNumber*10+0;
			numberLabel.setString(""+currentNumber);
		}
	}
	
	public void onBtn1Click(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
		if(currentNumber < 9999999){
			currentNumber = currentNumber*10+1;
			numberLabel.setString(""+currentNumber);
		}		
	}
	
	public void onBtn2Click(Object Sender){
		Global.playEff(Global.EFF_BUTTON);		
		if(currentNumber < 9999999){
			currentNumber = currentNumber*10+2;
			numberLabel.setString(""+currentNumber);
		}		
	}
	
	public void onBtn3Click(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
		if(currentNumber < 9999999){
			currentNumber = currentNumber*10+3;
			numberLabel.setString(""+currentNumber);
		}		
	}
	
	public void onBtn4Click(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
		if(currentNumber < 9999999){
			currentNumber = currentNumber*10+4;
			numberLabel.setString(""+currentNumber);
		}		
	}
	
	public void onBtn5Click(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
		if(currentNumber < 9999999){
			currentNumber = currentNumber*10+5;
			numberLabel.setString(""+currentNumber);
		}		
	}
	
	public void onBtn6Click(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
		if(currentNumber < 9999999){
			currentNumber = currentNumber*10+6;
			numberLabel.setString(""+currentNumber);
		}		
	}
	
	public void onBtn7Click(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
		if(currentNumber < 9999999){
			currentNumber = currentNumber*10+7;
			numberLabel.setString(""+currentNumber);
		}		
	}
	
	public void onBtn8Click(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
		if(currentNumber < 9999999){
			currentNumber = currentNumber*10+8;
			numberLabel.setString(""+currentNumber);
		}		
	}
	
	public void onBtn9Click(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
		if(currentNumber < 9999999){
			currentNumber = currentNumber*10+9;
			numberLabel.setString(""+currentNumber);
		}		
	}
	
	/**
	 * Clears the entry. The pad stays open.
	 */
	public void onBtnCClick(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
		currentNumber = 0;
		numberLabel.setString(""+currentNumber);
	}
	
	/**
	 * A wrong value only plays the click sound and keeps the number. The gameFinish check means a
	 * correct value unlocks the door only once.
	 */
	public void onBtnEClick(Object Sender){
		Global.playEff(Global.EFF_BUTTON);
    	if(currentNumber == finalNumber && !gameFinish){
			if(keyCardReader != null){
				keyCardReader.setTexture(CCSprite.sprite("roomgame/obj_room3_unlock-hd.png").getTexture());
			}	
			gameFinish = true;
			Global.playEff(Global.EFF_UNLOCK);
			onDoorOpen();
			// Every key is disabled before the one-second fade-outs start, so taps during the fade
			// cannot change the number or open the door again.
			myBtn0.setIsEnabled(false); 			
			myBtn1.setIsEnabled(false); 			
			myBtn2.setIsEnabled(false); 			
			myBtn3.setIsEnabled(false); 			
			myBtn4.setIsEnabled(false); 			
			myBtn5.setIsEnabled(false); 			
			myBtn6.setIsEnabled(false); 			
			myBtn7.setIsEnabled(false); 			
			myBtn8.setIsEnabled(false); 			
			myBtn9.setIsEnabled(false); 			
			myBtnCancel.setIsEnabled(false); 			
			myBtnEnter.setIsEnabled(false); 			
			
			myCalBG.runAction(CCFadeOut.action(1.0f));		
			myMonBG.runAction(CCFadeOut.action(1.0f));		

			myBtn0.runAction(CCFadeOut.action(1.0f));		
			myBtn1.runAction(CCFadeOut.action(1.0f));		
			myBtn2.runAction(CCFadeOut.action(1.0f));		
			myBtn3.runAction(CCFadeOut.action(1.0f));		
			myBtn4.runAction(CCFadeOut.action(1.0f));		
			myBtn5.runAction(CCFadeOut.action(1.0f));		
			myBtn6.runAction(CCFadeOut.action(1.0f));		
			myBtn7.runAction(CCFadeOut.action(1.0f));		
			myBtn8.runAction(CCFadeOut.action(1.0f));		
			myBtn9.runAction(CCFadeOut.action(1.0f));		
			myBtnCancel.runAction(CCFadeOut.action(1.0f));		
			myBtnEnter.runAction(CCFadeOut.action(1.0f));		
			
			numberLabel.runAction(CCFadeOut.action(1.0f));		
    	}
	}	
	
	/**
	 * Touching the reader opens the pad with a zeroed entry. Touching outside the pad background
	 * while it is shown closes it and clears the entry. Touches inside the pad are left to the
	 * menu buttons. After gameFinish, neither branch runs.
	 */
	public void checkTouchCalculator(CGPoint location){
    	if(Util.onTouchSprite(keyCardReader, location) && !gameFinish){  
        	myCalBG.setVisible(true);  
        	myMonBG.setVisible(true); 
        	
        	myBtn0.setVisible(true); 
    		myBtn1.setVisible(true); 
    		myBtn2.setVisible(true); 
    		myBtn3.setVisible(true); 
    		myBtn4.setVisible(true); 
    		myBtn5.setVisible(true); 
    		myBtn6.setVisible(true); 
    		myBtn7.setVisible(true); 
    		myBtn8.setVisible(true); 
    		myBtn9.setVisible(true); 
    		myBtnCancel.setVisible(true); 
    		myBtnEnter.setVisible(true); 
    		
    		numberLabel.setVisible(true); 
    		
    		currentNumber = 0; 
        	numberLabel.setString(""+currentNumber); 
        } else if((myCalBG.getVisible() == true || myCalBG.getOpacity()==255) && !Util.onTouchSprite(myCalBG, location) && !gameFinish){        
        	myCalBG.setVisible(false); 
        	myMonBG.setVisible(false); 
        	
			myBtn0.setVisible(false); 
    		myBtn1.setVisible(false); 
    		myBtn2.setVisible(false); 
    		myBtn3.setVisible(false); 
    		myBtn4.setVisible(false); 
    		myBtn5.setVisible(false); 
    		myBtn6.setVisible(false); 
    		myBtn7.setVisible(false); 
    		myBtn8.setVisible(false); 
    		myBtn9.setVisible(false); 
    		myBtnCancel.setVisible(false); 
    		myBtnEnter.setVisible(false); 
    		numberLabel.setVisible(false); 
    		
    		currentNumber = 0; 
        	numberLabel.setString(""+currentNumber); 
        }
	}
	
	/**
	 * Same movement as onDoorOpen, but skipped once gameClear is set, with the sound played after
	 * the action starts.
	 */
	public void  openDoor(){
		if(!gameClear){
			myMoveLeftFusuma.runAction((CCSequence.actions(CCMoveTo.action(0.5f, Util.pos(DOOR_X-DOOR_OPEN_OFFSET, DOOR_Y)), 
					CCCallFunc.action(this, "GameClear")))); 
			Global.playEff(Global.EFF_DOOR_OPEN);
		}
	}
	
	/**
	 * Moves a menu-item door 172 left of x with no sound and no gameClear check. It ends in
	 * GameClear.
	 */
	public void openDoor(CCMenuItemImage sp, int x, int y){
		sp.runAction((CCSequence.actions(CCMoveTo.action(0.5f, Util.pos(x-DOOR_OPEN_OFFSET, y)), 
				CCCallFunc.action(this, "GameClear")))); 
	}
	
	/**
	 * Duration is distance divided by speed. Moving horizontally from x 228 to 144 takes 84/250 =
	 * 0.336 s, and vertical moves divide by 350 instead.
	 */
	public void moveDoor(CCSprite sp, int x, int y, int direction){
		if(direction == SLIDE_DOOR_HORI){
			sp.runAction(CCMoveTo.action(Math.abs(Util.getPos(sp).x-x)/(DOOR_MOVE_VELOCITY-50), Util.pos(x, y)));
		}else if(direction == SLIDE_DOOR_VERT){
			sp.runAction(CCMoveTo.action(Math.abs(Util.getPos(sp).y-y)/(DOOR_MOVE_VELOCITY+50), Util.pos(x, y)));
		}
 
	}	
}
