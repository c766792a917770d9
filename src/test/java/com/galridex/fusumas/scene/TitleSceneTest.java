/*
 * Checks the title's buttons and the back key by tapping fixed screen points on a launched title.
 * Each test then reads what followed: the running scene, stored preferences, started intents, the
 * latest alert dialog or the billing state. button indexes MAINMENU's children, sounds reaches
 * Global's private static sound pool by reflection, and pressBack and press work the back-key
 * dialogs. Some inputs are process-wide statics: MainData.FlagSound, BillingHelper.latestPurchase
 * and the default Locale. Tests set these before launch, and the locale and the purchase are put
 * back in finally blocks.
 */
package com.galridex.fusumas.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;

import com.android.vending.billing.BillingHelper;
import com.galridex.fusumas.GameTestBase;
import com.galridex.fusumas.Global;
import com.galridex.fusumas.MainData;
import com.galridex.fusumas.R;
import com.galridex.fusumas.game.Room1GameLayer;
import com.galridex.fusumas.game.Room2GameLayer;

import java.lang.reflect.Field;
import java.util.Locale;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

/** The title's buttons and the back key, used as the player does. */
public class TitleSceneTest extends GameTestBase {
	/**
	 * These are positions among MAINMENU's children, so adding or reordering a child of that menu
	 * changes which button each test checks.
	 */
	private static final int SOUND_ON = 3, SOUND_OFF = 4, REMOVE_ADS = 7;

	private static CCNode button(int index) {
		return TitleScene.getInstance().MAINMENU.getChildren().get(index);
	}

	private static ShadowSoundPool sounds() throws Exception {
		// The field name is checked only at run time, so renaming it makes this throw
		// NoSuchFieldException.
		Field pool = Global.class.getDeclaredField("m_soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(null));
	}

	private AlertDialog pressBack() {
		// Only ACTION_DOWN is sent. getLatestAlertDialog gives the most recent dialog shown, so if
		// back showed none, an older dialog would come back.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Steps the game so that a scene change caused by the click has taken place before the
		// caller asserts.
		advance(0.1f);
	}

	@Test
	public void startPlaysRoomOneAndGoesOnInTheSameScene() {
		saveLevel(70); // every room cleared: Start shows
		launch();
		tap(320, 580);
		advance(0.1f);
		CCScene roomScene = runningScene();
		assertTrue(room() instanceof Room1GameLayer);
		tap(316, 460);
		advance(0.6f);
		enterDoor();
		assertTrue(room() instanceof Room2GameLayer);
		// Going on from Start keeps the same scene and leaves a saved level of 70 as it was.
		assertSame(roomScene, runningScene());
		assertEquals(70, savedLevel());
	}

	@Test
	public void soundButtonTogglesTheStoredFlag() throws Exception {
		MainData.FlagSound = false; // as in a new process, before MainData reads the preferences
		launch();
		assertTrue(button(SOUND_ON).getVisible());
		assertFalse(button(SOUND_OFF).getVisible());
		tap(200, 425);
		// With a default of true, a missing key fails this check, so the tap must have stored
		// false.
		assertFalse(preferences().getBoolean(MainData.KEY_SOUND, true));
		assertTrue(button(SOUND_OFF).getVisible());
		assertFalse(button(SOUND_ON).getVisible());
		// Turning sound off plays no button sound.
		assertFalse(sounds().wasResourcePlayed(R.raw.button));

		launch(); // a restart builds a new title
		assertTrue(button(SOUND_OFF).getVisible());
		assertFalse(button(SOUND_ON).getVisible());
		tap(200, 425);
		// With a default of false, only a stored true passes; turning sound back on plays the
		// button sound.
		assertTrue(preferences().getBoolean(MainData.KEY_SOUND, false));
		assertTrue(button(SOUND_ON).getVisible());
		assertTrue(sounds().wasResourcePlayed(R.raw.button));
	}

	@Test
	public void moreAppsOpensTheAppsPageInTheLanguageOfTheLocale() {
		// The default locale is JVM-wide, so it is put back in finally even when an assertion
		// fails.
		Locale locale = Locale.getDefault();
		try {
			launch();
			tap(200, 345);
			Intent english = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, english.getAction());
			assertTrue(english.getDataString().contains("l=en"));
			Locale.setDefault(Locale.JAPAN);
			tap(200, 345);
			// After the switch to Locale.JAPAN, the same tap asks with l=ja, so the language is
			// read at each tap, not at launch.
			assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("l=ja"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void shareStartsTheChooserForATextMessage() {
		launch();
		tap(200, 265);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("#100Fusumas"));
	}

	@Test
	public void backKeyAsksBeforeLeavingTheRoomOrTheGame() {
		launch();
		tap(320, 580);
		advance(0.1f);
		CCScene roomScene = runningScene();
		AlertDialog dialog = pressBack();
		// Back inside a room asks about returning to the title. The negative button keeps the same
		// room scene running.
		assertEquals("Do you go back to the Top?", shadowOf(dialog).getMessage().toString());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertSame(roomScene, runningScene());
		press(pressBack(), DialogInterface.BUTTON_POSITIVE);
		assertSame(TitleScene.getScene(), runningScene());

		// Back on the title asks about leaving instead, and the positive button finishes the
		// activity.
		dialog = pressBack();
		assertEquals("Are you sure to exit 100Fusumas?", shadowOf(dialog).getMessage().toString());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void removeAdsStaysUntilAPurchaseComesBackPurchased() {
		// latestPurchase is static, so the test sets it to unpaid first.
		BillingHelper.latestPurchase.setPurchased(false);
		launch();
		// The tap at (440, 170) requests the purchase. The completed handler then reads
		// latestPurchase, which is still unpaid, so the game stays unpaid and the button stays
		// shown.
		tap(440, 170);
		assertFalse(MainData.shareInstance().isPaidVersion());
		assertTrue(button(REMOVE_ADS).getVisible());
		BillingHelper.latestPurchase.setPurchased(true); // the store's answer
		try {
			// The same request now finds the item purchased: the game turns paid and hides the
			// button, and a fresh launch keeps it hidden.
			tap(440, 170);
			assertTrue(MainData.shareInstance().isPaidVersion());
			assertFalse(button(REMOVE_ADS).getVisible());
			launch();
			assertFalse(button(REMOVE_ADS).getVisible());
		} finally {
			// Reset so that later tests start unpaid.
			BillingHelper.latestPurchase.setPurchased(false);
		}
	}
}
