/*
 * Hosts one puzzle room at a time. The static scene() factory wraps a new instance in a CCScene,
 * and the constructor records that instance in a static field so callers can reach it right after
 * switching scenes. createGame maps a room number from 1 to 71 to its own RoomGameLayer subclass
 * and drops any earlier room's children. It then adds the new layer and calls that layer's
 * createGame and show, in that order. The held layer reference is cleared again when the node
 * leaves the stage.
 */
package com.galridex.fusumas.scene;

import com.galridex.fusumas.Util;
import com.galridex.fusumas.game.Room10GameLayer;
import com.galridex.fusumas.game.Room11GameLayer;
import com.galridex.fusumas.game.Room12GameLayer;
import com.galridex.fusumas.game.Room13GameLayer;
import com.galridex.fusumas.game.Room14GameLayer;
import com.galridex.fusumas.game.Room15GameLayer;
import com.galridex.fusumas.game.Room16GameLayer;
import com.galridex.fusumas.game.Room17GameLayer;
import com.galridex.fusumas.game.Room18GameLayer;
import com.galridex.fusumas.game.Room19GameLayer;
import com.galridex.fusumas.game.Room1GameLayer;
import com.galridex.fusumas.game.Room20GameLayer;
import com.galridex.fusumas.game.Room21GameLayer;
import com.galridex.fusumas.game.Room22GameLayer;
import com.galridex.fusumas.game.Room23GameLayer;
import com.galridex.fusumas.game.Room24GameLayer;
import com.galridex.fusumas.game.Room25GameLayer;
import com.galridex.fusumas.game.Room26GameLayer;
import com.galridex.fusumas.game.Room27GameLayer;
import com.galridex.fusumas.game.Room28GameLayer;
import com.galridex.fusumas.game.Room29GameLayer;
import com.galridex.fusumas.game.Room2GameLayer;
import com.galridex.fusumas.game.Room30GameLayer;
import com.galridex.fusumas.game.Room31GameLayer;
import com.galridex.fusumas.game.Room32GameLayer;
import com.galridex.fusumas.game.Room33GameLayer;
import com.galridex.fusumas.game.Room34GameLayer;
import com.galridex.fusumas.game.Room35GameLayer;
import com.galridex.fusumas.game.Room36GameLayer;
import com.galridex.fusumas.game.Room37GameLayer;
import com.galridex.fusumas.game.Room38GameLayer;
import com.galridex.fusumas.game.Room39GameLayer;
import com.galridex.fusumas.game.Room3GameLayer;
import com.galridex.fusumas.game.Room40GameLayer;
import com.galridex.fusumas.game.Room41GameLayer;
import com.galridex.fusumas.game.Room42GameLayer;
import com.galridex.fusumas.game.Room43GameLayer;
import com.galridex.fusumas.game.Room44GameLayer;
import com.galridex.fusumas.game.Room45GameLayer;
import com.galridex.fusumas.game.Room46GameLayer;
import com.galridex.fusumas.game.Room47GameLayer;
import com.galridex.fusumas.game.Room48GameLayer;
import com.galridex.fusumas.game.Room49GameLayer;
import com.galridex.fusumas.game.Room4GameLayer;
import com.galridex.fusumas.game.Room50GameLayer;
import com.galridex.fusumas.game.Room51GameLayer;
import com.galridex.fusumas.game.Room52GameLayer;
import com.galridex.fusumas.game.Room53GameLayer;
import com.galridex.fusumas.game.Room54GameLayer;
import com.galridex.fusumas.game.Room55GameLayer;
import com.galridex.fusumas.game.Room56GameLayer;
import com.galridex.fusumas.game.Room57GameLayer;
import com.galridex.fusumas.game.Room58GameLayer;
import com.galridex.fusumas.game.Room59GameLayer;
import com.galridex.fusumas.game.Room5GameLayer;
import com.galridex.fusumas.game.Room60GameLayer;
import com.galridex.fusumas.game.Room61GameLayer;
import com.galridex.fusumas.game.Room62GameLayer;
import com.galridex.fusumas.game.Room63GameLayer;
import com.galridex.fusumas.game.Room64GameLayer;
import com.galridex.fusumas.game.Room65GameLayer;
import com.galridex.fusumas.game.Room66GameLayer;
import com.galridex.fusumas.game.Room67GameLayer;
import com.galridex.fusumas.game.Room68GameLayer;
import com.galridex.fusumas.game.Room69GameLayer;
import com.galridex.fusumas.game.Room6GameLayer;
import com.galridex.fusumas.game.Room70GameLayer;
import com.galridex.fusumas.game.Room71GameLayer;
import com.galridex.fusumas.game.Room7GameLayer;
import com.galridex.fusumas.game.Room8GameLayer;
import com.galridex.fusumas.game.Room9GameLayer;
import com.galridex.fusumas.game.RoomGameLayer;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;

