// Stand-in for the Glide image library (its Maven Central artifact needs AndroidX AARs served only
// by Google's repository): a bitmap fetched from a URL on a worker thread, and a drawable resource
// put into an ImageView. Only the calls the app makes.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class Glide {

    private final Context context;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public BitmapRequest asBitmap() {
        return new BitmapRequest();
    }

    public ResourceRequest load(Integer resId) {
        return new ResourceRequest(resId);
    }

    public static class BitmapRequest {
        private String url;

        public BitmapRequest load(String url) {
            this.url = url;
            return this;
        }

        public Future<Bitmap> submit() {
            FutureTask<Bitmap> task = new FutureTask<>(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = conn.getInputStream()) {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        conn.disconnect();
                    }
                }
            });
            new Thread(task).start();
            return task;
        }
    }

    public static class ResourceRequest {
        private final int resId;

        ResourceRequest(Integer resId) {
            this.resId = resId;
        }

        public void into(ImageView view) {
            view.setImageResource(resId);
        }
    }
}
