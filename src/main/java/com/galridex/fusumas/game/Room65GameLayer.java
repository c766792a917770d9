/*
 * Runs a four-column picture-dial puzzle room. setRoom builds four stacked sets of six picture
 * sprites, one set per column, and shows in each column only the sprite indexed by that column's
 * Count entry. The up and down buttons step overlapping groups of adjacent Count entries forward
 * or back with wrap-around and refresh what is visible. tick polls Count each frame; when it
 * matches the target it sets gameFinish and fades out the panel, buttons and pictures. After that,
 * ccTouchesBegan lets the left fusuma open the door. setRoom must run before tick, because tick
 * reads Count and the button and sprite arrays.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room65GameLayer extends RoomGameLayer {
	/**
	 * Indexed [column][picture]: each column holds its own copy of all six pictures, stacked at
	 * the same spot, so switching a picture is only a visibility change.
	 */
	private CCSprite myImage[][];
	/**
	 * Per column, the index (0 to 5) of the picture currently shown; it is the only puzzle state
	 * that tick checks.
	 */
	private int Count[];
	private static int MAXIMAGE = 6;
	private static int MAXBUTTON = 4;
	private static int PANELUPBTN_Y = 634;
	private static int PANELDOWNBTN_Y = 334;
	/**
	 * The four X values are shared by the down buttons, the up buttons and the picture columns,
	 * which lines each column up under its pair of buttons.
	 */
	private static int PANELDOWNBTN1_X = 96;
	private static int PANELDOWNBTN2_X = 246;
	private static int PANELDOWNBTN3_X = 394;
	private static int PANELDOWNBTN4_X = 544;
	
	private CCSprite myPanelBase;
	private CCMenuItemImage myPanelUpBtn[];
	private CCMenuItemImage myPanelDownBtn[];
	
	@Override
	public void createGame() {
		super.createGame();
		
		room = 65; // 房間號碼
		
		myTimeDuration = 0.0f;
		
		myRoomNumber.setString(room+"");
		
		setMyFloor("roomgame/obj_floor2-hd.png");
		setMyCeiling("roomgame/obj_ceiling2-hd.png");
		setMyWall("roomgame/obj_wall2-hd.png");
		setLeftFusuma("roomgame/obj_fusuma12_l-hd.png", DOOR_X, DOOR_Y);
		
		// 設定房間
		setRoom();
	}

	// 設定房間
	private void setRoom() {
		myPanelUpBtn = new CCMenuItemImage[MAXBUTTON];
		myPanelDownBtn = new CCMenuItemImage[MAXBUTTON];
		myImage = new CCSprite[MAXBUTTON][MAXIMAGE];
		Count = new int[MAXBUTTON];
		
		CCSprite aHint = CCSprite.sprite("roomgame/obj_room65_hint-hd.png");
		aHint.setPosition(Util.pos(Util.g_fBaseImageWidth/2, (Util.g_fBaseImageHeight/2)+240));
		this.addChild(aHint, Global.LAYER_UI+20);	
		
		myPanelBase = CCSprite.sprite("roomgame/obj_room65_chgpanel_base-hd.png");
		myPanelBase.setPosition(Util.pos(Util.g_fBaseImageWidth/2, (Util.g_fBaseImageHeight/2)-26));
		this.addChild(myPanelBase, Global.LAYER_UI+50);
		
		myPanelDownBtn[0] = CCMenuItemImage.item(
				"roomgame/obj_room65_btn_down-hd.png",
				"roomgame/obj_room65_btn_down_on-hd.png",
				this,"onBtnDown0Click");
		myPanelDownBtn[0].setPosition(Util.pos(PANELDOWNBTN1_X, PANELDOWNBTN_Y));
		
		myPanelDownBtn[1] = CCMenuItemImage.item(
				"roomgame/obj_room65_btn_down-hd.png",
				"roomgame/obj_room65_btn_down_on-hd.png",
				this,"onBtnDown1Click");
		myPanelDownBtn[1].setPosition(Util.pos(PANELDOWNBTN2_X, PANELDOWNBTN_Y));
		
		myPanelDownBtn[2] = CCMenuItemImage.item(
				"roomgame/obj_room65_btn_down-hd.png",
				"roomgame/obj_room65_btn_down_on-hd.png",
				this,"onBtnDown2Click");
		myPanelDownBtn[2].setPosition(Util.pos(PANELDOWNBTN3_X, PANELDOWNBTN_Y));

		myPanelDownBtn[3] = CCMenuItemImage.item(
				"roomgame/obj_room65_btn_down-hd.png",
				"roomgame/obj_room65_btn_down_on-hd.png",
				this,"onBtnDown3Click");
		myPanelDownBtn[3].setPosition(Util.pos(PANELDOWNBTN4_X, PANELDOWNBTN_Y));
		
		myPanelUpBtn[0] = CCMenuItemImage.item(
				"roomgame/obj_room65_btn_up-hd.png",
				"roomgame/obj_room65_btn_up_on-hd.png",
				this,"onBtnUp0Click");
		myPanelUpBtn[0].setPosition(Util.pos(PANELDOWNBTN1_X, PANELUPBTN_Y));
		
		myPanelUpBtn[1] = CCMenuItemImage.item(
				"roomgame/obj_room65_btn_up-hd.png",
				"roomgame/obj_room65_btn_up_on-hd.png",
				this,"onBtnUp1Click");
		myPanelUpBtn[1].setPosition(Util.pos(PANELDOWNBTN2_X, PANELUPBTN_Y));
		
		myPanelUpBtn[2] = CCMenuItemImage.item(
				"roomgame/obj_room65_btn_up-hd.png",
				"roomgame/obj_room65_btn_up_on-hd.png",
				this,"onBtnUp2Click");
		myPanelUpBtn[2].setPosition(Util.pos(PANELDOWNBTN3_X, PANELUPBTN_Y));
		
		myPanelUpBtn[3] = CCMenuItemImage.item(
				"roomgame/obj_room65_btn_up-hd.png",
				"roomgame/obj_room65_btn_up_on-hd.png",
				this,"onBtnUp3Click");
		myPanelUpBtn[3].setPosition(Util.pos(PANELDOWNBTN4_X, PANELUPBTN_Y));
		
		// Both rows of buttons go in one menu so that a single node handles touches for all eight
		// items.
		CCMenu myMenu = CCMenu.menu(myPanelUpBtn[0],myPanelUpBtn[1],myPanelUpBtn[2],myPanelUpBtn[3],
				myPanelDownBtn[0],myPanelDownBtn[1],myPanelDownBtn[2],myPanelDownBtn[3]);
		this.addChild(myMenu, Global.LAYER_UI+55);
		// A CCMenu lays out its items relative to its own position, so placing it at the origin
		// makes the item positions above act as layer coordinates.
		myMenu.setPosition(0.0f, 0.0f);
		
		// Every sprite starts hidden, and only the randomly chosen picture per column is shown
		// below, so exactly one picture is visible in each column.
		for(int i = 0; i < MAXIMAGE; i++){
			myImage[0][i] = setSprite(i);
			myImage[0][i].setPosition(Util.pos(PANELDOWNBTN1_X, 484));
			this.addChild(myImage[0][i], Global.LAYER_UI+55);
			myImage[0][i].setVisible(false);

			myImage[1][i] = setSprite(i);
			myImage[1][i].setPosition(Util.pos(PANELDOWNBTN2_X, 484));
			this.addChild(myImage[1][i], Global.LAYER_UI+55);
			myImage[1][i].setVisible(false);

			myImage[2][i] = setSprite(i);
			myImage[2][i].setPosition(Util.pos(PANELDOWNBTN3_X, 484));
			this.addChild(myImage[2][i], Global.LAYER_UI+55);
			myImage[2][i].setVisible(false);
			
			myImage[3][i] = setSprite(i);
			myImage[3][i].setPosition(Util.pos(PANELDOWNBTN4_X, 484));
			this.addChild(myImage[3][i], Global.LAYER_UI+55);
			myImage[3][i].setVisible(false);
		}

		for(int i = 0; i < MAXBUTTON; i++){
			// Count is used directly as an index into the six pictures, so each value must fall in
			// 0 to 5.
			Count[i] = Util.getRand(MAXIMAGE);	// 隨機圖片
		}
		
		myImage[0][Count[0]].setVisible(true);
		myImage[1][Count[1]].setVisible(true);
		myImage[2][Count[2]].setVisible(true);
		myImage[3][Count[3]].setVisible(true);
	}
	
	/**
	 * Maps a picture index to its sprite image; the order of cases fixes what each Count value
	 * shows. For example, the target 4,1,3,0 in tick means sakura, castle, geta, bonsai from left
	 * to right.
	 */
	private CCSprite setSprite(int i){
		CCSprite returnSprite;
		
		switch(i){
		case 0:	// 盆栽
			returnSprite = CCSprite.sprite("roomgame/obj_room65_bonsai-hd.png");
			break;
		case 1:	// 城堡
			returnSprite = CCSprite.sprite("roomgame/obj_room65_castle-hd.png");
			break;
		case 2:	// 富士山
			returnSprite = CCSprite.sprite("roomgame/obj_room65_fuji-hd.png");
			break;
		case 3:	// 木屐
			returnSprite = CCSprite.sprite("roomgame/obj_room65_geta-hd.png");	
			break;
		case 4:	// 櫻花
			returnSprite = CCSprite.sprite("roomgame/obj_room65_sakura-hd.png");
			break;
		case 5:	// 浴衣
			returnSprite = CCSprite.sprite("roomgame/obj_room65_yukata-hd.png");
			break;
		default:
			returnSprite = CCSprite.sprite("none.png");
			break;
		}
		
		return returnSprite;
	}
	
	/**
	 * Advances every column from start to end inclusive by one, wrapping 5 back to 0. It then
	 * hides all pictures in those columns and shows the new ones. Example: Count {0,1,5,3} with
	 * (1,3) becomes {0,2,0,4}.
	 */
	private void changeImageUp(int start, int end){
		if(!gameFinish){
			for(int i = start; i <= end; i++){
				Count[i]++;
				if(Count[i]>5){
					Count[i] = 0;		// Count[0] = 0,Count[1] = 0,Count[2] = 0,Count[3] = 0
				}
			}
			
			for(int i = start; i <= end; i++){
				for(int j = 0; j < MAXIMAGE; j++){
					myImage[i][j].setVisible(false);
				}
			}
			
			for(int i = start; i <= end; i++){
				myImage[i][Count[i]].setVisible(true);
			}
		}
	}

	/**
	 * Mirror of changeImageUp: steps each column in start..end back by one and wraps 0 to 5.
	 */
	private void changeImageDown(int start, int end){
		if(!gameFinish){
			for(int i = start; i <= end; i++){
				Count[i]--;
				if(Count[i]<0){
					Count[i] = 5;
				}
			}
			
			for(int i = start; i <= end; i++){
				for(int j = 0; j < MAXIMAGE; j++){
					myImage[i][j].setVisible(false);
				}
			}
			
			for(int i = start; i <= end; i++){
				myImage[i][Count[i]].setVisible(true);
			}
		}
	}

	/**
	 * Each button moves a fixed group of columns. Button 0 moves columns 0 and 1, button 1 moves
	 * columns 0 to 2, button 2 moves columns 1 to 3, and button 3 moves columns 2 and 3. The
	 * overlapping groups are what make the puzzle harder than setting each column on its own.
	 */
	public void onBtnDown0Click(Object Sender){
		if(!gameFinish){
			Global.playEff(Global.EFF_BUTTON);
			changeImageDown(0, 1);
		}
	}
	
	public void onBtnDown1Click(Object Sender){
		if(!gameFinish){
			Global.playEff(Global.EFF_BUTTON);
			changeImageDown(0, 2);
		}
	}
	
	public void onBtnDown2Click(Object Sender){
		if(!gameFinish){
			Global.playEff(Global.EFF_BUTTON);
			changeImageDown(1, 3);
		}
	}
	
	public void onBtnDown3Click(Object Sender){
		if(!gameFinish){
			Global.playEff(Global.EFF_BUTTON);
			// Does the same as changeImageDown(2, 3), written out inline.
			Count[2]--;
			if(Count[2]<0){
				Count[2] = 5;
			}
			Count[3]--;
			if(Count[3]<0){
				Count[3] = 5;
			}

			for(int j = 0; j < MAXIMAGE; j++){
				myImage[2][j].setVisible(false);
				myImage[3][j].setVisible(false);
			}
			myImage[2][Count[2]].setVisible(true);
			myImage[3][Count[3]].setVisible(true);
		}
	}
	
	public void onBtnUp0Click(Object Sender){
		if(!gameFinish){
			Global.playEff(Global.EFF_BUTTON);
			changeImageUp(0, 1);
		}
	}
	
	public void onBtnUp1Click(Object Sender){
		if(!gameFinish){
			Global.playEff(Global.EFF_BUTTON);
			changeImageUp(0, 2);
		}
	}
	
	public void onBtnUp2Click(Object Sender){
		if(!gameFinish){
			Global.playEff(Global.EFF_BUTTON);
			changeImageUp(1, 3);
		}
	}
	
	public void onBtnUp3Click(Object Sender){
		if(!gameFinish){
			Global.playEff(Global.EFF_BUTTON);
			// Does the same as changeImageUp(2, 3), written out inline.
			Count[2]++;
			if(Count[2]>5){
				Count[2] = 0;
			}
			Count[3]++;
			if(Count[3]>5){
				Count[3] = 0;
			}
			
			for(int j = 0; j < MAXIMAGE; j++){
				myImage[2][j].setVisible(false);
				myImage[3][j].setVisible(false);
			}
			myImage[2][Count[2]].setVisible(true);
			myImage[3][Count[3]].setVisible(true);
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touch coordinates come in with the origin at the top left; convertToGL flips them into
		// the layer's bottom-left coordinate space before any hit test.
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		if(Util.onTouchSprite(myMoveLeftFusuma, touchPoint) && gameFinish){
			// Opacity 0 means the two-second fade started in tick has finished. The DOOR_X check
			// keeps a fusuma that has already moved from opening the door again.
			if(myPanelBase.getOpacity() == 0 && Util.getPos(myMoveLeftFusuma).x == DOOR_X){
				onDoorOpen();	// 開門
			}
		}		

   	 	// Runs on every touch, whether or not the puzzle is solved.
   	 	touchEnterNextRoomArea(touchPoint);
		return super.ccTouchesBegan(event);
	}
	
	@Override
	public void tick(float delta) {
		super.tick(delta);
		
		// The !gameFinish guard makes this block run once. Without it, the sound and fade actions
		// would restart every frame once the target is reached.
		if(Count[0]==4 && Count[1]==1 && Count[2]==3 && Count[3]==0 && !gameFinish){	// 破關條件
			Global.playEff(Global.EFF_UNLOCK);
			gameFinish = true;

			// Each fade waits 1 second and then lasts 1 second. ccTouchesBegan waits for the
			// panel's opacity to reach 0, so the door cannot open until about 2 seconds after the
			// solve.
			myPanelBase.runAction(CCSequence.actions(CCDelayTime.action(1.0f), CCFadeOut.action(1.0f)));

			for(int i = 0; i < MAXBUTTON; i++){
				myPanelUpBtn[i].runAction(CCSequence.actions(CCDelayTime.action(1.0f), CCFadeOut.action(1.0f)));
				myPanelDownBtn[i].runAction(CCSequence.actions(CCDelayTime.action(1.0f), CCFadeOut.action(1.0f)));
				
				for(int j = 0; j < MAXIMAGE; j++){
					// Hidden pictures are faded too, which leaves every picture sprite at zero
					// opacity whatever its visibility.
					myImage[i][j].runAction(CCSequence.actions(CCDelayTime.action(1.0f), CCFadeOut.action(1.0f)));
				}
			}
		}
	}
}
