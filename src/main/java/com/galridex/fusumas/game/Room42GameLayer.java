/*
 * Sets up room 42, where the door opens when the player presses the device volume keys in the
 * order shown by six plus and minus buttons: up, up, down, up, down, down. tick polls the music
 * stream volume each frame, compares the direction of each change with CheckArray at the current
 * step, and advances or resets counter. The button sprites are only a picture; touches go to the
 * next-room check and the base class.
 */
package com.galridex.fusumas.game;

import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;

import com.galridex.fusumas.Fusumas;
import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Room42GameLayer extends RoomGameLayer {	
	
	public Room42GameLayer() {
		// Expected volume sequence: 1 = up, 0 = down
		for (int i = 0; i < MAXBTN; i++) {
			// Field initialisers run before this body and MAXBTN is static, so CheckArray already
			// holds six zeros; setting indexes 0, 1 and 3 gives 1,1,0,1,0,0.
			if (i==0 || i==1 || i==3)
				CheckArray[i] = 1;
		}		
	}
	AudioManager audio;
	private int lastVolume, counter;
	private int [] CheckArray = new int [MAXBTN];
	private CCSprite [] button;
	private static int MAXBTN = 6;
	
	public void createGame() {
		super.createGame();
		room = 42;

		myRoomNumber.setString(room+"");
        
		audio = (AudioManager)Fusumas.getInstance().getSystemService(Context.AUDIO_SERVICE);
	    // lastVolume is the baseline for spotting changes; a level of 15 or more is lowered to 10
	    // before play.
	    lastVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	    if(lastVolume >= 15){
	    	lastVolume = 10;
	    	audio.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, AudioManager.FLAG_PLAY_SOUND);
	    }
	    
        
		// Set Floor	
        setMyFloor("roomgame/obj_floor2-hd.png");

        // Set Ceiling
        setMyCeiling("roomgame/obj_ceiling2-hd.png");

        // Set Wall
        setMyWall("roomgame/obj_wall2-hd.png");

        setLeftFusuma("roomgame/obj_fusuma63_l-hd.png", DOOR_X, DOOR_Y);
        setBtn();
	}
	
	private void setBtn() {
		
		button = new CCSprite[MAXBTN];
		button[0] = CCSprite.sprite("roomgame/obj_plus-hd.png");
		button[1] = CCSprite.sprite("roomgame/obj_plus-hd.png");
		button[2] = CCSprite.sprite("roomgame/obj_minus-hd.png");
		button[3] = CCSprite.sprite("roomgame/obj_plus-hd.png");
		button[4] = CCSprite.sprite("roomgame/obj_minus-hd.png");
		button[5] = CCSprite.sprite("roomgame/obj_minus-hd.png");
		button[0].setPosition(Util.pos(480, 600));
		button[1].setPosition(Util.pos(584, 532));
		button[2].setPosition(Util.pos(536, 508));
		button[3].setPosition(Util.pos(550, 442));
		button[4].setPosition(Util.pos(512, 410));
		button[5].setPosition(Util.pos(572, 326));
		for (int i = 0; i < MAXBTN; i++) 
			addChild(button[i], Global.LAYER_UI + 5);	
		
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		touchEnterNextRoomArea(touchLocation);
	    return super.ccTouchesBegan(event);
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
	    return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return super.ccTouchesEnded(event);
	}
	
	public void tick(float dt) {

		super.tick(dt);
		if(!gameFinish){
			int newVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Any change between two frames counts as one press whatever its size, so going from 4
			// to 6 is a single up.
			float diff = newVolume - lastVolume;
			if(newVolume != lastVolume){
				if(diff > 0){
					// A press in the expected direction advances counter; a wrong one resets it to
					// 0 without counting itself as step one, so at step 2 (expects down) an up
					// goes to 0, not 1.
					if(CheckArray[counter]==1)
						counter++;
					else
						counter = 0;
				    Global.playEff(Global.EFF_BUTTON);	
				}
				else if(diff < 0){
					if(CheckArray[counter]==0)
						counter++;
					else
						counter = 0;
					Global.playEff(Global.EFF_BUTTON);
				}
				// Moving the baseline means each change is seen exactly once.
				lastVolume = newVolume;
				// The sequence has one step per button. Setting gameFinish stops polling once the
				// door opens.
				if(counter==MAXBTN&&!gameClear){
					// counter is tested as soon as it reaches 6 and reset here, so CheckArray is
					// never read at index 6.
					onDoorOpen();
					gameFinish = true;
					counter = 0;
				}
			}
		}
		
	}

}
