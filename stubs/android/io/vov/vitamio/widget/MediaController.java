// Stand-in for the Vitamio media controller: Android's own MediaController does the work.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MediaController extends android.widget.MediaController {

    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
