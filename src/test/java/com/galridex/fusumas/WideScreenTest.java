/*
 * Checks the side margins on a 480 x 640 screen. The test computes the pixel where a base point
 * stands on the centred title and sends raw touches there. Room select must open, which it does
 * only if the title's touch mapping subtracts the same margin that the drawing adds.
 */
package com.galridex.fusumas;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.galridex.fusumas.scene.RoomSelectScene;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A screen wider than 2:3 (480 x 640 pixels): the base height is fitted to the screen and the
 * base width stands centred between side margins. Only the title and room select are used, as
 * the rooms keep their button heights from the screen the class first loaded on.
 */
@Config(qualifiers = "w480dp-h640dp-mdpi")
public class WideScreenTest extends GameTestBase {
	@Test
	public void theGameStandsCentredBetweenSideMargins() {
		launch();
		// Fitted by height: 640 / 960 = 0.667 pixels per base unit, so the base width spans 426.7
		// pixels. That leaves (480 - 426.7) / 2 = 26.7 pixels on each side.
		float scale = 640 / 960f;
		float left = (480 - 640 * scale) / 2;
		// Near the right end of Select room (base x 100-300, y 470-540): only the centred title has
		// the button under this pixel.
		float px = left + 290 * scale, py = 640 - 505 * scale;
		// px = 26.7 + 193.3 = 220 and py = 640 - 336.7 = 303.3. Back through baseLoc, x is 220 *
		// 1.5 - 40 = 290, inside the button. Without the margin it would be 330, outside it.
		touchPixel(MotionEvent.ACTION_DOWN, px, py);
		touchPixel(MotionEvent.ACTION_UP, px, py);
		advance(0.1f);
		assertTrue(runningScene().getChildren().get(0) instanceof RoomSelectScene);
	}
}
