/*
 * A touch-enabled cocos2d layer that stores itself in _instance when built, so getInstance returns
 * the most recent one, and schedules an empty per-frame tick. pause and resume stop and restart
 * its scheduler and actions and keep myPauseFlag in step.
 */
package com.galridex.fusumas.engine;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;

public class GameLayer extends CCLayer {
	static public GameLayer _instance = null;
	public Boolean myPauseFlag;

	public GameLayer(){
		_instance = this;
		
		setIsTouchEnabled(true);
		
		schedule("tick");
	}
	
	static public GameLayer getInstance(){
		return _instance;
	}
	
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
        
		GameLayer layer = new GameLayer();
        scene.addChild(layer);
		
		return scene;
	}
	
	public void onEnter(){
		super.onEnter();
		
		myPauseFlag = false;
	}

	public void resume(){
		resumeSchedulerAndActions();
		
		myPauseFlag = false;

	}
	
	public void pause(){
		pauseSchedulerAndActions();
		
		myPauseFlag = true;
	}
	
	public void show(){
		setVisible(true);
	}
	
	public void hide(){
		setVisible(false);
	}
	
	public void tick(float dt){
		
	}
}
