package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the app store's in-app billing service. Fusumas starts it (it is declared in the
 * manifest); it reaches no store and offers no binding.
 */
public class BillingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
