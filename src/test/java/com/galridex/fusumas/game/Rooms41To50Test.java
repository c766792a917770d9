/*
 * Plays rooms 41 to 50 through drags, volume changes, keypad entry, held touches, tilts and taps.
 * It checks that each room opens onto the next and that some wrong inputs leave a room shut or
 * restart it. Several tests first read the room's own state, such as its day and month, its
 * finalNumber, or which side shows the burnable hint, and derive their inputs from it, so they
 * hold whatever the room chose at start.
 */
package com.galridex.fusumas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.media.AudioManager;

import com.galridex.fusumas.GameTestBase;
import com.galridex.fusumas.Util;

import java.util.Calendar;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

/** Rooms 41 to 50, each solved through the player's inputs, then the door entered. */
public class Rooms41To50Test extends GameTestBase {
	/** Slides the top panel of a door open and waits for it to fade back closed. */
	private void slideOpen(float fromX, float toX) {
		// Drags along y 460 between the two x values, then waits 0.6 s so the panel settles before
		// the next slide.
		drag(fromX, 460, toX, 460);
		advance(0.6f);
	}

	@Test
	public void room41DoorsSlidOpenTodaysDayAndMonth() {
		Calendar today = Calendar.getInstance();
		Room41GameLayer r = (Room41GameLayer) playRoom(41);
		assertEquals(today.get(Calendar.DAY_OF_MONTH), r.day);
		// Calendar.MONTH counts from 0, hence the + 1 to match the room's month.
		assertEquals(today.get(Calendar.MONTH) + 1, r.month);
		// One leftward slide of the left door for each day of the month, so 14 slides on the 14th;
		// then one rightward slide of the right door for each month number.
		for (int i = 0; i < r.day; i++) {
			slideOpen(200, 100);
		}
		for (int i = 0; i < r.month; i++) {
			slideOpen(440, 560);
		}
		advance(2.0f); // stacked panels hide, then the base doors slide open
		assertEntersNextRoom(41);
	}

	/** Three slides of one door; the other stays shut, so the room is not won on any date. */
	private void assertPanelsShowAfterThreeSlides(String panels, float fromX, float toX)
			throws ReflectiveOperationException {
		// Each call starts a fresh room 41, so the two checks in the test do not share state.
		RoomGameLayer r = playRoom(41);
		for (int i = 0; i < 3; i++) {
			slideOpen(fromX, toX);
		}
		for (CCSprite panel : (CCSprite[]) field(r, panels)) {
			// An opacity of 255 is fully opaque, so every panel of that door shows again.
			assertEquals(255, panel.getOpacity());
		}
	}

	@Test
	public void room41PanelsAllShowAgainAfterTheThirdSlide() throws ReflectiveOperationException {
		assertPanelsShowAfterThreeSlides("myLeftFusumas", 200, 100);
		assertPanelsShowAfterThreeSlides("myRightFusumas", 440, 560);
	}

	@Test
	public void room42VolumeUpUpDownUpDownDown() {
		playRoom(42);
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Starts from the current music volume so that each step is relative to it.
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// What each volume key press does to the music stream, one a frame.
		for (int step : new int[] { 1, 1, -1, 1, -1, -1 }) {
			// The steps sum to zero, so the volume ends where it began.
			volume += step;
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			advance(0.05f);
		}
		advance(0.6f);
		assertEntersNextRoom(42);
	}

	@Test
	public void room43FusumasIconOnThePad() throws ReflectiveOperationException {
		RoomGameLayer r = playRoom(43);
		tap(500, 220);
		tapNode(((CCSprite[]) field(r, "myIcon"))[12]);
		advance(1.6f); // the panel fades, then the door slides
		assertEntersNextRoom(43);
	}

	@Test
	public void room44SwitchTappedThreeTimesQuickly() {
		playRoom(44);
		for (int i = 0; i < 3; i++) {
			// Three taps 0.15 s apart, each inside the 1 s allowed between taps.
			tap(320, 700);
			advance(0.15f);
		}
		advance(1.6f);
		assertEntersNextRoom(44);
	}

	@Test
	public void room44SlowSecondTapWakesTheManAndRetries() {
		RoomGameLayer first = playRoom(44);
		tap(320, 700);
		advance(7.7f); // 1 s allowed, then 6.5 s of anger and fade
		assertNotSame(first, room());
		assertEquals(44, room().room);
	}

	@Test
	public void room45TeaMadeAndPoured() {
		playRoom(45);
		tap(446, 335); // opens the tea can
		drag(446, 340, 370, 330); // tea leaves into the kyusu
		down(370, 330);
		move(206, 370); // hot water from the pot
		move(290, 320); // poured into the yunomi
		up(290, 320);
		advance(0.6f);
		assertEntersNextRoom(45);
	}

