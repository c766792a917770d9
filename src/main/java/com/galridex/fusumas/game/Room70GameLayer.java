/*
 * Runs a seven-button number-lock puzzle room. Touching the right-hand object opens a zoomed panel
 * whose buttons each cycle through the digits 1 to 7, and the room is solved when the digits match
 * a fixed answer. The touch handlers only change state (isScreenShow, btnNumber, isBtnTag), while
 * tick turns that state into sprite visibility each frame and checks for the win. Each button is a
 * pair of sprites at one position, one with the pressed texture and one with the normal texture,
 * and only one of the pair is made visible. createGame must run first, since it builds every array
 * and sprite the handlers and tick use.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * room70GameLayer 
 *
 */

public class Room70GameLayer extends RoomGameLayer{
	
	//Button
	private static int BTN_COUNT = 7;

	/**
	 * Pressed-look sprites, one per button, shown only while that button's isBtnTag entry is true.
	 */
	private CCSprite myBtn[];
	/**
	 * Normal-look sprites at the same positions as myBtn, shown while the button is not pressed.
	 */
	private CCSprite myBtnOff[];
	/**
	 * Current digit of each button, kept in 1..7, so digit-1 is the index of its textures.
	 */
	private int btnNumber[];
	private CCTexture2D btnTexON[];
	private CCTexture2D btnTexOFF[];
	
	private CGPoint firstBtnPos;
	/**
	 * True while the zoomed panel is open; tick shows or hides the panel from it every frame.
	 */
	private Boolean isScreenShow ;
	/**
	 * Entries start null, but isScreenShow only becomes true in ccTouchesBegan just before the
	 * loop there assigns every entry, so tick never reads a null.
	 */
	private Boolean isBtnTag[];
	
	//room 70 look object
	private CCSprite myJitte;
	private CCSprite myLeft;
	private CCSprite myRight;
	private CCSprite myPants;
	private CCSprite myPencil;
	private CCSprite myTape;
	
	/**
	 * Any touch outside this rectangle closes the panel.
	 */
	private CGRect zoomRect ;
	
	private CCSprite myZoom;
	private int standardOrder[] = {7,2,1,5,4,3,6};
	/**
	 * Target digits; button 0 starts at 7 and needs three taps (7 to 1, 2, 3) to reach its 3.
	 */
	private int answerOrder[] = {3,4,2,6,1,5,7};

	/**
	 * Init,create
	 */
	
	@Override
	public void createGame() {
		super.createGame();
		room = 70;
		myTimeDuration = 0;
		myRoomNumber.setString(room+"");
		setMyFloor("roomgame/obj_floor8-hd.png");
		setMyCeiling("roomgame/obj_ceiling9-hd.png");
		setMyWall("roomgame/obj_wall9-hd.png");
		setLeftFusuma("roomgame/obj_fusuma26_l-hd.png",DOOR_X,DOOR_Y);
		setRoom();

	}
	
	private void setRoom()
	{
		myBtn = new CCSprite[BTN_COUNT];
		myBtnOff = new CCSprite[BTN_COUNT];
		btnNumber = new int [BTN_COUNT];
		btnTexON = new CCTexture2D[BTN_COUNT];
		btnTexOFF = new CCTexture2D[BTN_COUNT];
		isScreenShow = false;
		isBtnTag = new Boolean [BTN_COUNT];

		firstBtnPos = CGPoint.make(Util.g_fBaseImageWidth/2-240, Util.g_fBaseImageHeight/2 + 240);

		zoomRect = CGRect.make(20, 160, 600, 620);
		
		setBg();
		setZoom();
		setButton();
		setGameFail();

	}
	
