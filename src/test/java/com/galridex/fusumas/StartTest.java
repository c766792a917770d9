/*
 * Tests the title screen. It shows Start on a fresh install and Continue when a level is saved,
 * and Continue leads to the room after the saved one. A further test checks that destroying the
 * activity leaves no refresh messages pending.
 */
package com.galridex.fusumas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.galridex.fusumas.game.Room5GameLayer;
import com.galridex.fusumas.scene.TitleScene;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

/** The start job: the activity runs the engine to the title screen. */
public class StartTest extends GameTestBase {
	private static CCNode startButton() {
		// Start is the menu's first child and Continue the second; only one of them is visible at
		// a time.
		return TitleScene.getInstance().MAINMENU.getChildren().get(0);
	}

	private static CCNode continueButton() {
		return TitleScene.getInstance().MAINMENU.getChildren().get(1);
	}

	@Test
	public void freshInstallShowsStartNotContinue() {
		launch();
		assertSame(TitleScene.getScene(), CCDirector.sharedDirector().getRunningScene());
		assertTrue(startButton().getVisible());
		assertFalse(continueButton().getVisible());
	}

	@Test
	public void savedProgressShowsContinueThatPlaysTheNextRoom() {
		saveLevel(4);
		launch();
		assertFalse(startButton().getVisible());
		assertTrue(continueButton().getVisible());
		// Continue's place in base units; with level 4 saved, it plays room 5.
		tap(320, 580);
		advance(0.1f);
		assertTrue(room() instanceof Room5GameLayer);
	}

	@Test
	public void closingTheGameStopsItsRefresh() throws ReflectiveOperationException {
		launch();
		// The whole lifecycle down to destroy, then two seconds of Looper time, so any redraw
		// message still queued would have been posted by then.
		controller.pause().stop().destroy();
		advance(2);
		// The redraw handler is private to the activity, so field reads it by reflection.
		assertFalse(GameTestBase.<Handler>field(activity, "mRedrawHandler").hasMessages(0));
	}
}
