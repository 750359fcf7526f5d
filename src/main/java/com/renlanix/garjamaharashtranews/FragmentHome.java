/*
 * Builds the app's home screen: three banner ads, a weather panel, a breaking-news marquee, a
 * large "latest" card with a horizontal strip of latest items, a top-stories list and a trending
 * slider. onCreateView wires the views and click handlers, then starts LoadWeather when a location
 * is available and LoadLatestNews and LoadBreakingNews when the network is up. Both news tasks
 * fill or read the static lists in Constant, and their onPostExecute rebinds the card, strip,
 * top-stories list and slider from those lists. Positions and a page tag are passed to
 * NewsDetailsActivity only through Constant.selected_news_pos and Constant.isPage, since the
 * intents carry no extras.
 */
package com.renlanix.garjamaharashtranews;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renlanix.adapter.AdapterLatestList;
import com.renlanix.adapter.AdapterTemp;
import com.renlanix.adapter.AdapterTopStories;
import com.renlanix.item.ItemNews;
import com.renlanix.item.ItemWeather;
import com.renlanix.item.ItemWeatherDays;
import com.renlanix.utils.Constant;
import com.renlanix.utils.DBHelper;
import com.renlanix.utils.GPSTracker;
import com.renlanix.utils.JsonUtils;
import com.renlanix.utils.Methods;
import com.renlanix.utils.MyBounceInterpolator;
import com.renlanix.utils.RecyclerItemClickListener;
import com.renlanix.utils.ZProgressHUD;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends Fragment {


    AdapterTopStories adapterTopStories;
    ListView listView, listView_topstories;
    SliderLayout sliderLayout;
    TextView textView_city, textView_date, textView_type, textView_temp, textView_showhide,
            textView_latest, textView_latest_desc, textView_latest_date, textView_latest_share,
            textView_latest_comment;
    WebView webview;
    ImageView imageView, imageView_showhide, imageView_latest_play, imageView_latest_fav;
    RecyclerView recyclerView_latest;
    /**
     * Marquee text joined from the breaking headlines; written on LoadBreakingNews's worker thread
     * and read on the UI thread by the delayed runnable and by onPostExecute.
     */
    String BreakingNews;
    RoundedImageView imageView_latest;
    AdapterTemp adapterTemp;
    ItemWeather itemWeather;
    AdapterLatestList adapterLatest;
    Methods methods;
    DBHelper dbHelper;
    /**
     * isHidden tracks whether the latest strip is collapsed; isFav mirrors whether the item in the
     * card is stored as a favourite, and is reloaded from the database each time the card is
     * rebound.
     */
    Boolean isHidden = false, isFav = false;
    GPSTracker gps;
    /**
     * Stay 0.0 unless GPSTracker reports it can get a location; LoadWeather also reads them on its
     * worker thread to build the forecast URL.
     */
    double latitude = 0.0, longitude = 0.0;
    ZProgressHUD progressHUD;
    JsonUtils jsonUtils;
    LinearLayoutManager linearLayoutManager;
    /**
     * Index into Constant.arrayList_latest of the item shown in the card; the play, favourite,
     * share, comment and image handlers all act on this index.
     */
    int pos_lat = 0;
    private TextView textView_breaking;

    public FragmentHome() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // Each of the three banners gets its own request, so each loads on its own.
        AdView mAdView = rootView.findViewById(R.id.adView_cat);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView mAdView2 = rootView.findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest2);

        AdView mAdView3 = rootView.findViewById(R.id.adView3);
        AdRequest adRequest3 = new AdRequest.Builder().build();
        mAdView3.loadAd(adRequest3);

        methods = new Methods(getActivity());
        dbHelper = new DBHelper(getActivity());
        // The interstitial is requested here, ahead of the showInterAd calls made later on strip
        // and slider taps.
        jsonUtils = new JsonUtils(getActivity());
        jsonUtils.loadInterAd();

        // One shared progress HUD; both news tasks show it in onPreExecute and dismiss it in
        // onPostExecute.
        progressHUD = ZProgressHUD.getInstance(getActivity());
        progressHUD.setMessage(getActivity().getResources().getString(R.string.loading));
        progressHUD.setSpinnerType(0);

        textView_breaking = rootView.findViewById(R.id.brnews);
        // A TextView only runs a marquee ellipsize while selected, so this lets the headline
        // scroll without focus.
        textView_breaking.setSelected(true);

        sliderLayout = rootView.findViewById(R.id.slider_home);

        // Sets the slider's initial look; its slides are only added later by setSlider once the
        // trending list is loaded.
        initSlider();

        textView_city = rootView.findViewById(R.id.textView_city);
        textView_date = rootView.findViewById(R.id.textView_date);
        textView_type = rootView.findViewById(R.id.textView_type);
        textView_temp = rootView.findViewById(R.id.textView_temp);
        webview = rootView.findViewById(R.id.webview);
        textView_showhide = rootView.findViewById(R.id.textView_showhide);
        textView_latest = rootView.findViewById(R.id.textView_home_latest);
        textView_latest_desc = rootView.findViewById(R.id.textView_home_latest_desc);
        textView_latest_date = rootView.findViewById(R.id.textView_home_latest_date);
        textView_latest_comment = rootView.findViewById(R.id.textView_home_latest_comment);
        textView_latest_share = rootView.findViewById(R.id.textView_home_latest_share);
        imageView = rootView.findViewById(R.id.imageView_sun);
        imageView_showhide = rootView.findViewById(R.id.imageView_showhide);
        imageView_latest = rootView.findViewById(R.id.imageView_home_latest);
        imageView_latest_play = rootView.findViewById(R.id.imageView_home_latest_play1);
        imageView_latest_fav = rootView.findViewById(R.id.imageView_home_latest_fav);
        listView = rootView.findViewById(R.id.listView_forecast);
        listView_topstories = rootView.findViewById(R.id.listView_topstories);

        recyclerView_latest = rootView.findViewById(R.id.recyclerView_home_latest);
        // Horizontal and not reversed, so the latest items scroll sideways from left to right.
        linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView_latest.setLayoutManager(linearLayoutManager);
        recyclerView_latest.setItemAnimator(new DefaultItemAnimator());
        // Declares that item changes won't resize the RecyclerView, so it can skip a re-layout
        // when they happen.
        recyclerView_latest.setHasFixedSize(true);

        gps = new GPSTracker(getActivity());

        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

            if (JsonUtils.isNetworkAvailable(getActivity())) {

                // The current-weather URL is the three constant pieces joined with the latitude,
                // the longitude and the app-id string resource between them.
                new LoadWeather().execute(Constant.URL_WEATHER_1 + latitude + Constant.URL_WEATHER_2 +
                        longitude + Constant.URL_WEATHER_3 + getActivity().getString(R.string.weather_app_id));
            }

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

        // AsyncTask.execute runs tasks one after another on a serial executor, so LoadLatestNews
        // has filled the Constant lists before LoadBreakingNews's background work starts and
        // before its onPostExecute binds them again.
        if (JsonUtils.isNetworkAvailable(getActivity())) {

            new LoadLatestNews().execute(Constant.URL_LATEST);
            new LoadBreakingNews().execute(Constant.URL_Breaking);


        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
        }

        // The marquee text is set 3 s after the view is created, and again when the breaking-news
        // task finishes.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    textView_breaking.setText(BreakingNews);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);


        imageView_latest_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The video id is looked up only after the animation, so the list must not be
                // empty when the tap arrives.
                if (Constant.arrayList_latest.size() > 0) {
                    didTapPlay();

                } else {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getString(R.string.no_data_found),
                            Toast.LENGTH_SHORT).show();
                }
            }

        });


        imageView_latest_fav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The toggle flips isFav first and then writes the matching add or remove to the
                // database, so the icon redrawn by setFav follows the new state.
                if (Constant.arrayList_latest.size() > 0) {

                    didTapBubble(imageView_latest_fav);

                    // Keeps the shared selection in line with the card before touching the
                    // database.
                    Constant.selected_news_pos = pos_lat;

                    if (isFav) {
                        isFav = false;
                        dbHelper.removeFav(Constant.arrayList_latest.get(Constant.selected_news_pos).getId());

                    } else {
                        isFav = true;
                        dbHelper.addFav(Constant.arrayList_latest.get(Constant.selected_news_pos));
                    }

                    setFav();

                } else {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getString(R.string.no_data_found),
                            Toast.LENGTH_SHORT).show();
                }

            }

        });

        imageView_showhide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The bubble plays on every tap, but showHideLatest ignores the tap while the
                // latest list is empty.
                didTapBubble(imageView_showhide);

                showHideLatest();

            }

        });

        // No empty-list check here: the details screen is opened with whatever pos_lat holds,
        // tagged as coming from the latest list.
        imageView_latest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Constant.selected_news_pos = pos_lat;

                Constant.isPage = "latest";

                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                startActivity(intent);
            }

        });

        textView_latest_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Constant.arrayList_latest.size() > 0) {


                    // This shares the item shown in the card.
                    jsonUtils.shareNews(Constant.arrayList_latest.get(pos_lat));
                }

            }

        });

        // A tap on the strip shows the interstitial and then moves that item into the big card,
        // rather than opening the details screen.
        recyclerView_latest.addOnItemTouchListener(new RecyclerItemClickListener(
                getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        jsonUtils.showInterAd();

                        Constant.selected_news_pos = position;

                        pos_lat = position;

                        setLatestVariables(position);

                    }
                }));

        // The position indexes Constant.arrayList_topstories, which the page tag "top" marks for
        // the details screen.
        listView_topstories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Constant.selected_news_pos = position;

                Constant.isPage = "top";

                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                startActivity(intent);
            }
        });

        // Comments are opened for the id of the item in the card, not for any item in the strip.
        textView_latest_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Constant.arrayList_latest.size() > 0) {

                    methods.openCommentDialog(Constant.arrayList_latest.get(pos_lat).getId());
                }
            }
        });

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);

        return rootView;

    }

    /**
     * Shows the play overlay only when the card's item has type "video"; every other type hides
     * it.
     */
    private void setPlay() {

        if (Constant.arrayList_latest.get(pos_lat).getType().equals("video")) {
            imageView_latest_play.setVisibility(View.VISIBLE);
        } else {
            imageView_latest_play.setVisibility(View.GONE);
        }
    }

    private void setFav() {

        jsonUtils.setFavImage(isFav, imageView_latest_fav);

    }

    /**
     * Returns a three- or four-letter label for the weekday next_int days after today; the lenient
     * Calendar wraps past Saturday, so on a Friday (6) with next_int 2 the field becomes 8 and the
     * result is "SUN".
     */
    protected String getDay(int next_int) {

        Calendar now = Calendar.getInstance();

        now.set(Calendar.DAY_OF_WEEK, (now.get(Calendar.DAY_OF_WEEK)) + (next_int));

        int day = now.get(Calendar.DAY_OF_WEEK);

        Log.e("day", "" + day);
        switch (day) {
            case Calendar.SUNDAY:
                return "SUN";
            case Calendar.MONDAY:
                return "MON";
            case Calendar.TUESDAY:
                return "TUE";
            case Calendar.WEDNESDAY:
                return "WED";
            case Calendar.THURSDAY:
                return "THUR";
            case Calendar.FRIDAY:
                return "FRI";
            case Calendar.SATURDAY:
                return "SAT";
            default:
                return "";
        }
    }

    public void didTapPlay() {

        // Loaded fresh per tap so each call gets its own animation and listener.
        final Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble);

        // Use bounce interpolator with amplitude 0.12 and frequency 40
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.12, 40);
        myAnim.setInterpolator(interpolator);

        imageView_latest_play.startAnimation(myAnim);
        // The listener is attached after startAnimation, but the end callback still arrives
        // because the animation only runs on later frames.
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Playback starts after the bounce ends, so the animation is seen first. The video
                // id is read at that moment from the card's item.
                jsonUtils.startVideoPlay(
                        getActivity(),
                        Constant.arrayList_latest.get(pos_lat).getVideoId());

            }
        });

    }

    /**
     * Plays the same bubble bounce on any image view passed in, with no listener and no follow-up
     * action.
     */
    public void didTapBubble(ImageView imageView) {

        final Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble);

        // Use bounce interpolator with amplitude 0.12 and frequency 40
        final MyBounceInterpolator interpolator = new MyBounceInterpolator(0.12, 40);
        myAnim.setInterpolator(interpolator);

        imageView.startAnimation(myAnim);

    }

    /**
     * The card shows the item at position, which pos_lat then keeps.
     */
    private void setLatestVariables(int position) {

        // Also set by the strip's click handler, but set again here so the card and pos_lat always
        // match when called from the news tasks with 0.
        pos_lat = position;

        // The favourite state is read from the database per item, so a favourite saved elsewhere
        // shows correctly when the item reaches the card.
        isFav = dbHelper.isFav(Constant.arrayList_latest.get(position).getId());

        setPlay();

        setFav();

        textView_latest.setText(Constant.arrayList_latest.get(position).getHeading());
        // The flagged Html.fromHtml overload exists from API 24 on; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            textView_latest_desc.setText(Html.fromHtml(
                    Constant.arrayList_latest.get(position).getDesc(),
                    Html.FROM_HTML_MODE_COMPACT));

        } else {

            textView_latest_desc.setText(Html.fromHtml(Constant.arrayList_latest.get(position).getDesc()));

        }
        textView_latest_date.setText(Constant.arrayList_latest.get(position).getDate());

        Picasso.with(getActivity())
                .load("" + Constant.arrayList_latest.get(position).getImage())
                .into(imageView_latest);

    }

    /**
     * Flips the strip between shown and hidden, swapping the label to hide or show and the arrow
     * to down or up; does nothing while the latest list is empty.
     */
    private void showHideLatest() {
        if (Constant.arrayList_latest.size() > 0) {

            if (isHidden) {
                isHidden = false;
                recyclerView_latest.setVisibility(View.VISIBLE);
                textView_showhide.setText(getResources().getString(R.string.hide));
                imageView_showhide.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
            } else {
                isHidden = true;
                recyclerView_latest.setVisibility(View.GONE);
                textView_showhide.setText(getResources().getString(R.string.show));
                imageView_showhide.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
            }
        }
    }

    /**
     * Makes two requests in sequence: current weather, then a forecast whose list gives four more
     * days; the result is stored in itemWeather rather than returned.
     */
    private class LoadWeather extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            try {

                String json = JsonUtils.getJSONString(params[0]);
                JSONObject jsonObj = new JSONObject(json);

                String city = jsonObj.getString("name");

                JSONObject main = jsonObj.getJSONObject("main");

                double temp = main.getDouble("temp");

                long time = jsonObj.getLong("dt");

                Calendar calendar = Calendar.getInstance();

                // The API's dt is in seconds, while Calendar expects milliseconds, hence the
                // factor 1000.
                calendar.setTimeInMillis(time * 1000);

                // Calendar.MONTH counts from 0, so day 5 of month index 2 prints as "5-3-"
                // followed by the year, with no zero padding.
                String date = calendar.get(Calendar.DAY_OF_MONTH)
                        + "-" + (calendar.get(Calendar.MONTH) + 1)
                        + "-" + calendar.get(Calendar.YEAR);


                JSONArray weatherArray = jsonObj.getJSONArray("weather");
                JSONObject jsonObj2 = weatherArray.getJSONObject(0);
                String img = jsonObj2.getString("icon");
                // Only the first entry of the weather array supplies the icon code and the short
                // type label shown on screen.
                String type = jsonObj2.getString("main");
                String desc = "";


                json = JsonUtils.getJSONString(Constant.URL_WEATHER_FC_1 +
                        latitude + Constant.URL_WEATHER_FC_2 +
                        longitude + Constant.URL_WEATHER_FC_3 +
                        getActivity().getString(R.string.weather_app_id));

                jsonObj = new JSONObject(json);

                JSONArray jsonArray = jsonObj.getJSONArray("list");

                ArrayList<ItemWeatherDays> arrayList = new ArrayList<>();
                // Entries 1 to 4 are used and entry 0 is skipped, so the forecast list must hold
                // at least five entries or the JSONException below leaves itemWeather unset.
                for (int i = 1; i < 5; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    long time1 = obj.getLong("dt");

                    Calendar calendar1 = Calendar.getInstance();

                    calendar1.setTimeInMillis(time1 * 1000);

                    // The weekday label comes from getDay(i), counting i days from today, not from
                    // the entry's own dt.
                    String day = getDay(i);

                    JSONObject temp1 = obj.getJSONObject("temp");

                    // The casts drop the fraction, so a maximum of 24.7 becomes "24"; the current
                    // temperature above keeps its full double text.
                    int temp_max = (int) temp1.getDouble("max");

                    int temp_min = (int) temp1.getDouble("min");

                    JSONArray jsonArr = obj.getJSONArray("weather");
                    jsonObj2 = jsonArr.getJSONObject(0);
                    String img1 = jsonObj2.getString("icon");

                    ItemWeatherDays item = new ItemWeatherDays(day, String.valueOf(temp_max),
                            String.valueOf(temp_min), img1);

                    arrayList.add(item);

                }

                // The description passed here is always the empty string built above.
                itemWeather = new ItemWeather(
                        city,
                        date,
                        String.valueOf(temp),
                        img,
                        desc,
                        type,
                        arrayList);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result value is never used; onPostExecute reads itemWeather directly.
            return null;
        }

        protected void onPostExecute(String strFromDoInBg) {

            // A fragment that was left or recreated meanwhile has no screen to show this on.
            if (!isAdded()) {
                return;
            }

            // When either request failed, itemWeather is null and the first getter throws; the
            // catch skips the remaining panel fields.
            try {
                textView_city.setText(itemWeather.getCity());
                textView_date.setText(itemWeather.getDate());
                textView_type.setText(itemWeather.getType());
                textView_temp.setText(itemWeather.getTemp());
                String url = Constant.URL_WEATHER_ICON + itemWeather.getImage() + ".png";
                // The icon URL is the base constant, the icon code from the API and ".png".
                Picasso.with(getActivity())
                        .load(url)
                        .into(imageView);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Only a parsed result produces a forecast adapter; otherwise the forecast list keeps
            // its old adapter or none.
            if (itemWeather != null) {
                adapterTemp = new AdapterTemp(getActivity(), itemWeather.getArrayList());
                listView.setAdapter(adapterTemp);
            }

            super.onPostExecute(strFromDoInBg);
        }
    }

    /**
     * Fetches the breaking headlines into BreakingNews, then rebinds the same views as
     * LoadLatestNews from the Constant lists.
     */
    private class LoadBreakingNews extends AsyncTask<String, String, String> {

        protected void onPreExecute() {

            // Both news tasks call show, and each of their onPostExecute calls dismisses the HUD
            // with success or failure.
            progressHUD.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                String json = JsonUtils.getJSONString(params[0]);

                // The text is built anew on each run and published whole, so repeated loads don't
                // append to the old text and the UI thread never reads a partial one.
                String breaking = "";

                JSONObject mainJson = new JSONObject(json);
                JSONObject jsonObj = mainJson.getJSONObject("ALL_IN_ONE_NEWS");

                JSONArray jsonArray_breaking = jsonObj.getJSONArray(Constant.TAG_Breaking);

                // Each headline is prefixed by " *** ", so headings A and B give " *** A *** B";
                // an empty array gives "" and still reports success.
                for (int i = 0; i < jsonArray_breaking.length(); i++) {
                    JSONObject objJson = jsonArray_breaking.getJSONObject(i);

                    String news_heading = objJson.getString("news_heading");

                    breaking = breaking.concat(" *** ").concat(news_heading);
                }

                BreakingNews = breaking;
                // "1" and "0" are the only results onPostExecute checks for success or failure.
                return "1";
            } catch (JSONException e) {
                e.printStackTrace();
                return "0";
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }

        }

        protected void onPostExecute(String strFromDoInBg) {

            // A fragment that was left or recreated meanwhile has no screen to show this on.
            if (!isAdded()) {
                return;
            }

            // getResources and getActivity below need the fragment to be attached, which the
            // isAdded check above guarantees.
            if (strFromDoInBg.equals("1")) {

                progressHUD.dismissWithSuccess(getResources().getString(R.string.success));

                textView_breaking.setText(BreakingNews);

                // The card is bound only when items exist, since setLatestVariables indexes the
                // list directly.
                if (Constant.arrayList_latest.size() > 0) {
                    setLatestVariables(0);
                }

                adapterLatest = new AdapterLatestList(getActivity(), Constant.arrayList_latest);
                recyclerView_latest.setAdapter(adapterLatest);

                adapterTopStories = new AdapterTopStories(getActivity(), Constant.arrayList_topstories);
                listView_topstories.setAdapter(adapterTopStories);

                // Must follow setAdapter, because the height is measured from adapterTopStories,
                // which is assigned on the line before.
                setListViewHeightBasedOnChildren(listView_topstories);

                setSlider();

            } else {
                progressHUD.dismissWithFailure(getResources().getString(R.string.error));
                Toast.makeText(getActivity(), getResources().getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(strFromDoInBg);
        }
    }

    /**
     * Parses the latest, trending and top-stories arrays from one response into the three static
     * lists in Constant.
     */
    private class LoadLatestNews extends AsyncTask<String, String, String> {

        protected void onPreExecute() {

            progressHUD.show();

            // Clearing here, on the UI thread before the worker starts, keeps a reload from
            // appending to the previous items.
            Constant.arrayList_latest.clear();
            Constant.arrayList_topstories.clear();
            Constant.arrayList_trending.clear();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                String json = JsonUtils.getJSONString(params[0]);

                JSONObject mainJson = new JSONObject(json);
                JSONObject jsonObj = mainJson.getJSONObject("ALL_IN_ONE_NEWS");

                JSONArray jsonArray_latest = jsonObj.getJSONArray(Constant.TAG_LATEST);

                // Each entry must have every field read below; a missing one throws, the task
                // returns "0", and items already added stay in the lists.
                for (int i = 0; i < jsonArray_latest.length(); i++) {
                    JSONObject objJson = jsonArray_latest.getJSONObject(i);

                    String id = objJson.getString("id");
                    String cid = objJson.getString("cid");
                    String category_name = objJson.getString("category_name");

                    String type = objJson.getString("news_type");
                    String heading = objJson.getString("news_heading");
                    String desc = objJson.getString("news_description");

                    String videoId = objJson.getString("news_video_id");
                    String videoUrl = objJson.getString("news_video_url");

                    String date = objJson.getString("news_date");
                    String image = objJson.getString("news_featured_image");
                    String total_views = objJson.getString("total_views");

                    // All three arrays build ItemNews the same way, with the final argument always
                    // null.
                    ItemNews objItem = new ItemNews(id, cid, category_name, type, heading, desc,
                            videoId, videoUrl, date, image, total_views, null);

                    Constant.arrayList_latest.add(objItem);

                }


                // The trending array feeds the slider in setSlider, which indexes slides by their
                // position in this list.
                JSONArray jsonArray_trending = jsonObj.getJSONArray(Constant.TAG_TRENDING);

                for (int i = 0; i < jsonArray_trending.length(); i++) {
                    JSONObject objJson = jsonArray_trending.getJSONObject(i);

                    String id = objJson.getString("id");
                    String cid = objJson.getString("cid");
                    String category_name = objJson.getString("category_name");

                    String type = objJson.getString("news_type");
                    String heading = objJson.getString("news_heading");
                    String desc = objJson.getString("news_description");

                    String videoId = objJson.getString("news_video_id");
                    String videoUrl = objJson.getString("news_video_url");

                    String date = objJson.getString("news_date");
                    String image = objJson.getString("news_featured_image");
                    String total_views = objJson.getString("total_views");

                    ItemNews objItem = new ItemNews(id, cid, category_name, type, heading, desc,
                            videoId, videoUrl, date, image, total_views, null);

                    Constant.arrayList_trending.add(objItem);

                }

                JSONArray jsonArray_topstories = jsonObj.getJSONArray(Constant.TAG_TOPSTORIES);

                for (int i = 0; i < jsonArray_topstories.length(); i++) {
                    JSONObject objJson = jsonArray_topstories.getJSONObject(i);

                    String id = objJson.getString("id");
                    String cid = objJson.getString("cid");
                    String category_name = objJson.getString("category_name");

                    String type = objJson.getString("news_type");
                    String heading = objJson.getString("news_heading");
                    String desc = objJson.getString("news_description");

                    String videoId = objJson.getString("news_video_id");
                    String videoUrl = objJson.getString("news_video_url");

                    String date = objJson.getString("news_date");
                    String image = objJson.getString("news_featured_image");
                    String total_views = objJson.getString("total_views");

                    ItemNews objItem = new ItemNews(id, cid, category_name, type, heading, desc,
                            videoId, videoUrl, date, image, total_views, null);

                    Constant.arrayList_topstories.add(objItem);

                }

                return "1";
            } catch (JSONException e) {
                e.printStackTrace();
                return "0";
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }

        }

        protected void onPostExecute(String strFromDoInBg) {

            // A fragment that was left or recreated meanwhile has no screen to show this on.
            if (!isAdded()) {
                return;
            }

            if (strFromDoInBg.equals("1")) {

                progressHUD.dismissWithSuccess(getResources().getString(R.string.success));


                // Same binding as in LoadBreakingNews; whichever task finishes last leaves the
                // views built from the current lists.
                if (Constant.arrayList_latest.size() > 0) {
                    setLatestVariables(0);
                }

                adapterLatest = new AdapterLatestList(getActivity(), Constant.arrayList_latest);
                recyclerView_latest.setAdapter(adapterLatest);

                adapterTopStories = new AdapterTopStories(getActivity(), Constant.arrayList_topstories);
                listView_topstories.setAdapter(adapterTopStories);

                setListViewHeightBasedOnChildren(listView_topstories);

                setSlider();

            } else {
                progressHUD.dismissWithFailure(getResources().getString(R.string.error));
                Toast.makeText(getActivity(), getResources().getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(strFromDoInBg);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tv, menu);
        // The shared menu resource has a search item that this screen hides.
        menu.findItem(R.id.menu_search).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Shared menu setup runs first; the live TV and e-paper items are then hidden when the
        // about data has no value for them.
        JsonUtils.setMenu(menu,getActivity());

        MenuItem item_tv = menu.findItem(R.id.menu_tv);
        MenuItem item_epaper = menu.findItem(R.id.news_paper);

        try {
            // If Constant.itemAbout or its field is null, the exception is caught and the item
            // keeps its current visibility.
            if (Constant.itemAbout.getLiveTv().isEmpty()) {
                item_tv.setVisible(false);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        try {
            if (Constant.itemAbout.getNews_paper().isEmpty()) {
                item_epaper.setVisible(false);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }




        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Login, TV and e-paper are forwarded to JsonUtils; any other id only reaches the
        // superclass.
        switch (item.getItemId()) {
            case R.id.menu_login:
                jsonUtils.clickLogin();
                break;
            case R.id.menu_tv:
                JsonUtils.openTV(getActivity());
                break;
            case R.id.news_paper:
                JsonUtils.EPaper(getActivity());
                break;


        }

        // The superclass result is returned even for handled items.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the WebView with JavaScript on and loads a document viewer page whose url parameter is
     * the fixed document address built into this method.
     */
    public void EPaper(){

        webview.setVisibility(View.VISIBLE);
        webview.getSettings().setJavaScriptEnabled(true);

        String strPgName = "http://cdn-img-sandesh-1.phando.com/2019-02/1549828627.pdf";

        webview.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + strPgName);
    }

    /**** Sets the ListView height to the total height of all its rows ****/
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // The size comes from adapterTopStories, not from the adapter of the list passed in, so
        // nothing happens until that adapter exists.
        if (adapterTopStories == null)
            return;

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < adapterTopStories.getCount(); i++) {
            view = adapterTopStories.getView(i, null, listView);

            // UNSPECIFIED in both dimensions lets each row report its natural height.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Row heights plus one divider between each pair: three rows of 100 px with 2 px dividers
        // give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (adapterTopStories.getCount() - 1));
        // Sizing the list to its rows shows all of them at once, so the list never scrolls inside
        // itself.
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    private void initSlider() {
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays for 3000 ms before the slider moves on.
        sliderLayout.setDuration(3000);
    }

    private void setSlider() {

        // setSlider runs from both news tasks' onPostExecute, so clearing first keeps the trending
        // slides from being added twice.
        sliderLayout.removeAllSliders();

        for (int i = 0; i < Constant.arrayList_trending.size(); i++) {

            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());

            textSliderView
                    .image("" + Constant.arrayList_trending.get(i).getImage())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(sliderClick);

            // The slide's index is stored as a string in its bundle so the shared click listener
            // can tell which trending item was tapped.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("pos", String.valueOf(i));

            sliderLayout.addSlider(textSliderView);

        }
        // Replaces the Accordion transition set in initSlider with Tablet once slides are present.
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Tablet);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());

    }

    /**
     * One listener serves every slide; it shows the interstitial and opens the details screen
     * tagged as trending.
     */
    BaseSliderView.OnSliderClickListener sliderClick = new BaseSliderView.OnSliderClickListener() {

        @Override
        public void onSliderClick(BaseSliderView slider) {

            jsonUtils.showInterAd();

            // Reads back the index stored in setSlider, so the stored string must always be a
            // valid integer.
            Constant.selected_news_pos = Integer.parseInt(slider.getBundle().getString("pos"));

            Constant.isPage = "trending";

            Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
            getActivity().startActivity(intent);
        }

    };

}
