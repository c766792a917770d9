/*
 * Runs a twelve-level color memory puzzle on four buttons, and solving it opens the door. After a
 * two-second start delay, tick hides the pressable menu items whenever showingTips is set and
 * calls checkLevel each frame, which lights the first selectLevel colors of answerArray one at a
 * time. When that hint ends, input restarts at the first color, and the four click handlers check
 * each press against answerArray[countArray]. Pressing the last color of the current level raises
 * selectLevel and sets showingTips, so the longer hint plays next. A wrong press calls stopGame,
 * which schedules the retry, and the twelfth correct press opens the door.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room37GameLayer extends RoomGameLayer {
	/**
	 * Color codes stored in answerArray and compared by the click handlers; only their equality
	 * matters.
	 */
	private static int RED = 1;
	private static int GREEN = 2;
	private static int YELLOW = 3;
	private static int BLUE = 4;
	/**
	 * Set once startDelay reaches two seconds; until then tick returns before any hint or button
	 * visibility change.
	 */
	private boolean canStart;

	/**
	 * Index into answerArray of the color the next press must match; checkLevel sets it back to 0
	 * each time a hint ends, so every level is entered from the first color.
	 */
	private int countArray;
	/**
	 * The full twelve-color sequence; level N's hint shows and expects its first N entries, e.g.
	 * level 3 is RED, GREEN, YELLOW. The handlers' level-advance conditions and checkLevel's case
	 * blocks both encode this order, so changing it means changing all of them.
	 */
	private int[] answerArray = { RED, GREEN, YELLOW, BLUE, GREEN, RED, YELLOW,
			BLUE, RED, YELLOW, GREEN, BLUE };

	/**
	 * Current level, 1 to 12: how many colors the hint shows and the player must repeat.
	 */
	private int selectLevel;
	// Duration in milliseconds of the hint sequence shown for each level
	private int[] levelTimeArray = { 1020, 1500, 1940, 2340, 2700, 3020, 3300,
			3540, 3740, 3900, 4020, 4100 };
	/**
	 * Milliseconds left in the running hint, counted down by checkLevel.
	 */
	private int levelTime;
	/**
	 * False means the next checkLevel call loads levelTime fresh from levelTimeArray; the end of
	 * each hint clears it again for the next level.
	 */
	private boolean initTime;
	/**
	 * True while a hint is playing; set at start and by each level-advancing press, cleared by
	 * checkLevel when the hint runs out.
	 */
	private boolean showingTips;

	/**
	 * For each color: the pressable menu item, plus separate lit and unlit sprites at the same
	 * spot that stand in for it while a hint plays.
	 */
	private CCMenuItemImage myRedBtn;
	private CCSprite myRedBtnOn;
	private CCSprite myRedBtnOff;
	private CCMenuItemImage myGreenBtn;
	private CCSprite myGreenBtnOn;
	private CCSprite myGreenBtnOff;
	private CCMenuItemImage myYellowBtn;
	private CCSprite myYellowBtnOn;
	private CCSprite myYellowBtnOff;
	private CCMenuItemImage myBlueBtn;
	private CCSprite myBlueBtnOn;
	private CCSprite myBlueBtnOff;
	private static float SCALE = 1.2f;
	/**
	 * Seconds accumulated by tick before the first hint may start.
	 */
	private float startDelay;
	
	@Override
	public void createGame() {
		// Runs the parent setup first, then configures room 37; showingTips starts true so the
		// level 1 hint plays as soon as the start delay passes.
		super.createGame();
		room = 37;
		myTimeDuration = 0;
		myRoomNumber.setString("" + room);
		showingTips = true;
		initTime = false;
		selectLevel = 1;
		canStart = false;
		startDelay = 0f;

		setMyFloor("roomgame/obj_floor3-hd.png");
		setMyCeiling("roomgame/obj_ceiling4-hd.png");
		setMyWall("roomgame/obj_wall8-hd.png");
		setLeftFusuma("roomgame/obj_fusuma50_l-hd.png", DOOR_X, DOOR_Y);
		// Puts the left fusuma at LAYER_UI + 80, above the button menu (+50), the unlit sprites
		// (+52) and the lit sprites (+55).
		reorderChild(myMoveLeftFusuma, Global.LAYER_UI + 80);
		setTips("roomgame/obj_gaku1-hd.png", "roomgame/obj_room37_code-hd.png");
		// setButton must run before the first tick, which touches every button and sprite field.
		setButton();
		setGameFail();
	}

	/**
	 * Builds the four color buttons the same way; each menu item shows its off image normally and
	 * its on image when selected. Positions through Util.pos are red (100, 390), green (540, 540),
	 * yellow (100, 540) and blue (540, 390), all scaled by SCALE.
	 */
	public void setButton() {
		// The handler is named by string and looked up on this object by that name, so the method
		// name and its single Object parameter must stay as they are.
		myRedBtn = CCMenuItemImage.item("roomgame/btn_red_off-hd.png",
				"roomgame/btn_red_on-hd.png", this, "onBtnRedClick");
		myRedBtn.setPosition(Util.pos(100, 390));
		myRedBtn.setScale(SCALE);
		// Hint sprites start hidden; the lit one sits at a higher z than the unlit one, so a lit
		// color covers the unlit image beneath it.
		myRedBtnOn = CCSprite.sprite("roomgame/btn_red_on-hd.png");
		myRedBtnOn.setPosition(Util.pos(100, 390));
		addChild(myRedBtnOn, Global.LAYER_UI + 55);
		myRedBtnOn.setVisible(false);
		myRedBtnOn.setScale(SCALE);
		myRedBtnOff = CCSprite.sprite("roomgame/btn_red_off-hd.png");
		myRedBtnOff.setPosition(Util.pos(100, 390));
		addChild(myRedBtnOff, Global.LAYER_UI + 52);
		myRedBtnOff.setVisible(false);
		myRedBtnOff.setScale(SCALE);

		myGreenBtn = CCMenuItemImage.item("roomgame/btn_green_off-hd.png",
				"roomgame/btn_green_on-hd.png", this, "onBtnGreenClick");
		myGreenBtn.setPosition(Util.pos(540, 540));
		myGreenBtn.setScale(SCALE);
		myGreenBtnOn = CCSprite.sprite("roomgame/btn_green_on-hd.png");
		myGreenBtnOn.setPosition(Util.pos(540, 540));
		addChild(myGreenBtnOn, Global.LAYER_UI + 55);
		myGreenBtnOn.setVisible(false);
		myGreenBtnOn.setScale(SCALE);
		myGreenBtnOff = CCSprite.sprite("roomgame/btn_green_off-hd.png");
		myGreenBtnOff.setPosition(Util.pos(540, 540));
		addChild(myGreenBtnOff, Global.LAYER_UI + 52);
		myGreenBtnOff.setVisible(false);
		myGreenBtnOff.setScale(SCALE);

		myYellowBtn = CCMenuItemImage.item("roomgame/btn_yellow_off-hd.png",
				"roomgame/btn_yellow_on-hd.png", this, "onBtnYellowClick");
		myYellowBtn.setPosition(Util.pos(100, 540));
		myYellowBtn.setScale(SCALE);
		myYellowBtnOn = CCSprite.sprite("roomgame/btn_yellow_on-hd.png");
		myYellowBtnOn.setPosition(Util.pos(100, 540));
		addChild(myYellowBtnOn, Global.LAYER_UI + 55);
		myYellowBtnOn.setVisible(false);
		myYellowBtnOn.setScale(SCALE);
		myYellowBtnOff = CCSprite.sprite("roomgame/btn_yellow_off-hd.png");
		myYellowBtnOff.setPosition(Util.pos(100, 540));
		addChild(myYellowBtnOff, Global.LAYER_UI + 52);
		myYellowBtnOff.setVisible(false);
		myYellowBtnOff.setScale(SCALE);

		myBlueBtn = CCMenuItemImage.item("roomgame/btn_blue_off-hd.png",
				"roomgame/btn_blue_on-hd.png", this, "onBtnBlueClick");
		myBlueBtn.setPosition(Util.pos(540, 390));
		myBlueBtn.setScale(SCALE);
		myBlueBtnOn = CCSprite.sprite("roomgame/btn_blue_on-hd.png");
		myBlueBtnOn.setPosition(Util.pos(540, 390));
		addChild(myBlueBtnOn, Global.LAYER_UI + 55);
		myBlueBtnOn.setVisible(false);
		myBlueBtnOn.setScale(SCALE);
		myBlueBtnOff = CCSprite.sprite("roomgame/btn_blue_off-hd.png");
		myBlueBtnOff.setPosition(Util.pos(540, 390));
		addChild(myBlueBtnOff, Global.LAYER_UI + 52);
		myBlueBtnOff.setVisible(false);
		myBlueBtnOff.setScale(SCALE);

		CCMenu myMenu = CCMenu.menu(myRedBtn, myGreenBtn, myYellowBtn,
				myBlueBtn);
		addChild(myMenu, Global.LAYER_UI + 50);
		// With the menu at the origin, each item's position set above also holds in layer
		// coordinates.
		myMenu.setPosition(0, 0);
	}

	/**
	 * Accepts a press only before the game ends; a matching press advances countArray, and a
	 * mismatch fails the run.
	 */
	public void onBtnRedClick(Object Sender) {
		if (!gameFinish) {
			Global.playEff(Global.EFF_BUTTON);
			// answerArray[countArray] is the expected color; countArray is never 12 here, since
			// the twelfth correct press, on blue, sets gameFinish and blocks later calls.
			if (answerArray[countArray] == RED) {
				// Each branch fires when red completes the current level, i.e. countArray ==
				// selectLevel - 1 and answerArray holds RED there: indices 0, 5 and 8. Example: at
				// level 6, after five correct presses countArray is 5, so this press raises
				// selectLevel to 7 and starts the seven-color hint.
				if (selectLevel == 1 && countArray == 0) {
					selectLevel = 2;
					showingTips = true;
				} else if (selectLevel == 6 && countArray == 5) {
					selectLevel = 7;
					showingTips = true;
				} else if (selectLevel == 9 && countArray == 8) {
					selectLevel = 10;
					showingTips = true;
				}
				// Incremented even after a level advance; the coming hint resets it to 0 when it
				// ends.
				countArray++;
			} else {
				// Any wrong color ends the run at once, whatever the level.
				stopGame();
			}
		}
	}

	public void onBtnGreenClick(Object Sender) {
		if (!gameFinish) {
			Global.playEff(Global.EFF_BUTTON);
			// Green ends levels 2, 5 and 11 (indices 1, 4 and 10); otherwise this works like
			// onBtnRedClick.
			if (answerArray[countArray] == GREEN) {
				if (selectLevel == 2 && countArray == 1) {
					selectLevel = 3;
					showingTips = true;
				} else if (selectLevel == 5 && countArray == 4) {
					selectLevel = 6;
					showingTips = true;

				} else if (selectLevel == 11 && countArray == 10) {
					selectLevel = 12;
					showingTips = true;
				}
				countArray++;
			} else {
				stopGame();
			}
		}
	}

	public void onBtnYellowClick(Object Sender) {
		if (!gameFinish) {
			Global.playEff(Global.EFF_BUTTON);
			if (answerArray[countArray] == YELLOW) {
				// Yellow ends levels 3, 7 and 10 (indices 2, 6 and 9).
				if (selectLevel == 3 && countArray == 2) {
					selectLevel = 4;
					showingTips = true;
				} else if (selectLevel == 7 && countArray == 6) {
					selectLevel = 8;
					showingTips = true;

				} else if (selectLevel == 10 && countArray == 9) {
					selectLevel = 11;
					showingTips = true;
				}
				countArray++;
			} else {
				stopGame();
			}
		}
	}

	public void onBtnBlueClick(Object Sender) {
		if (!gameFinish) {
			Global.playEff(Global.EFF_BUTTON);
			if (answerArray[countArray] == BLUE) {
				// Blue ends levels 4, 8 and 12 (indices 3, 7 and 11).
				if (selectLevel == 4 && countArray == 3) {
					selectLevel = 5;
					showingTips = true;
				} else if (selectLevel == 8 && countArray == 7) {
					selectLevel = 9;
					showingTips = true;
				} else if (selectLevel == 12 && countArray == 11) {
					// Level 12 has no further hint, so a correct twelfth press opens the door
					// instead, and gameFinish ignores presses from then on.
					openDoor();
					gameFinish = true;
				}
				countArray++;
			} else {
				stopGame();
			}
		}
	}

	/**
	 * On failure, the fail image moves to screen center after 1 s, taking 0.5 s. The background
	 * fades in from 2.5 s over 1 s, so the retry starts at 3.5 s, after both are done. gameFinish
	 * keeps the buttons hidden and ignores presses until then.
	 */
	private void stopGame() {
		gameFinish = true;
		myRedBtn.setVisible(false);
		myGreenBtn.setVisible(false);
		myYellowBtn.setVisible(false);
		myBlueBtn.setVisible(false);

		myGameFailImage.runAction(CCSequence.actions(
				CCDelayTime.action(1.0f),
				CCMoveTo.action(0.5f, Util.pos(Util.g_fBaseImageWidth / 2,
						Util.g_fBaseImageHeight / 2))));
		// RetryRoom is invoked by name through CCCallFunc once the fade finishes, so a method with
		// that name must exist on this object or its parent.
		fadeInBG.runAction(CCSequence.actions(
				CCDelayTime.action(2.5f),
				CCFadeIn.action(1.0f),
				CCCallFunc.action(this, "RetryRoom")));
	}

	// Plays the hint sequence for the given level, lighting one button per time slice
	private void checkLevel(int level, float time) {
		// Loads the full duration only on the first call of a hint; later calls keep counting down
		// the same levelTime.
		if (!initTime) {
			initTime = true;
			levelTime = levelTimeArray[level - 1];
		}
		// levelTime is an int, so the compound subtraction drops the fractional part of the
		// result: with 1020 left and 16.7 ms elapsed, the result is 1003, not 1003.3.
		levelTime -= time;

		// Each case lights the color of the current slot and hides the previous slot's color,
		// reading slots from the top of levelTime downward; the range above the first slot is the
		// blank lead-in. The last branch, at levelTime <= 0, hides the final color, resets
		// countArray and clears showingTips and initTime, which hands control back to the player.
		switch (level) {
		case 1:
			if (levelTime > 0 && levelTime < 520) {
				myRedBtnOn.setVisible(true);
			} else if (levelTime <= 0) {
				myRedBtnOn.setVisible(false);
				countArray = 0;
				showingTips = false;
				initTime = false;
			}
			break;
		case 2:
			// Level 2 trace: 1500 to 1000 is blank, 1000 to 500 shows red, 500 to 0 shows green,
			// and then input reopens.
			if (levelTime >= 500 && levelTime < 1000) {
				myRedBtnOn.setVisible(true);
			} else if (levelTime > 0 && levelTime < 500) {
				myRedBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime <= 0) {
				myGreenBtnOn.setVisible(false);
				countArray = 0;
				showingTips = false;
				initTime = false;
			}
			break;
		case 3:
			if (levelTime >= 960 && levelTime < 1440) {
				myRedBtnOn.setVisible(true);
			} else if (levelTime >= 480 && levelTime < 960) {
				myRedBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 0 && levelTime < 480) {
				myGreenBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime <= 0) {
				myYellowBtnOn.setVisible(false);
				countArray = 0;
				showingTips = false;
				initTime = false;
			}
			break;
		case 4:
			// From here on, the later slots use > on their lower edge and <= on their upper edge,
			// yet each value still falls into exactly one slot; e.g. 920 lands in green and 460 in
			// blue.
			if (levelTime >= 1380 && levelTime < 1840) {
				myRedBtnOn.setVisible(true);
			} else if (levelTime >= 920 && levelTime < 1380) {
				myRedBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 460 && levelTime < 920) {
				myGreenBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 0 && levelTime <= 460) {
				myYellowBtnOn.setVisible(false);
				myBlueBtnOn.setVisible(true);
			} else if (levelTime <= 0) {
				myBlueBtnOn.setVisible(false);
				countArray = 0;
				showingTips = false;
				initTime = false;
			}
			break;
		case 5:
			// Level 5 has 440 ms slots after the 500 ms lead-in: red from 2200, then green,
			// yellow, blue, and green again from 440 down to 0, matching the first five entries of
			// answerArray.
			if (levelTime >= 1760 && levelTime < 2200) {
				myRedBtnOn.setVisible(true);
			} else if (levelTime >= 1320 && levelTime < 1760) {
				myRedBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 880 && levelTime < 1320) {
				myGreenBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 440 && levelTime <= 880) {
				myYellowBtnOn.setVisible(false);
				myBlueBtnOn.setVisible(true);
			} else if (levelTime > 0 && levelTime <= 440) {
				myBlueBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime <= 0) {
				myGreenBtnOn.setVisible(false);
				countArray = 0;
				showingTips = false;
				initTime = false;
			}
			break;
		case 6:
			if (levelTime >= 2100 && levelTime < 2520) {
				myRedBtnOn.setVisible(true);
			} else if (levelTime >= 1680 && levelTime < 2100) {
				myRedBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 1260 && levelTime < 1680) {
				myGreenBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 840 && levelTime <= 1260) {
				myYellowBtnOn.setVisible(false);
				myBlueBtnOn.setVisible(true);
			} else if (levelTime > 420 && levelTime <= 840) {
				myBlueBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 0 && levelTime <= 420) {
				myGreenBtnOn.setVisible(false);
				myRedBtnOn.setVisible(true);
			} else if (levelTime <= 0) {
				myRedBtnOn.setVisible(false);
				countArray = 0;
				showingTips = false;
				initTime = false;
			}
			break;
		case 7:
			if (levelTime >= 2400 && levelTime < 2800) {
				myRedBtnOn.setVisible(true);
			} else if (levelTime >= 2000 && levelTime < 2400) {
				myRedBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 1600 && levelTime < 2000) {
				myGreenBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 1200 && levelTime <= 1600) {
				myYellowBtnOn.setVisible(false);
				myBlueBtnOn.setVisible(true);
			} else if (levelTime > 800 && levelTime <= 1200) {
				myBlueBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 400 && levelTime <= 800) {
				myGreenBtnOn.setVisible(false);
				myRedBtnOn.setVisible(true);
			} else if (levelTime > 0 && levelTime <= 400) {
				myRedBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime <= 0) {
				myYellowBtnOn.setVisible(false);
				countArray = 0;
				showingTips = false;
				initTime = false;
			}
			break;
		case 8:
			if (levelTime >= 2660 && levelTime < 3040) {
				myRedBtnOn.setVisible(true);
			} else if (levelTime >= 2280 && levelTime < 2660) {
				myRedBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 1900 && levelTime < 2280) {
				myGreenBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 1520 && levelTime <= 1900) {
				myYellowBtnOn.setVisible(false);
				myBlueBtnOn.setVisible(true);
			} else if (levelTime > 1140 && levelTime <= 1520) {
				myBlueBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 760 && levelTime <= 1140) {
				myGreenBtnOn.setVisible(false);
				myRedBtnOn.setVisible(true);
			} else if (levelTime > 380 && levelTime <= 760) {
				myRedBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 0 && levelTime <= 380) {
				myYellowBtnOn.setVisible(false);
				myBlueBtnOn.setVisible(true);
			} else if (levelTime <= 0) {
				myBlueBtnOn.setVisible(false);
				countArray = 0;
				showingTips = false;
				initTime = false;
			}
			break;
		case 9:
			if (levelTime >= 2880 && levelTime < 3240) {
				myRedBtnOn.setVisible(true);
			} else if (levelTime >= 2520 && levelTime < 2880) {
				myRedBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 2160 && levelTime < 2520) {
				myGreenBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 1800 && levelTime <= 2160) {
				myYellowBtnOn.setVisible(false);
				myBlueBtnOn.setVisible(true);
			} else if (levelTime > 1440 && levelTime <= 1800) {
				myBlueBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 1080 && levelTime <= 1440) {
				myGreenBtnOn.setVisible(false);
				myRedBtnOn.setVisible(true);
			} else if (levelTime > 720 && levelTime <= 1080) {
				myRedBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 360 && levelTime <= 720) {
				myYellowBtnOn.setVisible(false);
				myBlueBtnOn.setVisible(true);
			} else if (levelTime > 0 && levelTime <= 360) {
				myBlueBtnOn.setVisible(false);
				myRedBtnOn.setVisible(true);
			} else if (levelTime <= 0) {
				myRedBtnOn.setVisible(false);
				countArray = 0;
				showingTips = false;
				initTime = false;
			}
			break;
		case 10:
			if (levelTime >= 3060 && levelTime < 3400) {
				myRedBtnOn.setVisible(true);
			} else if (levelTime >= 2720 && levelTime < 3060) {
				myRedBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 2380 && levelTime < 2720) {
				myGreenBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 2040 && levelTime <= 2380) {
				myYellowBtnOn.setVisible(false);
				myBlueBtnOn.setVisible(true);
			} else if (levelTime > 1700 && levelTime <= 2040) {
				myBlueBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 1360 && levelTime <= 1700) {
				myGreenBtnOn.setVisible(false);
				myRedBtnOn.setVisible(true);
			} else if (levelTime > 1020 && levelTime <= 1360) {
				myRedBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 680 && levelTime <= 1020) {
				myYellowBtnOn.setVisible(false);
				myBlueBtnOn.setVisible(true);
			} else if (levelTime > 340 && levelTime <= 680) {
				myBlueBtnOn.setVisible(false);
				myRedBtnOn.setVisible(true);
			} else if (levelTime > 0 && levelTime <= 340) {
				myRedBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime <= 0) {
				myYellowBtnOn.setVisible(false);
				countArray = 0;
				showingTips = false;
				initTime = false;
			}
			break;
		case 11:
			if (levelTime >= 3200 && levelTime < 3520) {
				myRedBtnOn.setVisible(true);
			} else if (levelTime >= 2880 && levelTime < 3200) {
				myRedBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 2560 && levelTime < 2880) {
				myGreenBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 2240 && levelTime <= 2560) {
				myYellowBtnOn.setVisible(false);
				myBlueBtnOn.setVisible(true);
			} else if (levelTime > 1920 && levelTime <= 2240) {
				myBlueBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 1600 && levelTime <= 1920) {
				myGreenBtnOn.setVisible(false);
				myRedBtnOn.setVisible(true);
			} else if (levelTime > 1280 && levelTime <= 1600) {
				myRedBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 960 && levelTime <= 1280) {
				myYellowBtnOn.setVisible(false);
				myBlueBtnOn.setVisible(true);
			} else if (levelTime > 640 && levelTime <= 960) {
				myBlueBtnOn.setVisible(false);
				myRedBtnOn.setVisible(true);
			} else if (levelTime > 320 && levelTime <= 640) {
				myRedBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 0 && levelTime <= 320) {
				myYellowBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime <= 0) {
				myGreenBtnOn.setVisible(false);
				countArray = 0;
				showingTips = false;
				initTime = false;
			}
			break;
		case 12:
			// Level 12 uses 300 ms slots, the shortest; its hint covers all twelve entries, and
			// after it the final branch of the blue handler opens the door.
			if (levelTime >= 3300 && levelTime < 3600) {
				myRedBtnOn.setVisible(true);
			} else if (levelTime >= 3000 && levelTime < 3300) {
				myRedBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 2700 && levelTime < 3000) {
				myGreenBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 2400 && levelTime <= 2700) {
				myYellowBtnOn.setVisible(false);
				myBlueBtnOn.setVisible(true);
			} else if (levelTime > 2100 && levelTime <= 2400) {
				myBlueBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 1800 && levelTime <= 2100) {
				myGreenBtnOn.setVisible(false);
				myRedBtnOn.setVisible(true);
			} else if (levelTime > 1500 && levelTime <= 1800) {
				myRedBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 1200 && levelTime <= 1500) {
				myYellowBtnOn.setVisible(false);
				myBlueBtnOn.setVisible(true);
			} else if (levelTime > 900 && levelTime <= 1200) {
				myBlueBtnOn.setVisible(false);
				myRedBtnOn.setVisible(true);
			} else if (levelTime > 600 && levelTime <= 900) {
				myRedBtnOn.setVisible(false);
				myYellowBtnOn.setVisible(true);
			} else if (levelTime > 300 && levelTime <= 600) {
				myYellowBtnOn.setVisible(false);
				myGreenBtnOn.setVisible(true);
			} else if (levelTime > 0 && levelTime <= 300) {
				myGreenBtnOn.setVisible(false);
				myBlueBtnOn.setVisible(true);
			} else if (levelTime <= 0) {
				myBlueBtnOn.setVisible(false);
				countArray = 0;
				showingTips = false;
				initTime = false;
			}
			break;
		}
	}

	public void checkFirstLevel(Object sender, Object value) {
		float time = Float.parseFloat(value.toString());

		if (time > 0 && time < 520) {
			myRedBtnOn.setVisible(true);
		} else if (time <= 0) {
			myRedBtnOn.setVisible(false);
			countArray = 0;
			showingTips = false;
			initTime = false;
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Converts the touch from view coordinates to OpenGL coordinates, with y flipped, for
		// touchEnterNextRoomArea, then lets the parent handle the event as usual.
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));

		touchEnterNextRoomArea(touchLocation);

		return super.ccTouchesBegan(event);
	}

	@Override
	public void tick(float dt) {
		// The parent tick runs every frame, even during the start delay.
		super.tick(dt);
		// Example with dt = 0.5: startDelay reaches 2.0 after four frames, and the fifth frame
		// sets canStart and goes on into the hint logic in the same call.
		if (!canStart && startDelay >= 2.0f){
			canStart = true;
		}else if (!canStart){
			startDelay += dt;
			return;
		}
		// Menu items are hidden while the hint plays, with the off sprites standing in their
		// place. They are shown again once showingTips is cleared, unless the run has failed.
		if (showingTips) {
			myRedBtn.setVisible(false);
			myGreenBtn.setVisible(false);
			myYellowBtn.setVisible(false);
			myBlueBtn.setVisible(false);
			myRedBtnOff.setVisible(true);
			myGreenBtnOff.setVisible(true);
			myYellowBtnOff.setVisible(true);
			myBlueBtnOff.setVisible(true);
			// dt is in seconds, while checkLevel works in milliseconds.
			checkLevel(selectLevel, 1000 * dt);
		} else if (!gameFinish) {
			myRedBtn.setVisible(true);
			myGreenBtn.setVisible(true);
			myYellowBtn.setVisible(true);
			myBlueBtn.setVisible(true);
			myRedBtnOff.setVisible(false);
			myGreenBtnOff.setVisible(false);
			myYellowBtnOff.setVisible(false);
			myBlueBtnOff.setVisible(false);
		}
	}
}
