package com.galridex.fusumas.loggingsystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import java.util.Locale;

/**
 * Stand-in for the ad service's logging system (ads, house ads, the ad dialog and the log-in). No
 * ad network is reached, no one logs in and no ad or house ad is shown. It keeps only the state the
 * game reads: the title's buttons act while m_canTouchAds is true, which it is while no house ad
 * shows.
 */
public class LoggingSystem {

	public AdvertisementManager m_advertisementManager = new AdvertisementManager();
	public boolean m_canTouchAds = true;
	public String m_dialogadtext = "";
	public String m_dialogadlink = "";

	public void init(FrameLayout layout, Activity activity) {
	}

	public void login(Activity activity, DisplayMetrics displayMetrics) {
	}

	/**
	 * The ad dialog is shown only when the ad service sends one, which never happens here.
	 */
	public void showDialog() {
	}

	public AlertDialog.Builder setbuilder(String text, String link, Context context) {
		return new AlertDialog.Builder(context).setMessage(text + "\n" + link).setNegativeButton("Close", null);
	}

	public static String getAppName(Context context) {
		return context.getPackageName();
	}

	public static String getLang() {
		return Locale.getDefault().toString().startsWith("ja") ? "ja" : "en";
	}

	/**
	 * Allows a house ad at the next check; there is none to show here.
	 */
	public void setcanshowHouseAds() {
	}

	public void processShowHouseAds() {
		m_canTouchAds = !isShowingHouseAds();
	}

	public void processDetectHouseAds() {
	}

	public boolean isShowingHouseAds() {
		return false;
	}
}
