package com.android.vending.billing;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the app store's in-app billing helper. No store is reached and everything answers
 * unpaid: a purchase request completes through the completed handler with latestPurchase not
 * purchased, and restoring finds nothing. Only a test's own call to
 * latestPurchase.setPurchased(true) makes it purchased.
 */
public class BillingHelper {

	/**
	 * State of the one item the game sells.
	 */
	public static class Purchase {
		private boolean purchased;

		public boolean isPurchased() {
			return purchased;
		}

		/**
		 * For tests only; nothing in the game or in these stand-ins calls it.
		 */
		public void setPurchased(boolean purchased) {
			this.purchased = purchased;
		}
	}

	public static Purchase latestPurchase = new Purchase();

	private static Handler completedHandler;

	public static void setCompletedHandler(Handler handler) {
		completedHandler = handler;
	}

	public static boolean isBillingSupported() {
		return true;
	}

	/**
	 * The request completes at once: the handler gets one message and reads latestPurchase, which
	 * stays as it is (unpaid).
	 */
	public static void requestPurchase(Context activityContext, String itemId) {
		if (completedHandler != null) {
			completedHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * No earlier purchase is found, so nothing is reported to the handler.
	 */
	public static void restoreTransactionInformation(long nonce) {
	}
}
