package me.everything.android.ui.overscroll;

import android.view.View;
import android.widget.ScrollView;

/**
 * Stand-in for the over-scroll library, which is not available here: it turns on the platform's
 * own over-scroll effect instead of the library's bounce.
 */
public class OverScrollDecoratorHelper {
    public static void setUpOverScroll(ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
