/*
 * Runs a room where sushi and their plates slide right to left across a table on a timer. Tapping
 * a sushi puts it into a five-slot item box and stacks its plate, and more than 30 stacked plates
 * end the game. createGame sets up the scene and calls setRoom, which builds the sprites and picks
 * a four-digit code. tick then spawns sushi, culls sushi that pass the left edge, checks the plate
 * limit and places the PC sprites according to pcStatus. ccTouchesBegan moves pcStatus through
 * closed, open and USB-connected, and once connected it toggles the screen that shows the code.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room68GameLayer extends RoomGameLayer{

	/**
	 * Values are 1-based sushi types, which genSushi turns into 0..7; it walks all 24 entries and
	 * then starts again from the first.
	 */
	private int[] sushiOrder = {1,1,1,
			2,2,2,
			3,3,3,
			4,4,4,
			5,5,5,
			6,6,6,
			7,7,7,
			8,8,8,}; // all 24 elements is the spawn order of the sushi, numbered 1 to 8.

	/**
	 * Also the offset from a plain sushi index to its USB variant in sushiFile and itemSushiFile
	 * (index 2 + 8 = 10 is the egg USB sushi).
	 */
	private static int SUSHI_TYPE = 8;
	/**
	 * Seconds a sushi takes to cross the belt; a sixth of it (0.75 s) is the gap between spawns.
	 */
	private static float SU_SPEED = 4.5f;
	/**
	 * Parking spot for whichever opened-PC sprite is not in use, so hiding a sprite means moving
	 * it here rather than toggling its visibility.
	 */
	private static CGPoint PC_OFFSCREEN_LOCATION = CGPoint.make(-200,Util.g_fBaseImageHeight/2-254);
	private String[] sushiFile;
	private String[] plateFile;
	/**
	 * Indexed 0..7 only; a USB sushi index minus SUSHI_TYPE selects its entry.
	 */
	private String[] connectedUSBFile;
	private String[] itemSushiFile;
	private int currentSushiOrder;
	/**
	 * Next item-box slot to fill, cycling 0..4, so a sixth pickup overwrites the first slot.
	 */
	private int currentItemPos;
	private float sushiTimer;
	private CGPoint startingPosition;
	private CGPoint endingPosition;
	private CCMoveTo moveAction;
	private CCSprite table;
	private CCSprite openedPC;
	private CCSprite openedPCOn;
	private CCSprite closePC;
	private CCSprite banner;
	private CCSprite pcScreen;
	private int currentPlateNum; // used to prevent overlap issue of eaten sushi
	private ArrayList<CCSprite> sushiList;
	private ArrayList<CCSprite> plateList; // plates under the sushi at the same index in sushiList
	private ArrayList<Integer> sushiNumList;
	private int pcStatus; // pc close:0, open:1, connected:2
	/**
	 * Per item slot, the sushi index (0..15) last put there, or -1 if the slot is empty; values
	 * above 7 mark a USB sushi.
	 */
	private int[] isItemUSB;
	private int[] randPassword;
	private CCLabelAtlas password;
	private Boolean isSecondSet;
	private Boolean showScreen;
	private Boolean isUSBConnnected;
	/**
	 * Seconds of scrambled digits still left to show; it is never reset, so only the first screen
	 * showing scrambles.
	 */
	private float passwordAnimationConuter;




	@Override
	public void createGame(){
		super.createGame();
		// A zero duration is passed to the base layer; its meaning there is not shown.
		room = 68;
		myTimeDuration = 0;
		myRoomNumber.setString(room+"");
		setMyFloor("roomgame/obj_floor10-hd.png");
		setMyCeiling("roomgame/obj_ceiling8-hd.png");
		setMyWall("roomgame/obj_wall10-hd.png");

		setLeftFusuma("roomgame/obj_fusuma21_l-hd.png",DOOR_X,DOOR_Y);

		setRoom();

	}

	private void setRoom(){
		sushiFile = new String[SUSHI_TYPE*2];
		plateFile = new String[SUSHI_TYPE];
		connectedUSBFile = new String[SUSHI_TYPE];
		itemSushiFile = new String[SUSHI_TYPE*2];
		currentPlateNum = 0;
		currentSushiOrder = 0;
		currentItemPos = 0;
		// Sushi enter 50 units past the right edge and leave 50 units past the left edge, so they
		// appear and vanish off screen.
		startingPosition = CGPoint.make(Util.g_fBaseImageWidth+50,Util.g_fBaseImageHeight/2-184);
		endingPosition = CGPoint.make(-50,Util.g_fBaseImageHeight/2-184);
		sushiTimer = SU_SPEED/6;
		// This template action is copied for each sprite in genSushi, because one action instance
		// cannot run on several nodes at once.
		moveAction = CCMoveTo.action(SU_SPEED, Util.pos(endingPosition));
		sushiList = new ArrayList<CCSprite>();
		plateList = new ArrayList<CCSprite>();
		sushiNumList = new ArrayList<Integer>();
		pcStatus = 0;
		randPassword = new int[4];
		isSecondSet = false;
		showScreen = false;
		isUSBConnnected = false;

		isItemUSB = new int[5];
		for(int i=0;i<5;i++){
			isItemUSB[i] = -1;
		}


		for(int i=0;i<4;i++){
			randPassword[i] = Util.getRand(10);
		}
		// Packs the digits into the number the calculator expects; the digits 3,0,7,2 give 3072.
		finalNumber = randPassword[0] * 1000 + randPassword[1] * 100 + randPassword[2] * 10 + randPassword[3] * 1;

		passwordAnimationConuter = 1;

		setBanner();
		setTable();
		setPC();
		setSushi();
		setPCScreen();
		setPassword();
		/**method of game over sequence**/
		setGameFail();
		setCardReader();
		setCalculator();
	}

	private void setBanner(){
		banner = CCSprite.sprite("roomgame/obj_room68_noren-hd.png");
		banner.setPosition(Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2+225));
		addChild(banner, Global.LAYER_UI + 50);
	}

	private void setTable(){
		table = CCSprite.sprite("roomgame/obj_room68_table-hd.png");
		table.setPosition(Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2-254));
		addChild(table, Global.LAYER_UI + 20);
	}

	private void setPC(){
		openedPC = CCSprite.sprite("roomgame/obj_room68_pc_open_poweroff-hd.png");
		openedPC.setPosition(Util.pos(PC_OFFSCREEN_LOCATION));
		openedPC.setVisible(true);
		addChild(openedPC, Global.LAYER_UI + 31);

		closePC = CCSprite.sprite("roomgame/obj_room68_pc_close-hd.png");
		// The closed PC sits at the same right-aligned spot the opened sprites use in tick, so it
		// lines up with the opened PC when swapped.
		closePC.setPosition(Util.pos(Util.g_fBaseImageWidth-openedPC.getContentSize().width/2-4,Util.g_fBaseImageHeight/2-254));
		closePC.setVisible(true);
		addChild(closePC, Global.LAYER_UI + 32);

		openedPCOn = CCSprite.sprite("roomgame/obj_room68_pc_open_poweron-hd.png");
		openedPCOn.setPosition(Util.pos(PC_OFFSCREEN_LOCATION));
		openedPCOn.setVisible(true);
		addChild(openedPCOn, Global.LAYER_UI + 31);
	}

	private void setSushi(){
		// Indexes 0..7 fill every array; indexes 8..15 set only the two 16-long arrays, because
		// USB sushi reuse the plain type's plate and connected image.
		for(int i=0;i<SUSHI_TYPE*2;i++){
			switch (i){
				case 0:
					sushiFile[i] = "roomgame/obj_room68_sushi_shrimp-hd.png";
					plateFile[i] = "roomgame/obj_room68_green_dish-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_shrinp-hd.png";
					connectedUSBFile[i] = "roomgame/obj_room68_connected_shrinp-hd.png";
					break;
				case 1:
					sushiFile[i] = "roomgame/obj_room68_sushi_ikura-hd.png";
					plateFile[i] = "roomgame/obj_room68_black_dish-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_ikura-hd.png";
					connectedUSBFile[i] = "roomgame/obj_room68_connected_ikura-hd.png";
					break;
				case 2:
					sushiFile[i] = "roomgame/obj_room68_sushi_egg-hd.png";
					plateFile[i] = "roomgame/obj_room68_blue_dish-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_egg-hd.png";
					connectedUSBFile[i] = "roomgame/obj_room68_connected_egg-hd.png";
					break;
				case 3:
					sushiFile[i] = "roomgame/obj_room68_sushi_flatfish-hd.png";
					plateFile[i] = "roomgame/obj_room68_crimson_dish-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_flatfish-hd.png";
					connectedUSBFile[i] = "roomgame/obj_room68_connected_flatfish-hd.png";
					break;
				case 4:
					sushiFile[i] = "roomgame/obj_room68_sushi_kappamaki-hd.png";
					plateFile[i] = "roomgame/obj_room68_gold_dish-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_kappamaki-hd.png";
					connectedUSBFile[i] = "roomgame/obj_room68_connected_kappamaki-hd.png";
					break;
				case 5:
					sushiFile[i] = "roomgame/obj_room68_sushi_mackerel-hd.png";
					plateFile[i] = "roomgame/obj_room68_orange_dish-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_emackerel-hd.png";
					connectedUSBFile[i] = "roomgame/obj_room68_connected_mackerel-hd.png";
					break;
				case 6:
					sushiFile[i] = "roomgame/obj_room68_sushi_negitoro-hd.png";
					plateFile[i] = "roomgame/obj_room68_red_dish-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_negitoro-hd.png";
					connectedUSBFile[i] = "roomgame/obj_room68_connected_negitoro-hd.png";
					break;
				case 7:
					sushiFile[i] = "roomgame/obj_room68_sushi_tuna-hd.png";
					plateFile[i] = "roomgame/obj_room68_white_dish-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_tuna-hd.png";
					connectedUSBFile[i] = "roomgame/obj_room68_connected_tuna-hd.png";
					break;
				case 8:
					sushiFile[i] = "roomgame/obj_room68_sushi_shrimp_usb-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_shrinp_usb-hd.png";
					break;
				case 9:
					sushiFile[i] = "roomgame/obj_room68_sushi_ikura_usb-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_ikura_usb-hd.png";
					break;
				case 10:
					sushiFile[i] = "roomgame/obj_room68_sushi_egg_usb-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_egg_usb-hd.png";
					break;
				case 11:
					sushiFile[i] = "roomgame/obj_room68_sushi_flatfish_usb-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_flatfish_usb-hd.png";
					break;
				case 12:
					sushiFile[i] = "roomgame/obj_room68_sushi_kappamaki_usb-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_kappamaki_usb-hd.png";
					break;
				case 13:
					sushiFile[i] = "roomgame/obj_room68_sushi_mackerel_usb-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_emackerel_usb-hd.png";
					break;
				case 14:
					sushiFile[i] = "roomgame/obj_room68_sushi_negitoro_usb-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_negitoro_usb-hd.png";
					break;
				case 15:
					sushiFile[i] = "roomgame/obj_room68_sushi_tuna_usb-hd.png";
					itemSushiFile[i] = "roomgame/obj_room68_item_tuna_usb-hd.png";
					break;
			}
		}
	}

	private void setPCScreen(){
		pcScreen = CCSprite.sprite("roomgame/obj_room68_pc_zoom-hd.png");
		pcScreen.setPosition(Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2));
		addChild(pcScreen, Global.LAYER_UI + 70);
		pcScreen.setVisible(false);
	}

	private void setPassword(){ // set the position of the password
		// The atlas is read in 40x40 cells starting at the character '0', so the label can show
		// only digit strings.
		password = CCLabelAtlas.label("", "roomgame/room_number-hd.png", 40, 40,'0');
		password.setPosition(Util.pos(Util.g_fBaseImageWidth/2-6, Util.g_fBaseImageHeight/2-46));
		password.setAnchorPoint(0.5f, 0.5f);
		password.setVisible(false);
		addChild(password, Global.LAYER_UI + 71);

	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Android reports touches from the top-left corner; cocos2d sprites use a bottom-left
		// origin.
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		CCSprite tmpSprite;
		CCSprite tmpPlate;
		if(!gameOver && !gameFinish){
			int sushiNum;
			int usbValue;
			Boolean sushiTagFlag = false;

			/**add touch event for calculator**/
			checkTouchCalculator(touchLocation);
			// While the calculator is open, it takes every touch, and the sushi and the PC ignore
			// it.
			if(myCalBG.getVisible()){
				return true;
			}

			// Sushi can be picked only when no item is selected, so a selected item is never
			// swapped out by accident.
			if(itemSelected<=0 && sushiList.size()>0){
				for(int i=0;i<sushiList.size();i++){
					tmpSprite = sushiList.get(i);
					tmpPlate = plateList.get(i);
					if(Util.onTouchSprite(tmpSprite,touchLocation)){
						sushiNum = sushiNumList.get(i);
						if(itemBox[currentItemPos] != null){
							removeItem(currentItemPos);
						}
						// The item slot keeps the full 0..15 index, so a USB sushi can later be
						// recognised in the item box.
						setItem(itemSushiFile[sushiNum],currentItemPos,true);
						isItemUSB[currentItemPos] = sushiNum;
						currentItemPos++;
						if(currentItemPos>=5){
							currentItemPos=0;
						}
						tmpSprite.stopAllActions();
						// The sushi is hidden and moved away rather than removed from sushiList,
						// so sushiList, plateList and sushiNumList stay at the same length and
						// index.
						tmpSprite.setPosition(Util.pos(100,-100));
						tmpSprite.setVisible(false);
						tmpPlate.stopAllActions();
						// Eaten plates form a stack 10 units apart: the 4th plate (currentPlateNum
						// 3) goes to y 220.
						tmpPlate.setPosition(Util.pos(110,10*currentPlateNum+190));
						// The plate is taken off and added again with a higher z-order, so each
						// new plate draws above the last one.
						removeChild(tmpPlate,false);
						addChild(tmpPlate, Global.LAYER_UI + 26 + currentPlateNum);
						currentPlateNum++;
						sushiTagFlag = true;
					}
				}
			}
			if(sushiTagFlag){
				// do nothing
			} else if(Util.onTouchSprite(closePC,touchLocation)){
				// Once a USB is connected, the PC never changes state again, and a touch on it
				// only opens the screen.
				if(!isUSBConnnected){
					if(pcStatus ==0){
						if(itemSelected<=0){
							pcStatus = 1;
						}
					} else {
						if(itemSelected>0){
							// itemSelected is 1-based, so slot n is isItemUSB[n-1]; a plain sushi
							// leaves an open PC as it is.
							if(isItemUSB[itemSelected-1]>7){
								pcStatus = 2;
								isUSBConnnected = true;
								// Maps the USB sushi back to its base type, so index 13 (mackerel
								// USB) selects connectedUSBFile[5].
								usbValue = isItemUSB[itemSelected-1]-8;
								connectUSB(usbValue);
							}
						} else {
							pcStatus = 0;
						}
					}
				} else {
					showScreen = true;
				}
			} else {
				// Any touch outside the PC closes its screen.
				showScreen = false;
			}
		}
		// The door opens only after the game is won, and only while the fusuma is still at its
		// closed position.
		if(gameFinish && Util.onTouchSprite(myMoveLeftFusuma,touchLocation) && Util.getPos(myMoveLeftFusuma).x == DOOR_X){
			onDoorOpen();
		}
		touchEnterNextRoomArea(touchLocation);
		return super.ccTouchesBegan(event);
	}

	/**
	 * Gets dt from tick, and only while the screen is shown, so the scrambling time counts only
	 * screen-visible time.
	 */
	private void animatedNumber(float dt){
		passwordAnimationConuter -= dt;
		if(passwordAnimationConuter>0){
			password.setString(String.format("%d%d%d%d", Util.getRand(10), Util.getRand(10), Util.getRand(10), Util.getRand(10)));
		} else {
			password.setString(String.format("%d%d%d%d", randPassword[0], randPassword[1], randPassword[2], randPassword[3]));
		}
	}

	private void connectUSB(int usbID){
		CCSprite usbSprite = CCSprite.sprite(connectedUSBFile[usbID]);
		usbSprite.setPosition(Util.pos(Util.g_fBaseImageWidth-openedPC.getContentSize().width/2-90,Util.g_fBaseImageHeight/2-270));
		addChild(usbSprite,Global.LAYER_UI + 30);
	}

	private void genSushi(){
		// Converts the 1-based order value to an index 0..7 into plateFile and the plain half of
		// sushiFile.
		int currentSushiNum = sushiOrder[currentSushiOrder]-1;
		int usbValue = 0;
		// USB variants appear only after the first 24 spawns (about 18 s at 0.75 s each), and then
		// on a roll of Util.getRand(100) below 20.
		if(isSecondSet && Util.getRand(100)<20){
			usbValue = 8;
		}
		CCSprite tmpSushi = CCSprite.sprite(sushiFile[currentSushiNum + usbValue]);
		tmpSushi.setPosition(Util.pos(startingPosition));
		addChild(tmpSushi, Global.LAYER_UI + 25);
		tmpSushi.runAction(moveAction.copy());
		sushiList.add(tmpSushi);

		CCSprite tmpPlate = CCSprite.sprite(plateFile[currentSushiNum]);
		tmpPlate.setPosition(Util.pos(startingPosition));
		addChild(tmpPlate, Global.LAYER_UI + 24);
		tmpPlate.runAction(moveAction.copy());
		plateList.add(tmpPlate);

		// The stored index keeps the USB offset, so touching this sushi later puts the right item
		// into the box.
		sushiNumList.add(currentSushiNum + usbValue);

		currentSushiOrder++;
		if(currentSushiOrder>23){
			currentSushiOrder = 0;
			isSecondSet = true;

		}
	}
	/**
	 * With timeDelay 2, the fail image slides to (320,480) from 2 s to 2.5 s, the fade runs from
	 * 3.5 s to 4.5 s, and then RetryRoom is called by name.
	 */
	private void GameOverMethod(float timeDelay){
		myGameFailImage.runAction(CCSequence.actions(
				CCDelayTime.action(timeDelay),
				CCMoveTo.action(0.5f,Util.pos(320,480)

				)));

		fadeInBG.runAction(CCSequence.actions(
				CCDelayTime.action(timeDelay+1.5f),
				CCFadeIn.action(1.0f),
				CCCallFunc.action(this,"RetryRoom")
		));
	}

	@Override
	public void tick(float dt) {
		super.tick(dt);

		if(!gameFinish){
			if(!gameOver){
				// The timer counts down by frame time and spawns once it reaches zero, so spawn
				// gaps are 0.75 s rounded up to whole frames.
				if(sushiTimer<=0){
					genSushi();
					sushiTimer = SU_SPEED/6;
				} else {
					sushiTimer -= dt;
				}
			}
		}
		if(sushiList.size()>0){
			CCSprite tmpSprite;
			CCSprite tmpPlate;
			for(int i=0;i<sushiList.size();i++){
				tmpSprite = sushiList.get(i);
				tmpPlate = plateList.get(i);
				// A sushi reaches endingPosition.x only when its move finishes; its plate moved
				// with it, so both are removed at the same index.
				if(Util.getPos(tmpSprite).x<=endingPosition.x){

					removeChild(tmpSprite, true);
					sushiList.remove(i);
					sushiNumList.remove(i);

					removeChild(tmpPlate, true);
					plateList.remove(i);
				}
			}
		}
		// The 31st eaten plate ends the game, and the belt is frozen by stopping every remaining
		// sushi and plate.
		if(!gameOver && currentPlateNum>30){
			gameOver = true;
			GameOverMethod(2);
			if(sushiList.size()>0){
				CCSprite tmpSprite;
				CCSprite tmpPlate;
				for(int i=0;i<sushiList.size();i++){
					tmpSprite = sushiList.get(i);
					tmpPlate = plateList.get(i);
					tmpPlate.stopAllActions();
					tmpSprite.stopAllActions();
				}
			}
		}

		// Runs every frame, so a change to pcStatus in a touch shows on the next tick.
		if(pcStatus == 0){
			closePC.setVisible(true);
			openedPC.setPosition(PC_OFFSCREEN_LOCATION);
			openedPCOn.setPosition(PC_OFFSCREEN_LOCATION);
		} else if(pcStatus == 1){
			closePC.setVisible(false);
			openedPC.setPosition(Util.pos(Util.g_fBaseImageWidth-openedPC.getContentSize().width/2-4,Util.g_fBaseImageHeight/2-254));
			openedPCOn.setPosition(PC_OFFSCREEN_LOCATION);
		} else if(pcStatus == 2){
			closePC.setVisible(false);
			openedPC.setPosition(PC_OFFSCREEN_LOCATION);
			openedPCOn.setPosition(Util.pos(Util.g_fBaseImageWidth-openedPC.getContentSize().width/2-4,Util.g_fBaseImageHeight/2-254));
		}

		// The screen and the code label share one flag, so they always show and hide together.
		if(showScreen){
			pcScreen.setVisible(true);
			password.setVisible(true);
			animatedNumber(dt);
		} else {
			pcScreen.setVisible(false);
			password.setVisible(false);
		}
	}
}
