/*
 * Runs a room puzzle with two sliding doors that the player drags apart by hand. A touch on either
 * door arms its move flag and stores the finger's offset from it. Each move event drags the armed
 * door horizontally inside its track. Lifting the finger disarms both doors and clears the room
 * when each door sits within 2 points of its open end.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class Room2GameLayer extends RoomGameLayer {
	/**
	 * Holds the finger-to-door offset from the last touch-down, so a dragged door keeps its grip
	 * point instead of jumping under the finger.
	 */
	private CGPoint touchSpOffset;

	@Override
	public void createGame() {
		super.createGame();
		room = 2;
		myTimeDuration = 0;
		setMoveRightFusuma = false;
		setMoveLeftFusuma = false;
		myRoomNumber.setString("" + room);
		touchSpOffset = new CGPoint();

		setMyFloor("roomgame/obj_floor2-hd.png");
		setMyCeiling("roomgame/obj_ceiling2-hd.png");
		setMyWall("roomgame/obj_wall2-hd.png");
		setLeftFusuma("roomgame/obj_fusuma9_l-hd.png", DOOR_LEFT_X, DOOR_LEFT_Y);
		setRightFusuma("roomgame/obj_fusuma9_r-hd.png", DOOR_RIGHT_X,
				DOOR_RIGHT_Y);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));

		/** 左移動推門設定 */
		if (Util.onTouchSprite(myMoveLeftFusuma, touchPoint)) {
			// Because of the else-if, the left door wins when both doors are hit, and only one
			// door moves per touch.
			setMoveLeftFusuma = true;
			touchSpOffset = Util.touchSpriteOffset(myMoveLeftFusuma, touchPoint);
		}
		/** 右移動推門設定 */
		else if (Util.onTouchSprite(myMoveRightFusuma, touchPoint)) {
			setMoveRightFusuma = true;
			touchSpOffset = Util.touchSpriteOffset(myMoveRightFusuma,
					touchPoint);
		}

		touchEnterNextRoomArea(touchPoint);

		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));

		/** 開啟推門 */
		if (setMoveLeftFusuma && !gameClear) {
			/** 左推門X座標範圍 */
			if (Util.getPos(myMoveLeftFusuma).x >= DOOR_LEFT_END
					&& Util.getPos(myMoveLeftFusuma).x <= DOOR_LEFT_X) {
				// The door moves first and is then clamped into [DOOR_LEFT_END, DOOR_LEFT_X]; the
				// clamp keeps the position inside the range tested above, so later move events
				// still drag it.
				myMoveLeftFusuma.setPosition(Util.moveSpriteHorizontal(
						touchPoint, touchSpOffset, DOOR_LEFT_Y));
				/** 左推門X座標停留點 */
				if (Util.getPos(myMoveLeftFusuma).x >= DOOR_LEFT_X)
					myMoveLeftFusuma.setPosition(Util.pos(DOOR_LEFT_X, DOOR_LEFT_Y));
				if (Util.getPos(myMoveLeftFusuma).x <= DOOR_LEFT_END)
					myMoveLeftFusuma.setPosition(Util.pos(DOOR_LEFT_END,
							DOOR_LEFT_Y));
			}
			// moveFusumaSound is set again only in ccTouchesEnded, so the sound plays once per
			// drag.
			if (moveFusumaSound && !gameClear) {
				Global.playEff(Global.EFF_DOOR_OPEN);
				moveFusumaSound = false;
			}
		}
		if (setMoveRightFusuma && !gameClear) {
			/** 右推門X座標範圍 */
			if (Util.getPos(myMoveRightFusuma).x >= DOOR_RIGHT_X
					&& Util.getPos(myMoveRightFusuma).x <= DOOR_RIGHT_END) {
				myMoveRightFusuma.setPosition(Util.moveSpriteHorizontal(
						touchPoint, touchSpOffset, DOOR_RIGHT_Y));
				/** 右推門X座標停留點 */
				if (Util.getPos(myMoveRightFusuma).x <= DOOR_RIGHT_X)
					myMoveRightFusuma.setPosition(Util.pos(DOOR_RIGHT_X,
							DOOR_RIGHT_Y));
				if (Util.getPos(myMoveRightFusuma).x >= DOOR_RIGHT_END)
					myMoveRightFusuma.setPosition(Util.pos(DOOR_RIGHT_END,
							DOOR_RIGHT_Y));
			}
			if (moveFusumaSound && !gameClear) {
				Global.playEff(Global.EFF_DOOR_OPEN);
				moveFusumaSound = false;
			}
		}

		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Releasing the finger disarms both doors and rearms the sound before the clear test.
		moveFusumaSound = true;
		setMoveRightFusuma = false;
		setMoveLeftFusuma = false;

		/** 判斷過關 */
		if (Util.getPos(myMoveRightFusuma).x >= DOOR_RIGHT_END - 2
				&& Util.getPos(myMoveLeftFusuma).x <= DOOR_LEFT_END + 2
				&& !gameClear) {
			// The test allows two points of slack: with DOOR_RIGHT_END at, for example, 500, a
			// right door at 498 counts; gameClear prevents a second call.
			GameClear();
		}
		return super.ccTouchesEnded(event);
	}

	@Override
	public void tick(float dt) {
		super.tick(dt);
	}
	
}
