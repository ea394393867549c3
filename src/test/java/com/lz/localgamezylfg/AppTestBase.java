package com.lz.localgamezylfg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lz.localgamezylfg.utils.AppManager;
import com.lz.localgamezylfg.utils.LockUtil;
import com.lz.localgamezylfg.utils.db.DbService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * Starts the game server stand-in for each test, points the app at it, and clears what the app
 * keeps in static fields between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start(0);
        System.setProperty("server.host", "http://127.0.0.1:" + server.getPort());
        Field instance = DbService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field activities = AppManager.class.getDeclaredField("mActivities");
        activities.setAccessible(true);
        ((List<?>) activities.get(AppManager.getInstance())).clear();
        LockUtil.setLockPoints(null);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("server.host");
    }

    /** Taps the view, then lets 600 ms pass, so a repeated tap is not dropped as a double tap. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
