/*
 * Drives rooms 21 to 30 through simulated taps, touches, tilts, battery broadcasts and microphone
 * input. Each test starts a room with playRoom, feeds it inputs, lets game time pass with advance,
 * and then checks that the door leads on. tapTimes, tapRetry and plug wrap repeated taps, the
 * retry button and the battery state. room23Panels reads the labels of whatever room is current,
 * so it must run after playRoom and again after each retry, because a retry replaces the room
 * layer.
 */
package com.galridex.fusumas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.os.BatteryManager;

import com.galridex.fusumas.GameTestBase;
import com.galridex.fusumas.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/** Rooms 21 to 30, each solved through the player's inputs. */
public class Rooms21To30Test extends GameTestBase {

	/**
	 * Taps the same point the given number of times with no time advanced between taps; a count of
	 * zero or less taps nothing.
	 */
	private void tapTimes(float x, float y, int times) {
		for (int i = 0; i < times; i++) {
			tap(x, y);
		}
	}

	private void tapRetry() {
		tap(RoomGameLayer.RETRY_X, RoomGameLayer.RETRY_Y - 138);
	}

	private void plug(int plugged) {
		// Sends a sticky ACTION_BATTERY_CHANGED broadcast with the given plugged extra, so any
		// later read of the battery state sees it; 0 means running on battery.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", plugged));
	}

	@Test
	public void room21KokeshiAtTargetHeights() {
		playRoom(21);
		// Heads move within y 282..314, so a tap at 298 hits each one at any height.
		tapTimes(200, 298, 5);
		// Tap counts per head, left to right, are 5, 3, 4 and 1.
		tapTimes(320, 298, 3);
		tapTimes(440, 298, 4);
		tap(560, 298);
		advance(0.6f);
		assertEntersNextRoom(21);
	}

	@Test
	public void room22AllPanelsFlippedGreen() {
		playRoom(22);
		// Each white panel of the checkerboard once.
		tap(197, 340);
		tap(369, 340);
		tap(271, 421);
		tap(443, 421);
		tap(197, 502);
		tap(369, 502);
		tap(271, 583);
		tap(443, 583);
		advance(2.0f);
		assertEntersNextRoom(22);
	}

	/** Room 23's numbered panels, each as {x, y, plain neighbours}, read from the labels the room added. */
	private static List<float[]> room23Panels() {
		// A 4x4 grid marking the cells that hold a numbered label; the numbered labels are the
		// ones whose user data is Boolean.TRUE.
		boolean[][] numbered = new boolean[4][4];
		List<float[]> panels = new ArrayList<float[]>();
		for (CCNode child : room().getChildren()) {
			if (child instanceof CCLabel && Boolean.TRUE.equals(child.getUserData())) {
				CGPoint p = Util.getPos(child);
				// Cells are 130 units apart from an origin at (125, 267): a label at (385, 397)
				// falls in column 260 / 130 = 2 and row 130 / 130 = 1.
				numbered[(int) (p.x - 125) / 130][(int) (p.y - 267) / 130] = true;
				panels.add(new float[] { p.x, p.y, 0 });
			}
		}
		for (float[] p : panels) {
			int i = (int) (p[0] - 125) / 130, j = (int) (p[1] - 267) / 130;
			// The third entry counts the unnumbered cells in the 3x3 block around the panel,
			// clipped at the grid's edge; the panel's own cell is numbered and adds nothing, so a
			// corner panel whose three neighbours are all numbered counts 0.
			for (int x = Math.max(i - 1, 0); x <= Math.min(i + 1, 3); x++)
				for (int y = Math.max(j - 1, 0); y <= Math.min(j + 1, 3); y++)
					p[2] += numbered[x][y] ? 0 : 1;
		}
		return panels;
	}

	@Test
	public void room23NumbersCountTheirPlainNeighbours() {
		playRoom(23);
		List<float[]> panels;
		// A corner boxed in by numbers would need a 0, which the panels never show: retry then.
		while ((panels = room23Panels()).stream().anyMatch(p -> p[2] == 0)) {
			tapRetry();
			advance(1.2f);
		}
		tap(460, 510);
		// A panel counting n is tapped n - 1 times, so its number is taken to start at 1, and a
		// count of 1 needs no tap.
		for (float[] p : panels)
			tapTimes(p[0], p[1], (int) p[2] - 1);
		advance(0.1f);
		tap(316, 460);
		advance(0.6f);
		assertEntersNextRoom(23);
	}

