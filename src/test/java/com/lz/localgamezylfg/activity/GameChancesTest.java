/*
 * Checks the daily chance budget on the game pages and the reporting of play time. The first test
 * spends every jdset chance through TiLiUtil, shows that a video restores a chance and starts a
 * round, and then, once more ad views are recorded, that only the VIP purchase is offered; a
 * paysuccess result from the VIP page starts a round. The other two tests check that play time
 * builds up only after a touch and is uploaded as 30 seconds under user key "0", for SetActivity
 * and for the two other game activities.
 */
package com.lz.localgamezylfg.activity;

import static com.lz.localgamezylfg.activity.SetActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.lz.localgamezylfg.AppTestBase;
import com.lz.localgamezylfg.R;
import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamezylfg.utils.TiLiUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

public class GameChancesTest extends AppTestBase {

    /**
     * A round is running when the no-chance panel is hidden and the in-game text is shown.
     */
    private static void assertRoundRunning(SetActivity activity) {
        assertEquals(View.GONE, activity.findViewById(R.id.ll_meitili).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_gk_txt_gameing).getVisibility());
    }

    @Test
    public void aVideoGivesChancesBackUntilTheDaysVideosAreUsedThenOnlyVipIsOffered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Three cuts before launch use up the jdset chances, so the page opens on the no-chance
        // panel with the start button hidden.
        for (int i = 0; i < 3; i++) {
            TiLiUtil.cutTili(context, "tl_jdset");
        }
        SetActivity activity = launch("jdset");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_meitili).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_btn_start).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_more_chance).getVisibility());
        // Tapping the video option starts a round at once and reports an ad action with the scene
        // tl_jdset to the server, after which a chance is available again.
        tap(activity.findViewById(R.id.fl_more_chance));
        assertRoundRunning(activity);
        waitFor(() -> server.adActions.size() == 1);
        assertEquals("tl_jdset", server.adActions.get(0)[1]);
        assertTrue(TiLiUtil.hasTili(context, "tl_jdset"));

        // Each pass records one more ad view and spends the chance it gave back; after these two,
        // the video option is no longer shown.
        for (int i = 0; i < 2; i++) {
            TiLiUtil.addAdTimes(context, "tl_jdset");
            TiLiUtil.cutTili(context, "tl_jdset");
        }
        SetActivity vipOnly = launch("jdset");
        assertEquals(View.GONE, vipOnly.findViewById(R.id.fl_more_chance).getVisibility());
        // VIP status on its own is enough for hasTili to return true; the flag is reset so the
        // page path below runs without it.
        SharedPreferencesUtil.getInstance(context).setIsVip(true);
        assertTrue(TiLiUtil.hasTili(context, "tl_jdset"));
        SharedPreferencesUtil.getInstance(context).setIsVip(false);
        tap(vipOnly.findViewById(R.id.ll_czvip));
        ShadowActivity.IntentForResult vipPage = shadowOf(vipOnly).getNextStartedActivityForResult();
        assertEquals(CzVipActivity.class.getName(), vipPage.intent.getComponent().getClassName());
        // Feeding back RESULT_OK with paysuccess set, as the VIP page returns it, starts a round
        // on the page that was out of chances.
        shadowOf(vipOnly).receiveResult(vipPage.intent, Activity.RESULT_OK, new Intent().putExtra("paysuccess", true));
        assertRoundRunning(vipOnly);
    }

    @Test
    public void playTimeCountsOnlyWhileTouchedAndIsUploadedEvery30Seconds() throws Exception {
        SetActivity activity = launch("jdset");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(activity.findViewById(R.id.tv_btn_start));
        // Thirty-one seconds pass with no touch; the real sleep and the extra idle let any
        // background upload and its main-thread reply finish, so the empty check means something.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.playTime.isEmpty());

        // A single ACTION_DOWN marks the player as active, and the next 31 seconds produce one
        // upload of 30 under user key "0".
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> Long.valueOf(30).equals(server.playTime.get("0")));
    }

    @Test
    public void theOtherTwoGamesCountPlayTimeFromATouchToo() throws Exception {
        // Both game activities receive the same tl_game scene extra, so one loop runs the same
        // check on each.
        Intent intent = new Intent().putExtra("gk_scene", "tl_game");
        for (Class<? extends Activity> game : Arrays.asList(SjzylActivity.class, LjsxActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(game, intent).setup();
            View start = controller.get().findViewById(R.id.tv_btn_start);
            // The start button only becomes visible after loading, so the tap waits for it.
            waitFor(() -> start.getVisibility() == View.VISIBLE);
            tap(start);
            controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            waitFor(() -> Long.valueOf(30).equals(server.playTime.get("0")));
            // Pausing the first activity and clearing the recorded time keep the second game's
            // check independent of the first.
            controller.pause();
            server.playTime.clear();
        }
    }
}
