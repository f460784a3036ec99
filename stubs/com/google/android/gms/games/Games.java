package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;

/**
 * Stand-in for Play Games' entry point (not served here): the API and scope a client is built
 * with, and the achievements it records.
 */
public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    /**
     * Records in memory only; nothing reaches Play Games.
     */
    public static final Achievements Achievements = new Achievements();

    private Games() {
    }
}
