/*
 * Drives LiveChannelActivity under Robolectric against the test server. Each test first puts an
 * ItemAbout into the shared Constant.itemAbout, because the activity reads it at setup: a live-TV
 * value of "1" loads the channel and "" is refused with a toast. The tests then fire the video
 * view's prepared and error callbacks by hand, and follow the expand and e-paper menu items to the
 * Intents they start.
 */
package com.renlanix.garjamaharashtranews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.renlanix.item.ItemAbout;
import com.renlanix.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

public class LiveChannelActivityTest extends AppTest {

    static LiveChannelActivity open(String liveTv) {
        // Only the live-TV value and the newspaper PDF link vary between tests; all other fields
        // stay empty.
        Constant.itemAbout = new ItemAbout("", "", "", "", "", "", "", "", "", "", liveTv, "http://localhost/paper.pdf");
        return Robolectric.buildActivity(LiveChannelActivity.class).setup().get();
    }

    @Test
    public void channelLoadsPlaysWhenPreparedAndHidesOnError() throws Exception {
        LiveChannelActivity activity = open("1");
        // Channel details arrive asynchronously, so the test polls with waitFor rather than
        // asserting straight after setup.
        waitFor(() -> "Regional News Live".equals(activity.textView_title.getText().toString()));
        assertTrue(activity.textView_desc.getText().toString().startsWith("24x7 live news"));
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.surface_view2));
        assertEquals("http://localhost:8765/live/stream.m3u8", video.getVideoURIString());
        assertEquals(View.VISIBLE, activity.imageView_play.getVisibility());

        // Calling the prepared listener directly stands in for the player finishing buffering; it
        // should hide the play icon and title and start playback.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.GONE, activity.imageView_play.getVisibility());
        assertEquals(View.GONE, activity.textView_title.getVisibility());
        assertEquals(ShadowVideoView.START, video.getPrevVideoState());

        // An error hides the whole video surface instead of showing a message.
        video.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.surface_view2).getVisibility());
    }

    @Test
    public void noLiveTvInAppDetailsShowsToastAndLoadsNothing() throws Exception {
        LiveChannelActivity activity = open("");
        assertEquals("No Live TV available for this App", toast());
        // Sleeping and then draining the main looper gives any stray answer time to land, so the
        // empty title shows that nothing was loaded.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", activity.textView_title.getText().toString());
    }

    @Test
    public void expandOpensTvPlayWhichPlaysTheStream() throws Exception {
        LiveChannelActivity activity = open("1");
        // Expand needs the stream address, so the test waits until the activity has set url.
        waitFor(() -> activity.url != null);
        shadowOf(activity).clickMenuItem(R.id.menu_expand);
        // The Intent started by the menu click is replayed into a fresh TvPlay, which should be
        // playing that same stream at once.
        TvPlay tvPlay = Robolectric.buildActivity(TvPlay.class, started()).setup().get();
        ShadowVideoView video = shadowOf((VideoView) tvPlay.findViewById(R.id.videoView_tv));
        assertEquals("http://localhost:8765/live/stream.m3u8", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void ePaperOpensTheNewspaperPdf() {
        shadowOf(open("1")).clickMenuItem(R.id.news_paper);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/paper.pdf", view.getDataString());
    }
}
