package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Play Games' achievements (not served here): keeps the unlocked ids and the total
 * of the increments per id.
 */
public final class Achievements {
    /** The action of the achievements screen's intent. */
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private final Set<String> unlocked = new LinkedHashSet<>();
    private final Map<String, Integer> increments = new LinkedHashMap<>();

    public void unlock(final GoogleApiClient client, final String id) {
        unlocked.add(id);
    }

    public void increment(final GoogleApiClient client, final String id, final int numSteps) {
        final Integer total = increments.get(id);
        // Totals grow without limit and never unlock the id, while Play Games unlocks an
        // incremental achievement on reaching its step count.
        increments.put(id, (total == null ? 0 : total) + numSteps);
    }

    public Intent getAchievementsIntent(final GoogleApiClient client) {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    public Set<String> getUnlocked() {
        return unlocked;
    }

    public Map<String, Integer> getIncrements() {
        return increments;
    }
}
