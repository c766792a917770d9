/*
 * Runs a puzzle room where eleven door sprites, placed at shuffled slots in one vertical strip 344
 * units apart, are scrolled past the doorway by vertical swipes. randomizeArray must run before
 * setFusumas, because each setImagePosition call reads the next shuffled slot through the shared
 * arrayCount cursor. A row of floor lights follows the strip's offset in whichFloor. Releasing a
 * touch without a swipe while the strip is eight steps up opens the door: a copy of the sprite
 * from slot 9 slides open and the room is cleared.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room56GameLayer extends RoomGameLayer {

	private CCSprite myFusumas[];
	/**
	 * Holds the slot numbers 1 to 11 in shuffled order; entry i is the slot of fusuma sprite i.
	 */
	private int myRandomNumber[];
	private static int MAXNUM = 11;
	/**
	 * Copy of whichever sprite lands in slot 9, shown at the doorway only when the door opens.
	 */
	private CCSprite myFinishFusumas; 
	CCNode myNode;
	/**
	 * Steps the strip has been scrolled up, from 0 to 10; it also picks the lit floor light.
	 */
	int whichFloor;
	CGPoint startPoint;
	private CCSprite myBtn;
	private CCSprite myLight[];
	private CCSprite myLightOn;
	private static int LIGHT_X = 120;
	private static int LIGHT_Y = 714;
	
	public void createGame(){
		super.createGame();
		
		room = 56;
		myTimeDuration = 0;
		myRoomNumber.setString(""+room);
		setMoveLeftFusuma = false;
		
		setMyFloor("roomgame/obj_floor6-hd.png");
		myFloor.setPosition(Util.pos(FLOOR_X, FLOOR_Y - 136));		
		setMyCeiling("roomgame/obj_ceiling1-hd.png");
		setMyWall("roomgame/obj_room24_wall-hd.png");
		
		setMyEntry("roomgame/obj_room24_entry-hd.png" , DOOR_X + 6, DOOR_Y + 2);
		
		randomizeArray();
		setFusumas();
		setLift();
		
		
		// Wall and floor are raised above the fusuma strip at LAYER_UI + 4, so they are drawn over
		// it.
		this.reorderChild(myWall, Global.LAYER_UI + 5);	
		this.reorderChild(myFloor, Global.LAYER_UI + 6);		
				
	}
	
	private void setFusumas(){
		myFusumas = new CCSprite[MAXNUM];
		myNode = CCNode.node();
		
		for (int i = 0; i < MAXNUM; i++)	{
			// Image names run from obj_fusuma49 to obj_fusuma59 as i goes from 0 to 10.
			myFusumas[i] = CCSprite.sprite("roomgame/obj_fusuma" + (i + 49) + "_l-hd.png");
			setImagePosition(myFusumas[i]);
			
			myNode.addChild(myFusumas[i], Global.LAYER_UI + 4);
		}

		this.addChild(myNode ,Global.LAYER_UI + 4);
	}
	
	/**
	 * Cursor into myRandomNumber; it is reset by randomizeArray and advanced once per
	 * setImagePosition call.
	 */
	private int arrayCount;
	
	private void setImagePosition(CCSprite image)
	{
		
		CGPoint point;

		// Slot k is placed at DOOR_Y + (k - 1) * 344, so slot 1 sits in the doorway and slot 11 is
		// ten steps above it.
		switch (myRandomNumber[arrayCount])
		{
			case 1:	point = CGPoint.ccp(DOOR_X, DOOR_Y); break;
			case 2:	point = CGPoint.ccp(DOOR_X, DOOR_Y + 344); break;
			case 3:	point = CGPoint.ccp(DOOR_X, DOOR_Y + 688); break;
			case 4:	point = CGPoint.ccp(DOOR_X, DOOR_Y + 1032); break;
			case 5:	point = CGPoint.ccp(DOOR_X, DOOR_Y + 1376); break;
			case 6:	point = CGPoint.ccp(DOOR_X, DOOR_Y + 1720); break;
			case 7:	point = CGPoint.ccp(DOOR_X, DOOR_Y + 2064); break;
			case 8:	point = CGPoint.ccp(DOOR_X, DOOR_Y + 2408); break;
			// Slot 9 is 2752 = 8 * 344 above the door, so it reaches the doorway when whichFloor
			// is 8, the only floor that opens.
			case 9: point = CGPoint.ccp(DOOR_X, DOOR_Y + 2752);			
				myFinishFusumas = CCSprite.sprite(image.getTexture());
				myFinishFusumas.setPosition(Util.pos(DOOR_X, DOOR_Y));
				
				this.addChild(myFinishFusumas, Global.LAYER_UI + 10);
				
				myFinishFusumas.setVisible(false);
				break;
			case 10: point = CGPoint.ccp(DOOR_X, DOOR_Y + 3096); break;
			case 11: point = CGPoint.ccp(DOOR_X, DOOR_Y + 3440); break;
			default: point = new CGPoint(); break;
		}
		
		if (image != null)
			image.setPosition(Util.pos(point));

		arrayCount++;
	}
	
	private void randomizeArray()	{

		myRandomNumber = new int[MAXNUM];

		arrayCount = 0;
		
		for (int i = 0;i<MAXNUM; i++)
			myRandomNumber[i] = i+1;
		
		// Twenty random swaps of two indices; (int)(random * 100) % 11 always gives an index from
		// 0 to 10, and a swap of an index with itself leaves the array unchanged.
		for (int i = 0; i < 20; i++)	{
			int n1, n2, n3;
			n1 = (int)(Math.random()*100) % MAXNUM;
			n2 = (int)(Math.random()*100) % MAXNUM;
			n3 = myRandomNumber[n1];
			myRandomNumber[n1] = myRandomNumber[n2];
			myRandomNumber[n2] = n3;
		}
	}
	
	private void setLift(){
		
		myLight = new CCSprite[MAXNUM];
		
		myBtn = CCSprite.sprite("roomgame/obj_room56_dummy_btn-hd.png");
		myBtn.setPosition(Util.pos(CARDREADER_X - 20, CARDREADER_Y - 30));
		this.addChild(myBtn, Global.LAYER_UI+10);
		
		CCSprite tipsBG = CCSprite.sprite("roomgame/obj_room56_floorlight_bg-hd.png");
		tipsBG.setPosition(Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2 + 240));
		this.addChild(tipsBG, Global.LAYER_UI+15);
		
		for(int i=0; i<MAXNUM; i++)
		{
			myLight[i] = CCSprite.sprite("roomgame/obj_room56_otherfloors_light-hd.png");
			// Lights are spaced 40 apart, so floor 0 is at x 120 and floor 10 at x 520.
			myLight[i].setPosition(Util.pos(LIGHT_X + (i*40), LIGHT_Y));
			this.addChild(myLight[i], Global.LAYER_UI+20);
		}
			
		myLightOn = CCSprite.sprite("roomgame/obj_room56_thisfloor_light-hd.png");
		myLightOn.setPosition(Util.pos(LIGHT_X,LIGHT_Y));
		this.addChild(myLightOn, Global.LAYER_UI+20);
		
		whichFloor = 0;
		
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY()));
	
		// Hit box is 184 by 344 around the door centre, in base coordinates; a touch inside it
		// arms a swipe unless the game is finished.
		if ((Util.baseLoc(touchLocation).x >= DOOR_X - 92) && (Util.baseLoc(touchLocation).x  <= DOOR_X + 92) &&
			(Util.baseLoc(touchLocation).y >= DOOR_Y - 172) && (Util.baseLoc(touchLocation).y <= DOOR_Y + 172) &&
			(!(gameFinish)))
		{
			setMoveLeftFusuma = true;
			startPoint = touchLocation;
		}
		
		// The button only plays a sound effect before the game is finished.
		if (Util.onTouchSprite(myBtn, touchLocation))
		{
			if(!gameFinish)
				Global.playEff(Global.EFF_BUTTON);
				
		}
		touchEnterNextRoomArea(touchLocation);
		
		
		return super.ccTouchesBegan(event);
	}	
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY()));
				
		// A swipe counts only if it began on the door, the room is not cleared, and the strip's
		// previous slide has ended.
		if ((setMoveLeftFusuma) && !(gameClear) && (myNode.numberOfRunningActions() == 0))
		{
			// A start point more than 100 above the end point moves the strip down 344, so the
			// next slot up comes into the doorway.
			if (Util.baseLoc(startPoint).y - Util.baseLoc(touchLocation).y > 100) { // Up
				if (whichFloor < 10) {
					whichFloor++;
					//go up
					myLightOn.setPosition(Util.pos(LIGHT_X + (whichFloor*40), LIGHT_Y));
					
					// When the slide ends, the callback clears setMoveLeftFusuma, so a new touch
					// must begin on the door.
					myNode.runAction(CCSequence.actions(
							CCMoveTo.action(0.2f, Util.pos(Util.getPos(myNode).x, Util.getPos(myNode).y - 344)),
							CCCallFuncND.action(this, "setMoveLeftFusumaFunction",false)							
					
							));				
					Global.playEff(Global.EFF_DOOR_OPEN);
				}
			}
			else if (Util.baseLoc(startPoint).y - Util.baseLoc(touchLocation).y < -100) {
				if (whichFloor > 0) {
					whichFloor--;
					//go down
					myLightOn.setPosition(Util.pos(LIGHT_X + (whichFloor*40), LIGHT_Y));
					myNode.runAction(CCSequence.actions(
							CCMoveTo.action(0.2f, Util.pos(Util.getPos(myNode).x, Util.getPos(myNode).y + 344)),
							CCCallFuncND.action(this, "setMoveLeftFusumaFunction",false)
							));  
					Global.playEff(Global.EFF_DOOR_OPEN);
				}
			}
			else if (whichFloor + 48 == 56) {
				gameFinish = true;
				onDoorOpen();
			}
		}

		return super.ccTouchesEnded(event);
	}

	@Override
	public void onDoorOpen() {	
		myFinishFusumas.setVisible(true);
		myNode.setVisible(false);
		Global.playEff(Global.EFF_DOOR_OPEN);
		// The copy slides left by DOOR_OPEN_OFFSET over 0.5 seconds, then GameClear runs.
		myFinishFusumas.runAction(							
						CCSequence.actions(
						CCMoveBy.action(0.5f, CGPoint.ccp(-DOOR_OPEN_OFFSET, 0.0f)),
						CCCallFunc.action(this, "GameClear")
				));
	}

	public void setMoveLeftFusumaFunction(boolean input) { setMoveLeftFusuma = input; }

	/**
	 * CCCallFuncND passes the node and the data; the data false becomes Boolean.valueOf("false"),
	 * which is false.
	 */
	public void setMoveLeftFusumaFunction(Object n, Object b) { 
		setMoveLeftFusuma = Boolean.valueOf(b.toString()); 
	}
	
	/**
	 * Only passes the frame time on to the base class.
	 */
	public void tick(float dt){
		super.tick(dt);
	}

}
