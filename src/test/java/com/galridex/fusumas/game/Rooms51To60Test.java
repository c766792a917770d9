/*
 * Plays rooms 51 to 60 through taps, drags, tilts, a wheel dialog, a text field and circular moves
 * on a valve, each test checking that the door leads to the next room. The ring's grab point in
 * room 52 is worked out from the sprite's size, and the valve path in room 59 comes from the
 * enlarged valve's centre and radius. Room 60 also checks that the door stays shut while the
 * hagoita rests just off its hollow.
 */
package com.galridex.fusumas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.galridex.fusumas.GameTestBase;
import com.galridex.fusumas.R;
import com.galridex.fusumas.Util;

import kankan.wheel.widget.WheelView;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class Rooms51To60Test extends GameTestBase {

	@Test
	public void room51StarOnTheTreeAndLightsOn() {
		playRoom(51);
		tap(510, 600); // key from the tree top
		tap(80, 69);
		tap(180, 240); // the key opens the safe
		tap(150, 190); // the star inside
		tap(200, 69);
		tap(510, 600); // star on the tree top
		tap(520, 190); // switch: its zoom opens
		tap(320, 480); // switched on in the zoom
		advance(1.6f);
		assertEntersNextRoom(51);
	}

	@Test
	public void room52PullOfFourHundredUnitsTopplesTheFusuma() throws ReflectiveOperationException {
		playRoom(52);
		tap(400, 222); // hook
		tap(80, 69);
		// The ring is drawn 30 in from its image's left edge and 40 down from its top.
		CCSprite ring = field(room(), "myRing");
		// The sprite's centre minus half its width gives its left edge, and 30 in from that edge
		// is the ring.
		float x = Util.getPos(ring).x - ring.getContentSize().width / 2 + 30;
		float y = Util.getPos(ring).y + ring.getContentSize().height / 2 - 40;
		drag(x, y, x, y - 370); // 370 units (416 px on this screen): short of the pull
		assertFalse(room().gameClear);
		// A 410-unit pull passes the 400 needed, and no time is advanced before the check.
		drag(x, y, x, y - 410);
		assertEntersNextRoom(52);
	}

	@Test
	public void room53LettersWAndVOpenTheDoor() {
		playRoom(53);
		tap(130, 500);
		advance(0.1f);
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView left = dialog.findViewById(R.id.left);
		WheelView right = dialog.findViewById(R.id.right);
		turnWheel(left, false, 4); // "?" back to W
		turnWheel(right, false, 5); // "?" back to V
		// Confirms both wheels at once.
		dialog.findViewById(R.id.wheel_enter).performClick();
		advance(0.7f);
		assertEntersNextRoom(53);
	}

	@Test
	public void room54ShakeWhileHoldingTheRightKadomatsu() {
		playRoom(54);
		// The touch on the right kadomatsu stays held through all four tilts and is released only
		// after one more frame.
		down(540, 420);
		tilt(6, -9, 0);
		tilt(-6, -9, 0);
		tilt(6, -9, 0);
		tilt(-6, -9, 0);
		advance(0.05f);
		up(540, 420);
		advance(0.5f);
		tap(320, 220); // the key where it landed
		tap(80, 69);
		tap(460, 510); // keyhole
		advance(0.6f);
		assertEntersNextRoom(54);
	}

	@Test
	public void room55MaskOnTheSleepingMan() {
		playRoom(55);
		tap(320, 623); // the screen on: the man wakes in 1 s unless masked first
		drag(120, 500, 520, 500); // yukata onto the right hanger
		tap(120, 500); // the mask under it
		tap(80, 69);
		tap(320, 356);
		advance(7f); // the door open, and long past the wake-up time
		assertEntersNextRoom(55);
	}

	@Test
	public void room56LiftToTheEighthFloor() {
		playRoom(56);
		tap(440, 480); // the dummy button first: a touch outside the door
		for (int i = 0; i < 8; i++) {
			// Eight upward drags of 120 units, each followed by 0.3 s, take the lift up one floor
			// each.
			drag(320, 600, 320, 480);
			advance(0.3f);
		}
		tap(320, 472);
		advance(0.6f);
		assertEntersNextRoom(56);
	}

	@Test
	public void room57ManualCodeStopsTheFusuma() {
		Room57GameLayer r = (Room57GameLayer) playRoom(57);
		tap(130, 270); // cover: the panel
		tap(190, 454); // lower mode row: a text field
		advance(0.3f);
		// The text goes straight into the room's EditText once 0.3 s has let the field appear.
		r.editText.setText("6 2 66 88 2 555");
		tap(320, 350); // Enter
		tap(316, 460);
		advance(0.6f);
		assertEntersNextRoom(57);
	}

	@Test
	public void room58CodeThirtySixOnThePad() {
		playRoom(58);
		tap(460, 510); // reader: the pad
		keyIn("36");
		advance(1.1f);
		assertEntersNextRoom(58);
	}

	/**
	 * One turn and an eighth counter-clockwise round the enlarged valve (centre (320,430), r 150), in
	 * 15° steps: the lost angles leave it one 360° count, one drop of the water.
	 */
	private void turnValve() {
		// The touch starts at (469, 450), which is on the circle at 7.5°: 320 + 150 cos 7.5° ≈ 469
		// and 430 + 150 sin 7.5° ≈ 450.
		down(469, 450);
		for (int k = 0; k <= 27; k++) {
			// k runs 0 to 27, 28 points at 7.5°, 22.5°, and so on up to 352.5°; k % 24 then wraps
			// the last four back to 7.5°, 22.5°, 37.5° and 52.5°, sweeping a full circle plus 45°.
			double a = Math.toRadians(7.5 + 15 * (k % 24));
			move((float) (320 + 150 * Math.cos(a)), (float) (430 + 150 * Math.sin(a)));
		}
		// The release at (377, 569) is on the same circle at about 67.5°, one 15° step past the
		// last move.
		up(377, 569);
		advance(1.1f);
	}

	@Test
	public void room59TiltInTheHandleAndDrainTheWater() {
		playRoom(59);
		tilt(-5, 0, 9.8f); // the handle rolls in
		advance(1.6f);
		tap(160, 300);
		tap(80, 69);
		tap(460, 470); // fitted on the wall valve
		tap(460, 470); // the enlarged valve
		// Twelve valve turns, each adding one count.
		for (int i = 0; i < 12; i++) {
			turnValve();
		}
		assertEntersNextRoom(59);
	}

	@Test
	public void room60HagoitaLevelledOnItsHollow() {
		playRoom(60);
		tap(320, 440); // mikan
		tap(80, 69);
		tap(472, 576); // on the shelf
		drag(470, 220, 20, 220); // table pushed left
		tilt(5, 0, 9.8f); // the hagoita slides left at 250 units/s from x 570
		advance(1.28f);
		tilt(0, 0, 9.8f); // level at x 251, just off the hollow (230-250)
		advance(0.3f);
		assertEquals(RoomGameLayer.DOOR_X, Util.getPos(room().myMoveLeftFusuma).x, 0); // the door stays shut
		tilt(5, 0, 9.8f);
		// 0.05 s more at 250 units/s moves the hagoita about 12.5 units left, from 251 to the 238
		// noted below.
		advance(0.05f);
		tilt(0, 0, 9.8f); // level on the hollow, x 238
		advance(0.6f);
		assertEntersNextRoom(60);
	}
}
