/*
 * Runs a dog room: a stroke that begins on the dog's head area and ends off it makes the dog play
 * a two-frame bark, and the fifth counted bark opens the door. ccTouchesBegan marks whether the
 * stroke started on the head, and ccTouchesEnded decides whether to animate and checks the count.
 * dogAnimation and setfinishAnimation form a busy flag, so strokes made while the animation runs
 * are ignored and not counted. createGame loads the dog frames into the shared frame cache, where
 * dogAnimation later looks them up by name.
 */
package com.galridex.fusumas.game;

import android.view.MotionEvent;

import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Room17GameLayer extends RoomGameLayer {

	private static int DOG_X = 520;
	private static int DOG_Y = 280;

	private CCSpriteSheet dogAniSpriteSheet;

	private CCSprite myDog;

	/**
	 * Number of barks that actually started. Only dogAnimation raises it, and it jumps to 6 when
	 * the door opens so the opening fires once.
	 */
	private int countTouchDog;

	private Boolean finishAnimation;// 確認 Dog 動畫有沒有開始一次
									// ,只有在False的時候才會動畫,可以避免重複撥放
	private Boolean drag;// 用來確認是否從狗頭開始滑動

	@Override
	public void createGame() {
		super.createGame();
		room = 17;
		myTimeDuration = 0;
		myRoomNumber.setString("" + room);
		countTouchDog = 0;
		finishAnimation = false;
		drag = false;

		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("roomgame/doganimation-hd.plist");
		// PNG图片的Sprite Sheet
		dogAniSpriteSheet = CCSpriteSheet.spriteSheet("roomgame/doganimation-hd.png");
		addChild(dogAniSpriteSheet);

		setMyFloor("roomgame/obj_floor3-hd.png");
		setMyCeiling("roomgame/obj_ceiling4-hd.png");
		setMyWall("roomgame/obj_wall8-hd.png");
		setLeftFusuma("roomgame/obj_fusuma16_l-hd.png", DOOR_X, DOOR_Y);

		setDog();
	}

	public void setDog() {
		myDog = CCSprite.sprite("obj_dog1.png", true);
		myDog.setPosition(Util.pos(DOG_X, DOG_Y));
		addChild(myDog, Global.LAYER_UI + 5);
	}

	public void dogAnimation() {
		if (!finishAnimation) {
			Global.playEff(Global.EFF_LITTLE_DOG);

			finishAnimation = true;
			countTouchDog += 1;

			myDog.stopAllActions(); // 必須先清除正在執行的動畫

			ArrayList<CCSpriteFrame> readyFrames = new ArrayList<CCSpriteFrame>();
			// The frames play dog2 and then dog1 at 0.5 s each, so the animation ends back on the
			// resting frame.
			CCSpriteFrame frame2 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_dog2.png");
			CCSpriteFrame frame1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("obj_dog1.png");

			readyFrames.add(frame2);
			readyFrames.add(frame1);

			// 播放狗的動畫
			CCAnimation animateReady = CCAnimation.animation("dogani", 0.5f, readyFrames);
			// The callback runs after the one-second animation and clears finishAnimation,
			// allowing the next bark.
			myDog.runAction(CCSequence.actions(CCAnimate.action(animateReady, false),
					CCCallFunc.action(this, "setfinishAnimation")));
		}
	}

	public void setfinishAnimation() {
		finishAnimation = false;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		if (onTouchHead(myDog, touchLocation) && !(gameClear)) {
			drag = true;

		}

		touchEnterNextRoomArea(touchLocation);
		return super.ccTouchesBegan(event);
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return super.ccTouchesMoved(event);
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		if (drag) {
			if (!(gameClear)) {
				// A release that is still on the head counts as a tap, not a stroke, and does
				// nothing.
				if (!onTouchHead(myDog, touchLocation)) {
					dogAnimation();
				}
			}
		}

		// Checked on every release, not only after strokes; the count reaches 5 only through
		// dogAnimation.
		if ((countTouchDog == 5) && !(gameClear)) {
			countTouchDog = 6;
			Global.playEff(Global.EFF_BIG_DOG);
			openDoor();

		}

		// Cleared on every release, so each stroke must start on the head again.
		drag = false;
		return super.ccTouchesEnded(event);
	}

	static public Boolean onTouchHead(CCSprite sp, CGPoint pt) {

		Boolean res = false;

		// 获取某个点相对于精灵的坐标
		CGPoint nodeClickPos = sp.convertToNodeSpace(pt);

		// Rect in the sprite's node space: x from 0 to width/2, y from height/3 to 4·height/3. For
		// a 120×90 sprite it accepts x 0 to 60 and y 30 to 120.
		CGRect spriteBb = CGRect.make(0, sp.getContentSize().height / 3, sp.getContentSize().width / 2,
				sp.getContentSize().height);// 設立可以點的範圍
		if (CGRect.containsPoint(spriteBb, nodeClickPos)) {
			res = true;
		}
		return res;
	}

	public void tick(float dt) {
		super.tick(dt);
	}

}
