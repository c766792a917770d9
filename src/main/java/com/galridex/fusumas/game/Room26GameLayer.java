/*
 * Builds room 26, a code-entry puzzle with twelve image buttons whose screen positions are
 * shuffled each time the room is created. Each click handler compares passWordArray[selectCount]
 * and selectCount with the step it can serve, and many also require a certain orientation, which
 * upSideDown tracks from the accelerometer. A correct press plays the enter sound and advances
 * selectCount. Any other press plays the button sound and calls addError, which starts the fail
 * animation and a room retry on the third error. The tenth correct press, made through onClickU
 * while upside down, sets gameFinish and opens the door.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class Room26GameLayer extends RoomGameLayer
{
	
	private CCMenuItemImage myBtnU;
	private CCMenuItemImage myBtnS;
	private CCMenuItemImage myBtnI;
	private CCMenuItemImage myBtnQ;
	private CCMenuItemImage myBtnE;
	private CCMenuItemImage myBtnD;
	private CCMenuItemImage myBtnA;
	private CCMenuItemImage myBtnO;
	private CCMenuItemImage myBtnM;
	private CCMenuItemImage myBtnZ;
	private CCMenuItemImage myBtnB;
	private CCMenuItemImage myBtnQT;	

	/**
	 * Holds a shuffled order of grid slots 1..12, where entry k gives the slot for the k-th
	 * setButtonPosition call.
	 */
	private int[] myRandomBtnArray;
	private static int U = 1; 
	private static int P = 2;
	private static int S = 3;
	private static int I = 4;
	private static int D = 5;
	private static int E = 6;
	private static int O = 8;
	private static int W = 9;
	private static int N = 10;
	
	/**
	 * Expected values for steps 0..9, indexed by selectCount.
	 */
	private int[] passWordArray = {U, P, S, I, D, E, D, O, W, N};

	/**
	 * Index into myRandomBtnArray for the next setButtonPosition call.
	 */
	private int arrayCount;
	/**
	 * Number of correct presses so far. It never exceeds 9, because the final step opens the door
	 * instead of advancing.
	 */
	private int selectCount;
	/**
	 * Once this reaches 3, every click handler stops responding.
	 */
	private int errorCount;
	
	/**
	 * True while accelY is below -8.
	 */
	private boolean upSideDown;
	
	
	public Room26GameLayer() 
	{
		super();
	}
	
	public void createGame()
	{
		
		super.createGame();
		
		room = 26; 
		
		myTimeDuration = 0;
		
		myRoomNumber.setString(room+"");

		myRandomBtnArray = new int[12];
		
		upSideDown = false;
		
		setMyFloor("roomgame/obj_floor6-hd.png");

		setMyCeiling("roomgame/obj_ceiling1-hd.png");

		setMyWall("roomgame/obj_wall3-hd.png");

		setLeftFusuma("roomgame/obj_fusuma43_l-hd.png", DOOR_X, DOOR_Y);
		
		setTips("roomgame/obj_gaku1-hd.png","roomgame/obj_room26_code_r-hd.png");
		
		setButton();
		
		setGameFail();
		
		if (!isAccelerometerEnabled()) 
		{
			this.setIsAccelerometerEnabled(true);
			this.accelerometerUpdateRate = 0;
		}
		
	}
	
