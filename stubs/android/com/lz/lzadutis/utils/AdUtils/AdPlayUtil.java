package com.lz.lzadutis.utils.AdUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;

/**
 * Stand-in for the ad service's rewarded video player (the ad library is not available here).
 * It shows no ad: it reports the video as shown and then as watched to the end, on the main
 * thread, as the real player reports a finished video.
 */
public class AdPlayUtil {
    private static AdPlayUtil instance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized AdPlayUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AdPlayUtil();
        }
        return instance;
    }

    public void playJlAd(Activity activity, final AdPlayStatus status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                status.playShow(new AdShowBean());
                status.playSuccess(new AdSuccessBean("stand-in", "jl", 0));
            }
        });
    }

    public interface AdPlayStatus {
        void playShow(AdShowBean adShowBean);

        void playSuccess(AdSuccessBean adSuccessBean);

        void playFailed(AdErrorBean adErrorBean);
    }
}