public class RoomGameScene extends CCLayer{
	/**
	 * Set by each constructor call, so it names the instance built most recently, which is not
	 * necessarily the one on screen; TitleScene reads it right after calling scene() to reach the
	 * new layer.
	 */
	public static RoomGameScene _instance = null;
	/**
	 * Returns whatever the last constructor stored; it is null until the first instance is built.
	 */
	public static RoomGameScene getInstance() {
		return _instance;
	}
	/**
	 * The room layer currently added as a child; null before the first createGame and again after
	 * onExit. createGame also treats a non-null value as the sign that old children must be
	 * removed.
	 */
	public RoomGameLayer myRoomGameLayer;
	
	public RoomGameScene()
    {
        // 画面の解像度を設定
		Util.setScaleNode(this);

		// Both adjustments act on this node itself, so room layers added as children later are
		// drawn through the same scale and alignment.
		Util.setBottomAlignNode(this);
        
        // Publishing the instance last means getInstance only returns a node whose scale and
        // alignment are already set.
        _instance = this;
    }

    /**
     * Builds a fresh scene and a fresh layer on every call; the constructor replaces the previous
     * RoomGameScene held in _instance.
     */
    public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        
        // Constructing the layer here is what updates _instance, which TitleScene relies on when
        // it calls getInstance straight after replaceScene(scene()).
        CCLayer layer = new RoomGameScene();
        scene.addChild(layer);
        return scene;
    }
    
    public void createMenu() {
    	
    }
    
    /**
     * Starts room RoomSelectLvl, counted from 1. For example, TitleScene's continue path passes
     * the stored KEY_LEVEL value plus one, so a stored 4 opens Room5GameLayer. Only the values 1
     * through 71 have a case in the switch below.
     */
    public void createGame(int RoomSelectLvl) {
    	// A non-null layer means a room was already built on this node, so every child is removed
    	// with cleanup before the next one is added; on the first call nothing is removed.
    	if(myRoomGameLayer != null) {
    		removeAllChildren(true);
    	}
    	// Reset before the switch so the field never keeps pointing at the removed layer.
    	myRoomGameLayer = null;
    	// Each case constructs a separate layer class and there is no shared lookup table, so
    	// adding a room means adding both an import and a case here.
    	switch(RoomSelectLvl) {
    	case 1:
    		myRoomGameLayer = new Room1GameLayer();break;
    	case 2:
    		myRoomGameLayer = new Room2GameLayer();break;
    	case 3:
    		myRoomGameLayer = new Room3GameLayer();break;
    	case 4:
    		myRoomGameLayer = new Room4GameLayer();break;
    	case 5:
    		myRoomGameLayer = new Room5GameLayer();break;
    	case 6:
    		myRoomGameLayer = new Room6GameLayer();break;
    	case 7:
    		myRoomGameLayer = new Room7GameLayer();break;
    	case 8:
    		myRoomGameLayer = new Room8GameLayer();break;
    	case 9:
    		myRoomGameLayer = new Room9GameLayer();break;
    	case 10:
    		myRoomGameLayer = new Room10GameLayer();break;
    	case 11:
    		myRoomGameLayer = new Room11GameLayer();break;
    	case 12:
    		myRoomGameLayer = new Room12GameLayer();break;
    	case 13:
    		myRoomGameLayer = new Room13GameLayer();break;
    	case 14:
    		myRoomGameLayer = new Room14GameLayer();break;
    	case 15:
    		myRoomGameLayer = new Room15GameLayer();break;
    	case 16:
    		myRoomGameLayer = new Room16GameLayer();break;
    	case 17:
    		myRoomGameLayer = new Room17GameLayer();break;
    	case 18:
    		myRoomGameLayer = new Room18GameLayer();break;
    	case 19:
    		myRoomGameLayer = new Room19GameLayer();break;
    	case 20:
    		myRoomGameLayer = new Room20GameLayer();break;
    	case 21:
    		myRoomGameLayer = new Room21GameLayer();break;
    	case 22:
    		myRoomGameLayer = new Room22GameLayer();break;
    	case 23:
    		myRoomGameLayer = new Room23GameLayer();break;
    	case 24:
    		myRoomGameLayer = new Room24GameLayer();break;
    	case 25:
    		myRoomGameLayer = new Room25GameLayer();break;
    	case 26:
    		myRoomGameLayer = new Room26GameLayer();break;
    	case 27:
    		myRoomGameLayer = new Room27GameLayer();break;
    	case 28:
    		myRoomGameLayer = new Room28GameLayer();break;
    	case 29:
    		myRoomGameLayer = new Room29GameLayer();break;
    	case 30:
    		myRoomGameLayer = new Room30GameLayer();break;
    	case 31:
    		myRoomGameLayer = new Room31GameLayer();break;
    	case 32:
    		myRoomGameLayer = new Room32GameLayer();break;
    	case 33:
    		myRoomGameLayer = new Room33GameLayer();break;
    	case 34:
    		myRoomGameLayer = new Room34GameLayer();break;
    	case 35:
    		myRoomGameLayer = new Room35GameLayer();break;
    	case 36:
    		myRoomGameLayer = new Room36GameLayer();break;
    	case 37:
    		myRoomGameLayer = new Room37GameLayer();break;
    	case 38:
    		myRoomGameLayer = new Room38GameLayer();break;
    	case 39:
    		myRoomGameLayer = new Room39GameLayer();break;
    	case 40:
    		myRoomGameLayer = new Room40GameLayer();break;
    	case 41:
    		myRoomGameLayer = new Room41GameLayer();break;
    	case 42:
    		myRoomGameLayer = new Room42GameLayer();break;
    	case 43:
    		myRoomGameLayer = new Room43GameLayer();break;
    	case 44:
    		myRoomGameLayer = new Room44GameLayer();break;
    	case 45:
    		myRoomGameLayer = new Room45GameLayer();break;
    	case 46:
    		myRoomGameLayer = new Room46GameLayer();break;
    	case 47:
    		myRoomGameLayer = new Room47GameLayer();break;
    	case 48:
    		myRoomGameLayer = new Room48GameLayer();break;
    	case 49:
    		myRoomGameLayer = new Room49GameLayer();break;
    	case 50:
    		myRoomGameLayer = new Room50GameLayer();break;
    	case 51:
    		myRoomGameLayer = new Room51GameLayer();break;
    	case 52:
    		myRoomGameLayer = new Room52GameLayer();break;
    	case 53:
    		myRoomGameLayer = new Room53GameLayer();break;
    	case 54:
    		myRoomGameLayer = new Room54GameLayer();break;
    	case 55:
    		myRoomGameLayer = new Room55GameLayer();break;
    	case 56:
    		myRoomGameLayer = new Room56GameLayer();break;
    	case 57:
    		myRoomGameLayer = new Room57GameLayer();break;
    	case 58:
    		myRoomGameLayer = new Room58GameLayer();break;
    	case 59:
    		myRoomGameLayer = new Room59GameLayer();break;
    	case 60:
    		myRoomGameLayer = new Room60GameLayer();break;
    	case 61:
    		myRoomGameLayer = new Room61GameLayer();break;
    	case 62:
    		myRoomGameLayer = new Room62GameLayer();break;
    	case 63:
    		myRoomGameLayer = new Room63GameLayer();break;
    	case 64:
    		myRoomGameLayer = new Room64GameLayer();break;
    	case 65:
    		myRoomGameLayer = new Room65GameLayer();break;
    	case 66:
    		myRoomGameLayer = new Room66GameLayer();break;
    	case 67:
    		myRoomGameLayer = new Room67GameLayer();break;
    	case 68:
    		myRoomGameLayer = new Room68GameLayer();break;
    	case 69:
    		myRoomGameLayer = new Room69GameLayer();break;
    	case 70:
    		myRoomGameLayer = new Room70GameLayer();break;
    	case 71:
    		myRoomGameLayer = new Room71GameLayer();break;
    	}
    	// The layer is attached before its own createGame and show run, so those calls see it
    	// already inside this node's scaled, bottom-aligned tree.
    	addChild(myRoomGameLayer);
		myRoomGameLayer.createGame();
		myRoomGameLayer.show();
    }
    
    @Override
    public void onExit() {
    	// The base class's exit handling runs first, while the room layer is still referenced.
    	super.onExit();
    	// With the reference cleared, a later createGame on this same instance skips
    	// removeAllChildren, and code holding this scene can no longer reach the old room through
    	// myRoomGameLayer.
    	myRoomGameLayer = null;
    }
}
