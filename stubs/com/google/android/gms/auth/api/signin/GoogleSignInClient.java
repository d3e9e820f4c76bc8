// Stand-in for Play services' sign-in client: the sign-in screen and the silent sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    public Intent getSignInIntent() {
        Log.i(GoogleSignIn.TAG, "getSignInIntent");
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        // Only reads the name a sign-in result stored on this device; Play services is never
        // asked.
        String name = GoogleSignIn.sStore.getString(GoogleSignIn.SIGNED_IN, null);
        Log.i(GoogleSignIn.TAG, "silentSignIn " + name);
        return GoogleSignIn.account(name, 4, "sign-in required");
    }
}
