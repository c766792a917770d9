/*
 * Plays rooms 31 to 40 through taps, tilts, keypad entry and repeated presses, checking after each
 * that the door leads to the next room. For rooms 34, 37 and 38 it also checks that a wrong input
 * leaves the room unsolved or restarts it. tiltMeterTo turns an angle into the gravity vector the
 * room reads. The colour test waits for a button to become visible between levels, so each level's
 * taps begin only after that level's hint has finished.
 */
package com.galridex.fusumas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import com.galridex.fusumas.GameTestBase;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

/** Rooms 31 to 40, each solved through the player's inputs and left through its door. */
public class Rooms31To40Test extends GameTestBase {
	/** A tilt that turns room 34's meter to the given angle in degrees. */
	private void tiltMeterTo(double degrees) {
		// Splits 9.81 of gravity by the angle: 0° gives (0, 9.81), upright; 90° gives (-9.81,
		// about 0); 180° gives (about 0, -9.81), upside down.
		double angle = Math.toRadians(degrees);
		tilt((float) (-9.81 * Math.sin(angle)), (float) (9.81 * Math.cos(angle)), 0);
	}

	@Test
	public void room31TorchMeltsTheIce() {
		playRoom(31);
		tap(130, 310);
		tap(80, 69);
		tap(410, 450); // the candle's box
		// 12.2 s lets the ice melt before the door is touched.
		advance(12.2f);
		tap(316, 460);
		advance(0.6f);
		assertEntersNextRoom(31);
	}

	@Test
	public void room32ThreeEggsInTheBasket() throws ReflectiveOperationException {
		RoomGameLayer r = playRoom(32);
		// Each of three rounds waits 3.1 s for the chicken to lay, picks up the egg, taps (80, 69)
		// and then taps the basket.
		for (int i = 0; i < 3; i++) {
			tapNode(field(r, "myChicken"));
			advance(3.1f);
			tapNode(field(r, "myEgg"));
			tap(80, 69);
			tap(560, 260);
		}
		advance(0.6f);
		assertEntersNextRoom(32);
	}

	@Test
	public void room33CodeOnTheKeypad() {
		playRoom(33);
		tap(460, 510);
		keyIn("640");
		advance(0.6f);
		assertEntersNextRoom(33);
	}

	@Test
	public void room34MeterFollowsThePointer() throws ReflectiveOperationException {
		RoomGameLayer r = playRoom(34);
		CCNode pointer = field(r, "myPointer");
		// 100 steps of 0.05 s give five seconds of play; each step tilts the meter to 180° past
		// the pointer's current rotation, so the meter keeps following the pointer.
		for (int i = 0; i < 100; i++) {
			tiltMeterTo(180 + pointer.getRotation());
			advance(0.05f);
		}
		assertEntersNextRoom(34);
	}

	@Test
	public void room34MeterFarFromThePointerDoesNotCount() {
		RoomGameLayer r = playRoom(34);
		// The pointer passes the meter's 30° window within a second and then moves away from it.
		tiltMeterTo(190);
		advance(5f);
		assertFalse(r.gameFinish);
	}

	@Test
	public void room35TiltLeftUpsideDownRight() {
		playRoom(35);
		tilt(-9.8f, 0, 0);
		tilt(0, -9.8f, 0);
		tilt(9.8f, 0, 0);
		advance(1.7f);
		assertEntersNextRoom(35);
	}

	@Test
	public void room36TapTheDoorFast() {
		playRoom(36);
		// Twenty taps with no time advanced between them.
		for (int i = 0; i < 20; i++) {
			tap(316, 460);
		}
		advance(0.6f);
		assertEntersNextRoom(36);
	}

	@Test
	public void room37RepeatTwelveColours() throws ReflectiveOperationException {
		RoomGameLayer r = playRoom(37);
		// Tap points of the four colour buttons, indexed by the entries of order.
		float[][] colours = { { 100, 390 }, { 540, 540 }, { 100, 540 }, { 540, 390 } };
		// The full twelve-colour sequence; level n repeats its first n entries.
		int[] order = { 0, 1, 2, 3, 1, 0, 2, 3, 0, 2, 1, 3 };
		advance(2.1f);
		for (int level = 1; level <= 12; level++) {
			// The red button showing again marks the end of the hint and the point where input is
			// open.
			while (!((CCNode) field(r, "myRedBtn")).getVisible()) {
				advance(0.05f); // the hint plays
			}
			for (int i = 0; i < level; i++) {
				tap(colours[order[i]][0], colours[order[i]][1]);
			}
		}
		tap(100, 390); // red: a colour pressed while the door slides open is ignored
		advance(0.6f);
		assertEntersNextRoom(37);
	}

	@Test
	public void room37WrongColourKeepsTheButtonsHiddenUntilTheRetry()
			throws ReflectiveOperationException {
		RoomGameLayer r = playRoom(37);
		advance(3.3f); // the start delay and the level-1 hint
		tap(540, 540); // green, where red was shown
		advance(0.5f);
		assertFalse(((CCNode) field(r, "myRedBtn")).getVisible());
		// 3.1 s more lets the room restart into a new layer.
		advance(3.1f);
		assertNotSame(r, room());
	}

	@Test
	public void room38DoorOpensUpsideDown() {
		playRoom(38);
		tilt(0, -9.8f, 0);
		tap(316, 460);
		advance(0.6f);
		assertEntersNextRoom(38);
	}

	@Test
	public void room38UprightTapDropsTheBombAndRetries() {
		RoomGameLayer r = playRoom(38);
		tilt(0, 9.8f, 0);
		tap(316, 460);
		advance(7f);
		assertNotSame(r, room());
		assertEquals(38, (int) room().room);
		assertEquals(0, savedLevel());
	}

	@Test
	public void room39ShakeForTheKey() {
		playRoom(39);
		// Four alternating sideways tilts make the shake.
		tilt(9.8f, 0, 0);
		tilt(-9.8f, 0, 0);
		tilt(9.8f, 0, 0);
		tilt(-9.8f, 0, 0);
		advance(1.1f);
		tap(500, 240);
		tap(80, 69);
		tap(180, 240); // the key opens the safe
		tap(150, 258);
		tap(200, 69);
		tap(460, 510);
		advance(0.6f);
		assertEntersNextRoom(39);
	}

	@Test
	public void room40KeysInTheReaderKeyholes() {
		playRoom(40);
		tap(200, 69);
		tap(135, 214); // the keycard opens the safe
		tap(105, 164);
		tap(460, 510); // the reader slides up
		advance(1.8f);
		tap(80, 69);
		tap(460, 510); // key 1 in keyhole A
		advance(1.2f);
		tap(320, 69);
		tap(180, 510); // key 2 in keyhole B
		advance(0.6f);
		assertEntersNextRoom(40);
	}
}