private void setButton()
{
		
		
		myBtnU = CCMenuItemImage.item("roomgame/obj_room26_btn_u-hd.png",
				"roomgame/obj_room26_btn_u-hd.png", this,
				"onClickU");
		
		
		myBtnA = CCMenuItemImage.item("roomgame/obj_room26_btn_a-hd.png",
				"roomgame/obj_room26_btn_a-hd.png", this,
				"onClickA");
		
		myBtnS = CCMenuItemImage.item("roomgame/obj_room26_btn_s-hd.png",
				"roomgame/obj_room26_btn_s-hd.png", this,
				"onClickS");
		
		myBtnI = CCMenuItemImage.item("roomgame/obj_room26_btn_i-hd.png",
				"roomgame/obj_room26_btn_i-hd.png", this,
				"onClickI");
		
		
		myBtnQ = CCMenuItemImage.item("roomgame/obj_room26_btn_q-hd.png",
				"roomgame/obj_room26_btn_q-hd.png", this,
				"onClickQ");
		
		
		myBtnE = CCMenuItemImage.item("roomgame/obj_room26_btn_e-hd.png",
				"roomgame/obj_room26_btn_e-hd.png", this,
				"onClickE");
		
		
		myBtnD = CCMenuItemImage.item("roomgame/obj_room26_btn_d-hd.png",
				"roomgame/obj_room26_btn_d-hd.png", this,
				"onClickD");
		
		
		myBtnO = CCMenuItemImage.item("roomgame/obj_room26_btn_o-hd.png",
				"roomgame/obj_room26_btn_o-hd.png", this,
				"onClickO");
		
		
		myBtnZ = CCMenuItemImage.item("roomgame/obj_room26_btn_z-hd.png",
				"roomgame/obj_room26_btn_z-hd.png", this,
				"onClickZ");
		
		
		myBtnM = CCMenuItemImage.item("roomgame/obj_room26_btn_m-hd.png",
				"roomgame/obj_room26_btn_m-hd.png", this,
				"onClickM");
		
		myBtnQT = CCMenuItemImage.item("roomgame/obj_room26_btn_qt-hd.png",
				"roomgame/obj_room26_btn_qt-hd.png", this,
				"onClickQT");
		
		myBtnB = CCMenuItemImage.item("roomgame/obj_room26_btn_b-hd.png",
				"roomgame/obj_room26_btn_b-hd.png", this,
				"onClickB");
		
		CCMenu myMenu = CCMenu.menu(
				myBtnU,
				myBtnA,
				myBtnS,
				myBtnI,
				myBtnQ,
				myBtnE,
				myBtnD,
				myBtnQT,
				myBtnO,
				myBtnM,
				myBtnZ,
				myBtnB
				);
		
		this.addChild(myMenu, Global.LAYER_UI+3);
		myMenu.setPosition(0, 0);

		// This must run before the setButtonPosition calls, because it resets arrayCount to 0 and
		// fills the slot order they consume. Exactly twelve calls follow, one per slot.
		randomizeBtnArray();
	
		setButtonPosition(myBtnU);
		setButtonPosition(myBtnD);
		setButtonPosition(myBtnS);
		setButtonPosition(myBtnI);
		setButtonPosition(myBtnQ);
		setButtonPosition(myBtnE);
		
		setButtonPosition(myBtnA);
		setButtonPosition(myBtnO);
		setButtonPosition(myBtnM);
		setButtonPosition(myBtnZ);
		setButtonPosition(myBtnB);
		setButtonPosition(myBtnQT);
		
}

private void randomizeBtnArray()
{
	arrayCount = 0;
	selectCount = 0;
	errorCount = 0;
	
	for (int i = 0; i < 12; i++) 
	{ 
		myRandomBtnArray[i] = i+1; //Initialize the myRandomBtnArray with the same order of numbers.
	}
	
	for (int j = 0; j < 20; j++) 
	{
		// Math.random()*100 % 12 gives an index from 0 to 11: for example, 0.537 becomes 53.7 % 12
		// = 5.7, which truncates to 5. Swapping, even when both indexes are equal, keeps the array
		// a permutation of 1..12.
		int randomNumberOne = (int) (Math.random()*100 % 12);
		int randomNumberTwo = (int) (Math.random()*100 % 12);
		
		int tmpRandom = myRandomBtnArray[randomNumberOne];
		
		myRandomBtnArray[randomNumberOne] = myRandomBtnArray[randomNumberTwo];
		myRandomBtnArray[randomNumberTwo] = tmpRandom; //Swap the random array of numbers.
	}
	
}

