/*
 * Builds the room-select screen as a scaled cocos2d layer. The pages are built in onEnter rather
 * than in the constructor. They are linked into a ring, and the first page is shown. A scheduled
 * tick then watches each page's isCurrentMenu flag: when a swipe hands over to another page, tick
 * makes that page current and runs its customShow. gotoGame replaces the running scene with a room
 * scene and starts the chosen room in it.
 */
package com.galridex.fusumas.scene;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;
import com.galridex.fusumas.ui.UIRoomSelectBackground;
import com.galridex.fusumas.ui.UIRoomSelectMenu;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/**
 * Room select layer, reached from the title's Select room button. It shows the backdrop and one
 * swiped page of rooms per floor; the pages are linked in a ring, so swiping past the last floor
 * comes back to the first. getInstance() returns the most recently built layer, which stays set
 * while rooms are played from here, because nextRoom and RetryRoom come back through gotoGame.
 */
public class RoomSelectScene extends CCLayer{
	/**
	 * Static and public, so it is set by the constructor and never cleared in this class.
	 */
	public static RoomSelectScene _instance = null;
	public static RoomSelectScene getInstance() {
		return _instance;
	}
	
	private final int BG_LAYER = 0;
	private final int MENU_LAYER = 100;
	
	public UIRoomSelectBackground myUIRoomSelectBackground;
	/**
	 * One page per floor, Global.MENUPAGE_LEVEL_PER_PAGE rooms each.
	 */
	private UIRoomSelectMenu[] myRoomSelectMenus;
	/**
	 * The page whose customShow ran last.
	 */
	private UIRoomSelectMenu myCurrentMenu;
	
	/**
	 * Uses the same scale and bottom alignment as the other scenes, so Util.pos places the pages'
	 * children consistently.
	 */
	public RoomSelectScene()
    {
        // The pages slide in base units, so this layer is scaled like the title
		Util.setScaleNode(this);

		Util.setBottomAlignNode(this);
        
        _instance = this;
    }
	
    public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        
        CCLayer layer = new RoomSelectScene();
        scene.addChild(layer);
        return scene;
    }
    
    /**
     * The parts are added to this running layer, so each enters at once and runs its setUpMenus
     * before a page is given its first room.
     */
    @Override
    public void onEnter() {
    	super.onEnter();
    	
    	myUIRoomSelectBackground = new UIRoomSelectBackground();
    	addChild(myUIRoomSelectBackground, BG_LAYER);
    	
    	myRoomSelectMenus = new UIRoomSelectMenu[Global.MENUPAGE_TOTAL_PAGE];
    	// Every page is added before any is linked or shown, so the neighbour links below always
    	// point at pages already in this layer.
    	for (int i = 0; i < Global.MENUPAGE_TOTAL_PAGE; i++) {
    		myRoomSelectMenus[i] = new UIRoomSelectMenu();
    		addChild(myRoomSelectMenus[i], MENU_LAYER);
    		// Only the current page and, while it is dragged, one neighbour are shown
    		myRoomSelectMenus[i].hide();
    	}
    	for (int i = 0; i < Global.MENUPAGE_TOTAL_PAGE; i++) {
    		// Adding the page count before subtracting 1 keeps the left operand non-negative:
    		// Java's % of -1 is -1. With 3 pages, page 0 gets next 1 and prev (0 + 3 - 1) % 3 = 2.
    		myRoomSelectMenus[i].nextMenu = myRoomSelectMenus[(i + 1) % Global.MENUPAGE_TOTAL_PAGE];
    		myRoomSelectMenus[i].prevMenu = myRoomSelectMenus[(i + Global.MENUPAGE_TOTAL_PAGE - 1) % Global.MENUPAGE_TOTAL_PAGE];
    	}
    	
    	// The first floor is current; its customShow gives the neighbours their rooms
    	myCurrentMenu = myRoomSelectMenus[0];
    	// Room numbering starts at 1, matching gotoGame's argument and createGame.
    	myCurrentMenu.setStartRoomSelectNo(1);
    	myCurrentMenu.setCurrentMenu();
    	myCurrentMenu.customShow();
    	
    	// tick runs each frame from here on; without it, a swiped-to page would never be given its
    	// neighbours.
    	schedule("tick");
    }
    
    /**
     * When a swipe has handed over to another page, that page sets up its own neighbours.
     */
    public void tick(float dt) {
    	for (int i = 0; i < myRoomSelectMenus.length; i++) {
    		// The comparison with myCurrentMenu keeps customShow from running every frame for the
    		// same page. break stops at the first page found.
    		if (myRoomSelectMenus[i].isCurrentMenu && myRoomSelectMenus[i] != myCurrentMenu) {
    			myCurrentMenu = myRoomSelectMenus[i];
    			myCurrentMenu.customShow();
    			break;
    		}
    	}
    }
    
    /**
     * Plays room RoomSelectLvl in a new room scene, as the title does for Start.
     */
    public void gotoGame(int RoomSelectLvl) {
    	// The new scene is built and installed first; createGame is then called on the room scene
    	// that getInstance returns, as playRoom in the tests does.
    	CCDirector.sharedDirector().replaceScene(RoomGameScene.scene());
    	RoomGameScene.getInstance().createGame(RoomSelectLvl);
    }
}
