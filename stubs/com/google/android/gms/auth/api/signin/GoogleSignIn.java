// Stand-in for Play services' Google sign-in. The sign-in screen is an Intent started for result: a
// result that carries an account name signs that player in, and later silent sign-ins succeed; one
// without a name fails.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static final String TAG = "GoogleSignIn";
    static final String SIGNED_IN = "signedInAccount";

    // Where the signed-in player is kept; getClient comes before any sign-in.
    static SharedPreferences sStore;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        Log.i(TAG, "getClient " + activity.getLocalClassName());
        sStore = activity.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        Log.i(TAG, "getSignedInAccountFromIntent " + name);
        if (name != null) {
            sStore.edit().putString(SIGNED_IN, name).apply();
        }
        return account(name, 12501, "sign-in canceled");
    }

    static Task<GoogleSignInAccount> account(String name, int failureCode, String failure) {
        return name == null ? new Task<>(null, new ApiException(failureCode, failure))
            : new Task<>(new GoogleSignInAccount(name), null);
    }
}