	private void setBg()
	{
		myJitte = CCSprite.sprite("roomgame/obj_room70_jitte-hd.png");
		myJitte.setPosition(Util.pos(Util.g_fBaseImageWidth/2+100,Util.g_fBaseImageHeight/2-290));
		this.addChild(myJitte,Global.LAYER_UI+10);
		
		myLeft = CCSprite.sprite("roomgame/obj_room70_left-hd.png");
		myLeft.setPosition(Util.pos(Util.g_fBaseImageWidth/2-210,Util.g_fBaseImageHeight/2));
		this.addChild(myLeft,Global.LAYER_UI+1);
		
		myRight = CCSprite.sprite("roomgame/obj_room70_right-hd.png");
		myRight.setPosition(Util.pos(Util.g_fBaseImageWidth/2+210,Util.g_fBaseImageHeight/2));
		this.addChild(myRight,Global.LAYER_UI+1);
		
		myPants = CCSprite.sprite("roomgame/obj_room70_pants-hd.png");
		myPants.setPosition(Util.pos(Util.g_fBaseImageWidth/2-200,Util.g_fBaseImageHeight/2-260));
		this.addChild(myPants,Global.LAYER_UI+10);
		
		myPencil = CCSprite.sprite("roomgame/obj_room70_pencil-hd.png");
		myPencil.setPosition(Util.pos(Util.g_fBaseImageWidth/2-50,Util.g_fBaseImageHeight/2-310));
		this.addChild(myPencil,Global.LAYER_UI+10);
		
		myTape = CCSprite.sprite("roomgame/obj_room70_tape-hd.png");
		myTape.setPosition(Util.pos(Util.g_fBaseImageWidth/2+200,Util.g_fBaseImageHeight/2-230));
		this.addChild(myTape,Global.LAYER_UI+10);		
	}
	
