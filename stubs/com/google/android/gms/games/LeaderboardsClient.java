// Stand-in for Play Games leaderboards: each player's best score per leaderboard, kept in memory.
// The leaderboards screen is an Intent that carries them, one extra a leaderboard.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class LeaderboardsClient {
    static final String TAG = "Games";
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    /**
     * Scores live only in process memory and are lost when the process ends, unlike Play Games,
     * which keeps them on its servers.
     */
    private static final Map<String, Map<String, Long>> BEST_SCORES = new HashMap<>();

    private final String player;
    private final Map<String, Long> bestScores;

    LeaderboardsClient(String player) {
        this.player = player;
        bestScores = BEST_SCORES.computeIfAbsent(player, p -> new TreeMap<>());
    }

    public void submitScore(String leaderboardId, long score) {
        Log.i(TAG, "submitScore " + player + " " + leaderboardId + " " + score);
        bestScores.merge(leaderboardId, score, Math::max);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        Intent screen = new Intent(ACTION_SHOW_LEADERBOARDS).putExtra("player", player);
        for (Map.Entry<String, Long> best : bestScores.entrySet()) {
            screen.putExtra(best.getKey(), (long) best.getValue());
        }
        Log.i(TAG, "getAllLeaderboardsIntent " + player + " " + bestScores);
        return new Task<>(screen, null);
    }
}
