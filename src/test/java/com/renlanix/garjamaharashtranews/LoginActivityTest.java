/*
 * Fills LoginActivity's email and password fields, sets remember-me and presses login under
 * Robolectric. Results are checked through the shared Constant login state, the Intent returned by
 * started() and the toast. The first test then relaunches the splash screen to prove that the
 * remembered credentials log in again.
 */
package com.renlanix.garjamaharashtranews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.renlanix.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTest {

    static LoginActivity login(String email, String password, boolean remember) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.editText_login_password)).setText(password);
        activity.checkBox_remember.setChecked(remember);
        activity.button_login.performClick();
        return activity;
    }

    @Test
    public void goodLoginOpensHomeAndIsRememberedAtNextStart() throws Exception {
        LoginActivity activity = login("meena@example.com", "meena123", true);
        // The login request completes asynchronously; the activity finishing marks that it has
        // succeeded and moved on.
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(Constant.isLogged);
        // "3" is the id the server returned for this email.
        assertEquals("3", Constant.user_id);

        // Clearing the flag first makes the relaunch prove that the saved credentials, not
        // leftover state, log the user in.
        Constant.isLogged = false;
        Intent next = SplashActivityTest.launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Constant.isLogged);
        assertEquals(string(R.string.login_success), toast());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        login("meena@example.com", "nope", true);
        waitFor(() -> "Email or password is wrong".equals(toast()));
        assertNull(started());
        assertTrue(!Constant.isLogged);
    }

    @Test
    public void emptyFieldIsRefused() {
        // The empty password is refused before any request is sent, which is why the toast is
        // checked without waiting.
        login("meena@example.com", "", true);
        assertEquals(string(R.string.enter_email_pass), toast());
        assertNull(started());
    }
}
