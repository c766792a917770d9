/*
 * Plays rooms 61 to 70 to their doors and checks the clear screen that follows room 70. Some
 * inputs are fixed paths and tap counts. Others are worked out from the room's live state read by
 * field: the sliding puzzle is solved by a weighted A* search over boards packed into a long, the
 * reel presses are solved from their starting counts, and the photo's year, the USB sushi and the
 * password are read off the room. The failure tests check that touching the man or knocking a doll
 * out of order restarts the room with a new layer, and the room 64 tests pause and resume the
 * activity.
 */
package com.galridex.fusumas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galridex.fusumas.GameTestBase;
import com.galridex.fusumas.Util;
import com.galridex.fusumas.scene.TitleScene;

import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

/** Rooms 61 to 70 played through to their doors, and the clear screen, room 71. */
public class Rooms61To71Test extends GameTestBase {
	@Test
	public void room61ArrowPath() {
		playRoom(61);
		int[][] path = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 2, 1 }, { 1, 1 }, { 0, 1 }, { 0, 2 }, { 0, 3 }, { 0, 4 },
				{ 1, 4 }, { 2, 4 }, { 3, 4 }, { 3, 3 }, { 2, 3 }, { 1, 3 }, { 1, 2 }, { 2, 2 }, { 3, 2 }, { 3, 1 },
				{ 3, 0 }, { 4, 0 }, { 4, 1 }, { 4, 2 }, { 4, 3 }, { 4, 4 } };
		for (int[] panel : path) {
			// Column x sits at 140 + 90x and row y at 710 - 100y, with row 0 at the top: panel {2,
			// 1} is tapped at (320, 610).
			tap(140 + 90 * panel[0], 710 - 100 * panel[1]);
		}
		advance(1.1f);
		tap(316, 460);
		advance(0.6f);
		assertEntersNextRoom(61);
	}

	/** Cell n of room 62's board (120-unit pieces): column n % 4, row n / 4 from the top. */
	private void tapCell(int cell) {
		// Cell 6 is column 2, row 1, tapped at (380, 540).
		tap(140 + 120 * (cell % 4), 660 - 120 * (cell / 4));
	}

	/**
	 * Played briskly: a tap every 0.2 s, and a slide of 2 or 3 pieces followed at once by the next tap.
	 * The solving slide still ends with every piece on its cell.
	 */
	@Test
	public void room62SlidingPuzzle() throws ReflectiveOperationException {
		RoomGameLayer r = playRoom(62);
		// puzzOnCell gives the piece on each cell, and m_CellOf gives each piece's cell, with
		// piece 15 as the hole.
		int[] pieceOnCell = field(r, "puzzOnCell");
		int[] cellOf = field(r, "m_CellOf");
		int hole = cellOf[15];
		tapCell(hole);
		// A hole in column 0 or 1 gives the last cell of its row, and otherwise the first: hole 5
		// gives 7, and hole 6 gives 4.
		int far = hole - hole % 4 + (hole % 4 < 2 ? 3 : 0); // the far end of the hole's row
		tapCell(far);
		// The neighbour is one row down when far is in the top row, and one row up otherwise.
		tapCell(far < 4 ? far + 4 : far - 4); // the piece beside it in its column
		advance(0.15f);
		for (int cell : slidingPath(pieceOnCell)) {
			tapCell(cell);
			advance(0.15f);
		}
		// 2.7 s lets the last slide and any queued moves finish before the positions are checked.
		advance(2.7f);
		CCSprite[] pieces = field(r, "m_sCell");
		CGPoint[] cells = field(r, "m_CellPos");
		for (int i = 0; i < 16; i++) {
			assertEquals(cells[i].x, Util.getPos(pieces[i]).x, 0);
			assertEquals(cells[i].y, Util.getPos(pieces[i]).y, 0);
		}
		tap(316, 460);
		advance(0.6f);
		assertEntersNextRoom(62);
	}

	/** The cells the hole moves to, one by one, to put every piece home (weighted A*). */
	private static List<Integer> slidingPath(int[] pieceOnCell) {
		// Packs each cell's piece into four bits, with cell 0 lowest: piece p on cell c fills bits
		// 4c to 4c + 3, and 15 marks the hole.
		long start = 0;
		for (int cell = 0; cell < 16; cell++) {
			start |= (long) pieceOnCell[cell] << 4 * cell;
		}
		// from maps each board reached to the board it came from; start maps to itself, which ends
		// the walk back.
		Map<Long, Long> from = new HashMap<>(Map.of(start, start));
		PriorityQueue<long[]> open = new PriorityQueue<>(Comparator.comparingLong((long[] entry) -> entry[0]));
		// Queue entries are {priority, board, steps}, polled lowest priority first; the start
		// enters with priority 0 and steps 0.
		open.add(new long[] { 0, start, 0 });
		long board;
		// The search stops when the cheapest queued board has every piece home, because distance
		// is 0 only for the solved board.
		while (distance(board = open.peek()[1]) > 0) {
			long steps = open.poll()[2] + 1;
			int hole = holeOf(board);
			// Up, down, left and right neighbours of the hole; a move off the left or right edge
			// becomes -1, and a move off the top or bottom lands below 0 or above 15.
			for (int next : new int[] { hole - 4, hole + 4, hole % 4 > 0 ? hole - 1 : -1, hole % 4 < 3 ? hole + 1 : -1 }) {
				// swap is the neighbour's piece XOR 15; it is 0 only for an off-board move,
				// because a real neighbour never holds 15.
				long swap = next < 0 || next > 15 ? 0 : 15 ^ board >> 4 * next & 15;
				// XORing swap into both nibbles exchanges them: with piece 3, swap is 12, so the
				// hole's 15 becomes 15 ^ 12 = 3 and the neighbour's 3 becomes 3 ^ 12 = 15.
				long moved = board ^ swap << 4 * hole ^ swap << 4 * next;
				// Only boards not reached before are queued, and putIfAbsent records the parent in
				// the same step.
				if (swap != 0 && from.putIfAbsent(moved, board) == null) {
					// Priority is the steps so far plus three times the Manhattan distance, which
					// favours boards near the goal over the shortest path.
					open.add(new long[] { steps + 3 * distance(moved), moved, steps });
				}
			}
		}
		LinkedList<Integer> path = new LinkedList<>();
		// Walks parent links back to start, adding each board's hole cell at the front, so the
		// list runs from the first move to the last and leaves out the starting hole.
		for (; board != start; board = from.get(board)) {
			path.addFirst(holeOf(board));
		}
		return path;
	}

	private static int holeOf(long board) {
		int cell = 0;
		// Scans nibbles until it finds the one holding 15; this relies on every board having the
		// hole in exactly one cell.
		while ((board >> 4 * cell & 15) != 15) {
			cell++;
		}
		return cell;
	}

	private static long distance(long board) {
		long sum = 0;
		for (int cell = 0; cell < 16; cell++) {
			long piece = board >> 4 * cell & 15;
			// Sums each piece's Manhattan distance from its home cell, where piece p belongs on
			// cell p: piece 5 on cell 14 adds |2 - 1| + |3 - 1| = 3.
			sum += piece == 15 ? 0 : Math.abs(cell % 4 - piece % 4) + Math.abs(cell / 4 - piece / 4);
		}
		return sum;
	}

	@Test
	public void room63Tangram() {
		playRoom(63);
		// Parts in index order; each tap turns a part 45 degrees, each drag puts it on its slot.
		tap(436, 592);
		advance(0.1f);
		tap(436, 592);
		advance(0.1f);
		drag(436, 592, 196, 632);
		drag(504, 652, 244, 632);
		tap(490, 304); // a double tap 0.05 s apart turns part 2 once
		tap(490, 304);
		advance(0.15f);
		tap(490, 304); // and a second turn puts it square
		advance(0.15f);
		drag(490, 304, 220, 584);
		tap(154, 374);
		advance(0.1f);
		drag(154, 374, 300, 320);
		tap(306, 580);
		advance(0.15f);
		drag(306, 580, 266, 420);
		tap(460, 440);
		advance(0.1f);
		drag(460, 440, 234, 454);
		tap(320, 700);
		advance(0.15f);
		tap(320, 700);
		advance(0.15f);
		drag(320, 700, 400, 320);
		advance(1.1f);
		tap(316, 460);
		advance(0.6f);
		assertEntersNextRoom(63);
	}

	@Test
	public void room64OpensWhenTheAppIsResumed() {
		playRoom(64);
		// Pausing and resuming the activity while room 64 shows is what opens the room.
		controller.pause().resume();
		advance(0.1f);
		advance(0.6f);
		assertEntersNextRoom(64);
	}

	/** Room 64 left unsolved, the app resumed on the title: the next visit still needs a resume. */
	@Test
	public void room64StaysShutAfterAResumeElsewhere() {
		// A saved level of 63 makes Continue start room 64.
		saveLevel(63);
		launch();
		tap(320, 580); // Continue: room 64
		advance(0.1f);
		tap(600, 1000); // Home
		advance(0.1f);
		controller.pause().resume();
		tap(320, 580); // Continue: room 64 again
		advance(1.0f);
		assertEquals(64, room().room);
		assertFalse(room().gameFinish);
	}

	@Test
	public void room65PictureReels() throws ReflectiveOperationException {
		RoomGameLayer r = playRoom(65);
		// Count holds each reel's current picture index.
		int[] start = field(r, "Count");
		int[] target = { 4, 1, 3, 0 };
		int[] d = new int[4];
		for (int i = 0; i < 4; i++) {
			d[i] = target[i] - start[i];
		}
		// Up button k steps columns k-1..k+1, so these presses add d to every column (mod 6).
		int[] presses = { d[0] - d[2] + d[3], d[2] - d[3], d[1] - d[0], d[0] - d[1] + d[3] };
		for (int k = 0; k < 4; k++) {
			// floorMod turns a negative count into the forward count that gives the same result
			// mod 6, so -2 becomes 4 presses.
			for (int n = Math.floorMod(presses[k], 6); n > 0; n--) {
				tap(new float[] { 96, 246, 394, 544 }[k], 634);
			}
		}
		advance(2.1f);
		tap(316, 460);
		advance(0.6f);
		assertEntersNextRoom(65);
	}

	@Test
	public void room66ShakeTheSleepingMan() {
		playRoom(66);
		tilt(6, 0, 0);
		advance(3.1f);
		tap(316, 460);
		advance(0.6f);
		assertEntersNextRoom(66);
	}

	/** Touching the man fails the room: the shake no longer wins it, and it starts again. */
	@Test
	public void room66WakingTheManFailsTheRoom() {
		RoomGameLayer r = playRoom(66);
		tilt(6, 0, 0);
		tap(320, 360); // the man
		advance(3.1f);
		tap(316, 460);
		advance(0.6f);
		enterDoor();
		// The door does not lead on, so the room is still the same layer.
		assertSame(r, room());
		// 6.5 s covers the restart fade.
		advance(6.5f);
		assertEquals(66, room().room);
		assertNotSame(r, room());
	}

	@Test
	public void room67AgeOnThePhoto() throws ReflectiveOperationException {
		RoomGameLayer r = playRoom(67);
		for (int i = 0; i < 4; i++) {
			// Four left-right tilt pairs shake the photo down.
			tilt(6, 0, 0);
			tilt(-6, 0, 0);
		}
		// The fallen photo: open, close, open again to zoom to its date, then close.
		tap(320, 240);
		tap(320, 240);
		tap(320, 240);
		advance(3.0f);
		tap(320, 240);
		String date = ((CCLabelAtlas) field(r, "birthday")).getString();
		// The year is the text after the last '/' of the birthday label, and the age typed is the
		// current year minus it.
		int year = Integer.parseInt(date.substring(date.lastIndexOf('/') + 1));
		tap(440, 490);
		keyIn("" + (Calendar.getInstance().get(Calendar.YEAR) - year));
		advance(0.6f);
		assertEntersNextRoom(67);
	}

	@Test
	public void room68UsbSushi() throws ReflectiveOperationException {
		RoomGameLayer r = playRoom(68);
		List<CCSprite> sushi = field(r, "sushiList");
		List<Integer> kinds = field(r, "sushiNumList");
		CGPoint usb = null;
		// Watches for up to 600 frames of 0.1 s, 60 s in all, for a sushi of kind 8 or higher
		// between x 100 and 540; if none appears, usb stays null.
		for (int frame = 0; usb == null && frame < 600; frame++) {
			advance(0.1f);
			for (int i = 0; i < sushi.size(); i++) {
				CGPoint at = Util.getPos(sushi.get(i));
				if (kinds.get(i) >= 8 && at.x > 100 && at.x < 540) {
					usb = at;
				}
			}
		}
		tap(usb.x, usb.y);
		tap(536, 226); // opens the PC
		tap(80, 69);
		tap(536, 226); // plugs the USB stick in
		tap(536, 226); // shows the screen
		advance(1.1f);
		// The password is read from the label on the PC screen once it shows.
		String password = ((CCLabelAtlas) field(r, "password")).getString();
		tap(320, 700);
		tap(460, 510);
		keyIn(password);
		advance(0.6f);
		assertEntersNextRoom(68);
	}

	@Test
	public void room69FourDolls() {
		playRoom(69);
		// Wake all four so that they are awake at once (doll 1 stays awake only 0.1 s), then
		// knock them out in the same order.
		float[] order = { 90, 395, 547.5f, 242.5f };
		for (float x : order) {
			tap(x, 300);
			advance(0.1f);
		}
		// All four are knocked out with no time between taps, while they are still awake together.
		for (float x : order) {
			tap(x, 300);
		}
		tap(316, 460);
		advance(0.6f);
		assertEntersNextRoom(69);
	}

	/** A doll knocked out of order fails the room: the screen fades out once, then the room starts again. */
	@Test
	public void room69WrongDollFadesOutAndRetries() {
		RoomGameLayer r = playRoom(69);
		for (float x : new float[] { 90, 395, 547.5f, 242.5f }) {
			tap(x, 300);
			advance(0.1f);
		}
		tap(395, 300); // the second doll woken, not the first
		advance(2.4f);
		// An opacity above 200 of 255 shows the fade-out is nearly complete after 2.4 s.
		assertTrue(r.fadeInBG.getOpacity() > 200);
		advance(0.3f);
		assertEquals(69, room().room);
		assertNotSame(r, room());
	}

	@Test
	public void room70ButtonsLeadToTheClearScreenWhoseHomeReturnsToTitle() {
		playRoom(70);
		tap(530, 480); // opens the panel of seven buttons, 70 wide and 68 apart
		int[] presses = { 3, 2, 1, 1, 4, 2, 1 };
		for (int i = 0; i < 7; i++) {
			for (int n = 0; n < presses[i]; n++) {
				// Button i is tapped at x 80 + 68i, presses[i] times: button 3, at x 284, gets one
				// tap.
				tap(80 + 68 * i, 720);
			}
		}
		tap(316, 460);
		advance(0.6f);
		enterDoor();
		assertTrue(room() instanceof Room71GameLayer);
		// Level 70 is saved once the clear screen is reached.
		assertEquals(70, savedLevel());
		tap(320, 373);
		advance(0.1f);
		// After Home, the running scene is the title scene.
		assertSame(TitleScene.getScene(), CCDirector.sharedDirector().getRunningScene());
	}
}
