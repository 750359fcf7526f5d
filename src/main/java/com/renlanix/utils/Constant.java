/*
 * Holds the server addresses and the app-wide mutable state that screens share through static
 * fields: login status, the current user and the news lists. Each endpoint below is its base
 * address followed by a path, computed once when the class is first loaded, so changing SERVER_URL
 * or WEATHER_URL afterwards leaves the endpoints unchanged.
 */
package com.renlanix.utils;

import com.renlanix.item.ItemAbout;
import com.renlanix.item.ItemNews;
import com.renlanix.item.UserItem;

import java.util.ArrayList;

public class Constant {

    // The addresses of the news server and of the weather service are settings
    // (system properties "news.server" and "weather.server"); both default to this machine.
    public static String SERVER_URL = System.getProperty("news.server", "http://localhost:8765/");
    public static String WEATHER_URL = System.getProperty("weather.server", "http://localhost:8765/");

    /**
     * Bases are joined to paths with no separator, so a base must end in a slash; with base B, a
     * news request is B + "api.php?news_id=" followed by the news id.
     */
    public static final String APP_DETAILS_URL = SERVER_URL + "api.php?app_details";
    public static final String URL_LATEST = SERVER_URL + "api.php?home";
    public static final String URL_Breaking = SERVER_URL + "api.php?breaking_news";
    public static final String URL_NEWS = SERVER_URL + "api.php?news_id=";
    public static String URL_CHANNEL = SERVER_URL + "api.php?live_channel";
    public static final String URL_COMMENT = SERVER_URL + "api.php?comment_news_id=";

    public static final String URL_LOGIN_1 = SERVER_URL + "user_login_api.php?email=";
    public static final String URL_REGISTER_FB_1 = SERVER_URL + "user_register_api.php?name=";
    public static final String URL_PROFILE = SERVER_URL + "user_profile_api.php?id=";
    public static final String URL_PROFILE_EDIT = SERVER_URL + "user_profile_update_api.php?user_id=";

    /**
     * The numbered weather pieces form one query when joined as _1, latitude, _2, longitude, _3
     * and then an app id, with results in metric units.
     */
    public static final String URL_WEATHER_1 = WEATHER_URL + "data/2.5/weather?lat=";
    public static final String URL_WEATHER_2 = "&lon=";
    public static final String URL_WEATHER_3 = "&units=metric&appid=";
    public static final String URL_WEATHER_FC_1 = WEATHER_URL + "data/2.5/forecast/daily?lat=";
    public static final String URL_WEATHER_FC_2 = "&lon=";
    public static final String URL_WEATHER_FC_3 = "&cnt=5&units=metric&appid=";
    public static final String URL_WEATHER_ICON = WEATHER_URL + "img/w/";

    public static final String TAG_LATEST = "latest_news";
    public static final String TAG_TRENDING = "trending_news";
    public static final String TAG_TOPSTORIES = "top_stories";
    public static final String TAG_Breaking = "breaking_news";

    public static ItemAbout itemAbout;
    public static UserItem userItem;
    /**
     * LoginActivity sets user_id and userItem on success, ProfileEditActivity replaces userItem
     * after an edit, and JsonUtils.clickLogin clears user_id on logout.
     */
    public static String user_id = "";
    /**
     * These flags are boxed Booleans read in conditions, so assigning null to one would throw on
     * unboxing.
     */
    public static Boolean isLogged = false, isSocial = false, isFacebook = false, isUpdate = false;

    public static String isPage = "";
    public static int selected_news_pos = 0;

    public static ArrayList<ItemNews> arrayList_latest = new ArrayList<>();
    public static ArrayList<ItemNews> arrayList_trending = new ArrayList<>();
    public static ArrayList<ItemNews> arrayList_topstories = new ArrayList<>();
    public static ArrayList<ItemNews> arrayList_news = new ArrayList<>();
}
