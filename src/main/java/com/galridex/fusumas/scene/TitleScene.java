/*
 * Builds the title menu when the layer enters the stage and routes each button to a scene change,
 * a setting toggle or an outside activity. onEnter creates the sprites and a single CCMenu, places
 * ads through the main activity's advertisement manager, and picks Start or Continue from the
 * saved KEY_LEVEL value. Most button handlers act only while m_canTouchAds is true. The three that
 * leave the title replace the running scene, set the start-from-title flag and clear _instance.
 * ccTouchesEnded turns menu touches back on whenever that flag is false.
 */
package com.galridex.fusumas.scene;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;

import com.galridex.fusumas.Fusumas;
import com.galridex.fusumas.Global;
import com.galridex.fusumas.MainData;
import com.galridex.fusumas.Util;

import java.util.Locale;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class TitleScene extends CCLayer{
	/**
	 * Set by the constructor and cleared by each handler that leaves the title, so it is null once
	 * another scene has been requested.
	 */
	public static TitleScene _instance = null;
	public static TitleScene getInstance() {
		return _instance;
	}
	
	/**
	 * Holds the scene last built by scene(); it is not cleared when the title is left.
	 */
	public static CCScene _scene = null;
	public static CCScene getScene() {
		return _scene;
	}
	
	/**
	 * Public so other code can switch its touch handling; ccTouchesEnded turns it back on.
	 */
	public CCMenu MAINMENU;
	
	/**
	 * Z-orders passed to addChild: the background sits at 0 and the logo and menu at 100, so they
	 * draw above it.
	 */
	private final int BG_LAYER = 0;
	private final int OBJ_LAYER = 100;
	
	private CCSprite Background;
	private CCSprite TitleLogo;
	/**
	 * All positions below are in base-image coordinates and pass through Util.pos before use.
	 */
	private static int LOGO_X = 320;
	private static int LOGO_Y = 800;
	private CCMenuItemImage StartButton;
	private static int STARTGAME_X = 320;
	private static int STARTGAME_Y = 580;
	private CCMenuItemImage ContinueButton;
	private static int CONTINUEGAME_X = 320;
	/**
	 * Same point as the start button; onEnter shows only one of the two, chosen from the saved
	 * level.
	 */
	private static int CONTINUEGAME_Y = 580;
	private CCMenuItemImage SelectRoomButton;
	private static int SELECTROOM_X = 100;
	private static int SELECTROOM_Y = 470;
	private CCMenuItemImage SoundOnButton;
	private CCMenuItemImage SoundOffButton;
	private static int SOUND_X = 100;
	/**
	 * The sound-on and mute buttons share this spot and are shown one at a time according to the
	 * sound flag.
	 */
	private static int SOUND_Y = 390;
	private CCMenuItemImage MoreAppsButton;
	private static int MOREAPPS_X = 100;
	private static int MOREAPPS_Y = 310;
	private CCMenuItemImage TwitterButton;
	private static int TWITTER_X = 100;
	private static int TWITTER_Y = 230;
	private CCMenuItemImage NoAdsButton;
	/**
	 * With the anchor at (1, 0) set in onEnter, this x is the button's right edge, not its left.
	 */
	private static int NO_ADS_X = 540;
	private static int NO_ADS_Y = 130;
	
	public TitleScene()
    {
        // 画面の解像度を設定
		Util.setScaleNode(this);

		// Both calls adjust this layer itself, so every sprite and menu added in onEnter is drawn
		// through the same scale and alignment.
		Util.setBottomAlignNode(this);
        
        _instance = this;
    }
	
    public static CCScene scene()
    {
        _scene = CCScene.node();
        
        CCLayer layer = new TitleScene();
        _scene.addChild(layer);
        return _scene;
    }
    
    @Override
    public void onEnter() {
    	super.onEnter();
    	
    	Background = CCSprite.sprite("mainmenu/bg_home-hd.png");
    	Background.setPosition(Util.pos(Util.g_fBaseImageWidth / 2.0f, 0.0f));
    	// Anchor (0.5, 0) at half the base width and y 0 centers the background horizontally and
    	// rests its bottom on the layer's bottom edge.
    	Background.setAnchorPoint(0.5f, 0.0f);
    	addChild(Background, BG_LAYER);
    	
    	// No Ads button
    	if(MainData.UseJapan) {
    		// The Japanese or English image pair is chosen from MainData.UseJapan, not from the
    		// device locale tested by the more-apps and share buttons.
    		NoAdsButton = CCMenuItemImage.item("mainmenu/btn_removead_off-hd.png", "mainmenu/btn_removead_on-hd.png",
    				this, "onNoAdsButton");
    	}
    	else {
    		NoAdsButton = CCMenuItemImage.item("mainmenu/btn_removead_off_en-hd.png", "mainmenu/btn_removead_on_en-hd.png",
    				this, "onNoAdsButton");
    	}
    	
    	
    	// Title logo
    	TitleLogo = CCSprite.sprite("mainmenu/logo-hd.png");
    	TitleLogo.setPosition(Util.pos(LOGO_X, LOGO_Y));
    	
    	// StartButton
    	StartButton = CCMenuItemImage.item("mainmenu/btn_start_off-hd.png",
    			"mainmenu/btn_start_on-hd.png",
    			this, "onStartButton");
    	StartButton.setPosition(Util.pos(STARTGAME_X, STARTGAME_Y));
    	
    	// Continue button
    	ContinueButton = CCMenuItemImage.item("mainmenu/btn_continue_off-hd.png",
    			"mainmenu/btn_continue_on-hd.png",
    			this, "onContinueButton");
    	ContinueButton.setPosition(Util.pos(CONTINUEGAME_X, CONTINUEGAME_Y));
    	
    	// SelectRoom button
    	SelectRoomButton = CCMenuItemImage.item("mainmenu/btn_select_off-hd.png",
    			"mainmenu/btn_select_on-hd.png",
    			this, "onSelectRoomButton");
    	// Anchor (0, 0) makes SELECTROOM_X and SELECTROOM_Y the lower-left corner; the left-column
    	// buttons below use the same anchor so they line up at x 100.
    	SelectRoomButton.setAnchorPoint(0.0f, 0.0f);
    	SelectRoomButton.setPosition(Util.pos(SELECTROOM_X, SELECTROOM_Y));
    	
    	// Sound on button
    	SoundOnButton = CCMenuItemImage.item("mainmenu/btn_sound_off-hd.png",
    			"mainmenu/btn_sound_on-hd.png",
    			this, "onSoundButton");
    	SoundOnButton.setAnchorPoint(0.0f, 0.0f);
    	SoundOnButton.setPosition(Util.pos(SOUND_X, SOUND_Y));
    	
    	// Sound off (mute) button
    	SoundOffButton = CCMenuItemImage.item("mainmenu/btn_mute_off-hd.png",
    			"mainmenu/btn_mute_on-hd.png",
    			this, "onSoundButton");
    	SoundOffButton.setAnchorPoint(0.0f, 0.0f);
    	SoundOffButton.setPosition(Util.pos(SOUND_X, SOUND_Y));
    	
    	// More apps button
    	MoreAppsButton = CCMenuItemImage.item("mainmenu/btn_moreapps_off-hd.png",
    												"mainmenu/btn_moreapps_on-hd.png",
    												this, "onMoreAppsButton");
    	MoreAppsButton.setAnchorPoint(0.0f, 0.0f);
    	MoreAppsButton.setPosition(Util.pos(MOREAPPS_X, MOREAPPS_Y));
    	
    	// Twitter button
    	TwitterButton = CCMenuItemImage.item("mainmenu/btn_twitter_off-hd.png",
											"mainmenu/btn_twitter_on-hd.png",
											this, "onTwitterButton");
    	TwitterButton.setAnchorPoint(0.0f, 0.0f);
    	TwitterButton.setPosition(Util.pos(TWITTER_X, TWITTER_Y));
    	
    	// Anchor (1, 0) right-aligns this button at NO_ADS_X.
    	NoAdsButton.setAnchorPoint(1.0f, 0.0f);
    	NoAdsButton.setPosition(Util.pos(NO_ADS_X, NO_ADS_Y));
    	
    	
    	// Main Menu
    	MAINMENU = CCMenu.menu(StartButton, ContinueButton, SelectRoomButton, SoundOnButton, SoundOffButton, MoreAppsButton, TwitterButton, NoAdsButton);
    	
    	// The logo is added directly, not as a menu item, so it takes no taps.
    	addChild(TitleLogo, OBJ_LAYER);
    	addChild(MAINMENU, OBJ_LAYER);
    	// Moving the menu to the origin makes each item's position count from the layer's origin,
    	// matching the coordinates Util.pos produced.
    	MAINMENU.setPosition(0.0f, 0.0f);
    	
    	// Hiding whichever sound button does not match the saved flag leaves exactly one visible
    	// at the shared position.
    	if(MainData.getFlagSound()){
    		SoundOffButton.setVisible(false);
    	}
    	else {
    		SoundOnButton.setVisible(false);
    	}
    	// Ads sit at the bottom while the title shows; each handler that leaves the title moves
    	// them to the top.
    	Fusumas.getInstance().m_loggingSystem.m_advertisementManager.setGravity(Gravity.BOTTOM);
    	Fusumas.getInstance().m_loggingSystem.m_advertisementManager.showAds();
    	Fusumas.getInstance().restoreProcs();

    	Fusumas.getInstance().m_loggingSystem.m_advertisementManager.showIconAds();
    	
        // Checked after showAds and showIconAds, so for the paid version ads are shown and then
        // disabled, and the NoAds button is hidden.
        if (MainData.shareInstance().isPaidVersion()) {
        	hideAds();
        }

    	setIsTouchEnabled(true);
    	
    	// Read with default 0 and incremented, this is the room to continue from. With nothing
    	// saved it is 1 and only Start shows; a stored 3 gives 4 and Continue shows instead. A
    	// value above Global.LEVEL_COUNT also falls back to Start.
    	int currRoomSelectNo = Fusumas.getInstance().mDataManager.getData("KEY_LEVEL", 0) + 1;
    	if(currRoomSelectNo == 1 || currRoomSelectNo > Global.LEVEL_COUNT) {
    		StartButton.setVisible(true);
    		ContinueButton.setVisible(false);
    	}
    	else {
    		StartButton.setVisible(false);
    		ContinueButton.setVisible(true);
    	}
    }
    
    public void onStartButton(Object Sender) {
    	if(Fusumas.getInstance().m_loggingSystem.m_canTouchAds) {
    		Global.playEff(Global.EFF_BUTTON);
	    	Fusumas.getInstance().m_loggingSystem.m_advertisementManager.setGravity(Gravity.TOP);
	    	Fusumas.getInstance().m_loggingSystem.m_advertisementManager.hideIconAds();
	    	CCDirector.sharedDirector().replaceScene(RoomGameScene.scene());

	    	// This runs after replaceScene(RoomGameScene.scene()) because building that scene is
	    	// what stores the new RoomGameScene in its static field. Start always opens room 1
	    	// regardless of saved progress.
	    	RoomGameScene.getInstance().createGame(1);
	    	Global.setStartFromTitle(true);
	    	// Cleared so getInstance no longer returns this title layer after it is replaced.
	    	_instance = null;
    	}
    }
    
    public void onContinueButton(Object Sender) {
    	if(Fusumas.getInstance().m_loggingSystem.m_canTouchAds) {
    		Global.playEff(Global.EFF_BUTTON);
    		Fusumas.getInstance().m_loggingSystem.m_advertisementManager.setGravity(Gravity.TOP);
	    	// Unlike Start, Continue also hides the banner ad before leaving.
	    	Fusumas.getInstance().m_loggingSystem.m_advertisementManager.hideAds();
	    	Fusumas.getInstance().m_loggingSystem.m_advertisementManager.hideIconAds();
	    	CCDirector.sharedDirector().replaceScene(RoomGameScene.scene());
	    	
	    	// Computed the same way as in onEnter, so the room opened is the one that decided
	    	// whether this button was shown.
	    	int currRoomSelectNo = Fusumas.getInstance().mDataManager.getData("KEY_LEVEL", 0) + 1;
	    	RoomGameScene.getInstance().createGame(currRoomSelectNo);
	    	Global.setStartFromTitle(true);
	    	_instance = null;
    	}
    }
    
    public void onSelectRoomButton(Object Sender) {
    	if(Fusumas.getInstance().m_loggingSystem.m_canTouchAds) {
    		Global.playEff(Global.EFF_BUTTON);
    		Fusumas.getInstance().m_loggingSystem.m_advertisementManager.setGravity(Gravity.TOP);
    		// Only this exit path calls setHideAds before hideAds.
    		Fusumas.getInstance().m_loggingSystem.m_advertisementManager.setHideAds();
    		Fusumas.getInstance().m_loggingSystem.m_advertisementManager.hideAds();
	    	Fusumas.getInstance().m_loggingSystem.m_advertisementManager.hideIconAds();
    		CCDirector.sharedDirector().replaceScene(RoomSelectScene.scene());
    		// False here and true in the other two exits, recording that this path went through
    		// room selection rather than straight into a room.
    		Global.setStartFromTitle(false);
	    	_instance = null;
    	}
    }
    
    public void onSoundOnButton(Object Sender) {
    	if(Fusumas.getInstance().m_loggingSystem.m_canTouchAds) {
    		Global.playEff(Global.EFF_BUTTON);
    		MainData.setSoundOff();
    		SoundOnButton.setVisible(false);
    		SoundOffButton.setVisible(true);
    	}
    }
    
    /**
     * Toggles against the current sound flag rather than toward a fixed state, so one callback
     * serves both the sound-on and mute buttons.
     */
    public void onSoundButton(Object Sender) {
    	if(Fusumas.getInstance().m_loggingSystem.m_canTouchAds) {
	    	if(MainData.getFlagSound()){
	    		MainData.setSoundOff();
		    	SoundOnButton.setVisible(false);
		    	SoundOffButton.setVisible(true);
	    	}
	    	else {
	    		MainData.setSoundOn();
	    		// The tap sound plays only after sound is switched on; turning sound off plays
	    		// none.
	    		Global.playEff(Global.EFF_BUTTON);
		    	SoundOnButton.setVisible(true);
		    	SoundOffButton.setVisible(false);
	    	}
    	}
    }

    public void onMoreAppsButton(Object Sender) {
    	if(Fusumas.getInstance().m_loggingSystem.m_canTouchAds) {
    		Global.playEff(Global.EFF_BUTTON);
    		String url = null;
	    			// The page language comes from whether the default locale string starts with
	    			// ja; for example, ja_JP selects the Japanese page.
	    			if(Locale.getDefault().toString().startsWith("ja")) {
	    				url = "http://apps.example/app/apps.php?os=android&l=ja&pn=com.galridex.fusumas";
	    	    		
	    	    	}
	    	    	else {
	    	    		url = "http://apps.example/app/apps.php?os=android&l=en&pn=com.galridex.fusumas";
	    	    	}
	    			// ACTION_VIEW hands the page address to whichever app on the device handles
	    			// it, started from the main activity.
	    			Intent i = new Intent(Intent.ACTION_VIEW);
	    			i.setData(Uri.parse(url));
	    			Fusumas.getInstance().startActivity(i);
    	}
    }
    
    public void onTwitterButton(Object Sender) {
    	Global.playEff(Global.EFF_BUTTON);
    	// The chooser is started through runOnUiThread on the main activity, not from the thread
    	// that delivered the menu callback.
    	Fusumas.getInstance().runOnUiThread(new Runnable() {
    		public void run() {
    			String desc = null;

    	    	if(Locale.getDefault().toString().startsWith("ja")) {
    	    		desc = "\ufffd\ufffd00 Fusumas\ufffd\u8b4c\ufffd\ufffd\u627c\ufffd\ufffd\u682a\uf0de\ufffd\u7b9d\uefa5\ufffd\u6f66\ufffd\ufffd\u627c\ufffd\u5697\ufffd#100Fusumas https://play.google.com/store/apps/details?id=com.cybergate.fusumas";
    	    	}
    	    	else {
    	    		desc = "I recommend\ufffd\ufffd00Fusumas\ufffd\ufffd #100Fusumas https://play.google.com/store/apps/details?id=com.galridex.fusumas";
    	    	}
    	    	// The text picked by the same locale test is sent as plain text through a chooser
    	    	// titled Share This App.
    	    	Intent share = new Intent(Intent.ACTION_SEND);
    	    	share.setType("text/plain");
    	    	share.putExtra(Intent.EXTRA_TEXT, desc);
    	    	Fusumas.getInstance().startActivity(Intent.createChooser(share, "Share This App"));
    		}
    	});
    }

    public void onNoAdsButton(Object Sender) {
    	Global.playEff(Global.EFF_BUTTON);
        // The tap sound is played before this check; the purchase flow starts only while
        // m_canTouchAds is true.
        if (Fusumas.getInstance().m_loggingSystem.m_canTouchAds) {
        		Fusumas.getInstance().purchaseProc();
    	}
    }

    /**
     * Called from onEnter for the paid version. It hides the NoAds button and disables ads through
     * the manager, so NoAdsButton must already have been created in onEnter.
     */
    public void hideAds() {
    	NoAdsButton.setVisible(false);
        Fusumas.getInstance().m_loggingSystem.m_advertisementManager.disableAds();
    }
    
    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
         // Each touch that ends while m_canTouchAds is false turns menu touches back on; the base
         // class then handles the event as usual.
         if( Fusumas.getInstance().m_loggingSystem.m_canTouchAds == false ) {
     		 MAINMENU.setIsTouchEnabled( true ); // re-enable menu touches
     	 }
        return super.ccTouchesEnded(event);
     }
}
