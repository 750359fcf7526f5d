/*
 * Opens NewsDetailsActivity in two ways: from a top-story click in the home fragment, replaying
 * the Intent returned by started() into Robolectric, or from a bare news id. The tests check the
 * title shown for the current page. They check that each page's gallery is fetched into the
 * matching item of the shared Constant.arrayList_topstories, even when pages change while requests
 * are pending. They also check the video button, which shows a toast or starts a player depending
 * on whether the YouTube package is installed.
 */
package com.renlanix.garjamaharashtranews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.renlanix.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;

public class NewsDetailsActivityTest extends AppTest {

    /** The title the user sees: the collapsing layout's own when it draws one, else the Toolbar's. */
    static String title(NewsDetailsActivity activity) {
        CollapsingToolbarLayout collapsing = activity.findViewById(R.id.collapsing);
        // String.valueOf turns a null title into "null" instead of throwing, so a missing title
        // fails the assertion rather than crashing the test.
        return String.valueOf(collapsing.isTitleEnabled() ? collapsing.getTitle()
                : ((Toolbar) activity.findViewById(R.id.toolbar_news)).getTitle());
    }

    @Test
    public void topStoryShowsWithGalleryAndSwipingLoadsTheNext() throws Exception {
        // A null row view with position and id 1 selects the second top story; the next line opens
        // the Intent that click started.
        new FragmentHomeTest().home().listView_topstories.performItemClick(null, 1, 1);
        NewsDetailsActivity activity = Robolectric.buildActivity(NewsDetailsActivity.class, started()).setup().get();
        assertEquals("Kochi fishermen report record sardine catch", title(activity));
        // The gallery comes from a separate detail request, so the test waits until that item's
        // list is filled.
        waitFor(() -> Constant.arrayList_topstories.get(1).getGalleryList() != null);
        assertEquals("http://localhost:8765/images/g3.png", Constant.arrayList_topstories.get(1).getGalleryList().get(0));
        // This story's video button is hidden, unlike the third top story used in the video test.
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());

        ((ViewPager) activity.findViewById(R.id.viewPager_newsdetails)).setCurrentItem(0);
        // Moving to page 0 retitles the activity and triggers that page's own gallery fetch, which
        // yields two images.
        assertEquals("Heavy rain lashes Pune, schools closed for two days", title(activity));
        waitFor(() -> Constant.arrayList_topstories.get(0).getGalleryList() != null);
        assertEquals(2, Constant.arrayList_topstories.get(0).getGalleryList().size());
    }

    @Test
    public void galleryFetchedBeforeASwipeGoesToItsOwnNews() throws Exception {
        new FragmentHomeTest().home().listView_topstories.performItemClick(null, 1, 1);
        // Holding the background executor lets the swipe to page 0 happen while page 1's gallery
        // request is still queued. Running everything afterwards checks that each answer is stored
        // on the item that asked for it, not on the page shown at that moment.
        PausedExecutorService background = holdBackgroundWork();
        NewsDetailsActivity activity = Robolectric.buildActivity(NewsDetailsActivity.class, started()).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager_newsdetails)).setCurrentItem(0);
        background.runAll();
        assertEquals("http://localhost:8765/images/g3.png", Constant.arrayList_topstories.get(1).getGalleryList().get(0));
        assertEquals("http://localhost:8765/images/g1.png", Constant.arrayList_topstories.get(0).getGalleryList().get(0));
    }

    @Test
    public void videoButtonPlaysVideoNewsInYouTubeOrAsksToInstallIt() throws Exception {
        new FragmentHomeTest().home().listView_topstories.performItemClick(null, 2, 2);
        NewsDetailsActivity activity = Robolectric.buildActivity(NewsDetailsActivity.class, started()).setup().get();
        View fab = activity.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // Without the YouTube package installed, the button only shows the install toast.
        assertEquals(string(R.string.install_yt), toast());

        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Once the package is registered with the shadow package manager, the next click starts
        // the player Intent, whose video_id extra comes from
        // YouTubeStandalonePlayer.createVideoIntent.
        shadowOf(activity.getPackageManager()).installPackage(youtube);
        fab.performClick();
        assertEquals(Constant.arrayList_topstories.get(2).getVideoId(), started().getStringExtra("video_id"));
    }

    @Test
    public void openedByIdLoadsThatNews() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtra("noti_nid", "7");
        // Given only a news id, the activity has to fetch the story itself, so the pager holds a
        // single page and the title is polled for.
        NewsDetailsActivity activity = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        waitFor(() -> title(activity).equals("Punjab farmers adopt direct seeding of rice to save water"));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager_newsdetails)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
    }
}
