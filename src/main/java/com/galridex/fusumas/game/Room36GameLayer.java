/*
 * Runs room 36, where the door opens once the player fills a gauge by tapping the door faster than
 * it drains. Each tap on the door adds 9 percent to a progress timer. tick removes 50 percent per
 * second while the gauge sits between 0 and 100. At 100 or more it sets gameFinish and calls
 * openDoor directly.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room36GameLayer extends RoomGameLayer {

	private CCSprite myGaugeBarBG;
	private CCProgressTimer myGaugeBar;

	public void createGame() {
		super.createGame();

		room = 36;
		myTimeDuration = 0;
		myRoomNumber.setString(room + "");

		setMyFloor("roomgame/obj_floor6-hd.png");
		setMyCeiling("roomgame/obj_ceiling1-hd.png");
		setMyWall("roomgame/obj_wall3-hd.png");
		setLeftFusuma("roomgame/obj_fusuma62_l-hd.png", DOOR_X, DOOR_Y);
		reorderChild(myMoveLeftFusuma, Global.LAYER_UI + 50);

		setVertTips("roomgame/obj_kakejiku1-hd.png","roomgame/obj_room36_code-hd.png");

		setGaugebar();
	}

	private void setGaugebar() {
		myGaugeBarBG = CCSprite.sprite("roomgame/obj_gaugegb-hd.png");
		// The backing sits 240 above the screen centre and the bar 244 above it, so the bar is
		// drawn 4 units higher inside its frame.
		myGaugeBarBG.setPosition(Util.pos(Util.g_fBaseImageWidth / 2,
				Util.g_fBaseImageHeight / 2 + 240));
		addChild(myGaugeBarBG, Global.LAYER_UI + 15);

		myGaugeBar = CCProgressTimer.progress("roomgame/obj_gauge_bar-hd.png");
		myGaugeBar.setType(2);
		myGaugeBar.setPosition(Util.pos(Util.g_fBaseImageWidth / 2, Util.g_fBaseImageHeight / 2 + 244));
		myGaugeBar.setPercentage(0);
		addChild(myGaugeBar, Global.LAYER_UI + 20);
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));

		if (Util.onTouchSprite(myMoveLeftFusuma, location) && !gameFinish) {
			// Taps have no effect once gameFinish is set. The drain removes one tap's 9 points in
			// 0.18 s, so the player must tap more than about 5.6 times a second to gain ground.
			myGaugeBar.setPercentage(myGaugeBar.getPercentage() + 9);
		}

		touchEnterNextRoomArea(location);

		return super.ccTouchesBegan(event);
	}

	public void tick(float dt) {
		super.tick(dt);

		// No draining happens at exactly 0, so an untouched gauge stays still. Example at dt=0.02:
		// 45 drops to 44, and 0.5 drops to -0.5, which is then clamped back to 0.
		if (myGaugeBar.getPercentage() > 0
				&& myGaugeBar.getPercentage() < 100 && !gameFinish) {
			myGaugeBar.setPercentage(myGaugeBar.getPercentage() - (50 * dt));
			if (myGaugeBar.getPercentage() < 0) {
				myGaugeBar.setPercentage(0f);
			}
		} else if (myGaugeBar.getPercentage() >= 100&& !gameFinish) {
			gameFinish = true;
			openDoor();
		}
	}

}
