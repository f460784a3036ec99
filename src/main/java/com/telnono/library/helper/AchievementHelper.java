/*
 * Unlocks and advances Play Games achievements based on which museum items the user has viewed or
 * marked as favourite. Achievement IDs are not constants. Each one is found by building a
 * string-resource name and looking it up with getIdentifier, and a result of 0 (no such resource)
 * quietly skips that achievement. Author achievements are checked against a database query. The
 * all-sites and favourite achievements are checked against the in-memory
 * LoadMuseumItemsIntentService.items list, so that list has to be loaded for them to unlock.
 */
package com.telnono.library.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.service.LoadMuseumItemsIntentService;

import java.sql.SQLException;
import java.util.List;

public class AchievementHelper {
    private static final String TAG = AchievementHelper.class.getSimpleName();

    /**
     * Splits the author field on commas and maps each name to a resource name, lowercased with
     * spaces and hyphens turned into underscores. For example, "Old Master" becomes
     * "achievement_old_master". Returns true if at least one author had both a matching resource
     * and items in the database.
     */
    public static boolean unlockAuthorAchievements(Context context, ORMLiteMuseumItem item, GoogleApiClient gameApiClient) {
        String[] authors = item.getAuthor().split(",");
        boolean hasAuthorAchievement = false;

        for (int i = 0; i < authors.length; i++) {
            String achName = "achievement_" + authors[i].toLowerCase().replace(" ", "_").replace("-", "_");
            try {
                List<ORMLiteMuseumItem> museumItems = LibraryApplication.getInstance().getDatabaseHelper().getItemDao()
                        .queryForEq("author", authors[i]);
                // The query matches the author string exactly as it was split.
                if (museumItems != null && museumItems.size() > 0) {
                    int achievementResourceId = context.getResources().getIdentifier(achName, "string", context.getPackageName());
                    if (achievementResourceId > 0) {
                        boolean allVisited = true;
                        for (ORMLiteMuseumItem museumItem : museumItems) {
                            if (!museumItem.wasViewed()) {
                                allVisited = false;
                                break;
                            }
                        }

                        if (allVisited) {
                            Games.Achievements.unlock(gameApiClient, context.getString(achievementResourceId));
                            // Unlocking is followed by a large increment, so the step count is
                            // also pushed up once every item by this author has been viewed.
                            Games.Achievements.increment(gameApiClient, context.getString(achievementResourceId), 1000);
                            hasAuthorAchievement = true;
                        } else {
                            // Each call adds 100 divided by the item count, truncated. With 3
                            // items this adds 33 steps per call.
                            float percent = 100f / museumItems.size();
                            Games.Achievements.increment(gameApiClient, context.getString(achievementResourceId), (int) percent);
                            hasAuthorAchievement = true;
                        }
                    }
                }

                // Checked once for each author inside the loop. A SQLException for that author
                // skips this check for that author.
                unlockAllSitesAchievement(context, gameApiClient);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return hasAuthorAchievement;
    }

    private static void unlockAllSitesAchievement(Context context, GoogleApiClient gameApiClient) {
        int achievementId = context.getResources().getIdentifier("achievement_all_sites_visited", "string", context.getPackageName());
        // An empty item list means this can never unlock.
        if (achievementId > 0 && LoadMuseumItemsIntentService.items.size() > 0) {
            boolean allVisited = true;
            for (ORMLiteMuseumItem museumItem : LoadMuseumItemsIntentService.items) {
                if (!museumItem.wasViewed()) {
                    allVisited = false;
                    break;
                }
            }

            if (allVisited) {
                Games.Achievements.unlock(gameApiClient, context.getString(achievementId));
            }
        }
    }

    /**
     * Launches the achievements screen for a result, so the outcome comes back to the activity
     * with requestCode.
     */
    public static void showAchievements(AppCompatActivity activity, GoogleApiClient gameApiClient, int requestCode) {
        Intent gameIntent = Games.Achievements.getAchievementsIntent(gameApiClient);
        DebugLog.log();
        new StringBuilder("Game achievements intent: ").append(gameIntent.getAction());
        AppUtils.startActivityForResult(activity, gameIntent, requestCode);
    }

    /**
     * Counts favourites in the in-memory list and unlocks only the highest tier reached whose
     * resource exists, one per call. For example, 12 favourites unlocks only "ten". If the "ten"
     * resource is missing, the same 12 unlock "one" instead.
     */
    public static void unlockFavoriteAchievements(GoogleApiClient gameApiClient, Context context) {
        int achievementId_favorited_one = context.getResources().getIdentifier("achievement_favorited_one", "string", context.getPackageName());
        int achievementId_favorited_ten = context.getResources().getIdentifier("achievement_favorited_ten", "string", context.getPackageName());
        int achievementId_favorited_fifty = context.getResources().getIdentifier("achievement_favorited_fifty", "string", context.getPackageName());

        int favoritesCount = 0;
        if (LoadMuseumItemsIntentService.items.size() > 0) {
            for (ORMLiteMuseumItem museumItem : LoadMuseumItemsIntentService.items) {
                if (museumItem.isFavourite()) {
                    favoritesCount++;
                }
            }

            if (favoritesCount >= 50 && achievementId_favorited_fifty > 0) {
                Games.Achievements.unlock(gameApiClient, context.getString(achievementId_favorited_fifty));
            } else if (favoritesCount >= 10 && achievementId_favorited_ten > 0) {
                Games.Achievements.unlock(gameApiClient, context.getString(achievementId_favorited_ten));
            } else if (favoritesCount >= 1 && achievementId_favorited_one > 0) {
                Games.Achievements.unlock(gameApiClient, context.getString(achievementId_favorited_one));
            }
        }
    }
}
