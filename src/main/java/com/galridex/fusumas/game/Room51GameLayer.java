/*
 * Builds room 51, a puzzle where a key, a star and a light switch must be combined to open the
 * door. Taking the key from the tree top shows the empty head. With SELECTITEM1 selected, tapping
 * mySafe opens it and reveals the star to take. With SELECTITEM2 selected, the star goes on the
 * tree head. The switch opens a zoomed on/off view whose fade-out callback flips onSwitchflag and
 * starts or stops the light animation. checkGamefinish runs after each star placement or switch
 * change and opens or recloses the door from the star and light state.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;

public class Room51GameLayer extends RoomGameLayer {
	
	/**
	 * Base-layout coordinates passed through Util.pos; the star starts hidden at STAR_X,STAR_Y and
	 * moves to SAFE_X-30, SAFE_Y-50, that is (150, 190), when mySafe opens.
	 */
	private static int TREE_X = 510;	
	private static int TREE_Y = 400;
	private static int KEY_X = 510;	
	private static int KEY_Y = 600;
	private static int SAFE_X = 180;	
	private static int SAFE_Y = 240;
	private static int STAR_X = 500;	
	private static int STAR_Y= 240;

	private CCSprite mySwitch;	
	private CCSprite mySwitchZoomOff;
	private CCSprite mySwitchZoomOn;
	private CCSprite myItemStar;
	
	private CCSprite myTreeOn;
	private CCSprite myTreeOff;
	private CCSprite myTreeKey;
	private CCSprite myTreeHead;
	private CCSprite myTreeStar;
	private CCSprite mySafe;
	/**
	 * Both are set to false in createGame before any touch. onSafeflag becomes true once and is
	 * never cleared, so mySafe opens only once; onSwitchflag changes only in the fade-out
	 * callbacks, not on the tap itself.
	 */
	private Boolean onSafeflag;
	private Boolean onSwitchflag;
	
	private CCSpriteSheet treeanimation;

	@Override
	public void createGame() {
		super.createGame();
		room = 51;
		myTimeDuration = 0;
		myRoomNumber.setString(room+"");		
		onSafeflag = false;
		onSwitchflag = false;
		
		setMyFloor("roomgame/obj_floor1-hd.png");
		setMyCeiling("roomgame/obj_ceiling6-hd.png");
		setMyWall("roomgame/obj_wall1-hd.png");
		setLeftFusuma("roomgame/obj_fusuma5_l-hd.png", DOOR_X, DOOR_Y);
		setTree();
		setSafe();
		setKey();
	}
	
	private void setTree() {
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("roomgame/treeanimation-hd.plist");
		treeanimation = CCSpriteSheet.spriteSheet("roomgame/treeanimation-hd.png");
		addChild(treeanimation);
		
		myTreeOff = CCSprite.sprite("roomgame/obj_xmass_tree_poweroff-hd.png");
		myTreeOn = CCSprite.sprite("obj_xmass_tree_lighting01.png",true);
		myTreeOn.setVisible(false);
		myTreeOn.setPosition(Util.pos(TREE_X,TREE_Y));
		myTreeOff.setPosition(Util.pos(TREE_X,TREE_Y));
		this.addChild(myTreeOff,Global.LAYER_UI+10);
		this.addChild(myTreeOn,Global.LAYER_UI+10);
		
		mySwitch = CCSprite.sprite("roomgame/obj_xmass_tree_switch-hd.png");
		mySwitch.setPosition(Util.pos(520.0f, 190.0f));
		this.addChild(mySwitch,Global.LAYER_UI+11);
		
		mySwitchZoomOff = CCSprite.sprite("roomgame/obj_room51_swicth_off_zoom-hd.png");
		mySwitchZoomOff.setPosition(Util.pos(Util.g_fBaseImageWidth/2,
				Util.g_fBaseImageHeight/2));
		addChild(mySwitchZoomOff, Global.LAYER_UI+100);
		mySwitchZoomOff.setOpacity(0);
		
		mySwitchZoomOn = CCSprite.sprite("roomgame/obj_room51_swicth_on_zoom-hd.png");
		mySwitchZoomOn.setPosition(Util.pos(Util.g_fBaseImageWidth/2,
				Util.g_fBaseImageHeight/2));
		addChild(mySwitchZoomOn, Global.LAYER_UI+11);
		mySwitchZoomOn.setOpacity(0);
		
	}

	private void setSafe() {
		mySafe = CCSprite.sprite("roomgame/obj_safe_close-hd.png");
		mySafe.setPosition(Util.pos(SAFE_X,SAFE_Y));
		addChild(mySafe,Global.LAYER_UI+5);
		
		myItemStar = CCSprite.sprite("roomgame/obj_room51_pustar-hd.png");
		myItemStar.setPosition(Util.pos(STAR_X,STAR_Y));
		addChild(myItemStar,Global.LAYER_UI+5);
		myItemStar.setVisible(false);
		
	}

	private void setKey() {
		myTreeKey = CCSprite.sprite("roomgame/obj_xmass_tree_topkey-hd.png");
		myTreeKey.setPosition(Util.pos(KEY_X,KEY_Y));
		addChild(myTreeKey,Global.LAYER_UI+5);
		
		myTreeHead = CCSprite.sprite("roomgame/obj_xmass_tree_topnothing-hd.png");
		myTreeHead.setPosition(Util.pos(KEY_X,KEY_Y));
		addChild(myTreeHead,Global.LAYER_UI+5);
		myTreeHead.setVisible(false);
		
		myTreeStar = CCSprite.sprite("roomgame/obj_xmass_tree_topstar-hd.png");
		myTreeStar.setPosition(Util.pos(KEY_X,KEY_Y));
		addChild(myTreeStar,Global.LAYER_UI+5);
		myTreeStar.setVisible(false);
		
	}
	
	private void treeAnimation() {
		ArrayList<CCSpriteFrame> readyFrames = new ArrayList<CCSpriteFrame>();
		
		CCSpriteFrame frame1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_xmass_tree_lighting01.png");
		CCSpriteFrame frame2 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_xmass_tree_lighting02.png");
		CCSpriteFrame frame3 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_xmass_tree_lighting03.png");
		
		readyFrames.add(frame1);
		readyFrames.add(frame2);
		readyFrames.add(frame3);
		
		// Three frames at 0.33 s each make a loop of about one second, repeated until
		// setSwithchFlagOff stops all actions on myTreeOn.
		CCRepeatForever animationAction = CCRepeatForever.action(CCAnimate.action(CCAnimation.animation("tree", 0.33f, readyFrames), false));
		myTreeOn.runAction(animationAction);
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		// The checks below all run in order on the same touch. The star pickup test comes before
		// the test that opens mySafe, so the tap that opens it cannot also take the star it
		// reveals.
		if(Util.onTouchSprite(myTreeKey, touchLocation)) {
			setItem("roomgame/item_key2-hd.png",0,true);
			// Moved off-screen as well as hidden, so a later tap at its old place no longer
			// matches it.
			myTreeKey.setPosition(Util.pos(-100.0f,-100.0f));
			myTreeKey.setVisible(false);
			myTreeHead.setVisible(true);
		}

		if(Util.onTouchSprite(myItemStar, touchLocation) && onSafeflag){
			setItem("roomgame/obj_star-hd.png",1,true);
			// Shows the closed image again once the star is taken; onSafeflag stays true, so it
			// cannot be opened a second time.
			mySafe.setTexture(CCSprite.sprite("roomgame/obj_safe_close-hd.png").getTexture());
			myItemStar.setPosition(Util.pos(-100.0f,-100.0f));
			myItemStar.setVisible(false);
		}

		if(Util.onTouchSprite(mySafe, touchLocation) && !onSafeflag && itemSelected == SELECTITEM1) {
			onSafeflag = true;
			Global.playEff(Global.EFF_SAFE_UNLOCK);
			mySafe.setTexture(CCSprite.sprite("roomgame/obj_safe_open-hd.png").getTexture());
			myItemStar.setVisible(true);
			myItemStar.setPosition(Util.pos(SAFE_X-30, SAFE_Y-50));
		}
		// Needs the key taken, so the head is visible, and SELECTITEM2 selected. Placing the star
		// removes item slot 1 and finishes the room at once if the lights are already on.
		if(Util.onTouchSprite(myTreeHead, touchLocation) && myTreeHead.getVisible() && itemSelected == SELECTITEM2){
			myTreeHead.setVisible(false);
			myTreeStar.setVisible(true);
			removeItem(1);
			checkGamefinish();
		}
		
		if(Util.onTouchSprite(mySwitch, touchLocation)){
			// The zoom view opens only when both zoom sprites are fully transparent. While a 1 s
			// fade is running, neither test passes, so switch taps are ignored until the callback
			// has run.
			if(mySwitchZoomOff.getOpacity() == 0 && mySwitchZoomOn.getOpacity() == 0 && !onSwitchflag) {
				Global.playEff(Global.EFF_BUTTON);
				mySwitchZoomOff.setOpacity(255);
			}else if(mySwitchZoomOn.getOpacity() == 0 && mySwitchZoomOff.getOpacity() == 0 && onSwitchflag){
				Global.playEff(Global.EFF_BUTTON);
				mySwitchZoomOn.setOpacity(255);
			}
		}
		
		// Tapping the off view swaps it for the on view and fades that out. setSwithchFlagOn runs
		// only after the fade, so the flag and the lit tree change together at its end; the
		// reverse branch works the same way.
		if(Util.onTouchSprite(mySwitchZoomOff, touchLocation) && mySwitchZoomOff.getOpacity() == 255 && !onSwitchflag) {
			mySwitchZoomOff.setOpacity(0);
			mySwitchZoomOn.setOpacity(255);
			mySwitchZoomOn.runAction(CCSequence.actions(CCFadeOut.action(1.0f),
					CCCallFunc.action(this, "setSwithchFlagOn")));
		}else if(Util.onTouchSprite(mySwitchZoomOn, touchLocation) && mySwitchZoomOn.getOpacity() == 255 && onSwitchflag){
			mySwitchZoomOn.setOpacity(0);
			mySwitchZoomOff.setOpacity(255);
			mySwitchZoomOff.runAction(CCSequence.actions(CCFadeOut.action(1.0f),
					CCCallFunc.action(this, "setSwithchFlagOff")));
		}		
		// Door taps go through only when no zoom view shows, and also not partway through a fade.
		if(mySwitchZoomOff.getOpacity() == 0 && mySwitchZoomOn.getOpacity() == 0){
			touchEnterNextRoomArea(touchLocation);
		}
		return super.ccTouchesBegan(event);
	}
	
	public void setSwithchFlagOn(){
		onSwitchflag = true;
		myTreeOn.setVisible(true);
		// A new repeating animation starts on every switch-on, so the stopAllActions in
		// setSwithchFlagOff keeps actions from stacking up.
		treeAnimation();
		myTreeOff.setVisible(false);
		checkGamefinish();
	}
	
	public void setSwithchFlagOff(){
		onSwitchflag = false;
		myTreeOn.setVisible(false);
		myTreeOn.stopAllActions();
		myTreeOff.setVisible(true);
		checkGamefinish();
	}
	
	private void checkGamefinish() {
		// An x equal to DOOR_X means the door is still closed. With the star placed and the lights
		// on, onDoorOpen is called. With the star placed, the lights off and the door moved,
		// gameClear is reset and the door slides back over 0.5 s. Without the star, neither branch
		// acts.
		if(myTreeStar.getVisible() && onSwitchflag && Util.getPos(myMoveLeftFusuma).x == DOOR_X) {
			onDoorOpen();
		}else if(myTreeStar.getVisible() && !onSwitchflag && Util.getPos(myMoveLeftFusuma).x != DOOR_X){
			gameClear = false;	
			Global.playEff(Global.EFF_DOOR_CLOSE);
			myMoveLeftFusuma.runAction(CCMoveTo.action(0.5f ,Util.pos(DOOR_X, DOOR_Y)));
		}
	}
	
	@Override
	public void tick(float dt) {
		super.tick(dt);
	}
}
