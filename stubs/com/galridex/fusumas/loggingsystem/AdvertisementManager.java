package com.galridex.fusumas.loggingsystem;

/**
 * Stand-in for the ad service's advertisement manager (banner and icon ads). No ad network is
 * reached and no ad is shown, and the game reads none of its state, so every call is accepted and
 * does nothing.
 */
public class AdvertisementManager {

	public void setGravity(int gravity) {
	}

	public void setIconAdsPositionTo(int x, int y) {
	}

	public void showAds() {
	}

	public void hideAds() {
	}

	public void setShowAds() {
	}

	public void setHideAds() {
	}

	public void showIconAds() {
	}

	public void hideIconAds() {
	}

	public void setShowIconAds() {
	}

	public void setHideIconAds() {
	}

	public void disableAds() {
	}

	public void process(int interval) {
	}

	public void processIcon(int interval) {
	}
}
