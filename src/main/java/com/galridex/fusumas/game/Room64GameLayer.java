/*
 * Sets up room 64 with a hint image and a card reader, and opens the door when the shared Fusumas
 * instance reports isRoom64Resumed. setRoom marks the room active and clears that flag on entry,
 * and tick polls the flag on every frame.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Fusumas;
import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room64GameLayer extends RoomGameLayer{
	
	public void createGame() {		
		super.createGame();
		
		room = 64;
		myTimeDuration = 0.0f;
		myRoomNumber.setString(room+"");
		
		setMyFloor("roomgame/obj_floor9-hd.png");
		setMyCeiling("roomgame/obj_ceiling10-hd.png");
		setMyWall("roomgame/obj_wall7-hd.png");
		setLeftFusuma("roomgame/obj_fusuma46_l-hd.png", DOOR_X, DOOR_Y);
		
		setRoom();
		
		setCardReader();
	}
	
	private void setRoom(){
		CCSprite hint;
		hint = CCSprite.sprite("roomgame/obj_room64_hint-hd.png");
		hint.setPosition(Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2+240));
		addChild(hint, Global.LAYER_UI+20);		
		// Clearing the resumed flag here means only a resume that happens after this room is built
		// can open the door.
		Fusumas.getInstance().isRoom64 = true;			
		Fusumas.getInstance().isRoom64Resumed = false;
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		touchEnterNextRoomArea(touchPoint);
		
		return super.ccTouchesBegan(event);
	}
	
	@Override
	public void tick(float dt) {
		super.tick(dt);
		
		// the door opens once the app has been resumed in this room
		if(Fusumas.getInstance().isRoom64Resumed){
			if(!gameFinish){
				// The flag is cleared and gameFinish is set, so the reader texture swap and the
				// door opening happen once.
				Fusumas.getInstance().isRoom64Resumed = false;
				gameFinish  = true;			
				keyCardReader.setTexture(CCSprite.sprite("roomgame/obj_room3_unlock-hd.png").getTexture());
				onDoorOpen();
			}
		}
	}
}