private void setButtonPosition(CCMenuItemImage itemImage)
{
	
	CGPoint tmpPoint = new CGPoint();
	// Slots map to a grid with columns at x=70, 170, 470 and 570 and rows at y=360, 460 and 560.
	// For example, if myRandomBtnArray[0] is 7, the first button placed (myBtnU) goes to
	// (470,460). A thirteenth call would index past the array.
	switch (myRandomBtnArray[arrayCount]) 
	{
		case 1:
			tmpPoint = CGPoint.ccp(70, 360);
			break;
			
		case 2:
			tmpPoint = CGPoint.ccp(170, 360);
			break;
			
		case 3:
			tmpPoint = CGPoint.ccp(470, 360);
			break;
			
		case 4:
			tmpPoint = CGPoint.ccp(570, 360);
			break;
			
		case 5:
			tmpPoint = CGPoint.ccp(70, 460);
			break;
			
		case 6: 
			tmpPoint = CGPoint.ccp(170, 460);
			break;
			
		case 7:
			tmpPoint = CGPoint.ccp(470, 460);
			break;
			
		case 8:
			tmpPoint = CGPoint.ccp(570, 460);
			break;
			
		case 9:
			tmpPoint = CGPoint.ccp(70, 560);
			break;
			
		case 10:
			tmpPoint = CGPoint.ccp(170, 560);
			break;
			
		case 11:
			tmpPoint = CGPoint.ccp(470, 560);
			break;
			
		case 12:
			tmpPoint = CGPoint.ccp(570, 560);
			break;
	}
	
	if(itemImage != null)
	{
		itemImage.setPosition(Util.pos(tmpPoint.x, tmpPoint.y));
	}
	
	arrayCount++;
	
	
	
}

private void addError()
{
	errorCount++;
	// Testing for exactly 3 makes the fail sequence start only once, since the handlers stop
	// calling this at 3.
	if(errorCount == 3)
	{
		// The fail image slides to the screen center between 1.0 s and 1.5 s. The background then
		// fades in between 2.5 s and 3.5 s, after which RetryRoom is called by name.
		myGameFailImage.runAction(CCSequence.actions(
				CCDelayTime.action(1),
				CCMoveTo.action(0.5f,  Util.pos(Util.g_fBaseImageWidth/ 2,
						Util.g_fBaseImageHeight / 2))
				));
		 
		
		fadeInBG.runAction(CCSequence.actions(
				CCDelayTime.action(2.5f),
				CCFadeIn.action(1.0f),
				CCCallFunc.action(this, "RetryRoom")
				));
	}
}

public void onClickU(Object Sender)
{
	//next step: P
	if(!gameFinish && errorCount != 3)
	{
		// Accepted at step 0 while upright, or at step 9 while upside down; the second case
		// finishes the room instead of advancing.
		if(passWordArray[selectCount] == U && selectCount == 0 && !upSideDown)
		{
			Global.playEff(Global.EFF_ENTER);
			selectCount++;
		}
		else if(passWordArray[selectCount] == N && selectCount == 9 && upSideDown)
		{
			Global.playEff(Global.EFF_ENTER);
			gameFinish = true;
			openDoor();
		}
		else
		{
			Global.playEff(Global.EFF_BUTTON);
			addError();
		}
	}

}

public void onClickD(Object Sender)
{
	if(!gameFinish && errorCount != 3)
	{
		// This one button serves three steps: step 1 while upside down, and steps 4 and 6 while
		// upright.
		if(passWordArray[selectCount] == P && selectCount == 1 && upSideDown)
		{
			Global.playEff(Global.EFF_ENTER);
			selectCount++;
		}
		else if(passWordArray[selectCount] == D && selectCount == 4 && !upSideDown)
		{
			Global.playEff(Global.EFF_ENTER);
			selectCount++;
		}
		else if(passWordArray[selectCount] == D && selectCount == 6 && !upSideDown)
		{
			Global.playEff(Global.EFF_ENTER);
			selectCount++;
		}
		else
		{
			Global.playEff(Global.EFF_BUTTON);
			addError();
		}
	}
}

