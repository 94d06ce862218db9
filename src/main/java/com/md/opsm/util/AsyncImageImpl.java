/*
 * Downloads and decodes the first url given to execute on the task's background thread; the stream
 * is closed whether decoding succeeds or not.
 */
package com.md.opsm.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at the url; null when it can't be fetched or decoded.
 */
public class AsyncImageImpl extends AsyncTask<String, Void, Bitmap> {
    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            InputStream in = new URL(urls[0]).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e("DML", "image download failed: " + urls[0], e);
            return null;
        }
    }
}
