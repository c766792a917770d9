/*
 * Shows a dialog without a title bar where the player picks two entries from one list of strings
 * on two wheels and confirms with a button. After it closes, callers read enter to tell a
 * confirmed choice from one dismissed another way, and getResult for the two selected indices.
 */
package com.galridex.fusumas.game;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.galridex.fusumas.Fusumas;
import com.galridex.fusumas.R;
import com.galridex.fusumas.engine.TextWheel;

import kankan.wheel.widget.WheelView;

public class Room9Dialog extends Dialog implements View.OnClickListener {

	protected WheelView answerLeft, answerRight;
	protected Button button;

	
	protected String[] textArray;
	public boolean enter;

	public Room9Dialog(Context context, String[] array) {
		super(context);
		this.textArray = array;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.room9_dialog_layout);

		answerLeft = (WheelView) findViewById(R.id.left);
		answerLeft.setViewAdapter(new TextWheel(Fusumas.getInstance(),textArray));

		answerRight = (WheelView) findViewById(R.id.right);

		answerRight.setViewAdapter(new TextWheel(Fusumas.getInstance(),textArray));

		// Both wheels open on index 26 of the shared array.
		answerLeft.setCurrentItem(26);
		answerRight.setCurrentItem(26);
		
		button = (Button) findViewById(R.id.wheel_enter);
		button.setOnClickListener(this);

		
		enter = false;
	}

	public void onClick(View v) {

		// Only the enter button sets enter; closing the dialog any other way leaves it false.
		if (v == button) {	
			
			enter = true;
			dismiss();
		}
	}

	/**
	 * Returns the left and right wheel indices, not the strings; the wheels exist only after
	 * onCreate has run.
	 */
	public int[] getResult() {
		
		
		return new int[] {answerLeft.getCurrentItem(), answerRight.getCurrentItem()};
		
	}
}
