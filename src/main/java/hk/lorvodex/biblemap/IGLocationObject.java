package hk.lorvodex.biblemap;

/**
 * Data holder for Instagram API JSON
 */
public class IGLocationObject {
	/**
	 * Plain fields with no defaults; lat and lng start at 0.
	 */
	public String id;
	public String name;
	public double lat;
	public double lng;
}
