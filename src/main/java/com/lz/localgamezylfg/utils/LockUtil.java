/*
 * Holds the lock list from the app config and turns it into per-entry lock state and unlock flows.
 * checkUnLockStatus only reports state, from the list plus the saved unlock and VIP flags.
 * unLockScene acts on a LockPointBean by reporting at once, showing a float, or playing a video ad
 * through AdPlayUtil, and passes the outcome to an IUnlockSuccess as a code. No unlock flag is
 * saved by this class.
 */
package com.lz.localgamezylfg.utils;

import android.app.Activity;
import android.widget.FrameLayout;

import com.lz.localgamezylfg.MyApplication;
import com.lz.localgamezylfg.bean.ClickBean;
import com.lz.localgamezylfg.bean.LockPointBean;
import com.lz.localgamezylfg.interfac.IUnlockSuccess;
import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Locks of the home entries, as the server's app config gives them.
 */
public class LockUtil {
    /**
     * Starts empty, so until the config arrives every entry reads as locktype 0 and open; the list
     * is only ever replaced as a whole.
     */
    private static List<LockPointBean> sLockPoints = new ArrayList<>();

    public static void setLockPoints(List<LockPointBean> lockPoints) {
        // A null list becomes empty, so the loop in checkUnLockStatus never meets null.
        sLockPoints = lockPoints == null ? new ArrayList<LockPointBean>() : lockPoints;
    }

    private static boolean isLockType(String locktype) {
        // Only the exact strings 1 and 2 are locks; null, 0 or any other value counts as no lock.
        return "1".equals(locktype) || "2".equals(locktype);
    }

    /**
     * The entry's lock; it counts as unlocked when it has no lock, was unlocked before, or the
     * user is VIP.
     */
    public static LockPointBean checkUnLockStatus(String mtype) {
        String locktype = "0";
        // No break: with duplicate entries for one mtype the last one wins. mtype must not be null
        // because equals is called on it.
        for (LockPointBean point : sLockPoints) {
            if (mtype.equals(point.getMtype())) {
                locktype = point.getLocktype();
            }
        }
        // Uses the application context because this method receives none, so
        // MyApplication.onCreate must already have run.
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(MyApplication.getContext());
        // Example: locktype 2, never unlocked, not VIP gives unlock false; the same entry for a
        // VIP user gives true.
        return new LockPointBean(mtype, locktype, !isLockType(locktype) || sp.getUnLock(mtype) || sp.getIsVip());
    }

    /**
     * Reports at once for an open entry (0) or a VIP user (2); otherwise shows the unlock float in
     * the layer, or with playAtOnce plays the video of a video lock straight away.
     */
    public static void unLockScene(final Activity activity, FrameLayout layer, LockPointBean lockBean, boolean playAtOnce,
                                   final IUnlockSuccess listener) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);
        // Re-reads the saved unlock flag instead of the bean's unlock field, so a bean built
        // earlier still meets the current state.
        if (!isLockType(lockBean.getLocktype()) || sp.getUnLock(lockBean.getMtype())) {
            listener.onSuccess(0);
            return;
        }
        if (sp.getIsVip()) {
            listener.onSuccess(2);
            return;
        }
        // Any lock that reaches here and is not 1 is 2, since the non-lock types returned above.
        final boolean isVideoLock = "1".equals(lockBean.getLocktype());
        Runnable playVideo = new Runnable() {
            @Override
            public void run() {
                playUnlockVideo(activity, listener);
            }
        };
        Runnable openVip = new Runnable() {
            @Override
            public void run() {
                // The code is reported before the VIP page opens, so it means VIP was chosen, not
                // bought; the purchase result comes back through the activity's onActivityResult.
                listener.onSuccess(isVideoLock ? 3 : 5);
                ClickBean clickBean = new ClickBean();
                clickBean.setMethod("czVip");
                // activity is passed on because ClickUtil needs an Activity for
                // startActivityForResult.
                ClickUtil.click(activity, clickBean);
            }
        };
        // playAtOnce matters only for video locks; a VIP lock always shows its float.
        if (isVideoLock && playAtOnce) {
            playVideo.run();
        } else if (isVideoLock) {
            FloatShowUtil.showFloat(activity, layer, "解锁训练", "看一段视频即可解锁，开通VIP解锁全部训练",
                    "看视频解锁", playVideo, "开通VIP", openVip);
        } else {
            FloatShowUtil.showFloat(activity, layer, "解锁训练", "开通VIP即可解锁全部训练", "开通VIP", openVip, null, null);
        }
    }

    private static void playUnlockVideo(Activity activity, final IUnlockSuccess listener) {
        AdPlayUtil.getInstance(activity).playJlAd(activity, new AdPlayUtil.AdPlayStatus() {
            @Override
            public void playShow(AdShowBean adShowBean) {
            }

            @Override
            public void playSuccess(AdSuccessBean adSuccessBean) {
                // Code 1 is sent only after the ad reports success; nothing is saved here.
                listener.onSuccess(1);
            }

            @Override
            public void playFailed(AdErrorBean adErrorBean) {
                // -1 is a cancelled video; any other failure opens the entry anyway.
                if (adErrorBean != null && adErrorBean.getErrorCode() != -1) {
                    // A null error bean, like code -1, leaves the listener uncalled.
                    listener.onSuccess(4);
                }
            }
        });
    }
}
