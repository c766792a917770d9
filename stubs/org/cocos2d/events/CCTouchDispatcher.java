// Stand-in for the cocos2d-android engine (outside code no registry serves): hands the view's
// touches to the game. Targeted delegates get a touch's began first, lowest priority first; one
// whose began returns true claims the touch and gets its moved/ended/cancelled, and if it
// swallows, no one after it gets that touch. Then the standard delegates get every event.
package org.cocos2d.events;

import java.util.ArrayList;
import java.util.List;

import android.view.MotionEvent;

public class CCTouchDispatcher {
	private static final CCTouchDispatcher shared = new CCTouchDispatcher();

	private static class Handler {
		final CCTouchDelegateProtocol delegate;
		final int priority;
		final boolean swallows;

		Handler(CCTouchDelegateProtocol delegate, int priority, boolean swallows) {
			this.delegate = delegate;
			this.priority = priority;
			this.swallows = swallows;
		}
	}

	private final List<Handler> targeted = new ArrayList<Handler>();
	private final List<Handler> standard = new ArrayList<Handler>();
	private final List<Handler> claimed = new ArrayList<Handler>();
	private boolean swallowed;

	public static CCTouchDispatcher sharedDispatcher() {
		return shared;
	}

	public void addTargetedDelegate(CCTouchDelegateProtocol delegate, int priority, boolean swallows) {
		insert(targeted, new Handler(delegate, priority, swallows));
	}

	public void addDelegate(CCTouchDelegateProtocol delegate, int priority) {
		insert(standard, new Handler(delegate, priority, false));
	}

	private void insert(List<Handler> list, Handler handler) {
		removeDelegate(handler.delegate);
		int i = 0;
		while (i < list.size() && list.get(i).priority <= handler.priority) {
			i++;
		}
		list.add(i, handler);
	}

	public void removeDelegate(CCTouchDelegateProtocol delegate) {
		remove(targeted, delegate);
		remove(standard, delegate);
	}

	private static void remove(List<Handler> list, CCTouchDelegateProtocol delegate) {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).delegate == delegate) {
				list.remove(i);
			}
		}
	}

	public void removeAllDelegates() {
		targeted.clear();
		standard.clear();
		claimed.clear();
	}

	/** Passes one MotionEvent of the view to the delegates. */
	public void touches(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			claimed.clear();
			swallowed = false;
			for (Handler h : new ArrayList<Handler>(targeted)) {
				if (targeted.contains(h) && h.delegate.ccTouchesBegan(event)) {
					claimed.add(h);
					if (h.swallows) {
						swallowed = true;
						break;
					}
				}
			}
		} else {
			for (Handler h : new ArrayList<Handler>(claimed)) {
				if (targeted.contains(h)) {
					send(h.delegate, action, event);
				}
			}
		}
		if (!swallowed) {
			for (Handler h : new ArrayList<Handler>(standard)) {
				if (standard.contains(h)) {
					send(h.delegate, action, event);
				}
			}
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			claimed.clear();
			swallowed = false;
		}
	}

	private static void send(CCTouchDelegateProtocol delegate, int action, MotionEvent event) {
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			delegate.ccTouchesBegan(event);
			break;
		case MotionEvent.ACTION_MOVE:
			delegate.ccTouchesMoved(event);
			break;
		case MotionEvent.ACTION_UP:
			delegate.ccTouchesEnded(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			delegate.ccTouchesCancelled(event);
			break;
		default:
			break;
		}
	}
}
