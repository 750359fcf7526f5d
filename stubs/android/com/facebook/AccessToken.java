// Stand-in for the Facebook SDK access token: no sign-in service here, nobody is signed in.
package com.facebook;

public class AccessToken {

    private AccessToken() {
    }

    /** Always null: nobody is signed in. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
