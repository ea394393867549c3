/*
 * Launches the home page in Robolectric on a 360dp × 640dp xxhdpi screen with native graphics and
 * waits for the server's lock data. It then draws the whole window to target/start.png and prints
 * every visible text in view order. It extends AppTestBase to get the server and the static
 * resets, so it runs as a JUnit test.
 */
package com.lz.localgamezylfg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamezylfg.activity.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: launches IndexActivity against the game server stand-in, saves the
 * screen to target/start.png and prints the texts shown. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.iv_lock_sjjznl).getVisibility() == View.VISIBLE);
        View root = activity.getWindow().getDecorView();
        // setup() has already laid out the decor view, so the view's size gives the bitmap size;
        // at xxhdpi (3×), 360dp is 1080px wide.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory has to exist already, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start.png; texts shown:");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all of its children, so a closed float prints
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses, such as buttons, print their text and are not walked any further.
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
