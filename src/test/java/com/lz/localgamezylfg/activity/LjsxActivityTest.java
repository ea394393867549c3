/*
 * Plays the path game on its 8x8 board. The helpers map a cell (x, y) to index x*8+y, both in the
 * board's child views and in the private mListGeZiGrids list read by reflection, and each tap
 * advances main-looper time by 500 ms. Both tests follow activity.luxian, the path the activity
 * exposes. One walks it with a refused wrong-shaped tap and an undo back to the second cell, then
 * checks the result panel and the upload. The other restarts during an undo and uses a video after
 * the last chance, finishing the board each time.
 */
package com.lz.localgamezylfg.activity;

import static com.lz.localgamezylfg.activity.SetActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lz.localgamezylfg.AppTestBase;
import com.lz.localgamezylfg.R;
import com.lz.localgamezylfg.utils.TiLiUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LjsxActivityTest extends AppTestBase {
    private LjsxActivity activity;
    private List<LjsxActivity.GeZiGrid> grids;

    /**
     * The index is row-major with x as the row: cell (2, 3) is at 2*8+3 = 19.
     */
    private LjsxActivity.GeZiGrid grid(int x, int y) {
        return grids.get(x * 8 + y);
    }

    private void tapCell(int x, int y) {
        ((ViewGroup) activity.findViewById(R.id.ll_gz_list)).getChildAt(x * 8 + y).performClick();
        // Advancing the main looper by 500 ms lets the delayed work from a tap run before the next
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private boolean onPath(int x, int y) {
        for (LjsxActivity.hl_zbindex p : activity.luxian) {
            if (p.getX() == x && p.getY() == y) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void launch() throws Exception {
        Intent intent = new Intent().putExtra("gk_scene", "tl_ljsxxl");
        activity = Robolectric.buildActivity(LjsxActivity.class, intent).setup().get();
        waitForBoard();
        // The grid list is private and is read only after the board has its 64 cells.
        Field field = LjsxActivity.class.getDeclaredField("mListGeZiGrids");
        field.setAccessible(true);
        grids = (List<LjsxActivity.GeZiGrid>) field.get(activity);
    }

    private void waitForBoard() throws InterruptedException {
        // A complete 8x8 board has 64 child views.
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.ll_gz_list)).getChildCount() == 64);
    }

    /** Walks the whole path from start to end, then lets the flash run into the result panel. */
    private void walkToTheEnd() {
        // The walk iterates over a copy, so tapping cells cannot disturb the loop over luxian.
        for (LjsxActivity.hl_zbindex p : new ArrayList<>(activity.luxian)) {
            tapCell(p.getX(), p.getY());
        }
        // Five seconds of looper time cover the flash that runs before the result panel appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pass_gk).getVisibility());
    }

    @Test
    public void thePathIsWalkedWithAnUndoAndAWrongShapeRefused() throws Exception {
        // A seeded earlier time of 1 ms makes the best time show 00:00.001, and this round's
        // upload brings the list to two entries.
        server.levelTimes.put("ljsxxl_8", new ArrayList<>(Arrays.asList(1L)));
        launch();
        tap(activity.findViewById(R.id.tv_btn_start));
        List<LjsxActivity.hl_zbindex> path = new ArrayList<>(activity.luxian);

        boolean refused = false;
        for (int k = 0; k < path.size(); k++) {
            LjsxActivity.hl_zbindex p = path.get(k);
            // From the previous path cell, the test looks at the neighbours to the left, to the
            // right and below (x+1). The first in-bounds neighbour that is off the path and has an
            // image index different from the next path cell's is a wrong shape; tapping it must
            // leave it unselected, and this is tried only once.
            if (k > 0 && !refused) {
                LjsxActivity.hl_zbindex prev = path.get(k - 1);
                int expected = grid(p.getX(), p.getY()).getXzimglist_index();
                int[][] next = {{prev.getX(), prev.getY() - 1}, {prev.getX(), prev.getY() + 1}, {prev.getX() + 1, prev.getY()}};
                for (int[] n : next) {
                    if (n[0] < 8 && n[1] >= 0 && n[1] < 8 && !onPath(n[0], n[1])
                            && grid(n[0], n[1]).getXzimglist_index() != expected) {
                        tapCell(n[0], n[1]);
                        assertEquals(0, grid(n[0], n[1]).getIsselected());
                        refused = true;
                        break;
                    }
                }
            }
            // Before the last cell, tapping the second cell again undoes it and every later cell,
            // leaving only the start selected. Cells 1 to k-1 are then re-tapped, and the last
            // cell is tapped by the common line below.
            if (k == path.size() - 1) {
                tapCell(path.get(1).getX(), path.get(1).getY());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                for (int i = 1; i < k; i++) {
                    assertEquals(0, grid(path.get(i).getX(), path.get(i).getY()).getIsselected());
                }
                assertEquals(1, grid(path.get(0).getX(), path.get(0).getY()).getIsselected());
                for (int i = 1; i < k; i++) {
                    tapCell(path.get(i).getX(), path.get(i).getY());
                }
            }
            tapCell(p.getX(), p.getY());
        }
        // At least one wrong-shaped neighbour must have been found and refused along the path.
        assertTrue(refused);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pass_gk).getVisibility());
        waitFor(() -> text(activity, R.id.tv_pass_gk_qwzj).equals("00:00.001"));
        // Two entries: the seeded 1 ms plus this round's upload.
        assertEquals(2, server.levelTimes.get("ljsxxl_8").size());
    }

    @Test
    public void aRestartDuringAnUndoAndAVideoAfterTheLastChanceLeaveBoardsThatCanBeWalked() throws Exception {
        // Two cuts before launch make this round the last chance, so finishing it brings up the
        // no-chance panel.
        TiLiUtil.cutTili(RuntimeEnvironment.getApplication(), "tl_ljsxxl");
        TiLiUtil.cutTili(RuntimeEnvironment.getApplication(), "tl_ljsxxl");
        launch();
        tap(activity.findViewById(R.id.tv_btn_start));
        List<LjsxActivity.hl_zbindex> path = new ArrayList<>(activity.luxian);
        for (int k = 0; k < 3; k++) {
            tapCell(path.get(k).getX(), path.get(k).getY());
        }
        ((ViewGroup) activity.findViewById(R.id.ll_gz_list)).getChildAt(path.get(0).getX() * 8 + path.get(0).getY()).performClick();
        activity.findViewById(R.id.tv_btn_restart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        walkToTheEnd();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_meitili).getVisibility());
        // The board is rebuilt after the result, so the test waits for all 64 cells before using
        // the video option.
        waitForBoard();
        tap(activity.findViewById(R.id.fl_more_chance));
        // The video starts a round without the result panel, and walking the path again shows the
        // new board can be completed.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pass_gk).getVisibility());
        walkToTheEnd();
    }
}
