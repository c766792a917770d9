/*
 * Plays rooms 11 to 20 as a player does: tilting the accelerometer, tapping, dragging and
 * slashing. Each test checks that the door then leads on, except the failure cases. Those check
 * instead that three missed bombs retry room 11, and that slashes short of the line or too level
 * leave room 18 unsolved.
 */
package com.galridex.fusumas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import com.galridex.fusumas.GameTestBase;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

/** Rooms 11 to 20, each solved as a player does, then the door entered. */
public class Rooms11To20Test extends GameTestBase {
	@Test
	public void room11RollsTheBombToTheDoor() {
		playRoom(11);
		advance(0.2f); // the bomb has landed
		tilt(-5, 0, 9.8f); // rolls right at 250 units a second from x 100
		// 0.86 s at 250 units a second is 215 units, taking the bomb from x 100 to 315.
		advance(0.86f);
		tilt(0, 0, 9.8f); // level: it stops near x 315
		advance(3.6f); // explodes by the door, the fusuma fades out
		assertEntersNextRoom(11);
	}

	@Test
	public void room11ThreeMissedBombsRetryTheRoom() {
		RoomGameLayer first = playRoom(11);
		// At 50 frames a second each bomb's 3000 ms count down lands exactly on 0.
		CCDirector.sharedDirector().setAnimationInterval(0.02);
		// 14.5 s is enough for three bombs to run out away from the door, after which the room is
		// restarted as a new layer.
		advance(14.5f);
		assertNotSame(first, room());
		assertEquals(11, room().room);
	}

	@Test
	public void room12FourColoursOpenBothDoors() {
		playRoom(12);
		tap(34, 470); // blue 1
		tap(34, 370); // red
		tap(606, 570); // yellow
		tap(606, 470); // blue 2
		advance(0.5f);
		assertEntersNextRoom(12);
	}

	@Test
	public void room13CodeOpensTheDoor() {
		playRoom(13);
		// x 480, 540 and 600 are the three buttons A, B and C on the same row.
		float[] code = { 480, 540, 540, 600, 480, 600, 600, 480 }; // A B B C A C C A
		for (float x : code) {
			tap(x, 460);
		}
		advance(0.6f);
		assertEntersNextRoom(13);
	}

	@Test
	public void room14PointersStoppedAtHalfPastSix() {
		playRoom(14);
		tap(540, 460); // the right pointer starts
		advance(0.2f); // a quarter turn ahead of the left one
		tap(100, 460);
		advance(1.5f);
		assertEntersNextRoom(14);
	}

	@Test
	public void room15PotBreaksTheDoor() {
		playRoom(15);
		tilt(0, 9, 0); // down to y 140: armed
		advance(0.5f);
		tilt(-5, 0, 0); // right, to under the door
		advance(0.98f);
		tilt(0, -1, 0); // up into the door
		advance(0.7f);
		tilt(0, 9, 0); // back out of the doorway
		advance(0.3f);
		assertEntersNextRoom(15);
	}

	@Test
	public void room16DoorsPushedAcrossFade() {
		playRoom(16);
		drag(228, 460, 440, 460);
		drag(412, 460, 200, 460);
		advance(1.1f);
		assertEntersNextRoom(16);
	}

	@Test
	public void room17DogStrokedFiveTimes() {
		playRoom(17);
		for (int i = 0; i < 5; i++) {
			down(500, 300); // on the head
			up(600, 300);
			advance(1.1f);
		}
		advance(0.6f);
		assertEntersNextRoom(17);
	}

	private void slash(float fromX, float fromY, float toX, float toY) {
		down(fromX, fromY);
		up(toX, toY);
		advance(0.05f);
	}

	@Test
	public void room18KatanaSlashesTheDoorThrice() {
		playRoom(18);
		tap(114, 296); // takes the katana
		tap(80, 69); // selects it
		// Each slash runs from one side of the door line to the other, and rises 300 units, well
		// over 50.
		slash(290, 300, 380, 600); // across the door line x 316
		slash(380, 600, 290, 300);
		slash(290, 300, 380, 600);
		advance(1.6f);
		assertEntersNextRoom(18);
	}

	@Test
	public void room18SlashesShortOfTheDoorOrLevelCutNothing() {
		RoomGameLayer room = playRoom(18);
		tap(114, 296);
		tap(80, 69);
		for (int i = 0; i < 3; i++) {
			// The first slash ends at x 300, short of the door line; the second crosses it but
			// rises too little, so neither cuts.
			slash(240, 300, 300, 600); // stops short of x 316
			slash(40, 400, 600, 446); // rises 46, under 50
		}
		advance(1.6f);
		assertFalse(room.gameClear);
	}

	@Test
	public void room19MiddleFusumaCut() {
		playRoom(19);
		tap(80, 69); // the katana starts in slot 1
		slash(320, 700, 320, 300);
		assertEntersNextRoom(19);
	}

	@Test
	public void room20OneDoorHeldWhileTiltingForTheOther() {
		playRoom(20);
		tilt(5, 0, 0); // the left door opens
		advance(0.5f);
		// The held touch keeps the left door open while the next tilt opens the right one.
		down(144, 460); // held open
		tilt(-5, 0, 0); // the right door opens
		advance(0.5f);
		up(144, 460);
		assertEntersNextRoom(20);
	}
}