public void onClickS(Object Sender)
{
	if(!gameFinish && errorCount != 3)
	{
		// Step 2, accepted in either orientation.
		if(passWordArray[selectCount] == S && selectCount == 2)
		{
			Global.playEff(Global.EFF_ENTER);
			selectCount++;
		}
		else
		{
			Global.playEff(Global.EFF_BUTTON);
			addError();
		}
	}
}

public void onClickI(Object Sender)
{
	//next step: D
	if(!gameFinish && errorCount != 3)
	{
		
		// Step 3, accepted only while upside down.
		if(passWordArray[selectCount] == I && selectCount == 3 && upSideDown)
		{
			Global.playEff(Global.EFF_ENTER);
			selectCount++;
		}
		else
		{
			Global.playEff(Global.EFF_BUTTON);
			addError();
		}
	}
}

public void onClickQ(Object Sender)
{
	
	if(!gameFinish && errorCount != 3)
	{
			// Every press counts as an error, as it also does in onClickQT, onClickZ and onClickB.
			Global.playEff(Global.EFF_BUTTON);
			addError();
	}
}


public void onClickE(Object Sender)
{
	if(!gameFinish && errorCount != 3)
	{
		// Step 5, accepted only while upright.
		if(passWordArray[selectCount] == E && selectCount == 5 && !upSideDown)
		{
			Global.playEff(Global.EFF_ENTER);
			selectCount++;
		}
		else
		{
			Global.playEff(Global.EFF_BUTTON);
			addError();
		}
	}
}

public void onClickA(Object Sender)
{
	if(!gameFinish && errorCount != 3)
	{
		// Accepted whenever the expected value is P, which happens only at step 1, in either
		// orientation.
		if(passWordArray[selectCount] == P)
		{
			Global.playEff(Global.EFF_ENTER);
			selectCount++;
		}
		else
		{
			Global.playEff(Global.EFF_BUTTON);
			addError();
		}
	}
}

public void onClickO(Object Sender)
{
	if(!gameFinish && errorCount != 3)
	{
		// Step 7, accepted in either orientation.
		if(passWordArray[selectCount] == O && selectCount == 7)
		{
			Global.playEff(Global.EFF_ENTER);
			selectCount++;
		}
		else
		{
			Global.playEff(Global.EFF_BUTTON);
			addError();
		}
	}
}

public void onClickM(Object Sender)
{
	if(!gameFinish && errorCount != 3)
	{
		// Step 8, accepted only while upside down.
		if(passWordArray[selectCount] == W && selectCount == 8 && upSideDown)
		{
			Global.playEff(Global.EFF_ENTER);
			selectCount++;
		}
		else
		{
			Global.playEff(Global.EFF_BUTTON);
			addError();
		}
	}
}

public void onClickQT(Object Sender)
{
	
	if(!gameFinish && errorCount != 3)
	{
			Global.playEff(Global.EFF_BUTTON);
			addError();
	}
}

public void onClickZ(Object Sender)
{
	
	if(!gameFinish && errorCount != 3)
	{
			Global.playEff(Global.EFF_BUTTON);
			addError();
	}
}

public void onClickB(Object Sender)
{
	if(!gameFinish && errorCount != 3)
	{
			Global.playEff(Global.EFF_BUTTON);
			addError();
	}
}
	
@Override
public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) 
{
	super.ccAccelerometerChanged(accelX, accelY, accelZ);
	if (!gameFinish) 
	{
		// A reading of exactly -8 leaves the flag unchanged. After gameFinish, orientation is no
		// longer tracked.
		if (accelY < -8 && upSideDown == false) 
		{
			upSideDown = true;
		}
		else if (accelY > -8 && upSideDown)
		{
			upSideDown = false;
		}
	}
}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		location = CCDirector.sharedDirector().convertToGL(location);

		// Button presses go through the menu, so touches here only check the exit area.
		touchEnterNextRoomArea(location);
		return super.ccTouchesBegan(event);
	}
	
	public void tick(float dt)
	{
		super.tick(dt);
	}
	

}
