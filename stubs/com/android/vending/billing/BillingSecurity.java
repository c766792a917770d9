package com.android.vending.billing;

import java.security.SecureRandom;

/**
 * Stand-in for the app store's in-app billing security helper: only the nonce that a restore
 * request carries.
 */
public class BillingSecurity {

	private static final SecureRandom RANDOM = new SecureRandom();

	public static long generateNonce() {
		return RANDOM.nextLong();
	}
}
