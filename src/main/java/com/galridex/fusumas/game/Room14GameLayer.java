/*
 * Runs a two-clock puzzle room: tapping a clock face toggles its pointer between spinning one full
 * turn per second and stopping where it is. Every frame, tick reads both pointer angles. It opens
 * the door the first time the left pointer is within 170 to 190 degrees and the right pointer
 * within 260 to 280 degrees while both are still spinning. The tap handlers own the spin flags and
 * the rotate actions, and tick only reads them. createGame must run first so that the pointer
 * sprites exist.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room14GameLayer extends RoomGameLayer {

	private CCSprite leftPoint; // 左時鐘的指針
	private CCSprite rightPoint;// 右時鐘的指針
	/**
	 * True exactly while this pointer's endless rotation is running, since each tap flips it.
	 * Because tick requires both flags to be true, a pointer that was stopped inside its window
	 * never solves the room.
	 */
	private Boolean leftFirstRotation;// 確認左時鐘是否選過一次了
	private Boolean rightFirstRotation;// 確認右時鐘是否選過一次了
	private int countLeftRotation;// 紀錄該指針所對應的角度,也就是 x % 360
	private int countRightRotation;// 紀錄該指針所對應的角度,也就是 x % 360

	@Override
	public void createGame() {
		super.createGame();
		room = 14;
		myTimeDuration = 0;
		myRoomNumber.setString("" + room);
		gameFinish = false;
		leftFirstRotation = false;
		rightFirstRotation = false;
		countLeftRotation = 0;
		countRightRotation = 0;

		setMyFloor("roomgame/obj_floor9-hd.png");
		setMyCeiling("roomgame/obj_ceiling10-hd.png");
		setMyWall("roomgame/obj_wall7-hd.png");
		setLeftFusuma("roomgame/obj_fusuma27_l-hd.png", DOOR_X, DOOR_Y);
		setClock();
	}

	public void setClock() {

		// 將左時鐘建立
		CCMenuItemImage leftClock = CCMenuItemImage.item("roomgame/obj_timerbg_l-hd.png",
				"roomgame/obj_timerbg_l-hd.png", this, "onLeftClockClick");
		leftClock.setPosition(Util.pos(100.0f, DOOR_Y));

		leftPoint = CCSprite.sprite("roomgame/obj_pointer_l-hd.png");
		// The pointer shares the clock's centre and sits at LAYER_UI + 2, one above the menu added
		// below, so it draws over the clock face.
		leftPoint.setPosition(Util.pos(100.0f, DOOR_Y));
		addChild(leftPoint, Global.LAYER_UI + 2);

		// 將右時鐘建立
		CCMenuItemImage rightClock = CCMenuItemImage.item("roomgame/obj_timerbg_r-hd.png",
				"roomgame/obj_timerbg_r-hd.png", this, "onRightClockClick");
		rightClock.setPosition(Util.pos(540.0f, DOOR_Y));

		rightPoint = CCSprite.sprite("roomgame/obj_pointer_r-hd.png");
		rightPoint.setPosition(Util.pos(540.0f, DOOR_Y));
		addChild(rightPoint, Global.LAYER_UI + 2);

		CCMenu myMenu = CCMenu.menu(leftClock, rightClock);
		addChild(myMenu, Global.LAYER_UI + 1);
		// With the menu at the origin, the positions given to the clock items act as plain layer
		// coordinates.
		myMenu.setPosition(0, 0);

		countLeftRotation = 0;
		countRightRotation = 0;
	}

	public void onLeftClockClick(Object Sender) {
		Global.playEff(Global.EFF_BUTTON);

		if (!leftFirstRotation) {
			leftFirstRotation = true;
			// Each second adds another 360 degrees, so getRotation keeps growing past 360 and tick
			// reduces it modulo 360.
			leftPoint.runAction(CCRepeatForever.action(CCRotateBy.action(1f, 360f)));
		}

		else {
			if (leftFirstRotation) {
				leftFirstRotation = false;
				// Stopping freezes the pointer at its current angle, and the next tap resumes
				// spinning from there.
				leftPoint.stopAllActions();
			}
		}

	}

	public void onRightClockClick(Object Sender) {
		Global.playEff(Global.EFF_BUTTON);

		if (!rightFirstRotation) {
			rightFirstRotation = true;
			rightPoint.runAction(CCRepeatForever.action(CCRotateBy.action(1f, 360f)));
		}

		else {
			if (rightFirstRotation) {
				rightFirstRotation = false;
				rightPoint.stopAllActions();
			}
		}

	}

	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		touchEnterNextRoomArea(touchLocation);
		return super.ccTouchesBegan(event);
	}

	public void tick(float dt) {
		super.tick(dt);
		if ((leftPoint != null) && (rightPoint != null) && !(gameClear)) {
			// Example: an accumulated rotation of 1270.6 truncates to 1270, and 1270 % 360 = 190,
			// which still falls inside the left window.
			countLeftRotation = (int) leftPoint.getRotation() % 360;
			countRightRotation = (int) rightPoint.getRotation() % 360;
			if ((countLeftRotation >= 170) && (countLeftRotation <= 190) && (countRightRotation >= 260)
					&& (countRightRotation <= 280) && (leftFirstRotation) && (rightFirstRotation) && !(gameFinish)) {
				gameFinish = true;// 用來讓遊戲只會被轉進去一次
				// Both pointers stop so they rest in the solved position while the door opens.
				leftPoint.stopAllActions();
				rightPoint.stopAllActions();

				// 當指針停在正確位置就開始開門動畫
				Global.playEff(Global.EFF_DOOR_OPEN);
				openDoor();

			}
		}

	}

}
