// Stand-in for the vivo ad network's ad servers (the SDK's ad requests go there over the network).
// It answers every request with "no ad" unless a test's own call has given it an ad for the
// position id; a test may also make it answer late, to reach the caller's timeout path.
package com.vivo.mobilead.server;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdServer {

    /** The "no ad" answer of the ad network. */
    public static final int CODE_NO_AD = 40218;

    public static class Ad {
        public String title = "";
        public String desc = "";
        public String iconUrl = "";
        public String adMarkUrl = "";
        public String videoUrl = "";
        /** The package of the app an app-download ad offers; empty for other ads. */
        public String packageName = "";
        public List<String> imageUrls = new ArrayList<>();
        public int materialMode = 1;
        public int appStatus;
        /** Play time of a video ad, in milliseconds. */
        public long videoDuration = 15000L;
    }

    public interface Callback {
        void onAd(Ad ad);

        void onNoAd(int code, String msg);
    }

    private static AdServer instance;
    private final HashMap<String, Ad> ads = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private long answerDelay;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AdServer getInstance() {
        if (instance == null) {
            instance = new AdServer();
        }
        return instance;
    }

    /** A test's own call: the server has an ad for this position id. */
    public void giveAd(String posId, Ad ad) {
        ads.put(posId, ad);
    }

    /** A test's own call: the server answers only after this many milliseconds. */
    public void setAnswerDelay(long millis) {
        answerDelay = millis;
    }

    public List<String> getRequests() {
        return requests;
    }

    public void reset() {
        ads.clear();
        requests.clear();
        answerDelay = 0;
    }

    /** One ad request for a position id; the answer comes back on the main thread. */
    public void request(final String posId, final Callback callback) {
        requests.add(posId);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Ad ad = posId == null ? null : ads.get(posId);
                if (ad != null) {
                    callback.onAd(ad);
                } else {
                    callback.onNoAd(CODE_NO_AD, "no ad");
                }
            }
        }, answerDelay);
    }
}
