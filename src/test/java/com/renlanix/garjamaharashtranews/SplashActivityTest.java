/*
 * Runs SplashActivity under Robolectric against the test server and checks where it sends the user
 * next. launch waits until app details land in Constant.itemAbout, advances the main looper past
 * the splash delay and then polls for the next Intent. Tests vary the saved login preferences,
 * network state and server availability. The Facebook path is driven by calling the activity's
 * getFBData and LoadRegister directly.
 */
package com.renlanix.garjamaharashtranews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTest {

    static void remember(String user, String pass) {
        // Writes the "login" preferences that the splash screen reads for a remembered user;
        // commit is synchronous, so the values are stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
                .putBoolean("rem", true).putString("user", user).putString("pass", pass).commit();
    }

    static Intent launch() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> Constant.itemAbout != null);
        // Three seconds of main-looper time passes the splash delay; a remembered-login request
        // may still be in flight, hence the polling afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A one-element array lets the lambda keep the Intent it polled, because captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started()) != null);
        return next[0];
    }

    @Test
    public void startLoadsAppDetailsThenOpensHome() throws Exception {
        Intent next = launch();
        assertEquals("1", Constant.itemAbout.getLiveTv());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!Constant.isLogged);
    }

    @Test
    public void noServerAnswerShowsToastAndGoesOnHome() throws Exception {
        // Stopping the shared server makes the app-details request fail; the splash still shows
        // no_data_found and moves on to home after the delay.
        server.stop(0);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> string(R.string.no_data_found).equals(toast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void backDuringTheDelayOpensNothing() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> Constant.itemAbout != null);
        // Back during the delay must cancel the pending start, so no Intent exists even after four
        // seconds.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(started());
    }

    @Test
    public void rememberedLoginLogsIn() throws Exception {
        remember("ravi@example.com", "ravi123");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Constant.isLogged);
        assertEquals("2", Constant.user_id);
        assertEquals(string(R.string.login_success), toast());
    }

    @Test
    public void rememberedWrongPasswordOpensLogin() throws Exception {
        remember("ravi@example.com", "wrong");
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(string(R.string.login_not_success), toast());
    }

    @Test
    public void rememberedLoginOfflineOpensHome() throws Exception {
        remember("ravi@example.com", "ravi123");
        goOffline();
        // Offline, the remembered credentials are not accepted: a net_not_conn toast is shown and
        // home opens with the user still logged out.
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(string(R.string.net_not_conn), toast());
        assertTrue(!Constant.isLogged);
    }

    @Test
    public void facebookRegistrationRegistersAndOpensHome() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> Constant.itemAbout != null);
        // Nobody is signed in to Facebook: the request answers with no user and nothing happens.
        activity.getFBData();
        // Idling runs the no-user answer that GraphRequest posted to the main looper; with no user
        // data, nothing is started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started());

        // LoadRegister is an inner class, so it needs the activity instance. The URL carries a
        // name, a URL-encoded email and a phone, and the server creates the user because the email
        // is new.
        activity.new LoadRegister().execute("fb", Constant.URL_REGISTER_FB_1 + "Nila&email=nila%40example.com&phone=fb77");
        waitFor(() -> Constant.isLogged);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(Constant.isFacebook);
        // Fetching the profile for the returned user_id confirms that the server stored the
        // decoded email.
        assertTrue(JsonUtils.getJSONString(Constant.URL_PROFILE + Constant.user_id).contains("nila@example.com"));
    }
}
