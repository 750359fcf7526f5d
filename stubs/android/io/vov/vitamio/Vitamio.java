// Stand-in for the Vitamio media library: nothing to unpack, Android's own player is used.
package io.vov.vitamio;

import android.content.Context;

public final class Vitamio {

    private Vitamio() {
    }

    /** Always true: there are no native libraries to unpack. */
    public static boolean isInitialized(Context ctx) {
        return true;
    }
}
