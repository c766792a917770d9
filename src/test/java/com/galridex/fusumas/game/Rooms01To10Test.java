/*
 * Plays rooms 1 to 10 through the shared GameTestBase helpers, and checks each time that entering
 * the door leads to the next room and saves the level. Rooms 4 and 5 run on other screen sizes.
 * Room 7 sets the default time zone so that the local time is near 11:55, and the @After method
 * puts the zone back. Room 9 works its dialog through ShadowDialog.
 */
package com.galridex.fusumas.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.galridex.fusumas.GameTestBase;
import com.galridex.fusumas.R;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Rooms 1 to 10 played from their start to the next room's door. */
public class Rooms01To10Test extends GameTestBase {
	/**
	 * Read when the instance is created, before room 7 changes the default, so restoreTimeZone
	 * puts back the one the JVM had.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreTimeZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void room1TapOpensTheFusuma() {
		playRoom(1);
		tap(316, 460);
		advance(0.6f);
		// The 0.6 s before this lets the fusuma finish opening.
		assertEntersNextRoom(1);
	}

	@Test
	public void room2BothPanelsDraggedOpen() {
		playRoom(2);
		drag(200, 460, 100, 460);
		drag(440, 460, 540, 460);
		assertEntersNextRoom(2);
	}

	@Test
	public void room3CardFromUnderTheCushionOnTheReader() {
		playRoom(3);
		tap(130, 220); // lifts the cushion
		tap(130, 200); // takes the card into slot 0
		tap(80, 69);
		tap(460, 510);
		advance(0.6f);
		assertEntersNextRoom(3);
	}

	/**
	 * On a screen wider than 2:3 the panels stand between side margins: taps in the hint's order
	 * are no slides, and only the slides open the room.
	 */
	@Test
	public void room4SlidesInTheHintsOrderOnAWideScreen() {
		launch(); // the rooms' button heights are fixed on the screen they first load on: this one
		// A launch on the default screen fixes HOME_Y. 1280 pixels are 1137.8 base units high,
		// which is above 960.
		assertTrue(RoomGameLayer.HOME_Y > 960);
		// Switches to 480 x 640, with a 40-unit margin, before playRoom launches again.
		RuntimeEnvironment.setQualifiers("w480dp-h640dp-mdpi");
		RoomGameLayer r = playRoom(4);
		int[] hint = { 0, 0, 1, 1, 0, 1, 1, 0 };
		for (int right : hint) {
			// Plain taps at the panels' places in the hint's order; none of them is a slide.
			tap(right == 0 ? 200 : 440, 460);
			advance(0.3f);
		}
		assertFalse(r.gameClear);
		for (int right : hint) {
			float x = right == 0 ? 200 : 440;
			// Each slide moves a panel 60 units outward, to the left for the left panel and to the
			// right for the right one.
			drag(x, 460, x + (right == 0 ? -60 : 60), 460);
			advance(0.3f); // the panel slides back shut
		}
		assertEntersNextRoom(4);
	}

