/*
 * Builds room 33, a calculator and card-reader room with three flies buzzing around a ceiling
 * sprite. createGame sets the art, calls setCardReader and setCalculator, starts the fly actions
 * and stores finalNumber. Touches go first to the calculator check, then to the next-room area,
 * then to the base handler. The flies move through endless cocos2d actions, so tick adds nothing
 * to the base tick.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCBezierBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

public class Room33GameLayer extends RoomGameLayer {
	private CCSprite[] myFlyObj;
	
	public void createGame() {
		super.createGame();
		room = 33;
		myTimeDuration = 0f;
		myRoomNumber.setString(room + "");
		myFlyObj = new CCSprite[3];
		setMyFloor("roomgame/obj_floor10-hd.png");
		setMyCeiling("roomgame/obj_ceiling8-hd.png");
		setMyWall("roomgame/obj_wall10-hd.png");
		setLeftFusuma("roomgame/obj_fusuma6_l-hd.png", DOOR_X, DOOR_Y);
		reorderChild(myMoveLeftFusuma, Global.LAYER_UI + 12);
		setCardReader();
		setCalculator();
		setFly();
		finalNumber = 640;
	}
	
	private void setFly(){
		CCSprite ceilingObj = CCSprite.sprite("roomgame/obj_ceiling-hd.png");
		ceilingObj.setPosition(Util.pos(260, 730));
		addChild(ceilingObj,Global.LAYER_UI+20);
		for(int i=0;i<3;i++)		// create 3 flies
		{
			myFlyObj[i] = CCSprite.sprite("roomgame/obj_fly-hd.png");
			// Flies draw at LAYER_UI+21, just above the ceiling sprite at +20.
			addChild(myFlyObj[i],Global.LAYER_UI+21);
		}

		// Each fly gets its own config and action objects, because a cocos2d action instance
		// drives only one target.
		CCBezierBy []bezierForward  = new CCBezierBy[2];		// up
		final CCBezierConfig [] bezier = new CCBezierConfig[2];		// up

		CCBezierBy []bezierReverse  = new CCBezierBy[2];
		final CCBezierConfig [] bezierBack = new CCBezierConfig[2];
		
		myFlyObj[0].setPosition(Util.pos(70, 700));
		myFlyObj[1].setPosition(Util.pos(450, 700));

		// Both halves end at offset (0,0), so each fly comes back to its start. The forward curve
		// bows upward through (60,100) and (-60,40), and the back curve mirrors it downward,
		// giving a 1 s loop per cycle.
		for(int i=0;i<2;i++)
		{
			bezier[i] = new CCBezierConfig();
			bezier[i].controlPoint_1 = CGPoint.make(60, 100 );
			bezier[i].controlPoint_2 = CGPoint.make(-60, 40);			
			bezier[i].endPosition = CGPoint.make(0,0);
			bezierForward[i] = CCBezierBy.action(0.5f, bezier[i]);
			
			bezierBack[i] = new CCBezierConfig();
			bezierBack[i].controlPoint_1 = CGPoint.make(60, -100);
			bezierBack[i].controlPoint_2 = CGPoint.make(-60, -40);			
			bezierBack[i].endPosition = CGPoint.make(0,0);
			bezierReverse[i] = CCBezierBy.action(0.5f, bezierBack[i]);

			myFlyObj[i].runAction(CCRepeatForever.action( CCSequence.actions(
					bezierForward[i],bezierReverse[i])));		// create zig zag move			
		}
		myFlyObj[2].setPosition(Util.pos(560, 660));
		final CCBezierConfig bezier2 = new CCBezierConfig();
		bezier2.controlPoint_1 = CGPoint.make(100, 100 );
		bezier2.controlPoint_2 = CGPoint.make(-100, 100 );
		bezier2.endPosition = CGPoint.make(0,0);
		final CCBezierBy myFlyMove = CCBezierBy.action(0.5f, bezier2);
		// The third fly traces one upward loop through (100,100) and (-100,100) every 0.5 s,
		// ending where it began.
		myFlyObj[2].runAction(CCRepeatForever.action(myFlyMove));		// create loop fly
	}	

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint onTouchPoint = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		// The calculator sees the touch before the next-room check and the base handler.
		checkTouchCalculator(onTouchPoint);
		touchEnterNextRoomArea(onTouchPoint);
		return super.ccTouchesBegan(event);
	}

	@Override
	public void tick(float dt)
	{
		super.tick(dt);
	}
}
