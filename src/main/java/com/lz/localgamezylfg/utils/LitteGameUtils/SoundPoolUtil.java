/*
 * Singleton that maps each raw sound resource to its SoundPool sample id. The pool is built on the
 * first play request with at most four streams, and a single load-complete listener plays each
 * sample the moment it loads. So the first request for a sound is played by that listener, and
 * later requests play the cached id directly.
 */
package com.lz.localgamezylfg.utils.LitteGameUtils;

import android.content.Context;
import android.media.SoundPool;

import com.lz.localgamezylfg.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The game sounds. Each sound is loaded on its first use and played as soon as it is loaded.
 */
public class SoundPoolUtil {
    private static SoundPoolUtil instance;
    private SoundPool mSoundPool;
    /**
     * Keyed by raw resource id; the sample id is stored as soon as load is called, before loading
     * ends.
     */
    private final Map<Integer, Integer> mSoundIds = new HashMap<>();

    public static synchronized SoundPoolUtil getInstance() {
        if (instance == null) {
            instance = new SoundPoolUtil();
        }
        return instance;
    }

    public void playClickRightVoice(Context context) {
        play(context, R.raw.click_right);
    }

    public void playClickErrorVoice(Context context) {
        play(context, R.raw.click_error);
    }

    public void playTZCGVoice(Context context) {
        play(context, R.raw.tzcg);
    }

    public void playSelGrid(Context context) {
        play(context, R.raw.sel_grid);
    }

    public void playFillError(Context context) {
        play(context, R.raw.fill_error);
    }

    private synchronized void play(Context context, int rawId) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool.Builder().setMaxStreams(4).build();
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (status == 0) {
                        // Status 0 is a successful load; a failed load plays nothing, yet its id
                        // stays cached. Full volume on both channels, priority 1, no loop, normal
                        // rate.
                        soundPool.play(sampleId, 1, 1, 1, 0, 1);
                    }
                }
            });
        }
        Integer soundId = mSoundIds.get(rawId);
        // A second request while the same sound is still loading finds the id and calls play,
        // which may produce no sound until loading ends.
        if (soundId == null) {
            mSoundIds.put(rawId, mSoundPool.load(context.getApplicationContext(), rawId, 1));
        } else {
            mSoundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }
}
