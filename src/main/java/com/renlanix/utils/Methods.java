/*
 * Gathers helpers that all work through one Context: a connectivity check, a right-to-left layout
 * switch for a window, a copy of three fields of a JSON user object into a Bundle, and a comment
 * dialog. The dialog's post button checks the trimmed text and then isConnectingToInternet. It
 * builds the request URL with encode and hands it to LoadComment, which fetches it off the main
 * thread and toasts either the server's msg or a no-connection text through the same Context.
 */
package com.renlanix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.renlanix.garjamaharashtranews.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Methods {

    private Context context;

    public Methods(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return JsonUtils.isNetworkAvailable(context);
    }

    public void forceRTLIfSupported(Window window) {
        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1) on, so older devices keep
        // the default direction even when the isRTL resource is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.getResources().getBoolean(R.bool.isRTL)) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * The Graph user's id, first name and email, or null when there is no user.
     */
    public Bundle getFacebookData(JSONObject object) {
        // A null object gives null, not an empty Bundle; for a present object, org.json's
        // optString stores "" for any missing key.
        if (object == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("idFacebook", object.optString("id"));
        bundle.putString("first_name", object.optString("first_name"));
        bundle.putString("email", object.optString("email"));
        return bundle;
    }

    public void openCommentDialog(final String newsId) {
        final EditText editText = new EditText(context);
        editText.setHint(context.getString(R.string.enter_comment));

        // The positive button gets a null listener, so the builder's default click handling, which
        // dismisses the dialog, does not run. Its real listener is set in onShow, because
        // getButton has no button to return before the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.comment))
                .setView(editText)
                .setPositiveButton(context.getString(R.string.post), null)
                .setNegativeButton(context.getString(R.string.cancel), null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimmed first, so a comment of only spaces counts as empty and the
                        // dialog stays open.
                        String comment = editText.getText().toString().trim();
                        if (comment.isEmpty()) {
                            Toast.makeText(context, context.getString(R.string.enter_comment), Toast.LENGTH_SHORT).show();
                        } else if (!isConnectingToInternet()) {
                            Toast.makeText(context, context.getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                        } else {
                            // Only the comment text is URL-encoded; newsId and Constant.user_id
                            // are appended as they are, with newsId directly after URL_COMMENT.
                            // For example, "Rain & wind" is sent as "Rain+%26+wind".
                            new LoadComment().execute(Constant.URL_COMMENT + newsId + "&user_id=" + Constant.user_id
                                    + "&comment_text=" + encode(comment));
                            // Closes before the reply arrives; the outcome appears only later, in
                            // LoadComment's toast.
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private class LoadComment extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Expects a JSON object whose ALL_IN_ONE_NEWS array holds the reply first. Any
                // failure, whether the fetch, the parse, a missing key or an empty array, yields
                // the server_no_conn text instead.
                JSONObject objJson = new JSONObject(JsonUtils.getJSONString(params[0]))
                        .getJSONArray("ALL_IN_ONE_NEWS").getJSONObject(0);
                return objJson.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
                return context.getString(R.string.server_no_conn);
            }
        }

        @Override
        protected void onPostExecute(String msg) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
