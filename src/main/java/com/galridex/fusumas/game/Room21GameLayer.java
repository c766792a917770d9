/*
 * Builds a puzzle room of five stacked dolls, and opens the door when the player's taps bring all
 * five to a target height combination. createGame sets up the room. setKokeshi then places each
 * doll's base, forty one-pixel body segments and a head, with thirty-two segments showing. Each
 * tap in ccTouchesBegan advances that doll's counter through an eight-step cycle and maps it to a
 * height level through showBodyArray. It then hands the level to setTouch, which redraws the doll.
 * tick compares the five counters every frame and opens the door once they match.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room21GameLayer extends RoomGameLayer {

	private CCSprite myKokeshiHeadA;
	private CCSprite myKokeshiHeadB;
	private CCSprite myKokeshiHeadC;
	private CCSprite myKokeshiHeadD;
	private CCSprite myKokeshiHeadE;
	private CCSprite myKokeshiBodyA;
	private CCSprite myKokeshiBodyB;
	private CCSprite myKokeshiBodyC;
	private CCSprite myKokeshiBodyD;
	private CCSprite myKokeshiBodyE;
	private List<CCSprite> myKokeshiBodyAArray;
	private List<CCSprite> myKokeshiBodyBArray;
	private List<CCSprite> myKokeshiBodyCArray;
	private List<CCSprite> myKokeshiBodyDArray;
	private List<CCSprite> myKokeshiBodyEArray;
	/**
	 * Position of each doll in its eight-step tap cycle, 0 to 7. This is not the height itself,
	 * which comes from showBodyArray.
	 */
	private int showBodyA;
	private int showBodyB;
	private int showBodyC;
	private int showBodyD;
	private int showBodyE;
	/**
	 * Maps a cycle position to a height level from 0 to 4, so repeated taps give levels
	 * 3,4,3,2,1,0,1,2 and then start over. Levels 1, 2 and 3 each occur at two positions, which is
	 * why tick accepts two counter values for some dolls.
	 */
	private int[] showBodyArray = new int[]{3,4,3,2,1,0,1,2};
	/**
	 * Base y of every doll. Body segments start KOKESHIBOTTOM_Y_OFFSET above it, at y 230.
	 */
	private static int KOKESHIBOTTOM_Y = 200;
	private static float KOKESHIBOTTOM_Y_OFFSET = 30;
	private static int KOKESHIBOTTOMA_X = 80;
	private static int KOKESHIBOTTOMB_X = 200;
	private static int KOKESHIBOTTOMC_X = 320;
	private static int KOKESHIBOTTOMD_X = 440;
	private static int KOKESHIBOTTOME_X = 560;
	/**
	 * Head y at level 0. setTouch adds 8 per level, so level 3 puts the head at 306.
	 */
	private static int KOKESHIHEAD_Y = 282;
	
	public Room21GameLayer() {
		super();
	}
	
	public void createGame() {
		super.createGame();
		room = 21;
		
		myTimeDuration = 0;
		myRoomNumber.setString(room+"");
		
		setMyFloor("roomgame/obj_floor1-hd.png");
		setMyCeiling("roomgame/obj_ceiling6-hd.png");
		setMyWall("roomgame/obj_wall1-hd.png");
		setLeftFusuma("roomgame/obj_fusuma40_l-hd.png", DOOR_X, DOOR_Y);
		
		setKokeshi();
	}
	
	private void setKokeshi() {
		myKokeshiBodyA = CCSprite.sprite("roomgame/obj_kokeshi_bottom4-hd.png");
		myKokeshiBodyA.setPosition(Util.pos(KOKESHIBOTTOMA_X, KOKESHIBOTTOM_Y));
		addChild(myKokeshiBodyA, Global.LAYER_UI+10);
		
		myKokeshiBodyB = CCSprite.sprite("roomgame/obj_kokeshi_bottom1-hd.png");
		myKokeshiBodyB.setPosition(Util.pos(KOKESHIBOTTOMB_X, KOKESHIBOTTOM_Y));
		addChild(myKokeshiBodyB, Global.LAYER_UI+10);
		
		myKokeshiBodyC = CCSprite.sprite("roomgame/obj_kokeshi_bottom3-hd.png");
		myKokeshiBodyC.setPosition(Util.pos(KOKESHIBOTTOMC_X, KOKESHIBOTTOM_Y));
		addChild(myKokeshiBodyC, Global.LAYER_UI+10);
		
		myKokeshiBodyD = CCSprite.sprite("roomgame/obj_kokeshi_bottom2-hd.png");
		myKokeshiBodyD.setPosition(Util.pos(KOKESHIBOTTOMD_X, KOKESHIBOTTOM_Y));
		addChild(myKokeshiBodyD, Global.LAYER_UI+10);
		
		myKokeshiBodyE = CCSprite.sprite("roomgame/obj_kokeshi_bottom5-hd.png");
		myKokeshiBodyE.setPosition(Util.pos(KOKESHIBOTTOME_X, KOKESHIBOTTOM_Y));
		addChild(myKokeshiBodyE, Global.LAYER_UI+10);
		
		myKokeshiBodyAArray = new ArrayList<CCSprite>();
		myKokeshiBodyBArray = new ArrayList<CCSprite>();
		myKokeshiBodyCArray = new ArrayList<CCSprite>();
		myKokeshiBodyDArray = new ArrayList<CCSprite>();
		myKokeshiBodyEArray = new ArrayList<CCSprite>();
		// Segment i sits at y 230 + i, one pixel above the one before. Each height level therefore
		// adds eight segments, or eight pixels of body.
		for (int i=0; i<40; i++) {
			CCSprite bodyA = CCSprite.sprite("roomgame/obj_kokeshi_body-hd.png");
			bodyA.setPosition(Util.pos(KOKESHIBOTTOMA_X, KOKESHIBOTTOM_Y+KOKESHIBOTTOM_Y_OFFSET+i));
			addChild(bodyA, Global.LAYER_UI+10);
			
			CCSprite bodyB = CCSprite.sprite("roomgame/obj_kokeshi_body-hd.png");
			bodyB.setPosition(Util.pos(KOKESHIBOTTOMB_X, KOKESHIBOTTOM_Y+KOKESHIBOTTOM_Y_OFFSET+i));
			addChild(bodyB, Global.LAYER_UI+10);
			
			CCSprite bodyC = CCSprite.sprite("roomgame/obj_kokeshi_body-hd.png");
			bodyC.setPosition(Util.pos(KOKESHIBOTTOMC_X, KOKESHIBOTTOM_Y+KOKESHIBOTTOM_Y_OFFSET+i));
			addChild(bodyC, Global.LAYER_UI+10);
			
			CCSprite bodyD = CCSprite.sprite("roomgame/obj_kokeshi_body-hd.png");
			bodyD.setPosition(Util.pos(KOKESHIBOTTOMD_X, KOKESHIBOTTOM_Y+KOKESHIBOTTOM_Y_OFFSET+i));
			addChild(bodyD, Global.LAYER_UI+10);
			
			CCSprite bodyE = CCSprite.sprite("roomgame/obj_kokeshi_body-hd.png");
			bodyE.setPosition(Util.pos(KOKESHIBOTTOME_X, KOKESHIBOTTOM_Y+KOKESHIBOTTOM_Y_OFFSET+i));
			addChild(bodyE, Global.LAYER_UI+10);
			
			// Segments 32 to 39 start hidden, which is level 3. That is the level showBodyArray[0]
			// gives for the starting counter of 0, so the first tap moves on from a consistent
			// state.
			if (i>=32) {
				bodyA.setVisible(false);
				bodyB.setVisible(false);
				bodyC.setVisible(false);
				bodyD.setVisible(false);
				bodyE.setVisible(false);
			}
			
			myKokeshiBodyAArray.add(bodyA);
			myKokeshiBodyBArray.add(bodyB);
			myKokeshiBodyCArray.add(bodyC);
			myKokeshiBodyDArray.add(bodyD);
			myKokeshiBodyEArray.add(bodyE);
		}
		
		myKokeshiHeadA = CCSprite.sprite("roomgame/obj_kokeshi_head-hd.png");
		// The +24 matches setTouch's offset for level 3, so each head starts on top of its 32
		// visible segments.
		myKokeshiHeadA.setPosition(Util.pos(KOKESHIBOTTOMA_X, KOKESHIHEAD_Y+24));
		addChild(myKokeshiHeadA, Global.LAYER_UI+10);
		
		myKokeshiHeadB = CCSprite.sprite("roomgame/obj_kokeshi_head-hd.png");
		myKokeshiHeadB.setPosition(Util.pos(KOKESHIBOTTOMB_X, KOKESHIHEAD_Y+24));
		addChild(myKokeshiHeadB, Global.LAYER_UI+10);
		
		myKokeshiHeadC = CCSprite.sprite("roomgame/obj_kokeshi_head-hd.png");
		myKokeshiHeadC.setPosition(Util.pos(KOKESHIBOTTOMC_X, KOKESHIHEAD_Y+24));
		addChild(myKokeshiHeadC, Global.LAYER_UI+10);
		
		myKokeshiHeadD = CCSprite.sprite("roomgame/obj_kokeshi_head-hd.png");
		myKokeshiHeadD.setPosition(Util.pos(KOKESHIBOTTOMD_X, KOKESHIHEAD_Y+24));
		addChild(myKokeshiHeadD, Global.LAYER_UI+10);
		
		myKokeshiHeadE = CCSprite.sprite("roomgame/obj_kokeshi_head-hd.png");
		myKokeshiHeadE.setPosition(Util.pos(KOKESHIBOTTOME_X, KOKESHIHEAD_Y+24));
		addChild(myKokeshiHeadE, Global.LAYER_UI+10);
		
		// All counters start at cycle position 0, which matches the level-3 stacks drawn above.
		showBodyA = 0;
		showBodyB = 0;
		showBodyC = 0;
		showBodyD = 0;
		showBodyE = 0;
	}
	
	/**
	 * Shows the first 8*(showBody+1) segments and sets the head 8*showBody above positionY. This
	 * keeps a fixed 45-pixel gap between the top visible segment and the head: at level 0 the top
	 * segment is at y 237 and the head at 282. A showBody outside 0..4 changes nothing.
	 */
	private void setTouch(CCSprite kokeshiHead, int showBody, List<CCSprite> mykokeshiBodyArray, int positionX, int positionY) {
		if (showBody == 0) {
			for (int i=0; i<40; i++) {
				if (i<8) {
					mykokeshiBodyArray.get(i).setVisible(true);
				} else if (i>=8) {
					mykokeshiBodyArray.get(i).setVisible(false);
				}
			}
			kokeshiHead.setPosition(Util.pos(positionX, positionY));
		} else if (showBody == 1) {
			for (int i=0; i<40; i++) {
				if (i<16) {
					mykokeshiBodyArray.get(i).setVisible(true);
				} else if (i>=16) {
					mykokeshiBodyArray.get(i).setVisible(false);
				}
			}
			kokeshiHead.setPosition(Util.pos(positionX, positionY+8));
		} else if (showBody == 2) {
			for (int i=0; i<40; i++) {
				if (i<24) {
					mykokeshiBodyArray.get(i).setVisible(true);
				} else if (i>=24) {
					mykokeshiBodyArray.get(i).setVisible(false);
				}
			}
			kokeshiHead.setPosition(Util.pos(positionX, positionY+16));
		} else if (showBody == 3) {
			for (int i=0; i<40; i++) {
				if (i<32) {
					mykokeshiBodyArray.get(i).setVisible(true);
				} else if (i>=32) {
					mykokeshiBodyArray.get(i).setVisible(false);
				}
			}
			kokeshiHead.setPosition(Util.pos(positionX, positionY+24));
		} else if (showBody == 4) {
			// Level 4 shows all forty segments, so this branch hides nothing.
			for (int i=0; i<40; i++) {
				if (i<40) {
					mykokeshiBodyArray.get(i).setVisible(true);
				}
			}
			kokeshiHead.setPosition(Util.pos(positionX, positionY+32));
		}
	}
	
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchpoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		// The branches are chained with else, so only the first head that contains the touch point
		// is handled. Taps on heads are ignored once gameClear is set.
		if (Util.onTouchSprite(myKokeshiHeadA, touchpoint) && !gameClear) {
			showBodyA++;
			// Wraps the counter from 7 back to 0, keeping it a valid index into the eight entries
			// of showBodyArray.
			if (showBodyA == 8)
				showBodyA = 0;
			Global.playEff(Global.EFF_BUTTON);
			// Passes the level-0 head y; setTouch adds the per-level offset itself.
			setTouch(myKokeshiHeadA, showBodyArray[showBodyA], myKokeshiBodyAArray, KOKESHIBOTTOMA_X, KOKESHIHEAD_Y);
		} else if (Util.onTouchSprite(myKokeshiHeadB, touchpoint) && !gameClear) {
			showBodyB++;
			if (showBodyB == 8)
				showBodyB = 0;
			Global.playEff(Global.EFF_BUTTON);
			setTouch(myKokeshiHeadB, showBodyArray[showBodyB], myKokeshiBodyBArray, KOKESHIBOTTOMB_X, KOKESHIHEAD_Y);
		} else if (Util.onTouchSprite(myKokeshiHeadC, touchpoint) && !gameClear) {
			showBodyC++;
			if (showBodyC == 8)
				showBodyC = 0;
			Global.playEff(Global.EFF_BUTTON);
			setTouch(myKokeshiHeadC, showBodyArray[showBodyC], myKokeshiBodyCArray, KOKESHIBOTTOMC_X, KOKESHIHEAD_Y);
		} else if (Util.onTouchSprite(myKokeshiHeadD, touchpoint) && !gameClear) {
			showBodyD++;
			if (showBodyD == 8)
				showBodyD = 0;
			Global.playEff(Global.EFF_BUTTON);
			setTouch(myKokeshiHeadD, showBodyArray[showBodyD], myKokeshiBodyDArray, KOKESHIBOTTOMD_X, KOKESHIHEAD_Y);
		} else if (Util.onTouchSprite(myKokeshiHeadE, touchpoint) && !gameClear) {
			showBodyE++;
			if (showBodyE == 8)
				showBodyE = 0;
			Global.playEff(Global.EFF_BUTTON);
			setTouch(myKokeshiHeadE, showBodyArray[showBodyE], myKokeshiBodyEArray, KOKESHIBOTTOME_X, KOKESHIHEAD_Y);
		}
		
		// Runs on every touch, after any doll change, and before the base class handles the event.
		touchEnterNextRoomArea(touchpoint);
		return super.ccTouchesBegan(event);
	}
	
	public void tick(float d) {
		super.tick(d);
		
		// Counters are tested, not levels. A at 0 or 2 is level 3, B at 5 is level 0, C at 3 or 7
		// is level 2, D at 4 or 6 is level 1, and E at 1 is level 4. The goal is therefore heights
		// 3, 0, 2, 1, 4 from left to right.
		if ((showBodyA == 0 || showBodyA == 2) && showBodyB == 5 && (showBodyC == 3 || showBodyC == 7) && (showBodyD == 4 || showBodyD == 6) && showBodyE == 1) {
			// gameFinish is set before openDoor, so later frames that still match do not open the
			// door again.
			if (!gameClear && !gameFinish) {
				gameFinish = true;
			
				openDoor();
			}
		}
	}
}
