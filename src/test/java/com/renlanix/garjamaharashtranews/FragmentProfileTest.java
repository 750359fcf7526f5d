/*
 * Tests the profile fragment that MainActivity's profile menu item opens, for stub users "1" and
 * "2" and for the empty id, which means no user. profile() sets Constant.user_id before building
 * the activity, opens the fragment and waits on the action bar title. title() reads that title as
 * a string.
 */
package com.renlanix.garjamaharashtranews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;

public class FragmentProfileTest extends AppTest {

    ActivityController<MainActivity> main;

    FragmentProfile profile(String userId) throws Exception {
        // The id has to be in place before setup, since building the activity is what starts the
        // loads.
        Constant.user_id = userId;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.menu_profile);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentProfile profile = (FragmentProfile) main.get().getSupportFragmentManager().findFragmentById(R.id.frame_main);
        // The title changes once the user is loaded.
        waitFor(() -> !title().equals(string(R.string.app_name)));
        return profile;
    }

    String title() {
        // String.valueOf turns a null title into "null", so the comparisons never throw.
        return String.valueOf(main.get().getSupportActionBar().getTitle());
    }

    @Test
    public void loggedInUserSeesProfileFromServerAndBackReturnsHome() throws Exception {
        FragmentProfile profile = profile("1");
        assertEquals("Asha Patil", profile.textView_name.getText().toString());
        assertEquals("asha@example.com", profile.textView_email.getText().toString());
        assertEquals("9800000001", profile.textView_mobile.getText().toString());
        assertEquals(View.VISIBLE, profile.ll_mobile.getVisibility());
        assertEquals(View.GONE, profile.textView_notlog.getVisibility());
        assertEquals("Asha Patil", title());

        // Back from the profile returns to FragmentHome and restores app_name as the title.
        main.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.frame_main) instanceof FragmentHome);
        assertEquals(string(R.string.app_name), title());
    }

    @Test
    public void recreatedWhileLoadingShowsTheProfile() throws Exception {
        PausedExecutorService background = holdBackgroundWork();
        Constant.user_id = "1";
        main = Robolectric.buildActivity(MainActivity.class).setup();
        background.runAll(); // the home screen's news
        shadowOf(main.get()).clickMenuItem(R.id.menu_profile);
        shadowOf(Looper.getMainLooper()).idle();
        // The recreate comes after the profile load is queued but before it runs. The second
        // runAll completes it for the new activity, whose title must still become the user's name.
        main.recreate();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asha Patil", title());
    }

    @Test
    public void notLoggedInShowsNotLoggedText() throws Exception {
        // With an empty id, the wait in profile() ends because the title becomes the profile
        // string rather than a name.
        FragmentProfile profile = profile("");
        assertEquals(View.VISIBLE, profile.textView_notlog.getVisibility());
        assertEquals(string(R.string.profile), title());
        assertEquals(string(R.string.no_user_found), toast());
    }

    @Test
    public void editIsSavedOnServerAndShownOnReturn() throws Exception {
        FragmentProfile profile = profile("2");
        shadowOf(main.get()).clickMenuItem(R.id.item_profile_edit);
        // Robolectric only records the edit start request, so the test builds ProfileEditActivity
        // from that intent.
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, started()).setup().get();
        EditText name = edit.findViewById(R.id.editText_edit_name);
        assertEquals("Ravi Kumar", name.getText().toString());

        name.setText("");
        // An empty name is rejected with a toast, and the edit activity stays open.
        edit.button_save.performClick();
        assertEquals(string(R.string.enter_name_email), toast());

        name.setText("Ravi K. Rao");
        ((EditText) edit.findViewById(R.id.editText_edit_phone)).setText("9811111111");
        edit.button_save.performClick();
        // Finishing marks the save as done; the server's profile for user 2 must then hold the new
        // phone.
        waitFor(edit::isFinishing);
        assertTrue(JsonUtils.getJSONString(Constant.URL_PROFILE + "2").contains("9811111111"));

        // Pausing and resuming MainActivity stands for returning from the edit screen. The
        // fragment must then show the saved name and phone, with the name as the title.
        main.pause().resume();
        assertEquals("Ravi K. Rao", profile.textView_name.getText().toString());
        assertEquals("9811111111", profile.textView_mobile.getText().toString());
        assertEquals("Ravi K. Rao", title());
    }
}
