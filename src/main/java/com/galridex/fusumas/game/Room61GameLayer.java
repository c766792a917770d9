/*
 * Runs a 5-by-5 arrow-panel puzzle in which the player must tap the panels in one fixed 25-step
 * order, given by myPath, myPathI and myPathJ. createGame builds the room and then setInput places
 * a plain sprite and a hidden lit sprite for every panel. ccTouchesBegan checks each tap against
 * the step numbered by Count. A match lights the panel and advances; any other tap clears every
 * light and restarts from step 0, and after the last step the whole board fades. tick sets
 * gameFinish once the base has fully faded, and only then does a tap on the left fusuma open the
 * door.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room61GameLayer extends RoomGameLayer {
	/**
	 * Centre of the panel at column 0, row 0; each column is 90 units further along x and each row
	 * 100 units lower in y, so column 4, row 4 sits at (500, 310).
	 */
	private static int OBJECT_START_X = 140;
	private static int OBJECT_START_Y = 710;

	/**
	 * Arrow codes shared by myArrow and myPath; setSprite and setSpriteOn fall back to none.png
	 * for any value outside 1 to 4.
	 */
	private static final int EAST = 1;
	private static final int SOUTH = 2;
	private static final int WEST = 3;
	private static final int NORTH = 4;

	// Arrow direction of each panel, indexed by i + j * 5
	private int[] myArrow = { EAST, EAST, SOUTH, EAST, SOUTH, SOUTH, WEST, WEST, NORTH, SOUTH, SOUTH, EAST, EAST, NORTH, SOUTH, SOUTH, NORTH, WEST, WEST, SOUTH, EAST, EAST, EAST, NORTH, EAST };
	// Expected direction, column and row of each step of the solution
	private int[] myPath = { EAST, EAST, SOUTH, WEST, WEST, SOUTH, SOUTH, SOUTH, EAST, EAST, EAST, NORTH, WEST, WEST, NORTH, EAST, EAST, NORTH, NORTH, EAST, SOUTH, SOUTH, SOUTH, SOUTH, EAST };
	/**
	 * Entries left unset stay 0, so step 0 is column 0, row 0. Step k expects the panel at
	 * (myPathI[k], myPathJ[k]) whose arrow in myArrow equals myPath[k]. For example, step 3 is
	 * (2, 1), index 7, arrow WEST (3).
	 */
	private int[] myPathI = new int[25];
	private int[] myPathJ = new int[25];
	{
		myPathI[1] = 1;
		myPathI[2] = 2;
		myPathI[3] = 2;
		myPathI[4] = 1;
		myPathI[9] = 1;
		myPathI[10] = 2;
		myPathI[11] = 3;
		myPathI[12] = 3;
		myPathI[13] = 2;
		myPathI[14] = 1;
		myPathI[15] = 1;
		myPathI[16] = 2;
		myPathI[17] = 3;
		myPathI[18] = 3;
		myPathI[19] = 3;
		myPathI[20] = 4;
		myPathI[21] = 4;
		myPathI[22] = 4;
		myPathI[23] = 4;
		myPathI[24] = 4;

		myPathJ[3] = 1;
		myPathJ[4] = 1;
		myPathJ[5] = 1;
		myPathJ[6] = 2;
		myPathJ[7] = 3;
		myPathJ[8] = 4;
		myPathJ[9] = 4;
		myPathJ[10] = 4;
		myPathJ[11] = 4;
		myPathJ[12] = 3;
		myPathJ[13] = 3;
		myPathJ[14] = 3;
		myPathJ[15] = 2;
		myPathJ[16] = 2;
		myPathJ[17] = 2;
		myPathJ[18] = 1;
		myPathJ[21] = 1;
		myPathJ[22] = 2;
		myPathJ[23] = 3;
		myPathJ[24] = 4;
	}

	/**
	 * Steps matched so far, and the index into myPath, myPathI and myPathJ of the step the next
	 * tap must match; it runs from 0 to 25.
	 */
	private int Count;

	/**
	 * Both grids are indexed [column][row], unlike the flat i + j * 5 index of myArrow; each lit
	 * sprite sits one layer above its plain one and starts hidden.
	 */
	private CCSprite[][] myInput;
	private CCSprite[][] myInputOn;
	private CCSprite myInputBase;
	private CCSprite myInputArrow;

	@Override
	public void createGame() {
		super.createGame();

		room = 61;
		myTimeDuration = 0;
		myRoomNumber.setString("" + room);

		setMyFloor("roomgame/obj_floor1-hd.png");
		setMyCeiling("roomgame/obj_ceiling6-hd.png");
		setMyWall("roomgame/obj_wall1-hd.png");

		setLeftFusuma("roomgame/obj_fusuma58_l-hd.png", DOOR_X, DOOR_Y);

		setInput();
	}

	private void setInput() {
		myInput = new CCSprite[5][5];
		myInputOn = new CCSprite[5][5];

		myInputBase = CCSprite.sprite("roomgame/obj_graypanel_base-hd.png");
		myInputBase.setPosition(Util.pos(Util.g_fBaseImageWidth / 2, Util.g_fBaseImageHeight / 2));
		addChild(myInputBase, Global.LAYER_UI + 50);

		myInputArrow = CCSprite.sprite("roomgame/obj_graypanel_arrow-hd.png");
		myInputArrow.setPosition(Util.pos(Util.g_fBaseImageWidth / 2, Util.g_fBaseImageHeight / 2));
		addChild(myInputArrow, Global.LAYER_UI + 50);

		Count = 0;
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				myInput[i][j] = setSprite(i, j);
				myInput[i][j].setPosition(Util.pos(OBJECT_START_X + i * 90, OBJECT_START_Y - j * 100));
				addChild(myInput[i][j], Global.LAYER_UI + 55);

				myInputOn[i][j] = setSpriteOn(i, j);
				myInputOn[i][j].setPosition(Util.pos(OBJECT_START_X + i * 90, OBJECT_START_Y - j * 100));
				myInputOn[i][j].setVisible(false);
				addChild(myInputOn[i][j], Global.LAYER_UI + 56);
			}
		}
	}

	/**
	 * Every value in myArrow is 1 to 4, so with the current table the none.png case is not
	 * reached.
	 */
	private CCSprite setSprite(int i, int j) {
		CCSprite sprite;

		switch (myArrow[i + j * 5]) {
		case EAST:
			sprite = CCSprite.sprite("roomgame/obj_room61_panel_east-hd.png");
			break;
		case WEST:
			sprite = CCSprite.sprite("roomgame/obj_room61_panel_west-hd.png");
			break;
		case SOUTH:
			sprite = CCSprite.sprite("roomgame/obj_room61_panel_south-hd.png");
			break;
		case NORTH:
			sprite = CCSprite.sprite("roomgame/obj_room61_panel_north-hd.png");
			break;
		default:
			sprite = CCSprite.sprite("none.png");
			break;
		}

		return sprite;
	}

	private CCSprite setSpriteOn(int i, int j) {
		CCSprite sprite;

		switch (myArrow[i + j * 5]) {
		case EAST:
			sprite = CCSprite.sprite("roomgame/obj_room61_panel_east_on-hd.png");
			break;
		case SOUTH:
			sprite = CCSprite.sprite("roomgame/obj_room61_panel_south_on-hd.png");
			break;
		case WEST:
			sprite = CCSprite.sprite("roomgame/obj_room61_panel_west_on-hd.png");
			break;
		case NORTH:
			sprite = CCSprite.sprite("roomgame/obj_room61_panel_north_on-hd.png");
			break;
		default:
			sprite = CCSprite.sprite("none.png");
			break;
		}

		return sprite;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				// A tap counts only while the base is fully opaque and the room is unfinished, so
				// panels stop reacting once the fade-out has lowered the base's opacity.
				if (Util.onTouchSprite(myInput[i][j], touchLocation) && myInputBase.getOpacity() == 255 && !gameFinish) {
					Global.playEff(Global.EFF_BUTTON);
					// A tap must match both the arrow and the position of the current step; with
					// Count at 5 only column 0, row 1 (index 5, arrow SOUTH) advances.
					if (myPath[Count] == myArrow[i + j * 5] && i == myPathI[Count] && j == myPathJ[Count]) {
						myInputOn[i][j].setVisible(true);
						Count++;
						if (Count >= 25) {
							Global.playEff(Global.EFF_BUTTON);
							myInputBase.runAction(CCFadeOut.action(1));
							myInputArrow.runAction(CCFadeOut.action(1));
							for (int k = 0; k < 5; k++) {
								for (int l = 0; l < 5; l++) {
									myInput[k][l].runAction(CCFadeOut.action(1));
									myInputOn[k][l].runAction(CCFadeOut.action(1));
								}
							}
						}
					} else {
						// Any wrong tap restarts at step 0 without counting that tap, so from
						// Count 5 a tap on column 0, row 0 leaves Count at 0 and that panel must
						// be tapped again.
						Count = 0;
						for (int k = 0; k < 5; k++) {
							for (int l = 0; l < 5; l++) {
								myInputOn[k][l].setVisible(false);
							}
						}
					}
				}
			}
		}

		if (Util.onTouchSprite(myMoveLeftFusuma, touchLocation) && Util.getPos(myMoveLeftFusuma).x == DOOR_X && gameFinish) {
			openDoor();
		}

		touchEnterNextRoomArea(touchLocation);

		return super.ccTouchesBegan(event);
	}

	public void tick(float dt) {
		super.tick(dt);

		// The win is recorded here, once the one-second fade brings the base to opacity 0, not at
		// the last tap, so the door stays shut until the board has vanished.
		if (myInputBase.getOpacity() == 0 && !gameFinish) {
			gameFinish = true;
		}
	}
}