	private void setZoom()
	{
		myZoom = CCSprite.sprite("roomgame/obj_room70_zoom-hd.png");
		myZoom.setPosition(Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2+70));
		this.addChild(myZoom,Global.LAYER_UI+10);
		myZoom.setVisible(false);
	}
	
	private void setButton()
	{
		String btnONTexFile;
		String btnOFFTexFile;
		for(int i=0;i<BTN_COUNT;++i)
		{
			btnONTexFile = String.format("roomgame/obj_room70_button%d_on-hd.png", i +1);
			btnOFFTexFile =  String.format("roomgame/obj_room70_button%d-hd.png" , i +1);
			btnTexON[i] = CCTextureCache.sharedTextureCache().addImage(btnONTexFile);
			btnTexOFF[i] = CCTextureCache.sharedTextureCache().addImage(btnOFFTexFile);
			myBtn[i] = CCSprite.sprite(btnOFFTexFile);
			
			// Each button is shifted by its width minus 2, so neighbours overlap by two units;
			// with a width of 70, button 3 sits 204 to the right of the first.
			myBtn[i].setPosition(Util.pos(firstBtnPos.x + i*(myBtn[i].getContentSize().width-2), firstBtnPos.y));
			this.addChild(myBtn[i],Global.LAYER_UI+11);
			myBtn[i].setVisible(false);
			
			myBtnOff[i] = CCSprite.sprite(btnOFFTexFile);
			
			myBtnOff[i].setPosition(Util.pos(firstBtnPos.x + i*(myBtn[i].getContentSize().width-2), firstBtnPos.y));
			this.addChild(myBtnOff[i],Global.LAYER_UI+11);
			myBtnOff[i].setVisible(false);
		}
		// Starting digits are applied only after every sprite exists, since changeBtn sets
		// textures on both sprites of each pair.
		for(int i =0 ; i< BTN_COUNT ; ++i)
			changeBtn(i,standardOrder[i]);
		
		
		
	}
	

	
	/**
	 * 觸控相關事件
	 */
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Get the touched event
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		//忽略已過關的room
		if(!gameOver && !gameFinish && Util.onTouchSprite(myRight, touchLocation)&&!isScreenShow)
		{
			// Only the flag is set here; tick makes the panel and buttons visible on the next
			// frame.
			isScreenShow = true;
			
		}
		if(isScreenShow == true)
		{
			for(int i=0;i<BTN_COUNT;++i)
			{
				if(Util.onTouchSprite(myBtn[i], touchLocation))
				{
					int num = btnNumber[i];
					num++;
					// Wraps so the digit stays in 1..7: a 7 becomes 8 and then 1.
					if(num > 7)
						num -= 7;
					
					changeBtn(i,num);
					isBtnTag[i] = true;
					Global.playEff(Global.EFF_BUTTON);
				}
				else {
					// A touch anywhere else clears that button's pressed look.
					isBtnTag[i] = false;
				}
			}
		
			
			if(!Util.onTouchRect(zoomRect, touchLocation))
			{
				if(isScreenShow == true)
				{
					isScreenShow =false;
				}
			}
		}
		if(gameFinish && Util.onTouchSprite(myMoveLeftFusuma, touchLocation) )
		{
			// The door opens only from its closed position DOOR_X, so taps once it has moved do
			// nothing.
			if(Util.getPos(myMoveLeftFusuma).x == DOOR_X){
				onDoorOpen();
			}
		}
		
		touchEnterNextRoomArea(touchLocation);
			
		
		return super.ccTouchesBegan(event);
	}
	
	public boolean ccTouchesMoved(MotionEvent event) {
		// Get the touched event
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));	
		
		if(isScreenShow == true)
		{
			for(int i=0;i<BTN_COUNT;++i)
			{
				
				if(Util.onTouchSprite(myBtn[i], touchLocation))
				{
					
					// Both branches clear the flag, so any drag removes the pressed look from
					// every button.
					isBtnTag[i] = false;
				}
				else {
					
					isBtnTag[i] = false;
				}
			}	
			
			
			
		}
		return super.ccTouchesMoved(event);
	}
	
	
	//放開觸碰事件
	public boolean ccTouchesEnded(MotionEvent event) {

		// Once solved, the pressed flags no longer matter.
		if(gameFinish){
			return super.ccTouchesEnded(event);
		}
		//忽略已過關的room
		if(!gameOver && isScreenShow == true)
		{
			for(int i=0;i<BTN_COUNT;++i)
			{
				
				isBtnTag[i] = false;
			}			
		}
		return super.ccTouchesEnded(event);
	}
	
	/**
	 * 世界事件
	 */
	
	private void changeBtn(int btnID,int num )
	{
		// num must be 1..7, or the texture lookups below go out of bounds.
		btnNumber[btnID] = num;
		myBtnOff[btnID].setTexture(btnTexOFF[num - 1]);
		myBtn[btnID].setTexture(btnTexON[num - 1]);
	
	}
	
	
	private void showZoom()
	{
		myZoom.setVisible(true);
	}
	private void setBtnOn(int btnID)
	{
		myBtn[btnID].setVisible(true);
		myBtnOff[btnID].setVisible(false);
	}
	
	private void setBtnOff(int btnID)
	{
		myBtn[btnID].setVisible(false);
		myBtnOff[btnID].setVisible(true);
	}
	
	
	private void hideZoom()
	{
		myZoom.setVisible(false);
		// Closing the panel hides both sprites of every button; showZoom shows none of them, so
		// tick's button loop makes one of each pair visible.
		for(int i=0;i<BTN_COUNT;++i)
		{
			myBtn[i].setVisible(false);
			myBtnOff[i].setVisible(false);
		}
	}
	
	
	//解密
	private Boolean checkWin()
	{
		// True only when all seven digits equal answerOrder in the same order.
		for(int i=0;i< BTN_COUNT; ++i)
		{
			if(btnNumber[i] != answerOrder[i])
				return false;
		}		
			
		
		return true;
	}
	
	
	
	/**
	 * tick
	 */
	
	@Override
	public void tick(float dt) {
		super.tick(dt);
		if(!gameFinish && !gameOver){
			if(isScreenShow)
			{
				for(int i=0;i<BTN_COUNT;++i)
				{
					// Exactly one sprite of each pair is made visible from its flag.
					if(isBtnTag[i])
					{
						setBtnOn(i);
					}
					else {
						setBtnOff(i);
					}
				}	
			}
			
			// Checked every frame, even with the panel closed; a match marks the room finished and
			// closes the panel, so later frames skip this block.
			if(checkWin()== true)
			{
				gameFinish = true;
				isScreenShow = false;
				Global.playEff(Global.EFF_UNLOCK);
			}
		
		}
		
		// Runs even after the win, so the panel stays hidden once isScreenShow was cleared.
		if(isScreenShow)
			showZoom();
		else
			hideZoom();
		
	}

}
