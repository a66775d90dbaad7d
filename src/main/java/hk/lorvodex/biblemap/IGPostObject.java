package hk.lorvodex.biblemap;

/**
 * Data holder for Instagram API JSON
 */
public class IGPostObject {
	/**
	 * Defaults to empty strings and 0 so unset fields are never null.
	 */
	public String url_high = "";
	public String url_low = "";
	public String text = "";
	public int likes = 0;
}
