/*
 * Shows the help screen. scene() wraps a new layer in a CCScene, and onEnter hides ads, then adds
 * a background, a help-text image chosen by MainData.UseJapan and a home button. The button's
 * callback is looked up by name and replaces the scene with the title scene.
 */
package com.galridex.fusumas.scene;

import com.galridex.fusumas.Fusumas;
import com.galridex.fusumas.MainData;
import com.galridex.fusumas.Util;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class HelpScene extends CCLayer
{
	public CGPoint HelpPos = Util.pos(240, 447);
	public CGPoint HomeButtonPos = Util.pos(240, 130);
	
	public CCSprite HelpSprite;
	
	public HelpScene()
	{
		Util.setScaleNode(this);
		
		_instance = this;
	}
	
	/**
	 * Assigned in the constructor, so it holds the most recently created layer, or null before any
	 * has been built.
	 */
	public static HelpScene _instance = null;
	
	public static HelpScene getInstance()
	{
		return _instance;
	}
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		
		HelpScene layer = new HelpScene();
		
		scene.addChild(layer);
		
		return scene;
	}
	
	@Override
	public void onEnter()
	{
		Fusumas instance = Fusumas.getInstance();
		instance.m_loggingSystem.m_advertisementManager.setHideAds();
		instance.m_loggingSystem.m_advertisementManager.setHideIconAds();
		
		super.onEnter();
	
		{
			//背景
			CCSprite Background = CCSprite.sprite("bg_game.png");
			Background.setPosition(Util.pos(240,427));
			addChild(Background, 0);
		}
		
		if(MainData.UseJapan)
		{
			HelpSprite = CCSprite.sprite("text_help.png");
		}
		else
		{
			HelpSprite = CCSprite.sprite("text_help_en.png");
		}
		
		HelpSprite.setScale(1.3f);
		HelpSprite.setPosition(HelpPos);
		// Z-orders are 0 for the background, 100 for the text and 200 for the menu, so the button
		// is drawn above the text and the text above the background.
		addChild(HelpSprite, 100);
		
		// The string must match the method name HomeButtonClicked exactly, because the callback is
		// resolved by that name.
		CCMenuItemImage HomeButton = CCMenuItemImage.item("btn_home_off.png", "btn_home_on.png",this, "HomeButtonClicked");
		HomeButton.setPosition(HomeButtonPos);
		CCMenu HelpMenu = CCMenu.menu(HomeButton);
		addChild(HelpMenu, 200);
		// With the menu at the origin, HomeButtonPos acts directly as a position in this layer.
		HelpMenu.setPosition(0, 0);
	}
	
	public void HomeButtonClicked(Object Sender)
	{
		CCDirector.sharedDirector().replaceScene(TitleScene.scene());
	}

}
