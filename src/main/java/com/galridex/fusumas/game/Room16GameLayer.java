/*
 * Runs a two sliding-door room: each door must be dragged past the other door's resting place,
 * where it fades out, and once both are fully transparent the room is cleared. ccTouchesBegan
 * picks which door a touch drags and records the finger-to-door offset. ccTouchesMoved moves that
 * door horizontally up to its outer limit, and ccTouchesEnded slides any dragged door back to
 * rest. tick watches positions to start the fades and cancels the drag of a door that begins
 * fading, so releasing does not pull it back.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class Room16GameLayer extends RoomGameLayer {

	public static int LEFT = 0;
	public static int RIGHT = 1;

	/**
	 * Horizontal offset between the finger and the grabbed door at touch start, in base
	 * coordinates. ccTouchesMoved subtracts it so the door keeps its grip point instead of jumping
	 * to the finger.
	 */
	private float fusumaX;
	private CGPoint startTouchLocation;

	/**
	 * Z orders captured at creation, used to return a door to its normal depth when the other door
	 * is lifted above it.
	 */
	private int getLeftZOrder;
	private int getRightZOrder;

	private Boolean leftFadeOutAnimation;
	private Boolean rightFadeOutAnimation;

	@Override
	public void createGame() {
		super.createGame();
		room = 16;
		myTimeDuration = 0;
		setMoveRightFusuma = false;
		setMoveLeftFusuma = false;
		myRoomNumber.setString("" + room);
		leftFadeOutAnimation = false;
		rightFadeOutAnimation = false;

		setMyFloor("roomgame/obj_floor6-hd.png");
		setMyCeiling("roomgame/obj_ceiling1-hd.png");
		setMyWall("roomgame/obj_wall3-hd.png");

		setLeftFusuma("roomgame/obj_fusuma49_l-hd.png", DOOR_LEFT_X, DOOR_LEFT_Y);
		setRightFusuma("roomgame/obj_fusuma49_r-hd.png", DOOR_RIGHT_X, DOOR_RIGHT_Y);

		getLeftZOrder = myMoveLeftFusuma.getZOrder();
		getRightZOrder = myMoveRightFusuma.getZOrder();

		startTouchLocation = new CGPoint();
		fusumaX = 0.0f;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		startTouchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		// The left door can be grabbed only while the right door is at or right of its resting x,
		// or is already fading.
		if (Util.onTouchSprite(myMoveLeftFusuma, startTouchLocation) && !(leftFadeOutAnimation)
				&& myMoveLeftFusuma.getVisible() && !(gameClear)) {
			if (!((Util.getPos(myMoveRightFusuma).x < DOOR_RIGHT_X)) || (rightFadeOutAnimation)) {
				setMoveLeftFusuma = true;
				fusumaX = Util.baseLoc(startTouchLocation).x - Util.getPos(myMoveLeftFusuma).x;
				// Lifting the grabbed door 10 above its current order makes it draw over the other
				// door as it slides across.
				reorderChild(myMoveRightFusuma, getRightZOrder); // 先恢復起始的 zorder
				reorderChild(myMoveLeftFusuma, myMoveLeftFusuma.getZOrder() + 10); // 再把自己的
																					// zorder向上提升
			}
		} else if (Util.onTouchSprite(myMoveRightFusuma, startTouchLocation)) {
			if (!(rightFadeOutAnimation) && myMoveRightFusuma.getVisible() && !(gameClear)) {
				if (!((Util.getPos(myMoveLeftFusuma).x > DOOR_LEFT_X)) || (leftFadeOutAnimation)) {
					setMoveRightFusuma = true;
					fusumaX = Util.baseLoc(startTouchLocation).x - Util.getPos(myMoveRightFusuma).x;
					reorderChild(myMoveRightFusuma, myMoveLeftFusuma.getZOrder() + 10); // 把自己的
																						// zorder提升到左門之上
					reorderChild(myMoveLeftFusuma, getLeftZOrder); // 恢復左門起始的 zorder
				}
			}
		}

		touchEnterNextRoomArea(startTouchLocation);
		return super.ccTouchesBegan(event);
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		// Example: grabbing with the finger at x 300 and the door at 260 gives fusumaX 40, so
		// moving the finger to 350 puts the door at 310.
		float moveX = Util.baseLoc(touchLocation).x - fusumaX;
		if ((setMoveLeftFusuma) && !(gameClear)) {// 左門
			// The left door follows only while at or right of DOOR_LEFT_END and is clamped there.
			// It cannot leave leftward but has no right limit, which lets it reach the fade line
			// near DOOR_RIGHT_X.
			if (Util.getPos(myMoveLeftFusuma).x >= DOOR_LEFT_END) {
				myMoveLeftFusuma.setPosition(Util.pos(moveX, DOOR_LEFT_Y)); // 左門現在的位置
																			// 利用
																			// moveX
																			// 跟著手指移動
																			// ,DOOR_LEFT_Y
																			// 是為了不讓他的Y軸亂跑

				// 將左門的位置控制
				if (Util.getPos(myMoveLeftFusuma).x <= DOOR_LEFT_END) {// 當滑動到最
																		// 邊界時做調整
																		// 來停住
					myMoveLeftFusuma.setPosition(Util.pos(DOOR_LEFT_END, DOOR_LEFT_Y));
				}
			}
			// The open sound plays once per drag, and ccTouchesEnded sets moveFusumaSound true
			// again for the next one.
			if (moveFusumaSound && !(gameClear)) {
				Global.playEff(Global.EFF_DOOR_OPEN);
				moveFusumaSound = false;
			}
		}

		if ((setMoveRightFusuma) && !(gameClear)) {// 右門
			// Mirror of the left door: it is bounded at DOOR_RIGHT_END on the right and free to
			// slide left toward DOOR_LEFT_X.
			if (Util.getPos(myMoveRightFusuma).x <= DOOR_RIGHT_END) { // 將右門做停止的控制
				myMoveRightFusuma.setPosition(Util.pos(moveX, DOOR_RIGHT_Y)); // 右門現在的位置
																				// 利用
																				// moveX
																				// 跟著手指移動
																				// ,DOOR_RIGHT_Y
																				// 是為了不讓他的Y軸亂跑

				if (Util.getPos(myMoveRightFusuma).x >= DOOR_RIGHT_END) {// 當滑動到最
																			// 邊界時做調整
																			// 來停住
					myMoveRightFusuma.setPosition(Util.pos(DOOR_RIGHT_END, DOOR_RIGHT_Y));
				}

			}
			if (moveFusumaSound && !(gameClear)) {
				Global.playEff(Global.EFF_DOOR_OPEN);
				moveFusumaSound = false;
			}
		}
		return super.ccTouchesMoved(event);
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		moveFusumaSound = true;

		// Only a door that was being dragged and is off its rest x slides back. A door whose drag
		// tick cancelled is left where it fades.
		if (myMoveLeftFusuma.getPosition().x != DOOR_LEFT_X && setMoveLeftFusuma && !(gameClear)) {// 如果左門不等於正常位置代表有被觸碰過
			moveDoor(myMoveLeftFusuma, DOOR_LEFT_X, DOOR_LEFT_Y, SLIDE_DOOR_HORI);
			Global.playEff(Global.EFF_DOOR_CLOSE);
		}
		if (myMoveRightFusuma.getPosition().x != DOOR_RIGHT_X && setMoveRightFusuma && !(gameClear)) {// 如果右門不等於正常位置代表有被觸碰過
			moveDoor(myMoveRightFusuma, DOOR_RIGHT_X, DOOR_RIGHT_Y, SLIDE_DOOR_HORI);
			Global.playEff(Global.EFF_DOOR_CLOSE);
		}

		// Both drag flags clear on every release, so the next touch must grab a door again.
		setMoveRightFusuma = false;
		setMoveLeftFusuma = false;

		return super.ccTouchesEnded(event);
	}

	public void tick(float dt) {
		super.tick(dt);

		// 門被推到另一側時就淡出
		if ((Util.getPos(myMoveLeftFusuma).x >= DOOR_RIGHT_X - 5) && !(leftFadeOutAnimation)) {
			setMoveLeftFusuma = false;
			leftFadeOutAnimation = true;
			myMoveLeftFusuma.runAction(CCFadeOut.action(1.0f));
		}
		if ((Util.getPos(myMoveRightFusuma).x <= DOOR_LEFT_X + 5) && !(rightFadeOutAnimation)) {
			setMoveRightFusuma = false;
			rightFadeOutAnimation = true;
			myMoveRightFusuma.runAction(CCFadeOut.action(1.0f));
		}
		// Both 1-second fades must have reached opacity 0 before GameClear is called.
		if (myMoveLeftFusuma.getOpacity() == 0 && myMoveRightFusuma.getOpacity() == 0 && !(gameClear)) {
			GameClear();
		}

	}

}
