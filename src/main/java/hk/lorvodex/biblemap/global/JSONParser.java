package hk.lorvodex.biblemap.global;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a JSON object from an address with an HTTP GET.
 */
public class JSONParser {

	private static final String TAG = "JSONParser";
	private final Context mContext;

	public JSONParser(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns the body parsed as a JSONObject, or null when it isn't one.
	 */
	public JSONObject getJSONFromUrl(String url) throws JsonParserNetworkException {
		String body;
		try {
			// Blocking I/O: on the Android main thread this throws NetworkOnMainThreadException.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// An HTTP error status makes getInputStream throw, so it surfaces as
			// JsonParserNetworkException.
			try (InputStream in = conn.getInputStream()) {
				body = new String(in.readAllBytes(), "UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			throw new JsonParserNetworkException(e);
		}
		try {
			// A JSON array or a non-JSON body gives null, while a network failure throws.
			return new JSONObject(body);
		} catch (JSONException e) {
			Log.e(TAG, "getJSONFromUrl >>" + e.toString());
			return null;
		}
	}
}
