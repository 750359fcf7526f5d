// Stand-in for the Google Mobile Ads SDK banner view: no ad network here, no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing: the banner stays empty and takes no room. */
    public void loadAd(AdRequest request) {
        setVisibility(View.GONE);
    }
}
