/*
 * Plays the memory-number game on a 3X3 board: the top six cells show numbers, and each of the
 * bottom three is filled by tapping the cell and then a keypad key. The answers helper works out
 * the hidden numbers as the digits 1 to 9 that the top six cells do not show. The tests check that
 * deleting a number blocks submit, that wrong and repeated entries turn red before correct ones
 * pass, and that an overlong entry is marked wrong.
 */
package com.lz.localgamezylfg.activity;

import static com.lz.localgamezylfg.activity.SetActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamezylfg.AppTestBase;
import com.lz.localgamezylfg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SjzylActivityTest extends AppTestBase {
    /**
     * Each key sits at the index of its digit, so KEYS[d] is the key that types d.
     */
    private static final int[] KEYS = {R.id.tv_jp_0, R.id.tv_jp_1, R.id.tv_jp_2, R.id.tv_jp_3, R.id.tv_jp_4,
            R.id.tv_jp_5, R.id.tv_jp_6, R.id.tv_jp_7, R.id.tv_jp_8, R.id.tv_jp_9};

    /**
     * Calling this repeatedly on one cell appends digits, which the overlong-number test relies
     * on.
     */
    private static void type(SjzylActivity activity, View cell, int digit) {
        tap(cell);
        tap(activity.findViewById(KEYS[digit]));
    }

    private static boolean isRed(View cell) {
        // Entries marked wrong are drawn in #ff7758.
        return ((TextView) cell.findViewById(R.id.iv_grid_sz)).getCurrentTextColor() == Color.parseColor("#ff7758");
    }

    private static String mil(long millis) {
        // Formats milliseconds as mm:ss.mmm, for example 61234 becomes "01:01.234".
        return String.format("%02d:%02d.%03d", millis / 60000, millis / 1000 % 60, millis % 1000);
    }

    /** The hidden numbers of a started 3X3 round: those that the top six cells do not show. */
    private static List<Integer> answers(ViewGroup grid) {
        List<Integer> answers = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9));
        for (int i = 0; i < 6; i++) {
            // Integer.valueOf makes this remove by value; an int argument would remove by position
            // instead.
            answers.remove(Integer.valueOf(text(grid.getChildAt(i), R.id.iv_grid_sz)));
        }
        return answers;
    }

    private static SjzylActivity startRound() {
        SjzylActivity activity = Robolectric.buildActivity(SjzylActivity.class,
                new Intent().putExtra("gk_scene", "tl_sjjznl")).setup().get();
        tap(activity.findViewById(R.id.tv_btn_start));
        return activity;
    }

    @Test
    public void aDeletedNumberBlocksTheSubmitUntilTypedAgain() throws Exception {
        SjzylActivity activity = startRound();
        ViewGroup grid = activity.findViewById(R.id.ll_gz_list);
        List<Integer> answers = answers(grid);
        type(activity, grid.getChildAt(6), answers.get(0));
        type(activity, grid.getChildAt(7), answers.get(1));
        tap(activity.findViewById(R.id.tv_jp_submit));
        // Delete clears the cell typed last, the second bottom cell, so submitting is blocked even
        // after the third cell is filled.
        tap(activity.findViewById(R.id.ll_jp_del));
        type(activity, grid.getChildAt(8), answers.get(2));
        tap(activity.findViewById(R.id.tv_jp_submit));
        assertEquals("请全部输入完成再提交", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pass_gk).getVisibility());

        // Retyping the cleared cell completes the board, and the same submit then passes.
        type(activity, grid.getChildAt(7), answers.get(1));
        tap(activity.findViewById(R.id.tv_jp_submit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pass_gk).getVisibility());
    }

    @Test
    public void wrongAndRepeatedNumbersTurnRedAndTheRightOnesPass() throws Exception {
        // Seeded times of 1 and 3 make the best time 00:00.001 and the average (1 + 3 + t) / 3
        // with integer division.
        server.levelTimes.put("sjjznl_3", new ArrayList<>(Arrays.asList(1L, 3L)));
        SjzylActivity activity = startRound();
        ViewGroup grid = activity.findViewById(R.id.ll_gz_list);
        List<Integer> answers = answers(grid);
        View[] bottom = {grid.getChildAt(6), grid.getChildAt(7), grid.getChildAt(8)};
        assertEquals(View.VISIBLE, bottom[0].getVisibility());

        // The first bottom cell gets a number already shown in the top row, the second gets a
        // correct answer, and the third repeats the second; only the first and third turn red, so
        // the earlier copy of a repeat stays normal.
        type(activity, bottom[0], Integer.parseInt(text(grid.getChildAt(0), R.id.iv_grid_sz)));
        type(activity, bottom[1], answers.get(1));
        type(activity, bottom[2], answers.get(1));
        tap(activity.findViewById(R.id.tv_jp_submit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_input_wrong).getVisibility());
        assertEquals(true, isRed(bottom[0]));
        assertEquals(false, isRed(bottom[1]));
        assertEquals(true, isRed(bottom[2]));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pass_gk).getVisibility());

        // Only the two red cells are corrected; the middle one was already right.
        type(activity, bottom[0], answers.get(0));
        type(activity, bottom[2], answers.get(2));
        tap(activity.findViewById(R.id.tv_jp_submit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pass_gk).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_input_wrong).getVisibility());
        waitFor(() -> text(activity, R.id.tv_pass_gk_qwzj).equals("00:00.001"));
        List<Long> times = server.levelTimes.get("sjjznl_3");
        assertEquals(mil(times.get(2)), text(activity, R.id.tv_pass_gk_xlys));
        assertEquals(mil((1 + 3 + times.get(2)) / 3), text(activity, R.id.tv_pass_gk_qwpj));
        // The personal-best field must have changed from its 00:00:00 placeholder.
        assertNotEquals("00:00:00", text(activity, R.id.tv_pass_gk_wdjl));
    }

    @Test
    public void aNumberLongerThanAnyAnswerIsMarkedWrong() throws Exception {
        SjzylActivity activity = startRound();
        ViewGroup grid = activity.findViewById(R.id.ll_gz_list);
        List<Integer> answers = answers(grid);
        // Eleven taps of 1 leave "11111111111" in the cell, longer than any single-digit answer.
        for (int i = 0; i < 11; i++) {
            type(activity, grid.getChildAt(6), 1);
        }
        type(activity, grid.getChildAt(7), answers.get(1));
        type(activity, grid.getChildAt(8), answers.get(2));
        tap(activity.findViewById(R.id.tv_jp_submit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_input_wrong).getVisibility());
        assertEquals(true, isRed(grid.getChildAt(6)));
    }
}
