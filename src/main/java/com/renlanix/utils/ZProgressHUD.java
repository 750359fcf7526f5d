package com.renlanix.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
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
    private ProgressBar progressBar;
    private int spinnerType = 0;

    private ZProgressHUD(Context context) {
        super(context);
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setPadding(30, 0, 0, 0);
        layout.addView(progressBar);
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

    public void setSpinnerType(int spinnerType) {
        this.spinnerType = spinnerType;
    }

    public void dismissWithSuccess(String message) {
        dismissWithMessage(message);
    }

    public void dismissWithFailure(String message) {
        dismissWithMessage(message);
    }

    private void dismissWithMessage(String message) {
        textView.setText(message);
        progressBar.setVisibility(ProgressBar.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
                progressBar.setVisibility(ProgressBar.VISIBLE);
            }
        }, 500);
    }
}
