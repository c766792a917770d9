package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Stand-in for the kankan wheel widget, written from the game's callers. It shows the adapter's
 * current item and the player turns it by one item per touch: a drag up or a tap on the lower half
 * goes to the next item, a drag down or a tap on the upper half to the previous one. It wraps
 * around at both ends.
 */
public class WheelView extends FrameLayout {

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	private View itemView;
	private float touchDownY;
	private final int touchSlop;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		viewAdapter = adapter;
		currentItem = 0;
		removeAllViews();
		itemView = null;
		showCurrentItem();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Any index is taken modulo the item count; without an adapter or items it does nothing.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() <= 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		// Any index wraps here, whereas the kankan WheelView wraps only when cyclic is set and
		// otherwise ignores an index outside the items.
		currentItem = (index % count + count) % count;
		showCurrentItem();
	}

	private void showCurrentItem() {
		if (viewAdapter == null || viewAdapter.getItemsCount() <= 0) {
			return;
		}
		// Only the current item is shown, whereas the kankan WheelView draws several visible items
		// around it.
		View view = viewAdapter.getItem(currentItem, itemView, this);
		if (view != itemView) {
			removeAllViews();
			addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			itemView = view;
		}
	}

	/**
	 * Claims the whole gesture and turns the wheel once, when the finger lifts.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchDownY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float dy = event.getY() - touchDownY;
			if (Math.abs(dy) > touchSlop) {
				// A finger moving up brings the next item in from below.
				setCurrentItem(dy < 0 ? currentItem + 1 : currentItem - 1);
			} else {
				setCurrentItem(event.getY() >= getHeight() / 2f ? currentItem + 1 : currentItem - 1);
			}
		}
		return true;
	}
}
