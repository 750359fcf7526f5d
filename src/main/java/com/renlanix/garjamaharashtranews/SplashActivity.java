/*
 * Splash screen that loads the app details and then, after 3000 ms, decides where the user goes.
 * If "rem" is saved, it logs in again with the stored username and password. Otherwise it opens
 * MainActivity directly. The app details land in Constant.itemAbout. Login results land in
 * Constant.user_id, Constant.userItem and the Constant login flags. LoadLogin and LoadRegister
 * each finish this activity after starting the next one, except for a failed registration, which
 * leaves the splash in place. getFBData fetches the Facebook profile and passes it to LoadRegister
 * with login type "fb".
 */
package com.renlanix.garjamaharashtranews;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.renlanix.item.ItemAbout;
import com.renlanix.item.UserItem;
import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;
import com.renlanix.utils.Methods;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    ProgressBar progressbar_login;

    Methods methods;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * These are filled from the "login" preferences in onCreate. They default to false and "" when
     * a key is absent.
     */
    Boolean isRemember = false;
    String username = "", password = "", fb_token = "", login_msg = "";
    String appname, applogo, desc, appversion, appauthor, appcontact, email, website, privacy, developedby,live_tv, news_paper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        hideStatusBar();
        methods = new Methods(this);

        progressbar_login = findViewById(R.id.progressbar_login);

        // The keys read here are "rem", "user", "pass", "fbtoken" and "uid". The editor is kept so
        // that LoadRegister can save the Facebook token later.
        sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        isRemember = sharedPreferences.getBoolean("rem", false);
        username = sharedPreferences.getString("user", "");
        password = sharedPreferences.getString("pass", "");
        fb_token = sharedPreferences.getString("fbtoken", "");

        // The saved user id is restored before any network call, so it is still set when the
        // remembered login is skipped while offline.
        Constant.user_id = sharedPreferences.getString("uid", "");

        // Everything that follows is driven by this task. The routing decision happens in its
        // onPostExecute.
        new LoadAppDetails().execute(Constant.APP_DETAILS_URL);
    }

    public void getFBData() {

        // Requests the current user's profile with the current access token. The callback runs
        // once the request completes.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),

                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.i("LoginActivity", response.toString());

                        // When getFacebookData yields null while online, nothing further happens
                        // and the splash stays open.
                        Bundle bundle = methods.getFacebookData(object);

                        if (JsonUtils.isNetworkAvailable(SplashActivity.this)) {
                            if (bundle != null) {
                                // The register URL appends the encoded first name, the email and
                                // the Facebook id (sent as "phone") to URL_REGISTER_FB_1. The
                                // first argument, "fb", tells LoadRegister the login type.
                                new LoadRegister().execute("fb", Constant.URL_REGISTER_FB_1
                                        + encodeParam(bundle.getString("first_name")) + "&email=" + encodeParam(bundle.getString("email")) + "&phone="
                                        + encodeParam(bundle.getString("idFacebook")));
                            }
                        } else {
                            Toast.makeText(SplashActivity.this, getResources().getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
        Bundle parameters = new Bundle();
        // Limits the profile response to these fields.
        parameters.putString("fields", "id, first_name, last_name, email, hometown, location");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * String.valueOf turns a null into the text "null" before encoding. For example, "a b&c"
     * encodes to "a+b%26c". The catch returns the raw text if UTF-8 encoding is rejected.
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    void hideStatusBar() {
        // Below API 16 the window fullscreen flag is used, because SYSTEM_UI_FLAG_FULLSCREEN only
        // exists from API 16.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    class LoadLogin extends AsyncTask<String, String, String> {

        String suc = "", msg = "";

        @Override
        protected void onPreExecute() {
            progressbar_login.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            String usernm = arg0[0];
            String pass = arg0[1];

            // The username is encoded into the URL. The password goes as a separate "password="
            // string passed as the second argument of getJSONString.
            String strjson = JsonUtils.getJSONString(Constant.URL_LOGIN_1 + encodeParam(usernm), "password=" + encodeParam(pass));

            try {
                JSONObject mainjson = new JSONObject(strjson);
                JSONArray jsonArray = mainjson.getJSONArray("ALL_IN_ONE_NEWS");
                JSONObject c = jsonArray.getJSONObject(0);

                suc = c.getString("success");

                // A success value of "0" ends as a failed login. Any other value counts as success
                // and stores the user with an empty phone and email.
                if (suc.equals("0")) {
                    msg = c.getString("msg");
                    return "0";
                } else {

                    Constant.user_id = c.getString("user_id");
                    String name = c.getString("name");
                    String phone = "", email = "";

                    Constant.userItem = new UserItem(Constant.user_id, name, phone, email);

                    return "1";
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Network and parse errors also return "0", so they lead to LoginActivity just like
            // rejected credentials.
            return "0";
        }

        @Override
        protected void onPostExecute(String s) {
            progressbar_login.setVisibility(View.GONE);

            if (s.equals("1")) {

                Constant.isLogged = true;

                Toast.makeText(SplashActivity.this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();

                Intent intToMain = new Intent(SplashActivity.this, MainActivity.class);
                // CLEAR_TOP plus finish() keeps the splash out of the back stack.
                intToMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intToMain);
                finish();
            } else if (s.equals("0")) {
                Toast.makeText(SplashActivity.this, getResources().getString(R.string.login_not_success), Toast.LENGTH_SHORT).show();
                Intent intToLogin = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intToLogin);
                finish();
            }
        }
    }

    class LoadRegister extends AsyncTask<String, String, String> {

        String login_type = "";

        @Override
        protected void onPreExecute() {
            progressbar_login.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            String resultSuc = "";
            login_type = arg0[0];
            String registerUrl = arg0[1];

            String strjson = JsonUtils.getJSONString(registerUrl);

            try {
                JSONObject mainjson = new JSONObject(strjson);
                JSONArray jsonArray = mainjson.getJSONArray("ALL_IN_ONE_NEWS");
                JSONObject c = jsonArray.getJSONObject(0);

                resultSuc = c.getString("success");
                Constant.user_id = c.getString("user_id");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // resultSuc stays "" on any failure. onPostExecute acts only on "1", so a failed
            // registration just hides the progress bar.
            return resultSuc;
        }

        @Override
        protected void onPostExecute(String s) {

            progressbar_login.setVisibility(View.GONE);

            if (s.equals("1")) {
                // The network is checked again before the login flags are set. Only the "fb" type
                // saves the token and sets isFacebook.
                if (JsonUtils.isNetworkAvailable(SplashActivity.this)) {
                    Constant.isSocial = true;
                    Constant.isLogged = true;

                    Toast.makeText(SplashActivity.this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                    if (login_type.equals("fb")) {
                        Constant.isFacebook = true;

                        // The token is stored as the String.valueOf of the current AccessToken,
                        // which is "null" when there is none.
                        editor.putString("fbtoken", String.valueOf(AccessToken.getCurrentAccessToken()));
                        editor.apply();
                    } else {
                        Constant.isFacebook = false;
                    }

                } else {
                    Toast.makeText(SplashActivity.this, getResources().getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private class LoadAppDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // Returns the raw response text, which onPostExecute parses on the main thread.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null or empty response only shows a toast, and the delayed routing below still
            // runs.
            if (result != null && result.length() != 0) {

                try {
                    JSONObject mainJson = new JSONObject(result);
                    JSONArray jsonArray = mainJson.getJSONArray("ALL_IN_ONE_NEWS");
                    JSONObject objJson;
                    // Each object in the array replaces Constant.itemAbout, so the last one wins.
                    // A missing key throws, which keeps whatever was set from earlier objects.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);

                        appname = objJson.getString("app_name");
                        applogo = objJson.getString("app_logo");
                        desc = objJson.getString("app_description");
                        appversion = objJson.getString("app_version");
                        appauthor = objJson.getString("app_author");
                        appcontact = objJson.getString("app_contact");
                        email = objJson.getString("app_email");
                        website = objJson.getString("app_website");
                        privacy = objJson.getString("app_privacy_policy");
                        developedby = objJson.getString("app_developed_by");
                        live_tv = objJson.getString("live_tv");
                        news_paper = objJson.getString("newspaper_pdf");

                        Constant.itemAbout = new ItemAbout(appname, applogo, desc, appversion, appauthor, appcontact,
                                email, website, privacy, developedby,live_tv, news_paper);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(SplashActivity.this, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }

            // The app goes on with or without the app details, unless the user has left.
            final Handler handler = new Handler();
            // The routing runs 3000 ms after the details are handled.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    // check for already login
                    if (isRemember) {
                        // A remembered user who is offline goes straight to MainActivity without
                        // logging in, keeping the user id restored from preferences.
                        if (methods.isConnectingToInternet()) {
                            Log.e("username::", username);
                            new LoadLogin().execute(username, password);
                        } else {
                            Toast.makeText(SplashActivity.this, getResources().getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                            Intent intToMain = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intToMain);
                            finish();
                        }
                    } else {
                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            }, 3000);
        }
    }
}
