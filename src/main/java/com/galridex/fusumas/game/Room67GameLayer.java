/*
 * Runs a room where eight swings of the device reveal a photo. Tapping the photo opens a framed
 * view; a later tap pans across the full image until a date label appears, built from today's day
 * and month and a random year. setDate stores the current year minus that year in the inherited
 * finalNumber, and calculator touches reach checkTouchCalculator only once calcEnable is set.
 * ccTouchesBegan and the accelerometer handler write the Boolean flags, and tick reads them each
 * frame to show or hide the frame, photo and label and to advance the pan.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import java.util.Calendar;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Room67GameLayer extends RoomGameLayer {  
	
	private  CCSprite myR67Background;
	private  CCLabelAtlas birthday ;
	private  CCSprite defaultPhoto;
	private  CCSprite feltPhoto;
	private  CCSprite fullPhoto;
	private  CCSprite photo;
	private  CCSprite photoFrame;
	private  int day;
	private  int month;
	private  int year;
	private  int randomYear;
	/**
	 * These Boolean wrappers are all set in setRoom before any handler reads them.
	 */
	private  Boolean zoomFlag;
	private  Boolean calcEnable;
	private  Boolean photoFlag;
	private  Boolean photoFirstClicked;
	private  Boolean zoomEnd;
	/**
	 * zoomLimit is the pan range in texture units, and zoomValue is the current horizontal offset
	 * into the full photo. photoSizeY is the photo's shown height at a width of 280.
	 */
	private float zoomLimit;
	private float zoomValue;
	private float photoSizeY;
	/**
	 * Counted swings of the x axis; eight reveal the felt photo.
	 */
	private int shake;
	private Boolean shaking;
	
	// 遊戲初始物件設置
	public void createGame()	{
		super.createGame();
		room = 67;
		myTimeDuration = 0;
		myRoomNumber.setString(String.valueOf(room));  
		
		setMyFloor("roomgame/obj_floor3-hd.png");
		setMyCeiling("roomgame/obj_ceiling4-hd.png");
		setMyWall("roomgame/obj_wall8-hd.png");
		setLeftFusuma("roomgame/obj_fusuma9_l-hd.png",DOOR_X,DOOR_Y);
		setRoom(); 
		   	   	
		if (!isAccelerometerEnabled()) {
			setIsAccelerometerEnabled(true);
			accelerometerUpdateRate = 0;
		}
	}
	private void setRoom()	{
		zoomFlag = false;
		calcEnable = false;
		photoFlag = false;
		photoFirstClicked = false;
		zoomEnd = false;
		shaking = false;
		shake = 0;
		setBg();
		setDate();
		setPhotoframe();
		setDefaultPhoto();
		setFeltPhoto();
		setFullPhoto();
		setPhoto();
		
		setCardReader();
		setCalculator();
		// setCardReader places keyCardReader first; this moves it 20 units left and down for this
		// room.
		keyCardReader.setPosition(Util.pos(CARDREADER_X-20,CARDREADER_Y-20));
	}
	
	// 設置背景
	private void setBg()	{	
		myR67Background = CCSprite.sprite("roomgame/obj_room67_bg-hd.png");
		myR67Background.setPosition(Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2-28));
		addChild(myR67Background,Global.LAYER_UI+40);
	}
	
	// 設置時間
	private void setDate()	{	
		final Calendar c = Calendar.getInstance();
		day = c.get(Calendar.DAY_OF_MONTH);
	    month = c.get(Calendar.MONTH)+1;
	    year = c.get(Calendar.YEAR);
		// The atlas starts at '/', so '/' and the digits 0–9 map to consecutive 18×22 cells; the
		// label stays empty until the pan ends.
		birthday = CCLabelAtlas.label("", "roomgame/obj_room67_datenumber-hd.png", 18, 22, '/');
		birthday.setPosition(Util.pos(Util.g_fBaseImageWidth/2+54,Util.g_fBaseImageHeight/2-185));
		birthday.setAnchorPoint(.5f, .5f);
		addChild(birthday,Global.LAYER_UI+58);
        // randomYear is 1941 plus Util.getRand(24), and finalNumber is the current year minus it.
        randomYear = Util.getRand(24)+1941;
        finalNumber = (year - randomYear);
	}
	
	// 設置相框
	private void setPhotoframe()	{	
		photoFrame = CCSprite.sprite("roomgame/obj_room67_frame_and_screen-hd.png");
		photoFrame.setPosition(Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2+70));
		addChild(photoFrame,Global.LAYER_UI+45);
		photoFrame.setVisible(false);
	}
	
	// 設置相片
	private void setDefaultPhoto()	{	
		defaultPhoto = CCSprite.sprite("roomgame/obj_room67_photograph_default-hd.png");
		defaultPhoto.setPosition(Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2+233));
		addChild(defaultPhoto,Global.LAYER_UI+41);
	}
	
	// 震動後出現相片
	private void setFeltPhoto()	{	
		feltPhoto = CCSprite.sprite("roomgame/obj_room67_photograph_felt-hd.png");
		feltPhoto.setPosition(Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2-240));
		addChild(feltPhoto,Global.LAYER_UI+41);
		feltPhoto.setVisible(false);
	}
	
	// 相片
	private void setFullPhoto()	{	
		fullPhoto = CCSprite.sprite("roomgame/obj_room67_photograph_full-hd.png");
		fullPhoto.setPosition(Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2+70));
		addChild(fullPhoto,Global.LAYER_UI+52);
		fullPhoto.setVisible(false);
	}
	
	// 相片
	private void setPhoto()	{	
		photo = CCSprite.sprite("roomgame/obj_room67_photograph_full-hd.png"); 													//取得圖片
		photo.setPosition(Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2-23));														//設定座標
		// Scaling by 280 over the texture width shows the whole photo 280 units wide; a 560-wide
		// texture gives scale 0.5, zoomLimit 280 and photoSizeY half its height.
		final float scale = 280/photo.getContentSize().width;														//圖片縮放比例
		final float scaleX =  scale;						//目標縮放比例X
		final float scaleY = scale;						//目標縮放比例Y
		zoomLimit = photo.getContentSize().width - 280;
		photoSizeY = photo.getContentSize().height * scale;

		photo.setScaleX(scaleX);
		photo.setScaleY(scaleY);
		addChild(photo,Global.LAYER_UI+56);
		photo.setVisible(false);
	}
	 	
	// 加速器觸碰回復
	public void ccAccelerometerChanged(float accelX,float accelY, float accelZ) {
    	// Once the felt photo is shown, calcEnable stops all further shake counting.
    	if(gameClear || gameOver || calcEnable)
    		return;
    	
    	super.ccAccelerometerChanged(accelX, accelY, accelZ);
 	    final float THRESHOLD = 5.0f;
 	        	    
 	    // Only alternating swings past ±5 count, so holding the device tilted adds one at most;
 	    // eight counts means four back-and-forth shakes.
 	    if (accelX > THRESHOLD && !shaking) {
		 	shaking = true;
		 	shake++;
		}
 		else if (accelX < -THRESHOLD && shaking) {
 			shaking = false;
		 	shake++;
		} 
 		if(shake >= 8)	{
 			feltPhoto();
 		}
	}
   
	@Override
	// 觸碰回復
	public boolean ccTouchesBegan(MotionEvent event)	{
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY()));
		
		if(gameFinish)		{
			if(Util.onTouchSprite(myMoveLeftFusuma,touchLocation))		{
				if(Util.getPos(myMoveLeftFusuma).x == DOOR_X) onDoorOpen();
			}
		}
	
		// The first tap on the felt photo opens the framed view, and a tap after the view has
		// closed starts the pan. While the view is open, a tap outside the photo closes it, except
		// while a pan is still running.
		if(photoFlag == false)	{
			if(feltPhoto.getVisible() == true && Util.onTouchSprite(feltPhoto,touchLocation)) {
				if(photoFirstClicked == true && zoomFlag == false)	{
					zoomFlag = true;
					zoomEnd = false;
				}
				photoFlag = true;
				photoFirstClicked = true;
			}
		}
		else	{
			if(Util.onTouchSprite(photo,touchLocation) == false)	
				if(zoomFlag == true)	{
					if(zoomEnd == true) photoFlag = false;
				}
				else
					photoFlag = false;
		}
		
		if(calcEnable == true)	{
			checkTouchCalculator(touchLocation);
		}
		
		touchEnterNextRoomArea(touchLocation);
		return super.ccTouchesBegan(event);
	}
	
	// 放大相片
    private void ZoomPhoto(float x,float y)	{
    	// Each step replaces photo with an unscaled sprite cut from fullPhoto's texture at (x, y),
    	// 280 wide and photoSizeY high, so it shows part of the image at full size and slides as x
    	// grows.
    	final CCTexture2D origTexture = fullPhoto.getTexture();
        CGRect rect = CGRect.make(x, y, 280, photoSizeY);
        removeChild(photo,false);
        photo = CCSprite.sprite(origTexture,rect);
        photo.setPosition(Util.pos(Util.g_fBaseImageWidth/2,Util.g_fBaseImageHeight/2-23));
        // Added one layer above the first photo, just under the date label at +58.
        addChild(photo,Global.LAYER_UI+57);
        photo.setVisible(true);
    }
	
	// 震動後顯示相片
 	private void feltPhoto()	{
 		defaultPhoto.setVisible(false);
 		feltPhoto.setVisible(true);
 		// Enables calculator touches and ends shake counting.
 		calcEnable = true;
	}
	
	// 每幀更新
	public void tick(float dt) {
		super.tick(dt);
		if(!gameFinish && !gameOver)	{
			if(photoFlag)	{
				photoFrame.setVisible(true);
				photo.setVisible(true);
				// The date label shows only after the pan has reached its end.
				if(zoomEnd)
					birthday.setVisible(true);
			}
			else	{
				photoFrame.setVisible(false);
				photo.setVisible(false);
				birthday.setVisible(false);
			}
		}
		
		// This block ignores gameFinish and gameOver, so a pan in progress keeps running after
		// either.
		if(zoomFlag)	{
		if(zoomValue >= zoomLimit){
			zoomValue = zoomLimit;
			// The fields are ints printed without padding, so day 5 and month 3 give 5/3/ followed
			// by the year.
			birthday.setString(String.format("%s/%s/%s",day,month,randomYear));
			zoomEnd = true;
		}
		else	{
			// Pans 100 texture units per second, capped at zoomLimit, with the y offset kept in
			// the 280-by-photoSizeY ratio; with zoomLimit 280 the pan ends after 2.8 s.
			zoomValue += 100*dt;
			if(zoomValue > zoomLimit) zoomValue = zoomLimit;
			final float zoomValueY = zoomValue * photoSizeY / 280;
			ZoomPhoto(zoomValue,zoomValueY);
		}
		}
	}	
}