	@Test
	public void room24TwentyFanStrokesCookTheFish() {
		playRoom(24);
		tap(540, 240);
		tap(80, 69);
		// One touch; each return from the stove band (x 100..160) to x 190 is a stroke.
		down(190, 400);
		move(200, 400);
		// Twenty round trips from x 190 into the band at x 130 and back, all within the one touch.
		for (int i = 0; i < 20; i++) {
			move(130, 400);
			move(190, 400);
		}
		up(190, 400);
		advance(1.0f);
		assertEntersNextRoom(24);
	}

	@Test
	public void room25CatTouchedInTheStripDropsTheCard() throws Exception {
		CCNode cat = field(playRoom(25), "myCat");
		// The cat walks left from x 476; touch it once it is inside the strip x 316..416.
		while (Util.getPos(cat).x > 340)
			advance(0.02f);
		// The loop stops as soon as the cat's x is 340 or less, so the touch lands near the
		// strip's right end.
		tapNode(cat);
		tap(366, 320);
		tap(80, 69);
		tap(460, 510);
		advance(0.6f);
		assertEntersNextRoom(25);
	}

	@Test
	public void room26UpsideDownSpellsThePassword() throws Exception {
		RoomGameLayer r = playRoom(26);
		tapNode(field(r, "myBtnU"));
		// A negative y gravity holds the device upside down and a positive one holds it upright.
		tilt(0, -9.8f, 0);
		// Upside down, D reads as P.
		for (String letter : new String[] { "D", "S", "I" })
			tapNode(field(r, "myBtn" + letter));
		tilt(0, 9.8f, 0);
		for (String letter : new String[] { "D", "E", "D", "O" })
			tapNode(field(r, "myBtn" + letter));
		tilt(0, -9.8f, 0);
		// Upside down, M reads as W and U as N.
		tapNode(field(r, "myBtnM"));
		tapNode(field(r, "myBtnU"));
		advance(0.6f);
		assertEntersNextRoom(26);
	}

	@Test
	public void room26ThreeWrongPressesRetryTheRoom() throws Exception {
		RoomGameLayer first = playRoom(26);
		tapNode(field(first, "myBtnU"));
		// Upright, I is wrong; Q and Z are never right.
		for (String letter : new String[] { "I", "Q", "Z" })
			tapNode(field(first, "myBtn" + letter));
		// 3.7 s covers the failure and the fade, after which room() is a new layer for the same
		// room.
		advance(3.7f);
		assertNotSame(first, room());
		assertEquals(26, room().room);
	}

	@Test
	public void room28SwitchesOnUnpluggedThenPlugged() {
		playRoom(28);
		plug(0);
		tap(190, 590);
		plug(BatteryManager.BATTERY_PLUGGED_USB);
		tap(40, 420);
		tap(460, 510);
		advance(0.6f);
		assertEntersNextRoom(28);
	}

	@Test
	public void room29BlowForFiveSeconds() {
		// Every microphone read fills the requested span with a constant amplitude of 12000 and
		// reports all of it as read, so the room hears steady loud blowing.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
				Arrays.fill(buffer, offset, offset + size, (short) 12000);
				return size;
			}
		});
		playRoom(29);
		// 5.5 s leaves a margin over the five seconds of blowing.
		advance(5.5f);
		assertEntersNextRoom(29);
	}

	@Test
	public void room29SecondRetryTapDuringTheFade() {
		RoomGameLayer first = playRoom(29);
		// The second retry tap falls inside the fade started by the first, yet exactly one new
		// layer for room 29 appears.
		tapRetry();
		tapRetry();
		advance(1.2f);
		assertNotSame(first, room());
		assertEquals(29, room().room);
	}

	@Test
	public void room30CordColours() {
		playRoom(30);
		tapTimes(323, 390, 4);
		tapTimes(323, 500, 3);
		tapTimes(323, 550, 2);
		tap(323, 600);
		advance(0.6f);
		assertEntersNextRoom(30);
	}
}
