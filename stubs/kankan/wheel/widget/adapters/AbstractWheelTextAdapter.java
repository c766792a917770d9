package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the kankan wheel widget's text adapter, written from the game's callers: a
 * subclass gives the item count and texts, and getItem makes the view of one item from the item
 * layout.
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;
	protected int itemResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResourceId) {
		this.context = context;
		this.itemResourceId = itemResourceId;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	/**
	 * Inflates the item layout, or reuses convertView when one is given. A layout that is itself a
	 * TextView gets the item's text; subclasses fill other layouts.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		// There is no range check here; the kankan adapter returns null for an index outside the
		// items.
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
		}
		if (view instanceof TextView) {
			((TextView) view).setText(getItemText(index));
		}
		return view;
	}
}