	@Test
	public void room46WindowNumbersOnTheCalculator() {
		RoomGameLayer r = playRoom(46);
		tap(460, 510);
		// Types the room's own finalNumber, so the test does not depend on which numbers the
		// windows show.
		keyIn(String.valueOf(r.finalNumber));
		advance(0.6f);
		assertEntersNextRoom(46);
	}

	@Test
	public void room47UnlockedDoorJustTouched() {
		playRoom(47);
		tap(316, 460);
		advance(0.6f);
		assertEntersNextRoom(47);
	}

	@Test
	public void room47SensorLocksAndATwoSecondHoldUnlocks() {
		RoomGameLayer r = playRoom(47);
		// A 0.1 s touch on the sensor locks the door, so the tap that follows leaves gameClear
		// false.
		down(170, 510);
		advance(0.1f);
		up(170, 510);
		tap(316, 460);
		advance(0.6f);
		assertFalse(r.gameClear);
		down(170, 510);
		// The touch is held 2.1 s, past the two seconds needed to unlock.
		advance(2.1f);
		up(170, 510);
		tap(316, 460);
		advance(0.6f);
		assertEntersNextRoom(47);
	}

	@Test
	public void room48TankBrokenIntoTheBucketPutsOutTheStove() {
		playRoom(48);
		tilt(0, -5, 0); // the hammer drops in
		advance(1.1f);
		tap(400, 200); // takes the hammer
		drag(260, 250, 560, 304); // the bucket under the tank
		tap(80, 69);
		tap(560, 400); // the hammer breaks the tank above the bucket
		drag(570, 290, 120, 560); // poured on the stove
		advance(1.1f);
		tap(140, 290); // takes the key
		tap(200, 69);
		tap(180, 510); // the keyhole
		advance(0.6f);
		assertEntersNextRoom(48);
	}

	@Test
	public void room48TankBrokenWithoutTheBucketRetries() {
		RoomGameLayer first = playRoom(48);
		tilt(0, -5, 0);
		advance(1.1f);
		tap(400, 200);
		tap(80, 69);
		tap(560, 400); // the water spills on the floor
		advance(3.2f);
		assertNotSame(first, room());
		assertEquals(48, room().room);
	}

	@Test
	public void room49MissingFibonacciNumbers() {
		playRoom(49);
		tap(460, 510);
		keyIn("53455");
		advance(0.6f);
		assertEntersNextRoom(49);
	}

	@Test
	public void room50RubbishSortedAndTheManSentAway() {
		playRoom(50);
		// Twenty positions where rubbish lies.
		float[][] slots = { { 128, 200 }, { 174, 256 }, { 180, 312 }, { 222, 220 }, { 242, 280 },
				{ 250, 340 }, { 292, 234 }, { 312, 298 }, { 312, 378 }, { 360, 214 }, { 370, 302 },
				{ 400, 390 }, { 448, 210 }, { 494, 316 }, { 524, 258 }, { 534, 204 }, { 456, 332 },
				{ 428, 286 }, { 406, 220 }, { 350, 360 } };
		// Each piece goes left; a non-burnable one comes back and then goes right.
		for (float[] slot : slots) {
			drag(slot[0], slot[1], 20, slot[1]);
			// The second drag starts from the same slot, catching a piece that came back there.
			drag(slot[0], slot[1], 620, slot[1]);
		}
		// An upward drag from (320, 240) sends the man away.
		drag(320, 240, 320, 120);
		advance(1.6f);
		assertEntersNextRoom(50);
	}

	@Test
	public void room50BurnableRubbishTakenToTheBurnableHintsSide()
			throws ReflectiveOperationException {
		RoomGameLayer r = playRoom(50);
		CCSprite hint = field(r, "myLeftHints");
		// The burnable hint is the side whose texture path ends in the burnable image name; if the
		// left one does not, the right one is used.
		if (!hint.getTexture().getPath().endsWith("gartbage_burn-hd.png")) {
			hint = field(r, "myRightHints");
		}
		CGPoint piece = Util.getPos(((CCSprite[]) field(r, "myBurnRubbish"))[0]);
		// The piece goes to x 20 when that hint lies left of centre x 320, and to x 620 otherwise.
		drag(piece.x, piece.y, Util.getPos(hint).x < 320 ? 20 : 620, piece.y);
		// One correctly sorted piece makes countFinish 1.
		assertEquals(1, (int) field(r, "countFinish"));
	}
}
