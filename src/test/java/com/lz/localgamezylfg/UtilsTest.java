/*
 * Exercises four helpers against the Robolectric application context: the markup-to-span
 * converter, the per-user score table, the layout that rescales the params it is given, and the
 * form-post HTTP client. Each test makes real calls and checks what they produce. The database
 * test depends on the user id kept in shared preferences, so it sets, switches and restores that
 * id in a fixed order. The HTTP test uses the server from the base class and stops it partway
 * through to force the failure path.
 */
package com.lz.localgamezylfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamezylfg.utils.HTTPUtils.HttpUtil;
import com.lz.localgamezylfg.utils.ScreenUtils;
import com.lz.localgamezylfg.utils.db.DbService;
import com.lz.localgamezylfg.utils.html.HtmlTextUtil;
import com.lz.localgamezylfg.view.FitSizeFrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class UtilsTest extends AppTestBase {
    /**
     * One application context is shared by every test, because each helper here takes a plain
     * Context rather than an Activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void clickableSpanTurnsTheLinkBlockIntoOneColouredLink() {
        // The JSON inside the [URL]...[/URL] block has percent-encoded url and color values, and
        // %23ff0000 decodes to #ff0000, which is why the colour span below must equal Color.RED.
        SpannableString link = HtmlTextUtil.getClickableSpan(context,
                "见[URL]{\"text\":\"协议\",\"url\":\"https%3A%2F%2Fa.example\",\"color\":\"%23ff0000\"}[/URL]。");
        assertEquals("见协议。", link.toString());
        ClickableSpan[] clickables = link.getSpans(0, link.length(), ClickableSpan.class);
        assertEquals(1, clickables.length);
        // Trace of the span: "见" sits at index 0 and the link text "协议" at indices 1 and 2, so the
        // clickable span starts at 1 and ends at 3 (exclusive), which leaves "。" outside it.
        assertEquals(1, link.getSpanStart(clickables[0]));
        assertEquals(3, link.getSpanEnd(clickables[0]));
        assertEquals(Color.RED, link.getSpans(0, link.length(), ForegroundColorSpan.class)[0].getForegroundColor());

        // Input with no URL block still passes through, and the text keeps only what is inside the
        // tags.
        assertEquals("粗体", HtmlTextUtil.getClickableSpan(context, "<b>粗体</b>").toString());
        // Malformed JSON inside the block returns null instead of a partial span, so callers must
        // check for null.
        assertNull(HtmlTextUtil.getClickableSpan(context, "[URL]{bad json[/URL]"));
    }

    @Test
    public void dbServiceReadsBackTodaysRowsOfTheUserAndClearTableEmptiesThem() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        // Rows are stored against the user id held at insert time; the "jsset" row is there to
        // show that the query also filters by type.
        sp.setUserid(7);
        DbService db = DbService.getInstance();
        db.insertWDCJ(context, "jdset", 1000);
        db.insertWDCJ(context, "jdset", 3000);
        db.insertWDCJ(context, "jsset", 5);
        // Only the two jdset values come back, as Longs in insert order; the jsset row holding 5
        // is excluded.
        assertEquals(Arrays.asList(1000L, 3000L), db.queryWDCJById(context, "jdset"));
        sp.setUserid(8);
        // Under user 8 the same type query is empty, which shows that rows are filtered by the
        // current user id.
        assertTrue(db.queryWDCJById(context, "jdset").isEmpty());
        // User 7 is restored before clearing, so the empty result after clearTable shows the rows
        // were deleted and not merely hidden by a user mismatch.
        sp.setUserid(7);
        db.clearTable(context);
        assertTrue(db.queryWDCJById(context, "jdset").isEmpty());
    }

    @Test
    public void fitSizeFrameLayoutScalesItsSizeMarginsAndWidthRate() {
        // The phone_width_rate attribute of 0.5 makes the width come from the screen size instead
        // of from the params passed in.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.phone_width_rate, "0.5").build();
        FitSizeFrameLayout rated = new FitSizeFrameLayout(context, attrs);
        rated.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
        // With a rate of 0.5 the width is half the screen width (integer division), and the 100
        // given in the params is ignored.
        assertEquals(ScreenUtils.getScreenWidth(context) / 2, rated.getLayoutParams().width);

        FitSizeFrameLayout plain = new FitSizeFrameLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = 20;
        plain.setLayoutParams(params);
        // Without the attribute, the 100 px width goes through getFitScreenSizePx2Px, while
        // MATCH_PARENT (a negative constant) is left unchanged.
        assertEquals(ScreenUtils.getFitScreenSizePx2Px(context, 100), plain.getLayoutParams().width);
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, plain.getLayoutParams().height);
        // The margin is rewritten in place on the caller's own params object, which is why the
        // local params reference shows the scaled value.
        assertEquals(ScreenUtils.getFitScreenSizePx2Px(context, 20), params.leftMargin);
        // Passing the already-scaled params in again must not scale them a second time, so the
        // width and margin keep the values from the first pass.
        plain.setLayoutParams(plain.getLayoutParams());
        assertEquals(ScreenUtils.getFitScreenSizePx2Px(context, 100), plain.getLayoutParams().width);
        assertEquals(ScreenUtils.getFitScreenSizePx2Px(context, 20), params.leftMargin);

        // Params that carry a weight of 1 are left as they were given, so the width stays at 100.
        LinearLayout.LayoutParams weighted = new LinearLayout.LayoutParams(100, 100, 1);
        plain.setLayoutParams(weighted);
        assertEquals(100, weighted.width);
    }

    @Test
    public void httpUtilRepliesOnTheMainThreadAndReportsFailures() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("action", "updateUserLevel");
        params.put("mtype", "jdset");
        params.put("leveltype", "3");
        params.put("millsec", "4200");
        // One-element arrays let the anonymous callback hand values back, because locals captured
        // by it must be effectively final.
        final String[] reply = new String[1];
        final boolean[] onMain = new boolean[1];
        HttpUtil.getInstance().postFormRequest(context, "https://app.example//miniapp/zylfg/zylfg.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        // The thread and the body are recorded before the throw, so the assertions
                        // can read them whatever happens to the exception.
                        onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                        reply[0] = result;
                        throw new IllegalStateException("caught by HttpUtil");
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }
                });
        waitFor(() -> reply[0] != null);
        assertTrue(onMain[0]);
        // The server echoes the millsec parameter back as best_time, so sending 4200 gives "4200".
        assertEquals("4200", new JSONObject(reply[0]).getString("best_time"));

        // With the server stopped, the next post cannot connect, so the request reaches
        // requestFailure.
        server.stop();
        final Request[] failed = new Request[1];
        HttpUtil.getInstance().postFormRequest(context, "https://app.example//miniapp/zylfg/zylfg.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        failed[0] = request;
                    }
                });
        waitFor(() -> failed[0] != null);
        assertTrue(failed[0].url().toString().startsWith("http://127.0.0.1:"));
    }
}
