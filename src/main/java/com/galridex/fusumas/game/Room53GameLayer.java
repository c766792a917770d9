package com.galridex.fusumas.game;

import android.content.DialogInterface;
import android.view.MotionEvent;

import com.galridex.fusumas.Fusumas;
import com.galridex.fusumas.Global;
import com.galridex.fusumas.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * Room 53: the frame on the wall shows "Z Y X ? ? U". Tapping the board opens a dialog of two
 * letter wheels; entering the two missing letters, W and V, opens the door.
 */
public class Room53GameLayer extends RoomGameLayer {

	private static int BOARD_X = 130;
	private static int BOARD_Y = 500;
	/**
	 * Both wheels start at index 26, the "?" that is never part of the answer.
	 */
	private static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
		"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "?"};
	private static String ANSWER_A = "W";
	private static String ANSWER_B = "V";

	private CCSprite myBoard;
	/**
	 * Set on the game thread when a dialog is asked for and cleared on the UI thread when it is
	 * dismissed, so a second tap cannot open a second dialog.
	 */
	private volatile boolean myDialogShown;

	@Override
	public void createGame() {
		super.createGame();

		room = 53;
		myTimeDuration = 0;
		myRoomNumber.setString(room + "");

		setMyFloor("roomgame/obj_floor10-hd.png");
		setMyCeiling("roomgame/obj_ceiling8-hd.png");
		setMyWall("roomgame/obj_wall10-hd.png");
		setLeftFusuma("roomgame/obj_fusuma59_l-hd.png", DOOR_X, DOOR_Y);

		setHint("Z Y X ? ? U");

		myBoard = CCSprite.sprite("roomgame/obj_room53_board-hd.png");
		myBoard.setPosition(Util.pos(BOARD_X, BOARD_Y));
		addChild(myBoard, Global.LAYER_UI + 10);

		Room9AbleForCheckLetter = false;
		myDialogShown = false;
	}

	/**
	 * The hint is written on the tips frame, where other rooms hang their code picture.
	 */
	private void setHint(String hint) {
		CCSprite tipsBg = CCSprite.sprite("roomgame/obj_gaku1-hd.png");
		tipsBg.setPosition(Util.pos(Util.g_fBaseImageWidth / 2, 720));
		addChild(tipsBg, Global.LAYER_UI + 15);
		CCLabel tips = CCLabel.makeLabel(hint, "Marker Felt", 40);
		tips.setColor(ccColor3B.ccBLACK);
		tips.setPosition(Util.pos(Util.g_fBaseImageWidth / 2, 720));
		addChild(tips, Global.LAYER_UI + 20);
	}

	/**
	 * Dialogs are built and shown on the UI thread. Only a dismissal by the enter button hands the
	 * two chosen letters to tick.
	 */
	private void openLetterDialog() {
		myDialogShown = true;
		Fusumas.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				final Room53Dialog dialog = new Room53Dialog(Fusumas.getInstance(), LETTERS);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						if (dialog.enter) {
							int[] result = dialog.getResult();
							ansA = LETTERS[result[0]];
							ansB = LETTERS[result[1]];
							Room9AbleForCheckLetter = true;
						}
						myDialogShown = false;
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		if (Util.onTouchSprite(myBoard, touchLocation) && !gameFinish && !myDialogShown) {
			Global.playEff(Global.EFF_BUTTON);
			openLetterDialog();
		}

		touchEnterNextRoomArea(touchLocation);

		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return super.ccTouchesEnded(event);
	}

	@Override
	public void tick(float dt) {
		super.tick(dt);

		// The letters are checked here, on the game thread, once per entry.
		if (Room9AbleForCheckLetter && !gameFinish) {
			Room9AbleForCheckLetter = false;
			if (ANSWER_A.equals(ansA) && ANSWER_B.equals(ansB)) {
				gameFinish = true;
				Global.playEff(Global.EFF_UNLOCK);
				onDoorOpen();
			}
		}
	}
}
