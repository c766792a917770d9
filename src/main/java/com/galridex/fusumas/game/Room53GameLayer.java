/*
 * Room 53 is the letter-wheel puzzle of room 9 with a different floor, ceiling, wall, fusuma, hint
 * text, board position and answer. It inherits the touch handling, the answer check in tick and
 * the shared LETTERS table. It overrides only the dialog it opens, so the two rooms differ in
 * their dialog class.
 */
package com.galridex.fusumas.game;

import android.content.DialogInterface;

import com.galridex.fusumas.Fusumas;

/**
 * Room 53: the frame on the wall shows "Z Y X ? ? U". Tapping the board opens a dialog of two
 * letter wheels; entering the two missing letters, W and V, opens the door. It plays as room 9
 * does, with its own dialog.
 */
public class Room53GameLayer extends Room9GameLayer {

	@Override
	public void createGame() {
		createLetterRoom(53, "roomgame/obj_floor10-hd.png", "roomgame/obj_ceiling8-hd.png", "roomgame/obj_wall10-hd.png",
				"roomgame/obj_fusuma59_l-hd.png", "Z Y X ? ? U", "roomgame/obj_room53_board-hd.png", 130, "W", "V");
	}

	@Override
	protected void showLetterDialog() {
		// Built with the inherited LETTERS, so the indices in getResult map to letters exactly as
		// they do in room 9.
		final Room53Dialog dialog = new Room53Dialog(Fusumas.getInstance(), LETTERS);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// Hands the result back to the inherited handler, which sets the flag that tick
				// checks.
				onLetterDialogClosed(dialog.enter, dialog.getResult());
			}
		});
		dialog.show();
	}
}
