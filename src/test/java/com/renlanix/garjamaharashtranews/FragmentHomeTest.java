/*
 * Exercises MainActivity's home fragment against the stub server data: weather for a simulated
 * location, the news lists, the latest-news card with its favourite, play, share and comment
 * actions, navigation to details, and the toolbar menu. home() builds a new MainActivity on each
 * call, stores it in activity, and waits until the marquee has text and the top-stories adapter
 * exists. It then advances the looper one second. tap sends a touch down and up to a parent view
 * at a child's corner, and alert returns the first shown AlertDialog.
 */
package com.renlanix.garjamaharashtranews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlanix.item.ItemAbout;
import com.renlanix.utils.Constant;
import com.renlanix.utils.DBHelper;
import com.renlanix.utils.JsonUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;

public class FragmentHomeTest extends AppTest {

    MainActivity activity;

    FragmentHome home() throws Exception {
        // Replacing the shared activity field means DBHelper, the menu and the package manager
        // below use the most recently built activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentHome home = (FragmentHome) activity.getSupportFragmentManager().findFragmentById(R.id.frame_main);
        TextView marquee = activity.findViewById(R.id.brnews);
        waitFor(() -> marquee.getText().length() > 0 && home.adapterTopStories != null);
        // One more second of looper time lets posts due after the loads run before the test reads
        // the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    static void tap(View view, int child) {
        View row = ((android.view.ViewGroup) view).getChildAt(child);
        long t = SystemClock.uptimeMillis();
        // Down and up share the point 5 px inside the child's top-left and are 50 ms apart, well
        // under the long-press delay. getChildAt counts laid-out children, not adapter positions.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
    }

