// Stand-in for the Facebook SDK graph request: no sign-in service here, every request answers "no signed-in user".
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    /** Ignored: no request is ever sent. */
    public void setParameters(Bundle parameters) {
    }

    /** Answers on the main thread with no data, since nobody is signed in. */
    public void executeAsync() {
        if (callback == null || token != null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(null, new GraphResponse("no signed-in user"));
            }
        });
    }
}
