/*
 * Tests the controls every room shares, played in rooms 3 and 27. Retry restarts a room after its
 * fade, and Home returns to the title. A picked item fills slot 0 and toggles selection on tap.
 * The calculator pad keeps a limited number of digits, clears, and opens the door only on its
 * code, after which the door leads on and the level is saved.
 */
package com.galridex.fusumas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galridex.fusumas.GameTestBase;
import com.galridex.fusumas.Util;
import com.galridex.fusumas.scene.TitleScene;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

/** The controls every room shares: Retry, Home, the item bar and the calculator pad. */
public class RoomControlsTest extends GameTestBase {
	@Test
	public void retryRestartsTheRoomAndHomeReturnsToTheTitle() {
		RoomGameLayer r = playRoom(3);
		// The centre of a 76-high button hanging from the top edge's row.
		int buttonY = RoomGameLayer.HOME_Y - 100 - 38;
		tap(130, 220); // lifts the cushion
		tap(130, 200); // takes the card
		// Retry sits on the left end of that row; the card is taken first so that the retry can be
		// seen to empty the slot.
		tap(40, buttonY);
		advance(0.5f);
		assertSame(r, room());
		// At 0.5 s the fade is under way and the old layer is still running.
		assertTrue(r.fadeInBG.getOpacity() > 0);
		advance(0.7f);
		// By 1.2 s a new layer has been built for the same room, with the item slots empty.
		assertNotSame(r, room());
		assertEquals(3, room().room);
		assertNull(room().itemBox[0]);

		// Home sits at the right end of the same row.
		tap(600, buttonY);
		advance(0.1f);
		assertSame(TitleScene.getScene(), CCDirector.sharedDirector().getRunningScene());
	}

	@Test
	public void pickedItemShowsInItsSlotAndTapsSelectIt() {
		RoomGameLayer r = playRoom(3);
		tap(130, 220);
		tap(130, 200);
		CGPoint slot = Util.getPos(r.itemBox[0]);
		// Slot 0's centre in base units; the taps below use it.
		assertEquals(80, slot.x, 0);
		assertEquals(69, slot.y, 0);
		tap(80, 69);
		assertEquals(RoomGameLayer.SELECTITEM1, r.itemSelected);
		assertTrue(r.itemBoxOnBG[0].getVisible());
		tap(80, 69);
		assertEquals(RoomGameLayer.UNSELECTITEM, r.itemSelected);
		assertFalse(r.itemBoxOnBG[0].getVisible());
		tap(80, 69);
		// Tapping an empty slot deselects the item instead of selecting it.
		tap(320, 69); // an empty slot
		assertEquals(RoomGameLayer.UNSELECTITEM, r.itemSelected);
		assertFalse(r.itemBoxOnBG[0].getVisible());
	}

	@Test
	public void calculatorPadOpensTheDoorOnlyOnItsCode() {
		RoomGameLayer r = playRoom(27);
		tap(460, 510); // the reader
		assertTrue(r.myCalBG.getVisible());
		for (int i = 0; i < 9; i++) {
			tap(146, 380); // 1
		}
		// Nine taps of 1 leave eight digits, so the pad keeps at most eight.
		assertEquals(11111111, r.currentNumber);
		tap(146, 280); // C
		assertEquals(0, r.currentNumber);
		// A wrong code leaves the pad open and the room unsolved.
		keyIn("2500");
		advance(0.6f);
		assertFalse(r.gameClear);
		assertTrue(r.myCalBG.getVisible());
		tap(146, 280);
		// C clears the wrong code before the right one is keyed.
		keyIn("2501");
		advance(0.6f);
		assertTrue(r.gameClear);

		tap(320, 472);
		advance(0.5f);
		assertSame(r, room());
		// The door leads on after the same fade as Retry.
		assertTrue(r.fadeInBG.getOpacity() > 0);
		advance(0.7f);
		assertEquals(28, room().room);
		assertEquals(27, savedLevel());
	}
}
