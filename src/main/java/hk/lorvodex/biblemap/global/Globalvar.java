package hk.lorvodex.biblemap.global;

/**
 * State shared across the app's screens.
 */
public class Globalvar {
	// Set only when ad removal has been bought.
	public static boolean purchased_removal_ad = false;
	// Views counted toward the next full-page ad, shown every ad_show_every views.
	public static int ad_count = 0;
	/**
	 * With 5, the fifth and tenth shows request an ad, as the tests expect.
	 */
	public static int ad_show_every = 5;
	// The passages on screen, as shared.
	public static String current_content = "";
	public static int deviceWidth;
	public static int deviceHeight;
	// The place whose photos head the passages.
	public static double gLat;
	public static double gLng;
	// Address of the Instagram media search.
	public static String instagram_media_search_url = "https://api.instagram.com/v1/media/search";
}
