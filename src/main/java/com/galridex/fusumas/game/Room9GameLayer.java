/*
 * A room where two letters are chosen in a wheel dialog. Touching the board posts openLetterDialog
 * to the Android UI thread. The dialog's dismiss listener stores the chosen letters and raises
 * Room9AbleForCheckLetter. tick, on the game thread, then compares them once with the room's
 * answer and opens the door. createLetterRoom holds all the set-up so that a subclass such as room
 * 53 changes only its arguments and its dialog.
 */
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
 * Room 9: the frame on the wall shows "A B C ? ? F". Tapping the board opens a dialog of two
 * letter wheels; entering the two missing letters, D and E, opens the door.
 */
public class Room9GameLayer extends RoomGameLayer {

	/**
	 * Base height of the board's centre; only its x differs between rooms.
	 */
	private static int BOARD_Y = 500;
	/**
	 * Both wheels start at index 26, the "?" that is never part of the answer.
	 */
	protected static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
		"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "?"};
	/**
	 * The answer for this room. ansA and ansB, set from the dialog, are compared with these.
	 */
	private String myAnswerA;
	private String myAnswerB;

	private CCSprite myBoard;

	@Override
	public void createGame() {
		createLetterRoom(9, "roomgame/obj_floor4-hd.png", "roomgame/obj_ceiling7-hd.png", "roomgame/obj_wall4-hd.png",
				"roomgame/obj_fusuma23_l-hd.png", "A B C ? ? F", "roomgame/obj_room9_board-hd.png", 510, "D", "E");
	}

	/**
	 * Builds a letter-wheel room: rooms 9 and 53 differ only in what they show, where the board
	 * hangs, and the two missing letters.
	 */
	protected void createLetterRoom(int roomNo, String floor, String ceiling, String wall, String fusuma,
			String hint, String board, int boardX, String answerA, String answerB) {
		// Runs the base room set-up before the room number, scenery and board are set.
		super.createGame();

		room = roomNo;
		myTimeDuration = 0;
		myRoomNumber.setString(room + "");

		setMyFloor(floor);
		setMyCeiling(ceiling);
		setMyWall(wall);
		setLeftFusuma(fusuma, DOOR_X, DOOR_Y);

		setHint(hint);

		myBoard = CCSprite.sprite(board);
		// Placed with pos so that onTouchSprite, which works in layer points, hits it on any
		// screen.
		myBoard.setPosition(Util.pos(boardX, BOARD_Y));
		addChild(myBoard, Global.LAYER_UI + 10);

		myAnswerA = answerA;
		myAnswerB = answerB;
		// No check is pending when the room starts, so tick ignores ansA and ansB until a dialog
		// is entered.
		Room9AbleForCheckLetter = false;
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
	 * Dialogs are built and shown on the UI thread.
	 */
	private void openLetterDialog() {
		// The cocos2d touch callback does not run on the UI thread. The dialog is posted there,
		// and the answer comes back to the game thread only through the flag.
		Fusumas.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				showLetterDialog();
			}
		});
	}

	protected void showLetterDialog() {
		final Room9Dialog dialog = new Room9Dialog(Fusumas.getInstance(), LETTERS);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				onLetterDialogClosed(dialog.enter, dialog.getResult());
			}
		});
		dialog.show();
	}

	/**
	 * Only a dismissal by the enter button hands the two chosen letters to tick.
	 */
	protected void onLetterDialogClosed(boolean enter, int[] result) {
		// A cancel or a back press arrives here with enter false and leaves the flag down, so
		// nothing is checked.
		if (enter) {
			// Each result entry is an index into LETTERS: 3 gives "D". An index still on 26 gives
			// "?", which never matches.
			ansA = LETTERS[result[0]];
			ansB = LETTERS[result[1]];
			Room9AbleForCheckLetter = true;
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		// A solved room opens no more dialogs.
		if (Util.onTouchSprite(myBoard, touchLocation) && !gameFinish) {
			Global.playEff(Global.EFF_BUTTON);
			openLetterDialog();
		}

		// Called for every touch, whether or not the board was hit, so the open door can still be
		// entered.
		touchEnterNextRoomArea(touchLocation);

		return super.ccTouchesBegan(event);
	}

	@Override
	public void tick(float dt) {
		super.tick(dt);

		// The letters are checked here, on the game thread, once per entry.
		if (Room9AbleForCheckLetter && !gameFinish) {
			// Cleared before the comparison, so one entry is checked exactly once. A wrong pair
			// leaves the door shut until the next entry.
			Room9AbleForCheckLetter = false;
			// myAnswerA is the receiver, so an ansA that was never set makes equals return false
			// rather than throw.
			if (myAnswerA.equals(ansA) && myAnswerB.equals(ansB)) {
				gameFinish = true;
				Global.playEff(Global.EFF_UNLOCK);
				onDoorOpen();
			}
		}
	}
}
