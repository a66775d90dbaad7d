package hk.lorvodex.biblemap.global;

/**
 * Thrown by JSONParser when the address can't be reached or read.
 */
public class JsonParserNetworkException extends Exception {
	/**
	 * The cause holds the IOException from the failed request.
	 */
	public JsonParserNetworkException(Throwable cause) {
		super(cause);
	}
}
