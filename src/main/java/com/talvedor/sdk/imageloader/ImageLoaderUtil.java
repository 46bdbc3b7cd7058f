/*
 * Loads an image from an address on a two-thread pool and hands the decoded bitmap to the main
 * thread, where the ImageView is updated. An empty address is skipped, and a failed download or
 * undecodable data is logged; in each case the view is left unchanged.
 */
package com.talvedor.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.talvedor.sdk.utils.MyUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在子线程读取图片地址, 在主线程显示到 ImageView
 */
public class ImageLoaderUtil {
    private static final String TAG = "ImageLoaderUtil";
    private static ImageLoaderUtil instance;
    /**
     * Fixed at two threads, so a third request waits in the queue until one of the first two
     * finishes.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper because views may only be touched on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageLoaderUtil() {
    }

    public static synchronized ImageLoaderUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderUtil();
        }
        return instance;
    }

    public void loadImage(final String url, final ImageView imageView) {
        if (MyUtil.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream whether decoding succeeds or throws.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null rather than throwing when the bytes are not an
                    // image.
                    if (bitmap == null) {
                        Log.e(TAG, "图片解码失败: " + url);
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "图片加载失败: " + url + " " + e);
                }
            }
        });
    }
}
