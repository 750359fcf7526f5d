/*
 * Drives a full Robolectric launch against the local news server, with a simulated GPS fix and a
 * granted location permission. Robolectric records activity starts without performing them, so the
 * loop advances the paused main looper until SplashActivity's start request appears. The test then
 * builds MainActivity itself from that intent. Both screens are dumped by print, a depth-first
 * walk that writes the text of each visible non-empty TextView, and MainActivity's window is drawn
 * into a bitmap for the PNG.
 */
package com.renlanix.garjamaharashtranews;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlanix.utils.Constant;

import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host here runs it: the news server replacement is up, the launcher starts
 * SplashActivity, each activity it starts is followed, and each screen is printed; the home screen
 * is saved to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from Constant.SERVER_URL, so the app's own requests reach this server.
        NewsServer.start(URI.create(Constant.SERVER_URL).getPort(), "stubs/server/data.json");
        // The device knows where it is (Pune) and the user allowed the app to read it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(18.52);
        location.setLongitude(73.85);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);

        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(activity);
        Intent next;
        // A wall-clock limit of 20 s; if no start request appears by then, next stays null and the
        // getComponent call below throws.
        long deadline = System.currentTimeMillis() + 20000;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            // Each round moves the looper clock 100 ms so delayed posts fire, and the short real
            // sleep gives background threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        System.out.println("Splash opens " + next.getComponent().getShortClassName());

        // Passing the splash's own intent gives MainActivity whatever extras the splash put in it.
        activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // 60 rounds give 6 s of looper time and about 3 s of real time for MainActivity's loads.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        print(activity);

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, and NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to target/home.png");
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // A hidden view is skipped together with its whole subtree; views that are neither a
        // non-empty TextView nor a ViewGroup print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
