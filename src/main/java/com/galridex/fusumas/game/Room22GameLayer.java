/*
 * Builds a sixteen-panel flip puzzle on a four by four grid, and opens a pair of sliding doors
 * when every panel reaches state 1. createGame lays the panels out in a checkerboard of 0 and 1,
 * tracked in countPanel alongside the sprites in myPanel. Each tap in ccTouchesBegan goes to
 * checkPanel, which flips the tapped panel's whole row and column. tick checks the grid every
 * frame. On success it swaps the door textures, fades the panels out and schedules the door
 * opening.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room22GameLayer extends RoomGameLayer {

	/**
	 * Indexed [row][column], with row i at y 340 + 81*i.
	 */
	private CCSprite[][] myPanel;
	/**
	 * A 0 shows obj_panel_w and a 1 shows obj_panel_g. Every flip changes the number and the
	 * texture together, so the two stay in step.
	 */
	private int[][] countPanel;
	private static int PANEL_Y = 340;
	private static int NEXTPANEL_Y = 81;
	
	@Override
	public void createGame() {
		super.createGame();
		room = 22;
		
		myTimeDuration = 0;
		setMoveRightFusuma = false;
		setMoveLeftFusuma = false;
		myRoomNumber.setString(room+"");
		
		myPanel = new CCSprite[4][4];
		countPanel = new int[4][4];
		
		setMyFloor("roomgame/obj_floor2-hd.png");
		setMyCeiling("roomgame/obj_ceiling2-hd.png");
		setMyWall("roomgame/obj_wall2-hd.png");
		setLeftFusuma("roomgame/obj_fusuma22_l-hd.png", DOOR_LEFT_X, DOOR_LEFT_Y);
		setRightFusuma("roomgame/obj_fusuma22_r-hd.png", DOOR_RIGHT_X, DOOR_RIGHT_Y);
		
		setPanel();
	}
	
	private void setPanel() {
		for (int i=0; i<4; i++) {
			for (int j=0; j<4; j++) {
				// Rows 0 and 2 start 0,1,0,1 and rows 1 and 3 start 1,0,1,0. A panel therefore
				// starts at 1 exactly when row plus column is odd, which is eight of the sixteen.
				if (i == 0 || i == 2) {
					if (j == 0) {
						myPanel[i][j] = CCSprite.sprite("roomgame/obj_panel_w-hd.png");
						myPanel[i][j].setPosition(Util.pos(197.0f, PANEL_Y+(NEXTPANEL_Y*i)));
						addChild(myPanel[i][j], Global.LAYER_UI+10);
						countPanel[i][j] = 0;
					}
					else if (j == 1) {
						myPanel[i][j] = CCSprite.sprite("roomgame/obj_panel_g-hd.png");
						myPanel[i][j].setPosition(Util.pos(271.0f, PANEL_Y+(NEXTPANEL_Y*i)));
						addChild(myPanel[i][j], Global.LAYER_UI+10);
						countPanel[i][j] = 1;
					}
					else if (j == 2) {
						myPanel[i][j] = CCSprite.sprite("roomgame/obj_panel_w-hd.png");
						myPanel[i][j].setPosition(Util.pos(369.0f, PANEL_Y+(NEXTPANEL_Y*i)));
						addChild(myPanel[i][j], Global.LAYER_UI+10);
						countPanel[i][j] = 0;
					}
					else if (j == 3) {
						myPanel[i][j] = CCSprite.sprite("roomgame/obj_panel_g-hd.png");
						myPanel[i][j].setPosition(Util.pos(443.0f, PANEL_Y+(NEXTPANEL_Y*i)));
						addChild(myPanel[i][j], Global.LAYER_UI+10);
						countPanel[i][j] = 1;
					}
				}
				else if (i == 1 || i == 3) {
					if (j == 0) {
						myPanel[i][j] = CCSprite.sprite("roomgame/obj_panel_g-hd.png");
						myPanel[i][j].setPosition(Util.pos(197.0f, PANEL_Y+(NEXTPANEL_Y*i)));
						addChild(myPanel[i][j], Global.LAYER_UI+10);
						countPanel[i][j] = 1;
					}
					else if (j == 1) {
						myPanel[i][j] = CCSprite.sprite("roomgame/obj_panel_w-hd.png");
						myPanel[i][j].setPosition(Util.pos(271.0f, PANEL_Y+(NEXTPANEL_Y*i)));
						addChild(myPanel[i][j], Global.LAYER_UI+10);
						countPanel[i][j] = 0;
					}
					else if (j == 2) {
						myPanel[i][j] = CCSprite.sprite("roomgame/obj_panel_g-hd.png");
						myPanel[i][j].setPosition(Util.pos(369.0f, PANEL_Y+(NEXTPANEL_Y*i)));
						addChild(myPanel[i][j], Global.LAYER_UI+10);
						countPanel[i][j] = 1;
					}
					else if (j == 3) {
						myPanel[i][j] = CCSprite.sprite("roomgame/obj_panel_w-hd.png");
						myPanel[i][j].setPosition(Util.pos(443.0f, PANEL_Y+(NEXTPANEL_Y*i)));
						addChild(myPanel[i][j], Global.LAYER_UI+10);
						countPanel[i][j] = 0;
					}
				}
			}
		}
	}
	
	private void checkPanel(CGPoint touch) {
		for (int i=0; i<4; i++) {
			for (int j=0; j<4; j++) {
				// The scan continues after a hit, so any other panel that also contains the touch
				// point flips its row and column too.
				if (Util.onTouchSprite(myPanel[i][j], touch) && myPanel[i][j].getVisible() && !gameClear) {
					Global.playEff(Global.EFF_BUTTON);
					// Flips every panel in column j, including the tapped one.
					for (int k=0; k<4; k++) {
						if (countPanel[k][j] == 0) {
							countPanel[k][j] = 1;
							myPanel[k][j].setTexture(CCSprite.sprite("roomgame/obj_panel_g-hd.png").getTexture());
						} else if (countPanel[k][j] == 1) {
							countPanel[k][j] = 0;
							myPanel[k][j].setTexture(CCSprite.sprite("roomgame/obj_panel_w-hd.png").getTexture());
						}
					}
					
					// Flips every panel in row i. The tapped panel has now been flipped twice and
					// is back where it began.
					for (int k=0; k<4; k++) {
						if (countPanel[i][k] == 0) {
							countPanel[i][k] = 1;
							myPanel[i][k].setTexture(CCSprite.sprite("roomgame/obj_panel_g-hd.png").getTexture());
						} else if (countPanel[i][k] == 1) {
							countPanel[i][k] = 0;
							myPanel[i][k].setTexture(CCSprite.sprite("roomgame/obj_panel_w-hd.png").getTexture());
						}
					}
					
					// This third flip leaves the tapped panel changed once, like every other panel
					// in its row and column. Example: tapping (0,0) at the start flips the seven
					// panels of row 0 and column 0, so (0,0) goes from 0 to 1 and (0,1) goes from
					// 1 to 0.
					if (countPanel[i][j] == 0) {
						countPanel[i][j] = 1;
						myPanel[i][j].setTexture(CCSprite.sprite("roomgame/obj_panel_g-hd.png").getTexture());
					} else if (countPanel[i][j] == 1) {
						countPanel[i][j] = 0;
						myPanel[i][j].setTexture(CCSprite.sprite("roomgame/obj_panel_w-hd.png").getTexture());
					}
				}
			}
		}
	}
	
	/**
	 * True only when all sixteen entries are 1; it returns false at the first 0 it finds.
	 */
	private Boolean finishPanel() {
		for (int i=0; i<4; i++) {
			for (int j=0; j<4; j++) {
				if (countPanel[i][j] == 0)
					return false;
			}
		}
		return true;
	}
	
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchpoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		checkPanel(touchpoint);
		
		touchEnterNextRoomArea(touchpoint);
		return super.ccTouchesBegan(event);
	}
	
	/**
	 * Public because the CCCallFunc in tick finds this method by its name string, so renaming it
	 * breaks that call.
	 */
	public void openDoorPlaySound() {
		Global.playEff(Global.EFF_DOOR_OPEN);
		
		moveDoor(myMoveRightFusuma, DOOR_RIGHT_END, DOOR_RIGHT_Y, SLIDE_DOOR_HORI);
		moveDoor(myMoveLeftFusuma, DOOR_LEFT_END, DOOR_LEFT_Y, SLIDE_DOOR_HORI);
	}
	
	public void tick(float d) {
		super.tick(d);
		
		// Checked every frame; the !gameClear test keeps the block from running again once
		// gameClear is true.
		if (finishPanel() && !gameClear) {
			GameClear();
			
			myMoveLeftFusuma.setTexture(CCSprite.sprite("roomgame/obj_fusuma34_l-hd.png").getTexture());
			myMoveRightFusuma.setTexture(CCSprite.sprite("roomgame/obj_fusuma34_r-hd.png").getTexture());

			for (int i=0; i<4; i++) {
				for (int j=0; j<4; j++) {
					// Fades each panel out over one second. The fade changes opacity, not
					// visibility, so the gameClear test in checkPanel is what stops further taps.
					myPanel[i][j].runAction(CCFadeOut.action(1));
				}
			}
			
			// After 1.5 seconds, half a second past the end of the fade, this plays the door sound
			// and slides both doors open. It then calls GameClear again by name.
			myMoveLeftFusuma.runAction(CCSequence.actions(CCDelayTime.action(1.5f), 
					CCCallFunc.action(this, "openDoorPlaySound"), 
					CCCallFunc.action(this, "GameClear")));
		}
	}
}
