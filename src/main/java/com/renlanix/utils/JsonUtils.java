/*
 * Collects helpers used across screens. Static ones handle HTTP reads, network and package checks,
 * the login menu title, and opening live TV or the e-paper. Instance ones, bound to a Context,
 * handle interstitial ads, sharing, favourite icons, YouTube playback and login toggling.
 * getJSONString is the one network path here, and it turns every failure into an empty string,
 * which the callers' JSON parsing then rejects. setMenu, EPaper and clickLogin read their state
 * from Constant, and each instance holds its own interstitial ad.
 */
package com.renlanix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.renlanix.garjamaharashtranews.FragmentHome;
import com.renlanix.garjamaharashtranews.LiveChannelActivity;
import com.renlanix.garjamaharashtranews.LoginActivity;
import com.renlanix.garjamaharashtranews.R;
import com.renlanix.item.ItemNews;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {

    /**
     * The instance methods start activities from this context without FLAG_ACTIVITY_NEW_TASK, so
     * it should be an Activity.
     */
    private Context context;
    private InterstitialAd interstitialAd;

    public JsonUtils(Context context) {
        this.context = context;
    }

    /**
     * Passing null as the body selects a plain GET.
     */
    public static String getJSONString(String url) {
        return getJSONString(url, null);
    }

    /**
     * Reads the answer of a GET request, or of a POST of the given form body when there is one;
     * an empty string when the server can't be reached.
     */
    public static String getJSONString(String url, String postBody) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The connection and each read wait up to 10 seconds, so a stalled server ends in the
            // catch block rather than blocking the worker thread indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (postBody != null) {
                // setDoOutput turns the request into a POST, and the body must be written before
                // getInputStream sends the request.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.getOutputStream().write(postBody.getBytes("UTF-8"));
            }
            // getInputStream throws for HTTP error statuses as well as for network failures, so
            // both give the empty result.
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // The body is collected in 4096-byte chunks until read returns -1 and is decoded as
            // UTF-8 only at the end, so a multi-byte character split across two chunks stays
            // intact.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            return outputStream.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // When there is no active network the info is null, which counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setMenu(Menu menu, Context context) {
        // The menu must contain menu_login; its title reads logout while Constant.isLogged is true
        // and login otherwise.
        menu.findItem(R.id.menu_login).setTitle(context.getString(Constant.isLogged ? R.string.logout : R.string.login));
    }

    public static void openTV(Activity activity) {
        activity.startActivity(new Intent(activity, LiveChannelActivity.class));
    }

    /**
     * On the home screen the e-paper opens in its web view, elsewhere in the app that views PDFs.
     */
    public static void EPaper(Activity activity) {
        // Only fragments of the support FragmentManager are checked, and the first visible
        // FragmentHome handles the request.
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof FragmentHome && fragment.isVisible()) {
                    ((FragmentHome) fragment).EPaper();
                    return;
                }
            }
        }
        // This fallback needs Constant.itemAbout to be set, because its newspaper value is parsed
        // as the URI to view.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.itemAbout.getNews_paper())));
    }

    public void loadInterAd() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterAd() {
        // Does nothing until loadInterAd has been called and the ad has finished loading.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void shareNews(ItemNews itemNews) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, itemNews.getHeading());
        // Html.fromHtml strips the description's markup; a heading H with the description
        // "<b>D</b>" is shared as H, a blank line, then D.
        intent.putExtra(Intent.EXTRA_TEXT, itemNews.getHeading() + "\n\n" + Html.fromHtml(itemNews.getDesc()));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public void setFavImage(Boolean isFav, ImageView imageView) {
        imageView.setImageResource(isFav ? R.drawable.fav_on : R.drawable.fav_off);
    }

    public void startVideoPlay(Activity activity, String videoId) {
        if (isPackageInstalled("com.google.android.youtube", activity.getPackageManager())) {
            // The player starts at 0 ms with autoplay on and lightbox off, so the video plays full
            // screen.
            activity.startActivity(YouTubeStandalonePlayer.createVideoIntent(activity,
                    activity.getString(R.string.youtube_api_key), videoId, 0, true, false));
        } else {
            Toast.makeText(activity, activity.getString(R.string.install_yt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logged out: opens the login screen. Logged in: logs out and forgets the remembered login.
     */
    public void clickLogin() {
        if (Constant.isLogged) {
            // Logout clears the session fields in Constant and overwrites only the rem and uid
            // keys of the saved login.
            Constant.isLogged = false;
            Constant.user_id = "";
            SharedPreferences.Editor editor = context.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
            editor.putBoolean("rem", false);
            editor.putString("uid", "");
            editor.apply();
            Toast.makeText(context, context.getString(R.string.logout_success), Toast.LENGTH_SHORT).show();
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }
}
