// Stand-in for the cocos2d-android engine (outside code no registry serves): a node that covers
// the window and can take touches (a standard delegate while running with touch enabled) and
// the accelerometer (the SensorManager's values as they are, while running and enabled).
package org.cocos2d.layers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDelegateProtocol;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCLayer extends CCNode implements CCTouchDelegateProtocol {
	/** Kept for the game's settings; events come as the SensorManager sends them. */
	protected float accelerometerUpdateRate;
	private boolean isTouchEnabled;
	private boolean isAccelerometerEnabled;
	private SensorEventListener accelerometerListener;

	public CCLayer() {
		isRelativeAnchorPoint = false;
		anchorPoint = CGPoint.make(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
	}

	public void setIsTouchEnabled(boolean enabled) {
		if (isTouchEnabled != enabled) {
			isTouchEnabled = enabled;
			if (isRunning) {
				if (enabled) {
					registerWithTouchDispatcher();
				} else {
					CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
				}
			}
		}
	}

	public void setIsAccelerometerEnabled(boolean enabled) {
		if (isAccelerometerEnabled != enabled) {
			isAccelerometerEnabled = enabled;
			if (isRunning) {
				listenToAccelerometer(enabled);
			}
		}
	}

	public boolean isAccelerometerEnabled() {
		return isAccelerometerEnabled;
	}

	private void listenToAccelerometer(boolean listen) {
		SensorManager manager = (SensorManager) CCDirector.sharedDirector().getActivity()
				.getSystemService(Context.SENSOR_SERVICE);
		if (listen && accelerometerListener == null) {
			accelerometerListener = new SensorEventListener() {
				public void onSensorChanged(SensorEvent event) {
					if (isRunning && isAccelerometerEnabled) {
						ccAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
					}
				}

				public void onAccuracyChanged(Sensor sensor, int accuracy) {
				}
			};
			manager.registerListener(accelerometerListener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
		} else if (!listen && accelerometerListener != null) {
			manager.unregisterListener(accelerometerListener);
			accelerometerListener = null;
		}
	}

	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
	}

	@Override
	public void onEnter() {
		if (isTouchEnabled) {
			registerWithTouchDispatcher();
		}
		if (isAccelerometerEnabled) {
			listenToAccelerometer(true);
		}
		super.onEnter();
	}

	@Override
	public void onExit() {
		if (isTouchEnabled) {
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		}
		if (isAccelerometerEnabled) {
			listenToAccelerometer(false);
		}
		super.onExit();
	}

	/** The layer's began claims the touch, so that a targeted layer gets its moved and ended. */
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}
}
