/*
 * Builds room 52, where a hook is picked up and then used on a ring near the door. Touching the
 * ring area with SELECTITEM1 selected swaps the ring for a pick and records where the touch
 * started. A long enough downward drag in ccTouchesMoved knocks the fusuma down and sets
 * gameClear. Releasing early in ccTouchesEnded puts the ring back.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room52GameLayer extends RoomGameLayer {

	private CCSprite myHoock;
	private CCSprite myMakibisi;
	private CCSprite myRing;
	private CCSprite myPick;
	private CCSprite myFallDownFusumas;
	/**
	 * The touch point where the pick appeared. It is read only while myPick is visible, and myPick
	 * becomes visible only when this is set.
	 */
	private CGPoint initialLocation;
	
	@Override
	public void createGame() {
		super.createGame();
		room = 52;
		myTimeDuration = 0;
		myRoomNumber.setString(room+"");
		setMyFloor("roomgame/obj_floor2-hd.png");
		setMyCeiling("roomgame/obj_ceiling2-hd.png");
		setMyWall("roomgame/obj_wall2-hd.png");
		setLeftFusuma("roomgame/obj_fusuma24_l-hd.png",DOOR_X,DOOR_Y);
		setObj();
	}

	private void setObj() {
		myHoock = CCSprite.sprite("roomgame/obj_room52_hoock-hd.png");
		myHoock.setPosition(Util.pos(FLOOR_X+80,FLOOR_Y-60));
		this.addChild(myHoock,Global.LAYER_UI+15);
		
		myMakibisi = CCSprite.sprite("roomgame/obj_room52_makibisi-hd.png");
		myMakibisi.setPosition(Util.pos(FLOOR_X,FLOOR_Y-70));
		this.addChild(myMakibisi,Global.LAYER_UI+10);
		
		myRing = CCSprite.sprite("roomgame/obj_room52_ring-hd.png");
		myRing.setPosition(Util.pos(DOOR_X+4,DOOR_Y-100));
		this.addChild(myRing,Global.LAYER_UI+50);
		
		myPick = CCSprite.sprite("roomgame/obj_room52_pick-hd.png");
		myPick.setPosition(Util.pos(DOOR_X+4,DOOR_Y-100));
		this.addChild(myPick,Global.LAYER_UI+45);
		myPick.setVisible(false);
		
		myFallDownFusumas = CCSprite.sprite("roomgame/obj_room52_fusuma_falldown-hd.png");
		myFallDownFusumas.setPosition(Util.pos(DOOR_X+4,FLOOR_Y-100));
		this.addChild(myFallDownFusumas,Global.LAYER_UI+40);
		myFallDownFusumas.setVisible(false);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		

		if(Util.onTouchSprite(myHoock, touchLocation)) {
			setItem("roomgame/obj_hoock-hd.png",0,true);
			myHoock.setPosition(Util.pos(-100.0f,-100.0f));
			myHoock.setVisible(false);
		}
		//鐵釦
		if(Util.baseLoc(touchLocation).x >= 260.0f && Util.baseLoc(touchLocation).x <= 340.0f
		   && Util.baseLoc(touchLocation).y >= 560.0f && Util.baseLoc(touchLocation).y <= 640.0f) {
			// The hit area is an 80 by 80 square, x 260 to 340 and y 560 to 640 in base
			// coordinates; the ring turns into the pick only while SELECTITEM1 is selected.
			if(myRing.getVisible() && itemSelected == SELECTITEM1){
				myPick.setVisible(true);
				myRing.setVisible(false);
				initialLocation = touchLocation;
			}
			
		}
		
		// Runs on every touch, whatever the puzzle checks above did.
		touchEnterNextRoomArea(touchLocation);
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		if(myPick.getVisible()) {
			// Example: a start at base y 600 and a drag to y 200 gives 400 and drops the door; a
			// shorter drag does nothing before the touch ends.
			if(Util.baseLoc(initialLocation).y - Util.baseLoc(touchLocation).y >=  400) {
				myPick.setVisible(false);
				myFallDownFusumas.setVisible(true);
				myMoveLeftFusuma.setVisible(false);
				Global.playEff(Global.EFF_DOOR_OPEN);
				gameClear = true;
			}
		}
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// A drag that ends short hides the pick and brings the ring back for another try; once the
		// fusuma has fallen, the ring stays hidden.
		if(myPick.getVisible())
			myPick.setVisible(false);
		if(!myRing.getVisible() && !myFallDownFusumas.getVisible())
			myRing.setVisible(true);
		
		return super.ccTouchesEnded(event);
	}

	@Override
	public void tick(float dt) {
		super.tick(dt);
	}
}
