/*
 * Feeds a string array to a wheel widget. The base adapter inflates each row from the
 * wheel_text_item layout, and getItem fills that row's wheel_text view with the entry at the same
 * index. The row count and each row's text come from the same array.
 */
package com.galridex.fusumas.engine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galridex.fusumas.R;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class TextWheel extends AbstractWheelTextAdapter {
	
	String[] textArray;

	public TextWheel(Context context, String[] text) {
		super(context, R.layout.wheel_text_item);
		textArray = text;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        TextView mTextView = (TextView) view.findViewById(R.id.wheel_text);
        mTextView.setText(textArray[index]);
        return view;
	}

	@Override
	public int getItemsCount() {
		return textArray.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return textArray[index];
	}

}
