package com.NORLAVIA.tv;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.torvovan.Torvovan;

/**
 * Application class: starts crash reporting and shares one Volley image loader for the list
 * thumbnails.
 */
public class TorvoVanTest extends Application {

    /**
     * Set in onCreate. getInstance returns null before the Application has been created.
     */
    private static TorvoVanTest mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Runs once per process, before any activity starts.
        Torvovan.activate(this, "NRLVTV01");
    }

    public static TorvoVanTest getInstance() {
        return mInstance;
    }

    /**
     * The request queue and loader are made on first use; the loader keeps the last 20 bitmaps.
     */
    public ImageLoader getImageLoader() {
        if (mRequestQueue == null) {
            // The application context keeps the queue from holding on to an activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
                // With the default sizeOf every entry counts as 1, so the limit is 20 bitmaps
                // whatever their size.
                private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(20);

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
