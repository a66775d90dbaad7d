/*
 * Stand-in for the ad library's internal helper, which is not rebuilt here: runOnUiThread posts
 * the task to the main looper.
 */
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzahn {
	public static void runOnUiThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
