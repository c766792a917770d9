/*
 * Shows the final clear screen instead of a puzzle. createGame hides the regular menu and fades in
 * a background, a text banner and a home button over two seconds, then plays the game-over sound.
 * The home button hides the layer and leaves through failGame, and other touches go only to
 * touchEnterNextRoomArea and the base handler.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * room71GameLayer 
 *
 */

public class Room71GameLayer extends RoomGameLayer{
	
	/**
	 * Init,create
	 */
	
	@Override
	public void createGame() {
		super.createGame();
		room = 70;
		myTimeDuration = 0;
		myRoomNumber.setString(room+"");

		setClear();

		
	}
	
	/**
	 * The three nodes use z-orders LAYER_UI+1000 to +1002 so they draw above the room, and each
	 * starts at opacity 0 so CCFadeIn can bring it in.
	 */
	private void setClear(){
		myMenu.setVisible(false);
		CCSprite clear = CCSprite.sprite("roomgame/bg_clear-hd.png");
		clear.setPosition(Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2));
		this.addChild(clear,Global.LAYER_UI+1000);
		clear.setOpacity(0);
		clear.runAction(CCFadeIn.action(2));
		
		CCSprite cleartext = CCSprite.sprite("roomgame/clear_text-hd.png");
		cleartext.setPosition(Util.pos(Util.g_fBaseImageWidth/2, Util.g_fBaseImageHeight/2+107));
		this.addChild(cleartext,Global.LAYER_UI+1001);
		cleartext.setOpacity(0);
		cleartext.runAction(CCFadeIn.action(2));
		
		// The menu calls homeClicked by this name string, so that method must keep its name and
		// stay public.
		CCMenuItemImage homeBtn = CCMenuItemImage.item("roomgame/btn_home_off-hd.png",
				"roomgame/btn_home_on-hd.png",this, "homeClicked");
		homeBtn.setPosition(Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2-107));
		homeBtn.setOpacity(0);
		homeBtn.runAction(CCFadeIn.action(2));
		CCMenu homeMenu = CCMenu.menu(homeBtn);
		this.addChild(homeMenu,Global.LAYER_UI+1002);
		// CCMenu places itself at the screen centre by default; moving it to the origin makes the
		// item position above absolute.
		homeMenu.setPosition(0,0);

		Global.playEff(Global.EFF_GAME_OVER);
	}
	
	
	/**
	 * 觸控相關事件
	 */
	
	public void onDoorClicked(Object Sender){
		Global.playEff(Global.EFF_DOOR_OPEN);
		openDoor(myTouchFusuma,DOOR_X, DOOR_Y);
	}
	/**
	 * Hides this layer and plays the button sound before ending the run through failGame.
	 */
	public void homeClicked(Object Sender){
		hide();
		Global.playEff(Global.EFF_BUTTON);
		failGame();
	}
	
	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Get the touched event
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
				
		touchEnterNextRoomArea(touchLocation);
			
		
		return super.ccTouchesBegan(event);
	}
	
	
	/**
	 * tick
	 */
	
	@Override
	public void tick(float dt) {
		// Nothing room-specific to update; only the base tick runs.
		super.tick(dt);
		
	}

}
