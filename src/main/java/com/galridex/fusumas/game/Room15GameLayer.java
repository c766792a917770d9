/*
 * Runs a tilt puzzle room in which the accelerometer slides a pot toward fixed targets, and the
 * pot must smash the door. ccAccelerometerChanged only records a direction, a destination and a
 * shouldMove request. tick consumes that request to start or stop the slide, then checks the pot's
 * position to arm, trigger and finish the crash. The pot must first drop below y 200 before it can
 * break the door. The room clears once the door is broken and the pot is outside the area in front
 * of it.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room15GameLayer extends RoomGameLayer {

	/**
	 * Starting point of the pot, passed through Util.pos like the other layout points.
	 */
	public static int TUBO_X = 75;

	public static int TUBO_Y = 294;

	private CCSprite myTubo;

	private int currentX;
	private int currentY;
	private int destX;
	private int destY;

	private Boolean accelLeft;
	private Boolean accelRight;
	private Boolean accelUp;
	private Boolean accelDown;

	private Boolean Crashed;// 確認有沒有撞到的bool值
	private Boolean ReadyforCrash;// 準備要撞的唷
	private Boolean shouldMove;

	@Override
	public void createGame() {
		super.createGame();
		room = 15;
		myTimeDuration = 0;
		myRoomNumber.setString("" + room);

		ReadyforCrash = false;
		Crashed = false;
		shouldMove = false;
		currentX = 0;
		currentY = 0;
		destX = 0;
		destY = 0;
		accelLeft = false;
		accelRight = false;
		accelUp = false;
		accelDown = false;

		setMyFloor("roomgame/obj_floor5-hd.png");
		setMyCeiling("roomgame/obj_ceiling3-hd.png");
		setMyWall("roomgame/obj_wall5-hd.png");
		setLeftFusuma("roomgame/obj_fusuma1_l-hd.png", DOOR_X, DOOR_Y);
		setTubo();

		// The update rate is set to 0 only in the branch that switches accelerometer input on.
		if (!isAccelerometerEnabled()) {
			setIsAccelerometerEnabled(true);
			accelerometerUpdateRate = 0;
		}
	}

	public void setTubo() {
		myTubo = CCSprite.sprite("roomgame/obj_tubo-hd.png");
		myTubo.setPosition(Util.pos(TUBO_X, TUBO_Y));
		addChild(myTubo, Global.LAYER_UI + 10);
	}

	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		super.ccAccelerometerChanged(accelX, accelY, accelZ);

		if (myTubo != null) {
			currentX = (int) Util.getPos(myTubo).x;
			currentY = (int) Util.getPos(myTubo).y;

			if (!gameFinish) {
				// Sideways tilt is tested before forward or back tilt and wins over it. Each
				// direction flag makes a held tilt set its target only once, until a different
				// direction or neutral replaces it.
				if ((accelX > 2.5) && !(gameClear)) {
					if (!accelLeft) {
						accelLeft = true;
						accelRight = false;
						accelUp = false;
						accelDown = false;
						shouldMove = true;
						destX = 0;
						destY = currentY;
					}
				} else if ((accelX < -2.5) && !(gameClear)) {
					if (!accelRight) {
						accelRight = true;
						accelLeft = false;
						accelUp = false;
						accelDown = false;
						shouldMove = true;
						destX = 640;
						destY = currentY;
					}
				} else {
					// The up target of 350 lies above the 340 line needed to hit the door, and the
					// down target of 140 lies below the 200 line that arms the crash.
					if (accelY < -0.15f) {// 向上移動
						if (!accelUp) {
							accelUp = true;
							accelDown = false;
							accelLeft = false;
							accelRight = false;
							shouldMove = true;
							destX = currentX;
							destY = 350;
						}
					} else if (accelY > 8.3f) {// 向下移動
						if (!accelDown) {
							accelDown = true;
							accelUp = false;
							accelLeft = false;
							accelRight = false;
							shouldMove = true;
							destX = currentX;
							destY = 140;
						}
					} else if (accelLeft || accelRight || accelUp || accelDown) {
						shouldMove = true;
						accelLeft = false;
						accelRight = false;
						accelUp = false;
						accelDown = false;
						destX = currentX;
						destY = currentY;
					}
				}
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
		if (!(gameClear)) {
			if (shouldMove) {
				shouldMove = false;

				if (accelLeft || accelRight) {
					// Any running slide is stopped before a new one starts, so two moves never
					// compete.
					myTubo.stopAllActions();

					moveDoor(myTubo, destX, destY, SLIDE_DOOR_HORI);
				} else if (accelUp || accelDown) {
					myTubo.stopAllActions();

					moveDoor(myTubo, destX, destY, SLIDE_DOOR_VERT);
				} else {
					myTubo.stopAllActions();
				}
			}
		}

		// Trace: tilting down targets y 140, and passing below 200 arms the crash. Tilting up then
		// targets y 350, and crossing y 340 while within 60 of DOOR_X breaks the door.
		if ((Util.getPos(myTubo).y < 200) && !(Crashed)) {// 只要在Y<200就可以衝刺
			ReadyforCrash = true;
		}

		if ((Util.getPos(myTubo).x > DOOR_X - 60) && (Util.getPos(myTubo).x < DOOR_X + 60) && (Util.getPos(myTubo).y > 340)
				&& (ReadyforCrash)) {
			Crashed = true;
			ReadyforCrash = false;
			myMoveLeftFusuma.setTexture(CCSprite.sprite("roomgame/obj_fusuma1_l_old-hd.png").getTexture());
			Global.playEff(Global.EFF_DOOR_BROKE);
		}

		// Re-evaluated every frame after the crash. gameClear stays false while the pot is in
		// front of the door (x within 60 of DOOR_X and y above 280) and becomes true once it
		// leaves, which also stops tick and the accelerometer handler from moving it.
		if (Crashed) {
			if ((Util.getPos(myTubo).x > DOOR_X - 60) && (Util.getPos(myTubo).x < DOOR_X + 60) && Util.getPos(myTubo).y > 280) {
				gameClear = false;
			} else {
				gameClear = true;
			}

		}

	}

}
