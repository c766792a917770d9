/*
 * Registers the menu as a targeted touch delegate with priority -128 and swallowing off, so a
 * touch it handles still reaches other delegates.
 */
package com.galridex.fusumas.engine;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.menus.CCMenu;

public class UICustomCCMenu extends CCMenu 
{
	   
	public UICustomCCMenu()
	{
		super();
	}
	    
	@Override
	protected void registerWithTouchDispatcher() 
	{
	    CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, false);
	}
	   
}
