/*
 * Shows the signed-in user's profile: on creation it loads a banner ad, binds the profile views
 * and, when a network is available, runs LoadUser to fetch the user record. LoadUser downloads the
 * JSON for Constant.user_id on a background thread and stores the parsed record in the shared
 * Constant.userItem. It then reports the outcome on the progress HUD and calls setVariables to
 * copy that record into the views. onResume refreshes the views only when another screen has
 * raised Constant.isUpdate, and the options menu opens ProfileEditActivity.
 */
package com.renlanix.garjamaharashtranews;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renlanix.item.UserItem;
import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;
import com.renlanix.utils.ZProgressHUD;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProfile extends Fragment{


    TextView textView_name, textView_mobile, textView_email, textView_notlog;
    ImageView imageView_name, imageView_email, imageView_phone;
    LinearLayout ll_mobile;
    /**
     * A single HUD is reused by LoadUser: shown in onPreExecute and dismissed with success or
     * failure in onPostExecute.
     */
    ZProgressHUD progressHUD;
    View view_phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        AdView adView = rootView.findViewById(R.id.adView_prof);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        progressHUD = ZProgressHUD.getInstance(getActivity());
        progressHUD.setMessage(getActivity().getResources().getString(R.string.loading));
        progressHUD.setSpinnerType(0);

        textView_name = rootView.findViewById(R.id.textView_prof_fname);
        textView_email = rootView.findViewById(R.id.textView_prof_email);
        textView_mobile = rootView.findViewById(R.id.textView_prof_mobile);
        textView_notlog = rootView.findViewById(R.id.textView_notlog);
        ll_mobile = rootView.findViewById(R.id.ll_prof_phone);

        imageView_name = rootView.findViewById(R.id.imageView_prof_name);
        imageView_email = rootView.findViewById(R.id.imageView_prof_email);
        imageView_phone = rootView.findViewById(R.id.imageView_prof_mobile);
        view_phone = rootView.findViewById(R.id.view_prof_phone);

        // Without a network no fetch happens, so the views keep their layout defaults until
        // onResume finds Constant.isUpdate set.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            new LoadUser().execute();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
        }

        // Needed for onCreateOptionsMenu to be called, so the edit item appears.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opening the editor does not consume the event; the result still comes from the
        // superclass.
        if (id == R.id.item_profile_edit) {
            startActivity(new Intent(getActivity(), ProfileEditActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies Constant.userItem into the views and sets the action bar title; it needs userItem
     * already set, runs on the UI thread, and requires a MainActivity host because getContext() is
     * cast to it.
     */
    public void setVariables() {
        textView_name.setText(Constant.userItem.getName());
        textView_mobile.setText(Constant.userItem.getMobile());
        textView_email.setText(Constant.userItem.getEmail());

        // The phone row and its divider show only for a number that is not blank.
        if (!Constant.userItem.getMobile().trim().isEmpty()){
            ll_mobile.setVisibility(View.VISIBLE);
            view_phone.setVisibility(View.VISIBLE);
        } else {
            ll_mobile.setVisibility(View.GONE);
            view_phone.setVisibility(View.GONE);
        }

        // An empty user id means nobody is signed in: the notice shows and the title falls back to
        // the generic profile string; otherwise the notice hides and the title becomes the user's
        // name.
        if (Constant.user_id.equals("")) {
            textView_notlog.setVisibility(View.VISIBLE);
            ((MainActivity) getContext()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.profile));
        } else {
            textView_notlog.setVisibility(View.GONE);
            ((MainActivity) getContext()).getSupportActionBar().setTitle(Constant.userItem.getName());
        }
    }

    @Override
    public void onResume() {
        // The flag is cleared before refreshing, so each update raised elsewhere is applied once
        // rather than on every later resume.
        if (Constant.isUpdate) {
            Constant.isUpdate = false;
            setVariables();
        }
        super.onResume();
    }

    class LoadUser extends AsyncTask<String, String, String> {

        /**
         * Server's "success" field, written in doInBackground and read in onPostExecute; it stays
         * "" if parsing stopped before reaching it.
         */
        String suc = "";

        @Override
        protected void onPreExecute() {
            progressHUD.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String name, email, phone;

            // The user id is appended straight to the profile URL, so id 42 requests URL_PROFILE
            // followed by "42".
            String jsonString = JsonUtils.getJSONString(Constant.URL_PROFILE + Constant.user_id);

            try {
                JSONObject mainJson = new JSONObject(jsonString);
                JSONArray jsonArray = mainJson.getJSONArray("ALL_IN_ONE_NEWS");
                // Only the first object of the ALL_IN_ONE_NEWS array is read; an empty array or
                // any missing key throws and the task returns "0".
                JSONObject objJson = jsonArray.getJSONObject(0);

                name = objJson.getString("name");
                email = objJson.getString("email");
                phone = objJson.getString("phone");
                suc = objJson.getString("success");

                // Replaces the shared record that setVariables reads.
                Constant.userItem = new UserItem(Constant.user_id, name, email, phone);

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
            // A fragment that was left or recreated meanwhile has no screen to show this on.
            if (!isAdded()) {
                return;
            }

            // "0" means the download or parse failed; "1" with a success field other than "1"
            // means the server answered but found no such user, shown as a failure plus a toast.
            if (s.equals("0")){
                progressHUD.dismissWithFailure(getActivity().getResources().getString(R.string.error));
            }else {
                if (suc.equals("1")) {
                    progressHUD.dismissWithSuccess(getResources().getString(R.string.success));
                }else {
                    progressHUD.dismissWithFailure(getActivity().getResources().getString(R.string.error));
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_user_found), Toast.LENGTH_SHORT).show();
                }
            }

            // Runs on every outcome, so after a failure the views show whatever Constant.userItem
            // held before.
            setVariables();
        }
    }
}
