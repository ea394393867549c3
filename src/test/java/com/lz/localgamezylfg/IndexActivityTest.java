package com.lz.localgamezylfg;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lz.localgamezylfg.activity.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IndexActivityTest extends AppTestBase {

    @Test
    public void startShowsSevenEntriesWithTheServersLocks() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        int[] entries = {R.id.ll_index_xlff, R.id.ll_index_cjdzb, R.id.ll_index_jdset, R.id.ll_index_jsset,
                R.id.ll_index_lxset, R.id.ll_index_sjjzxl, R.id.ll_index_ljsxxl};
        for (int id : entries) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        waitFor(() -> activity.findViewById(R.id.iv_lock_sjjznl).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_lock_jsset).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_lock_jdset).getVisibility());
    }
}
