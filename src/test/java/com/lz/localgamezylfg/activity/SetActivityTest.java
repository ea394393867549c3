/*
 * Plays the number-order game in three modes and provides helpers that other test classes import:
 * text reads a TextView by id, launch opens SetActivity for a game type with the matching tl_
 * scene, and playRound taps the cells in ascending order after one deliberate wrong tap. The
 * single test checks the dealt numbers for each mode and the result-panel figures, compared
 * against the time the server recorded and a seeded local row.
 */
package com.lz.localgamezylfg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamezylfg.AppTestBase;
import com.lz.localgamezylfg.R;
import com.lz.localgamezylfg.utils.db.DbService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SetActivityTest extends AppTestBase {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Going through the decor view lets the same lookup serve both a single cell view and the
     * whole activity window.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static List<View> cells(SetActivity activity) {
        ViewGroup grid = activity.findViewById(R.id.ll_gz_list);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.add(grid.getChildAt(i));
        }
        return cells;
    }

    /**
     * The cell label is parsed as a plain integer, so a non-numeric label would throw
     * NumberFormatException.
     */
    static int number(View cell) {
        return Integer.parseInt(text(cell, R.id.iv_grid_sz));
    }

    static SetActivity launch(String gameType) {
        Intent intent = new Intent().putExtra("game_type", gameType).putExtra("gk_scene", "tl_" + gameType);
        return Robolectric.buildActivity(SetActivity.class, intent).setup().get();
    }

    /** Taps the cells in ascending order after one wrong tap, and returns the numbers dealt. */
    static int[] playRound(SetActivity activity) throws InterruptedException {
        List<View> cells = cells(activity);
        // Sorting by label puts the taps in ascending order.
        cells.sort(Comparator.comparingInt(SetActivityTest::number));
        // The second-smallest cell is tapped before the first, which the result panel counts as
        // one error.
        cells.get(1).performClick();
        for (View cell : cells) {
            // A real 10 ms pause between taps makes the round take a measurable time.
            Thread.sleep(10);
            cell.performClick();
        }
        // The labels are read again after the round and come out in ascending order.
        return cells.stream().mapToInt(SetActivityTest::number).toArray();
    }

    private static String seconds(long millis) {
        // Formats seconds to one decimal place, for example 4230 ms becomes "4.2".
        return String.format("%.1f", millis / 1000.0);
    }

    @Test
    public void aRoundInEachModeEndsOnTheResultPanel() throws Exception {
        // A seeded server time of 1 ms makes the best time "0.0", and the local row of 10000 makes
        // today's count 2 and the average (10000 + time) / 2.
        server.levelTimes.put("jdset_3", new ArrayList<>(Arrays.asList(1L)));
        DbService.getInstance().insertWDCJ(RuntimeEnvironment.getApplication(), "jdset", 10000);
        SetActivity classic = launch("jdset");
        tap(classic.findViewById(R.id.tv_btn_start));
        assertEquals("1", text(classic, R.id.tv_gameing_nextsz));
        int[] dealt = playRound(classic);
        assertTrue(Arrays.equals(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, dealt));
        assertEquals(View.VISIBLE, classic.findViewById(R.id.ll_pass_gk).getVisibility());
        assertEquals("1", text(classic, R.id.tv_pass_gk_cw));
        waitFor(() -> text(classic, R.id.tv_pass_gk_qwzj).equals("0.0"));
        long time = server.levelTimes.get("jdset_3").get(1);
        assertEquals(seconds(time), text(classic, R.id.tv_pass_gk_xlys));
        // The per-number figure is the round time divided by 9 with integer division, one share
        // per cell.
        assertEquals(seconds(time / 9), text(classic, R.id.tv_pass_gk_fy));
        assertEquals("2", text(classic, R.id.tv_day_wdxlcs));
        assertEquals(seconds((10000 + time) / 2), text(classic, R.id.tv_day_wdpjcj));
        assertEquals(seconds(time), text(classic, R.id.tv_pass_gk_wdzj));

        SetActivity odd = launch("jsset");
        tap(odd.findViewById(R.id.tv_btn_start));
        // The jsset mode deals the odd numbers 1 to 17 across nine cells, and its range label
        // reads "1~17".
        assertTrue(Arrays.equals(new int[]{1, 3, 5, 7, 9, 11, 13, 15, 17}, playRound(odd)));
        assertEquals("1~17", text(odd, R.id.tv_sz_fanwei));
        assertEquals(View.VISIBLE, odd.findViewById(R.id.ll_pass_gk).getVisibility());

        SetActivity random = launch("lxset");
        tap(random.findViewById(R.id.ll_select_input));
        ViewGroup options = random.findViewById(R.id.ll_select_mtypeAll);
        // The sixth option in the size selector gives an 8 X 8 board.
        tap(options.getChildAt(5));
        assertEquals("8 X 8", text(random, R.id.tv_xzjg_txt));
        tap(random.findViewById(R.id.tv_btn_start));
        int[] randomDealt = playRound(random);
        // In lxset mode the board holds 64 distinct numbers, starting at 1 and going no higher
        // than 99.
        assertEquals(64, randomDealt.length);
        assertEquals(1, randomDealt[0]);
        assertTrue(randomDealt[63] <= 99);
        assertEquals(64, Arrays.stream(randomDealt).distinct().count());
        // The upload is keyed by game type and board size, here lxset_8.
        waitFor(() -> server.levelTimes.containsKey("lxset_8"));
    }
}