	/** On a 1080-pixel-wide phone, where the door check once mixed pixels with base units. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void room5DoorwayTappedWhileTheFusumaIsLifted() {
		// The xxhdpi qualifiers give a 1080 x 1920 screen, with a scale of 1.6875 and no margin.
		playRoom(5);
		drag(316, 460, 316, 900);
		tap(320, 472); // before the fusuma falls back
		assertEntersNextRoom(5);
	}

	@Test
	public void room6SecondPanelOpenedWhileTheLampIsLit() {
		playRoom(6);
		drag(200, 460, 100, 460);
		advance(8f); // the green lamp lights after 7 s of open time
		drag(440, 460, 540, 460);
		assertEntersNextRoom(6);
	}

	/** The clock is set to the local time, 11:55 in a time zone the test chooses. */
	@Test
	public void room7ClockSetToTheTimeOfDayNearTheHour() throws Exception {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// 11:55, where the hour hand's window (354..366) crosses 12 o'clock.
		int offset = ((715 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE)) % 1440 + 1440) % 1440;
		// Offsets over 720 min become negative, so 1315 becomes -125 min (UTC-2:05). The result
		// stays within -719..720 minutes.
		TimeZone.setDefault(new SimpleTimeZone((offset > 720 ? offset - 1440 : offset) * 60000, "Room7"));
		RoomGameLayer r = playRoom(7);
		tap(320, 710); // opens the clock
		// The hour hand starts a quarter turn behind (turn clockwise) or ahead of 11:55 (360 degrees).
		int dir = (float) field(r, "hourAngle") < 360 ? 1 : -1;
		// The minute hand's angle when the clock opens; the loop below measures the turn from it.
		int start = field(r, "minuteAngle");
		// Three turns of the minute hand move the hour hand the quarter turn.
		double angle = Math.toRadians(start + dir * 0.5);
		down(320 + 100 * (float) Math.sin(angle), 480 + 100 * (float) Math.cos(angle));
		// Stops once the hand has turned 1080 degrees in the chosen direction, or after 2000
		// moves, so a hand that never reaches 1080 degrees cannot loop forever.
		for (int i = 0; i < 2000 && dir * ((int) field(r, "minuteAngle") - start) < 1080; i++) {
			// One degree per move keeps the finger close to the hand.
			angle += Math.toRadians(dir);
			move(320 + 100 * (float) Math.sin(angle), 480 + 100 * (float) Math.cos(angle));
		}
		up(320 + 100 * (float) Math.sin(angle), 480 + 100 * (float) Math.cos(angle));
		// Lets the room react to the set time before the door is entered.
		advance(1.6f);
		assertEntersNextRoom(7);
	}

	@Test
	public void room8FakeHomeIconOpensTheDoor() {
		playRoom(8);
		tap(600, RoomGameLayer.HOME_Y - 138); // icon's middle, its top 100 below Home's
		advance(0.6f);
		assertEntersNextRoom(8);
	}

	@Test
	public void room9LettersDAndEOnTheWheels() {
		playRoom(9);
		tap(510, 500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The wheels start on "?", index 26. Four taps forward give A, B, C, D.
		turnWheel(dialog.findViewById(R.id.left), true, 4); // "?" wraps to "A", then on to "D"
		// Five taps give A, B, C, D, E.
		turnWheel(dialog.findViewById(R.id.right), true, 5);
		dialog.findViewById(R.id.wheel_enter).performClick();
		advance(0.7f);
		assertEntersNextRoom(9);
		assertTrue(room() instanceof Room10GameLayer);
	}

	@Test
	public void room9DoorStaysShutWithoutTheEnterButtonOrWithWrongLetters() {
		RoomGameLayer r = playRoom(9);
		tap(510, 500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		turnWheel(dialog.findViewById(R.id.left), true, 4);
		turnWheel(dialog.findViewById(R.id.right), true, 5);
		// Cancelling dismisses the dialog without enter, so the letters are never checked.
		dialog.cancel();
		advance(0.7f);
		assertFalse(r.gameClear);
		tap(510, 500);
		// Both wheels are still on "?", which never matches.
		ShadowDialog.getLatestDialog().findViewById(R.id.wheel_enter).performClick(); // "?" and "?"
		advance(0.7f);
		assertFalse(r.gameClear);
	}

	/** 3/1/6 cushions become 2/5/3: four from the right stack to the middle, one from the left to the right. */
	@Test
	public void room10CushionsRestackedToTheHint() {
		playRoom(10);
		for (int i = 0; i < 4; i++) {
			// Each drag moves one cushion from the right stack at x 530 to the middle at x 320.
			drag(530, 200, 320, 300);
		}
		drag(110, 200, 530, 300);
		advance(0.6f);
		assertEntersNextRoom(10);
	}
}
