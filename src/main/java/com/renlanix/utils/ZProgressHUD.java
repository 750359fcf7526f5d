package com.renlanix.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small progress dialog shared by the screens of one activity.
 */
public class ZProgressHUD extends Dialog {

    private static ZProgressHUD instance;
    private Context context;
    private TextView textView;

    private ZProgressHUD(Context context) {
        super(context);
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        textView = new TextView(context);
        textView.setPadding(30, 0, 0, 0);
        layout.addView(new ProgressBar(context));
        layout.addView(textView);
        setContentView(layout);
        setCancelable(false);
    }

    public static ZProgressHUD getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new ZProgressHUD(context);
        }
        return instance;
    }

    public void setMessage(String message) {
        textView.setText(message);
    }

    // There is one spinner only, whatever the type.
    public void setSpinnerType(int spinnerType) {
    }

    // The dialog closes at once, whatever the outcome; the message stays the loading one.
    public void dismissWithSuccess(String message) {
        dismissIfShowing();
    }

    public void dismissWithFailure(String message) {
        dismissIfShowing();
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }
}
