/*
 * Holds the game's shared sound-effect ids and UI tuning constants as static fields. loadSound,
 * called from the activity's onCreate, creates one SoundPool and stores the sample id returned for
 * each raw resource in its EFF_ field. playEff and playEffButton play a stored id only when
 * MainData reports sound on. They read the current music-stream volume on every call and pass it
 * for both channels. The start-from-title option is held here as a static flag with a getter and
 * setter.
 */
package com.galridex.fusumas;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class Global {
	
	
	// RES :: Common
	public static int LAYER_UI = 2000;
	/**
	 * The EFF_ fields stay 0 until loadSound assigns them.
	 */
	public static int LEVEL_COUNT = 70;
	public static int EFF_BUTTON;
	public static int EFF_DOOR_OPEN;
	public static int EFF_DOOR_CLOSE;
	public static int EFF_PICK;
	public static int EFF_UNLOCK;
	public static int EFF_GAME_OVER;
	public static int EFF_ENTER;
	public static int EFF_BOMB_IDLE;
	public static int EFF_BOMB_EXPLOSE;
	public static int EFF_DOOR_BROKE;
	public static int EFF_LITTLE_DOG;
	public static int EFF_BIG_DOG;
	public static int EFF_SLASH;
	public static int EFF_CAT;
	public static int EFF_CAT_EAT;
	public static int EFF_CHICKEN;
	public static int EFF_SAFE_UNLOCK;
	public static int EFF_GLASS_BROKE;
	
	// MenuPage tuning parameters
	public static int MENUPAGE_LEVEL_PER_PAGE = 20;
	public static int MENUPAGE_TOTAL_PAGE = 4;
	public static int MENUPAGE_SCROLL_SPEED_MIN = 200;
	public static int MENUPAGE_SCROLL_SPEED_MAX = 1400;
	public static float MENUPAGE_MOVE_DURATION = 0.2f;
	public static float SHORT_CLICK_TIME = 0.5f;
	
	private static int streamVolume;
	private static SoundPool m_soundPool;
	
	//hidden option
	private static Boolean START_FROM_TITLE = false;

	public static void loadSound(Context context) {
		
		// init, releasing the pool of an earlier start
		if(m_soundPool != null)
			m_soundPool.release();
		// Allows at most 7 sounds at once, played on the music stream that the activity's volume
		// keys control.
		m_soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
		
		// load sound
		EFF_BUTTON = m_soundPool.load(context, R.raw.button, 1);
		EFF_DOOR_OPEN = m_soundPool.load(context, R.raw.door_open, 1);
		EFF_DOOR_CLOSE = m_soundPool.load(context, R.raw.door_close, 1);
		EFF_PICK = m_soundPool.load(context, R.raw.pick, 1);
		EFF_UNLOCK = m_soundPool.load(context, R.raw.unlock, 1);		
		EFF_GAME_OVER = m_soundPool.load(context, R.raw.game_over, 1);
		EFF_ENTER = m_soundPool.load(context, R.raw.enter, 1);
		EFF_BOMB_IDLE = m_soundPool.load(context, R.raw.bomb_idle, 1);
		EFF_BOMB_EXPLOSE = m_soundPool.load(context, R.raw.bomb_explose, 1);
		EFF_DOOR_BROKE = m_soundPool.load(context, R.raw.door_broke, 1);
		EFF_LITTLE_DOG = m_soundPool.load(context, R.raw.little_dog, 1);
		EFF_BIG_DOG = m_soundPool.load(context, R.raw.big_dog, 1);
		EFF_SLASH = m_soundPool.load(context, R.raw.slash, 1);
		EFF_CAT = m_soundPool.load(context, R.raw.cat, 1);
		EFF_CAT_EAT = m_soundPool.load(context, R.raw.cat_eat, 1);
		EFF_CHICKEN = m_soundPool.load(context, R.raw.chicken, 1);
		EFF_SAFE_UNLOCK = m_soundPool.load(context, R.raw.safe_unlock, 1);
		EFF_GLASS_BROKE = m_soundPool.load(context, R.raw.glass_broke, 1);
	}
	
	public static void playEff(int eff) {
		// Fusumas.getInstance() must already be set, because the volume is read through the
		// activity.
		if(MainData.getFlagSound())
		{
			streamVolume = ((AudioManager)Fusumas.getInstance().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
			// Priority 0, loop 0 (play once), rate 1 (normal speed).
			m_soundPool.play(eff, streamVolume, streamVolume, 0, 0, 1);
		}
	}
	
	public static void playEffButton() {
		if(MainData.getFlagSound())
		{
			streamVolume = ((AudioManager)Fusumas.getInstance().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
			m_soundPool.play(Global.EFF_BUTTON, streamVolume, streamVolume, 0, 0, 1);
		}
	}
	
	
	/**
	 * The value is stored as a boxed Boolean, so null is accepted as given.
	 */
	public static void	setStartFromTitle(Boolean start){
		START_FROM_TITLE = start;
	}
	
	public static Boolean	getStartFromTitle(){
		return START_FROM_TITLE;
	}
}
