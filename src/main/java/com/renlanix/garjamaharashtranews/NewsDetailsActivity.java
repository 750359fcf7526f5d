/*
 * Shows a swipeable pager of news items with a header image slider and a button that plays the
 * item's video. onCreate fills the pager list in one of two ways. Normally it copies one of the
 * shared Constant lists. When the launching intent carries "noti_nid", it leaves the list empty so
 * that LoadNews can fetch that one item by id and append it. Constant.selected_news_pos is the
 * index shared by the page listener, setFab, setSlider and LoadNews, so it must be set before any
 * of them runs. A finished LoadNews always rebuilds the slider.
 */
package com.renlanix.garjamaharashtranews;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.renlanix.adapter.AdapterPagerNews;
import com.renlanix.item.ItemComment;
import com.renlanix.item.ItemNews;
import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;
import com.renlanix.utils.Methods;
import com.renlanix.utils.ZProgressHUD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NewsDetailsActivity extends AppCompatActivity {

    /**
     * arrayList is the pager's backing list, and the adapter is given this same instance, so items
     * appended later appear after notifyDataSetChanged.
     */
    private ArrayList<ItemNews> arrayList, arrayListLatest;
    private ViewPager viewPager;
    private AdapterPagerNews adapterPagerNews;
    private Toolbar toolbar_news;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private FloatingActionButton fab;

    /**
     * noti_nid is non-null only when the activity was opened with a "noti_nid" extra. That one
     * check picks notification mode in onCreate, doInBackground and onPostExecute. nid is the id
     * whose details are fetched first.
     */
    private String noti_nid="", nid="";
    SliderLayout sliderLayout;
    private JsonUtils jsonUtils;
    private ZProgressHUD progressHUD;
    ItemComment itemComment;

    Methods methods;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        methods = new Methods(NewsDetailsActivity.this);
        methods.forceRTLIfSupported(getWindow());

        toolbar_news = findViewById(R.id.toolbar_news);
        setSupportActionBar(toolbar_news);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        jsonUtils = new JsonUtils(NewsDetailsActivity.this);
        // The same JsonUtils instance loads the interstitial here and is asked to show it now and
        // again on every page change.
        jsonUtils.loadInterAd();

        jsonUtils.showInterAd();

        progressHUD = ZProgressHUD.getInstance(this);
        progressHUD.setMessage(getString(R.string.loading));
        progressHUD.setSpinnerType(0);

        collapsingToolbarLayout = findViewById(R.id.collapsing);
        fab = findViewById(R.id.fab);

        // getStringExtra returns null when the extra is absent, which selects list mode below.
        noti_nid = getIntent().getStringExtra("noti_nid");

        initSlider();

        arrayList = new ArrayList<>();

        if(noti_nid != null){

            // In notification mode the list starts empty, and the position is reset to 0 so that
            // the single fetched item lands at that index.
            nid = noti_nid;
            Constant.selected_news_pos = 0;

        }else {
            // setArrayData must run before setFab and the lookup below, because both index into
            // arrayList.
            setArrayData();
            setFab();
            // If selected_news_pos is beyond the copied list (for example an empty list), the
            // exception is caught and nid stays "", so the fetch below requests Constant.URL_NEWS
            // with nothing appended.
            try {
                nid = arrayList.get(Constant.selected_news_pos).getId();
                getSupportActionBar().setTitle(arrayList.get(Constant.selected_news_pos).getHeading());
                Log.e("---","toolbar");
            }catch (IndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }

        adapterPagerNews = new AdapterPagerNews(NewsDetailsActivity.this, arrayList);

        viewPager = findViewById(R.id.viewPager_newsdetails);
        viewPager.setAdapter(adapterPagerNews);

        viewPager.setCurrentItem(Constant.selected_news_pos, true);

        if (JsonUtils.isNetworkAvailable(NewsDetailsActivity.this)) {
            // The id is appended directly to Constant.URL_NEWS to form the request URL.
            new LoadNews().execute(Constant.URL_NEWS +nid);
        }else {
            Toast.makeText(NewsDetailsActivity.this, getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int i) {
                jsonUtils.showInterAd();

                // The shared position is updated first so that setFab, the title and any LoadNews
                // started below all read the newly selected page.
                Constant.selected_news_pos = i;
                setFab();

                toolbar_news.setTitle(arrayList.get(Constant.selected_news_pos).getHeading());

                // A null gallery list marks an item whose details were never fetched. After a
                // fetch the list is set, even when it is empty, so that page is served from
                // setSlider without another request.
                if ((arrayList.get(Constant.selected_news_pos).getGalleryList()) == null){
                    if (JsonUtils.isNetworkAvailable(NewsDetailsActivity.this)) {
                        new LoadNews().execute(Constant.URL_NEWS +arrayList.get(Constant.selected_news_pos).getId());
                    }else {
                        Toast.makeText(NewsDetailsActivity.this,
                                getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    setSlider();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback needs the YouTube app. The standalone player intent opens the current
                // item's video id starting at 0 ms, with autoplay on and lightbox mode off.
                if (JsonUtils.isPackageInstalled("com.google.android.youtube", getPackageManager())) {
                    Intent playIntent = YouTubeStandalonePlayer.createVideoIntent(
                            NewsDetailsActivity.this,
                            getString(R.string.youtube_api_key),
                            arrayList.get(Constant.selected_news_pos).getVideoId(),
                            0,
                            true,
                            false);
                    startActivity(playIntent);

                } else {
                    Toast.makeText(NewsDetailsActivity.this, getString(R.string.install_yt), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // After onBackPressed for the home button, the item still falls through to the superclass,
        // whose result is returned.
        return super.onOptionsItemSelected(item);
    }

/**
 * Sets the slider defaults once: the Accordion transition, a bottom-centred indicator and 3000 ms
 * per slide. setSlider may later switch the transition to Tablet.
 */
private void initSlider(){

    sliderLayout = findViewById(R.id.slider);
    sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
    sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
    sliderLayout.setCustomAnimation(new DescriptionAnimation());
    sliderLayout.setDuration(3000);

}

    /**
     * Rebuilds all slides for the selected item: the featured image first, then one slide per
     * gallery URL. A featured image plus 2 gallery URLs gives 3 slides. Each slide's bundle
     * carries its own URL under "extra".
     */
    private void setSlider(){

        sliderLayout.removeAllSliders();

        DefaultSliderView defaultSliderView = new DefaultSliderView(NewsDetailsActivity.this);
        try {
            // Prefixing "" makes a null image become the text "null" instead of passing null to
            // image().
            defaultSliderView
                    .image(""+arrayList.get(Constant.selected_news_pos).getImage())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
        // The bundle must be attached here before getBundle is used in the next step.
        defaultSliderView.bundle(new Bundle());
        try {
            defaultSliderView.getBundle()
                    .putString("extra", arrayList.get(Constant.selected_news_pos).getImage());
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
        sliderLayout.addSlider(defaultSliderView);

        try {
            // With no gallery (null or empty) only the featured slide exists, so auto-cycling is
            // stopped and the layout is disabled.
            if (arrayList.get(Constant.selected_news_pos).getGalleryList() == null
                    || arrayList.get(Constant.selected_news_pos).getGalleryList().size()==0){
                sliderLayout.stopAutoCycle();
                sliderLayout.setEnabled(false);
            }
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }

        try {
            if ((arrayList.get(Constant.selected_news_pos).getGalleryList()) != null) {
                for (int i = 0; i < arrayList.get(Constant.selected_news_pos).getGalleryList().size(); i++) {
                    DefaultSliderView defaultSliderView2 = new DefaultSliderView(NewsDetailsActivity.this);
                    defaultSliderView2
                            .image("" + arrayList.get(Constant.selected_news_pos).getGalleryList().get(i))
                            .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                    defaultSliderView2.bundle(new Bundle())
                            .getBundle().putString("extra",
                            arrayList.get(Constant.selected_news_pos).getGalleryList().get(i));
                    sliderLayout.addSlider(defaultSliderView2);
                }

                sliderLayout.setPresetTransformer(SliderLayout.Transformer.Tablet);
                sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                sliderLayout.setCustomAnimation(new DescriptionAnimation());
            }
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses the source list from Constant.isPage. "latest", "top" and "trending" map to their
     * own lists, and any other value falls back to arrayList_news. isPage must not be null, since
     * equals is called on it.
     */
    private void setArrayData(){
        if (Constant.isPage.equals("latest")){
            arrayList.addAll(Constant.arrayList_latest);
        }else if (Constant.isPage.equals("top")){
            arrayList.addAll(Constant.arrayList_topstories);
        }else if (Constant.isPage.equals("trending")){
            arrayList.addAll(Constant.arrayList_trending);
        }else {
            arrayList.addAll(Constant.arrayList_news);
        }
    }

    /**
     * Only the type "image" hides the video button; any other type shows it. An empty list leaves
     * the visibility as it was.
     */
    private void setFab(){
        if (arrayList.size() > 0){
            if (arrayList.get(Constant.selected_news_pos).getType().equals("image")){
                fab.setVisibility(View.GONE);
            }else {
                fab.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches one news item's details from the URL passed to execute. It parses them off the main
     * thread and applies them on the main thread, where it also rebuilds the slider.
     */
    private class LoadNews extends AsyncTask<String, String, String> {

        // The item opened by id is built in the background and added to the pager's list on the
        // main thread.
        ItemNews notiItem;
        // The page the task was started for; the gallery goes to its item even after a swipe.
        int pos = Constant.selected_news_pos;

        @Override
        protected void onPreExecute() {
            // The progress HUD shown here is dismissed in onPostExecute on both the success path
            // and the failure path.
            progressHUD.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                String json = JsonUtils.getJSONString(arg0[0]);
                Log.e("---json",json);
                JSONObject mainJson = new JSONObject(json);
                // The response root must hold an "ALL_IN_ONE_NEWS" array. A missing key throws
                // JSONException, and the task then returns "0".
                JSONArray jsonArray = mainJson.getJSONArray("ALL_IN_ONE_NEWS");
                JSONObject objJson;

                // Gallery URLs from every object in the array are gathered into this single list.
                ArrayList<String> arrGallery = new ArrayList<>();

                for(int i = 0; i < jsonArray.length(); i++){
                    objJson = jsonArray.getJSONObject(i);

                    // getJSONArray throws when "galley_image" is absent, which ends parsing of the
                    // whole response with "0".
                    JSONArray jsonArray_gallery = objJson.getJSONArray("galley_image");

                    if (jsonArray_gallery.length() > 0){
                        try {
                            for (int j = 0; j < jsonArray_gallery.length(); j++) {
                                JSONObject objJson_gallery = jsonArray_gallery.getJSONObject(j);
                                String image_url = objJson_gallery.getString("image_name");
                                arrGallery.add(image_url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    JSONArray jsonArrayComment = objJson.getJSONArray("user_comments");

                    if(jsonArrayComment.length() > 0){
                        try {
                            for(int i_c = 0; i_c < jsonArrayComment.length(); i_c++){
                                JSONObject objComment = jsonArrayComment.getJSONObject(i_c);

                                String news_id = objComment.getString("news_id");
                                String user_id = objComment.getString("user_id");
                                String user_name = objComment.getString("user_name");
                                String user_email = objComment.getString("user_email");
                                String comment = objComment.getString("comment_text");

                                // Each parsed comment is stored in the activity's itemComment
                                // field, and the next comment replaces it.
                                itemComment = new ItemComment( news_id, user_id, user_name, user_email, comment);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }

                // In notification mode, only the first array object becomes the new item and
                // carries the gathered gallery. In list mode, the gallery is attached to the item
                // at pos, the page the task started for.
                if (noti_nid != null) {
                    Log.e("---start","yes");
                    objJson = jsonArray.getJSONObject(0);

                    String id = objJson.getString("id");
                    String cid = objJson.getString("cid");
                    String cat_name = objJson.getString("category_name");
                    String type = objJson.getString("news_type");
                    String heading = objJson.getString("news_heading");
                    String desc = objJson.getString("news_description");
                    String videoid = objJson.getString("news_video_id");
                    String videourl = objJson.getString("news_video_url");
                    String date = objJson.getString("news_date");
                    String image = objJson.getString("news_featured_image");
                    String views = objJson.getString("total_views");

                    notiItem = new ItemNews(id, cid, cat_name, type, heading, desc,
                            videoid, videourl, date, image, views, arrGallery );
                    Log.e("---end","yes");
                } else {
                    arrayList.get(pos).setGalleryList(arrGallery);
                }

                // "1" and "0" are the only result codes, and onPostExecute compares against them.
                return "1";
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("---exec json",e.toString());
            } catch (Exception e) {
                Log.e("---exec",e.toString());
                e.printStackTrace();
            }
            return "0";
        }

        @Override
        protected void onPostExecute(String s) {
            if (s.equals("1")) {
                // The list was empty in notification mode, so the appended item sits at index 0.
                // Notifying the adapter makes the pager show it, and then the button and the title
                // can read it.
                if (noti_nid != null) {
                    arrayList.add(notiItem);
                    adapterPagerNews.notifyDataSetChanged();
                    setFab();
                    toolbar_news.setTitle(arrayList.get(Constant.selected_news_pos).getHeading());
                }
                progressHUD.dismissWithSuccess(getResources().getString(R.string.success));

            } else {
                try {
                    progressHUD.dismissWithFailure(getResources().getString(R.string.error));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                Toast.makeText(NewsDetailsActivity.this, getResources()
                        .getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();

            }

            // The slider is rebuilt whether or not the fetch succeeded, using whatever the
            // selected item now holds. Index errors are caught inside setSlider.
            setSlider();

            super.onPostExecute(s);
        }
    }
}