    static AlertDialog alert() {
        // Returns the first AlertDialog among the dialogs shown so far, and fails when there is
        // none.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) return (AlertDialog) dialog;
        }
        throw new AssertionError("no alert");
    }

    @Test
    public void weatherAndForecastForTheLocation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.5);
        location.setLongitude(88.3);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        FragmentHome home = home();
        // The forecast list can fill after the wait in home() has already ended, so it needs its
        // own wait.
        waitFor(() -> home.listView.getAdapter() != null);
        assertEquals("Kolkata", home.textView_city.getText().toString());
        assertEquals("Mist", home.textView_type.getText().toString());
        assertEquals(4, home.listView.getAdapter().getCount());
    }

    @Test
    public void noLocationOffersTheSettings() throws Exception {
        home();
        // No permission is granted in this test, so the permission request comes first; consuming
        // it lets the next started() return what the alert's positive button opens.
        started(); // the location permission request
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
    }

    @Test
    public void newsListsCardAndMarqueeFromTheServer() throws Exception {
        FragmentHome home = home();
        assertEquals(4, home.recyclerView_latest.getAdapter().getItemCount());
        assertEquals(4, home.listView_topstories.getAdapter().getCount());
        // The top-stories list must be given a layout height larger than three of its rows.
        assertTrue(home.listView_topstories.getLayoutParams().height > 3 * home.listView_topstories.getChildAt(0).getHeight());
        assertEquals(3, Constant.arrayList_trending.size());
        assertEquals("Heavy rain lashes Pune, schools closed for two days", home.textView_latest.getText().toString());
        // The expected marquee is three titles, each preceded by " *** " and joined with no other
        // separator.
        assertEquals(" *** Heavy rain lashes Pune, schools closed for two days *** Ahmedabad kite festival to draw visitors"
                + " from 40 countries *** Punjab farmers adopt direct seeding of rice to save water",
                ((TextView) activity.findViewById(R.id.brnews)).getText().toString());
    }

    @Test
    public void serverDownShowsToastAndEmptyLists() throws Exception {
        // Stopping the server before the activity exists makes every request fail. The test passes
        // only once the server_no_conn toast appears and the latest list is still empty.
        server.stop(0);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> string(R.string.server_no_conn).equals(toast()));
        assertTrue(Constant.arrayList_latest.isEmpty());
    }

    @Test
    public void recreatedWhileLoadingShowsTheNews() throws Exception {
        // Background work is held so that the recreate below happens while the first activity's
        // loads are still queued. runAll then completes them after the new activity exists, and
        // the new fragment must still show the first latest title.
        PausedExecutorService background = holdBackgroundWork();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.recreate(); // as after the location permission is granted
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentHome home = (FragmentHome) main.get().getSupportFragmentManager().findFragmentById(R.id.frame_main);
        assertEquals("Heavy rain lashes Pune, schools closed for two days", home.textView_latest.getText().toString());
    }

    @Test
    public void tappedLatestItemShowsInCardAndListHides() throws Exception {
        FragmentHome home = home();
        // Row index 1 is the second latest item; tapping it moves that item into the card and
        // shows the play icon.
        tap(home.recyclerView_latest, 1);
        assertEquals("Bengaluru metro purple line extension opens", home.textView_latest.getText().toString());
        assertEquals(View.VISIBLE, home.imageView_latest_play.getVisibility());

        // Two clicks: the first hides the list and relabels the toggle with the show string, and
        // the second shows the list again.
        home.imageView_showhide.performClick();
        assertEquals(View.GONE, home.recyclerView_latest.getVisibility());
        assertEquals(string(R.string.show), home.textView_showhide.getText().toString());
        home.imageView_showhide.performClick();
        assertEquals(View.VISIBLE, home.recyclerView_latest.getVisibility());
    }

    @Test
    public void favouriteTogglesAndStaysAfterReload() throws Exception {
        // The card starts on the first latest item, id "1". The second home() builds a fresh
        // activity whose icon must come from the saved favourite; a click there removes it and
        // switches the icon back.
        home().imageView_latest_fav.performClick();
        assertTrue(new DBHelper(activity).isFav("1"));

        FragmentHome again = home();
        assertEquals(R.drawable.fav_on, shadowOf(again.imageView_latest_fav.getDrawable()).getCreatedFromResId());
        again.imageView_latest_fav.performClick();
        assertFalse(new DBHelper(activity).isFav("1"));
        assertEquals(R.drawable.fav_off, shadowOf(again.imageView_latest_fav.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playShareAndCommentActOnTheCardsNews() throws Exception {
        FragmentHome home = home();
        tap(home.recyclerView_latest, 1);
        // A top story opened and closed meanwhile must not change what the card acts on.
        home.listView_topstories.performItemClick(null, 3, 3);
        // Discards the details intent of that top story, so the later started() calls see only the
        // card's own actions.
        started();

        home.imageView_latest_play.performClick();
        // Two seconds of looper time let work posted by the click run before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(string(R.string.install_yt), toast());
        PackageInfo youtube = new PackageInfo();
        // Registering a package under YouTube's name is enough for the second click to start an
        // intent aimed at that package, carrying the card item's video_id.
        youtube.packageName = "com.google.android.youtube";
        shadowOf(activity.getPackageManager()).installPackage(youtube);
        home.imageView_latest_play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent play = started();
        assertEquals("com.google.android.youtube", play.getPackage());
        assertEquals(Constant.arrayList_latest.get(1).getVideoId(), play.getStringExtra("video_id"));

        home.textView_latest_share.performClick();
        // The share goes through a chooser, so the actual share intent sits in its EXTRA_INTENT
        // extra.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bengaluru metro purple line extension opens", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // A user id is set before the comment click. The empty post then shows the enter_comment
        // toast and leaves the dialog open for the second post.
        Constant.user_id = "1";
        home.textView_latest_comment.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(string(R.string.enter_comment), toast());
        ((EditText) dialog.findViewById(R.id.custom).findFocus()).setText("Good to see it open");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Comment posted".equals(toast()));
        // Reading news "2" back from the server shows that the comment was stored against the
        // card's item, the second latest one.
        assertTrue(JsonUtils.getJSONString(Constant.URL_NEWS + "2").contains("Good to see it open"));
    }

    @Test
    public void cardImageTopStoryAndSlideOpenDetails() throws Exception {
        FragmentHome home = home();
        // Each entry point records in Constant.isPage which list the details come from: the card
        // image gives latest, a top story gives top plus its position, and the current slide gives
        // trending.
        home.imageView_latest.performClick();
        assertEquals(NewsDetailsActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("latest", Constant.isPage);
        home.listView_topstories.performItemClick(null, 2, 2);
        assertEquals("top", Constant.isPage);
        assertEquals(2, Constant.selected_news_pos);
        home.sliderClick.onSliderClick(home.sliderLayout.getCurrentSlider());
        assertEquals("trending", Constant.isPage);
        assertEquals(NewsDetailsActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void menuOpensLiveTvEPaperAndLogsInAndOut() throws Exception {
        // An ItemAbout whose last two fields are "1" and a PDF URL makes the Live TV and e-paper
        // items visible; the all-empty one set later hides both.
        Constant.itemAbout = new ItemAbout("", "", "", "", "", "", "", "", "", "", "1", "http://localhost/paper.pdf");
        FragmentHome home = home();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar_main)).getMenu();
        assertTrue(menu.findItem(R.id.menu_tv).isVisible() && menu.findItem(R.id.news_paper).isVisible());
        assertEquals(string(R.string.login), menu.findItem(R.id.menu_login).getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_tv);
        assertEquals(LiveChannelActivity.class.getName(), started().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.news_paper);
        assertEquals(View.VISIBLE, home.webview.getVisibility());
        // The e-paper opens no activity: it is loaded into the home web view through a URL
        // containing "viewer".
        assertTrue(shadowOf(home.webview).getLastLoadedUrl().contains("viewer"));
        shadowOf(activity).clickMenuItem(R.id.menu_login);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        Constant.isLogged = true;
        Constant.itemAbout = new ItemAbout("", "", "", "", "", "", "", "", "", "", "", "");
        // Invalidating the menu and idling the looper rebuild the menu from the new login state
        // and ItemAbout.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.findItem(R.id.menu_tv).isVisible() || menu.findItem(R.id.news_paper).isVisible());
        assertEquals(string(R.string.logout), menu.findItem(R.id.menu_login).getTitle().toString());
        // In the logged-in state, the same menu item logs out: it clears Constant.isLogged and
        // shows logout_success.
        shadowOf(activity).clickMenuItem(R.id.menu_login);
        assertFalse(Constant.isLogged);
        assertEquals(string(R.string.logout_success), toast());
    }
}
