/*
 * Saves and reads int and string values in one private preferences file, through a single instance
 * created on first use. Each save commits at once, so the value is written before the call
 * returns.
 */
package com.galridex.fusumas.engine;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;

public class DataManager {

	static DataManager _instance = null;
	/**
	 * Looked up when the object is built, so the cocos2d director must already hold an activity.
	 */
	public SharedPreferences sharedpref = CCDirector.sharedDirector().getActivity().getSharedPreferences("Preferences", Context.MODE_PRIVATE);
	
	public DataManager(){
		
	}
	
	public static DataManager shareInstance(){
		if(_instance == null){
			_instance = new DataManager();
		}
		return _instance;
	}

	public void saveData(String key, int value){
	    sharedpref.edit().putInt(key, value).commit();
	}
	
	public void saveData(String key, String value){
	    sharedpref.edit().putString(key, value).commit();
	}
	
	/**
	 * Returns defaultInt when the key is missing; a key saved as a string makes getInt throw
	 * ClassCastException.
	 */
	public int getData(String key, int defaultInt){
		return sharedpref.getInt(key, defaultInt);
	}
	
	public String getData(String key, String defaultStr){
		return sharedpref.getString(key, defaultStr);
	}

}
