/*
 * Builds room 25 and runs its key card puzzle. createGame sets up the scene, hides a key card near
 * the door and adds the card reader. It then starts a cat that loops through four frames while
 * walking between points left and right of the door. Tapping the cat while it is within 100 units
 * right of DOOR_X shows the card, tapping the shown card puts it in item slot 0 and sets
 * keyCardDroped, and tapping the reader with that item selected unlocks the door. At each end of
 * its path the cat checks keyCardDroped and stops there once it is set.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;

public class Room25GameLayer extends RoomGameLayer
{
	
    private CCSprite keyCard;
    
    
    private Boolean keyCardDroped;
    
    //CAT
    private CCSprite myCat;
    
    private CCSpriteSheet catAniSpriteSheet; 
    
	public Room25GameLayer() 
	{
		super();
	}
	
	public void createGame()
	{
		
		super.createGame();
		
		room = 25; 
		
		myTimeDuration = 0;
		
		myRoomNumber.setString(room+"");

		keyCardDroped = false;
		
		setMyFloor("roomgame/obj_floor5-hd.png");

		setMyCeiling("roomgame/obj_ceiling3-hd.png");

		setMyWall("roomgame/obj_room25_wall-hd.png");
		
		// Raising the wall to LAYER_UI+5 puts it above the key card (+2) and the cat (+3) in draw
		// order.
		this.reorderChild(myWall, Global.LAYER_UI+5);

		setMyEntry("roomgame/obj_room24_entry-hd.png", DOOR_X+5, DOOR_Y+4);
		
		setLeftFusuma("roomgame/room25_fusuma_l-hd.png", DOOR_X, DOOR_Y);
		
		keyCardDroped = false;
		
		setKeyCard();
		
		setCardReader();
		
		setCatAnimation();
		
		catMove();
	}
	
	private void setKeyCard()
	{
		keyCard= CCSprite.sprite("roomgame/obj_keycard-hd.png");
		keyCard.setPosition(Util.pos(DOOR_X+50, DOOR_Y-140));
		keyCard.setVisible(false);
		addChild(keyCard, Global.LAYER_UI+2);
		
	}
	
	private void setCatAnimation()
	{

		// The frames must be in the shared cache before the cat sprite is built from the frame
		// name obj_cat1_l.png, and before catMove looks up its four frames, so this method has to
		// run before catMove.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("roomgame/catanimation-hd.plist");
		
        catAniSpriteSheet = CCSpriteSheet.spriteSheet("roomgame/catanimation-hd.png");
        
        addChild(catAniSpriteSheet); 
        
        myCat = CCSprite.sprite("obj_cat1_l.png",true);
        myCat.setPosition(Util.pos(DOOR_X+160, DOOR_Y-100));
        
        this.addChild(myCat, Global.LAYER_UI+3);
 
	}
	
	public void catMove()
	{
		   ArrayList<CCSpriteFrame> readyFrames = new ArrayList<CCSpriteFrame>();
	        CCSpriteFrame f1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_cat1_l.png");
	        CCSpriteFrame f2 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_cat2_l.png");
	        CCSpriteFrame f3 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_cat3_l.png");
	        CCSpriteFrame f4 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_cat4_l.png");

	        readyFrames.add(f1);
	        readyFrames.add(f2);
	        readyFrames.add(f3);
	        readyFrames.add(f4);

	        // Four frames at 0.2 s each give a 0.8 s cycle, which repeats forever alongside the
	        // movement loop below.
	        CCAnimation animateReady = CCAnimation.animation("catani", 0.2f, readyFrames);
	        CCRepeatForever animationAction = CCRepeatForever.action(CCAnimate.action(animateReady, false));
	        
	        myCat.runAction(animationAction);
		
		// Each leg covers 360 units in 2 s, so the 100-unit reveal window is crossed in about 0.56
		// s. The first leg starts at DOOR_X+160 and covers 340 units. The check runs at both ends,
		// so the cat can only stop at DOOR_X-180 or DOOR_X+180, both outside the reveal window.
		myCat.runAction(
				CCRepeatForever.action(
						CCSequence.actions(
								CCMoveTo.action(2, Util.pos(DOOR_X-180, DOOR_Y-100)),
								CCDelayTime.action(1.5f),
								CCCallFunc.action(this, "checkKeyCardDropped"),
								CCCallFunc.action(this, "flipMyCat"),
								CCMoveTo.action(2, Util.pos(DOOR_X+180, DOOR_Y-100)),
								CCDelayTime.action(1.5f),
								CCCallFunc.action(this, "flipMyCat"),
								CCCallFunc.action(this, "checkKeyCardDropped")
								)
						)
				);
	}
	
	public void checkKeyCardDropped()
	{
		if(keyCardDroped)
		{
			// Stops both the frame animation and the walking loop, leaving the cat at the end it
			// just reached.
			myCat.stopAllActions();
		}
	}
	
	public void flipMyCat()
	{
		// Called once at each end of the path, so the sprite turns before every leg.
		myCat.setFlipX(!myCat.getFlipX());
	}
	

	

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		location = CCDirector.sharedDirector().convertToGL(location);
	
		// Because this is an else-if chain, one touch triggers at most one of the three actions.
		// The x bounds accept the cat only between DOOR_X and DOOR_X+100.
		if (Util.onTouchSprite(myCat, location)&&
				(Util.getPos(myCat).x>=DOOR_X)&&
				(Util.getPos(myCat).x<=(DOOR_X+100))) 
		{
			keyCard.setVisible(true);
		}
		
		else if (Util.onTouchSprite(keyCard, location)&&keyCard.getVisible()) 
		{
			setItem("roomgame/item_keycard-hd.png", 0, true);
			// Moving the card to (-100,-100) keeps later taps from hitting it, even if it is made
			// visible again.
			keyCard.setPosition(-100, -100);
			keyCard.setVisible(false);
			keyCardDroped =true;
		}
		else if (Util.onTouchSprite(keyCardReader, location)&&(!gameFinish)&&(itemSelected == SELECTITEM1)) 
		{
			gameFinish = true;
			keyCardReader
					.setTexture(CCSprite.sprite(
							"roomgame/obj_room3_unlock-hd.png").getTexture());
			openDoor();
		} 

		// Runs on every touch, whichever branch above was taken.
		touchEnterNextRoomArea(location);
		
		return super.ccTouchesBegan(event);
	}
	
	public void tick(float dt)
	{
		super.tick(dt);
	}
	

}
