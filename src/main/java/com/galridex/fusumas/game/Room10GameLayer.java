/*
 * A room puzzle with three stacks of cushions: left, middle and right. Each stack holds ten slot
 * sprites, and zabutonUseArray marks the used slots with 1. Touching a stack lifts its top used
 * cushion. Dropping it over another stack's zone frees the source slot and fills the first free
 * slot there. Each frame, tick runs checkArray, which hides unused slots and opens the door once
 * the layout matches zabutonEndGameArray. After the room is cleared, a touch goes to the next-room
 * area instead.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Room10GameLayer extends RoomGameLayer{
	
	/**
	 * Base-layout centres of the stacks. Each slot sits 10 units above the one below it, and the
	 * drop zones are 138 by 98 rectangles starting 69 left of these x values, shifted by the Util
	 * margins.
	 */
	public static int ZABUTON_1_X = 110;
	public static int ZABUTON_1_Y = 200;
	public static int ZABUTON_2_X = 320;
	public static int ZABUTON_2_Y = 200;
	public static int ZABUTON_3_X = 530;
	public static int ZABUTON_3_Y = 200;
	
	/**
	 * Rows are stacks (0 left, 1 middle, 2 right); columns are slots from the bottom up.
	 */
	private CCSprite[][] zabuton = new CCSprite[3][10];
	private CGPoint selectarrayposition;
	
	private int selectarraylist;
	private int selectarraylistofzabuton;
	private int[][] zabutonUseArray = new int[3][10];
	private Boolean finishGame;
	private int initZOrder;
	
	/**
	 * Start layout: 3, 1 and 6 cushions in use, 10 in all. A move keeps the total.
	 */
	private int[][] zabutonarray = new int[][]
	{
		{ 1, 1, 1, 0, 0, 0, 0, 0, 0, 0},
		{ 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
		{ 1, 1, 1, 1, 1, 1, 0, 0, 0, 0}
	};
	
	/**
	 * Target layout: 2, 5 and 3 in use, also 10.
	 */
	private int[][] zabutonEndGameArray = new int[][]
	{
		{ 1, 1, 0, 0, 0, 0, 0, 0, 0, 0},
		{ 1, 1, 1, 1, 1, 0, 0, 0, 0, 0},
		{ 1, 1, 1, 0, 0, 0, 0, 0, 0, 0}
	};
	
	
	public void createGame(){
		super.createGame();
		
		room = 10;
		myTimeDuration = 0;
		myRoomNumber.setString(String.valueOf(room));
		
		initZOrder = 0;
		
		finishGame = false;

		
		setMyFloor("roomgame/obj_floor8-hd.png");
		setMyCeiling("roomgame/obj_ceiling9-hd.png");
		setMyWall("roomgame/obj_wall9-hd.png");
		
		setLeftFusuma("roomgame/obj_fusuma53_l-hd.png", DOOR_X, DOOR_Y);
		
		setTips("roomgame/obj_gaku1-hd.png", "roomgame/obj_room10_code-hd.png");
		
		setZaButon();
	}
	
	
	
	private void setZaButon(){
		for(int i=0; i<3; i++){
			for(int j=0; j<10; j++){
				zabutonUseArray[i][j] = zabutonarray[i][j];
			}
		}
		
		for(int i=0; i<3; i++){
			// z gives each higher slot a higher draw order, so a stack overlaps from the bottom
			// up. All ten sprites start visible until checkArray hides the unused ones.
			int z=0;
			for(int j=0; j<10; j++){
				zabuton[i][j] = CCSprite.sprite("roomgame/obj_zabuton_s-hd.png");
				addChild(zabuton[i][j], Global.LAYER_UI + 50 + z);
				
				if(i==0){
					zabuton[i][j].setPosition(Util.pos(ZABUTON_1_X, ZABUTON_1_Y+j*10));
				}
				if(i==1){
					zabuton[i][j].setPosition(Util.pos(ZABUTON_2_X, ZABUTON_2_Y+j*10));
				}
				if(i==2){
					zabuton[i][j].setPosition(Util.pos(ZABUTON_3_X, ZABUTON_3_Y+j*10));
				}
				
				z++;
			}
		}
		
		
	}
	
	public boolean ccTouchesBegan(MotionEvent event) {
			CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	    
			// Reset on every touch, so moving and releasing do nothing unless this touch lifted a
			// cushion.
			selectarraylist = -1;
			selectarraylistofzabuton = -1;
	
			if(!gameClear){
				for(int i=0; i<3; i++){
					for(int j=0; j<10; j++){
						if(Util.onTouchSprite(zabuton[i][j], touchLocation)){
							selectarraylist = i;
						}
					}
				}
				
				// Keeps the highest used slot, so the top cushion is lifted; with the start row
				// {1,1,1,0,...} the left stack gives j = 2. A stack with none in use selects
				// nothing.
				for(int j=0; j<10; j++){
					if(selectarraylist != -1){
						if(zabutonUseArray[selectarraylist][j] == 1){
							selectarraylistofzabuton = j;
						}
					}
				}
				if(selectarraylist != -1 && selectarraylistofzabuton != -1){
					// The home position and draw order are saved so a failed drop can restore
					// them. LAYER_UI + 90 draws the lifted cushion above every stack, whose orders
					// run from +50 to +59.
					selectarrayposition = Util.getPos(zabuton[selectarraylist][selectarraylistofzabuton]);
					initZOrder = zabuton[selectarraylist][selectarraylistofzabuton].getZOrder();
					reorderChild(zabuton[selectarraylist][selectarraylistofzabuton], Global.LAYER_UI + 90);
				}
							
			}else{
				touchEnterNextRoomArea(touchLocation);
			}
			
			return super.ccTouchesBegan(event);
	}
	
	public boolean ccTouchesMoved(MotionEvent event) {
		if(selectarraylist != -1 && selectarraylistofzabuton != -1){
			CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			
			zabuton[selectarraylist][selectarraylistofzabuton].setPosition(Util.pos(Util.baseLoc(touchLocation).x, Util.baseLoc(touchLocation).y));
			
			return super.ccTouchesMoved(event);
		}
		return super.ccTouchesMoved(event);
	}
	
	public boolean ccTouchesEnded(MotionEvent event) {
		if(selectarraylist != -1 && selectarraylistofzabuton != -1){
			// Set on every release of a lifted cushion, whether or not it lands on another stack.
			moveFusumaSound = true;
		
			//選択されたざぶとんが 左 の範囲内にあるか
			if(CGRect.intersects(zabuton[selectarraylist][selectarraylistofzabuton].getBoundingBox(), CGRect.make(ZABUTON_1_X-69+Util.g_nMargin_x, ZABUTON_1_Y+Util.g_nMargin_y, 138, 98)) && selectarraylist!=0){
				// Zones are tested left, middle, right, and a stack's own zone is skipped. On a
				// hit, the source slot is freed and its sprite goes home hidden, which looks like
				// the cushion moving.
				zabutonUseArray[selectarraylist][selectarraylistofzabuton] = 0;
				
				zabuton[selectarraylist][selectarraylistofzabuton].setPosition(Util.pos(selectarrayposition.x, selectarrayposition.y));
				reorderChild(zabuton[selectarraylist][selectarraylistofzabuton], initZOrder);
				zabuton[selectarraylist][selectarraylistofzabuton].setVisible(false);
				// Slots stay filled from the bottom up, and the target stack can hold at most nine
				// while one cushion is lifted elsewhere, so a free slot is always found.
				for(int j=0; j<10; j++){
					if(zabutonUseArray[0][j] == 0){
						zabutonUseArray[0][j] = 1;
						zabuton[0][j].setVisible(true);
						return super.ccTouchesEnded(event);
					}
				}
			}else if(CGRect.intersects(zabuton[selectarraylist][selectarraylistofzabuton].getBoundingBox(), CGRect.make(ZABUTON_2_X-69+Util.g_nMargin_x, ZABUTON_2_Y+Util.g_nMargin_y, 138, 98)) && selectarraylist!=1){
				//真ん中
				zabutonUseArray[selectarraylist][selectarraylistofzabuton] = 0;
				
				zabuton[selectarraylist][selectarraylistofzabuton].setPosition(Util.pos(selectarrayposition.x, selectarrayposition.y));
				reorderChild(zabuton[selectarraylist][selectarraylistofzabuton], initZOrder);
				zabuton[selectarraylist][selectarraylistofzabuton].setVisible(false);
				for(int j=0; j<10; j++){
					if(zabutonUseArray[1][j] == 0){
						zabutonUseArray[1][j] = 1;
						zabuton[1][j].setVisible(true);
						return super.ccTouchesEnded(event);
					}
				}
			}else if(CGRect.intersects(zabuton[selectarraylist][selectarraylistofzabuton].getBoundingBox(), CGRect.make(ZABUTON_3_X-69+Util.g_nMargin_x, ZABUTON_3_Y+Util.g_nMargin_y, 138, 98)) && selectarraylist!=2){
				//右
				zabutonUseArray[selectarraylist][selectarraylistofzabuton] = 0;
				
				zabuton[selectarraylist][selectarraylistofzabuton].setPosition(Util.pos(selectarrayposition.x, selectarrayposition.y));
				reorderChild(zabuton[selectarraylist][selectarraylistofzabuton], initZOrder);
				zabuton[selectarraylist][selectarraylistofzabuton].setVisible(false);
				for(int j=0; j<10; j++){
					if(zabutonUseArray[2][j] == 0){
						zabutonUseArray[2][j] = 1;
						zabuton[2][j].setVisible(true);
						return super.ccTouchesEnded(event);
					}
				}
			}else{
				// Any other drop, including on its own stack, puts the cushion back with its old
				// draw order and changes no state.
				zabuton[selectarraylist][selectarraylistofzabuton].setPosition(Util.pos(selectarrayposition.x, selectarrayposition.y));
				reorderChild(zabuton[selectarraylist][selectarraylistofzabuton], initZOrder);
			}
		}
		
		return super.ccTouchesEnded(event);
	}
	
	
	public void tick(float dt){
		super.tick(dt);
		
		checkArray();
	}
	
	public void checkArray(){
		if(finishGame == false){
			int endGameCount = 0;
			for(int i=0; i<3; i++){
				for(int j=0; j<10; j++){
					if(zabutonUseArray[i][j] == 0){
						zabuton[i][j].setVisible(false);
					}
					// Counts slots used in both layouts. Since 10 cushions are always in use and
					// the target also has 10, a count of 10 means the layouts are equal. The start
					// layout counts 2 + 1 + 3 = 6.
					if(zabutonUseArray[i][j] == zabutonEndGameArray[i][j]){
						if(zabutonUseArray[i][j] == 1){
							endGameCount++;
						}
					}
				}
			}
					
			if(endGameCount == 10){
				// Setting finishGame stops further checks, so openDoor runs once.
				finishGame = true;
				openDoor();
				return;
			}
		}else{
			return;
		}
		
	}
	
}
