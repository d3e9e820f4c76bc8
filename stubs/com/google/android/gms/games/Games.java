// Stand-in for Play Games: it hands out the signed-in player's leaderboards.
package com.google.android.gms.games;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {
    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        Log.i(LeaderboardsClient.TAG, "getLeaderboardsClient " + account.getEmail());
        return new LeaderboardsClient(account.getEmail());
    }
}
