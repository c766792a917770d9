package com.galridex.fusumas.engine;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;

public class UIMenu extends CCLayer {
	
	static public UIMenu _instance = null;
	
	public UIMenu(){
		_instance = this;
		
		setIsTouchEnabled(true);
		
		schedule("tick");
	}
	
	static public UIMenu getInstance(){
		return _instance;
	}
	
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
        
		UIMenu layer = new UIMenu();
        scene.addChild(layer);
		
		return scene;
	}
	
	public void onEnter(){
		super.onEnter();
		
		// Runs on every entry to the stage, so subclasses must cope with building their menus more
		// than once.
		setUpMenus();
		
		// The tick that onExit removes runs again after re-entry.
		schedule("tick");
	}
	
	public void setUpMenus(){

	}
	
	public void tick(float dt){
		
	}
	
	public void show(){
		setVisible(true);
	}
	
	public void hide(){
		setVisible(false);
	}
	
	public void onExit(){
		super.onExit();
		
		// Removes the tick scheduled in the constructor; onEnter schedules it again on re-entry.
		unscheduleAllSelectors();
		
		this.cleanup();
		
	}
}
