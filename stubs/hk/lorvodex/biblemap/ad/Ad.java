/*
 * Stand-in for the ad service, which is not rebuilt here: a full-page ad request shows nothing
 * and logs one line under the tag "Ad".
 */
package hk.lorvodex.biblemap.ad;

import android.content.Context;
import android.util.Log;

public class Ad {
	public static void createAdmobFullPage(Context context, boolean show) {
		Log.i("Ad", "full-page ad requested");
	}
}
