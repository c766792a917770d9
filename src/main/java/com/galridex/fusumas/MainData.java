/*
 * Keeps the game's scores, mode and settings in static fields, and persists sound and paid state
 * in the "Preferences" file of the director's activity. The lazily created singleton loads the
 * stored sound flag when it is built. isPaidVersion reads preferences on every call, and the
 * setters commit before updating memory. Every preference access needs CCDirector to already have
 * an activity.
 */
package com.galridex.fusumas;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;

public class MainData {
	public static   final String KEY_INIT = "Knock_Init";
	public static   final String KEY_PAID = "Knock_Paid";
	public static	final String KEY_SOUND = "Knock_Sound";
	public static   final String KEY_HIGHSCORE_NORMAL = "Knock_HighScore_Normal";
	public static   final String KEY_HIGHSCORE_TIME = "Knock_HightScore_Time";
	
	public static int KnockScore;
	public static float TimeScore;
	public static int GameOverType;
	public static boolean GameOverFlag;
	public static  int GameMode;

	
	public static boolean FlagSound;
	
	//for localize
	public static boolean UseJapan;

	static MainData _instance = null;
	
	/**
	 * Created lazily on the first call, and the constructor is where the stored sound flag is
	 * loaded.
	 */
	public static MainData shareInstance() {
		if(_instance == null) {
			_instance = new MainData();
		}
		return _instance;
	}
	
	public MainData() {
		SharedPreferences sharedpref = CCDirector.sharedDirector().getActivity().getSharedPreferences("Preferences",Context.MODE_PRIVATE);
		FlagSound = sharedpref.getBoolean(KEY_SOUND, true);
		// A missing key reads as true, so nothing is written on a fresh install. The reset runs
		// only when the stored value is explicitly false.
		boolean bInit = sharedpref.getBoolean(KEY_INIT, true);
		if(bInit == false) {
			SharedPreferences.Editor editor = sharedpref.edit();
			editor.putBoolean(KEY_SOUND, true);
			editor.putBoolean(KEY_PAID,  false);
			editor.putBoolean(KEY_INIT,  true);
			editor.commit();
			
			FlagSound = true;
		}
	}
	
	public static boolean getFlagSound()
	{
		// Forces construction, so the first read returns the stored value rather than the default
		// false.
		shareInstance();
		return FlagSound;
	}
	
	
	public static void setSoundOff()
	{
		SharedPreferences sharedpref = CCDirector.sharedDirector().getActivity().getSharedPreferences("Preferences",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpref.edit();
		editor.putBoolean(KEY_SOUND, false);
		// commit writes synchronously before the in-memory flag changes.
		editor.commit();

		FlagSound=false;
		
	}
	
	public static void setSoundOn()
	{
		SharedPreferences sharedpref = CCDirector.sharedDirector().getActivity().getSharedPreferences("Preferences",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpref.edit();
		editor.putBoolean(KEY_SOUND, true);
		editor.commit();

		FlagSound=true;
		
	}
	
	public boolean isPaidVersion(){
		// Reads preferences on every call rather than caching, so SetPayedVersion takes effect at
		// once for all callers.
		return CCDirector.sharedDirector().getActivity().getSharedPreferences("Preferences",Context.MODE_PRIVATE).getBoolean(KEY_PAID, false);
	}
	
	public static void SetPayedVersion(){
		SharedPreferences sharedpref = CCDirector.sharedDirector().getActivity().getSharedPreferences("Preferences",Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sharedpref.edit();
		editor.putBoolean(KEY_PAID, true);
		editor.commit();
	}
}
