/*
 * Base class for the app's Robolectric tests. The @Before step binds the news server to the port
 * in Constant.SERVER_URL and puts Constant's static login, page and list fields back to
 * logged-out, empty values so no test depends on what an earlier one left; @After stops the
 * server. The static helpers let subclasses wait on a condition while draining the main looper,
 * hold AsyncTask work, read the latest toast, look up strings, drop the network and pop
 * started-activity intents.
 */
package com.renlanix.garjamaharashtranews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.renlanix.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Each test gets the news server with fresh data, at the address Constant is set to, and a logged-out app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = NewsServer.start(URI.create(Constant.SERVER_URL).getPort(), "stubs/server/data.json");
        Constant.user_id = "";
        Constant.userItem = null;
        Constant.itemAbout = null;
        // The chained assignment sets all four flags to false.
        Constant.isLogged = Constant.isUpdate = Constant.isFacebook = Constant.isSocial = false;
        Constant.isPage = "";
        Constant.selected_news_pos = 0;
        Constant.arrayList_latest.clear();
        Constant.arrayList_trending.clear();
        Constant.arrayList_topstories.clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // The condition is checked before each round, so one that is already true returns at once;
        // the 10 s limit is wall time, not looper time.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Holds the background work of every AsyncTask started from now on until runAll. */
    static PausedExecutorService holdBackgroundWork() {
        PausedExecutorService background = new PausedExecutorService();
        // Tests use this to recreate an activity while its loads are still pending, then release
        // them with runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
        return background;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void goOffline() {
        // Clears the active network that the ConnectivityManager shadow reports.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Each call removes the intent it returns, so tests also call it just to discard one; it
     * returns null when none is queued.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
