/*
 * Robolectric tests of the home screen, run against the GameServer that AppTestBase starts. Each
 * test builds IndexActivity and waits for the server's lock data to arrive, then taps entries and
 * checks the started intents, the lock icons and the float panel. The float's first button serves
 * both as the video unlock and as the VIP purchase, so the tests read its text before tapping it.
 * Fields set on the server, such as latestVersionCode, change what the next activity started
 * receives.
 */
package com.lz.localgamezylfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamezylfg.activity.CzVipActivity;
import com.lz.localgamezylfg.activity.IndexActivity;
import com.lz.localgamezylfg.activity.SetActivity;
import com.lz.localgamezylfg.activity.SjzylActivity;
import com.lz.localgamezylfg.activity.XlffActivity;
import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class IndexActivityTest extends AppTestBase {

    /**
     * Waiting for the sjjznl lock to show lets the later assertions see the server's lock data
     * rather than whatever the layout starts with.
     */
    private IndexActivity startHome() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.iv_lock_sjjznl).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * The lookup searches only inside the float panel fl_float.
     */
    private static String floatText(Activity activity, int id) {
        return ((TextView) activity.findViewById(R.id.fl_float).findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsSevenEntriesWithTheServersLocks() throws Exception {
        IndexActivity activity = startHome();
        int[] entries = {R.id.ll_index_xlff, R.id.ll_index_cjdzb, R.id.ll_index_jdset, R.id.ll_index_jsset,
                R.id.ll_index_lxset, R.id.ll_index_sjjzxl, R.id.ll_index_ljsxxl};
        for (int id : entries) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // The server locks jsset and leaves jdset and xlff open. An open entry's lock is INVISIBLE
        // rather than GONE, so the icon keeps its place in the layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_lock_jsset).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_lock_jdset).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_lock_xlff).getVisibility());
    }

    @Test
    public void anOpenEntryOpensAtOnce() throws Exception {
        IndexActivity activity = startHome();
        // An open entry starts SetActivity with its game_type and shows no float.
        activity.findViewById(R.id.ll_index_jdset).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("jdset", started.getStringExtra("game_type"));
        assertEquals(View.GONE, activity.findViewById(R.id.fl_float).getVisibility());
    }

    @Test
    public void aVipUserOpensLockedEntriesAtOnce() throws Exception {
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setIsVip(true);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // A VIP start shows no lock icon to wait on, so the test waits instead for the pay-confirm
        // text that the server reply fills in.
        waitFor(() -> activity.getmStringShow_pay_confirm() != null);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_lock_sjjznl).getVisibility());
        activity.findViewById(R.id.ll_index_sjjzxl).performClick();
        assertEquals(SjzylActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void watchingTheVideoUnlocksTheEntryAndOpensIt() throws Exception {
        IndexActivity activity = startHome();
        activity.findViewById(R.id.ll_index_jsset).performClick();
        // A locked entry starts nothing and opens the float instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("看视频解锁", floatText(activity, R.id.tv_float_btn1));
        activity.findViewById(R.id.fl_float).findViewById(R.id.tv_float_btn1).performClick();
        // The unlock goes through the server, so the test waits for the lock icon to hide before
        // it expects the game page.
        waitFor(() -> activity.findViewById(R.id.iv_lock_jsset).getVisibility() == View.INVISIBLE);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("jsset", started.getStringExtra("game_type"));
    }

    @Test
    public void aVipLockOpensTheVipPageAndTheEntryAfterThePurchase() throws Exception {
        IndexActivity activity = startHome();
        activity.findViewById(R.id.ll_index_sjjzxl).performClick();
        // sjzxl carries a VIP lock, so the float's first button offers VIP instead of a video.
        assertEquals("开通VIP", floatText(activity, R.id.tv_float_btn1));
        activity.findViewById(R.id.fl_float).findViewById(R.id.tv_float_btn1).performClick();
        ShadowActivity.IntentForResult vipPage = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CzVipActivity.class.getName(), vipPage.intent.getComponent().getClassName());
        // Starting for a result is also recorded in the plain started-activity queue, so this
        // drains the VIP page from that queue; the next getNextStartedActivity then sees only what
        // the result starts.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_lock_sjjznl).getVisibility());

        // RESULT_OK together with paysuccess set to true is how the VIP page reports a purchase;
        // the home page then opens the entry it was holding and hides that entry's lock.
        shadowOf(activity).receiveResult(vipPage.intent, Activity.RESULT_OK, new Intent().putExtra("paysuccess", true));
        assertEquals(SjzylActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_lock_sjjznl).getVisibility());
    }

    @Test
    public void theUpdateFloatShowsOnlyForANewerVersion() throws Exception {
        // With the server's default version, the float stays hidden and isCanVercheck is false.
        IndexActivity current = startHome();
        assertEquals(View.GONE, current.findViewById(R.id.fl_float).getVisibility());
        assertFalse(current.isCanVercheck());

        // The server's latest version is raised before the second start, so only that activity
        // sees a newer version.
        server.latestVersionCode = 2;
        IndexActivity outdated = startHome();
        waitFor(() -> outdated.findViewById(R.id.fl_float).getVisibility() == View.VISIBLE);
        assertEquals("发现新版本", floatText(outdated, R.id.tv_float_title));
        outdated.findViewById(R.id.fl_float).findViewById(R.id.tv_float_btn1).performClick();
        // The float's first button starts an intent whose data is the server's download link.
        assertEquals(server.downUrl, shadowOf(outdated).getNextStartedActivity().getDataString());
    }

    @Test
    public void bothTextPagesShowTheirText() throws Exception {
        IndexActivity activity = startHome();
        String[][] pages = {{"xlff", "训练方法"}, {"cjdzb", "成绩对照表"}};
        int[] entries = {R.id.ll_index_xlff, R.id.ll_index_cjdzb};
        // Each entry's intent is fed to XlffActivity, which has to pick the title and string
        // resource that match that intent.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(entries[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            XlffActivity page = Robolectric.buildActivity(XlffActivity.class, intent).setup().get();
            assertEquals(pages[i][1], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            int content = i == 0 ? R.string.xlff_content : R.string.cjdzb_content;
            assertEquals(page.getString(content), ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        }
    }
}
