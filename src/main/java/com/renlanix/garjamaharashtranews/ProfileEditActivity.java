/*
 * Lets the logged-in user change their name, email and phone, and sends the new values to the
 * profile update endpoint. The form is prefilled from Constant.userItem when one exists. Saving
 * checks the fields and the network, then LoadProfileEdit sends the values with Constant.user_id
 * off the UI thread. On success it replaces Constant.userItem, sets Constant.isUpdate and closes
 * the screen.
 */
package com.renlanix.garjamaharashtranews;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renlanix.item.UserItem;
import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;
import com.renlanix.utils.Methods;
import com.renlanix.utils.ZProgressHUD;

import org.json.JSONObject;

public class ProfileEditActivity extends AppCompatActivity {

    EditText editText_name, editText_email, editText_phone;
    Button button_save;
    ZProgressHUD progressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);

        progressHUD = ZProgressHUD.getInstance(this);
        progressHUD.setMessage(getString(R.string.loading));

        editText_name = findViewById(R.id.editText_edit_name);
        editText_email = findViewById(R.id.editText_edit_email);
        editText_phone = findViewById(R.id.editText_edit_phone);
        button_save = findViewById(R.id.button_edit_save);

        if (Constant.userItem != null) {
            editText_name.setText(Constant.userItem.getName());
            editText_email.setText(Constant.userItem.getEmail());
            editText_phone.setText(Constant.userItem.getMobile());
        }

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText_name.getText().toString().trim();
                String email = editText_email.getText().toString().trim();
                String phone = editText_phone.getText().toString().trim();
                // The phone may be left empty; only the name and the email are required.
                if (name.isEmpty() || email.isEmpty()) {
                    Toast.makeText(ProfileEditActivity.this, getString(R.string.enter_name_email), Toast.LENGTH_SHORT).show();
                } else if (JsonUtils.isNetworkAvailable(ProfileEditActivity.this)) {
                    new LoadProfileEdit().execute(name, email, phone);
                } else {
                    Toast.makeText(ProfileEditActivity.this, getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    class LoadProfileEdit extends AsyncTask<String, String, String> {

        String name, email, phone, msg = "";

        @Override
        protected void onPreExecute() {
            progressHUD.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The indexes follow the order of the execute call: name, email, phone.
            name = params[0];
            email = params[1];
            phone = params[2];
            try {
                // All values travel in the query string of a GET, each escaped with
                // Methods.encode. An empty reply from getJSONString makes the JSONObject
                // constructor throw, which lands in the catch block.
                JSONObject c = new JSONObject(JsonUtils.getJSONString(Constant.URL_PROFILE_EDIT + Methods.encode(Constant.user_id)
                        + "&name=" + Methods.encode(name) + "&email=" + Methods.encode(email) + "&phone=" + Methods.encode(phone)))
                        .getJSONArray("ALL_IN_ONE_NEWS").getJSONObject(0);
                // msg is read before success, so a reply without msg counts as a failure even when
                // success is present. The server's success text is returned unchanged, and only
                // "1" is treated as success later.
                msg = c.getString("msg");
                return c.getString("success");
            } catch (Exception e) {
                e.printStackTrace();
                msg = getString(R.string.server_no_conn);
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The toast shows in both outcomes: the server's text when a reply arrived, or the
            // connection error otherwise.
            Toast.makeText(ProfileEditActivity.this, msg, Toast.LENGTH_SHORT).show();
            if (s.equals("1")) {
                progressHUD.dismissWithSuccess(getString(R.string.success));
                // The new UserItem keeps the stored user id and takes the values just sent, not
                // values read back from the server.
                Constant.userItem = new UserItem(Constant.user_id, name, email, phone);
                Constant.isUpdate = true;
                finish();
            } else {
                progressHUD.dismissWithFailure(getString(R.string.error));
            }
        }
    }
}
