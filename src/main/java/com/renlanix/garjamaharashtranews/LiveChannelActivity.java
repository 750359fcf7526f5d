/*
 * Plays a single live TV channel whose details are fetched from the server. onCreate sets up the
 * toolbar, banner ad, video view and progress HUD, then starts LoadChannel only when a network is
 * present, Constant.URL_CHANNEL is set and the about record's live TV value is not empty.
 * LoadChannel parses the channel's name, stream URL, description and logo into fields on a
 * background thread; on success init attaches a MediaController and the stream to the Vitamio
 * VideoView, and on any outcome setVariables fills the title, description and logo. The
 * MediaPlayer callbacks, implemented by this activity, start playback once prepared and hide the
 * video on error, while the expand menu item hands the same URL to TvPlay.
 */
package com.renlanix.garjamaharashtranews;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;
import com.renlanix.utils.Methods;
import com.renlanix.utils.ZProgressHUD;
import com.squareup.picasso.Picasso;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveChannelActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    Toolbar toolbar;

    private VideoView mVideoView;

    JsonUtils jsonUtils;
    ZProgressHUD progressHUD;
    ImageView imageView_logo, imageView_play;
    /**
     * Written by LoadChannel on its background thread and read on the UI thread in onPostExecute,
     * init and the menu; any field not reached before a parse failure stays null.
     */
    String name, url, desc, logo;
    TextView textView_title, textView_desc;

    private MediaController mediaController;
    private View view;
    Methods methods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(this);
        setContentView(R.layout.activity_list_channel);

        methods = new Methods(this);
        methods.forceRTLIfSupported(getWindow());

        AdView adView = findViewById(R.id.adView_ch);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        toolbar = findViewById(R.id.toolbar_channel);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mVideoView = findViewById(R.id.surface_view2);
        progressHUD = ZProgressHUD.getInstance(this);
        progressHUD.setMessage(getResources().getString(R.string.loading));
        progressHUD.setSpinnerType(0);

        jsonUtils = new JsonUtils(this);
        imageView_play = findViewById(R.id.imageView_channel_play);
        imageView_logo = findViewById(R.id.imageView2);
        textView_title = findViewById(R.id.textView_channel_title);
        textView_desc = findViewById(R.id.textView_channel_desc);
        view = findViewById(R.id.view);

        if (JsonUtils.isNetworkAvailable(this)) {

            // Each refusal ends with a toast and no request, leaving the screen with its layout
            // defaults.
            if (Constant.URL_CHANNEL == null) {
                Toast.makeText(this, getString(R.string.no_url_for_live), Toast.LENGTH_SHORT).show();
            } else {
                // The NullPointerException catch covers a null about record or live TV value,
                // giving the same message as an empty one.
                try {
                    if (Constant.itemAbout.getLiveTv().isEmpty()) {
                        Toast.makeText(this, "No Live TV available for this App", Toast.LENGTH_SHORT).show();
                    } else {
                        new LoadChannel().execute(Constant.URL_CHANNEL);
                    }
                } catch (NullPointerException e) {
                    Toast.makeText(this, "No Live TV available for this App", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

        } else {
            Toast.makeText(this, getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
        }
    }


    class LoadChannel extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressHUD.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reads the static URL directly rather than the argument passed to execute.
            String jsonString = JsonUtils.getJSONString(Constant.URL_CHANNEL);
            try {
                JSONObject mainJson = new JSONObject(jsonString);
                JSONArray jsonArray = mainJson.getJSONArray("ALL_IN_ONE_NEWS");
                // Only the first channel object is used; an empty array or a missing key throws
                // and yields "0".
                JSONObject objJson = jsonArray.getJSONObject(0);

                name = objJson.getString("channel_name");
                url = objJson.getString("channel_url");
                desc = objJson.getString("channel_description");
                logo = objJson.getString("channel_logo");

                return "1";

            } catch (JSONException e) {
                e.printStackTrace();
                return "0";
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (s.equals("0")) {
                progressHUD.dismissWithFailure(getResources().getString(R.string.error));
            } else {
                // init is reached only after a successful parse, because it needs url to build the
                // stream URI.
                init();
                progressHUD.dismissWithSuccess(getResources().getString(R.string.success));
            }

            // Called on failure too, when name may be null and only the null-guarded description
            // is skipped.
            setVariables();
        }
    }

    private void setVariables() {
        getSupportActionBar().setTitle(name);
        textView_title.setText(name);

        // desc stays null when loading the channel failed
        if (desc != null) {
            // Android N and later use the flags overload of Html.fromHtml; older versions have
            // only the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                textView_desc.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT));
            else
                textView_desc.setText(Html.fromHtml(desc));
        }

        // The concatenation turns a null logo into the text "null", so Picasso always receives a
        // String.
        Picasso.with(this).load("" + logo).into(imageView_logo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tv, menu);
        // The shared menu_tv layout is trimmed here to the expand action alone.
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_tv).setVisible(false);
        menu.findItem(R.id.menu_expand).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        JsonUtils.setMenu(menu, this);

        // The newspaper item is hidden when the about record gives no newspaper; if that record or
        // value is null the exception is caught and the item stays visible.
        MenuItem item = menu.findItem(R.id.news_paper);

        try {
            if (Constant.itemAbout.getNews_paper().isEmpty()) {
                item.setVisible(false);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_login:
                jsonUtils.clickLogin();
                break;

            case R.id.menu_expand:
                // Full-screen playback is handed to TvPlay with the stream URL as the "url" extra,
                // and only when a network is available.
                if (JsonUtils.isNetworkAvailable(this)) {
                    Intent i = new Intent(this, TvPlay.class);
                    i.putExtra("url", url);
                    startActivity(i);
                } else {
                    Toast.makeText(this, getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.news_paper:
                JsonUtils.EPaper(this);
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Listeners are registered before the URI is set so the prepare, error and completion
     * callbacks reach this activity; the play image stays visible as a waiting sign until
     * onPrepared hides it.
     */
    public void init() {
        mediaController = new MediaController(this);
        mediaController.setAnchorView(view);
        mVideoView.setMediaController(mediaController);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        Uri uri = Uri.parse(url);
        mVideoView.setVideoURI(uri);
        mVideoView.requestFocus();
        loading();
    }

    private void loading() {
        imageView_play.setVisibility(View.VISIBLE);
    }

    private void loadComplete(MediaPlayer mp) {
        imageView_play.setVisibility(View.GONE);
        mVideoView.start();
        mVideoView.resume();

        // Re-anchors the controller whenever the stream's frame size changes, keeping it attached
        // to the same view.
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mediaController.setAnchorView(view);
            }
        });
    }

    /**
     * Hides both the play image and the video, so a failed stream leaves no player on screen.
     */
    private void error(String msg) {
        imageView_play.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("ONLINE TV", "Prepared");
        loadComplete(mp);
        // Hides the title text once playback starts; the action bar still carries the channel
        // name.
        textView_title.setVisibility(View.GONE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("ONLINE TV", "Error");
        error("Unable to play this channel.");
        // Returning false reports the error as not handled by this listener.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion is only logged; playback is not restarted.
        Log.d("ONLINE TV", "Complete");
    }
}
