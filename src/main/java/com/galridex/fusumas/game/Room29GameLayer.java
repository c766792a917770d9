/*
 * Runs a room puzzle that opens when the player blows into the microphone for about five seconds
 * without a break. The recorder is started in createGame and polled once per tick through
 * isBlowing. While each poll reports blowing, tick counts countTime down from 5000 ms and lights
 * one of five buttons per second, and any quiet poll resets the countdown and darkens all the
 * buttons. When countTime reaches zero the recorder is released and the door opens; leaving
 * through home or retry releases it as well.
 */
package com.galridex.fusumas.game;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room29GameLayer extends RoomGameLayer {
	private CCSprite[] myGreenBtn;
	private AudioRecord ar;
	private int minSize;
	private short[] buffer;
	private boolean startCount;
	private int countTime;
	private boolean firstBlow;
	/**
	 * Zero until the first loud reading; after that it is the level later readings must exceed.
	 */
	private float blowThreshold;

	@Override
	public void createGame() {
		super.createGame();
		room = 29;
		myTimeDuration = 0;
		myRoomNumber.setString("" + room);
		myGreenBtn = new CCSprite[5];
		startCount = false;
		// Milliseconds of continuous blowing still needed; tick lowers it, and levelTimerCallback
		// restores 5000 on any quiet poll.
		countTime = 5000;
		firstBlow = true;
		blowThreshold = 0;

		setMyFloor("roomgame/obj_floor7-hd.png");
		setMyCeiling("roomgame/obj_ceiling5-hd.png");
		setMyWall("roomgame/obj_wall6-hd.png");
		setLeftFusuma("roomgame/obj_fusuma56_l-hd.png", DOOR_X, DOOR_Y);
		reorderChild(myMoveLeftFusuma, Global.LAYER_UI + 10);
		setTips("roomgame/obj_gaku1-hd.png", "roomgame/obj_room29_code_r-hd.png");
		setCardReader();
		setBtn();
		setMic();
	}

	private void setBtn() {
		for (int i = 0; i < 5; i++) {
			myGreenBtn[i] = CCSprite.sprite("roomgame/btn_green_off-hd.png");
			// The buttons step diagonally, from (60, 330) for i = 0 to (172, 594) for i = 4.
			myGreenBtn[i].setPosition(Util.pos(60 + 28 * i, 330 + 66 * i));
			addChild(myGreenBtn[i], Global.LAYER_UI + 5);
		}
	}

	private void setMic() {
		// 先取得最小buffer size
		minSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		ar = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize);
		// Holds one short per sample, sized to the minimum buffer length reported for 8 kHz mono
		// 16-bit input.
		buffer = new short[minSize];
		ar.startRecording();

	}

	private boolean isBlowing() {
		if (ar != null) {
			ar.read(buffer, 0, minSize);
			for (short s : buffer) {
				int blow_value = Math.abs(s);
				// Calibration step: the first reading above 5000, say 6000, fixes blowThreshold at
				// 4800 for every later call.
				if (firstBlow) {
					if (blow_value > 5000) {
						System.out.println("First Blow Value=" + blow_value);
						firstBlow = false;
						blowThreshold = blow_value * 0.8f;
						return true;
					}
					return false;
				} else {
					if (blow_value > blowThreshold) {
						System.out.println("Blow Value=" + blow_value);
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onHomeClicked(Object Sender) {
		if (ar != null) {
			// Stopping and nulling the recorder frees the microphone before leaving, and isBlowing
			// then returns false.
			ar.stop();
			ar.release();
			ar = null;
		}
		super.onHomeClicked(Sender);
	}

	@Override
	public void onRetryClicked(Object Sender) {
		if (ar != null) {
			ar.stop();
			ar.release();
			ar = null;
		}
		super.onRetryClicked(Sender);
	}

	private void levelTimerCallback() {
		if (isBlowing()) {
			startCount = true;
		} else {
			countTime = 5000;
			startCount = false;
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		touchEnterNextRoomArea(touchPoint);
		return super.ccTouchesBegan(event);
	}

	@Override
	public void tick(float dt) {
		super.tick(dt);
		levelTimerCallback();
		if (startCount && !gameFinish) {
			// The compound assignment truncates to int: at dt = 0.016 this subtracts 16.
			countTime -= 1000 * dt;
			// The countdown is lowered before this check, so the first blowing tick already lights
			// button 0 (5000 - 16 = 4984), and each further 1000 ms lights the next button.
			if (countTime > 4000 && countTime <= 5000) {
				myGreenBtn[0].setTexture(CCSprite.sprite("roomgame/btn_green_on-hd.png").getTexture());
			} else if (countTime > 3000 && countTime <= 4000) {
				myGreenBtn[1].setTexture(CCSprite.sprite("roomgame/btn_green_on-hd.png").getTexture());
			} else if (countTime > 2000 && countTime <= 3000) {
				myGreenBtn[2].setTexture(CCSprite.sprite("roomgame/btn_green_on-hd.png").getTexture());
			} else if (countTime > 1000 && countTime <= 2000) {
				myGreenBtn[3].setTexture(CCSprite.sprite("roomgame/btn_green_on-hd.png").getTexture());
			} else if (countTime > 0 && countTime <= 1000) {
				myGreenBtn[4].setTexture(CCSprite.sprite("roomgame/btn_green_on-hd.png").getTexture());
			} else {
				// Reached once countTime drops to zero or below; setting gameFinish stops both
				// branches, so this runs only once.
				gameFinish = true;
				keyCardReader.setTexture(CCSprite.sprite("roomgame/obj_room3_unlock-hd.png").getTexture());
				ar.stop();
				ar.release();
				ar = null;
				openDoor();
			}
		} else if (!startCount && !gameFinish) {
			for (int i = 0; i < 5; i++) {
				myGreenBtn[i].setTexture(CCSprite.sprite("roomgame/btn_green_off-hd.png").getTexture());
			}
		}
	}
}
