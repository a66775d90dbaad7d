/*
 * Records itself in a static field so any code can reach it through getInstance. On the first
 * getImageLoader call it builds a single Volley ImageLoader, with its own request queue and a
 * small in-memory bitmap cache; later calls reuse that loader.
 */
package hk.lorvodex.biblemap;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application; holds Volley's request queue and image loader.
 */
public class AppController extends Application
{
    private static AppController mInstance;

    private ImageLoader mImageLoader;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // getInstance returns null until this line runs, so callers must not use it before the
        // application has been created.
        mInstance = this;
    }

    public static synchronized AppController getInstance()
    {
        return mInstance;
    }

    public ImageLoader getImageLoader()
    {
        if (mImageLoader == null) {
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            // LruCache counts entries here because sizeOf is not overridden, so the limit of 10
            // holds ten bitmaps whatever their size. Older entries are evicted as new ones are
            // put.
            mImageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                // Keeps the last few photos in memory.
                private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(10);

                @Override
                public Bitmap getBitmap(String url) {
                    return mCache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    mCache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
