/*
 * Shows a dialog with two wheels that both list textArray through TextWheel adapters, so the
 * player can pick two entries. The enter button records confirmation and closes the dialog, and
 * getResult returns the chosen left and right indices.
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

public class Room53Dialog extends Dialog implements View.OnClickListener {
   
	public boolean enter;
    protected Button button;
    protected String[] textArray;
    protected WheelView answerLeft;
    protected WheelView answerRight;
    
    public Room53Dialog(Context context, String[] text) {
	    super(context);
	    textArray = text;
	 }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.room53_dialog_layout);
        
        answerLeft = (WheelView) findViewById(R.id.left);
        answerLeft.setViewAdapter(new TextWheel(Fusumas.getInstance(), textArray));
        answerRight = (WheelView) findViewById(R.id.right);
        answerRight.setViewAdapter(new TextWheel(Fusumas.getInstance(), textArray));
        
        // Both wheels open at index 26 instead of the first entry.
        answerLeft.setCurrentItem(26);
        answerRight.setCurrentItem(26);
        
        button = (Button) findViewById(R.id.wheel_enter);
        button.setOnClickListener(this);
        // Reset on each creation; only the enter button sets it true before dismissing, so any
        // other way of closing leaves it false.
        enter = false;
    }

	@Override
	public void onClick(View v) {
		if(v == button) {
			enter = true;
			dismiss();
		}
	}
	
	/**
	 * Left index first, then right. The wheels exist only after onCreate has run.
	 */
	public int[] getResult() {
		return new int[] {answerLeft.getCurrentItem(),answerRight.getCurrentItem()};
	}
}
