/*
 * Signs a user in with email and password and, on success, records the session in Constant and
 * opens MainActivity. The button handler checks for empty fields and a network before it starts
 * LoadLogin, whose steps run in AsyncTask order: the progress HUD shows on the UI thread, the
 * request runs on a worker thread, and onPostExecute, back on the UI thread, either saves the
 * login or shows the message. The task's msg field carries the server's text, or the fallback
 * error text, from doInBackground to onPostExecute.
 */
package com.renlanix.garjamaharashtranews;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.renlanix.item.UserItem;
import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;
import com.renlanix.utils.Methods;
import com.renlanix.utils.ZProgressHUD;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText editText_email, editText_password;
    CheckBox checkBox_remember;
    Button button_login;
    ZProgressHUD progressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        progressHUD = ZProgressHUD.getInstance(this);
        progressHUD.setMessage(getString(R.string.loading));

        editText_email = findViewById(R.id.editText_login_email);
        editText_password = findViewById(R.id.editText_login_password);
        checkBox_remember = findViewById(R.id.checkBox_remember);
        button_login = findViewById(R.id.button_login);

        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed, but the password is not, so leading or trailing spaces are
                // sent exactly as typed.
                String email = editText_email.getText().toString().trim();
                String password = editText_password.getText().toString();
                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(LoginActivity.this, getString(R.string.enter_email_pass), Toast.LENGTH_SHORT).show();
                } else if (JsonUtils.isNetworkAvailable(LoginActivity.this)) {
                    new LoadLogin().execute(email, password);
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    class LoadLogin extends AsyncTask<String, String, String> {

        String email, password, msg = "";

        @Override
        protected void onPreExecute() {
            progressHUD.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The params follow the order of the execute call: index 0 is the email and 1 is the
            // password. They are kept in fields so that onPostExecute can save them.
            email = params[0];
            password = params[1];
            try {
                // The email goes in the URL query and the password in a form-encoded POST body,
                // both escaped by Methods.encode. When getJSONString fails it returns an empty
                // string, which makes the JSONObject constructor throw, so an unreachable server
                // ends in the catch block below.
                JSONObject c = new JSONObject(JsonUtils.getJSONString(Constant.URL_LOGIN_1 + Methods.encode(email),
                        "password=" + Methods.encode(password))).getJSONArray("ALL_IN_ONE_NEWS").getJSONObject(0);
                if (c.getString("success").equals("1")) {
                    Constant.user_id = c.getString("user_id");
                    // The name is required, since getString throws when it is missing, while a
                    // missing email or phone falls back through optString to an empty string.
                    Constant.userItem = new UserItem(Constant.user_id, c.getString("name"), c.optString("email"), c.optString("phone"));
                    return "1";
                }
                msg = c.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
                msg = getString(R.string.server_no_conn);
            }
            return "0";
        }

        @Override
        protected void onPostExecute(String s) {
            if (s.equals("1")) {
                progressHUD.dismissWithSuccess(getString(R.string.success));
                Constant.isLogged = true;

                // With remember unchecked, the user, pass and uid keys are overwritten with
                // blanks, so a login saved earlier is dropped; rem records the checkbox either
                // way.
                boolean remember = checkBox_remember.isChecked();
                SharedPreferences.Editor editor = getSharedPreferences("login", MODE_PRIVATE).edit();
                editor.putBoolean("rem", remember);
                editor.putString("user", remember ? email : "");
                editor.putString("pass", remember ? password : "");
                editor.putString("uid", remember ? Constant.user_id : "");
                editor.apply();

                Toast.makeText(LoginActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // CLEAR_TOP reuses a MainActivity already in the task by closing any activities
                // above it, and finish() removes this screen so that back does not return to the
                // login form.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                progressHUD.dismissWithFailure(getString(R.string.error));
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
