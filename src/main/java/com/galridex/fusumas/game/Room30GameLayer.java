/*
 * Runs a room puzzle where five pull lines on the door each cycle through five textures on tap,
 * and one fixed setting of all five unlocks the door. Each touch changes at most one line, and
 * only while the large picture is hidden and the key is not open. Tapping the small picture shows
 * the large one, and tapping the large one hides it. tick checks the five counters every frame;
 * once they match, it sets isKeyOpen and calls openDoor, which slides the lines along with the
 * door before the base class opens it.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room30GameLayer extends RoomGameLayer {
	/**
	 * Shared x for all five lines; the y constants set their rows, with a wider gap between B at
	 * 390 and C at 500.
	 */
	private static int FUSUMA_LINE_X = 323;
	private static int FUSUMA_LINE_A_Y = 340;
	private static int FUSUMA_LINE_B_Y = 390;
	private static int FUSUMA_LINE_C_Y = 500;
	private static int FUSUMA_LINE_D_Y = 550;
	private static int FUSUMA_LINE_E_Y = 600;
	private CCSprite fusumaLineA;
	/**
	 * Texture index 0 to 4 for line A; each line has its own counter, and tick compares all five.
	 */
	private int countfusumaLineA;
	private CCSprite fusumaLineB;
	private int countfusumaLineB;
	private CCSprite fusumaLineC;
	private int countfusumaLineC;
	private CCSprite fusumaLineD;
	private int countfusumaLineD;
	private CCSprite fusumaLineE;
	private int countfusumaLineE;
	/**
	 * Set when the combination matches; it blocks further line and picture taps and stops tick
	 * from calling openDoor again.
	 */
	private boolean isKeyOpen;
	// 浮世繪
	private CCSprite myUkiyoeS;
	/**
	 * The enlarged picture sits at layer +20, above the lines at +15 and the door at +12, and
	 * stays hidden until the small one is tapped.
	 */
	private CCSprite myUkiyoeL;

	@Override
	public void createGame() {
		super.createGame();
		room = 30;
		myTimeDuration = 0;
		myRoomNumber.setString("" + room);

		setMyFloor("roomgame/obj_floor8-hd.png");
		setMyCeiling("roomgame/obj_ceiling9-hd.png");
		setMyWall("roomgame/obj_wall9-hd.png");
		setLeftFusuma("roomgame/room30_fusuma_l-hd.png", DOOR_X, DOOR_Y);
		reorderChild(myMoveLeftFusuma, Global.LAYER_UI + 12);
		setCardReader();
		setUkiyoe();
		setFusumaLine();
	}

	private void setFusumaLine() {
		/** 拉門線A */
		fusumaLineA = CCSprite.sprite("roomgame/obj_fusumaline_b-hd.png");
		fusumaLineA.setPosition(Util.pos(FUSUMA_LINE_X, FUSUMA_LINE_A_Y));
		addChild(fusumaLineA, Global.LAYER_UI + 15);
		countfusumaLineA = 0;
		/** 拉門線B */
		fusumaLineB = CCSprite.sprite("roomgame/obj_fusumaline_b-hd.png");
		fusumaLineB.setPosition(Util.pos(FUSUMA_LINE_X, FUSUMA_LINE_B_Y));
		addChild(fusumaLineB, Global.LAYER_UI + 15);
		countfusumaLineB = 0;
		/** 拉門線C */
		fusumaLineC = CCSprite.sprite("roomgame/obj_fusumaline_b-hd.png");
		fusumaLineC.setPosition(Util.pos(FUSUMA_LINE_X, FUSUMA_LINE_C_Y));
		addChild(fusumaLineC, Global.LAYER_UI + 15);
		countfusumaLineC = 0;
		/** 拉門線D */
		fusumaLineD = CCSprite.sprite("roomgame/obj_fusumaline_b-hd.png");
		fusumaLineD.setPosition(Util.pos(FUSUMA_LINE_X, FUSUMA_LINE_D_Y));
		addChild(fusumaLineD, Global.LAYER_UI + 15);
		countfusumaLineD = 0;
		/** 拉門線E */
		fusumaLineE = CCSprite.sprite("roomgame/obj_fusumaline_b-hd.png");
		fusumaLineE.setPosition(Util.pos(FUSUMA_LINE_X, FUSUMA_LINE_E_Y));
		addChild(fusumaLineE, Global.LAYER_UI + 15);
		countfusumaLineE = 0;
	}

	private void setUkiyoe() {
		/** 浮世繪圖片 */
		// 小圖
		myUkiyoeS = CCSprite.sprite("roomgame/obj_ukiyoe_s-hd.png");
		myUkiyoeS.setPosition(Util.pos(120, 520));
		addChild(myUkiyoeS, Global.LAYER_UI + 5);
		// 大圖
		myUkiyoeL = CCSprite.sprite("roomgame/obj_ukiyoe_l-hd.png");
		myUkiyoeL.setPosition(Util.pos(DOOR_X, DOOR_Y + 60));
		addChild(myUkiyoeL, Global.LAYER_UI + 20);
		myUkiyoeL.setVisible(false);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		// 拉門線A被選中(按鈕效果轉換)
		if (Util.onTouchSprite(fusumaLineA, touchPoint) && (!myUkiyoeL.getVisible()) && !isKeyOpen) {
			// Each tap steps the counter and wraps 5 back to 0, keeping it in 0..4: four taps from
			// 0 reach 4, and a fifth returns to 0.
			countfusumaLineA++;
			if (countfusumaLineA == 5)
				countfusumaLineA = 0;
			switchfusumaLine(countfusumaLineA, fusumaLineA);

		}
		// 拉門線B被選中(按鈕效果轉換)
		else if (Util.onTouchSprite(fusumaLineB, touchPoint) && (!myUkiyoeL.getVisible()) && !isKeyOpen) {
			// Because of the else-if chain, only the first line hit changes on a given touch.
			countfusumaLineB++;
			if (countfusumaLineB == 5)
				countfusumaLineB = 0;
			switchfusumaLine(countfusumaLineB, fusumaLineB);
		}
		// 拉門線C被選中(按鈕效果轉換)
		else if (Util.onTouchSprite(fusumaLineC, touchPoint) && (!myUkiyoeL.getVisible()) && !isKeyOpen) {
			countfusumaLineC++;
			if (countfusumaLineC == 5)
				countfusumaLineC = 0;
			switchfusumaLine(countfusumaLineC, fusumaLineC);
		}
		// 拉門線D被選中(按鈕效果轉換)
		else if (Util.onTouchSprite(fusumaLineD, touchPoint) && (!myUkiyoeL.getVisible()) && !isKeyOpen) {
			countfusumaLineD++;
			if (countfusumaLineD == 5)
				countfusumaLineD = 0;
			switchfusumaLine(countfusumaLineD, fusumaLineD);
		}
		// 拉門線E被選中(按鈕效果轉換)
		else if (Util.onTouchSprite(fusumaLineE, touchPoint) && (!myUkiyoeL.getVisible()) && !isKeyOpen) {
			countfusumaLineE++;
			if (countfusumaLineE == 5)
				countfusumaLineE = 0;
			switchfusumaLine(countfusumaLineE, fusumaLineE);
		}
		/** 開關浮世繪大圖片 */
		if (Util.onTouchSprite(myUkiyoeS, touchPoint) && !myUkiyoeL.getVisible() && !isKeyOpen) {
			myUkiyoeL.setVisible(true);
		} else if (Util.onTouchSprite(myUkiyoeL, touchPoint)
				&& myUkiyoeL.getVisible() && !isKeyOpen) {
			// Line taps above are skipped while the large picture is visible, so the tap that
			// hides it never changes a line.
			myUkiyoeL.setVisible(false);
		}
		touchEnterNextRoomArea(touchPoint);
		return super.ccTouchesBegan(event);
	}

	// 設定A～E於touchesBegan
	private void switchfusumaLine(int count, CCSprite SpLine) {
		// Maps a counter to a texture; a value outside 0..4 would leave the texture unchanged, and
		// the wrap in ccTouchesBegan keeps counters inside that range.
		switch (count) {
		case 0:
			SpLine.setTexture(CCSprite.sprite(
					"roomgame/obj_fusumaline_b-hd.png").getTexture());
			break;
		case 1:
			SpLine.setTexture(CCSprite.sprite(
					"roomgame/obj_fusumaline_y-hd.png").getTexture());
			break;
		case 2:
			SpLine.setTexture(CCSprite.sprite(
					"roomgame/obj_fusumaline_o-hd.png").getTexture());
			break;
		case 3:
			SpLine.setTexture(CCSprite.sprite(
					"roomgame/obj_fusumaline_g-hd.png").getTexture());
			break;
		case 4:
			SpLine.setTexture(CCSprite.sprite(
					"roomgame/obj_fusumaline_p-hd.png").getTexture());
			break;
		}
	}

	@Override
	public void openDoor() {
		// Moves each line left by DOOR_OPEN_OFFSET over 0.5 s on its own row before the base class
		// opens the door.
		keyCardReader.setTexture(CCSprite.sprite(
				"roomgame/obj_room3_unlock-hd.png").getTexture());
		fusumaLineA.runAction(CCMoveTo.action(0.5f, Util.pos(FUSUMA_LINE_X
				- DOOR_OPEN_OFFSET, FUSUMA_LINE_A_Y)));
		fusumaLineB.runAction(CCMoveTo.action(0.5f, Util.pos(FUSUMA_LINE_X
				- DOOR_OPEN_OFFSET, FUSUMA_LINE_B_Y)));
		fusumaLineC.runAction(CCMoveTo.action(0.5f, Util.pos(FUSUMA_LINE_X
				- DOOR_OPEN_OFFSET, FUSUMA_LINE_C_Y)));
		fusumaLineD.runAction(CCMoveTo.action(0.5f, Util.pos(FUSUMA_LINE_X
				- DOOR_OPEN_OFFSET, FUSUMA_LINE_D_Y)));
		fusumaLineE.runAction(CCMoveTo.action(0.5f, Util.pos(FUSUMA_LINE_X
				- DOOR_OPEN_OFFSET, FUSUMA_LINE_E_Y)));
		super.openDoor();
	}

	@Override
	public void tick(float dt) {
		super.tick(dt);
		// 條件達成，開啟線圈解鐖
		if (countfusumaLineA == 0 && countfusumaLineB == 4
				&& countfusumaLineC == 3 && countfusumaLineD == 2
				&& countfusumaLineE == 1 && !isKeyOpen) {
			// From the start state, A needs no taps (or five), B four, C three, D two and E one.
			// The flag is set before openDoor, so later ticks fail the !isKeyOpen test and the
			// door opens only once.
			isKeyOpen = true;
			openDoor();
		}

	}
}
