/*
 * Base class for the Robolectric tests. launch builds the Fusumas activity and adds an
 * accelerometer. advance idles the main Looper, which is what lets the game's frames run. The
 * touch helpers turn base points into pixels of the game view through Util's scales, which must be
 * set by a launch first. field reads private state for assertions. The class-wide qualifiers give
 * a 720 x 1280 screen, which is narrower than 2:3, so the scale is 1.125 and the side margin is 0.
 */
package com.galridex.fusumas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galridex.fusumas.game.RoomGameLayer;
import com.galridex.fusumas.scene.RoomGameScene;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Drives the game as a player does: launches Fusumas, lets time pass on the main Looper, and
 * touches the game's view at the screen pixels where base points (640 x 960 units) stand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class GameTestBase {
	protected ActivityController<Fusumas> controller;
	protected Fusumas activity;

	/** Saved progress, written before the game starts. */
	protected static void saveLevel(int level) {
		// commit writes synchronously, so the value is in place before launch reads it.
		preferences().edit().putInt("KEY_LEVEL", level).commit();
	}

	protected static int savedLevel() {
		return preferences().getInt("KEY_LEVEL", 0);
	}

	protected static android.content.SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Preferences",
				Context.MODE_PRIVATE);
	}

	/** Starts the app to its title screen. */
	protected void launch() {
		// Clears the static instance left by an earlier test in the same JVM, so the saved level
		// written for this test is the one read.
		MainData._instance = null;
		controller = Robolectric.buildActivity(Fusumas.class).setup();
		activity = controller.get();
		// The sensor is added after setup; tilt finds it again through getDefaultSensor.
		shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Lets the first frames run so that the title scene is running when launch returns.
		advance(0.1f);
	}

	private SensorManager sensorManager() {
		return (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
	}

	/** One accelerometer reading (m/s²) sent through the SensorManager. */
	protected void tilt(float x, float y, float z) {
		Sensor sensor = sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] { x, y, z }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	/** Plays room n as the title's Start does for room 1. */
	protected RoomGameLayer playRoom(int n) {
		launch();
		// Launches to the title first, then swaps in a room scene directly, skipping the menus.
		CCDirector.sharedDirector().replaceScene(RoomGameScene.scene());
		RoomGameScene.getInstance().createGame(n);
		Global.setStartFromTitle(true);
		advance(0.1f);
		return room();
	}

	protected static RoomGameLayer room() {
		return RoomGameScene.getInstance().myRoomGameLayer;
	}

	/** The scene the director runs. */
	protected static CCScene runningScene() {
		return CCDirector.sharedDirector().getRunningScene();
	}

	/** A private field of a room (or any object), looked up in its class and then its superclasses. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws ReflectiveOperationException {
		// The loop has no exit condition of its own: it either returns the value or rethrows
		// NoSuchFieldException once the top class has been searched.
		for (Class<?> type = owner.getClass();; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				if (type.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}

	protected static void advance(float seconds) {
		// Rounds to whole milliseconds, so 0.05 becomes 50 ms of Looper time in which frames and
		// handler messages run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	private View gameView() {
		// Relies on the game view being the first child of the content view's first child.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return layout.getChildAt(0);
	}

	private void touch(int action, float x, float y) {
		// Applies pos, then the scale, then flips y to top-left pixels. On 720 x 1280, base (320,
		// 472) becomes pixel (360, 1280 - 531 = 749). The game's convertToGL and baseLoc invert
		// this.
		touchPixel(action, (x + Util.g_nMargin_x) * Util.scaleX,
				CCDirector.sharedDirector().winSize().height - (y + Util.g_nMargin_y) * Util.scaleY);
	}

	/** One touch event at a screen pixel of the game's view (origin top-left). */
	protected void touchPixel(int action, float px, float py) {
		long now = SystemClock.uptimeMillis();
		// A fresh event per call, recycled once it has been dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
		gameView().dispatchTouchEvent(event);
		event.recycle();
	}

	protected void down(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	protected void move(float x, float y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	protected void up(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A short tap at a base point, with a frame after it. */
	protected void tap(float x, float y) {
		down(x, y);
		up(x, y);
		advance(0.05f);
	}

	/** A tap at a node's position. */
	protected void tapNode(CCNode node) {
		// getPos removes the margin that pos added, so tap gets back a base point.
		CGPoint at = Util.getPos(node);
		tap(at.x, at.y);
	}

	/** A drag in small steps from one base point to another. */
	protected void drag(float fromX, float fromY, float toX, float toY) {
		down(fromX, fromY);
		// Ten moves with 20 ms of frames between them, so the game sees a gradual drag rather than
		// a jump.
		int steps = 10;
		for (int i = 1; i <= steps; i++) {
			move(fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
			advance(0.02f);
		}
		up(toX, toY);
		advance(0.05f);
	}

	/** Keys the digits on the calculator pad (1-9 in three rows from y 380, 0 under 2), then E. */
	protected void keyIn(String digits) {
		for (char digit : digits.toCharArray()) {
			int d = digit - '0';
			// Digit d in 1-9 sits in column (d - 1) % 3 and row (d - 1) / 3. For 5: x = 146 + 170
			// * 1 = 316 and y = 380 + 100 * 1 = 480. 0 goes to (316, 280), beside C at (146, 280).
			tap(d == 0 ? 316 : 146 + 170 * ((d - 1) % 3), d == 0 ? 280 : 380 + 100 * ((d - 1) / 3));
		}
		// E, to the right of 0 in the bottom row.
		tap(486, 280);
	}

	/** Turns a dialog's letter wheel by taps, each one letter on (on its lower half) or back (upper half). */
	protected static void turnWheel(View wheel, boolean next, int times) {
		// View coordinates run from the top, so 0.75 of the height is the lower half.
		float y = wheel.getHeight() * (next ? 0.75f : 0.25f);
		for (int i = 0; i < times; i++) {
			long now = SystemClock.uptimeMillis();
			// A down and an up share one timestamp, so each pair is a single tap on the wheel.
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
				MotionEvent event = MotionEvent.obtain(now, now, action, wheel.getWidth() / 2f, y, 0);
				wheel.dispatchTouchEvent(event);
				event.recycle();
			}
		}
	}

	/** Taps the open door and waits for the fade; the next room then runs. */
	protected void enterDoor() {
		tap(320, 472);
		// 1.2 s covers the fade into the next room; RoomControlsTest sees the old layer at 0.5 s
		// and a new one by 1.2 s.
		advance(1.2f);
	}

	/** Enters the open door of room n and checks that room n + 1 runs and n is saved as done. */
	protected void assertEntersNextRoom(int n) {
		enterDoor();
		assertEquals("Room" + (n + 1) + "GameLayer", room().getClass().getSimpleName());
		// Entering room n records n as the last finished room.
		assertEquals(n, savedLevel());
	}
}
