/*
 * Takes the last known location once, at construction, from the first enabled provider that has
 * one; no fresh fix is requested. getLatitude and getLongitude dereference the stored location, so
 * canGetLocation must return true before either is called. showSettingsAlert offers to open the
 * system location settings.
 */
package com.renlanix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.renlanix.garjamaharashtranews.R;

/**
 * The device's last known location, from any enabled provider.
 */
public class GPSTracker {

    private Context context;
    private Location location;

    public GPSTracker(Context context) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers, and the loop stops at the first
            // non-null fix, so provider order decides which one is used.
            for (String provider : locationManager.getProviders(true)) {
                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    break;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the lookup throws SecurityException; the exception is
            // caught, location stays null, and canGetLocation reports false.
            e.printStackTrace();
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public void showSettingsAlert() {
        // Building this dialog needs an Activity context, so the context passed to the constructor
        // must be one when this method is called.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.gps_settings))
                .setMessage(context.getString(R.string.gps_settings_msg))
                .setPositiveButton(context.getString(R.string.settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .show();
    }
}
