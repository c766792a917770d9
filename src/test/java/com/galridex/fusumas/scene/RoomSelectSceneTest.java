/*
 * Drives the room select layer the way a player would, after storing a saved level and launching
 * the app, and checks three things: what each floor page shows, how swipes turn the pages and
 * where room taps lead. openFromTitle must run first, because currentPage, cells, firstRoomShown
 * and dotX all read the RoomSelectScene instance. currentPage gives null until some
 * UIRoomSelectMenu child has isCurrentMenu set. cells turns the current page into one letter per
 * menu item, read from texture paths, so a whole page is checked with a single string comparison.
 * Time moves on only through advance, which follows each tap or drag before anything is read.
 */
package com.galridex.fusumas.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galridex.fusumas.GameTestBase;
import com.galridex.fusumas.Util;
import com.galridex.fusumas.game.Room5GameLayer;
import com.galridex.fusumas.game.Room6GameLayer;
import com.galridex.fusumas.ui.UIRoomSelectMenu;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

/** The room select screen as the title's Select room button opens it. */
public class RoomSelectSceneTest extends GameTestBase {
	/**
	 * Fails at the assertSame when the tap does not bring up the select layer. This way the later
	 * helpers never read a missing page.
	 */
	private void openFromTitle(int savedLevel) {
		saveLevel(savedLevel);
		launch();
		tap(200, 505);
		advance(0.1f);
		assertSame(RoomSelectScene.getInstance().getParent(), runningScene());
	}

	/**
	 * Several pages are children at the same time, and only the one flagged isCurrentMenu counts.
	 * It returns null when none is flagged, and then cells and firstRoomShown throw a
	 * NullPointerException.
	 */
	private static UIRoomSelectMenu currentPage() {
		for (CCNode child : RoomSelectScene.getInstance().getChildren()) {
			if (child instanceof UIRoomSelectMenu && ((UIRoomSelectMenu) child).isCurrentMenu) {
				return (UIRoomSelectMenu) child;
			}
		}
		return null;
	}

	/** Each cell of the current page, in order: C cleared, O open, L locked. */
	private static String cells() {
		StringBuilder cells = new StringBuilder();
		// Items are read in child order across every CCMenu of the page. For a saved level of 4
		// that gives four C, one O for room 5 and L for the other fifteen.
		for (CCNode page : currentPage().getChildren()) {
			if (page instanceof CCMenu) {
				for (CCNode item : page.getChildren()) {
					cells.append(cell(currentPage(), (CCMenuItemImage) item));
				}
			}
		}
		return cells.toString();
	}

	private static char cell(UIRoomSelectMenu page, CCMenuItemImage item) {
		// The lock texture is checked first. Otherwise the sprite placed at exactly the item's
		// position decides the letter. If no sprite sits at distance 0, the cell reads '?' and the
		// string comparison fails.
		if (item.getNormalImage().getTexture().getPath().contains("room_lock")) {
			return 'L';
		}
		for (CCNode sprite : page.getChildren()) {
			if (sprite instanceof CCSprite && CGPoint.ccpDistance(sprite.getPosition(), item.getPosition()) == 0) {
				return ((CCSprite) sprite).getTexture().getPath().contains("room_clear") ? 'C' : 'O';
			}
		}
		return '?';
	}

	/**
	 * Returns the texture path of the first item in the first CCMenu on the current page, or null
	 * when the page has no menu.
	 */
	private static String firstRoomShown() {
		for (CCNode page : currentPage().getChildren()) {
			if (page instanceof CCMenu) {
				return ((CCMenuItemImage) page.getChildren().get(0)).getNormalImage().getTexture().getPath();
			}
		}
		return null;
	}

	private static float dotX() {
		return Util.getPos(RoomSelectScene.getInstance().myUIRoomSelectBackground.mySelection).x;
	}

	/**
	 * Drags 400 to the left along one row, then runs one second so the page change is over before
	 * anything is read.
	 */
	private void swipe() {
		drag(500, 470, 100, 470);
		advance(1f);
	}

	@Test
	public void showsSavedProgressAndHomeReturnsToTheTitle() {
		openFromTitle(4);
		assertEquals("CCCCOLLLLLLLLLLLLLLL", cells());
		tap(320, 48);
		advance(0.1f);
		assertSame(TitleScene.getScene(), runningScene());
	}

	@Test
	public void swipesTurnTheFloorsAndWrapAround() {
		openFromTitle(70);
		assertEquals(260, dotX(), 0);
		// Four swipes from the first page: three go on to the pages starting at rooms 21, 41 and
		// 61, and the fourth wraps back to the first.
		String[] firstRooms = { "room21", "room41", "room61", "room1-" };
		for (int i = 0; i < firstRooms.length; i++) {
			swipe();
			assertTrue(firstRoomShown().contains(firstRooms[i]));
			// The marker moves 40 per page, so for i = 0, 1, 2 the expected x is 300, 340, 380,
			// and for i = 3 it is back at the first page's 260.
			assertEquals(i < 3 ? 300 + 40 * i : 260, dotX(), 0);
		}
	}

	@Test
	public void lockedRoomDoesNothingAndAClearedRoomGoesOnThroughGotoGame() {
		openFromTitle(4);
		CCScene selectScene = runningScene();
		tap(240, 740); // room 6, locked
		advance(0.1f);
		// Tapping a locked room leaves the same scene object running.
		assertSame(selectScene, runningScene());
		tap(80, 740); // room 5, open
		advance(0.1f);
		CCScene roomScene = runningScene();
		assertTrue(room() instanceof Room5GameLayer);
		drag(316, 460, 316, 900); // lifts the fusuma
		tap(320, 380); // the doorway under it
		advance(1.2f);
		assertTrue(room() instanceof Room6GameLayer);
		// The next room comes with a new scene here, unlike Start on the title, where the scene
		// stays the same.
		assertNotSame(roomScene, runningScene());
		// Clearing room 5 raises the stored level from 4 to 5.
		assertEquals(5, savedLevel());
	}
}
